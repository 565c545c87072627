/*
 * Carries an event source plus a change stage of initial, current or final. The factories build
 * each stage, and the is methods test it.
 */
package com.evrinex.mapGuide.core.awt;

import java.util.EventObject;

public class LegendEvent extends EventObject
{
    private static final int INITIAL = 0;
    private static final int CURRENT = 1;
    private static final int FINAL = 2;

    private int changeType = INITIAL;


    /** Constructor */
    public LegendEvent( Object source, int type )
    {
        // EventObject throws IllegalArgumentException for a null source. Any int type is stored
        // unchanged, and a value other than 0, 1 or 2 makes all three is methods return false.
        super(source);
        changeType = type;
    }

    /** Static factories */
    public static LegendEvent initialEvent( Object source )
    {
        return new LegendEvent( source, INITIAL);
    }

    public static LegendEvent finalEvent( Object source )
    {
        return new LegendEvent( source, FINAL);
    }

    public static LegendEvent currentEvent( Object source )
    {
        return new LegendEvent( source, CURRENT);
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
}
