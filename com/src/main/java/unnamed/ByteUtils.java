package unnamed;

public class ByteUtils {
    /** Gets an unsigned (positive) byte signature value from a byte array [index].
     * @param b Byte array with value.
     * @param index Index to use.
     * @return Value of the unsigned byte value.
     */
    public static long unsignedByteAt(byte[] b, int index) {
        // Masking with 0xffL drops the sign extension, so a stored byte of -1 reads as 255.
        long result = b[index] & 0xffL;
        return result;
    }

    /** Converts a signed byte into an unsigned byte value.
      * @param b Signed byte to convert.
      * @return Unsigned long value.
      */
    public static long toUnsigned(byte b) {
        // Same mask as unsignedByteAt; the result always lies in 0 to 255.
        long result = b & 0xffL;
        return result;
    }

    /** Checks if the file is an OLE compound document file.
     *  OLE compound document file signature; first 8 bytes:
     *  D0 CF 11 E0 A1 B1 1A E1.
     *  @return Whether the file is an OLE compound document file.
     */
    public static boolean isOleFile(ByteVector2 file) {
        // Exactly 8 bytes are compared; anything after the signature does not affect the result.
        byte[] b = new byte[8]; // signature length
        try {
            file.copyTo(0, b, 0, 8); // get signature from file
        } catch (IndexOutOfBoundsException e) {
            return false; // file too short to hold the signature
        }

        // signature check:
        if (((unsignedByteAt(b, 0) == 0xd0) && // 208
                (unsignedByteAt(b, 1) == 0xcf) && // 207
                (unsignedByteAt(b, 2) == 0x11) && // 17
                (unsignedByteAt(b, 3) == 0xe0) && // 224
                (unsignedByteAt(b, 4) == 0xa1) && // 161
                (unsignedByteAt(b, 5) == 0xb1) && // 177
                (unsignedByteAt(b, 6) == 0x1a) && // 26
                (unsignedByteAt(b, 7) == 0xe1))) // 225
            return true; // signature matches

        return false; // signature does not match
    }
}
