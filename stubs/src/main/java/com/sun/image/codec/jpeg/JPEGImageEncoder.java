// Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder (the JPEG codec of old Sun JDKs), which
// no registry serves; it hands the encoding on to javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes images as JPEG to the stream it was made for.
 */
public class JPEGImageEncoder
{
    private final OutputStream dest;

    JPEGImageEncoder(OutputStream dest)
    {
        this.dest = dest;
    }

    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
    {
        // The image is ignored here; the Sun codec set the parameters from its colour model.
        return new JPEGEncodeParam();
    }

    public void encode(BufferedImage image) throws IOException
    {
        encode(image, getDefaultJPEGEncodeParam(image));
    }

    public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException
    {
        // JPEG holds no alpha: only the colours of a translucent image are written.
        if (image.getColorModel().hasAlpha()) {
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            image = rgb;
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        writeParam.setCompressionQuality(param.getQuality());
        ImageOutputStream out = ImageIO.createImageOutputStream(dest);
        try {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), writeParam);
        } finally {
            // flushes into dest and leaves dest open
            out.close();
            writer.dispose();
        }
    }
}
