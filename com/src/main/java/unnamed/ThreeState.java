package unnamed;

/**
 * Typesafe enumeration - do not change ordered VALUES vector arbitrarily
 */
public class ThreeState extends com.evrinex.util.Enum {
    /**
     * VALUES[i] holds the item with value i.
     */
    public static final ThreeState ITEM_0 = new ThreeState(0);
    public static final ThreeState ITEM_1 = new ThreeState(1);
    public static final ThreeState ITEM_2 = new ThreeState(2);

    public static ThreeState[] VALUES = {ITEM_0, ITEM_1, ITEM_2};

    /**
     * Type-safe private constructor
     */
    private ThreeState(int value) {
        super(value);
    }
}
