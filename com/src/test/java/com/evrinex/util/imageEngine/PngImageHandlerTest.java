/*
 * Tests that ImageHandler reads PNG and JPEG data from a DataInputStream, and that PNGEncoder
 * writes valid PNGs for several BufferedImage layouts. Reading tests turn the decoded Image back
 * into ARGB ints with PixelGrabber. Encoding tests decode the bytes with ImageIO and compare
 * single pixels.
 */
package com.evrinex.util.imageEngine;

import static org.junit.Assert.assertEquals;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.evrinex.util.PNGEncoder;

public class PngImageHandlerTest
{
    @Test
    public void readsThePngThatThePngEncoderWrites() throws Exception
    {
        BufferedImage src = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        src.setRGB(0, 0, 0xff0000);
        src.setRGB(2, 1, 0x0000ff);
        byte[] png = new PNGEncoder().encode(src, null, false);

        Image img = ImageHandler.resolve(new DataInputStream(new ByteArrayInputStream(png)), ImageFormatType.PNG).readImage();
        int[] px = new int[6];
        // The grabber fills px row by row with a scan size of 3, so the index is y * 3 + x: px[5]
        // is pixel (2, 1), and px[1] is the unset pixel (1, 0).
        PixelGrabber pg = new PixelGrabber(img, 0, 0, 3, 2, px, 0, 3);
        pg.grabPixels();

        // Grabbed pixels carry a full alpha byte, so red reads as 0xffff0000.
        assertEquals(0xffff0000, px[0]);
        assertEquals(0xff000000, px[1]);
        assertEquals(0xff0000ff, px[5]);
    }

    @Test
    public void readsAnImageWhoseBytesArriveInTwoParts() throws Exception
    {
        BufferedImage src = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // A new image's graphics draw in white by default, so the lower half, rows 8 to 15,
        // becomes white.
        src.getGraphics().fillRect(0, 8, 16, 8);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        ImageIO.write(src, "jpeg", jpeg);
        byte[] b = jpeg.toByteArray();
        // Only the first part is available at first, as from a network connection.
        DataInputStream in = new DataInputStream(new java.io.SequenceInputStream(
            new ByteArrayInputStream(b, 0, b.length / 2), new ByteArrayInputStream(b, b.length / 2, b.length)));

        Image img = ImageHandler.resolve(in, ImageFormatType.JPEG).getImage();
        int[] px = new int[1];
        new PixelGrabber(img, 8, 12, 1, 1, px, 0, 1).grabPixels();
        // Only the low byte is checked, at a pixel inside the white half.
        assertEquals(0xff, px[0] & 0xff);
    }

    @Test
    public void encodesA24BitImageStoredAsThreeBytesPerPixel() throws Exception
    {
        // The pixel at (2, 3) must come back as 0x123456, with its bytes in the right order, while
        // an untouched pixel stays black.
        BufferedImage src = new BufferedImage(8, 8, BufferedImage.TYPE_3BYTE_BGR);
        src.setRGB(2, 3, 0x123456);
        byte[] png = new PNGEncoder().encode(src, null, false);

        BufferedImage read = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(0xff123456, read.getRGB(2, 3));
        assertEquals(0xff000000, read.getRGB(0, 0));
    }

    @Test
    public void encodesAOnePixelImageWhoseDataGrowsWhenDeflated() throws Exception
    {
        // One RGB pixel is only four raw bytes with its filter byte, too few for deflate to
        // shrink.
        BufferedImage src = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        src.setRGB(0, 0, 0xabcdef);
        byte[] png = new PNGEncoder().encode(src, null, false);

        assertEquals(0xffabcdef, ImageIO.read(new ByteArrayInputStream(png)).getRGB(0, 0));
    }

    @Test
    public void encodesAnEightBitGrayImage() throws Exception
    {
        BufferedImage src = new BufferedImage(4, 4, BufferedImage.TYPE_BYTE_GRAY);
        // Writing white into a gray image stores the maximum gray level, which reads back as
        // 0xffffffff.
        src.setRGB(1, 2, 0xffffff);
        byte[] png = new PNGEncoder().encode(src, null, false);

        BufferedImage read = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(0xffffffff, read.getRGB(1, 2));
        assertEquals(0xff000000, read.getRGB(0, 0));
    }
}
