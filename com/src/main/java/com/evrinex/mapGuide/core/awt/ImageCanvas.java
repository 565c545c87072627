/*
 * Paints an optional image at a stored x and y offset inside a Canvas, and draws nothing while the
 * image is null.
 */
package com.evrinex.mapGuide.core.awt;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas
{
    // Instance vars
    Image image;
    int xOffset = 0;
    int yOffset = 0;

    // Constructors
    public ImageCanvas() {}

    public ImageCanvas( Image arg )
    {
        image = arg;
    }

    public ImageCanvas( Image arg, int x, int y )
    {
        image = arg;
        xOffset = x;
        yOffset = y;
    }

    // Public methods
    public void setImage( Image arg )
    {
        // The setters only store values. A new image or offset shows up at the next paint, which
        // they do not request.
        image = arg;
    }

    public void setXOffset( int arg )
    {
        xOffset = arg;
    }

    public void setYOffset( int arg )
    {
        yOffset = arg;
    }

    public void paint( Graphics g )
    {
        // Passing this canvas as the observer lets AWT repaint it while a still-loading image
        // arrives.
        if ( image != null )
            g.drawImage( image, xOffset, yOffset, this );
    }
}
