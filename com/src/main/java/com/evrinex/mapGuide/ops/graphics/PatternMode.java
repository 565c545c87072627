package com.evrinex.mapGuide.ops.graphics;

/**
 * Integer codes for pattern modes.
 */
public class PatternMode {
    /**
     * Indicates a standard pattern.
     */
    public static final int STANDARD = 0;
    /**
     * Indicates a bi-tonal pattern.
     */
    public static final int BITONAL = 1;
}
