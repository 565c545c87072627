/*
 * Creates an offscreen image of the given size through the component's own createImage.
 */
package com.evrinex.util.graphics;

import java.awt.Component;
import java.awt.Image;

public class ImageFactory
{
    public static Image createImage(Component comp, int width, int height)
    {
        return comp.createImage(width, height);
    }
}
