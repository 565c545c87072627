/*
 * Static hyperbolic sine, cosine and tangent built from Math.exp; tanh is this class's sinh
 * divided by its cosh.
 */
package com.raltetor.csMap;

public class CsMath {
    public CsMath() {
    }

    public static double sinh(double arg) {
        return (Math.exp(arg) - Math.exp(-arg)) / 2.0;
    }

    public static double cosh(double arg) {
        return (Math.exp(arg) + Math.exp(-arg)) / 2.0;
    }

    public static double tanh(double arg) {
        return sinh(arg) / cosh(arg);
    }
}
