/*
 * Checks Group4Decoder against CCITT T.6 data written by javax.imageio, and checks CalsHeader and
 * CalsProducer on a CALS type 1 file built in memory. group4 writes an image as a one-strip TIFF
 * and cuts out the compressed strip, so the decoder gets bare T.6 data with no TIFF around it.
 * calsHeader supplies the 2048-byte header that the header and producer tests put in front of
 * their own data.
 */
package com.evrinex.util.imageEngine.cals;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;

public class Group4DecoderTest
{
    /**
     * CCITT T.6 data written by javax.imageio (a TIFF strip) decodes to the same pixels: all
     * 2D modes, and run lengths up to the extended makeup codes (the 2100 pixel bar).
     */
    @Test
    public void decodesGroup4DataPixelForPixel() throws Exception
    {
        // The width of 2200 lets the 2100-pixel bar need an extended makeup code: 2100 is coded as
        // the 2048 makeup code plus a terminating code of 52.
        int w = 2200;
        int h = 20;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.black);
        g.fillRect(0, 5, 2100, 3);
        // A fixed seed gives the same image, and so the same failing pixel, on every run; the 8000
        // single pixels give many runs of length one.
        Random r = new Random(1);
        for (int i = 0; i < 40; i++)
            g.fillRect(r.nextInt(w), r.nextInt(h), r.nextInt(300) + 1, r.nextInt(6) + 1);
        for (int i = 0; i < 8000; i++)
            img.setRGB(r.nextInt(w), r.nextInt(h), r.nextBoolean() ? 0xffffffff : 0xff000000);

        byte[] strip = group4(img);
        int rows = h;

        // Pixels come back row by row as ARGB ints, the same 0xff000000 and 0xffffffff values that
        // getRGB gives for this binary image, so they compare directly at index y * w + x.
        int[] pixels = new Group4Decoder(new ByteArrayInputStream(strip)).getDecodedPixels(w, rows);

        for (int y = 0; y < rows; y++)
            for (int x = 0; x < w; x++)
                assertEquals("pixel " + x + "," + y, img.getRGB(x, y), pixels[y * w + x]);
    }

    @Test
    public void decodesANewStreamAfterInitialize() throws Exception
    {
        BufferedImage white = new BufferedImage(16, 2, BufferedImage.TYPE_BYTE_BINARY);
        // The fill covers the whole image, so the two strips differ only in the pixel set below.
        white.getGraphics().fillRect(0, 0, 16, 2);
        BufferedImage bar = new BufferedImage(16, 2, BufferedImage.TYPE_BYTE_BINARY);
        bar.getGraphics().fillRect(0, 0, 16, 2);
        bar.setRGB(3, 1, 0xff000000);

        Group4Decoder decoder = new Group4Decoder(new ByteArrayInputStream(group4(white)));
        decoder.getDecodedPixels(16, 2);
        // initialize points the decoder at a new stream after it has decoded one; row 1 of the
        // result must come from the second strip, black at column 3 and white from column 4.
        decoder.initialize(new ByteArrayInputStream(group4(bar)));
        int[] pixels = decoder.getDecodedPixels(16, 2);

        assertEquals(0xff000000, pixels[16 + 3]);
        assertEquals(0xffffffff, pixels[16 + 4]);
    }

    @Test
    public void readsTheHeaderFromAStreamThatDeliversFewBytesAtATime() throws Exception
    {
        InputStream file = new SequenceInputStream(new ByteArrayInputStream(calsHeader()), new ByteArrayInputStream(new byte[] { 42 }));
        InputStream trickle = new FilterInputStream(file) {
            // Each read and each skip moves at most 100 bytes, so the 2048-byte header arrives
            // whole only if CalsHeader keeps reading until it has all it asked for.
            public int read(byte[] b, int off, int len) throws IOException { return super.read(b, off, Math.min(len, 100)); }
            public long skip(long n) throws IOException { return super.skip(Math.min(n, 100)); }
        };

        CalsHeader header = new CalsHeader(trickle);

        assertEquals(40, header.getWidth());
        assertEquals(20, header.getHeight());
        // 42 must be the next byte, which shows the header reader took exactly its 2048 bytes.
        assertEquals(42, trickle.read());
    }

    @Test
    public void aReadErrorInThePixelsEndsTheImageWithAnError() throws Exception
    {
        InputStream broken = new SequenceInputStream(new ByteArrayInputStream(calsHeader()), new InputStream() {
            // Every read after the header throws, so the first read of pixel data fails.
            public int read() throws IOException { throw new IOException("connection reset"); }
        });
        // -1 is no ImageConsumer status, so the assert fails if imageComplete is never called; it
        // also relies on startProduction calling it before returning.
        final int[] status = { -1 };
        ImageConsumer consumer = new ImageConsumer() {
            public void setDimensions(int width, int height) {}
            public void setProperties(Hashtable<?, ?> props) {}
            public void setColorModel(ColorModel model) {}
            public void setHints(int hintflags) {}
            public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {}
            public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {}
            public void imageComplete(int s) { status[0] = s; }
        };

        new CalsProducer(broken).startProduction(consumer);

        assertEquals(ImageConsumer.IMAGEERROR, status[0]);
    }

    /** A CALS type 1 header, 2048 bytes, for a 40 by 20 image. */
    private static byte[] calsHeader() throws Exception
    {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Each record is padded with spaces and cut to 128 bytes by copyOf; rpelcnt gives width 40
        // and height 20.
        for (String rec : new String[] { "srcdocid: NONE", "dstdocid: NONE", "txtfilid: NONE", "figid: NONE", "srcgph: NONE",
                "doccls: NONE", "rtype: 1", "rorient: 000,270", "rpelcnt: 40,20", "rdensty: 200", "notes: NONE" })
            file.write(Arrays.copyOf((rec + " ".repeat(128)).getBytes("US-ASCII"), 128));
        // 11 records of 128 bytes make 1408 bytes, and 640 zero bytes bring the header to 2048.
        file.write(new byte[640]);
        return file.toByteArray();
    }

    /** The CCITT T.6 strip that javax.imageio writes for a one-strip TIFF of img. */
    private static byte[] group4(BufferedImage img) throws Exception
    {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionType("CCITT T.6");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
        writer.setOutput(out);
        writer.write(null, new IIOImage(img, null, null), param);
        out.close();
        byte[] tiff = bytes.toByteArray();

        ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
        reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(tiff)));
        // The TIFF metadata gives where the strip starts and how many bytes it holds; only the
        // first entry of each field is read.
        TIFFDirectory dir = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
        int offset = dir.getTIFFField(BaselineTIFFTagSet.TAG_STRIP_OFFSETS).getAsInt(0);
        return Arrays.copyOfRange(tiff, offset, offset + dir.getTIFFField(BaselineTIFFTagSet.TAG_STRIP_BYTE_COUNTS).getAsInt(0));
    }
}
