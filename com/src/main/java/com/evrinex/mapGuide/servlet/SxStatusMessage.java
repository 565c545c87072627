package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

/**
 * Status messages that can be found in the log file.
 *
 */
public class SxStatusMessage
{
	/** @cond doxygenIgnore */
	public static final String REQUEST_RECEIVED = SxRes.noXlt("Request Received");
	/**
	 * Logged by the broker at the end of every successful request, after the handler is closed.
	 */
	public static final String REQUEST_COMPLETED = SxRes.noXlt("Request Completed");
   /** @endcond doxygenIgnore */
}
