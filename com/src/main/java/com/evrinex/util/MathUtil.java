/*
 * Holds 2π and the scalar 2D cross product.
 */
package com.evrinex.util;

public class MathUtil {
    public static final double TwoPi = Math.acos(-1.0D) * 2.0D;

    public MathUtil() {
    }

    public static double crossProduct(float ux, float uy, float vx, float vy) {
        // Widens each float to double before multiplying, e.g. u=(1,0), v=(0,1) gives 1.
        return (double)ux * (double)vy - (double)uy * (double)vx;
    }

    public static double crossProduct(float[] u, float[] v) {
        return crossProduct(u[0], u[1], v[0], v[1]);
    }
}
