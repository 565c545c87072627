// Stand-in for symantec.itools.lang.OS (Symantec Visual Cafe widget library), which no registry
// serves.
package symantec.itools.lang;

/**
 * The operating system this VM runs on, from the os.name property.
 */
public class OS
{
    private static final String name = System.getProperty("os.name", "");

    public static boolean isWindows()
    {
        return name.startsWith("Windows");
    }

    public static boolean isMacintosh()
    {
        return name.startsWith("Mac");
    }
}
