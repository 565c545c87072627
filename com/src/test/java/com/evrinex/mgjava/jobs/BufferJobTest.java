/*
 * Tests the buffer operations on a sample map built in a temporary folder. Each test selects one
 * feature, sets the buffer setup's layer name, distance and unit, and asks for the buffer through
 * viewBuffer or the buffer dialog. It waits until the map is no longer busy, then compares the new
 * layer's single object with the selected feature: by extent, or by area for a straight path.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;

import com.evrinex.mapGuide.viewer.awt.ViewBufferDialog;
import com.evrinex.mgjava.MGBufferSetup;
import com.evrinex.mgjava.MGExtent;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BufferJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void viewBufferMakesALayerWithTheSetupsDistanceAroundTheSelection() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			MGMapObject lake = selectMillPond(map);
			MGBufferSetup setup = map.getBufferSetup();
			setup.setLayerName("Around");
			setup.setDistance(200);
			setup.setUnit("M");

			MGMapLayer layer = map.viewBuffer();
			// The checks below need the buffering finished, so the map's busy state must clear
			// first.
			SampleMap.waitFor(() -> !map.isBusy());

			assertEquals("Around", layer.getName());
			assertEquals(1, layer.getMapObjectsEx().size());
			// 200 m is 0.0018 degrees of longitude at the equator.
			MGExtent around = ((MGMapObject) layer.getMapObjectsEx().item(0)).getExtent();
			MGExtent inside = lake.getExtent();
			// 0.0002 degrees, roughly 22 m, is the error allowed on each edge.
			assertEquals(inside.getMinLon() - 0.0018, around.getMinLon(), 0.0002);
			assertEquals(inside.getMaxLat() + 0.0018, around.getMaxLat(), 0.0002);
		}
	}

	@Test(timeout = 60000)
	public void viewBufferDlgMakesTheBufferLayerWhenItsOkIsPressed() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			selectMillPond(map);
			map.getBufferSetup().setLayerName("Around");

			MGMapLayer[] layer = new MGMapLayer[1];
			Thread[] call = new Thread[1];
			// openDialog runs the lambda, hands back the dialog it shows and leaves the thread of
			// the blocking call in call[0]. The one-element arrays let the lambda store the
			// returned layer and let the test join that thread after Enter closes the dialog.
			ViewBufferDialog dlg = SampleMap.openDialog(ViewBufferDialog.class, () -> layer[0] = map.viewBufferDlg(), call);
			SampleMap.pressEnter(dlg);
			// The join waits at most 20 seconds for viewBufferDlg to return, well inside the
			// 60-second test limit.
			call[0].join(20000);
			SampleMap.waitFor(() -> !map.isBusy());

			assertEquals("Around", layer[0].getName());
			assertEquals(1, map.getMapLayer("Around").getMapObjectsEx().size());
		}
	}

	@Test(timeout = 60000)
	public void viewBufferOfAFewCentimetresAroundARoadWithABendStaysAroundTheRoad() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			// Main Street bends to the right at its middle vertex.
			MGMapObject road = map.getMapLayer("Roads").getMapObject("R1");
			map.getSelection().addObject(road, false);
			// A 5 cm buffer must hug the road, bend included: every edge of its extent stays
			// within 0.00001 degrees, about a metre, of the road's.
			MGMapLayer layer = bufferSelection(map, 0.05);

			MGExtent around = ((MGMapObject) layer.getMapObjectsEx().item(0)).getExtent();
			MGExtent inside = road.getExtent();
			assertEquals(inside.getMinLon(), around.getMinLon(), 0.00001);
			assertEquals(inside.getMinLat(), around.getMinLat(), 0.00001);
			assertEquals(inside.getMaxLon(), around.getMaxLon(), 0.00001);
			assertEquals(inside.getMaxLat(), around.getMaxLat(), 0.00001);
		}
	}

	@Test(timeout = 60000)
	public void viewBufferAroundAStraightPathCoversTheStripAlongIt() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot(),
				"layer id=paths type=polyline name=\"Paths\" priority=5 linestyle=0 color=1 thickness=1",
				"feature key=W1 name=\"Mill Path\" : 7.41 46.95, 7.43 46.96")) {
			MGMapComponent map = sample.map;
			// The extra layer and feature come from the definition lines passed to SampleMap, so
			// W1 is selected only once the Paths layer holds its one object.
			SampleMap.waitFor(() -> map.getMapLayer("Paths") != null && map.getMapLayer("Paths").getMapObjectsEx().size() == 1);
			map.getSelection().addObject(map.getMapLayer("Paths").getMapObject("W1"), false);
			MGMapLayer layer = bufferSelection(map, 200);

			// A strip of 2 * 0.0018 along the 0.02236 long path and the round caps at its ends.
			double d = 0.0018, length = Math.hypot(0.02, 0.01);
			double area = ((MGMapObject) layer.getMapObjectsEx().item(0)).getArea();
			// Worked: the strip is 2 * 0.0018 * 0.02236 = 0.0000805 and the two half-circle caps
			// add π * 0.0018² = 0.0000102, for 0.0000907 in total. The buffer's area must come
			// within 5% of that.
			assertEquals(1, area / (2 * d * length + Math.PI * d * d), 0.05);
		}
	}

	/**
	 * Buffers the current selection by the given metres into layer Around, waits for the map and
	 * insists on exactly one buffer object before returning the layer.
	 */
	private static MGMapLayer bufferSelection(MGMapComponent map, double metres) throws Exception
	{
		MGBufferSetup setup = map.getBufferSetup();
		setup.setLayerName("Around");
		setup.setDistance(metres);
		setup.setUnit("M");
		MGMapLayer layer = map.viewBuffer();
		SampleMap.waitFor(() -> !map.isBusy());
		assertEquals(1, layer.getMapObjectsEx().size());
		return layer;
	}

	private static MGMapObject selectMillPond(MGMapComponent map)
	{
		MGMapObject lake = map.getMapLayer("Lakes").getMapObject("L1");
		map.getSelection().addObject(lake, false);
		return lake;
	}
}
