package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 * Represents the different phases of a send or request.
 */

public class Phase  extends com.evrinex.util.Enum
{
    public static final Phase COMPRESSING = new Phase(0);
    public static final Phase DECOMPRESSING = new Phase(1);
    public static final Phase READING = new Phase(2);
    public static final Phase WRITING = new Phase(3);
    public static final Phase COMPLETE = new Phase(4);

    /**
     * A constant is only found by find if it appears in this table.
     */
    private static Phase[] m_enums =
    {
	COMPRESSING, DECOMPRESSING, READING, WRITING, COMPLETE,
    };

    private Phase(int i)  {  super(i);  }

    /*
     *  Find a Phase by using it's integer value.
     */
    public static Phase find( int i) throws EnumNotFoundException
    {
	// Any value outside 0 to 4 gives EnumNotFoundException.
	return (Phase) find(m_enums, i);
    }
}
