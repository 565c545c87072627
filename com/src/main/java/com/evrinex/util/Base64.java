package com.evrinex.util;

/**
 * Base64 encoding of the credentials that the WMS admin pages keep in the user file.
 * The coding itself is done by commons-codec.
 */
public class Base64
{
    /**
     * Encodes the bytes of a string (default charset) as Base64 text.
     */
    public static String encodeString(String s)
    {
        // getBytes uses the platform default charset, so the same non-ASCII text may give
        // different Base64 on different platforms.
        return org.apache.commons.codec.binary.Base64.encodeBase64String(s.getBytes());
    }

    /**
     * Decodes len bytes of Base64 text starting at off.
     */
    public static byte[] decode(byte[] data, int off, int len)
    {
        // The slice is copied first because decodeBase64 works on a whole array. If off and len
        // reach past data, arraycopy throws.
        byte[] part = new byte[len];
        System.arraycopy(data, off, part, 0, len);
        return org.apache.commons.codec.binary.Base64.decodeBase64(part);
    }
}
