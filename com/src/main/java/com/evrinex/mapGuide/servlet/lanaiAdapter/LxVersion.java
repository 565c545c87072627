package com.evrinex.mapGuide.servlet.lanaiAdapter;

/**
 * Holds the version of this library
 */

public class LxVersion
{
    /**
     * Reported as the version in every VersionInfo the broker hands out.
     */
    public static final String VERSION = "6.5.6.11";
}
