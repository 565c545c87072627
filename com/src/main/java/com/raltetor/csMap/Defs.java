package com.raltetor.csMap;

public class Defs {

    /**
     * RAD_PER_DEG is pi/180 and DEG_PER_RAD is 180/pi, so 90 times RAD_PER_DEG gives HALF_PI.
     */
    public static final double RAD_PER_DEG = 0.017453292519943295;
    public static final double DEG_PER_RAD = 57.29577951308232;
    public static final double HALF_PI = 1.5707963267948966;
    /**
     * PI_3_OVR_2 is 3pi/2. The projection code treats a longitude offset of that size or more as
     * out of range.
     */
    public static final double PI_3_OVR_2 = 4.71238898038469;
    public static final double TWO_PI = 6.283185307179586;
    
    /**
     * Both tables are indexed 0 to 8 (a definition's quadrant plus 4). QUAD_MAP gives the Quad
     * flip flags for each quadrant. They are not exact inverses: 4 and 5 both lead to 0, and 3
     * follows both 4 and 5.
     */
    public static final short[] QUAD_MAP = new short[9];
    public static final short[] PREV_DIRECTION = new short[9];
    
    static {
        QUAD_MAP[0] = 6;
        QUAD_MAP[1] = 7;
        QUAD_MAP[2] = 5;
        QUAD_MAP[3] = 4;
        QUAD_MAP[4] = 0;
        QUAD_MAP[5] = 0;
        QUAD_MAP[6] = 1;
        QUAD_MAP[7] = 3;
        QUAD_MAP[8] = 2;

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
