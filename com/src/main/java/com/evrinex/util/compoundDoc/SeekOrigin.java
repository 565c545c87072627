package com.evrinex.util.compoundDoc;

/**
 * Used in call to IStream seek method
 */
public class SeekOrigin extends com.evrinex.util.Enum {
    /**
     * Stream.seek compares these by reference, so each must stay a single shared instance.
     */
    public static final SeekOrigin k_START = new SeekOrigin();
    public static final SeekOrigin k_END = new SeekOrigin();
    public static final SeekOrigin k_CURRENT = new SeekOrigin();
}
