package com.evrinex.util.math;

/**
 * Class to do bitwise operations on numbers.
 */

public class BitOps {
    final static int INTEGER_BITS = 32;
    static int intBits;
    
    /**
     * @return the number rotated right by the shift value
     */
    static public int rotateRight(final int number, int shift_value) {
        // Java masks int shift counts to five bits, so a shift of zero makes the second term shift
        // by 32, which is no shift; the result is then number | number, which equals number.
        shift_value = shift_value % INTEGER_BITS;
        return (number >>> shift_value) | (number << (INTEGER_BITS - shift_value));
    }
    
    /**
     * @return the number rotated left by the shift value
     */
    static public int rotateLeft(final int number, int shift_value) {
        // A negative shift keeps its sign under %, for example -3 stays -3, and Java then masks it
        // to 29.
        shift_value = shift_value % INTEGER_BITS;
        return (number << shift_value) | (number >>> (INTEGER_BITS - shift_value));
    }
}
