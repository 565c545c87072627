/*
 * Tests clipboard copying, the map tip, the double-click and busy-state observers, and how illegal
 * arguments are reported. Mouse input is posted as AWT events at the pixel of a given longitude
 * and latitude. This lets each test act on a known feature of the sample map, such as the Mill
 * Pond lake at 7.4325, 46.93.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMapComponent;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyAndMiscJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void copyUrlAndCopyMapPutTheMapsUrlAndPictureOnTheClipboard() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			sample.map.copyUrl();
			String url = (String) clipboard.getData(DataFlavor.stringFlavor);
			// The copied URL must start with the map file's own URL and carry a LAT= parameter;
			// the URL itself is the failure message.
			assertTrue(url, url.startsWith(sample.mwf.toURI().toURL().toString()) && url.contains("LAT="));

			sample.map.copyMap();
			Image picture = (Image) clipboard.getData(DataFlavor.imageFlavor);
			assertEquals(sample.view().getWidth(), picture.getWidth(null));
		}
	}

	@Test(timeout = 60000)
	public void theMapTipNamesTheObjectUnderTheMouse() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			mouse(sample, MouseEvent.MOUSE_MOVED, 7.4325, 46.93);
			MapGuideMap viewer = (MapGuideMap) sample.map.getComponent(0);
			// String.valueOf turns a missing tip into "null", so the wait keeps polling instead of
			// throwing.
			SampleMap.waitFor(() -> String.valueOf(viewer.getToolTipPanel().getTip()).contains("Mill Pond"));
		}
	}

	@Test(timeout = 60000)
	public void doubleClickingAnObjectReportsItToTheDoubleClickObserver() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			List<String> clicked = new ArrayList<>();
			sample.map.selectMode();
			sample.map.setDoubleClickObserver(mo -> clicked.add(mo.getKey()));
			// The move puts the pointer on the pond before the two press-and-release rounds.
			mouse(sample, MouseEvent.MOUSE_MOVED, 7.4325, 46.93);
			for (int i = 0; i < 2; i++) {
				mouse(sample, MouseEvent.MOUSE_PRESSED, 7.4325, 46.93);
				mouse(sample, MouseEvent.MOUSE_RELEASED, 7.4325, 46.93);
			}
			SampleMap.waitFor(() -> !clicked.isEmpty());
			assertEquals("[L1]", clicked.toString());
		}
	}

	@Test(timeout = 60000)
	public void theBusyStateObserverHearsAnOperationBeginAndEnd() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			List<Boolean> states = new ArrayList<>();
			sample.map.setBusyStateChangedObserver((map, busy) -> states.add(busy));
			sample.map.zoomScale(46.95, 7.45, 20000);
			// Only the first and last notifications are checked, so any in between do not matter.
			SampleMap.waitFor(() -> states.size() >= 2 && !sample.map.isBusy());
			assertEquals(Boolean.TRUE, states.get(0));
			assertEquals(Boolean.FALSE, states.get(states.size() - 1));
		}
	}

	@Test(timeout = 60000)
	public void anIllegalArgumentIsKeptAsTheLastErrorOrThrownWhenApiExceptionsAreOn() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			// A NaN latitude is refused; by default the error is only recorded and read back
			// through getLastError.
			map.zoomWidth(Double.NaN, 7.45, 1000, "m");
			assertEquals(MGError.ERRORCODE_IllegalArgument, map.getLastError().getCode());

			// After enableApiExceptions the same call throws MGError with the same code, and
			// fail() marks a call that returns instead.
			map.enableApiExceptions();
			try {
				map.zoomWidth(Double.NaN, 7.45, 1000, "m");
				fail();
			} catch (MGError e) {
				assertEquals(MGError.ERRORCODE_IllegalArgument, e.getCode());
			}
		}
	}

	// A mouse event at the pixel of the map point.
	private static void mouse(SampleMap sample, int id, double lon, double lat) throws Exception
	{
		// mcsToPixel gives float pixels, which the event takes cut to whole ints.
		float[] p = sample.view().mcsToPixel(lon, lat);
		// Moves carry no modifiers, while presses and releases carry the left-button mask.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(sample.view(), id, System.currentTimeMillis(),
			id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, (int) p[0], (int) p[1], 1, false, MouseEvent.BUTTON1));
		// An empty invokeAndWait returns only after every event queued before it has been
		// dispatched, including the one just posted.
		java.awt.EventQueue.invokeAndWait(() -> { });
	}
}
