package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 * Enumeration of the fill rules that are used to determine if the
 * internal areas to the closed vector shape by linestrings intersection
 * need to be filled.
 */
public class FillRule
extends com.evrinex.util.Enum
{
    /**
     * Codes start at 1, so no constant has code 0.
     */
    public static final FillRule EVEN_ODD = new FillRule(1);
    public static final FillRule WINDING = new FillRule(2);

    private FillRule(int code) {
        super(code);
    }

    public static FillRule find(int ordinal)
    throws EnumNotFoundException {
        return (FillRule) find(m_enums, ordinal);
    }

    /**
     * A rule added above must also be listed here to be reachable through find().
     */
    private static FillRule[] m_enums = {
        FillRule.EVEN_ODD, FillRule.WINDING
    };
}
