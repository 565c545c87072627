package com.evrinex.mapGuide.servlet.lanaiAdapter;

import com.evrinex.mapGuide.servlet.RequestHandlerFactory;
import com.evrinex.mapGuide.servlet.ServletInit;
import com.evrinex.mapGuide.servlet.SxException;
import com.evrinex.mapGuide.servlet.SxInternalErrorException;
import com.evrinex.mapGuide.servlet.SxRequest;
import com.evrinex.mapGuide.servlet.SxRequestBroker;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.servlet.common.MapRequest;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes_en;
import com.evrinex.mapGuide.servlet.lanaiAdapter.model.LxViewerPoolManager;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.LxPathUtil;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.NCSAFormat;
import com.evrinex.util.PropertiesEx;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletResponse;

/**
 * Furnish objects that own all details of hanlding an incoming request.
 */
public class LxRequestBroker extends SxRequestBroker {

    private final static String DEFAULT_TIMEOUT     = "60";

    private final static String VISUAL_TEK_REQUIRED_CLASS   = SxRes.noXlt("com.keypoint.PngEncoder");
    private final static String USE_HOME_DIRECTORY          = LxRes.noXlt("./");

    /**
     * Maps a request name to the handler class name; it is handed to RequestHandlerFactory during
     * doInit, so new request types must be added before init runs.
     */
    private static PropertiesEx m_requestToClass = null;

    static {
        // Built only for the side effects of its constructor; the instance is discarded.
        new LxRes_en();
        m_requestToClass = new PropertiesEx();

        m_requestToClass.put(SxRes.noXlt("MAP"),SxRes.noXlt("com.evrinex.mapGuide.servlet.lanaiAdapter.LxMap"));
        m_requestToClass.put(SxRes.noXlt("FEATURE_INFO"),SxRes.noXlt("com.evrinex.mapGuide.servlet.lanaiAdapter.LxFeatureInfo"));
        m_requestToClass.put(SxRes.noXlt("GETCAPABILITIES"),SxRes.noXlt("com.evrinex.mapGuide.servlet.lanaiAdapter.LxCapabilities"));
    }

	/**
	 * Create an envelope of information about the product,
	 * which will be public so that
	 * people pulling up the about screen via our servlet interface
	 * can get some useful information.
	 */
	private static VersionInfo lxVersionInfo = null;

	/**
	 * Initialize the servlet and this broker from the configuration ini file.
	 * @param	config: The servlet configuration.
	 * @throws	javax.servlet.ServletException containing a stock exception if problems
	 * initializing from the ini file.
	 */
    @Override
  public void init(ServletConfig config) throws ServletException {
        try {
            super.init(config);
            setAcodeValidation(true);
            doInit( PropertiesEx.loadPropertiesFile( SxRequestBroker.getConfigIni() ) );
        } catch (Exception ex) {
            // Any failure during setup, including from the base init, makes the servlet
            // unavailable; the message is logged with a 500 status prefix and a null message
            // becomes an empty detail.
            String strMsg = NCSAFormat.fmtNCSAStr(null,HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
            String detail = ex.getMessage();
            if (detail!=null) {
                strMsg =  strMsg + SxRes.noXlt(" ")+detail;
            } else {
                detail = "";
            }
            this.log(strMsg);
            throw new UnavailableException(this,detail);
        }
    }

    /**
     *  set the defuat for Some of the Parameters.
     *
     */
    private void setParameterDefaults() {
        // an empty set of defaults for the request object
        Properties PropertiesEx = new Properties();

        SxRequest.setDefaultRequest (PropertiesEx);

    }

	/**
	 * Initialize stuff for this broker only.  When operating generically, it's a pool manager
	 * that is shared, and the pools can interact (the defaults can shape any given pool).
	 * In this case, we have design of a viewer pool manager which takes no such parms
	 * from the ini file.  If its pools have default the ini file can't see them.
	 */
    @Override
  protected void doInit(PropertiesEx props) throws SxException
    {
        super.doInit(props);
        SxException errTimeout = null;

        /*
         * Check the request timeout parm, but don't bail yet.  The error is
         * logged at the end of initialization.
         */

        try {
            // A timeout below 1 or a non-numeric one is replaced with 60 and initialization
            // continues; the error is only logged at the very end, after everything else succeeds.
            if (props.getParameterInt(MapRequest.TIMEOUT, DEFAULT_TIMEOUT ) < 1 ) {
                errTimeout = new SxInternalErrorException(LxRes.MSG_INVALID_TIMEOUT_VALUE,this.getVersionInfo());
                props.put(MapRequest.TIMEOUT,DEFAULT_TIMEOUT);
            }
        } catch (IllegalArgumentException f) {
            errTimeout = new SxInternalErrorException(LxRes.MSG_INVALID_TIMEOUT_VALUE,this.getVersionInfo());
            props.put(MapRequest.TIMEOUT,DEFAULT_TIMEOUT);
        }

        // Initialize based on what is in the properties file
        RequestHandlerFactory.init(m_requestToClass);

        // Get the pool settings ....
        int minPoolsize = getParameterIntEx(props, ServletInit.MIN_POOL_SIZE,   ServletInit.DEFAULT_MIN_POOL_SIZE);
        int maxPoolsize = getParameterIntEx(props, ServletInit.MAX_POOL_SIZE,   ServletInit.DEFAULT_MAX_POOL_SIZE);
        int idleTime    = getParameterIntEx(props, ServletInit.MAX_IDLE_BEFORE_CLOSE, ServletInit.DEFAULT_MAX_IDLE_BEFORE_CLOSE);
        String mwf      = getStartupMwf(props);
        String MWFSearchPath = props.getParameterString(LxServletInit.MWF_SEARCH_PATH);
        int keepInCache = getParameterIntEx(props, ServletInit.KEEP_IN_CACHE, ServletInit.DEFAULT_KEEP_IN_CACHE);

        /*
         * Set up the path over which the ViewerFactory walks looking for the MWFs.
         * If there's an error parsing the string and the vector is empty
         * we'll scram.
         */
        Vector folders = new Vector();
        // Throws only when parsing reports an error and no folder was parsed; a parse error with
        // some folders kept is tolerated.
        if ((0 != LxPathUtil.parseSearchPath ( MWFSearchPath , folders )) && folders.size() == 0)
            //error out on empty MWFSearchPath
            throw new SxInternalErrorException(LxRes.MSG_INVALID_MWFSEARCHPATH , getVersionInfo() );
        LxCommon.setMwfSearchPath(folders);

        // Brand predicate
        LxCommon.setBrandEnabled( props.getParameterString
            (LxServletInit.BRAND_ENABLED,LxServletInit.BRAND_ENABLED_ON));

        // Brand filename
        String filename = props.getParameterString
            (LxServletInit.BRAND_LOGO_FILENAME,LxServletInit.BRAND_LOGO_FILENAME_DEFAULT);
        // Relative logo paths are resolved against the home directory, not the working directory.
        File f=new File(filename);
        if(!f.isAbsolute()) {
            f=new File(getHomeDirectory(),filename);
        }
        // A missing logo file is fatal only while branding is enabled, which is the default.
        if((!f.exists()) && (LxCommon.getBrandEnabled()) ){
            throw new SxInternalErrorException
                ( f.toString()+SxRes.noXlt(LxRes.MSG_NO_BRAND_LOGO),
                  getVersionInfo() );
        }
        LxCommon.setBrandLogoFilename(f.toString());

        // Brand Text Message
        LxCommon.setBrandTextMessage(props.getParameterString
            (LxServletInit.BRAND_TEXT_MESSAGE,LxServletInit.BRAND_TEXT_MESSAGE_DEFAULT));

        // Brand Text Foreground
        LxCommon.setBrandTextForeground(getParameterIntEx
            (props,LxServletInit.BRAND_TEXT_FOREGROUND , LxServletInit.BRAND_TEXT_FOREGROUND_DEFAULT));

        // Brand Text Background
        LxCommon.setBrandTextBackground(getParameterIntEx
            (props,LxServletInit.BRAND_TEXT_BACKGROUND , LxServletInit.BRAND_TEXT_BACKGROUND_DEFAULT));

        // Brand Text Font
        LxCommon.setBrandTextFont(props.getParameterString
            (LxServletInit.BRAND_TEXT_FONT,LxServletInit.BRAND_TEXT_FONT_DEFAULT));

        LxCommon.setBrandShowSolidBackground(props.getParameterString(
            LxServletInit.BRAND_SHOW_SOLID_BACKGROUND,
            LxServletInit.BRAND_SHOW_SOLID_BACKGROUND_DEFAULT)
        );

        // FeatureInfoDTD
        LxCommon.setFeatureInfoDTD(props.getParameterString
            (LxServletInit.FEATUREINFO_DTD_LOCATION,LxServletInit.FEATUREINFO_DTD_LOCATION_DEFAULT));


        // Override gClientResolution in SxRequestBroker
        int resoution = getParameterIntEx(props, ServletInit.CLIENT_RESOLUTION, String.valueOf(SxRequestBroker.gClientResolution));
        // The configured resolution must be positive; the current global value is the default, so
        // leaving it unset keeps it.
        if(resoution>0)
            SxRequestBroker.gClientResolution = resoution;
        else
            throw new  SxInternalErrorException(
                PropertiesEx.makeParameterPair(props,ServletInit.CLIENT_RESOLUTION),this.getVersionInfo() );
        configurableRasterLimits ( props );

        // apply image filter or not
        int applyImageFilter = getParameterIntEx(props,
            LxServletInit.APPLYIMAGEFILTER, String.valueOf(LxServletInit.DEFAULT_IMAGEFILTER));
        // Any value other than exactly 1 turns the filter off, e.g. 2 or -1 become 0.
        applyImageFilter = (applyImageFilter==1)?1:0;
        LxCommon.setImageFilter(applyImageFilter);

        // Continue to function on unknown Selection id
        int ignoreInvalidSelectId = getParameterIntEx(props,
            LxServletInit.IGNOREINVALIDSELECTID, String.valueOf(LxServletInit.DEFAULT_IGNOREINVALIDSELECTID));
        ignoreInvalidSelectId = (ignoreInvalidSelectId==1)?1:0;
        LxCommon.setIgnoreSelectIdFlag(ignoreInvalidSelectId);

        // PNG compression
        int pngCompression  = getParameterIntEx(props, LxServletInit.PNGCOMPRESSION, String.valueOf(LxServletInit.DEFAULT_PNGCOMPRESSION));
        // Values outside 1..9 silently fall back to the default of 1.
        if ( pngCompression < 1 || pngCompression > 9 )
        {
            pngCompression = LxServletInit.DEFAULT_PNGCOMPRESSION;
        }
        LxCommon.setImageComression(pngCompression);

        // JPEG quality
        float jpegQuality  = (float) props.getParameterDouble(LxServletInit.JPEGQUALITY, String.valueOf(LxServletInit.DEFAULT_JPEGQUALITY));
        // Quality must lie in (0, 1]; e.g. 0 or 1.5 fall back to 0.5.
        if ( jpegQuality <= 0.f || jpegQuality > 1.f )
        {
            jpegQuality = LxServletInit.DEFAULT_JPEGQUALITY;
        }
        LxCommon.setJepgQuality(jpegQuality);

        // default is "YES"; NO, OFF or FALSE streams straight to the client
        String bufferOutput = props.getParameterString(SxRes.noXlt("BUFFER_OUTPUT"), SxRes.noXlt("YES"));
        // Only NO, OFF or FALSE, in any case, enable streaming; any other value, including an
        // unknown one, keeps output buffered.
        if( bufferOutput != null && ( bufferOutput.equalsIgnoreCase(SxRes.noXlt("NO"))
        		|| bufferOutput.equalsIgnoreCase(SxRes.noXlt("OFF"))
        		|| bufferOutput.equalsIgnoreCase(SxRes.noXlt("FALSE")) ) )
	        LxCommon.setStreamToClient(true);



        LxViewerPoolManager vpm = new LxViewerPoolManager(
            minPoolsize,
            maxPoolsize,
            idleTime,
            keepInCache,
            mwf,
            getDebugLevel()
            );        

        // The pool must populate before the servlet can serve, so a failure here aborts init.
        if ( !vpm.populate() )
            throw new SxInternalErrorException ( SxRes.noXlt("error in vpm.populate") , getVersionInfo() );
         
		// Check that the required third-party PNG library is present
        try {
            // Checked at startup so a missing PNG encoder fails initialization instead of the
            // first image request.
            Class.forName ( LxRequestBroker.VISUAL_TEK_REQUIRED_CLASS );
        } catch ( ClassNotFoundException e ) {
            throw new SxInternalErrorException(
            	SxRes.IDS_JC_MISSING_THIRD_PARTY_LIBRARY + LxRequestBroker.VISUAL_TEK_REQUIRED_CLASS,
                getVersionInfo()
            );
        }

        // set the parameter defaults here !
        setParameterDefaults();

        // Deferred timeout error: logged only, never thrown, and only reached if every earlier
        // step succeeded.
        if(errTimeout!=null) {
            String strMsg = NCSAFormat.fmtNCSAStr(null,HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            String detail = errTimeout.getMessage();
            if (detail!=null) {
                strMsg =  strMsg + SxRes.noXlt(" ")+detail;
            } else {
                detail = "";
            }
            this.log(strMsg);
        }
    }

	/**
	 * Check for user configuration of raster size limits.  This is an advanced feature
	 * that can get set by config.  Rasters that are too big coming out of the scale/clip step
	 * can choke an image viewer.  If their too small (1x1) the viewer might digest them but the
	 * user probably won't have the tool pickup the full request.
	 * @param props: Access to the ini file.
	 * @return: None, but will throw up if bogus config caught.
	 */
	private void configurableRasterLimits ( PropertiesEx props ) throws SxException
	{
        // Minimum must be at least 1 and strictly below the maximum (default 1 and 2048); either
        // violation aborts initialization with the offending key and value.
        int minRasterDim = getParameterIntEx(props,ServletInit.RASTER_MIN_DIMENSION, 1 ); 
        
        if ( minRasterDim < 1 )
                        throw new SxInternalErrorException 
                            (PropertiesEx.makeParameterPair(props,ServletInit.RASTER_MIN_DIMENSION),
                            this.getVersionInfo() );
                            
        int maxRasterDim = getParameterIntEx(props,ServletInit.RASTER_MAX_DIMENSION, 2048 );
          
        if ( minRasterDim >= maxRasterDim )
            throw new SxInternalErrorException 
                    (PropertiesEx.makeParameterPair(props,ServletInit.RASTER_MAX_DIMENSION),
                    this.getVersionInfo() );
                    
        // Limits are stored statically on LxMap, so they apply to every map request served by this
        // process.
        LxMap.setRasterLimits( minRasterDim , maxRasterDim );                            
          
	}
	
	/**
	 * Calculate where to find the startup MWF.
	 * @param props.  The initialization properties.
	 * @return: String: Either the user-specified path or the default one.
	 */
	protected String getStartupMwf(PropertiesEx props) {
        String mapdefFullPath = props.getParameterString(
            ServletInit.STARTUP_MWF,
            ServletInit.DEFAULT_STARTUP_MWF
        );

        // replace the home directory when MAPDEF FULL PATH starts with "./"
        if(mapdefFullPath.startsWith(USE_HOME_DIRECTORY)){
            String strBegin=SxRes.noXlt("file:///");
            String strEnd=mapdefFullPath.substring(USE_HOME_DIRECTORY.length());
            mapdefFullPath = new StringBuffer().append(strBegin).append(SxRequestBroker.getHomeDirectory()).append(strEnd).toString();
            mapdefFullPath = mapdefFullPath.replace(SxRes.noXlt('\\'),SxRes.noXlt('/'));
        }

        return mapdefFullPath;

    }

	/**
	 * Return information about the product (ML for lancer or lanai)
	 * and version.
	 * @return: VersionInfo to identify the product.
	 */
    @Override
  public VersionInfo getVersionInfo() {
        return LxRequestBroker.getLxVersionInfo_2();
    }

	/**
	 * Return information about the product (ML for lancer or lanai)
	 * and version.
	 * @return: VersionInfo to identify the product.
	 */
	public static VersionInfo getLxVersionInfo_2() {
        // Lazy creation without synchronization; concurrent first calls may each build an
        // instance, and the last assignment wins.
        if (null == lxVersionInfo) {

            lxVersionInfo = new VersionInfo();
            lxVersionInfo.setProductName(SxRes.noXlt("LiteView"));
            lxVersionInfo.setPrefix(SxRes.noXlt("ML"));
            lxVersionInfo.setVersion(LxVersion.VERSION);
        }
        return lxVersionInfo;

	}
}
