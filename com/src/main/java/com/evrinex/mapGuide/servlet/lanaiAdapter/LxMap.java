package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.FormatType;
import com.evrinex.mapGuide.servlet.InvalidRequestException;
import com.evrinex.mapGuide.servlet.LogEntry;
import com.evrinex.mapGuide.servlet.RequestType;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxRequestHandler;
import com.evrinex.mapGuide.servlet.SxRequestInterface;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.LxMapModel;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.mapGuide.servlet.model.SxModel;
import com.evrinex.mapGuide.servlet.model.SxModelListener;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.PropertiesEx;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/*********************************************************************
 * Handles a map request by running an LxMapModel against the
 * matching bookmarks on the MWF search path.
 *********************************************************************/
  
public class LxMap extends SxRequestHandler
{
	public static final String SELECT = SxRes.noXlt("SELECT");
public static final String MWF_EXTENSION = LxRes.noXlt(".MWF");

    LxMapRequest m_request;
    String m_layer = null;
    String m_bbox = null;

    Properties m_activeList = new Properties();
    int m_activeCount = 0;
    boolean m_cancel = false;

	
	
	private static final int  DEFAULT_BOOKMARK_LIST_SIZE = 10;
  	static private final long SLEEP_BETWEEN_THREAD_STATUS_CHECK = 500;
	
	
	private String      m_format    = null;
	private int         m_width     = 0;
	private int         m_height    = 0;
	private String 		 m_select    = null;
	
	private static int m_mgRasterWidthMin  = 1;
	private static int m_mgRasterWidthMax  = 2048;
	private static int m_mgRasterHeightMin = 1;
	private static int m_mgRasterHeightMax = 2048;

	
	private Image     			 m_Image = null;

	
	public LxMap(Properties props) throws SxException
	{
		super(LxRequestBroker.getLxVersionInfo_2());
		m_request = new LxMapRequest(props);
	}
	
	protected	LxMapModel createModel(LxMapRequest m_Request, 
							   SxModelListener listener, 
							   String mwfFullFilePath, 
							   String boundingBoxStr, 
							   String selectStr, 
							   String layerStr)
	{
	
	return new LxMapModel(m_Request, listener, mwfFullFilePath, boundingBoxStr, selectStr, layerStr);
	}
	
	
	// runs the model against each bookmark in turn until one succeeds
	private void launchBookmarks(RequestType requestType) throws InvalidRequestException, SxException
	{
		// Throws if no readable map file is found, so the following empty check is a guard only.
		Vector v = makeBooks(LxCommon.getMwfSearchPath(),m_layer);
	
		if (v.size() == 0) {return;}
		
		for (int i = 0; i < v.size();i++) // fallback to other books
		{
			// Clears the previous bookmark's error so only the last attempt's exception is
			// re-thrown.
			m_request.resetException(); //clear out the previous exception
			// Step 1: create the model
			String mwfStr = (String)v.elementAt(i);
			LxMapModel m = createModel(m_request,this,mwfStr,m_bbox,m_select,m_layer);
			String testcase  = m_request.getProperty("TESTCASE"); 
			if (testcase != null) m.setName(testcase);
			// Step 2: start it
			m.start();
			// Step 3: join it
			try { m.join(); } catch (InterruptedException e) {}
			// Step 4: record status
			if (m.isSucessful() == false) continue; // get the next bookmark in the list to run against
			m_request.getProperty(MapRequest.ENCODEIMAGE);
			String doEncoding = m_request.getProperty(MapRequest.ENCODEIMAGE);		
			// step 5: are we encoding? if not continue to use image data
			if ( doEncoding != null && doEncoding.length() > 0 && doEncoding.equalsIgnoreCase(SxRes.noXlt("FALSE")))
			{		
				synchronized(this)
				{
					m_Image = m.getImage();
				}			
			}
			// if we got here then good enough - means we have run to completion
			break;
		}
		// examine exception if any and re-throw
		SxException e = m_request.getException();
		if (e != null) throw e;
	}

	public void doProcess(LogEntry entry) throws SxException, InvalidRequestException
	{
		try {
			// error checks
			m_request.checkRequiredParams(this);
			FormatType formatTypes[] = {
				FormatType.PNG1,
				FormatType.PNG8,
				FormatType.BMP1U,
				FormatType.WBMP1U,
				FormatType.JPEG
			};
			
			m_request.decodeFormatType(formatTypes);
			entry.println(LxStatusMessage.LOAD_BOOKMARK_LIST_CAT_IN_PROGRESS);
				
			// set up the context for the internal processing engine
			PropertiesEx ctxt = m_request.getClientData();
			RequestType requestType = m_request.getRequestType();
			
			// Must run before launchBookmarks, since it sets m_layer and m_bbox, which makeBooks
			// and the model use.
			ctxt = convertOgcProps(ctxt);		
			
			m_format = ctxt.getParameterString(MapRequest.FORMAT);

			m_width = m_request.getParameterIntEx(MapRequest.WIDTH);
			m_height = m_request.getParameterIntEx(MapRequest.HEIGHT);
			
			// Width and height are checked against the static limits before any model thread
			// starts.
			validRasterParms(m_format,m_width,m_height);
			if (ctxt.getProperty(SELECT) != null)
				m_select  = ctxt.getParameterString(SELECT);
			
			launchBookmarks(requestType);
	
		} // try
		finally
		{
			if(entry != null)
			{
				entry.println(LxStatusMessage.LOAD_BOOKMARK_LIST_CAT_COMPLETED);
			}
		} 
	}

	private Vector makeBooks(Vector searchPath, String mapName) throws InvalidRequestException
	{

	// relative path components are not allowed in the map name
	if (mapName.indexOf(SxRes.noXlt("./")) != -1) 
		throw new InvalidRequestException(LxRes.NO_VALID_MWFS, getVersionInfo());
	if (mapName.indexOf(SxRes.noXlt(".\\")) != -1)	
		throw new InvalidRequestException(LxRes.NO_VALID_MWFS, getVersionInfo());
		
		Vector validBooks = new Vector(1); // check makes must be valid on the file system
			// search for all valid bookmarks
			String schemeName  = SxRes.noXlt("file:///");
			// Every readable match on each search-path entry is kept, in search-path order, so
			// later entries act as fallbacks.
			for (int i = 0; i < searchPath.size();i++) 
			{
				StringBuffer mwfFilePath = new StringBuffer();
				String path = (String)searchPath.elementAt(i);
				
				mwfFilePath.append(path);
				// add a path seperator
				if (path.endsWith(SxRes.noXlt("\\"))==false && path.endsWith(SxRes.noXlt("/"))==false)
				{
					mwfFilePath.append("/");
				}
				String baseName = mwfFilePath.toString();
				mwfFilePath.append(mapName); // add the filename
				String mwfName = mwfFilePath.toString();
				//convert separators to the platform's
				if (File.separatorChar == '\\')
				{
					mwfName = mwfName.replace(SxRes.noXlt('/'),SxRes.noXlt('\\'));
					baseName = baseName.replace(SxRes.noXlt('/'),SxRes.noXlt('\\'));
				}
				else
				{
					mwfName = mwfName.replace(SxRes.noXlt('\\'),SxRes.noXlt('/'));
					baseName = baseName.replace(SxRes.noXlt('\\'),SxRes.noXlt('/'));
				}
				File path1 = new File(mwfName);
				
				// Canonical paths confirm that the file resolves inside its search folder, even
				// through links.
				if (path1.canRead() && isWithinFolder(new File(baseName), path1))
				{
					// add to the valid list
					mwfName = mwfName.replace(SxRes.noXlt('\\'),SxRes.noXlt('/'));
					path = schemeName + mwfName;				
					validBooks.addElement(path);
				} // if
			} // for
			if (validBooks.size() == 0) // books are not stored on this server
				throw new InvalidRequestException(LxRes.NO_VALID_MWFS, getVersionInfo());
		
		return validBooks;
	}

	private static boolean isWithinFolder(File folder, File file)
	{
		try
		{
			String folderPath = folder.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator stops /maps from matching /maps2/x.
			if (!folderPath.endsWith(File.separator))
			{
				folderPath += File.separator;
			}
			return filePath.startsWith(folderPath);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private String addDefaultExtension(String v)
	{
		// The extension check is case-insensitive; for example "city.mwf" is kept and "city"
		// becomes "city.MWF".
		if (v.toUpperCase().endsWith(MWF_EXTENSION) == false)
		{
			v += MWF_EXTENSION;
		}
		return v;
	}

public synchronized void failure(SxModel m, String error) {}
	public synchronized boolean pending(SxModel m)
        { 
            // Model threads keep running until setCancel(true) is called.
            return !m_cancel; 
		}
	public synchronized void 	complete(SxModel m) 
		{
		}
	public void setCancel(boolean v) { m_cancel = v; }
	
	public static synchronized String getBookmarkName(String v)
	{
		// Returns the text before the first comma; null when the string is empty or only commas.
		StringTokenizer tok = new StringTokenizer(v,SxRes.noXlt(","));
		if (tok.hasMoreTokens())
			return tok.nextToken();
		return null;
	}

	 /*
	 * Converts MapRequest params to Lanai params.
	 * The layer is taken out as the map name (with its bounding box);
	 * more than one layer is an error. All other params are copied.
	 * @returns  PropertiesEx
	 * @throws  InvalidRequestException
	 */
	public PropertiesEx convertOgcProps(Properties passedInProps) throws InvalidRequestException
	{
		PropertiesEx logicalProps = new PropertiesEx();
		Enumeration e = passedInProps.propertyNames();
		int n = 0;
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			// This is a prefix match, so any name beginning with LAYERS counts as a layer, and a
			// second one throws.
			if (key.startsWith(MapRequest.LAYERS))
			{
				if (n > 0) // more then one layer is specified which is an error
					throw new InvalidRequestException(LxRes.TOO_MANY_LAYERS, getVersionInfo());
				n++;
				m_layer = passedInProps.getProperty(key);
				m_layer = addDefaultExtension(m_layer);
				// The bounding box is taken from the raw properties; it is not copied into the
				// returned set.
				m_bbox = passedInProps.getProperty(MapRequest.BOUNDING_BOX);
			}
			else
				logicalProps.put(key,passedInProps.getProperty(key));
		}
		return logicalProps;
	}

	private void validRasterParms(String format, int width, int height) throws InvalidRequestException
	{
			// step 1: Validate format
			try
			{
				FormatType.find(format);
			}
			catch(EnumNotFoundException e)
			{
				throw new InvalidRequestException(LxRes.INVALID_FORMAT, getVersionInfo());
			}
			// step 2: validate width
			if (width < m_mgRasterWidthMin)
			{
				throw new InvalidRequestException(LxRes.INVALID_WIDTH_MIN+m_mgRasterWidthMin, getVersionInfo());
			}
			if (width > m_mgRasterWidthMax)
			{
				throw new InvalidRequestException(LxRes.INVALID_WIDTH_MAX+m_mgRasterWidthMax, getVersionInfo());
			}
			// step 3: validate height
			if (height < m_mgRasterHeightMin)
			{
				throw new InvalidRequestException(LxRes.INVALID_HEIGHT_MIN+m_mgRasterHeightMin, getVersionInfo());
			}
			if (height > m_mgRasterHeightMax)
			{
				throw new InvalidRequestException(LxRes.INVALID_HEIGHT_MAX+m_mgRasterHeightMax, getVersionInfo());
			}
	}

	public SxRequestInterface getRequest() { return m_request; }

	public String[] getKeyParms() 
	{
		//set to default map parms
		String[] keyParms = {MapRequest.REQUEST,
			MapRequest.BOUNDING_BOX,MapRequest.WIDTH,MapRequest.HEIGHT,MapRequest.LAYERS,MapRequest.FORMAT};

		// key parms for a request given by LAT/LON
		String[] ogcKeyParms = {MapRequest.REQUEST, 
			LxRes.noXlt("LAT"),LxRes.noXlt("LON"), LxRes.noXlt("MCS_WIDTH"),
		 	MapRequest.WIDTH, MapRequest.HEIGHT, MapRequest.LAYERS, MapRequest.FORMAT };

		 //lat is set??
		String lat = this.m_request.getProperty(LxRes.noXlt("LAT"));
		
		// A LAT parameter switches the log keys to the LAT/LON form.
		if (lat != null)
		{
			keyParms = ogcKeyParms;
		}
		
		return keyParms;
	}
	
    public static void setRasterLimits(int min, int max)
    {
        // The same limits apply to width and height; for example setRasterLimits(1, 1024) rejects
        // a width of 2000.
        m_mgRasterWidthMin = min;
        m_mgRasterWidthMax = max;
            //square only - Height gets the same treatment
        m_mgRasterHeightMin = min;
        m_mgRasterHeightMax = max;
    }
    
	public Object getResponse()
	{
		synchronized(this){return m_Image;}
	}


	
	
}
