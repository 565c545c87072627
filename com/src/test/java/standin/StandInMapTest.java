/*
 * Writes a map window file and a map layer file from the sample map description with MwfAuthor,
 * and reads them with MapWindowFile and MapLayerFile. It then serves the same description with
 * MapServer and loads the map window file into the MapWindow viewer. sample copies the description
 * resource into the temporary folder with its server URLs set to a given port, and author turns a
 * description into file bytes. The viewer test polls the map until its layers hold their objects.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.mapGuide.mwf.MapLayerFile;
import com.evrinex.mapGuide.mwf.MapWindowFile;
import com.evrinex.mapGuide.mwf.MwfCallback;
import com.evrinex.mapGuide.mwf.MwfLayerDef;
import com.evrinex.mapGuide.mwf.MwfLayerDefList;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.example.MapWindow;
import com.evrinex.util.ByteVector;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.author.MapDescription;
import standin.author.MwfAuthor;
import standin.mapserver.MapServer;

/** The project's readers and viewer on the stand-in author's files and the stand-in server's data. */
public class StandInMapTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mapWindowFileReadsTheAuthorsMwf() throws Exception
	{
		// Port 8008 is only written into the file and read back; no server is contacted here.
		MapWindowFile mwf = new MapWindowFile(new ByteVector(new ByteArrayInputStream(author(sample(8008), null))));
		mwf.readMwf(new MwfCallback());

		assertEquals("Sample Town", mwf.getMwfInfo().getMapName());
		MwfLayerDefList layers = mwf.getLayerDefList();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < layers.getSize(); i++)
			names.add(layers.getAt(i).getLayerInfo().getLayerName());
		assertEquals(List.of("Lakes", "Roads", "Places", "Names"), names);
		// Layer 1 is Roads, whose server URL carries the port that sample wrote.
		assertEquals("http://localhost:8008/mapserver", layers.getAt(1).getObjectDef().getServerURL());
		assertEquals(1, mwf.getZoomGotoList().getSize());
	}

	@Test
	public void mapLayerFileReadsTheAuthorsMlf() throws Exception
	{
		// "places" picks one layer of the description, and read returns its definition with its
		// symbol file.
		MwfLayerDef layer = new MapLayerFile(new ByteVector(new ByteArrayInputStream(author(sample(8008), "places"))))
			.read(new MwfCallback());
		assertEquals("Places", layer.getLayerInfo().getLayerName());
		assertEquals("Triangle", layer.getSymbolFile().getSymbolDefNames().firstElement());
	}

	@Test
	public void viewerLoadsLayerObjectsFromTheServerAndZoomsToALocation() throws Exception
	{
		// The server serves the description made with 8008, while the file given to the viewer
		// points at the port the server really got from start(0).
		MapServer server = new MapServer(Collections.singletonList(new MapDescription(sample(8008))));
		server.start(0);
		File mwf = tmp.newFile("sample.mwf");
		try (OutputStream out = new FileOutputStream(mwf)) {
			out.write(author(sample(server.port()), null));
		}
		MGMapComponent map = MapWindow.createMap();
		// The map is shown in a visible Frame, so the test needs a display; in a headless run the
		// Frame constructor throws HeadlessException.
		Frame frame = new Frame();
		frame.add(map);
		frame.setSize(640, 480);
		frame.setVisible(true);
		try {
			map.setUrl(mwf.toURI().toURL().toString());
			MGMapLayer roads = map.getMapLayer("Roads");
			// Polls every 100 ms, for up to 10 seconds, until the map is idle and Roads holds both
			// of its objects.
			for (int i = 0; i < 100 && (map.isBusy() || roads.getMapObjects().size() < 2); i++)
				Thread.sleep(100);
			assertEquals(2, roads.getMapObjects().size());
			assertEquals("Main Street", roads.getMapObject("R1").getName());
			assertEquals(2, map.getMapLayer("Lakes").getMapObjects().size());
			assertEquals(1, map.getMapLayer("Names").getMapObjects().size());

			// The call must report success; the centre changes later, so it is polled as the
			// layers were.
			assertTrue(map.zoomGotoLocation("Places", "Town Hall", 0.01));
			for (int i = 0; i < 100 && Math.abs(map.getLon() - 7.451) > 1e-6; i++)
				Thread.sleep(100);
			assertEquals(7.451, map.getLon(), 1e-6);
			assertEquals(46.946, map.getLat(), 1e-6);
		} finally {
			frame.dispose();
			// The frame is disposed and the server stopped even when the map never loads.
			server.stop();
		}
	}

	// The sample description, its layers pointing at a map server on the given port.
	private File sample(int port) throws IOException
	{
		// A directory per port keeps the server's copy made with 8008 apart from the viewer's copy
		// made with the real port, since both are named sample.map.
		File dir = new File(tmp.getRoot(), "port" + port);
		dir.mkdirs();
		File file = new File(dir, "sample.map");
		try (InputStream in = getClass().getResourceAsStream("/standin/sample.map")) {
			// Every occurrence of the 8008 URL is rewritten, decoding and encoding with the
			// platform's default charset.
			String text = new String(in.readAllBytes()).replace("http://localhost:8008", "http://localhost:" + port);
			Files.write(file.toPath(), text.getBytes());
		}
		return file;
	}

	// The map window file of the description, or the map layer file of one of its layers.
	private static byte[] author(File description, String layerId) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null layerId writes the whole map window file; otherwise only the layer file of that
		// layer id is written.
		if (layerId == null)
			MwfAuthor.writeMwf(new MapDescription(description), out);
		else
			MwfAuthor.writeMlf(new MapDescription(description), layerId, out);
		return out.toByteArray();
	}
}
