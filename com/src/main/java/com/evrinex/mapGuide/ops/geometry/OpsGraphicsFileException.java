package com.evrinex.mapGuide.ops.geometry;

/**
 * Exception type thrown when OpsGraphicsFileReader encounters
 * errors during the reading process.
 */
public class OpsGraphicsFileException extends Exception
{
	/**
	 * Specific error code for this exception
	 */
	private OpsGraphicsFileExceptionCode		m_errorCode;

	/**
	 * Construct a OpsGraphicsFileException object
	 */
	public OpsGraphicsFileException()
	{
		// The error code is left null by this constructor, so getErrorCode can return null.
		return;
	}

	/**
	 * Construct an OpsGraphicsFileException object with a specific ErrorCode 
	 * @param code
	 */
	public OpsGraphicsFileException(OpsGraphicsFileExceptionCode code)
	{
		m_errorCode = code;
	}
	
	/**
	 * Get the error code for this OpsGraphicsFileException object
	 * @return the error code for this object	
	 */
	public OpsGraphicsFileExceptionCode getErrorCode()
	{
		return m_errorCode;
	}

}
