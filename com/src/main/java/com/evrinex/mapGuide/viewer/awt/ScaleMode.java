/*
 * Defines two scale-mode constants with the values 0 and 1, and maps an int back to its constant
 * by searching the m_enums array through the base Enum lookup.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.util.EnumNotFoundException;

public class ScaleMode extends com.evrinex.util.Enum {
	/* static data */
	public static final ScaleMode SPECIFY_SCALE = new ScaleMode(0);
	public static final ScaleMode FIT_PAGE = new ScaleMode(1);

	private static ScaleMode[] m_enums = {
		SPECIFY_SCALE, FIT_PAGE
	};

	/* constructor */
	private ScaleMode(int value) {
		super(value);
	}

	/* methods */
	public static ScaleMode find(int value) throws EnumNotFoundException {
		return (ScaleMode)find(m_enums, value);
	}
}
