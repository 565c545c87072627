package com.evrinex.mapGuide.servlet.lanaiAdapter.model.bmp;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.DataOutputStream;
import java.io.IOException;

public class bmpWriter
{

    static final int    BYTELENGTH = 8;
    /**
     * BMP rows must be padded to a multiple of 4 bytes.
     */
    private static final int BMP_BYTE_PAD = 4;     // per-Row padding

    /** 
    * write out the image to the DataOutputStream given. For right now it assumes
    * that all images will be in BMP format
    */
    public static boolean getBmp(Image image,int imageType,DataOutputStream data)
    {
        if ((imageType != 1) || (data == null))
        {
            return false;
        }

        int width = image.getWidth(null);
        int height = image.getHeight(null);

        // Convert the image to 1 bit/pixel format
        byte[] bData = toOneBitFormats(image, width, height, BMP_BYTE_PAD, true);
        if (bData == null)
            return false;

        // Determine the image file size
        int raster_size = bData.length;
        // 54 bytes of file and info headers plus 8 bytes of two-entry colour table.
        int image_size  = 54 + raster_size + 8; // Headers + rasters

        // Now write the file
        try
        {
            //Create the header data
            data.writeShort (0x424d );
            data.write( getIntBytes ( image_size ), 0, 4 );
            data.writeShort ( 0x0000 );
            data.writeShort ( 0x0000 );

            // Offset to bitmap data from beginning of file
            data.write( getIntBytes( 0x3e ), 0, 4 );

            // The rest of the BITMAPINFOHEADER
            data.write( getIntBytes( 0x28 ), 0, 4 );
            data.write( getIntBytes( width ), 0, 4 );
            data.write( getIntBytes( height ), 0, 4 );
            // One colour plane.
            data.write( getShortBytes( (short)1 ), 0, 2 );
            // One bit per pixel.
            data.write( getShortBytes( (short)1 ), 0, 2 );
            // Compression 0 means uncompressed rows.
            data.write( getIntBytes( 0x0 ), 0, 4 );

            //raster_size
            data.write( getIntBytes( raster_size ), 0, 4 );
            //horizontal resolution
            data.write( getIntBytes( 3780 ), 0, 4 );
            //vertical resolution
            data.write( getIntBytes( 3780 ), 0, 4 );

            // Colours used and important colours are both 0, meaning all palette entries.
            data.write( getIntBytes( 0 ), 0, 4 );
            data.writeInt( 0 );

            //Write out the color map
            data.write( 0 );
            data.write( 0 );
            data.write( 0 );
            data.write( 0 );
            data.write( 0xFF );
            data.write( 0xFF );
            data.write( 0xFF );
            data.write( 0 );

            //Write the raster data
            data.write( bData );

        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }

    /**
    * Convert a 32 bit integer into the bizarre endian-ness that the 
    * BMP image format uses.
    */
    static byte[] getIntBytes ( int i )
    {
        byte[] buf = new byte[4];

        // Least significant byte first. For example, 0x3e gives 3E 00 00 00.
        buf[0] = (byte)((i) & 0xFF);
        buf[1] = (byte)((i >> 8 & 0xFF));
        buf[2] = (byte)((i >> 16 & 0xFF));
        buf[3] = (byte)((i >> 24 & 0xFF));

        return buf;
    }

    /**
    * Convert a 16 bit integer into the bizarre endian-ness that the 
    * BMP image format uses.
    */
    static byte[] getShortBytes( short s )
    {
        byte[] buf = new byte[2];

        // Least significant byte first, as in getIntBytes.
        buf[0] = (byte)((s) & 0xFF);
        buf[1] = (byte)((s >> 8 & 0xFF));

        return buf;
    }

    /** 
    * Grabs the image's pixels in the default RGB model; returns null if the
    * grab was aborted or interrupted.
    */
    private static int[] getPixels(Image image, int width, int height)
    {
        int[] pixels = new int[width * height];
        try
        {
            // Passing true forces the pixels into the default RGB model, which the colour checks
            // in toOneBitFormats rely on.
            PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, true);
            pg.grabPixels();
            pixels = (int[])pg.getPixels();

            // An aborted grab gives null, so callers must check for it.
            return  ((pg.status() & ImageObserver.ABORT) == 0) ? pixels : null;
        }
        catch (InterruptedException e)
        {
        }
        return null;
    }

    /** 
    * Convert the image to a 1 bpp image.  Optionally, we flip the thing vertically, because that is
    * how the picture fromat bmp works by default.
    */
    public static byte[] toOneBitFormats ( Image image, 
                                           int   pWidth, 
                                           int   pHeight, 
                                           int   pByte_pad,
                                           boolean flipAxis)
    {
        int w = pWidth;
        int h = pHeight;
        int size = w * h;
        // The pixels are grabbed in the default RGB model.
        int pixels[] = getPixels ( image, w, h );
        if ( pixels == null )
            return null;
        if ( flipAxis )
            pixels = flipVertical( pixels, w, h );

        int psize = rasterRowLength ( w, pByte_pad );
        // This is the count of extra zero bytes per row beyond the bytes the bits need. For
        // example, width 10 with pad 4 gives 4 - 2 = 2.
        int padding = psize - rasterRowLength ( w, 1 );
        byte[] bBytes = new byte[psize * h];
        // The byte under construction starts all ones, so any unused trailing bits in a row's last
        // byte stay set.
        byte b = (byte)0xFF;
        int currPixel = 0;
        int p = 0;
        int offset = 0;
        byte shift = 7;
        byte whiteBit = 1 ;

        try
        {
            Color c = Color.white;
            // Colour.white has equal components, so the swapped channel names do not change the
            // test. Only exact pure white, ignoring alpha, becomes a 1 bit.
            int rWhiteness = c.getBlue();  
            int gWhiteness = c.getGreen();  
            int bWhiteness = c.getRed();    

            ColorModel dcm = ColorModel.getRGBdefault();
            for ( int i = 0; i < size; i ++ )
            {
                currPixel = pixels[i];
                int r = dcm.getBlue( currPixel );
                int g = dcm.getGreen( currPixel );   
                int bl = dcm.getRed( currPixel );

                whiteBit = 1;
                if ((r == rWhiteness) && (g == gWhiteness) && (bl == bWhiteness))
                    b |= (byte)(whiteBit << shift);
                else
                    b &= (byte)~(whiteBit << shift);

                p ++;
                // A byte filled in mid-row is stored and a new one is started.
                if ( shift == 0 && p != w )
                {
                    if ( offset > bBytes.length )
                        return null;
                    bBytes[offset++] = b;
                    shift = 7;
                    b = (byte)0xFF;
                    continue;
                }
                // At the end of a row, the partial or full byte is stored, then the zero padding,
                // and the bit position restarts for the next row.
                if ( p == w ) 
                {
                    bBytes[offset++] = b;
                    for (int pad = 0; pad < padding; pad ++)
                    {
                        bBytes[offset++] = (byte)0;
                    }
                    shift = 7;
                    p = 0;
                    b = (byte)0xFF;
                    continue;
                }
                shift --;
            }
        }
        catch (Exception e)
        {
            return null;
        }
        return bBytes;

    }

    /**
    * Swaps the pixel rows top to bottom, in place.
    */
    private static int[] flipVertical ( int[] pixels, int pWidth, int pHeight )
    {
        int w = pWidth;
        // This stops at the middle row, so an odd height leaves its centre row in place.
        for (int h1=0, h2=pHeight-1; h1<h2; h1++, h2--)
        {
            int offset1 = h1 * w;
            int offset2 = h2 * w;

            for (int col = 0; col < w; col ++)
            {
                int t = pixels[offset1 + col];
                pixels[offset1 + col] = pixels[offset2 + col];
                pixels[offset2 + col] = t;
            }
        }
        return pixels;
    }

    /**
    * Returns the length of a row in an image raster, in bytes.  This value
    * is padded to a multiple of pPixelSize bytes.
    */
    public static int rasterRowLength(int width, int pPixelSize)
    {
        if ( width <= 0 ) return 0;
        int pixelSize = BYTELENGTH * pPixelSize;
        // The width is rounded up to whole pad units. For example, width 10 with pad 4 gives
        // (10+31)/32*4 = 4 bytes, and with pad 1 gives 2 bytes.
        return ((width + (pixelSize - 1)) / pixelSize ) * pPixelSize;
    }
}
