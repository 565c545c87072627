/*
 * Writes an image to a wrapped output stream in the format chosen at construction. encode compares
 * the ImageFormat by identity and dispatches to a PNG, 8-bit PNG, GIF, JPEG, BMP or WBMP writer.
 * The private encoders do not throw: they catch exceptions, store a ServiceException in error and
 * return false, so callers check encode's result and then getError. The static LOCK is shared by
 * all instances, so full-color PNG encoding and JPEG encoding are serialized across threads, while
 * the other formats run without it.
 */
package unnamed;

import com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageEncoderStream implements ImageEncoder
{
    public DataOutputStream dataOut = null;
    public ImageFormat type = null;
    public ColorModel colorModel = null;
    public ServiceException error = null;
    /**
     * Shared by every instance; it guards the PNG encode-and-write step and the whole JPEG path.
     */
    public static Object LOCK = new Object();

    public ImageEncoderStream(ImageFormat type, 
                              OutputStream os,
                              ColorModel colorModel)
    {
        this.type = type;
        this.dataOut = new DataOutputStream(os);
        this.colorModel = colorModel;
    }        

    // implements
    public boolean encode(Image im, boolean transparency)
    {
        if (this.type == ImageFormat.PNG)
        {
            return encodePng(im, transparency);
        }
        if (this.type == ImageFormat.BMP1U)
        {
            // The bitmap writers' result is returned as is and error is not set here, so a false
            // result can come with a null getError.
            return BmpWriter.write(im, 1, this.dataOut);
        }
        if (this.type == ImageFormat.WBMP1U)
        {
            return WbmpWriter.write(im, 1, this.dataOut);
        }
        if (this.type == ImageFormat.PNG8)
        {
            return encodePng8(im, transparency);
        }
        if (this.type == ImageFormat.GIF)
        {
            return encodeGif(im);
        }
        if (this.type == ImageFormat.JPEG)
        {
            return encodeJpeg(im);
        }
        // A null or unmatched format writes nothing and returns false without setting error.
        return false;
    }

    private boolean encodeGif(Image im)
    {
        try 
        {
            GifEncoder mae = new GifEncoder(im, dataOut);
            mae.encode();
            return true;
        }
        catch (IOException ioe)
        {
            error = new ServerException2(ioe.toString(),
                                             LxRequestBroker.getLxVersionInfo());
            return false;
        }
    }

    public ServiceException getError()
    {
        return error;
    }

    private boolean encodePng(Image im, boolean transparency)
    {
        try
        {
            // The cast requires a BufferedImage; any other Image type throws ClassCastException,
            // which the outer catch turns into a stored error and false.
            PngEncoder ae = new PngEncoder((BufferedImage)im,
                                                             transparency, 0, EncoderSettings.getPngLevel());
            try 
            {
                synchronized (LOCK)
                {
                    byte[] data = ae.encode();
                    // A null result writes nothing yet still counts as success.
                    if (data != null)
                    {
                        dataOut.write(data);
                    }
                }
            }
            catch (java.io.IOException ioe)
            {
                // An IOException while writing is only printed: error stays null and the method
                // still returns true.
                ioe.printStackTrace();
            }
        }
        catch (Exception e)
        {
            error = new ServerException2(e.toString(),
                                              LxRequestBroker.getLxVersionInfo());
            return false;
        }
        return true;
    }

    // 8 bit encoding
    private boolean encodePng8(Image im, boolean transparency)
    {
        try
        {
            Png8Encoder ae = new Png8Encoder();
            // Same BufferedImage requirement as the full-color path; both IO and other failures
            // become a stored error.
            ae.encode((BufferedImage)im, dataOut, transparency);
        }
        catch (java.io.IOException ioe)
        {
            error = new ServerException2(ioe.toString(),
                                             LxRequestBroker.getLxVersionInfo());
            return false;
        } catch (Exception e) {
            error = new ServerException2(e.toString(),
                                             LxRequestBroker.getLxVersionInfo());
            return false;
        }
        return true;
    }

    private boolean encodeJpeg(Image im)
    {
        try
        {
            synchronized (LOCK)
            {
                JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(dataOut);
                // The source is redrawn into an opaque RGB buffer before encoding. getWidth(null)
                // and getHeight(null) return -1 for an image whose size is not yet known, and
                // BufferedImage then rejects the size, so the method fails.
                BufferedImage buff = new BufferedImage(
                                                           im.getWidth(null),
                                                           im.getHeight(null),
                                                           BufferedImage.TYPE_INT_RGB);
				JPEGEncodeParam params = encoder.getDefaultJPEGEncodeParam(buff);
                float qualFloat = EncoderSettings.getJpegQuality();
                // Out-of-range quality falls back to 0.5: for example, 1.5 or -0.1 become 0.5,
                // while 0.0 and 1.0 are kept.
                if (qualFloat < 0.0f || qualFloat > 1.0f)
                    qualFloat = 0.5f;
                params.setQuality(qualFloat, true);

                Graphics2D g2d = buff.createGraphics();
                g2d.drawImage(im,
                              0,
                              0,
                              im.getWidth(null),
                              im.getHeight(null), null);

                encoder.encode(buff, params);
            }
        }
        catch (Exception ex)
        {
            error = new ServerException2(ex.toString(),
                                             LxRequestBroker.getLxVersionInfo());
            return false;
        }
        return true;
    }
}
