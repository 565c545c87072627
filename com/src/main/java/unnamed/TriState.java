package unnamed;

/**
 * Three states numbered 1 to 3. Numbering starts at 1, so the number is one more than the array
 * index.
 */
public class TriState extends com.evrinex.util.Enum {

    private TriState(int n) {
        super(n);
    }
    public static final TriState stateA = new TriState(1);
    public static final TriState stateB = new TriState(2);
    public static final TriState stateC = new TriState(3);

    // this list must be in the same order as above
    public static TriState[] values = {stateA, stateB, stateC};
}
