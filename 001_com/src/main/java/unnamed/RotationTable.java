package unnamed;

public class RotationTable {
    
    /**
     * Both tables are indexed 0 to 8 and map each direction to its next or previous one. They are
     * not exact inverses: 4 and 5 both lead to 0, and 3 follows both 4 and 5.
     */
    public static final short[] NEXT_DIRECTION = new short[9];
    public static final short[] PREV_DIRECTION = new short[9];
    
    static {
        NEXT_DIRECTION[0] = 6;
        NEXT_DIRECTION[1] = 7;
        NEXT_DIRECTION[2] = 5;
        NEXT_DIRECTION[3] = 4;
        NEXT_DIRECTION[4] = 0;
        NEXT_DIRECTION[5] = 0;
        NEXT_DIRECTION[6] = 1;
        NEXT_DIRECTION[7] = 3;
        NEXT_DIRECTION[8] = 2;

        PREV_DIRECTION[0] =
        5;
        PREV_DIRECTION[1] =
        4;
        PREV_DIRECTION[2] =
        6;
        PREV_DIRECTION[3] =
        7;
        PREV_DIRECTION[4] =
        3;
        PREV_DIRECTION[5] =
        3;
        PREV_DIRECTION[6] =
        2;
        PREV_DIRECTION[7] =
        0;
        PREV_DIRECTION[8] =
        1;
    }
}
