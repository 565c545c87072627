package com.evrinex.util.compoundDoc;

/**
 * Used in opening IStorage and IStream objects in a compound document
 */
public class OpenMode {
    /**
     * These are bit flags meant for combining. The Storage open methods accept only k_READ on its
     * own.
     */
    public static final int k_DIRECT = 0x0001;
    public static final int k_READ   = 0x0002;
    public static final int k_WRITE  = 0x0004;
    public static final int k_SHARE_EXCLUSIVE  = 0x0008;
    public static final int k_CREATE = 0x0010;
}
