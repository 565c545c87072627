package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.awt.BrandingButton;
import com.evrinex.mapGuide.core.awt.Images;
import com.evrinex.mapGuide.core.awt.ToolTipManager;
import com.evrinex.mapGuide.core.awt.ToolTipPanel;
import com.evrinex.mapGuide.core.model.Bookmark;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.core.model.ServerErrorHandler;
import com.evrinex.mapGuide.core.model.TempFileMgr;
import com.evrinex.mapGuide.core.model.TextMDF;
import com.evrinex.mapGuide.core.net.DownloadMgr;
import com.evrinex.mapGuide.core.net.OpenURLHint;
import com.evrinex.mapGuide.core.net.OpenURLRequest;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.ActionID;
import com.evrinex.mapGuide.mwf.MwfCoordSysParameters;
import com.evrinex.mapGuide.mwf.MwfException;
import com.evrinex.mapGuide.mwf.MwfExceptionCode;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.mwf.MwfPopupMenu;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mgjava.MGMapContext;
import com.evrinex.util.AlertBoxPrintStream;
import com.evrinex.util.ByteVector;
import com.evrinex.util.MapDimension;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.AlertBox;
import com.evrinex.util.awt.ExtendedImageButton;
import com.evrinex.util.awt.ExtendedSplitterBar;
import com.evrinex.util.awt.ExtendedSplitterLayout;
import com.evrinex.util.awt.MJBarPanel;
import com.evrinex.util.dev.DevUtil;
import com.raltetor.csMap.CoordinateSystemDefinition;
import com.raltetor.csMap.DatumDefinition;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import netscape.security.PrivilegeManager;

/**
 * AWT panel hosting the MapGuide viewer: toolbar, legend, map view and status bar.
 */
public class MapGuideMap extends Panel {
	private static final int A_TOOLBAR = 1;
	private static final int A_TOOLBARBIG = 2;
	private static final int A_STATUSBAR = 4;
	private static final int A_LAYERVIEW = 8;
	protected static final int A_AUTOURLLIST = 16;

	private static int DEFAULT_LAYERS_VIEW_WIDTH = 150;
	private static int DEFAULT_BILLBOARD_DELAY = 20;

	/**
	* QA flag tested by isQAFlagSet
	*/
	public static int QA_NEVER_EXPIRES = 1;

	/**
	* QA flag tested by isQAFlagSet
	*/
	public static int QA_WORK_WITH_OLDER_SERVER = 2;

	private URL m_url = null;
	private String m_individualLayer = null;
	private boolean m_transparentBk = false;
	private boolean m_useIndexColorModelImage = false;
	private String m_bbox = null;
	private String m_grpName = null;
	private int m_timeout = 30;    // timeout passed to the map view
	private String m_srs = "";     //SRS from URL
	private String m_oldUrlString = null; // previous url, restored on load errors
	
	private String m_defaultTargetWin = Res.noXlt("");
	private String m_errorTargetWin = Res.noXlt("");
	private String m_autoLinkTargetWin = Res.noXlt("");
	private String m_reportTargetWin = Res.noXlt("");
	private String m_objectLinkTargetWin = Res.noXlt("");
	private String m_linkListTargetWin = Res.noXlt("");
	private String m_autoLinkLayers = Res.noXlt("");
	private int m_billboardDelay = DEFAULT_BILLBOARD_DELAY;
	private int m_uiMode = (A_TOOLBAR | A_STATUSBAR | A_LAYERVIEW);
	private String m_strSelectObjs;
	private int m_layerViewWidth = DEFAULT_LAYERS_VIEW_WIDTH;
	private int m_brandingScreenEliminator = 0;

	private String m_strBookmarkData;
	private String m_strUrlOptions;

	private DownloadMgr m_downloadMgr = new DownloadMgr();

	public synchronized boolean isViewerBusy() {
		// A viewer without a map view yet counts as busy.
		return (null == m_mapView)? (true): (m_mapView.isBusy());
	}

	public MapGuideMap() {
		m_downloadMgr.setMap(this);
		
		// request the Netscape privilege when the Netscape security classes are present
		try{
			Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
			PrivilegeManager.enablePrivilege(Res.noXlt("Netcaster"));
		
		} catch(ClassNotFoundException e) {
		}
	}
	
	public MapGuideMap(VersionInfo vi) {
		this();
		m_versionInfo = vi;
	}

	public MapGuideMap(MGMapContext ctx, VersionInfo vi) {
		this(vi);
		m_ctx = ctx;
	}

	public void showDocument(URL url) {
		if (m_ctx != null) {
			m_ctx.showDocument(url);
		}
	}

	public void showDocument(URL url,String target) {
		if (m_ctx != null) {
			m_ctx.showDocument(url,target);
		}
	}

	public void showStatus(String msg) {
		if (m_ctx != null) {
			m_ctx.showStatus(msg);
		}
	}

	public String getParameter(String param) {
		String ret;
		if (m_ctx != null) {
			ret = m_ctx.getParameter(param);
		} else {
			ret = null;
		}
		return ret;
	}

	public URL getDocumentBase() {
		URL url;
		if (m_ctx != null) {
			url = m_ctx.getDocumentBase();
		} else {
			url = null;
		}
		return url;
	}

	public URL getCodeBase() {
		URL url;
		if (m_ctx != null) {
			url = m_ctx.getCodeBase();
		} else {
			url = null;
		}
		return url;
	}

	// sets up the applet and creates the components
	public void init()
	{

		Res.setLocale(getLocale());
		
		try{
			Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
			PrivilegeManager.enablePrivilege(Res.noXlt("Netcaster"));
		
		} catch(ClassNotFoundException e) {
		}
	
		m_preferences = new Preferences();

		// create and load the user id for the applet
		loadOrCreateID();

		Images.init();

		// load mwf defined by parameters and create/show the gui
		if (parseParameters())
		{
			addComponents();
			openMwf();
		}
	}

	private boolean expired() {
		GregorianCalendar c = new GregorianCalendar();
		GregorianCalendar expired = new GregorianCalendar(2001,Calendar.NOVEMBER,2);
		return (expired.before(c));
	}

	/**
	* Allows developer to determine whether or not a given QA 
	* flag has been set.
	*
	* @param QAFlagToTest The flag to test for.
	*
	* @returns true if flag set, false if not
	*/
	public boolean isQAFlagSet(int QAFlagToTest) {
		int qaFlag = getPreferences().getQAFlag();
		return ((qaFlag & QAFlagToTest) != 0); 
	}   

	/**
	* Gets the name of the file where the system stores the acode which specifies the
	* client id.
	* 
	* @param vi Used to determine company, product name and version.
	* @return name of file where the system stores the acode file
	*/
	public static String getAcodeFilename(VersionInfo vi) {
		// Creates the per-company/product/version directory under the user's home as a side
		// effect.
		String thisWebPage = System.getProperty(USER_HOME);
		String rootPlusProduct = thisWebPage + File.separator + Res.noXlt(".") + vi.getCompany() + File.separator + vi.getProductName() + File.separator + vi.getMajorVersion();
		new File(rootPlusProduct).mkdirs();
		return rootPlusProduct + File.separator + ACODE_FILENAME;
	}

	public void loadOrCreateID(long old_clientID) {
		loadOrCreateID(false, old_clientID);
	}

	private void loadOrCreateID() {
		loadOrCreateID(true, 0);
	}

	/**
	 * The file holds the raw (scrambled) value, and the in-memory client ID is always its
	 * descrambled form. A fresh random value is written raw and used descrambled, so a later read
	 * from the file gives the same ID. Any failure, including I/O or security errors, leaves the
	 * ID at 0.
	 */
	private void loadOrCreateID(boolean load_from_file, long old_clientID) {

		// find a directory to put the password file in

		String dirName = Res.noXlt("");

		try {
			dirName = System.getProperty(USER_HOME);

		} catch (SecurityException e) {
			// ask the Microsoft policy engine for property access and try again
			if (PlatformInspector.m_vendor == PlatformInspector.VENDOR_MICROSOFT)
			{
				try {
					Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
					Class.forName(Res.noXlt("com.ms.security.PermissionID"));
					PolicyEngine.assertPermission(PermissionID.PROPERTY);
				} catch(ClassNotFoundException e2) {
				}

				try {
					dirName = System.getProperty(USER_HOME);
				} catch (SecurityException e3) {
				}

			}
		} // end try

		// The directory depends on the platform checks: a registry lookup for one vendor, the
		// parent of the home directory for another, and otherwise a per-company/product/version
		// folder under the home directory.
		if (PlatformInspector.m_os == PlatformInspector.OS_WINDOWS && PlatformInspector.m_vendor == PlatformInspector.VENDOR_MICROSOFT) {
			String tmp = WinRegistrySearcher.findNetscapeHome();
			if (tmp != null) {
				dirName = tmp;
			}
		} else if ((PlatformInspector.m_os == PlatformInspector.OS_WINDOWS) && (PlatformInspector.m_vendor == PlatformInspector.VENDOR_NETSCAPE)) {

			// use the parent directory of the home directory
			int indexLocation = dirName.lastIndexOf( System.getProperty( Res.noXlt( "file.separator" ), Res.noXlt( "\\" ) ) ) ;
			if ( indexLocation != -1 )
			{
			dirName = dirName.substring( 0, indexLocation ) ;
			}

		}
		else {
			dirName = dirName + File.separator + Res.noXlt(".") + m_versionInfo.getCompany() + File.separator + m_versionInfo.getProductName() + File.separator + m_versionInfo.getMajorVersion();
		}

		// get the encoded ID and descramble it
		try
		{
			if (PlatformInspector.m_vendor == PlatformInspector.VENDOR_MICROSOFT) {
				try {
					Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
					Class.forName(Res.noXlt("com.ms.security.PermissionID"));
					PolicyEngine.assertPermission(PermissionID.FILEIO);
				} catch (ClassNotFoundException e) {
				}
			}

			File privDir = new File(dirName);
			privDir.mkdirs();

			File pwdFile = new File(privDir, PASSWD_FILENAME);

			// load the password from the file, if any exists
			if (pwdFile.exists() && load_from_file)
			{
			DataInputStream in = new DataInputStream(new FileInputStream(pwdFile));
				long clientID = in.readLong();
				in.close();

				clientID = descrambleID(clientID);
				m_versionInfo.setClientID(clientID);

			}
			else
			{
				// otherwise, generate a new random client ID (or use the given one),
				// save the scrambled value to the file and use the descrambled one

				long clientID = 0;
				// Only the no-argument path generates a random ID. The public overload stores the
				// supplied old_clientID instead and always overwrites the file.
				if (load_from_file) {
					clientID = new Random().nextLong();
				} else {
					clientID = old_clientID;
				}

				m_versionInfo.setClientID(descrambleID(clientID));

				DataOutputStream out = new DataOutputStream( new FileOutputStream(pwdFile));
				out.writeLong(clientID);
				out.close();
			}
		}

		catch (Throwable t) {
			// can't read or write the password file, so use a zero client ID
			m_versionInfo.setClientID(0);
		}
	}

	// simple ID scrambling scheme
	public long descrambleID(long traceableID) {
		long scrambledID = 0;
		for ( int i = 0; i <= 15; i++ )
		{
		   scrambledID |= fetchNybble(traceableID, i, 15 - map[i]);
		}
		return scrambledID;
	}


	/**
	* get a 4 bit nybble at specified offset and move it to specified position
	*
	*/

	private long fetchNybble(long longValue, int offset, int position) {
		return ((longValue & nybbleMask[offset]) >>> (4 * (15 - offset))) << (4 * position);
	}

	// mapping for transposing nybbles in a long value
	private int[] map = {14, 3, 9, 7, 11, 8, 2, 4, 15, 6, 10, 1, 0, 12, 5, 13};

	// masks for accessing individual nybbles in a long value
	private long[] nybbleMask = {0xF000000000000000L, 0x0F00000000000000L, 0x00F0000000000000L, 0x000F000000000000L,
		                          0x0000F00000000000L, 0x00000F0000000000L, 0x000000F000000000L, 0x0000000F00000000L,
		                          0x00000000F0000000L, 0x000000000F000000L, 0x0000000000F00000L, 0x00000000000F0000L,
		                          0x000000000000F000L, 0x0000000000000F00L, 0x00000000000000F0L, 0x000000000000000FL};

	private void dumpSystemProperties() {
		try {
			System.getProperties().list(System.err);
		} catch (SecurityException e) {
			try {
				Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
				PolicyEngine.assertPermission(PermissionID.PROPERTY);

			} catch(ClassNotFoundException e2) {

				try{
					Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
					PrivilegeManager.enablePrivilege(Res.noXlt("Debugger"));
				
				} catch(Throwable e3) {
					System.err.println(Res.noXlt("Exception: " + e3));
				}
			}

			System.getProperties().list(System.err);
		}
	}

	public boolean loadMwf(String mwfName)
	{
		return
			parseMwfUrl(m_url, mwfName, true) &&
			openMwf();
	}

	public void reloadMwf()
	{
		String mwfUrl = m_mapView.getCurrentUrl();
		if ( parseMwfUrl(m_url, mwfUrl, true))
			openMwf();

	}

	public boolean displayServerErrorMsg(TextMDF mdf) {
		ServerErrorHandler handler = new ServerErrorHandler(mdf);
		if (getErrorTargetWin().length() > 0) {

			// a target window is given, so we'll use the HTML error window
			String[] messageAndTitle = new String[2];
			if (handler.detectErrorMessage(messageAndTitle, true)) {
				displayHTMLError(messageAndTitle[0], messageAndTitle[1]);
				return true;
			}

		} else {

			// no target window, so we'll use the text error window
			String[] messageAndTitle = new String[2];
			if (handler.detectErrorMessage(messageAndTitle, false)) {
				displayTextError(messageAndTitle[0], messageAndTitle[1]);
				return true;
			}
		}
		return false;
	}

	public void displayHTMLErrorMsg(String title, OpenURLRequest urlRequest, ByteVector data) {
		int  len = data.size();
		byte msg[] = new byte[len];

		data.get(0, msg, 0, len);
		String message = new String(msg);
		displayHTMLError(title, message);
	}

	/**
	 * When an error target window exists, plain text is wrapped into a minimal HTML page and sent
	 * there.
	 */
	public void displayTextErrorMsg(String title, String message) {

		if (getErrorTargetWin().length() > 0) {

			// when we have a target window, we will ALWAYS use the html window
			StringBuffer htmlVersion = new StringBuffer();
			htmlVersion.append(Res.noXlt("<html><body>"));
			htmlVersion.append(message);
			htmlVersion.append(Res.noXlt("</body></html>"));
			displayHTMLError(title, htmlVersion.toString());

		} else {

			// no target window is defined, so use text window
			displayTextError(title, message);
		}
	}

	private void displayTextError(String title, String message) {
		AlertBoxPrintStream ps = AlertBoxPrintStream.create(getParentFrame(), title);
		ps.print(message);
		ps.close();
	}

	/**
	 * If writing or showing the page in the target fails, the message falls back to an alert box.
	 */
	private void displayHTMLError(String title, String message) {

		String target = getErrorTargetWin();
		if (target.length() > 0) {

			// a custom error window target has been defined by the user
			// so we build an alternate document and pop it up on the screen
			// using their target.
			try {
				showData(message.getBytes(), target);
				return;

			} catch (Throwable t) {
				// just ignore this, and use the text window instead
			}
		}

		// build an alertbox to display the message in
		AlertBoxPrintStream ps = AlertBoxPrintStream.create(getParentFrame(), title);
		ps.print(message);
		ps.close();
	}

	public void doRegistry() {
	}

	// writes the data to a temp file and shows it through a file: URL
	public void showData(byte data[], String target)
	   throws Throwable
	{
		// save it in the temp file
		File tempFile = TempFileMgr.getTempFileMgr().getTempFile();
		if (tempFile == null) {
			return;
		}

		try {
			Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
			PolicyEngine.assertPermission(PermissionID.FILEIO);
		}
		catch(ClassNotFoundException e) {

			try{
				Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
				PrivilegeManager.enablePrivilege(Res.noXlt("UniversalFileWrite"));
			
			} catch(ClassNotFoundException e2) {
			}

		}

		FileOutputStream os = new FileOutputStream(tempFile);
		os.write(data);
		os.close();

		// build a file: URL from the absolute path
		System.out.println(Res.noXlt("AbsolutePath = ") + tempFile.getAbsolutePath());
		URL url = new URL(Res.noXlt("file:////") + tempFile.getAbsolutePath());
		System.out.println(Res.noXlt("URL = ") + url);

		// pop it up on the screen, using the target
		showDocument(url, target);

	}

	/**
	 * Copies the text after strFind and up to strDelim, or to the end, into name[0]. Example:
	 * "?RELOAD=TRUE&X=1" with "RELOAD=" and "&" gives "TRUE". Returns false, leaving name[0]
	 * untouched, for a null url or when strFind is absent.
	 */
	private boolean parseName(String url, String strFind,
							  String strDelim, String[] name)
	{
		int idxStart, idxEnd;
		if (url == null) return false;
		idxStart = url.indexOf(strFind);
		if (idxStart == -1) return false;
		idxStart += strFind.length();
		idxEnd = url.indexOf(strDelim, idxStart);
		if ( -1 == idxEnd) {
			name[0] = url.substring(idxStart);
		} else {
			name[0] = url.substring(idxStart, idxEnd);
		}
		return true;
	}

	public boolean onSelectBookmark(Bookmark bmrk)
	{
		String mwfUrl = bmrk.getUrl();
		String args = bmrk.getPageArgs();
		boolean loaded = true;
		boolean shouldReload = shouldReloadMap(args);
		try {
			String strUrl = new URL( mwfUrl).toString();
			// The same MWF URL with no forced reload only re-zooms the current map: to the
			// bookmark's arguments if there are any, otherwise to the full extent.
			if ( m_url != null && 
				 strUrl.equalsIgnoreCase(m_url.toString()) && !shouldReload) {
				if ( args != null)
					m_mapView.zoomToBookmark(args);
				else
					m_mapView.unzoom();
			} else {
				// The wait cursor and handler are set and the selection is cleared before loading.
				// If the load fails, the mouse handler is reset so the view is not left in the
				// wait state.
				if (m_mapView != null) {
					m_mapView.setMouseHandler(m_mapView.m_waitHandler);
					m_mapView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					MapSelection mapSel = m_mapView.getMapSelection();
					if (mapSel.getCount() > 0) {
						mapSel.removeAll();
					}
				}
				if ( args == null)
					loaded = loadMwf(mwfUrl);
				else
					loaded = loadMwf(mwfUrl + args);
				if ( !loaded)
					m_mapView.resetMouseHandler();
			}

		} catch (MalformedURLException e) {
			System.err.println(Res.noXlt("MapGuideMap: MalformedURLException caught!!"));
			e.printStackTrace(System.err);
		}
		return loaded;
	}

	/**
	 * This updates m_bUseStdColorModel as a side effect, so it must run before any reload. It asks
	 * for a reload when RELOAD=TRUE is given, when the color model setting changes, or when an SRS
	 * argument differs from the current non-empty SRS.
	 */
	private boolean shouldReloadMap(String args) {
		boolean bOldStd = m_bUseStdColorModel;
		m_bUseStdColorModel = getStdColorModel(args);

		String[] vals = new String[1];
		if (!parseName(args,Res.noXlt("RELOAD="),Res.noXlt("&"),vals))
		{
			vals[0] = Res.noXlt("");
		}

		if (vals[0]!=null && vals[0].length()>0 &&
			vals[0].equalsIgnoreCase(Res.noXlt("TRUE")))	{
			return true;
		}

		if (m_bUseStdColorModel != bOldStd) return true;
		if (m_srs != null && m_srs.length() > 0) {

			if (!parseName(args,Res.noXlt("SRS="),Res.noXlt("&"),vals))
			{
				vals[0] = Res.noXlt("");
			}
			else
			{
				if (vals[0]!=null && vals[0].length()>0 &&
					!vals[0].equalsIgnoreCase(m_srs))
				{
					return true;
				}
			}
		}

		return false;
	}

	// when PDACOLORMODEL is on, we don't load as a standard color model
	private boolean getStdColorModel(String args) {
		if (null == args) {
			return true;    // args can be null
		}
		return (-1 == args.indexOf(Res.noXlt("PDACOLORMODEL=YES")));
	}

	public void setStatus(String text) {
		if (m_statusBar == null) {
			return;
		}
		m_statusBar.setStatus(text);
	}

	public void clearStatus() {
		setStatus(Res.noXlt(""));
	}

	public void setMessage(String text) {
		showStatus(text);
	}

	public void startToolBarPainter() {
		ToolbarPainter tp = new ToolbarPainter(this);
		tp.start();
	}

	public void setDisplaySize(boolean bShow) {
		if (m_statusBar == null) {
			return;
		}
		m_statusBar.setDisplaySize(bShow);
		m_statusBar.validate();
	}

	public void setMapSize(String szText) {
		if (m_statusBar == null) {
			return;
		}
		m_statusBar.setMapSize(szText);
	}

	public void setDisplayScale(boolean bShow) {
		if (m_statusBar == null) {
			return;
		}
		m_statusBar.setDisplayScale(bShow);
		m_statusBar.validate();
	}

	public void setMapScale(String szText) {
		if (m_statusBar == null) {
			return;
		}
		m_statusBar.setMapScale(szText);
	}

	public void setSelectedObjectsMsg(String szText) {
		if (m_statusBar == null) {
			return;
		}
		m_statusBar.setSelectedObjectsMsg(szText);
	}


	// returns the printstream for querying attributes, etc.
	public PrintStream getPrintStream(String windowID, String title) {
		return AlertBoxPrintStream.create(getParentFrame(), title);
	}

	// returns the target window for the given kind of request, or null for map loading requests
	public String determineTarget(OpenURLHint hint) {

		String target = Res.noXlt("");
		String def = Res.noXlt("");

		if (hint != OpenURLHint.LOADMWF &&
			hint != OpenURLHint.RELOADMWF &&
			hint != OpenURLHint.LOAD_DYNAMIC_LAYER &&
			hint != OpenURLHint.ZOOMGOTO &&
			hint != OpenURLHint.LOADMDF &&
			hint != OpenURLHint.LOAD_MLF) {

			// selsend (report) links
			if (hint == OpenURLHint.SELECTSEND) {
				target = getReportTargetWin();
				def = Res.noXlt("Report");
			}

			// object links go here,
			if (hint == OpenURLHint.OBJECTLINK) {
				target = getObjectLinkTargetWin();
				def = Res.noXlt("ObjectLink");
			}

			// error messages also go to another widget
			if (hint == OpenURLHint.ERROR) {
				target = getErrorTargetWin();
				def = Res.noXlt("Error");
			}

			// autolinks also go to another widget
			if (hint == OpenURLHint.AUTOLINK) {
				target = getAutoLinkTargetWin();
				def = Res.noXlt("Autolink");
			}

			// linklists also go to another widget
			if (hint == OpenURLHint.LINKLIST) {
				target = getLinkListTargetWin();
				def = Res.noXlt("LinkList");
			}

			//last ditch
			if (target.length() == 0) {
				target = getDefaultTargetWin();
				if (target.length() == 0) {
					target = def; // last ditch
				}
			}
			return target;
		}
		return null;
	}

	// displays an alert string to the user
	public void postAlert(String msg) {
		AlertBox.post(getParentFrame(), Res.IDS_MAPGUIDE_TITLE, msg);
	}


	// get the tooltip panel of the applet
	public ToolTipPanel getToolTipPanel() {
		return m_mapPanel;
	}

	/**
	 * Walks up the parents to the first Frame. When there is none, an unattached new Frame is
	 * returned, so dialogs always have an owner.
	 */
	public Frame getParentFrame() {
		// Find the parent frame of this
		Container c = this;
		do {
			c = c.getParent();
		} while(c != null && !(c instanceof Frame));
		if (c == null) {
			c = new Frame();
		}
		return (Frame) c;
	}

	// get the url of the mwf file displayed by the applet
	public URL getMwfURL() {
		return m_url;
	}

	//get instance of MapView
	public MapView getMapView() {
		return m_mapView;
	}

	//get instance of LegendView
	public LegendView getLegendView() {
		return m_legendView;
	}

	//get instance of Preferences
	public Preferences getPreferences() {
		return m_preferences;
	}

	// get/set the various HTML targets defined for the component
	public void setDefaultTargetWin(String target) {
		if (target != null) {
			m_defaultTargetWin = target;
		} else {
			m_defaultTargetWin = Res.noXlt("");
		}
	}

	public String getDefaultTargetWin() {
		return m_defaultTargetWin ;
	}

	public void setErrorTargetWin(String target) {
		if (target != null) {
			m_errorTargetWin = target;
		} else {
			m_errorTargetWin = Res.noXlt("");
		}
	}

	public String getErrorTargetWin() {
		return m_errorTargetWin;
	}

	public void setAutoLinkTargetWin(String target) {
		if (target != null) {
			m_autoLinkTargetWin = target;
		} else {
			m_autoLinkTargetWin = Res.noXlt("");
		}
	}

	public String getAutoLinkTargetWin() {
		return m_autoLinkTargetWin;
	}

	public void setLinkListTargetWin(String target) {
		if (target != null) {
			m_linkListTargetWin = target;
		} else {
			m_linkListTargetWin = Res.noXlt("");
		}
	}

	public String getLinkListTargetWin() {
		return m_linkListTargetWin;
	}

	public void setReportTargetWin(String target) {
		if (target != null) {
			m_reportTargetWin = target;
		} else {
			m_reportTargetWin = Res.noXlt("");
		}
	}

	public String getReportTargetWin() {
		return m_reportTargetWin;
	}

	public void setObjectLinkTargetWin(String target) {
		if (target != null) {
			m_objectLinkTargetWin = target;
		} else {
			m_objectLinkTargetWin = Res.noXlt("");
		}
	}

	public String getObjectLinkTargetWin() {
		return m_objectLinkTargetWin;
	}

	public void setAutoLinkLayerName(String name) {
		m_autoLinkLayers = name;
	}

	public String getAutoLinkLayerName() {
		return m_autoLinkLayers;
	}

	public void setUiMode(int val) {
		m_uiMode = val;
	}

	public int getUiMode () {
		return m_uiMode;
	}

	public void setBillboardDelay(int val) {
		// Negative delays are ignored, and the previous value is kept.
		if (val < 0) {
			return;
		}
		m_billboardDelay = val;
	}

	public int getBillboardDelay() {
		return m_billboardDelay;
	}

	public String getBookmarkData() {
		return m_strBookmarkData;
	}

	public String getUrlOptions() {
		return m_strUrlOptions;
	}

	public void setBookmarkData(String bmrkData) {
		m_strBookmarkData = bmrkData;
	}

	public void setUrlOptions(String urlOption) {
		m_strUrlOptions = urlOption;
	}

	private static boolean m_servletMode = false;
	public static boolean getServletMode() {
		return m_servletMode;
	}

	// Compute the center of the map (in LL84) and return it
	public DoublePoint getMcsCenterLatLon() {
		DoublePoint mcsCenter = getMapView().getCurrentMcsExtent().getCenter();

		// convert easting & northing to lattitude and longitude
		double dblLatLon[] = m_mapView.getMapModel().mcsToLatLon(mcsCenter.x, mcsCenter.y);
		mcsCenter.x = dblLatLon[0];
		mcsCenter.y = dblLatLon[1];

		return mcsCenter;
	}

	// Compute the meters equivalent of the current map width
	public double getWidthMeters() {
		MapDimension mapDim = getMapView().getMapSize(false, false, true);
		if (mapDim == null) return 0.0;

		return MapViewerUtil.dispToMeters( mapDim.m_xExt, mapDim.m_units, false);
	}

	// Get benchmark mode
	public boolean isBenchmarking() {
		return m_isBenchmarking;
	}

	// parses the input parameters of the viewer
	private boolean parseParameters() {
		String s;

		// is this a benchmarking instantiation?
		s = getParameter(Res.noXlt("benchmarking"));
		m_isBenchmarking = ((s != null) && (s.equalsIgnoreCase(Res.noXlt("YES"))));

		// read the MWF name - first look for an URL there
		s = null;
		if (s == null || s.length() == 0) {
			s = getParameter(Res.noXlt("mwfUrl"));
		}

		// second look for a legacy mwfFile parameter
		if (s == null || s.length() == 0) {
			s = getParameter(Res.noXlt("mwfFilename"));
		}

		return parseMwfUrl(getDocumentBase(), s, false);
	}

	// Parses a MapWindow URL
	// The mwfUrl must contain only printable ASCII characters. In particular, space must be encoded
	// into '%20' or '+'
	private boolean parseMwfUrl(URL docBase, String mwfUrl, boolean preserveTitleCmds) {
		if (mwfUrl == null || mwfUrl.length() == 0) {
			return true;
		}

		// initialize the return value
		boolean ok = true;

		// split url string
		int idxQuest = StringUtil.indexOfOneOf(mwfUrl, 0, Res.noXlt("?#"));
		int idxStart;
		String mwfName;
		if (idxQuest != -1) {
			// parse out the mwf name
			mwfName = mwfUrl.substring(0, idxQuest);

			// parse components of the query string component of the url
			String query = mwfUrl.substring(idxQuest + 1);
			String argsName = null, argsValue = null;
			String latValue = null, lonValue = null, scaleValue = null;
			String widthValue = null, unitsValue = null;
			String titleCmds = null;
			// These per-load options are reset on every parse, so a value from the previous URL
			// never carries over. m_srs is not reset here; it keeps its last value until an SRS
			// argument appears.
			m_transparentBk = false;
			m_useIndexColorModelImage = false;
			m_individualLayer = null;
			m_grpName = null;
			m_bbox = null;
			m_timeout = 30;
			boolean bMapScaleOn = false, bWidthOn = false, bUnitsOn = false;

			// The query is read as name/value pairs. A name ends at '=', ' ', '?' or '#', and a
			// value ends at '&', '?' or '#'. For "a=1&b=2" this gives ("a","1") and ("b","2"). A
			// name with no '=' gets an empty value.
			idxStart = 0;
			int queryLen = query.length();
			while (idxStart < queryLen) {

				// read the parameter's name until '=' or ' ' or '?' or '#'
				// (space is allowed as parameter-separator)
				int idxEq = StringUtil.indexOfOneOf(query, idxStart, Res.noXlt("= ?#"));

				if ( idxEq == -1) {
					argsName = query.substring(idxStart);
					idxStart = queryLen;
				} else {
				argsName = query.substring(idxStart, idxEq);
				idxStart = idxEq + 1;
				}

				String tmpVal = Res.noXlt("");
				try {
					// Decode URL for getting a parameter
					// eg. Replace '+' with spaces and convert each hex code like '%20' into a character.
					argsName = unescapeUrl( plusToSpace(argsName));

				if (idxStart != -1) {
					int idxAmpersand = StringUtil.indexOfOneOf(query, idxStart, Res.noXlt("&?#"));

					if ( idxAmpersand == -1) {
						tmpVal = query.substring(idxStart);
						idxStart = queryLen;
					} else {
					tmpVal = query.substring(idxStart, idxAmpersand);
					idxStart = idxAmpersand + 1;
					}
					tmpVal = unescapeUrl( plusToSpace(tmpVal));
				}
				}
				catch (NumberFormatException e) {
					postAlert(StringUtil.format(Res.IDS_JC_ERROR_OPENING_MWF, mwfName));
					return false;
				}
				argsValue = tmpVal;


				if ( argsValue != null &&
					 argsValue.length() > 0 &&
					 argsName.equalsIgnoreCase(Res.noXlt("TRANSPARENT")) &&
					 argsValue.equalsIgnoreCase(Res.noXlt("TRUE"))
					)
				{
					m_transparentBk = true;
				}
				else if ( argsValue != null &&
					 argsValue.length() > 0 &&
					 argsName.equalsIgnoreCase(Res.noXlt("INDEXCOLORMODEL")) &&
					 argsValue.equalsIgnoreCase(Res.noXlt("TRUE")) )
				{
					m_useIndexColorModelImage = true;
				}
				else  if (argsName.equalsIgnoreCase(Res.noXlt("LAYER")))
				{
					m_individualLayer = argsValue;
				}
				else if (argsName.equalsIgnoreCase(Res.noXlt("SRS")))
				{
					m_srs = argsValue;
				}
				else if (argsName.equalsIgnoreCase(Res.noXlt("GROUPNAME")))
				{
					m_grpName = argsValue;

				}
				else if (argsName.equalsIgnoreCase(Res.noXlt("BBOX")))
				{
					m_bbox = argsValue;
				}
				else if ( argsName.equalsIgnoreCase(Res.noXlt("TIMEOUT")))
				{
					try {
						m_timeout = Integer.parseInt(argsValue);
					} catch(java.lang.NumberFormatException e) {
						m_timeout = 30;
					}
				} else if ( argsName.equalsIgnoreCase(Res.noXlt("LAT"))) {
					if (!argsValue.equalsIgnoreCase(Res.noXlt("")))
						latValue = Res.noXlt("LAT=")+argsValue;
				}
				else if ( argsName.equalsIgnoreCase(Res.noXlt("LON"))) {
					if (!argsValue.equalsIgnoreCase(Res.noXlt("")))
						lonValue = Res.noXlt("LON=")+argsValue;
				}
				else if ( argsName.equalsIgnoreCase(Res.noXlt("MAPSCALE"))) {
					if (!argsValue.equalsIgnoreCase(Res.noXlt(""))) {
						scaleValue = Res.noXlt("SCALE=")+argsValue;
						bMapScaleOn = true;
					}
				}
				else if ( argsName.equalsIgnoreCase(Res.noXlt("SCALE"))) {
					if (!bMapScaleOn && !argsValue.equalsIgnoreCase(Res.noXlt("")))
						scaleValue = Res.noXlt("SCALE=")+argsValue;
				}
				else if ( argsName.equalsIgnoreCase(Res.noXlt("MAPWIDTH"))) {
					if (!bWidthOn && !argsValue.equalsIgnoreCase(Res.noXlt("")))
						widthValue = Res.noXlt("WIDTH=")+argsValue;
				}
				else if ( argsName.equalsIgnoreCase(Res.noXlt("WIDTH"))) {
					if (!argsValue.equalsIgnoreCase(Res.noXlt(""))) {
						widthValue = Res.noXlt("WIDTH=")+argsValue;
						bWidthOn = true;
					}
				}
				else if ( argsName.equalsIgnoreCase(Res.noXlt("MAPUNITS"))) {
					if (!bUnitsOn && !argsValue.equalsIgnoreCase(Res.noXlt("")))
						unitsValue = Res.noXlt("UNITS=")+argsValue;
				}
				else if ( argsName.equalsIgnoreCase(Res.noXlt("UNITS"))) {
					if (!argsValue.equalsIgnoreCase(Res.noXlt(""))) {
						unitsValue = Res.noXlt("UNITS=")+argsValue;
						bUnitsOn = true;
					}
				}
				else if ( argsName.equalsIgnoreCase(Res.noXlt("USERID"))) {
					m_userIdMaui = argsValue;
				} else if (preserveTitleCmds) {
					if ( !argsName.equalsIgnoreCase(Res.noXlt("BSCRC")))
						titleCmds = addOption(titleCmds, argsName, argsValue);
				}
				else {
					if ( argsName.equalsIgnoreCase(Res.noXlt("SELOBJS"))) {
						m_strSelectObjs = argsValue;
					} else if (argsName.equalsIgnoreCase(Res.noXlt("TOOLBAR"))) {
						if (argsValue.equalsIgnoreCase(Res.noXlt("OFF"))) {
							// m_uiMode is a bit set of the A_* flags. BIG clears the small toolbar
							// bit and sets the big one, so addTopPanel builds only one of the two.
							m_uiMode &= ~A_TOOLBAR; // turn toolbar off
						} else if (argsValue.equalsIgnoreCase(Res.noXlt("BIG"))) {
							m_uiMode &= ~A_TOOLBAR; // turn small toolbar off
							m_uiMode |= A_TOOLBARBIG; // turn on big toolbar
						}
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("SERVLET"))) {
						if (argsValue.equalsIgnoreCase(Res.noXlt("ON"))) {
							m_servletMode = true;
						}
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("STATUSBAR"))) {
						if (argsValue.equalsIgnoreCase(Res.noXlt("OFF"))) {
							m_uiMode &= ~A_STATUSBAR;
						}
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("URLLIST"))) {
						if (argsValue.equalsIgnoreCase(Res.noXlt("ON"))) {
							m_uiMode |= A_AUTOURLLIST;
						} else {
							m_uiMode &= ~A_AUTOURLLIST;
						}
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("LAYERSVIEWWIDTH"))) {
						try {
							m_layerViewWidth = Integer.parseInt(argsValue);
						} catch(java.lang.NumberFormatException e) {
							m_layerViewWidth = DEFAULT_LAYERS_VIEW_WIDTH;
						}
						// A width of 0 removes the layer view entirely. A width that is not a
						// number falls back to the default width instead.
						if (m_layerViewWidth == 0) {
							m_uiMode &= ~A_LAYERVIEW;
						}
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("DEFAULTTARGET"))) {
						m_defaultTargetWin = argsValue;
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("OBJECTTARGET"))) {
						m_objectLinkTargetWin = argsValue;
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("ERRORTARGET"))) {
						m_errorTargetWin = argsValue;
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("REPORTTARGET"))) {
						m_reportTargetWin = argsValue;
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("URLLISTTARGET"))) {
						m_linkListTargetWin = argsValue;
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("AUTOLINKLAYERS"))) {
						m_autoLinkLayers = argsValue;
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("AUTOLINKTARGET"))) {
						m_autoLinkTargetWin = argsValue;
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("AUTOLINKDELAY"))) {
						try {
							m_billboardDelay = Integer.parseInt(argsValue);
						} catch(java.lang.NumberFormatException e) {
						   m_billboardDelay = DEFAULT_BILLBOARD_DELAY;
						}
						titleCmds = addOption(titleCmds, argsName, argsValue);
					} else if (argsName.equalsIgnoreCase(Res.noXlt("BSCRC"))) {
						try {
							m_brandingScreenEliminator = Integer.parseInt(argsValue);
						} catch(java.lang.NumberFormatException e) {
							m_brandingScreenEliminator = 0;
						}
					} else {
						titleCmds = addOption(titleCmds, argsName, argsValue);
					}
				}
			}
			
			// Bookmark data needs both LAT and LON. A scale takes priority over a width. A width
			// without units defaults to metres, e.g. "?LAT=1&LON=2&WIDTH=5&UNITS=m".
			if (latValue !=null && lonValue!=null && scaleValue!=null) {
				setBookmarkData(Res.noXlt("?")+latValue+Res.noXlt("&")+lonValue+Res.noXlt("&")+scaleValue);
			}
			else if (latValue !=null && lonValue!=null && widthValue!=null) {
				if (unitsValue==null)
					unitsValue = Res.noXlt("UNITS=m");
				setBookmarkData(Res.noXlt("?")+latValue+Res.noXlt("&")+lonValue+Res.noXlt("&")+widthValue+Res.noXlt("&")+unitsValue);
			}
			else {
				setBookmarkData(null);
			}

			setUrlOptions(titleCmds);
		} else {
			// The whole url has no query part
			mwfName = mwfUrl;
			setBookmarkData(null);
			setUrlOptions(Res.noXlt(""));
		}

		// We need to revert back to the previous mwf url when error occurs.
		try {
			// mwfName is resolved against docBase, so a relative name is taken relative to the
			// page or to the current map URL. setUrl records the old URL first, so it can be
			// reverted if this fails.
			setUrl(new URL(docBase, mwfName));
		} catch (MalformedURLException me) {
			// we failed to create a URL, so restore the previous url
			// and display an error
			revertToPreviousUrl();
			String sMessage = null;
			if (docBase == null) {
				sMessage = StringUtil.format(Res.IDS_JC_BAD_MWF_URL, mwfName);
			}
			else {
				sMessage = StringUtil.format(Res.IDS_JC_BAD_MWF_URL, docBase + mwfName);
			}
			postAlert(sMessage);
			ok = false;
		}

		return ok;
	}

	/**
	 * Keeps the previous URL as a string, so that revertToPreviousUrl can restore it after a
	 * failed parse or load.
	 */
	private void setUrl(URL url) {
		if (m_url != null) {
			m_oldUrlString = m_url.toExternalForm();
		}
		m_url = url;
	}

	/**
	 * With no previous URL, or one that no longer parses, m_url becomes null. openMwf then refuses
	 * to load.
	 */
	private void revertToPreviousUrl() {
		if (m_oldUrlString != null) {
			try {
				m_url = new URL(m_oldUrlString);
			} catch(MalformedURLException me) {
				m_url = null;
			}
		} else {
			m_url = null;
		}
	}

	// Translate '+'s into spaces.
	private String plusToSpace(String strIn) {
		if (strIn.indexOf(Res.noXlt('+')) == -1) {
			return strIn;
		}

		int len = strIn.length();
		StringBuffer sb = new StringBuffer(len);

		for (int i = 0; i < len; i++) {
			char ch = strIn.charAt(i);
			sb.append(ch == Res.noXlt('+')? (Res.noXlt(' ')): ch);
		}
		return sb.toString();
	}

	// Convert '%XX' sequences into characters where XXs are hex codes
	private String unescapeUrl(String urlIn) throws NumberFormatException {
		if (urlIn.indexOf(Res.noXlt('%')) == -1) {
			return urlIn;
		}
		int len = urlIn.length();
		StringBuffer unescaped = new StringBuffer(len);
		char ch;

		for (int ii = 0; ii < len; ++ii) {
			ch = urlIn.charAt(ii);
			if (ch == Res.noXlt('%')) {
				// append the char represented by the hex.
				// eg. %20 means ' '. A '%' within the last two characters is not a hex code.
				if (ii + 3 > len)
					throw new NumberFormatException();
				unescaped.append((char)Integer.parseInt(urlIn.substring(ii+1, ii+3), 16));
				ii += 2;
			} else {
				unescaped.append(ch);
			}
		}
		return unescaped.toString();
	}

	// adds an option to the MapWindow options list, given a name-value pair
	// for that option
	private String addOption(String old_value, String option_name, String option_value) {
		if (old_value == null || old_value.length() == 0) {
			return option_name + Res.noXlt("=") + option_value;
		}

		return old_value + Res.noXlt("&") + option_name + Res.noXlt("=") + option_value;
	}

// constructor helper functions

	// creates and adds the gui components of the map window
	private void addComponents()
	{
		// Tiny bounds get a default size: four times the layer view width, at a 3:2 ratio. For
		// example, 150 gives 600x400, and 300x200 is used when there is no layer view.
		Rectangle size = getBounds();

			// only pay attention to width and height
		if ( size.width < 10 || size.height < 10) {
			if (m_layerViewWidth > 0) {
				size.width = m_layerViewWidth * 4;
			} else {
				size.width = 300;
			}
			size.height = size.width * 2 / 3;
			setBounds(size);
		}

		setLayout(new BorderLayout(0,0));
		setBackground(new Color(0x00ffffff));
		m_motherOfAllPanels = new Panel();
		m_motherOfAllPanels.setLayout(new BorderLayout(0,0));
		add(Res.noXlt("Center"), m_motherOfAllPanels);

		addTopPanel();
		addCenterPanels();
		addBottomPanel();
		invalidate();

		// The frame is validated before the listeners are attached, so the components have real
		// sizes first.
		this.getParentFrame().validate();
		if (m_toolBarPanel != null) {
			// add any button action listeners
			Action action = new Action();
			m_zoomPreviousButton.addActionListener(action);
			m_zoomGoToButton.addActionListener(action);
			m_zoomInButton.addActionListener(action);
			m_zoomOutButton.addActionListener(action);
			m_unZoomButton.addActionListener(action);
			m_panButton.addActionListener(action);
			m_helpButton.addActionListener(action);
			m_stopButton.addActionListener(action);
			m_viewReportsButton.addActionListener(action);
			m_selectButton.addActionListener(action);

			addToolTips();
		}

		SymComponent aSymComponent = new SymComponent(this);
		this.addComponentListener(aSymComponent);

		DevUtil.setFrame(getParentFrame());
	}

	void addToolTips()
	{
		m_toolTipManager.addToolTip(m_selectButton, Res.IDS_BT_SELECT);
		m_toolTipManager.addToolTip(m_zoomInButton, Res.IDS_BT_ZOOM);
		m_toolTipManager.addToolTip(m_zoomPreviousButton, Res.IDS_BT_ZOOMPREVIOUS);
		m_toolTipManager.addToolTip(m_zoomGoToButton, Res.IDS_BT_ZOOMGOTO);
		m_toolTipManager.addToolTip(m_zoomOutButton, Res.IDS_BT_ZOOMOUT);
		m_toolTipManager.addToolTip(m_unZoomButton, Res.IDS_BT_UNZOOM);
		m_toolTipManager.addToolTip(m_panButton, Res.IDS_BT_PAN);
		m_toolTipManager.addToolTip(m_viewReportsButton, Res.IDS_BT_REPORT);
		m_toolTipManager.addToolTip(m_stopButton, Res.IDS_BT_STOP);
		m_toolTipManager.addToolTip(m_helpButton, Res.IDS_BT_HELP);
	}

	private void addTopPanel()
	{
		if (0 == (m_uiMode & (A_TOOLBAR | A_TOOLBARBIG))) {
			return;
		}

		m_topPanel = new MJBarPanel();
		m_topPanel.setInnerPadding(5, 2, 5, 2);
		m_topPanel.setLayout(new BorderLayout());
		m_topPanel.setBackground(new Color(0x00C0C0C0));
		m_motherOfAllPanels.add(Res.noXlt("North"), m_topPanel);

		//Do not place any user-text in m_toolBarPanel ToolTipPanel
		m_toolBarPanel = new ToolTipPanel("", 0L);
		m_toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		m_topPanel.add(m_toolBarPanel, "Center");

		BrandingButton brandingButton = new BrandingButton(this);
		m_topPanel.add(brandingButton, "East");

		if (0 != (m_uiMode & A_TOOLBARBIG)) {
			brandingButton.setLargeImages(true);

			// load Big Toolbar Buttons
			m_selectButton = loadButton(Images.m_selectBig);

			m_panButton = loadButton(Images.m_panBig);
			m_zoomInButton = loadButton(Images.m_zoomInBig);
			m_zoomOutButton = loadButton(Images.m_zoomOutBig);
			m_spacerButton1 = loadSpacer(Images.m_seperatorBig);
			m_zoomPreviousButton = loadButton(Images.m_zoomPreviousBig);
			m_zoomGoToButton = loadButton(Images.m_zoomGoToBig);
			m_unZoomButton = loadButton(Images.m_unzoomBig);
			m_spacerButton2 = loadSpacer(Images.m_seperatorBig);
			m_viewReportsButton = loadButton(Images.m_viewReportsBig);
			m_spacerButton3 = loadSpacer(Images.m_seperatorBig);
			m_stopButton = loadButton(Images.m_stopBig);
			m_spacerButton4 = loadSpacer(Images.m_seperatorBig);
			m_helpButton = loadButton(Images.m_helpBig);
		} else {
			// load Toolbar Buttons
			m_selectButton = loadButton(Images.m_select);

			m_panButton = loadButton(Images.m_pan);
			m_zoomInButton = loadButton(Images.m_zoomIn);
			m_zoomOutButton = loadButton(Images.m_zoomOut);
			m_spacerButton1 = loadSpacer(Images.m_seperator);
			m_zoomPreviousButton = loadButton(Images.m_zoomPrevious);
			m_zoomGoToButton = loadButton(Images.m_zoomGoTo);
			m_unZoomButton = loadButton(Images.m_unzoom);
			m_spacerButton2 = loadSpacer(Images.m_seperator);
			m_viewReportsButton = loadButton(Images.m_viewReports);
			m_spacerButton3 = loadSpacer(Images.m_seperator);
			m_stopButton = loadButton(Images.m_stop);
			m_spacerButton4 = loadSpacer(Images.m_seperator);
			m_helpButton = loadButton(Images.m_help);
		}

		// Everything except help starts disabled until a map loads, and select starts pushed as
		// the initial mode.
		m_selectButton.setEnabled(false);
		m_zoomInButton.setEnabled(false);
		m_zoomPreviousButton.setEnabled(false);
		m_zoomGoToButton.setEnabled(false);
		m_zoomOutButton.setEnabled(false);
		m_unZoomButton.setEnabled(false);
		m_panButton.setEnabled(false);
		m_viewReportsButton.setEnabled(false);
		m_stopButton.setEnabled(false);
		m_helpButton.setEnabled(true);

		//Set m_selectButton pushed in order to initialize itself.
		m_selectButton.setPushed(true);

		// the help button and its separator are shown once the map's popup menu has a help item
		m_spacerButton4.setVisible(false);

		m_helpButton.setVisible(false);

		m_toolTipManager = new ToolTipManager(m_toolBarPanel);
	}

	//Helper function to create Buttons with it's size,position and image data
	private ExtendedImageButton loadButton(Image image)
	{
		return loadButton(new ExtendedImageButton(true),image);
	}

	//Helper function to create Buttons with it's size,position and image data
	private ExtendedImageButton loadButton(ExtendedImageButton but, Image image)
	{
		but.setBounds(0, 0, 25, 25);
		m_toolBarPanel.add(but);
		but.setImage(image);
		return but;
	}

	//Helper function to create Spacers with it's size,position and image data
	private ExtendedImageButton loadSpacer(Image image)
	{
		return loadButton(new ExtendedImageButton(false),image);
	}

	// creates the legend and map panels
	private void addCenterPanels()
	{
		int xExt = 10;
		int yExt = 10;

		m_centerPanel = new Panel();
		m_centerPanel.setBackground(new Color(0x00C0C0C0));
		m_motherOfAllPanels.add(Res.noXlt("Center"), m_centerPanel);

		if (0 != (m_uiMode & A_LAYERVIEW)) {
			m_centerPanel.setLayout(new ExtendedSplitterLayout(ExtendedSplitterLayout.HORIZONTAL));
			Panel layerPanel = new Panel();
			layerPanel.setLayout(new BorderLayout());
			layerPanel.setBackground(new Color(0x00c0c0c0));

			int width = getSize().width;
			int leftWidth, rightWidth;
			int minRight = 1;
			// If the layer view would take the full width or more, the map panel still gets 1
			// pixel, so the splitter always has two non-empty sides.
			if (m_layerViewWidth < width) {
				leftWidth = m_layerViewWidth;
				rightWidth = width - leftWidth;
			} else {
				// give at least 1 pixel to m_mapPanel which is on the right
				leftWidth = width;
				rightWidth = minRight;
			}

			m_centerPanel.add(layerPanel, new Integer(leftWidth));

			ExtendedSplitterBar splitterBar = new ExtendedSplitterBar();
			splitterBar.setRaised(true);
			m_centerPanel.add(splitterBar);

			//Do not place any user-text in m_mapPanel ToolTipPanel
			m_mapPanel = new ToolTipPanel("", 0L);
			m_mapPanel.setLayout(new BorderLayout());
			m_centerPanel.add(m_mapPanel, new Integer(rightWidth));

			m_mapView = new MapView(this, xExt, yExt);

			// Determine if the branding screen should be shown when the mwf is loaded
			if ( null != m_url &&
				 isValidBrandingScreenEliminator( m_brandingScreenEliminator, m_url.toExternalForm())) {
				m_mapView.setShowBrandingScreen(false);
			}

			m_mapPanel.add(Res.noXlt("Center"), m_mapView);

			m_legendView = new LegendView();
			layerPanel.add(m_legendView, "Center");
			m_legendView.addLegendListener(m_mapView);
			m_legendView.setMapView(m_mapView);
		} else {
			m_centerPanel.setLayout(new BorderLayout());
			//Do not place any user-text in m_mapPanel ToolTipPanel
			m_mapPanel = new ToolTipPanel("", 0L);
			m_mapPanel.setLayout(new BorderLayout());
			m_centerPanel.add(m_mapPanel, Res.noXlt("Center"));

			m_mapView = new MapView(this, xExt, yExt);
			m_mapPanel.add(m_mapView, "Center");

			m_legendView = new LegendView();
			// Without a layer view, the legend is still created at zero size, so listeners and the
			// model wiring stay the same in both layouts.
			m_legendView.setPreferredSize(0, 0);
			m_mapPanel.add(m_legendView, "West");
			m_legendView.addLegendListener(m_mapView);
			m_legendView.setMapView(m_mapView);
		}
	}

	/**
	* Checks the branding screen eliminator against a value computed from the
	* length of the url and the length of the map file name.
	* If they match, the branding screen is not shown when the mwf is loaded.
	*
	* @param bscrc BSCRC parameter stored in url
	* @param mwfName Name of MWF
	* @return Boolean: should we be loading the map without the branding screen?
	*/
	public static boolean isValidBrandingScreenEliminator(int bscrc, String mwfName) {
		int len = mwfName.length();
		
		// find the last slash
		int nSlash = mwfName.lastIndexOf(Res.noXlt('/'));
		if (nSlash == -1) {
			// on a PC, we could have a path with no forward slashes.
			nSlash = mwfName.lastIndexOf(Res.noXlt('\\'));
		}
		if (nSlash == -1) {
			// just go back to the start of the string
			nSlash = 0;
		}

		// Without a ".MWF" suffix, the end of the name is taken to be the last character.
		int nDot = len-1;
		if (mwfName.toUpperCase().endsWith(Res.noXlt(".MWF"))) {
			// find the end of the file name, omitting .MWF
			nDot = mwfName.lastIndexOf(Res.noXlt('.'));
		}
		
		// A dot at or right after the slash is moved to slash+2, so the multiplier is then 1.
		if (nDot <= (nSlash+1)) {
			// don't allow a dot before or one character after the last slash.
			nDot = nSlash+2;
		}
		return (bscrc == len*(nDot - nSlash - 1));
	}

	private void addBottomPanel() {

		if (0 == (m_uiMode & A_STATUSBAR)) {
			return;
		}
		// construct the bottom panel
		getPreferences();
		boolean bDispSize = Preferences.getDisplayMapSize();
		boolean bDispScale = Preferences.getDisplayMapScale();

		m_statusBar = new MapGuideStatusBar(bDispScale, bDispSize);
		m_motherOfAllPanels.add(m_statusBar, Res.noXlt("South"));
	}

	// debugging dump of the map window's coordinate system
	private void dumpCsDefinition(MwfInfo mwfInfo)
	{
		System.out.println(Res.noXlt("Center x:")+mwfInfo.getCenter()[0]+
						   Res.noXlt("Center y:")+mwfInfo.getCenter()[1]);
		System.out.println(Res.noXlt("Height :")+mwfInfo.getHeight());
		System.out.println(Res.noXlt("Width  :")+mwfInfo.getWidth());

		MwfCoordSysParameters csInfo = mwfInfo.getCoordSysParameters();

		System.out.println(Res.noXlt("m_auto_geoid :")+csInfo.getCsDef().m_auto_geoid);
		System.out.println(Res.noXlt("m_cntry_st :")+csInfo.getCsDef().m_cntry_st);
		System.out.println(Res.noXlt("m_dat_knm :")+csInfo.getCsDef().m_dat_knm);
		System.out.println(Res.noXlt("m_desc_nm :")+csInfo.getCsDef().m_desc_nm);
		System.out.println(Res.noXlt("m_elev_tech :")+csInfo.getCsDef().m_elev_tech);
		System.out.println(Res.noXlt("m_elp_knm :")+csInfo.getCsDef().m_elp_knm);
		System.out.println(Res.noXlt("m_geoid_sep :")+csInfo.getCsDef().m_geoid_sep);
		System.out.println(Res.noXlt("m_group :")+csInfo.getCsDef().m_group);
		System.out.println(Res.noXlt("m_hgt_lat :")+csInfo.getCsDef().m_hgt_lat);
		System.out.println(Res.noXlt("m_hgt_lng :")+csInfo.getCsDef().m_hgt_lng);
		System.out.println(Res.noXlt("m_hgt_zz :")+csInfo.getCsDef().m_hgt_zz);
		System.out.println(Res.noXlt("m_key_nm :")+csInfo.getCsDef().m_key_nm);
		System.out.println(Res.noXlt("m_ll_max X:")+csInfo.getCsDef().m_ll_max[0]+
						   Res.noXlt("m_ll_max Y:")+csInfo.getCsDef().m_ll_max[1]
						  );
		System.out.println(Res.noXlt("m_ll_min X:")+csInfo.getCsDef().m_ll_min[0]+
						   Res.noXlt("m_ll_min Y:")+csInfo.getCsDef().m_ll_min[1]
						  );
		System.out.println(Res.noXlt("m_locatn :")+csInfo.getCsDef().m_locatn);
		System.out.println(Res.noXlt("m_map_scl :")+csInfo.getCsDef().m_map_scl);
		System.out.println(Res.noXlt("m_order :")+csInfo.getCsDef().m_order);
		System.out.println(Res.noXlt("m_org_lat :")+csInfo.getCsDef().m_org_lat);
		System.out.println(Res.noXlt("m_org_lng :")+csInfo.getCsDef().m_org_lng);
		System.out.println(Res.noXlt("m_prj_code :")+csInfo.getCsDef().m_prj_code);
		System.out.println(Res.noXlt("m_prj_knm :")+csInfo.getCsDef().m_prj_knm);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm1);
		System.out.println(Res.noXlt("m_prj_prm2 :")+csInfo.getCsDef().m_prj_prm2);
		System.out.println(Res.noXlt("m_prj_prm3 :")+csInfo.getCsDef().m_prj_prm3);
		System.out.println(Res.noXlt("m_prj_prm4 :")+csInfo.getCsDef().m_prj_prm4);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm5);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm6);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm7);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm8);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm9);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm10);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm11);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm12);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm13);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm14);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm15);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm16);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm17);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm18);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm19);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm20);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm21);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm22);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm23);
		System.out.println(Res.noXlt("m_prj_prm1 :")+csInfo.getCsDef().m_prj_prm24);
		System.out.println(Res.noXlt("m_protect :")+csInfo.getCsDef().m_protect);
		System.out.println(Res.noXlt("m_quad :")+csInfo.getCsDef().m_quad);
		System.out.println(Res.noXlt("m_scale :")+csInfo.getCsDef().m_scale);
		System.out.println(Res.noXlt("m_scl_red :")+csInfo.getCsDef().m_scl_red);
		System.out.println(Res.noXlt("m_source :")+csInfo.getCsDef().m_source);
		System.out.println(Res.noXlt("m_unit :")+csInfo.getCsDef().m_unit);
		System.out.println(Res.noXlt("m_unit_scl :")+csInfo.getCsDef().m_unit_scl);
		System.out.println(Res.noXlt("m_xy_max X:")+csInfo.getCsDef().m_xy_max[0]+
						   Res.noXlt("m_xy_max Y:")+csInfo.getCsDef().m_xy_max[1]);
		System.out.println(Res.noXlt("m_xy_min X:")+csInfo.getCsDef().m_xy_min[0]+
						   Res.noXlt("m_xy_min Y:")+csInfo.getCsDef().m_xy_min[1]);
		System.out.println(Res.noXlt("m_x_off :")+csInfo.getCsDef().m_x_off);
		System.out.println(Res.noXlt("m_zero0 :")+csInfo.getCsDef().m_zero[0]
						   +Res.noXlt("m_zero1 :")+csInfo.getCsDef().m_zero[1]);
		System.out.println(Res.noXlt("m_zones :")+csInfo.getCsDef().m_zones);
		System.out.println(Res.noXlt("Projection: ")+csInfo.getProjection().getClass().getName());

		// dump datum definitions
		System.out.println(Res.noXlt("Datum Definitions"));

		DatumDefinition dd = csInfo.getDatum();
		System.out.println(Res.noXlt("m_bwscale :")+dd.m_bwscale);
		System.out.println(Res.noXlt("m_delta_X :")+dd.m_delta_X);
		System.out.println(Res.noXlt("m_delta_Y :")+dd.m_delta_Y);
		System.out.println(Res.noXlt("m_delta_Z :")+dd.m_delta_Z);
		System.out.println(Res.noXlt("m_dt_name :")+dd.m_dt_name);
		System.out.println(Res.noXlt("m_ecent :")+dd.m_ecent);
		System.out.println(Res.noXlt("m_ell_knm :")+dd.m_ell_knm);
		System.out.println(Res.noXlt("m_el_name :")+dd.m_el_name);
		System.out.println(Res.noXlt("m_e_rad :")+dd.m_e_rad);
		System.out.println(Res.noXlt("m_flat :")+dd.m_flat);
		System.out.println(Res.noXlt("m_key_nm :")+dd.m_key_nm);
		System.out.println(Res.noXlt("m_p_rad :")+dd.m_p_rad);
		System.out.println(Res.noXlt("m_rot_X :")+dd.m_rot_X);
		System.out.println(Res.noXlt("m_rot_Y :")+dd.m_rot_Y);
		System.out.println(Res.noXlt("m_rot_Z :")+dd.m_rot_Z);
		System.out.println(Res.noXlt("m_to84_via :")+dd.m_to84_via);

	}

	// make lat long 84 CS DEF from height/width, returns true if needed
	// modify those parameters in the mwf info
	private boolean makeLL84CsDefinition( MwfInfo mwfInfo) {
		boolean bNeeded = false;

		if ( !mwfInfo.getCoordSysParameters().getCsDef().m_key_nm.equalsIgnoreCase(Res.noXlt("LL84")))
		{
			// calculate width, height in real units
			double dHeight = mwfInfo.getHeight();
			double dWidth = mwfInfo.getWidth();
			double dHeightMeters = mwfInfo.getCoordSysParameters().convertDistToMeters( dHeight);
			double dWidthMeters = mwfInfo.getCoordSysParameters().convertDistToMeters( dWidth);

			// create lat long 84 CS definition
			CoordinateSystemDefinition cs = new CoordinateSystemDefinition();
			DatumDefinition dd = new DatumDefinition();

			cs.m_auto_geoid = 0;
			cs.m_cntry_st = null;
			cs.m_dat_knm = "WGS84";
			cs.m_desc_nm = "WGS84 datum, Latitude-Longitude, Degrees";
			cs.m_elev_tech = 0;
			cs.m_elp_knm = null;
			cs.m_geoid_sep = 0.0;
			cs.m_group = "Lat Longs";
			cs.m_hgt_lat = 0.0;
			cs.m_hgt_lng = 0.0;
			cs.m_hgt_zz = 0.0;
			cs.m_key_nm = "LL84";
			cs.m_ll_max[0] = 0.0;
			cs.m_ll_max[1] = 0.0;
			cs.m_ll_min[0] = 0.0;
			cs.m_ll_min[1] = 0.0;
			cs.m_locatn = null;
			cs.m_map_scl = 1.0;
			cs.m_order = 0;
			cs.m_org_lat = 0.0;
			cs.m_org_lng = 0.0;
			cs.m_prj_code = 0;
			cs.m_prj_knm = "LL";
			cs.m_prj_prm1 = 0.0;
			cs.m_prj_prm2 = 0.0;
			cs.m_prj_prm3 = 0.0;
			cs.m_prj_prm4 = 0.0;
			cs.m_prj_prm5 = 0.0;
			cs.m_prj_prm6 = 0.0;
			cs.m_prj_prm7 = 0.0;
			cs.m_prj_prm8 = 0.0;
			cs.m_prj_prm9 = 0.0;
			cs.m_prj_prm10 = 0.0;
			cs.m_prj_prm11 = 0.0;
			cs.m_prj_prm12 = 0.0;
			cs.m_prj_prm13 = 0.0;
			cs.m_prj_prm14 = 0.0;
			cs.m_prj_prm15 = 0.0;
			cs.m_prj_prm16 = 0.0;
			cs.m_prj_prm17 = 0.0;
			cs.m_prj_prm18 = 0.0;
			cs.m_prj_prm19 = 0.0;
			cs.m_prj_prm20 = 0.0;
			cs.m_prj_prm21 = 0.0;
			cs.m_prj_prm22 = 0.0;
			cs.m_prj_prm23 = 0.0;
			cs.m_prj_prm24 = 0.0;
			cs.m_protect = 0;
			cs.m_quad = 0;
			cs.m_scale = 1.0;
			cs.m_scl_red = 1.0;
			cs.m_source = null;
			cs.m_unit = "DEGREE";
			cs.m_unit_scl = 111319.49079327358;
			cs.m_xy_max[0] = 0.0;
			cs.m_xy_max[1] = 0.0;
			cs.m_xy_min[0] = 0.0;
			cs.m_xy_min[1] = 0.0;
			cs.m_x_off = 0.0;
			cs.m_zero[0] = 0.0;
			cs.m_zero[1] = 0.0;

			dd.m_bwscale = 0.0;
			dd.m_delta_X = 0.0;
			dd.m_delta_Y = 0.0;
			dd.m_delta_Z = 0.0;
			dd.m_dt_name = null;
			dd.m_ecent = 0.08181919092890674;
			dd.m_ell_knm = "WGS84";
			dd.m_el_name = null;
			dd.m_e_rad = 6.378137e06;
			dd.m_flat = 0.003352810671831019;
			dd.m_key_nm = null;
			dd.m_p_rad = 6.3567523142e06;
			dd.m_rot_X = 0.0;
			dd.m_rot_Y = 0.0;
			dd.m_rot_Z = 0.0;
			dd.m_to84_via = 0;

			MwfCoordSysParameters mwfCoordSys = new MwfCoordSysParameters( cs, dd);

			double dHeightKey = mwfCoordSys.convertMetersToDist( dHeightMeters);
			double dWidthKey = mwfCoordSys.convertMetersToDist( dWidthMeters);

			// set CS defs in MWF info
			mwfInfo.setCoordSysParameters( mwfCoordSys);
			mwfInfo.setHeight( dHeightKey);
			mwfInfo.setWidth( dWidthKey);

			bNeeded = true;
		}

		return bNeeded;
	}

	/**
	 * Returns false, and restores the previous URL, on any read or model error. The ignoreopenmwf
	 * parameter and a null m_url return false without reverting.
	 */
	private boolean openMwf()
	{
		// the "ignoreopenmwf" parameter disables loading of the MWF
		String windowName = this.getParameter(Res.noXlt("ignoreopenmwf"));
		if( (windowName!= null) && windowName.equalsIgnoreCase(Res.noXlt("true"))) {
			return false;
		}

		// bail on this operation if none has been defined
		if (m_url == null) return false;

		ByteVector mwfBytes = null ;

		try
		{
			InputStream mwfStream = secureOpenURL(m_url);

			mwfBytes = new ByteVector(mwfStream);

		} catch( FileNotFoundException e) {
			postAlert(StringUtil.format(Res.IDS_JC_CANT_FIND_MWF, m_url));
		} catch (IOException e) {
			postAlert(StringUtil.format(Res.IDS_JC_ERROR_OPENING_MWF, m_url));
		} catch (Throwable t) {
			postAlert(StringUtil.format(Res.IDS_JC_ERROR_SECURITY_MWF, m_url));
		}

		try
		{
			if (mwfBytes != null) {
				MapModel model = null;

				model = new MapModel(m_downloadMgr, mwfBytes, m_bUseStdColorModel, m_userIdMaui, m_versionInfo);
				model.setLayerName(m_individualLayer);
				model.setGroupName(m_grpName);
				m_mapView.setBkGroundMode(m_transparentBk);
				m_mapView.useIndexColorModel(m_useIndexColorModelImage);
				m_mapView.setTimeOut(m_timeout);
				model.setBBox(null);
				// A BBOX only takes effect when the map's coordinate system had to be converted to
				// LL84. The original info is saved first as the old MWF info.
				if ( m_bbox != null && m_bbox.length()>0){
					MwfInfo oldInfo = model.getMapWinInfo();
					model.setOldMwfInfo( oldInfo);
					boolean converted = makeLL84CsDefinition( oldInfo);
					if (converted) {
						model.setBBox( m_bbox);
					}
				}

				model.initMcsVdcTransform();

				// release the previous model before installing the new one
				MapModel oldModel = m_mapView.getMapModel();

				if (oldModel != null) {
					// another thread (a resize) may be drawing the old model: stop that drawing
					// first; deleteContents waits for it to end
					m_mapView.stopAction(null);
					oldModel.deleteContents();
					m_mapView.setMapModel(null);

					if (m_legendView != null) {
						m_legendView.setMapModel(null);
					}

					//free earlier pointer reference to old MapModel
					oldModel = null;

					// notify java runtime of potential reclaimables
					System.gc();
				}

				// load the mwf into the renderer
				m_mapView.setMapModel(model);

				if (m_legendView != null) {
					m_legendView.setMapModel( model);
					model.addMapListener( m_legendView);
				}

				// the model has been constructed and initialized
				model.notifyInitialMapEvent();
				m_mapView.getMap().getEventHandler().onApiMapLoaded();

				PageSetupInfo psi = m_mapView.getPageSetupInfo();

				// set the title into the render just after the mwf is opened
				psi.setTitle(model.getMapWinInfo().getMapName());

				// disable north arrow and change mouse position units for arbitrary CS
				if ( model.isArbXYCoordSys()) {
					m_mapView.setMousePositionUnits( 1);
					psi.setDisplayNorthArrow( false);
				} else {
					psi.setDisplayNorthArrow( true);
				}

				// reset the event handler since the mode was changed previously if it's not null
				if ( m_mapView != null)
				{
					m_mapView.resetMouseHandler();
				}

				// check the popup menu items to see if the help item is in
				// the popup menu, and use the value of that test to determine
				// the visibility of the help button/seperator.

				// is the toolbar initialized?
				// if it isn't, then just return true
				if ( (m_toolBarPanel == null) || (model == null)){
					return true;
				}

				// get the popup menu items object from the model
				MwfPopupMenu popupItems = model.getPopupMenuItems();

				// if the menu items were not retrieved correctly, return true
				if ( popupItems == null) return true;

				// run through the items in the popup menu, and determine
				// if the help popup item is in the menu or not.
				int len = popupItems.getSize();
				for ( int i = 0; i < len; i++) {

					// if the item is the help item, then set the
					// visibility of the help toobar button, and return.
					if ( popupItems.getAt(i).getActionId() == ActionID.HELP) {
						m_spacerButton4.setVisible(true);
						m_helpButton.setVisible(true);
						return true;
					}
				}

				return true;
			}
		}

		catch (MwfException e)
		{
			if (e.GetErrorCode() == MwfExceptionCode.UNSUPPORTED_MAP_PROJECTION) {
				postAlert(Res.IDS_UNSUPPORTED_MAP_PROJ);
			} else if (e.GetErrorCode() == MwfExceptionCode.VERSION_MISMATCH) {
				postAlert(Res.IDS_ERROR_VERSION_MISMATCH);
			} else {
				postAlert(Res.IDS_ERROR_READING_MWF);
			}
		}
		catch (Throwable t)
		{
			postAlert(Res.IDS_JC_UNSPECIFIED_MAPLOAD_ERROR);
		}

		// if we get here, then there was an error and we should revert to
		// the url that was setup before this one
		revertToPreviousUrl();
		return false;
	}

	// a file name without a drive colon is treated as a UNC path
	private boolean isUNCPath(String fileName) {
		if (fileName.indexOf(Res.noXlt(":")) == -1) {
			return true;
		}
		return false;
	}

	private String stripLeadingSeparator(String path) {
		for (int i = 0; i < path.length(); i++) {
			if (path.charAt(i) != File.separatorChar) {
				return path.substring(i);
			}
		}
		return path;
	}

	private String convertToUNC(String fileName) {
		fileName = fileName.replace(Res.noXlt('/'), File.separatorChar);

		// prevent doubling of double slash...
		fileName = stripLeadingSeparator(fileName);
		StringBuffer sb = new StringBuffer();
		sb.append(File.separatorChar);
		sb.append(File.separatorChar);
		sb.append(fileName);

		return sb.toString();
	}
	private InputStream secureOpenURL(URL url)throws SecurityException,
									 FileNotFoundException, IOException
	{

		InputStream mwfStream = null;
		// On the platform with m_os == OS_WINDOWS, a file: URL whose path has no drive colon is opened
		// directly as a UNC path. For example, "/server/share/a.mwf" becomes
		// "\\server\share\a.mwf" when the separator is '\'. Any "?" or "#" suffix is removed
		// first.
		if (PlatformInspector.m_os == PlatformInspector.OS_WINDOWS) {

			String protocol = url.getProtocol();
			if (Res.noXlt("file").equalsIgnoreCase(protocol)) { // we know this is a local filename
				String fileName = url.getFile();//the local filename is getFile() here
				int nEof = StringUtil.indexOfOneOf(fileName, 0, Res.noXlt("?#"));
				if ( nEof != -1){
					fileName = fileName.substring(0,nEof); // need to strip off the possible '?', '#'.
				}
				// check for UNC paths under Windows
				if (isUNCPath(fileName) ) {
					return new FileInputStream(convertToUNC(fileName));
				}
			}
		} // end check for windows unc path.

		// If the first open throws SecurityException, file or network privilege is requested from
		// whichever security classes exist, and the open is tried once more. A second failure
		// propagates to the caller.
		try {
			mwfStream = url.openStream();
		} catch (SecurityException e) {

			if (url.getProtocol().equals(Res.noXlt("file"))) { // create file access
				try {
					Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
					PolicyEngine.assertPermission(PermissionID.FILEIO);
				}
				catch(ClassNotFoundException e2) {
					try{
						Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
						PrivilegeManager.enablePrivilege(Res.noXlt("UniversalFileRead"));
					
					} catch(ClassNotFoundException e3) {
					}
				}
			}
			else { // network access

				try {
					Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
					PolicyEngine.assertPermission(PermissionID.NETIO);
				} catch(ClassNotFoundException e2) {
					try{
						Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
						PrivilegeManager.enablePrivilege(Res.noXlt("UniversalConnect"));
					
					} catch(ClassNotFoundException e3) {
					}
				}
			}
			mwfStream = url.openStream();

		}

		return mwfStream;
	}
	private static Frame getFrame(Component comp) {
		Component parent;
		while ((parent = comp.getParent()) != null)
		{
			if (parent instanceof Frame) {
				return (Frame)parent;
			}
			comp = parent;
		}

		return null;
	}

	// toolbar and menu actions, delegated to the map view
	private void helpAction(ActionEvent event)
	{
		getMapView().helpContentAction(event,null);
	}

	private void panAction(ActionEvent event)
	{
		getMapView().panAction(event);
	}

	public void selectAction(ActionEvent event)
	{
		getMapView().selectAction(event);
	}

	public void zoomInAction(ActionEvent event)
	{
		getMapView().zoomInAction(event);
	}

	private void zoomOutAction(ActionEvent event)
	{
		getMapView().zoomOutAction(event);
	}

	private void unzoomAction(ActionEvent event)
	{
		getMapView().unzoomAction(event);
	}

	private void viewReportsAction(ActionEvent event)
	{
		getMapView().viewReportAction(event);
	}

	private void zoomPreviousAction(ActionEvent event)
	{
		getMapView().zoomPreviousAction(event);
	}

	private void zoomGoToAction(ActionEvent event)
	{
		getMapView().zoomGoToAction(event);
	}

	private void zoomWidthAction(ActionEvent event)
	{
		getMapView().zoomWidthAction(event);
	}

	private void zoomScaleAction(ActionEvent event)
	{
		getMapView().zoomWidthAction(event);
	}

	private void addBookmarkAction(ActionEvent event)
	{
		getMapView().addBookmarkAction(event);
	}

	private void deleteBookmarkAction(ActionEvent event)
	{
		getMapView().deleteBookmarkAction(event);
	}

	private void preferencesAction(ActionEvent event)
	{
		getMapView().preferencesAction(event);
	}

	private void stopAction(ActionEvent event)
	{
		getMapView().stopAction(event);
	}

	private void selectRadiusModeAction(ActionEvent event)
	{
		getMapView().selectRadiusAction(event);
	}

	private void selectPolygonModeAction(ActionEvent event)
	{
		getMapView().selectPolygonAction(event);
	}

	private void selectMapObjectsAction(ActionEvent event)
	{
		getMapView().selectMapObjectsAction(event);
	}

	// Disables any buttons active on the map toolbar and the legend view.
	public void disableAllButtons()
	{
		// there shouldn't be any busy buttons if the toolbar
		// hasn't been created yet.
		if (m_toolBarPanel != null) {
			m_buttonsEnabled = false;
			m_selectButton.setEnabled(false);
			m_zoomInButton.setEnabled(false);
			m_zoomPreviousButton.setEnabled(false);
			m_zoomGoToButton.setEnabled(false);
			m_zoomOutButton.setEnabled(false);
			m_unZoomButton.setEnabled(false);
			m_panButton.setEnabled(false);
			m_viewReportsButton.setEnabled(false);
			m_stopButton.setEnabled(true);

			m_toolBarPanel.repaint();
			m_topPanel.repaint();
		}

		if (m_legendView != null) {
			m_legendView.startWaiting();
		}
	}

	// enable all the buttons on the toolbar if they are not enabled already.
	public void enableAllButtons()
	{
		// it's bad to enable buttons when the toolbar hasn't been created yet
		// or when they have already been enabled.
		if (m_toolBarPanel != null && m_buttonsEnabled == false)
				{
			m_buttonsEnabled = true;
			m_selectButton.setEnabled(true);
			m_zoomInButton.setEnabled(true);
			m_zoomPreviousButton.setEnabled(true);
			m_zoomGoToButton.setEnabled(true);
			m_zoomOutButton.setEnabled(true);
			m_unZoomButton.setEnabled(true);
			m_panButton.setEnabled(true);
			m_viewReportsButton.setEnabled(true);
			m_stopButton.setEnabled(false);

			m_toolBarPanel.repaint();
			m_topPanel.repaint();
		}

		if (m_legendView != null) {
			m_legendView.stopWaiting();
		}

	}

	/* changes the enabled/disabled state of the buttons on the toolbar to match the ui state machine */
	public synchronized void updateAllButtons() {
		if (m_toolBarPanel != null) {
			MapView map = getMapView();
			m_selectButton.setEnabled(map.getUIState(ActionID.SELECT, null));
			m_zoomInButton.setEnabled(map.getUIState(ActionID.ZOOM_IN, null));
			m_zoomPreviousButton.setEnabled(map.getUIState(ActionID.ZOOM_PREVIOUS, null));
			m_zoomGoToButton.setEnabled(map.getUIState(ActionID.ZOOM_GOTO, null));
			m_zoomOutButton.setEnabled(map.getUIState(ActionID.ZOOM_OUT, null));
			m_unZoomButton.setEnabled(map.getUIState(ActionID.ZOOM_FULL, null));
		    m_panButton.setEnabled(map.getUIState(ActionID.PAN, null));

			boolean enabled = map.getUIState(ActionID.VIEW_REPORT, null);

			m_viewReportsButton.setEnabled(enabled);
			m_stopButton.setEnabled(map.isBusy());

			m_toolBarPanel.repaint();
			m_topPanel.repaint();
		}

		if (m_legendView != null) {
			m_legendView.stopWaiting();
		}
	}

	void mapGuideApplet_ComponentResized(ComponentEvent event) {
	    getMapView().onSize( m_mapPanel.getBounds().width, m_mapPanel.getBounds().height);
    }

	public DefaultApiEventHandler getEventHandler() {
		return null;
	}

	public final boolean isDisplayUrlList() {
		return ((m_uiMode & A_AUTOURLLIST) != 0);
	}

	/**
	 * The initial SELOBJS value is handed out only once; later calls return null.
	 */
	public String getInitialSelectedObjects()
	{
		if (m_strSelectObjs == null) {
			return null;
		}
		String s = new String(m_strSelectObjs);
		m_strSelectObjs = null;
		return s;
	}

	// pushes the toolbar button that matches the current mode of the map view
	public void setPushButtons()
	{
		if (m_toolBarPanel == null) {
			return;
		}
		try {
			clearPushButtons();
			MapView map = getMapView();
			if (map == null) {
				return;
			}
			if (map.isInMode(ActionID.SELECT)) {
				m_selectButton.setPushed(true);
			} else if (map.isInMode(ActionID.PAN)) {
				m_panButton.setPushed(true);
			} else if (map.isInMode(ActionID.ZOOM_IN)) {
				m_zoomInButton.setPushed(true);
			} else if (map.isInMode(ActionID.ZOOM_OUT)) {
				m_zoomOutButton.setPushed(true);
			}
		} finally {
			repaintPushButtons();
		}
	}

	private void repaintPushButtons()
	{
		m_panButton.repaint();
		m_selectButton.repaint();
		m_zoomInButton.repaint();
		m_zoomOutButton.repaint();
	}

	private void clearPushButtons()
	{
		m_panButton.setPushed(false);
		m_selectButton.setPushed(false);
		m_zoomInButton.setPushed(false);
		m_zoomOutButton.setPushed(false);
	}

//------------------------- Private variables

	private Panel m_motherOfAllPanels;

	private MJBarPanel m_topPanel;

	private ToolTipPanel m_toolBarPanel;

	private ToolTipManager m_toolTipManager;

	private boolean m_buttonsEnabled = true;

	// toolbar buttons
	protected ExtendedImageButton m_selectButton;
	protected ExtendedImageButton m_zoomInButton;
	protected ExtendedImageButton m_zoomPreviousButton;
	protected ExtendedImageButton m_zoomGoToButton;
	protected ExtendedImageButton m_zoomOutButton;
	protected ExtendedImageButton m_unZoomButton;
	protected ExtendedImageButton m_panButton;
	protected ExtendedImageButton m_helpButton;
	protected ExtendedImageButton m_viewReportsButton;


	// toolbar separators
	protected ExtendedImageButton m_spacerButton1;
	protected ExtendedImageButton m_spacerButton2;
	protected ExtendedImageButton m_spacerButton3;
	protected ExtendedImageButton m_spacerButton4;

	protected ExtendedImageButton m_stopButton;

	private Panel m_centerPanel;

	// left hand side of applet
	private LegendView m_legendView;

	private ToolTipPanel m_mapPanel;

	private MapView m_mapView;
	private MapGuideStatusBar m_statusBar;

	private String m_bottomPanelName = Res.noXlt("Bottom Panel");

	// interface to engine runtime calls
	private MGMapContext m_ctx = null;

	// holds viewer preferences created for this viewer
	private Preferences m_preferences = null;

	// holds instance of popup menu items
	protected MapViewPopupMenu m_popmenu;

	private boolean m_isBenchmarking = false;                    // indicates whether this is a benchmarking run or not

	// indicates whether standard color indexed model to be used for the mwf image
	private boolean m_bUseStdColorModel = true;
	private String m_userIdMaui = Res.noXlt("");


	private static final String USER_HOME = Res.noXlt("user.home");
	private static final String ACODE_FILENAME = Res.noXlt("acode");
	private static final String PASSWD_FILENAME = Res.noXlt("pord.wed");

	protected VersionInfo m_versionInfo = null;

	// forwards resize events of the map to the map view
	static class SymComponent extends ComponentAdapter {
		private final MapGuideMap m_map;

		SymComponent(MapGuideMap map) {
			m_map = map;
		}

		public void componentResized(ComponentEvent event) {
			if (event.getSource() == m_map) {
				m_map.mapGuideApplet_ComponentResized(event);
			}
		}
	}

	static class ToolbarPainter extends Thread {
		private final MapGuideMap m_map;

		public ToolbarPainter(MapGuideMap map) {
			m_map = map;
		}

		public void run() {
		}
	}

	// dispatches toolbar button clicks to the matching action
	class Action implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object source = event.getSource();
			if (source == m_zoomGoToButton) {
				zoomGoToAction(event);
			} else if (source == m_zoomPreviousButton) {
				zoomPreviousAction(event);
			} else if (source == m_selectButton) {
				selectAction(event);
			} else if (source == m_zoomInButton) {
				zoomInAction(event);
			} else if (source == m_zoomOutButton) {
				zoomOutAction(event);
			} else if (source == m_unZoomButton) {
				unzoomAction(event);
			} else if (source == m_panButton) {
				panAction(event);
			} else if (source == m_helpButton) {
				helpAction(event);
			} else if (source == m_stopButton) {
				stopAction(event);
			} else if (source == m_viewReportsButton) {
				viewReportsAction(event);
			}
		}
	}
}
