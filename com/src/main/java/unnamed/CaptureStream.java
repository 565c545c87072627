/*
 * Collects everything printed into an in-memory buffer and, on the first close, shows the buffered
 * text in a message dialog for the given frame. create builds the buffer and passes it both to
 * PrintStream and to the field, so close can read back what was printed.
 */
package unnamed;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

// Stream that collects all output and shows it in a message box when closed.
public class CaptureStream extends PrintStream
    {
    public Frame     owner;
    public String    title;
    public boolean   pending;
    public ByteArrayOutputStream buffer;

    public static CaptureStream create (Frame owner, String title)
    {
        return new CaptureStream (new ByteArrayOutputStream(), owner, title);
    }

    private CaptureStream(
        ByteArrayOutputStream buffer,
        Frame owner,
        String title)
        {
        super(buffer);
        this.buffer = buffer;

        this.owner = owner;
        this.title = title;

        pending = true;
        }

    //---------------------------------------------------------------------------
    public void close()
        {
        // Closing a ByteArrayOutputStream has no effect, so the buffer can still be read after
        // this.
        super.close();

        // The flag keeps repeated close calls from showing the dialog again.
        if (pending)
            {
            String text = buffer.toString();
            MessageDialog.showMessage(owner,
                                      title,
                                      text);
            pending = false;
            }
        }
    }
