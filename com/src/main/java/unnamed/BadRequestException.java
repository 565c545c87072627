/*
 * A service exception with status 400. Its message is the shared bad-request prefix followed by
 * either the given text or a code resolved against the given rules by NameResolver.
 */
package unnamed;

import java.util.Properties;

public class BadRequestException extends ServiceException {
    public final static String PREFIX = Constants.badRequestPrefix;

    public BadRequestException(String se, Metadata metadata)
    {
        super(400, PREFIX + se, metadata);
    }

    public BadRequestException(Properties rules, String codeString, Metadata metadata)
    {
        super(400
              , PREFIX + NameResolver.resolve(rules, codeString)
              , metadata);
    }

}
