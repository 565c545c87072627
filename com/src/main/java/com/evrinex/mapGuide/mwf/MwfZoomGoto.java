/*
 * Describes one zoom-goto entry: a server URL and, for location entries, a category, result limit,
 * data source and SQL statement, plus an optional access key. Each entry is loaded from its own
 * stream in a compound-document storage. The stream type must be set first, because
 * readVersion30Stream uses it to decide whether the query fields are present. MwfZoomGotoList sets
 * it for each stream it finds, and the getters and setters expose the values to other code.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
// Class MwfZoomGoto
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class MwfZoomGoto
{
    /**
     * Not stored in the stream: the caller must set it before reading, and it decides the stream
     * layout.
     */
    StreamType m_streamType;
    LocationFrom m_locationFrom;

    String m_serverUrl;
    String m_category;
    /**
     * Read as an unsigned 16-bit value, so 0 to 65535; a new instance starts at 200.
     */
    int m_maxReturn;
    String m_sqlStatement;
    String m_dataSource;
    String m_accessKey;

// stream version 2.0.3 adds the access key
    public static String CurrentStreamVersion = Res.noXlt("2.0.3");

    public MwfZoomGoto()
    {
        m_serverUrl = "";
        m_category = "";
        m_maxReturn = 200;
        m_sqlStatement = "";
        m_dataSource = "";
        m_accessKey = "";
        m_streamType = StreamType.ADDRESS;
        m_locationFrom = LocationFrom.SQL;
    }

    /**
     * Copies every field, including the stream type and location source; the String fields share
     * the same immutable objects.
     */
    public MwfZoomGoto(MwfZoomGoto src)
    {
        m_serverUrl = src.m_serverUrl;
        m_category = src.m_category;
        m_maxReturn = src.m_maxReturn;
        m_sqlStatement = src.m_sqlStatement;
        m_dataSource = src.m_dataSource;
        m_accessKey = src.m_accessKey;
        m_streamType = src.m_streamType;
        m_locationFrom = src.m_locationFrom;
    }

    /**
     * A missing stream and a storage error both end as READ_ERROR.
     */
    void readStream(IStorage source, String strmName)
            throws MwfException
    {
        try {
            IStream stream = source.openStream(strmName, OpenMode.k_READ);
            if ( stream == null )
                throw new MwfException(MwfExceptionCode.READ_ERROR);
            else
                readVersion30Stream(stream);
        } catch (CompoundDocumentException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
    }
    
// Versionable stream loader.
    void readVersion30Stream( IStream stream ) throws MwfException
    {
        // Read order: version string, location-source code, server URL, then the four query fields
        // only when the stream type is LOCATION, then the access key from version 2.0.3 on. For an
        // ADDRESS entry or an older stream, the skipped fields keep their current values, which
        // are the constructor defaults on a new object. Fields are assigned as they are read, so a
        // failure leaves the earlier ones already changed.
        try {
            MwfDataInputIStream mwfDataIn = new MwfDataInputIStream(stream);
            MwfStreamVersion streamVersion =
                new MwfStreamVersion(mwfDataIn.readString());
            streamVersion.checkVersion(CurrentStreamVersion);

            // An unknown code makes find throw EnumNotFoundException, which is reported as
            // READ_ERROR.
            m_locationFrom =
                   LocationFrom.find(mwfDataIn.readUnsignedShort());

            m_serverUrl = mwfDataIn.readString();

// the query fields are only stored for location streams
            if ( m_streamType == StreamType.LOCATION )
            {
                m_category = mwfDataIn.readString();
                m_maxReturn = mwfDataIn.readUnsignedShort();
                m_dataSource = mwfDataIn.readString(); 
                m_sqlStatement = mwfDataIn.readString();
            }

            if ( streamVersion.compare(Res.noXlt("2.0.3")) >= 0 )
                m_accessKey = mwfDataIn.readString();
        } catch (EnumNotFoundException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        } catch (CompoundDocumentException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        } catch ( IOException ex ) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
     }

    public void writeStream( IStorage destination, String streamName )
    {
        NotImplementedException.raise();
    }

    public void writeVersion30Stream(IStream stream)
    {
        NotImplementedException.raise();
    }

    public StreamType getStreamType()
        { return m_streamType; }

    public LocationFrom getLocationFrom()
        { return m_locationFrom; }

    public String getServerUrl()
        { return m_serverUrl; }

    public String getCategory()
        { return m_category; }

    public int getMaxReturn()
        { return m_maxReturn; }

    public String getSQLStatement()
        { return m_sqlStatement; }

    public String getDataSource()
        { return m_dataSource; }

    public String getAccessKey()
        { return m_accessKey; }

    public void setStreamType( StreamType streamType)
        { m_streamType = streamType; }

    public void setLocationFrom( LocationFrom from )
        { m_locationFrom = from; }

    public void setServerUrl( String serverUrl )
        { m_serverUrl = serverUrl; }

    public void setCategory( String category )
        { m_category = category; }

    public void setMaxReturn( int maxReturn )
        { m_maxReturn = maxReturn; }

    public void setSQLStatement( String SQLStatement )
        { m_sqlStatement = SQLStatement; }

    public void setDataSource( String dataSource )
        { m_dataSource = dataSource; }

    public void setAccessKey( String accessKey )
        { m_accessKey = accessKey; }
}
