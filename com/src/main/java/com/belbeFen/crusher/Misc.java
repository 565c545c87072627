/*
 * Static byte helpers: getUnsignedInt widens a signed byte to its 0–255 value, which
 * isCompoundDocument uses to compare a vector's first eight bytes with a fixed signature.
 */
package com.belbeFen.crusher;

import com.evrinex.util.ByteVector;

public class Misc
{
    public static long getUnsignedInt(byte [] bArray, int nOffset)
    {
        // A byte of -48 becomes 208 (0xD0); without the mask, sign extension would give a negative
        // long.
        return (long)bArray[nOffset] & 0xFFL;
    }
    public static long getUnsignedInt(byte inByte)
    {
        return (long)inByte & 0xFFL;
    }
    /**
     * Checks the first 8 bytes for the OLE compound file signature; a shorter vector is not one.
     */
    public static boolean isCompoundDocument(ByteVector gdo)
    {
    	if (gdo.size() < 8)
    		return false;
    	// Copies only the first eight bytes out of the vector so each can be compared on its own.
    	byte bf[] = new byte[8];
    	gdo.get(0, bf, 0, 8);
        if( getUnsignedInt( bf, 0 ) == 0xD0 && getUnsignedInt( bf, 1 ) == 0xCF &&
            getUnsignedInt( bf, 2 ) == 0x11 && getUnsignedInt( bf, 3 ) == 0xE0 &&
            getUnsignedInt( bf, 4 ) == 0xA1 && getUnsignedInt( bf, 5 ) == 0xB1 &&
            getUnsignedInt( bf, 6 ) == 0x1A && getUnsignedInt( bf, 7 ) == 0xE1 )
        {
            return true;
        }
        else
            return false;
    }
}
