/*
 * Administers a remote WMS servlet by talking to it over HTTP, and serves the admin pages. On the
 * first handled request it fetches the stored login, the list of map files and the CDT document
 * plus its layer file, and keeps them in instance fields. Each later request names an action in
 * its "request" parameter; the action edits the file selection, the service metadata or one file's
 * metadata, puts model objects into the session and forwards to a JSP. Saved changes are written
 * to a temporary CDT file under the application path, posted back over a raw socket, and the file
 * is then deleted. One servlet instance holds the login state, selection and current session id
 * for every client, and the static helpers reach it through a pointer that init sets.
 */
package com.evrinex.wmsadmin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * The main servlet for the WMS Admin application.
 */
public class Admin extends HttpServlet {
	/**
	 * Session of the request being handled; processRequest and fatalError reassign it, and helpers
	 * such as loginError write to it without taking the request.
	 */
	private HttpSession session;
	/**
	 * Built by reload from the servlet's file list; after each CDT reload its selection is reset
	 * to the registered files, and the register, registercheck and generate actions change it.
	 */
	private FileList fileList = null;
	private int pageSize = 10;
	/**
	 * Parsed from the GETCDT response; null until reloadCDT succeeds, yet the service, setservice
	 * and file-save paths dereference it.
	 */
	private CDT cdt = null;
	/**
	 * Registered files taken from cdt and merged with the layer file; replaced on every CDT
	 * reload, so the session must be given the new object after a reload.
	 */
	private RegisteredList registeredCDTList = null;
	/**
	 * Filled from the first line of the GETLOGIN response; authenticate compares against it, and
	 * requests built with userInfo true send it as USERID.
	 */
	private String userLogin = "";
	/**
	 * Filled together with userLogin and sent as PASSWORD; changeLogin replaces both only after
	 * its request has opened.
	 */
	private String password = "";
	private String host = null;
	private int port = 8080;
	private String wmsServlet = null;
	/**
	 * readConfiguration may set this from an enablepreview attribute, but it always ends by
	 * assigning wmsServlet here, so preview URLs point at the WMS servlet path.
	 */
	private String mapPreviewServlet = null;
	/**
	 * Sent as the KEY parameter on every request that makeWmsRequestString builds.
	 */
	private String protectKey = "QQWRtaW4JQ2hhbmdlTWU=WQWRtaW4JQ2hhbmdlTWU=RtaW4JQ2hhbmdlTWU=QWRtaW4JQ2hhbmdlTWU=";
	/**
	 * Selects which <code>.ui file getString loads; Admin.cfg and the setlang action override the
	 * "en" default, and the value is shared by all clients.
	 */
	private String curlanguage = "en";
	/**
	 * Directory of the servlet's real path, with its trailing separator; computed once by
	 * getAppPath.
	 */
	private String appPath;
	/**
	 * Set by a successful login and cleared by restart; unless viewerOnly is set, every action
	 * after the first group needs it.
	 */
	private boolean userLogged = false;
	/**
	 * Maps the form field names that failed validation to an Integer 0 marker; each validator
	 * clears it first, and callers test its size and hand it to the JSP.
	 */
	private Hashtable validationErrors = new Hashtable();
	private Vector languages = new Vector();
	/**
	 * Static cache from language code to that language's name-to-string table, filled on demand by
	 * getString.
	 */
	private static Hashtable uiStrings = new Hashtable();
	/**
	 * Set in init; getString, loadLanguage and getLanguages dereference it, so they work only
	 * after init has run.
	 */
	private static Admin thisInstance = null;
	/**
	 * Id of the single session allowed to use the admin pages; any other id causes a restart, and
	 * restart clears it so the next session becomes the owner.
	 */
	private String curSession = null;
	private boolean generating = false;
	/**
	 * Set when Admin.cfg has an application element with type "viewer"; it skips login, the
	 * single-session rule and the editing paths.
	 */
	private boolean viewerOnly = false;

	// The header of a possible WMS Exception from the Servlet
	private static String wmsExceptionHeader = "<ServiceException>";
	/**
	 * Name of the file that getCapabilities writes under the application path.
	 */
	private String capyXml = "Capabilities.xml";
	/**
	 * Temporary file that cdt.save writes, postCDTtoWmsServlet reads and deleteTempCDT removes.
	 */
	private String cdtFileName = "cdttemp.xml";
	/**
	 * Full base URL built by readConfiguration and copied into every session for the pages.
	 */
	private String wmsServletURL = null;
	/**
	 * Static, and set before reload is tried, so a failed first reload is not retried by
	 * initApplication; only restart reloads again.
	 */
	private static boolean appInitialized = false;

	/**
	 * Sets this servlet static instance to allow static access.
	 * It also reads the configuration file and languages file.
	 *
	 * @see #readConfiguration()
	 */
	public void init() {
		// Set first, so that the static helpers can reach this instance as soon as any request
		// arrives.
		thisInstance = this;
		readConfiguration();
		readLanguages();
	}

	/**
	 * Initializes the application.
	 *
	 * @return if successful.
	 */
	private boolean initApplication(HttpServletRequest request, HttpServletResponse response) {
		// Runs the remote loading once per servlet class; later calls return true at once.
		if (appInitialized) {
			return true;
		}
		// Marked before reload so that a failing load is attempted once only, not on every
		// request.
		appInitialized = true;
		try {
			reload();
			return true;
		} catch (WmsException e) {
			try {
				// Shows the fatal error page; anything thrown while rendering it is dropped so the
				// caller can still return false.
				fatalError(e, request, response);
			} catch (Exception e1) {
			}
			// false tells processRequest to stop, because the response has already been used for
			// the error page.
			return false;
		}
	}

	/**
	 * Reloads everything.
	 * 
	 * @exception WmsException
	 */
	public void reload()
		throws WmsException {
		// A new FileList must exist before reloadCDT, because reloadCDT resets and reselects the
		// files in it.
		fileList = new FileList();
		getUserLoginInfo();
		fileList.build(getFileList());
		// Runs last, so the selection is rebuilt against the file list that was just fetched.
		reloadCDT();
	}

	/**
	 * Retrieves the cdt memory file from the servlet.
	 * Changes then the state of the in memory cdt structure.
	 * Reads the registered files
	 *
	 * @exception WmsException
	 */
	private void reloadCDT()
		throws WmsException {
		// A null stream means the GETCDT fetch or its read failed; both that and a parse failure
		// become error code 8.
		ByteArrayInputStream st = getMemoryFileFromWMSServlet(makeWmsRequestString("GETCDT", null, true, false), true);
		if (st != null) {
			try {
				// available() on a ByteArrayInputStream is the whole remaining length, so one read
				// takes the entire document.
				byte[] data = new byte[st.available()];
				st.read(data);
				cdt = new CDT(data);
			} catch (Exception e) {
				throw new WmsException(8);
			}
			// Runs outside the try, so only a successfully parsed cdt reaches it.
			registeredCDTList = cdt.makeRegisteredList();

			// Now merge the layer file
			ByteArrayInputStream layerData = null;
			// The layer file is fetched with FILE=LAYERS on the same GETCDT request.
			layerData = getMemoryFileFromWMSServlet(makeWmsRequestString("GETCDT", "&FILE=LAYERS", true, false), true);
			if (layerData != null) {
				RegisteredList layerList = new RegisteredList();
				layerList.buildFromLayerStream(layerData);
				registeredCDTList.merge(layerList);
			} else {
				// merge is still called, with null, when the layer file could not be fetched.
				registeredCDTList.merge(null);
			}
			
			// Now select the files in the file list that are registered
			this.fileList.resetSelection();
			this.fileList.selectRegisteredFiles(this.registeredCDTList);
		} else {
			throw new WmsException(8);
		}
	}

	/**
	 * Does nothing but delegate to processRequest
	 *
	 * @see #processRequest
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Does nothing but delegate to processRequest
	 *
	 * @see #processRequest
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Handles all incoming requests, posted or gotted.
	 * Get the "request" parameter and redirects to an action based on it.
	 * Performs some conflict arbitrage as well.
	 *
	 * @exception ServletException
	 * @exception IOException
	 * @see #reloadCDT
	 */
	private void processRequest(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		// Stored in the field so that helpers called later in this request write to the same
		// session.
		session = request.getSession();
		dumpHttpRequest(request);

		// Publishes the context prefix as servletUri before any page is forwarded.
		setUri(request);

		session.setAttribute("languages", languages);
		session.setAttribute("viewerOnly",this.viewerOnly ? "1" : "0");

		// On a failed first load the fatal error page has already been sent, so nothing more is
		// written.
		if (!initApplication(request, response)) {
			return;
		}
		String requestAction = request.getParameter("request");
		// A request without an action writes nothing.
		if (requestAction == null) {
			return;
		}

		// Figure out whether the browser is Netscape, and whether it is Netscape 4
		boolean NS4 = false;
		boolean NS = false;
		Enumeration agents = request.getHeaders("User-Agent");
		if (agents.hasMoreElements()) {
			String agent = (String) agents.nextElement();
			if (agent.indexOf("compatible") == -1) {
				NS = true;
				StringTokenizer tokenizer = new StringTokenizer(agent, "/");
				if (tokenizer.hasMoreElements()) {
					if (tokenizer.nextToken().equals("Mozilla")) {
						if (tokenizer.hasMoreElements()) {
							if (tokenizer.nextToken().charAt(0) == '4') {
								NS4 = true;
							}
						}
					}
				}
			}
		}

		// Clear some session attributes
		session.removeAttribute("loginError");
		session.removeAttribute("mainpageurl");
		session.removeAttribute("validationerrors");
		session.setAttribute("wmsServletURL", this.wmsServletURL);
		session.setAttribute("NS4", NS4 ? "1" : "0");
		session.setAttribute("NS", NS ? "1" : "0");

		if (NS) {
			session.setAttribute("netscapeWarningText", getString("netscapeXMLWarningText"));
		}

		try {
			// Consider that if a new session is added, we MUST restart
			if (!this.viewerOnly) {
				String newSession = session.getId();
				if (curSession == null) {
					curSession = newSession;
				} else {
					if (!curSession.equals(newSession)) {
						this.restart(request, response);
						return;
					}
				}
			}

			// This first group of actions runs before the login check; each one forwards, which
			// commits the response, so the check below only returns afterwards.
			if (requestAction.equals("initapp")) {
				if (this.viewerOnly) {
					gotoResource("/WEB-INF/jsp/MainFrame.jsp", request, response);
				} else {
					gotoResource("/WEB-INF/jsp/Login.jsp", request, response);
				}
			} else if (requestAction.equals("login")) {
				// toUTF8 turns a missing parameter into "", so authenticate never receives null.
				String userName = toUTF8(request.getParameter("UID"));
				String password = toUTF8(request.getParameter("PWD"));

				if (authenticate(userName, password)) {
					this.userLogged = true;
					session.setAttribute("filelist", fileList);
					session.setAttribute("mainpageurl", "/servlet/com.evrinex.wmsadmin.Admin?request=register");
					gotoResource("/WEB-INF/jsp/MainFrame.jsp", request, response);
				} else {
					loginError(request, response);
				}
			} else if (requestAction.equals("viewFile")) {
				// A failed refresh is ignored and the previous registered list is used.
				try {
					reloadCDT();
				} catch (WmsException e) {
				}

				RegisteredFile registeredFile = null;

				// Shows the first valid registered file; with none, an empty FormFile is given to
				// the page instead.
				RegisteredFile[] files = registeredCDTList.getFiles();
				for (int i = 0; i < files.length; i++) {
					RegisteredFile f = files[i];
					if (f.isValid()) {
						registeredFile = f;
						break;

					}
				}

				if (registeredFile == null) {
					session.removeAttribute("registeredFile");
					session.setAttribute("formData", new FormFile());
				} else {
					session.setAttribute("registeredFile", registeredFile);
				}
				session.setAttribute("registeredList", this.registeredCDTList);
				gotoResource("/WEB-INF/jsp/FileMetadata.jsp", request, response);
			} else if (requestAction.equals("changelogin")) {
				gotoResource("/WEB-INF/jsp/ChangeLogin.jsp", request, response);
			} else if (requestAction.equals("doc")) {
				String docName = request.getParameter("name");
				// Names containing ".." get an empty response; any other name is forwarded, or
				// streamed from disk when it ends in .gif or .css.
				if (docName.indexOf("..") != -1) {
					return;
				}
				gotoResource(docName, request, response);
				return;
			} else if (requestAction.equals("changelang")) {
				session.setAttribute("languages", languages);
				gotoResource("/WEB-INF/jsp/ChangeLanguage.jsp", request, response);
			} else if (requestAction.equals("setlogin")) {
				String oldUserName = toUTF8(request.getParameter("oldUID"));
				String oldPassword = toUTF8(request.getParameter("oldPWD"));
				String newUserName = toUTF8(request.getParameter("newUID"));
				String newPassword = toUTF8(request.getParameter("newPWD"));

				// The old credentials must match before anything changes; the new name and
				// password must both pass validateLogin, that is non-blank letters and digits
				// only.
				if (!authenticate(oldUserName, oldPassword)) {
					session.setAttribute("loginError", getString("oldLoginIncorrect"));
					gotoResource("/WEB-INF/jsp/ChangeLogin.jsp", request, response);
				} else {
					if (validateLogin(newUserName) && validateLogin(newPassword)) {
						// After the servlet accepts the new login, the user is sent to the login
						// page.
						changeLogin(newUserName, newPassword);
						gotoResource("/WEB-INF/jsp/Login.jsp", request, response);
					} else {
						session.setAttribute("loginError", getString("newLoginIncorrect"));
						gotoResource("/WEB-INF/jsp/ChangeLogin.jsp", request, response);
					}
				}
			}

			// Forwards to the login page only when nothing has been written yet; restart and
			// setlang pass through without a login.
			if (!this.viewerOnly && !userLogged && !requestAction.equals("restart") && !requestAction.equals("setlang")) {
				if (!response.isCommitted()) {
					gotoResource("/WEB-INF/jsp/Login.jsp", request, response);
				}
				return;
			}

			// The posted selection is applied first so that doGenerate sends the current
			// checkboxes.
			if (requestAction.equals("generate")) {
				String sel = request.getParameter("sel");
				if (sel != null) {
					updateSelection(sel);
				}
				doGenerate();
				// reload replaces fileList and registeredCDTList with new objects, so the session
				// attributes below must be set again.
				reload();
				session.setAttribute("filelist", fileList);
				session.setAttribute("registeredlist", registeredCDTList);
				gotoResource("/WEB-INF/jsp/Register.jsp", request, response);
				return;
			} else if (requestAction.equals("service")) {
				// Only viewer mode refreshes here, since it never runs generate; a failed refresh
				// keeps the previous cdt.
				if (this.viewerOnly) {
					try {
						reloadCDT();
					} catch (WmsException e) {
					}
				}
				// The page gets a clone, so edits to the form do not touch cdt's own object until
				// setservice saves a new one.
				ServiceInfo info = (ServiceInfo) cdt.getServiceInfo().clone();
				session.setAttribute("serviceinfo", info);
				gotoResource("/WEB-INF/jsp/ServiceMetaData.jsp", request, response);
				return;
			} else if (requestAction.equals("setservice")) {
				// updateServiceInfo saves and posts only when it found no errors; otherwise the
				// typed values go back to the form together with the errors.
				ServiceInfo servInfo = updateServiceInfo(request);
				if (validationErrors.size() == 0) {
					session.setAttribute("filelist", fileList);
					session.setAttribute("registeredlist", registeredCDTList);
					gotoResource("/WEB-INF/jsp/Register.jsp", request, response);
					return;
				} else {
					session.setAttribute("serviceinfo", servInfo);
					session.setAttribute("validationerrors", validationErrors);
					gotoResource("/WEB-INF/jsp/ServiceMetaData.jsp", request, response);
					return;
				}
			} else if (requestAction.equals("register")) {
				String sel = request.getParameter("sel");
				if (sel != null) {
					updateSelection(sel);
				}
				session.setAttribute("filelist", fileList);
				session.setAttribute("registeredlist", registeredCDTList);
				gotoResource("/WEB-INF/jsp/Register.jsp", request, response);
				return;
			} else if (requestAction.equals("registercheck")) {
				session.setAttribute("filelist", fileList);
				String check = request.getParameter("check");
				if (check == null) {
					return;
				}

				if (check.length() == 1) // it's a check all
					{
					this.fileList.checkAll(check != null && check.equals("y"));
				} else {
					String filename = check.substring(1, check.length());
					this.fileList.selectFile(filename, check.charAt(0) == 'y');
				}
				gotoResource("/WEB-INF/jsp/Register.jsp", request, response);
				return;
			} else if (requestAction.equals("filemetadata")) {
				// Clear the previous preview information
				session.removeAttribute("mapPreviewRequest");
				session.removeAttribute("previewWasRequested");

				// The name arrives URL-encoded; a name that is not in the registered list ends the
				// request without output.
				String filename = URLDecoder.decode(request.getParameter("name"));

				if (filename == null || filename.equals("")) {
					return;
				}
				RegisteredFile registeredFile = registeredCDTList.findFile(filename);

				if (registeredFile == null) {
					return;
				}
				session.setAttribute("registeredFile", registeredFile);

				gotoResource("/WEB-INF/jsp/FileMetadata.jsp", request, response);
				return;
			} else if (requestAction.equals("savefilemetadata")) {

				// persist "no" redisplays the form and may build a preview without saving; any
				// other value validates and saves.
				String filename = URLDecoder.decode(request.getParameter("name"));
				String persist = request.getParameter("persist");
				String strlayerindex = request.getParameter("layerIndex");
				String fileIndex = request.getParameter("fileIndex");

				RegisteredFile registeredFile = null;
				FormFile formData = null;

				session.setAttribute("layerIndex", strlayerindex);

				// fileIndex counts valid files only; an index past the last valid file falls back
				// to the first valid one. Example: with files [A valid, B invalid, C valid], index
				// 1 picks C and index 5 picks A.
				if (!fileIndex.equals("-1")) {
					int index = Integer.parseInt(fileIndex);
					// Find the file at index index
					RegisteredFile[] files = this.registeredCDTList.getFiles();

					RegisteredFile f = null, first = null;
					int i = 0;
					int fi = 0;
					while (i < files.length) {
						f = files[i];
						if (f.isValid()) {
							if (first == null) {
								first = f;
							}
							if (index == fi) {
								registeredFile = f;
								break;
							}
							fi++;
						}
						i++;
					}

					// The loop ends with i equal to the length only when no valid file had the
					// index, because a match breaks before i is incremented.
					if (i == files.length) {
						registeredFile = first;
					}
					session.setAttribute("registeredFile", registeredFile);
				} else {
					if (filename == null || filename.equals("")) {
						return;
					}

					registeredFile = registeredCDTList.findFile(filename);

					if (registeredFile == null) {
						return;
					}
					// In edit mode the page is fed from formData, so the stored file is removed
					// from the session.
					if (!this.viewerOnly) {
						session.removeAttribute("registeredFile");
					}
				}

				if (persist.equals("no")) {
					String bbminx, bbminy, bbmaxx, bbmaxy;
					String srs;
					// Both branches take the bounding box from the stored file, not from the form,
					// so a preview always uses the saved extent.
					if (!this.viewerOnly) {
						formData = collectFileParamsStrings(registeredFile, request);
						bbminx = formData.bbminx;
						bbminy = formData.bbminy;
						bbmaxx = formData.bbmaxx;
						bbmaxy = formData.bbmaxy;
						srs = formData.SRS;
					} else {
						BoundingBox bb = registeredFile.getBoundingBox();
						bbminx = (bb == null) ? "" : Double.toString(bb.getMinX());
						bbminy = (bb == null) ? "" : Double.toString(bb.getMinY());
						bbmaxx = (bb == null) ? "" : Double.toString(bb.getMaxX());
						bbmaxy = (bb == null) ? "" : Double.toString(bb.getMaxY());
						srs = registeredFile.getSRS();
					}
					String strRequestPreview = request.getParameter("requestpreview");
					String strReissueSameRequest = request.getParameter("reissueSameMapRequest");
					String strShouldChooseLayer = request.getParameter("hasLayerName");
					// A new preview URL is built only when reissueSameMapRequest is "0"; otherwise
					// the URL already in the session is left in place.
					if (strRequestPreview.equals("1")) {
						boolean reissueSameRequest = strReissueSameRequest.equals("0");

						if (reissueSameRequest) {
							session.setAttribute("previewWasRequested", "1");

							StringBuffer sb = new StringBuffer();

							sb.append("http://");
							sb.append(this.host);
							sb.append(':');
							sb.append(Integer.toString(this.port));
							sb.append(this.mapPreviewServlet);
							// Build the query to the map preview servlet
							sb.append("?REQUEST=MAP&WIDTH=320&HEIGHT=320&FORMAT=image/png");
							sb.append("&BBOX=");
							sb.append(bbminx);
							sb.append(',');
							sb.append(bbminy);
							sb.append(',');
							sb.append(bbmaxx);
							sb.append(',');
							sb.append(bbmaxy);
							sb.append("&LAYERS=");
							boolean shouldChooseLayer = strShouldChooseLayer.equals("1");
							if (shouldChooseLayer) {
								int layerIndex = Integer.parseInt(strlayerindex);
								
								// The layer at layerIndex names the preview layer; a name starting
								// with '<' is left out, which leaves LAYERS empty.
								String layerName = registeredFile.getLayerAt(layerIndex).getName();
								if (layerName.charAt(0) != '<')
									sb.append(URLEncoder.encode(layerName));
							} else {
								// The file name is encoded twice, so "a b.mwf" becomes "a+b.mwf"
								// and then "a%2Bb.mwf".
								String encodedFile = URLEncoder.encode(URLEncoder.encode(filename));
								sb.append(encodedFile);
							}
							sb.append("&VERSION=1.1.1&STYLES=&SRS=");
							sb.append(srs);
							session.setAttribute("mapPreviewRequest", sb.toString());
							session.setAttribute("requestLayer", strShouldChooseLayer);
						} else {
							session.setAttribute("requestLayer", strShouldChooseLayer);
						}
					}
					if (!this.viewerOnly) {
						// Keeps the values as typed, so the redisplayed form shows exactly what
						// the user entered.
						session.setAttribute("formData", formData);
					}
				} else {
					// Validation works on a copy; only a copy with no errors is merged into the
					// registered entry and posted to the servlet.
					registeredFile = collectFileParams(registeredFile, request);

					if (this.validationErrors.size() > 0) {
						session.setAttribute("registeredFile", registeredFile);
						session.setAttribute("validationerrors", validationErrors);
					} else {
						updateRegisteredFile(registeredFile);
						// Go to register page
						gotoResource("/WEB-INF/jsp/Register.jsp", request, response);
						return;
					}
				}

				gotoResource("/WEB-INF/jsp/FileMetadata.jsp", request, response);
				return;
			} else if (requestAction.equals("cancelfilemetadata")) {
				gotoResource("/WEB-INF/jsp/Register.jsp", request, response);
				return;
			} else if (requestAction.equals("restart")) {
				restart(request, response);
				return;
			} else if (requestAction.equals("setlang")) {
				String lang = request.getParameter("lang");
				// The code becomes part of a file name (<code>.ui under the application path), so
				// codes containing "..", '/' or '\' are ignored.
				if (lang != null && lang.indexOf("..") == -1 && lang.indexOf('/') == -1 && lang.indexOf('\\') == -1) {
					this.curlanguage = lang;
					saveLanguageSettings(lang);
				}
				gotoResource("/WEB-INF/jsp/Login.jsp", request, response);
				return;
			} else if (requestAction.equals("showerror") || requestAction.equals("showwarning")) {
				String fileName = request.getParameter("filename");
				session.setAttribute("Filename", fileName);
				// "1" marks an error and "0" a warning for ShowError.jsp.
				session.setAttribute("ErrorOrWarning", requestAction.equals("showerror") ? "1" : "0");
				gotoResource("/WEB-INF/jsp/ShowError.jsp", request, response);
				return;
			}
			return;
		} catch (WmsException e) {
			fatalError(e, request, response);
		}
	}

	/**
	 * Fetches capabilities doc locally from the servlet
	 * @return The path of the local document, or null on failure.
	 */
	private String getCapabilities() {
		// The copy is written under the application path, but a path relative to the application
		// root is returned for use as a resource.
		String localFilePath = new StringBuffer().append(getAppPath()).append(this.capyXml).toString();
		String fileToGet = makeWmsRequestString("GETCAPABILITIES", "&SERVICE=WMS", true, false);

		try {
			// doGetFile also fails when the first response line carries the WMS exception header.
			if (!doGetFile((new URL(fileToGet)).openStream(), localFilePath)) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		return new StringBuffer().append("/").append(this.capyXml).toString();
	}

	/**
	 * Escapes the four HTML-special characters and leaves all others unchanged. Example: a<b & "c"
	 * becomes a&lt;b &amp; &quot;c&quot;; single quotes are not escaped.
	 */
	public static String formatTextForHtml(String text) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			if (c == '"')
				sb.append("&quot;");
			else if (c == '<')
				sb.append("&lt;");
			else if (c == '>')
				sb.append("&gt;");
			else if (c == '&')
				sb.append("&amp;");
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private void restart(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException, WmsException {
		// reload comes first; if it throws, the login and session owner are left as they were and
		// the error goes to the caller.
		reload();
		userLogged = false;
		curSession = null;
		// Clears the error target that fatalError sets, so Restart.jsp does not go on to the error
		// page.
		request.getSession().removeAttribute("redirectPage");
		gotoResource("/WEB-INF/jsp/Restart.jsp", request, response);
	}

	/**
	 * Transfers control to a servlet resource location.
	 *
	 * @param locationString The full path of the resource to transfer to.
	 * @param response the response to use until control is transfered
	 * @exception ServletException
	 * @exception IOException
	 */
	private void gotoResource(String locationString, HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		// Images and stylesheets are streamed from disk byte by byte; every other location is
		// forwarded, which needs a response that is not yet committed.
		if (locationString.endsWith(".gif") || locationString.endsWith(".css")) {
			// get full name of file
			String fileToReturn = new StringBuffer().append(getAppPath()).append(locationString).toString();

			// open the file to send to the client
			FileInputStream in = new FileInputStream(fileToReturn);

			// set this into the output stream
			ServletOutputStream out = response.getOutputStream();

			// simply output the data in the file
			int byteNum;
			while ((byteNum = in.read()) != -1) {
				out.write(byteNum);
			}

			// close the file
			in.close();
			return;
		}
		// Any path that does not end in .gif or .css, including a name that came from the doc
		// action, is forwarded unchanged.
		RequestDispatcher dispatcher = request.getRequestDispatcher(locationString);
		if (dispatcher != null) {
			dispatcher.forward(request, response);
		}
	}

	/**
	 * Authenticates a user.
	 *
	 * @param newUserLogin incoming user login (UID, name).
	 * @param newPassword incoming user password.
	 * @return if the login succeeded.
	 */
	private boolean authenticate(String newUserLogin, String newPassword) {
		// Exact, case-sensitive comparison with the credentials fetched from the servlet.
		if (newUserLogin.equals(this.userLogin) && newPassword.equals(this.password)) {
			return true;
		}
		return false;
	}

	/**
	 * Calls for the Login page again.
	 * This occurs only when the login/password is incorrect.
	 *
	 * @param response the response to use until control is transfered
	 * @exception ServletException
	 * @exception IOException
	 */
	private void loginError(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		// The "y" flag asks Login.jsp to show the failure message.
		session.setAttribute("loginError", "y");
		gotoResource("/WEB-INF/jsp/Login.jsp", request, response);
	}

	/**
	 * Updates file selection based on incoming parameter.
	 *
	 * @param in the parameter incoming
	 */
	private void updateSelection(String in) {
		// Expects "checked-unchecked", each part a ';'-separated list of names. Example:
		// "a.mwf;b.mwf-c.mwf" selects a and b and deselects c. Empty delimiters collapse, so
		// "-c.mwf" is a single token and the whole value is ignored, as is any value where a name
		// contains '-'.
		StringTokenizer toks = new StringTokenizer(in, "-");
		if (toks.countTokens() != 2) {
			return;
		}
		String[] selLists = new String[2];
		selLists[0] = toks.nextToken();
		selLists[1] = toks.nextToken();
		String filename;

		for (int i = 0; i < selLists.length; i++) {
			StringTokenizer listToks = new StringTokenizer(selLists[i], ";");

			while (listToks.hasMoreTokens()) {
				filename = listToks.nextToken();
				if (filename.equals("")) {
					continue;
				}
				// Names from the first part are selected and names from the second part are
				// deselected.
				fileList.selectFile(filename, (i == 0));
			}
		}
	}

	/**
	 * Updates the ServiceInfo with the values given by the client.
	 * Performs validation as well.
	 *
	 * @param httpreq HttpServletRequest object
	 */
	private ServiceInfo updateServiceInfo(HttpServletRequest httpreq)
		throws WmsException {
		// Built fresh from the form, so every field is taken from the request and none from the
		// current cdt.
		ServiceInfo service = new ServiceInfo();

		service.setTitle(toUTF8(httpreq.getParameter("title")));
		service.setAbstract(toUTF8(httpreq.getParameter("abs")));
		service.setOnlineRes(toUTF8(httpreq.getParameter("onlineres")));
		service.setPerson(toUTF8(httpreq.getParameter("person")));
		service.setOrganization(toUTF8(httpreq.getParameter("organization")));
		service.setPosition(toUTF8(httpreq.getParameter("position")));
		service.setType(toUTF8(httpreq.getParameter("type")));
		service.setAddress(toUTF8(httpreq.getParameter("address")));
		service.setCity(toUTF8(httpreq.getParameter("city")));
		service.setState(toUTF8(httpreq.getParameter("state")));
		service.setZip(toUTF8(httpreq.getParameter("zip")));
		service.setCountry(toUTF8(httpreq.getParameter("country")));
		service.setTel(toUTF8(httpreq.getParameter("tel")));
		service.setFax(toUTF8(httpreq.getParameter("fax")));
		service.setEmail(toUTF8(httpreq.getParameter("email")));
		service.setFees(toUTF8(httpreq.getParameter("fees")));
		service.setConstraints(toUTF8(httpreq.getParameter("constraints")));
		service.setKeywordString(toUTF8(httpreq.getParameter("keywords")));
		// The map values are only markers; the page checks which keys are present.
		Integer emp = new Integer(0);

		// Perform validation
		validationErrors.clear();

		// Title and OnlineRes not null
		if (isEmpty(service.getTitle())) {
			validationErrors.put("title", emp);
		}
		if (isEmpty(service.getOnlineRes())) {
			validationErrors.put("onlineres", emp);
		}

		// Person and organisation not null
		String name = service.getPerson();
		String org = service.getOrganization();

		// Person and organization must both be given or both be empty. Example: a person with no
		// organization flags "organization".
		if (isEmpty(name)) {
			if (!isEmpty(org)) {
				validationErrors.put("person", emp);
			}
		} else {
			if (isEmpty(org)) {
				validationErrors.put("organization", emp);
			}
		}

		boolean isAddr, isCity, isState, isZip, isCtry;

		isAddr = isEmpty(service.getAddress());
		isCity = isEmpty(service.getCity());
		isState = isEmpty(service.getState());
		isZip = isEmpty(service.getZip());
		isCtry = isEmpty(service.getCountry());

		// Either all or none
		int count = (isAddr ? 1 : 0) + (isCity ? 1 : 0) + (isState ? 1 : 0) + (isZip ? 1 : 0) + (isCtry ? 1 : 0);
		if (count > 0 && count < 5) {
			if (isAddr) {
				validationErrors.put("address", emp);
			}
			if (isState) {
				validationErrors.put("state", emp);
			}
			if (isCity) {
				validationErrors.put("city", emp);
			}
			if (isZip) {
				validationErrors.put("zip", emp);
			}
			if (isCtry) {
				validationErrors.put("country", emp);
			}
		}

		// Save, post and delete happen only for valid input; cdt.save writes the temp file that
		// postCDTtoWmsServlet reads.
		if (validationErrors.size() == 0) {
			cdt.setServiceInfo(service);
			cdt.save(getCDTFullPath());
			this.postCDTtoWmsServlet();
			deleteTempCDT();
		}

		return service;
	}

	/**
	 * Whitespace counts as content here; callers that need blanks treated as empty trim first.
	 */
	private boolean isEmpty(String string) {
		return (string == null || string.equals(""));
	}

	/**
	 * Updates a RegisteredFile with the given by the client.
	 * Does form field validation as well.
	 *
	 * @param f the current RegisteredFile
	 * @param httpreq the HttpServletRequest object
	 */
	private RegisteredFile collectFileParams(RegisteredFile f, HttpServletRequest httpreq) {
		validationErrors.clear();

		// The copy keeps the stored name, layers and bounding box; everything else comes from
		// trimmed form values.
		RegisteredFile fi = new RegisteredFile(f.getName());

		for (int i = 0; i < f.getLayerCount(); i++) {
			fi.addLayer(f.getLayerAt(i));
		}

		fi.setBoundingBox(f.getBoundingBox());

		fi.setTitle(toUTF8(httpreq.getParameter("title")).trim());
		fi.setAbstract(toUTF8(httpreq.getParameter("abs")).trim());
		fi.setKeywords(toUTF8(httpreq.getParameter("keyword")).trim());
		fi.setSRS(toUTF8(httpreq.getParameter("SRS")).trim());

		// The URL metadata is dropped only when both URL strings are empty
		String url = toUTF8(httpreq.getParameter("url")).trim();
		String urlformat = toUTF8(httpreq.getParameter("urlformat")).trim();

		// Both URL fields blank removes the URL metadata; otherwise a partial entry is kept and
		// validated below.
		if (isEmpty(url) && isEmpty(urlformat)) {
			fi.setUrlMetadata(null);
		} else {
			UrlMetadata um = new UrlMetadata();

			um.setUrl(url);
			um.setFormat(urlformat);
			um.setType(toUTF8(httpreq.getParameter("urltype")));
			fi.setUrlMetadata(um);
		}

		String llminx = toUTF8(httpreq.getParameter("llminx")).trim();
		String llminy = toUTF8(httpreq.getParameter("llminy")).trim();
		String llmaxx = toUTF8(httpreq.getParameter("llmaxx")).trim();
		String llmaxy = toUTF8(httpreq.getParameter("llmaxy")).trim();
		boolean ok = true;
		BoundingBox bb = null;

		// All four corners blank means no lat-lon box; any other mix is parsed, and a blank corner
		// then fails parsing.
		if (isEmpty(llminx) && isEmpty(llminy) && isEmpty(llmaxx) && isEmpty(llmaxy)) {
			fi.setLatLonBoundingBox(null);
		} else {
			try {
				// Parses in the server's default locale, and trailing text after a leading number
				// is ignored. Example: "12abc" reads as 12.
				NumberFormat f1 = NumberFormat.getInstance();
				double minX = f1.parse(llminx).doubleValue();
				double minY = f1.parse(llminy).doubleValue();
				double maxX = f1.parse(llmaxx).doubleValue();
				double maxY = f1.parse(llmaxy).doubleValue();

				bb = new BoundingBox(minX, minY, maxX, maxY);
				fi.setLatLonBoundingBox(bb);
			} catch (Exception e) {
				ok = false;
				fi.setBoundingBox(null);
			}
		}

		Integer emp = new Integer(0);
		if (isEmpty(fi.getTitle())) {
			validationErrors.put("title", emp);
		}
		if (isEmpty(fi.getSRS())) {
			validationErrors.put("SRS", emp);
		}
		UrlMetadata urlm = fi.getUrlMetadata();

		if (urlm != null) {
			boolean isURL, isFormat;

			isURL = isEmpty(urlm.getUrl());
			isFormat = isEmpty(urlm.getFormat());
			// Because the metadata exists only when at least one field was given, this flags the
			// missing one of the pair; urltype is not checked.
			if (isURL != isFormat) {
				if (isURL) {
					validationErrors.put("url", emp);
				}
				if (isFormat) {
					validationErrors.put("urlformat", emp);
				}
			}
		}
		if (bb != null) {
			// Longitudes must lie in [-180, 180] and latitudes in [-90, 90], and the box needs
			// non-zero width and height. Example: 0,0,0,10 fails because minX equals maxX.
			if (bb.getMinX() < -180 || bb.getMaxX() > 180 || // off limits
				bb.getMinY() < -90 || bb.getMaxY() > 90 || bb.getMinX() == bb.getMaxX() // too small
				|| bb.getMinY() == bb.getMaxY()) {
				ok = false;
			}
		}
		// Any parse or range failure marks all four corner fields, since the box is judged as a
		// whole.
		if (!ok) {
			validationErrors.put("llminx", emp);
			validationErrors.put("llminy", emp);
			validationErrors.put("llmaxx", emp);
			validationErrors.put("llmaxy", emp);
		}

		return fi;

	}

	/**
	 * Collects strings to be used in the FileMetadata page.
	 *
	 * @param oldFile an original RegisteredFile
	 * @param httpRequest A HTTPServletRequest object
	 */
	private FormFile collectFileParamsStrings(RegisteredFile oldFile, HttpServletRequest httpRequest) {
		// Raw, untrimmed strings are kept so that the form can be shown again exactly as it was
		// typed.
		FormFile fi = new FormFile();
		fi.name = toUTF8(httpRequest.getParameter("name"));
		fi.title = toUTF8(httpRequest.getParameter("title"));
		fi.abs = toUTF8(httpRequest.getParameter("abs"));
		fi.keyword = toUTF8(httpRequest.getParameter("keyword"));
		fi.SRS = toUTF8(httpRequest.getParameter("SRS"));
		fi.llbbminx = toUTF8(httpRequest.getParameter("llminx"));
		fi.llbbminy = toUTF8(httpRequest.getParameter("llminy"));
		fi.llbbmaxx = toUTF8(httpRequest.getParameter("llmaxx"));
		fi.llbbmaxy = toUTF8(httpRequest.getParameter("llmaxy"));

		// Bounding box
		BoundingBox box = oldFile.getBoundingBox();

		// The pixel bounding box comes from the stored file, not from the request; it is "" for
		// each corner when the file has none.
		fi.bbminx = (box == null) ? "" : Double.toString(box.getMinX());
		fi.bbminy = (box == null) ? "" : Double.toString(box.getMinY());
		fi.bbmaxx = (box == null) ? "" : Double.toString(box.getMaxX());
		fi.bbmaxy = (box == null) ? "" : Double.toString(box.getMaxY());

		fi.url = toUTF8(httpRequest.getParameter("url"));
		fi.urlformat = toUTF8(httpRequest.getParameter("urlformat"));
		fi.urltype = toUTF8(httpRequest.getParameter("urltype"));

		// Layers are copied from the stored file because the form does not post them.
		for (int j = 0; j < oldFile.getLayerCount(); j++) {
			fi.layers.add(oldFile.getLayerAt(j));
		}

		return fi;
	}

	private void updateRegisteredFile(RegisteredFile f)
		throws WmsException {
		// The name comes from a file already found in this list; the entry is updated in place, so
		// the list and the session see the change.
		RegisteredFile rf = registeredCDTList.findFile(f.getName());

		rf.updateFromFile(f);
		cdt.updateLayer(rf);
		// Writes the temp file that the post below sends; it is then deleted.
		cdt.save(getCDTFullPath());
		this.postCDTtoWmsServlet();
		deleteTempCDT();
	}

	private void deleteTempCDT() {
		String cdtPath = getCDTFullPath();

		File cdtFile = new File(cdtPath);
		// A failed delete is ignored; the next save writes the same path again.
		if (cdtFile.exists()) {
			try {
				cdtFile.delete();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Removes all carriage returns from a string.
	 */
	public static String trimCarriageReturns(String in) {
		// Only '\r' is removed. Example: "a\r\nb" becomes "a\nb".
		StringBuffer out = new StringBuffer();

		for (int i = 0; i < in.length(); i++) {
			char c;

			if ((c = in.charAt(i)) != '\r') {
				out.append(c);
			}
		}

		return out.toString();
	}

	/**
	 * Makes a string for storage with a DOM element.
	 * Useful to quickly remove evil such as '<'.
	 *
	 * @see #makeStringFromElement
	 */
	public static String makeStringForElement(String in) {
		// Only '<' and '>' are escaped; '&' and quotes pass through unchanged. Example: "x<y"
		// becomes "x&lt;y".
		StringBuffer out = new StringBuffer();

		for (int i = 0; i < in.length(); i++) {
			char c;

			if ((c = in.charAt(i)) == '<') {
				out.append("&lt;");
			} else if ((c = in.charAt(i)) == '>') {
				out.append("&gt;");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Make a string from DOM element for display.
	 * Returns the string unchanged.
	 */
	public static String makeStringFromElement(String in) {
		return in;
	}

	/**
	 * Returns the application path.
	 * It is built once from the servlet's real path and then cached.
	 *
	 * @return The application path.
	 */
	private String getAppPath() {
		// Takes the real path of the servlet's name and cuts it after its last separator. Example:
		// "/srv/app/Admin" gives "/srv/app/".
		if (appPath == null) {
			ServletConfig sc = getServletConfig();

			String rw;
			rw = sc.getServletName();
			appPath = sc.getServletContext().getRealPath(rw);
			appPath = appPath.substring(0, appPath.lastIndexOf(File.separatorChar) + 1);
		}
		return (appPath);
	}

	/**
	 * Reads the configuration file.
	 */
	private void readConfiguration() {
		// A missing or unparsable Admin.cfg returns here, which leaves the defaults and a null
		// wmsServletURL.
		Document config = loadDOM(new StringBuffer().append(getAppPath()).append("Admin.cfg").toString());

		if (config == null) {
			return;
		}
		try {
			Element config_doc_elem = config.getDocumentElement();
			NodeList kids = config_doc_elem.getChildNodes();

			for (int i = 0; i < kids.getLength(); i++) {
				Node kid = kids.item(i);
				if (kid instanceof Element) {
					Element elem = (Element) kid;
					// Tag names are matched case-insensitively, and each value is the trimmed text
					// of the element's first child.
					if (elem.getTagName().toLowerCase().equals("wmshost")) {
						host = new String(((Text) elem.getChildNodes().item(0)).getData().trim());
					} else if (elem.getTagName().toLowerCase().equals("port")) {
						port = Integer.parseInt(new String(((Text) elem.getChildNodes().item(0)).getData().trim()));
					} else if (elem.getTagName().toLowerCase().equals("wmsservlet")) {
						wmsServlet = new String(((Text) elem.getChildNodes().item(0)).getData().trim());
					} else if (elem.getTagName().toLowerCase().equals("language")) {
						curlanguage = new String(((Text) elem.getChildNodes().item(0)).getData().trim());
					} else if (elem.getTagName().toLowerCase().equals("enablepreview")) {
						this.mapPreviewServlet = elem.getAttribute("servlet");
					} else if (elem.getTagName().toLowerCase().equals("application")) {
						String type = elem.getAttribute("type");

						if (type != null && type.toLowerCase().equals("viewer")) {
							this.viewerOnly = true;
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		mapPreviewServlet = this.wmsServlet;
		StringBuffer sb = new StringBuffer();

		sb.append("http://");
		sb.append(host);
		sb.append(':');
		sb.append(Integer.toString(port));
		sb.append(wmsServlet);
		this.wmsServletURL = sb.toString();
	}

	/**
	 * Asks the servlet to generate the capabilities for the selected files,
	 * then reloads the CDT.
	 */
	private void doGenerate()
		throws WmsException {
		this.generating = true;
		StringBuffer constructionString = new StringBuffer();
		// Each selected name is URL-encoded and joined with commas, and then the whole list is
		// encoded again. Example: ["a b", "c"] gives "a+b,c" and then "a%2Bb%2Cc".
		Vector selFiles = this.fileList.getSelectedFileList();

		for (int i = 0; i < selFiles.size(); i++) {
			constructionString.append(URLEncoder.encode((String) selFiles.elementAt(i)));
			if (i < (selFiles.size() - 1)) {
				constructionString.append(',');
			}
		}
		String encodedStr = constructionString.toString();

		try {
			encodedStr = URLEncoder.encode(encodedStr);
		} catch (Exception e) {
			this.generating = false;
			return;
		}

		// Built without the host prefix and with the credentials, because it is sent as a POST
		// body over a socket.
		String request = makeWmsRequestString("CREATECAPABILITY", new StringBuffer().append("&LAYERS=").append(encodedStr).toString(), false,
			true);
		ByteArrayInputStream str = null;
		str = getMemoryFileFromWMSServlet(request, false);
		// A null result means the socket exchange failed; it becomes error code 3.
		if (str == null) {
			throw new WmsException(3);
		}

		try {
			// Refreshing the CDT here lets generation failures appear as code 3; processRequest
			// then calls reload again.
			reloadCDT();
		} catch (WmsException e) {
			this.generating = false;
			throw new WmsException(3);
		}
		this.generating = false;
	}

	/**
	 * Creates a WMS request string
	 *
	 * @param request request to issue
	 * @param urlparams the params to add to the end of the request
	 * @param prependhost a flag indicating whether to prepend the url of the servlet
	 * @param userInfo a flag indicating whether to append the user login and password
	 */
	private String makeWmsRequestString(String request, String urlparams, boolean prependhost, boolean userInfo) {
		StringBuffer sb = new StringBuffer();

		if (prependhost) {
			sb.append("http://");
			sb.append(host);
			sb.append(':');
			sb.append(Integer.toString(port));
			sb.append(wmsServlet);
			sb.append('?');
		}
		sb.append("REQUEST=");
		sb.append(request);
		if (urlparams != null)
			sb.append(urlparams);
		sb.append("&KEY=");
		sb.append(protectKey);
		// Credentials are URL-encoded and come after KEY.
		if (userInfo) {
			sb.append("&USERID=");
			sb.append(URLEncoder.encode(this.userLogin));
			sb.append("&PASSWORD=");
			sb.append(URLEncoder.encode(this.password));
		}

		return sb.toString();
	}

	/**
	 * Calls the servlet to perform some work.
	 * See servlet definition for the exact call.
	 *
	 * @param fileToGet The server's name of the file to get.
	 * @param destName The client's storage name of the file.
	 */
	private boolean getFileFromWMSServlet(String fileToGet, String destName) {

		try {
			// Succeeds only when the file was written and its first line is not a WMS exception.
			if (!doGetFile((new URL(fileToGet)).openStream(), destName)) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Return the data of a get request onto a file, if no error taking place.
	 *
	 * @param destName Where to put the file at the end of the download process
	 */
	private boolean doGetFile(InputStream retStream, String destName) {
		try {
			// Reads text lines in the platform's default charset and writes each one as UTF-8
			// bytes. readLine strips line breaks and none are added back, so "a\nb" is saved as
			// "ab".
			BufferedReader read = new BufferedReader(new InputStreamReader(retStream));
			FileOutputStream f = new FileOutputStream(destName);
			String line, firstLine = null;

			//Read the stream
			while ((line = read.readLine()) != null) {
				if (firstLine == null) {
					firstLine = line;
				}
				byte[] bline = line.getBytes("UTF-8");
				f.write(bline);
			}
			read.close();
			f.close();
			// The check runs after the file has been written, so a file holding the exception text
			// stays on disk even when false is returned.
			if (firstLine != null && firstLine.indexOf(wmsExceptionHeader) != -1) {
				return false;
			}
		} catch (Exception e) {
			return false;

		}
		return true;
	}

	/**
	 * Call the servlet to do some tasks.
	 *
	 * @param requestString The server's call to the servlet.
	 * @param useURL if it should use the url style or direct calling style.
	 */
	private ByteArrayInputStream getMemoryFileFromWMSServlet(String requestString, boolean useURL) {
		InputStream inStream;
		Socket socket = null;

		try {
			// The URL branch sends a GET and reads only the body; the socket branch posts the
			// request string and reads the raw HTTP reply, status line and headers included.
			if (useURL) {
				inStream = (new URL(requestString)).openStream();
			} else {
				OutputStream os;
				DataOutputStream dos = null;

				socket = new Socket(host, port);
				os = socket.getOutputStream();
				dos = new DataOutputStream(os);
				// HTTP/1.0 header with LF line ends; Content-length is the request string's length
				// in chars.
				dos.write(new StringBuffer().append("POST ").append(wmsServlet).append(" HTTP/1.0\n").append("Content-length: ").append(
					requestString.length()).append("\n\n").toString().getBytes());
				dos.write(requestString.getBytes());
				dos.write('\n');
				dos.flush();
				// Read until the server closes the connection, which HTTP/1.0 does after its
				// reply.
				inStream = socket.getInputStream();
			}

			byte[] data = doGetMemoryFile(inStream);

			if (data == null) {
				return null;
			}
			return new ByteArrayInputStream(data);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the whole stream into memory.
	 *
	 */
	private byte[] doGetMemoryFile(InputStream retStream) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			byte[] wbuffer;
			byte[] cbuffer = new byte[1];
			// Copies one byte per read until end of stream.
			while (retStream.read(cbuffer) != -1) {
				os.write(cbuffer);
			}
			wbuffer = os.toByteArray();
			// The UTF-8 round trip replaces malformed sequences with the encoded replacement
			// character, so the bytes returned can differ from those received.
			return (new String(wbuffer, "UTF-8")).getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fetch user login info from the servlet.
	 */
	private void getUserLoginInfo() throws WmsException {
		URL fileToSend;
		InputStream retStream;
		BufferedReader read;

		try {
			String fileToGet = makeWmsRequestString("GETLOGIN", null, true, false);

			fileToSend = new URL(fileToGet);
			retStream = fileToSend.openStream();
			read = new BufferedReader(new InputStreamReader(retStream));

			String line;
			// The first line must be "login<TAB>password". An exception header, a missing line or
			// a missing token all end as error code 1 through the catch.
			line = read.readLine();
			if (line != null && line.indexOf(wmsExceptionHeader) != -1) {
				throw new WmsException(1);
			}
			StringTokenizer toks = new StringTokenizer(line, "\t");

			this.userLogin = toks.nextToken();
			this.password = toks.nextToken();
		} catch (Exception e) {
			throw new WmsException(1);
		}
	}

	/**
	 * Get the file list from the servlet.
	 * The list of files is on one line and files are separated by the '|' symbol.
	 */
	private String[] getFileList()
		throws WmsException {
		URL fileToSend;
		InputStream retStream;
		BufferedReader read;

		try {
			String fileToGet = makeWmsRequestString("GETMWFLIST", null, true, false);

			fileToSend = new URL(fileToGet);
			retStream = fileToSend.openStream();
			read = new BufferedReader(new InputStreamReader(retStream));

			String line;
			// Every file name is on one line, separated by '|'; no line gives an empty array, and
			// empty segments are skipped by the tokenizer.
			line = read.readLine();
			if (line != null && line.indexOf(wmsExceptionHeader) != -1) {
				throw new WmsException(4);
			}
			if (line == null) {
				line = "";
			}
			StringTokenizer toks = new StringTokenizer(line, "|");
			String[] theList = new String[toks.countTokens()];

			for (int i = 0; i < theList.length; i++) {
				String name = toks.nextToken();

				// Backslashes become the local separator when that is not '\'. Example:
				// "maps\a.mwf" becomes "maps/a.mwf" where the separator is '/'.
				if ('\\' != File.separatorChar) {
					theList[i] = name.replace('\\', File.separatorChar);
				} else
					theList[i] = name;

			}
			return theList;
		} catch (Exception e) {
			throw new WmsException(4);
		}

	}

	/**
	 * POSTs the current cdt document to the WMS servlet.
	 */
	private void postCDTtoWmsServlet()
		throws WmsException {
		try {
			// Requires the temp file that cdt.save has just written.
			String cdt = getCDTFullPath();

			File file = new File(cdt);

			// Make the string a standard POST string
			String fullstr = new StringBuffer().append(makeWmsRequestString("POSTCDT", null, false, true)).append("&DATA=").toString();

			long flen = file.length();
			FileInputStream fileIn = new FileInputStream(cdt);

			// The length is cast to int and the file is read with a single read call.
			byte[] carray = new byte[(int) flen];

			fileIn.read(carray);

			String encodedString = URLEncoder.encode(new String(carray, "UTF-8"));
			OutputStream os;
			DataOutputStream dos = null;

			Socket socket = new Socket(host, port);

			os = socket.getOutputStream();
			dos = new DataOutputStream(os);
			// Content-length adds the char length of the prefix to the byte length of the encoded
			// data; the reply is never read, so only connection and I/O errors give code 5.
			dos.write(new StringBuffer().append("POST ").append(wmsServlet).append(" HTTP/1.0\n").append("Content-length: ").append(
				fullstr.length() + encodedString.getBytes("UTF-8").length).append("\n\n").toString().getBytes());
			dos.write(fullstr.getBytes());
			dos.write(encodedString.getBytes("UTF-8"));
			dos.write('\n');
			dos.flush();
		} catch (Exception e) {
			throw new WmsException(5);
		}
	}

	/**
	 * Encodes each byte as two hexadecimal digits.
	 *
	 * @param strarray text to convert
	 */
	private byte[] getEncodedData(byte[] strarray) {
		// Writes two lowercase hex digits for each byte. Example: 0x4A is 74, and 74 / 16 = 4 and
		// 74 % 16 = 10, giving '4' and 'a'.
		byte[] encoded = new byte[2 * strarray.length];

		for (int j = 0, i = 0; i < strarray.length; j += 2, i++) {
			byte d0 = (byte) (strarray[i] / 16);
			byte d1 = (byte) (strarray[i] % 16);

			encoded[j] = (d0 <= 9 ? (byte) (d0 + 0x30) : (byte) (d0 - 10 + 0x61));
			encoded[j + 1] = (d1 <= 9 ? (byte) (d1 + 0x30) : (byte) (d1 - 10 + 0x61));
		}
		return encoded;
	}

	/**
	 * Fixed path under the application directory, shared by every save and post.
	 */
	private String getCDTFullPath() {
		return new StringBuffer().append(getAppPath()).append(cdtFileName).toString();
	}

	/**
	 * Change the user login. Changes it at the servlet as well.
	 *
	 * @param newUserLogin string containing the new user login.
	 * @param newPassword string containing the new password.
	 */
	private void changeLogin(String newUserLogin, String newPassword)
		throws WmsException {
		try {
			// A null password is stored and sent as "".
			String realPassword = ((newPassword != null) ? newPassword : "");
			StringBuffer sb = new StringBuffer();

			sb.append("&USERID=");
			sb.append(URLEncoder.encode(newUserLogin));
			sb.append("&PASSWORD=");
			sb.append(URLEncoder.encode(realPassword));

			// The new credentials go in urlparams with userInfo false, so they are sent once, as
			// the new values.
			String fileToGet = makeWmsRequestString("UPDATEAUTH", sb.toString(), true, false);

			(new URL(fileToGet)).openStream();
			// The response is not read; the fields change only once the request has opened, and on
			// any failure the old credentials are kept and code 6 is thrown.
			this.userLogin = newUserLogin;
			this.password = realPassword;
		} catch (Exception ex) {
			throw new WmsException(6);
		}
	}

	/**
	 * Reads language file and fills languages vector with Language objects.
	 */
	private void readLanguages() {
		// The new Vector replaces the field before loading, so a missing Admin.lang leaves an
		// empty list.
		languages = new Vector();
		Document lang = loadDOM(new StringBuffer().append(getAppPath()).append("Admin.lang").toString());

		if (lang == null) {
			return;
		}
		try {
			Element lang_doc_elem = lang.getDocumentElement();
			NodeList kids = lang_doc_elem.getChildNodes();

			for (int i = 0; i < kids.getLength(); i++) {
				Node kid = kids.item(i);
				if (kid instanceof Element) {
					Element elem = (Element) kid;
					if (elem.getTagName().toLowerCase().equals("language")) {
						String name = "";
						String code = "";
						String flag = "";
						NodeList lang_attbs = elem.getChildNodes();

						for (int j = 0; j < lang_attbs.getLength(); j++) {
							Node lang_attribute = lang_attbs.item(j);
							if (lang_attribute instanceof Element) {
								Element attb_elem = (Element) lang_attribute;
								String tagname = attb_elem.getTagName().toLowerCase();

								if (tagname.equals("name")) {
									name = ((Text) attb_elem.getChildNodes().item(0)).getData().trim();
								} else if (tagname.equals("code")) {
									code = ((Text) attb_elem.getChildNodes().item(0)).getData().trim();
								} else if (tagname.equals("flag")) {
									flag = ((Text) attb_elem.getChildNodes().item(0)).getData().trim();
								}
							}
						}
						// An entry needs both a name and a code; the flag may be empty.
						if (!name.equals("") && !code.equals("")) {
							languages.add(new Language(name, code, flag));
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Reads current string to use.
	 */
	public static String getString(String name) {
		// Strings are cached per language. A language whose file cannot be loaded returns "" and
		// is not cached, so it is tried again on the next call; a missing key also gives "".
		String curlang = thisInstance.getCurrentLanguage();
		Hashtable ht = (Hashtable) Admin.uiStrings.get(curlang);

		if (ht == null) {
			ht = Admin.loadLanguage(curlang);
			if (ht == null) {
				return "";
			}
			Admin.uiStrings.put(curlang, ht);
		}
		if (!ht.containsKey(name)) {
			return "";
		}
		return (String) ht.get(name);
	}

	/**
	 * Load string resources into the uiStrings hashtable for the current language.
	 *
	 * @return a hashtable with the given language data.
	 */
	private static Hashtable loadLanguage(String language) {
		// The file is <code>.ui under the application path, holding data elements each with a name
		// attribute and a text value.
		String path = new StringBuffer().append(thisInstance.getAppPath()).append(language).append(".ui").toString();
		Document lang = thisInstance.loadDOM(path);

		if (lang == null) {
			return null;
		}
		Hashtable ht = new Hashtable();
		try {
			Element lang_doc_elem = lang.getDocumentElement();
			NodeList kids = lang_doc_elem.getChildNodes();

			for (int i = 0; i < kids.getLength(); i++) {
				Node kid = kids.item(i);
				if (kid instanceof Element) {
					Element elem = (Element) kid;
					if (elem.getTagName().toLowerCase().equals("data")) {
						String name = "";
						String value = "";

						name = elem.getAttribute("name");
						if (name != null && !name.equals("")) {
							// An element with no text child throws here; the catch stops reading,
							// and the part of the table already read is returned and cached.
							value = ((Text) elem.getChildNodes().item(0)).getData().trim();
							ht.put(name, value);
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return ht;
	}

	/**
	 * Fetches current selected language code.
	 */
	private String getCurrentLanguage() {
		// One language for the whole servlet, not one per session.
		return this.curlanguage;
	}

	/**
	 * Loads a DOM Document from a path.
	 *
	 * @return the document.
	 */
	private Document loadDOM(String path) {
		DocumentBuilderFactory factory = null;

		factory = DocumentBuilderFactory.newInstance();
		// Non-validating and namespace-aware, and comments are skipped.
		factory.setValidating(false);
		factory.setNamespaceAware(true);
		factory.setIgnoringElementContentWhitespace(true);
		factory.setIgnoringComments(true);
		// Do not resolve external entities or DTDs
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// the parser does not support these features
		}
		DocumentBuilder builder;

		Document document = null;

		try {
			builder = factory.newDocumentBuilder();
			// The path is used as the system id; a parse or I/O error is printed and null is
			// returned.
			document = builder.parse(new InputSource(path));
		} catch (Exception e) {
			System.out.println(e.toString());
			return null;
		}
		return document;
	}

	/**
	 * Wraps the single argument so that it fills {0}.
	 */
	public static String FormatString(String in, String arg) {
		String args[] = new String[1];

		args[0] = arg;
		return FormatString(in, args);
	}

	/**
	 * Changes a string to a formatted output.
	 */
	public static String FormatString(String in, String[] arg) {
		// Replaces {n} with arg[n], and a '{' not followed by a digit is kept. A non-digit inside
		// the braces or an index out of range returns only the output built so far. Example: "File
		// {0} saved" with ["a.mwf"] gives "File a.mwf saved".
		StringBuffer out = new StringBuffer();
		char c;

		for (int i = 0; i < in.length(); i++) {
			if ((c = in.charAt(i)) == '{') {
				if ((i < in.length() - 1) && Character.isDigit(in.charAt(i + 1))) {
					StringBuffer th = new StringBuffer();

					i++;
					for (; i < in.length(); i++) {
						char cc;

						if ((cc = in.charAt(i)) == '}') {
							break;
						}
						if (cc < '0' || cc > '9') {
							return out.toString();
						}
						th.append(cc);
					}
					String spos = th.toString();

					// An unterminated placeholder such as "{0" at the end still substitutes,
					// because the scan simply reaches the end of the string.
					if (spos.equals("")) {
						return out.toString();
					}
					int pos = Integer.parseInt(spos);

					if (pos < 0 || pos >= arg.length) {
						return out.toString();
					}
					out.append(arg[pos]);
				} else {
					out.append('{');
				}
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Fetches languages vector.
	 */
	public static Vector getLanguages() {
		// Returns the vector loaded by readLanguages; it is empty until init has run.
		return thisInstance.languages;
	}

	/**
	 * Saves the language settings to the disk file.
	 *
	 * @param code Language code.
	 */
	private void saveLanguageSettings(String code) {
		// Re-reads Admin.cfg from disk, so other settings are kept as they are on file, not as
		// held in memory.
		String path = new StringBuffer().append(getAppPath()).append("Admin.cfg").toString();
		Document config = loadDOM(path);

		if (config == null) {
			return;
		}

		Element config_doc_elem = config.getDocumentElement();

		try {
			// The tag match is case-sensitive here, unlike readConfiguration. The element must be
			// a direct child of the root; otherwise replaceChild throws, the exception is
			// swallowed and the file is not rewritten.
			Element body = (Element) config_doc_elem.getElementsByTagName("Language").item(0);
			Element newLang = config.createElement("Language");

			newLang.appendChild(config.createTextNode(code));
			config_doc_elem.replaceChild(newLang, body);
			FileOutputStream fin = new FileOutputStream(path);
			TreeToXML treeToXml = new TreeToXML();

			treeToXml.write(fin, config);
			fin.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Manages fatal errors.
	 * Stores the cause and remedy in the session, sets the "redirectPage"
	 * session variable to the error page and goes to the restart page.
	 *
	 * @param e The WmsException object.
	 * @param response the response to use until control is transfered.
	 */
	private void fatalError(WmsException e, HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		// The session is fetched from the request, because this can run before processRequest has
		// set the field.
		session = request.getSession();
		String cause = "";
		String remedy = "";
		int err;

		// Each error code selects a pair of string keys; code 6 reuses the login remedy, and
		// unknown codes leave both texts empty.
		if ((err = e.getErrorCode()) == 1) {
			cause = getString("loginErrorCause");
			remedy = getString("loginErrorRemedy");
		} else if (err == 5) {
			cause = getString("cdtPostErrorCause");
			remedy = getString("cdtPostErrorRemedy");
		} else if (err == 2) {
			cause = getString("cdtGetErrorCause");
			remedy = getString("cdtGetErrorRemedy");
		} else if (err == 6) {
			cause = getString("changeLoginErrorCause");
			remedy = getString("loginErrorRemedy");
		} else if (err == 3) {
			cause = getString("generationErrorCause");
			remedy = getString("generationErrorRemedy");
		} else if (err == 4) {
			cause = getString("mwfListErrorCause");
			remedy = getString("mwfListErrorRemedy");
		} else if (err == 7) {
			cause = getString("cantDeleteCDTErrorCause");
			remedy = getString("cantDeleteCDTErrorRemedy");
		} else if (err == 8) {
			cause = getString("corruptCDTErrorCause");
			remedy = getString("corruptCDTErrorRemedy");
		}
		setUri(request);
		session.setAttribute("cause", cause);
		session.setAttribute("remedy", remedy);
		session.setAttribute("redirectPage", "/WEB-INF/jsp/FatalError.jsp");
		// Restart.jsp is shown first, and it carries the redirectPage value set just before.
		gotoResource("/WEB-INF/jsp/Restart.jsp", request, response);
	}

	/**
	 * Set the servlet prefix URI.
	 *
	 * @param request servlet request.
	 */
	private void setUri(HttpServletRequest request) {
		String sURI = request.getRequestURI();
		String uri = "";

		// Keeps the part before the second '/' as the context prefix unless the remainder starts
		// with "com.evrinex.". Example: "/wmsadmin/servlet/com.evrinex.wmsadmin.Admin" gives
		// "/wmsadmin", and "/servlet/com.evrinex.wmsadmin.Admin" gives "".
		int aa = sURI.indexOf('/', 1);
		String substr = sURI.substring(aa + 1);

		if (!substr.startsWith("com.evrinex.")) {
			uri = sURI.substring(0, aa);
		}

		HttpSession session = request.getSession();

		session.setAttribute("servletUri", uri);
	}

	/**
	 * Validates a username and password.
	 */
	private boolean validateLogin(String in) {
		// Rejects null or blank input; any letter or digit is accepted, non-ASCII letters
		// included, while spaces and punctuation are rejected.
		if (in == null || in.trim().equals("")) {
			return (false);
		}
		for (int i = 0; i < in.length(); i++) {
			if (!Character.isLetterOrDigit(in.charAt(i))) {
				return (false);
			}
		}
		return true;

	}

	/**
	 * Logs a string to configured log.
	 *
	 * @param logString the message to log
	 */
	private void toLog(String logString) {
		ServletContext gContext = getServletConfig().getServletContext();

		// Goes to the servlet container's log.
		gContext.log(logString);
	}

	/**
	 * Converts a string to UTF8.
	 *
	 * @param in the original string.
	 * @return The UTF-8 converted string.
	 */
	private String toUTF8(String in) {
		byte[] raw_bytes;
		try {
			// Takes the characters back to the bytes they were decoded from as ISO-8859-1 and
			// decodes those bytes as UTF-8. Example: "Ã©" (bytes C3 A9) becomes "é". Null input
			// throws inside the try and gives "".
			raw_bytes = in.getBytes("ISO8859_1");

			return new String(raw_bytes, "UTF8");
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Converts each parameter of the current request; the results are not kept.
	 *
	 * @param inReq The current request.
	 */
	private void dumpHttpRequest(HttpServletRequest inReq) {
		Enumeration keys = inReq.getParameterNames();

		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			// The converted value is discarded, so the request and the session are left unchanged.
			toUTF8(inReq.getParameter(key));
		}
	}
}
