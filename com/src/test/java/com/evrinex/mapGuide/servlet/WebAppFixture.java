package com.evrinex.mapGuide.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import standin.author.MapDescription;
import standin.author.MwfAuthor;
import standin.mapserver.MapServer;

/**
 * The web app as shipped (web.xml and the settings of WEB-INF/IniFile) in Jetty, with one map in its
 * maps folder (written by the author stand-in, its layers served by the map-server stand-in)
 * and none registered with the WMS.
 */
public class WebAppFixture
{
    public static final String SX = "/servlet/com.evrinex.mapGuide.servlet.SxRequestBroker";
    public static final String LX = "/servlet/com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker";
    public static final String WMS = "/servlet/com.evrinex.mapGuide.servlet.lanaiAdapter.WmsRequestBroker";

    private final Server server;
    private final MapServer mapServer;
    /** WEB-INF/IniFile of the web app: its settings and maps folder. */
    public final File ini;

    /**
     * Starts the web app in folder {@code dir}, with the sample map in its maps folder as {@code mwfName}
     * and the given settings (NAME=value) added to its Config.ini.
     */
    public WebAppFixture(File dir, String mwfName, String... settings) throws Exception
    {
        // The shipped settings, in a web app of their own, so that no file a run has left behind is seen.
        File webapp = new File("src/main/webapp");
        // The path is relative to the working folder: either the module folder or the one above
        // it.
        if (!webapp.isDirectory())
            webapp = new File("com/src/main/webapp");
        File copy = new File(dir, "webapp");
        // Files.copy does not overwrite, so each fixture needs a folder no other fixture has used.
        for (String name : new String[] {"WEB-INF/web.xml", "WEB-INF/IniFile/Config.ini", "WEB-INF/IniFile/nullWorld.mwf",
                                            "WEB-INF/IniFile/CDT.xml", "WEB-INF/IniFile/users.ini",
                                            "WEB-INF/IniFile/FeatureInfo.xsl"}) {
            File to = new File(copy, name);
            to.getParentFile().mkdirs();
            Files.copy(new File(webapp, name).toPath(), to.toPath());
        }
        // The maps folder named there is of the machine the web app is installed on; here it is the copy's own.
        ini = new File(copy, "WEB-INF/IniFile");
        // Appended after the shipped lines. The leading newline keeps MWFSEARCHPATH on a line of
        // its own even if the file does not end in one.
        Files.write(new File(ini, "Config.ini").toPath(), ("\nMWFSEARCHPATH=" + ini.getAbsolutePath() + "\n"
                    + String.join("\n", settings) + "\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
        // Set before the web app starts, because Log4j reads this property when it first
        // initializes.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // A map among them: the sample map of the author and map-server stand-ins, served on a free port.
        String text;
        try (InputStream in = WebAppFixture.class.getResourceAsStream("/standin/sample.map")) {
            // ISO-8859-1 maps each byte to one char and back, so every byte of the file survives
            // the replace.
            text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        int port;
        // A free port is taken from the system and released, for the map server to bind.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File desc = new File(dir, "sample.map");
        // The description names its server as localhost:8008; each fixture points it at the port
        // just taken.
        Files.write(desc.toPath(), text.replace("localhost:8008", "localhost:" + port).getBytes(StandardCharsets.ISO_8859_1));
        MapDescription sample = new MapDescription(desc);
        mapServer = new MapServer(Collections.singletonList(sample));
        mapServer.start(port);
        // Written into the maps folder under mwfName, the name requests give in LAYERS.
        try (OutputStream out = new FileOutputStream(new File(ini, mwfName))) {
            MwfAuthor.writeMwf(sample, out);
        }
        WebAppContext context = new WebAppContext(copy.getPath(), "/");
        // Classes load from the test class path first, so static state the tests set (LxCommon,
        // SxRes) is the same state the servlets see.
        context.setParentLoaderPriority(true);
        // A servlet that fails at startup makes server.start throw, instead of leaving a web app
        // that answers with errors.
        context.setThrowUnavailableOnStartupException(true);
        // Port 0 lets the system pick a port; get reads back the port it bound.
        server = new Server(new InetSocketAddress("localhost", 0));
        server.setHandler(context);
        server.start();
    }

    public void stop() throws Exception
    {
        server.stop();
        // The web app stops first, since its map requests go to the map server.
        mapServer.stop();
    }

    public HttpURLConnection get(String pathAndQuery) throws Exception
    {
        // The bound port is known only once the server has started.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        return (HttpURLConnection) new URL("http://localhost:" + port + pathAndQuery).openConnection();
    }

    /**
     * Reads to end of stream and closes the stream.
     */
    public static byte[] readBytes(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; )
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    public static String read(InputStream in) throws Exception
    {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }
}
