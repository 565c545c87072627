/*
 * Handles the reply to a URL download request. A reply that starts with "tempurl=" names a second
 * URL, which goes back to the viewer with the same target path. Any other reply is saved to that
 * path as raw bytes. Failures show a message to the user.
 */
package unnamed;

import java.net.URL;
import java.net.URLConnection;

public class UrlDownloadHandler implements UrlRequestListener {

    public UrlDownloadHandler(MapViewer viewer, String buff) {
        owner = viewer;
        path = buff;
    }

    public void onError(UrlRequest jr, int failuretype) {
        try {
            // Failure type 2 is dropped without a message; the finally block still runs cleanup.
            if (failuretype == 2) {
                return;
            }
            String mess = StringUtil2.format(Messages.loadingFormat, (Object) jr.getUrl().toString());
            owner.showMessage(Messages.urlLoadFailed, mess);
        }
        finally {
            cleanup();
        }
    }

    public void onFinished(UrlRequest urlrequest) {
    }

    public void onLoaded(UrlRequest jr, URLConnection urlconnection, ByteVector2 buff) {
        int buffsize = buff.size();
        byte data[] = new byte[buffsize];
        buff.copyTo(0, data, 0, buffsize);
        // Decodes with the platform default charset only to test for the prefix; the saved bytes
        // are the raw data.
        String result = new String(data);
        // indexOf != 0 covers both a missing prefix (-1) and one found later in the text, so only
        // a reply that begins with it is followed as a second URL.
        if (result.indexOf(Messages.identity("tempurl=")) != 0) {
            try {
                owner.saveToFile(data, path);
            }
            catch (Throwable t) {
                owner.showInfoDialog(Messages.errorMessage);
                t.printStackTrace();
                return;
            }
            finally {
                cleanup();
            }
        } else {
            // The prefix is eight characters long, so the rest of the reply is taken as the URL.
            String url = result.substring(8);
            System.out.println(new StringBuffer().append(Messages.identity("url = ")).append(url).toString());
            try {
                owner.sendUrl(new URL(url), path);
            }
            catch (Throwable t) {
                owner.showInfoDialog(Messages.errorMessage);
                t.printStackTrace();
                return;
            }
            finally {
                cleanup();
            }
        }
    }

    private void cleanup() {
    }

    public MapViewer owner;
    public String path;
}
