package com.evrinex.mapGuide.core.net;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.ByteVector;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import netscape.security.PrivilegeManager;

/**
 * Downloads one URL on its own thread and reports to the listener. m_state leaves PENDING once, to
 * DONE or ABORT, and only the thread that makes that move calls complete() or failure().
 */
public class OpenURLRequest implements Runnable
{
    private DownloadMgr m_downloadManager;

    private OpenURLListener m_listener;
    private URL m_url;
    private byte[] m_postData;
    private String m_contentType = null;
    private Thread m_downloadThread = null;
    /**
     * Shared by all requests and only incremented under OpenUrlRequestLock, so threads started at
     * the same time get distinct names.
     */
    private static int m_threadIndex = 0;

    /**
     * These three objects are state tokens compared by identity; their contents are never used.
     */
    private final Object PENDING = new Object();
    private final Object ABORT = new Object();
    private final Object DONE = new Object();

    private Object m_state = PENDING;

    private static final Object OpenUrlRequestLock = new Object();

    OpenURLRequest(
        DownloadMgr dnMgr, OpenURLListener l, String url,
        byte[] postData
    )
    throws MalformedURLException
    {
        m_downloadManager = dnMgr;
        m_listener = l;
        // A malformed url throws here, so no request object exists for it.
        m_url = new URL(url);
        m_postData = postData;
    }

    public void queued()
    {
        // notify the listener that the request is queued
        m_listener.pending(this);
    }

    public void start()
    {
        synchronized (OpenUrlRequestLock)
        {
            m_downloadThread = new Thread(
                    this, Res.noXlt("OpenURLRequest.start():") + m_threadIndex++);
        }
        m_downloadThread.start();
    }

    public void abort()
    {
        // Before start() there is no thread, so an abort does nothing and the state stays PENDING.
        if (m_downloadThread != null)
        {
            synchronized (m_state)
            {
                if (m_state == PENDING)
                {
                    m_state = ABORT;
                    // if we are being aborted, let interrupt() actually
                    // abort the net activity if it's during connection,
                    // then mark that we've done with the state.
                    m_downloadThread.interrupt();
                    // Failure codes: 2 for an abort, 1 for a SecurityException, 0 for any other
                    // throwable.
                    m_listener.failure(this, 2);
                }
            }
        }
    }

    public void run()
    {
        try
        {
            doRun();
        }
        finally
        {
            // Runs on every exit from doRun(), including early returns and throws, so the manager
            // always hears that the request ended.
            m_downloadManager.endOpenURLRequest(this);
        }
    }

    private void doRun()
    {
        URLConnection connection = null;
        ByteVector imageData = null;
        BufferedInputStream in = null;

        // try to establish the connection and download the user requsted data
        try
        {
            URL url = m_url;

            // enable universal connect since we are at some one
            // else's mercy in acquiring urls
            try
            {
                // Without this class the privilege call is skipped and the connection opens with
                // whatever rights are already in place.
                Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
                PrivilegeManager.enablePrivilege(
                        Res.noXlt("UniversalConnect"));
            }
            catch (ClassNotFoundException ex)
            {
            }

            connection = url.openConnection();
            connection.setUseCaches(false);
            // A null or empty body means a plain fetch; any other body is sent as a form-encoded
            // post.
            if (m_postData == null || m_postData.length == 0)
            {
                connection.setDoInput(true);
            }
            else
            {
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestProperty(
                    Res.noXlt("Content-Type"),
                    Res.noXlt("application/x-www-form-urlencoded"));
                OutputStream out = connection.getOutputStream();
                DataOutputStream dataStream = new DataOutputStream(out);
                // Thread.interrupted() also clears the flag. Returning here makes no callback,
                // because abort() reports the failure itself.
                if (Thread.interrupted()) return;
                dataStream.write(m_postData, 0, m_postData.length);
                dataStream.close();
            }

            // TODO: is the following line too heavy handed?
            // is there a way(Netscape specific?) to catch the case
            // where the request is aborted, then it doesn't help
            // to put this check here.
            if (Thread.interrupted()) return;

            // once we have the connection open, we do the following
            // for the callbacks to the listener(to keep the sequence
            // preserved), we do some synchronization on m_state.
            // however, for connection IO, no synchronization is needed
            // if we are aborted, we normally just return; still, to make
            // sure we don't leave behind a closed, un-done connection,
            // we should always close it in a try-finally construct.
            try
            {
                in = new BufferedInputStream(connection.getInputStream());
                // Read before the body is consumed. The stream peek needs mark/reset, which
                // BufferedInputStream supports, so the guessed bytes are still read into the
                // ByteVector afterwards.
                m_contentType = connection.getContentType();
                if ( m_contentType == null )
                {
                    // connection.getContentType() could not tell the
                    // mime-type, so take a peek at the raw content.
                    // a failure here is not fatal: a null media-type
                    // is an acceptable response
                    try
                    {
                        m_contentType = URLConnection.guessContentTypeFromStream( in );
                    }
                    catch (IOException ex)
                    {
                        // ignore anything we can get from this call
                        m_contentType = null;
                    }
                }

                // read all the data and build the vector
                imageData = new ByteVector(in);

                if (Thread.interrupted()) return;
            }
            finally
            {
                if (in != null)
                    in.close();
            }

            // we are done, inform the listener
            synchronized (m_state)
            {
                // If abort() won the race, the downloaded data is dropped and complete() is not
                // called.
                if (m_state == PENDING)
                {
                    // complete called with the connection
                    m_state = DONE;
                    m_listener.complete(this, connection, imageData);
                }
                // else
                // bogus state, don't do anything
            }
        }
        catch (SecurityException ex)
        {
            // An abort may surface as an exception here; in that case return silently and leave
            // the report to abort().
            if (Thread.interrupted()) return;

            // catch the security violation,
            // and inform listener to allow GUI update
            synchronized (m_state)
            {
                if (m_state == PENDING)
                {
                    // the aborting thread manages the
                    // state and failure() notification
                    // otherwise, set state before making the callback.
                    m_state = DONE;
                    m_listener.failure(this, 1);
                }
                // else
                // bogus state, don't do anything
            }
        }
        catch (Throwable ex)
        {
            if (Thread.interrupted()) return;
            
            // TBD.  what ever we are catching here should be defined better!
            // what about an Error like OutOfMemoryError?
            synchronized (m_state) {
                if (m_state == PENDING)
                {
                    // the aborting thread manages the
                    // state and failure() notification
                    // otherwise, set state before making the callback.
                    m_state = DONE;
                    m_listener.failure(this, 0);
                }
                // else
                // bogus state, don't do anything
            }
        }
    }

    public URL getURL()
    {
        return m_url;
    }

    /**
     * Null until the response has been read, and still null if neither the header nor the peek
     * gave a type.
     */
    public String getContentType()
    {
        return m_contentType;
    }
}
