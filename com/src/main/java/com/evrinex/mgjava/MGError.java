package com.evrinex.mgjava;

/**
* Error object which keeps information about errors thrown during MapGuide wrapper API calls.
* @see MGConfirmationObserver
*/
public class MGError extends RuntimeException implements Cloneable
{
	/**
	 * Error code for default MGError object, no error
	 */
	public static final int ERRORCODE_None = 0;
	/**
	 * Error code for Busy API, occurs, for example, when a synchronous API call is made when an asynchronous API call is active. 
	 */
	public static final int ERRORCODE_Busy = -1;
	/**
	 * Codes are negative and zero means no error; -4 and -16 are not assigned.
	 */
	public static final int ERRORCODE_NotReady = -2;
	public static final int ERRORCODE_IllegalArgument = -3;
	public static final int ERRORCODE_SecurityViolation = -5;
	public static final int ERRORCODE_InvalidObject = -6;
	/**
	 * Error code for no such element, for example, 
	 * MGLayerBase getGroup() for a top-level layer.
	 */
	public static final int ERRORCODE_NoSuchElement = -7;
	public static final int ERRORCODE_ConstructionFailed = -8;
	public static final int ERRORCODE_MapGuideInternal = -9;
	public static final int ERRORCODE_DesignTimeOnly = -10;
	public static final int ERRORCODE_LayersViewDisabled = -11;
	public static final int ERRORCODE_InvalidSelection = -12;
	/**
	 * The translator is not specified or does not have an observer. 
	 */
	public static final int ERRORCODE_TranslationFailed = -13;
	/**
	 * Refresh is disabled for this map, because of multiple viewers.
	 */
	public static final int ERRORCODE_RefreshDisabled = -14;
	/**
	 * This object is not supported.
	 */
	public static final int ERRORCODE_DoesNotApply = -15;
	public static final int ERRORCODE_CantRotateSymbolsWithBitmaps = -17;
	/**
	 * Thrown by getFeatureInfoFromShape API, when the server does not accept
	 * customized spatial queries for the indicated layers.
	 */
	public static final int ERRORCODE_CustomSpatialQuery = -18;
	/**
	 * The null pointer and unknown codes sit well apart from the others.
	 */
	public static final int ERRORCODE_NullPointer = -99;
	public static final int ERRORCODE_Unknown = -999;

	private int m_nCode;
	private int m_nArg;

	/**
	 * Constructor for default MGError object.
	 */
	public MGError()
	{
		// An empty message and the none code, so isError returns false.
		this(ERRORCODE_None,0,"");
	}

	public MGError(int code, int arg, String message)
	{
		super(message);
		m_nCode = code;
		m_nArg = arg;
	}

	/**
	 * Returns error arg associated with the receiver.
	 * @return error arg associated with the receiver.
	 */
	public synchronized int getArg()
	{
		return m_nArg;
	}

	/**
	 * Returns code associated with the receiver.
	 * @return code associated with the receiver.
	 */
	public synchronized int getCode()
	{
		return m_nCode;
	}

	/**
	 * Any nonzero code counts as an error, including unlisted ones.
	 */
	public synchronized boolean isError() { return (m_nCode != 0 ? true : false ); }
	/**
	 * Resets this error object.
	 */
	public synchronized void reset()
	{
		// Only the code and argument are cleared; the message set in the constructor stays.
		m_nCode = 0;
		m_nArg = 0;
	}

	/***
	 * Clones this object.
	 * @return an independent copy of this MGError object.
	 * @exception CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// A shallow copy, which is enough because the fields are primitives.
		return super.clone();
	}
}
