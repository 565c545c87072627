/*
 * Two extent kinds, LAT_LON at code 0 and USER_DEFINED at 1, held as singleton Enum instances.
 * find resolves a code through m_enums, which is declared last so that both constants are set
 * first.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class ExtentType
extends com.evrinex.util.Enum
{
	public static final ExtentType LAT_LON = new ExtentType( 0 );
	public static final ExtentType USER_DEFINED = new ExtentType( 1 );

	private ExtentType( int code )
	{
		super( code );
	}

	public static ExtentType find( int ordinal )
	throws EnumNotFoundException
	{
		return ( ExtentType ) find( m_enums, ordinal );
	}

	private static ExtentType[] m_enums = {
			ExtentType.LAT_LON, ExtentType.USER_DEFINED
	};
}
