package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.util.EnumNotFoundException;

/**
 * Codes corresponding to possible errors that may 
 * occur while loading graphics files 
 */
public class OpsGraphicsFileExceptionCode extends com.evrinex.util.Enum
{
	/**
	 * An unknown error has occured
	 */
	public static final OpsGraphicsFileExceptionCode	Unknown 		= new OpsGraphicsFileExceptionCode(0);
	/**
	 * Graphics file was not Found - Exception code
	 */
	public static final OpsGraphicsFileExceptionCode	FileNotFound	= new OpsGraphicsFileExceptionCode(1);
	/**
	 * Can't open graphics file - Exception code
	 */
	public static final OpsGraphicsFileExceptionCode	CantOpen 		= new OpsGraphicsFileExceptionCode(2);
	/**
	 * Invalid graphics file format - Exception code
	 */
	public static final OpsGraphicsFileExceptionCode	InvalidFormat 	= new OpsGraphicsFileExceptionCode(3);
	/**
	 * Error reading graphics file - Exception code
	 */
	public static final OpsGraphicsFileExceptionCode	ReadError 		= new OpsGraphicsFileExceptionCode(4);
	/**
	 * Incompatible graphics file version - Exception code
	 */
	public static final OpsGraphicsFileExceptionCode	VersionMismatch	= new OpsGraphicsFileExceptionCode(5);
	/**
	 * Operation was canceled
	 */
	public static final OpsGraphicsFileExceptionCode    Canceled        = new OpsGraphicsFileExceptionCode(6);
	
	
	/**
	 * Enum - all constants 
	 */
	private static OpsGraphicsFileExceptionCode[]	m_enums = {
		Unknown, FileNotFound, CantOpen, InvalidFormat, ReadError, VersionMismatch, Canceled
	};
	
	/**
	 * Private constructor for the Enum Class
	 * @param value
	 */
	private OpsGraphicsFileExceptionCode(int value)
	{
		// The int values match each constant's position in m_enums, which find() searches by
		// value.
		super(value);
	}

    /**
     * Return an Enum by integer value
     * @param ret int value matching an Enum Constant
     * @return Enum constant
     */
	public static OpsGraphicsFileExceptionCode find(int ret) throws EnumNotFoundException
	{
		// Throws EnumNotFoundException for any value not in m_enums, such as 7 or a negative
		// number.
		return (OpsGraphicsFileExceptionCode)find(m_enums, ret);
	}

}
