/*
 * Holds one client map request as its own property set, plus the per-request state a servlet needs
 * to answer it: a request id, a timestamp, the first error and exception, the decoded format and
 * spatial reference, and where output goes. Subclasses supply the byte writer, content type,
 * version info and stock responses. Typed parameter getters turn parse failures into
 * InvalidRequestException carrying the subclass's version info. Output goes either straight
 * through writeClient or into a ByteVector buffer that close copies to the stream before flushing
 * and closing it, so setOutputStream must be called before close.
 */
package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.Assert;
import com.evrinex.util.ByteVector;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.PropertiesEx;
import com.evrinex.util.VectorEx;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletContext;

abstract public class SxRequest extends PropertiesEx implements SxRequestInterface
{
    public static final int HTTP_INTERNAL_SERVER_ERROR = 500;
    public static final int HTTP_BAD_REQUEST = 400;

    public static final int MAX_MAPSETNAME_LENGTH = 24;

    public static final String PDAVER = "1.0.0";
    public static final int MAX_USERID_LENGTH = 255;

    /**
     * Shared by every instance; filled once by the static initializer and replaceable later
     * through setDefaultRequest.
     */
    protected static Properties m_defaultRequest;

    private OutputStream		m_os = null;
    private String              m_status = SxStatusMessage.REQUEST_RECEIVED;
    /**
     * Null means nothing was buffered; close, getOutputBytes and getContentLength each branch on
     * this.
     */
    private ByteVector          m_outputBuffer = null;
    /**
     * Holds only the first error message; see setError.
     */
    private String              m_error = null;
    /**
     * Field initializers run after super(properties) but before the constructor body, so this
     * formatter is ready when the request id is built.
     */
    private SimpleDateFormat    m_dateFormat =
        new SimpleDateFormat(SxRes.noXlt("yyyy/MM/dd HH:mm:ss.SSS: "));
    private String              m_requestId = null;
    private RequestType         m_requestType = RequestType.UNKNOWN;
    /**
     * Null until decodeFormatType succeeds.
     */
    protected FormatType             m_formatType = null;
    /**
     * Null until decodeSRS succeeds; getSRS decodes on first use.
     */
    protected SpatialReferenceSystem m_SRS = null;
    private long                m_timeStamp = 0;

    PropertiesEx				m_mapLinks = null;
    VectorEx					m_webLinks = null;

    private int                 m_derivedMapSetNbr = 0;
    private ServletContext      m_servletContext = null;

    private static String 		m_downloadDir = null;
    private static String		m_uploadDir = null;
    private SxException         m_sxException = null;


    // Initialize any data that is common across client implementations here.
    static
    {
        // Runs once when the class is initialized, before any request exists; the path is the
        // broker's home directory joined directly to the default file name.
        m_defaultRequest = PropertiesEx.loadPropertiesFile(
            SxRequestBroker.getHomeDirectory() + ServletInit.DEFAULT_MAP_REQUEST_FILE);

		m_downloadDir = null; 
		m_uploadDir = null; 
        
    }

    /**
     * Records the creation time in milliseconds and builds the id from the formatted current time
     * followed by the client id; if that id is absent, string concatenation appends the text
     * "null".
     */
    public SxRequest(Properties properties) throws InvalidRequestException 
    {
        super(properties);

        m_timeStamp = System.currentTimeMillis();

        // The request ID is made from a timestamp plus the client id.
        m_requestId = m_dateFormat.format(new Date()) +
            properties.getProperty(MapRequest.CLIENT_ID);
    }


    /**
     * Checks each key the handler names, in array order; a null or empty value counts as missing,
     * and the first missing key throws, so later keys are not checked.
     */
    public void checkRequiredParams( RequestHandler requestHandler )
        throws InvalidRequestException
    {
        String[] keyParms = requestHandler.getKeyParms();
        for ( int x=0; x < keyParms.length; x++ )
        {
            String key = keyParms[x];
            String value = getProperty( key );
            if ( value == null || value.length() == 0 )
            {
                throw new InvalidRequestException(SxRes.IDS_JC_MISSING_PARAMETER + key, getVersionInfo() );
            }
        }
    }

    public static void setDefaultRequest(Properties defaultRequest)
    {
        m_defaultRequest = defaultRequest;
    }


    public void setOutputStream(OutputStream out)
     {
        Assert.test(out != null);
        m_os = out;
    }

    /**
     * Requires setOutputStream to have been called, since both paths use m_os.
     */
    public synchronized void close() throws IOException
    {
        if (null != m_outputBuffer)
        {
            // copy output buffer to client
            int outlen = m_outputBuffer.size();
            // Copies the whole buffer into one array so it reaches the stream in a single write.
            byte[] outbuf = new byte[outlen];
            m_outputBuffer.get( 0, outbuf, 0, outlen );
            m_os.write( outbuf );
        }

        // Flush and close happen whether or not anything was buffered.
        m_os.flush();
        m_os.close();
    }

    private void writeDebugStream(String prefix, byte[] buffer)
        throws IOException
    {
    }


    /**
     * Only the first message is stored and logged; later calls change nothing but still return
     * msg, so callers can use the result inline.
     */
    public synchronized String setError(String msg)
    {
        if (m_error == null)
        {
            m_error = msg;
            makeLogEntry().println( msg );
        }
        return msg;
    }

    /**
     * Keeps the first exception; the description is then logged only if no string error was
     * recorded before.
     */
    public synchronized String setError(SxException e)
    {
        if ( m_sxException == null )
        {
            m_sxException = e;
        }
        return setError( e.getDescription() );
    }

    public synchronized SxException getException()
    {
        return m_sxException;
    }

    /**
     * Clears only the exception, not m_error, so a later setError(SxException) stores a new
     * exception while the earlier message stays.
     */
    public synchronized void resetException()
    {
        m_sxException = null;
    }


    public String getError()
    {
        return m_error;
    }

    public ByteVector getOutputBuffer()
    {
        return m_outputBuffer;
    }

    public void setOutputBuffer(ByteVector outbuf)
    {
        m_outputBuffer = outbuf;
    }

    /**
     * Copies the vector into an array and hands it to the subclass's byte writer.
     */
    public synchronized void writeClient(ByteVector msg) throws IOException
    {
        int explen = msg.size();
        byte[] expbuf = new byte[explen];
        msg.get( 0, expbuf, 0, explen );
        writeClient( expbuf );
    }

    public void writeClient( String msg ) throws IOException
    {
    }


    public abstract void writeClient(byte[] msg) throws IOException;

    /**
     * makeLogEntry with no user ID
     *
     * @return a log entry
     */
    public synchronized LogEntry makeLogEntry()
    {
        // These overloads funnel into makeLogEntry(String, byte), with NORMAL as the default
        // level.
        return makeLogEntry( LogEntry.NORMAL );
    }
    public synchronized LogEntry makeLogEntry( String userId )
    {
        return makeLogEntry( userId, LogEntry.NORMAL );
    }
    public synchronized LogEntry makeLogEntry( byte level )
    {
        return makeLogEntry( "", level );
    }

    /**
     * Make a log entry tagged with the request id.
     *
     * @return a log entry
     */
    public synchronized LogEntry makeLogEntry( String userId, byte level )
    {
        // The entry is tagged with the request id followed by IDS_JC_SPACE, so entries from one
        // request share a prefix.
        userId = m_requestId + SxRes.IDS_JC_SPACE;
        return new LogEntry( userId, level );
    }


    public PropertiesEx getClientData()
    {
        // Returns the request itself, not a copy, so changes made through it are seen by this
        // request.
        return this;
    }


    public RequestType getRequestType()
    {
        return m_requestType;
    }


    public String getUserId()
    {
        return getParameterString(MapRequest.USER_ID);
    }


    public int getTimeout()
    {
        try
        {
            return getParameterInt(MapRequest.TIMEOUT);
        }
        catch(IllegalArgumentException exc)
        {
            // Falls back to 30 only when getParameterInt throws IllegalArgumentException; other
            // exceptions propagate.
            return 30;
        }
    }


    public int getClientResolution()
    {
        // A broker-wide value, the same for every request.
        return SxRequestBroker.gClientResolution;
    }


    public String toString()
    {
        return m_requestId;
    }


    /**
     * Format an int into five bytes of property data: the property id followed by
     * the value as four big-endian bytes.
     * @param propertyId
     * @param property
     * @return the encoded bytes
     */

    public static byte[] intToClientProperty(byte propertyId, int property)
    {

        // four byte big-endian encoding of the value
        byte[] result = new byte[5];
        result[0] = propertyId;
        // The unsigned shift and mask keep each byte to eight bits; for example, id 7 and value
        // 0x01020304 give 07 01 02 03 04, and -1 gives 07 FF FF FF FF.
        result[1] = (byte) ((property >>> 24) & 0xff);
        result[2] = (byte) ((property >>> 16) & 0xff);
        result[3] = (byte) ((property >>>  8) & 0xff);
        result[4] = (byte) ((property >>>  0) & 0xff);
        return result;
    }


    /**
     * @return the output data after all responses to the script have been processed.
     */
    public byte[] getOutputBytes()
    {
        // Returns null rather than an empty array when nothing was buffered (the response went
        // straight to the client). getContentLength reports -1, unknown, in that case.
        if (m_outputBuffer == null)
        {
            // Null, not an empty array, when nothing was buffered; getContentLength reports -1 in
            // the same case.
            return null;
        }

        int outputLength = m_outputBuffer.size();
        byte[] bytes = new byte[outputLength];
        m_outputBuffer.get( 0, bytes, 0, outputLength );
        return bytes;
    }

    public OutputStream getOutputStream()
    {
        return m_os;
    }

    abstract public String getContentType();
    abstract public VersionInfo getVersionInfo();

    /**
     * decodeFormatType parses the format out of the user request and checks it
     * against the allowed types.
     */
    public FormatType decodeFormatType(FormatType [] allowedTypes) throws InvalidRequestException
    {
        // A missing format, a name FormatType.find does not know, and a known format outside
        // allowedTypes all end in the same InvalidRequestException on FORMAT; an empty
        // allowedTypes array rejects every format.
        String formatStr = getProperty(MapRequest.FORMAT);

        if(null == formatStr)
            throw new InvalidRequestException(this, MapRequest.FORMAT, getVersionInfo());

        // We may know about this format but that doesn't mean it is one of the valid ones.
        try
        {
            FormatType formatType = FormatType.find(formatStr);
            for (int i = 0; i < allowedTypes.length; i++)
            {
                // Compares by reference, so it matches only the same instance that find returned.
                if (allowedTypes[i] == formatType)
                {
                    // Stored only on success, so a failed call leaves any earlier format in place.
                    m_formatType = formatType;
                    return formatType;
                }
            }

            // ok, the found format type is not in the allowed format list
            throw new InvalidRequestException(this, MapRequest.FORMAT, getVersionInfo());
    }
        catch(EnumNotFoundException ex)
        {
            throw new InvalidRequestException(this, MapRequest.FORMAT, getVersionInfo());
        }
    }

    public FormatType getFormatType()
    {
        return  m_formatType;
    }

    /**
     * decodeSRS parses the SRS out of the user request.
     */
    public SpatialReferenceSystem decodeSRS() throws InvalidRequestException
    {
        // SRS takes precedence over UNITS, and names are compared case-insensitively; for example,
        // no SRS with UNITS absent or equal to MCS_UNITS gives getSRS(true), M_UNITS gives
        // getSRS(false), and LL_SRS gives getSRS(false).
        String srs = getProperty(MapRequest.SRS);
        if(null == srs)
        {
            String units = getProperty(MapRequest.UNITS);
            if(null == units || units.equalsIgnoreCase(SpatialReferenceSystem.MCS_UNITS))
                m_SRS = SpatialReferenceSystem.getSRS(true);
            else if(units.equalsIgnoreCase(SpatialReferenceSystem.M_UNITS))
                m_SRS = SpatialReferenceSystem.getSRS(false);
            else
                throw new InvalidRequestException(this, MapRequest.UNITS, getVersionInfo());
        }
        else if(srs.equalsIgnoreCase(SpatialReferenceSystem.LL_SRS))
            m_SRS = SpatialReferenceSystem.getSRS(false);
        else if(srs.equalsIgnoreCase(SpatialReferenceSystem.MCS_SRS))
            m_SRS = SpatialReferenceSystem.getSRS(true);
        else
            throw new InvalidRequestException(this, MapRequest.SRS, getVersionInfo());

        return m_SRS;
    }

    public SpatialReferenceSystem getSRS() throws InvalidRequestException
    {
        // Lazy decode: the first call parses the request and later calls reuse m_SRS.
        if(null == m_SRS)
            decodeSRS();

        return m_SRS;
    }

    public int getContentLength()
    {
        return (m_outputBuffer == null ? -1 : m_outputBuffer.size());
    }



    abstract public String stockResponse(LogEntry logentry, String type, String[] messages) throws IOException;

    public long getTimestamp()
    {
        return m_timeStamp;
    }

    /**
     * IllegalArgumentException becomes an invalid-value error naming this request and key, and
     * NullPointerException becomes a missing-parameter message.
     */
    public int getParameterIntEx(String key) throws InvalidRequestException
    {
        try
        {
            return getParameterInt( key );
        }
        catch( IllegalArgumentException ex )
        {
            throw new InvalidRequestException(this, key, getVersionInfo());
        }
        catch (NullPointerException ex)
        {
            throw new InvalidRequestException(SxRes.IDS_JC_MISSING_PARAMETER + key, getVersionInfo() );
        }
    }

    public int getParameterIntEx(String key, int defaultVal) throws InvalidRequestException
    {
        // Only an absent key yields defaultVal; a value that is present but cannot be parsed still
        // throws through getParameterIntEx(key).
        String value = getProperty(key);
        if ( value == null )
        {
            return defaultVal;
        }
        return getParameterIntEx(key);
    }

    /**
     * Same mapping as the single-key form but reads from p, and the invalid-value exception names
     * p instead of this request.
     */
    public int getParameterIntEx(PropertiesEx p, String key) throws InvalidRequestException
    {
        try
        {
            return p.getParameterInt( key );
        }
        catch( IllegalArgumentException ex )
        {
            throw new InvalidRequestException(p, key, getVersionInfo());
        }
        catch (NullPointerException ex)
        {
            throw new InvalidRequestException(SxRes.IDS_JC_MISSING_PARAMETER + key, getVersionInfo() );
        }
    }

    public int getParameterIntEx(PropertiesEx p, String key, int defaultVal)
        throws InvalidRequestException
    {
        // Returns defaultVal only when p lacks the key; any present value is parsed and may throw.
        String value = p.getProperty(key);
        if ( value == null )
        {
            return defaultVal;
        }
        return getParameterIntEx(p, key);
    }

    /**
     * Double version of getParameterIntEx(key), with the same exception mapping.
     */
    public double getParameterDoubleEx(String key) throws InvalidRequestException
    {
        try
        {
            return getParameterDouble( key );
        }
        catch( IllegalArgumentException ex )
        {
            throw new InvalidRequestException(this, key, getVersionInfo());
        }
        catch (NullPointerException ex)
        {
            throw new InvalidRequestException(SxRes.IDS_JC_MISSING_PARAMETER + key, getVersionInfo() );
        }
    }

    /**
     * Double version for another property set p; an invalid value is reported against p.
     */
    public double getParameterDoubleEx(PropertiesEx p, String key)
        throws InvalidRequestException
    {
        try
        {
            return p.getParameterDouble( key );
        }
        catch( IllegalArgumentException ex )
        {
            throw new InvalidRequestException(p, key, getVersionInfo());
        }
        catch (NullPointerException ex)
        {
            throw new InvalidRequestException(SxRes.IDS_JC_MISSING_PARAMETER + key, getVersionInfo() );
        }
    }

}
