package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/*
 * Growable sequence of bytes, stored in fixed-size pages so that
 * put/get work at arbitrary byte offsets.
 */
public class ByteVector {
    public	ByteVector() {
    }

    /**
     * Reads the whole stream into 4096-byte pages. Each loop iteration starts a new page and fills
     * it before moving on, so every page but the last is full, which getAt and get rely on.
     */
    public	ByteVector(InputStream in) throws IOException {
        for (;;) {
            byte[]	a = new byte[PAGE_SIZE];
            int	offset = 0;

            int count = in.read(a);
            if (count < 0) {
                break;
            }
            // A zero-length read still falls through, so a page is appended even when it holds no
            // bytes yet.
            if (count == 0) {
                Thread.yield();
            }

            // At this point, we need to append a to m_pages and point out into it.
            if (m_pages.length <= m_pageCount) {
                // Doubles the page table. If m_pageCount were 0 this would allocate an empty
                // array, but the table starts at 16 slots, so growth only happens at 16 or more.
                byte[][]	newPages = new byte[m_pageCount * 2][];
                System.arraycopy(m_pages, 0, newPages, 0, m_pageCount);
                m_pages = newPages;
            }
            m_pages[m_pageCount++] = a;
            m_totalBytes += count;

            // Read in data to new page until EOF or page is full.
            while (count < PAGE_SIZE) {
                int x = in.read(a, count, PAGE_SIZE - count);
                if (x < 0) {
                    return;      // Hit EOF...
                }
                if (x == 0) {
                    Thread.yield();
                }
                count += x;
                m_totalBytes += x;
            }
        }
    }

    //  Returns # of UNSIGNED bytes we represent.  Index all ints with this guy.
    public int	size() {
        return m_totalBytes;
    }

    // Returns a SIGNED byte value!
    public byte	getAt(int offset) {
        // Offset 5000 is page 5000 >>> 12 = 1, index 5000 & 4095 = 904. No bounds check is made
        // against size(), so bytes past the end of an allocated page read as 0.
        byte[]	a = m_pages[offset >>> PAGE_SHIFT];
        return a[offset & PAGE_MASK];
    }

    // Read len bytes into b starting at bOffset. Throws exception if read past EOF.
    // Expectation is that user will know size matches.
    public void	get(int offset, byte[] b, int bOffset, int len) {
        // offset + len may overflow int for very large values, which would slip past this check.
        if (offset < 0 || offset + len > m_totalBytes) {
            throw new ArrayIndexOutOfBoundsException();
        }

        int	page = offset >>> PAGE_SHIFT;
        offset &= PAGE_MASK;

        int max;
        max = PAGE_SIZE - offset;

        int	remain = len;
        while (remain > 0) {
            byte[]	a = m_pages[page];
            // Strictly greater than: when remain equals max the else branch copies and moves to
            // the next page, and the loop then ends with remain 0.
            if (max > remain) {   // Stuff in rest of bytes from a[offset..].
                System.arraycopy(a, offset, b, bOffset, remain);
                break;
            }
            else {                // Stuff in first max bytes from a[offset..]
                System.arraycopy(a, offset, b, bOffset, max);
                page += 1;
                offset = 0;
                bOffset += max;
                remain -= max;
                max = PAGE_SIZE;
            }
        }
    }

    // User can do a putAt of a 0 byte to force stretch to given size when obviously
    //  it should be smaller & user is too lazy to do a memset()
    public void	putAt(byte x, int offset) {

        // Writing past the end grows the vector; skipped bytes in new pages are zero.
        if (offset >= m_totalBytes) {
            int newBytes = offset + 1;
            ensureCapacity(newBytes);
            m_totalBytes = newBytes;
        }
        byte[]	a = m_pages[offset >>> PAGE_SHIFT];
        a[offset & PAGE_MASK] = x;
    }

    public void	put(int offset, byte[] b, int bOffset, int bLen) {
        if (offset < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }

        int newBytes;
        // Size only grows, never shrinks, and is committed after the copy.
        if (offset + bLen > m_totalBytes) {
            newBytes = offset + bLen;
            ensureCapacity(newBytes);
        }
        else {
            newBytes = m_totalBytes;
        }

        int page = offset >>> PAGE_SHIFT;
        offset &= PAGE_MASK;

        int max;
        max = PAGE_SIZE - offset;

        int	remain = bLen;
        while (remain > 0) {
            byte[]	a = m_pages[page];
            if (max > remain) {   // Stuff in rest of bytes from a[offset..].
                System.arraycopy(b, bOffset, a, offset, remain);
                break;
            }
            else {                // Stuff in first max bytes from a[offset..]
                System.arraycopy(b, bOffset, a, offset, max);
                page += 1;
                offset = 0;
                bOffset += max;
                remain -= max;
                max = PAGE_SIZE;
            }
        }
        m_totalBytes = newBytes;
    }

    //		---------	 Private (or helper) Interface	 ---------
    // Allocates pages so that the given byte count can be stored.
    private void	ensureCapacity(int offset) {
        // The argument is a byte count, so a count that is an exact multiple of 4096 allocates one
        // page more than strictly needed, e.g. 4096 gives page 1.
        int page = offset >>> PAGE_SHIFT;

        if (page >= m_pages.length) {
            // Doubling from page rather than from the table length keeps the new table large
            // enough for the page index just computed.
            byte[][]	newPages = new byte[page * 2][];
            System.arraycopy(m_pages, 0, newPages, 0, m_pageCount);
            m_pages = newPages;
        }
        while (m_pageCount <= page) {
            m_pages[m_pageCount++] = new byte[PAGE_SIZE];
        }
    }

    public void	dump(PrintStream st, int nBytes, int level) {
        // Rounds nBytes up to whole pages, e.g. 5000 bytes gives 2 pages, then caps the count at
        // the pages actually present.
        int lastPage = (nBytes + PAGE_SIZE - 1) >>> PAGE_SHIFT;
        if (lastPage >= m_pageCount) {
            lastPage = m_pageCount;
        }
        indent(st, level);
        st.println(Res.noXlt("Byte Vector of ") + size() + Res.noXlt(" bytes:"));
        for (int i = 0; i < lastPage; i++) {
            indent(st, level + 1);
            st.println(Res.noXlt("Page: ") + i);
            HexDump.dump(st, m_pages[i], level + 2);
        }
    }

    private static void	indent(PrintStream st, int level) {
        for (int i = 0; i < level; i++) {
            st.print(Res.noXlt(' '));
        }
    }

    //		---------	 members	 ---------
    private byte[][]	m_pages = new byte[16][];// array of pages.
    private int	m_pageCount = 0;		             // # pages used (NOT pages avail).
    private int	m_totalBytes = 0;
    //		--------- end members	 ---------
    //
    private static final int	PAGE_SIZE = 1 << 12;
    private static final int	PAGE_MASK = PAGE_SIZE - 1;
    private static final int	PAGE_SHIFT = 12;
    private static final String	TEST_FILE = Res.noXlt("COM\\autodesk\\util\\ByteVector.java");

    public static void	main(String[] args) {
        // Drive ByteVector class.
        try {
            FileInputStream fs = new FileInputStream(TEST_FILE);
            ByteVector bv1 = new ByteVector(fs);
            fs.close();
            bv1.dump(System.err, bv1.size(), 0);

            // Read file, writing each byte to bv2.
            FileInputStream fs2 = new FileInputStream(TEST_FILE);
            ByteVector bv2 = new ByteVector();
            int read;
            while ((read = fs2.read()) >= 0) {
                bv2.putAt((byte)read, bv2.size());
            }

            ByteVector bv3 = new ByteVector(); // Read data out of bv2, putting into bv3.
            byte[]	b = new byte[17];
            // A 17-byte buffer makes copies straddle page boundaries, which exercises the
            // multi-page path in get and put.
            for (int i = 0; i < bv2.size(); i += b.length) {
                int iLen = bv2.size() - i;
                if (iLen > b.length) {
                    iLen = b.length;
                }
                bv2.get(i, b, 0, iLen);
                bv3.put(i, b, 0, iLen);
            }

            // Now verify that contents of all three are the same.
            if (bv1.size() != bv3.size()) {
                System.err.println(Res.noXlt("Erroneous sizes: bv1 = ") +
                    bv1.size() + Res.noXlt(" bv2 = ") + bv2.size() + Res.noXlt(" bv3 = ") +
                    bv3.size());
                return;
            }
            for (int i = 0; i < bv1.size(); i++) {
                if (bv1.getAt(i) != bv3.getAt(i)) {
                    System.err.println(Res.noXlt("Erroneous byte at ") + i + Res.noXlt(" bv1 = ") + bv1.getAt(i) +
                        Res.noXlt(" bv2 = ") + bv2.getAt(i) + Res.noXlt(" bv3 = ") + bv3.getAt(i) + Res.noXlt(" (all values decimal)"));
                    return;
                }
            }
            System.out.println(Res.noXlt("Successfull ByteVector unit test."));
        }
        catch (Throwable t) {
            System.err.println(Res.noXlt("Exception in ByetVector unit test."));
            t.printStackTrace();
        }
    }
};
