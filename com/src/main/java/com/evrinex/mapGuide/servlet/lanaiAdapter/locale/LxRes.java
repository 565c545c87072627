/*
 * Holds localized message strings as public static fields and picks a language by loading a class
 * whose name is a prefix plus the locale's language code. When no such class exists, it falls back
 * to English. No field gets a value in this class, so each stays null until it is set elsewhere.
 * noXlt passes its argument through unchanged and only marks a literal as not needing translation.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.locale;

import java.util.Locale;

public class LxRes {
	
	public static String TOO_MANY_LAYERS;
	public static String MSG_INVALID_X_OFFSET;
	public static String MSG_INVALID_Y_OFFSET;
	public static String NO_VALID_MWFS;
	public static String INVALID_FORMAT;
	public static String INVALID_WIDTH_MIN;
	public static String INVALID_WIDTH_MAX;
	public static String INVALID_HEIGHT_MIN;
	public static String INVALID_HEIGHT_MAX;
	public static String INVALID_WIDTH_HEIGHT;
	public static String MSG_INVALID_TIMEOUT_VALUE;
	public static String MSG_INVALID_MWFSEARCHPATH;
	public static String MSG_NO_BRAND_LOGO;
	public static String ACCESS_DENIED;		
	public static String MSG_CURRUPDATESEQ;
	public static String MSG_INVALIDUPDATESEQ;
	public static String	MSG_INVALIDVERSION;
    public static String 	MSG_INVALIDSERVICE;
    public static String 	MSG_CAPABILITY_CREATION_NEEDED;
    public static String 	MSG_CDT_MISSING;    							
    public static String 	MSG_CDT_READONLY; 
    public static String 	MSG_INVALID_USER;  
    public static String MSG_IMPROPER_ACTION;
    public static String MSG_FAIL_TO_PROCESS_URL;
    public static String MSG_UNSPECIFIED_ERROR;
    public static String MSG_SERVER_BUSY;

    //MapGuide
    public static String MSG_INVALID_SRS;
    public static String MSG_INVALID_STYLE_PARAM;
    public static String MSG_INVALID_STYLE_COUNT;
    public static String MSG_INVALID_LAYER;
    public static String MSG_INVALID_BBOX;
    public static String MSG_INVALID_BBOX_RANGE;
    public static String MSG_INVALID_BGCOLOR;
    public static String MSG_ERROR_PNGENCODING;
    public static String MSG_NO_STYLE_PARAM;
    public static String MSG_NO_LAYERS_PARAM;
    public static String MSG_NO_WIDTH_PARAM;
    public static String MSG_NO_HEIGHT_PARAM;
    public static String MSG_NO_FORMAT_PARAM;
    public static String MSG_NO_VERSION_PARAM;
    public static String MSG_NO_BBOX_PARAM;
    public static String MSG_NO_SRS_PARAM;
    public static String MSG_UNSUPPORTED_REQUEST;
    public static String MSG_NO_REQUEST;
    public static String MSG_INVALID_QUERY_LAYER;
    public static String MSG_LAYER_NOT_QUERYABLE;
    public static String MSG_INVALID_XY;
    public static String MSG_NO_QUERY_LAYERS;
    public static String MSG_NO_X_PARAM;
    public static String MSG_NO_Y_PARAM;
    
	public static String MSG_INVALID_PARAMETER;
	public static String MSG_INVALID_REQUEST_PARAMETER;
	
    public static String MSG_STYLESHEET_NOT_FOUND;

	/*************************************/
	/* setLocale                         */
	/*  requires one (aLocale) argument. */
	/*************************************/
	public static void setLocale( Locale aLocale ) {
		// With a null prefix, the default LxRes_ class family in this package is used.
		setLocale(aLocale, null);
	}
	
	public static void setLocale( Locale aLocale, String classPrefix ) {

		// try to find a class representing desired locale.
		// if not found adopt English.
		// if that doesn't work either, report a localization error.

		try {
			if (classPrefix == null)
				classPrefix = LxRes.noXlt("com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes_");
			Class thisLocale = null;
			try {
				// For example, Locale.GERMAN has the language "de", so the default prefix gives
				// com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes_de, and newInstance runs
				// that class's no-argument constructor.
				thisLocale = Class.forName(classPrefix + aLocale.getLanguage());
				thisLocale.newInstance();
			} catch (ClassNotFoundException e) {
				// Only a missing class leads to the English fallback; a constructor that fails is
				// not retried with English but goes to the outer catch.
				thisLocale = Class.forName( classPrefix+LxRes.noXlt("en"));
				thisLocale.newInstance();
			}
	
		} catch( Throwable t ) {
			// Every failure ends here and becomes a RuntimeException, including a missing English
			// class and a null locale, which makes getLanguage throw a NullPointerException.
			handleLocalClassError(t);
		}
	}

	private static void handleLocalClassError(Throwable t) {
		// The cause is kept only as text added to the message, not as a chained exception.
		throw new RuntimeException(LxRes.noXlt("Localization initialization failed:\n") + t);
	}

	/*                                                */
	/* mechanism for marking                          */
	/*     expressions that we haven't translated yet */
	/* the markers have a negligible burden on perf   */
	/*                                                */

	public static String noXlt(String str) { return str;}
	/**
	 * The char overload does the same for single characters and returns its argument as it is.
	 */
	public static char noXlt(char ch) { return ch;}

	public static void main(String[] args) {
		// Loads the English class, which throws a RuntimeException if that class cannot be found
		// or constructed.
		setLocale(Locale.ENGLISH);
	}

}
