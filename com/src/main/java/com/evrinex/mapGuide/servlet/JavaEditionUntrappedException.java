package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

/** This exception is raised for a Java Edition exception that was not trapped.
 */
public class JavaEditionUntrappedException  extends SxException 
{
	private static final int CODE = 500;
	private static final String MSG_PREFIX = SxRes.IDS_JC_JE_UNTRAPPED_EXCEPTION;
	
	/** Constructor
	    @param message String giving details of this exception 
	*/
	public JavaEditionUntrappedException (String message, VersionInfo version)
	{
		// The message is appended directly to the localized prefix, with no separator added.
		super(CODE, MSG_PREFIX + message, version);
	}
}
