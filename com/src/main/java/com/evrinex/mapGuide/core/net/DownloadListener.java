package com.evrinex.mapGuide.core.net;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;
import com.evrinex.util.ByteVector;
import com.evrinex.util.ByteVectorInputStream;
import com.evrinex.util.IOPump;
import com.evrinex.util.dev.NotImplementedException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Base class for download listeners, holding the shared waiter, the viewer properties and the
 * error-reporting helpers.
 */
public abstract class DownloadListener implements OpenURLListener
{
	// Object notified when the download response has been handled
	public Object m_waiter;
	/**
	 * Set by subclasses; unused here.
	 */
	public int m_sequenceNumber;

	// Reference to the View Properties
	public MapViewerProperties m_viewerProperties;

	/** Helper variables for reading data */
	static final public int m_INT_SIZE = 4;

	static final public short STATUS_OK = 200;
	static final public short STATUS_ERROR_AUTHENTICATE = 401;
	static final public short STATUS_ERROR = 500;
	/**
	 * Unused here.
	 */
	static final public int HEX_DUMP_LIMIT = 1024;

	//-------------------------------------------------------------------------
	// Read the specified number of bytes, doing nothing. This is used to jump
	// through an input stream.
	//-------------------------------------------------------------------------
	public void skipBytes(DataInputStream dis,int size) throws IOException
	{
		// Reads byte by byte; reads past the end return -1 and are ignored, so no exception is
		// thrown at end of stream.
		for ( int i = 0; i < size; i++ )
			dis.read();
	}

	//-------------------------------------------------------------------------
	// Hook for debug messages; does nothing here.
	//-------------------------------------------------------------------------
	public void debugMessage(String msg,OpenURLRequest request)
	{
	}

	/**
	 * Report a generic binary error to the error stream. If the error looks like it is HTML, then this method
	 * displays an HTML error page instead. Using this will avoid cases where we display HTML values given
	 * as binary error values.
	 *
	 * @param message The error message to display.
	 * @param request The failed request.
	 * @param response The response from the request.
	 */
	public void reportBinaryError(String message,OpenURLRequest request,ByteVector response)
	{
		reportBinaryError(message,request,response,0,response.size());
	}

	/**
	 * Report a generic binary error to the error stream. If the error looks like it is HTML, then this method
	 * displays an HTML error page instead. Using this will avoid cases where we display HTML values given
	 * as binary error values.
	 *
	 * @param message The error message to display.
	 * @param request The failed request.
	 * @param response The response from the request.
	 * @param offset The response offset in bytes.
	 * @param length The response length in bytes.
	 */
	public void reportBinaryError(String message,OpenURLRequest request,ByteVector response,int offset,int length)
	{
		try
		{
			// The text test scans the whole response, ignoring offset and length, while the HTML
			// dump honours them.
			ByteVectorInputStream result = new ByteVectorInputStream(response);
			if ( isASCII(result) )
			{
				reportHtmlError(message,request,response,offset,length);
			}
			else
			{
				// error and title messages
				PrintStream ps = getErrorPrintStream(Res.IDS_JC_DYNAMIC_DOWNLOAD_ERROR);
				ps.println(message);

				// report the host name
				ps.println(Res.IDS_JC_HOST + request.getURL().getHost());
				ps.close();
			}
		}
		catch (IOException e)
		{
			NotImplementedException.raise();
		}
	}

	/**
	 * Determines whether the input stream is ascii text: no byte is above 0x80, and no byte is
	 * below 0x20 except newline and carriage return.
	 *
	 * @param inStream
	 * @return True if ascii
	 */
	public boolean isASCII(InputStream inStream)
	throws IOException
	{
		int read;
		while ( (read = inStream.read() ) > -1 )
		{
			// 0x80 itself counts as text; tab and other control bytes below 0x20, except newline
			// and carriage return, do not.
			if ( read > 0x80 || (read < 0x20 && read != Res.noXlt('\n')  && read != Res.noXlt('\r') ) )
				return false;
		}
		return true;
	}

	/**
	 * Report a generic <b>html</b> error to the error stream.
	 *
	 * @param message The error message to display.
	 * @param request The failed request.
	 * @param response The response from the request.
	 */
	public void reportHtmlError(String message,OpenURLRequest request,ByteVector response)
	{
		reportHtmlError(message,request,response,0,response.size());
	}

	/**
	 * Report a generic <b>html</b> error to the error stream.
	 *
	 * @param message The error message to display.
	 * @param request The failed request.
	 * @param response The response from the request.
	 * @param offset Offset of the response to start reading from.
	 * @param length Length of the response to read.
	 */
	public void reportHtmlError(String message,OpenURLRequest request,ByteVector response,int offset,int length)
	{
		try
		{
			// error and title messages
			PrintStream ps = getErrorPrintStream(Res.IDS_JC_HTML_DATA_ERROR);
			ps.println(message);

			// report the host name
			ps.println(Res.IDS_JC_HOST + request.getURL().getHost());

			// copy the response to the error stream
			IOPump.doit(new ByteVectorInputStream(response,offset,length),ps);
			ps.close();
		}
		catch (IOException e)
		{
			NotImplementedException.raise();
		}
	}

	/**
	 * Opens the error window in the file error target for writing.
	 *
	 * @param title The error title to display in the view error window.
	 */
	public PrintStream getErrorPrintStream(String title)
	{
		// All errors go to the print stream named "ERRORTARGET"; each caller closes the stream
		// itself.
		return m_viewerProperties.getPrintStream(Res.noXlt("ERRORTARGET"),title);
	}
}
