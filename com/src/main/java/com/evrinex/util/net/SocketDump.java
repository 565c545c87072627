/*
 * Listens on a TCP port and gives each accepted connection its own LogResultThread, and all of
 * these threads append to one log file. main reads an optional directory and port from args.
 * setTempDirectory makes the directory end in a separator, or falls back to the user's home.
 */
package com.evrinex.util.net;

import com.evrinex.mapGuide.locale.Res;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketDump {
	static File m_tempDir;

	public static void main(String[] args) {
		String path = "";
		String logFile = Res.noXlt("SocketDump.log");
		int counter = 1;
		int thePort = 1099;
		if (args.length > 0)
			path = new String(args[0]);
		path = SocketDump.setTempDirectory(path);
		logFile = path + logFile;
		System.out.println(Res.noXlt("log file is ") + logFile);
		
		if (args.length > 1) {
		    // A non-numeric second argument throws NumberFormatException here, outside the try.
		    thePort = new Integer(args[1]).intValue();
		} //Not set, use default 1099
		System.out.println(Res.noXlt("    port is ") + thePort);

		try {
			ServerSocket s = new ServerSocket(thePort);
			// Runs until ServerSocket creation or accept throws. The number n is fixed before
			// accept, so connections are numbered 1, 2, 3 in order.
			for( ; ; ) {
			  int n = counter++;
			  Socket incoming = s.accept();
			  System.out.println("Spawning " + n);
			  Thread spawn = new LogResultThread(incoming, n, logFile);
			  spawn.start();
			}
		} catch (Exception ex) {
      System.out.println(ex);
		}
	}

	private static String setTempDirectory(String path) {
		if (null != path && path.length() > 0) {
			// Adds a missing trailing separator, so "logs" becomes "logs/" on Unix.
			if ((path.length()-1) != path.lastIndexOf(File.separator)) {
				path = path + File.separator;
			}
			File thePath = new File(path);
			if (false == thePath.exists())
				return ((String)null);
		} else {
			//default to user.home, making sure user.home/temp exists
			path = System.getProperty("user.home") + File.separator;
			// The returned path is the home directory itself. The temp subdirectory is only
			// created.
			File tempDir = new File(path, "temp" + File.separator);
			if (false == tempDir.exists())
				tempDir.mkdir();
		}
		return path;
	}
}
