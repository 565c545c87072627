/*
 * Defines five bit flags stored in SweepEdge.flags; the values 1, 2, 4, 8 and 16 are distinct
 * powers of two, so any set of them fits in one int and each is tested with a mask.
 */
package unnamed;

public class EdgeFlag extends com.evrinex.util.Enum
{
    public static final EdgeFlag LEFT_IN;
    public static final EdgeFlag RIGHT_IN;
    public static final EdgeFlag LEFT_DONE;
    public static final EdgeFlag RIGHT_DONE;
    public static final EdgeFlag BOUNDARY;
    public static EdgeFlag[] VALUES;
    
    static {
        LEFT_IN = new EdgeFlag(1);
        RIGHT_IN = new EdgeFlag(2);
        LEFT_DONE = new EdgeFlag(4);
        RIGHT_DONE = new EdgeFlag(8);
        BOUNDARY = new EdgeFlag(16);
        EdgeFlag.VALUES = new EdgeFlag[] { EdgeFlag.LEFT_IN, EdgeFlag.RIGHT_IN, EdgeFlag.LEFT_DONE, EdgeFlag.RIGHT_DONE, EdgeFlag.BOUNDARY };
    }
    
    private EdgeFlag(final int n) {
        super(n);
    }
}
