/*
 * Computes a reflected, table-driven CRC one byte at a time. initTable fills the 256-entry table
 * from polynomial once, and updateCrc then folds in each byte; callers supply the starting
 * register and any final inversion.
 */
package unnamed;

public class Crc32 {

    public static long polynomial;
    public static long crcTable[];
    public static boolean initialized;

    public Crc32() {
    }

    public static void initTable() {
        if(!initialized)
        {
            for(int i = 0; i <= 255; i++)
            {
                long crc = i;
                for(int j = 8; j > 0; j--)
                    if((crc & 1L) != 0L)
                        crc = crc >> 1 ^ polynomial;
                    else
                        crc >>= 1;

                crcTable[i] = crc;
            }

            initialized = true;
        }
    }

    public static long updateCrc(long crc, int byteVal) {
        // Masking to 24 bits keeps the register at 32 bits. initTable must have run first, or
        // every table lookup returns zero.
        long temp1 = crc >> 8 & 0xffffffL;
        long temp2 = ((int)crc ^ byteVal) & 0xff;
        temp2 = crcTable[(int)temp2];
        return temp1 ^ temp2;
    }

    static 
    {
        polynomial = 0xedb88320L;
        crcTable = new long[256];
        initialized = false;
    }
}
