/*
 * Reads a 14-byte big-endian header from the start of source into an OleHeader: three 32-bit
 * values (magic, offset and size) and a 16-bit field. A field of 20 or more is rejected as
 * BAD_HEADER; otherwise the header, with a data offset of 14 and dest, goes to OleHeaderParser. If
 * parsing fails with code 2, the bytes after the header are copied straight into dest instead, and
 * any other parse failure becomes BAD_HEADER.
 */
package unnamed;

public class OleReader {
    public static void readOleFile(ByteVector2 source, Progress progress, ByteVector2 dest) throws FormatException {
        OleHeaderParser oleHeaderParser = new OleHeaderParser();
        OleHeader oleHeader = new OleHeader();
        oleHeaderParser.setProgress(progress);
        oleHeader.setSource(source);
        // proper conversion of 2's complement to unsigned numbers:
        int numFormentDataBytes = 14;
        byte[] ole_mem = new byte[numFormentDataBytes];
        oleHeader.getSource().copyTo(0, ole_mem, 0, numFormentDataBytes);
        // Each byte is widened to an unsigned long before shifting, so a first byte of 0xD0
        // contributes 0xD0000000 rather than a negative value.
        oleHeader.setMagic((ByteUtils.unsignedByteAt(ole_mem,0)<<24) +
                (ByteUtils.unsignedByteAt(ole_mem,1)<<16) +
                (ByteUtils.unsignedByteAt(ole_mem,2)<<8) +
                ByteUtils.unsignedByteAt(ole_mem,3));
        oleHeader.setOffset((ByteUtils.unsignedByteAt(ole_mem,4)<<24) +
                (ByteUtils.unsignedByteAt(ole_mem,5)<<16) +
                (ByteUtils.unsignedByteAt(ole_mem,6)<<8) +
                ByteUtils.unsignedByteAt(ole_mem,7));
        oleHeader.setSize((ByteUtils.unsignedByteAt(ole_mem,8)<<24) +
                (ByteUtils.unsignedByteAt(ole_mem,9)<<16) +
                (ByteUtils.unsignedByteAt(ole_mem,10)<<8) +
                ByteUtils.unsignedByteAt(ole_mem,11));
        int field = (int)((ByteUtils.unsignedByteAt(ole_mem,12)<<8) +
                ByteUtils.unsignedByteAt(ole_mem,13));
        oleHeader.setField(field);
        if (field >= 20)
            throw new FormatException(ErrorCode.BAD_HEADER);
        oleHeader.setDataOffset(numFormentDataBytes);
        oleHeader.setDestination(dest);
        try {
            oleHeaderParser.parse(oleHeader);
        } catch(ParseException2 e) {
            if(e.getCode() == 2) {
                int transferLen = (int)oleHeader.getLength();
                byte[] mem = new byte[transferLen];
                source.copyTo(14,mem,0,transferLen);
                dest.write(0, mem, 0, transferLen);
            } else {
                throw new FormatException(ErrorCode.BAD_HEADER);
            }
        }
    }
}
