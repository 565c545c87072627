package unnamed;

/**
 * A ServiceException that always carries code 500 and a message starting with the request error
 * prefix.
 */
public class RequestException extends ServiceException {
    /** A header string added to the beginning of the exception message */
    public static final String messagePrefix = Constants.requestErrorPrefix;

    /** Instantiates a request error with the given message */
    public RequestException(String layerName, Metadata context) {
        // The layer name follows the prefix directly, so the prefix must carry its own trailing
        // separator.
        super(500, messagePrefix + layerName, context);
    }
}
