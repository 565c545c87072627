package com.evrinex.mapGuide.core.net;

import com.evrinex.util.ByteVector;

import java.net.URLConnection;

/**
 * Callback set for one OpenURLRequest: pending when it starts, then either failure or complete.
 */
public interface OpenURLListener
{
	public static final int FAILURE_GENERIC = 0;
	public static final int FAILURE_SECURITY = 1;
	/**
	 * Listeners return quietly on this reason without showing an error.
	 */
	public static final int FAILURE_USER_ABORT = 2;

	/**
	 * A failure occurred, and it has been handled by the listener.
	 */
	public void failure(OpenURLRequest request,int reason);

	/**
	 * The request is going to be started.
	 */
	public void pending(OpenURLRequest request);

	/**
	 * Everything went well.
	 */
	public void complete(OpenURLRequest request, URLConnection connection, ByteVector response);
}
