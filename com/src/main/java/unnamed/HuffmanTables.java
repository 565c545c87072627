/*
 * Builds two 8192-slot decode tables, one from HuffmanCodes.codesA and one from codesB, each
 * mapping a 13-bit input to the index of the code row that matches it.
 */
package unnamed;

/**
 * various tables for huffman encoding
 */
public class HuffmanTables {

    public static byte[] lookupA = new byte[8192];
    public static byte[] lookupB = new byte[8192];

    static {
        for (int i = 0; i < lookupA.length; i++) {
            // 0xff marks the slots that no code reaches.
            lookupA[i] = (byte) 0xff;
        }
        for (int i = 0; i < HuffmanCodes.codesA.length; i++) {
            HuffmanEntry entry = new HuffmanEntry(HuffmanCodes.codesA[i]);
            int shift = 13 - entry.length;
            // For a code 0b101 of length 3, shift is 10 and index is 5120, so slots 5120 to 6143
            // all get this row's index.
            int index = (entry.code & 0x00ff) << shift;
            for (int j = 0; j < (1 << shift); j++) {
                lookupA[index | j] = (byte) i;
            }
        }
        for (int i = 0; i < lookupB.length; i++) {
            lookupB[i] = (byte) 0xff;
        }
        for (int i = 0; i < HuffmanCodes.codesB.length; i++) {
            HuffmanEntry entry = new HuffmanEntry(HuffmanCodes.codesB[i]);
            int shift = 13 - entry.length;
            int index = (entry.code & 0x00ff) << shift;
            for (int j = 0; j < (1 << shift); j++) {
                lookupB[index | j] = (byte) i;
            }
        }
    }
}
