package com.evrinex.mapGuide.core.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** <P>
 *  This class helps display an image at a given location in a Canvas.
 *  The class is developed to allow transparent images, thus the
 *  "background" color is so the code can properly do the image drawing.
 */

public class TransparentImageCanvas extends Component
{
	/**
	 *  Init class with a null Image
	 */
	public TransparentImageCanvas() { }
	
	/**
	 *  Init class with 'image'.
	 */
	public TransparentImageCanvas(Image image) { m_image = image; }
	
	/**
	 *  Init class with 'image' at (x,y).
	 */
	public TransparentImageCanvas(Image image, int x, int y) { m_image = image; m_xOffset = x; m_yOffset = y; }
	
	/**
	 *  Init class with 'image' at (x,y) using 'bgColor' as the transparent color.
	 */
	public TransparentImageCanvas(Image image, int x, int y, Color bgColor) { m_image = image; m_xOffset = x; m_yOffset = y; m_transparentBgColor = bgColor; }
	
	/** <P> 
	 *  Set the image of this class to be 'image'.
	 */
	public void setImage( Image image )
	{
		// The preferred size follows the new image, but the layout is not revalidated here.
		m_image = image;
	}
	
	/** <P> 
	 *  Set the X-offset.
	 */
	public void setXOffset( int xOffset ) { m_xOffset = xOffset; }
	
	/** <P> 
	 *  Set the Y-offset
	 */
	public void setYOffset( int yOffset ) { m_yOffset = yOffset; }

	/** <P> 
	 *  The color drawn under the transparent pixels of the image.
	 */
	public void setTransparentColor( Color color ) { m_transparentBgColor = color; }
	
	/** <P> 
	 * do the work of painting the image at the current position.
	 */
	public void paint(Graphics g)
	{
		// A null background color draws the transparent pixels as they are, with no fill.
		if ( m_image != null )
		{
			// paint the image with the background visible.
			g.drawImage( m_image, m_xOffset, m_yOffset, m_transparentBgColor, this );
		}
	}
	/** <P>
	 * @return  the minimum size of this Canvas.
	 */	      
    public Dimension getMinimumSize() 
    { 
		return getPreferredSize();
    }
  
	/** <P>
	 * @return  the preferred size of this Canvas.
	 */	      
    public Dimension getPreferredSize() 
    { 
		if (m_image == null)
			return new Dimension(0,0);
		
		// Either side is -1 while the image's size is still unknown.
		return new Dimension(m_image.getWidth(null), m_image.getHeight(null));
    }
    
    /** The image we want to show as "transparent" */
	protected Image	m_image;	
	/** X display location for the image */
	int m_xOffset = 0;
	/** Y display location for the image */	
	int m_yOffset = 0;
	/** The color drawn under the transparent pixels of the image */
	Color m_transparentBgColor = null;	
}
