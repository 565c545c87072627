/*
 * Fixed set of image format constants built on the project's Enum base, each carrying an int code;
 * find maps a code back to its constant through m_enums.
 */
package com.evrinex.util.imageEngine;

import com.evrinex.util.EnumNotFoundException;

public class ImageFormatType extends com.evrinex.util.Enum
{
    public final static ImageFormatType  UNSET = new ImageFormatType(0);
	public final static ImageFormatType   CALS = new ImageFormatType(1);
	public final static ImageFormatType   JPEG = new ImageFormatType(2);
	public final static ImageFormatType   PNG  = new ImageFormatType(3);

	/**
	 * Lookup table searched by find; every constant must appear here to be findable.
	 */
	private static ImageFormatType[] m_enums = 
	{
		UNSET,
		CALS,
		JPEG,
		PNG,
	};

	private ImageFormatType( int value )
	{
		super( value );
	}

	public static ImageFormatType find(int value) throws EnumNotFoundException
	{		
		return (ImageFormatType) find(m_enums, value);
	}
}
