/*
 * A runtime exception type whose static check method does nothing.
 */
package com.evrinex.util.dev;

public class Unchecked extends RuntimeException {
    public static void check () { 
    }
}
