package unnamed;

public class SelectMode extends com.evrinex.util.Enum {

    private SelectMode(int n, String s) {
        super(n, s);
    }
    /**
     * Number 0 is multiple and 1 is single; the array below is indexed the same way.
     */
    public static final SelectMode multipleMode = new SelectMode(0, Messages.identity("MULTIPLE"));
    public static final SelectMode singleMode = new SelectMode(1, Messages.identity("SINGLE"));

    // this list must be in the same order as above
    public static SelectMode[] modes = {multipleMode, singleMode};
}
