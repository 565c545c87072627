/*
 * Drives the viewer's dialogs as a user would. Each test opens a dialog through
 * SampleMap.openDialog, which hands back the dialog and leaves the thread of the blocking call in
 * the shared call array. The test then fills the dialog's fields on the AWT event thread, presses
 * Enter, joins that thread, waits for the map to settle and checks the map. Fields are found by
 * type and index with SampleMap.find.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.viewer.awt.AboutDialog;
import com.evrinex.mapGuide.viewer.awt.AddBookmarkDialog;
import com.evrinex.mapGuide.viewer.awt.GotoBookmarkDialog;
import com.evrinex.mapGuide.viewer.awt.MapViewPopupMenu;
import com.evrinex.mapGuide.viewer.awt.PreferencesDialog;
import com.evrinex.mapGuide.viewer.awt.ZoomScaleDialog;
import com.evrinex.mapGuide.viewer.awt.ZoomWidthDialog;
import com.evrinex.mgjava.MGMapComponent;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.Label;
import com.evrinex.util.awt.MJListBox;
import java.awt.TextField;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogsJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One slot is shared by every openDialog in a test, and each new dialog replaces the thread
	 * stored before it. That thread must therefore be joined before the next dialog opens.
	 */
	private final Thread[] call = new Thread[1];

	@Test(timeout = 60000)
	public void aBookmarkAddedInItsDialogTakesTheViewBackWhenChosenInTheGoToDialog() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			double scale = map.getScale(), lat = map.getLat(), lon = map.getLon();
			SampleMap.pressEnter(SampleMap.openDialog(AddBookmarkDialog.class, () -> popup(sample, MapViewPopupMenu.ADD_BOOKMARK), call));
			call[0].join(20000);
			// Zooming to a quarter of the scale moves the view away, so that going back to the
			// bookmark has a visible effect.
			map.zoomScale(46.95, 7.45, scale / 4);
			SampleMap.waitFor(() -> !map.isBusy());

			GotoBookmarkDialog dlg = SampleMap.openDialog(GotoBookmarkDialog.class, () -> popup(sample, MapViewPopupMenu.GOTO_BOOKMARK), call);
			EventQueue.invokeAndWait(() -> SampleMap.find(dlg, MJListBox.class, 0).select(0));
			SampleMap.pressEnter(dlg);
			call[0].join(20000);
			SampleMap.waitFor(() -> !map.isBusy());

			// The view must return within 1% of the old scale and within 0.001 degrees of the old
			// centre.
			assertEquals(scale, map.getScale(), scale / 100);
			assertEquals(lat, map.getLat(), 0.001);
			assertEquals(lon, map.getLon(), 0.001);
		}
	}

	@Test(timeout = 60000)
	public void preferencesDlgSetsTheSelectionModeChosenInIt() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			String mode = sample.map.getSelectionMode();
			PreferencesDialog dlg = SampleMap.openDialog(PreferencesDialog.class, () -> sample.map.preferencesDlg(), call);
			// The second Choice holds the selection mode, and 1 minus its index flips it between
			// its first two entries.
			Choice selectionMode = SampleMap.find(dlg, Choice.class, 1);
			EventQueue.invokeAndWait(() -> selectionMode.select(1 - selectionMode.getSelectedIndex()));
			SampleMap.pressEnter(dlg);
			call[0].join(20000);

			assertNotEquals(mode, sample.map.getSelectionMode());
			// The dialog stored the preference for every map: back as it was.
			sample.map.setSelectionMode(mode);
			Preferences.writeViewerPreferences();
		}
	}

	@Test(timeout = 60000)
	public void aboutDlgShowsTheViewersVersion() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			String version = sample.map.getVersion();
			AboutDialog dlg = SampleMap.openDialog(AboutDialog.class, () -> sample.map.aboutDlg(), call);
			// A one-element array lets the event-thread lambda record what it found.
			boolean[] shown = new boolean[1];
			EventQueue.invokeAndWait(() -> {
				for (int i = 0; i < 4; i++)
					shown[0] |= SampleMap.find(dlg, Label.class, i).getText().endsWith(version);
			});
			SampleMap.pressEnter(dlg);
			call[0].join(20000);

			assertEquals(true, shown[0]);
		}
	}

	@Test(timeout = 60000)
	public void zoomScaleAndZoomWidthDlgsZoomToWhatIsEnteredInThem() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			ZoomScaleDialog scaleDlg = SampleMap.openDialog(ZoomScaleDialog.class, () -> map.zoomScaleDlg(), call);
			EventQueue.invokeAndWait(() -> SampleMap.find(scaleDlg, TextField.class, 0).setText("20000"));
			SampleMap.pressEnter(scaleDlg);
			call[0].join(20000);
			SampleMap.waitFor(() -> !map.isBusy());
			assertEquals(20000, map.getScale(), 200);

			double width = map.getWidth("m");
			ZoomWidthDialog widthDlg = SampleMap.openDialog(ZoomWidthDialog.class, () -> map.zoomWidthDlg(), call);
			TextField field = SampleMap.find(widthDlg, TextField.class, 0);
			// The width field's text is read, stripped of comma separators, halved and written
			// back; for example 1,500 becomes 750.0.
			EventQueue.invokeAndWait(() -> field.setText(String.valueOf(Double.parseDouble(field.getText().replace(",", "")) / 2)));
			SampleMap.pressEnter(widthDlg);
			call[0].join(20000);
			SampleMap.waitFor(() -> !map.isBusy());
			assertEquals(width / 2, map.getWidth("m"), width / 100);
		}
	}

	/**
	 * Lets popup-menu commands run inside the dialog lambdas: any exception from sample.popup
	 * comes back unchecked, with the original as its cause.
	 */
	private static void popup(SampleMap sample, String command)
	{
		try {
			sample.popup(command);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
