package com.evrinex.util.imageEngine.cals;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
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
        int w = 2200;
        int h = 20;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.black);
        g.fillRect(0, 5, 2100, 3);
        Random r = new Random(1);
        for (int i = 0; i < 40; i++)
            g.fillRect(r.nextInt(w), r.nextInt(h), r.nextInt(300) + 1, r.nextInt(6) + 1);
        for (int i = 0; i < 8000; i++)
            img.setRGB(r.nextInt(w), r.nextInt(h), r.nextBoolean() ? 0xffffffff : 0xff000000);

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
        TIFFDirectory dir = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
        int offset = dir.getTIFFField(273).getAsInt(0);
        int rows = dir.getTIFFField(278).getAsInt(0);
        byte[] strip = Arrays.copyOfRange(tiff, offset, offset + dir.getTIFFField(279).getAsInt(0));
        rows = Math.min(rows, h);

        int[] pixels = new Group4Decoder(new ByteArrayInputStream(strip)).getDecodedPixels(w, rows);

        for (int y = 0; y < rows; y++)
            for (int x = 0; x < w; x++)
                assertEquals("pixel " + x + "," + y, img.getRGB(x, y), pixels[y * w + x]);
    }
}
