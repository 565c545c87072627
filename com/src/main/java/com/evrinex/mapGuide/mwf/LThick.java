/*
 * Three options, PIXELS at 0, THOUINCH at 1 and GEOMETRIC at 2, held as singleton Enum instances.
 * find resolves a code through m_enums, which lists all three.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class LThick 
extends com.evrinex.util.Enum
{
	public static final LThick PIXELS = new LThick( 0 );
	public static final LThick THOUINCH = new LThick( 1 );
	public static final LThick GEOMETRIC = new LThick( 2 );
	
	private LThick( int code ) 
	{
		super( code );
	}

	public static LThick find( int ordinal )
	throws EnumNotFoundException
	{
		return ( LThick ) find( m_enums, ordinal );
	}

	private static LThick[] m_enums = {
		LThick.PIXELS, LThick.THOUINCH, LThick.GEOMETRIC
	};
}
