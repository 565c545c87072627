package com.evrinex.mapGuide.servlet.lanaiAdapter.model.bmp;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
* Class Bmp2Wbmp is a utility class that converts a given image to a byte[] in WBMP format.
*/
public class Bmp2Wbmp implements java.awt.image.ImageObserver
{
    /**
     * Each WBMP row is padded only to a whole byte, so 1 is passed as the pad to the bit packer.
     */
    private static final int WBMP_BYTE_PAD = 1;     // added byte each row

    /**
     * These are the limits of 1, 2 and 3 seven-bit groups in the WBMP multi-byte integer encoding.
     */
    private static final int BYTE_1_MAX = 128;
    private static final int BYTE_2_MAX = 128 * 128;
    private static final int BYTE_3_MAX = 128 * 128 * 128;

    public static boolean getWbmp(Image image, int imageType, DataOutputStream data)
    {
        if (imageType != 1 || data == null)
        {
            return false;
        }


        // Convert the image to 1 bit/pixel format
        Bmp2Wbmp imageObserver = new Bmp2Wbmp();
        // The observer's imageUpdate always returns true; the width and height are used as
        // returned.
        int      width         = image.getWidth(imageObserver);
        int      height        = image.getHeight(imageObserver);

        // The rows are packed to a 1-byte boundary and not flipped, because WBMP rows stay
        // top-down, unlike BMP.
        byte[] nBPP = bmpWriter.toOneBitFormats(image, width, height, 1, false);
        if (nBPP == null)
            return false;

        // And then to wbmp
        byte[] WBMP = convert(nBPP, width, height);
        try
        {
            // Nothing is written to the caller's stream unless packing succeeded, so a false
            // return from the packing step leaves it untouched.
            data.write(WBMP, 0, WBMP.length);
        } catch (IOException ohDear)
        {
            return false;
        }
        return true;
    }

    /**
    * converts input byte array to wbmp byte array, paddings.
    */
    public static byte[] convert(byte[] data, int width, int height)
    {
        // The size is two fixed header bytes, plus the encoded width and height, plus the raster.
        // For example, width 200 and height 50 give 2 + 2 + 1 extra bytes.
        byte[] result = new byte[2 + doubleByteLength(width)
                                   + doubleByteLength(height)
                                   + data.length];
        int p = 0;

        // The type byte is 0 and the fixed header byte is 0.
        result[p++] = 0x00; // WBMPHeader.TYPE
        result[p++] = 0x00; // WBMPHeader.FIXHEADERFiELDS1

        // Width must be stored before height; each call returns the offset just past its bytes.
        p = storeMultiByteInteger(width, result, p);
        p = storeMultiByteInteger(height, result, p);

        // Data, need to check for wbmp padding...
        System.arraycopy(data, 0, result, p, data.length);
        return result;
    }

    /**
    * returns the byte length of a value.
    */
    public static int doubleByteLength(int value)
    {
        // A negative value takes no bytes, which matches storeMultiByteInteger writing nothing for
        // it.
        if (value < 0)
        {
            return 0;
        }

        // For example, 127 needs 1 byte, 200 needs 2 and 20000 needs 3.
        if (value < BYTE_1_MAX)
        {
            return 1;
        }
        else
        {
            if (value < BYTE_2_MAX)
                return 2;
            else
            {
                if (value < BYTE_3_MAX)
                    return 3;
                else
                    return 4;
            }
        }
    }

    /**
    * reads the files content into bites and return.
    */
    private static byte[] readFile(String fileName__)
    {
        byte[] fileContent = null;

        try
        {
            // Read File into in byte array
            File fInput = new File(fileName__);
            FileInputStream fInputStream = new FileInputStream(fInput);
            BufferedInputStream bInputStream =  new BufferedInputStream(fInputStream);
            // The buffer is sized from the file length, and a single read fills it.
            fileContent = new byte[(int) fInput.length()];
            bInputStream.read(fileContent);
            bInputStream.close();
            fInputStream.close();
        }
        catch (IOException e)
        {
            // On failure the result is still null, or partly filled if the read had begun.
            e.printStackTrace();
        }

        return fileContent;
    }

    /** ImageObserver implementation- no-oped because we don't care. */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
    {
        return true;
    }

    /**
    * convert an integer to a byte into a seven bits byte array.
    */
    public static int storeMultiByteInteger (int value,
                                             byte[] data,
                                             int offset)
    {
        // A negative value leaves the array as it was and returns the same offset.
        if (value < 0)
        {
            return offset; // no bytes written
        }

        // Dirty, should probably optimize with shift ops but this is at least
        // quite readable
        if (value >= BYTE_3_MAX)
        {
            // Continuation bytes have the high bit set, and the last byte has it clear. For
            // example, 200 gives 0x81 then 0x48 (72).
            data[offset++] = (byte)(128 + (value / BYTE_3_MAX));
        }
        if (value >= BYTE_2_MAX)
        {
            data[offset++] = (byte)(128 + (value / BYTE_2_MAX));
        }
        if (value >= BYTE_1_MAX)
        {
            data[offset++] = (byte)(128 + (value / BYTE_1_MAX));
        }
        // The lowest seven bits are written last with the high bit clear, which ends the number.
        data[offset++] = (byte)(value % BYTE_1_MAX);
        return offset;
    }
}
