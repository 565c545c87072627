/*
 * Serves WMS requests as a servlet, using settings read once from a configuration file into a
 * parameter object that every instance and request thread shares. init locates and checks that
 * file, unlocks the home directory, and then fills in the DTD overrides, stylesheet, pool, raster,
 * case and search-path settings before storing this broker for later use. doGet and doPost turn
 * the request into Properties or, if that fails, write an invalid-request report. They pass valid
 * requests to processRequest, which sends old-style MAP and FEATURE_INFO requests to the stored
 * broker and all other requests to a WMS action. Each request's parameters and elapsed time can be
 * appended to a log file.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.ServletInit;
import com.evrinex.mapGuide.servlet.SpatialReferenceSystem;
import com.evrinex.mapGuide.servlet.SxRequestBroker;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.common.WmsRequestProcess;
import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.WmsInitParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.HttpReqToProp;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.LxPathUtil;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.PropertiesEx;
import com.evrinex.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.net.URLCodec;

public class WmsRequestBroker extends LxRequestBroker {

	/**
	 * Shared by every instance and request thread. The DTD locations taken from a request are
	 * written under synchronized(m_initParam), so a reader may see the values from another
	 * request; lvURL and m_servletURI go in a copy made for each request.
	 */
	private static final WmsInitParam m_initParam = new WmsInitParam();
	private static String GETCAPABILITIES_DTD_LOC = null;
	private static String SERVICEEXCEPTION_DTD_LOC = null;
	private static String GETFEATUREINFO_DTD_LOC = null;
	private static int default_max_java_ed = 2;
	private static Object lock = new Object();
	/**
	 * Holds the name of the platform's default character encoding, read once when the class loads.
	 * processWmsRequest uses it to decode layer names.
	 */
	private static String encoding = new
		OutputStreamWriter(new ByteArrayOutputStream()).getEncoding();

	public WmsRequestBroker()
	{
		super();
	}

	public void init(ServletConfig config) throws ServletException{

		// The parent class must be initialised before the shared parameters are filled in.
		super.init(config);
		Vector searchPaths;
		String rootDir = config.getServletContext().getRealPath("/");
		// An init parameter, when present, gives the configuration file path directly. Otherwise
		// the path is built as <root>/WEB-INF/<CONFIG_FILE>/<DEFAULT_CONFIG_FILE>.
		m_initParam.m_configIni = config.getInitParameter(ServletInit.CONFIG_FILE);
		if(null == m_initParam.m_configIni)
			m_initParam.m_configIni =
									new StringBuffer()
									.append(rootDir)
									.append(File.separator)
									.append(SxRes.noXlt("WEB-INF"))
									.append(File.separator)
									.append(ServletInit.CONFIG_FILE)
									.append(File.separator)
									.append(ServletInit.DEFAULT_CONFIG_FILE)
									.toString();

		File fPath = new File(m_initParam.m_configIni);

		// A configuration file that does not exist stops initialisation, so the servlet never runs
		// with partial settings.
		if(!fPath.exists())
		{
			String msg = SxRes.IDS_JC_RESOURCE_NOT_AVAILABLE;
            msg = StringUtil.format(msg, m_initParam.m_configIni, SxRes.IDS_JC_NOT_EXIST);
			throw new ServletException(msg);
		}

		if(rootDir != null)
			m_initParam.m_servletRealPath = rootDir;

		// The home directory is the configuration file's parent folder with a trailing separator.
		// If the path has no parent, the working directory is used instead. Later paths, such as
		// the stylesheet, are built by appending to it.
		if( null != fPath)
			if( null != fPath.getParent())
				m_initParam.m_homeDirectory =
									new StringBuffer()
									.append(fPath.getParent())
									.append(File.separator)
									.toString();
			else
				m_initParam.m_homeDirectory =
									new StringBuffer()
									.append(System.getProperty(SxRes.noXlt("user.dir")))
									.append(File.separator)
									.toString();

		try
		{
			// Unlocking has to succeed before any settings are read, and a failure here turns into
			// a ServletException.
			WmsRequestProcess.unlock(m_initParam.m_homeDirectory);
		}
		catch( WmsException ex)
		{
			throw new ServletException(ex.toString());
		}

		PropertiesEx props = PropertiesEx.loadPropertiesFile(m_initParam.m_configIni);

		String searchPath = props.getParameterString(LxServletInit.MWF_SEARCH_PATH, null);

		// Each DTD location in the configuration counts only if it has non-blank text. A location
		// left null here makes setDTDUrl build it from the request for each call.
		String dtdLoc = props.getParameterString(LxServletInit.GETCAPABILITIES_DTD, null);
		if(dtdLoc != null && dtdLoc.trim().length() > 0)
			GETCAPABILITIES_DTD_LOC = dtdLoc;

		dtdLoc = props.getParameterString(LxServletInit.SERVICEEXCEPTION_DTD, null);
		if(dtdLoc != null && dtdLoc.trim().length() > 0)
			SERVICEEXCEPTION_DTD_LOC = dtdLoc;

		dtdLoc = props.getParameterString(LxServletInit.GETFEATUREINFO_DTD, null);
		if(dtdLoc != null && dtdLoc.trim().length() > 0)
			GETFEATUREINFO_DTD_LOC = dtdLoc;

		String ssLoc = props.getParameterString(LxServletInit.FEATUREINFOSTYLESHEET, null);
		// The stylesheet path is taken relative to the home directory. If that file is missing,
		// the setting becomes null and a message is logged, rather than initialisation failing.
		if(ssLoc != null && ssLoc.trim().length() > 0)
			m_initParam.m_featInfoStyleSheet = new StringBuffer()
                        .append(m_initParam.m_homeDirectory)
                        .append(ssLoc)
                        .toString();
		else
			m_initParam.m_featInfoStyleSheet = new StringBuffer()
                        .append(m_initParam.m_homeDirectory)
                        .append(LxServletInit.DEFAULT_FEATUREINFOSTYLESHEET)
                        .toString();
		File file = new File(m_initParam.m_featInfoStyleSheet);
		if(file.exists() == false) {
			config.getServletContext().
                    log(StringUtil.format(LxRes.MSG_STYLESHEET_NOT_FOUND, m_initParam.m_featInfoStyleSheet));
			m_initParam.m_featInfoStyleSheet = null;
                }

		// The value 2 survives only if DEFAULT_MAX_POOL_SIZE fails to parse. A configured size
		// overrides the default only when it parses and is positive, and a non-numeric value keeps
		// whatever was parsed before it.
		int maxPoolSize = default_max_java_ed;

		try
		{
			maxPoolSize = Integer.parseInt(ServletInit.DEFAULT_MAX_POOL_SIZE);
			String maxPoolSizeTemp = props.getParameterString(ServletInit.MAX_POOL_SIZE, null);
			if(maxPoolSizeTemp != null && maxPoolSizeTemp.trim().length() > 0)
			{
				int maxPoolSize1 = Integer.parseInt(maxPoolSizeTemp);
				if(maxPoolSize1 > 0)
					maxPoolSize = maxPoolSize1;
			}
		}
		catch(NumberFormatException e){}

		int rasterDimension = props.getParameterInt(
			ServletInit.RASTER_MIN_DIMENSION, Integer.toString(1));

		// The minimum raster size must be at least 1, and it must be strictly smaller than the
		// maximum. With the defaults of 1 and 2048 both bounds are stored, but setting both to
		// 2048 throws an exception.
		if(rasterDimension < 1)
			throw new ServletException(StringUtil.format(
									LxRes.MSG_INVALID_PARAMETER,
									ServletInit.RASTER_MIN_DIMENSION,
									ServletInit.RASTER_MIN_DIMENSION));

		int rasterDimension1 = props.getParameterInt(
			ServletInit.RASTER_MAX_DIMENSION, Integer.toString(2048));
		if(rasterDimension < rasterDimension1)
		{
			m_initParam.m_mgRasterWidthMax = rasterDimension1;
			m_initParam.m_mgRasterHeightMax = rasterDimension1;
			m_initParam.m_mgRasterWidthMin = rasterDimension;
			m_initParam.m_mgRasterHeightMin = rasterDimension;
		}
		else
			throw new ServletException(StringUtil.format(
										LxRes.MSG_INVALID_PARAMETER,
										ServletInit.RASTER_MAX_DIMENSION));

		try
	   	{
			//default number of processes to process per mwf
			int max_java_ed = (int) Math.round((double) maxPoolSize/2);

			// The number of files per pool is used as given when it is below the pool size.
			// Otherwise it is capped at half the pool, rounded: a pool of 5 gives round(2.5) = 3.
			// It is 1 only when that half rounds to zero or less.
			String noOfMwfsToProcessStr = props.getParameterString(
							LxServletInit.NO_OF_MWFS_TO_PROCESS, null);

			if( noOfMwfsToProcessStr != null &&
				noOfMwfsToProcessStr.trim().length() > 0)
			{
				int noOfMwfsToProcess = Integer.parseInt(noOfMwfsToProcessStr);

				if ( noOfMwfsToProcess < maxPoolSize)
				{
					//set no of mwfs to process per pool
					m_initParam.m_NoOfMwfsToProcess = noOfMwfsToProcess;
				}
				else if( max_java_ed > 0)
					m_initParam.m_NoOfMwfsToProcess =  max_java_ed;
				else
					m_initParam.m_NoOfMwfsToProcess = 1;
			}
		}
		catch(NumberFormatException e){}

		// Any non-zero integer turns case sensitivity on and 0 turns it off. A blank or
		// non-numeric value leaves the existing setting untouched.
		String isCaseSensitiveStr = props.getParameterString(LxServletInit.ENFORCE_CASE_SENSITIVITY, null);
		if(isCaseSensitiveStr !=  null && isCaseSensitiveStr.trim().length() > 0)
		{
			try
	   		{
				int isCaseSensitiveTemp = Integer.parseInt(isCaseSensitiveStr);

				if( isCaseSensitiveTemp != 0)
					m_initParam.isCaseSensitive = true;
				else
					m_initParam.isCaseSensitive = false;

			}
			catch(NumberFormatException e){}
		}

		searchPaths = new Vector();
		// Initialisation fails only when parsing reports an error and no path was collected. An
		// error that still yields some paths is accepted.
		if(LxPathUtil.parseSearchPath(searchPath, searchPaths) != 0 &&
			   searchPaths.size() == 0)
		{
			throw new ServletException(LxRes.MSG_INVALID_MWFSEARCHPATH);
		}

		m_initParam.m_searchPaths = searchPaths;
		setWmsVersionInfo();
		m_initParam.m_sc = config.getServletContext();

		// This instance is kept as the broker that processOldRequest hands old-style requests to.
		m_initParam.srb = this;

	}

	public void doGet(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
		throws ServletException, IOException
	{

		// The exception collector is created before parsing so that a request that cannot be
		// parsed still gets a WMS exception report.
		WmsServiceException wmsServiceException = new WmsServiceException(httpServletRequest, httpServletResponse, m_initParam);
		Properties reqProps = HttpReqToProp.convertGET(httpServletRequest);
		if(reqProps == null) {
			wmsServiceException.AddException(SxRes.IDS_JC_INVALID_REQUEST);
			wmsServiceException.writeExceptionReport();
			return;
		}

		processRequest(httpServletRequest, httpServletResponse, reqProps,
		               wmsServiceException);
	}

	public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
		throws ServletException, IOException
	{

		WmsServiceException wmsServiceException = new WmsServiceException(httpServletRequest, httpServletResponse, m_initParam);
		// POST bodies follow the same path as GET, differing only in how the request becomes
		// Properties.
		Properties reqProps = HttpReqToProp.convertPOST(httpServletRequest);
		if(reqProps == null)
		{
			wmsServiceException.AddException(SxRes.IDS_JC_INVALID_REQUEST);
			wmsServiceException.writeExceptionReport();
			return;
		}

		processRequest(httpServletRequest, httpServletResponse, reqProps,
		               wmsServiceException);
	}

	/**
	 * helper method to process GET and POST requests to the servlet.
	 */
	private void processRequest(HttpServletRequest  req,
							    HttpServletResponse res,
							    Properties props,
							    WmsServiceException wmsExcep)
		throws ServletException, IOException
	{
		double startTime = 0.0;
		try
		{
			// The start time is read first so that the finally block can measure the whole
			// request, including time spent on a failure.
			startTime = (double) System.currentTimeMillis();

			boolean isOldReq = isOldLiteViewRequest(props);

			// The DTD locations, and the feature-info DTD passed to LxCommon, are set as one step
			// under the same lock that guards the timing-file writes.
			synchronized(lock)
	    	{
				setDTDUrl(req);
				LxCommon.setFeatureInfoDTD(m_initParam.GETFEATUREINFO_DTD_LOC);
			}

			if(isOldReq)
				processOldRequest(req, res, props, wmsExcep);
			else
				processWmsRequest(req, res, props, wmsExcep);
		}
		finally
		{
			// The timing record is written even when the handler throws an exception.
			System.gc();

			recordResponseTimeToAFile(props, startTime);
		}
	}

	private void processOldRequest(HttpServletRequest  req,
								   HttpServletResponse res,
								   Properties props,
								   WmsServiceException wmsExcep)
		throws ServletException, IOException
	{
		SxRequestBroker sxRequestBroker;
		// The broker is read under the parameter object's lock, the same one that guards its DTD
		// fields.
		synchronized(m_initParam)
		{
			sxRequestBroker = m_initParam.srb;
		}

		sxRequestBroker.handleRequest(req, res, props, res.getOutputStream());
	}

	private void processWmsRequest(HttpServletRequest  req,
								   HttpServletResponse res,
								   Properties props,
								   WmsServiceException wmsExcep)
		throws ServletException, IOException
	{
		try
		{
			// LAYERS and QUERY_LAYERS are URL-decoded one more time with the platform encoding. If
			// decoding fails, any exception is swallowed and the undecoded values go forward.
			URLCodec decoder = new URLCodec(encoding);
			String temp = props.getProperty(WmsServletParam.LAYERS);
			if( temp != null && temp.length() > 0)
			{
				temp = decoder.decode(temp);
				props.setProperty(WmsServletParam.LAYERS, temp);
			}

			temp = props.getProperty(WmsServletParam.QUERY_LAYERS);
			if( temp != null && temp.length() > 0)
			{
				temp = decoder.decode(temp);
				props.setProperty(WmsServletParam.QUERY_LAYERS, temp);
			}
		}
		catch(Exception e){}

		// This request's URLs go in its own copy of the parameters, which shares all their static
		// fields and the broker.
		WmsInitParam initParam = new WmsInitParam();
		initParam.srb = m_initParam.srb;
		initParam.lvURL = getLiteViewURL(req);
		initParam.m_servletURI = getServletURI(req);

		// The collector receives the decoded parameters before the action runs, so any report it
		// writes reflects them.
		wmsExcep.setProperties(props);

		boolean bSucceed = false;

		// WmsReqUtil selects the action from the request parameters. A null result means the
		// request was not recognised and is reported as invalid.
		WmsAction wmsReqUtil = new WmsReqUtil(props, initParam, wmsExcep).getAction();

		try {
			if(wmsReqUtil != null) {
	          	bSucceed = wmsReqUtil.execute(req, res);
			}
			else
				wmsExcep.AddException(SxRes.IDS_JC_INVALID_REQUEST);
		}
		catch(ServletException e0) {
		  wmsExcep.AddException(e0.toString());
		  wmsExcep.writeTraceToLog(e0);
		}
		catch(IOException e1) {
		  wmsExcep.AddException(e1.toString());
		  wmsExcep.writeTraceToLog(e1);
		}
		catch(Exception e2) {
		  wmsExcep.AddException(e2.toString());
		  wmsExcep.writeTraceToLog(e2);
		}
		finally {
			// A report is written whenever execute did not return true, including after an
			// exception or when no action was found.
			if(!bSucceed)
				wmsExcep.writeExceptionReport();
		}

		wmsReqUtil = null;
		ByteArrayOutputStream outputStream = null;
		// The response stream is flushed and closed after either the action's output or the
		// exception report.
		res.getOutputStream().flush();
		res.getOutputStream().close();
	}

	public static void setWmsVersionInfo() {
		// Version information is created only on the first call, and later calls keep the existing
		// object.
		if(null == m_initParam.m_wmsVersionInfo) {
			m_initParam.m_wmsVersionInfo = new VersionInfo();
			m_initParam.m_wmsVersionInfo.setProductName(SxRes.noXlt("LiteView"));
			m_initParam.m_wmsVersionInfo.setPrefix(SxRes.noXlt("ML"));
			m_initParam.m_wmsVersionInfo.setVersion("6.5.6.11");
		}
	}
	private String getServletURI(HttpServletRequest req)
	{
		String protocol = getReqProtocol(req);
		String servletUri = new StringBuffer()
								.append(protocol)
								.append(SxRes.noXlt("://"))
								.toString();
		servletUri = new StringBuffer()
				.append(servletUri)
				.append(req.getServerName())
				.append(SxRes.noXlt(":"))
				.append(req.getServerPort())
				.append(req.getRequestURI())
				.toString();
		return servletUri;
	}

	private String getLiteViewURL(HttpServletRequest httpServletRequest) {
		String lvURL = null;

		String contextPath = httpServletRequest.getContextPath();
		String servletPath = new StringBuffer().
									append(contextPath).
									append(
										"/servlet/com.evrinex.mapGuide.servlet.lanaiAdapter.LxRequestBroker").
								toString();

		String hostName = httpServletRequest.getServerName();
		int portNo = httpServletRequest.getServerPort();

		String serverUrl = new StringBuffer()
								.append("http://")
								.append(hostName)
								.append(":")
								.append(portNo)
								.toString();
		return new StringBuffer().append(serverUrl).
									append(servletPath).
								toString();
	}

	/**
	 * The flag is set before the URL is opened, so a failed attempt is not retried. Reading one
	 * byte is enough to make the server handle the request.
	 */
	private void loadLiteViewServlet(String url) {

		if(!m_initParam.m_lvInitialized) {
			try {
				m_initParam.m_lvInitialized = true;
				URL lvURL = new URL(url);
				InputStream inputstream = lvURL.openStream();
				byte [] b = {0};
				inputstream.read(b);
			}
			catch(Exception e) {}
		}
	}

	/**
	 * Each of the three DTDs is handled the same way. A location from the configuration file is
	 * copied as it is. Without one, a URL is built from the request, but only if the DTD file
	 * exists under the servlet's real path. If the file is missing, the shared field keeps its
	 * previous value.
	 */
	private void setDTDUrl(HttpServletRequest req)
    {
    	if(GETCAPABILITIES_DTD_LOC == null)
		{
			StringBuffer buffer = new StringBuffer();
			String dtdFile =
				buffer.append(m_initParam.m_servletRealPath)
				      .append(File.separator)
					  .append(ServletInit.GETCAP_DTD_FILE)
					  .toString();
			if((new File(dtdFile)).exists())
    		{
				synchronized(m_initParam)
				{
    	 			m_initParam.GETCAPABILITIES_DTD_LOC =
    			 		new StringBuffer()
		    	 		.append(getDTDUrl(req))
	    	 			.append(ServletInit.GETCAP_DTD_FILE)
    	 				.toString();
				}
    		}
		}
		else
		{
			synchronized(m_initParam)
			{
				m_initParam.GETCAPABILITIES_DTD_LOC = GETCAPABILITIES_DTD_LOC;
			}
		}
    	if(SERVICEEXCEPTION_DTD_LOC == null)
		{
			StringBuffer buffer = new StringBuffer();
			String dtdFile =
				buffer.append(m_initParam.m_servletRealPath)
				      .append(File.separator)
					  .append(ServletInit.SRVEXP_DTD_FILE)
					  .toString();
			if((new File(dtdFile)).exists())
    		{
				synchronized(m_initParam)
				{
    	 			m_initParam.SERVICEEXCEPTION_DTD_LOC =
    			 		new StringBuffer()
		    	 		.append(getDTDUrl(req))
	    	 			.append(ServletInit.SRVEXP_DTD_FILE)
    	 				.toString();
				}
    		}
		}
		else
		{
			synchronized(m_initParam)
			{
				m_initParam.SERVICEEXCEPTION_DTD_LOC =
					SERVICEEXCEPTION_DTD_LOC;
			}
		}
		if(GETFEATUREINFO_DTD_LOC == null)
		{
			StringBuffer buffer = new StringBuffer();
			String dtdFile =
				buffer.append(m_initParam.m_servletRealPath)
				      .append(File.separator)
					  .append(ServletInit.GETFEATINFO_DTD_FILE)
					  .toString();
			if((new File(dtdFile)).exists())
    		{
				synchronized(m_initParam)
				{
    	 			m_initParam.GETFEATUREINFO_DTD_LOC =
    			 		new StringBuffer()
		    	 		.append(getDTDUrl(req))
	    	 			.append(ServletInit.GETFEATINFO_DTD_FILE)
    	 				.toString();
				}
    		}
		}
		else
		{
			synchronized(m_initParam)
			{
				m_initParam.GETFEATUREINFO_DTD_LOC =
					GETFEATUREINFO_DTD_LOC;
			}
		}
    }

	/**
	 * Returns the lowercase text before the first slash of the protocol, so "HTTP/1.1" becomes
	 * "http". It returns null when the protocol has no characters other than slashes.
	 */
	private String getReqProtocol(HttpServletRequest req)
    {
    	String protocol = req.getProtocol();
    	protocol = protocol.toLowerCase();
    	StringTokenizer tokenizer = new StringTokenizer(protocol, "/");
    	String temp = null;
    	for(; tokenizer.hasMoreElements();)
    	{
    		temp = (String) tokenizer.nextElement();
    		break;
    	}

    	return temp;
    }

	private String getDTDUrl(HttpServletRequest req)
    {
    	String protocol = getReqProtocol(req);
    	String contextPath = req.getContextPath();
    	String serverName = req.getServerName();
    	int portNo = req.getServerPort();
    	StringBuffer buffer = new StringBuffer();
    	if(protocol != null)
    		buffer.append(protocol);
    	else
    		buffer.append("http");
    	buffer.append("://");
    	buffer.append(serverName);
    	buffer.append(":");
    	buffer.append(portNo);
    	buffer.append(contextPath);
    	buffer.append("/");
    	return buffer.toString();
    }

    private void dumpHttpHeaders(HttpServletRequest req)
    {
    	// Each header name is read together with its value, and nothing is stored or returned.
    	Enumeration enumeration = req.getHeaderNames();
    	while(enumeration.hasMoreElements())
    	{
    		String header = (String) enumeration.nextElement();
    		String val = req.getHeader(header);
    	}
    }

    /**
     * A MAP request counts as old only when it has no VERSION and its SRS is empty, lat/long or
     * MCS. FEATURE_INFO always counts as old; a request without REQUEST does not.
     */
    private boolean isOldLiteViewRequest(Properties props)
    {
    	boolean bOldReq = false;
    	String req = (String) props.get(WmsServletParam.REQUEST);
		if(WmsServletParam.MAP.equalsIgnoreCase(req)) {
			String wmsVersion = (String) props.get(WmsServletParam.VERSION);
			if(wmsVersion != null && wmsVersion.trim().length() > 0)
				return false;
			else if((wmsVersion == null) ||
					(wmsVersion.trim().length() == 0))
			{
				String srs = (String) props.get(WmsServletParam.SRS);
				if(srs == null ||
				   srs.trim().length() == 0 ||
				   srs.equalsIgnoreCase(SpatialReferenceSystem.LL_SRS) ||
				   srs.equalsIgnoreCase(SpatialReferenceSystem.MCS_SRS)) {
					bOldReq = true;
				}
			}
		}
		else if(WmsServletParam.FEATURE_INFO.equalsIgnoreCase(req))
			bOldReq = true;

    	return bOldReq;
    }

    /**
     * Nothing is written for empty parameters, or unless the file already exists as a writable
     * file. The file is never created here.
     */
    private void recordResponseTimeToAFile(Properties props, double startTime)
    {
    	if((props == null) ||
    	   (props.size() == 0))
    	   return;
		File file = new File("C:\\TEMP\\MGLVWMS.TXT");
    	if(file.exists() &&
		   file.isFile() &&
		   file.canWrite())
		{
    		StringBuffer buffer = new StringBuffer();
    		// Each line holds every parameter as name=value followed by "&", then a tab, then the
    		// elapsed seconds. For example, 1500 ms is written as "1.5", followed by three
    		// newlines.
    		for(Enumeration enumeration = props.keys(); enumeration.hasMoreElements();)
    		{
    			String parmName = (String) enumeration.nextElement();
    			String val = props.getProperty(parmName);
        	    buffer.append(parmName);
            	buffer.append("=");
            	buffer.append(val);
    	        buffer.append("&");
    		}
    		buffer.append("\t");
    		buffer.append(Double.toString(((double) System.currentTimeMillis() - startTime)/1000));
    		buffer.append("\n\n\n");
    		// Appends under the shared lock so that lines from different requests do not
    		// interleave. Write failures are ignored.
    		synchronized(lock)
			{
    			try{
            		FileOutputStream outputStream = new FileOutputStream("C:\\TEMP\\MGLVWMS.TXT", true);
            		outputStream.write(buffer.toString().getBytes());
            		outputStream.close();
    			}
    			catch(Exception ex)
				{
    			}
			}
		}
	}
}
