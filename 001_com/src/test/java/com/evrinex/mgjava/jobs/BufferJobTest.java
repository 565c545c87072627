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
			SampleMap.waitFor(() -> !map.isBusy());

			assertEquals("Around", layer.getName());
			assertEquals(1, layer.getMapObjectsEx().size());
			// 200 m is 0.0018 degrees of longitude at the equator.
			MGExtent around = ((MGMapObject) layer.getMapObjectsEx().item(0)).getExtent();
			MGExtent inside = lake.getExtent();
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
			ViewBufferDialog dlg = SampleMap.openDialog(ViewBufferDialog.class, () -> layer[0] = map.viewBufferDlg(), call);
			SampleMap.pressEnter(dlg);
			call[0].join(20000);
			SampleMap.waitFor(() -> !map.isBusy());

			assertEquals("Around", layer[0].getName());
			assertEquals(1, map.getMapLayer("Around").getMapObjectsEx().size());
		}
	}

	private static MGMapObject selectMillPond(MGMapComponent map)
	{
		MGMapObject lake = map.getMapLayer("Lakes").getMapObject("L1");
		map.getSelection().addObject(lake, false);
		return lake;
	}
}
