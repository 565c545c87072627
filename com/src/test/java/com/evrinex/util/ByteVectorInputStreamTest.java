/*
 * Checks a ByteVectorInputStream over the ten bytes 0 to 9 when given the largest mark limit and
 * the largest skip count.
 */
package com.evrinex.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ByteVectorInputStreamTest
{
    private static ByteVectorInputStream stream() throws Exception
    {
        return new ByteVectorInputStream(new ByteVector(new ByteArrayInputStream(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 })));
    }

    @Test
    public void resetReturnsToAMarkWithTheLargestLimit() throws Exception
    {
        ByteVectorInputStream in = stream();
        in.read();
        in.mark(Integer.MAX_VALUE);
        in.read();
        in.reset();
        assertEquals(1, in.read());
    }

    @Test
    public void skippingTheLargestCountGoesToTheEnd() throws Exception
    {
        ByteVectorInputStream in = stream();
        in.read();
        // After one read, 9 bytes remain, so skip returns 9 rather than the requested count, and
        // the next read reports end of stream.
        assertEquals(9, in.skip(Long.MAX_VALUE));
        assertEquals(-1, in.read());
    }
}
