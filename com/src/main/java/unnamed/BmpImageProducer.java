/*
 * Decodes a compact bitmap held in a ByteVector2 into an array of ARGB ints, then serves that
 * array as an AWT ImageProducer. All decoding happens in the constructor: it reads big-endian
 * width, height and bit count, an optional 3-byte-per-entry palette, an optional transparency
 * word, and then bottom-up, 32-bit-padded scanlines. After that the source is dropped, so the
 * private read helpers only work during construction. Every consumer that is added or asks for
 * production gets the whole image at once through deliverImage.
 */
package unnamed;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;
import java.util.Vector;

public class BmpImageProducer implements ImageProducer {

    // description
    public int        width;
    public int        height;
    public int        bitCount;
    public int[]      palette     = null;
    public boolean    hasAlpha;
    /**
     * For palette images this is the palette colour the stored index selects, not the index
     * itself, so every pixel with that ARGB value becomes transparent.
     */
    public int        transparentPixel;

    /**
     * Row-major, top row first, each value opaque ARGB (alpha 0xff).
     */
    public int[]      pixels;
    public ByteVector2 source;
    public ColorModel colorModel;

    // ImageProducer
    public Vector     consumers   = new Vector();
    
    public BmpImageProducer(ByteVector2 vector, boolean alpha) {
        source = vector;
        this.hasAlpha = alpha;
        // The header is three big-endian unsigned shorts at offsets 0, 2 and 4, followed by the
        // palette at offset 6.
        width = readWidth();
        height = readHeight();
        bitCount = readBitCount();
        // Must run before readTransparentPixel and dataOffset, which use palette.length to find
        // where the palette ends.
        readPalette();
        if (hasAlpha) {
            transparentPixel = readTransparentPixel();
            colorModel = new TransparentColorModel(transparentPixel);
        } else {
            colorModel = ColorModel.getRGBdefault();
        }
        // Both sides are unsigned shorts up to 65535, so their product can reach about 4.29e9; the
        // long multiply catches sizes that would overflow the array length.
        if ((long) width * height > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("image too large: "
                                               + width + "x" + height);
        }
        pixels = new int[width * height]; 
        int scanlineStride = scanlineStride();
        if (1 == bitCount) { // monochrome
            // Stored rows run bottom-up: the first row in the data fills pixel row height-1, and
            // the last stored row fills row 0.
            for (int row = height - 1; row >= 0; row--) {
                int dataOffset = dataOffset()
                               + (height - 1 - row) * scanlineStride;
                for (int column = 0; column < width; 
                     dataOffset += 4) {
                    // readInt puts the byte at dataOffset in the top bits, and index 0 takes the
                    // low byte, so the four bytes of each word are used last byte first.
                    int bits32 = readInt(dataOffset);
                    for (int index = 0; index < 4 && column < width; index++) {
                        int bits8 = (bits32 & (0xff << (index * 8)))
                                            >> (index * 8);
                        bits8 = bits8 & 0xff;
                        // The high bit of each byte is the leftmost pixel; the column test stops a
                        // short final byte from writing past the row.
                        for (int bit = 7; bit >= 0 && column < width; bit--) {
                            int colorIndex = (bits8 & (1 << bit)) >> bit;
                            int color = palette[colorIndex];
                            pixels[row * width + column] = color;
                            column++;
                        }
                    }
                }
            }
        } else if (4 == bitCount) { // 16 colors    
            for (int row = height - 1; row >= 0; row--) {
                int dataOffset = dataOffset()
                               + (height - 1 - row) * scanlineStride;
                for (int column = 0; column < width; 
                     dataOffset += 4) {
                    int bits32 = readInt(dataOffset);
                    for (int index = 0; index < 4 && column < width; index++,
                         column++) {
                        int bits8 = (bits32 & (0xff << (index * 8)))
                                            >> (index * 8);
                        bits8 = bits8 & 0xff;
                        int color1 = palette[(bits8 & 0xf0) >> 4];
                        pixels[row * width + column] = color1;
                        // Each byte yields two pixels, high nibble first, so column moves once
                        // here and once more in the loop update; with an odd width the final low
                        // nibble is skipped.
                        column++;
                        if (column < width) {
                            int color2 = palette[bits8 & 0x0f];
                            pixels[row * width + column] = color2;
                        }
                    }
                }
            }
        } else if (8 == bitCount) { // 256 colors
            for (int row = height - 1; row >= 0; row--) {
                int dataOffset = dataOffset()
                               + (height - 1 - row) * scanlineStride;
                for (int column = 0; column < width; 
                     dataOffset += 4) {
                    int bits32 = readInt(dataOffset);
                    for (int index = 0; index < 4 && column < width; index++,
                         column++) {
                        int colorIndex = (bits32 & (0xff << (index * 8))) 
                                                  >> (index * 8);
                        colorIndex = colorIndex & 0xff;
                        int color = palette[colorIndex];
                        pixels[row * width + column] = color;
                    }
                }
            }
        } else { // true color
            // Every bit count other than 1, 4 or 8 takes this path, which reads three bytes per
            // pixel in blue, green, red order, packed across word boundaries.
            for (int row = height - 1; row >= 0; row--) {
                int dataOffset = dataOffset()
                               + (height - 1 - row) * scanlineStride;
                int blue = 0, green = 0, red = 0;
                // index -1 means the next word must be read first; resetting it per row starts
                // each row on a fresh word, as the padded stride requires.
                int index = -1, content = 0;
                int channel = 0;     // next byte: 0 = blue, 1 = green, 2 = red
                for (int column = 0; column < width;) {
                    if (-1 == index) {                                        
                        content = readInt(dataOffset);
                        dataOffset += 4;
                        index = 0;
                    }
                    int color = (content & (0xff << (index * 8))) 
                                         >> (index * 8);
                    color = color & 0xff;
                    if (3 == index)
                        index = -1;
                    else
                        index++;
                    switch (channel) {
                        case 0 :
                            blue = color;
                            channel = 1;
                            break;
                        case 1 :
                            green = color;
                            channel = 2;
                            break;
                        case 2 :
                            red = color;
                            channel = 0;
                            pixels[row * width + column] = 
                                     (0xff << 24) | (red << 16) | 
                                     (green << 8) | blue;
                            column++;
                            break;
                    }
                }
            }
        }
        // Drops the encoded bytes once decoding is done; later calls only need pixels and
        // colorModel.
        source = null;
    }
    
    /**
     * Registers an ImageConsumer object with this ImageProducer.
     * @param consumer Image consumer
     */
    public synchronized void addConsumer(ImageConsumer consumer) {
        // A consumer is stored once, but the image is delivered again on every call.
        if (false == consumers.contains(consumer))
            consumers.addElement(consumer);
        deliverImage(consumer);
    }

    /**
     * Determines if an ImageConsumer object is currently registered with
     * this ImageProducer object.
     * @param consumer Image consumer
     */
    public synchronized boolean isConsumer(ImageConsumer consumer) {
        return consumers.contains(consumer);
    }

    /**
     * Unregisters a previously registered ImageConsumer object.
     * @param consumer Image consumer
     */
    public synchronized void removeConsumer(ImageConsumer consumer) {
        consumers.removeElement(consumer);
    }
 
    /**
     * Registers an ImageConsumer with this ImageProducer and calls
     * the ImageConsumer back immediately to produce the image data.
     * @param consumer Image consumer
     */
    public void startProduction(ImageConsumer consumer) {
        addConsumer(consumer);
    }
 
    /**
     * Registers an ImageConsumer as being interested in receiving
     * the image data in TDLR order, and then calls the ImageConsumer.
     * @param consumer Image consumer
     */
    public void requestTopDownLeftRightResend(ImageConsumer consumer) {
        startProduction(consumer);
    }

    private void deliverImage(ImageConsumer consumer) {
        if (null != consumer) {
            consumer.setDimensions(width, height);
            consumer.setProperties(new Hashtable());
            consumer.setColorModel(colorModel);
            consumer.setHints(ImageConsumer.COMPLETESCANLINES
                            | ImageConsumer.SINGLEFRAME 
                            | ImageConsumer.TOPDOWNLEFTRIGHT
                            | ImageConsumer.SINGLEPASS);
            // Sends the whole image in one call with a scan size equal to width, matching the
            // hints of complete, top-down, single-pass scanlines.
            consumer.setPixels(0, 0, width, height, colorModel, pixels, 
                               0, width);
            consumer.imageComplete(ImageConsumer.STATICIMAGEDONE);
        } 
    }

    private int readUnsignedByte(int offset) {
        int value = ((int)source.get(offset)) & 0xff;
        return value;
    }

    private int readUnsignedShort(int offset) {
        // Big-endian: the byte at offset becomes the high 8 bits.
        int value = (readUnsignedByte(offset) << 8) 
                  + readUnsignedByte(offset + 1);
        return value;
    }

    private int readInt(int offset) {
        int value = (readUnsignedByte(offset) << 24) 
                  | (readUnsignedByte(offset + 1) << 16) 
                  | (readUnsignedByte(offset + 2) << 8) 
                  | (readUnsignedByte(offset + 3));
        return value;
    }

    private int readWidth() {
        return readUnsignedShort(0);
    }
    
    private int readHeight() {
        return readUnsignedShort(2);
    }

    private int readBitCount() {
        return readUnsignedShort(4);
    }
   
    private int paletteColor(int index) {
        // Entries are 3 bytes starting after the 6-byte header, read as red, green, blue; entry 2
        // starts at offset 12.
        int offset = 6 + index * 3;
        int paletteColor = (0xff << 24)
                         | (readUnsignedByte(offset) << 16) 
                         | (readUnsignedByte(offset + 1) << 8) 
                         | (readUnsignedByte(offset +2));
        return paletteColor;
    }
   
    private void readPalette() {
        if (1 == bitCount || 4 == bitCount || 8 == bitCount) {
            int size = 1 << bitCount;
            palette = new int[size];
            for (int i = 0; i < size; i++)
                palette[i] = paletteColor(i);
        }        
    }

    private int readTransparentColor(int paletteOffset) {
        // The first byte of the 4-byte transparency word is skipped; the remaining three are read
        // as blue, green, red.
        int unused = readUnsignedByte(paletteOffset);
        int blue = readUnsignedByte(paletteOffset + 1);
        int green = readUnsignedByte(paletteOffset + 2);
        int red = readUnsignedByte(paletteOffset + 3);
        return (0xff << 24) | (red << 16) | (green << 8) | blue;
    }

    private int readPaletteSize() {
        int paletteSize;
        if (1 == bitCount || 4 == bitCount || 8 == bitCount) {
            paletteSize = palette.length;
        } else {
            paletteSize = 0;
        }
        // Returns the offset just past the palette, not an entry count: 774 for an 8-bit image (6
        // + 256 * 3), or 6 when there is no palette.
        return 6 + paletteSize * 3;
    }

    private int readTransparentPixel() {
        // For palette images the 4-byte word after the palette is an index; a value above
        // 0x7fffffff reads as negative and is rejected below.
        int color = readInt(readPaletteSize());
        if (1 == bitCount || 4 == bitCount || 8 == bitCount) {
            if (color < 0 || color >= palette.length) {
                throw new IllegalArgumentException(
                    "transparent pixel index out of range: " + color);
            }
            return palette[color];
        } else {
            // True-colour images store the colour itself in that word instead of an index.
            return readTransparentColor(readPaletteSize());
        }
    }
        
    private int dataOffset() {
        int offset = readPaletteSize();
        if (hasAlpha)
            offset += 4;
        return offset;
    }
    
    private int scanlineStride() {
        // Rounds each row up to a multiple of 32 bits: width 10 at 1 bit gives (10 + 31) / 32 = 1
        // word, or 4 bytes, and width 5 at 24 bits gives (120 + 31) / 32 = 4 words, or 16 bytes.
        return ((width * bitCount + 31) / 32) * 4;
    }
}
