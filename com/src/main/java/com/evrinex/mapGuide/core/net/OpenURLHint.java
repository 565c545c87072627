package com.evrinex.mapGuide.core.net;

/**
 * Each constant is a distinct instance and is compared by identity.
 */
public class OpenURLHint extends com.evrinex.util.Enum
{
	/** Load Map. */
	final public static OpenURLHint LOADMWF = new OpenURLHint();
	/** Reload Map. */
	final public static OpenURLHint RELOADMWF = new OpenURLHint();
	/** Send a selection. */
	final public static OpenURLHint SELECTSEND = new OpenURLHint();
	/** Follow an object link. */
	final public static OpenURLHint OBJECTLINK = new OpenURLHint();
	/**
	 * Sent by POST with no URL.
	 */
	final public static OpenURLHint ERROR = new OpenURLHint();

	/** Load a dynamic layer. */
	final public static OpenURLHint LOAD_DYNAMIC_LAYER = new OpenURLHint();

	/** Load the result of zoom goto. */
	final public static OpenURLHint ZOOMGOTO = new OpenURLHint();
	/** Load a Map Definition File. */
	final public static OpenURLHint LOADMDF = new OpenURLHint();

	/** Perform an autolink. */
	final public static OpenURLHint AUTOLINK = new OpenURLHint();
	/**
	 * Uses GET, as it is not a POST hint.
	 */
	final public static OpenURLHint LINKLIST = new OpenURLHint();
	final public static OpenURLHint LOAD_MLF = new OpenURLHint();
}
