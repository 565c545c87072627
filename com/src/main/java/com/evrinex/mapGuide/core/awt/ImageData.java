package com.evrinex.mapGuide.core.awt;

/**
 * The data of the viewer's built-in images, which {@link Images} prepares before it sets its
 * fields. That data is not part of these sources: every image of Images is a 1x1 placeholder,
 * so there is nothing to prepare.
 */
public class ImageData
{
    /**
     * Has no effect, so it may be called any number of times.
     */
    public static void init()
    {
    }
}
