package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

/**
 * Specifies whether the tracking ID of an object is accessible to the client.
 */

public class TrackingIdAccessOption extends com.evrinex.util.Enum
{

    /**
     * The tracking ID number is inaccessible to the client
     */
    public static final TrackingIdAccessOption INACCESSIBLE = new TrackingIdAccessOption(
            0, Res.noXlt("INACCESSIBLE"));

    /**
     * The tracking ID number is accessible to the client.
     */
    public static final TrackingIdAccessOption ACCESSIBLE = new TrackingIdAccessOption(
            1, Res.noXlt("ACCESSIBLE"));

    /**
     * Lookup table used by both find overloads; a constant missing from it is unreachable by value
     * and by name.
     */
    private static TrackingIdAccessOption[] m_enums =
    {
        INACCESSIBLE, ACCESSIBLE,
    };

    /**
     * Unnamed form; both constants above use the named constructor instead.
     */
    private TrackingIdAccessOption(int i)
    {
        super(i);
    }

    private TrackingIdAccessOption(int i, String name)
    {
        super(i, name);
    }

    /**
     * Find a TrackingIdAccessOption type object by its integer value.
     */
    public static TrackingIdAccessOption find(int i) throws EnumNotFoundException
    {
        // Only 0 and 1 resolve; other values give EnumNotFoundException.
        return (TrackingIdAccessOption) find(m_enums, i);
    }

    /**
     * Find a TrackingIdAccessOption type object by its name.
     */
    public static TrackingIdAccessOption find(String name) throws EnumNotFoundException
    {
        // Matches against the names given at construction, "INACCESSIBLE" and "ACCESSIBLE".
        return (TrackingIdAccessOption) find(m_enums, name);
    }
}
