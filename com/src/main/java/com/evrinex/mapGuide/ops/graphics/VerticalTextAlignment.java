/*
 * Defines five vertical text alignment constants, valued 0 through 4 from BOTTOM to TOP, and looks
 * one up by its value through the base class find over the m_enums table.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.util.EnumNotFoundException;

public class VerticalTextAlignment extends com.evrinex.util.Enum {
    
    public static final VerticalTextAlignment BOTTOM	= new VerticalTextAlignment(0);
    public static final VerticalTextAlignment BASELINE	= new VerticalTextAlignment(1);
    public static final VerticalTextAlignment HALFLINE	= new VerticalTextAlignment(2);
    public static final VerticalTextAlignment CAPLINE	= new VerticalTextAlignment(3);
    public static final VerticalTextAlignment TOP	= new VerticalTextAlignment(4);

    private static VerticalTextAlignment[] m_enums = { BOTTOM, BASELINE, HALFLINE, CAPLINE, TOP };

    /**
     * The constructor is private, so the five constants are the only instances created.
     */
    private VerticalTextAlignment(int val) {
	super(val);
    }

    public static VerticalTextAlignment find(int val)
	throws EnumNotFoundException {
	return (VerticalTextAlignment)find(m_enums, val);
    }

}
