package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.SelectMapObjectsDialog;
import com.evrinex.mapGuide.viewer.awt.SelectWithinDialog;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.util.awt.AlphabetizedList;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SelectJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void selectsByClickRadiusPolygonWithinAndDialogsTellingTheObserver() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			int[] changes = new int[1];
			map.setSelectionChangedObserver(m -> changes[0]++);
			MGMapLayer places = map.getMapLayer("Places"), roads = map.getMapLayer("Roads");
			// Objects are picked by their centroids (a preference shared by all maps of the program).
			map.setSelectionMode("CENTROID");

			// A click on Town Hall in select mode.
			assertTrue(map.selectMode());
			int[] townHall = sample.pixel(7.451, 46.946);
			sample.click(townHall[0], townHall[1]);
			SampleMap.waitFor(() -> changes[0] == 1);
			assertEquals("P1", selected(map, places));

			// Within 1 km of the station (latitude, longitude) only the station.
			assertTrue(map.selectRadius(places, 46.905, 7.449, 1, "KM"));
			assertEquals("P2", selected(map, places));
			// A radius dragged in radius mode from the middle of the map reaches both places.
			map.selectRadiusMode();
			int[] middle = sample.pixel(7.45, 46.925);
			sample.drag(middle[0], middle[1], middle[0], sample.pixel(7.45, 46.95)[1]);
			SampleMap.waitFor(() -> changes[0] == 3);
			assertEquals("P1 P2", selected(map, places));

			double[][] corners = { { 7.44, 46.94 }, { 7.46, 46.94 }, { 7.46, 46.95 }, { 7.44, 46.95 } };
			Vector polygon = new Vector();
			for (double[] p : corners)
				polygon.add(map.lonLatToMcs(p[0], p[1]));
			assertTrue(map.selectPolygon(places, polygon));
			assertEquals("P1", selected(map, places));
			map.zoomSelected();
			SampleMap.waitFor(() -> !map.isBusy());
			assertEquals(7.451, map.getLon(), 1e-6);
			assertEquals(46.946, map.getLat(), 1e-6);
			map.zoomOut();
			SampleMap.waitFor(() -> !map.isBusy());
			// The same polygon clicked in polygon mode, around Town Hall and Main Street's middle.
			map.selectPolygonMode();
			for (int i = 0; i < 4; i++) {
				int[] p = sample.pixel(corners[i][0], corners[i][1]);
				if (i < 3)
					sample.click(p[0], p[1]);
				else
					sample.doubleClick(p[0], p[1]);
			}
			SampleMap.waitFor(() -> changes[0] == 5);
			assertEquals("P1", selected(map, places));
			assertEquals("R1", selected(map, roads));

			// Roads that cross Mill Pond (Main Street), by the API and by the dialog.
			map.setSelectionMode("INTERSECTION");
			try {
				selectMillPond(map);
				MGCollection layers = (MGCollection) map.createObject("MGCollection");
				layers.add(roads);
				assertTrue(map.selectWithin(layers));
				assertEquals("R1", selected(map, roads));

				selectMillPond(map);
				Thread[] call = new Thread[1];
				SelectWithinDialog within = SampleMap.openDialog(SelectWithinDialog.class, map::selectWithinDlg, call);
				List list = SampleMap.find(within, List.class, 0);
				assertEquals("Roads", list.getItem(0));
				EventQueue.invokeAndWait(() -> list.select(0));
				press(SampleMap.find(within, Button.class, 0));
				call[0].join(20000);
				assertEquals("R1", selected(map, roads));
			} finally {
				map.setSelectionMode("CENTROID");
			}

			// All objects of the first layer the select-map-objects dialog offers: the places.
			Thread[] call = new Thread[1];
			SelectMapObjectsDialog objects = SampleMap.openDialog(SelectMapObjectsDialog.class, map::selectMapObjectsDlg, call);
			SampleMap.waitFor(() -> SampleMap.find(objects, AlphabetizedList.class, 0).countItems() == 2);
			press(SampleMap.find(objects, Button.class, 2));
			press(SampleMap.find(objects, Button.class, 0));
			call[0].join(20000);
			assertEquals("P1 P2", selected(map, places));
			assertEquals(2, map.getSelection().getNumObjects());
			assertEquals(10, changes[0]);
		}
	}

	@Test(timeout = 60000)
	public void theSelectKeyHeldInRadiusModeGrowsTheRadiusWithTheTimeHeld() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			int[] changes = new int[1];
			map.setSelectionChangedObserver(m -> changes[0]++);
			map.setSelectionMode("CENTROID");
			// ENTER held 3 seconds from the middle of the view: past the one-second delay the radius
			// grows by a fifth of half the view's width in 10 seconds, some 13 pixels here, short
			// of Town Hall, 70 pixels from the middle.
			map.selectRadiusMode();
			MapView view = sample.view();
			KeyListener key = null;
			for (KeyListener l : view.getKeyListeners())
				if (l instanceof MapView.SymKey)
					key = l;
			KeyListener enter = key;
			EventQueue.invokeAndWait(() -> enter.keyPressed(new KeyEvent(view, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
			Thread.sleep(3000);
			EventQueue.invokeAndWait(() -> enter.keyReleased(new KeyEvent(view, KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
			SampleMap.waitFor(() -> changes[0] == 1);
			assertEquals("", selected(map, map.getMapLayer("Places")));
		}
	}

	private static void selectMillPond(MGMapComponent map)
	{
		map.getSelection().clear();
		map.getSelection().addObject(map.getMapLayer("Lakes").getMapObject("L1"), false);
	}

	/** The keys of the layer's selected objects. */
	private static String selected(MGMapComponent map, MGMapLayer layer)
	{
		java.util.List<String> keys = new java.util.ArrayList<>();
		for (Object o : map.getSelection().getMapObjects(layer))
			keys.add(((MGMapObject) o).getKey());
		java.util.Collections.sort(keys);
		return String.join(" ", keys);
	}

	private static void press(Button button) throws Exception
	{
		EventQueue.invokeAndWait(() -> button.dispatchEvent(
			new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand())));
	}
}
