/*
 * Cycles through map objects on a background thread, opening each one's URL link through the
 * DownloadMgr after every m_delay milliseconds. start replaces any running thread. stop clears
 * m_thread and calls notify, so the waiting loop wakes and exits because the current thread no
 * longer equals m_thread. run holds the object's monitor except while inside wait.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.net.OpenURLHint;
import com.evrinex.mapGuide.locale.Res;

import java.util.Vector;

/**
 * AutoLinkMgr maintains an internal thread and a set of objects, at
 * a given IDLE interval.  Any time the interval is exceeded, the next
 * object in the set is "clicked".  If there are no objects, or the
 * object does not have a link, nothing is done.
 */
public class AutoLinkMgr  implements Runnable
{
    /**
     * The default delay is 20000 ms; setDelay accepts smaller values, including 0.
     */
    public static final int MIN_DELAY = 20000; // 20 seconds.

    Thread                  m_thread;
    Vector                  m_objects = new Vector();
    /**
     * Incremented before use and wrapped to 0, so with three objects the links open in the order
     * 1, 2, 0, 1 and so on.
     */
    int                     m_index = 0;
    int                     m_delay = MIN_DELAY;
    com.evrinex.mapGuide.core.net.DownloadMgr m_downloadMgr;
    
    public AutoLinkMgr(com.evrinex.mapGuide.core.net.DownloadMgr download)
    {
        m_downloadMgr = download;
    }
    
    public void setObjects(Vector objects)
    {
        // Null or empty input leaves the list empty; otherwise it becomes a shallow clone. m_index
        // is not reset, but run wraps it when it is past the end.
        m_objects.removeAllElements();
        if (objects != null && objects.size() > 0)
        {
            m_objects = (Vector)objects.clone();
        }
    }

    public void setDelay(int delay)
    {
        // Negative values are ignored; 0 is stored and makes start do nothing.
        if (delay >=0)
            m_delay = delay;
    }

    public void start()
    {
        // With a zero delay no thread is started, and any thread already running is left as it is.
        if (m_delay != 0)
        {
            if (m_thread != null)
            {
                stop();
            }

            m_thread = new Thread(this, Res.noXlt("autolink"));
            m_thread.start();
        }
    }

    public synchronized void stop()
    {
        if (m_thread != null)
        {
            // Clearing m_thread fails the loop test in run, and notify cuts the current wait
            // short.
            m_thread = null;
            notify();
        }
    }

    public synchronized void run()
    {
        while (Thread.currentThread() == m_thread)
        {
            try
            {
                // wait releases the monitor, letting the synchronized stop and setters run in the
                // meantime.
                wait(m_delay);
            }
            catch (InterruptedException ex)
            {
                break;
            }
            
            if (m_objects.size() > 0)
            {
                m_index++;
                if (m_index >= m_objects.size())
                    m_index = 0;
                MapObject mapObj = ((MapObject)m_objects.elementAt(m_index));

		displayURL(mapObj.getUrlLink());
            }
        }
    }
    
    public final synchronized void displayURL(String urlPath)
    {
        // Objects without a link are skipped without opening anything.
        if (urlPath != null && urlPath.length() > 0)
        {
            try
            {
                // Sends an empty byte array with the AUTOLINK hint; a malformed URL is silently
                // ignored.
                m_downloadMgr.openURL(null, urlPath, Res.noXlt("").getBytes(),OpenURLHint.AUTOLINK);
            }
            catch (java.net.MalformedURLException ex)
            {
            }
        }
    }
}
