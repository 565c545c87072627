/*
 * Defines three handle placements, CENTERED, INSET and OUTSET, with codes 1 to 3. find turns a
 * code back into its constant by searching m_enums and throws EnumNotFoundException for any other
 * code.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.util.EnumNotFoundException;

/**
 * enumeration for handle styles
 */
public class HandleStyle extends com.evrinex.util.Enum {
	public static final HandleStyle CENTERED = new HandleStyle(0x01);
	public static final HandleStyle INSET = new HandleStyle(0x02);
	public static final HandleStyle OUTSET = new HandleStyle(0x03);

    private static HandleStyle [] m_enums = 
    {
        CENTERED,
       	INSET,
		OUTSET,
    };

    private HandleStyle(int i) { super(i); }

    public static HandleStyle find(int i) throws EnumNotFoundException {
        return (HandleStyle)find(m_enums, i);
    }
}
