/*
 * Names the four parts of a Huffman table row.
 */
package unnamed;

/**
 * various data for huffman compression
 */
public class HuffmanEntry {

    /**
     * Reads codes[0] to codes[3]; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public HuffmanEntry(short[] codes) {
        this.code = codes[0];
        this.length = codes[1];
        this.low = codes[2];
        this.high = codes[3];
    }
    public short code;
    public short length;
    public short low;
    public short high;
}
