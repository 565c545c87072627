/*
 * Fixed set of sixteen error code constants, numbered 0 to 15, built on the base Enum class. The
 * private constructor means no other code can create more of them. VALUES holds them in numeric
 * order, so VALUES[n] is the constant with value n.
 */
package unnamed;

/**
 * Typesafe enumeration - do not change ordered VALUES vector arbitrarily
 */
public class ErrorCode extends com.evrinex.util.Enum {
    public static final ErrorCode ITEM_0 = new ErrorCode(0);
    public static final ErrorCode ITEM_1 = new ErrorCode(1);
    public static final ErrorCode ITEM_2 = new ErrorCode(2);
    public static final ErrorCode ITEM_3 = new ErrorCode(3);
    public static final ErrorCode ITEM_4 = new ErrorCode(4);
    public static final ErrorCode ITEM_5 = new ErrorCode(5);
    public static final ErrorCode ITEM_6 = new ErrorCode(6);
    public static final ErrorCode ITEM_7 = new ErrorCode(7);
    public static final ErrorCode ITEM_8 = new ErrorCode(8);
    public static final ErrorCode ITEM_9 = new ErrorCode(9);
    public static final ErrorCode ITEM_10 = new ErrorCode(10);
    public static final ErrorCode ITEM_11 = new ErrorCode(11);
    public static final ErrorCode ITEM_12 = new ErrorCode(12);
    public static final ErrorCode ITEM_13 = new ErrorCode(13);
    public static final ErrorCode ITEM_14 = new ErrorCode(14);
    public static final ErrorCode ITEM_15 = new ErrorCode(15);

    /**
     * Index equals value here, for example VALUES[7] is ITEM_7; the trailing comma after ITEM_15
     * adds no element.
     */
    public static ErrorCode[] VALUES = {
        ITEM_0, ITEM_1, ITEM_2, ITEM_3, ITEM_4, ITEM_5, ITEM_6, ITEM_7,
        ITEM_8, ITEM_9, ITEM_10, ITEM_11, ITEM_12, ITEM_13, ITEM_14, ITEM_15,
    };

    /**
     * Type-safe private constructor
     */
    private ErrorCode(int value) {
        super(value);
    }
}
