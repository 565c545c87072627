/*
 * Measures distances clicked on the sample map and checks what the view-distance observers
 * receive. Both observers add an array whose first three entries are total, segment lengths and
 * units, so the first check holds whichever observer reports. Only the Ex observer adds the
 * points, which the second check reads.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGMapComponent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistanceJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void theDistanceClickedOnTheMapGoesToTheObservers() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			List<Object> got = new ArrayList<>();
			map.setViewDistanceObserver((m, total, lengths, units) -> got.add(new Object[] { total, lengths, units }));
			map.setViewDistanceExObserver((m, total, lengths, points, units, realWorld) -> got.add(new Object[] { total, lengths, units, points }));
			double km = DigitizeJobTest.km(sample);

			// 100 pixels right, then 100 down.
			assertTrue(map.viewDistance("KM"));
			click(sample, 100, 100);
			click(sample, 200, 100);
			move(sample, 200, 200);
			sample.doubleClick(200, 200);
			SampleMap.waitFor(() -> got.size() == 1);
			Object[] d = (Object[]) got.get(0);
			// Two 100-pixel legs give 200 pixels' worth of kilometres, with two pixels of error
			// allowed.
			assertEquals(200 * km, (Double) d[0], 2 * km);
			assertEquals(100 * km, (Double) ((MGCollection) d[1]).item(1), km);
			assertEquals(2, ((MGCollection) d[1]).size());
			assertEquals("KM", d[2]);

			// From a given start point, in miles.
			assertTrue(map.viewDistanceEx(map.lonLatToMcs(7.42, 46.93), "MI", true));
			// The start is the pixel of 7.42, 46.93, and one move and a double-click 100 pixels to
			// the right end the measure.
			int[] start = sample.pixel(7.42, 46.93);
			move(sample, start[0] + 100, start[1]);
			sample.doubleClick(start[0] + 100, start[1]);
			SampleMap.waitFor(() -> got.size() == 2);
			d = (Object[]) got.get(1);
			// Converts 100 pixels in km to miles by dividing by 1.609344; for example, 1 km is
			// about 0.621 miles.
			assertEquals(100 * km / 1.609344, (Double) d[0], km);
			assertEquals("MI", d[2]);
			assertEquals(7.42, ((com.evrinex.mgjava.MGPoint) ((MGCollection) d[3]).item(0)).getX(), 1e-9);
		}
	}

	/** The mouse moves to the pixel, as it does before a click. */
	static void move(SampleMap sample, int x, int y) throws Exception
	{
		sample.mouse(0, x, y, MouseEvent.MOUSE_MOVED);
	}

	static void click(SampleMap sample, int x, int y) throws Exception
	{
		move(sample, x, y);
		sample.click(x, y);
	}
}
