package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.StringUtil;

/** This exception is raised when a Java Edition operation times out.
 */
public class JavaEditionTimeoutException  extends SxException 
{
	private static final int CODE = 500;
	private static final String MSG_PREFIX = SxRes.IDS_JC_JE_TIMEOUT_EXCEPTION;
	
	/** Constructor
	    @param timeout long (in milliseconds) holding the timeout value
	*/
	public JavaEditionTimeoutException (long timeout, VersionInfo version)
	{
		// The prefix is used as a format pattern. Milliseconds become whole seconds by integer
		// division, so 2500 shows as 2.
		super(CODE, StringUtil.format(MSG_PREFIX, new Long(timeout / 1000)), version);
	}
}
