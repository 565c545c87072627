// Stand-in for Acme.JPM.Encoders.GifEncoderNoCM (a GIF encoder of the ACME Java library), which no
// registry serves; it hands the encoding on to javax.imageio.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as GIF to a stream; javax.imageio builds the palette of up to 256 colours.
 */
public class GifEncoderNoCM
{
    private final Image image;
    private final OutputStream out;

    public GifEncoderNoCM(Image image, OutputStream out)
    {
        this.image = image;
        this.out = out;
    }

    public void encode() throws IOException
    {
        BufferedImage buffered;
        if (image instanceof BufferedImage) {
            buffered = (BufferedImage) image;
        } else {
            PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
            try {
                if (!grabber.grabPixels())
                    throw new IOException("image could not be read");
            } catch (InterruptedException e) {
                throw new IOException("interrupted while reading the image");
            }
            int w = grabber.getWidth();
            int h = grabber.getHeight();
            buffered = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            buffered.setRGB(0, 0, w, h, (int[]) grabber.getPixels(), 0, w);
        }
        if (!ImageIO.write(buffered, "gif", out))
            throw new IOException("no GIF writer for this image");
    }
}
