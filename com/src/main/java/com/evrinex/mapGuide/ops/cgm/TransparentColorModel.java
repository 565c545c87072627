/*
 * Interprets 32-bit ARGB pixel ints so that exactly one pixel value, the chosen transparent color,
 * is fully transparent. Every other pixel reports alpha 255, and red, green and blue come from
 * bits 16–23, 8–15 and 0–7.
 */
package com.evrinex.mapGuide.ops.cgm;

import java.awt.image.ColorModel;

// ColorModel for use with the CgmBitmapProducer.
// Colors are assumed to be handled as ColorRefs, not as palette values

class TransparentColorModel extends ColorModel
{
    TransparentColorModel(int transparentColor)
    {
	super(BITS_PER_PIXEL);
	m_nTransparentColor = transparentColor;
	// Clearing the top byte gives the transparent pixel alpha 0 in getRGB. For example, 0xFF00FF00
	// becomes 0x0000FF00.
	m_nAdjustedColor = transparentColor & 0x00ffffff;
    }

    public final int getAlpha(int pixel)
    {
	// The comparison uses the whole int, alpha byte included, so only an exact match becomes
	// transparent.
	return (m_nTransparentColor == pixel) ? 0 : 255;
    }

    public final int getBlue(int pixel)
    {
	return (pixel & BLUE_MASK) >> BLUE_SHIFT;
    }

    public final int getGreen(int pixel)
    {
	return (pixel & GREEN_MASK) >> GREEN_SHIFT;
    }

    public final int getRed(int pixel)
    {
	return (pixel & RED_MASK) >> RED_SHIFT;
    }

    public final int getRGB(int pixel)
    {
	return (m_nTransparentColor == pixel) ? m_nAdjustedColor : pixel;
    }

    private int m_nTransparentColor;
    private int m_nAdjustedColor;		// Without upper byte, handles transparency

    private final static int RED_MASK = 0x00ff0000;
    private final static int GREEN_MASK = 0x0000ff00;
    private final static int BLUE_MASK = 0x000000ff;
    private final static int RED_SHIFT = 16;
    private final static int GREEN_SHIFT = 8;
    private final static int BLUE_SHIFT = 0;
    private final static int BITS_PER_PIXEL = 32;
}
