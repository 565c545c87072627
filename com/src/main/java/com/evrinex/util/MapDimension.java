/*
 * Public mutable holder for x and y extents and a units string.
 */
package com.evrinex.util;

public class MapDimension {
    public double m_xExt = 0.0D;
    public double m_yExt = 0.0D;
    public String m_units = "";

    public MapDimension() {
    }
}
