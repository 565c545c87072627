package unnamed;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stores many UrlRequests and manages allocation between the remote servers
 */
public class RequestManager {

    /*
     * public Vector        waitingRequests
     * public Vector        activeRequests
     *      UrlRequests which may be queued
     *
     * public Hashtable     hostCounts
     *      Maps a host name String to Integer count for number of connections
     *      to it
     */

    public static final Object LOCK = new Object();

    /**
     * Counts and the shared list cover every RequestManager instance and are guarded by LOCK.
     * Waiting and active lists belong to one instance.
     */
    public static int runningCount = 0;
    public static Hashtable hostCounts = new Hashtable();
    public static Vector allRequests = new Vector();
    /** Manager that queued each request in allRequests. */
    public static Hashtable owners = new Hashtable();

    public MapViewer manager;

    public Vector waitingRequests = new Vector();
    public Vector activeRequests = new Vector();

    /**
     * Create a UrlRequest to GET a URL
     */
    public void enqueue(
        UrlRequestListener listener,
        String url,
        byte[] data,
        Operation operation
    )
        throws MalformedURLException
    {
        // Turns the activity indicator on only for operations that have no title from the manager.
        if (manager.getTitleFor(operation) == null) {
            manager.getMapCanvas().getStatusPanel().getActivityIndicator().setActive(true);
        }

        // Post-style operations move any query string into the body and send url and data
        // separately. For example, "a?x=1" with body "y" becomes url "a" and body "y&x=1".
        if (isRetryable(operation)) {
            //
            // Move any query section of the url to the end of the data
            //
            int questionMark = url.indexOf(Labels.identity("?"));
            if (questionMark != -1) {
                // A trailing "?" carries no query, so it is only removed.
                if (questionMark != url.length()-1) {
                    String query = url.substring(questionMark+1);
                    byte[] allData = new byte[data.length + query.getBytes().length + 1];
                    System.arraycopy(data, 0, allData, 0, data.length);
                    allData[data.length] = (byte) Labels.identity('&');
                    byte[] queryBytes = query.getBytes();
                    System.arraycopy(queryBytes, 0, allData, data.length + 1, queryBytes.length);
                    data = allData;
                }
                url = url.substring(0, questionMark);
            }
            String encodedUrl = RequestManager.urlEncode(url);
            byte[] encodedData = RequestManager.urlEncodeBytes(data);

            //
            // Don't try to make requests that are too long
            //
            if (encodedUrl.length() + encodedData.length > getMaxPostLength()) {
                throw new MalformedURLException();
            }
            
            if (operation == Operation.POST_FORM || operation == Operation.POST_QUERY) {
                startOrQueue(listener, encodedUrl, encodedData);
            }
            else if (operation == Operation.POST_DATA_ONLY) {
                // This operation sends no url string, only the data.
                startOrQueue(listener, null, encodedData);
            }
            else {
                startOrQueue(listener, encodedUrl, encodedData);
            }
            return;
        }

        // For other operations the data is appended to the url as a query. "&" is used when the
        // url already has a non-empty query, otherwise "?" unless the url already ends in one.
        if (data.length > 0) {
            int questionMark = url.indexOf(Labels.identity("?"));
            if (questionMark != -1 && questionMark != url.length() - 1) {
                // url already has a query section
                url += Labels.identity("&");
            }
            else if (questionMark == -1) {
                url += Labels.identity("?");
            }
            url += new String(urlEncodeBytes(data));
        }
        // The check runs after the data is appended, so the limit covers the full url.
        if (url.length() > getMaxUrlLength()) {
            //
            // Don't try to make requests without valid url length
            //
            throw new MalformedURLException();
        }
        
        // Document and link operations are handed to the manager to open and are not queued here.
        if (manager != null && (operation == Operation.SHOW_DOCUMENT || operation == Operation.SHOW_LINK)) {
            String referrer = manager.getTitleFor(operation);
            manager.sendUrl(new URL(url), referrer);
        } 
        else {
            //
            // Non-retryable requests go into url string
            //
            startOrQueue(listener, url, null);
        }
    }

    /**
     * Put a UrlRequest on the respective Vectors
     */
    private synchronized void startOrQueue(
        UrlRequestListener listener,
        String encodedUrl,
        byte[] encodedData
    )
        throws MalformedURLException
    {
        // A request starts at once if the limits allow it. Otherwise it waits on both this
        // manager's list and the shared list.
        UrlRequest request = new UrlRequest(this, listener, encodedUrl, encodedData);
        request.prepare();
        if (canStart(request)) {
            activeRequests.addElement(request);
            startRequest(request);
        }
        else {
            synchronized (LOCK) {
                allRequests.addElement(request);
                owners.put(request, this);
                waitingRequests.addElement(request);
            }
        }
    }

    /**
     * A UrlRequest notifies that it is finished
     */
    public synchronized void onFinished(UrlRequest request) {
        // Frees this request's slot before scanning, so a waiting request can take it.
        decrementHostCount(request.getUrl().getHost());
        activeRequests.removeElement(request);

        //
        // Look through list of requests and start the first that can now start
        //
        synchronized (RequestManager.class) {
        synchronized (LOCK) {
            // Starts at most one waiting request per finish, taking the oldest that fits. It scans
            // the shared list, so the request started may belong to another manager; it moves to
            // that manager's active list.
            for (int i = 0; i < allRequests.size(); ) {
                UrlRequest current = (UrlRequest) allRequests.elementAt(i);
                if (canStart(current)) {
                    allRequests.removeElementAt(i);
                    RequestManager owner = (RequestManager) owners.remove(current);
                    owner.waitingRequests.removeElement(current);
                    owner.activeRequests.addElement(current);
                    startRequest(current);
                    break;
                }
                else {
                    ++i;
                }
            }
        }
        }
        manager.getMapCanvas().getStatusPanel().getActivityIndicator().setActive(false);
        manager.getMapCanvas().getDisplay().refresh();
    }

    /**
     * Cancel all waiting and active requests
     */
    public synchronized void cancelAll() {
        manager.getMapCanvas().getStatusPanel().getActivityIndicator().setActive(false);
        manager.getMapCanvas().getDisplay().refresh();
        
        // Removes this manager's waiting requests from the shared list as well, so none of them
        // starts later.
        for (Enumeration e = waitingRequests.elements(); e.hasMoreElements(); ) {
            UrlRequest request = (UrlRequest) e.nextElement();
            synchronized (LOCK) {
                allRequests.removeElement(request);
                owners.remove(request);
            }
            request.cancel();
        }
        waitingRequests.removeAllElements();

        // Active requests are only told to cancel here. Their slots are released in onFinished.
        for (Enumeration e = activeRequests.elements(); e.hasMoreElements(); ) {
            UrlRequest request = (UrlRequest) e.nextElement();
            request.cancel();
        }
    }


    private static synchronized void startRequest(UrlRequest request) {
        incrementHostCount(request.getUrl().getHost());
        request.start();
    }

    /**
     * Both the total limit and the per-host limit must have room.
     */
    private static synchronized boolean canStart(UrlRequest request) {
        synchronized (LOCK) {
            if (runningCount >= getMaxTotal()) {
                return false;
            }

            int hostCount = getHostCount(request.getUrl().getHost());
            if (hostCount >= getMaxPerHost()) {
                return false;
            }
            
            return true;
        }
    }

    /**
     * Increment count of requests for supplied host
     */
    private static synchronized void incrementHostCount(String host) {
        synchronized (LOCK) {
            int count = getHostCount(host);
            Integer value = new Integer(++count);
            hostCounts.put(host, value);

            ++runningCount;
        }
    }

    /**
     * Decrement count of requests for supplied host
     */
    private static synchronized void decrementHostCount(String host) {
        // Removes the host's entry when its count reaches zero, so hostCounts holds only hosts in
        // use.
        synchronized (LOCK) {
            int count = getHostCount(host);
            if (--count > 0) {
                Integer value = new Integer(count);
                hostCounts.put(host, value);
            }
            else {
                hostCounts.remove(host);
            }

            --runningCount;
        }
    }

    /**
     * Get count of requests for supplied host
     */
    private static synchronized int getHostCount(String host) {
        synchronized (LOCK) {
            Object count = hostCounts.get(host);
            if (count == null) {
                return 0;
            }
            else {
                return ((Integer) count).intValue();
            }
        }
    }

    /**
     * Maximum request length for the operation, never less than 500
     */
    public int getMaxLength(Operation operation) {
        int length;
        if (isRetryable(operation)) {
            length = getMaxPostLength();
        }
        else {
            length = getMaxUrlLength();
        }

        if (length < 500) {
            length = 500;
        }
        return length;
    }

    public byte[] encode(String source) {
        return ByteInterleaver.interleave(source.getBytes());
    }

    /**
     * Format a String so that it may be sent as part of a URL
     * All characters outside the range of real ASCII (not lower ASCII which
     * includes line break characters) are replace by their equivalent %XX value
     */
    public static String urlEncode(String source) {
        return new String(urlEncodeBytes(source.getBytes()));
    }

    /**
     * Format a byte array so that it may be sent as part of a URL
     * All characters outside the range of real ASCII (not lower ASCII which
     * includes line break characters) are replace by their equivalent %XX value
     * Also, uses + instead of space characters
     */
    public static byte[] urlEncodeBytes(byte[] buffer) {
        // Characters in this set are percent-escaped even though they are printable ASCII.
        String invalid = Labels.identity("+?<>\"#%{}|\\^~[]`");
        String digits = Labels.identity("0123456789abcdef");
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        //
        // Use signed bytes
        //
        byte space = (byte) Labels.identity(' ');
        byte tilde = (byte) Labels.identity('~');

        for (int i = 0; i < buffer.length; ++i) {
            byte b = buffer[i];
            if (b == space) {
                //
                // Spaces are replaced with plus symbols (+)
                //
                output.write(Labels.identity('+'));
            }
            else if (b < space || b > tilde || invalid.indexOf(b) != -1) {
                output.write(Labels.identity('%'));
                // Masking with 0x0f keeps both nibbles of a negative byte. For example, 0xE9
                // becomes "%e9".
                output.write(digits.charAt((b >> 4) & 0x0f));
                output.write(digits.charAt(b & 0x0f));
            }
            else {
                output.write(b);
            }
        }
        
        return output.toByteArray();
    }
    
    public void setManager(MapViewer manager) {
        this.manager = manager;
    }
    
    /**
     * These are the post-style operations, which send the query as separate data.
     */
    private boolean isRetryable(Operation operation) {
        return operation == Operation.POST
            || operation == Operation.POST_FORM
            || operation == Operation.POST_QUERY
            || operation == Operation.POST_DATA_ONLY;
    }
    
    private static int getMaxUrlLength() {
        return MapSettings.getMaxUrlLength();
    }

    private static int getMaxPostLength() {
        return MapSettings.getMaxPostLength();
    }

    private static int getMaxTotal() {
        return MapSettings.getMaxConnections();
    }

    private static int getMaxPerHost() {
        return MapSettings.getMaxConnectionsPerHost();
    }
    
}
