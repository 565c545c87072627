package com.evrinex.util.awt;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Log written to a file. The file is opened for appending; when it cannot be opened the log
 * drops what is printed to it.
 */
public class FileLog implements Log
{
	private String m_fileName;
	private PrintWriter m_writer;

	public FileLog(String fileName)
	{
		m_fileName = fileName;
		m_writer = open(true);
	}

	private PrintWriter open(boolean append)
	{
		try
		{
			// The second argument turns on auto-flush, which flushes on println but not on print,
			// so print flushes for itself.
			return new PrintWriter(new FileWriter(m_fileName, append), true);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Empties the file */
	public synchronized void clear()
	{
		// Reopening without append empties the file. If the reopen fails, later output is dropped.
		close();
		m_writer = open(false);
	}

	public synchronized void print(String s)
	{
		if (m_writer != null)
		{
			m_writer.print(s);
			m_writer.flush();
		}
	}

	public synchronized void println(String s)
	{
		if (m_writer != null)
			m_writer.println(s);
	}

	public synchronized void close()
	{
		if (m_writer != null)
		{
			m_writer.close();
			m_writer = null;
		}
	}
}
