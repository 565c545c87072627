/*
 * Builds and applies a lookup table for the reflected CRC-32 polynomial 0xEDB88320, processing one
 * byte per call. The table and its flag are static and shared by all callers, so
 * initializeCRCTable must run before computeCRC32; the Crusher constructor does this.
 */
package com.belbeFen.crusher;

public class CRC
{
    private static boolean m_bCRCInitialized = false;
    private static long lCRC32Polynomial = 0xEDB88320L;
    private static long ccitt32Table[] = new long[256];

    private CRC()
    {
    }

    public static void initializeCRCTable()
    {
        if( m_bCRCInitialized == false )
        {
            // Each entry is its index after eight shift-and-xor steps, taken least significant bit
            // first.
            for( int i = 0; i <= 255; i++ )
            {
                long x = i;

                for(int j = 8; j > 0; j--)
                {
                    if ((x & 1) != 0)
                    {
                        x = (x >> 1) ^ lCRC32Polynomial;
                    }
                    else
                    {
                        x >>= 1;
                    }
                }
                ccitt32Table[i] = x;
            }
            m_bCRCInitialized = true;
        }
    }

    /**
     * crc is the running value, starting from all ones; c is one byte value 0–255, combined with
     * crc's low byte to pick the table entry.
     */
    public static long computeCRC32(long crc, int c)
    {
        return((crc >> 8) & 0x00FFFFFF) ^ ccitt32Table[((int) crc ^ c) & 0xff];
    }

    /**
     * Only clears the flag: the table contents stay, and the next initializeCRCTable recomputes
     * them.
     */
    public static void releaseCRCTable()
    {
        m_bCRCInitialized = false;
    }
}
