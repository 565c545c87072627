/*
 * Serves the web app from src/main/webapp on an embedded Jetty server with JSP support. The same
 * server hosts two copies of a fake WMS. The test asks the viewer servlet for its capabilities
 * page twice. For the listed server, the page must show the title, the spatial reference system,
 * the layer and a GetMap URL built from the layer's bounding box. For the unlisted one, it must
 * show a refusal message.
 */
package com.evrinex.wmsviewer;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tomcat.util.scan.StandardJarScanner;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * The viewer page of the web app (web.xml, WmsViewer, jsp/WmsViewer.jsp) built from a
 * capabilities document that the test serves as its WMS.
 */
public class WmsViewerTest {

	/** A WMS that answers every request with one capabilities document. */
	public static class CapabilitiesServlet extends HttpServlet {
		/**
		 * Every GET gets the same document, so the path used to reach the servlet does not matter.
		 */
		protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
			res.setContentType("application/vnd.ogc.wms_xml");
			// The root layer gives the SRS, and its one named child gives a bounding box of
			// −10..10 by 40..50 degrees.
			res.getWriter().print("<WMT_MS_Capabilities version=\"1.1.1\"><Service><Name>OGC:WMS</Name><Title>Test WMS</Title></Service>"
				+ "<Capability><Request><GetMap><Format>image/jpeg</Format><Format>image/png</Format></GetMap></Request>"
				+ "<Exception><Format>application/vnd.ogc.se_xml</Format></Exception>"
				+ "<Layer><Title>Root</Title><SRS>EPSG:4326</SRS>"
				+ "<Layer queryable=\"1\"><Name>roads</Name><Title>Roads</Title>"
				+ "<LatLonBoundingBox minx=\"-10\" miny=\"40\" maxx=\"10\" maxy=\"50\"/></Layer>"
				+ "</Layer></Capability></WMT_MS_Capabilities>");
		}
	}

	@Test
	public void viewerPageShowsTheLayersOfTheCapabilitiesAndAMapOfThem() throws Exception {
		// Port 0 lets the system choose a free port; the actual port is read back from the
		// connector once the server has started.
		Server server = new Server(0);
		final WebAppContext webapp = new WebAppContext("src/main/webapp", "/wmsviewer");
		// Classes then come from the test's own class path first.
		webapp.setParentLoaderPriority(true);
		webapp.setAttribute("org.apache.tomcat.JarScanner", new StandardJarScanner());
		// The bean's doStart runs the Jasper initializer on the web app's servlet context, so the
		// viewer's JSP can be compiled.
		webapp.addBean(new AbstractLifeCycle() {
			protected void doStart() throws Exception {
				new JettyJasperInitializer().onStartup(null, webapp.getServletContext());
			}
		}, true);
		webapp.addServlet(new ServletHolder(new CapabilitiesServlet()), "/wms");
		// A second copy of the servlet gives a WMS that works but is not listed in wmsServers.
		webapp.addServlet(new ServletHolder(new CapabilitiesServlet()), "/other");
		server.setHandler(webapp);
		server.start();
		try {
			String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/wmsviewer";
			// wmsServers lists only /wms, the server expected to be accepted.
			webapp.getServletHandler().getServlet("WmsViewer").setInitParameter("wmsServers", base + "/wms");
			InputStream in = new URL(base + "/servlet/com.evrinex.wmsviewer.WmsViewer?request=getcapy&server="
				+ URLEncoder.encode(base + "/wms", "UTF-8")).openStream();
			// A "\\A" delimiter makes the whole response a single token.
			String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			assertTrue(page, page.contains("Test WMS"));
			assertTrue(page, page.contains("<option value=\"EPSG:4326\" selected>"));
			assertTrue(page, page.contains("Roads (roads)"));
			// The 20 by 10 degree box and the 400 by 200 size share a 2:1 ratio. The ampersands
			// appear as &amp; because the URL is inside HTML.
			assertTrue(page, page.contains(base + "/wms?REQUEST=GetMap&amp;VERSION=1.1.1&amp;SRS=EPSG%3A4326"
				+ "&amp;BBOX=-10.0,40.0,10.0,50.0&amp;WIDTH=400&amp;HEIGHT=200&amp;LAYERS=roads&amp;STYLES=&amp;FORMAT=image%2Fpng"));
			// a server that the wmsServers setting does not list is not asked
			in = new URL(base + "/servlet/com.evrinex.wmsviewer.WmsViewer?request=getcapy&server="
				+ URLEncoder.encode(base + "/other", "UTF-8")).openStream();
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			// The working /other server is never asked, so the page reports that no capabilities
			// could be read.
			assertTrue(page, page.contains("No capabilities could be read from this server."));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}
}
