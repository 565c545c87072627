package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.PropertiesEx;

import java.util.Properties;

/** This exception is raised when a request contains malformed or missing data 
*/
public class InvalidRequestException extends SxException 
{
	/**
	 * Uses 400, unlike the 500 of the other exceptions in this package.
	 */
	private static final int CODE = 400;
	private static final String MSG_PREFIX = SxRes.IDS_JC_INVALID_REQUEST;
	
	/** Constructor
	    @param message String giving details of this exception 
	*/
	public InvalidRequestException (String message, VersionInfo version)
	{
		super(CODE, MSG_PREFIX + message, version);
	}
	
	/** Constructor
	    @param session Properties from which the parameter pair is built
	    @param extraMsg Name of the parameter giving details of this exception 
	*/
	public InvalidRequestException (Properties session, String extraMsg, VersionInfo version)
	{
		// The detail comes from PropertiesEx.makeParameterPair on the session and extraMsg, not
		// from caller text.
		super(CODE, MSG_PREFIX + PropertiesEx.makeParameterPair(session, extraMsg), version);
	}
}
