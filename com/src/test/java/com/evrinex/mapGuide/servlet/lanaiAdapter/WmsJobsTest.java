/*
 * Starts the web app once for the whole class with the sample map, registers that map through the
 * admin CREATECAPABILITY request, then tests the WMS endpoint over HTTP. The tests cover
 * capability documents, GetMap images as PNG, JPEG and transparent PNG, GetFeatureInfo as GML and
 * HTML, admin requests that read or write the capability, layer and login data, and service
 * exception reports. The fixture, its temporary folder and the registered layer text are static
 * and shared by every test, so start must finish before any test runs. The one test that changes
 * the login restores it in finally.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrinex.mapGuide.servlet.WebAppFixture;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

/**
 * The WMS of the web app in Jetty, with the sample map (SAMPLE.MWF, 7.40..7.50 E, 46.90..46.97 N) registered
 * as the WMS admin servlet registers it.
 */
public class WmsJobsTest
{
    private static final String WMS = WebAppFixture.WMS;
    /** The key the WMS admin servlet sends with its requests (Admin.protectKey). */
    private static final String KEY = "QQWRtaW4JQ2hhbmdlTWU=WQWRtaW4JQ2hhbmdlTWU=RtaW4JQ2hhbmdlTWU=QWRtaW4JQ2hhbmdlTWU=";
    /**
     * Admin requests carry the key plus the admin login; the login test puts admin/admin back so
     * that these parameters still match for other tests.
     */
    private static final String ADMIN = "&KEY=" + KEY + "&USERID=admin&PASSWORD=admin";
    /** The whole map, 400 x 280 pixels: 4000 pixels a degree each way. */
    private static final String MAP = "SERVICE=WMS&VERSION=1.1.1&STYLES=&SRS=ADSK:LL84&BBOX=7.40,46.90,7.50,46.97&WIDTH=400&HEIGHT=280";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static WebAppFixture app;
    /**
     * This is the text that CREATECAPABILITY returned, kept so it can be compared with the
     * Layers.xml file and with the GETCDT FILE=LAYERS answer.
     */
    private static String registered;

    @BeforeClass
    public static void start() throws Exception
    {
        app = new WebAppFixture(tmp.getRoot(), "SAMPLE.MWF");
        // Registration runs once before any test, and GetCapabilities and GetMap rely on the
        // layers it records.
        registered = read(WMS + "?REQUEST=CREATECAPABILITY&LAYERS=SAMPLE.MWF" + ADMIN);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.stop();
    }

    @Test
    public void createCapabilityRegistersTheMapWithItsLayers() throws Exception
    {
        // app.ini is the fixture's configuration folder, where registration writes Layers.xml; the
        // file must equal the response text exactly.
        String layers = new String(Files.readAllBytes(new File(app.ini, "Layers.xml").toPath()), "UTF-8");
        assertEquals(registered, layers);
        assertTrue(layers, layers.contains("<Name>SAMPLE.MWF</Name><Title>Sample Town</Title><SRS>ADSK:LL84</SRS>"));
        // Layer names join the map and the layer with a backslash written as %5C; in request URLs
        // that percent sign is encoded once more, which gives %255C.
        assertTrue(layers, layers.contains("<Name>SAMPLE.MWF%5CLakes</Name><Title>Lakes</Title>"));
        // The Names layer is registered as not queryable.
        assertTrue(layers, layers.contains("queryable=\"0\"><Name>SAMPLE.MWF%5CNames</Name>"));
    }

    @Test
    public void getCapabilitiesListsTheRegisteredLayersSrsAndExtent() throws Exception
    {
        HttpURLConnection c = app.get(WMS + "?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetCapabilities");
        assertTrue(c.getContentType().startsWith("application/vnd.ogc.wms_xml"));
        String caps = WebAppFixture.read(c.getInputStream());
        // The y values are matched without a closing quote, so extra digits after 46.97 or 46.9
        // don't fail the check.
        assertTrue(caps, caps.contains("<Name>SAMPLE.MWF</Name><Title>Sample Town</Title><SRS>ADSK:LL84</SRS>"
                                       + "<LatLonBoundingBox maxx=\"7.5\" maxy=\"46.97"));
        assertTrue(caps, caps.contains("minx=\"7.4\" miny=\"46.9"));
        for (String layer : new String[] {"Lakes", "Roads", "Places", "Names"})
            assertTrue(caps, caps.contains("<Name>SAMPLE.MWF%5C" + layer + "</Name>"));
    }

    @Test
    public void getCapabilitiesAtOnceByTwoHostNamesEachNameTheirOwn() throws Exception
    {
        // Each document's GET OnlineResource is the address its client asked by.
        String local = app.get(WMS + "?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetCapabilities").getURL().toString();
        ExecutorService clients = Executors.newFixedThreadPool(8);
        try {
            List<String> urls = new ArrayList<>();
            List<Future<String>> answers = new ArrayList<>();
            for (int i = 0; i < 40; i++) {
                String url = i % 2 == 0 ? local : local.replace("//localhost:", "//127.0.0.1:");
                urls.add(url);
                answers.add(clients.submit(() -> WebAppFixture.read(new URL(url).openStream())));
            }
            for (int i = 0; i < answers.size(); i++) {
                String url = urls.get(i);
                // The part of the address up to and including '?' must appear quoted in the answer
                // to that same request.
                assertTrue(url, answers.get(i).get().contains("\"" + url.substring(0, url.indexOf('?') + 1) + "\""));
            }
        } finally {
            clients.shutdown();
        }
    }

    @Test
    public void getMapDrawsTheRequestedLayersInTheBox() throws Exception
    {
        BufferedImage image = getMap(MAP + "&LAYERS=SAMPLE.MWF%255CLakes,SAMPLE.MWF%255CRoads&FORMAT=image/png", "image/png");
        assertEquals(400, image.getWidth());
        assertEquals(280, image.getHeight());
        // At 4000 pixels a degree, x 130 maps to 7.40 + 130/4000 = 7.4325 and y 160 from the top
        // maps to 46.97 - 160/4000 = 46.93, which lies in Mill Pond.
        assertEquals(0xFFFFFF, rgb(image, 2, 2));
        assertEquals(0x00FFFF, rgb(image, 130, 160));    // Mill Pond, 7.4325 46.93
        assertEquals(0x00FFFF, rgb(image, 260, 200));    // Long Lake, 7.465 46.92
        assertEquals(0xFFFFFF, rgb(image, 300, 210));    // the island in it
        assertTrue(count(image, 0xFF0000) > 500);        // the roads
        assertEquals(0, count(image, 0xFFFF00));         // but no places
        // Half the map, at the same scale: Mill Pond where it was, Long Lake outside.
        image = getMap(MAP.replace("7.50,46.97&WIDTH=400", "7.45,46.97&WIDTH=200") + "&LAYERS=SAMPLE.MWF&FORMAT=image/png", "image/png");
        assertEquals(200, image.getWidth());
        assertEquals(0x00FFFF, rgb(image, 130, 160));
        assertTrue(count(image, 0xFFFF00) > 0);          // the station, 7.449 46.905
    }

    @Test
    public void getMapIsTransparentOnRequest() throws Exception
    {
        BufferedImage image = getMap(MAP + "&LAYERS=SAMPLE.MWF&FORMAT=image/png&TRANSPARENT=true", "image/png");
        // The top byte is alpha: zero at the empty corner, and 0xFF over the lake.
        assertEquals(0, image.getRGB(2, 2) >>> 24);
        assertEquals(0xFF00FFFF, image.getRGB(130, 160));
    }

    @Test
    public void getMapJpegHasTheBackgroundColour() throws Exception
    {
        BufferedImage image = getMap(MAP + "&LAYERS=SAMPLE.MWF&FORMAT=image/jpeg&BGCOLOR=0xFFFF00", "image/jpeg");
        int corner = rgb(image, 2, 2);
        // JPEG is lossy, so colours are checked within margins: the yellow background has high red
        // and green and low blue, and the cyan lake has low red.
        assertTrue(Integer.toHexString(corner), (corner >> 16) > 240 && (corner >> 8 & 0xFF) > 240 && (corner & 0xFF) < 20);
        int lake = rgb(image, 130, 160);
        assertTrue(Integer.toHexString(lake), (lake >> 16) < 20 && (lake >> 8 & 0xFF) > 240 && (lake & 0xFF) > 240);
    }

    @Test
    public void getFeatureInfoNamesTheFeatureAtThePoint() throws Exception
    {
        // STYLES is dropped from this query; X 130, Y 160 is the Mill Pond pixel of the GetMap
        // tests, so only that lake may come back.
        HttpURLConnection c = app.get(WMS + "?" + MAP.replace("&STYLES=", "") + "&REQUEST=GetFeatureInfo&FORMAT=image/png"
                                      + "&LAYERS=SAMPLE.MWF%255CLakes&QUERY_LAYERS=SAMPLE.MWF%255CLakes&X=130&Y=160"
                                      + "&INFO_FORMAT=application/vnd.ogc.gml.1");
        assertTrue(c.getContentType().startsWith("application/vnd.ogc.gml.1"));
        String gml = WebAppFixture.read(c.getInputStream());
        assertTrue(gml, gml.contains("<Feature identifier=\"L1\" typeName=\"SAMPLE.MWF/Lakes\"><name>Mill Pond</name>"));
        assertTrue(gml, gml.contains("<coordinates>7.42,46.92 7.44,46.92 7.445,46.935 7.425,46.94 7.42,46.92</coordinates>"));
        assertFalse(gml, gml.contains("Long Lake"));

        // The same query with INFO_FORMAT text/html returns a table row holding the layer, the
        // identifier and the name.
        String html = WebAppFixture.read(app.get(WMS + "?" + MAP.replace("&STYLES=", "") + "&REQUEST=GetFeatureInfo&FORMAT=image/png"
                                      + "&LAYERS=SAMPLE.MWF%255CLakes&QUERY_LAYERS=SAMPLE.MWF%255CLakes&X=130&Y=160"
                                      + "&INFO_FORMAT=text/html").getInputStream());
        assertTrue(html, html.contains("<td>SAMPLE.MWF/Lakes</td><td>L1</td><td>Mill Pond</td>"));
    }

    @Test
    public void adminPreviewAndViewerPageRequestsAreAnsweredInTheirCase() throws Exception
    {
        // As Admin's Preview and the WMS viewer page ask (the shipped ENFORCECASESENSITIVITY=0 maps MAP and CAPABILITIES).
        HttpURLConnection c = app.get(WMS + "?REQUEST=MAP&WIDTH=320&HEIGHT=320&FORMAT=image/png&BBOX=7.4,46.9,7.5,46.97"
                                      + "&LAYERS=SAMPLE.MWF&VERSION=1.1.1&STYLES=&SRS=ADSK:LL84");
        assertEquals("image/png", c.getContentType());
        assertEquals(320, ImageIO.read(c.getInputStream()).getWidth());
        // CAPABILITIES without SERVICE or VERSION is still answered with the capability document.
        String caps = read(WMS + "?REQUEST=CAPABILITIES");
        assertTrue(caps, caps.contains("<WMT_MS_Capabilities") && caps.contains("<Name>SAMPLE.MWF</Name>"));
    }

    @Test
    public void getCdtGivesTheCapabilityDocumentAndTheLayers() throws Exception
    {
        // GETCDT needs only the key; with FILE=LAYERS it returns the layer text, which must match
        // what registration returned.
        String cdt = read(WMS + "?REQUEST=GETCDT&KEY=" + KEY);
        assertTrue(cdt, cdt.contains("<WMT_MS_Capabilities") && cdt.contains("<Name>SAMPLE.MWF</Name>"));
        assertEquals(registered, read(WMS + "?REQUEST=GETCDT&FILE=LAYERS&KEY=" + KEY));
    }

    @Test
    public void postCdtReplacesTheCapabilityDocument() throws Exception
    {
        // The new document is the current one with its service title changed, and a later
        // GetCapabilities must show that title, so the stored document is replaced.
        String cdt = read(WMS + "?REQUEST=GETCDT&KEY=" + KEY).replace("<Title>Map Server</Title>", "<Title>Town Maps</Title>");
        HttpURLConnection c = app.get(WMS);
        // Writing to the connection's output stream sends the request as a POST with a
        // form-encoded body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("REQUEST=POSTCDT" + ADMIN + "&DATA=" + URLEncoder.encode(cdt, "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        String caps = read(WMS + "?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetCapabilities");
        assertTrue(caps, caps.contains("<Service><Name>OGC:WMS</Name><Title>Town Maps</Title>"));
    }

    @Test
    public void updateAuthChangesTheLoginThatGetLoginGives() throws Exception
    {
        // GETLOGIN answers with the user and the password separated by a tab.
        assertEquals("admin\tadmin", read(WMS + "?REQUEST=GETLOGIN&KEY=" + KEY));
        try {
            read(WMS + "?REQUEST=UPDATEAUTH&KEY=" + KEY + "&USERID=keeper&PASSWORD=s3cret");
            assertEquals("keeper\ts3cret", read(WMS + "?REQUEST=GETLOGIN&KEY=" + KEY));
        } finally {
            // Restoring admin/admin keeps the ADMIN parameters valid for the tests that run
            // afterwards.
            read(WMS + "?REQUEST=UPDATEAUTH&KEY=" + KEY + "&USERID=admin&PASSWORD=admin");
        }
    }

    @Test
    public void getMapOfAnUnknownLayerGetsAServiceExceptionReport() throws Exception
    {
        // Rivers is not a layer of the sample map; the report carries code LayerNotDefined and the
        // message followed by the name with a plain backslash.
        HttpURLConnection c = app.get(WMS + "?" + MAP + "&REQUEST=GetMap&LAYERS=SAMPLE.MWF%255CRivers&FORMAT=image/png");
        assertEquals("application/vnd.ogc.se_xml", c.getContentType());
        String report = WebAppFixture.read(c.getInputStream());
        assertTrue(report, report.contains("<ServiceExceptionReport version=\"1.1.0\"><ServiceException code=\"LayerNotDefined\">"
                                           + LxRes.MSG_INVALID_LAYER + "SAMPLE.MWF\\Rivers</ServiceException>"));
    }

    /**
     * Sends a GET for the path and query through the fixture and returns the body as text.
     */
    private static String read(String pathAndQuery) throws Exception
    {
        return WebAppFixture.read(app.get(pathAndQuery).getInputStream());
    }

    private static BufferedImage getMap(String query, String type) throws Exception
    {
        HttpURLConnection c = app.get(WMS + "?REQUEST=GetMap&" + query);
        // The type is checked before decoding, so an exception report returned in place of an
        // image fails here, not inside ImageIO.
        assertEquals(type, c.getContentType());
        return ImageIO.read(c.getInputStream());
    }

    private static int rgb(BufferedImage image, int x, int y)
    {
        // Masking off alpha lets the result be compared with 0xRRGGBB constants whether or not the
        // image is transparent.
        return image.getRGB(x, y) & 0xFFFFFF;
    }

    private static int count(BufferedImage image, int rgb)
    {
        // Only pixels of exactly that colour are counted, over every row and column.
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (rgb(image, x, y) == rgb)
                    n++;
        return n;
    }
}
