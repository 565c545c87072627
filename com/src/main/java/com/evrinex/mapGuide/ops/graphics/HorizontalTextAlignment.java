/*
 * Defines LEFT, CENTER and RIGHT text alignment with codes 0, 1 and 2. find maps a stored code
 * back to the matching constant by searching m_enums, so a constant can be found only if it is
 * listed there; any other code throws EnumNotFoundException.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.util.EnumNotFoundException;

/**
 * enumeration for horizontal alignment
 */
public class HorizontalTextAlignment extends com.evrinex.util.Enum {
	public static final HorizontalTextAlignment LEFT = new HorizontalTextAlignment(0x00);
	public static final HorizontalTextAlignment CENTER = new HorizontalTextAlignment(0x01);
	public static final HorizontalTextAlignment RIGHT = new HorizontalTextAlignment(0x02);

    private static HorizontalTextAlignment [] m_enums = 
    {
        LEFT,
		CENTER,
		RIGHT,
    };

    private HorizontalTextAlignment(int i) { super(i); }

    public static HorizontalTextAlignment find(int i) throws EnumNotFoundException {
        return (HorizontalTextAlignment)find(m_enums, i);
    }
}
