/*
 * Decompresses an LZ77 stream whose literals, match lengths and distances are Huffman coded, as
 * described by an OleHeader. decompress checks the header and resets the bit reader and tables. It
 * then has decodeChunk produce up to 4096 bytes at a time and appends them to the output.
 * decodeSymbol reloads the three code tables at each block boundary. All decoding shares one
 * 32-bit bit buffer fed by dropBits, which also folds each input byte read into the CRC checked at
 * the end.
 */
package unnamed;

public class OleHeaderParser {
    public static boolean initialized;
    public ProgressListener2 listener;
    public int unusedS;
    public ByteVector2 input;
    public ByteVector2 output;

    /**
     * bitBuffer holds the next 32 unread bits, most significant first. currentByte is the byte
     * being fed in, and bitsInferred counts how many of its low bits are still unused.
     */
    public int bitBuffer;
    public int[] lookup;
    public int bitsInferred;
    public int currentByte;
    public int windowPos;
    public long remaining;
    public long bytesDone;
    public long copyRemaining;
    public int inputOffset;
    public long crc;
    /**
     * Tree nodes for codes longer than a table's index width. Nodes are numbered from the symbol
     * count upward; 1019 is 2·510 − 1.
     */
    public int[] leftChildren;
    public int[] rightChildren;
    /**
     * window is both each chunk's output and the 4096-byte history that back-references copy from;
     * positions wrap with & 0xfff.
     */
    public byte[] window;
    /**
     * Symbols left in the current block; at 0, decodeSymbol reads a new block header and new
     * tables.
     */
    public int symbolsLeft;
    /**
     * literalLengths holds the lengths of the 510 literal/length symbols. codeLengths is shared by
     * the 19-entry code-length code and the 13-entry distance code.
     */
    public char[] literalLengths;
    public char[] codeLengths;
    public long inputRemaining;
    /**
     * An 8-bit lookup, shared in the same way as codeLengths.
     */
    public int[] distanceLookup;

    public OleHeaderParser() {
        symbolsLeft = 0;
        distanceLookup = new int[256];
        leftChildren = new int[1019];
        rightChildren = new int[1019];
        literalLengths = new char[510];
        codeLengths = new char[19];
        input = null;
        output = null;
        window = new byte[4096];
        unusedS = 0;
        // The table is built here because dropBits updates the CRC from the first bytes read.
        Crc32.initTable();
    }

    public void setListener(ProgressListener2 pl) {
        listener = pl;
    }

    public ProgressListener2 getListener() {
        return listener;
    }

    public void reportProgress(OleHeader h) {
        if (getListener() != null) {
            int i = 0;
            // Progress is the share of uncompressed bytes already written, truncated to a whole
            // percent, and 0 for an empty entry. Example: 3000 of 12000 bytes gives 25.
            if (h.getUncompressedSize() > 0L) {
                i = (int)((double)bytesDone / (double)h.getUncompressedSize() * 100.0D);
            }
            getListener().setProgress(i);
        }
    }

    /**
     * Throws ParseException2 with 1 when either vector is missing, 2 when the method is not 2, and
     * 3 when the CRC over the input bytes read does not match.
     */
    public void decompress(OleHeader h) throws ParseException2 {
        int i = 0;
        int k = 0;
        int l = 10;

        ByteVector2 inputVector = h.getInput();
        ByteVector2 outputVector = h.getOutput();
        if (!(inputVector == null || outputVector == null))
        {
            if (h.getMethod() != 2) {
                throw new ParseException2(2);
            }
            // The CRC register starts at all ones and is inverted after the loop.
            inputRemaining = h.getCompressedSize();
            input = h.getInput();
            output = h.getOutput();
            remaining = h.getUncompressedSize();
            inputOffset = h.getInputOffset();
            crc = 4294967295L;
            bytesDone = 0L;
            reset();
            while (remaining != 0L)
            {
                // Each chunk except the last is 4096 bytes, a full window, so the whole window
                // remains history for the next chunk. Output is written from offset 0 onward.
                int chunk = (int)(remaining > 4096L ? 4096L : remaining);
                decodeChunk(h, chunk, window);
                h.getOutput().write(i, window, 0, chunk);
                i += chunk;
                bytesDone += (long)chunk;
                remaining -= (long)chunk;
            }

            crc ^= 0xffffffffL;
            if (crc != h.getCrc()) {
                throw new ParseException2(3);
            }
            return;
        } else {
            throw new ParseException2(1);
        }
    }

    public void reset() {
        resetTables();
        copyRemaining = 0L;
    }

    /**
     * Fills win[0..len) with decoded bytes. A copy cut off at the chunk end keeps its remaining
     * count in copyRemaining and its source in windowPos, for the first loop to resume.
     */
    private void decodeChunk(OleHeader h, int len, byte[] win)
    {
        int i = 0;
        int j = 0;
        reportProgress(h);
        // finish a back-reference copy left over from the previous chunk
        int k = 0;
        for(; (copyRemaining -= 1L) >= 0L;)
        {
            win[k] = win[windowPos];
            windowPos = windowPos + 1 & 0xfff;
            k++;
            if(k == len)
                return;
        }

        do
        {
            int l = decodeSymbol();
            if(l <= 255)
            {
                win[k] = (byte)l;
                k++;
                if(k == len)
                    return;
            } else
            {
                // Symbols 256 and up are match lengths, length = symbol − 253, so 256 copies 3
                // bytes. The copy loop decrements before each byte, which leaves copyRemaining at
                // the number still owed if the chunk fills first.
                copyRemaining = l - 253;
                int distance = decodeDistance();
                // Distance 0 means the byte just before k. The wrap reaches into the previous
                // chunk's bytes, which are still in win.
                windowPos = (k - distance) - 1 & 0xfff;
                do
                {
                    if((copyRemaining -= 1L) < 0L)
                        break;
                    win[k] = win[windowPos];
                    windowPos = windowPos + 1 & 0xfff;
                    k++;
                    if(k == len)
                        return;
                } while(true);
            }
        } while(true);
    }

    public void resetTables() {
        lookup = new int[4096];
        initBits();
        symbolsLeft = 0;
    }

    public int decodeSymbol()
    {
        int z = 0;
        // Each block starts with a 16-bit symbol count, then the code-length code (19 lengths,
        // 5-bit count, zero run after the third), the literal/length code and the 13-entry
        // distance code. The order matters: the distance code overwrites codeLengths and
        // distanceLookup, which readLiteralCodes has just used.
        if(symbolsLeft == 0)
        {
            symbolsLeft = readBits(16);
            readCodeLengths(19, 5, 3);
            readLiteralCodes();
            readCodeLengths(13, 4, -1);
        }
        symbolsLeft--;
        // The top 12 bits index lookup. Values of 510 or more are tree nodes, walked bit by bit
        // from bit 19, just below those 12 bits.
        int y = lookup[bitBuffer >>> 20];
        if(y >= 510)
        {
            // walk the overflow tree for codes longer than the table width
            int mask = 0x80000;
            do
            {
                if((bitBuffer & mask) != 0)
                    y = rightChildren[y];
                else
                    y = leftChildren[y];
                mask >>>= 1;
            } while(y >= 510);
        }
        // Only the symbol's real length is consumed, though more bits were examined.
        dropBits(literalLengths[y]);
        return y;
    }

    public int decodeDistance() {
        // The top 8 bits select the distance code, and the tree walk starts at bit 23.
        int y = distanceLookup[bitBuffer >>> 24];
        if(y >= 13)
        {
            int mask = 0x800000;
            do
            {
                if((bitBuffer & mask) != 0)
                    y = rightChildren[y];
                else
                    y = leftChildren[y];
                mask >>>= 1;
            } while(y >= 13);
        }
        dropBits(codeLengths[y]);
        // A code y > 0 means 2^(y−1) plus y−1 extra bits: y = 4 reads 3 bits for a distance of
        // 8..15, y = 1 gives 1, and y = 0 gives 0.
        if(y != 0)
            y = (1 << y - 1) + readBits(y - 1);
        return y;
    }

    /**
     * The count comes in bitcount bits and is capped at numCodeLengths. A count of 0 means a
     * single symbol: every lookup entry holds fill with length 0, so decoding it consumes no bits.
     */
    public void readCodeLengths(int numCodeLengths, int bitcount, int zeroRunIndex)
    {
        int count = readBits(bitcount);
        if(count > numCodeLengths)
            count = numCodeLengths;
        if(count == 0)
        {
            int fill = readBits(bitcount);
            for(int l = 0; l < numCodeLengths; l++)
                codeLengths[l] = '\0';

            for(int m = 0; m < 256; m++)
                distanceLookup[m] = fill;

        } else
        {
            int i = 0;
            do
            {
                if(i < count)
                {
                    // Each length is 3 bits. The value 7 is extended by counting further 1 bits,
                    // up to 16, ending at a 0. Example: 111 1 0 gives 8 and drops 5 bits, matching
                    // j − 3.
                    int j = bitBuffer >>> 29;
                    if(j == 7)
                    {
                        int mask = 0x10000000;
                        for(; (mask & bitBuffer) != 0 && j < 16; j++)
                            mask >>>= 1;

                    }
                    dropBits(j >= 7 ? j - 3 : 3);
                    codeLengths[i++] = (char)j;
                    // After index zeroRunIndex, a 2-bit count of 0..3 zero lengths follows. A
                    // zeroRunIndex of −1 never matches, so the distance code has no run.
                    if(i == zeroRunIndex)
                    {
                        int k = readBits(2);
                        for(; --k >= 0 && i < numCodeLengths; i++)
                            codeLengths[i] = '\0';

                    }
                } else
                {
                    while(i < numCodeLengths)
                        codeLengths[i++] = '\0';
                    break;
                }
            } while(true);
            buildHuffmanTable(numCodeLengths, codeLengths, 8, distanceLookup);
        }
    }

    public void readLiteralCodes() {
        // The literal/length count comes in 9 bits, capped at 510. A count of 0 sets every 12-bit
        // lookup entry to one fill symbol of length 0.
        int i = readBits(9);
        if(i > 510)
            i = 510;
        if(i == 0)
        {
            int j = readBits(9);
            for(int n = 0; n < 510; n++)
                literalLengths[n] = '\0';

            for(int m = 0; m < 4096; m++)
                lookup[m] = j;

        } else
        {
            int l = 0;
            do
            {
                if(l >= i)
                    break;
                // Each entry is decoded with the code-length code just built in distanceLookup,
                // whose tree nodes start at 19.
                int k = distanceLookup[bitBuffer >>> 24];
                if(k >= 19)
                {
                    int mask = 0x800000;
                    do
                    {
                        if((bitBuffer & mask) != 0)
                            k = rightChildren[k];
                        else
                            k = leftChildren[k];
                        mask >>>= 1;
                    } while(k >= 19);
                }
                dropBits(codeLengths[k]);
                // Codes 0, 1 and 2 are zero runs of 1, 3–18 and 20–531 lengths, stopped at 510.
                // Codes 3 and above give a length of code − 2.
                if(k <= 2)
                {
                    int run;
                    if(k == 0)
                        run = 1;
                    else
                    if(k == 1)
                        run = 3 + readBits(4);
                    else
                        run = 20 + readBits(9);
                    for(; --run >= 0 && l < 510; l++)
                        literalLengths[l] = '\0';

                } else
                {
                    literalLengths[l++] = (char)(k - 2);
                }
            } while(true);
            for(; l < 510; l++)
                literalLengths[l] = '\0';

            buildHuffmanTable(510, literalLengths, 12, lookup);
        }
    }

    /**
     * Builds a canonical Huffman decode table indexed by the top maxCodeBits bits. A code of
     * length len up to maxCodeBits fills 2^(maxCodeBits − len) consecutive entries. Longer codes
     * hang trees from leftChildren and rightChildren, numbered from n upward, so any value of n or
     * more is a node.
     */
    public void buildHuffmanTable(int n, char bitLengths[], int maxCodeBits, int outLookup[])
    {
        int blCount[] = new int[17];
        int prevEntryLen[] = new int[17];
        int nextCode[] = new int[18];
        for(int bitLen = 1; bitLen <= 16; bitLen++)
            blCount[bitLen] = 0;

        for(int i = 0; i < n; i++)
        {
            int c = bitLengths[i];
            blCount[c]++;
        }

        // nextCode[len] is the first code of each length, left-aligned to 16 bits. Each length
        // advances the next start by its count times 2^(16 − len).
        nextCode[1] = 0;
        for(int bit = 1; bit <= 16; bit++)
            nextCode[bit + 1] = nextCode[bit] + (blCount[bit] << 16 - bit);

        int leftShift = 16 - maxCodeBits;
        int rootEntryLen;
        // For short lengths, start codes are shifted down to table indices and prevEntryLen
        // becomes the number of slots per code. For long lengths, prevEntryLen stays the 16-bit
        // step.
        for(rootEntryLen = 1; rootEntryLen <= maxCodeBits; rootEntryLen++)
        {
            nextCode[rootEntryLen] >>>= leftShift;
            prevEntryLen[rootEntryLen] = 1 << maxCodeBits - rootEntryLen;
        }

        for(; rootEntryLen <= 16; rootEntryLen++)
            prevEntryLen[rootEntryLen] = 1 << 16 - rootEntryLen;

        // Slots past the last short code are cleared, because 0 marks a tree root not yet created.
        int currentNode = nextCode[maxCodeBits + 1] >>> leftShift;
        if(currentNode != 65536)
        {
            int endNode = 1 << maxCodeBits;
            while(currentNode != endNode)
                outLookup[currentNode++] = 0;
        }
        int numEntries = n;
        // currentNode is the mask of the first code bit below the table index within a 16-bit
        // code.
        currentNode = 1 << 15 - maxCodeBits;
        for(int ii = 0; ii < n; ii++)
        {
            char cc;
            if((cc = bitLengths[ii]) != 0)
            {
                int nextCode2 = nextCode[cc] + prevEntryLen[cc];
                if(cc <= maxCodeBits)
                {
                    for(int i3 = nextCode[cc]; i3 < nextCode2; i3++)
                        outLookup[i3] = ii;

                } else
                {
                    // codes longer than the table width continue in the left/right child tree
                    int currentCode = nextCode[cc];
                    int table[] = outLookup;
                    int index = currentCode >>> leftShift;
                    int val = table[index];
                    for(int codeRemainingLen = cc - maxCodeBits; codeRemainingLen != 0; codeRemainingLen--)
                    {
                        if(val == 0)
                        {
                            leftChildren[numEntries] = 0;
                            rightChildren[numEntries] = 0;
                            val = numEntries++;
                            table[index] = val;
                        }
                        if((currentCode & currentNode) != 0)
                        {
                            index = val;
                            table = rightChildren;
                            val = table[index];
                        } else
                        {
                            index = val;
                            table = leftChildren;
                            val = table[index];
                        }
                        currentCode <<= 1;
                    }

                    // The final child slot receives the symbol.
                    table[index] = ii;
                }
                nextCode[cc] = nextCode2;
            }
        }

    }

    /**
     * Shifts len bits out of bitBuffer and refills from the bottom, reading input bytes as needed;
     * each new byte also updates the CRC. Once inputRemaining is 0, zero bits are fed instead, so
     * reading past the end does not fail here.
     */
    public void dropBits(int len) {
        bitBuffer *= 1 << len;
        while(len > bitsInferred)
        {
            bitBuffer |= currentByte << (len -= bitsInferred);
            if(inputRemaining != 0L)
            {
                inputRemaining -= 1L;
                currentByte = readByte();
                crc = Crc32.updateCrc(crc, currentByte);
            } else
            {
                currentByte = 0;
            }
            bitsInferred = 8;
        }

        bitsInferred -= len;
        bitBuffer |= currentByte >>> bitsInferred;
    }

    /**
     * Loads the first four input bytes into bitBuffer, and must run before any decoding.
     */
    public void initBits() {
        bitBuffer = currentByte = bitsInferred = 0;
        dropBits(32);
    }

    public int readByte()
    {
        int i = 0;
        byte b = input.get(inputOffset);
        inputOffset++;
        i += (int)ByteUtils.toUnsigned(b);
        return i;
    }

    public int readBits(int n) {
        // n = 0 is handled here because Java reduces a shift by 32 to 0, so bitBuffer >>> 32 would
        // return the whole buffer instead of nothing.
        if(n == 0)
            return 0;
        int bits = bitBuffer >>> 32 - n;
        dropBits(n);
        return bits;
    }

    static {
        initialized = false;
    }
}
