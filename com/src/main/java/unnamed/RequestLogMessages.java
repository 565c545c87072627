/*
 * Two log texts marking when a request arrives and when it finishes.
 */
package unnamed;

/**
 * basic messages for servlet requests
 */
public class RequestLogMessages {

    public static final String requestReceivedMsg = Constants.identity("Request Received");
    public static final String requestCompletedMsg = Constants.identity("Request Completed");

}
