package unnamed;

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

/**
 * A WmsServlet processes map requests; it implements a doGet() method
 * to process URL-based requests, and a doPost() method to process
 * POST-based requests.
 * <p>
 * Processing of a POST-based request is equivalent except that
 * request data is contained in the POST data stream rather than in a
 * query string.
 * <p>WmsServlet logs configuration setup errors as well as
 * messages from the servlet itself.
 */
public class WmsServlet
    extends HttpServlet
{
    /*** default directory when no path is explicitly specified */
    public static final String currentDir = Messages.identity("./");

    // if nonnull, this servlet was initialized using INI file path
    /*** name of ".ini" file specified for initialization, or null */
    public static String configFile = null;

    /*** flag indicating whether to read version info on server initialization */
    public static boolean verifyOnInit = false;

    /*** default drawing resolution */
    public static int defaultDpi = 72;

    static {
        // The static initializer runs once when the class is first loaded, before any instance
        // exists, so the bootstrap happens ahead of init() and any request.
        new ServerBootstrap();
    }

    // directory containing .ini file,
    // from which configurable paths should be interpreted.
    // not final because may change on init
    public static String configDir = Messages.defaultDir;

    /*** configuration information */
    public NameResolver config = null;

    // lazily created version information
    public static Callback versionInfo = null;

    //// Servlet functionality
    // Called to process a basic "GET" style request.
    // Parse query request into parameters, and process.
    /*
     * @param input, HttpServletRequest created by servlet engine
     * @param output HttpServletResponse to which MapServer will write data
     * @exception ServletException, IOException
     */
    public void doGet(HttpServletRequest input, HttpServletResponse output)
        throws ServletException, IOException
    {

        String query = input.getQueryString();
        Exception error = null;
        Hashtable params = null;

        // A GET with no query string at all is rejected before parsing; an empty query string is
        // not null and goes on to parsing.
        if (query == null) {
            // no query: report a bad request
            error = new BadRequestException(Messages.identity(""), getVersionInfo());
            output.setContentType(Messages.identity("text/html"));
            buildErrorResponse(input, output, null, error, null);
            return;
        }

        try {
            // parseQueryString maps each name to a String array, so a repeated parameter keeps all
            // of its values.
            params = HttpUtils.parseQueryString(query);
        }
        catch (IllegalArgumentException ex) {
            // A malformed query, such as a bad percent escape, gets the same bad-request reply as
            // a missing one.
            error = new BadRequestException(Messages.identity(""), getVersionInfo());
            output.setContentType(Messages.identity("text/html"));
            buildErrorResponse(input, output, null, error, null);
            return;
        }

        processRequest(input, output, params);
    }

    // Called to process a POST-style request, in which the request data is in
    // the input stream encoded in the servlet engine as a POST string.
    // Parse the string and process the request.
    //
    /*
     * @param input, HttpServletRequest created by servlet engine
     * @param output HttpServletResponse to which MapServer write results.
     * @exception ServletException, IOException
     */
    public void doPost(HttpServletRequest input, HttpServletResponse output)
        throws ServletException, IOException
    {

        ServletInputStream in = input.getInputStream();
        int contentLength = input.getContentLength();

        // Only a length of exactly zero is rejected here; an unknown length of -1 is passed on to
        // parsePostData.
        if (contentLength == 0) {
            BadRequestException e = new BadRequestException(Messages.identity(""), getVersionInfo());
            output.setContentType(Messages.identity("text/html"));
            buildErrorResponse(input, output, null, e, null);
            return;
        }
        // parsePostData reads exactly contentLength bytes from the body stream, so the stream must
        // not have been read before this call.
        Hashtable params = HttpUtils.parsePostData(contentLength, in);
        processRequest(input, output, params);
        return;
    }

    // Nearly identical processing for GET and POST requests,
    // so the matter is subsumed here:
    //
    // @param input, HttpServletRequest created by servlet engine
    // @param output HttpServletResponse to which MapServer writes
    // @param params Hashtable containing request parameters from GET query or POST data
    // @exception ServletException
    // @exception IOException
    /////////////////////////////////////////////////////
    public void processRequest(HttpServletRequest input,
                               HttpServletResponse output,
                               Hashtable params)
        throws ServletException, IOException
    {
        // create Properties object for request parameters
        Properties settings = NameResolver.toProperties(params, AbstractSession.settings);

        // add clientId to settings list
        settings.put(RequestParams.clientIdParam, input.getRemoteAddr());
        // The response body stream is fetched here, so the caller must not already have called
        // getWriter on this response.
        executeRequest(input, output, settings, output.getOutputStream());
    }

    /**
     * This method does the same thing as
     * <code>processRequest(HttpServletRequest, HttpServletResponse, Hashtable)</code>,
     * but it takes in the request properties as a
     * <code>Properties</code> object, and it writes its output to a
     * caller specified stream as well as returning the result.
     */

    public String executeRequest(HttpServletRequest input,
                                 HttpServletResponse output,
                                 Properties prop, OutputStream serverOutputStream)
        throws ServletException, IOException
    {
        KeyedRequest session = null;
        Request request = null;
        String resultString = null;
        // A new LogWriter is made for each request, so nothing logged here is shared with other
        // requests.
        LogWriter logWriter = new LogWriter((byte)0);

        logWriter.writeLine(RequestLogMessages.requestReceivedMsg);

        try {
            // This must run before the session is built, so that a FORMAT of JPG has already
            // become JPEG when the session reads it and when the content type is chosen below.
            normalizeFormat(prop);

            session = ConfigFactory.createFromProperties(prop, getVersionInfo());
            request = session.getRequest();
            request.setOutput(serverOutputStream);
            if (null != config) {
                request.getResolverHolder().setResolver(config);
            }

            // The key is upper-cased before lookup, so the lookup only matches request keys stored
            // in upper case.
            String format = prop.getProperty(Messages.identity("FORMAT").toUpperCase());

            // Send the content type of the returned data to the client
            String reqType = prop.getProperty(Messages.identity("REQUEST").toUpperCase());
            // If the request has no REQUEST parameter, reqType is null and this line throws; the
            // generic Exception handler below then reports it as a 500.
            if (reqType.toUpperCase().equals(Messages.identity("GETCAPABILITIES")) ||
                    reqType.toUpperCase().equals(Messages.identity("FEATURE_INFO"))) {
                // XML replies are chosen by request type and ignore FORMAT. This branch also runs
                // when output is null, which would throw.
                output.setContentType(Messages.identity("text/xml; charset=UTF-8"));
            }
            else if (output != null && format != null) {
                // Matching is by prefix and case-sensitive, so "JPEG_X" maps to image/jpeg, while
                // "jpeg" or "GIF" falls through to PNG.
                if (format.startsWith("BMP")) {
                        output.setContentType(Messages.identity("image/bmp"));
                } else if (format.startsWith("WBMP")) {
                        output.setContentType(Messages.identity("image/vnd.wap.wbmp"));
                } else if (format.startsWith("JPEG")) {
                        output.setContentType(Messages.identity("image/jpeg"));
                } else {
                        // Default to PNG, since no format string
                        // prefixed matched any of the types above.
                        output.setContentType(Messages.identity("image/png"));
                }
            }

            // Send the data back to the client.
            session.execute();
        }
        catch (BadRequestException ex) {

            // Client errors are returned to the caller with their own code and message instead of
            // being thrown.
            return buildErrorResponse(input, output, request, ex, null);
        }
        catch (MessageBase ex) {
            return buildErrorResponse(input, output, request, ex, null);
        }
        catch (Error ex) {
            // An Error is wrapped in an Exception so that the four-argument overload, which takes
            // only Exceptions, can report it.
            Exception thrown = new Exception(ex.toString());
            throw new ServletException(buildErrorResponse(input, output, request, thrown));
        }
        catch (Exception ex) {
            // The error response is sent first and the servlet exception is thrown after it, so
            // the engine gets a response that is already committed.
            throw new ServletException(buildErrorResponse(input, output, request, ex));
        }

        // write any text result produced by the request
        resultString = request.process(logWriter, RequestLogMessages.requestCompletedMsg, null);

        if (resultString != null) {
            request.writeText(resultString);
        }

        if (output != null) {
            // The content length must be set before writeAndClose sends the buffered data, because
            // headers cannot change once the body is flushed.
            output.setContentLength(request.getBufferSize());
            output.setStatus(HttpServletResponse.SC_OK);
        }
        request.writeAndClose();

        if (logWriter != null) {
            logWriter.writeLine(RequestLogMessages.requestCompletedMsg);
            logWriter.writeLine(VersionInfo2.suffix);
            logWriter.writeLine(new StringBuffer().append(Messages.logPrefix).append(Messages.logSeparator).append(VersionInfo2.version).toString());
        }
        return resultString;
    }

    /**
     * Maps a FORMAT value of JPG to JPEG.
     *
     * @param prop request properties
     */
    private void normalizeFormat(Properties prop)
    {

        // Both the read here and the write below use the upper-case key, and JPG is matched in any
        // case.
        String fmt = prop.getProperty(Messages.identity("FORMAT").toUpperCase());
        if ((fmt != null) && fmt.equalsIgnoreCase("JPG")) {
            prop.setProperty(Messages.identity("FORMAT"), Messages.identity("JPEG"));
        }
    }

    private String buildErrorResponse(HttpServletRequest input, HttpServletResponse output,
                                      Request request,
                                      Exception e)
    {

        return buildErrorResponse(input, output, request, e, null);
    }

    private String buildErrorResponse(HttpServletRequest input, HttpServletResponse output,
                                      Request request,
                                      Exception e,
                                      String[] args)
    {
        // Any exception that is not a MessageBase becomes a 500, with its toString() as the
        // message, and it is not logged here.
        int errorCode = 500;
        String msg = e.toString();
        if (e instanceof MessageBase) {
            MessageBase messageException = (MessageBase)e;
            errorCode = messageException.getCode();
            msg = messageException.formatMessage();
            if (args != null && request != null) {
                // Arguments are appended only when a request exists; the callers in this class
                // always pass null, so this branch never runs from here.
                msg = msg + NameResolver.formatArgs((AbstractSession) request, args);
            }
            String stdErrMsg = AccessLogFormatter.formatLogEntryWithBytes(input, errorCode);
            String extendedErrorMsg = e.getMessage();
            if (extendedErrorMsg != null) {
                stdErrMsg = stdErrMsg + Messages.identity(" ") + e.getMessage();
            }
            log(stdErrMsg);
        }
        try {
            if (output != null) {
                // A failure while sending the error is ignored, so the message is still returned
                // to the caller.
                output.sendError(errorCode, msg);
            }
        } catch (IOException ex) {
        }
        return msg;
    }

    /////////////////////////////////////////////////////
    // Locate the configuration file and remember the directory containing it.
    /////////////////////////////////////////////////////
    public void init(ServletConfig servletConfig) throws ServletException
    {
        super.init(servletConfig);
        // getRealPath returns null when the web app is not unpacked, and the default path then
        // begins with "null".
        String servletRoot = servletConfig.getServletContext().getRealPath("/");

        //// Load configuration info from INI-file or deployment descriptor
        configFile = servletConfig.getInitParameter(ConfigKeys.iniFileKey);
        if (configFile == null) {

            // construct path to default ini file in standard location
            StringBuffer buf = new StringBuffer();
            buf.append(servletRoot);
            buf.append(File.separator);
            buf.append(Messages.identity("WEB-INF"));
            buf.append(File.separator);
            buf.append(ConfigKeys.iniFileKey);
            buf.append(File.separator);
            buf.append(ConfigKeys.configFileName);
            configFile = buf.toString();
        }
        File configFileObj = new File(configFile);
        // A missing configuration file stops deployment of the servlet.
        if (! configFileObj.exists()) {
            String msg = TimeFormat.format(Messages.fileNotFoundMsg, configFile,
                                           Messages.configFileLabel);
            throw new ServletException(msg);
        }

        // make sure relative paths of files in .ini file are relative to the
        // directory containing the file, rather than to the position of the
        // currently executing servlet engine
        if (configFileObj != null) {
            if (configFileObj.getParent() != null) {
                // A trailing separator is kept so that relative file names can be appended to
                // configDir directly.
                configDir =  new StringBuffer().append(configFileObj.getParent()).append(File.separator).toString();
            } else {
                // the path has no parent: use the working directory

                configDir = new StringBuffer().append(System.getProperty(Messages.identity("user.dir"))).append(File.separator).toString();
            }
        }
    }

    // override default log function
    public void log(String message)
    {
        // Each message is written to both the container log, with a leading newline, and to
        // stderr.
        getServletConfig().getServletContext().log(new StringBuffer().append(Messages.identity("\n")).append(message).toString());
        System.err.println(message);
    }

    // returns null if the file cannot be read
    private String readVersionFile(java.io.File versionFile)
    {
        FileInputStream oldFile = null;
        String versionStr = null;
        try {
            oldFile = new FileInputStream(versionFile);
            DataInputStream oldStream = new DataInputStream(oldFile);
            // readUTF expects a two-byte length prefix, which matches the writeUTF call in
            // writeVersionFile.
            versionStr = oldStream.readUTF();
            // On an exception the streams are not closed, and the method returns null.
            oldStream.close();
            oldFile.close();
        }
        catch (java.io.IOException e) {
            // Ignore, version string will be null.
            versionStr = null;
        }
        return versionStr;
    }

    /////////////////////////////////////////////////////
    // Check the version stored on disk, and resolve it
    // from the configuration if it is missing or invalid.
    /////////////////////////////////////////////////////
    private void checkVersion(NameResolver configuration) throws MessageBase
    {
        String activationPath = Owner.getVersionFilePath(getVersionInfo());
        File versionFile = new File(activationPath);

        String oldFileString = null;
        String cleanedOld = null;
        boolean wasUpgraded = false;
        if (versionFile.exists()) {
            // get old version info
            oldFileString = readVersionFile(versionFile);
            if (oldFileString != null) {
                VersionParser versionParser = new VersionParser(oldFileString);
                cleanedOld = versionParser.parse(); // standardize to new format
                if (cleanedOld != null) {
                    // This is a reference comparison: the file is rewritten only when parse()
                    // returned a different String object, not merely different text.
                    if (cleanedOld != oldFileString) {
                        // old version was converted to new format
                        writeVersionFile(cleanedOld);
                    }
                } else {
                    // unparseable version on disk
                    wasUpgraded = true;
                }
            }
        }
        // Resolution runs when the file is missing or unreadable (wasUpgraded stays false), or
        // when its content cannot be parsed (wasUpgraded is true).
        if (oldFileString == null || cleanedOld == null) {
            // no version on disk, or version on disk is unparseable
            resolveVersion(configuration, wasUpgraded);
        }
    }

    private void resolveVersion(NameResolver configuration, boolean wasUpgraded)
        throws MessageBase
    {
        String newVersionStr = configuration.lookup(ConfigKeys.authCodeKey, null);
        // A missing configured value is fatal only after an unparseable file. Otherwise a null
        // value reaches the parser below and is reported as a version error if the parser rejects
        // it.
        if (newVersionStr == null &&
                wasUpgraded) {
            throw new ServerException2(Messages.versionError,
                                           getVersionInfo());
        }

        // check for parse error of new version
        String newVersionTest = new VersionParser(newVersionStr). parse();
        if (newVersionTest == null) {
            throw new ServerException2(Messages.versionError, getVersionInfo());
        }
        // went ok -- store the new version
        writeVersionFile(newVersionTest);
    }

    private void writeVersionFile(String version)
    {
        try {
            FileOutputStream newFile = new FileOutputStream(Owner.getVersionFilePath(getVersionInfo()));
            DataOutputStream newStream = new DataOutputStream(newFile);
            // The value is written with writeUTF so that readVersionFile can read it back with
            // readUTF.
            newStream.writeUTF(version);
            newStream.close();
            newFile.close();
        }
        catch (java.io.IOException e) {
            // A write failure is printed and ignored, so startup continues without a stored
            // version.
            e.printStackTrace();
        }
    }

    private void applyVersionProperty(NameResolver configuration)
        throws MessageBase
    {
        String versionStr = configuration.getProperty(ConfigKeys.serialNumberKey);
        // Setting the auth code without the serial-number key is an error; having neither key is
        // allowed.
        if (versionStr == null) {
            String argStr = configuration.getProperty(ConfigKeys.authCodeKey);
            if (argStr == null) {
                return;
            }
            throw new ServerException2(Messages.invalidVersion, getVersionInfo());
        }
        Owner owner = new Owner(getVersionInfo());
        owner.setVersion(parseVersion(versionStr));
    }

    // format should be of form 'xxx-xxxxxxxx'
    public long parseVersion(String version) throws MessageBase
    {
        String trimVersion = version.trim();
        // The value must be exactly 12 characters after trimming, with the separator at index 3.
        // For example, "123-45678901" becomes 12345678901.
        if (trimVersion.length() != 12) {
            throw new ServerException2(Messages.invalidVersion, getVersionInfo());
        }
        if (trimVersion.indexOf(ConfigKeys.dashSeparator) != 3) {
            throw new ServerException2(Messages.invalidVersion, getVersionInfo());
        }

        String rewritten = TextUtil.removeChars(trimVersion, ConfigKeys.dashSeparator);

        try {
            // Long.parseLong accepts a leading sign, so a value with a sign after the dash can
            // still pass the earlier length and position checks.
            return Long.parseLong(rewritten);
        }
        catch (NumberFormatException ex) {
            throw new ServerException2(Messages.invalidVersion, getVersionInfo());
        }
    }

    /**
     * Initializes the servlet from the given configuration properties.
     *
     * @param configuration
     * @exception MessageBase
     */
    public void doInit(NameResolver configuration)
        throws MessageBase
    {
        this.config = configuration;

        // The debug level is read before the version checks but used only when the logger starts
        // below.
        int debugLevel = getIntProperty(configuration, ConfigKeys.debugLevelKey, String.valueOf(0));
        // The version checks run only when verifyOnInit is set, and they run before logging
        // starts, so their failures are thrown and not logged.
        if (this.verifyOnInit) {
            checkVersion(configuration);
            applyVersionProperty(configuration);
        }

        try {
            String logFileDir = configuration.lookup(ConfigKeys.logFileDirKey, ConfigKeys.defaultTempDir);
            Logger.start(logFileDir, debugLevel);
        } // log file configured
        catch (IOException ex) {
            throw new ServerException2(ex.toString(), getVersionInfo());
        }

        String logLevel = configuration.lookup(ConfigKeys.logLevelKey,
                                               ConfigKeys.logLevelDefault);

        LogWriter.setLevel(logLevel);

        String iel = configuration.lookup(ConfigKeys.translationsKey,  Messages.defaultTranslations);
        if (! FormatValidator.isValid(iel)) {
            throw new ServerException2(iel, getVersionInfo()); // error message
        }

        SymbolDefs2.load(configuration);

        int cm = getIntProperty(configuration, ConfigKeys.cmKey, String.valueOf(1));
        // Only -1 or a positive value is allowed; for example, 0 or -2 is rejected and reported
        // under the key name.
        if (cm == -1) {
            // -1 is accepted as is
        } else if (cm <= 0) {
            throw new ServerException2(ConfigKeys.cmKey, getVersionInfo());
        }
        ConcurrencyLimits.setLimit(cm);

        //// initialize presets
        for (int presetCode = 1; presetCode <= 4; presetCode++) {
            String pres = configuration.getProperty(new StringBuffer().append(ServiceKeys.keyPrefix).append(presetCode).toString());
            if (pres == null) {
                // no more presets defined
                break;
            }
            try {
                ServiceKeys.definePreset(presetCode, pres);
            }
            catch (IllegalArgumentException ex) {
                    // A bad preset is printed to stderr and skipped; it does not stop
                    // initialization.
                    System.err.println(new StringBuffer().append("400 ").append(ex.getMessage()).toString());
            }
        }

        //// now check hierarchy level keys
        Enumeration props = configuration.propertyNames();
        while (props.hasMoreElements()) {
            String key = (String) props.nextElement();
            if (key.startsWith("HLS")) {
                try {
                    String code = key.substring(3);
                    // Integer.decode accepts hex and octal forms, for example "HLS0x2" gives 2.
                    // Any non-numeric suffix is fatal, while an out-of-range value only prints a
                    // message to stderr.
                    int hlsCode = Integer.decode(code).intValue();
                    if (hlsCode < 1 || hlsCode > 4) {
                        String errMsg = TimeFormat.format(Messages.hlsBadValue,
                                                          new Integer(hlsCode). toString());
                        System.err.println(new StringBuffer().append("400 ").append(errMsg).toString());
                    }
                }
                catch (Exception ex) {
                    throw new ServerException2(TimeFormat.format(Messages.hlsKeyError, key,
                                                                     Messages.identity("500")), getVersionInfo());
                }
            }
        }

        int ppiy = getIntProperty(configuration, ConfigKeys.ppiyKey,
                                  String.valueOf(defaultDpi));
        if (ppiy <= 0) {
            throw new ServerException2(NameResolver.describeKey(configuration,
                                                                    ConfigKeys.ppiyKey), getVersionInfo());
        }
        // This changes a static field shared by every instance of the servlet.
        defaultDpi = ppiy;
    }

    /****************************** utility ***************************************/

    /**
     * Return directory containing configuration file
     *
     * @return path to directory with name where configuration files are located
     */
    public static String getConfigDir()
    {

        return configDir;
    }

    public static final int getCacheCount()
    {
        // This returns the logger level, not a count of cache entries.
        return Logger.getLevel();
    }

    /*** absolute path of initialization file, or null if none assigned */
    public static final String getConfigFile()
    {
        return configFile;
    }

    /**
     * Lazy init of callback for version info
     */
    public static Callback getVersionInfoInstance()
    {
        // The lazy initialization is not synchronized, so concurrent first calls may create more
        // than one Callback.
        if (versionInfo == null) {
            versionInfo = new Callback();
        }
        return versionInfo;
    }

    public Callback getVersionInfo()
    {
        return getVersionInfoInstance();
    }

    public int getIntProperty(NameResolver configuration, String name, int defaultNum)
        throws MessageBase
    {
        try {
            int n = configuration.lookupInt(name, String.valueOf(defaultNum));
            return n;
        }
        catch (IllegalArgumentException ex) {
            throw new ServerException2(NameResolver.describeKey(configuration,
                                                                    name), getVersionInfo());
        }
    }

    public int getIntProperty(NameResolver configuration, String name, String defaultNum)
        throws MessageBase
    {
        try {
            // The default string is decoded before the lookup, so a bad default is reported under
            // the key being looked up.
            int defaultVal = Integer.decode(defaultNum).intValue();
            return getIntProperty(configuration, name, defaultVal);
        }
        catch (IllegalArgumentException ex) {
            throw new ServerException2(NameResolver.describeKey(configuration,
                                                                    name), getVersionInfo());
        }
    }

} // end WmsServlet
