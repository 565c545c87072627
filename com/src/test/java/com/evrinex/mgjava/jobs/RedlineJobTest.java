/*
 * Checks that a line drawn on a Redline layer takes the colour and thickness of the map's redline
 * setup, and that removing objects clears their selection highlight. The test sets the setup's
 * line attributes first and then builds the line from a collection of points plus a collection of
 * point counts. After a refresh, it paints the view into an image and reads the pixel at 7.41,
 * 46.96, which lies on the line.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGPoint;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RedlineJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void objectsDrawnOnARedlineLayerTakeTheRedlineSetupsAttributes() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			assertTrue(map.getRedlineSetup().getLineAttr().setColor(7));     // green in the standard colour table
			assertTrue(map.getRedlineSetup().getLineAttr().setThickness(6));

			MGMapLayer notes = map.createLayer("Redline", "Notes");
			// The new object is empty until a primitive is added to it below.
			MGMapObject line = notes.createMapObject("Line", "", "");
			MGCollection points = (MGCollection) map.createObject("MGCollection");
			// counts holds one entry, 2, so the two points form a single polyline.
			MGCollection counts = (MGCollection) map.createObject("MGCollection");
			// The line runs along latitude 46.96 from 7.40 to 7.50, so the probe at 7.41 falls on
			// it.
			for (double lon : new double[] { 7.40, 7.50 }) {
				MGPoint p = (MGPoint) map.createObject("MGPoint");
				p.setX(lon);
				p.setY(46.96);
				points.add(p);
			}
			counts.add(Integer.valueOf(2));
			assertTrue(line.addPolylinePrimitive(points, counts, true));
			map.refresh();
			SampleMap.waitFor(() -> !map.isBusy());

			assertEquals(1, notes.getMapObjectsEx().size());
			MapView view = sample.view();
			// mcsToPixel returns floats; they are truncated to whole pixels for getRGB.
			float[] pixel = view.mcsToPixel(7.41, 46.96);
			BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
			EventQueue.invokeAndWait(() -> view.paint(image.getGraphics()));
			assertEquals(0x00FF00, image.getRGB((int) pixel[0], (int) pixel[1]) & 0xFFFFFF);

			// Removing the layer's objects takes their selection highlight off the map, even
			// with auto refresh off, which keeps the rest of the drawing until the next refresh.
			map.setAutoRefresh(false);
			// The selected line is drawn in the red highlight at the same pixel.
			map.getSelection().addObject(line, true);
			EventQueue.invokeAndWait(() -> view.paint(image.getGraphics()));
			assertEquals(0xFF0000, image.getRGB((int) pixel[0], (int) pixel[1]) & 0xFFFFFF);
			// Removing the line's objects also takes it out of the drawn selection, so the pixel
			// shows the green line again.
			assertTrue(notes.removeAllObjects());
			EventQueue.invokeAndWait(() -> view.paint(image.getGraphics()));
			assertEquals(0x00FF00, image.getRGB((int) pixel[0], (int) pixel[1]) & 0xFFFFFF);
		}
	}
}
