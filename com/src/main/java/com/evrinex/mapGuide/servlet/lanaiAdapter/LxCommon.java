/*
 * Process-wide adapter settings kept in static fields: the MWF search path, branding text, logo,
 * colours and font, the feature-info DTD, the stream-to-client switch, and the image filter,
 * compression and JPEG quality options. LxMap's makeBooks iterates the search path on every map
 * request, so the path must be set before the first request, since it starts out null. The
 * compression and JPEG quality setters ignore out-of-range input, while the image-filter and
 * ignore-select-id setters can only switch their flag off.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.ops.graphics.ImageFactory;

import java.util.Vector;

public class LxCommon
{
	private static Vector m_mwfSearchPath = null;
	private static boolean m_bBrandEnabled = true;
    private static String m_strBrandTextMessage = null;
	private static String m_strBrandLogoFilename = null;
    private static int m_nBrandTextForeground = 0;
    private static int m_nBrandTextBackground = 0xffffff;
    
    private static String m_strBrandTextFont = null;
    
    private static boolean m_bBrandShowSolidBackground = true;

	private static String m_strFeatureInfoDTD = null;
	private static boolean m_streamToClient = false;
	private static int m_applyImageFilter = 1;
	private static int m_compression = 1;
	private static float m_jpegQuality = 0.5F;
	private static int m_ignoreSelectId = 1;

	public static boolean shouldApplyImageFilter()
	{
		if (m_applyImageFilter == 1)
		{
			return true;
		}
		return false;
	}

	// any value other than 1 switches the filter off
	public static void setImageFilter(int v)
	{
		// No branch sets the flag back to 1, so a call with 1 after a call with 0 leaves the
		// filter off.
		if (v != 1)
		{
			m_applyImageFilter = 0;
		}
		// Pushes the current setting to ImageFactory on every call, even when the flag did not
		// change.
		ImageFactory.setApplyImageFilter(shouldApplyImageFilter());
	}

	// any value other than 1 clears the flag
	public static void setIgnoreSelectIdFlag(int v)
	{
		if (v != 1)
		{
			m_ignoreSelectId = 0;
		}
	}

	public static int getIgnoreSelectIdFlag()
	{
		return m_ignoreSelectId;
	}

	public static int getImageComression()
	{
		return m_compression;
	}

	// only values from 1 to 9 are accepted
	public static void setImageComression(int compression)
	{
		// Example: 0 or 10 is ignored, and the previous level, 1 by default, stays in force.
		if (compression > 0 && compression < 10)
		{
			m_compression = compression;
		}
	}

	public static float getJpegQuality()
	{
		return m_jpegQuality;
	}

	// only values in (0, 1] are accepted
	public static void setJepgQuality(float quality)
	{
		// Example: 0.0 or 1.5 is ignored and 0.5 stays, while 1.0 itself is accepted.
		if (quality > 0.0F && quality <= 1.0F)
		{
			m_jpegQuality = quality;
		}
	}

	public static Vector getMwfSearchPath()
	{
		return m_mwfSearchPath;
	}

	public static void setMwfSearchPath(Vector searchPath)
	{
		// Stores the caller's Vector itself, so later changes to that Vector are seen by LxMap.
		m_mwfSearchPath = searchPath;
	}

	public static boolean getBrandEnabled()
	{
		return m_bBrandEnabled;
	}

	public static void setBrandEnabled(String v)
	{
		// v must not be null; any text other than LxServletInit.BRAND_ENABLED_ON, ignoring case,
		// turns branding off.
		m_bBrandEnabled = v.equalsIgnoreCase(LxServletInit.BRAND_ENABLED_ON);
	}

	public static String getBrandLogoFilename()
	{
		return m_strBrandLogoFilename;
	}

	public static void setBrandLogoFilename(String filename)
	{
		m_strBrandLogoFilename = filename;
	}

	public static String getBrandTextMessage()
	{
		return m_strBrandTextMessage;
	}

	public static void setBrandTextMessage(String message)
	{
		m_strBrandTextMessage = message;
	}

	public static int getBrandTextForeground()
	{
		return m_nBrandTextForeground;
	}

	public static void setBrandTextForeground(int color)
	{
		m_nBrandTextForeground = color;
	}

	public static int getBrandTextBackground()
	{
		return m_nBrandTextBackground;
	}

	public static void setBrandTextBackground(int color)
	{
		m_nBrandTextBackground = color;
	}

	public static String getBrandTextFont()
	{
		return m_strBrandTextFont;
	}

	public static void setBrandTextFont(String font)
	{
		m_strBrandTextFont = font;
	}

	public static boolean getBrandShowSolidBackground()
	{
		return m_bBrandShowSolidBackground;
	}

	public static void setBrandShowSolidBackground(String v)
	{
		// Same rule as setBrandEnabled, checked against BRAND_SHOW_SOLID_BACKGROUND_ON.
		m_bBrandShowSolidBackground = v.equalsIgnoreCase(LxServletInit.BRAND_SHOW_SOLID_BACKGROUND_ON);
	}

	public static String getFeatureInfoDTD()
	{
		return m_strFeatureInfoDTD;
	}

	public static void setFeatureInfoDTD(String dtd)
	{
		m_strFeatureInfoDTD = dtd;
	}

	public static boolean getStreamToClient()
	{
		return m_streamToClient;
	}

	public static void setStreamToClient(boolean v)
	{
		m_streamToClient = v;
	}
}
