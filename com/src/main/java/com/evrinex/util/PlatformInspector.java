package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;

/**
 * Tells the code which operating system and which Java VM it runs on, from the system properties
 * of the running VM.
 * <p>
 * {@link #m_os} is one of the OS_ codes and {@link #m_vendor} one of the VENDOR_ codes.
 */
public class PlatformInspector
{
    public static final int OS_UNKNOWN = 0;
    public static final int OS_MACOS = 1;
    public static final int OS_SOLARIS = 2;
    public static final int OS_UNIX = 3;
    public static final int OS_WINDOWS = 4;

    public static final int VENDOR_UNKNOWN = 0;
    public static final int VENDOR_APPLE = 1;
    public static final int VENDOR_SUN = 2;
    public static final int VENDOR_MICROSOFT = 3;
    public static final int VENDOR_NETSCAPE = 4;

    /** Operating system code of this VM. */
    public static int m_os = OS_UNKNOWN;
    /** Vendor code of this VM. */
    public static int m_vendor = VENDOR_UNKNOWN;

    private static String m_version = Res.noXlt("");

    /**
     * This runs once when the class loads, and the fields keep these values afterwards unless they
     * are reassigned.
     */
    static
    {
        String os = getProperty(Res.noXlt("os.name")).toLowerCase();
        String vendor = getProperty(Res.noXlt("java.vendor")).toLowerCase();
        m_version = getProperty(Res.noXlt("java.version"));

        // The order matters. Every non-empty name not matched above, Linux included, counts as
        // OS_UNIX, and an unreadable name leaves OS_UNKNOWN.
        if (os.startsWith(Res.noXlt("windows")))
            m_os = OS_WINDOWS;
        else if (os.startsWith(Res.noXlt("mac")))
            m_os = OS_MACOS;
        else if (os.startsWith(Res.noXlt("solaris")) || os.startsWith(Res.noXlt("sunos")))
            m_os = OS_SOLARIS;
        else if (os.length() > 0)
            m_os = OS_UNIX;

        // Vendors match by substring in this order, and an Oracle VM counts as VENDOR_SUN.
        if (vendor.indexOf(Res.noXlt("microsoft")) != -1)
            m_vendor = VENDOR_MICROSOFT;
        else if (vendor.indexOf(Res.noXlt("netscape")) != -1)
            m_vendor = VENDOR_NETSCAPE;
        else if (vendor.indexOf(Res.noXlt("apple")) != -1)
            m_vendor = VENDOR_APPLE;
        else if (vendor.indexOf(Res.noXlt("sun")) != -1 || vendor.indexOf(Res.noXlt("oracle")) != -1)
            m_vendor = VENDOR_SUN;
    }

    /** An applet may not read a property: it then counts as empty. */
    private static String getProperty(String key)
    {
        try
        {
            String value = System.getProperty(key);
            return value == null ? Res.noXlt("") : value;
        }
        catch (SecurityException e)
        {
            return Res.noXlt("");
        }
    }

    public static boolean isMacOS()
    {
        return m_os == OS_MACOS;
    }

    public static boolean isSolaris()
    {
        return m_os == OS_SOLARIS;
    }

    public static boolean isMicrosoftVM()
    {
        return m_vendor == VENDOR_MICROSOFT;
    }

    /** True unless the VM is a 1.0 or 1.1 one. */
    public static boolean isJava2OrHigher()
    {
        // An unreadable version is empty, so it counts as Java 2 or higher, as do version strings
        // like "17".
        return !(m_version.startsWith(Res.noXlt("1.0")) || m_version.startsWith(Res.noXlt("1.1")));
    }

    /** True when the VM holds the printing service API of Java 1.4 (javax.print). */
    public static boolean isJava2_1_4PrintingAvailable()
    {
        try
        {
            // Throwable is caught so a missing class, a linkage error or a security refusal all
            // mean not available. The lookup also initializes the class when it is found.
            Class.forName(Res.noXlt("javax.print.PrintServiceLookup"));
            return true;
        }
        catch (Throwable t)
        {
            return false;
        }
    }
}
