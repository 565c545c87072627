package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import Acme.JPM.Encoders.GifEncoderNoCM;

import com.evrinex.mapGuide.servlet.FormatType;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxInternalErrorException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxCommon;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.bmp.Bmp2Wbmp;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.bmp.bmpWriter;
import com.evrinex.mapGuide.servlet.model.RasterVisitorInterface;
import com.evrinex.util.PNGEncoder;
import com.keypoint.PngEncoder;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 Exports Raster images to various formats.
 Subsequent to a draw operation, the 'map' may also be exported to a
 Raster file for image processing.
*/
public class LxRasterVisitor implements RasterVisitorInterface
{
  private DataOutputStream	m_dos				= null;
  FormatType				m_format			= null;	 
  ColorModel				m_colorModel		= null;
  private SxException		m_exception			= null;

  /**
  Constructor - sets the format type, the output stream and the default ColorMode.
  @param format [FormatType] - format
  @param os [OutputStream] - output Stream
  @param cm [ColorModel] - color model
  */
	public LxRasterVisitor(FormatType format, OutputStream os, ColorModel cm)
  {
		m_format = format;
		m_dos = new DataOutputStream(os);
    m_colorModel = cm;
	}

  
  /**
   * Export an image in either PNG1, PNG8, WBMP1U, BMP1U, GIF or JPEG format
   * according to m_format value.
   * @param theImage
   * @param transparent - if true, transparency is taken into account for PNG1 and PNG8.
   @return true if succeeded
   */
  public boolean exportRaster(Image theImage, boolean transparent)
  {
    // Only the formats tested below are written; any other format, including null, writes nothing
    // and returns false without setting an exception.
    if (m_format == FormatType.PNG1)
      return exportRasterPng(theImage, transparent);     
    else if (m_format == FormatType.BMP1U)
      return bmpWriter.getBmp(theImage, 1, m_dos);      
    else if (m_format == FormatType.WBMP1U)
      return Bmp2Wbmp.getWbmp(theImage, 1, m_dos);
    else if (m_format == FormatType.PNG8)
      return exportRasterPng8(theImage, transparent);
    else if (m_format == FormatType.GIF)
      return exportRasterGif(theImage);
    else if (m_format == FormatType.JPEG)
      return exportToJPEG(theImage);
    return false;    
  }

  /**
   * Export an image in either PNG1, PNG8, WBMP1U, BMP1U, GIF or JPEG format
   * according to m_format value, without taking transparency into account.
   * @param theImage
   @return true if succeeded
   */
  public boolean exportRaster(Image theImage)
  {
    // Same dispatch as the two-argument overload, with transparency always off for PNG1 and PNG8.
    if (m_format == FormatType.PNG1)
      return exportRasterPng(theImage, false);     
    else if (m_format == FormatType.BMP1U)
      return bmpWriter.getBmp(theImage, 1, m_dos);      
    else if (m_format == FormatType.WBMP1U)
      return Bmp2Wbmp.getWbmp(theImage, 1, m_dos);
    else if (m_format == FormatType.PNG8)
      return exportRasterPng8(theImage, false);
    else if (m_format == FormatType.GIF)
      return exportRasterGif(theImage);
    else if (m_format == FormatType.JPEG)
      return exportToJPEG(theImage);
    return false;    
  }


  /**
   * Creates a GIF on the output stream based on the previously given image.
   * @param the_srcImage
   @return true on success.
  */
	private boolean exportRasterGif(final Image the_srcImage) 
  {
		try {
			// Only an IOException is caught here and stored for getException(); any other exception
			// from the encoder reaches the caller.
			GifEncoderNoCM encoder = new GifEncoderNoCM(the_srcImage, m_dos);
			encoder.encode();
		} 
    catch (IOException ioe) {
			m_exception = new SxInternalErrorException(ioe.toString(), LxRequestBroker.getLxVersionInfo_2());
			return false;
		}			
		
		return true;
	}


	/**
	 * Creates a PNG on the output stream based on the previously given image.
   * @param theImage
   * @param bTransparent - if true, taking transparency into account.
	 @return true on success.
	 */
  private static Object lock = new Object();
	/**
	 * The cast to BufferedImage below throws ClassCastException for any other Image type; that is
	 * caught and reported as an internal error with a false return.
	 */
	private boolean exportRasterPng(Image theImage, boolean bTransparent)
	{    
		boolean bOK = false;    

    long lStartTime = 0;

    try 
    {
      int nFilter = 0; // no PNG filter
      BufferedImage bi = (BufferedImage) theImage;
      boolean bAlpha = true;      
      if (!bTransparent)
         bAlpha = false;
      PngEncoder png = new PngEncoder(bi, bAlpha, nFilter, LxCommon.getImageComression());
      try 
      {
        // Encoding and writing are serialized across all instances through the shared static lock,
        // which is also taken by the JPEG export.
        synchronized(lock)
        {
          byte [] pngBytes = png.pngEncode();  
          // A null result from the encoder writes nothing, yet the method still reports success.
          if (pngBytes != null) 
            m_dos.write(pngBytes);
        }
      } 
      catch(IOException ioe) 
      {
        // A write failure is printed only; bOK is still set to true and no exception is stored.
        ioe.printStackTrace();
      }
      bOK = true;
    }
    catch (Exception e)
    {
      // Stored so getException() can report it; bOK stays false.
      m_exception = new SxInternalErrorException(e.toString(), LxRequestBroker.getLxVersionInfo_2());
    }

    return bOK;		
	}

  /**
   * export any error that may occured in this class
   * @return the error
   */
  public SxException getException()
  {
    // Holds the most recent failure only, and it is not cleared by a later successful export.
    return m_exception;
  }

  /**
   * Checks for transparency in an image
   * @param image
   * @return true if <code>image</code> contains fully
   * transparent pixels.
   */
  public static boolean isImageTransparent(Image image) 
  {
    // Scans every pixel, so cost grows with width times height; an image with no pixels returns
    // false.
    int pix[] = getPixels(image);

    ColorModel cm = ColorModel.getRGBdefault();
    for (int p : pix) 
    {
      // Only fully transparent pixels count; partly transparent ones (alpha 1 to 254) do not.
      if (cm.getAlpha(p) == 0)
        return true;
    }
    return false;
  }

  /**
   * Returns the pixel data of an image
   * @param image 
   * @return the data of the image
   */
  public static int[] getPixels(Image image)
  {
    // Passing a null observer means an image that is not loaded yet reports -1, and the array
    // allocation below then fails.
    int width = image.getWidth(null);
    int height = image.getHeight(null);

    int pix[] = new int[width * height];
    PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pix, 0, width);
    try 
    {
      pg.grabPixels();
    }
    catch (InterruptedException e) 
    {
      // The interruption is logged and not rethrown, so the returned array may be only partly
      // filled, with zeros where nothing was grabbed.
      System.err.println("Pixel grab interrupted");
    }
    return pix;
  }


	/**
	 * Creates a indexed color image of 8 bits per pixel on the output stream based on the given image
   * @param the_srcImage
   * @param bTransparent pass true to make transparent color appear transparent when a transparent color is defined. Otherwise, set to false.
	 @return true on success.
	 */
	private boolean exportRasterPng8(Image the_srcImage, boolean bTransparent)
	{    
    try
    {
      long lStartTime = 0;

      PNGEncoder pngEnc = new PNGEncoder();
      // A non-BufferedImage input fails the cast and is caught by the general handler below.
      pngEnc.encode((BufferedImage)the_srcImage, m_dos, bTransparent);
    }
    catch (IOException e)
    {
      m_exception = new SxInternalErrorException(e.toString(), LxRequestBroker.getLxVersionInfo_2());
      return false;
    }
    catch (Exception e)
    {
      m_exception = new SxInternalErrorException(e.toString(), LxRequestBroker.getLxVersionInfo_2());
      return false;
    }
    
		
		
		return true;
	}

  
  /**
   Makes a JPEG file out of the image, using the configured JPEG quality
   (0.5 if the setting is out of the range 0 to 1).
   On failure the error is kept and can be fetched with getException().
    
   @param theImage
   @return true if succeeded
  */
	private boolean exportToJPEG(Image theImage)
		{

    try
    {
      synchronized(lock)
      {
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(m_dos);
        // Drawing onto a TYPE_INT_RGB copy drops any alpha channel, since JPEG has no
        // transparency.
        BufferedImage jpgimage = new BufferedImage(theImage.getWidth(null), theImage.getHeight(null), BufferedImage.TYPE_INT_RGB);
        JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(jpgimage);      
        // set the JPEG compression quality
        float fQuality = LxCommon.getJpegQuality();
        //default == 0.5
        if (fQuality < 0 || fQuality > 1)  //invalid setting? -> force to default
          fQuality = 0.5f;
        // The true argument makes the quality value drive the quantization tables, e.g. 0.75 gives
        // finer tables than the default 0.5.
        param.setQuality(fQuality, true);
        jpgimage.createGraphics().drawImage(theImage,0,0,theImage.getWidth(null), theImage.getHeight(null),null);
        encoder.encode(jpgimage, param);
      }
    }
    catch (Exception e)
    {
      m_exception = new SxInternalErrorException(e.toString(), LxRequestBroker.getLxVersionInfo_2());
      return false;
    }

		return true;
	}

  
/**
 * An image filter changing given transparent color to a non-opaque value
 */
class TransparentImageFilter extends RGBImageFilter 
{
  int transparentRgb;


  TransparentImageFilter(int transparentRgb) 
  {
    this.transparentRgb = transparentRgb;
  }


  public int filterRGB(int x, int y, int rgb) 
  {
    // Only an exact ARGB match is changed, so the transparent color must be given with its alpha
    // bits as well.
    if (rgb == transparentRgb)
      return rgb & 0xffffff;
  
    return rgb;
  }

}

}
