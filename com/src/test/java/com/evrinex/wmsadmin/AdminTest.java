/*
 * Starts a Jetty server on a free port with the Admin servlet, its JSP views and the Wms servlet
 * in one webapp, and points Admin at Wms through Admin.cfg. It then walks through the login pages
 * with post. post keeps the session cookie between calls, so the requests share one session and
 * must run in the order given.
 */
package com.evrinex.wmsadmin;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tomcat.util.scan.StandardJarScanner;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.IO;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * The administration servlet with its views, logging in to a WMS that the test serves: the
 * login, the file list and the CDT come from that WMS, as the WMS servlet answers them.
 */
public class AdminTest {

	/**
	 * Answers by the REQUEST parameter: GETLOGIN gives a user name and password separated by a
	 * tab, and GETMWFLIST gives one map file path. FILE=LAYERS gives a layer list, and any other
	 * request gives a WMS 1.1.1 capabilities document with one layer.
	 */
	public static class Wms extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
			String request = req.getParameter("REQUEST");
			if (request.equals("GETLOGIN"))
				res.getWriter().print("admin\tsecret");
			else if (request.equals("GETMWFLIST"))
				res.getWriter().print("/maps/Parcels.mwf");
			else if ("LAYERS".equals(req.getParameter("FILE")))
				res.getWriter().print("<Layers><Layer><Name>Parcels.mwf</Name><Title>Parcels</Title></Layer></Layers>");
			else
				res.getWriter().print("<WMT_MS_Capabilities version=\"1.1.1\"><Service><Name>OGC:WMS</Name><Title>Test WMS</Title></Service>"
					+ "<Capability><Layer><Title>Root</Title><Layer><Name>Parcels.mwf</Name><Title>Parcels</Title>"
					+ "<SRS>EPSG:4326</SRS></Layer></Layer></Capability></WMT_MS_Capabilities>");
		}
	}

	/**
	 * Set from the first response that carries a cookie, and sent with every later request.
	 */
	private String cookie;

	private String post(String url, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		if (c.getHeaderField("Set-Cookie") != null)
			cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		InputStream in = c.getInputStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole page as
		// one token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return page;
	}

	@Test
	public void logsInWithTheLoginOfTheWmsOnly() throws Exception {
		File root = Files.createTempDirectory("wmsadmin").toFile();
		// The webapp root is a temporary directory holding a copy of the JSP views, so Admin.cfg
		// can be written there without touching the source tree.
		IO.copyDir(new File("src/main/webapp/WEB-INF/jsp"), new File(root, "WEB-INF/jsp"));
		Server server = new Server(0);
		final WebAppContext webapp = new WebAppContext(root.getPath(), "/wmsadmin");
		// Parent loader priority lets the webapp load Admin and its libraries from the test
		// classpath; the JarScanner attribute and the Jasper initializer run at startup let the
		// JSP views compile.
		webapp.setParentLoaderPriority(true);
		webapp.setAttribute("org.apache.tomcat.JarScanner", new StandardJarScanner());
		webapp.addBean(new AbstractLifeCycle() {
			protected void doStart() throws Exception {
				new JettyJasperInitializer().onStartup(null, webapp.getServletContext());
			}
		}, true);
		webapp.addServlet(new ServletHolder("Admin", Admin.class), "/servlet/com.evrinex.wmsadmin.Admin");
		webapp.addServlet(new ServletHolder(new Wms()), "/wms");
		server.setHandler(webapp);
		server.start();
		try {
			// Server(0) binds a free port, so the real port is read back from the connector and
			// written into Admin.cfg before the first request.
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			FileWriter cfg = new FileWriter(new File(root, "Admin.cfg"));
			cfg.write("<AdminConfig><WmsHost>localhost</WmsHost><Port>" + port + "</Port>"
				+ "<WmsServlet>/wmsadmin/wms</WmsServlet><Language>en</Language></AdminConfig>");
			cfg.close();
			String admin = "http://localhost:" + port + "/wmsadmin/servlet/com.evrinex.wmsadmin.Admin";

			String page = post(admin, "request=initapp");
			assertTrue(page, page.contains("name=\"PWD\""));
			// A wrong password must be refused, showing the login is checked against the pair Wms
			// gives.
			page = post(admin, "request=login&UID=admin&PWD=wrong");
			assertTrue(page, page.contains("The user name or the password is incorrect."));
			page = post(admin, "request=login&UID=admin&PWD=secret");
			assertTrue(page, page.contains("src=\"/wmsadmin/servlet/com.evrinex.wmsadmin.Admin?request=register\""));
			// The register page must list the map file from GETMWFLIST by its file name, and the
			// layer Parcels with its title.
			page = post(admin, "request=register");
			assertTrue(page, page.contains("[x]</a>\nParcels.mwf</li>"));
			assertTrue(page, page.contains("name=Parcels.mwf\">Parcels.mwf</a>\nParcels</li>"));
		} finally {
			// Stopping the server and deleting the root run even when an assert fails.
			server.stop();
			IO.delete(root);
		}
	}
}
