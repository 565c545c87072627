/*
 * Loads AWT images from a byte stream or a URL, waits until their pixels are fully loaded, and
 * crops them. resolve picks a handler by format. getImage reads every stream byte once, has the
 * toolkit build an image from them, and then waits for ALLBITS or ERROR. The loaded image is
 * cached in m_image, so later getImage calls return it without reading again. The class extends
 * Component so that a MediaTracker can use it for timed waits.
 */
package com.evrinex.util.imageEngine;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/*
implemented methods

getImage        - generate image from image bytes
cropImage       - crop input image with given area's x1,y1,x2,y2

*/
public class ImageHandler extends Component
{
    ImageFormatType m_type = null;
    DataInputStream m_dis = null;
    Image m_image = null;
    /**
     * Holds the stream contents after the first read; it is null until then, and stays null if
     * that read fails.
     */
    byte[] m_bytes = null;
    private Toolkit m_toolkit = Toolkit.getDefaultToolkit();
    /**
     * Static, so it orders the getImage() loads of all instances, not just one.
     */
    private static Object lock = new Object();
    //************************************************************************
    public ImageHandler( Image img )
    {
       m_image = img;
    }
    
    //************************************************************************
    protected ImageHandler( DataInputStream dis )
    {
       m_dis = dis;
    }
    
    //************************************************************************
    public static synchronized ImageHandler resolve( DataInputStream dis, ImageFormatType fmt )
    {
      // Any other format, null included, falls through to a plain ImageHandler that leaves
      // decoding to the toolkit.
      if( fmt == ImageFormatType.CALS )
         return new CalsImageHandler( dis );
      else if( fmt == ImageFormatType.PNG )
         return new PngImageHandler( dis );
    

      return new ImageHandler( dis );
    }
    //************************************************************************
    public Image getImage (URL base, Component contextComp)
     {
        Toolkit tkit = null;

        if(contextComp == null)
            tkit = m_toolkit;
        else 
            tkit = contextComp.getToolkit(); 

        // The toolkit loads URL images asynchronously, and completeImageRead blocks until they
        // finish; it returns null on a load error or an interrupt.
        Image in = tkit.getImage(base);

        in = completeImageRead(in,tkit);

        return in;
    }
    
    //************************************************************************
    private byte[] getBytes()
    {
      // The stream is read only on the first call; later calls return the cached array.
      if(m_bytes == null)
      {
        try{
          m_bytes = m_dis.readAllBytes();
        }catch(IOException ex){System.out.println(ex);}
      }
      return m_bytes;
    }
    //************************************************************************
    public  Image completeImageRead( Image image, Toolkit tkit)
    {
        // Passing -1 for width and height asks for the unscaled image, which is the same one
        // checkImage polls below.
        tkit.prepareImage(image, -1, -1, null);

        // wait until the image bits are loaded
        for(;;)
        {
            // Polls every 100 ms with no upper bound on the wait. ERROR is tested before ALLBITS,
            // so a failed image yields null.
            int childstate = tkit.checkImage(image, -1, -1, null);
            if ((childstate & ImageObserver.ERROR) != 0)
            {
                System.out.println(Res.noXlt("Error occured while loading image"));
                return null; 
            }
            if ((childstate & ImageObserver.ALLBITS) != 0)
            {
                // return the image 
                return image;
            }
            try
            { 
              java.lang.Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
                return null; 
            }
        }
    }
    //************************************************************************
    private void writeTempFile( String fname, DataInputStream dis)
    {
       try{
        // write bytes to a file
        byte[] b = dis.readAllBytes();
        // Writes all remaining stream bytes to fname. Any IOException is caught silently.
        FileOutputStream fos = new FileOutputStream(fname);
        fos.write(b);
        fos.close();
        }catch(IOException ex){}
    }
    
    //************************************************************************
    /**
    *  Generate image from image bytes
    */
    public Image readImage()
    {
      return m_toolkit.createImage(getBytes());
    }
    
    //************************************************************************
    public Image getImage()
    {
      if(m_image != null)return m_image;
      
      synchronized(lock)
      {
        m_image = readImage();
        if(m_image == null)
            return null;
      
        // The result is not checked, so an image whose load fails is still cached and returned.
        completeImageRead(m_image,m_toolkit);
      }
      
      return m_image;
   
    }
    
    //************************************************************************
    public Image getImage(int timeout)
    {
      if(m_image != null)return m_image;
      
      m_image = readImage();
        if(m_image == null)
            return null;
      
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(m_image,0);
        try{
            // The timeout is halved and converted to milliseconds with integer division, so 5
            // becomes 2000 ms and 1 becomes 0.
            tracker.waitForID(0,1000*(timeout/2));
        }
        catch(InterruptedException ex)
        {
          return null;
        }
        // Only an error gives null. A wait that ends before loading completes still returns and
        // caches the image.
        if(tracker.isErrorID( 0 ))
          return null;
      
      return m_image;
   
    }
    
    //************************************************************************
    public  Image cropImage (Image in, int x1,int y1,int x2,int y2)
     {
        // The corners are treated as (x1,y1) inclusive and (x2,y2) exclusive, so (10,20,50,80)
        // gives a 40 by 60 region.
        CropImageFilter cif = new CropImageFilter (x1,y1,x2-x1,y2-y1);
        ImageProducer ipO = in.getSource ();
        ImageProducer ipN = new FilteredImageSource (ipO,cif);
        Image out = m_toolkit.createImage (ipN);
        // The return value is not checked, so out is returned even if loading fails.
        completeImageRead (out,m_toolkit);
        return out;
     }
  }
