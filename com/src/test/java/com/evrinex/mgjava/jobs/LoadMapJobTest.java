/*
 * Tests that the map component loads a map from a URL, draws it, survives serialization and clips
 * text labels. Each map test opens a SampleMap in the temporary folder and acts on its
 * MGMapComponent. Loading and drawing finish later, so the test polls with SampleMap.waitFor until
 * the component is idle. Pixel checks turn a map point into a view pixel with sample.pixel. They
 * then read either the window device's image or a fresh paint of the view done on the event
 * thread. The label test draws on its own OpsAwtDevice and image, with no map at all.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsMultiLineTextString;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mgjava.MGExtentEx;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGMapLayer;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadMapJobTest
{
	/**
	 * JUnit gives each test a new directory and deletes it afterwards; its root is handed to
	 * SampleMap.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The timeout fails the test instead of letting it hang when a polled condition never comes
	 * true.
	 */
	@Test(timeout = 60000)
	public void setUrlLoadsTheMapAndDrawsTheLayersTheMapServerSends() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			// Roads is removed first, so finding it again with two objects proves the layers came
			// from the newly set URL.
			map.removeMapLayer("Roads");
			List<String> loaded = new ArrayList<>();
			// The observer records the layer count and the URL at load time, so the expected entry
			// reads "4 <url>".
			map.setMapLoadedObserver(m -> loaded.add(m.getMapLayers().size() + " " + m.getUrl()));

			// This time the .MWF comes from the map server too.
			map.setUrl(sample.serverUrl() + "sample.mwf");
			SampleMap.waitFor(() -> !map.isBusy() && map.getMapLayer("Roads") != null
				&& map.getMapLayer("Roads").getMapObjectsEx().size() == 2);

			// The observer sees the new map.
			assertEquals(1, loaded.size());
			// Only a prefix is compared, because the component's URL carries more after the file
			// name, such as the &WIDTH= parameter cut off in the stream test.
			assertTrue(loaded.get(0), loaded.get(0).startsWith("4 " + sample.serverUrl() + "sample.mwf"));
			StringBuilder layers = new StringBuilder();
			// The list holds plain objects, so each one is cast; the string records layer order as
			// well as object counts.
			for (Object layer : map.getMapLayers())
				layers.append(((MGMapLayer) layer).getName()).append(' ').append(((MGMapLayer) layer).getMapObjectsEx().size()).append(' ');
			assertEquals("Lakes 2 Roads 2 Places 2 Names 1 ", layers.toString());

			// The centre checked below is the midpoint of this extent: (7.40 + 7.50) / 2 = 7.45
			// and (46.90 + 46.97) / 2 = 46.935.
			MGExtentEx whole = map.getMapExtent(false, false);
			assertEquals(7.40, whole.getMinX(), 1e-9);
			assertEquals(46.90, whole.getMinY(), 1e-9);
			assertEquals(7.50, whole.getMaxX(), 1e-9);
			assertEquals(46.97, whole.getMaxY(), 1e-9);
			assertEquals(7.45, map.getLon(), 1e-9);
			assertEquals(46.935, map.getLat(), 1e-9);
			// The view is about 9.4 km high on a screen some 15 cm high.
			assertEquals(60000, map.getScale(), 30000);

			// Mill Pond is drawn over the white background.
			assertNotEquals(0xffffff, drawn(sample, 7.43, 46.93) & 0xffffff);
			// This point has no feature drawn on it, so it keeps the white background.
			assertEquals(0xffffff, drawn(sample, 7.41, 46.96) & 0xffffff);

			map.refresh();
			// refresh reports its error code at once, before the drawing it starts has finished.
			assertEquals(0, map.getLastError().getCode());
			SampleMap.waitFor(() -> !map.isBusy());
			// Redrawing the whole extent again must succeed and leave Lakes with its two objects.
			assertTrue(map.redrawExtent(whole, false));
			assertEquals(2, map.getMapLayer("Lakes").getMapObjectsEx().size());

			// Once the branding time is over, the canvas centre shows Station Road, not the branding box.
			SampleMap.waitFor(() -> !map.isBusy() && !sample.view().isShowBrandingScreen());
			int[] centre = sample.pixel(7.45, 46.935);
			// The view is painted into a separate RGB image, on the event thread through
			// invokeAndWait, so the test reads exactly what paint draws.
			BufferedImage screen = new BufferedImage(sample.view().getWidth(), sample.view().getHeight(), BufferedImage.TYPE_INT_RGB);
			java.awt.EventQueue.invokeAndWait(() -> sample.view().paint(screen.getGraphics()));
			assertEquals(0xff0000, screen.getRGB(centre[0], centre[1]) & 0xffffff);
		}
	}

	@Test(timeout = 60000)
	public void aComponentReadBackFromAStreamOpensItsMapAgain() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
				out.writeObject(sample.map);
			}
			// Reading the component back from bytes gives a separate instance that has to open its
			// map again by itself.
			MGMapComponent copy = (MGMapComponent) new java.io.ObjectInputStream(
				new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
			// The copy gets a 400 by 300 frame so it has a size; the width in its URL then follows
			// this window.
			java.awt.Frame frame = new java.awt.Frame("copy");
			frame.add(copy);
			frame.setSize(400, 300);
			frame.setVisible(true);
			SampleMap.waitFor(() -> !copy.isBusy() && copy.getMapLayer("Lakes") != null
				&& copy.getMapLayer("Lakes").getMapObjectsEx().size() == 2);
			// The copy opens the same map at the same centre (the width follows its window).
			String url = sample.map.getUrl();
			// The URLs are compared only up to &WIDTH=, since the copy's window is a different
			// size.
			assertTrue(copy.getUrl(), copy.getUrl().startsWith(url.substring(0, url.indexOf("&WIDTH="))));
		}
	}

	@Test
	public void aLabelCrossingTheClipEdgeHasItsBoxClipped()
	{
		new ColorTable();
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		OpsAwtDevice device = new OpsAwtDevice();
		device.setImage(image);
		device.setViewport(new java.awt.Rectangle(0, 0, 100, 100));
		// The app window is the same 100 by 100 square as the viewport, so the label's coordinates
		// land on the same pixel numbers.
		device.setAppWindow(new FloatRectangle(0, 0, 100, 100), false);
		// Only the left half, x 0 to 50, may be drawn on.
		device.setClipRectangle(new FloatRectangle(0, 0, 50, 100));
		// Two lines on an opaque red box that runs from x 30 to past x 80.
		OpsMultiLineTextString label = new OpsMultiLineTextString(new String[] { "MMMMMMMM", "MMMMMMMM" }, new FloatPoint(30, 50));
		label.useFont(new OpsFont("Dialog", 400, false, 10, 1, 0, ColorTable.OPS_COLOR_BLACK, BkMode.OPAQUE,
			ColorTable.OPS_COLOR_RED, HorizontalTextAlignment.LEFT, VerticalTextAlignment.BASELINE));
		label.draw(device, true);

		// Red pixels are counted on each side of the clip edge: the box must show left of x 50 and
		// leave no red pixel to the right.
		int red = 0, outside = 0;
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 100; y++)
				if ((image.getRGB(x, y) & 0xffffff) == 0xff0000)
					if (x < 50) red++; else outside++;
		assertTrue(red > 0);
		assertEquals(0, outside);
	}

	/** The colour drawn at the map point. */
	static int drawn(SampleMap sample, double x, double y)
	{
		// The device's image is a general java.awt.Image with no getRGB, so it is first copied
		// into a BufferedImage.
		java.awt.Image image = sample.view().getWindowDevice().getImage();
		BufferedImage copy = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		copy.getGraphics().drawImage(image, 0, 0, null);
		int[] p = sample.pixel(x, y);
		return copy.getRGB(p[0], p[1]);
	}
}
