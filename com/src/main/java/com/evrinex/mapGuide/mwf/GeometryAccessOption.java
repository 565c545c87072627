/*
 * Three geometry access levels coded 0 to 2: inaccessible, accessible, and accessible with a
 * passkey. find resolves a code through m_enums, which must list every constant and is declared
 * last so that the constants exist when it is built.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class GeometryAccessOption
extends com.evrinex.util.Enum
{
	public static final GeometryAccessOption GEOMETRYINACCESSIBLE = new GeometryAccessOption( 0 );
	public static final GeometryAccessOption GEOMETRYACCESSIBLE = new GeometryAccessOption( 1 );
	public static final GeometryAccessOption GEOMETRYACCESSIBLEWITHPASSKEY = new GeometryAccessOption( 2 );

	private GeometryAccessOption( int code )
	{
		super( code );
	}

	public static GeometryAccessOption find( int ordinal )
	throws EnumNotFoundException
	{
		return ( GeometryAccessOption ) find( m_enums, ordinal );
	}

	private static GeometryAccessOption[] m_enums = {
		GeometryAccessOption.GEOMETRYINACCESSIBLE,
		GeometryAccessOption.GEOMETRYACCESSIBLE,
		GeometryAccessOption.GEOMETRYACCESSIBLEWITHPASSKEY
	};
}
