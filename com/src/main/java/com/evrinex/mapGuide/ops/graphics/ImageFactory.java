/*
 * Creates the images behind map graphics, either indexed against a palette or direct color, and
 * can pass them through a 3x3 averaging blur. The two type-based createImage methods allocate a
 * pair of equal images and, when filtering, blur the first into the second. The flag-based
 * overloads choose a type from the palette and color-depth flags plus the static
 * m_applyImageFilter switch. The MapGuide palette is rebuilt from ColorTable on every call, while
 * the websafe and monochrome palettes are built once and reused.
 */
package com.evrinex.mapGuide.ops.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.IndexColorModel;
import java.awt.image.Kernel;

/**
* class used to create images used in mapGuide graphics objects, either paletted
* or direct color, optionally passed through a blur filter.
*/
public class ImageFactory extends com.evrinex.util.graphics.ImageFactory {
	/**
	 * Overwritten by each mapGuidePatetteImage call, so it holds whichever palette, plain or
	 * tinted, was built last.
	 */
	private static IndexColorModel m_mapguidePalette = null ;

	private static IndexColorModel m_websafePalette = null ;
	private static IndexColorModel m_monochromePalette = null ;
	private static boolean m_applyImageFilter = false ;
	/** a linear image palette for auto-cad pseudo colors */
	final public static int MAPGUIDE_PALETTE 	= 1 ;
	/** a palette containing all 216 r-g-b combos of (0,51,102,153,204,255) */
	final public static int WEBSAFE_PALETTE 	= 2 ;
	/** a simple black/white palette */
	final public static int MONOCHROME_PALETTE	= 3 ;

	/** a direct color model color, that happens to be grayscale */
	final public static int GREYSCALE			= 4 ;
	/** direct color with alpha, stored as 4 bytes per pixel */
	final public static int TRUECOLOR			= 5 ;

	/** integer pixels with alpha */
	final public static int TYPE_INT_ARGB = 6 ;

	/** integer pixels without alpha */
	final public static int TYPE_INT_RGB = 7 ;

	/**
	 * Either way the returned image is i2, and i1 serves only as the blur source. TRUECOLOR has no
	 * case of its own, so it falls to TYPE_4BYTE_ABGR like any unknown type.
	 */
	public static Image createImage(int pImageType,int pWidth, int pHeight,boolean pApplyFilter) {
		Image  rc = null ;
		BufferedImage i1 = null ;
		BufferedImage i2 = null ;

		switch (pImageType) {
			case MAPGUIDE_PALETTE 	:  
				i1 = mapGuidePatetteImage(pWidth,pHeight);
				i2 = mapGuidePatetteImage(pWidth,pHeight);
				break ;
			case WEBSAFE_PALETTE 	:  
				i1 = webSafePatetteImage(pWidth,pHeight);
				i2 = webSafePatetteImage(pWidth,pHeight);
				break ;
			case MONOCHROME_PALETTE	:  
				i1 = monoPatetteImage(pWidth,pHeight);
				i2 = monoPatetteImage(pWidth,pHeight);
				break ;
			case GREYSCALE : 
				i1 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_BYTE_GRAY);
				i2 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_BYTE_GRAY);
				break ;
			case TYPE_INT_ARGB 	: 
				i1 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_INT_ARGB);
				i2 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_INT_ARGB);
				break ;
			case TYPE_INT_RGB 	: 
				i1 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_INT_RGB);
				i2 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_INT_RGB);
				break ;
			default : 
				i1 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_4BYTE_ABGR);
				i2 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_4BYTE_ABGR);
				break ;
		}
		if (pApplyFilter) rc = applyBlurFilter(i1,i2);
		else rc = i2 ;
		i1 = i2 = null ;
		return rc ;
	}
	/**
	 * Only MAPGUIDE_PALETTE uses the tint color; every other type ignores it and gets
	 * TYPE_4BYTE_ABGR.
	 */
	public static Image createImage(int pImageType,int pWidth, int pHeight,Color pTintColor,boolean pApplyFilter) {
		Image  rc = null ;
		BufferedImage i1 = null ;
		BufferedImage i2 = null ;

		switch (pImageType) {
			case MAPGUIDE_PALETTE 	: 
				i1 = mapGuidePatetteImage(pWidth,pHeight,pTintColor);
				i2 = mapGuidePatetteImage(pWidth,pHeight,pTintColor);
				break ;
			default : 
				i1 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_4BYTE_ABGR);
				i2 = new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_4BYTE_ABGR);
				break ;
		}
		if (pApplyFilter) rc = applyBlurFilter(i1,i2);
		else rc = i2 ;
		i1 = i2 = null ;
		return rc ;
	}
	public static void setApplyImageFilter(boolean pApplyImageFilter) {
		m_applyImageFilter = pApplyImageFilter ;
	}

	// the component is not used
	static public Image createImage(Component pComponent,int pWidth,int pHeight,boolean pForce24BitColor,boolean pUsePalette,Color pPrimaryColor) {
		return createImage(pWidth,pHeight,pForce24BitColor,pUsePalette,pPrimaryColor) ;
	}
	// picks the image type from the palette and color depth flags
	static public Image createImage(int pWidth,int pHeight,boolean pForce24BitColor,boolean pUsePalette,Color pPrimaryColor) {
		// Filtering is on whenever 24-bit color is forced or the global switch is set. Example:
		// with no palette, no forced color and the switch on, the result is a blurred TYPE_INT_RGB
		// image. The same flags with the switch off give an unfiltered MapGuide palette image.
		// Forced color without a palette gives a blurred TYPE_INT_ARGB image.
		boolean applyFilter = false ;
		if (pForce24BitColor || m_applyImageFilter) applyFilter = true ;

		if (pUsePalette)
		{
			if (!pForce24BitColor) 
				return createImage(MAPGUIDE_PALETTE,pWidth,pHeight,applyFilter);
			else 
				return createImage(MAPGUIDE_PALETTE,pWidth,pHeight,pPrimaryColor,applyFilter) ;
		}
		else if (!pForce24BitColor) 
			if (!applyFilter) 
				return createImage(MAPGUIDE_PALETTE,pWidth,pHeight,applyFilter);
			else 
				return createImage(TYPE_INT_RGB,pWidth,pHeight,applyFilter);
		else 
				return createImage(TYPE_INT_ARGB,pWidth,pHeight,applyFilter);
	}
	/**
	 * ColorTable.rgbDefaults entries 48 through 303 become palette indexes 0 through 255, so that
	 * array must hold at least 304 colors.
	 */
	public static BufferedImage mapGuidePatetteImage(int pWidth,int pHeight) {
		byte[] red = new byte[256] ;
		byte[] green = new byte[256] ;
		byte[] blue = new byte[256] ;

		for(int i = 0 ; i < 256 ; i++) {
			Color c = ColorTable.rgbDefaults[i+48] ;
			red[i] = (byte) c.getRed() ;
			green[i] = (byte) c.getGreen() ;
			blue[i] = (byte) c.getBlue() ;
		}
		m_mapguidePalette = new IndexColorModel(8,256,red,green,blue) ;			// get pure lut
		return   new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_BYTE_INDEXED,m_mapguidePalette) ;
	}
	public static BufferedImage mapGuidePatetteImage(int pWidth,int pHeight,Color pColor) {
		byte[] red = new byte[256] ;
		byte[] green = new byte[256] ;
		byte[] blue = new byte[256] ;
		ColorTable ct = new ColorTable() ;
		// Subtracting 48 lines the nearest-color result up with the palette positions used in the
		// loop below.
		int colorIndex = ct.getNearestColor(pColor,48) - 48 ;

		red[0] = (byte) pColor.getRed() ;
		green[0] = (byte) pColor.getGreen() ;
		blue[0] = (byte) pColor.getBlue() ;

		// Position 0 always holds the given color, so default entry 48 is never copied. Example:
		// colorIndex 10 drops rgbDefaults[58], later entries shift down one slot, and slot 255
		// keeps its zero bytes. If colorIndex lies outside 1 to 255, nothing is skipped and all
		// 256 slots are filled.
		int j = 1 ;
		for(int i = 1 ; i < 256 ; i++) 
			if (i!= colorIndex) // skip over the replacement color
			{
				Color c = ColorTable.rgbDefaults[i+48] ;
				red[j] = (byte) c.getRed() ;
				green[j] = (byte) c.getGreen() ;
				blue[j] = (byte) c.getBlue() ;
				j++ ;
			}
		m_mapguidePalette = new IndexColorModel(8,256,red,green,blue,0) ;	// index 0 (the given color) is transparent

		return new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_BYTE_INDEXED,m_mapguidePalette) ;
	}
	private static BufferedImage applyBlurFilter(BufferedImage pSource,BufferedImage pDest) {
		if (pSource == null)  return null ;

		// Every weight is one ninth, so each output pixel is the average of itself and its eight
		// neighbours. EDGE_NO_OP copies the border pixels unchanged.
		float size = 9 ;
		float data = 1.0f/size ;
		float[] elements = { data, data, data,data, data, data,data, data, data } ;
		ConvolveOp convop = new ConvolveOp(new Kernel(3, 3, elements),ConvolveOp.EDGE_NO_OP,null) ;
		convop.filter(pSource,pDest);
		return pDest ;
	}
	private static BufferedImage webSafePatetteImage(int pWidth,int pHeight) {
		if (m_websafePalette == null) {
			final int WEBSAFE_COUNT = 216 ;
			byte[] red = new byte[WEBSAFE_COUNT] ;
			byte[] green = new byte[WEBSAFE_COUNT] ;
			byte[] blue = new byte[WEBSAFE_COUNT] ;
			int k = 0 ;
			// Steps of 51 give the six levels 0, 51, 102, 153, 204 and 255, with red outermost and
			// blue innermost. Level indexes (r,g,b) therefore land at entry 36r+6g+b, so
			// (51,102,153) is entry 51.
			for(int i = 0 ; i < 256 ; i += 51)
				for(int j = 0 ; j < 256 ; j += 51)
					for(int h = 0 ; h < 256 ; h += 51) {
						red[k] = (byte) i ;
						green[k] = (byte) j ;
						blue[k] = (byte) h ;
						k++ ;
						if (k > WEBSAFE_COUNT) {
							System.err.println("Having trouble creating the websafe color palette... I forgot how to add") ;
							break ;
						}
					}
			m_websafePalette  = new IndexColorModel(8,WEBSAFE_COUNT,red,green,blue) ;			// get pure lut
		}		 
		return   new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_BYTE_INDEXED,m_websafePalette) ;
	}
	private static  BufferedImage monoPatetteImage(int pWidth,int pHeight) {
		if (m_monochromePalette == null) {
			byte[] red = new byte[2] ;
			byte[] green = new byte[2] ;
			byte[] blue = new byte[2] ;
			{
				red[0] = 0 ;
				green[0] = 0 ;
				blue[0] = 0 ;
				red[1] = (byte) 0xFF ;
				green[1] = (byte) 0xFF ;
				blue[1] = (byte) 0xFF ;
			}
			// Index 0 is black and index 1 is white; the palette is built once and shared by every
			// monochrome image.
			m_monochromePalette   = new IndexColorModel(1,2,red,green,blue) ;			// get pure lut
		}		 
		return   new BufferedImage(pWidth,pHeight,BufferedImage.TYPE_BYTE_INDEXED,m_monochromePalette) ;
	}
}
