package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.FormatType;
import com.evrinex.mapGuide.servlet.InvalidRequestException;
import com.evrinex.mapGuide.servlet.LogEntry;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.ByteVector;
import com.evrinex.util.PropertiesEx;

import java.io.IOException;
import java.util.Properties;

/**
 * Handle a map request coming in from the client
 * using the lanai engine.
 */
public class LxMapRequest extends SxRequest {
	/**
	 * Constructor.
	 * Save the parameters for use later.
	 * @param params: The real name value..
	 * entries from the client request.
	 * @exception: InvalidRequestException if some property is bad.
	 */
    public LxMapRequest(Properties params) throws InvalidRequestException {
        super(params);
    }

	/**
	 * Return information about the product (Lanai or Lancer),
	 * the version, etc.
	 * @return: Map to identify the product.
	 */
    @Override
  public VersionInfo getVersionInfo() {
        return LxRequestBroker.getLxVersionInfo_2();
    }

	/**
	 * Validate the properties extracted from the
	 * client request.  Nothing to check for this request type.
	 */
    public void validateProperties() throws InvalidRequestException {
    	// Accepts every property set, so construction never fails here on content.
    	;
    }

    /**
     * For the lanai flavor, we just copy
     * the byte stream into our output buffer
     * @param buffer; - The contents of the back-buffer for this map request
     * @exception java.io.IOException;
     */
    @Override
  public synchronized void writeClient(byte[] buffer)
        throws IOException
    {
        /***
         * Make sure that we have a place to write the buffer.
         * If this Method has been called then the output buffer
         * was not allocated by a previous run so we allocate.
         ***/
        if (getOutputBuffer() == null ) {
            // The buffer is created lazily on first write; later calls reuse it and keep
            // appending.
            setOutputBuffer(new ByteVector());
        }
        /*
         * Set the client property to the buffer length and append the buffer.
         */
        ByteVector contents = getOutputBuffer();
        // The length is recorded as client property 5 before the bytes are appended, so each call
        // overwrites it with the latest buffer's length, not the running total.
        intToClientProperty ((byte) 5, buffer.length);
        // Appends at the current end, so repeated calls accumulate every buffer in order rather
        // than replacing earlier contents.
        contents.put(contents.size(), buffer, 0, buffer.length );
    }

	/**
	 * Get the MIME type for the image we are returning.
	 * For example, "image/png"
	 * @param none.
	 * @return: Full String type in quotes.
	 */
    @Override
  public String getContentType()
    {
        // Only BMP1U, WBMP1U and GIF get their own type; every other format, including an unset
        // one, is reported as PNG.
        if(m_formatType == FormatType.BMP1U){
            return SxRes.noXlt("image/bmp");
        }else if(m_formatType == FormatType.WBMP1U){
            return SxRes.noXlt("image/wbmp");
        }else if(m_formatType == FormatType.GIF){
            return SxRes.noXlt("image/gif");
        }
        else{
            // default is image/png
            return SxRes.noXlt("image/png");
        }
    }

	/**
	 * Get the client image width.
	 * @param none.
	 * @return: image width in pixels.
	 */
  public int getWidth() throws SxException {
        // Unlike the resolution lookup, a bad or missing width is not defaulted and surfaces as
        // SxException.
        return getParameterIntEx(MapRequest.WIDTH);
    }


	/**
	 * Get the client image height.
	 * @param none.
	 * @return: image height in pixels.
	 */
  public int getHeight() throws SxException {
        return getParameterIntEx(MapRequest.HEIGHT);

    }

    // overriden from SxRequest
    /**
     *
     * Identify the client resolution, falling back to the base class
     * value if the parameter is not usable.
     *
     * @param none.
     * @return: image resoultion of the client.
     */
    @Override
  public int getClientResolution(){
        // The -1 is always overwritten by one of the two branches.
        int resolution = -1;

        try{
            // A missing or malformed Y resolution throws IllegalArgumentException and falls back
            // to the base class value; the X resolution is never consulted.
            resolution = getParameterInt(MapRequest.RESOLUTION_Y);
        }catch(IllegalArgumentException ex){
            resolution = super.getClientResolution();
        }

        return resolution;
    }


	/**
	 * Handle a stock response to the client when
	 * the method wants no model built.
	 * @param entry: For logging purposes.
	 * @param reason: also for logging purposes.
	 * @param errorCodes: For non-working requests (e.g. bad license)
	 * Passed in so ListException can put them in the element
	 * to identify that the request failed.  Optional, may be null.
	 * @return: response: String that can in turn be sent to the client.
	 */
    @Override
  public String stockResponse(LogEntry entry, String reason, String[] errorCodes)
        throws IOException
    {
        // set up the log format ... first the log entry
        StringBuffer formattedEntry = new StringBuffer(entry.formatln(reason));

        // Error codes are optional; when null only the formatted log line is returned.
        if (errorCodes != null) {
            formattedEntry.append(PropertiesEx.makeParameterPairs(this, errorCodes));
        }

        return formattedEntry.toString();
    }
}
