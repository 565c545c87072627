/*
 * Three filter kinds, Layer at 0, Query at 1 and Theme at 2, held as singleton Enum instances,
 * with find resolving a code through m_enums. The constants use mixed-case names, unlike the other
 * enums in this package.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class FilterType
extends com.evrinex.util.Enum
{
    public static final FilterType Layer = new FilterType( 0 );
    public static final FilterType Query = new FilterType( 1 );
    public static final FilterType Theme = new FilterType( 2 );

    private FilterType( int code )
    {
        super( code );
    }

    public static FilterType find( int ordinal )
    throws EnumNotFoundException
    {
        return ( FilterType ) find( m_enums, ordinal );
    }

    private static FilterType[] m_enums = {
        FilterType.Layer, FilterType.Query, FilterType.Theme
    };
}
