/*
 * Abstract base for a request session built from a set of request parameters. It reads values
 * through the inherited getProperty and getIntValue to check required keys, the output format, a
 * true/false flag, integers and a timeout. A byte buffer is copied to the output stream by
 * writeAndClose. The first bound request message becomes the session identifier. Log writers share
 * a prefix taken from a label made at construction, and the identifier, current request and
 * log-writer methods are synchronized on the session. Subclasses supply writeBytes, process and
 * newException, whose callback goes into every BadRequestException thrown here.
 */
package unnamed;

import com.evrinex.util.VectorEx;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletContext;

public abstract class AbstractSession extends NameResolver implements Request
{
    public OutputStream output = null;
    public String encoding = RequestLogMessages.requestReceivedMsg;
    public ByteVector2 buffer = null;
    public String identifier = null;
    public SimpleDateFormat timestampFormat = new SimpleDateFormat(Messages.identity("yyyy/MM/dd hh:mm:ss.SSS: "));
    public String label = null;
    public int count;
    public RequestType2 mode;
    public ImageFormat algorithm = null;
    public BooleanFlag checksumType = null;
    public long startTime = 0;
    public NameResolver parent = null;
    public VectorEx pendingChunks = null;
    public ServletContext servletContext = null;
    public MessageBase currentRequest = null;
    /**
     * Loaded once at class initialization from the config directory joined with the ini file name;
     * setSettings replaces it for every session at once.
     */
    public static Properties settings = NameResolver.loadProperties(new StringBuffer().append(WmsServlet.getConfigDir()).append(ConfigKeys.mapRequestIniName).toString());
	
    public static String basePath;
    public static String homePath;
    
    static {
        AbstractSession.basePath = null;
        AbstractSession.homePath = null;
    }
    
    /**
     * The label is the formatted current time followed by the client id parameter; an absent
     * client id is appended by StringBuffer as the text "null".
     */
    public AbstractSession(final Properties props) throws BadRequestException {
        super(props);
        this.mode = RequestType2.unknownType;
        this.count = 0;
        this.startTime = System.currentTimeMillis();
        this.label = new StringBuffer().append(this.timestampFormat.format(new Date())).append(props.getProperty(RequestParams.clientIdParam)).toString();
    }
    
    /**
     * Every key named by the request must map to a non-null, non-empty value; the first one
     * missing throws, with its name appended to the missing-parameter message. An empty key list
     * passes.
     */
    public void requireKeys(final KeyedRequest spatialRequest) throws BadRequestException {
        final String[] keyParms = spatialRequest.getKeyParms();
        for (int i = 0; i < keyParms.length; ++i) {
            final String key = keyParms[i];
            final String value = this.getProperty(key);
            if (value == null || value.length() == 0) {
                throw new BadRequestException(new StringBuffer().append(Messages.missingParamMsg).append(key).toString(), this.newException());
            }
        }
    }
    
    public static void setSettings(final Properties props) {
        AbstractSession.settings = props;
    }
    
    public void setOutput(final OutputStream outputStream) {
        Assert2.check(outputStream != null);
        this.output = outputStream;
    }
    
    /**
     * setOutput must have been called first. The whole buffer is copied into an array of exactly
     * size() bytes and written in one call; with no buffer, the stream is only flushed and closed.
     */
    public synchronized void writeAndClose() throws IOException {
        int offset = 0;
        if (null != this.buffer) {
            final int length = this.buffer.size();
            final byte[] array = new byte[length];
            this.buffer.copyTo(0, array, 0, length);
            this.output.write(array);
        }
        this.output.flush();
        this.output.close();
    }
    
    /**
     * Only the first call stores and logs its message; later calls change nothing but still return
     * their own argument, not the stored identifier.
     */
    public synchronized String setIdentifier(final String message) {
        if (this.identifier == null) {
            this.identifier = message;
            final LogWriter stream = this.createStream();
            stream.log(message);
        }
        return message;
    }
    
    /**
     * Keeps only the first message bound until clearRequest, yet always formats the given one and
     * passes it to setIdentifier. Clearing the request does not reset the identifier.
     */
    public synchronized String bindRequest(final MessageBase requestMessage) {
        if (this.currentRequest == null) {
            this.currentRequest = requestMessage;
        }
        return this.setIdentifier(requestMessage.formatMessage());
    }
    
    public synchronized MessageBase getRequest() {
        return this.currentRequest;
    }
    
    public synchronized void clearRequest() {
        this.currentRequest = null;
    }
    
    public String getIdentifier() {
        return this.identifier;
    }
    
    public ByteVector2 getBuffer() {
        return this.buffer;
    }
    
    public void setBuffer(final ByteVector2 byteVector) {
        this.buffer = byteVector;
    }
    
    /**
     * Does nothing in this class, so text passed here is dropped unless a subclass overrides it.
     */
    public void handleText(final String text) throws IOException {
    }
    
    public abstract void writeBytes(final byte[] p0) throws IOException;
    
    public synchronized LogWriter createStream() {
        return this.createStreamWith((byte)1);
    }
    
    public synchronized LogWriter createStreamFor(final String lookupId) {
        return this.createTaggedStream(lookupId, (byte)1);
    }
    
    public synchronized LogWriter createStreamWith(final byte b) {
        return this.createTaggedStream("", b);
    }
    
    /**
     * The tag argument is not used; every writer gets the same label-plus-separator prefix and
     * only the level varies. createStream and createStreamFor pass level 1.
     */
    public synchronized LogWriter createTaggedStream(final String tag, final byte level) {
        final String previous = new StringBuffer().append(this.label).append(Messages.labelSeparator).toString();
        return new LogWriter(previous, level);
    }
    
    public NameResolver asParent() {
        return this;
    }
    
    public RequestType2 getMode() {
        return this.mode;
    }
    
    /**
     * Falls back to 30 only when getIntValue throws IllegalArgumentException; any other exception
     * propagates.
     */
    public int getTimeout() {
        try {
            return this.getIntValue(RequestParams.timeoutParam);
        }
        catch (IllegalArgumentException ex) {
            return 30;
        }
    }
    
    public int getVersion() {
        return WmsServlet.defaultDpi;
    }
    
    public String toString() {
        return this.label;
    }
    
    /**
     * Builds a 5-byte header of the type byte followed by the value in big-endian order, for
     * example type 2 with value 0x01020304 gives {2, 1, 2, 3, 4}, and value -1 gives four 0xFF
     * bytes.
     */
    public static byte[] encodeHeader(final byte type, final int value) {
        final byte[] array = new byte[5];
        array[0] = type;
        array[1] = (byte)(value >>> 24 & 0xFF);
        array[2] = (byte)(value >>> 16 & 0xFF);
        array[3] = (byte)(value >>> 8 & 0xFF);
        array[4] = (byte)(value >>> 0 & 0xFF);
        return array;
    }
    
    public OutputStream getOutput() {
        return this.output;
    }
    
    public abstract Callback newException();
    
    /**
     * A missing format, an unknown format name, or a format not in the array all throw the same
     * error naming the format parameter. Matches are by reference, and an empty array rejects
     * every format. The match is stored for getAlgorithm.
     */
    public ImageFormat selectAlgorithm(final ImageFormat[] array) throws BadRequestException {
        final String property = this.getProperty(RequestParams.formatParam);
        if (null == property) {
            throw new BadRequestException(this, RequestParams.formatParam, this.newException());
        }
        try {
            final ImageFormat algorithm = ImageFormat.fromName(property);
            for (int i = 0; i < array.length; ++i) {
                if (array[i] == algorithm) {
                    return this.algorithm = algorithm;
                }
            }
            throw new BadRequestException(this, RequestParams.formatParam, this.newException());
        }
        catch (EnumLookupException ex) {
            throw new BadRequestException(this, RequestParams.formatParam, this.newException());
        }
    }
    
    public ImageFormat getAlgorithm() {
        return this.algorithm;
    }
    
    /**
     * The srs parameter takes precedence, and both parameters are compared without regard to case.
     * With srs absent, the units parameter decides, and an absent units value counts as enabled.
     * For example, with both absent the flag is true; an srs value matching neither constant
     * throws without units being consulted.
     */
    public BooleanFlag resolveChecksum() throws BadRequestException {
        final String property = this.getProperty(RequestParams.srsParam);
        if (null == property) {
            final String property2 = this.getProperty(RequestParams.unitsParam);
            if (null == property2 || property2.equalsIgnoreCase(BooleanFlag.UNITS_ENABLED)) {
                this.checksumType = BooleanFlag.of(true);
            }
            else {
                if (!property2.equalsIgnoreCase(BooleanFlag.UNITS_DISABLED)) {
                    throw new BadRequestException(this, RequestParams.unitsParam, this.newException());
                }
                this.checksumType = BooleanFlag.of(false);
            }
        }
        else if (property.equalsIgnoreCase(BooleanFlag.SRS_DISABLED)) {
            this.checksumType = BooleanFlag.of(false);
        }
        else {
            if (!property.equalsIgnoreCase(BooleanFlag.SRS_ENABLED)) {
                throw new BadRequestException(this, RequestParams.srsParam, this.newException());
            }
            this.checksumType = BooleanFlag.of(true);
        }
        return this.checksumType;
    }
    
    /**
     * Resolves once and caches the result; if resolving throws, the field stays null and the next
     * call tries again.
     */
    public BooleanFlag getChecksum() throws BadRequestException {
        if (null == this.checksumType) {
            this.resolveChecksum();
        }
        return this.checksumType;
    }
    
    public int getBufferSize() {
        return (this.buffer == null) ? 0 : this.buffer.size();
    }
    
    public abstract String process(final LogWriter p0, final String p1, final String[] p2) throws IOException;
    
    /**
     * NumberFormatException is a subclass of IllegalArgumentException, so a malformed number is
     * reported as a bad value for the key. A NullPointerException is reported as a missing
     * parameter.
     */
    public int getIntProperty(final String key) throws BadRequestException {
        try {
            return this.getIntValue(key);
        }
        catch (IllegalArgumentException ex) {
            throw new BadRequestException(this, key, this.newException());
        }
        catch (NullPointerException ex2) {
            throw new BadRequestException(new StringBuffer().append(Messages.missingParamMsg).append(key).toString(), this.newException());
        }
    }
}
