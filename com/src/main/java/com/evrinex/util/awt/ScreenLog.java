package com.evrinex.util.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.TextArea;

/**
 * Display a scrolling log on the screen.
 */
public class ScreenLog extends Frame implements Log
{
	/**
	 * Constructor. Displays the log.
	 * 
	 * @param title Title of the log window.
	 */
	public ScreenLog(String title)
	{
		super(title);
		setLayout(null);
		// Creates the peer early so getInsets returns real values for the sizing below.
		addNotify();

		setFont(new Font(Res.IDS_JC_ARIAL, 0, 12));
		m_textArea = new TextArea();
		m_textArea.setEditable(false);
		add(m_textArea);

		// Sizes the frame so the client area, excluding window borders, is 600 by 300.
		setSize(getInsets().left + getInsets().right + 600, getInsets().top
				+ getInsets().bottom + 300);
		setLocation(150, 150);
		show();
	}

	/**
	 * With a null layout, the text area is stretched by hand to fill the area inside the insets.
	 */
	public void doLayout()
	{
		final Insets i = getInsets();
		final Dimension d = getSize();
		m_textArea.setBounds(i.left, i.top, d.width - i.left - i.right,
				d.height - i.top - i.bottom);
	}

	public boolean handleEvent(final Event e)
	{
		// Closing the window only hides it; the log stays usable and can be shown again.
		if(e.id == Event.WINDOW_DESTROY)
		{
			setVisible(false);
			return true;
		}

		return super.handleEvent(e);
	}

	/** Clear the log */
	public synchronized void clear()
	{
		m_textArea.setText("");
	}

	/** Append text to the end of the log */
	public synchronized void print(String s)
	{
		m_textArea.append(s);
	}

	/** Append text to the end of the log, append newline */
	public synchronized void println(String s)
	{
		m_textArea.append(s);
		m_textArea.append(Res.noXlt("\n"));
	}

	/** Close the log */
	public synchronized void close()
	{
		setVisible(false);
	}

	private TextArea m_textArea;
}
