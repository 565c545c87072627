package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URLConnection;
import java.util.Vector;

/**
 * An <tt>UrlRequestListener</tt> that reads a list of track entries and
 * keeps those whose bounds intersect the current viewport.
 * @see UrlRequest
 * @see UrlRequestListener
 */
public class TrackFetcher extends FetchHandler {


  /*-----[public variables]--------------------------------------------------*/


  /** The request handled by this class. */
  public UrlRequest request = null;


  /*-----[public constructors]-----------------------------------------------*/


  /**
   * Creates an <tt>TrackFetcher</tt> using a predefined lock, kind and
   * callback.
   */
  public TrackFetcher(Object lock, int kind, Callback context) {
    
    super();
    super.lock = lock;
    super.kind = kind;
    super.context = context;
  }


  /*-----[public methods]----------------------------------------------------*/


  /**
   * Handles an error while processing a <tt>UrlRequest</tt>.
   * Unless the error code is 2, an error message containing the host is
   * sent to the error stream.
   * @param request the <tt>UrlRequest</tt> to process.
   * @param error the error code returned by the request.
   */
  public void onError(UrlRequest request, int error) {

    try {
      // Cleared before any reporting so a failed request is not kept.
      this.request = null;
  
      if (error == 2) {
        // not reported
        return;
      } else {
        PrintStream out = errorStream(Messages.errorTitle);
        out.println(StringUtil2.format(error == 1 ?
                                       Messages.hostErrorMessage :
                                       Messages.hostUnreachableMessage,
                                       (Object) request.getUrl().getHost()));
        out.close();
      }
    } finally {
      // Runs even if writing the message throws, so the callback always learns the fetch ended.
      super.context.fetchFinished(false, true);
    }
  }


  /**
   * Stores the <tt>UrlRequest</tt> handled by this listener.
   * @param request the <tt>UrlRequest</tt> to store.
   */
  public void onFinished(UrlRequest request) {

    this.request = request;
  }


  /**
   * Handles the successful completion of a <tt>UrlRequest</tt>.
   * The response is parsed into entries; those intersecting the current
   * viewport are passed on as results.
   * @param request the <tt>UrlRequest</tt> to process.
   * @param connection the <tt>UrlConnection</tt> made for the request.
   * @param buffer the receiving buffer to read the result from.
   */
  public void onLoaded(UrlRequest request, URLConnection connection,
                       ByteVector2 buffer) {

    this.request = null;

    String contentType = request.getContentType();
    // A missing content type skips both checks and the body is parsed as an entry list.
    if (contentType != null) {
      contentType = contentType.toLowerCase();
            
      if (contentType.indexOf(Messages.identity("text/htm")) != -1) {
        // retrieved an HTML page instead of the entry list
        super.context.getDocumentFrame().showPage(Messages.identity(""),
                                                  request, buffer);
        super.context.fetchFinished(false, true);
        return;
      
      } else if (contentType.indexOf(Messages.identity("application/x-mdf")) ==
                 -1) {
        super.sendMessage(Messages.unexpectedContentTypeMessage + contentType,
                          request, buffer);
        super.context.fetchFinished(false, true);
        return;
      }
    }

    LineReader lr = new LineReader(buffer);
    if (super.context.getDocumentFrame().handleContent(lr)) {
      super.context.fetchFinished(false, true);
      return;
    }

    // read the entry list from file
    try {
      DataInputStream di =
        new DataInputStream(new ByteVectorInputStream2(buffer));

      // An empty body is reported before any line is read, and waiters on the lock are released.
      if (buffer.size() == 0) {
        super.sendMessage(Messages.emptyResponseMessage, request, buffer);
        synchronized (lock) {
          lock.notify();
        }
        super.context.fetchFinished(false, true);
        return;
      }

      Messages.identity("");
      boolean found = false;
      Vector v1 = new Vector();  // entries intersecting the viewport
      TrackQuery query = super.context.getTrackQuery();

      // the first line holds the bounds
      if (!query.isValidBoundsString(di.readLine())) {
        super.sendMessage(Messages.invalidHeaderMessage, request, buffer);
        synchronized (lock) {
          lock.notify();
        }
        super.context.fetchFinished(false, true);
        return;
      }

      String[] names = new String[9];
      String line;
      while ((line = di.readLine()) != null) {
        boolean incomplete = false;
        int sp = 0;
        int m = 0;
        // split the line at tabs into at most nine fields
        while (m < 8) {
          int p = line.indexOf(9 /* tab */, sp);
          if (p == -1) {
            incomplete = true;
            break;
          }
          names[m++] = line.substring(sp, p);
          sp = p + 1;
        }
        // A line without any tab is skipped; a line with at least one tab proceeds and m counts
        // its tabs.
        if (!incomplete || (m != 0)) {
          names[m] = line.substring(sp, line.length() /* end of string */);
          String track;
          double x1;
          double x2;
          double y1;
          double y2;
          // Five fields hold a name and bounds in query coordinates that are converted to world
          // coordinates; nine fields hold world coordinates directly in fields 5 to 8.
          if (m == 4) {
            track = names[0];
            String xmin = names[1];
            String xmax = names[2];
            String ymin = names[3];
            String ymax = names[4];

            // A non-numeric field throws NumberFormatException, which is handled after the read
            // error handler.
            double xminValue = Double.valueOf(xmin).doubleValue();
            double xmaxValue = Double.valueOf(xmax).doubleValue();
            double yminValue = Double.valueOf(ymin).doubleValue();
            double ymaxValue = Double.valueOf(ymax).doubleValue();

            // convert the values into world coordinates
            double[] pNorth = query.toWorld(yminValue, xmaxValue);
            double[] pSouth = query.toWorld(xminValue, ymaxValue);

            x1 = pNorth[0];
            x2 = pSouth[0];
            y1 = pSouth[1];
            y2 = pNorth[1];
          } else {
            // Lines with any other field count are ignored and do not set found.
            if (m != 8) {
              continue;
            }
            track = names[0];
            x1 = Double.valueOf(names[5]).doubleValue();
            y1 = Double.valueOf(names[6]).doubleValue();
            x2 = Double.valueOf(names[7]).doubleValue();
            y2 = Double.valueOf(names[8]).doubleValue();
          }

          DoubleRectangle2 dr =
            new DoubleRectangle2(x1, y1, (x2 - x1), (y2 - y1));

          if (query.getViewport().intersects(dr)) {
            // this segment intersects the current view
            NamedEntry entry = new NamedEntry();
            entry.name = track;
            entry.value = dr;

            v1.addElement(entry);
          }
          // else: the segment is out of view

          found = true;
        }
      } // while

      query.setResults(v1);
      // Reached only after the whole body is read; the read-error path does not call
      // fetchFinished.
      super.context.fetchFinished(found, false);

    } catch (IOException e) {
      super.sendMessage(Messages.readErrorMessage, request, buffer);
      synchronized (lock) {
        lock.notify();
      }
      return;
    } catch (NumberFormatException e) {
      super.sendMessage(Messages.readErrorMessage, request, buffer);
      synchronized (lock) {
        lock.notify();
      }
      super.context.fetchFinished(false, true);
      return;
    }

    // signal that loading has completed
    synchronized (lock) {
      lock.notify();
    }
  }
}
