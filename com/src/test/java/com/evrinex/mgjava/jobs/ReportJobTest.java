/*
 * Tests the map component's report commands against a local HTTP server started before each test
 * and stopped after it. The server records each request as method, path and body in a queue and
 * answers with a small HTML page. Each test builds the sample map with an added report statement
 * whose URL points at that server's port. The test triggers the report by API or through the
 * report dialog, clicks the map, and reads the request from the queue to check that it is a POST
 * carrying the clicked point.
 */
package com.evrinex.mgjava.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrinex.mapGuide.viewer.awt.ViewReportDialog;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportJobTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer reports;
	/**
	 * Holds at most 10 requests; add throws IllegalStateException when it is full.
	 */
	private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(10);

	// The report server: keeps what each request sends and answers with a small page.
	@Before
	public void startReportServer() throws Exception
	{
		// Port 0 lets the system pick a free loopback port, read back by sampleWithPointReport. A
		// backlog of 0 means the system default.
		reports = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		reports.createContext("/", ex -> {
			// The body is decoded as ISO-8859-1 so that each byte becomes exactly one character,
			// whatever it is.
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " "
				+ new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1"));
			byte[] page = "<html>report</html>".getBytes();
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		reports.start();
	}

	@After
	public void stopReportServer()
	{
		reports.stop(0);
	}

	private SampleMap sampleWithPointReport() throws Exception
	{
		return new SampleMap(folder.getRoot(), "report name=Where url=http://localhost:" + reports.getAddress().getPort()
			+ "/where post=map=sample type=1");
	}

	@Test(timeout = 60000)
	public void viewReportPostsTheClickedPointToTheReportUrl() throws Exception
	{
		try (SampleMap sample = sampleWithPointReport()) {
			// A point report runs on the next click in the map and sends the point to its URL.
			sample.map.viewReport("Where");
			// The view's middle pixel, for example 400,300 in an 800 by 600 view; the point sent
			// is compared below with the map's lat and lon.
			int x = sample.view().getSize().width / 2, y = sample.view().getSize().height / 2;
			sample.click(x, y);

			String request = requests.poll(20, TimeUnit.SECONDS);
			assertTrue(request, request.startsWith("POST /where map=sample&lat="));
			// The pattern keeps the run of digits, signs, dots and E after "lat=", so numbers in
			// exponent form parse too; 0.001 degrees is the tolerance.
			assertEquals(sample.map.getLat(), Double.parseDouble(request.replaceAll(".*lat=([-0-9.E]*).*", "$1")), 0.001);
			assertEquals(sample.map.getLon(), Double.parseDouble(request.replaceAll(".*lon=([-0-9.E]*).*", "$1")), 0.001);
		}
	}

	@Test(timeout = 60000)
	public void viewReportsDlgRunsTheReportChosenInIt() throws Exception
	{
		try (SampleMap sample = sampleWithPointReport()) {
			Thread[] call = new Thread[1];
			ViewReportDialog dlg = SampleMap.openDialog(ViewReportDialog.class, () -> sample.map.viewReportsDlg(), call);
			SampleMap.pressEnter(dlg);
			call[0].join(20000);
			// Any pixel will do here: only the request's prefix is checked, not the point.
			sample.click(10, 10);

			String request = requests.poll(20, TimeUnit.SECONDS);
			assertTrue(request, request.startsWith("POST /where map=sample&lat="));
		}
	}
}
