/*
 * Plain int constants numbered 1 to 6, each chained to the one before, with no Enum base and no
 * lookup. Inserting a pattern mid-chain shifts every later value.
 */
package com.evrinex.mapGuide.mwf;

/**
 * Enumeration of the area filling patterns.
 */
public class FillPattern {
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = HORIZONTAL + 1;
    public static final int DIAGONAL_45 = VERTICAL + 1;
    public static final int DIAGONAL_135 = DIAGONAL_45 + 1;
    public static final int CROSS = DIAGONAL_135 + 1;
    public static final int DIAGONAL_CROSS = CROSS + 1;
}
