package unnamed;

/**
 * Typesafe enumeration - do not change ordered VALUES vector arbitrarily
 */
public class TwoMode extends com.evrinex.util.Enum {
    /**
     * VALUES[i] holds the item with value i.
     */
    public static final TwoMode ITEM_0 = new TwoMode(0);
    public static final TwoMode ITEM_1 = new TwoMode(1);

    public static TwoMode[] VALUES = {ITEM_0, ITEM_1};

    /**
     * Type-safe private constructor
     */
    private TwoMode(int value) {
        super(value);
    }
}
