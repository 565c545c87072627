package unnamed;

/**
 * Typesafe enumeration - do not change ordered VALUES vector arbitrarily
 */
public class FiveState extends com.evrinex.util.Enum {
    /**
     * VALUES[i] holds the item with value i, for 0 to 4.
     */
    public static final FiveState ITEM_0 = new FiveState(0);
    public static final FiveState ITEM_1 = new FiveState(1);
    public static final FiveState ITEM_2 = new FiveState(2);
    public static final FiveState ITEM_3 = new FiveState(3);
    public static final FiveState ITEM_4 = new FiveState(4);

    public static FiveState[] VALUES = {ITEM_0, ITEM_1, ITEM_2, ITEM_3, ITEM_4};

    /**
     * Type-safe private constructor
     */
    private FiveState(int value) {
        super(value);
    }
}
