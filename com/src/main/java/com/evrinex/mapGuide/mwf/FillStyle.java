/*
 * Four fill styles with codes 0 to 3, each carrying a name, which find(int) or find(String)
 * resolves through m_enums.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

public class FillStyle
extends com.evrinex.util.Enum
{
    /**
     * This constant's name is NONE, not UNFILLED, and HATCHED is named HATCH, so find(String) has
     * to be given those texts.
     */
    public static final FillStyle UNFILLED =
        new FillStyle(0, Res.noXlt("NONE"));

    public static final FillStyle SOLID =
        new FillStyle(1, Res.noXlt("SOLID"));

    public static final FillStyle HATCHED =
        new FillStyle(2, Res.noXlt("HATCH"));

    public static final FillStyle BITONAL =
        new FillStyle(3, Res.noXlt("BITONAL"));

    /**
     * The constructors are public, but instances made outside this class are absent from m_enums,
     * so find never returns them.
     */
    public FillStyle(int code)
    {
        super(code);
    }

    public FillStyle(int code, String name)
    {
        super(code, name);
    }

    public static FillStyle find(int ordinal) throws EnumNotFoundException {
        return (FillStyle) find(m_enums, ordinal);
    }
    
    public static FillStyle find(String name) throws EnumNotFoundException {
        return (FillStyle) find(m_enums, name);
    }

    private static FillStyle[] m_enums = {
        FillStyle.UNFILLED, FillStyle.SOLID, FillStyle.HATCHED, FillStyle.BITONAL
    };
}
