package com.evrinex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64Test
{
    /** WmsUpdateAuth writes the encoded text to the user file; WmsGetAuth reads it into a buffer. */
    @Test
    public void credentialsReadBackFromTheUserFileBuffer()
    {
        // The default charset turns the encoded text into the bytes of the user file.
        byte[] file = Base64.encodeString("admin\tpa ss\u00e9").getBytes();
        // The buffer is longer than the data, so decode gets the encoded length and not the
        // buffer's length.
        byte[] buf = new byte[1024];
        System.arraycopy(file, 0, buf, 0, file.length);

        assertEquals("admin\tpa ss\u00e9", new String(Base64.decode(buf, 0, file.length)));
    }
}
