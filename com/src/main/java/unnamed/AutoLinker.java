package unnamed;

import java.net.MalformedURLException;
import java.util.Vector;

// Auto-linker automatically retrieves the next URL after a given interval

public class AutoLinker  implements Runnable {
    public Thread thread;
    public UrlRequestQueue loader;
    public Vector links = new Vector();
    public int index = 0;
    public int interval = 20000; // 20 seconds

    public AutoLinker(UrlRequestQueue loader_) {
        loader = loader_;
    }
    // copy will be made of links - so future changes to links won't
    // affect the behavior
    public void setLinks(Vector links_) {
        links.removeAllElements();
        if (links_ != null && links_.size() > 0) {
            // Replaces the list with a shallow clone; a null or empty argument leaves it cleared.
            links = (Vector) links_.clone();
        }
    }
    public void setInterval(int interval_) {
        if (interval_ >= 0) {
            interval = interval_;
        }
    }
    public void start() {
        // An interval of 0 disables automatic linking.
        if ( interval == 0) {
            return;
        }
        if (thread != null) {
            stop();
        }
        thread = new Thread(this, Messages.identity("autolink"));
        thread.start();
    }

    /**
     * Clearing the thread field ends the run loop; notify wakes it from its wait right away.
     */
    public synchronized void stop() {
        if (thread != null) {
            thread = null;
            notify();
        }
    }

    public synchronized void run() {
        while (Thread.currentThread() == thread) {

            try {
                wait(interval);
            } catch (InterruptedException e) {  return ; }

            if (links.size() > 0) {
                // index starts at 0 and is increased before use, so the first link opened is at
                // index 1 and the sequence wraps to 0.
                index++;
                if (index >= links.size()) {
                    index = 0; // cycle indexes round
                }
                // Each link element must be a MapLabel.
                openUrl(((MapLabel)links.elementAt(index)).getLabel());
            }

        }
    }
    // note - there won't be any errors thrown out of this
    // so just ignore them
    public final synchronized void openUrl(String s) {
        if (s != null && s.length() > 0) {
            try {
                // A MalformedURLException is swallowed, so a bad link never stops the loop.
                loader.enqueue(null, s, Messages.identity("").getBytes(), Operation.OPEN);
            }
            catch (MalformedURLException e) {

            }
        }
    }

}
