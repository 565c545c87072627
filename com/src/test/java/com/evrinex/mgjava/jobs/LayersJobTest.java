/*
 * Drives the map viewer on the sample map through its layer API and its legend tree. It hides a
 * layer by clicking its legend checkbox, shows it again, removes a layer and adds it back from a
 * layer file, and creates a layer and a group. Map changes finish asynchronously, so each step
 * waits with SampleMap.waitFor until the map is no longer busy before reading state. One test
 * builds a standalone legend in a frame to check how collapsing rows moves the scrolled view. The
 * rows helper lists the top-level legend entries.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MgLegendCtrl;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapLayerGroup;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JTree;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LayersJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void layersAreShownHiddenAddedRemovedAndGroupedAndTheLegendFollows() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			// The legend tree is reached through the map component's first child.
			JTree legend = ((MapGuideMap) map.getComponent(0)).getLegendView().getTreeCtrl();
			assertEquals("Names Places Roads Lakes ", rows(legend));

			// The legend's checkbox hides a layer; the API shows it again on the next refresh.
			MGMapLayer lakes = map.getMapLayer("Lakes");
			// The search for the Lakes row starts at the last row and moves upward, because style
			// rows follow their layer's row.
			int row = legend.getRowCount() - 1;
			while (!"Lakes".equals(String.valueOf(legend.getPathForRow(row).getLastPathComponent())))
				row--;
			Rectangle box = legend.getRowBounds(row);
			// A press and a release are sent on the event thread at 5,5 inside the row's bounds,
			// the checkbox spot named in the comment above.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				EventQueue.invokeAndWait(() -> legend.dispatchEvent(new MouseEvent(legend, id, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, box.x + 5, box.y + 5, 1, false, MouseEvent.BUTTON1)));
			SampleMap.waitFor(() -> !map.isBusy());
			assertFalse(lakes.getVisibility());
			// The point 7.43,46.93 lies in a lake, so white there means the hidden layer is no
			// longer drawn.
			assertEquals(0xffffff, LoadMapJobTest.drawn(sample, 7.43, 46.93) & 0xffffff);
			lakes.setVisibility(true);
			map.refresh();
			// The wait also polls the pixel, because the drawing can lag behind the refresh call.
			SampleMap.waitFor(() -> !map.isBusy() && (LoadMapJobTest.drawn(sample, 7.43, 46.93) & 0xffffff) != 0xffffff);

			// Roads leave, and come back from the map server's .MLF.
			assertTrue(map.removeMapLayer("Roads"));
			assertNull(map.getMapLayer("Roads"));
			SampleMap.waitFor(() -> !map.isBusy());
			MGMapLayer[] added = new MGMapLayer[1];
			// addMapLayer hands over the new layer through a callback; the one-element array
			// carries it out of the lambda, and the wait polls until it is set.
			map.addMapLayer(sample.serverUrl() + "sample/roads.mlf", (url, layer) -> added[0] = layer);
			SampleMap.waitFor(() -> added[0] != null && !map.isBusy());
			assertEquals("Roads", added[0].getName());
			assertEquals(2, map.getMapLayer("Roads").getMapObjectsEx().size());

			MGMapLayer notes = map.createLayer("Redline", "Notes");
			assertEquals("Notes", notes.getName());
			// A newly created layer starts with no map objects.
			assertEquals(0, map.getMapLayer("Notes").getMapObjectsEx().size());

			// A group: its visibility is that of its layers.
			MGMapLayerGroup water = map.createMapLayerGroup("Water");
			assertTrue(water.addMapLayer(lakes));
			assertTrue(water.setLegendLabel("Water"));
			assertEquals("Water", lakes.getMapLayerGroup().getName());
			assertEquals(1, map.getMapLayerGroups().size());
			assertTrue(water.setVisibility(false));
			// Hiding the group makes its member layer report that it isn't visible.
			assertFalse(lakes.isVisible());
			SampleMap.waitFor(() -> !map.isBusy());
			assertTrue(map.redrawLegend());
			assertTrue(rows(legend), rows(legend).contains("Water"));
		}
	}

	@Test(timeout = 60000)
	public void twoHandlesOfALayerAreOneKeyOfAHashSet() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapLayer lakes = sample.map.getMapLayer("Lakes"), again = sample.map.getMapLayer("Lakes");
			// Two lookups of the same layer give handles that are equal and hash alike, so the set
			// holds only one of them.
			assertEquals(lakes, again);
			assertEquals(1, new java.util.HashSet<>(java.util.Arrays.asList(lakes, again)).size());
		}
	}

	@Test(timeout = 60000)
	public void collapsingALayerInAScrolledLegendKeepsTheRowsAboveInPlace() throws Exception
	{
		javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode();
		for (int i = 0; i < 10; i++) {
			javax.swing.tree.DefaultMutableTreeNode layer = new javax.swing.tree.DefaultMutableTreeNode("layer " + i);
			for (int j = 0; j < 5; j++)
				layer.add(new javax.swing.tree.DefaultMutableTreeNode("style " + j));
			root.add(layer);
		}
		MgLegendCtrl legend = new MgLegendCtrl();
		legend.setModel(new javax.swing.tree.DefaultTreeModel(root));
		legend.setRowHeight(18); // as under a look and feel with a fixed row height
		for (int i = 0; i < legend.getRowCount(); i++)
			legend.expandRow(i);
		javax.swing.JScrollPane pane = new javax.swing.JScrollPane(legend);
		java.awt.Frame frame = new java.awt.Frame();
		frame.add(pane);
		frame.setSize(200, 200);
		try {
			EventQueue.invokeAndWait(() -> {
				frame.setVisible(true);
				frame.validate();
				pane.getViewport().setViewPosition(new java.awt.Point(0, 100));
				// Layer 2 (row 12) shows 116 pixels down the view; its five styles go.
				legend.collapsePath(legend.getPathForRow(12));
				frame.validate();
			});
			// At 18 pixels a row, row 12 starts at 216, below the view top at 100; only rows
			// beneath it go, so the view offset stays at 100.
			assertEquals(100, pane.getViewport().getViewPosition().y);
			// At the end of the tree the view moves up by the rows that went.
			EventQueue.invokeAndWait(() -> {
				// end is the largest scroll offset, where the view shows the tree's last rows.
				int end = legend.getHeight() - pane.getViewport().getExtentSize().height;
				pane.getViewport().setViewPosition(new java.awt.Point(0, end));
				// The row count minus 6 is the last layer, whose five styles are the last rows;
				// removing 5 rows of 18 pixels shortens the tree by 90, so the view moves up by
				// 90.
				legend.collapsePath(legend.getPathForRow(legend.getRowCount() - 6));
				frame.validate();
				assertEquals(end - 90, pane.getViewport().getViewPosition().y);
			});
		} finally {
			// The frame is disposed even if an assertion inside the event-thread blocks fails.
			frame.dispose();
		}
	}

	static String rows(JTree tree)
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < tree.getRowCount(); i++)
			if (tree.getPathForRow(i).getPathCount() == 2)
				s.append(tree.getPathForRow(i).getLastPathComponent()).append(' ');
		return s.toString();
	}
}
