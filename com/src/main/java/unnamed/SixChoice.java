package unnamed;

/**
 * choice of six items
 */
public class SixChoice extends com.evrinex.util.Enum {

    /**
     * Constants are numbered 0 to 5 in declaration order.
     */
    private SixChoice(int n) {
        super(n);
    }
    public static final SixChoice choiceA = new SixChoice(0);
    public static final SixChoice choiceB = new SixChoice(1);
    public static final SixChoice choiceC = new SixChoice(2);
    public static final SixChoice choiceD = new SixChoice(3);
    public static final SixChoice choiceE = new SixChoice(4);
    public static final SixChoice choiceF = new SixChoice(5);

    // this list must be in the same order as above
    public static SixChoice[] values = {choiceA, choiceB, choiceC, choiceD, choiceE, choiceF};
}
