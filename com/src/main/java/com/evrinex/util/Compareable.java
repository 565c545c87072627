package com.evrinex.util;

/** Interface to indicate whether an object should be used in comparisons.
 */
public interface Compareable {
    /**
     * Lets an implementor opt out of comparisons by returning false.
     */
    public	boolean	useForComparison();
}
