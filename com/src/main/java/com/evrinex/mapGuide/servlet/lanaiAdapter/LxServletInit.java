/*
 * Names the ini file keys and fallback values for the lanai adapter. At startup,
 * LxRequestBroker.doInit reads many of these keys from the loaded properties. It passes the
 * matching default constant when a key is absent, then clamps bad values or rejects them by
 * throwing, which stops initialization.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

// <P />
// Class: LxServletInit
//
/**
 * Intended to store all of the public constants for the initialization file
 * for easy access. <br>
 */
public class LxServletInit  {

    // Lanai-specific constants
    public static final String MWF_SEARCH_PATH = LxRes.noXlt("MWFSEARCHPATH");

    // Brand specific constants
    public static final String BRAND_ENABLED = LxRes.noXlt("BRANDENABLED");
    /**
     * When branding is enabled, which is the default, a logo file that does not exist makes
     * initialization throw.
     */
    public static final String BRAND_ENABLED_ON = LxRes.noXlt("On");

    public static final String BRAND_LOGO_FILENAME = LxRes.noXlt("BRANDLOGOFILENAME");
    /**
     * A relative name is resolved against the servlet home directory before the existence check is
     * made.
     */
    public static final String BRAND_LOGO_FILENAME_DEFAULT = LxRes.noXlt("AdskBrand.class");

    public static final String BRAND_TEXT_MESSAGE = LxRes.noXlt("BRANDTEXTMESSAGE");
    public static final String BRAND_TEXT_MESSAGE_DEFAULT = LxRes.noXlt("");

    public static final String BRAND_TEXT_FOREGROUND = LxRes.noXlt("BRANDTEXTFOREGROUND");
    public static final String BRAND_TEXT_FOREGROUND_DEFAULT = LxRes.noXlt("#000000");

    public static final String BRAND_TEXT_BACKGROUND = LxRes.noXlt("BRANDTEXTBACKGROUND");
    public static final String BRAND_TEXT_BACKGROUND_DEFAULT = LxRes.noXlt("#FFFFFF");

    public static final String BRAND_TEXT_FONT = LxRes.noXlt("BRANDTEXTFONT");
    public static final String BRAND_TEXT_FONT_DEFAULT = LxRes.noXlt("SansSerif-plain-12");

    public static final String BRAND_SHOW_SOLID_BACKGROUND = LxRes.noXlt("BRANDSHOWSOLIDBACKGROUND");
    public static final String BRAND_SHOW_SOLID_BACKGROUND_ON = LxRes.noXlt("On");
    public static final String BRAND_SHOW_SOLID_BACKGROUND_DEFAULT = LxRes.noXlt("Off");

    public static final String FEATUREINFO_DTD_LOCATION = LxRes.noXlt("FEATUREINFODTD");
    public static final String FEATUREINFO_DTD_LOCATION_DEFAULT = LxRes.noXlt("http://schemas.opengis.net/gml/1.0.0/gmlfeature.dtd");



    public static final String USERID = LxRes.noXlt("USERID");
    public static final String PASSWORD = LxRes.noXlt("PASSWORD");
    public static final String USERFILE = LxRes.noXlt("users.ini");

    public static final String GETCAPABILITIES_DTD = LxRes.noXlt("GETCAPABILITIESDTD");
    public static final String SERVICEEXCEPTION_DTD = LxRes.noXlt("SERVICEEXCEPTIONDTD");
    /**
     * This uses the same ini key as FEATUREINFO_DTD_LOCATION, so one FEATUREINFODTD entry serves
     * both.
     */
    public static final String GETFEATUREINFO_DTD = LxRes.noXlt("FEATUREINFODTD");

    public static final String NO_OF_MWFS_TO_PROCESS = LxRes.noXlt("NOOFMWFSTOPROCESS");
    public static final String ENFORCE_CASE_SENSITIVITY = LxRes.noXlt("ENFORCECASESENSITIVITY");
    public static final String FEATUREINFOSTYLESHEET = LxRes.noXlt("FEATUREINFOSTYLESHEET");
    public static final String DEFAULT_FEATUREINFOSTYLESHEET = LxRes.noXlt("FeatureInfo.xsl");

    public static final String APPLYIMAGEFILTER = LxRes.noXlt("APPLYIMAGEFILTER");
    /**
     * doInit maps any value other than 1 to 0; for example, a configured 2 is stored as 0.
     */
    public static final int DEFAULT_IMAGEFILTER = 1;

    public static final String IGNOREINVALIDSELECTID = LxRes.noXlt("IGNOREINVALIDSELECTID");
    /**
     * This is normalized the same way: only 1 stays 1, and anything else becomes 0.
     */
    public static final int DEFAULT_IGNOREINVALIDSELECTID = 1;

    public static final String PNGCOMPRESSION = LxRes.noXlt("APPLYPNGCOMPRESSION");
    /**
     * doInit replaces values outside 1 to 9 with this default; for example, 0 or 10 becomes 1.
     */
    public static final int DEFAULT_PNGCOMPRESSION = 1;

    public static final String JPEGQUALITY = LxRes.noXlt("JPEGQUALITY");
    /**
     * Values at or below 0, or above 1, fall back to 0.5; 1.0 itself is kept.
     */
    public static final float DEFAULT_JPEGQUALITY = 0.5F;




}
