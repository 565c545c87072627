/*
 * Decompresses an LZ77-plus-Huffman stream with a 4096-byte dictionary from an Archive's input
 * into its output vector, checking a CRC-32 taken over the compressed bytes. expandFile drives the
 * run: decodeStart resets the bit reader, then decode fills the dictionary buffer chunk by chunk,
 * pulling literal/length symbols with decode_c and distances with decode_p. Each block starts with
 * a 16-bit symbol count and code-length tables, which readPtLen and readCLen read and
 * makeDecodeTable turns into lookup tables plus an overflow tree. All state lives in instance
 * fields, so one Crusher runs one expansion at a time and decodeStart must precede decode.
 */
package com.belbeFen.crusher;

import com.evrinex.util.ByteVector;

public class Crusher
{
    /**
     * Symbols 0–255 are literal bytes and 256 up to NC-1 (509) are match lengths 3–256; NT and NP
     * size the pre-table and position alphabets, and TBIT, PBIT and CBIT are the widths of their
     * count fields.
     */
    static final  int CHAR_MAX = 255;  final static int DICTIONARYBITS = 12;final static int DICTIONARYSIZE = ( 1 << DICTIONARYBITS);
    final static  int CHAR_BIT = 8;    final static int CODE_BIT = 16;   final static int BITBUFSIZE = 32;
    final static  int MATCHBIT = 8;    final static int MAXMATCH = 256;  final static int THRESHOLD = 3;
    final static  int NP       = DICTIONARYBITS + 1;                     final static int NT = CODE_BIT + 3;
    final static  int PBIT = 4;        final static int TBIT = 5;        final static int NPT = NT;
    final static  int NC       = (CHAR_MAX + MAXMATCH + 2 - THRESHOLD);  final static int CBIT = 9;
    final static long CRCMASK = 0xffffffffL;
    final static long CRC32_POLYNOMIAL = 0xEDB88320L;
    public static boolean bCRCInitialized = false;
    final static int BADCRC = 1, BADFILE = 2, BADCOMP = 3;
    long m_lCompressedSize, m_lCRC, m_lBytes, m_lOriginalSize;
    int m_offset;
    ByteVector m_hIn = null, m_hOut = null;
    /**
     * 32-bit window whose most significant bits are the next unread bits of the stream; fillbuf
     * shifts consumed bits out of the top.
     */
    int m_nBitbuf;
    int[] m_cTable;
    int[] m_ptTable = new int[256];
    int m_decodeIdx;
    long m_lBytesLeft;
    /**
     * Overflow tree for codes longer than the lookup table width; each makeDecodeTable call
     * allocates nodes here starting at index nChar.
     */
    int[] m_left = new int[2 * NC - 1];
    int[] m_right = new int[2 * NC - 1];
    /**
     * Serves as both the sliding dictionary and the output chunk: decode writes each chunk in
     * place and match copies read earlier bytes from it with wraparound.
     */
    byte[] m_pBuffer = new byte[(1<<DICTIONARYBITS)];
    /**
     * m_subbitbuf holds the last byte read and m_bitCount how many of its low bits have not yet
     * moved into m_nBitbuf.
     */
    int m_count, m_subbitbuf, m_bitCount, m_position = 0, m_blockSize = 0;
    char[] m_cLen = new char[NC];
    /**
     * Reused for the pre-table (NT entries) and then the position table (NP entries) of each
     * block.
     */
    char[] m_ptLen = new char[NPT];
    ProgressListener listener;

    public Crusher()
    {
        CRC.initializeCRCTable();
    }

    public void setProgressListener(ProgressListener listener)
    {
        this.listener = listener;
    }

    public ProgressListener getProgressListener()
    {
        return listener;
    }

    /**
     * Sends the percentage decoded so far: with 4096 of 16384 bytes out it sends 25. An original
     * length of zero or less sends 0 instead of dividing by zero.
     */
    public void getProgressCallback(Archive ap)
    {
        if(getProgressListener() != null)
        {
            int completionSize = 0;

            if( ap.getOriginalLength() > 0 )
            {
                completionSize = (int)(((double)m_lOriginalSize / (double)ap.getOriginalLength()) * 100.0);
            }
            getProgressListener().update(completionSize);
        }
    }

    public void expandFile(Archive ap) throws CrusherException
    {
        // length starts at 4096 and shrinks only when fewer bytes remain, which happens on the
        // last pass alone.
        int nOffset = 0, length = DICTIONARYSIZE;

        if( ap.getInput() == null || ap.getOutput() == null )
            throw new CrusherException(1);

        if( ap.getCompressionMethod() != 2)
            throw new CrusherException(2);

        m_lCompressedSize = ap.getCompressedLength();
        m_hIn = ap.getInput();
        m_hOut = ap.getOutput();
        m_lBytes = ap.getOriginalLength();
        m_offset = ap.getOutputOffset();
        // The CRC starts at all ones and is inverted after decoding, the usual CRC-32 pre- and
        // post-conditioning.
        m_lCRC = CRCMASK;
        m_lOriginalSize = 0;

        try
        {
            decodeStart();

            while (m_lBytes != 0)
            {
                // For example, 10000 bytes give chunks of 4096, 4096 and 1808.
                length = (int)(( m_lBytes > length ) ? length : m_lBytes);
                decode(ap, length, m_pBuffer);
                // The buffer is reused for every chunk, so each chunk must be copied out before
                // the next decode overwrites it.
                ap.getOutput().put(nOffset, m_pBuffer, 0, length);
                nOffset += length;
                m_lOriginalSize += length;
                m_lBytes -= length;
            }
        }
        catch (IllegalStateException e)
        {
            // The decoder's table and length checks signal a malformed stream with
            // IllegalStateException, which surfaces here as BADCOMP.
            throw new CrusherException(BADCOMP);
        }
        m_lCRC ^= CRCMASK;

        // The CRC covers the compressed bytes fed to the bit reader, including look-ahead bytes
        // already loaded into the window, not the decoded output.
        if (m_lCRC != ap.getCompressedCRC()) throw new CrusherException(3);
    }

    public void decodeStart()
    {
        hufDecodeStart();
        m_lBytesLeft = 0;
    }

    /**
     * Fills buffer[0..count) so that r indexes both the output and the dictionary. A match cut off
     * at count is kept in m_lBytesLeft and m_decodeIdx, and the next call finishes it first.
     */
    private void decode(Archive ap, int count, byte[] buffer)
    {
        int c, r=0;

        getProgressCallback(ap);

        // finish a match left over from the previous call
        for ( ; (m_lBytesLeft -= 1) >= 0; )
        {
            buffer[r] = buffer[m_decodeIdx];
            m_decodeIdx = (m_decodeIdx+1) & (DICTIONARYSIZE - 1);
            if (++r == count)
            {
                return;
            }
        }
        for ( ; ; )
        {
            if ((c = decode_c()) <= CHAR_MAX)
            {
                buffer[r] = (byte)c;
                if (++r == count)
                {
                    return;
                }
            }
            else
            {
                // Symbol 256 is a 3-byte match, so c - 253 turns the symbol into a length; 509
                // gives 256.
                m_lBytesLeft = c - 253;
                // Distance d points d+1 bytes back: at r = 10 with d = 4 copying starts at 5. The
                // mask wraps into the previous chunk's bytes, still in the buffer.
                m_decodeIdx = r - decode_p() - 1;
                m_decodeIdx &= (DICTIONARYSIZE - 1);
                // Copying byte by byte lets a match overlap its own output, so distance 0 repeats
                // the last byte.
                for ( ; (m_lBytesLeft -= 1) >= 0; )
                {
                    buffer[r] = buffer[m_decodeIdx];
                    m_decodeIdx = (m_decodeIdx+1) & (DICTIONARYSIZE - 1);
                    if (++r == count)
                    {
                        return;
                    }
                }
            }
        }
    }

    public void hufDecodeStart()
    {
        // One slot for each 12-bit code prefix.
        m_cTable = new int[4096];
        initGetbits();
        m_blockSize = 0;
    }

    public int decode_c()
    {
        int j, mask;

        if (m_blockSize == 0)
        {
            // The reads must stay in this order: readCLen decodes through the pre-table the first
            // readPtLen builds, and the last readPtLen then replaces m_ptTable with the position
            // table.
            m_blockSize = getbits(16);
            readPtLen(NT, TBIT, 3);
            readCLen();
            readPtLen(NP, PBIT, -1);
        }
        m_blockSize--;
        // The top 12 bits index m_cTable directly; a value of NC or more is a tree node, and the
        // walk continues from bit 19 downward, one bit per level.
        j = m_cTable[(m_nBitbuf >>> (32-12))];

        if (j >= NC)
        {
            mask = 1 << (32 - 1 - 12);
            do
            {
                if ((m_nBitbuf & mask) != 0)
                {
                    j = m_right[j];
                }
                else
                {
                    j = m_left[j];
                }
                mask >>>= 1;
            }
            while (j >= NC);
        }
        // Only now are the code's bits consumed, by its actual length.
        fillbuf(m_cLen[j]);
        return (j);
    }

    public int decode_p()
    {
        int j, mask;

        j = m_ptTable[m_nBitbuf >>> (32-8)];
        if (j >= NP)
        {
            mask = 1 << (32-1-8);
            do
            {
                if ((m_nBitbuf & mask) != 0)
                {
                    j = m_right[j];
                }
                else
                {
                    j = m_left[j];
                }
                mask >>>= 1;
            }
            while (j >= NP);
        }
        fillbuf(m_ptLen[j]);
        // j is the bit length of the distance: j = 3 followed by bits 01 gives 4 + 1 = 5; j = 0
        // gives 0 and j = 1 gives 1.
        if (j != 0) j = (1 << (j - 1)) + getbits(j - 1);
        return(j);
    }

    public void readPtLen(int nn, int nBits, int isPos)
    {
        int i, n, c, mask, k;

        // A count of zero means a single symbol c fills the whole table, and lookups then consume
        // zero bits.
        n = getbits(nBits);
        if (n == 0)
        {
            c = getbits(nBits);
            if (c >= nn) throw new IllegalStateException("Bad table");
            for (i = 0; i < nn; i++) m_ptLen[i] = 0;
            for (i = 0; i < 256; i++) m_ptTable[i] = c;
        }
        else
        {
            if (n > nn) throw new IllegalStateException("Bad table");
            i = 0;
            k = 0;
            while (i < n)
            {
                // Lengths 0–6 use 3 bits; 7 grows by one for each following 1 bit, ended by a 0:
                // bits 111 10 give 8 and consume 5 = c - 3 bits.
                c = m_nBitbuf >>> (32 - 3);
                if (c == 7)
                {
                    mask = 1 << (32 - 1 - 3);
                    while ((mask & m_nBitbuf) != 0) { mask >>>= 1; c++; }
                }
                if (c > 16) throw new IllegalStateException("Bad table");
                fillbuf((c < 7) ? 3 : c - 3);
                m_ptLen[i++] = (char)c;
                // After the entry at index isPos, 2 bits give up to 3 zero lengths to skip;
                // passing -1 turns this off.
                if (i == isPos)
                {
                    k = getbits(2);
                    if (i + k > nn) throw new IllegalStateException("Bad table");
                    while (--k >= 0) m_ptLen[i++] = 0;
                }
            }
            while (i < nn) m_ptLen[i++] = 0;
            makeDecodeTable(nn, m_ptLen, 8, m_ptTable);
        }
    }

    public void readCLen()
    {
        int i, c, n, mask;

        // The NC literal/length code lengths are themselves coded with the pre-table just built in
        // m_ptTable.
        n = getbits(CBIT);
        if (n == 0)
        {
            c = getbits(CBIT);
            if (c >= NC) throw new IllegalStateException("Bad table");
            for (i = 0; i < NC; i++) m_cLen[i] = 0;
            for (i = 0; i < 4096; i++) m_cTable[i] = c;
        }
        else
        {
            if (n > NC) throw new IllegalStateException("Bad table");
            i = 0;
            while (i < n)
            {
                c = m_ptTable[m_nBitbuf >>> (32-8)];
                if (c >= NT)
                {
                    mask = 1 << (32-1-8);
                    do
                    {
                        if ((m_nBitbuf & mask) != 0)
                        {
                            c = m_right[c];
                        }
                        else
                        {
                            c = m_left[c];
                        }
                        mask >>>= 1;
                    }
                    while (c >= NT);
                }
                fillbuf(m_ptLen[c]);
                // Pre-table symbols 0–2 are zero runs: 0 is one zero, 1 is 3–18 zeros from 4 bits,
                // 2 is 20–531 zeros from 9 bits; any other symbol gives length c - 2.
                if (c <= 2)
                {
                    if (c == 0)
                    {
                        c = 1;
                    }
                    else if (c == 1)
                    {
                        c = getbits(4) + 3;
                    }
                    else
                    {
                        c = getbits(CBIT) + 20;
                    }
                    if (i + c > NC) throw new IllegalStateException("Bad table");
                    while (--c >= 0)
                    {
                        m_cLen[i++] = 0;
                    }
                }
                else
                {
                    m_cLen[i++] = (char)(c - 2);
                }
            }
            while (i < NC) m_cLen[i++] = 0;
            makeDecodeTable(NC, m_cLen, 12, m_cTable);
        }
    }

    // Builds a Huffman lookup table; codes longer than tableBits continue in the m_left/m_right tree.
    public void makeDecodeTable(int nChar, char[] bitLen, int tableBits, int[] table)
    {
        int j, k, l, avail, nextCode, mask, len, ch;
        int[] start = new int[18], jump = new int[17];
        int[] x = new int[17];

        for (len = 1; len <= 16; len++) x[len] = 0;
        for (j = 0; j < nChar; j++) x[bitLen[j]]++;
        start[1] = 0;
        // start[len] is the first left-aligned 16-bit code of each length; two 1-bit codes give
        // start[2] = 65536, a complete code.
        for (len = 1; len <= 16; len++) start[len + 1] = start[len] + (x[len] << (16 - len));
        // The lengths must exactly fill the 16-bit code space, or all be zero.
        if (start[17] != 0 && start[17] != (1 << 16)) throw new IllegalStateException("Bad table");
        j = 16 - tableBits;
        // Starts are rescaled to tableBits, and a code of length len fills jump[len] consecutive
        // slots, so a 10-bit code in a 12-bit table fills 4.
        for (len = 1; len <= tableBits; len++)
        {
            start[len] >>>= j;
            jump[len] = 1 << (tableBits - len);
        }
        for (; len <= 16; len++)
        {
            jump[len] = 1 << (16 - len);
        }
        nextCode = start[tableBits + 1] >>> j;
        if (nextCode != (1 << 16))
        {
            k = 1 << tableBits;
            while (nextCode != k) table[nextCode++] = 0;
        }
        // Nodes are numbered from nChar up, so lookups tell a symbol from a node by testing
        // against NC, NT or NP.
        avail = nChar;
        mask = 1 << (15 - tableBits);
        for (ch = 0; ch < nChar; ch++)
        {
            if ((len = bitLen[ch]) == 0) continue;
            nextCode = start[len] + jump[len];
            if (len <= tableBits)
            {
                for (k = start[len]; k < nextCode; k++) table[k] = ch;
            }
            else
            {
                k = start[len];
                int[] p = table;
                l = k >>> j;
                int i = p[l];
                // Each bit beyond the first tableBits picks the right or left branch, creating a
                // zeroed node where the path is empty; mask tests the bit just below the table
                // prefix as k shifts left.
                for (int k1 = len - tableBits; k1 != 0; k1--)
                {
                    if (i == 0)
                    {
                        m_right[avail] = 0;
                        m_left[avail] = 0;
                        i = avail++;
                        p[l] = i;
                    }
                    if ((k & mask) != 0)
                    {
                        l = i;
                        p = m_right;
                        i = p[l];
                    }
                    else
                    {
                        l = i;
                        p = m_left;
                        i = p[l];
                    }
                    k <<= 1;
                }
                p[l] = ch;
            }
            start[len] = nextCode;
        }
    }

    /**
     * Consumes nBits from the top of m_nBitbuf and refills from the input a byte at a time,
     * folding each byte into the CRC. Once m_lCompressedSize bytes are read, zeros are fed in and
     * no more input is read.
     */
    public void fillbuf(int nBits)
    {
        m_nBitbuf <<= nBits;
        while (nBits > m_bitCount)
        {
            m_nBitbuf |= m_subbitbuf << (nBits -= m_bitCount);
            if ( m_lCompressedSize != 0)
            {
                m_lCompressedSize--;
                m_subbitbuf = read_byte();
                m_lCRC = CRC.computeCRC32(m_lCRC, m_subbitbuf);
            }
            else
            {
                m_subbitbuf = 0;
            }
            m_bitCount = CHAR_BIT;
        }
        m_nBitbuf |= m_subbitbuf >>> (m_bitCount -= nBits);
    }

    public void initGetbits()
    {
        m_nBitbuf = m_subbitbuf = m_bitCount = 0;
        // Starts with a full 32-bit window so lookups can peek at up to 32 bits.
        fillbuf(BITBUFSIZE);
    }

    /**
     * Reads the byte at m_offset and advances it; the result is 0–255.
     */
    public int read_byte()
    {
        byte cInChar = 0;

        cInChar = m_hIn.getAt(m_offset++);
        return (int)Misc.getUnsignedInt(cInChar);
    }

    public int getbits(int n)
    {
        int x;
        // Java masks int shift distances to 5 bits, so shifting by 32 would return the whole
        // buffer instead of 0.
        if (n == 0) return 0;
        x = m_nBitbuf >>> (BITBUFSIZE - n);
        fillbuf(n);
        return x;
    }

}
