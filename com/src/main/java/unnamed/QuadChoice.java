package unnamed;

public class QuadChoice extends com.evrinex.util.Enum {

    private QuadChoice(int n) {
        super(n);
    }
    /**
     * Four choices numbered 0 to 3; each number is its index in values.
     */
    public static final QuadChoice choiceA = new QuadChoice(0);
    public static final QuadChoice choiceB = new QuadChoice(1);
    public static final QuadChoice choiceC = new QuadChoice(2);
    public static final QuadChoice choiceD = new QuadChoice(3);

    // this list must be in the same order as above
    public static QuadChoice[] values = {choiceA, choiceB, choiceC, choiceD};
}
