package unnamed;

/**
 * Typesafe enumeration - do not change ordered VALUES vector arbitrarily
 */
public class TwoState extends com.evrinex.util.Enum {
    /**
     * Values start at 1, so VALUES[i] holds the item with value i+1.
     */
    public static final TwoState ITEM_1 = new TwoState(1);
    public static final TwoState ITEM_2 = new TwoState(2);

    public static TwoState[] VALUES = {ITEM_1, ITEM_2};

    /**
     * Type-safe private constructor
     */
    private TwoState(int value) {
        super(value);
    }
}
