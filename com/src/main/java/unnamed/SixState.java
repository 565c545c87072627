package unnamed;

/**
 * Typesafe enumeration - do not change ordered VALUES vector arbitrarily
 */
public class SixState extends com.evrinex.util.Enum {
    /**
     * VALUES lists ITEM_0 to ITEM_5 in order.
     */
    public static final SixState ITEM_0 = new SixState(0);
    public static final SixState ITEM_1 = new SixState(1);
    public static final SixState ITEM_2 = new SixState(2);
    public static final SixState ITEM_3 = new SixState(3);
    public static final SixState ITEM_4 = new SixState(4);
    public static final SixState ITEM_5 = new SixState(5);

    public static SixState[] VALUES = {
        ITEM_0, ITEM_1, ITEM_2, ITEM_3, ITEM_4, ITEM_5
    };

    /**
     * Type-safe private constructor
     */
    private SixState(int value) {
        super(value);
    }
}
