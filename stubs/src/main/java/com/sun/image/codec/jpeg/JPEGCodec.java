// Stand-in for com.sun.image.codec.jpeg.JPEGCodec (the JPEG codec of old Sun JDKs), which no
// registry serves; the encoding is done by javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Makes JPEG encoders.
 */
public class JPEGCodec
{
    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest)
    {
        return new JPEGImageEncoder(dest);
    }
}
