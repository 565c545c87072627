package com.evrinex.util;

/**
 * The comparison that {@link VectorEx} sorts with.
 */
public interface QuickSortInterface
{
    /**
     * Returns true if element a should precede element b.
     */
    public boolean compareTo(Object a, Object b);
}
