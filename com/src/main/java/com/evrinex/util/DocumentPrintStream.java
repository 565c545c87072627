package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.dev.NotImplementedException;

import java.applet.AppletContext;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A PrintStream that displays a new document with the output from the
 * print stream.
 *
 */

public class DocumentPrintStream extends PrintStream {
	// Create a DocumentPrintStream
	// rootUrl is the target window or frame in which the document is shown.
	// reflectorUrl is the url to a page that is expected to help us display the output of the print stream.
	//              we append the text from the print stream on the end of the reflectorUrl parameters
	//              ex: if reflectorUrl is http://host.example/bar/reflector then we would form for example http://host.example/bar/reflector?this+is+a+test
	public static DocumentPrintStream	create(AppletContext context, String rootUrl, String reflectorUrl) {
		return new DocumentPrintStream(new ByteArrayOutputStream(), context, rootUrl, reflectorUrl);
	}

	private DocumentPrintStream(ByteArrayOutputStream arrayOutputStream, AppletContext context, String rootUrl, String reflectorUrl) {
		super(arrayOutputStream);
		m_out = arrayOutputStream;
		m_context = context;
		m_target = rootUrl;
		m_reflector = reflectorUrl;
	}

	public void	flush() {
		super.flush();

		try {
			String text = m_out.toString();
			String url;
			// Adds the text as a further query parameter when the reflector URL already has a
			// query.
			if (m_reflector.indexOf(Res.noXlt('?')) != -1) {
				// The single-argument encode uses the platform default charset.
				url = m_reflector + Res.noXlt('&') + URLEncoder.encode(text);
			}
			else {
				url = m_reflector + Res.noXlt('?') + URLEncoder.encode(text);
			}
			// The whole buffer is sent on every flush, and the buffer is never cleared, so each
			// flush shows all output so far.
			URL reflectorReq = new URL(url);
			m_context.showDocument(reflectorReq, m_target);
		}
		catch (MalformedURLException e) {
			NotImplementedException.raise();
		}
	}

	public void	close() {
		// close() goes through flush(), so the document is shown once more on close.
		flush();

		super.close();
	}

	private ByteArrayOutputStream	m_out;
	private AppletContext	m_context;
	private String	m_target;
	private String	m_reflector;
}
