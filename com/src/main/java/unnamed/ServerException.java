/*
 * ServiceException with code 500 whose message is prefixed by Constants.serverErrorPrefix, also
 * exposed as PREFIX.
 */
package unnamed;

public class ServerException extends ServiceException {

    public static final String PREFIX = Constants.serverErrorPrefix;

    public ServerException(String message, Metadata metadata) {
        super(500, (new StringBuffer()).append(PREFIX).append(message).toString(), metadata);
    }
}
