package com.evrinex.mgjava;

import java.net.URL;

/**
 * MGMapContext provides a mechanism for an applet running
 * within a HTML page to communicate with the browser in which it's loaded.
 * Implementers of this class are expected to provide a means for sending messages back to the
 * browser in which the applet is loaded.
 * This usually involves creating a custom subclass of java.applet.Applet and implementing
 * all of the java.applet.AppletContext interface in the new class.
 */
public interface MGMapContext
{
	/**
	 * These methods mirror java.applet.AppletContext and Applet, so an applet wrapper can
	 * implement them by delegating.
	 */
	public void showDocument(URL url);
	public void showDocument(URL url, String target);
	public void showStatus(String status);
	public String getParameter(String name);
	public URL getDocumentBase();
	public URL getCodeBase();
}
