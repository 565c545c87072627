/*
 * Checks a client's requested major and minor version against configured limits, and appends raw
 * byte payloads to the session buffer, which is created lazily on first use.
 */
package unnamed;

import com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker;

import java.io.IOException;
import java.util.Properties;

public class LxVersionedConnection extends AbstractSession
{

    public int majorVersion;
    public int minorVersion;

    public LxVersionedConnection(Properties properties)
        throws BadRequestException
    {
        super(properties);
        majorVersion = 0;
        minorVersion = 0;
    }

    /**
     * Both versions must lie in [0, limit): with a major limit of 3, majors 0, 1 and 2 pass. The
     * major check runs first, so a request wrong in both reports only the major error.
     */
    public void checkVersion()
        throws BadRequestException
    {
        majorVersion = getIntProperty(PropertyKeys.MAJOR_VERSION);
        minorVersion = getIntProperty(PropertyKeys.MINOR_VERSION);
        int serverVersion = getIntProperty(PropertyKeys.MAJOR_VERSION_LIMIT);
        int serverSubVersion = getIntProperty(PropertyKeys.MINOR_VERSION_LIMIT);
        if(majorVersion < 0 || majorVersion >= serverVersion)
        {
            throw new BadRequestException(ErrorMessageBase.INVALID_MAJOR_VERSION, newException());
        } else
        {
            if(minorVersion < 0 || minorVersion >= serverSubVersion)
            {
                throw new BadRequestException(ErrorMessageBase.INVALID_MINOR_VERSION, newException());
            }
            return;
        }
    }

    /**
     * Returns the broker's version metadata, which each version error carries; no exception object
     * is created here.
     */
    public Metadata newException()
    {
        Metadata version = LxRequestBroker.getLxVersionInfo();
        return version;
    }

    /**
     * Creates the session buffer on first use and appends buf at its current end, synchronized on
     * this session.
     */
    public synchronized void writeBytes(byte buf[])
        throws IOException
    {
        if(getBuffer() == null)
            setBuffer(new ByteVector2());
        ByteVector2 buffer = getBuffer();
        AbstractSession.encodeHeader((byte)5, buf.length);
        buffer.write(buffer.size(), buf, 0, buf.length);
    }

    public int getMajorVersion()
    {
        return majorVersion;
    }

    public int getMinorVersion()
    {
        return minorVersion;
    }

    public String process(LxRequest request, String locale, String[] arguments)
        throws IOException
    {
        return null;
    }

}
