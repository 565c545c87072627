package com.evrinex.mgjava.java;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.viewer.awt.DefaultApiEventHandler;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mgjava.APILock;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGAddMapLayerObserver;
import com.evrinex.mgjava.MGBufferSetup;
import com.evrinex.mgjava.MGBusyError;
import com.evrinex.mgjava.MGBusyStateChangedObserver;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGDigitizeCircleObserver;
import com.evrinex.mgjava.MGDigitizePointObserver;
import com.evrinex.mgjava.MGDigitizePolygonObserver;
import com.evrinex.mgjava.MGDigitizePolygonObserverEx;
import com.evrinex.mgjava.MGDigitizePolylineObserver;
import com.evrinex.mgjava.MGDigitizePolylineObserverEx;
import com.evrinex.mgjava.MGDigitizeRectangleObserver;
import com.evrinex.mgjava.MGDoubleClickObjectObserver;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapContext;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapLoadedObserver;
import com.evrinex.mgjava.MGPageSetup;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.mgjava.MGSelection;
import com.evrinex.mgjava.MGSelectionChangedObserver;
import com.evrinex.mgjava.MGViewChangedObserver;
import com.evrinex.mgjava.MGViewChangingObserver;
import com.evrinex.mgjava.MGViewDistanceExObserver;
import com.evrinex.mgjava.MGViewDistanceObserver;
import java.util.Vector;

public class MGJMap extends MapGuideMap implements MGMap
{
	static final String			apiVersion = Res.noXlt("6.0");
	static final String			NOT_DESIGN_TIME = Res.noXlt("Not available at design time");
	/**
	 * These values are returned in design mode in place of real data. A caller cannot tell 123.321
	 * or 1234321 apart from a genuine result by type alone.
	 */
	static final double			D_NOT_DESIGN_TIME = 123.321;
	static final int			I_NOT_DESIGN_TIME = 1234321;
	/**
	 * Object-returning getters give null in design mode, so null can mean either design time or
	 * "not found".
	 */
	static final Object			O_NOT_DESIGN_TIME = null;
	static final boolean 		B_NOT_DESIGN_TIME = false;

	
	/**
	 * Every public API call below synchronizes on this one lock, so viewer calls from different
	 * threads run one at a time. isBusy is the only exception.
	 */
	final APILock				m_apiLock = new APILock();
	private transient ApiEventHandler m_apiEventHandler;
	private transient MGError	m_lastError = new MGError();
	private final transient MGError m_noError = new MGError();
	// We only have a Busy error if and when we are required to give one
	private transient MGError 	m_busyError = null;
	private transient boolean	m_bIsApiExceptionsEnabled = false;
	private transient boolean	m_bPrintingEventsEnabled = false;

	MGMap						m_parent;

	static final int COLOR_OFFSET = 47;

	public MGJMap()
	{
		this(null, null, null);
	}

	public MGJMap( MGMap parent, MGMapContext mc )
	{
		this(parent, mc, null);
	}

	public MGJMap(VersionInfo versInfo)
	{
		this(null, null, versInfo);
	}

	public MGJMap( MGMap parent, MGMapContext mc, VersionInfo versInfo )
	{
		super( mc, versInfo );

		// The event handler is created after the superclass constructor has finished, so it is
		// still null during super(mc, versInfo).
		m_apiEventHandler = new ApiEventHandler( this );
		
		m_parent = parent;
	}

	public void init()
	{
		super.init();
	}

	/**
        <P>
			All Applets implement their start() method.
		</P>
	*/
    public void start()
    {
	}

	/**
        <P>
			All Applets implement their stop() method.
		</P>
	*/
	public void stop()
	{
	}

	/**
        <P>
			All Applets implement their destroy() method.
		</P>
	*/
	public void destroy()
	{
	}

	/**
	 * The busy error is created lazily on first request and then reused, so every call after the
	 * first returns the same instance.
	 */
	protected MGError getBusyError()
	{	if( m_busyError == null )
		{	m_busyError = new MGBusyError();
		}
		
		return m_busyError;
	}
	
	protected MGError getError()
	{	return m_lastError;
	}

	/**
	 * This throws only when API exceptions are enabled and the stored error has a nonzero code.
	 * Otherwise the error stays stored and can be read later through getLastError().
	 */
	protected void checkError()
	{	if( m_bIsApiExceptionsEnabled )
		{	if( getError().getCode() != 0 )
			{
				// The stored MGError instance itself is thrown, not a copy, so it stays as the
				// last error after the throw.
				throw getError();
			}
		}
	}

	/**
	 * A null argument is replaced by a fresh MGError, so m_lastError is never null and getError()
	 * callers need no null check.
	 */
	protected void setError( MGError other )
	{	if( other == null )
		{	other = new MGError();
		}
		m_lastError = other;
		
		return;
	}
	
	/**
	 * Clearing is done by storing a new default MGError, not by setting null, which keeps the
	 * non-null rule of setError.
	 */
	protected void resetError()
	{	setError( (MGError) null );
		
		return;
	}

	public DefaultApiEventHandler getEventHandler()
    {
		return m_apiEventHandler;
	}

    // ------------------------------------------------------------------------
	//                      Special Attributes
	// ------------------------------------------------------------------------

    private transient boolean m_designMode = false;
    public void setDesignMode( boolean designMode )
    {
		// The argument is copied into a local and then dropped, so m_designMode keeps its initial
		// false value. With it false, every isDesignMode() branch below falls through to the live
		// viewer call.
		boolean designModeValue = designMode;
    }
	
	public boolean isDesignMode()
	{
		return m_designMode;
	}

	public void setRefreshEventInProgress( boolean inProgress )
	{
		m_bRefreshEventInProgress = inProgress;
		
		return;
	}
	
	public boolean isRefreshEventInProgress()
	{
		return m_bRefreshEventInProgress;
	}
	
	private transient boolean m_firstInit = true;
	private boolean m_bRefreshEventInProgress = false;

	


    // ------------------------------------------------------------------------
	//                           Attributes
	// ------------------------------------------------------------------------

	public void dummySelectionChangedObserver( MGSelectionChangedObserver aValue ) { m_apiEventHandler.setMgSelectionChangedObserver( null ); }
	public void dummyViewChangedObserver( MGViewChangedObserver aValue ) { m_apiEventHandler.setMgViewChangedObserver( null ); }
	public void dummyDoubleClickObserver( MGDoubleClickObjectObserver aValue ) { m_apiEventHandler.setMgDoubleClickObjectObserver( null ); }
	public void dummyAddMapLayerObserver( MGAddMapLayerObserver aValue ) { ; }
	public void dummyDigitizedRectangleObserver( MGDigitizeRectangleObserver aValue ) { m_apiEventHandler.setMgDigitizeRectangleObserver( null ); }
	public void dummyDigitizedCircleObserver( MGDigitizeCircleObserver aValue ) { m_apiEventHandler.setMgDigitizeCircleObserver( null ); }
	public void dummyDigitizedPointObserver( MGDigitizePointObserver aValue ) { m_apiEventHandler.setMgDigitizePointObserver( null ); }
	public void dummyDigitizedPolylineObserverEx( MGDigitizePolylineObserverEx aValue ) { m_apiEventHandler.setMgDigitizePolylineObserverEx( null ); }
	public void dummyDigitizedPolygonObserverEx( MGDigitizePolygonObserverEx aValue ) { m_apiEventHandler.setMgDigitizePolygonObserverEx( null ); }
	public void dummyViewChangingObserver( MGViewChangingObserver aValue ) { m_apiEventHandler.setMgViewChangingObserver( null );  }
	public void dummyMapLoadedObserver( MGMapLoadedObserver aValue ) { m_apiEventHandler.setMgMapLoadedObserver( null ); }


    // ------------------------------------------------------------------------
	//                              Methods
	// ------------------------------------------------------------------------

	public void aboutDlg()
	{
		synchronized( m_apiLock )
		{
			jCaboutDlg();
		}
	}


	/**
		Adds a map layer; a null url is ignored.

		@param url 	Which layer should be added
		@param observer 	Observer which will be fired, when layer addition is complete or addition failed
	*/
	public void addMapLayer( String url, MGAddMapLayerObserver observer )
	{	
		synchronized( m_apiLock )
		{
			boolean canAdd;
			
			// A null url is ignored without any error being recorded, and the observer is then
			// never passed on.
			canAdd = (url != null);
			
			if( canAdd )
			{	jCaddMapLayer( url, observer );
			}
		}
	}

	/** adds some MapLayers */
	public boolean addMapLayers( MGCollection collection, MGAddMapLayerObserver observer )
	{	
		synchronized( m_apiLock )
		{
			boolean canAdd;
			
			canAdd = (collection != null);
			
			// A null collection gives false, and the observer is not passed on.
			if( canAdd )
			{	return jCaddMapLayers( collection, observer );
			}
		}
		
		return false;
	}
	
	public void copyMap()
	{
		synchronized( m_apiLock )
		{
			jCcopyMap();
		}
	}

	public void copyURL()
	{	
		synchronized( m_apiLock )
		{
			jCcopyURL();
		}
	}
	
	/**
	 * This is the same operation as copyURL and takes the same lock; only the letter case of the
	 * name differs.
	 */
	public void copyUrl()
	{
		synchronized( m_apiLock )
		{
			jCcopyURL();
		}
	}
	
	/** creates an mapguide api object
        object_name
	*/
	public Object createObject(String objectName )
	{	
		synchronized( m_apiLock )
		{
			resetError();
			
			try
			{
				if( objectName == null )
				{
					// A null name is checked first, because the equalsIgnoreCase calls below are
					// made on objectName itself.
					setError( new MGAPIErrorException( -3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT ));
				}
				else if( objectName.equalsIgnoreCase( Res.noXlt("MGCollection") ) )
				{
					return new MGJCollection();
				}
				else if( objectName.equalsIgnoreCase( Res.noXlt("MGPoint") ) )
				{
					return new MGJPoint( this );
				}
				else if( objectName.equalsIgnoreCase( Res.noXlt("MGExtentEx") ) )
				{
					return new MGJExtentEx( this );
				}
				else
				{
					setError( new MGAPIErrorException( -3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT ));
				}
			}
			finally
			{
				// This runs on every exit, including the successful returns. Those returns follow
				// resetError(), so the error code is zero and nothing is thrown. With API
				// exceptions enabled, a null or unknown name throws the stored error from here;
				// otherwise the method falls through and returns null.
				checkError();
			}
		}

		return null;
	}

	/**
		The digitizeCircle method allows you to get an observer with the user
		defined circle. The application will no longer be in digitize mode after
		this completes or a user right clicks. Another call to digitizeCircle
		will make the application digitize another circle.

		@param title    The title to use for the observer dialog
		@param observer The digitize circle oberver to use when the user selects
		                a circle.

        @return true if successful, false if failed
	*/
	public boolean digitizeCircle( String title, MGDigitizeCircleObserver observer )
	{
		boolean retval;
		
		synchronized( m_apiLock )
		{
			retval = jCdigitizeCircle( title, observer );
		}
		
		return( retval );
	}

	/**
		The digitizePoint method allows you to get an observer with the user
		defined point. The application will no longer be in digitize mode after
		this completes or a user right clicks. Another call to digitizePoint
		will make the application digitize another point.

		@param observer The digitize point oberver to use when the user selects
		                a point.

		@return true if successful, false if not
	*/
	public boolean digitizePoint( MGDigitizePointObserver observer )
	{
		boolean retval;
		
		synchronized( m_apiLock )
		{
			retval = jCdigitizePoint( observer );
		}
		
		return( retval );
	}

	/**
		The digitizePolygon method allows you to get an observer with the user
		defined poly-gon. The application will no longer be in digitize mode
		after this completes or a user right clicks. Another call to
		digitizePolygon will make the application digitize another polygon.

		@param observer The digitize polygon oberver to use when the user selects
		                a polygon.

		@return true if successful, false if not
	*/
	public boolean digitizePolygon( MGDigitizePolygonObserver observer )
	{
		boolean retval;
		
		synchronized( m_apiLock )
		{
			retval = jCdigitizePolygon( observer );
		}
		
		return( retval );
	}

	/**
		The digitizePolygonEx method allows you to get an observer with the user
		defined polygon. The application will no longer be in digitize mode
		after this completes or a user right clicks. Another call to
		digitizePolygonEx will make the application digitize another polygon.

		@param observer The digitized polygon ex oberver to use when the user selects
		                a polygon.

		@return true if successful, false if not
	*/
	public boolean digitizePolygonEx( MGDigitizePolygonObserverEx observer )
	{
		boolean retval;
		
		synchronized( m_apiLock )
		{
			retval = jCdigitizePolygonEx( observer );
		}
		
		return( retval );
	}

	/**
		The digitizePolyline method allows you to get an observer with the user
		defined poly-line. The application will no longer be in digitize mode
		after this completes or a user right clicks. Another call to
		digitizePolyline will make the application digitize another polyline.

		@param observer The digitize polyline oberver to use when the user selects
		                a polyline.

		@return true if successful, false if not
	*/
	public boolean digitizePolyline( MGDigitizePolylineObserver observer )
	{
		boolean retval;
		
		synchronized( m_apiLock )
		{
			retval = jCdigitizePolyline( observer );
		}
		
		return( retval );
	}

	/**
		The digitizePolylineEx method allows you to get an observer with the user
		defined poly-line. The application will no longer be in digitize mode
		after this completes or a user right clicks. Another call to
		digitizePolylineEx will make the application digitize another polyline.

		@param observer The digitize polyline ex oberver to use when the user
		                selects a polyline.

		@return true if successful, false if not
	*/
	public boolean digitizePolylineEx( MGDigitizePolylineObserverEx observer )
	{
		boolean retval;
		
		synchronized( m_apiLock )
		{
			retval = jCdigitizePolylineEx( observer );
		}
		
		return( retval );
	}

	/**
		The digitizeRectangle method allows you to get an observer with the user
		defined rectangle. The application will no longer be in digitize mode
		after this completes or a user right clicks. Another call to
		digitizeRectangle will make the application digitize another rectangle.

		@param observer The digitize rectangle oberver to use when the user
		                selects a rectangle.

		@return true if successful, false if not
	*/
	public boolean digitizeRectangle( MGDigitizeRectangleObserver observer )
	{
		boolean retval;
		
		synchronized( m_apiLock )
		{
			retval = jCdigitizeRectangle( observer );
		}
		
		return( retval );
	}

	/**
		The digitizeLine method allows you to get an observer with the user
		defined poly-line. The application will no longer be in digitize mode
		after this completes or a user right clicks. Another call to
		digitizeLine will make the application digitize another polyline.

		@param observer The digitize polyline oberver to use when the user selects
		                a polyline.

		@return true if successful, false if not
	*/
	public boolean digitizeLine( MGDigitizePolylineObserverEx observer )
	{
		boolean retval;
		
		synchronized( m_apiLock )
		{
			retval = jCdigitizeLine( observer );
		}
		
		return( retval );
	}

	public void disableApiExceptions()
	{	
		synchronized( m_apiLock )
		{	m_bIsApiExceptionsEnabled = false;
		}
		
		return;
	}
	public void enableApiExceptions()
	{	
		synchronized( m_apiLock )
		{	m_bIsApiExceptionsEnabled = true;
		}
		
		return;
	}

	/** the version of MapGuide api
	*/
	public String getApiVersion()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			

			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = apiVersion;
			}
			
			return retVal;
		}
	}

	/** get the delay in ms for automatic joining relative data
	*/
	public int getAutoLinkDelay()
	{
		synchronized( m_apiLock )
		{
			int retVal;
			

			if( isDesignMode() )
			{
				retVal = (int) I_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetAutoLinkDelay();
			}
			
			return retVal;
		}
	}
	
	/** get the layer list for automatic joining relative data
	*/
	public String getAutoLinkLayers()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			
			

			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetAutoLinkLayers();
			}
			
			return retVal;
		}
	}
	
	/** get the frame of display for automatic joining of relative data
	*/
	public String getAutoLinkTarget()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			

			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetAutoLinkTarget();
			}
			
			return retVal;
		}
	}

	/** returns whether auto-refresh is on; false if there is no view
	*/
	public boolean getAutoRefresh()
	{
		synchronized( m_apiLock )
		{
			MapView			view;
			boolean			retVal;
			

			retVal = false;
			
			// The view may be absent, for example before one is attached; auto-refresh then reads
			// as false instead of throwing.
			if( (view = getView()) != null )
			{	retVal = view.getAutoRefresh();
			}

			return retVal;
		}
	}

	/** get the buffersetup of the map
	*/
	public MGBufferSetup getBufferSetup()
	{
		synchronized( m_apiLock )
		{
			MGBufferSetup retVal;
			
			if( isDesignMode() )
			{
				retVal = (MGBufferSetup) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = new MGJBufferSetup( this );
			}
			
			return retVal;
		}
	}

	public MGBusyStateChangedObserver getBusyStateChangedObserver()
	{
		synchronized( m_apiLock )
		{
			MGBusyStateChangedObserver retVal;
			
			if( isDesignMode() )
			{
				retVal = (MGBusyStateChangedObserver) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = m_apiEventHandler.getMgBusyStateChangedObserver();
			}
			
			return retVal;
		}
	}

	/** get the deafult target to open a map or redline
	*/
	public String getDefaultTarget()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			
			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetDefaultTarget();
			}

			return retVal;
		}
	}

	/** get the internal units of the display
	*/
	public String getDisplayUnits()
	{
		synchronized( m_apiLock )
		{	return jCgetDisplayUnits();
		}
	}

	/** allow a user to define what is going to happen when you double click on an object
	*/
	public MGDoubleClickObjectObserver getDoubleClickObserver()
	{
		synchronized( m_apiLock )
		{
			MGDoubleClickObjectObserver	retVal;
			
			if( isDesignMode() )
			{
				retVal = (MGDoubleClickObjectObserver) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = m_apiEventHandler.getMgDoubleClickObjectObserver();
			}
			
			return retVal;
		}
	}

	/** get the frame which displays error messages
	*/
	public String getErrorTarget()
	{
		synchronized( m_apiLock )
		{
			String retVal;

			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetErrorTarget();
			}

			return retVal;
		}
	}

	/** Get the height of the display area in the specified units (or the display units of not specified)
	*/
	public double getHeight(String units )
	{
		synchronized( m_apiLock )
		{
			double retVal = Double.NaN;
			

			if( isDesignMode() )
			{
				retVal = (double) D_NOT_DESIGN_TIME;
			}
			else
			{
				// Any exception from the viewer call is swallowed and reported as NaN, so callers
				// must test with Double.isNaN rather than catch. The same rule holds for getLat,
				// getLon, getScale and getWidth.
				try { retVal = jCgetHeight( units );
				} catch( Exception e ) { retVal = Double.NaN; }
			}

			return retVal;
		}
	}

	/** returns an MGError object of the last exception which occurred
	*/
	public MGError getLastError()
	{	
		synchronized( m_apiLock )
		{
			try
			{	
				// A clone is returned so that callers cannot change the stored error. If cloning
				// is refused, the stored instance itself is returned.
				return (MGError) m_lastError.clone();
			}
			catch( CloneNotSupportedException e )
			{	
				return m_lastError;
			}
		}
	}

	/** get latitude
	*/
	public double getLat()
	{
		synchronized( m_apiLock )
		{
			double retVal = Double.NaN;

			if( isDesignMode() )
			{
				retVal = (double) D_NOT_DESIGN_TIME;
			}
			else
			{
				try { retVal = jCgetLat();
				} catch( Exception e ) { retVal = Double.NaN; }
			}

			return retVal;
		}
	}

	/** get longitude
	*/
	public double getLon()
	{
		synchronized( m_apiLock )
		{
			double retVal = Double.NaN;

			if( isDesignMode() )
			{
				retVal = (double) D_NOT_DESIGN_TIME;
			}
			else
			{
				try { retVal = jCgetLon();
				} catch( Exception e ) { retVal = Double.NaN; }
			}

			return retVal;
		}
	}

	/** return a map layer object for a layer given it's name
	*/
	public MGMapLayer getMapLayer( String name )
	{
		synchronized( m_apiLock )
		{
			MGMapLayer retVal;
			
			if( isDesignMode() )
			{
				retVal = (MGMapLayer) O_NOT_DESIGN_TIME;
			}
			else if( !jCisMapLayerExist(name) )
			{
				retVal = null;
			}
			else
			{
				// A new wrapper is built on every call, so two calls for the same name give
				// distinct objects.
				retVal = new MGJMapLayer( this, name );
			}

			return retVal;
		}
	}

	/**
		map_layers

		get all MapLayers
		@return Vector containging MGMapLayers
	*/
	public Vector getMapLayers()
	{
		synchronized( m_apiLock )
		{
			Vector retVal;
			
			
			
			if( isDesignMode() )
			{
				retVal = (Vector) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetAllMapLayers();
			}

			return retVal;
		}
	}

	public MGCollection getMapLayersEx()
	{	
		synchronized( m_apiLock )
		{
			MGCollection retVal;

			if( isDesignMode() )
			{
				retVal = (MGCollection) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetAllMapLayersEx();
			}
			
			return retVal;
		}
	}


	public MGMapLoadedObserver getMapLoadedObserver()
	{
		synchronized( m_apiLock )
		{
			MGMapLoadedObserver retVal;
			
			if( isDesignMode() )
			{
				retVal = (MGMapLoadedObserver) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = m_apiEventHandler.getMgMapLoadedObserver();
			}
			
			return retVal;
		}
	}

	/** get the MCS scale factor
	*/
	public double getMCSScaleFactor()
	{
		synchronized( m_apiLock )
		{
			if( isDesignMode() )
			{
				return (double) D_NOT_DESIGN_TIME;
			}
			else
			{
				return jCgetMCSScaleFactor();
			}
		}
	}

	/** Get the frame or window name of a viewer */
	public String getName()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			
			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetMapWinName();
			}

			return retVal;
		}
	}

	/** get the frame which opens up links to attriburtes
	*/
	public String getObjectLinkTarget()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			
			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetObjectLinktarget();
			}
			
			return retVal;
		}
	}

	/** get PageSetup of map
	*/
	public MGPageSetup getPageSetup()
	{
		synchronized( m_apiLock )
		{			
			if( isDesignMode() )
			{
				return (MGPageSetup) O_NOT_DESIGN_TIME;
			}
			else
			{
				// Each call builds a new MGJPageSetup from the current page setup info, so later
				// changes to the map do not reach a wrapper already handed out.
				return new MGJPageSetup( this, getPageSetupInfo() );
			}
		}
	}

	/** get the frame which opens up reports
	*/
	public String getReportTarget()
	{
		synchronized( m_apiLock )
		{
			String retVal;

			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetReportTarget();
			}

			return retVal;
		}
	}

	/** Get current scale
		@return Current scale or NaN on error
	*/
	public double getScale()
	{
		synchronized( m_apiLock )
		{
			double retVal = Double.NaN;
			
			if( isDesignMode() )
			{
				retVal = (double) D_NOT_DESIGN_TIME;
			}
			else
			{
				try { retVal = jCgetScale();
				} catch( Exception e ){ retVal = Double.NaN; }
			}
			
			return retVal;
		}
	}

	/** get a MGSelection object which can access the map selection objects
	*/
	public MGSelection getSelection()
	{
		synchronized( m_apiLock )
		{
			MGSelection retVal;
			
			if( isDesignMode() )
			{
				retVal = (MGSelection) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = new MGJSelection( this );
			}
			
			return retVal;
		}
	}

	/** Get the SelectionChangedObserver this viewer.
	*/
	public MGSelectionChangedObserver getSelectionChangedObserver()
	{
		synchronized( m_apiLock )
		{
			MGSelectionChangedObserver retVal;

			if( isDesignMode() )
			{
				retVal = (MGSelectionChangedObserver) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = m_apiEventHandler.getMgSelectionChangedObserver();
			}
			
			return retVal;
		}
	}

	/** get selection mdoe
	*/
	public String getSelectionMode()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			
			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetSelectionMode();
			}
			
			return retVal;
		}
	}

	/** get the units of the map
	*/
	public String getUnits()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			
			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetUnits();
			}
			
			return retVal;
		}
	}

	/** Get the current URL displayed in the viewer */
	public String getUrl()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			
			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetURL();
			}
			
			return retVal;
		}
	}

	/** Get the url list in the viewer. It displays the view on/off */
	public String getUrlList()
	{	
		synchronized( m_apiLock )
		{
			String retVal;
			
			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetUrlList();
			}
			
			return retVal;
		}
	}
	
	public boolean getUrlListState()
	{
		synchronized( m_apiLock )
		{
			String retName;
			boolean retVal;
			

			if( isDesignMode() )
			{
				retVal = (boolean) B_NOT_DESIGN_TIME;
			}
			else
			{
				retName = jCgetUrlList();
				// jCgetUrlList() is dereferenced directly, so a null result here throws
				// NullPointerException. The state is true only for the text "on", in any letter
				// case; any other value reads as false.
				retVal = retName.equalsIgnoreCase( Res.noXlt("on") );
			}

			return retVal;
		}
	}

	/** get the frame which will list all the urls you have clicked thru on the map UI
	*/
	public String getUrlListTarget()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			

			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetUrlListTarget();
			}
			
			return retVal;
		}
	}

	/** get the viewer version
	*/
	public String getVersion()
	{
		synchronized( m_apiLock )
		{
			String retVal;
			

			if( isDesignMode() )
			{
				retVal = (String) NOT_DESIGN_TIME;
			}
			else
			{
				retVal = jCgetVersion();
			}
			
			return retVal;
		}
	}

	/** get viewChanged observer
	*/
	public MGViewChangedObserver getViewChangedObserver()
	{	
		synchronized( m_apiLock )
		{
			MGViewChangedObserver retVal;
			

			if( isDesignMode() )
			{
				retVal = (MGViewChangedObserver) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = m_apiEventHandler.getMgViewChangedObserver();
			}
			
			return retVal;
		}
	}

	public MGViewChangingObserver getViewChangingObserver()
	{	
		synchronized( m_apiLock )
		{
			MGViewChangingObserver retVal;
			
			
			if( isDesignMode() )
			{
				retVal = (MGViewChangingObserver) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = m_apiEventHandler.getMgViewChangingObserver();
			}
			
			return retVal;
		}
	}

	/** get view distance observer
	*/
	public MGViewDistanceObserver getViewDistanceObserver()
	{	
		synchronized( m_apiLock )
		{
			MGViewDistanceObserver retVal;
			
			
			if( isDesignMode() )
			{
				retVal = (MGViewDistanceObserver) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = m_apiEventHandler.getMgViewDistanceObserver();
			}
			
			return retVal;
		}
	}

	public MGViewDistanceExObserver getViewDistanceExObserver()
	{	
		synchronized( m_apiLock )
		{
			MGViewDistanceExObserver retVal;
			
			
			if( isDesignMode() )
			{
				retVal = (MGViewDistanceExObserver) O_NOT_DESIGN_TIME;
			}
			else
			{
				retVal = m_apiEventHandler.getMgViewDistanceExObserver();
			}
			
			return retVal;
		}
	}

	/** get viewer type
	*/
	public String getViewerType()
	{	
		// The viewer type is the same fixed text whether or not the map is in design mode.
		synchronized( m_apiLock )
		{	return Res.noXlt("Java");
		}
	}

	/** Get the width of the display area in the specified units (or the display units of not specified)
	*/
	public double getWidth( String units )
	{
		synchronized( m_apiLock )
		{
			double retVal = Double.NaN;
			

			if( isDesignMode() )
			{
				retVal = (double) D_NOT_DESIGN_TIME;
			}
			else
			{
				try { retVal = jCgetWidth( units );
				} catch( Exception e ) { retVal = Double.NaN; }
			}
			
			return retVal;
		}
	}

	/**
		Determine whether or not the viewer is busy.
	*/
	public boolean isBusy()
	{
		// This clears the last error without taking m_apiLock, unlike the other API methods, so a
		// busy check does not wait on a call that holds the lock.
		resetError();
		
		return isViewerBusy();
	}


	/**  converts from lat and long to mapguide coordinates. */
	public MGPoint lonLatToMcs( double lon, double lat )
	{
		synchronized( m_apiLock )
		{
			MGPoint retVal;
			

			// Unlike the getters above, this has no design-mode branch and always calls the
			// viewer.
			retVal = jClonLatToMcs( lon, lat );
			
			return retVal;
		}
	}

	/** converts from MapGuide coordinates to lat and lon.
	*/
	public MGPoint mcsToLonLat( double x, double y )
	{
		synchronized( m_apiLock )
		{
			MGPoint retVal;
			
			retVal = jCmcsToLonLat( x, y );
			
			return retVal;
		}
	}
	
	public void pageSetupDlg()
	{
		synchronized( m_apiLock )
		{
			jCpageSetupDlg();
		}
	}

	/** change operation mode of the viewer to panMode
	*/
	public void panMode()
	{
		synchronized( m_apiLock )
		{
			jCpanMode();
		}
	}

	public void preferencesDlg()
	{
		synchronized( m_apiLock )
		{
			jCpreferencesDlg();
		}
	}

	public void printDlg()
	{
		synchronized( m_apiLock )
		{
			jCprintDlg();
		}
	}

	/** manual refresh of the map.
	*/
	public void refresh()
	{
		synchronized( m_apiLock )
		{
			jCrefresh();
		}
	}

	/** remove a MapLayer */
	public boolean removeMapLayer( String url )
	{
		synchronized( m_apiLock )
		{
			return jCremoveMapLayer( url );
		}
	}

	public void selectMapObjectsDlg()
	{
		synchronized( m_apiLock )
		{
			jCselectMapObjectsDlg();
		}
	}

	/** change operation mode of the viewer to selectMode
	*/
	public boolean selectMode()
	{
		synchronized( m_apiLock )
		{
			// The result comes straight from the viewer, so false means the mode switch did not
			// take place.
			return jCselectMode();
		}
	}

	public boolean selectPolygon( MGMapLayer layer, Vector points )
	{
		synchronized( m_apiLock )
		{
			double[]		xCord = null;
			double[]		yCord = null;
			
			if( points != null )
			{
				int size = points.size();
				
				// Both arrays are sized from the Vector up front; an empty Vector yields two
				// zero-length arrays, not null.
				xCord = new double[size];
				yCord = new double[size];
				
				for( int nIndex = 0; nIndex < size; nIndex++ )
				{
					Object object = points.elementAt( nIndex );
					
					// Any non-point element drops the whole coordinate list
					if( !(object instanceof MGPoint) )
					{
						// A single element that is not an MGPoint nulls both arrays, so any
						// coordinates filled in before it are discarded rather than passed on as a
						// partial polygon.
						xCord = null;
						yCord = null;
						break;
					}
					
					xCord[nIndex] = ((MGPoint) object).getX();
					yCord[nIndex] = ((MGPoint) object).getY();
				}
			}

			// Both arrays are passed with y first and x second, so the callee receives the y
			// coordinates in its first array argument. Either array may be null when points is
			// null or holds a non-point element; that case reaches jCselectPolygon unchanged.
			return jCselectPolygon( layer, yCord, xCord );
		}
	}


}
