/*
 * Defines the theme kinds NONE, BY_RANGE and BY_VALUE with codes 0 to 2, and finds a constant by
 * its integer code.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

/**
 *  Theme Type
 */


public class ThemeType extends com.evrinex.util.Enum

{
    public static final ThemeType NONE = new ThemeType(0);
    public static final ThemeType BY_RANGE = new ThemeType(1);
    public static final ThemeType BY_VALUE = new ThemeType(2);

    
    /**
     * This array must follow the constants in source order, or static initialization would fill it
     * with nulls.
     */
    private static ThemeType [] m_enums =
    {
       NONE, BY_RANGE, BY_VALUE
    };

    private ThemeType(int iValue)
    {
       super(iValue);
    }
    
    /*
     *  Find a theme type by its integer value
     */
    public static ThemeType find( int iValue) throws EnumNotFoundException
    {
      return (ThemeType) find(m_enums, iValue);
    }
}
