package unnamed;

// static varaibles will do the initialization
public class YesNo extends com.evrinex.util.Enum {

    /**
     * no is 0 and yes is 1, so the number can be read as a boolean-style flag.
     */
    private YesNo(int n) {
        super(n);
    }
    public static final YesNo no = new YesNo(0);
    public static final YesNo yes = new YesNo(1);

    // this list must be in the same order as above
    public static YesNo[] values = {no, yes};
}
