package com.evrinex.mgjava.java;

import com.evrinex.mgjava.MGMapContext;

import java.applet.Applet;
import java.net.URL;

/**
 * Routes map requests to a host applet; with no applet, getters return null and show requests do
 * nothing.
 */
public class MGJMapContext implements MGMapContext
{
    private Applet m_applet = null;


    /**
     * The no-applet form leaves the applet null, which every method below turns into a null result
     * or no action.
     */
    public MGJMapContext()
    {
    }


    public MGJMapContext (Applet applet)
    {
        m_applet = applet;
    }


    /**
    *   Gets the applet's code base URL, or null if there is no applet.
    */
    public synchronized URL getCodeBase()
    {
        try {
            // A missing applet raises NullPointerException here, and it is caught below and turned
            // into null.
            return m_applet.getCodeBase();
        }
        catch (NullPointerException ex) {
            return null;
        }
    }


    /**
    *   Gets the document's base URL, or null if there is no applet.
    */
    public synchronized URL getDocumentBase()
    {
        try {
            return m_applet.getDocumentBase();
        }
        catch (NullPointerException ex) {
            return null;
        }
    }

    /**
    *   Returns the value of the named applet parameter, or null if there
    *   is no applet.
    */
    public synchronized String getParameter(String name)
    {
        try {
            return m_applet.getParameter(name);
        }
        catch (NullPointerException ex) {
            return null;
        }
    }

    /**
    *   Shows the document at the given URL in this window.
    */
    public synchronized void showDocument(URL url)
    {
        try {
            // The NullPointerException catch also covers a null applet context, so the request is
            // then dropped without notice.
            m_applet.getAppletContext().showDocument(url);
        }
        catch (NullPointerException ex) {
        }
    }


    /**
    *   Shows the document at the given URL in the specified target or window.
    */
    public synchronized void showDocument(URL url, String target)
    {
        try {
            m_applet.getAppletContext().showDocument(url,target);
        }
        catch (NullPointerException ex) {
        }
    }


    /**
    *   Shows the string in the status information area.
    */
    public synchronized void showStatus(String status)
    {
        try {
            m_applet.showStatus(status);
        }
        catch (NullPointerException ex) {
        }
    }
}
