package com.evrinex.mapGuide.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrinex.mapGuide.servlet.lanaiAdapter.LxCommon;
import com.evrinex.mapGuide.servlet.locale.SxRes;

/**
 * The requests of SxRequestBroker, as Jetty runs it with the shipped web app, on the sample map of the
 * author and map-server stand-ins (extent 7.40,46.90 - 7.50,46.97).
 */
public class SxRequestJobsTest
{
    private static final String MAP = WebAppFixture.SX + "?REQUEST=MAP&LAYERS=sample.mwf&WIDTH=200&HEIGHT=150"
                                      + "&BBOX=7.40,46.90,7.50,46.97";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static WebAppFixture app;

    @BeforeClass
    public static void start() throws Exception
    {
        app = new WebAppFixture(tmp.getRoot(), "sample.mwf", "HLS1=2,3,SOLID,FALSE");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        app.stop();
    }

    @Test
    public void mapIsDrawnInEachFormat() throws Exception
    {
        String[][] formats = {{"PNG", "image/png"}, {"PNG8", "image/png"}, {"JPEG", "image/jpeg"}, {"BMP1U", "image/bmp"},
                              {"WBMP1U", "image/vnd.wap.wbmp"}};
        for (String[] f : formats) {
            HttpURLConnection c = app.get(MAP + "&FORMAT=" + f[0]);
            assertEquals(f[0], 200, c.getResponseCode());
            assertEquals(f[0], f[1], c.getContentType());
            BufferedImage image = ImageIO.read(c.getInputStream());
            assertEquals(f[0], 200, image.getWidth());
            assertEquals(f[0], 150, image.getHeight());
            // Long Lake (7.46-7.49, 46.91-46.925) is filled in cyan, only outlined where there is one bit; the NE corner is empty
            int lake = image.getRGB(130, 120), empty = image.getRGB(195, 5);
            if (f[0].endsWith("1U"))
                assertEquals(f[0], 0xFFFFFF, lake & 0xFFFFFF);
            else
                assertTrue(f[0] + " " + Integer.toHexString(lake), (lake >> 16 & 0xFF) < 64 && (lake >> 8 & 0xFF) > 192 && (lake & 0xFF) > 192);
            assertEquals(f[0], 0xFFFFFF, empty & 0xFFFFFF);
        }
    }

    @Test
    public void pngAfterOneBitIsThePngOfAFreshRequest() throws Exception
    {
        // WBMP1U drawn in one bit whatever the pool holds (RELOAD=TRUE), then PNG; the fresh PNG comes last, on a viewer
        // already of this size (a first draw on a resized viewer can be a pixel off)
        assertEquals(200, app.get(MAP + "&FORMAT=WBMP1U&RELOAD=TRUE").getResponseCode());
        int[] afterOneBit = pixels(MAP + "&FORMAT=PNG");
        assertArrayEquals(pixels(MAP + "&FORMAT=PNG&RELOAD=TRUE"), afterOneBit);
    }

    @Test
    public void viewByLatLonOrFullMapIsDrawnAfterAnotherViewOfTheBox() throws Exception
    {
        // the same map, size and box each time; the view asked for is drawn, not the one the pool holds
        String half = MAP.replace("BBOX=7.40", "BBOX=7.45") + "&FORMAT=PNG", byCentre = half + "&LAT=46.92&LON=7.475&MCS_WIDTH=0.03";
        pixels(half);
        int[] centred = pixels(byCentre);
        assertArrayEquals(pixels(byCentre + "&RELOAD=TRUE"), centred);
        int[] full = pixels(half + "&FULLMAP=TRUE");
        assertArrayEquals(pixels(half + "&FULLMAP=TRUE&RELOAD=TRUE"), full);
    }

    private static int[] pixels(String request) throws Exception
    {
        BufferedImage image = ImageIO.read(app.get(request).getInputStream());
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    public void mapIsStreamedWhenOutputIsNotBuffered() throws Exception
    {
        // BUFFER_OUTPUT=NO: the image goes straight to the client, of a length the servlet doesn't know
        LxCommon.setStreamToClient(true);
        try {
            HttpURLConnection c = app.get(MAP + "&FORMAT=PNG");
            assertEquals(200, c.getResponseCode());
            assertEquals(200, ImageIO.read(c.getInputStream()).getWidth());
        } finally {
            LxCommon.setStreamToClient(false);
        }
    }

    @Test
    public void featureInfoNamesTheObjectAtThePoint() throws Exception
    {
        // pixel 60,70 is 7.43,46.937: in Mill Pond
        HttpURLConnection c = app.get(MAP.replace("REQUEST=MAP", "REQUEST=FEATURE_INFO") + "&X=60&Y=70");
        assertEquals("text/xml;charset=utf-8", c.getContentType());
        String xml = WebAppFixture.read(c.getInputStream());
        assertTrue(xml, xml.contains("<Feature identifier=\"L1\" typeName=\"sample.mwf/Lakes\">"));
        assertTrue(xml, xml.contains("<name>Mill Pond</name>"));
        assertEquals(xml, 1, xml.split("<Feature ").length - 1);
    }

    @Test
    public void badParameterGetsTheServletsError() throws Exception
    {
        HttpURLConnection c = app.get(MAP.replace("WIDTH=200", "WIDTH=wide") + "&FORMAT=PNG");
        assertEquals(400, c.getResponseCode());
        String page = WebAppFixture.read(c.getErrorStream());
        assertTrue(page, page.contains(SxRes.IDS_JC_INVALID_REQUEST + "WIDTH=wide"));
    }

    @Test
    public void linesOfPartsWithDifferentPointCountsAreAllDrawn() throws Exception
    {
        // a part of two points along 46.96 N (pixel rows 24-26), then one of three along 46.91 N (rows 124-126),
        // in the pen of highlight style 1
        HttpURLConnection c = app.get(MAP + "&FORMAT=PNG&HLS=1&LINES=2,7.405,46.96,7.495,46.96,3,7.405,46.91,7.45,46.91,7.495,46.91");
        assertEquals(200, c.getResponseCode());
        BufferedImage image = ImageIO.read(c.getInputStream());
        int pen = image.getRGB(100, 25);
        assertTrue(Integer.toHexString(pen), (pen & 0xFFFFFF) != 0xFFFFFF);
        assertEquals(Integer.toHexString(pen), pen, image.getRGB(20, 125));
        assertEquals(Integer.toHexString(pen), pen, image.getRGB(180, 125));
    }

    @Test
    public void selectingInASecondMapIsInvalid() throws Exception
    {
        // the first group selects in this map, the second in another one
        HttpURLConnection c = app.get(MAP + "&FORMAT=PNG&SELECT=sample.mwf/Lakes,L1,other.mwf/Lakes,L1");
        assertEquals(400, c.getResponseCode());
        String page = WebAppFixture.read(c.getErrorStream());
        assertTrue(page, page.contains(SxRes.IDS_JC_INVALID_REQUEST));
    }
}
