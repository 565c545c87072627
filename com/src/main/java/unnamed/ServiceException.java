package unnamed;

/**
 * Ancestor exception for service errors that carry an error code and a context.
 */
public abstract class ServiceException extends Exception {
    /** HTTP error code assigned to this */
    public int code = 0;
    /** Long error message */
    public String message = null;
    /** If true, the formatted message starts with the plain prefix instead of the error code */
    public boolean plainMessage = false;

    /** Instantiates a service exception with a given error code, an error message and a context value.
     * The plainMessage property is set to false. */
    public ServiceException(int errorCode, String errorMessage, Metadata context) {
        // Delegates with plainMessage false, so formatMessage starts with the numeric code.
        this(errorCode, errorMessage, false, context);
    }

    /** Instantiates a service exception with a given error code, an error message, a plain message flag
     *     and a context value */
    public ServiceException(int errorCode, String errorMessage, boolean plainMessage, Metadata context) {
        // call parent constructor
        super(errorMessage);

        // store the code and the long message
        this.code = errorCode;
        // The long message is title, error label, path and the given text joined by the separator;
        // context must not be null.
        this.message = 
                context.getTitle() + Constants.separator + Constants.errorLabel + Constants.separator + 
                    context.getPath() + Constants.separator + errorMessage;

        // store error type
        this.plainMessage = plainMessage;
    }

    /** Instantiates a service exception with a given error code, an error message, an exception, and a 
     *     context value */
    public ServiceException(int errorCode, String errorMessage, Throwable e, Metadata context) {
        // call parent constructor
        super(errorMessage);

        // store message
        this.code = errorCode;
        // The cause's message is appended directly after errorMessage with no separator, and
        // plainMessage keeps its default of false.
        this.message = 
                context.getTitle() + Constants.separator + Constants.errorLabel + Constants.separator + 
                    context.getPath() + Constants.separator + errorMessage + e.getMessage();
    }

    /** @return the error's HTTP response code */
    public int getCode() {
        return this.code;
    }

    /** @return a formatted version of the error */
    public String formatMessage() {
        // add an error code to the message if necessary
        String tempMessage = String.valueOf(this.code) + Constants.separator;
        // A plain message replaces the code prefix rather than adding to it, e.g. "500" plus
        // separator is dropped.
        if (this.plainMessage) tempMessage = Constants.plainPrefix;
        // The stored message is normally set by the constructors; the fallback covers a message
        // cleared afterwards.
        tempMessage += this.message == null ? super.toString() : this.message;

        return tempMessage;
    }
}
