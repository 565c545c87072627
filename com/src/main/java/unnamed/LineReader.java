/*
 * Decodes a byte range of a ContentResult into a String once, with the platform default charset,
 * then hands out lines on request. pos is the read cursor and last is the index of the final
 * character. A lone \n, a lone \r or \r\n each ends a line.
 */
package unnamed;

public class LineReader
    {
    // ////////////////////////////////
    // /
    // / Implementation
    // /
    // ////////////////////////////////
    public String text = null;
    public int    pos  = 0;
    public int 	last = 0;

    // ////////////////////////////////
    // /
    // / Construction
    // /
    // ////////////////////////////////
    //---------------------------------------------------------------------------
    public LineReader(ContentResult _bytes)
        {
    	this(_bytes, -1, -1);
    	}

    public LineReader(ContentResult _bytes, int _pos, int _len)
        {
        super();

        // -1 means read from the start.
        if (_pos == -1)
        {
        	_pos = 0;
        }

        // The length is clamped to the bytes remaining, e.g. size 50, pos 10, len 100 reads 40
        // bytes; len -1 takes all 40.
        int	max = _bytes.size() - _pos;
        if (_len == -1)
        	_len = max;
        else if (_len < max)
        	max = _len;
        _len = max;

        byte[] data = new byte[max];
        _bytes.copyTo(_pos, data, 0, _len);

        text = new String(data);

        // Empty text gives -1, so the first readLine returns null.
        last = text.length() - 1;
        }

    // ////////////////////////////////
    // /
    // / Operations
    // /
    // ////////////////////////////////
    /**
     * Reads the next line from the byte array
     */
    public String readLine(int _limit)
        {
        StringBuffer line = new StringBuffer("");

        int     count = 0;

        while (pos <= last)
            {
            char ch = text.charAt(pos++);
            if (ch == Labels.identityChar('\n'))
               break;
            else if (ch == Labels.identityChar('\r'))
                {
                if (pos <= last && text.charAt(pos) == Labels.identityChar('\n'))
                    pos++;
                break;
                }

            line.append(ch);
            count++;

            // -1 means no limit; at the limit the terminator is not consumed, so the rest of the
            // line comes back on the next call.
            if (_limit != -1 && count == _limit)
                break; // stop at the length limit
        }

        // null marks the end; an empty line that is followed by more text returns "".
        if (count == 0 && pos > last)
            return null;

        return line.toString();
        }
    }
