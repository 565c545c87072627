package unnamed;

/**
 * choice between two values
 */
public class Direction2 extends com.evrinex.util.Enum {

    /**
     * Numbered 0 and 1, matching their positions in values.
     */
    private Direction2(int n) {
        super(n);
    }
    public static final Direction2 zero = new Direction2(0);
    public static final Direction2 one = new Direction2(1);

    // this list must be in the same order as above
    public static Direction2[] values = {zero, one};
}
