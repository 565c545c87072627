package unnamed;

public class BoolFlag extends com.evrinex.util.Enum {

    /**
     * The numbers start at 1, not 0.
     */
    private BoolFlag(int n) {
        super(n);
    }
    public static final BoolFlag on = new BoolFlag(1);
    public static final BoolFlag off = new BoolFlag(2);

    // this list must be in the same order as above
    public static BoolFlag[] values = {on, off};
}
