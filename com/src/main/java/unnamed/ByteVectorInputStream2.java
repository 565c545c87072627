/*
 * Presents the byte window [start, end) of a ContentResult as an InputStream. Single bytes come
 * from source.get and blocks from source.copyTo, and both advance the shared cursor pos. The
 * constructors clamp the window to the source size. mark stores an absolute position and limit;
 * reset checks the limit, rewinds, then clears the mark, so each mark allows one reset. close only
 * drops the source reference.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ByteVectorInputStream2 extends InputStream
    {
    // ////////////////////////////////
    // /
    // / Implementation
    // /
    // ////////////////////////////////
    public ContentResult source;

    public int            start;   // inclusive start
    public int            end;     // exclusive end
    public int            pos;

    /**
     * Both fields are -1 while no mark is set.
     */
    public int            markPos;
    public int            markLimit;

    // ////////////////////////////////
    // /
    // / Construction
    // /
    // ////////////////////////////////
    public ByteVectorInputStream2(ContentResult _source)
        {
        super();
        // Covers the whole source, from 0 to size().
        init(_source, 0, _source.size());
        }

    public ByteVectorInputStream2(ContentResult _source,
                                 int _pos,
                                 int _len)
        {
        super();

        if (_pos < 0 || _pos > _source.size())
            throw new ArrayIndexOutOfBoundsException();
        if (_len < 0)
            throw new IllegalArgumentException();

        // A length that runs past the source is shortened, e.g. size 100, pos 90, len 20 gives len
        // 10 and end 100.
        if (_pos + _len > _source.size())
            _len = _source.size() - _pos;

        init(_source, _pos, _pos + _len);
        }

    private void init(ContentResult _source,
                      int _start,
                      int _end)
        {
        source = _source;
        start = _start;
        end = _end;
        pos = start;

        markPos = -1;
        markLimit = -1;
        }

    // ////////////////////////////////
    // /
    // / Overrides
    // /
    // ////////////////////////////////
    public int available()
        throws IOException
        {
        // Counts the bytes left in the window, not in the whole source.
        return end - pos;
        }

    public void close()
        throws IOException
        {
        source = null;
        }

    public synchronized void mark(int _readLimit)
        {
        markPos = pos;
        // The limit is an absolute position; reading past it makes reset fail. Very large limits
        // are capped so that it cannot turn negative.
        markLimit = (_readLimit > Integer.MAX_VALUE - pos) ? Integer.MAX_VALUE : pos + _readLimit;
        }

    public boolean markSupported()
        {
        return true;
        }

    public int read()
        throws IOException
        {
        // Masking keeps the result in 0..255, so a data byte never looks like the -1 end marker.
        if (pos >= end)
            return -1;
        else
            return source.get(pos++) & 0xFF;
        }

    public int read(byte[] _b)
        throws IOException
        {
        return read(_b, 0, _b.length);
        }

    public int read(byte[] _b,
                    int _off,
                    int _len)
        throws IOException
        {
        // Only a request reaching end is trimmed, e.g. end 10, pos 7, len 5 copies 3 bytes and
        // returns 3; at pos == end it returns -1 even when len is 0.
        if (pos + _len >= end)
            if (pos == end)
                return -1;
            else if (pos > end)
                throw new IOException();
            else
                _len = end - pos;

        source.copyTo(pos, _b, _off, _len);
        pos += _len;

        return _len;
        }

    public synchronized void reset()
        throws IOException
        {
        // With no mark, markLimit is -1 and pos is never negative, so this throws.
        if (pos > markLimit)
            throw new IOException();

        pos = markPos;

        // Clearing the mark makes a second reset throw until mark is called again.
        markPos = -1;
        markLimit = -1;
        }

    public long skip(long _n)
        throws IOException
        {
        int left = end - pos;

        // The count is compared as a long; a negative count skips nothing.
        if (_n <= 0)
            return 0;
        // Example: with 3 bytes left, skipping 5 moves pos to end and returns 3.
        if (_n <= left)
            {
            pos += (int)_n;
            return _n;
            }
        else if (left >= 0)
            {
            pos = end;
            return left;
            }
        else
            throw new IOException();
        }

    public static final String sourceFile = Labels.identity(
                    "COM\\autodesk\\util\\ByteVectorInputStream.java");

    }
