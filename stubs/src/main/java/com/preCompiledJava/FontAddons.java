// Stand-in for com.preCompiledJava.FontAddons (a precompiled font add-on library), which no
// registry serves. It asks the running Java platform for the fonts that the system has.
package com.preCompiledJava;

import java.awt.GraphicsEnvironment;

public class FontAddons
{
    /**
     * The family names of the fonts installed on this system.
     */
    public static String[] getOperatingSystemFonts()
    {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }
}
