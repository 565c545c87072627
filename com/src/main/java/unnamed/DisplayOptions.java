package unnamed;

import java.util.Vector;

/**
 * Rendering options shared process-wide through static fields, with no synchronization, so one
 * change affects every caller.
 */
public class DisplayOptions
{
	/**
	 * List of paths.
	 */
	static public Vector pathList = null;
	
	/**
	 * Value indicating whether this option is enabled.
	 */
	static public boolean enabled = true;
	
	/**
	 * Value indicating the font name to be used.
	 */
	static public String fontName = null;
	
	/**
	 * Value indicating the text style to use.
	 */
	static public String textStyle = null;
	
	/**
	 * Value indicating the pen width to use when rendering.
	 */
	static public int penWidth = 0;
	
	/**
	 * Value indicating the background color to use when rendering.
	 */
	static public int backgroundColor = 0x00FFFFFF;  // white
	
	/**
	 * Value indicating the image format to use.
	 */
	static public String imageFormat = null;
	
	/**
	 * Value indicating if the snap is enabled.
	 */
	static public boolean snapEnabled = true;
	
	/**
	 * Value indicating the name of the units.
	 */
	static public String unitName = null;
    /**
     * Value indicating if this instance should be considered "development" or 
     * "release".
     */
    static public boolean debugMode = false;
    
    static public int scale = 1;
    
    static public int antialias = 1;
    
    static public int rasterMode = 1;
    
    static public float opacity = 0.5f;
    
    public static boolean isAntialias()
    {
       if (antialias == 1)
       {
          return true;
       }
       return false;
    }
    
    /**
     * Can only clear the flag: an argument of 1 leaves the current value in place, and after it
     * becomes 0 it never returns to 1. Force-transparency in ImageFactory2 is updated on every
     * call, even when nothing changed.
     */
    public static void setAntialias(  int antialias)
    {
       if (antialias != 1)
       {
          DisplayOptions.antialias = 0;
       }
       //Always check for aa value and enable transparency.
       ImageFactory2.setForceTransparent(isAntialias());
    }
    
    /**
     * Works like setAntialias: any value other than 1 sets the mode to 0, and 1 leaves the current
     * value as it is.
     */
    public static void setRasterMode(  int rasterMode)
    {
       if (rasterMode != 1)
       {
          DisplayOptions.rasterMode = 0;
       }
       
    }
    
    public static int getRasterMode()
    {
       return rasterMode;
    }
    
    public static int getScale()
    {
       return scale;
    }
    
    /**
     * Only values from 1 to 9 are accepted; other values are silently ignored and the previous
     * scale stays.
     */
    public static void setScale(  int scale)
    {
       if (scale > 0 && scale < 10)
       {
          DisplayOptions.scale = scale;
       }
    }
    
    public static float getOpacity()
    {
       return opacity;
       
    }
    /**
     * Accepts values above 0 up to and including 1; 0, negatives and values above 1 leave the old
     * opacity in place.
     */
    public static void setOpacity(  float opacity)
    {
       if (opacity > 0 && opacity <=1)
       {
          DisplayOptions.opacity = opacity;
       }
    }
	/**
	 * @return Returns the pathList.
	 */
	public static Vector getPathList()
	{
		return pathList;
	}
	/**
	 * @param pathList The pathList to set.
	 */
	public static void setPathList(Vector pathList)
	{
		DisplayOptions.pathList = pathList;
	}
    
	/**
	 * @return Returns the enabled.
	 */
	public static boolean isEnabled()
	{
		return enabled;
	}
	/**
	 * @param enabledValue The value to compare against the "on" value.
	 */
	public static void setEnabled(String enabledValue)
	{
		// Throws on a null argument; the comparison ignores case.
		DisplayOptions.enabled = enabledValue.equalsIgnoreCase (ServerConfigKeys.onValue);
	}
	
	/**
	 * @return Returns the textStyle.
	 */
	public static String getTextStyle()
	{
		return textStyle;
	}
	
	/**
	 * @param textStyle The textStyle to set.
	 */
	public static void setTextStyle(String textStyle)
	{
		DisplayOptions.textStyle = textStyle;
	}
	
	/**
	 * @return Returns the fontName.
	 */
	public static String getFontName()
	{
		return fontName;
	}
    
	/**
	 * @param fontName The fontName to set.
	 */
	public static void setFontName(String fontName)
	{
		DisplayOptions.fontName = fontName;
	}
	
	/**
	 * @return Returns the penWidth.
	 */
	public static int getPenWidth()
	{
		return penWidth;
	}
    
	/**
	 * @param penWidth The penWidth to set.
	 */
	public static void setPenWidth(int penWidth)
	{
		DisplayOptions.penWidth = penWidth;
	}
	
	/**
	 * @return Returns the backgroundColor.
	 */
	public static int getBackgroundColor()
	{
		return backgroundColor;
	}
    
	/**
	 * @param value The backgroundColor to set.
	 */
	public static void setBackgroundColor(int value)
	{
		DisplayOptions.backgroundColor = value;
	}
    
	/**
	 * @return Returns the imageFormat.
	 */
	public static String getImageFormat()
	{
		return imageFormat;
	}
    
	/**
	 * @param imageFormat The imageFormat to set.
	 */
	public static void setImageFormat(String imageFormat)
	{
		DisplayOptions.imageFormat = imageFormat;
	}

	/**
	 * @return Returns the snapEnabled.
	 */
	public static boolean isSnapEnabled()
	{
		return snapEnabled;
	}
	
	/**
	 * @param snapEnabled The snap value.
	 */
	public static void setSnapEnabled(String snapEnabled)
	{
		// Compares against onValueAlt and not onValue as setEnabled does, so the two flags accept
		// different "on" strings.
		DisplayOptions.snapEnabled = snapEnabled.equalsIgnoreCase (ServerConfigKeys.onValueAlt);
	}
    
	/**
	 * @return Returns the unitName.
	 */
	public static String getUnitName()
	{
		return unitName;
	}
    
	/**
	 * @param unitName The unitName to set.
	 */
	public static void setUnitName(String unitName)
	{
		DisplayOptions.unitName = unitName;
	}
    /**
     * Places this instance in "debug" mode.
     * @param value     debug?
     */
    public static void setDebugMode(boolean value)
    {
        debugMode = value; 
    }
    /**
     * Checks if this instance is in "debug" mode.
     * @return           mode check
     */
    public static boolean isDebugMode()
    {
        return debugMode;
    }
    
}
