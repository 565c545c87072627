package com.evrinex.mapGuide.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.locale.SxRes;

import standin.author.MapDescription;
import standin.author.MwfAuthor;
import standin.mapserver.MapServer;

/**
 * The web app as shipped (web.xml and the settings of WEB-INF/IniFile) in Jetty, with one map in its
 * maps folder and none registered with the WMS.
 */
public class RequestBrokerTest
{
    private static final String SX = "/servlet/com.evrinex.mapGuide.servlet.SxRequestBroker";
    private static final String WMS = "/servlet/com.evrinex.mapGuide.servlet.lanaiAdapter.WmsRequestBroker";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Server server;
    private static MapServer mapServer;

    @BeforeClass
    public static void startWebApp() throws Exception
    {
        // The shipped settings, in a web app of their own, so that no file a run has left behind is seen.
        File webapp = new File("src/main/webapp");
        if (!webapp.isDirectory())
            webapp = new File("001_com/src/main/webapp");
        File copy = tmp.newFolder("webapp");
        for (String name : new String[] {"WEB-INF/web.xml", "WEB-INF/IniFile/Config.ini", "WEB-INF/IniFile/nullWorld.mwf",
                                            "WEB-INF/IniFile/CDT.xml"}) {
            File to = new File(copy, name);
            to.getParentFile().mkdirs();
            Files.copy(new File(webapp, name).toPath(), to.toPath());
        }
        // The maps folder named there is of the machine the web app is installed on; here it is the copy's own.
        File ini = new File(copy, "WEB-INF/IniFile");
        Files.write(new File(ini, "Config.ini").toPath(), ("\nMWFSEARCHPATH=" + ini.getAbsolutePath() + "\n").getBytes("UTF-8"),
                    StandardOpenOption.APPEND);
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // A map among them: the sample map of the author and map-server stand-ins, served on a free port.
        String text;
        try (InputStream in = RequestBrokerTest.class.getResourceAsStream("/standin/sample.map")) {
            text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File desc = tmp.newFile("sample.map");
        Files.write(desc.toPath(), text.replace("localhost:8008", "localhost:" + port).getBytes(StandardCharsets.ISO_8859_1));
        MapDescription sample = new MapDescription(desc);
        mapServer = new MapServer(Collections.singletonList(sample));
        mapServer.start(port);
        try (OutputStream out = new FileOutputStream(new File(ini, "sample.mwf"))) {
            MwfAuthor.writeMwf(sample, out);
        }
        WebAppContext context = new WebAppContext(copy.getPath(), "/");
        context.setParentLoaderPriority(true);
        context.setThrowUnavailableOnStartupException(true);
        server = new Server(new InetSocketAddress("localhost", 0));
        server.setHandler(context);
        server.start();
    }

    @AfterClass
    public static void stopWebApp() throws Exception
    {
        server.stop();
        mapServer.stop();
    }

    @Test
    public void mapRequestIsAnsweredWithTheMapImage() throws Exception
    {
        HttpURLConnection c = get("/servlet/com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker"
                                  + "?REQUEST=MAP&LAYERS=sample.mwf&WIDTH=200&HEIGHT=150&BBOX=7.40,46.90,7.50,46.97&FORMAT=PNG");
        assertEquals(200, c.getResponseCode());
        assertEquals("image/png", c.getContentType());
        BufferedImage image = ImageIO.read(c.getInputStream());
        assertEquals(200, image.getWidth());
        assertEquals(150, image.getHeight());
        // the lakes are drawn in cyan
        int cyan = 0;
        for (int y = 0; y < 150; y++)
            for (int x = 0; x < 200; x++)
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0x00FFFF)
                    cyan++;
        assertTrue("cyan pixels: " + cyan, cyan > 500);
    }

    @Test
    public void requestWithoutParametersGetsTheInvalidRequestPage() throws Exception
    {
        HttpURLConnection c = get(SX);
        assertEquals(400, c.getResponseCode());
        String page = read(c.getErrorStream());
        assertTrue(page, page.contains(SxRes.IDS_JC_INVALID_REQUEST));
    }

    @Test
    public void requestWithoutRequestParameterIsInvalid() throws Exception
    {
        HttpURLConnection c = get(SX + "?FORMAT=PNG");
        assertEquals(400, c.getResponseCode());
        String page = read(c.getErrorStream());
        assertTrue(page, page.contains(SxRes.IDS_JC_INVALID_REQUEST + "REQUEST=null"));
    }

    @Test
    public void wmsRequestWithoutRequestParameterGetsAServiceException() throws Exception
    {
        String report = read(get(WMS + "?SERVICE=WMS").getInputStream());
        assertTrue(report, report.contains("<ServiceException>" + LxRes.MSG_NO_REQUEST));
    }

    @Test
    public void getCapabilitiesBeforeAnyMapIsRegisteredAsksForTheRegistration() throws Exception
    {
        HttpURLConnection c = get(WMS + "?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetCapabilities");
        assertEquals("application/vnd.ogc.se_xml", c.getContentType());
        String report = read(c.getInputStream());
        assertTrue(report, report.contains("<ServiceException>" + LxRes.MSG_CAPABILITY_CREATION_NEEDED + "</ServiceException>"));
    }

    private static HttpURLConnection get(String pathAndQuery) throws Exception
    {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        return (HttpURLConnection) new URL("http://localhost:" + port + pathAndQuery).openConnection();
    }

    private static String read(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; )
            out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
