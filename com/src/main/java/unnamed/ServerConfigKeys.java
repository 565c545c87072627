/*
 * String constants for the server settings: key names, with a key's default or allowed value
 * placed just after it, and file names such as the brand class and ini files. Every text passes
 * through ErrorMessageBase.identity.
 */
package unnamed;

/**
 * this class provides defaults for specific servlet needs
 */
public class ServerConfigKeys {

    public static final String searchPathKey = ErrorMessageBase.identity("MWFSEARCHPATH");
    public static final String brandEnabledKey = ErrorMessageBase.identity("BRANDENABLED");
    /**
     * On and Off are the literal switch texts, so onValue and onValueAlt hold the same characters.
     */
    public static final String onValue = ErrorMessageBase.identity("On");
    public static final String brandLogoFileKey = ErrorMessageBase.identity("BRANDLOGOFILENAME");
    public static final String brandClassName = ErrorMessageBase.identity("AdskBrand.class");
    public static final String brandTextKey = ErrorMessageBase.identity("BRANDTEXTMESSAGE");
    public static final String emptyValue = ErrorMessageBase.identity("");
    public static final String brandTextFgKey = ErrorMessageBase.identity("BRANDTEXTFOREGROUND");
    /**
     * Colors are written as # followed by six hexadecimal digits, the form java.awt.Color.decode
     * reads; black and white follow the foreground and background keys.
     */
    public static final String defaultBlack = ErrorMessageBase.identity("#000000");
    public static final String brandTextBgKey = ErrorMessageBase.identity("BRANDTEXTBACKGROUND");
    public static final String defaultWhite = ErrorMessageBase.identity("#FFFFFF");
    public static final String brandTextFontKey = ErrorMessageBase.identity("BRANDTEXTFONT");
    /**
     * Font text in name-style-size form, as java.awt.Font.decode reads it: SansSerif, plain, 12
     * points.
     */
    public static final String defaultFont = ErrorMessageBase.identity("SansSerif-plain-12");
    public static final String brandSolidBgKey = ErrorMessageBase.identity("BRANDSHOWSOLIDBACKGROUND");
    public static final String onValueAlt = ErrorMessageBase.identity("On");
    public static final String offValue = ErrorMessageBase.identity("Off");
    public static final String featureInfoDtdKey = ErrorMessageBase.identity("FEATUREINFODTD");
    /**
     * A full URL to the GML feature DTD, placed after the key that names it.
     */
    public static final String featureInfoDtdUrl = ErrorMessageBase.identity("http://schemas.opengis.net/gml/1.0.0/gmlfeature.dtd");
    public static final String userIdKey = ErrorMessageBase.identity("USERID");
    public static final String passwordKey = ErrorMessageBase.identity("PASSWORD");
    public static final String usersIniName = ErrorMessageBase.identity("users.ini");
    public static final String getCapabilitiesDtdKey = ErrorMessageBase.identity("GETCAPABILITIESDTD");
    public static final String serviceExceptionDtdKey = ErrorMessageBase.identity("SERVICEEXCEPTIONDTD");
    /**
     * Repeats the FEATUREINFODTD text of featureInfoDtdKey, so both fields hold equal strings.
     */
    public static final String featureInfoDtdKeyAlt = ErrorMessageBase.identity("FEATUREINFODTD");
    public static final String noOfMwfsKey = ErrorMessageBase.identity("NOOFMWFSTOPROCESS");
    public static final String caseSensitivityKey = ErrorMessageBase.identity("ENFORCECASESENSITIVITY");
    public static final String featureInfoStylesheetKey = ErrorMessageBase.identity("FEATUREINFOSTYLESHEET");
    public static final String featureInfoXslName = ErrorMessageBase.identity("FeatureInfo.xsl");
    public static final String applyImageFilterKey = ErrorMessageBase.identity("APPLYIMAGEFILTER");
    public static final String ignoreInvalidSelectKey = ErrorMessageBase.identity("IGNOREINVALIDSELECTID");
    public static final String applyPngCompressionKey = ErrorMessageBase.identity("APPLYPNGCOMPRESSION");
    /**
     * Holds only the key name; no default quality value is defined here.
     */
    public static final String jpegQualityKey = ErrorMessageBase.identity("JPEGQUALITY");
}
