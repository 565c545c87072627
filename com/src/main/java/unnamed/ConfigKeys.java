/*
 * Gathers the string constants used with the configuration: the key names to look up, a default
 * value after several of the keys, and the names of the ini and DTD files. Each text passes
 * through Constants.identity, except the pool size defaults, which are built from ints.
 */
package unnamed;

/**
 * a list of what information is included in the config file
 */
public class ConfigKeys {

    public static final String debugLevelKey = Constants.identity("DEBUGLEVEL");
    public static final String minPoolSizeKey = Constants.identity("MINPOOLSIZE");
    /**
     * String.valueOf turns the int into its decimal text, so this default reads "1" and can be
     * parsed like a value read from the file.
     */
    public static final String minPoolSizeDefault = String.valueOf(1);
    public static final String maxPoolSizeKey = Constants.identity("MAXPOOLSIZE");
    public static final String maxPoolSizeDefault = String.valueOf(2);
    public static final String maxIdleKey = Constants.identity("MAXIDLEBEFORECLOSE");
    public static final String maxIdleDefault = String.valueOf(30);
    public static final String startupMwfKey = Constants.identity("STARTUPMWF");
    /**
     * Stored as a relative path; if opened as a java.io.File, it resolves against the working
     * directory.
     */
    public static final String nullWorldPath = Constants.identity("./nullWorld.mwf");
    public static final String iniFileKey = Constants.identity("IniFile");
    public static final String configFileName = Constants.identity("Config.ini");
    public static final String logLevelKey = Constants.identity("LOGLEVEL");
    public static final String logLevelDefault = Constants.identity("1");
    public static final String logFileDirKey = Constants.identity("LOGFILEDIR");
    /**
     * The doubled backslash is a Java escape, so the value holds a single backslash in a Windows
     * drive path.
     */
    public static final String defaultTempDir = Constants.identity("C:\\TEMP");
    public static final String mapRequestIniName = Constants.identity("MapRequest.ini");
    public static final String authCodeKey = Constants.identity("ACODE");
    public static final String serialNumberKey = Constants.identity("SERIALNUMBER");
    public static final String dashSeparator = Constants.identity("-");
    public static final String ppiyKey = Constants.identity("PPIY");
    public static final String keepInCacheKey = Constants.identity("KEEPINCACHE");
    public static final String keepInCacheDefault = Constants.identity("30");
    public static final String translationsKey = Constants.identity("TRANSLATIONS");
    public static final String minImageSizeKey = Constants.identity("MINIMAGESIZE");
    public static final String maxImageSizeKey = Constants.identity("MAXIMAGESIZE");
    public static final String cmKey = Constants.identity("CM");
    public static final String capabilitiesDtdName = Constants.identity("capabilities_1_1_1.dtd");
    public static final String exceptionDtdName = Constants.identity("exception1_1_1.dtd");
    public static final String gmlFeatureDtdName = Constants.identity("gmlfeature.dtd");

}
