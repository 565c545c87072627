package com.evrinex.mapGuide.ops.cgm;

import com.evrinex.util.ByteVector;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;
import java.util.Vector;

// An image producer that produces images from the binary format used by the CGM renderer.

public class CgmBitmapProducer
    implements ImageProducer

{
    private int m_nWidth;
    private int m_nHeight;
    private int m_nBitsPerPixel;
    private int[] m_palette = null;
    private boolean m_bTransparent;
    private int m_nTransparentColor;
    private int[] m_pixels;
    private ByteVector m_bvBitmapData;
    private ColorModel m_colorModel;
    private Vector m_consumers = new Vector();

    public CgmBitmapProducer(ByteVector bitmapData,
	    boolean transparent)
    {
	// The header reads below depend on this buffer, so it must be assigned first.
	m_bvBitmapData = bitmapData;
	m_bTransparent = transparent;
	m_nWidth = readWidth();
	m_nHeight = readHeight();
	// Bits per pixel must be read before readPalette, which sizes the palette from it.
	m_nBitsPerPixel = readBitsPerPixel();
	readPalette();

	if (m_bTransparent)
	{
	    // Needs the palette already loaded, since palette formats store an index into it.
	    m_nTransparentColor = readTransparentColor();
	    m_colorModel = new TransparentColorModel(m_nTransparentColor);
	}
	else
	{
	    m_colorModel = ColorModel.getRGBdefault();
	}

	// Rows are stored bottom-up. File row 0 lands in the last image row, j = height - 1, so pixels
	// come out top-down.
	m_pixels = new int[m_nWidth * m_nHeight];

	// This is way too complicated due to the need to handle various bit-per-pixel counts
	// and to read 4 bytes in at a time.

	int nBytesPerLine = bytesPerScanLine();

	if (1 == m_nBitsPerPixel)
	{
		int i, j, k;
		int data;

		for (j = m_nHeight - 1; j >= 0; j--)
		{
			// Each row starts at a multiple of the padded row size, for example 4 bytes when width
			// is 10 at 1 bpp.
			int nOffset = pixelDataOffset() + (m_nHeight - 1 - j) * nBytesPerLine;

			for (i = 0; i < m_nWidth; )
			{
				data = readInt(nOffset);
				nOffset += SIZEOF_INT;

				for (k = 0; k < SIZEOF_INT && i < m_nWidth; k++)
				{
					int b;
					int bitshift;

					// Takes byte k counting from the low byte of the big-endian int, so the last
					// byte in the file is used first.
					b = (data & 0x000000ff << (k * 8)) >> (k * 8) & 0x000000ff;

					for (bitshift = 7; bitshift >= 0 && i < m_nWidth; i++, bitshift--)
					{
						 // Most significant bit first: bit 7 is the leftmost pixel in the byte.
						 int pval = (b & 1 << bitshift) >> bitshift;
						 int color = m_palette[pval];
						 m_pixels[j * m_nWidth + i] = color;
					}
				}
			}
		}
	}
	else if (4 == m_nBitsPerPixel)
	{
		int i, j, k;
		int data;

		for (j = m_nHeight - 1; j >= 0; j--)
		{
			int nOffset = pixelDataOffset() + (m_nHeight - 1 - j) * nBytesPerLine;

			for (i = 0; i < m_nWidth; )
			{
				data = readInt(nOffset);
				nOffset += SIZEOF_INT;

				// i advances twice per byte, once in the body and once in the loop update, because
				// each byte holds two pixels.
				for (k = 0; k < SIZEOF_INT && i < m_nWidth; k++, i++)
				{
					int pval;
					int color;

					int b;

					b = (data & 0x000000ff << (k * 8)) >> (k * 8) & 0x000000ff;
					// The high nibble is the left pixel; 15 * 16 is the mask 0xF0.
					pval = (b & 15 * 16) >> 4;
					color = m_palette[pval];
					m_pixels[j * m_nWidth + i] = color;
					i++;

					// An odd width leaves the low nibble of the last byte unused
					if (i < m_nWidth)
					{
						pval = (b & 15);
						color = m_palette[pval];
						m_pixels[j * m_nWidth + i] = color;
					}
				}
			}
		}

	}
	else if (8 == m_nBitsPerPixel)
	{
		int i, j, k;
		int data;

		for (j = m_nHeight - 1; j >= 0; j--)
		{
			int nOffset = pixelDataOffset() + (m_nHeight - 1 - j) * nBytesPerLine;

			for (i = 0; i < m_nWidth; )
			{
				data = readInt(nOffset);
				nOffset += SIZEOF_INT;

				for (k = 0; k < SIZEOF_INT && i < m_nWidth; k++, i++)
				{
					int b;
					int color;

					b = (data & 0x000000ff << (k * 8)) >> (k * 8) & 0x000000ff;
					// The byte is a direct palette index, 0 to 255, matching the 256-entry
					// palette.
					color = m_palette[b];
					m_pixels[j * m_nWidth + i] = color;
				}
			}
		}
	}
	else	// Cases of 16, 24, 32 bits-per-pixel
	{
		int i, j, offset, index, data, color, v, s;
		final int RGB = 0, G = 1, B = 2;

		// Each pixel uses three bytes, so a pixel may span two ints; index and s carry over across
		// int boundaries. For example, the fourth byte of one int plus the first two of the next
		// make one pixel.
		for (j = m_nHeight - 1; j >= 0; j--)
		{
			i = 0;
			offset = pixelDataOffset() + (m_nHeight - 1 - j) * nBytesPerLine;
			index = -1;
			data = 0;
			color = 0;
			v = 0;
			s = RGB;

			while (i < m_nWidth)
			{
				// Bits-per-pixel is 16, 24 or 32 (already taken care of 8 and below)
				// Each pixel takes three consecutive bytes, taken from the low byte
				// of each int upward: blue, then green, then red.

				if (-1 == index)
				{
					data = readInt(offset);
					offset += SIZEOF_INT;
					index = 0;
				}

				v = (data & 0x000000ff << (index * 8)) >> (index * 8) & 0x000000ff;

				if (3 == index)
				{
					// -1 forces a fresh int to be read on the next byte.
					index = -1;
				}
				else
				{
					index++;
				}

				switch (s)
				{
				case RGB:
					color = v;
					s = G;
					break;

				case G:
					color |= v << 8;
					s = B;
					break;

				case B:
					// TODO: This is a mess with 16 and 32 bits-per-pixel
					color |= v << 16;
					s = RGB;
					color |= 0xff000000;		// Set alpha component to 255 (all opaque)
					m_pixels[j * m_nWidth + i] = color;
					i++;
					break;
				}
			}
		}
	}

	// Now, free the transfer structure
	m_bvBitmapData = null;
    }

    public synchronized void addConsumer(ImageConsumer ic)
    {
		if (!m_consumers.contains(ic))
			m_consumers.addElement(ic);
		// Even a consumer that is already registered is sent the whole image again.
		produce(ic);
    }

    public synchronized boolean isConsumer(ImageConsumer ic)
	{
	    return m_consumers.contains(ic);
	}

	public synchronized void removeConsumer(ImageConsumer ic)
	{
	    m_consumers.removeElement(ic);
	}

	public void startProduction(ImageConsumer ic)
	{
	    addConsumer(ic);
	}

	public void requestTopDownLeftRightResend(ImageConsumer ic)
	{
	    // The data will always be delivered in TDLR order, so there is nothing
		// to do if this fails. We could detect the failure, and if it happens
		// deliver pixels one at a time, but that is low value.
	    startProduction(ic);
	}

	private void produce(ImageConsumer ic)
	{
		if (ic != null)
		{
			ic.setDimensions(m_nWidth, m_nHeight);
			ic.setProperties(new Hashtable());
			ic.setColorModel(m_colorModel);
			ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT |
						ImageConsumer.COMPLETESCANLINES |
						ImageConsumer.SINGLEPASS |
						ImageConsumer.SINGLEFRAME);
			// Rows are handed over in one call, with scansize equal to width and no row padding.
			ic.setPixels(0, 0, m_nWidth, m_nHeight, m_colorModel, m_pixels, 0, m_nWidth);
			ic.imageComplete(ImageConsumer.STATICIMAGEDONE);
		}
	}

	private int readUnsignedByte(int offset)
	{
	    // Bytes can be signed or unsigned

	    int value;

	    // The mask turns a signed byte into 0 to 255.
	    value = m_bvBitmapData.getAt(offset) & 0x000000ff;
	    return value;
	}

	private int readUnsignedShort(int offset)
	{
	    int value;

	    value = (readUnsignedByte(offset) << 8) + readUnsignedByte(offset + 1);
	    return value;
	}

	private int readInt(int offset)
	{
	    // Read the bytes in most to least significant order (big endian format)

	    int v1, v2, v3, v4;
	    int v;

	    v4 = readUnsignedByte(offset);
	    v3 = readUnsignedByte(offset + 1);
	    v2 = readUnsignedByte(offset + 2);
	    v1 = readUnsignedByte(offset + 3);

	    // The high byte is shifted into bit 31, so the result can be negative.
	    v = (v4 << 24) | (v3 << 16) | (v2 << 8) | v1;		// Combine bytes
	    return v;
	}

	private int readWidth()
	{
	    return readUnsignedShort(WIDTH_OFFSET);
	}

	private int readHeight()
	{
	    return readUnsignedShort(HEIGHT_OFFSET);
	}

	private int readBitsPerPixel()
	{
	    return readUnsignedShort(BITSPERPIXEL_OFFSET);
	}

	private int readPaletteEntry(int index)
	{
	    // Return value is fully opaque RGB (alpha is set to 255)

	    int red, green, blue;
	    int v;
	    int	offsetsu;

	    // Three bytes per entry, for example index 2 sits at 6 + 2*3 = 12.
	    offsetsu = PALETTE_OFFSET + (index * SIZEOF_RGB);

	    red = readUnsignedByte(offsetsu);
	    green = readUnsignedByte(offsetsu + 1);
	    blue = readUnsignedByte(offsetsu + 2);
	    v = (255 << 24) | (red << 16) | (green << 8) | blue;
	    return v;
	}

	private void readPalette()
	{
	    int nPaletteSize;

	    if (1 == m_nBitsPerPixel || 4 == m_nBitsPerPixel || 8 == m_nBitsPerPixel)
	    {
		// 1, 4 or 8 bpp gives 2, 16 or 256 entries. Other depths get no palette, and m_palette
		// stays null.
		nPaletteSize = 1 << m_nBitsPerPixel;
		m_palette = new int[nPaletteSize];

		for (int i = 0; i < nPaletteSize; i++)
		{
		    m_palette[i] = readPaletteEntry(i);
		}
	    }
	}

	private int readColorRef(int offset)
	{
	    // The first byte is skipped; blue, green and red follow

	    int red, green, blue, reserved;
	    int v;

	    reserved = readUnsignedByte(offset);
	    blue = readUnsignedByte(offset + 1);
	    green = readUnsignedByte(offset + 2);
	    red = readUnsignedByte(offset + 3);
	    v = (255 << 24) | (red << 16) | (green << 8) | blue;
	    return v;
	}

	private int transparentOffset()
	{
	    int offset;
	    int nEntries;

	    offset = PALETTE_OFFSET;
	    if (1 == m_nBitsPerPixel || 4 == m_nBitsPerPixel || 8 == m_nBitsPerPixel)
		nEntries = m_palette.length;
	    else
		nEntries = 0;
	    // For 8 bpp: 6 + 256*3 = 774.
	    offset += nEntries * SIZEOF_RGB;
	    return offset;
	}

	private int readTransparentColor()
	{
	    // For transparent images, the transparent color is returned

	    int color;

	    // For 8 bits-per-pixel and below the stored value is an index into the
	    // palette; otherwise it is read as a ColorRef.

	    int nOffset;

	    nOffset = transparentOffset();

	    if (1 == m_nBitsPerPixel || 4 == m_nBitsPerPixel || 8 == m_nBitsPerPixel)
			color = m_palette[readInt(nOffset)];
	    else
		color = readColorRef(transparentOffset());
	    return color;
	}

	private int pixelDataOffset()
	{
	    int offset;

	    offset = transparentOffset();
	    if (m_bTransparent)
		offset += 4;			// Skip the transparent color info
	    return offset;
	}

	private int bytesPerScanLine()
	{
	    // Number of bits required to represent the scan line
	    int nSize = (m_nWidth * m_nBitsPerPixel) + 31;

	    // Number of bytes required as an integer multiple of ints
	    nSize = (nSize / 32) * 4;
	    // Rounds up to a whole int per row, for example width 10 at 4 bpp gives (40 + 31) / 32 * 4
	    // = 4 bytes.
	    return nSize;
	}

	private final static int WIDTH_OFFSET			= 0;	// Offset of width and height fields in bytes
	private final static int HEIGHT_OFFSET			= 2;
	private final static int BITSPERPIXEL_OFFSET	= 4;	// Offset of bits-per-pixel
	private final static int PALETTE_OFFSET			= 6;	// Palette starts at 6
	private final static int SIZEOF_RGB				= 3;	// Size of an RGB entry in bytes
	private final static int SIZEOF_INT				= 4;	// Size in bytes
	private final static int INTBITS				= 32;   // Bits in an int
}
