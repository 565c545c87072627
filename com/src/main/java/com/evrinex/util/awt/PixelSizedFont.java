/*
 * Finds and caches an AWT font whose rendered height (ascent plus descent) matches a requested
 * pixel count. find turns pixels into a starting point size using the screen resolution, then
 * adjusts the size against measured metrics. Results go into a shared static table keyed by
 * private instances of this class, whose equals and hashCode compare name, style and pixels.
 */
package com.evrinex.util.awt;

import com.evrinex.util.PlatformInspector;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.Hashtable;

/**
 * Used for loading a suitably scaled font.
*/
public class PixelSizedFont
{
	public static Font find(String name, int style, int pixels)
	{
		PixelSizedFont key = new PixelSizedFont(name, style, pixels);
		Object value = m_table.get(key);
		if(value != null)
			return (Font) value;

		// Smallest point size to try
		int minPoints = 0;
		if(PlatformInspector.isJava2OrHigher())
		{
			minPoints = 1;
		}

		// At 96 dpi, 24 pixels gives 24 / 96 * 72 = 18 points, clamped to between minPoints and
		// 720.
		int points =
				Math.max(minPoints,
						Math.min(MAXFONTSIZE, pixelsToPoints(pixels)));
		Font font = new Font(name, style, points);

		int actualPixels = pixelSize(font);

		Font oldFont = font;
		// Grows the size while the font is no taller than requested, keeping the last such font in
		// oldFont, and stops early on an exact match.
		while((pixels >= actualPixels) && (points < MAXFONTSIZE))
		{
			oldFont = font;
			if(pixels == actualPixels)
				break;
			points++;
			font = new Font(name, style, points);

			actualPixels = pixelSize(font);
		}

		// Shrinks a too-tall font one point at a time, stopping at minPoints even if it is still
		// too tall.
		while((points > minPoints) && (pixels < actualPixels))
		{
			points--;
			oldFont = new Font(name, style, points);

			actualPixels = pixelSize(oldFont);
		}

		m_table.put(key, oldFont);

		return oldFont;
	}

	private PixelSizedFont(String name, int style, int pixels)
	{
		m_name = name;
		m_style = style;
		m_pixelSize = pixels;
	}

	private static int pixelsToPoints(float pixels)
	{
		float dpi = Toolkit.getDefaultToolkit().getScreenResolution();
		return (int) ((pixels / dpi) * POINTS_PER_INCH);
	}

	private static int pixelSize(Font font)
	{
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		return fm.getAscent() + fm.getDescent();
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof PixelSizedFont))
			return false;
		PixelSizedFont font = (PixelSizedFont) obj;
		return (m_name.equals(font.m_name) && m_style == font.m_style && m_pixelSize == font.m_pixelSize);
	}

	public int hashCode()
	{
		return (m_pixelSize << 2 | m_style) ^ m_name.hashCode();
	}

	private String m_name;
	private int m_style;
	private int m_pixelSize;
	private static final int POINTS_PER_INCH = 72;
	private static final int MAXFONTSIZE = 720;
	private static Hashtable m_table = new Hashtable();
}
