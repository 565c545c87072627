/*
 * Enumerates three background modes, each carrying a code and a name, and find can look one up by
 * either value through m_enums.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

public class BkMode
extends com.evrinex.util.Enum
{
    public static final BkMode TRANSPARENT =
        new BkMode(0, Res.noXlt("TRANSPARENT"));

    public static final BkMode OPAQUE =
        new BkMode(1, Res.noXlt("OPAQUE"));

    public static final BkMode GHOSTED =
        new BkMode(2, Res.noXlt("GHOSTED"));

    private BkMode(int code)
    {
        super(code);
    }

    /**
     * Every constant is built with this constructor, so each one has a name that find(String) can
     * match, such as OPAQUE for code 1.
     */
    private BkMode(int code, String name)
    {
        super(code, name);
    }
    
    public static BkMode find(int ordinal) throws EnumNotFoundException {
        return (BkMode) find(m_enums, ordinal);
    }

    public static BkMode find(String name) throws EnumNotFoundException {
        return (BkMode) find(m_enums, name);
    }

    private static BkMode[] m_enums = {
        BkMode.TRANSPARENT, BkMode.OPAQUE, BkMode.GHOSTED
    };
}
