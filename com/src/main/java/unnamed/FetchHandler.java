package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public abstract class FetchHandler implements UrlRequestListener {


  /*-----[public variables]----------------------------------------------------*/


  /** A lock that is notified when loading has finished. */
  public Object lock;

  /** The kind of fetch. */
  public int kind;

  
  /** The callback informed about the fetch. */
  public Callback context;


  /*-----[public constructors]-------------------------------------------------*/


  /**
   * Creates an <tt>FetchHandler</tt>.
   */
  public FetchHandler() {

    super();
  }

  
  /*-----[public methods]----------------------------------------------------*/


  /**
   * Skips a specific number of bytes in the specified input stream.
   * @see DataInputStream#read()
   */
  public void skipBytes(DataInputStream di, int count)
    throws IOException {

    for (int a = 0; a < count; ++a) {
      // Reads one byte at a time; reaching the end of the stream does not stop the loop.
      di.read();
    }
  }


  /**
   * Sends a text message and the contents of <tt>buffer</tt> to the error
   * stream.
   * @param message the message text to display.
   * @param request the <tt>UrlRequest</tt> that was responsible for this
   * error.
   * @param buffer a <tt>ByteVector2</tt> containing the contents that were
   * returned by the request.
   */
  public void sendMessage(String message, UrlRequest request,
                          ByteVector2 buffer) {

    sendRange(message, request, buffer, 0, buffer.size());
  }


  /**
   * Sends a text message to the error stream.
   * <p>
   * If the contents of the response look like plain text, the given range
   * of the contents is sent as well; otherwise only the message and the
   * host are sent.
   * @param message the message text to display.
   * @param request the <tt>UrlRequest</tt> that was responsible for this
   * error.
   * @param buffer a <tt>ByteVector2</tt> containing the contents that were
   * returned by the request.
   * @param start the starting offset.
   * @param end the ending offset.
   */
  public void sendRange(String message, UrlRequest request,
                        ByteVector2 buffer, int start, int end) {

    try {
      InputStream is = new ByteVectorInputStream2(buffer);
      // The test reads the whole buffer from its start, not only the range from start to end.
      if (isPlainText(is)) {
        sendRangeWithBody(message, request, buffer, start, end);
      } else {
        PrintStream dst = errorStream(Messages.nonTextResponseTitle);
        dst.println(message);
        dst.println(Messages.serverPrefix +
                    request.getUrl().getHost());
        dst.close();
      }
    } catch (IOException e) {
      Unsupported.report();
    }
  }


  /**
   * Returns true for an empty stream. Bytes above 128 and control characters other than newline
   * and carriage return mark the content as not text.
   */
  public boolean isPlainText(InputStream is) throws IOException {

    for (int c; (c = is.read()) > -1;) { // for each byte from the stream
      // check for lower ASCII values (\n and \r are allowed)
      if ((c > 128) || ((c < 32) && (c != Messages.identity('\n')) &&
                        (c != Messages.identity('\r')))) {
        return false;
      }
    }

    return true;
  }


  /**
   * Sends a text message and the body of the contents specified by
   * <tt>buffer</tt> to the error stream.
   * @param message the message text to display.
   * @param request the <tt>UrlRequest</tt> that was responsible for this
   * error.
   * @param buffer a <tt>ByteVector2</tt> containing the contents that were
   * returned by the request.
   * @param start the starting offset.
   * @param end the ending offset.
   */
  public void sendRangeWithBody(String message, UrlRequest request,
                                ByteVector2 buffer, int start, int end) {

    try {
      PrintStream dst = errorStream(Messages.serverResponseTitle);
      dst.println(message);
      dst.println(Messages.serverPrefix +
                  request.getUrl().getHost());
      // Copies only bytes from start to end after the message and host lines.
      StreamUtil.copy(new ByteVectorInputStream2(buffer, start, end), dst);
      dst.close();

    } catch (IOException e) {
      Unsupported.report();
    }
  }


  /**
   * Returns the error stream, titled with the given text.
   * @param title the title of the error output.
   * @return Returns the error stream.
   */
  public PrintStream errorStream(String title) {

    // All error output is routed through the callback under this fixed target name with the given
    // title.
    return context.getPrintStream(Messages.identity("ERRORTARGET"),
                                  title);
  }

}
