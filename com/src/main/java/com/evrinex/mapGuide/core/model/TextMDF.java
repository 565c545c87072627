package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.ByteVector;

/**
 * Reads MDF data line by line.
 */
public
class TextMDF
{

    /**
     * Constructs a MDF object from a ByteVector.
     *
     * @param v ByteVector containing data in MDF format
     */
    public TextMDF( ByteVector v )
    {
        this(v, -1, -1 );
    }

    /**
     * Constructs a MDF object from a piece of ByteVector.
     *
     * @param v ByteVector containing data in MDF format
     * @param offset start offset in ByteVector
     * @param length number of bytes to read from the ByteVector
     */
    public TextMDF( ByteVector v, int offset, int length )
    {
        // A value of -1 means "from the start" for offset and "whole vector" for length.
        if (offset == -1 )
            offset = 0;
        int maxbytes = v.size() - offset;
        // The buffer and the copy take the smaller of length and the bytes left after offset.
        if ( length == -1 )
            length = maxbytes;
        else if ( length < maxbytes )
            maxbytes = length;
        byte buf[] = new byte[maxbytes];
        v.get( offset, buf, 0, maxbytes );
        m_data = new String( buf);
        // This is the index of the last character; an empty string gives -1, so readLine returns
        // null at once.
        max_counter = m_data.length()-1;
    }

    /**
     * Constructs a MDF object from a String.
     *
     * @param s String containing data in MDF format
     */
    public TextMDF( String s )
    {
        m_data = s;
        max_counter = m_data.length()-1;
    }

    //---- OPERATIONS -------

    /**
     * Read one line from the MDF.
     *
     * @param max_bytes maximum number of bytes for one line
     */
    public String readLine( int max_bytes )
    {
        int bytes = 0;
        StringBuffer sb = new StringBuffer("");
        while ( counter <= max_counter )
        {
            char c = m_data.charAt( counter++ );
            // A lone CR, CR followed by LF, and LF each end one line; the terminator is consumed
            // and never returned.
            if ( c == Res.noXlt('\n') ) /* recognises Unix newline */
                break;
            else if ( c == Res.noXlt('\r') ) /* recognises both Mac and DOS newline */
            {
                    if ( counter <= max_counter &&
                         m_data.charAt(counter) == Res.noXlt('\n') )
                       counter++;
                   break;
            }
            else
            {
               sb.append(c);
               bytes++;
               // With max_bytes -1 there is no limit; otherwise a long line is split and the rest
               // is returned by the next call.
               if ( max_bytes != -1 && bytes == max_bytes )
                  break;
            }
        }
        // An empty line in the middle of the data returns "", and only the end of the data returns
        // null.
        if ( bytes==0 && counter > max_counter )
            return null;
        return sb.toString();
    }

    //---- DATA MEMBERS -------

    private String m_data;
    /**
     * This is the read position, which starts at 0 and only moves forward.
     */
    private int counter;
    private int max_counter;

}
