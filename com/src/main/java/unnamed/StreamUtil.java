/*
 * Copies an input stream to an output stream one byte at a time until read returns -1; neither
 * stream is flushed or closed here.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil
    {
    public static void copy(InputStream input,
                            OutputStream output)
        throws IOException
        {
        int c;
        while ((c = input.read()) >= 0)
            output.write(c);
        }
    }
