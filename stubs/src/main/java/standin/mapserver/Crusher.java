// Part of the stand-in for the map server, which is not here: compresses its replies into the
// compressed-file form (method 2) that the viewer's decompressor expands: a sliding dictionary of
// 4096 bytes and Huffman codes sent with each block.
package standin.mapserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;
import java.util.zip.CRC32;

/**
 * The compressed file: original length, compressed length, CRC-32 of the compressed bytes
 * (big-endian, 32 bits each), method (16 bits), then the compressed bytes.
 */
class Crusher
{
    static final int METHOD = 2;
    private static final int DICSIZ = 4096, MAXMATCH = 256, THRESHOLD = 3;
    private static final int NC = 255 + MAXMATCH + 2 - THRESHOLD, NP = 13, NT = 19;
    private static final int CBIT = 9, PBIT = 4, TBIT = 5, MAX_LEN = 16;
    private static final int BLOCK = 16384, HASH = 1 << 13, CHAIN = 128;

    static byte[] compress(byte[] data)
    {
        Bits bits = new Bits();
        List<int[]> block = new ArrayList<>();          // {c} or {c, position}
        int[] head = new int[HASH];
        int[] prev = new int[data.length];
        Arrays.fill(head, -1);
        int pos = 0;
        while (pos < data.length) {
            int bestLen = 0, bestDist = 0;
            if (pos + THRESHOLD <= data.length) {
                int h = hash(data, pos);
                int limit = Math.min(MAXMATCH, data.length - pos);
                for (int cand = head[h], n = 0; cand >= 0 && pos - cand < DICSIZ && n < CHAIN; cand = prev[cand], n++) {
                    int len = 0;
                    while (len < limit && data[cand + len] == data[pos + len])
                        len++;
                    if (len > bestLen) {
                        bestLen = len;
                        bestDist = pos - cand;
                        if (len == limit) break;
                    }
                }
            }
            int step = bestLen >= THRESHOLD ? bestLen : 1;
            block.add(bestLen >= THRESHOLD ? new int[] { bestLen + 253, bestDist - 1 }
                                           : new int[] { data[pos] & 0xFF });
            for (int i = 0; i < step; i++, pos++)
                if (pos + THRESHOLD <= data.length) {
                    int h = hash(data, pos);
                    prev[pos] = head[h];
                    head[h] = pos;
                }
            if (block.size() == BLOCK) {
                sendBlock(bits, block);
                block.clear();
            }
        }
        if (!block.isEmpty())
            sendBlock(bits, block);
        byte[] packed = bits.toByteArray();

        CRC32 crc = new CRC32();
        crc.update(packed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeInt(out, data.length);
        writeInt(out, packed.length);
        writeInt(out, (int) crc.getValue());
        out.write(METHOD >> 8);
        out.write(METHOD);
        out.write(packed, 0, packed.length);
        return out.toByteArray();
    }

    private static int hash(byte[] d, int i)
    {
        return (((d[i] & 0xFF) << 10) ^ ((d[i + 1] & 0xFF) << 5) ^ (d[i + 2] & 0xFF)) & (HASH - 1);
    }

    private static void writeInt(ByteArrayOutputStream out, int v)
    {
        for (int s = 24; s >= 0; s -= 8)
            out.write(v >>> s);
    }

    // A position p is sent as its bit count j (0 for 0) and then its low j-1 bits.
    private static int pSymbol(int p)
    {
        return 32 - Integer.numberOfLeadingZeros(p);
    }

    private static void sendBlock(Bits bits, List<int[]> block)
    {
        int[] cFreq = new int[NC], pFreq = new int[NP];
        for (int[] s : block) {
            cFreq[s[0]]++;
            if (s.length > 1)
                pFreq[pSymbol(s[1])]++;
        }
        int[] cLen = lengths(cFreq), pLen = lengths(pFreq);
        bits.put(16, block.size());
        int cSingle = single(cFreq);
        if (cSingle < 0) {
            // The code lengths of the characters, themselves sent with the "t" code.
            List<int[]> t = tSymbols(cLen);
            int[] tFreq = new int[NT];
            for (int[] s : t) tFreq[s[0]]++;
            int[] tLen = lengths(tFreq);
            int tSingle = single(tFreq);
            if (tSingle < 0)
                writePtLen(bits, tLen, TBIT, 3);
            else {
                bits.put(TBIT, 0);
                bits.put(TBIT, tSingle);
            }
            int[] tCode = codes(tLen);
            int n = trimmed(cLen);
            bits.put(CBIT, n);
            for (int[] s : t) {
                bits.put(tLen[s[0]], tCode[s[0]]);
                if (s.length > 1) bits.put(s[1], s[2]);
            }
        } else {
            bits.put(TBIT, 0);
            bits.put(TBIT, 0);
            bits.put(CBIT, 0);
            bits.put(CBIT, cSingle);
        }
        int pSingle = single(pFreq);
        if (pSingle < 0)
            writePtLen(bits, pLen, PBIT, -1);
        else {
            bits.put(PBIT, 0);
            bits.put(PBIT, Math.max(pSingle, 0));
        }
        int[] cCode = codes(cLen), pCode = codes(pLen);
        for (int[] s : block) {
            bits.put(cLen[s[0]], cCode[s[0]]);
            if (s.length > 1) {
                int j = pSymbol(s[1]);
                bits.put(pLen[j], pCode[j]);
                if (j > 1) bits.put(j - 1, s[1] - (1 << (j - 1)));
            }
        }
    }

    /** The symbol when at most one is used (0 when none), else -1. */
    private static int single(int[] freq)
    {
        int used = -1, n = 0;
        for (int i = 0; i < freq.length; i++)
            if (freq[i] > 0) { used = i; n++; }
        return n > 1 ? -1 : Math.max(used, 0);
    }

    private static int trimmed(int[] len)
    {
        int n = len.length;
        while (n > 0 && len[n - 1] == 0) n--;
        return n;
    }

    /** Zero runs: 0 (one), 1 + 4 bits (3..18), 2 + 9 bits (20..); a length L as L + 2. */
    private static List<int[]> tSymbols(int[] cLen)
    {
        List<int[]> t = new ArrayList<>();
        int n = trimmed(cLen);
        for (int i = 0; i < n; ) {
            if (cLen[i] != 0) {
                t.add(new int[] { cLen[i++] + 2 });
                continue;
            }
            int k = 0;
            while (i < n && cLen[i] == 0) { i++; k++; }
            if (k <= 2)
                for (int j = 0; j < k; j++) t.add(new int[] { 0 });
            else if (k <= 18)
                t.add(new int[] { 1, 4, k - 3 });
            else if (k == 19) {
                t.add(new int[] { 0 });
                t.add(new int[] { 1, 4, 15 });
            } else
                t.add(new int[] { 2, CBIT, k - 20 });
        }
        return t;
    }

    /** Lengths 0..6 in 3 bits, longer ones as 7 and a run of 1 bits; after index special, a zero run. */
    private static void writePtLen(Bits bits, int[] len, int nBits, int special)
    {
        int n = trimmed(len);
        bits.put(nBits, n);
        for (int i = 0; i < n; ) {
            int k = len[i++];
            if (k <= 6)
                bits.put(3, k);
            else
                bits.put(k - 3, (1 << (k - 3)) - 2);
            if (i == special) {
                while (i < 6 && i < n && len[i] == 0) i++;
                bits.put(2, (i - 3) & 3);
            }
        }
    }

    /** Huffman code lengths of at most 16 bits (frequencies flattened until they fit). */
    static int[] lengths(int[] freq)
    {
        int[] f = freq.clone();
        while (true) {
            int[] len = huffman(f);
            int max = 0;
            for (int l : len) max = Math.max(max, l);
            if (max <= MAX_LEN)
                return len;
            for (int i = 0; i < f.length; i++)
                if (f[i] > 0) f[i] = (f[i] + 1) / 2;
        }
    }

    private static int[] huffman(int[] f)
    {
        int n = f.length;
        int[] len = new int[n];
        int[] parent = new int[2 * n];
        long[] weight = new long[2 * n];
        PriorityQueue<Integer> queue = new PriorityQueue<>((a, b) -> weight[a] != weight[b]
                ? Long.compare(weight[a], weight[b]) : Integer.compare(a, b));
        for (int i = 0; i < n; i++)
            if (f[i] > 0) { weight[i] = f[i]; queue.add(i); }
        if (queue.size() < 2)
            return len;
        int next = n;
        while (queue.size() > 1) {
            int a = queue.poll(), b = queue.poll();
            weight[next] = weight[a] + weight[b];
            parent[a] = parent[b] = next;
            queue.add(next++);
        }
        int root = next - 1;
        for (int i = 0; i < n; i++)
            if (f[i] > 0)
                for (int node = i; node != root; node = parent[node])
                    len[i]++;
        return len;
    }

    /** Canonical codes: shorter codes first, in symbol order within a length. */
    static int[] codes(int[] len)
    {
        int[] count = new int[MAX_LEN + 1];
        for (int l : len) if (l > 0) count[l]++;
        int[] next = new int[MAX_LEN + 1];
        for (int l = 1, code = 0; l <= MAX_LEN; l++) {
            code = (code + count[l - 1]) << 1;
            next[l] = code;
        }
        int[] code = new int[len.length];
        for (int i = 0; i < len.length; i++)
            if (len[i] > 0) code[i] = next[len[i]]++;
        return code;
    }

    /** Bits written from the most significant end. */
    private static class Bits
    {
        private final ByteArrayOutputStream m_out = new ByteArrayOutputStream();
        private int m_buf, m_count;

        void put(int n, int value)
        {
            for (int i = n - 1; i >= 0; i--) {
                m_buf = (m_buf << 1) | ((value >>> i) & 1);
                if (++m_count == 8) {
                    m_out.write(m_buf);
                    m_buf = m_count = 0;
                }
            }
        }

        byte[] toByteArray()
        {
            if (m_count > 0) put(8 - m_count, 0);
            return m_out.toByteArray();
        }
    }
}
