/*
 * Checks the viewer's pixel-to-map conversion and its rounding helpers. The first test writes a
 * minimal map window file with Apache POI and loads it into a component inside a real AWT frame.
 * It then checks that the middle pixel falls on the extent centre and that a pixel survives a
 * round trip through map coordinates; the frame is disposed even when a check fails.
 */
package com.evrinex.mapGuide.viewer.awt;

import static org.junit.Assert.assertEquals;

import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.example.MapWindow;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

public class MapViewTest
{
	@Test
	public void pixelPointToMapCoordinatesAndBack() throws Exception
	{
		// The extent is centred on (1000, 2000) and is 400 by 300 map units, so the middle pixel's
		// map point is known in advance.
		File mwf = writeMwf(1000.0, 2000.0, 400.0, 300.0);
		MGMapComponent component = MapWindow.createMap();
		// The component sits in a shown 640 by 480 frame so that its view has a real size to
		// convert pixels against.
		Frame frame = new Frame();
		frame.add(component);
		frame.setSize(640, 480);
		frame.setVisible(true);
		try {
			component.setUrl(mwf.toURI().toURL().toString());
			MapView view = ((MapGuideMap) component.getComponent(0)).getMapView();

			// The map opens showing its whole extent, so the middle pixel is the map's centre.
			double[] centre = view.pixelPointToMcs(
				new FloatPoint(view.getSize().width / 2f, view.getSize().height / 2f));
			double mcsPerPixel = view.getCurrentMcsPerPixel();
			assertEquals(1000.0, centre[0], mcsPerPixel);
			assertEquals(2000.0, centre[1], mcsPerPixel);

			// Pixel (30, 40) goes to map coordinates and back, and must come home within half a
			// pixel.
			double[] mcs = view.pixelPointToMcs(new FloatPoint(30f, 40f));
			float[] pixel = view.mcsToPixel(mcs[0], mcs[1]);
			assertEquals(30f, pixel[0], 0.5f);
			assertEquals(40f, pixel[1], 0.5f);
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void mgCeilAndMgFloorKeepAValueThatHasNoMoreDigitsThanAsked()
	{
		// The zoom dialogs' smallest and largest widths are rounded like this.
		assertEquals(1.1, MapViewerUtil.mgCeil(1.1, 1), 0.0);
		assertEquals(3.3, MapViewerUtil.mgFloor(3.3, 1), 0.0);
		// 1.241 rounded up at two decimals gives 1.25, while 1.1 and 3.3 already fit one decimal
		// and come back unchanged.
		assertEquals(1.25, MapViewerUtil.mgCeil(1.241, 2), 0.0);
	}

	// A map window file with no layers and an arbitrary X-Y coordinate system.
	private static File writeMwf(double cx, double cy, double width, double height) throws IOException
	{
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(info);
		writeString(out, "2.5.0.0");
		writeString(out, "Test map");
		out.writeFloat(1f);                 // scale
		out.writeShort(0);                  // background colour
		out.writeShort(0);                  // extent type
		out.writeDouble(cx);
		out.writeDouble(cy);
		out.writeDouble(width);
		out.writeDouble(height);
		writeString(out, "");               // no password
		for (String s : new String[] { "XY-M", "", "", "*X-Y*", "METER" })
			writeString(out, s);
		// Writes 32 doubles, all zero except the sixth, which is 1.0.
		for (int i = 0; i < 8 + 24; i++)    // origin, offsets, scales, projection parameters
			out.writeDouble(i == 5 ? 1.0 : 0.0);
		writeString(out, "");               // datum
		writeString(out, "");
		for (int i = 0; i < 6; i++)
			out.writeDouble(0.0);
		writeString(out, "");               // ellipsoid
		writeString(out, "");
		out.writeDouble(6378137.0);
		out.writeDouble(6356752.3);

		ByteArrayOutputStream menu = new ByteArrayOutputStream();
		DataOutputStream menuOut = new DataOutputStream(menu);
		writeString(menuOut, "2.0.0");
		menuOut.writeShort(0);

		File file = File.createTempFile("map", ".mwf");
		file.deleteOnExit();
		// Both byte streams become named documents of one POI filesystem, which is written to the
		// temp file. Try-with-resources closes the filesystem and the file stream even when
		// writing fails.
		try (POIFSFileSystem fs = new POIFSFileSystem(); FileOutputStream fo = new FileOutputStream(file)) {
			fs.createDocument(new ByteArrayInputStream(info.toByteArray()), "MapWinInfo");
			fs.createDocument(new ByteArrayInputStream(menu.toByteArray()), "PopupMenu");
			fs.writeFilesystem(fo);
		}
		return file;
	}

	private static void writeString(DataOutputStream out, String s) throws IOException
	{
		// The length goes into a single byte, so strings must be shorter than 256 characters.
		// writeBytes keeps only the low byte of each char.
		out.writeByte(s.length());
		out.writeBytes(s);
	}
}
