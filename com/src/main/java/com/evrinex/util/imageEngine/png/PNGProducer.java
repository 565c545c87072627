package com.evrinex.util.imageEngine.png;

import com.evrinex.mapGuide.locale.Res;

import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Produces the image of a PNG stream. The stream is decoded (by javax.imageio) when the
 * producer is made; consumers then get its pixels.
 */
public class PNGProducer implements ImageProducer
{
    /**
     * Every ImageProducer call is handed to this source, the producer of the decoded image.
     */
    private ImageProducer m_source;

    /**
     * Reads and decodes the PNG data of the stream.
     * @throws IOException when the stream cannot be read or holds no image
     */
    public PNGProducer(InputStream in) throws IOException
    {
        // ImageIO.read returns null rather than throwing when no installed reader accepts the
        // data, so that case becomes an IOException below. It does not close the stream.
        BufferedImage image = ImageIO.read(in);
        if (image == null)
            throw new IOException(Res.noXlt("No PNG image in the stream"));
        m_source = image.getSource();
    }

    public void addConsumer(ImageConsumer ic)
    {
        m_source.addConsumer(ic);
    }

    public boolean isConsumer(ImageConsumer ic)
    {
        return m_source.isConsumer(ic);
    }

    public void removeConsumer(ImageConsumer ic)
    {
        m_source.removeConsumer(ic);
    }

    public void startProduction(ImageConsumer ic)
    {
        m_source.startProduction(ic);
    }

    public void requestTopDownLeftRightResend(ImageConsumer ic)
    {
        m_source.requestTopDownLeftRightResend(ic);
    }
}
