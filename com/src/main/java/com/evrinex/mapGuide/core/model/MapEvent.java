/*
 * Map-change event tagged with a phase: initial, current or final. The phase is chosen through the
 * static factories and tested with isInitial, isCurrent and isFinal.
 */
package com.evrinex.mapGuide.core.model;

import java.util.EventObject;

/**
 * Emitted event.
 */
public class MapEvent extends EventObject
{
    private static final int INITIAL = 0; // getting ready to change
    private static final int CURRENT = 1; // In the midst of changing
    private static final int FINAL = 2;   // changes over.

    private int changeType= INITIAL;

    public static MapEvent initialEvent( Object o )
    {
        return new MapEvent( o, INITIAL );
    }
    public static MapEvent finalEvent( Object o )
    {
        return new MapEvent( o, FINAL );
    }
    public static MapEvent currentEvent( Object o )
    {
        return new MapEvent( o, CURRENT );
    }

    public boolean isInitial()
    {
        return changeType == INITIAL;
    }

    public boolean isCurrent()
    {
        return changeType == CURRENT;
    }

    public boolean isFinal()
    {
        return changeType == FINAL;
    }

    /**
     * This public constructor accepts any int; a value other than 0, 1 or 2 makes all three phase
     * tests return false.
     */
    public MapEvent( Object o, int changeType )
    {
        super( o );

        this.changeType = changeType;
    }
}
