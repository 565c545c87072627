/*
 * Image format codes, held as singleton Enum instances, with UNSET at 0 followed by CALS, JPEG and
 * PNG at 1 to 3. find resolves a code through m_enums, which lists all four.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class ImageFormatType 
extends com.evrinex.util.Enum
{
	/**
	 * UNSET takes code 0, so the named formats start at 1.
	 */
	public static final ImageFormatType UNSET = new ImageFormatType( 0 );
	public static final ImageFormatType CALS = new ImageFormatType( 1 );
	public static final ImageFormatType JPEG = new ImageFormatType( 2 );
	public static final ImageFormatType PNG = new ImageFormatType( 3 );

	private ImageFormatType( int code ) 
	{
		super( code );
	}

	public static ImageFormatType find( int ordinal )
		throws EnumNotFoundException
	{
		return ( ImageFormatType ) find( m_enums, ordinal );
	}

	private static ImageFormatType[] m_enums = {
		ImageFormatType.UNSET, ImageFormatType.CALS, 
		ImageFormatType.JPEG, ImageFormatType.PNG
	};
}
