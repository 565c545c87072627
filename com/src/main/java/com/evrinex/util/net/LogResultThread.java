/*
 * Copies one accepted socket's input, one character at a time, to standard output and to a log
 * file that is appended to. When the stream ends, it closes the reader and the writer and stops
 * the thread.
 */
package com.evrinex.util.net;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

class LogResultThread extends Thread {
	private String m_logFile = null;
	private Socket m_incoming = null;
	private int m_counter = 0;
	
	public LogResultThread(Socket cn, int i, String file) {
		super();
		m_incoming = cn;
		m_counter = i;
		m_logFile = file;
	}
	
	public void run( ) {
		FileWriter fw;
		try {
			fw = new FileWriter(m_logFile, true); //Append instead of overwrite
			fw.write("starting new input stream\n");
		} catch (IOException e) {
			System.out.println(toString() + "\n" + e.toString());
			return;
		}
		try {
			// Decodes bytes with the platform default charset.
			BufferedReader in = new BufferedReader(new InputStreamReader(m_incoming.getInputStream()));
			boolean done = false;
			// done is never set, so the loop ends only through the -1 end-of-stream break or an
			// exception.
			while (!done) {
				int c = in.read();
				if (c == -1)
					break;
			
				char ch = (char)c;
				System.out.print(ch);
				fw.write(ch);
			}
			System.out.println("Closing " + m_incoming);
			in.close();
			fw.close();
			stop( );
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}
  }
