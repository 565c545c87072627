// Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam (the JPEG codec of old Sun JDKs), which no
// registry serves.
package com.sun.image.codec.jpeg;

/**
 * The settings a JPEGImageEncoder writes with: the compression quality, 0 (smallest) to 1 (best).
 */
public class JPEGEncodeParam
{
    private float quality = 0.75f;

    /**
     * javax.imageio always writes baseline JPEG, so forceBaseline asks for nothing more.
     */
    public void setQuality(float quality, boolean forceBaseline)
    {
        this.quality = quality;
    }

    public float getQuality()
    {
        return quality;
    }
}
