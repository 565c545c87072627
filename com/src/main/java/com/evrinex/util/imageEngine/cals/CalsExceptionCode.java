/*
 * Categories of CALS parsing and decoding failure, each carrying an int code from 0 to 5. find
 * maps a code back to its constant through m_enums, which lists all six.
 */
package com.evrinex.util.imageEngine.cals;

import com.evrinex.util.EnumNotFoundException;

public class CalsExceptionCode extends com.evrinex.util.Enum
{
	//===========================================================================
	//	==	These are all of the valid enum objects which can be created
	//===========================================================================

	public final static CalsExceptionCode HEADER_FORMAT_ERROR 		= new CalsExceptionCode( 0 );
	/**
	 * Raised by CalsHeader.init when the rtype record is not "1".
	 */
	public final static CalsExceptionCode UNSUPPORTED_RASTER_TYPE 	= new CalsExceptionCode( 1 );
	/**
	 * Raised when the first rorient value is not 0, 90, 180 or 270.
	 */
	public final static CalsExceptionCode BAD_ROTATION_VALUE 		= new CalsExceptionCode( 2 );
	/**
	 * Raised when the second rorient value is neither 90 nor 270.
	 */
	public final static CalsExceptionCode BAD_PROGRESSION_VALUE 	= new CalsExceptionCode( 3 );
	/**
	 * Raised by CalsHeader.init whenever a numeric field fails to parse.
	 */
	public final static CalsExceptionCode REC_NUMBER_FORMAT_ERROR 	= new CalsExceptionCode( 4 );
	/**
	 * Raised by CalsProducer.init if no Group4Decoder is available.
	 */
	public final static CalsExceptionCode GROUP_4_DECODER_ERROR 	= new CalsExceptionCode( 5 );


	//===========================================================================
	//	==	Lookup table used by find()
	//===========================================================================

	private static CalsExceptionCode[] m_enums =
	{
		HEADER_FORMAT_ERROR,
		UNSUPPORTED_RASTER_TYPE,
		BAD_ROTATION_VALUE,
		BAD_PROGRESSION_VALUE,
		REC_NUMBER_FORMAT_ERROR,
		GROUP_4_DECODER_ERROR,
	};

	private CalsExceptionCode( int value )
	{
		super( value );
	}

	public static CalsExceptionCode find(int value) throws EnumNotFoundException
	{
		return (CalsExceptionCode) find(m_enums, value);
	}

}
