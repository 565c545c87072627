/*
 * Runs SocketDump.main on a free port with a temporary folder and checks that what a client sends
 * ends up in SocketDump.log. It also checks that a port already in use ends the program with a
 * BindException in its output.
 */
package com.evrinex.util.net;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrinex.MainRun;

public class SocketDumpTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 20000)
    public void logsWhatEachConnectionSends() throws Exception
    {
        int port;
        // Port 0 lets the system pick a free port; the probe closes at once so SocketDump can bind
        // it.
        try (ServerSocket probe = new ServerSocket(0)) { port = probe.getLocalPort(); }
        final String[] args = { tmp.getRoot().getPath(), String.valueOf(port) };
        Thread server = new Thread(() -> SocketDump.main(args));
        server.setDaemon(true);
        server.start();

        Socket socket = null;
        // The server starts on its own thread, so connecting is retried every 50 ms until it
        // listens; the 20 second timeout ends the test if it never does.
        while (socket == null)
        {
            try { socket = new Socket("localhost", port); }
            catch (java.net.ConnectException notYet) { Thread.sleep(50); }
        }
        try (OutputStream out = socket.getOutputStream()) { out.write("GET /map HTTP/1.0\r\n".getBytes("US-ASCII")); }

        File log = new File(tmp.getRoot(), "SocketDump.log");
        String text = "";
        // The log is polled until the request line appears in it.
        while (!text.contains("GET /map HTTP/1.0"))
        {
            Thread.sleep(50);
            text = log.exists() ? new String(Files.readAllBytes(log.toPath()), "US-ASCII") : "";
        }
        assertTrue(text.startsWith("starting new input stream\n"));
    }

    @Test(timeout = 20000)
    public void portInUseEndsWithTheError() throws Exception
    {
        // taken stays open while SocketDump runs, so its bind to that port fails.
        try (ServerSocket taken = new ServerSocket(0))
        {
            MainRun run = MainRun.run(SocketDump.class, tmp.getRoot().getPath(), String.valueOf(taken.getLocalPort()));
            assertTrue(run.out, run.out.contains("java.net.BindException"));
        }
    }
}
