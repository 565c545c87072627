package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mapGuide.servlet.locale.SxRes_en;
import com.evrinex.mapGuide.servlet.model.SymbolDefs;
import com.evrinex.mapGuide.viewer.ClientInfo;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.util.NCSAFormat;
import com.evrinex.util.PropertiesEx;
import com.evrinex.util.StringUtil;
import com.evrinex.util.StringUtility;
import com.evrinex.util.awt.FontTranslations;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/** The servlet class. SxRequestBroker extends HttpServlet which services
 * an HTTP client for "GET" and "POST" requests. The client requests
 * are processed and an image or XML response is returned.
 */
public class SxRequestBroker extends HttpServlet
{
  private static final String USE_HOME_DIRECTORY  = SxRes.noXlt("./");

  private static String m_configIni = null; // fully qualified location of configuration file
  private static boolean m_validateAcode = false;

  /** Derives parameter from the configuration file */
  PropertiesEx m_properties = null;

  static {
    // create the English resources before further SxRes strings are read
    new SxRes_en();
  }

  /**
   * Directory of the configuration file, ending with a file separator.
   */
  private static String m_homeDirectory = SxRes.IDS_JC_EMPTY;

  /** dpi of client devices. This value is used by generating
   *  an image for the client. It is set with an ini file parameter.
   */
  public static int gClientResolution = 72;

  /** Shared version info, created on first use */
  private static VersionInfo sxVersionInfo = null;

  /** Processes GET requests that originate in the client's web browser.
   *  Extracts RequestProperties and calls its own handleRequest() method.  */
  protected void doGet(
    HttpServletRequest req,
    HttpServletResponse resp)
    throws ServletException, IOException {

    // First get the query string so we can check for null and emtpy/invalid request
    String queryString = req.getQueryString();
    // A missing query string is rejected before parsing, since parseQueryString would fail on
    // null; the client gets an invalid-request error page.
    if (null == queryString) {
      InvalidRequestException sirx = new InvalidRequestException(SxRes.noXlt(""), getVersionInfo());
      resp.setContentType(SxRes.noXlt("text/html"));
      errorResponse(req, resp, null, sirx, null);
      return;
    }

    // This is where to put it into a Hashtable ...
    Hashtable properties = null;
    try {
        // parseQueryString maps each name to a String array, so duplicate names keep every value
        // rather than the last one.
        properties = HttpUtils.parseQueryString(queryString);
    }
    catch( IllegalArgumentException iae ) {
      InvalidRequestException sirx = new InvalidRequestException(SxRes.noXlt(""), getVersionInfo());
      resp.setContentType(SxRes.noXlt("text/html"));
      errorResponse(req, resp, null, sirx, null);
      return;
    }
    // And finally let common Post and Get handle things from here ...
    commonPostAndGet (req, resp, properties);

  } // doGet

  /** Processes POST requests that originate in the client's web browser.
   * Extracts RequestProperties from the servlet client and calls its
   * own handleRequest() method.
   */
  protected void doPost(
    HttpServletRequest req,
    HttpServletResponse resp)
    throws ServletException, IOException {

    // First got the posted data
    ServletInputStream iStream = req.getInputStream();
    int contentLength = req.getContentLength();
    // Only a length of exactly zero is rejected here; an unknown length of -1 is passed on to
    // parsePostData.
    if (contentLength == 0) {
      InvalidRequestException sirx = new InvalidRequestException(SxRes.noXlt(""), getVersionInfo());
      resp.setContentType(SxRes.noXlt("text/html"));
      errorResponse(req, resp, null, sirx, null);
      return;
    }

    // ... parse it into a hashtable ...
    Hashtable properties = HttpUtils.parsePostData(contentLength, iStream);

    // And finally let common Post and Get handle things from here ...
    commonPostAndGet (req, resp, properties);
  }

  /**
   * The method handles the common stuff needed by doPost() and doGet()
   * @param req
   * @param resp
   * @param properties
   * @throws ServletException
   * @throws IOException
   */
  void commonPostAndGet(
		HttpServletRequest req,
		HttpServletResponse resp,
		Hashtable properties)
		throws ServletException, IOException
  {
	// Next, create a PropertiesEx instance from the parameter hashtable,
    // with a default property block that plugs in all the parameters that
    // have defaults ...
    Properties prop = PropertiesEx.convertHashtable(
        properties,
        SxRequest.m_defaultRequest );

    // Put in caller's IP address.
    prop.put( MapRequest.CLIENT_ID, req.getRemoteAddr() );

    // And lastly let our common handler handle the specified property block
    handleRequest( req, resp, prop, resp.getOutputStream() );
  }


  /**
   * Services HTTP requests.
   * Creates the request handler from the request properties, pushes the
   * configuration parameters into its scope, sets the response content
   * type and processes the request.
   */
  public String handleRequest(
    HttpServletRequest req,
    HttpServletResponse resp,
    Properties props,
    OutputStream resultOutput)
    throws ServletException, IOException {

    // Always null in this method, so error responses and the stock response get no parameter pairs
    // appended.
    String[] STR_VARS = null;
    SxRequestInterface rh = null;

    // Created before the try so the received and completed messages land in the same entry even
    // when the handler fails.
    LogEntry logEntry = new LogEntry(LogEntry.VERBOSE);
    logEntry.println(SxStatusMessage.REQUEST_RECEIVED);

    try
    {
	    //Non FLASH Client 
	    modifyToCommonFormat(props);
    	
	    /**up to this point, we do not know what kind of request we
	     * have parsed this request, and have determined it to be a request.
	     * This code, is now certain of what request type, based on the
	     * parsed properties from the browser. These may very well be
	     * uppercase, check out RequestProperties
	     */

	    RequestHandler requestHandler = RequestHandlerFactory.create(props, getVersionInfo());

	    // Everything after this point assumes the factory returned a handler; the catch blocks
	    // below receive rh as null if creation failed.
	    rh = requestHandler.getRequest();
	        
	    //set the output stream of the request handler
	    rh.setOutputStream(resultOutput);

	    //push any additional parameters specified in the ini file. 
	    if( null != m_properties ) {
	   	 // The ini parameters are pushed as an extra scope so a request can look up configuration
	   	 // values through its client data.
	   	 rh.getClientData().addChild( m_properties );
	    }
	    
	    // setup response content type based on format requested
	    String format = props.getProperty(SxRes.noXlt("FORMAT").toUpperCase());
	    // The REQUEST value is used without a null check, so a request without REQUEST ends in the
	    // generic Exception branch below.
	    String version = props.getProperty(SxRes.noXlt("REQUEST").toUpperCase());
	    // Capability and feature-info replies are XML whatever FORMAT says, so this check comes
	    // before the image formats.
	    if ( version.toUpperCase().equals(SxRes.noXlt("GETCAPABILITIES")) ||
	    	version.toUpperCase().equals(SxRes.noXlt("FEATURE_INFO"))  ) {
	    	//set the content type to be xml
	    	resp.setContentType(SxRes.noXlt("text/xml; charset=UTF-8"));
	    }
	    else if (resp != null && format != null) {
	      // BMP is tested before WBMP; neither prefix matches the other, so the order only matters
	      // if new formats are added.
	      if ( format.startsWith("BMP")) {
	      	resp.setContentType(SxRes.noXlt("image/bmp"));
	      }
	      else if ( format.startsWith("WBMP")) {
	      	resp.setContentType(SxRes.noXlt("image/vnd.wap.wbmp"));
	      }
	      else if ( format.startsWith("JPEG")) {
	      	resp.setContentType(SxRes.noXlt("image/jpeg"));
	      }
	      else {
	      //format - PNG, uppercase PNG
	        resp.setContentType(SxRes.noXlt("image/png"));

	      }
	    }
	    
	    // this calls process() on the request.
	    requestHandler.process();
    } //try
    catch( InvalidRequestException sirx ) {
      // Send a response with client error status code
		return errorResponse(req, resp, rh, sirx, STR_VARS );
	} catch (SxException sxe) {
		// Send a response with server error status code
		return errorResponse(req, resp, rh, sxe, STR_VARS );
	} catch (Error ex )	{
		// An unforseen internal error occured
      	throw new ServletException( errorResponse(req,resp, rh, new Exception( ex.toString() )) );
    } catch( Exception ex ) {
		// An unforseen internal error occured
      	throw new ServletException( errorResponse(req,resp, rh, ex) );
    }

    // At this point we're done, write out the net handler's
    String responseString = rh.stockResponse(logEntry, SxStatusMessage.REQUEST_COMPLETED, STR_VARS);
	// A null stock response means nothing extra is written to the client.
	if ( responseString != null )
		rh.writeClient(responseString);

    if (resp != null)
    {
    	// Set after processing, when the handler knows the response length; the interface
    	// documents -1 for non-image results.
    	resp.setContentLength(rh.getContentLength());
    	resp.setStatus(HttpServletResponse.SC_OK);
    }

	// Closing writes the buffered output to the client, so it is done only on the success path;
	// every error branch has already sent its error and returned or thrown.
	rh.close();

    // Finish off the logEntry Entry ...
    if (logEntry != null) {
      logEntry.println(SxStatusMessage.REQUEST_COMPLETED);
      logEntry.println(ClientInfo.PRODUCT);
      logEntry.println(SxRes.IDS_JC_SERVLET_VERSION + SxRes.IDS_JC_SPACE + ClientInfo.VERSION);
    }
    return responseString;
  }

  /**
   * Rewrites FORMAT=JPG, in any case, to JPEG so later prefix checks need only one spelling.
   */
  private void modifyToCommonFormat(Properties props)
  {  
	
	String format = props.getProperty(SxRes.noXlt("FORMAT").toUpperCase());
	if ( format != null )
	{
		// Only an exact JPG match is rewritten; for example "jpg" becomes "JPEG" but "JPG2" is
		// left alone.
		if (format.equalsIgnoreCase("JPG") )
			props.setProperty(SxRes.noXlt("FORMAT"), SxRes.noXlt("JPEG"));
	}
  }
   /**   * Services No HTTP requests.
   The metho handles the request and return the response
   */
  public Object handleLocalRequest(
    Properties props,
    OutputStream resultOutput,
    String requestID)
    throws ServletException, IOException {

    // Always null here, so the stock response gets no parameter pairs.
    String[] STR_VARS = null;
    SxRequestInterface rh = null;
    Object inflaterInput = null;

    LogEntry logEntry = new LogEntry(LogEntry.VERBOSE);
    logEntry.println(SxStatusMessage.REQUEST_RECEIVED);

    try
    {
	    /**up to this point, we do not know what kind of request we
	     * have parsed this request, and have determined it to be a request.
	     * This code, is now certain of what request type, based on the
	     * parsed properties from the browser. These may very well be
	     * uppercase, check out RequestProperties
	     */
	
	    RequestHandler requestHandler = RequestHandlerFactory.create(props, getVersionInfo());
	
	    rh = requestHandler.getRequest();
	        
	    //set the output stream of the request handler
	    rh.setOutputStream(resultOutput);
	
	    //push any additional parameters specified in the ini file.
	    if( null != m_properties ) {
	   	 rh.getClientData().addChild( m_properties );
	    }
	    
	    String version = props.getProperty(SxRes.noXlt("REQUEST").toUpperCase());
	    // The raw value of MapRequest.ENCODEIMAGE; only a case-insensitive FALSE changes what is
	    // returned.
	    String bCompress = props.getProperty(MapRequest.ENCODEIMAGE);
	
	    // this calls process() on the request.
	    requestHandler.process();
	    
	    // Only MAP requests with ENCODEIMAGE false return the handler's response object; every
	    // other request returns null.
	    if ( version != null && version.length() > 0 && version.equalsIgnoreCase("MAP") 
	    		&& ( bCompress != null && bCompress.length() > 0 && bCompress.equalsIgnoreCase("FALSE") ) ) {
	    	// unencoded map requests hand back the handler's response object
	    	inflaterInput = requestHandler.getResponse();
	    }
    } //try
    catch( InvalidRequestException sirx ) {
		// Unlike handleRequest, no error response is written here; the failure is passed to the
		// caller as a ServletException.
		throw new ServletException(  new Exception( sirx.toString() ) );
	} catch (SxException sxe) {
		throw new ServletException(  new Exception( sxe.toString()) );
	} catch (Error ex )	{
		// An unforseen internal error occured
		throw new ServletException(  new Exception( ex.toString() ) );
	} catch( Exception ex ) {
      	throw new ServletException(  new Exception( ex.toString() ) );
    }

    // At this point we're done, write out the net handler's
    String responseString = rh.stockResponse(logEntry, SxStatusMessage.REQUEST_COMPLETED, STR_VARS);
	if ( responseString != null )
		rh.writeClient(responseString);

	rh.close();

    // Finish off the logEntry Entry ...
    if (logEntry != null) {
      logEntry.println(SxStatusMessage.REQUEST_COMPLETED);
      logEntry.println(ClientInfo.PRODUCT);
      logEntry.println(SxRes.IDS_JC_SERVLET_VERSION + SxRes.IDS_JC_SPACE + ClientInfo.VERSION);
    }
    return inflaterInput;
  }


  /**
   * Shorthand for the full form without parameter names to append.
   */
  private String errorResponse(
     HttpServletRequest req,
     HttpServletResponse resp,
     SxRequestInterface su,
     Exception ex)
  {
	return errorResponse(req, resp, su, ex, null );
  }

  /**
   * Sends an HTTP error and returns the message; only SxException sets the status code and is
   * logged, others give 500 with the exception text.
   */
  private String errorResponse(
     HttpServletRequest req,
     HttpServletResponse resp,
     SxRequestInterface su,
     Exception ex, String[] STR_VARS)
  {

    int scode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
    String errMsg = ex.toString();
    String logText, stuff;

    // If it's a service exception, we need to set some things ...
    if (ex instanceof SxException) {
      SxException sx = (SxException) ex;
      scode = sx.getStatusCode();
      errMsg = sx.getDescription();
      
      // format parameters if available and add it to error message
      if ( STR_VARS != null && su != null )
      {
      	errMsg += PropertiesEx.makeParameterPairs((SxRequest)su, STR_VARS);
      }
      
      logText = NCSAFormat.fmtNCSAStr(req, scode);
      if (null != (stuff = ex.getMessage())) {
        logText += SxRes.noXlt(" ") + stuff;
      }
      log(logText);


    }

    // resp is null for callers without an HTTP response, and then only the message is returned.
    try {
      if (resp != null) {
        // sendError throws if the response is already committed; that IOException is swallowed and
        // the message is still returned.
        resp.sendError(scode, errMsg);
      }
    }
    catch (IOException ignore) {
      // it's too late to generate an error
    }

    return errMsg;
  }

  /**
   * Servlet specific. Specifies the ini file to be read.  If set as
   * an init parameter, it is specified by the ServletInit.CONFIG_FILE
   * parameter. Otherwise, the default config file under WEB-INF is used.
   */
  public void init(ServletConfig config) throws ServletException {

    // Must run first so getServletConfig, used by log, returns this config.
    super.init(config);

    String webServer = config.getServletContext().getRealPath("/");

    // Determine the configuration ini file to be read.
    m_configIni = config.getInitParameter( ServletInit.CONFIG_FILE );

    // Without an init parameter the file is looked up under WEB-INF, in a directory named after
    // the CONFIG_FILE parameter itself.
    if( null == m_configIni ) {
			m_configIni =
			  webServer
			  + File.separator
			  + SxRes.noXlt("WEB-INF") + File.separator
			  + ServletInit.CONFIG_FILE + File.separator
			  + ServletInit.DEFAULT_CONFIG_FILE;
    }

    File file = new File(m_configIni);
    // A missing config file stops servlet start-up with a ServletException.
    if (!file.exists()) {
      String msg = StringUtil.format(SxRes.IDS_JC_RESOURCE_NOT_AVAILABLE, m_configIni, SxRes.IDS_JC_NOT_EXIST);
      throw new ServletException(msg);
    }

	/**
	 * Stash the home directory, first which is that of the
	 * config file.
	 */

     if( null != file ) {
       // A bare file name has no parent, so the current working directory is used instead; either
       // way the result ends with a separator.
       if (null != file.getParent()) {
         m_homeDirectory = file.getParent() + File.separator;
       }
       else {
         m_homeDirectory =
           System.getProperty(SxRes.noXlt("user.dir")) + File.separator;
       }
     } //if
  }

  /**
   * Logs a message to the servlet context and to standard error.
   */
  public void log(String msg) {
	  // The leading newline puts the message on its own line in the context log; the same text
	  // also goes to standard error.
	  getServletConfig().getServletContext().log(SxRes.noXlt("\n")+msg);
	  System.err.println(msg);
  }

  /**
   * Reads one modified-UTF-8 string written by writeAcode; any read failure, including a missing
   * or empty file, returns null.
   */
  private String getAcode( File acodeFile )
  {
  	DataInputStream inStream = null;
	  FileInputStream fin = null;
	  String existingAcode = null;
	  try
	  {
		  fin = new FileInputStream( acodeFile );
		  inStream = new DataInputStream(fin);
		  existingAcode = inStream.readUTF();
			
		  if( inStream != null )
			  inStream.close();
		  if( fin != null )
			 fin.close();
	  }
	  catch( IOException ioe ) {
		  existingAcode = null; //if error deem as null ACode
	  }
  	return existingAcode;
  }
  /**
   * Prefers the stored code file; the configuration is consulted only when the file is missing,
   * unreadable or holds an invalid code.
   */
  private void validateAcode(PropertiesEx m_properties) throws SxException
  {  
  	//validate the ACode and write out the ACode file to contain the new ACode string
    String acodeFileLoc = MapGuideMap.getAcodeFilename(getVersionInfo());
  	File acodeFile = new File(acodeFileLoc);
  	  	
  	String existingAcode = null;
  	String parsedAcode = null;
  	boolean bInvalidAcode = false;
  	if ( acodeFile.exists() == true )
  	{
  		existingAcode = getAcode(acodeFile);
  		//validate it
  		if ( existingAcode != null )
  		{
  			ACode acodeObj = new ACode(existingAcode);
  			parsedAcode = acodeObj.validateAcode();
  			if ( parsedAcode == null )
  				bInvalidAcode = true;
  			//write it out
  			if ( parsedAcode != null && parsedAcode != existingAcode )
  				writeAcode(parsedAcode);
  		}
  	}
  	if ( existingAcode == null || parsedAcode == null )
  	{
	  	//validate from the config file
  		validateAcodeFromConfig(m_properties,bInvalidAcode);
  	}
  }
 
  /**
   * Throws when the configured code is missing after a stored code failed, or when the configured
   * code does not validate; a valid code overwrites the stored file.
   */
  private void validateAcodeFromConfig(PropertiesEx m_properties, boolean bInvalidAcode) throws SxException
  {
 
  	String acode = m_properties.getParameterString(ServletInit.ACODE, null);
  	
  	if ( acode == null && bInvalidAcode == true )
  	{
  		throw new SxInternalErrorException(SxRes.IDS_JC_INVALID_AUTH_CODE, getVersionInfo());
  	}
  	ACode acodeObj = new ACode(acode);
	String parsedAcode = acodeObj.validateAcode();
	
	if ( parsedAcode == null )
	{
	  //failed to validate aCode
	  throw new SxInternalErrorException(SxRes.IDS_JC_INVALID_AUTH_CODE, getVersionInfo());
	}
	
	writeAcode(parsedAcode);
  }
  
  /**
   * Write failures are only printed, so a code that validated is still accepted for this run.
   */
  private void writeAcode (String acode)
  {
  	  	DataOutputStream outStream = null;
	  	FileOutputStream fout = null; 
	  	
	  	try
	  	{
	  		fout = new FileOutputStream( MapGuideMap.getAcodeFilename(getVersionInfo()) );
	  		outStream = new DataOutputStream(fout);
	  		
	  		outStream.writeUTF(acode);
	  		if( outStream != null)
	  			outStream.close();
	  		if( fout != null )
	  			fout.close();
	  	}
	  	catch( java.io.IOException ioe ) {
	  		ioe.printStackTrace();
	  	}
  }
  /**
   * A serial number is required only when an ACODE is configured; with neither present nothing is
   * checked.
   */
  private void validateSerialNumber(PropertiesEx m_properties) throws SxException
  {
  	String serialNumber = m_properties.getProperty(ServletInit.SERIAL_NUMBER);
  	if ( serialNumber == null ) {
  		if ( m_properties.getProperty(ServletInit.ACODE) == null ) {
  			return; // acode and serialNumber are both null, that's ok
  		}
  		throw new SxInternalErrorException(SxRes.IDS_JC_INVALID_SERIAL_NUMBER, getVersionInfo());
  	}
  	MapGuideMap sxMap = new MapGuideMap(getVersionInfo());
  	sxMap.loadOrCreateID(convertSerialNumber(serialNumber));
  	
  }
  /**
   * Expects exactly 12 characters after trimming with the separator at index 3, for example
   * "123-45678901" becomes 12345678901.
   */
  long convertSerialNumber(String serialNumberIn) throws SxException
  {
    // copy the serialNumber String and trim whitespace. This allows write access to the local copy.
  	String serialNumber = serialNumberIn.trim();
  	
	  // verify string length = 12.  This helps guard against trying to parse a very large string into a long.   
	  if (serialNumber.length() != 12) {
 		throw new SxInternalErrorException(SxRes.IDS_JC_INVALID_SERIAL_NUMBER, getVersionInfo());
  	}
  	
    // check position of separator character = 3
  	if (serialNumber.indexOf(ServletInit.SERIAL_NUMBER_SEPARATOR) != 3) {
  		throw new SxInternalErrorException(SxRes.IDS_JC_INVALID_SERIAL_NUMBER, getVersionInfo());
  	}
  	
  	// remove separator and convert to long
  	serialNumber = StringUtility.strip(serialNumber, ServletInit.SERIAL_NUMBER_SEPARATOR);
  	long serialValue;
    try {
      // Eleven digits stay far below Long.MAX_VALUE; a stray sign or letter ends in
      // NumberFormatException.
      serialValue = Long.parseLong(serialNumber);
    }
    catch (NumberFormatException ex) {
      // string value couldn't be parsed into a long
      throw new SxInternalErrorException(SxRes.IDS_JC_INVALID_SERIAL_NUMBER, getVersionInfo());
    }
    return serialValue;
  }
  

  /**
  * Initializes the broker from the given configuration parameters:
  * authorization code, logging, font translations, symbol definitions,
  * model limit, highlight tool and client resolution.
  */
  protected void doInit( PropertiesEx m_properties) throws SxException {
      
      // Stored first so requests pushing m_properties see the configuration even if a later check
      // throws.
      this.m_properties = m_properties;

    	int iDebugLevel = getParameterIntEx(m_properties, ServletInit.DEBUG_LEVEL, String.valueOf(0));
        // Code checks run only when setAcodeValidation(true) was called before doInit.
        if (m_validateAcode) {
	        validateAcode(m_properties);
	        validateSerialNumber(m_properties);
        }
        try {
        	RequestLog.init(m_properties.getParameterString(ServletInit.LOG_FILE_DIR,ServletInit.DEFAULT_LOG_FILE_DIR), iDebugLevel);  
        } 
        catch (IOException e) {
        	throw new SxInternalErrorException(e.toString(), getVersionInfo());
        }
        
        LogEntry.setLogLevel(m_properties.getParameterString(ServletInit.LOG_LEVEL, ServletInit.DEFAULT_LOG_LEVEL));
        
        String fontTrans = m_properties.getParameterString(ServletInit.FONT_TRANSLATIONS,SxRes.DEFAULT_FONT_TRANSLATIONS);
        if( !FontTranslations.initialize( fontTrans ) ) {
        	throw new SxInternalErrorException(fontTrans, getVersionInfo());
        }
        
        // Initialize the symbol ID list.  Check each symbol def file specified.
        SymbolDefs.validateConfigurationParameters(m_properties);

        int maxModels = getParameterIntEx(m_properties, ServletInit.MAX_MODELS, String.valueOf(1));

        // -1 means unlimited
        if (maxModels != -1 && maxModels <= 0) {
            throw new SxInternalErrorException(ServletInit.MAX_MODELS, getVersionInfo());
        }
        SxRequestHandler.setMaxModels(maxModels);
        
        //this initializes the highlight tool
        for ( int ii= 1; ii <= 4; ii++ )
        {
        	String hlsValue = m_properties.getProperty(MapSelection.CONFIG_HIGHLIGHT_MARKER + ii);
        	if ( hlsValue == null ) break;
			try {
			MapSelection.setHighlightToolProperties( ii, hlsValue);
			}
			catch( IllegalArgumentException iae )
			{
				// A bad marker value is reported but does not stop start-up.
				System.err.println( "400 "+iae.getMessage());
			}
        }

        // validate HLS* parameters now, in case they were not referenced when the models were loaded.
        Enumeration enuParm = m_properties.propertyNames();
		while( enuParm.hasMoreElements() )
        {
        	String parm = (String) enuParm.nextElement();
			if( parm.startsWith( "HLS" ) )
			{			
				//decode the indexs
				try {
				 // Every key starting with HLS must carry a number Integer.decode accepts, such as
				 // HLS2 or HLS0x3; anything else stops start-up.
				 int index = Integer.decode( parm.substring(3) ).intValue();
				
				// An out-of-range index such as HLS5 is only reported, not rejected.
				if ( index <1 || index >4 )
					System.err.println("400 "+ StringUtil.format(SxRes.IDS_JC_BAD_INDEX, new Integer(index).toString()));
							
				}
				catch( Exception ioe )
				{
					String msg = StringUtil.format(SxRes.IDS_JC_INVALID_HLS_DEF, parm, SxRes.noXlt("500"));
					throw new SxInternalErrorException( msg, getVersionInfo() );
				}
			}
        }

        // The current gClientResolution, 72 unless changed, is the default; zero or negative
        // values stop start-up.
        int iClientResolution = getParameterIntEx(m_properties, ServletInit.CLIENT_RESOLUTION, String.valueOf(gClientResolution) );
		if( iClientResolution > 0 )
			gClientResolution = iClientResolution;
		else throw new SxInternalErrorException(
				PropertiesEx.makeParameterPair( m_properties, ServletInit.CLIENT_RESOLUTION ), getVersionInfo());		
  }

  /**
   * Performs no check.
   */
  private void validateConcurrentModels( int autorunThreads )
	throws InvalidRequestException	{
  }

 /**
  * Performs no dump.
  */
 private void dumpEnvironment( ServletConfig config ) {
 }

 private void dumpHttpHeaders( HttpServletRequest req ) {

	Enumeration enu = req.getHeaderNames();
	while( enu.hasMoreElements() ) {
		String name = (String) enu.nextElement();
		String value = req.getHeader( name );
	}
 }

 private void dumpParameter( Properties props ) {

	Enumeration enu = props.keys();
	while( enu.hasMoreElements() ) {
		String name = (String) enu.nextElement();
		String value = (String) props.get( name );
	}
 }

 /**
   * Returns the startup MWF setting.  If it starts with USE_HOME_DIRECTORY
   * then that token is replaced with the application home directory and the
   * result is returned as a file URL with all backslashes replaced with slashes.
   *
   * If the replacement is requested then a check is made on the local file system to insure
   * the file exists.  An exception occurs if it does not exist.
   */
  protected String getStartupMwf( PropertiesEx ext ) throws SxInternalErrorException
  {
  	//get the startup mfw
	String mapClassName = ext.getParameterString(ServletInit.STARTUP_MWF, ServletInit.DEFAULT_STARTUP_MWF);
	//tokenize it
	if( mapClassName.startsWith(USE_HOME_DIRECTORY) )
	{
		String fileLoc = SxRequestBroker.getHomeDirectory() + mapClassName.substring(USE_HOME_DIRECTORY.length());
		File mfwFile = new File(fileLoc);
		// The file is checked only for home-relative settings; other values are returned unchanged
		// and unchecked.
		if( !mfwFile.exists() ) {
			String msg = StringUtil.format(SxRes.IDS_JC_RESOURCE_NOT_AVAILABLE, mfwFile.getPath(), SxRes.IDS_JC_NOT_EXIST);
			throw new SxInternalErrorException(msg, getVersionInfo());
		}
		mapClassName = SxRes.noXlt("file:///") + fileLoc;
		mapClassName = mapClassName.replace( SxRes.noXlt('\\'), SxRes.noXlt('/') ); // make the MWF path always use slashes
	}
	
	return mapClassName;
  }

 /**
 * Return the home directory, which is the directory of the configuration file.
 * @return String The home directory, ending with a file separator.
 */
  public static String getHomeDirectory() {
	// Empty until init has run.
	return m_homeDirectory;
  }
  
  protected static final int getDebugLevel() {
  	return RequestLog.getDebugLevel();
  }
  
  protected static final String getConfigIni() {
  	return m_configIni;
  }

  public static VersionInfo getSxVersionInfo() { // version info for class
	// The lazy creation is not synchronized, so two first callers may each create an instance.
	if (sxVersionInfo == null) {
		sxVersionInfo = new VersionInfo();
	}
  	return sxVersionInfo;
  }
  
  public VersionInfo getVersionInfo() { // instance access
  	return getSxVersionInfo();
  }
  protected int getParameterIntEx(PropertiesEx m_properties, String parm, int Default) throws SxException
  {
  	try
  	{
  		return m_properties.getParameterInt(parm, String.valueOf(Default));
  	}
  	catch(IllegalArgumentException iae) {
  		throw new SxInternalErrorException(PropertiesEx.makeParameterPair(m_properties, parm), getVersionInfo());
  	}
  } 
  /**
   * The default is given as text and decoded, so "0x10" means 16; a bad default or bad value both
   * end as a parameter error.
   */
  protected int getParameterIntEx(PropertiesEx m_properties, String parm, String defaultStr) throws SxException
  {
  	try
  	{
  		return getParameterIntEx(m_properties,parm,Integer.decode(defaultStr).intValue());
  	}
  	catch(IllegalArgumentException iae) {
  		throw new SxInternalErrorException(PropertiesEx.makeParameterPair(m_properties, parm), getVersionInfo());
  	}
  } 

  protected void setAcodeValidation(boolean bValidate)
  {  	
    m_validateAcode = bValidate;
  } 
}
