/*
 * Exercises zooming, panning, zoom-goto and the keyboard on the sample map, whose whole extent is
 * centred on 7.45, 46.935. Each view change is followed by changed, which waits for the n-th
 * view-changed notification and lets the event queue and the busy state settle. It then insists on
 * exactly n, so a step that announces a change too many fails. The closing conversions show that
 * map coordinates here are plain longitude and latitude.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.mapGuide.viewer.awt.ZoomGotoDialog;
import com.evrinex.mgjava.MGExtentEx;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGPoint;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NavigateJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void zoomsAndPansTellingTheViewObservers() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			// changes[0] counts view-changing notifications and changes[1] counts view-changed
			// ones.
			int[] changes = new int[2];
			map.setViewChangingObserver(m -> changes[0]++);
			map.setViewChangedObserver(m -> changes[1]++);
			double width = map.getWidth("KM");

			// Zoom in on a dragged box a third as wide as the view, and back.
			int w = sample.view().getSize().width, h = sample.view().getSize().height;
			map.zoomInMode();
			// The box runs from a third to two thirds of the view and is centred on it, so the
			// width drops to a third around the same centre.
			sample.drag(w / 3, h / 3, 2 * w / 3, 2 * h / 3);
			changed(map, changes, 1);
			assertEquals(width / 3, map.getWidth("KM"), width / 30);
			assertEquals(7.45, map.getLon(), 0.001);
			assertEquals(1, changes[0]);
			assertTrue(map.zoomPrevious());
			changed(map, changes, 2);
			assertEquals(width, map.getWidth("KM"), 1e-6);

			// zoomScale and zoomWidth take the centre as latitude, longitude.
			assertTrue(map.zoomScale(46.93, 7.44, 5000));
			changed(map, changes, 3);
			assertEquals(5000, map.getScale(), 50);
			assertCentre(map, 7.44, 46.93, 1e-4);
			assertTrue(map.zoomWidth(46.92, 7.46, 2, "KM"));
			changed(map, changes, 4);
			assertEquals(2, map.getWidth("KM"), 0.01);
			assertCentre(map, 7.46, 46.92, 1e-4);

			// Locations come from the map server: by the API and by the zoom goto dialog.
			assertTrue(map.zoomGotoLocation("Places", "Town Hall", 1));
			changed(map, changes, 5);
			assertCentre(map, 7.451, 46.946, 1e-4);
			Thread[] call = new Thread[1];
			ZoomGotoDialog dlg = SampleMap.openDialog(ZoomGotoDialog.class, map::zoomGotoDlg, call);
			SampleMap.find(dlg, TextField.class, 0).setText("Station");
			SampleMap.pressEnter(dlg);
			call[0].join(20000);
			changed(map, changes, 6);
			assertCentre(map, 7.449, 46.905, 1e-4);

			// A click in zoom-out mode doubles the width; zoomOut shows the whole map.
			double stationWidth = map.getWidth("KM");
			map.zoomOutMode();
			sample.click(w / 2, h / 2);
			changed(map, changes, 7);
			assertEquals(2 * stationWidth, map.getWidth("KM"), stationWidth / 100);
			map.zoomOut();
			changed(map, changes, 8);
			assertEquals(width, map.getWidth("KM"), 1e-6);
			assertCentre(map, 7.45, 46.935, 1e-9);

			// Pan: the map follows the mouse, 100 pixels to the left.
			double degreesPerPixel = 0.1 / w;
			map.panMode();
			sample.drag(300, 300, 200, 300);
			changed(map, changes, 9);
			assertCentre(map, 7.45 + 100 * degreesPerPixel, 46.935, degreesPerPixel);
			// The keys: page down zooms in, Home shows the whole map, the arrows pan.
			key(sample, KeyEvent.VK_PAGE_DOWN, () -> map.getWidth("KM") < width);
			// Home must restore exactly the whole-map width, so the check uses ==.
			key(sample, KeyEvent.VK_HOME, () -> map.getWidth("KM") == width);
			assertCentre(map, 7.45, 46.935, 1e-9);
			key(sample, KeyEvent.VK_RIGHT, () -> map.getLon() > 7.45);
			assertEquals(46.935, map.getLat(), 1e-9);
			// Every view-changing notification was paired with a view-changed one.
			assertEquals(changes[0], changes[1]);

			// With map coordinates equal to longitude and latitude, both conversions return their
			// input.
			MGPoint mcs = map.lonLatToMcs(7.45, 46.93);
			assertEquals(7.45, mcs.getX(), 1e-9);
			assertEquals(46.93, mcs.getY(), 1e-9);
			MGPoint lonLat = map.mcsToLonLat(7.44, 46.95);
			assertEquals(7.44, lonLat.getX(), 1e-9);
			assertEquals(46.95, lonLat.getY(), 1e-9);
		}
	}

	@Test(timeout = 60000)
	public void eachDraggedBoxZoomsFromItsOwnCornerWithoutAutoRefresh() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			int w = sample.view().getSize().width, h = sample.view().getSize().height;
			double width = map.getWidth("KM");
			map.setAutoRefresh(false);
			map.zoomInMode();
			sample.drag(w / 3, h / 3, 2 * w / 3, 2 * h / 3);
			sample.drag(0, 0, w / 2, h / 2);
			// The second box is taken in the pixels of the already zoomed view, so a third and
			// then half of that leaves a sixth of the width.
			assertEquals(width / 6, map.getWidth("KM"), width / 100);
		}
	}

	@Test(timeout = 60000)
	public void aZoomGotoReplyWithAWordForANumberEndsTheZoomGoto() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back for the zoomgoto definition
		// line.
		com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			// The reply line has the word none among its fields, and the declared length matches
			// the ISO-8859-1 byte count.
			byte[] body = "Sample Town\r\nTown Hall\tnone\t7.45\t46.95\t7.46\r\n".getBytes("ISO-8859-1");
			ex.getResponseHeaders().set("Content-Type", "application/x-mdf");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try (SampleMap sample = new SampleMap(folder.getRoot(),
				"zoomgoto category=Broken server=http://localhost:" + server.getAddress().getPort() + "/ layers=places")) {
			String mode = sample.map.getMode();
			Thread[] call = new Thread[1];
			ZoomGotoDialog dlg = SampleMap.openDialog(ZoomGotoDialog.class, sample.map::zoomGotoDlg, call);
			EventQueue.invokeAndWait(() -> {
				SampleMap.find(dlg, java.awt.Choice.class, 0).select("Broken");
				SampleMap.find(dlg, TextField.class, 0).setText("Town Hall");
			});
			SampleMap.pressEnter(dlg);
			call[0].join(20000);
			// The reply is reported, and once the report is closed the zoom goto ends: the mouse is
			// given back to the mode it was in.
			SampleMap.pressEnter(SampleMap.openDialog(com.evrinex.util.awt.AlertBox.class, () -> { }, call));
			SampleMap.waitFor(() -> mode.equals(sample.map.getMode()));
		} finally {
			// The server stops at once, with no delay, even when a check fails.
			server.stop(0);
		}
	}

	/** Waits for the view-changed observer's nth call and the end of the drawing. */
	@Test(timeout = 60000)
	public void twoEqualExtentsOfTheMapAreOneKeyOfAHashSet() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			// Two separate calls with the same arguments must give equal extents with equal hash
			// codes, so a HashSet keeps only one of them.
			MGExtentEx extent = sample.map.getMapExtent(true, false), again = sample.map.getMapExtent(true, false);
			assertEquals(extent, again);
			assertEquals(1, new java.util.HashSet<>(java.util.Arrays.asList(extent, again)).size());
		}
	}

	/**
	 * Waits for at least n view-changed notifications and lets queued events and the map's work
	 * finish. It then requires exactly n, so a notification that arrives while settling fails the
	 * check.
	 */
	static void changed(MGMapComponent map, int[] changes, int n) throws Exception
	{
		SampleMap.waitFor(() -> changes[1] >= n);
		idle(map);
		assertEquals(n, changes[1]);
	}

	/**
	 * The empty invokeAndWait flushes the events queued so far before the busy state is polled.
	 */
	static void idle(MGMapComponent map) throws Exception
	{
		EventQueue.invokeAndWait(() -> { });
		SampleMap.waitFor(() -> !map.isBusy());
	}

	static void assertCentre(MGMapComponent map, double lon, double lat, double delta)
	{
		assertEquals(lon, map.getLon(), delta);
		assertEquals(lat, map.getLat(), delta);
	}

	/** Presses and releases the key on the map canvas, and waits for its effect. */
	static void key(SampleMap sample, int code, java.util.function.BooleanSupplier effect) throws Exception
	{
		// Press and then release are dispatched straight to the view on the event thread rather
		// than posted to the queue.
		for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
			EventQueue.invokeAndWait(() -> sample.view().dispatchEvent(
				new KeyEvent(sample.view(), id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
		SampleMap.waitFor(effect);
		idle(sample.map);
	}
}
