package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

/** This exception is raised when a Java Edition alert box is reported.
 */
public class JavaEditionAlertBoxException  extends SxException 
{
	private static final int CODE = 500;
	private static final String MSG_PREFIX = SxRes.IDS_JC_JE_ALERT;
	
	/** Constructor
	    @param message String giving details of this exception 
	*/
	public JavaEditionAlertBoxException (String message, VersionInfo version)
	{
		// The message is appended directly to the localized prefix, with no separator added.
		super(CODE, MSG_PREFIX + message, version);
	}
}
