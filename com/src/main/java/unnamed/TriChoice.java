package unnamed;

/**
 * choice between three items
 */
public class TriChoice extends com.evrinex.util.Enum {

    private TriChoice(int n) {
        super(n);
    }
    /**
     * Three choices numbered 0 to 2; each number is its index in values.
     */
    public static final TriChoice choiceA = new TriChoice(0);
    public static final TriChoice choiceB = new TriChoice(1);
    public static final TriChoice choiceC = new TriChoice(2);

    // this list must be in the same order as above
    public static TriChoice[] values = {choiceA, choiceB, choiceC};
}
