/*
 * Type-safe enumeration of the two selection modes, value 0 named CENTROID and value 1 named
 * INTERSECTION. The find methods look a value or name up in m_enums through the base class and
 * throw EnumNotFoundException when nothing matches.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

public class SelectionMode extends com.evrinex.util.Enum
{
    public static final SelectionMode PICK_BY_CENTROID;
    public static final SelectionMode PICK_INTERSECTING;
    private static SelectionMode m_enums[];

    private SelectionMode(int value)
	{
		super(value);
	}

	private SelectionMode(int value, String name)
	{
		super(value, name);
	}

	public static SelectionMode find(int value)
	throws EnumNotFoundException
	{
		return (SelectionMode)com.evrinex.util.Enum.find(m_enums, value);
	}

	public static SelectionMode find(String name)
	throws EnumNotFoundException
	{
		return (SelectionMode)com.evrinex.util.Enum.find(m_enums, name);
	}

    /**
     * The constants must be created before m_enums is built from them; otherwise the lookup array
     * would hold nulls.
     */
    static
	{
		PICK_BY_CENTROID = new SelectionMode(0, Res.noXlt("CENTROID"));
		PICK_INTERSECTING = new SelectionMode(1, Res.noXlt("INTERSECTION"));
		m_enums = (new SelectionMode[] {
			PICK_BY_CENTROID, PICK_INTERSECTING
		});
	}
}
