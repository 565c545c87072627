/*
 * Gathers the WMS error messages for one request into an in-memory DOM ServiceExceptionReport,
 * sends that report as the HTTP response and logs each message through the servlet context.
 * Callers add messages with AddException, may pass request properties through setProperties, then
 * call writeExceptionReport once. The properties hold the user id, password and session key, which
 * removeUsrIdPwdFromMsg cuts out of report text and log lines. Report text is cleaned when a
 * message is added, so setProperties must come before AddException if the report itself is to be
 * cleaned.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.common.WmsCapabilityXmlConst;
import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsInitParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.HttpReqToProp;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.TreeToXML;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.NCSAFormat;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Collects WMS service exceptions and writes them out as a
 * ServiceExceptionReport.
 */

public class WmsServiceException
{
    /**
     * Created by init on the first non-null message, so it stays null if AddException was never
     * called with a message.
     */
    private Document              m_doc = null;
    private HttpServletRequest    m_req;
    private HttpServletResponse   m_res;
    private WmsInitParam          m_wip;
    /**
     * Keeps the raw, uncleaned messages in the order they were added; writeLogEntry cleans them
     * only when it logs them.
     */
    private Vector                m_msgList;
	private ServletContext        m_sc;
	private boolean               isInitialized = false;
	/**
	 * The request line in NCSA form followed by " - ", placed before every log line.
	 */
	private String                m_msgPrefix;
	private Properties            m_prop = null;
	
    public WmsServiceException(HttpServletRequest req,
                               HttpServletResponse res, 
                               WmsInitParam wip)
    {
    	m_res = res;
    	m_req = req;
        m_wip = wip;
		m_msgList = new Vector();
		// Taken from the static context in WmsInitParam, not from the wip argument; writeLogEntry
		// logs through it.
		m_sc = WmsInitParam.m_sc;
		// This runs while m_prop is still null, so the prefix is stored uncleaned here;
		// writeLogEntry cleans the whole log line later.
		buildPrefixMessage();
    }

	private void init()
	{
		DocumentBuilderFactory	dbfact = DocumentBuilderFactory.newInstance();
		DocumentBuilder			docbuilder;
		try {
			docbuilder = dbfact.newDocumentBuilder();
			m_doc = docbuilder.newDocument();
			// The root element gets its version attribute from VER1_1_0 and receives one
			// ServiceException child for each message.
			Element elem = m_doc.createElement(WmsCapabilityXmlConst.ServiceExceptionReport);
			elem.setAttribute(WmsCapabilityXmlConst.version, WmsCapabilityXmlConst.VER1_1_0);
			m_doc.appendChild(elem);
		} catch (ParserConfigurationException e) {
		}
	}
	
    public void AddException(String msg, String errCode) 
    {
    	if (msg == null) {
    		return;
    	}
    	// The report document is built only once, on the first accepted message; later calls
    	// append to the same root.
    	if (isInitialized == false) {
    		init();
    		isInitialized = true;
    	}
		Element elemDoc =  m_doc.getDocumentElement();
		Element elem = m_doc.createElement(WmsCapabilityXmlConst.ServiceException);
		if (errCode != null) {
			elem.setAttribute(WmsCapabilityXmlConst.code, errCode);
		}
		// The text is cleaned with whatever properties are set at this moment, while the list
		// below keeps the raw text.
		elem.appendChild(m_doc.createTextNode(removeUsrIdPwdFromMsg(msg)));
		elemDoc.appendChild(elem);
		m_msgList.addElement(msg);
	}
	
    public void AddException(String msg) 
    {
    	AddException(msg, null);
    }
	
    public void writeExceptionReport()
    {
   		try {
	    	// Without init parameters nothing is written, and the response is left untouched.
	    	if (m_wip == null) {
    			return;
    		}
        
	        String dtdLoc = WmsCapabilityXmlConst.SrvExpDtdLoc;

	        // A configured DTD location replaces the default one.
	        if (m_wip.SERVICEEXCEPTION_DTD_LOC != null) {
				dtdLoc = m_wip.SERVICEEXCEPTION_DTD_LOC;
	        }
	        
	        TreeToXML ttox = new TreeToXML(dtdLoc,
	        		                       WmsCapabilityXmlConst.SrvExpType,
	        		                       null);
			// The report is written to memory first so its exact byte count is known for
			// Content-Length before the body is sent.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ttox.write(baos, m_doc);
			
			writeLogEntry();
			
			// The content type is the XML MIME type when isSEFormatXml accepts the properties, and
			// the OGC exception type otherwise.
			if (HttpReqToProp.isSEFormatXml(m_prop)) {
				m_res.setContentType(WmsServletParam.XML_MIME_TYPE);
			} else {			
				m_res.setContentType(WmsServletParam.OGC_EXCEPTION_MIME_TYPE);
			}
			m_res.setContentLength(baos.size());
			baos.writeTo(m_res.getOutputStream());        
   		} catch (Exception e) {
   			//irrecoverable error, no way to return the exception
   			//just ignore this error
   		}
    }
    
    public void writeTraceToLog(Throwable tw)
    {
    	if (tw != null) {
    		StringWriter  sw = new StringWriter();
    		PrintWriter   pw = new PrintWriter(sw);
    	}
    }
    
    public void setProperties(Properties prop)
    {
    	if (prop != null) {
    		m_prop = prop;
    	}
    }
    
	public void writeLogEntry()
	{
		for (int ii=0; ii<m_msgList.size(); ii++) {
			// The prefix and the message are joined before cleaning, so values in either part are
			// removed using the current properties.
			String  str = m_msgPrefix + (String)m_msgList.elementAt(ii);
			m_sc.log(removeUsrIdPwdFromMsg(str));
		}
	}
	
	private void buildPrefixMessage()
	{
		StringBuffer sbuf;
		// REQUEST -
		sbuf = new StringBuffer().append(NCSAFormat.fmtRequestNCSA(m_req));
		sbuf.append(SxRes.noXlt(" - "));
		if (sbuf != null) {
			m_msgPrefix = removeUsrIdPwdFromMsg(sbuf.toString());
		}
	}
    
	private String removeUsrIdPwdFromMsg(String msg)
	{
		if (m_prop == null) {
			return msg;
		}
		String usrId = m_prop.getProperty(LxServletInit.USERID);
		String pwd = m_prop.getProperty(LxServletInit.PASSWORD);
		String sessionId = m_prop.getProperty(WmsServletParam.KEY);
		// When none of the three values is present, the message is returned unchanged.
		if (  usrId == null 
			&&pwd == null
			&&sessionId == null) {
			return msg; //do nothing
		}
		
		if (msg == null) {
			return msg;
		}
		
		String  result = msg;
		// Every occurrence of each value is cut out. For example, with usrId "bob", "bob
		// x bob" becomes " x ".
		int     inx = (usrId == null || usrId.length() == 0) ? -1 : result.indexOf(usrId);	
		while (inx >= 0) {
			String  prefix = result.substring(0,inx);
			String  suffix = result.substring(inx+usrId.length());
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			sb.append(suffix);
			result = sb.toString();
			// Each search starts again from the beginning, so an occurrence formed by joining the
			// remaining pieces is removed too.
			inx = result.indexOf(usrId);
		}
		inx = (pwd == null || pwd.length() == 0) ? -1 : result.indexOf(pwd);
		while ( inx>=0) {
			String  prefix = result.substring(0,inx);
			String  suffix = result.substring(inx+pwd.length());
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			sb.append(suffix);
			result = sb.toString();
			inx = result.indexOf(pwd);
		}
		
		// removes the session id if there is one.
		inx = (sessionId == null || sessionId.length() == 0) ? -1 : result.indexOf(sessionId);
		while ( inx >= 0) {
			String  prefix = result.substring(0,inx);
			String  suffix = result.substring(inx+sessionId.length());
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			sb.append(suffix);
			result = sb.toString();
			inx = result.indexOf(sessionId);
		}
		return result;
	}
}
