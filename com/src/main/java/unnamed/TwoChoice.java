package unnamed;

/**
 * Typesafe enumeration - do not change ordered VALUES vector arbitrarily
 */
public class TwoChoice extends com.evrinex.util.Enum {
    /**
     * Values start at 1, so VALUES[i] holds the item with value i+1.
     */
    public static final TwoChoice ITEM_1 = new TwoChoice(1);
    public static final TwoChoice ITEM_2 = new TwoChoice(2);

    public static TwoChoice[] VALUES = {ITEM_1, ITEM_2};

    /**
     * Type-safe private constructor
     */
    private TwoChoice(int value) {
        super(value);
    }
}
