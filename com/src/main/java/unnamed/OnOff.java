package unnamed;

/**
 * Numbered 1 and 2, so the array index is the number minus one.
 */
public class OnOff extends com.evrinex.util.Enum {

    private OnOff(int n) {
        super(n);
    }
    public static final OnOff on = new OnOff(1);
    public static final OnOff off = new OnOff(2);

    // this list must be in the same order as above
    public static OnOff[] values = {on, off};
}
