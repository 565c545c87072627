package unnamed;

public class SwitchMode extends com.evrinex.util.Enum {

    private SwitchMode(int n) {
        super(n);
    }
    /**
     * off is 0 and on is 1, matching the array order.
     */
    public static final SwitchMode off = new SwitchMode(0);
    public static final SwitchMode on = new SwitchMode(1);

    // this list must be in the same order as above
    public static SwitchMode[] values = {off, on};
}
