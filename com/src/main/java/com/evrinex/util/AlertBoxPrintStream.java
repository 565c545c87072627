package com.evrinex.util;

import com.evrinex.util.awt.AlertBox;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * PrintStream that collects the written data and, on close() displays
 * that data in an AlertBox.
 *
 */
public class AlertBoxPrintStream extends PrintStream {
	/**
	 * The backing buffer is created here so the stream and its buffer always belong together;
	 * callers cannot supply their own.
	 */
	public static AlertBoxPrintStream	create(Frame parentFrame, String title) {
		return new AlertBoxPrintStream(new ByteArrayOutputStream(), parentFrame, title);
	}

	private AlertBoxPrintStream(ByteArrayOutputStream arrayOutputStream, Frame parentFrame, String title) {
		super(arrayOutputStream);
		m_out = arrayOutputStream;
		m_parentFrame = parentFrame;
		m_title = title;
		m_displayAlertBox = true;
	}

	/**
	 * Close the stream and display an AlertBox containing the data
	 * written to the stream.  The AlertBox is shown only once.
	 */
	public void	close() {
		super.close();

		// The flag keeps a second close() from posting the same text again.
		if (m_displayAlertBox) {
			// The text is decoded with the platform default charset.
			String text = m_out.toString();
			AlertBox.post(m_parentFrame, m_title, text);
			m_displayAlertBox = false;
		}
	}

	private ByteArrayOutputStream	m_out;
	private Frame	m_parentFrame;
	private String	m_title;
	private boolean	m_displayAlertBox;
}
