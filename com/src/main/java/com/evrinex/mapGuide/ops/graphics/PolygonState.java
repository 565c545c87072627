package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.util.Enum;
import com.evrinex.util.EnumNotFoundException;

/**
 * Type-safe enumeration of the open and closed states of a polygon.
 */
public class PolygonState extends Enum {

    /**
     * Indicates that the polygon is open
     */
    public static final PolygonState OPEN = new PolygonState(1);
    /**
     * Indicates that the polygon is closed
     */
    public static final PolygonState CLOSED = new PolygonState(2);

    /**
     * Lookup table used by find. A new constant must also be added here, or find will not locate
     * it.
     */
    private static PolygonState[] m_enums = {OPEN, CLOSED};

    private PolygonState(int value) {
        super(value);
    }

    /**
     * Returns an enum item based on its integer value.
     *
     * @param i value to find.
     * @throws EnumNotFoundException If the value does not match a known value
     */
    public static PolygonState find(int i) throws EnumNotFoundException {
        return (PolygonState) Enum.find(m_enums, i);
    }

}
