/*
 * Fetches one URL on a worker thread, optionally posting form data, and reports the result to its
 * listener. start names and starts the thread. run performs the fetch and then always tells the
 * owning queue through owner.onFinished. The state moves from pending to cancelled (set by cancel)
 * or to completed (set by the worker), each change made while holding a lock on the state object.
 * As a result, the listener gets at most one of onLoaded or onError. The worker checks the
 * interrupt flag between steps and returns quietly once cancel has interrupted it.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import netscape.security.PrivilegeManager;

public class UrlRequest implements Runnable
{
  public UrlRequestQueue owner;
  public UrlRequestListener listener;

  public URL url;
  public String contentType = null;

  public byte[] postData;

  public Thread workerThread = null;
  public static int threadCount = 0;

  /**
   * These are distinct sentinels: state is compared to them by identity and is also used as the
   * lock. State only ever moves away from pendingState.
   */
  public final Object pendingState = new Object();
  public final Object cancelledState = new Object();
  public final Object completedState = new Object();
  public Object state = pendingState;
  public static final Object threadLock = new Object();

  public UrlRequest(UrlRequestQueue owner, UrlRequestListener listener, String urlString, byte[] postData) throws MalformedURLException
  {
    this.owner = owner;
    this.listener = listener;

    // A malformed urlString throws here, before any thread exists.
    this.url = new URL(urlString);
    this.postData = postData;
  }

  public void notifyFinished()
  {
    listener.onFinished(this);
  }

  public void start()
  {
    // Worker threads get numbered names; the counter is shared by all requests.
    synchronized (threadLock)
    {
      workerThread = new Thread(this, Messages.identity("OpenURLRequest.start():") + (threadCount++));
    }
    workerThread.start();
  }

  public void cancel()
  {
    // Before start there is no thread, so cancel does nothing. Once the request has completed, the
    // state check makes it a no-op.
    if (workerThread != null)
    {
      synchronized (state)
      {
        if (state == pendingState)
        {
          state = cancelledState;
          workerThread.interrupt();
          // Error code 2 is reported from the canceling thread. The worker's interrupt checks then
          // return without reporting again.
          listener.onError(this, 2);
        }
      }
    }
  }

  public void run()
  {
    try
    {
      execute();
    }
    finally
    {
      // This runs even when execute throws, so the queue always learns that the request ended.
      owner.onFinished(this);
    }
  }

  private void execute()
  {
    BufferedInputStream urlInputStream = null; // Close only this one.

    try
    {
      URL url = this.url;

      // Ask for the connect privilege where the Netscape security classes exist.
      try
      {
        Class.forName(Messages.identity("netscape.security.PrivilegeManager"));
        PrivilegeManager.enablePrivilege(Messages.identity("UniversalConnect"));
      }
      catch (ClassNotFoundException e)
      {
      }

      URLConnection urlConnection = url.openConnection();
      // Caching is turned off, so every request goes to the server.
      urlConnection.setUseCaches(false);

      // A non-empty postData sends a form post through the output stream; null or an empty array
      // only reads.
      if ((this.postData != null) && (this.postData.length != 0))
      {
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.setRequestProperty(Messages.identity("Content-Type"), Messages.identity("application/x-www-form-urlencoded"));

        OutputStream serverOutputStream = urlConnection.getOutputStream();
        DataOutputStream socketOutputStream = new DataOutputStream(serverOutputStream);

        if (Thread.interrupted())
        {
          // cancel() code already called listener.onError()
          return;
        }

        socketOutputStream.write(this.postData, 0, this.postData.length);

        socketOutputStream.close();
      }
      else
      {
        urlConnection.setDoInput(true);
      }

      if (Thread.interrupted())
      {
        // cancel() code already called listener.onError()
        return;
      }

      ByteVector2 responseData;
      try
      {
        // A buffered stream supports mark and reset, which guessContentTypeFromStream needs to
        // peek at the first bytes without consuming them.
        urlInputStream = new BufferedInputStream(urlConnection.getInputStream());

        contentType = urlConnection.getContentType();

        // In case urlConnection failed to determine the content type,
        // attempt to determine it ourselves from the input data.
        if (contentType == null)
        {
          try
          {
            contentType = URLConnection.guessContentTypeFromStream(urlInputStream);
          }
          catch (IOException ioe)
          {
            // If guessing the content type resulted in an exception,
            // forget it and just let ContentType be null.
            contentType = null;
          }
        }

        responseData = new ByteVector2(urlInputStream);

        if (Thread.interrupted())
        {
          // cancel() code already called listener.onError()
          return;
        }
      }
      finally
      {
        if (urlInputStream != null)
        {
          urlInputStream.close();
        }
      }

      // onLoaded is delivered only if cancel has not already moved the state away from pending.
      synchronized(state)
      {
        if (state == pendingState)
        {
          state = completedState;
          listener.onLoaded(this, urlConnection, responseData);
        }
      }
    }
    catch (SecurityException typeOneExcepion)
    {
      // A SecurityException is reported with code 1, and any other Throwable below with code 0.
      // Thread.interrupted clears the flag, and a set flag means cancel has already reported.
      if (Thread.interrupted())
      {
        // cancel() code already called listener.onError()
        return;
      }

      synchronized(state)
      {
        if (state == pendingState)
        {
          state = completedState;
          listener.onError(this, 1);
        }
      }
    }
    catch (Throwable t)
    {
      if (Thread.interrupted())
      {
        // cancel() code already called listener.onError()
        return;
      }

      synchronized(state)
      {
        if (state == pendingState)
        {
          state = completedState;
          listener.onError(this, 0);
        }
      }
    }
  }

  public URL getUrl()
  {
    return this.url;
  }

  public String getContentType()
  {
    return this.contentType;
  }
};
