package com.evrinex.util;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes a BufferedImage as PNG; supports 8-bit palette, 24-bit RGB, and 1/2/4/8-bit grayscale.
 */
public class PNGEncoder {
    private static final String PNG_MIME_TYPE = "image/png";
    private static final byte[] PNG_SIGNATURE = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};
    private static final int CHUNK_SIZE_WITHOUT_DATA = 12;
    private static final int COMPRESSION_LEVEL = 5;
    private static final int NO_TRANSPARENT_PIXELS = -1;
    private static final byte[] IHDR = new byte[]{73, 72, 68, 82};
    private static final int IHDR_DATA_SIZE = 13;
    private static final int IHDR_CHUNK_SIZE = 25;
    private static final byte COMPRESSION_METHOD = 0;
    private static final byte FILTER_METHOD = 0;
    private static final byte INTERLACE_METHOD = 0;
    private static final byte[] PLTE = new byte[]{80, 76, 84, 69};
    private static final int PLTE_DATA_SIZE_PER_ENTRY = 3;
    private static final int PLTE_CHUNK_SIZE_WITHOUT_DATA = 12;
    private static final byte[] IDAT = new byte[]{73, 68, 65, 84};
    private static final byte FILTER_TYPE = 0;
    private static final int IDAT_CHUNK_SIZE_WITHOUT_DATA = 12;
    private static final byte[] IEND = new byte[]{73, 69, 78, 68};
    private static final int IEND_CHUNK_SIZE = 12;
    public static final byte[] png_tRNS = new byte[]{116, 82, 78, 83};
    private static final byte GRAYSCALE_COLOR_TYPE = 0;
    private static final byte RGB_COLOR_TYPE = 2;
    private static final byte PALETTE_COLOR_TYPE = 3;
    private BufferedImage m_image = null;
    private boolean m_grayscale = false;

    public PNGEncoder() {
    }

    public PNGEncoder(boolean grayscale) {
        this.m_grayscale = grayscale;
    }

    /**
     * Returns null for a null image; writes to out only when out is given.
     */
    public byte[] encode(BufferedImage image, OutputStream out, boolean writeTransparency) throws Exception {
        if (image != null) {
            this.m_image = image;
            byte[] pngData = encode(this.m_image, this.m_grayscale, writeTransparency);
            if (pngData == null) {
                throw new Exception("PNG");
            } else {
                if (out != null) {
                    out.write(pngData);
                }

                return pngData;
            }
        } else {
            return null;
        }
    }

    private static final byte[] encode(BufferedImage image, boolean grayscale, boolean writeTransparency) throws Exception {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        ColorModel cm = image.getColorModel();
        ImageTypeInfo imageTypeInfo = getImageTypeInfo(cm.getPixelSize(), grayscale, cm instanceof IndexColorModel);
        byte[] paletteData = null;
        ImageData scanlineData = getUncompressedImageData(imageTypeInfo, imageWidth, imageHeight, image);
        // Compression level 5 trades speed against size.
        ImageData imageData = compressData(scanlineData, COMPRESSION_LEVEL);
        // Grayscale images get no palette, so no PLTE or palette-based size is added.
        if (!grayscale) {
            paletteData = getPaletteData(cm);
        }

        // Signature 8 + IHDR 25 + PLTE overhead 12 + IDAT overhead 12 + IEND 12, plus palette and
        // compressed data; the buffer must fit exactly since writes are unchecked.
        int acutalDataSize = PNG_SIGNATURE.length + IHDR_CHUNK_SIZE + PLTE_CHUNK_SIZE_WITHOUT_DATA + (paletteData == null ? 0 : paletteData.length) + IDAT_CHUNK_SIZE_WITHOUT_DATA + imageData.m_size + IEND_CHUNK_SIZE;
        if (writeTransparency && paletteData != null) {
            // one alpha byte per palette entry plus the chunk's length, type and CRC fields
            acutalDataSize += paletteData.length / PLTE_DATA_SIZE_PER_ENTRY + CHUNK_SIZE_WITHOUT_DATA;
        }

        ImageData pngData = new ImageData(acutalDataSize);
        writePNGSignature(pngData);
        writeIHDRChunk(imageWidth, imageHeight, imageTypeInfo, pngData);
        writePLTEChunk(paletteData, pngData);
        // The tRNS chunk must sit after PLTE and before IDAT.
        if (writeTransparency) {
            writeTRNSChunk(cm, pngData);
        }

        writeIDATChunk(imageWidth, imageHeight, imageData, pngData);
        writeIENDChunk(pngData);
        return pngData.m_bytes;
    }

    private static void writePNGSignature(ImageData pngData) {
        writeBytes(PNG_SIGNATURE, pngData);
    }

    private static void writeIHDRChunk(int imageWidth, int imageHeight, ImageTypeInfo imageTypeInfo, ImageData pngData) {
        write32BitInt(IHDR_DATA_SIZE, pngData);
        writeBytes(IHDR, pngData);
        write32BitInt(imageWidth, pngData);
        write32BitInt(imageHeight, pngData);
        writeByte(imageTypeInfo.m_sampleBitDepth, pngData);
        writeByte(imageTypeInfo.m_colorType, pngData);
        writeByte(COMPRESSION_METHOD, pngData);
        writeByte(FILTER_METHOD, pngData);
        writeByte(INTERLACE_METHOD, pngData);
        CRC32 crc = new CRC32();
        // CRC covers the 4 type bytes and 13 data bytes, i.e. 17 bytes back from before the CRC.
        crc.update(pngData.m_bytes, pngData.m_size - 13 - 4, 17);
        write32BitInt((int)crc.getValue(), pngData);
    }

    private static void writePLTEChunk(byte[] paletteData, ImageData pngData) {
        if (paletteData != null && paletteData.length > 0) {
            write32BitInt(paletteData.length, pngData);
            writeBytes(PLTE, pngData);
            writeBytes(paletteData, pngData);
            CRC32 crc = new CRC32();
            // CRC spans the chunk type plus data but never the length field.
            crc.update(pngData.m_bytes, pngData.m_size - paletteData.length - 4, paletteData.length + 4);
            write32BitInt((int)crc.getValue(), pngData);
        }
    }

    private static void writeIDATChunk(int imageWidth, int imageHeight, ImageData imageData, ImageData pngData) {
        write32BitInt(imageData.m_size, pngData);
        writeBytes(IDAT, pngData);
        writeBytes(imageData.m_bytes, 0, imageData.m_size, pngData);
        CRC32 crc = new CRC32();
        crc.update(pngData.m_bytes, pngData.m_size - imageData.m_size - 4, imageData.m_size + 4);
        write32BitInt((int)crc.getValue(), pngData);
    }

    private static void writeIENDChunk(ImageData pngData) {
        write32BitInt(0, pngData);
        writeBytes(IEND, pngData);
        CRC32 crc = new CRC32();
        crc.update(pngData.m_bytes, pngData.m_size - 4, 4);
        write32BitInt((int)crc.getValue(), pngData);
    }

    /**
     * Three bytes per entry in red, green, blue order; null for other colour models.
     */
    private static byte[] getPaletteData(ColorModel cm) {
        byte[] paletteData = null;
        if (cm != null && cm instanceof IndexColorModel) {
            IndexColorModel indexCM = (IndexColorModel)cm;
            paletteData = new byte[indexCM.getMapSize() * PLTE_DATA_SIZE_PER_ENTRY];
            int paletteIndex = 0;

            for(int i = 0; i < indexCM.getMapSize(); ++i) {
                paletteData[paletteIndex++] = (byte)indexCM.getRed(i);
                paletteData[paletteIndex++] = (byte)indexCM.getGreen(i);
                paletteData[paletteIndex++] = (byte)indexCM.getBlue(i);
            }
        }

        return paletteData;
    }

    private static ImageData getUncompressedImageData(ImageTypeInfo imageTypeInfo, int w, int h, BufferedImage image) {
        ImageData id = null;
        switch(imageTypeInfo.m_colorType) {
            case GRAYSCALE_COLOR_TYPE:
                id = getUncompressedImageDataGrayscale(w, h, imageTypeInfo, image);
                break;
            case RGB_COLOR_TYPE:
                id = getUncompressedImageData24BitColor(w, h, image);
                break;
            case PALETTE_COLOR_TYPE:
                id = getUncompressedImageData8BitColor(w, h, image);
        }

        return id;
    }

    private static ImageData getUncompressedImageData8BitColor(int w, int h, BufferedImage image) {
        // Each row is one filter-type byte then one index byte per pixel.
        ImageData imageData = new ImageData(w * h + 1 * h);
        byte[] data = (byte[])image.getRaster().getDataElements(0, 0, w, h, (Object)null);

        for(int r = 0; r < h; ++r) {
            byte filterType = FILTER_TYPE;
            writeByte(filterType, imageData);
            writeBytes(data, r * w, w, imageData);
        }

        return imageData;
    }

    private static ImageData getUncompressedImageData24BitColor(int w, int h, BufferedImage image) {
        // Each row holds one filter byte plus three bytes per pixel, taken from the low 24 bits of
        // each int.
        ImageData imageData = new ImageData((w * 3 + 1) * h);
        int[] data = image.getRGB(0, 0, w, h, (int[])null, 0, w);

        for(int r = 0; r < h; ++r) {
            byte filterType = FILTER_TYPE;
            writeByte(filterType, imageData);
            write24BitInts(data, r * w, w, imageData);
        }

        return imageData;
    }

    private static ImageData getUncompressedImageDataGrayscale(int w, int h, ImageTypeInfo imageTypeInfo, BufferedImage image) {
        // E.g. depth 2 packs 4 pixels per byte, first pixel in the highest bits.
        int pixelsPerByte = 8 / imageTypeInfo.m_sampleBitDepth;
        int dataOffset = 0;
        // Row bytes round up, so a partial final byte is zero padded.
        ImageData imageData = new ImageData(((w + pixelsPerByte - 1) / pixelsPerByte + 1) * h);
        byte[] transferData = (byte[])image.getRaster().getDataElements(0, 0, w, h, (Object)null);

        for(int r = 0; r < h; ++r) {
            byte filterType = FILTER_TYPE;
            writeByte(filterType, imageData);
            int packedColorValue = 0;

            for(int c = 0; c < w; c += pixelsPerByte) {
                int pixelsInPackedColor = Math.min(w - c, pixelsPerByte);

                for(int p = 0; p < pixelsInPackedColor; ++p) {
                    byte colorValue = transferData[dataOffset++];
                    packedColorValue |= colorValue << (pixelsPerByte - p - 1) * imageTypeInfo.m_sampleBitDepth;
                }

                writeByte((byte)packedColorValue, imageData);
                packedColorValue = 0;
            }
        }

        return imageData;
    }

    /**
     * Output buffer starts at the input size and grows until the whole deflated stream is written.
     */
    private static ImageData compressData(ImageData uncompressedData, int compressionLevel) {
        Deflater deflater = new Deflater(compressionLevel);
        deflater.setInput(uncompressedData.m_bytes);
        deflater.finish();
        ImageData deflatedImageData = new ImageData(uncompressedData.m_bytes.length);
        // Only m_size bytes are valid; the array may be larger.
        deflatedImageData.m_size = deflater.deflate(deflatedImageData.m_bytes);
        while (!deflater.finished()) {
            deflatedImageData.m_bytes = Arrays.copyOf(deflatedImageData.m_bytes, deflatedImageData.m_bytes.length * 2 + 1);
            deflatedImageData.m_size += deflater.deflate(deflatedImageData.m_bytes, deflatedImageData.m_size, deflatedImageData.m_bytes.length - deflatedImageData.m_size);
        }
        deflater.end();
        return deflatedImageData;
    }

    /**
     * Unsupported depths throw; grayscale accepts 1, 2, 4 or 8 bits. An 8-bit colour model without a
     * palette is written as RGB.
     */
    private static PNGEncoder.ImageTypeInfo getImageTypeInfo(int pixelSize, boolean grayscale, boolean indexed) throws Exception {
        PNGEncoder.ImageTypeInfo imageTypeInfo = new PNGEncoder.ImageTypeInfo();
        if (grayscale) {
            switch(pixelSize) {
                case 1:
                case 2:
                case 4:
                case 8:
                    imageTypeInfo.m_colorType = GRAYSCALE_COLOR_TYPE;
                    imageTypeInfo.m_sampleBitDepth = (byte)pixelSize;
                    break;
                default:
                    throw new Exception("PNG");
            }
        } else {
            switch(pixelSize) {
                case 8:
                    imageTypeInfo.m_colorType = indexed ? PALETTE_COLOR_TYPE : RGB_COLOR_TYPE;
                    imageTypeInfo.m_sampleBitDepth = (byte)pixelSize;
                    break;
                case 24:
                    imageTypeInfo.m_colorType = RGB_COLOR_TYPE;
                    imageTypeInfo.m_sampleBitDepth = 8;
                    break;
                default:
                    throw new Exception("PNG");
            }
        }

        return imageTypeInfo;
    }

    private static void writeBytes(byte[] data, ImageData pngData) {
        writeBytes(data, 0, data.length, pngData);
    }

    private static void writeBytes(byte[] data, int offset, int length, ImageData pngData) {
        System.arraycopy(data, offset, pngData.m_bytes, pngData.m_size, length);
        pngData.m_size += length;
    }

    private static void writeByte(byte data, ImageData pngData) {
        pngData.m_bytes[pngData.m_size] = data;
        ++pngData.m_size;
    }

    /**
     * PNG stores integers big-endian.
     */
    private static void write32BitInt(int value, ImageData pngData) {
        writeByte((byte)(value >> 24), pngData);
        writeByte((byte)(value >> 16), pngData);
        writeByte((byte)(value >> 8), pngData);
        writeByte((byte)value, pngData);
    }

    private static void write24BitInt(int value, ImageData pngData) {
        writeByte((byte)(value >> 16), pngData);
        writeByte((byte)(value >> 8), pngData);
        writeByte((byte)value, pngData);
    }

    private static void write24BitInts(int[] data, int offset, int length, ImageData pngData) {
        for(int i = offset; i < offset + length; ++i) {
            write24BitInt(data[i], pngData);
        }

    }

    public String getMimeType() {
        return "image/png";
    }

    /**
     * Writes alpha only up to the last non-opaque entry, since trailing entries default to opaque.
     */
    private static void writeTRNSChunk(ColorModel cm, ImageData pngData) {
        if (cm instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel)cm;
            byte[] alphaValues = new byte[icm.getMapSize()];
            icm.getAlphas(alphaValues);
            int highestNonOpaqueIndex = NO_TRANSPARENT_PIXELS;

            for(int i = 0; i < alphaValues.length; ++i) {
                // -1 as a signed byte is 255, fully opaque.
                highestNonOpaqueIndex = alphaValues[i] == -1 ? highestNonOpaqueIndex : i;
            }

            if (highestNonOpaqueIndex != NO_TRANSPARENT_PIXELS) {
                write32BitInt(highestNonOpaqueIndex + 1, pngData);
                writeBytes(png_tRNS, pngData);
                CRC32 crc = new CRC32();
                // The CRC starts with the chunk type just written, then adds each alpha byte.
                crc.update(pngData.m_bytes, pngData.m_size - 4, 4);

                for(int i = 0; i <= highestNonOpaqueIndex; ++i) {
                    writeByte(alphaValues[i], pngData);
                    crc.update(alphaValues[i]);
                }

                write32BitInt((int)crc.getValue(), pngData);
            }
        }
    }

    /**
     * A fixed-size byte buffer with a write position; writers assume it was sized large enough.
     */
    private static class ImageData {
        public byte[] m_bytes;
        public int m_size = 0;

        public ImageData(int size) {
            this.m_bytes = new byte[size];
        }
    }

    private static class ImageTypeInfo {
        public byte m_sampleBitDepth;
        public byte m_colorType;
    }
}
