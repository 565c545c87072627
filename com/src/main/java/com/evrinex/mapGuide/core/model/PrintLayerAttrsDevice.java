package com.evrinex.mapGuide.core.model;

import com.evrinex.util.PlatformInspector;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * MapLayerAttrsDevice extension used for printing; the device rectangle
 * is taken from the page dimensions set for the print.
 *
 * @see com.evrinex.mapGuide.core.model.MapLayerAttrsDevice
 */
public class PrintLayerAttrsDevice extends MapLayerAttrsDevice
{
	/**
	 * Fixed pagedimension pertaining to the print.
	 */
	private Rectangle pageDimension ;

	/**
	 * Printing device whose device rectangle comes from the page size, not from the Graphics.
	 */
	public PrintLayerAttrsDevice(Graphics g)
    {
        super(g);
    }
	
	public PrintLayerAttrsDevice()
	{
		super();	
	}
	
	/**
	 * Sets the page dimension.
	 * @param pagedim the page dimension of the print
	 */
	public void setPageDimension(Rectangle pagedim)
	{
	  pageDimension = pagedim; 	
	}
	
	/**
	 * Get the Device dimension in a Rectangular form.
	 */
	public Rectangle getDeviceRectangle()
	{
		// setPageDimension must be called first, or pageDimension is null and this throws. The
		// page's x and y are ignored, so the rectangle always starts at the origin.
		Rectangle currentRegion = new Rectangle(0,0,pageDimension.width,pageDimension.height);
		return currentRegion;
	}
	
	/**
	 * Raster display is unsupported only on Solaris running the Microsoft VM.
	 */
	public boolean isRasterDisplaySupported()
	{	
		// Raster display is turned off only for the Solaris and Microsoft VM pairing.
		if(PlatformInspector.isSolaris() && PlatformInspector.isMicrosoftVM())	    
			return false;
		else
		    return true;
	}	
}
