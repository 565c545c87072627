/*
 * Drives the map component's page setup and print commands on the sample map. The page setup
 * dialog opens on a thread of its own, is confirmed with ENTER, and the test checks the page
 * extent it leaves. A printing observer then records layout callbacks while printDlg runs. With no
 * printer, a message dialog appears; the test checks its text and that only the begin-layout
 * callback came, then closes it and waits for the map to go idle.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.mapGuide.viewer.awt.PageSetupDialog;
import com.evrinex.mgjava.MGMapComponent;
import com.evrinex.mgjava.MGPageSetup;
import com.evrinex.mgjava.MGPrintInfo;
import com.evrinex.mgjava.MGPrintLayout;
import com.evrinex.mgjava.MGPrintingObserver;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrintJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void printDlgLaysOutThePageSetUpInPageSetupDlgAndAsksJavaForThePrintJob() throws Exception
	{
		try (SampleMap sample = new SampleMap(folder.getRoot())) {
			MGMapComponent map = sample.map;
			map.getPageSetup().setTitle("Sample Town");
			// One-element array through which openDialog hands back the thread it starts, so the
			// test can join it once the dialog closes.
			Thread[] call = new Thread[1];
			SampleMap.pressEnter(SampleMap.openDialog(PageSetupDialog.class, () -> map.pageSetupDlg(), call));
			call[0].join(20000);
			// OK keeps the page at the origin, where the dialog's own layout check put it.
			assertEquals(0, sample.view().getPageSetupInfo().getPageExtent().top);

			List<String> events = new ArrayList<>();
			map.setPrintingObserver(new MGPrintingObserver()
			{
				public void onBeginLayout(MGPageSetup pageSetup, MGPrintInfo printInfo)
				{
					events.add("begin " + pageSetup.getTitle());
				}

				public void onEndLayout(MGPrintLayout layout, MGPrintInfo printInfo)
				{
					events.add("end");
				}
			});
			map.enablePrintingEvents();
			map.printDlg();

			// Java has no printer here: asked for the print job, it says so and gives none.
			JDialog noPrinter = SampleMap.openDialog(JDialog.class, () -> { }, call);
			JOptionPane message = (JOptionPane) noPrinter.getContentPane().getComponent(0);
			assertTrue(String.valueOf(message.getMessage()).contains("print service"));
			// Only the begin entry, carrying the title set earlier, has been recorded; there is no
			// "end" entry.
			assertEquals("[begin Sample Town]", events.toString());
			SwingUtilities.invokeAndWait(() -> noPrinter.setVisible(false));
			// Hiding the dialog lets the print work finish; the next test step must not start
			// while the map is still busy.
			SampleMap.waitFor(() -> !map.isBusy());
		}
	}
}
