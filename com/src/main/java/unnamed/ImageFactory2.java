package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.IndexColorModel;
import java.awt.image.Kernel;

/**
 * Class representing the capability to create images of different types.
 *
 */
public class ImageFactory2 extends ImageFactoryBase
{
    public static IndexColorModel defaultPalette2 = null;
    public static IndexColorModel oWebSafePal2 = null;
    public static IndexColorModel oMonoPal = null;
    public static boolean forceTransparent = false;
	/**
	 * Creates an image object of the requested type.
	 * Type codes: 1 default palette, 2 web-safe palette, 3 monochrome,
	 * 4 gray scale, 6 ARGB, 7 RGB; any other value gives a 4-byte ABGR image.
	 * 
	 * @param type the image type code
	 * @param width the width of the requested image
	 * @param height the height of the requested image
	 * @param isAA <code>true</code> to blur the image for antialiasing
	 * 
	 * @return a reference to the new image
	 */
    public final static Image createTypedImage (int type, int width, int height, boolean isAA)
    {
        Image img = null;
        BufferedImage bimg = null;
        BufferedImage imgaa = null;

        // Each case builds two images of the same type and size: one as the blur source and one as
        // the returned target. With isAA false the returned image is the second, still blank one.
        switch (type)
        {
            case 1:
                bimg = createDefaultPaletteImage(width, height);
                imgaa = createDefaultPaletteImage(width, height);
                break;
            case 2:
                bimg = createWebSafeImage(width, height);
                imgaa = createWebSafeImage(width, height);
                break;
            case 3:
                bimg = createMonochromeImage(width, height);
                imgaa = createMonochromeImage(width, height);
                break;
            case 4:
                bimg = new BufferedImage(width, height, 
				                     BufferedImage.TYPE_BYTE_GRAY);
                imgaa = new BufferedImage(width, height, 
				                        java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
                break;
            case 6:
                bimg = new BufferedImage(width, height, 
				                      java.awt.image.BufferedImage.TYPE_INT_ARGB);
                imgaa = new BufferedImage(width, height, 
				                        java.awt.image.BufferedImage.TYPE_INT_ARGB);
                break;
            case 7:
                bimg = new BufferedImage(width, height, 
				                      java.awt.image.BufferedImage.TYPE_INT_RGB);
                imgaa = new BufferedImage(width, height, 
				                        java.awt.image.BufferedImage.TYPE_INT_RGB);
                break;
            // set default
            default:
                bimg = new BufferedImage(width, height, 
				                      java.awt.image.BufferedImage.TYPE_4BYTE_ABGR);
                imgaa = new BufferedImage(width, height, 
				                        java.awt.image.BufferedImage.TYPE_4BYTE_ABGR);
        }

        if (isAA == true)
        {
            // EDGE_NO_OP copies the outer one-pixel border unblurred; the 3x3 kernel needs
            // neighbours on all sides.
            imgaa = blurImage(bimg, imgaa);
        }
        bimg = null;
        img = (Image)imgaa;
        imgaa = null;
        return img;
    }

   /**
    * Creates a palletized image whose palette starts with the given
    * background color.
    * 
    * @param imgType 1 for the default palette, anything else gives a
    *        4-byte ABGR image
    * @param width the width of the image           
    * @param height the height of the image
    * @param bgColor the background color placed at palette index 0
    * @param isAA <code>true</code> to blur the image for antialiasing
    * 
    * @return a new image
    */
   static public final java.awt.Image createPaletteImage (
       int imgType, int width, int height,
	    java.awt.Color bgColor,
	    boolean isAA)
   {
      java.awt.image.BufferedImage image = null, imageAA = null;
		
	   // Only type 1 puts bgColor into the palette; any other type gives ABGR and ignores bgColor.
	   switch (imgType)
		{
		   case 1:
				image = createPaletteImageWithBackground (width, height, bgColor);
				imageAA = createPaletteImageWithBackground (width, height, bgColor);
				break;
			
			default:
            image = new java.awt.image.BufferedImage(width, height, 
			       java.awt.image.BufferedImage.TYPE_4BYTE_ABGR);
            imageAA = new java.awt.image.BufferedImage(width, height, 
			       java.awt.image.BufferedImage.TYPE_4BYTE_ABGR);
		}

      // blurr it, if needed
      if (isAA == true)
      {
         imageAA = blurImage(image, imageAA);
      }
      image = null;
      return imageAA;
   }
   
    public static void setForceTransparent (boolean bAA)
    {
        forceTransparent = bAA;
    }
    

    public static Image createImage (Component component,  int width, int height,
                                        boolean transparent, boolean paletted,
                                        Color bgColor)
    {
        return createImageWithOptions(width,height, transparent, paletted, bgColor);
    }

    public static Image createImageWithOptions (int width, int height,
                                                   boolean transparent, boolean paletted,
                                                   Color bgColor)
    {
        Image imgTmp = null;
        boolean makeTransparent = false;
 
        // forceTransparent, set through DisplayOptions.setAntialias, turns on blurring even when
        // the caller did not ask for transparency.
        if ((transparent == true) || (forceTransparent == true))
        {
            makeTransparent = true;
        }
        if (paletted== true)
        {
            // Opaque paletted images use the shared default palette; transparent ones instead put
            // bgColor at palette index 0 and mark that index transparent.
            if (transparent == false)
            {
                imgTmp = createTypedImage(1, width, height, makeTransparent);
            }
            else
            {
                imgTmp = createPaletteImage(1, width, height, bgColor, makeTransparent); 
            }
        }
        else if (transparent == false) 
        {
            if (makeTransparent == false)
            {
                imgTmp = createTypedImage(1, width, height, makeTransparent);
            }
            else
            {
                // Reached only through forceTransparent; uses RGB so that the blur works on true
                // colour and not on palette indices.
                imgTmp = createTypedImage(7, width, height, makeTransparent);
            }
        }
        else
        {
            imgTmp = createTypedImage(6, width, height, makeTransparent);
        } 
        return imgTmp;
    }
	    
	/**
	 * Creates an image using the default palette.
	 * 
	 * @param nWidth the width of the image           
	 * @param nHeight the height of the image
     * 
	 * @return a new image
	 */
    static public final BufferedImage createDefaultPaletteImage (int nWidth, int nHeight)
	{
		byte[] pred = new byte[256];
		byte[] pgreen = new byte[256];
		byte[] pblue = new byte[256];
        Color col;
				 
		for (int i = 0; i < pred.length; i++)
		{
            // Palette entry i takes ColorMap.colors[i + 48], so ColorMap must hold at least 304
            // colours. The shared defaultPalette2 is overwritten on every call.
            col = ColorMap.colors[i+48];
			pred[i] = (byte)col.getRed();
	        pgreen[i] = (byte)col.getGreen();
	        pblue[i] = (byte)col.getBlue();
		}
		
        defaultPalette2 = new IndexColorModel(8, 256, pred, pgreen, pblue);	    
        // 13 is BufferedImage.TYPE_BYTE_INDEXED.
        return new BufferedImage(nWidth, nHeight, 13, defaultPalette2);
	}
	

	static public final BufferedImage createPaletteImageWithBackground (int nWidth, 
	                        int nHeight, Color bgColor)	{
		int i;
		byte[] pred = new byte[256];
		byte[] pgreen = new byte[256];
		byte[] pblue = new byte[256];
        Color col;
        int colIndex;
		ColorMap cmap = new ColorMap();
		// Shifts the ColorMap index into palette space so that the slot matching bgColor can be
		// skipped, leaving no duplicate of the background colour.
		colIndex = cmap.findColorIndex(bgColor,48) - 48; 
		
		pred[0] = (byte)bgColor.getRed();
        pgreen[0] = (byte)bgColor.getGreen();
		pblue[0] = (byte)bgColor.getBlue();
        // Index 0 holds the background colour. If no slot is skipped, the last map colour does not
        // fit and entry 255 keeps its zero default.
        int count = 1;
		for (i = 1; i < 256; i++)
		{
            if (i != colIndex)
            {
                col = ColorMap.colors[i+48];

			    pred[count] = (byte)col.getRed();
			    pgreen[count] = (byte)col.getGreen();
		        pblue[count] = (byte)col.getBlue();
                count++;
            }
		}
		
        // The final argument makes index 0, the background, the transparent pixel.
        defaultPalette2 = new IndexColorModel(8, 256, pred, pgreen, pblue, 0);
        return new BufferedImage(nWidth, nHeight, 13, defaultPalette2); 
	    
	}

	/**
	 * Blurs the source image into the target image for anti-aliasing.
	 * 
	 * @param image the image to apply anti-aliasing to
	 * @param imageAA the image receiving the result
	 * 
	 * @return the target image or <code>null</code> if the source is
	 *         <code>null</code>
	 */
	static private BufferedImage blurImage (BufferedImage image, BufferedImage imageAA)
	{
      if (image == null)
         return null;
      
      // Box filter: nine weights of 1/9 that add up to 1, so each pixel becomes the average of its
      // 3x3 neighbourhood.
      float f[] = {0.11111111f, 0.11111111f, 0.11111111f,
			  0.11111111f, 0.11111111f, 0.11111111f,
			  0.11111111f, 0.11111111f, 0.11111111f};
		
      Kernel k = new Kernel(3,3,f);
      ConvolveOp cop = new ConvolveOp(k, ConvolveOp.EDGE_NO_OP, null); 
      cop.filter(image, imageAA);

	   return imageAA;
	}

   static private BufferedImage createWebSafeImage(int nWidth, int nHeight)
   {
      int i,j,k;

        if (oWebSafePal2 == null)
		{
		    byte[] pred = new byte[216];
			byte[] pgreen = new byte[216];
			byte[] pblue = new byte[216];
			i = 0;
			// The steps 0, 51, ..., 255 give six levels per channel, so 6*6*6 = 216 entries fill
			// the array exactly. The palette is built once and cached.
			for (j = 0; j<256; j+=51)
			{
				for (k = 0; k < 256; k+=51)
				{
					for (int l = 0; l < 256; l+=51)
					{
						pred[i] = (byte)j;
						pgreen[i] = (byte)k;
						pblue[i] = (byte)l;
						i++;
						if (i > 216)
						{ 	System.err.println("Having trouble creating the websafe color palette... I forgot how to add"); break; }
					}
				}
			}
			oWebSafePal2 = new IndexColorModel(8, 216, pred, pgreen, pblue);	    
		}

        return new BufferedImage(nWidth, nHeight, 13, oWebSafePal2);		
   }

   static private BufferedImage createMonochromeImage(int nWidth, int nHeight)
   {
      if (oMonoPal == null)
      {
         byte[] pred = new byte[2];
         byte[] pgreen = new byte[2];
         byte[] pblue = new byte[2];
         pred[0] = (byte)0;
         pgreen[0] = (byte)0;
         pblue[0] = (byte)0;
		
         pred[1] = (byte)255;
         pgreen[1] = (byte)255;
         pblue[1] = (byte)255;
		
         // A 1-bit palette: index 0 is black and index 1 is white.
         oMonoPal = new IndexColorModel(1, 2, pred, pgreen, pblue);	    
      }

        return new BufferedImage(nWidth, nHeight, 13, oMonoPal);		
   }
}
