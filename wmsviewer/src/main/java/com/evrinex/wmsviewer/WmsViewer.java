package com.evrinex.wmsviewer;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

public class WmsViewer extends HttpServlet {

	//Standard initialization 
	public void init() {
	}
	
	/** 
     * Calls the private processRequest function
     */
    public void doPost(HttpServletRequest httpServletRequest, 
        HttpServletResponse httpServletResponse)
        throws ServletException, IOException {
        processRequest(httpServletRequest, httpServletResponse);
    }

    /** 
     * Calls the private processRequest function
     */
    public void doGet(HttpServletRequest httpServletRequest, 
        HttpServletResponse httpServletResponse)
        throws ServletException, IOException {

        processRequest(httpServletRequest, httpServletResponse);
    }

	private void processRequest(HttpServletRequest httpServletRequest, 
									HttpServletResponse httpServletResponse) {
		String request = httpServletRequest.getParameter("request");
        if (request == null) {
            returnInvalidRequest(httpServletResponse);
            return;
        }
                
        String serverUrl = "";
        HttpSession session = null;
        try {
			setUri(httpServletRequest);
			session = httpServletRequest.getSession();
			serverUrl = httpServletRequest.getParameter("ServerUrl");
			if (serverUrl == null) {
				serverUrl = HttpUtils.getRequestURL(httpServletRequest).toString();
				int pos = serverUrl.indexOf(httpServletRequest.getRequestURI());
				serverUrl = serverUrl.substring(0, pos);
				serverUrl += "/liteview6.5/servlet/MapGuideLiteView";
			}
			session.setAttribute("serverUrl", serverUrl);
        } catch (Exception e) {
        	returnFatalError(e, httpServletResponse);
            return;
		}

        if (request.equals("startviewer") || request.equals("getcapy")) {
        	try {
	        String wmsServer = 
	        	(request.equals("startviewer") ? serverUrl : httpServletRequest.getParameter("server"));
	        	CapabilityObject cap = getCapabilityDocument(wmsServer, httpServletRequest, httpServletResponse);
	        	if (cap != null)
	        		session.setAttribute("capy", cap);
	        	else
	        		session.removeAttribute("capy");
        	} catch (Exception ex) {
        		session.removeAttribute("capy") ;
        	}
        	try {
	            gotoResource("/jsp/WmsViewer.jsp", httpServletRequest, httpServletResponse);
        	} catch (Exception ex) {}
        } else {
            returnInvalidRequest(httpServletResponse);
        }
	}
	
    private void returnInvalidRequest(HttpServletResponse httpServletResponse) {
        try {
            PrintWriter out = httpServletResponse.getWriter();
            out.println("<body><h1>Invalid request to the WMS viewer sample application</h1></body>");
        } catch (IOException e) {}
    }

    private void returnFatalError(Exception e, 
                                  HttpServletResponse httpServletResponse) {

        try {
            PrintWriter out = httpServletResponse.getWriter();
            out.println("<body><h1>A fatal error occurred in the WMS viewer sample application</h1>");
            out.println("<h3>Cause: " + e.toString() + "</h1>");
            out.println("<p>Please restart the viewer</p></body>");
        } catch (IOException ioe) {}
    }

    /** 
     * Forwards the request to the given jsp page
     *
     * @param jspPage	The jsp page to display
     * @param request	The HTTP request object to pass on to the jsp
     * @param response	The HTTP response object to pass on to the jsp
     */
    private void gotoResource(String jspPage, HttpServletRequest request, 
                              HttpServletResponse response) throws ServletException, IOException {
        RequestDispatcher dispatcher = request.getRequestDispatcher(jspPage);
        if (dispatcher != null) {
            dispatcher.forward (request, response);
        }
    }
    
    /**
     * Requests the capability document from the given WMS server and
     * parses it.
     *
     * @return Returns the parsed capability information, or null for a server
     *         that the servlet's wmsServers setting (web.xml) does not list
     */
    private CapabilityObject getCapabilityDocument(String wmsServer, HttpServletRequest httpServletRequest, 
    								HttpServletResponse response) throws MalformedURLException, IOException {
		HttpSession session = httpServletRequest.getSession();
		session.setAttribute("serverUrl", wmsServer);
		String wmsServers = getInitParameter("wmsServers");
		if (wmsServers == null || !Arrays.asList(wmsServers.trim().split("\\s+")).contains(wmsServer))
			return null;
        // Construct the url request to the WMS
		String requestString =  
							new StringBuffer().append(wmsServer)
							   			   .append("?REQUEST=CAPABILITIES")
										   .toString();
        InputStream inputStream = null;

		//Getting the URL from the WMS and returning its data stream
    	URL url = new URL(requestString);
 		inputStream = url.openStream();
   		return CapabilityObject.parse(inputStream);
    }

	private void setUri(HttpServletRequest req) {
		String uri = req.getRequestURI();
		String servletUri = "";
        // Keep only the first URI directory, unless it is directly
        // followed by a com.evrinex. servlet name
        int pos = -1;
        pos = uri.indexOf('/', 1);
        if (!uri.substring(pos+1).startsWith("com.evrinex.")) {
			servletUri = uri.substring(0, pos);
		}
        HttpSession session = req.getSession();
        session.setAttribute("servletUri", servletUri);
	}
}
