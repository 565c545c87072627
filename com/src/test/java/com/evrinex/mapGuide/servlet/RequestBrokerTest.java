/*
 * Starts the shipped web app once for the whole class in Jetty, through WebAppFixture, inside a
 * JUnit temporary folder, and stops it after the last test. Each test sends one GET through the
 * fixture and checks the status, content type and body. The LX broker must answer a map request
 * with a PNG image, the SX broker must answer malformed requests with its invalid-request page,
 * and the WMS broker must report its errors as service exceptions.
 */
package com.evrinex.mapGuide.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.locale.SxRes;

/**
 * The web app as shipped (web.xml and the settings of WEB-INF/IniFile) in Jetty, with one map in its
 * maps folder and none registered with the WMS.
 */
public class RequestBrokerTest
{
    private static final String SX = WebAppFixture.SX;
    private static final String WMS = WebAppFixture.WMS;

    /**
     * As a class rule, the folder exists before startWebApp runs and is removed only after
     * stopWebApp, so the fixture's copied web app lives for every test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static WebAppFixture app;

    @BeforeClass
    public static void startWebApp() throws Exception
    {
        app = new WebAppFixture(tmp.getRoot(), "sample.mwf");
    }

    @AfterClass
    public static void stopWebApp() throws Exception
    {
        app.stop();
    }

    @Test
    public void mapRequestIsAnsweredWithTheMapImage() throws Exception
    {
        HttpURLConnection c = get(WebAppFixture.LX + "?REQUEST=MAP&LAYERS=sample.mwf&WIDTH=200&HEIGHT=150&BBOX=7.40,46.90,7.50,46.97&FORMAT=PNG");
        assertEquals(200, c.getResponseCode());
        assertEquals("image/png", c.getContentType());
        BufferedImage image = ImageIO.read(c.getInputStream());
        assertEquals(200, image.getWidth());
        assertEquals(150, image.getHeight());
        // the lakes are drawn in cyan
        int cyan = 0;
        // The image has 200 × 150 = 30000 pixels; only those whose RGB, with alpha masked off, is
        // exactly 0x00FFFF are counted.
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
        // For a 400 status HttpURLConnection throws from getInputStream, so the page is read from
        // the error stream.
        String page = read(c.getErrorStream());
        assertTrue(page, page.contains(SxRes.IDS_JC_INVALID_REQUEST));
    }

    @Test
    public void requestWithoutRequestParameterIsInvalid() throws Exception
    {
        HttpURLConnection c = get(SX + "?FORMAT=PNG");
        assertEquals(400, c.getResponseCode());
        String page = read(c.getErrorStream());
        // The page names the parameter that was not understood together with its value, here
        // REQUEST=null because it is absent.
        assertTrue(page, page.contains(SxRes.IDS_JC_INVALID_REQUEST + "REQUEST=null"));
    }

    @Test
    public void wmsRequestWithoutRequestParameterGetsAServiceException() throws Exception
    {
        // Reading getInputStream without an exception means the WMS answered the error with a
        // success status, since a status of 400 or above would make it throw.
        String report = read(get(WMS + "?SERVICE=WMS").getInputStream());
        assertTrue(report, report.contains("<ServiceException>" + LxRes.MSG_NO_REQUEST));
    }

    @Test
    public void getCapabilitiesBeforeAnyMapIsRegisteredAsksForTheRegistration() throws Exception
    {
        HttpURLConnection c = get(WMS + "?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetCapabilities");
        assertEquals("application/vnd.ogc.se_xml", c.getContentType());
        String report = read(c.getInputStream());
        // The closing tag is part of the match, so the message has to be the entire exception
        // text.
        assertTrue(report, report.contains("<ServiceException>" + LxRes.MSG_CAPABILITY_CREATION_NEEDED + "</ServiceException>"));
    }

    private static HttpURLConnection get(String pathAndQuery) throws Exception
    {
        return app.get(pathAndQuery);
    }

    private static String read(InputStream in) throws Exception
    {
        return WebAppFixture.read(in);
    }
}
