/*
 * Holds a mapset marker string, which is not final and can be reassigned at run time, and
 * inclusive raster width and height bounds of 1 to 2048.
 */
package com.evrinex.mapGuide.servlet.common;

public class SharedConstants
{
    public static String DERIVED_MAPSET = noXlt("!dm!"); 
    
    public static final int MG_RASTER_WIDTH_MIN = 1;
    public static final int MG_RASTER_WIDTH_MAX = 2048;
    public static final int MG_RASTER_HEIGHT_MIN = 1;
    public static final int MG_RASTER_HEIGHT_MAX = 2048;
    
    private static String noXlt(String s)
    {
      return s;
    }
}
