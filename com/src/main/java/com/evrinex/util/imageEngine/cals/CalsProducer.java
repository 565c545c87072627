/*
 * ImageProducer that parses a CALS header from a stream, decodes Group 4 pixels on the first
 * production, applies the header's clockwise rotation and optional mirroring, and sends the whole
 * image to the consumer in one pass. init must run first, through the stream constructor, a direct
 * call or equals with a stream, because produce relies on m_decoder and m_calsHeader. Decoded
 * pixels are cached in m_pixels, so later consumers reuse them. A consumer is held only while
 * addConsumer runs.
 */
package com.evrinex.util.imageEngine.cals;

import com.evrinex.mapGuide.locale.Res;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

//**************************************************************************
public class CalsProducer implements ImageProducer
{
    //===========================================================================
    //	==	Instance Members
    //===========================================================================
    public int          m_width;
    /**
     * Starts as the header's pel count; rotate2dArray swaps width and height for 90 and 270.
     */
    public int          m_height;
    /**
     * Row-major pixels with m_width per row, filled once by produce.
     */
    public int[]        m_pixels;
    /**
     * Default RGB model, so each int is packed 0xAARRGGBB.
     */
    public ColorModel   colorModel = ColorModel.getRGBdefault();

    private Group4Decoder   m_decoder       = null;
    private InputStream     m_istream       = null;
    private CalsHeader      m_calsHeader    = null;

      private ImageConsumer theConsumer;
    /**
     * Tells equals whether init has already succeeded.
     */
    private boolean initialised = false;
    
    //===========================================================================
    public CalsProducer()
    {
      initialised = false;
    }
    //===========================================================================
    public CalsProducer( InputStream istream ) throws CalsException, IOException
    {
        init( istream );
        initialised = true;
    }

    //===========================================================================
    public void init( InputStream istream ) throws CalsException, IOException
    {
        m_istream = istream;

        // CalsHeader reads eleven 128-byte records (1408 bytes) and then skips 640 padding bytes,
        // leaving the stream at the image data that the decoder reads next.
        m_calsHeader = new CalsHeader(m_istream);

        // On a repeated init the existing decoder is kept and keeps reading from the stream it was
        // built with.
        if (m_decoder == null)
            m_decoder = new Group4Decoder(m_istream);

        if (m_decoder == null)
            throw new CalsException(CalsExceptionCode.GROUP_4_DECODER_ERROR);

        // Dimensions before any rotation.
        m_width  = m_calsHeader.getWidth();
        m_height = m_calsHeader.getHeight();
    }

    //**************************************************************************
    // h and w are the height and width of the rotated result
    public int[] rotate2dArray(int[] pixelsIn, int h, int w, int rotation)
    {
        // produce passes the source width as h and the source height as w, so the input is read as
        // rows of length h. Example: source [a b],[c d],[e f] with h=2, w=3 at 90 gives [e c a],[f
        // d b], which is 3 wide and 2 tall. For any other rotation value the output stays all
        // zeros.
        int[] pixelsOut = new int[h * w];

        int z = 0;
        if (rotation == 90)
        {
            for (int y = 0; y < h; y++)
            {
                for (int x = w - 1; x >= 0; x--)
                {
                    pixelsOut [z++ ] = pixelsIn[y + (x*h)];
                }
            }
        }
        else if (rotation == 180)
        {
            // 180 walks the input from the last pixel to the first, so the dimensions are
            // unchanged.
            for( int y = w - 1; y >= 0; y-- )
            {
                for( int x = h - 1; x >= 0; x-- )
                {
                    pixelsOut[ z++ ] = pixelsIn[ x + ( y * h ) ];
                }
            }
        }
        else if (rotation == 270)
        {
                // 270 reads input columns from last to first, each down the rows, giving a
                // counter-clockwise quarter turn.
                for( int y = h - 1; y >= 0; y-- )
                {
                    for( int x = 0; x < w; x++ )
                            {
                        pixelsOut [z++ ] = pixelsIn[ y + ( x * h ) ];
                            }
                    }
            }

        // Only quarter turns change the shape, so the producer's dimensions are updated to match
        // the output.
        if ((rotation == 90) || (rotation == 270))
        {
            m_width = w;
            m_height = h;
        }

        return pixelsOut;
    }  // end::method - rotate2DArray(...)

    //===========================================================================
    public int[] mirror2dArray(int[] pixelsIn, int width, int height)
    {
        // Reverses each row horizontally, so a row [a b c] becomes [c b a].
        int[] pixelsOut = new int[width * height];
        int index;
        int z = 0;

        for( int i = 0; i < height; i++ )
        {
            // Track our offsets using vertical progression
            index = i * width;
            for (int j = 0 ; j < width; j++)
            {
                pixelsOut[z++] = pixelsIn[( index + width ) - ( j + 1 )];
            }
        }

        return pixelsOut;
    }  // end::method - mirror2DArray(...)

    //************************************************************************
    public synchronized void addConsumer(ImageConsumer ic)
    {
        // consumer is used when produced image is completed
        theConsumer = ic;
        // Production is synchronous on the caller's thread, and the consumer is cleared
        // afterwards, so isConsumer is true only for calls made while produce runs.
        produce ();
        theConsumer = null;
    }
    //************************************************************************
    public synchronized boolean isConsumer(ImageConsumer ic)
    {
        return ic == theConsumer;
    }
    //************************************************************************
    public synchronized void removeConsumer(ImageConsumer ic)
    {
        // if consumer is the same thing
        if (theConsumer == ic)
            theConsumer = null;
    }
    //************************************************************************
    public void startProduction(ImageConsumer ic)
    {
        // Delegates to addConsumer, which produces the full image immediately.
        addConsumer(ic);
    }
    //************************************************************************
    public void requestTopDownLeftRightResend(ImageConsumer ic)
    {
    }
    //************************************************************************
    private void produce ()
    {

            try
            {
                // Decoding happens once; if it throws, m_pixels stays null and a later consumer
                // triggers decoding again.
                if( m_pixels == null )
                {
                    m_pixels = m_decoder.getDecodedPixels( m_width, m_height );
                    // is it rotated ?
                    if (( m_calsHeader.m_rotateClockwise == 90 )
                    || ( m_calsHeader.m_rotateClockwise == 180 )
                    || ( m_calsHeader.m_rotateClockwise == 270 ))
                    {
                        // rotate 2D array
                        m_pixels = rotate2dArray( m_pixels, m_width, m_height, m_calsHeader.m_rotateClockwise );
                    }

                    if( m_calsHeader.m_mirrored )
                    {
                        // Mirroring runs after rotation, using the dimensions rotation may have
                        // swapped.
                        m_pixels = mirror2dArray(m_pixels, m_width, m_height);
                    }
                }
            }
            catch (IOException e)
            {
                System.err.println(Res.noXlt("Error reading CALS Type-I Group 4 Pixels:") + e.getMessage());
                e.printStackTrace();
                // Every consumer call is guarded because a consumer may call removeConsumer from
                // inside a callback, which clears theConsumer on the same thread.
                if(theConsumer != null)theConsumer.imageComplete(ImageConsumer.IMAGEERROR);
                return;
            }

            if(theConsumer != null)theConsumer.setDimensions(m_width, m_height);
            if(theConsumer != null)theConsumer.setProperties(new Hashtable());
            if(theConsumer != null)theConsumer.setColorModel(colorModel);
            if(theConsumer != null)theConsumer.setHints(
                ImageConsumer.TOPDOWNLEFTRIGHT
                | ImageConsumer.COMPLETESCANLINES
                | ImageConsumer.SINGLEPASS
                | ImageConsumer.SINGLEFRAME );

            // Sends the whole image in one call with offset 0 and scansize m_width.
            if(theConsumer != null)theConsumer.setPixels(0, 0, m_width, m_height, colorModel, m_pixels, 0, m_width);

            // 3 is ImageConsumer.STATICIMAGEDONE.
            if(theConsumer != null)theConsumer.imageComplete(3);
        }
      /**
       * Given an InputStream before initialisation, this runs init on it as a side effect. It
       * returns false whether init succeeds or throws; other arguments fall back to Object
       * identity.
       */
      public boolean equals(Object o)
      {
        if(o instanceof InputStream)
        {
          if(!initialised)
          {
            try{
                init((InputStream)o);
                initialised = true;
              }catch(Exception ex){return false;}
          }

          return false;
        } 
        
        return super.equals(o);
      }
}  //  end:  class CalsProducer
