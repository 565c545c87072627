package unnamed;

/**
 * Platform, version and vendor strings of the application.
 */

public class VersionInfo2 {
    /**
     * Platform identifier.
     */
    public static String platform = Messages.identity("MS");
    /**
     * Application version.
     */
    public static String version = Messages.identity("6.0.0.0");
    /**
     * Vendor name.
     */
    public static String vendor = Messages.identity("examplevendor");
    public static String suffix = Messages.identity("");
    public static String majorVersion;

    static {
        // The version up to, but not including, its second dot
        int first = 1;

        int i;
        for (i = 0; i < version.length(); ++i) {
            if (version.charAt(i) == Messages.identity('.')) {
                if (first == 0) {
                    break;
                }

                first = 0;
            }
        }

        majorVersion = version.substring(0, i);
    }

}
