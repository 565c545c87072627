package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.InvalidRequestException;
import com.evrinex.mapGuide.servlet.LogEntry;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;
import java.util.Properties;

/**
 * Placeholder request type: every request-specific operation raises NotImplementedException, so it
 * can be constructed and asked for its version but not used to serve a response.
 */
public class LxRequest extends SxRequest {
    /**
     * Constructor.
     * Process the name/value pairs
     * @param params - The real name value..
     * entries from the client request.
     * @exception com.evrinex.mapGuide.servlet.InvalidRequestException if some property is bad.
     */
    public LxRequest(Properties params)
                   throws InvalidRequestException {
        super(params);
    }

    /**
     * Return information about the product (Lanai or Lancer) and the version
     * @param None.
     * @return com.evrinex.mapGuide.servlet.VersionInfo: Version to identify the product.
     */
    @Override
  public VersionInfo getVersionInfo() {
        // Shares the broker's single cached VersionInfo with all other Lx request types.
        return LxRequestBroker.getLxVersionInfo_2();
    }

    /**
     * Validate the properties extracted from the client request.
     * Not implemented for this request type.
     */
    @Override
  public void validateProperties()
               throws InvalidRequestException {
        // Throws on every call, so any caller that validates after construction will fail for this
        // type.
        NotImplementedException.raise();
    }

    /**
     * Write the byte stream to the client. Not implemented for this request type.
     * @param buffer; - The contents of the back-buffer for this request
     * @exception java.io.IOException;
     */
    @Override
  public synchronized void writeClient(byte[] buffer)
                   throws IOException  {
        NotImplementedException.raise();
    }


    /**
     * Get the MIME type for the image we are returning. Not implemented for this request type.
     * @param None.
     * @return The type in String format....
     */
    @Override
  public String getContentType()
    {
        NotImplementedException.raise();
        // Reached only if raise() returns without throwing.
        return(null);
    }

    /**
     * Handle a stock response to the client when the method does not want
     * to build a model. Not implemented for this request type.
     * @param entry com.evrinex.mapGuide.servlet.LogEntry; For logging purposes.
     * @param reason String: also for logging purposes.
     * @param errorCodes String[]: For non-working requests (e.g. bad license)
     * Passed in so ListException can put them in the element to identify that the request failed.  Optional, may be null.
     * @return "response": String value that is to be returned to the server.
     * @exception java.io.IOException
     */
    @Override
  public String stockResponse(LogEntry entry, String reason, String[] errorCodes)
                          throws IOException {
        NotImplementedException.raise();
        // Reached only if raise() returns without throwing; callers get no usable response text.
        return((String) null);
    }
}
