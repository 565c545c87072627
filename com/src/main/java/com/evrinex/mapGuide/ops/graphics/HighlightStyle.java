/*
 * Defines two highlight modes, USE_GRAPHICS with code 1 and USE_HANDLES with code 2. find maps a
 * code back to its constant through m_enums and throws EnumNotFoundException for an unknown code.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.util.EnumNotFoundException;

/**
 * enumeration for hightlight styles
 */
public class HighlightStyle extends com.evrinex.util.Enum {
	public static final HighlightStyle USE_GRAPHICS = new HighlightStyle(0x01);
	public static final HighlightStyle USE_HANDLES = new HighlightStyle(0x02);

    private static HighlightStyle [] m_enums = 
    {
        USE_GRAPHICS,
       	USE_HANDLES,
    };

    private HighlightStyle(int i) { super(i); }

    public static HighlightStyle find(int i) throws EnumNotFoundException {
        return (HighlightStyle)find(m_enums, i);
    }
}
