/*
 * Checks that each digitize call arms one capture and hands what the mouse draws to its observer.
 * Mouse input goes through SampleMap in view pixels. The expected text is built from the same
 * pixels with pixelPointToMcs and the same four-decimal format as the observers' points, so both
 * sides agree to 0.0001 map units. km is also used by DistanceJobTest.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGPoint;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DigitizeJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void eachDigitizeReportsWhatWasDrawnToItsObserver() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			List<String> got = new ArrayList<>();
			int a = 100, b = 200, c = 300;

			assertTrue(map.digitizePoint((m, p) -> got.add(point(p))));
			sample.click(a, b);
			assertTrue(map.digitizeRectangle((m, p, q) -> got.add(point(p) + point(q))));
			sample.drag(a, a, b, c);
			// The radius comes back in KM; divided by km per pixel and rounded, it equals the drag
			// length of 60 pixels.
			assertTrue(map.digitizeCircle("KM", (m, units, centre, r) -> got.add(point(centre) + Math.round(r / km(sample))) ));
			sample.drag(b, b, b + 60, b);
			assertTrue(map.digitizePolyline((m, n, points) -> got.add(n + " " + points(points))));
			sample.click(a, a);
			sample.click(b, a);
			// The double-click adds the last point, so two clicks and a double-click give three
			// points.
			sample.doubleClick(b, b);
			assertTrue(map.digitizePolylineEx((m, n, points) -> got.add(n + " " + points(points))));
			sample.click(a, a);
			sample.doubleClick(c, c);
			// Polygons come back closed: three clicked points give four, with the first repeated
			// at the end.
			assertTrue(map.digitizePolygon((m, n, points) -> got.add(n + " " + points(points))));
			sample.click(a, a);
			sample.click(b, a);
			sample.doubleClick(b, b);
			assertTrue(map.digitizePolygonEx((m, n, points) -> got.add(n + " " + points(points))));
			sample.click(a, a);
			sample.click(b, a);
			sample.doubleClick(a, b);
			// A line ends after its second click, without a double-click.
			assertTrue(map.digitizeLine((m, n, points) -> got.add(n + " " + points(points))));
			sample.click(a, c);
			sample.click(c, a);
			// Eight captures, one per digitize call, must arrive before the list is compared in
			// order.
			SampleMap.waitFor(() -> got.size() == 8);

			assertEquals(java.util.Arrays.asList(
				at(sample, a, b),
				at(sample, a, a) + at(sample, b, c),
				at(sample, b, b) + 60,
				"3 " + at(sample, a, a) + at(sample, b, a) + at(sample, b, b),
				"2 " + at(sample, a, a) + at(sample, c, c),
				"4 " + at(sample, a, a) + at(sample, b, a) + at(sample, b, b) + at(sample, a, a),
				"4 " + at(sample, a, a) + at(sample, b, a) + at(sample, a, b) + at(sample, a, a),
				"2 " + at(sample, a, c) + at(sample, c, a)), got);
		}
	}

	@Test(timeout = 60000)
	public void aDigitizedRectangleEndsTheDigitizing() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			List<String> got = new ArrayList<>();
			assertTrue(sample.map.digitizeRectangle((m, p, q) -> got.add(point(p) + point(q))));
			sample.drag(100, 100, 200, 300);
			// This drag comes after the rectangle is reported and must add nothing to the list.
			sample.drag(300, 300, 350, 350);
			assertEquals(java.util.Arrays.asList(at(sample, 100, 100) + at(sample, 200, 300)), got);
		}
	}

	/** Kilometres a pixel. */
	static double km(SampleMap sample)
	{
		// Divides the map width in KM by the view width in pixels; for example, 8 km over 800
		// pixels is 0.01 km a pixel.
		return sample.map.getWidth("KM") / sample.view().getSize().width;
	}

	/** The map point at the pixel, as the observers' points are written below. */
	static String at(SampleMap sample, int x, int y)
	{
		double[] mcs = sample.view().pixelPointToMcs(new FloatPoint(x, y));
		return String.format("(%.4f %.4f)", mcs[0], mcs[1]);
	}

	static String point(MGPoint p)
	{
		return String.format("(%.4f %.4f)", p.getX(), p.getY());
	}

	/**
	 * Observers hand their points either as a Vector or as an MGCollection, and both are written
	 * in order with point.
	 */
	static String points(Object points)
	{
		StringBuilder s = new StringBuilder();
		if (points instanceof Vector)
			for (Object p : (Vector) points)
				s.append(point((MGPoint) p));
		else
			for (int i = 0; i < ((MGCollection) points).size(); i++)
				s.append(point((MGPoint) ((MGCollection) points).item(i)));
		return s.toString();
	}
}
