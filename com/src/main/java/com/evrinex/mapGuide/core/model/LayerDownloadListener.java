package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.core.net.DownloadListener;
import com.evrinex.mapGuide.core.net.OpenURLRequest;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfException;
import com.evrinex.mapGuide.mwf.MwfFileManager;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.ByteVector;
import com.evrinex.util.ByteVectorInputStream;
import com.evrinex.util.StringUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Handles the reply to a dynamic layer request: validates the compressed binary response and hands
 * each layer its slice of the data, or marks the layers failed.
 */
public class LayerDownloadListener extends DownloadListener {

    // Hosts of servers whose layer downloads have failed.  A host is added
    // when a download fails and removed again when a layer record from that
    // host arrives successfully.
    private static Vector m_sFailedServers = new Vector();


    // m_layers is the list of layers for whom we need data
    private Vector m_layers;


    // Size in bytes of each layer record header.  The headers are skipped
    // when looking for the message sequence number, which must match an
    // outstanding request.
    private static final int  m_LAYER_HDR_SIZE = 16;

    /**
     * Constructor to request dynamic layer data.
     * @param waiter    Object notified when the download has finished.
     * @param layers    Objects from which data is being requested.
     * @param sequenceNumber  Number which must match the version number in
     *                        the binary file.
     * @param viewerProperties  Properties of the viewer requesting the data.
     */
    public LayerDownloadListener
    (
        Object              waiter,
        Vector              layers,
        int                 sequenceNumber,
        MapViewerProperties viewerProperties
    )
        {

        // These fields are inherited from DownloadListener.
        m_waiter = waiter;
        m_layers = layers;
        m_sequenceNumber = sequenceNumber;
        m_viewerProperties = viewerProperties;

        // Set IsWaitingForMLF for all affected layers
        for( Enumeration e = m_layers.elements(); e.hasMoreElements(); )
            ((MapLayer)e.nextElement()).setIsWaitingForMLF( true );
    }
    
    /*************************************************************************
     * Event Procedures
     *************************************************************************
     */
    public void failure( OpenURLRequest request, int reason )
    {
        try {
            // Reason 2 is ignored without touching the fail list.
            if ( reason == 2 ) return;

            // For reason 0, a server's failure is reported only once.
            if ( reason == 0 &&
                             m_sFailedServers.contains( request.getURL().getHost() ) )
                return;

            // Add the server to the fail list
            m_sFailedServers.addElement( request.getURL().getHost() );

            // A failure report is printed only the first time a host fails for reason 0; other
            // reasons print every time.
            PrintStream errStream = getErrorPrintStream( Res.IDS_MAPGUIDE_TITLE );

            String      errMsg = Res.IDS_JC_ERROR_LAYER_DOWNLOAD;

            if ( reason == 1 )
            {
                errMsg = Res.IDS_JC_ERROR_SECURITY_LAYER_DOWNLOAD;
            }

            errStream.println( StringUtil.format( errMsg,
                                                  request.getURL().getHost() ) );

            errStream.close();
        } finally {
            // Runs even if reporting throws, so waiting layers and the waiting thread are always
            // released.
            completeFailure();
        }
    }
    public void pending( OpenURLRequest request )
    { /* Do nothing */ }
    public void complete
                        (
                            OpenURLRequest request,
                            URLConnection connection,
                            ByteVector data
                        )
    {

        int     index;
        // Bytes in an int, i.e. 4, used for the mark limit below.
        int     intSize = Integer.SIZE / Byte.SIZE;

        // Check cases where the layer does not load
        String contentType = request.getContentType();
        // A missing content type skips these checks and the data is treated as layer data.
        if ( contentType != null ) {
                contentType = contentType.toLowerCase();
                if ( contentType.indexOf(Res.noXlt("text/htm")) != -1 ) {
                // We got some other type of data -- HTM, HTML, for example.
                // Parse it and display to the user.
                MapGuideMap map = m_viewerProperties.getMap();
            map.displayHTMLErrorMsg( Res.noXlt(""),      // Title
                request,   // DownloadRequest
                data);                             // Supporting File

                    completeFailure();
            return;
            }
                else if ( contentType.indexOf(Res.noXlt("application/x-mdf")) == -1 ) {
                // Any other content MIME type except for our own MDFs must be an
                // unknown.
                MapGuideMap map = m_viewerProperties.getMap();
            map.displayTextErrorMsg( Res.noXlt(""),      // Title
                                         Res.IDS_JC_UNKNOWN_CONTENT + contentType );

                completeFailure();
            return;
            }
        }

        // At this point, we know we have a MapObject file or an MDF, so look
        // for the MDF version of it first.
        TextMDF mdf = new TextMDF( data );
        MapGuideMap map = m_viewerProperties.getMap();

        // Look for <Error>, <Warning>, or <Note> elements...
        if ( map.displayServerErrorMsg( mdf ) ) {
                completeFailure();
            return;
        }

        try {
            // Not an MDF, so, a valid SERV_MSG_LAYER_DATA message must have
            // arrived.
            ByteVector  opsData = new ByteVector();

            // Decompress the data in availableData.
            MwfFileManager.decompressFile( data,    // Compressed file data
                                               null,    // Compressed file stream
                                               opsData );   // Uncompressed data bytevector

            DataInputStream diStream = new DataInputStream
            (
                new ByteVectorInputStream( opsData )
            );

            // The header is two shorts: protocol version, then record count; a record count above
            // the number of requested layers is taken as corruption.
            int protocalVer = diStream.readShort();
            int nRecords = diStream.readShort();

            if
            (
                protocalVer < 0 ||
                nRecords < 0 ||
                nRecords > m_layers.size()
            )
            {
                reportBinaryError( Res.IDS_JC_DATA_CORRUPT,
                                   request, opsData );
                completeFailure();
                return;
            }

            // Reject data from servers with a protocol version below 4
            // unless the QA flag allows older servers.
            map = m_viewerProperties.getMap();

            // Older servers are rejected unless the QA flag is set, before any record is read.
            if (( ! map.isQAFlagSet( MapGuideMap.QA_WORK_WITH_OLDER_SERVER )) && (protocalVer < 4)) {
                MapModel mapModel = m_viewerProperties.getMapModel();

                // Outside servlet mode the user is warned only once, even if
                // multiple layers get this error.
                if ( MapGuideMap.getServletMode() || mapModel.getDataFromOldServerCount() == 0 ) {
                    mapModel.incDataFromOldServerCount();
                    map.getMapView().stopAction(null);
                    map.postAlert( SxRes.IDS_JC_NEED_50_SERVER );
                }

                completeFailure();
                return;
            }

            // Make sure the sequence number of this data matches what is
            // expected.  This check applies to protocol versions 2 and up.
            if ( protocalVer >= 2 ) {
                // Each record header is 16 bytes, so with 3 records the sequence number sits 48
                // bytes in; mark and reset return to the first record afterwards.
                int nBytes = m_LAYER_HDR_SIZE * nRecords;
                int msgSequenceNumber;
                diStream.mark( nBytes + intSize);
                skipBytes( diStream, nBytes );
                msgSequenceNumber = diStream.readInt();
                diStream.reset();

                if ( msgSequenceNumber != m_sequenceNumber ) {
                    reportBinaryError
                    (
                        Res.IDS_JC_SEQUENCE_MISMATCH,
                        request,
                        opsData
                    );
                        completeFailure();
                    return;
                }
            }

            Vector              retryLayers = null;
            // Total decompressed size, used to bound each record's slice.
            int                 dataSize = new ByteVectorInputStream( opsData ).available();

            for( index = 0; index < nRecords; index++ )
            {
                diStream.readShort(); /* field not used here */
                // Index into m_layers, not an external id.
                int         matchingInstId = diStream.readInt(); /* tells you which layer */
                int         offset = diStream.readInt();
                int         length = diStream.readInt();
                int         srrqResponse = diStream.readShort();

                if
                (
                    matchingInstId < 0 ||
                    matchingInstId >= m_layers.size() ||
                    offset < 0 ||
                    length < 0 ||
                    offset > dataSize - length
                )
                {
                    reportBinaryError( Res.IDS_JC_DATA_CORRUPT,
                                       request, opsData );
                    completeFailure();
                    return;
                }

                MapLayer    ml = (MapLayer)m_layers.elementAt( matchingInstId );

                // Every record either supplies a stream or marks its layer failed; only layers
                // named in a record are touched here.
                switch( srrqResponse )
                {
                    case 200: // OK
                        // Set the layer to read from its part of the
                        // decompressed data.
                        ml.setDynamicLayerStream
                        (
                            new DataInputStream
                            (
                                new ByteVectorInputStream
                                (
                                    opsData,
                                    offset,
                                    length
                                )
                            )
                        );
                        ml.setIsWaitingForMLF( false );
                        ml.setDownloadFailed( false );
                        // A successful record clears its host from the shared fail list so later
                        // failures are reported again.
                        m_sFailedServers.removeElement( request.getURL().getHost() );
                        break;
                    case 401: // Authorization failure
                        // If we've already retried too many times, then
                        // stop.
                        if ( ml.getAccessRetryCount() > 0 ) {
                            String userName[] = new String[1];
                            String password[] = new String[1];

                            userName[0] = ml.getUserName();
                            password[0] = ml.getPassword();

                            // Prompting for a login and password is
                            // disabled, so the layer is always marked as
                            // failed here.
                            if ( false &&
                                    m_viewerProperties.getUserNameAndPassword
                                ( Res.IDS_JC_PASSWORD_REQUIRED +
                                      Res.noXlt("\"") + ml.getName() + Res.noXlt("\""),
                                  userName, password ))
                            {
                                ml.setUserName( userName[0] );
                                ml.setPassword( password[0] );

                                if ( retryLayers == null )
                                    retryLayers = new Vector();

                                // Save the layer for re-submission after
                                // this loop is complete.
                                retryLayers.addElement( ml );
                                ml.decrementAccessRetryCount();
                            }
                            else
                            {
                                ml.setDynamicLayerStream( null );
                                ml.setIsWaitingForMLF( false );
                                ml.setDownloadFailed( true );
                            }
                        }
                        else
                        {
                            // too many tries, just report this layer as a
                            // failure.  Send a note to stderr, not the
                            // browser status line.
                            PrintStream   errStream = getErrorPrintStream
                                                                            (
                                                                              Res.IDS_JC_AUTH_FAILURE
                                                                            );
                            errStream.println
                                (
                                    Res.IDS_JC_AUTH_RETRYS +
                                    ml.getName() +
                                    Res.IDS_JC_AUTH_RETRYS_TAIL
                                );
                            errStream.close();

                            ml.setDynamicLayerStream( null );
                            ml.setIsWaitingForMLF( false );
                            ml.setDownloadFailed( true );
                        }
                        break;
                    case 500: // TextMDF error
                        // The record's slice holds a text error message, not layer data.
                        mdf = new TextMDF( opsData, offset, length );
                        m_viewerProperties.getMap().displayServerErrorMsg( mdf );
                        ml.setDynamicLayerStream( null );
                        ml.setIsWaitingForMLF( false );
                        ml.setDownloadFailed( true );
                        break;
                    default:
                        reportBinaryError
                        (
                            Res.IDS_JC_UNKNOWN_ERROR +
                            srrqResponse +
                            Res.noXlt("."),
                            request,
                            opsData,
                            offset,
                            length
                        );
                        ml.setDynamicLayerStream( null );
                        ml.setIsWaitingForMLF( false );
                        ml.setDownloadFailed( true );
                        break;
                }
            }

            // Re-submit any layers with updated username's and passwords
            if ( retryLayers != null )
            {
                MapModel model = m_viewerProperties.getMapModel();

                model.requestDynamicMapLayers
                (
                    retryLayers,
                    m_viewerProperties
                );
            }
        }
        catch (IOException exc)
        {
            // Invalid SERV_MSG_LAYER_DATA response.
            reportBinaryError( Res.IDS_JC_DOWNLOAD_IO_EXCEPTION,request,data);
            completeFailure();
            return;
        }
        catch (MwfException exc) {
            // Invalid SERV_MSG_LAYER_DATA response.
            reportBinaryError( Res.IDS_JC_DOWNLOAD_IO_EXCEPTION,request,data);
            completeFailure();
            return;
        }

        // Wake up the waiting thread
        synchronized (m_waiter) {
            m_waiter.notify();
        }
    }

    /**
     * Marks every layer failed, fires a map event on the last layer's model, and wakes the waiter
     * once.
     */
    private void completeFailure() {
        MapModel    model = null;

        // Mark all affected layers as failed
        for ( Enumeration e = m_layers.elements(); e.hasMoreElements(); ) {
            MapLayer ml =(MapLayer)e.nextElement();

            ml.setDynamicLayerStream( null );
            ml.setIsWaitingForMLF( false );
            ml.setDownloadFailed( true );

            model = ml.getMapModel();
        }

        if ( model != null )    model.notifyCurrentMapEvent();

        if (m_waiter != null) {
            synchronized (m_waiter) {
                m_waiter.notify();
            }
            // Cleared so a repeated failure call does not notify the waiter again.
            m_waiter = null;
        }

    }
}
