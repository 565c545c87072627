/*
 * Adapts a Log to an OutputStream: each written byte becomes one char from 0 to 255, and the text
 * goes to Log.print with no charset decoding and no buffering.
 */
package com.evrinex.util.awt;

import java.io.IOException;
import java.io.OutputStream;

public class LogOutputStream extends OutputStream {
    private Log m_log;

    public LogOutputStream(Log log) {
        m_log = log;
    }//LogOutputStream

    public void write(int x) throws IOException {
        // Masks the int to one byte, e.g. -1 becomes 255.
        int intval = x & 0xFF;
        String stng = "" + (char) intval;
        m_log.print(stng);
    }//write

    public void write(byte[] buf) {
        write(buf, 0, buf.length);
    }//write

    public void write(byte[] b, int off, int len) {
        // The String(byte[], hibyte, offset, count) constructor with hibyte 0 makes each byte b
        // the char b & 0xFF.
        String x = new String(b, 0, off, len);
        m_log.print(x);
    }//write

}//LogOutputStream
