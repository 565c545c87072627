/*
 * Fixed set of seven constants valued 0 to 6 on the base Enum class, which only this class can
 * create through its private constructor. VALUES lists them in value order, so VALUES[n] has value
 * n.
 */
package unnamed;

/**
 * Typesafe enumeration - do not change ordered VALUES vector arbitrarily
 */
public class SevenState extends com.evrinex.util.Enum {
    public static final SevenState ITEM_0 = new SevenState(0);
    public static final SevenState ITEM_1 = new SevenState(1);
    public static final SevenState ITEM_2 = new SevenState(2);
    public static final SevenState ITEM_3 = new SevenState(3);
    public static final SevenState ITEM_4 = new SevenState(4);
    public static final SevenState ITEM_5 = new SevenState(5);
    public static final SevenState ITEM_6 = new SevenState(6);

    public static SevenState[] VALUES = {
        ITEM_0, ITEM_1, ITEM_2, ITEM_3, ITEM_4, ITEM_5, ITEM_6
    };

    /**
     * Type-safe private constructor
     */
    private SevenState(int value) {
        super(value);
    }
}
