package com.evrinex.mgjava.java;
import com.evrinex.mapGuide.core.model.Bookmark;
import com.evrinex.mapGuide.core.model.BufferInfo;
import com.evrinex.mapGuide.core.model.DistanceUnit;
import com.evrinex.mapGuide.core.model.DrawingMapLayer;
import com.evrinex.mapGuide.core.model.DrawingObject;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapLayerGroup;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.core.model.RedlineInfo;
import com.evrinex.mapGuide.core.model.SelectionMode;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.FilterType;
import com.evrinex.mapGuide.mwf.GeometryAccessOption;
import com.evrinex.mapGuide.mwf.LayerSetupAccessOption;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfDataType;
import com.evrinex.mapGuide.mwf.MwfGroupInfo;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.mwf.MwfLayerDef;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.MwfZoomGotoList;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.mwf.TableOrigin;
import com.evrinex.mapGuide.mwf.TrackingIdAccessOption;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.servlet.VersionInfo;
import com.evrinex.mapGuide.viewer.awt.DefaultApiEventHandler;
import com.evrinex.mapGuide.viewer.awt.LegendView;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;
import com.evrinex.mapGuide.viewer.awt.ScaleMode;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mgjava.APILock;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGAddMapLayerObserver;
import com.evrinex.mgjava.MGBufferSetup;
import com.evrinex.mgjava.MGBusyError;
import com.evrinex.mgjava.MGBusyStateChangedObserver;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGDatabaseSetup;
import com.evrinex.mgjava.MGDigitizeCircleObserver;
import com.evrinex.mgjava.MGDigitizePointObserver;
import com.evrinex.mgjava.MGDigitizePolygonObserver;
import com.evrinex.mgjava.MGDigitizePolygonObserverEx;
import com.evrinex.mgjava.MGDigitizePolylineObserver;
import com.evrinex.mgjava.MGDigitizePolylineObserverEx;
import com.evrinex.mgjava.MGDigitizeRectangleObserver;
import com.evrinex.mgjava.MGDoubleClickObjectObserver;
import com.evrinex.mgjava.MGDwfDataSources;
import com.evrinex.mgjava.MGDwgDataSources;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGExtent;
import com.evrinex.mgjava.MGExtentEx;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapContext;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGMapLayerGroup;
import com.evrinex.mgjava.MGMapLayerSetup;
import com.evrinex.mgjava.MGMapLoadedObserver;
import com.evrinex.mgjava.MGMapObject;
import com.evrinex.mgjava.MGPageSetup;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.mgjava.MGPrintingObserver;
import com.evrinex.mgjava.MGRedlineSetup;
import com.evrinex.mgjava.MGSelection;
import com.evrinex.mgjava.MGSelectionChangedObserver;
import com.evrinex.mgjava.MGViewChangedObserver;
import com.evrinex.mgjava.MGViewChangingObserver;
import com.evrinex.mgjava.MGViewDistanceExObserver;
import com.evrinex.mgjava.MGViewDistanceObserver;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.MapDimension;
import com.evrinex.util.dev.NotTestedException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * MGMap implementation backed by the MapGuide viewer map.
 *
 * Each public API method holds m_apiLock for its whole body, so calls from different threads run
 * one at a time. Java monitors are reentrant, so an API method may call another one that takes the
 * same lock.
 *
 * Each jC method clears the error, does its work inside try, and calls checkError in finally, so
 * the recorded error is raised or reported on every exit, including the early busy return.
 * Failures return the default value and record the error; they never throw from the body itself.
 *
 * Each jC accessor follows the same pattern. It clears the error state, rejects setters while the
 * viewer is busy, resolves the layer's MwfObjectDef, records any failure through setError, and
 * calls checkError in finally on every exit path. Getters return an empty string on failure, and
 * setters return false.
 *
 * Java-side layer property accessors for the viewer map. Each one checks the layer's source and
 * object type before it reads or writes the MWF definition, and each setter rebuilds the drawn
 * layer so the change appears on the map.
 */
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
	 * threads run one at a time. isBusy is the only exception. Final, so every thread locks the
	 * same object for the life of the map.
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = I_NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = D_NOT_DESIGN_TIME;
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
				retVal = D_NOT_DESIGN_TIME;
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
				retVal = D_NOT_DESIGN_TIME;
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
				return D_NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = D_NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = B_NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = NOT_DESIGN_TIME;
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
				retVal = D_NOT_DESIGN_TIME;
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

	/**
	 * Coordinates are paired by index. If the vectors differ in length, either is null, or any
	 * element is not a Double, both arrays stay null and jCselectPolygon gets null for both.
	 */
	public boolean selectPolygon(MGMapLayer layer, Vector xCoords, Vector yCoords)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			double[] yValues = null;
			double[] xValues = null;
			if (xCoords != null && yCoords != null && xCoords.size() == yCoords.size())
			{
				int count = xCoords.size();
				xValues = new double[count];
				yValues = new double[count];
				for (int inx = 0; inx < count; inx++)
				{
					Object x = xCoords.elementAt(inx);
					Object y = yCoords.elementAt(inx);
					// any non-numeric coordinate invalidates the whole polygon
					if (!(x instanceof Double) || !(y instanceof Double))
					{
						yValues = null;
						xValues = null;
						break;
					}
					yValues[inx] = ((Double) y).doubleValue();
					xValues[inx] = ((Double) x).doubleValue();
				}
			}
			result = jCselectPolygon(layer, xValues, yValues);
		}
		return result;
	}

	/**
	 * A null collection passes a null vector on, so the null case is handled by the overload that
	 * takes a vector.
	 */
	public boolean selectPolygonEx(MGMapLayer layer, MGCollection points)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			Vector pointVector = null;
			if (points != null)
			{
				pointVector = collectionToVector(points);
			}
			result = selectPolygon(layer, pointVector);
		}
		return result;
	}

	public void selectPolygonMode()
	{
		synchronized (m_apiLock)
		{
			jCselectPolygonMode();
		}
	}

	public boolean selectRadius(MGMapLayer layer, double lat, double lon, double radius, String units)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCselectRadius(layer, lat, lon, radius, units);
		}
		return result;
	}

	public void selectRadiusMode()
	{
		synchronized (m_apiLock)
		{
			jCselectRadiusMode();
		}
	}

	public boolean selectWithin(MGCollection layers)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCselectWithin(layers);
		}
		return result;
	}

	public void selectWithinDlg()
	{
		synchronized (m_apiLock)
		{
			jCselectWithinDlg();
		}
	}

	public void setAutoLinkDelay(int delay)
	{
		synchronized (m_apiLock)
		{
			jCsetAutoLinkDelay(delay);
		}
	}

	public void setAutoLinkLayers(String layers)
	{
		synchronized (m_apiLock)
		{
			jCsetAutoLinkLayers(layers);
		}
	}

	public void setAutoLinkTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetAutoLinkTarget(target);
		}
	}

	/**
	 * Changing auto-refresh while a refresh event is running is refused with error -14, not
	 * applied later. With no view, the call does nothing.
	 */
	public void setAutoRefresh(boolean autoRefresh)
	{
		synchronized (m_apiLock)
		{
			if (isRefreshEventInProgress())
			{
				setError(new MGError(-14, 0, Res.IDS_API_ERROR_REFRESH_DISABLED));
			}
			else
			{
				MapView view = getView();
				if (view != null)
				{
					view.setAutoRefresh(autoRefresh);
				}
			}
		}
	}

	public void setBusyStateChangedObserver(MGBusyStateChangedObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgBusyStateChangedObserver(observer);
		}
	}

	public void setDefaultTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetDefaultTarget(target);
		}
	}

	/**
	 * All observer setters return true in every case. The boolean is not a success flag, and a
	 * null observer is passed on to the handler as given.
	 */
	public boolean setDoubleClickObserver(MGDoubleClickObjectObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgDoubleClickObjectObserver(observer);
		}
		return true;
	}

	public void setErrorTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetErrorTarget(target);
		}
	}

	public boolean setMapLoadedObserver(MGMapLoadedObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgMapLoadedObserver(observer);
		}
		return true;
	}

	/**
	 * In design mode this returns silently: no error is set and the name is not changed. setScale
	 * and setWidth behave the same way.
	 */
	public void setName(String name)
	{
		synchronized (m_apiLock)
		{
			if (isDesignMode())
				return;
			jCsetMapWinName(name);
		}
	}

	public void setObjectLinkTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetObjectLinktarget(target);
		}
	}

	public void setReportTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetReportTarget(target);
		}
	}

	public void setScale(double scale)
	{
		synchronized (m_apiLock)
		{
			if (isDesignMode())
				return;
			jCsetScale(scale);
		}
	}

	public boolean setSelectionChangedObserver(MGSelectionChangedObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgSelectionChangedObserver(observer);
		}
		return true;
	}

	public void setSelectionMode(String mode)
	{
		synchronized (m_apiLock)
		{
			jCsetSelectionMode(mode);
		}
	}

	public void setUrl(String url)
	{
		synchronized (m_apiLock)
		{
			jCsetUrl(url);
		}
	}

	/**
	 * Only "ON", in any letter case, turns the URL list on; every other value turns it off. A null
	 * state throws NullPointerException.
	 */
	public void setUrlList(String state)
	{
		synchronized (m_apiLock)
		{
			if (state.equalsIgnoreCase(Res.noXlt("ON")))
			{
				jCsetUrlList(true);
			}
			else
			{
				jCsetUrlList(false);
			}
		}
	}

	public void setUrlListState(boolean enabled)
	{
		synchronized (m_apiLock)
		{
			jCsetUrlList(enabled);
		}
	}

	public void setUrlListTarget(String target)
	{
		synchronized (m_apiLock)
		{
			jCsetUrlListTarget(target);
		}
	}

	public boolean setViewChangedObserver(MGViewChangedObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgViewChangedObserver(observer);
		}
		return true;
	}

	public boolean setViewChangingObserver(MGViewChangingObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgViewChangingObserver(observer);
		}
		return true;
	}

	public boolean setViewDistanceObserver(MGViewDistanceObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgViewDistanceObserver(observer);
		}
		return true;
	}

	public boolean setViewDistanceExObserver(MGViewDistanceExObserver observer)
	{
		synchronized (m_apiLock)
		{
			m_apiEventHandler.setMgViewDistanceExObserver(observer);
		}
		return true;
	}

	public void setWidth(double width, String units)
	{
		synchronized (m_apiLock)
		{
			if (isDesignMode())
				return;
			jCsetWidth(width, units);
		}
	}

	public void stopEx()
	{
		synchronized (m_apiLock)
		{
			jCstop();
		}
	}

	public MGMapLayer viewBuffer()
	{
		MGMapLayer layer;
		synchronized (m_apiLock)
		{
			layer = jCviewBuffer();
		}
		return layer;
	}

	public MGMapLayer viewBufferDlg()
	{
		MGMapLayer layer;
		synchronized (m_apiLock)
		{
			layer = jCviewBufferDlg();
		}
		return layer;
	}

	public boolean viewDistance(String units)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCviewDistance(units);
		}
		return result;
	}

	public boolean viewDistanceEx(MGPoint startPoint, String units, boolean interactive)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCviewDistanceEx(startPoint, units, interactive);
		}
		return result;
	}

	/**
	 * A null report name is ignored without setting an error.
	 */
	public void viewReport(String reportName)
	{
		synchronized (m_apiLock)
		{
			if (reportName != null)
			{
				jCviewReport(reportName);
			}
		}
	}

	public void viewReportsDlg()
	{
		synchronized (m_apiLock)
		{
			jCviewReportsDlg();
		}
	}

	public void zoomGotoDlg()
	{
		synchronized (m_apiLock)
		{
			jCzoomGotoDlg();
		}
	}

	public boolean zoomGotoLocation(String address, String city, double width)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCzoomGotoLocation(address, city, width);
		}
		return result;
	}

	public void zoomInMode()
	{
		synchronized (m_apiLock)
		{
			jCzoomInMode();
		}
	}

	public void zoomOut()
	{
		synchronized (m_apiLock)
		{
			jCzoomOut();
		}
	}

	public void zoomOutMode()
	{
		synchronized (m_apiLock)
		{
			jCzoomOutMode();
		}
	}

	public boolean zoomPrevious()
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCzoomPrevious();
		}
		return result;
	}

	public boolean zoomScale(double lat, double lon, double scale)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCzoomScale(lat, lon, scale);
		}
		return result;
	}

	public void zoomScaleDlg()
	{
		synchronized (m_apiLock)
		{
			jCzoomScaleDlg();
		}
	}

	public void zoomSelected()
	{
		synchronized (m_apiLock)
		{
			jCzoomSelected();
		}
	}

	public boolean zoomWidth(double lat, double lon, double width, String units)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCzoomWidth(lat, lon, width, units);
		}
		return result;
	}

	public void zoomWidthDlg()
	{
		synchronized (m_apiLock)
		{
			jCzoomWidthDlg();
		}
	}

	/**
	 * Returns null when the group could not be created. A non-null result is a new wrapper holding
	 * only this map and the group name.
	 */
	public MGMapLayerGroup createMapLayerGroup(String groupName)
	{
		MGJMapLayerGroup group;
		synchronized (m_apiLock)
		{
			MGJMapLayerGroup created = null;
			if (jCcreateMapLayerGroup(groupName))
			{
				created = new MGJMapLayerGroup(this, groupName);
			}
			group = created;
		}
		return group;
	}

	/**
	 * A new wrapper is built on every call, so two lookups of the same group give distinct
	 * objects.
	 */
	public MGMapLayerGroup getMapLayerGroup(String groupName)
	{
		MGJMapLayerGroup group;
		synchronized (m_apiLock)
		{
			MGJMapLayerGroup found = null;
			if (jCisMapLayerGroupExist(groupName))
			{
				found = new MGJMapLayerGroup(this, groupName);
			}
			group = found;
		}
		return group;
	}

	public MGCollection getMapLayerGroups()
	{
		MGCollection groups;
		synchronized (m_apiLock)
		{
			groups = jCgetAllGroups();
		}
		return groups;
	}

	public boolean removeMapLayerGroup(MGMapLayerGroup group)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCremoveMapLayerGroup(group);
		}
		return result;
	}

	public String getTrackingID()
	{
		String trackingId;
		synchronized (m_apiLock)
		{
			trackingId = jCgetTrackingID();
		}
		return trackingId;
	}

	public boolean setTrackingID(String trackingId)
	{
		boolean result;
		synchronized (m_apiLock)
		{
			result = jCsetTrackingID(trackingId);
		}
		return result;
	}

	public void setIntermediateUpdatesEnabled(boolean enabled)
	{
		synchronized (m_apiLock)
		{
			jCsetIntermediateUpdatesEnabled(enabled);
		}
	}

	public boolean getIntermediateUpdatesEnabled()
	{
		boolean enabled;
		synchronized (m_apiLock)
		{
			enabled = jCgetIntermediateUpdatesEnabled();
		}
		return enabled;
	}

	public String getMode()
	{
		String mode;
		synchronized (m_apiLock)
		{
			mode = jCgetMode();
		}
		return mode;
	}

	/**
	 * The jC methods share one shape: resetError first, then checkError in finally. Every exit,
	 * including early returns and exceptions, goes through checkError with only this call's error
	 * set.
	 */
	protected void jCprintDlg()
	{
    	resetError();
    	try
    	{
            // A busy viewer sets the busy error and returns before any view action is started.
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }
            MapView ev = getView();
        	ev.printerAction(null);            	
    	}
        finally
        {
            checkError();
        }
	}

	/**
	 * Unlike its neighbours, this neither resets nor checks the error state, and it has no busy
	 * check.
	 */
	protected void jCcopyURL()
	{
		MapView ev = getView();
		ev.copyURLAction(null);
	}

	protected void jCcopyMap()
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }
	        // The map as it is shown goes to the system clipboard as an image.
	        Image shown = getView().getOffScreenImage();
	        final BufferedImage image = new BufferedImage(shown.getWidth(null), shown.getHeight(null), BufferedImage.TYPE_INT_RGB);
	        image.getGraphics().drawImage(shown, 0, 0, null);
	        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
	            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.imageFlavor }; }
	            public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.imageFlavor.equals(flavor); }
	            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
	                if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
	                return image;
	            }
	        }, null);
    	}
        finally
        {
            checkError();
        }
	}

	protected void jCaboutDlg()
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }
	        MapView ev = getView();
    		ev.helpAboutAction(null);
    	}
        finally
        {
            checkError();
        }
	}

	protected String jCgetMapWinName()
	{
    	resetError();
    	try
    	{
		    return getMapWinInfo().getMapName();
    	}
        finally
        {
            checkError();
        }
	}

	protected void jCsetMapWinName(String name)
	{
    	resetError();
    	try
    	{
    		// Null is rejected with an illegal-argument error. A missing map window info returns
    		// without an error, so the name is simply not applied.
    		if (name == null)
    		{
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
    		}
    		
		    MwfInfo mwfInfo = getMapWinInfo();
           	if (null == mwfInfo) 
                        return;

		    mwfInfo.setMapName(name);
    	}
        finally
        {
            checkError();
        }
		return;
	}

	
	protected double jCgetLat()
	{
    	resetError();
    	try
    	{
		    // Latitude is the y of the centre point; jCgetLon reads its x.
		    return getCenterLatLon().y;
    	}
        finally
        {
            checkError();
        }
	}

	
	protected double jCgetLon()
	{
    	resetError();
    	try
    	{		
		    return getCenterLatLon().x;
    	}
        finally
        {
            checkError();
        }
	}

	
	protected double jCgetScale()
	{
    	resetError();
    	try
    	{
		MapView ev = getView();
		return ev.getScale(false);
    	}
        finally
        {
            checkError();
        }
	}

	
	protected String jCgetUnits()
	{
    	resetError();
    	try
    	{		
		    MapView ev = getView();
            // return disp units...
    		return ev.getMapSize(false, false, true).m_units.toUpperCase();
    	}
        finally
        {
            checkError();
        }
	}

	protected String jCgetURL()
	{
    	resetError();
    	try
    	{		
		    MapView ev = getView();
		    String currentUrl = ev.getCurrentUrl();
		    // An empty current URL is reported as null, the same as when there is no view or URL
		    // and a NullPointerException is caught below.
		    if (0 == currentUrl.length())
		    		return null;
		    return currentUrl;
		}
        catch (NullPointerException ex)
        {
            return null;
        }
        finally
        {
            checkError();
        }
	}

	
	protected String jCgetVersion()
	{
    	resetError();
    	try
    	{		
		    return m_versionInfo.getVersion();
		}
        finally
        {
            checkError();
        }
	}

	
	protected double jCgetWidth(String units)
	{
    	resetError();
    	try
    	{
		    // verifyUnit is called with true here. Null or empty units are then replaced by the
		    // display units, so getWidthAndUnit always receives a unit. jCgetHeight does the same.
		    if (!verifyUnit(units, true))
		    {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                // NaN, not 0, marks failure, since 0 could be a real width.
                return Double.NaN;
		    }
		    
			MapView ev = getView();
		    if (units == null || units.length() == 0)
		    {
		        // default to the display units...
		        units = ev.getMapSize(false, false, true).m_units;
		    }
		    return getWidthAndUnit(units).m_xExt;
    	}
        finally
        {
            checkError();
        }
	}

	
	protected double jCgetHeight(String units)
	{
    	resetError();
    	try
    	{
		    if (!verifyUnit(units, true))
			{
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return Double.NaN;
			}
		    
		    MapView ev = getView();		    
		    if (units == null || units.length() == 0)
			    {
		        // default to the display units...
			    units = ev.getMapSize(false, false, true).m_units;
			    }
		    return getHeightAndUnit(units).m_yExt;
    	}
        finally
        {
            checkError();
        }
	}

	protected void jCsetScale(double scale)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }

		    // NaN, zero and negative scales are rejected. The negated-NaN check is needed because
		    // NaN <= 0.0 is false.
		    if (Double.isNaN(scale) || scale <= 0.0)
		    {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
		    }

        	MapView ev = getView();
		    FloatRectangle envelope = ev.getNewScaleExtent(scale);
 		    // The current extent is saved only when a new extent exists. A null envelope leaves
 		    // both the view and the saved extent unchanged.
 		    if ( null != envelope )
		    {
			    ev.saveCurrentZoomExtent();
			    ev.zoomToExtent(envelope, getAutoRefresh());
		    }
    	}
        finally
        {
            checkError();
        }
	}

	
	protected void jCsetUrl(String url)
	{
    	resetError();
    	try
    	{		
		    // Like setAutoRefresh, loading a URL is refused with -14 while a refresh event is
		    // running.
		    if (isRefreshEventInProgress())
		    {
                setError(new MGError(-14,
                                     0,
                                     Res.IDS_API_ERROR_REFRESH_DISABLED));
                return;
		    }

		    if (url == null)
		    {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
		    }
		    
		    // The URL is loaded through the bookmark path of the superclass, as if a bookmark
		    // holding this URL had been chosen.
		    super.onSelectBookmark(new Bookmark(url));
    	}
        finally
        {
            checkError();
        }
	}

	
	protected void jCsetWidth(double width, String units)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return;
                }

            // The second error value is 1 for a bad width and 2 for bad units, so callers can tell
            // which argument failed.
            if (Double.isNaN(width) || width <= 0.0)
		    {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
		    }
			if (!verifyUnit(units,true))
			{
                setError(new MGAPIErrorException(-3, 2, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
			}
            
    		MapView ev = getView();
            if (units == null || units.length() == 0)
			{
	           // default to the display units...
			   units = ev.getMapSize(false, false, true).m_units;
			}
            
            // convert input units into meters...
            double dMu;
	        // The width is first converted from the given units to meters, then divided by the
	        // map's MCS unit scale. For example, 2000 m with a unit scale of 1000 gives a width of
	        // 2. A non-positive meter value returns without an error or a zoom.
	        dMu = MapViewerUtil.dispToMeters(width, units, false);
			if (dMu <= 0.0)
					return;
            
    		ev = getView();
			double widthMu = dMu / ev.getMapModel().getMcsUnitScale();
			FloatRectangle envelope = ev.getNewWidthExtent(widthMu);
			if ( null != envelope )
			{
				ev.saveCurrentZoomExtent();
				ev.zoomToExtent(envelope, getAutoRefresh());
			}
    	}
        finally
        {
            checkError();
        }
	}

	
	/**
	 * A missing layer returns false and also sets an illegal-argument error, so checkError reports
	 * it.
	 */
	protected boolean jCisMapLayerExist(String layer)
	{
    	resetError();
    	boolean result = true;
    	try
    	{
            if (null == getLayer(layer))             
            {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                result = false;
            }
    	}
        finally
        {
            checkError();
        }
		
		return result;
	}

	
	protected Vector jCgetAllMapLayers()
	{
    	resetError();
    	Vector result = null;
    	try
    	{
            String  layerGroup = new String("");
            // If the model has no layer name list, null is returned, not an empty vector.
            // checkError still runs in finally.
            Vector layerNames = getModel().getAllMapLayerNames();
            if (null == layerNames)         
            	return null;
            int nLayers = layerNames.size();
            Vector v = new Vector(nLayers);
            for (int inx = 0; inx < nLayers; inx++)
            {
                String layerName = (String)layerNames.elementAt(inx);
                // Each layer is a new wrapper holding only this map and the layer name, in the
                // model's order.
                v.addElement(new MGJMapLayer(this, layerName));
            }
            result = v;
    	}
        finally
        {
            checkError();
        }
        
        return result;
	}

	
	protected MGCollection jCgetAllMapLayersEx()
	{
    	resetError();
    	MGCollection result = null;
    	try
    	{
        	MGCollection coll = new MGJCollection();
        	String  layerGroup = new String("");
            Vector layerNames = getModel().getAllMapLayerNames ();
            // Same null rule as jCgetAllMapLayers: no name list gives null, not an empty
            // collection.
            if (null == layerNames)          
            	return null;
            int nLayers = layerNames.size();
            for (int inx = 0; inx < nLayers; inx++)
            {
                String layerName = (String)layerNames.elementAt(inx);
                coll.add(new MGJMapLayer(this, layerName));
            }
    		result = coll;
    	}
        finally
        {
            checkError();
        }
    	
    	return result;
	}

	protected boolean jCdigitizePoint(MGDigitizePointObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }
		    // The observer is registered before digitizing starts, so it is in place before the
		    // view begins digitizing. A busy viewer returns false and leaves the old observer in
		    // place.
		    m_apiEventHandler.setMgDigitizePointObserver(func);
		    MapView ev = getView();
		    ev.digitizePoint();
		    return true;
		}
        finally
        {
            checkError();
        }
	}

	
	protected boolean jCdigitizeRectangle(MGDigitizeRectangleObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }
             
		    m_apiEventHandler.setMgDigitizeRectangleObserver(func);
		    MapView ev = getView();
		    ev.digitizeRectangle();
		    return true;
		}
        finally
        {
            checkError();
        }
	}
		
	
	protected boolean jCdigitizeCircle(String units, MGDigitizeCircleObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }

		    // verifyUnit is called with false here, unlike the width and height getters, and the
		    // units are passed to the view unchanged.
		    if (!verifyUnit(units, false))
		    {
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    return false;
		    }

		    m_apiEventHandler.setMgDigitizeCircleObserver(func);
		    MapView ev = getView();
		    ev.digitizeCircle(units);
		    return true;
		}
        finally
        {
            checkError();
        }
	}

	
	protected boolean jCdigitizePolyline(MGDigitizePolylineObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }
		    m_apiEventHandler.setMgDigitizePolylineObserver(func);
		    // The Ex observer is cleared so that only the observer given here is left registered
		    // for this polyline. jCdigitizePolygon does the same for polygons.
		    m_apiEventHandler.setMgDigitizePolylineObserverEx(null);
		    MapView ev = getView();
		    ev.digitizePolyline();
		    return true;
		}
        finally
        {
            checkError();
        }
	}
	
	
	protected boolean jCdigitizePolygon(MGDigitizePolygonObserver func)
	{
    	resetError();
    	try
    	{
            if (isViewerBusy())
                {
                setError(getBusyError());
                return false;
                }
		    m_apiEventHandler.setMgDigitizePolygonObserver(func);
		    m_apiEventHandler.setMgDigitizePolygonObserverEx(null);
		    MapView ev = getView();
		    ev.digitizePolygon();
		    return true;
		}
        finally
        {
            checkError();
        }
	}

/*
 * Called to start digitizePolylineEx operation
 */
protected boolean jCdigitizePolylineEx(MGDigitizePolylineObserverEx ex)
{
    // Every API entry point follows the same pattern: clear the error, do the work, and run
    // checkError in finally. That way an error set on any return path, and any exception, still
    // goes through checkError.
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }

            // Setting the Ex observer and clearing the plain observer leaves only one polyline
            // observer active, so the completed digitize reports to this caller only.
            m_apiEventHandler.setMgDigitizePolylineObserverEx(ex);
            m_apiEventHandler.setMgDigitizePolylineObserver(null);
            getView().digitizePolyline();
            return true;
        }
    finally
        {
            checkError();
        }
}


/*
 * Called to start digitizePolygonEx operation
 */
protected boolean jCdigitizePolygonEx(MGDigitizePolygonObserverEx ex)
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }

            // Only the Ex polygon observer stays registered; the plain one is cleared so it is not
            // notified as well.
            m_apiEventHandler.setMgDigitizePolygonObserverEx(ex);
            m_apiEventHandler.setMgDigitizePolygonObserver(null);
            getView().digitizePolygon();
            return true;
        }
    finally
        {
            checkError();
        }
}


/*
 * Called to start digitize line operation
 */
protected boolean jCdigitizeLine(MGDigitizePolylineObserverEx ex)
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }

            // A line is digitized through the polyline observer slot, so the Ex polyline observer
            // gets the result and the plain one is cleared.
            m_apiEventHandler.setMgDigitizePolylineObserverEx(ex);
            m_apiEventHandler.setMgDigitizePolylineObserver(null);
            getView().digitizeLine();
            return true;
        }
    finally
        {
            checkError();
        }
}

/** Set Pan Mode */
protected void jCpanMode()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            // Issue a PAN command
            getView().panAction(null);
        }
    finally
        {
            checkError();
        }
}

/** Set Select Mode */
protected boolean jCselectMode()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }
            // Issue a SELECT command
            getView().selectAction(null);
        }
    finally
        {
            checkError();
        }
    // Returns true even when the select action runs without error; false only on the busy path.
    return true;
}

/** Get View distance
 */
protected boolean jCviewDistance(String unit)
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }
            // The unit is checked before the empty fallback below, so verifyUnitEx must accept
            // null and empty strings for the map's own units to be used.
            boolean isVerified = verifyUnitEx(unit);
            if ( !isVerified)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            // When no unit is given, the map's display units are used.
            if (unit == null || unit.length() == 0)
                unit = getView().getMapSize(false, false, true).m_units;
            // Issue a VIEW DISTANCE command
            getView().viewDistance(unit);
        }
    finally
        {
            checkError();
        }
    return true;
}

/** Get View distance
 */
protected boolean jCviewDistanceEx(MGPoint startPt, String unitString, boolean displayFlag)
{
    resetError();
    boolean returnedVal = false; // boolean for return to caller
    try
        {
            if (isViewerBusy())
                setError(getBusyError());
            else
                {
                    boolean isVerified = verifyUnitEx(unitString);
                    // startPt is declared as MGPoint, so the instanceof test only fails for null,
                    // which is excluded here. A null start point is passed on to the view.
                    if (startPt != null && !(startPt instanceof MGPoint))
                            setError(
                                new MGError(
                                    -3,
                                    1,
                                    Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    else if ( !isVerified)
                        setError(
                            new MGAPIErrorException(
                                -3,
                                2,
                                Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    else
                        {
                            // An empty unit falls back to the map's display units, as in
                            // jCviewDistance.
                            if (unitString == null || unitString.length() == 0)
                                unitString = getView().getMapSize(false, false, true).m_units;
                            // Issue a VIEW DISTANCE command
                            getView().viewDistanceEx(startPt, unitString, displayFlag);
                            // The return value is true only when the command was issued; every
                            // error branch leaves it false.
                            returnedVal = true;
                        }
                } // end of else
        }
    finally
        {
            checkError();
        }
    return returnedVal;
}

/** Set Zoom - In Mode */
protected void jCzoomInMode()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            // Issue a ZOOM IN command
            getView().zoomInAction(null);
        }
    finally
        {
            checkError();
        }
}

/** Set Zoom - Out Mode */
protected void jCzoomOutMode()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            // Issue a ZOOM OUT command
            getView().zoomOutAction(null);
        }
    finally
        {
            checkError();
        }
}

/** Select - Previous View */
protected boolean jCzoomPrevious()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }
            // Issue a ZOOM PREVIOUS command
            getView().zoomPreviousAction(null);
        }
    finally
        {
            checkError();
        }
    return true;
}

/**
 * Stop Viewer. cancels Pan/Select/Zoom In/Out/Distance MouseModes
 */
protected void jCstop()
{
    resetError();
    try
        {
            getView().stopAction(null);
        }
    finally
        {
            checkError();
        }
}

/**
 * Get the display units
 *
 * @return Display units, in upper case
 */
protected String jCgetDisplayUnits()
{
    String units = null;
    resetError();
    try
        {
            units = getView().getMapSize(false, true, true).m_units;
        }
    finally
        {
            checkError();
        }
    // If getMapSize throws, units stays null. The exception still passes out through finally
    // before the toUpperCase call is reached.
    return units.toUpperCase();
}

protected void jCselectPolygonMode()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            // Issue a selectPolygon command
            getView().selectPolygonAction(null);
        }
    finally
        {
            checkError();
        }
}

/**
 * Set select radius mode
 **/
protected void jCselectRadiusMode()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }

            // Issue command to select radius
            getView().selectRadiusAction(null);
        }
    finally
        {
            checkError();
        }

}

/* Do a Selected View */
protected void jCzoomSelected()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }

            // Issue a command to select zoom
            getView().zoomSelectedAction(null);
        }
    finally
        {
            checkError();
        }

}

/** Do a Zoom Out to Extent */
protected void jCzoomOut()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }

            // Issue a zoom out command
            getView().unzoomAction(null);
        }
    finally
        {
            checkError();
        }
}

/** Refresh the current display (Redraw) */
protected void jCrefresh()
{
    resetError();
    try
        {
            // Refresh is refused while a refresh event is in progress, which prevents a nested
            // refresh from inside a refresh handler.
            if (isViewerBusy())
                setError(getBusyError());
            else if (isRefreshEventInProgress())
                {
                    setError(
                        new MGError(
                            -14,
                            0,
                            Res.IDS_API_ERROR_REFRESH_DISABLED));
                }
            else
                {
                    // Switches the viewer to select mode before redrawing.
                    getView().selectAction(null);
                    refreshCommon();
                }

        }
    finally
        {
            checkError();
        }
}

/* show the preferences dialog */
protected void jCpreferencesDlg()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            getView().onHelpPreference();
        }
    finally
        {
            checkError();
        }

}

/* show or hide the report panel */
protected void jCviewReportsDlg()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            getView().viewReportAction(null);
        }
    finally
        {
            checkError();
        }

}

/* bring the zoom goto dialog to top */
protected void jCzoomGotoDlg()
{
    resetError();
    try
        {
            // The zoom goto dialog is also blocked while a refresh event is in progress.
            if (isViewerBusy())
                setError(getBusyError());
            else if (isRefreshEventInProgress())
                setError(
                    new MGError(
                        -14,
                        0,
                        Res.IDS_API_ERROR_REFRESH_DISABLED));
            else
                getView().onEditZoomGoto();

        }
    finally
        {
            checkError();
        }

}

/*
 * bring the zoom scale dialog to top
 */
protected void jCzoomScaleDlg()
{

    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            getView().zoomScaleAction(null);
        }
    finally
        {
            checkError();
        }
}

/**
 * Bring the zoom to width dialog to top
 */
protected void jCzoomWidthDlg()
{

    resetError();
    try
        {
            if (isViewerBusy())
                setError(getBusyError());
            else
                getView().zoomWidthAction(null);
        }
    finally
        {
            checkError();
        }

}

/* bring the select dialog to top */
protected void jCselectMapObjectsDlg()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            getView().selectMapObjectsAction(null);

        }
    finally
        {
            checkError();
        }
}

/*
 * bring the select within dialog to top
 */
protected void jCselectWithinDlg()
{
    resetError();
    try
        {
            if (isViewerBusy())
                setError(getBusyError());
            else
                getView().selectWithinAction(null);
        }
    finally
        {
            checkError();
        }

}

/**
 * Select features within
 * 
 * @param layerNames layers to select within
 */
protected boolean jCselectWithin(MGCollection layerNames)
{
    resetError();
    try
        {

            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }

            // Both a null collection and an empty collection are reported as argument 1 being
            // illegal.
            if (layerNames == null)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            int len = layerNames.size();
            if (len == 0)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            Vector layers = new Vector(len);
            for (int i = 0; i < len; i++)
            {
                MGMapLayer mapLayer = (MGMapLayer)layerNames.item(i);
                // Each item is assumed to be an MGMapLayer. Layers are looked up by name, so
                // getLayer's result, which may be null, is what goes to the view.
                layers.addElement(getLayer(mapLayer.getName()));
            }
            return getView().doSelectWithin(layers);
        }
    finally
        {
            checkError();
        }
}

/**
 * Show report panel and run the report specified by url
 *  
 */
protected void jCviewReport(String url)
{

    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            getView().viewReport(url);
        }
    finally
        {
            checkError();
        }
}

/*
 * Bring the Buffer dialog to top
 */
protected MGMapLayer jCviewBufferDlg()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return null;
            }
            String name = getView().viewBufferAction(null);
            // null when the dialog was cancelled or no buffer was made
            return name.length() == 0 ? null : new MGJMapLayer(this, name);
        }
    finally
        {
            checkError();
        }
}

/*
 * Zoom to the given horizontal width around the given point.
 * 
 * @param x x coordinate of the new view center @param y y coordinate of the new view
 * center @param zoomHorizontalExtent new width, in mapViewerUnits
 */
protected boolean jCzoomWidth(
    double x,
    double y,
    double zoomHorizontalExtent,
    String mapViewerUnits)
{
    resetError();
    try
        {

            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }

            // The second argument of the error is the 1-based position of the bad parameter: x=1,
            // y=2, width=3, units=4.
            if (Double.isNaN(x))
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            if (Double.isNaN(y))
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        2,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            // Written as !(>0) so that NaN, zero and negative widths are all rejected.
            if (Double.isNaN(zoomHorizontalExtent)
                    || !(zoomHorizontalExtent > 0.0))
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        3,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            if ( !verifyUnit(mapViewerUnits, true))
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        4,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            // An empty unit means the map's own display units.
            if (mapViewerUnits == null || mapViewerUnits.length() == 0)
                mapViewerUnits = getView().getMapSize(false, false, true).m_units;

            // convert the x,y into a correct MCS unit

            MapView view = getView();
            // x and y are passed to latLonToMcs in the same order it takes lat, lon. A null result
            // ends the call with false and no error set.
            double data[] = view.getMapModel().latLonToMcs(x, y);
            if (data == null)
                return false;

            // convert the zoomHorizontalExtent value into a correct MCS unit

            double zoomWidth =
                MapViewerUtil.dispToMeters(zoomHorizontalExtent, mapViewerUnits, false)
                        / view.getMapModel().getMcsUnitScale();
            FloatRectangle ext =
                view.getNewWidthExtent(new DoublePoint(data[0], data[1]), zoomWidth);
            if (ext == null)
                return false;

            // check to see if the extent intersects a valid vdc extent

            FloatRectangle vdcExt = view.getMapVdcExtent();
            // A target extent lying wholly outside the map's extent returns false with no error,
            // and the view is left unchanged.
            if ( !vdcExt.intersects(ext))
                return false;

            // The current extent is saved first so that zoom previous can return to it.
            view.saveCurrentZoomExtent();
            view.zoomToExtent(ext, getAutoRefresh());

            return true;
        }
    finally
        {
            checkError();
        }
}

/**
 * Do a zoom scale
 */
protected boolean jCzoomScale(double lat, double lon, double scale)
{
    resetError();
    try
        {

            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }

            if (Double.isNaN(lat))
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            if (Double.isNaN(lon))
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        2,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            // NaN, zero and negative scales are rejected as argument 3.
            if (Double.isNaN(scale)
                    || scale <= 0.0)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        3,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            // convert the x,y into a correct MCS unit
            MapView view = getView();
            // latLonToMcs is called with lat, lon as declared here.
            double data[] = view.getMapModel().latLonToMcs(lat, lon);

            if (data == null)
                return false;

            // get new extent from scale

            FloatRectangle ext = view.getNewScaleExtent(new DoublePoint(data[0], data[1]), scale);

            if (ext == null)
                return false;

            // check to see if the extent intersects a valid vdc extent

            FloatRectangle vdcExt = view.getMapVdcExtent();
            if ( !vdcExt.intersects(ext))
                return false;

            // perform the action

            view.saveCurrentZoomExtent();
            // Unlike the early false returns, reaching this point falls through to return true.
            view.zoomToExtent(ext, getAutoRefresh());
        }
    finally
        {
            checkError();
        }
    return true;
}

/* Zoom Goto a Location */

/**
 * Zoom goto placemark. The category is matched ignoring case.
 */
protected boolean jCzoomGotoLocation(final String zoomGotoCategory, String zoomGotoName,
        double zoomHorizontalExtent)

{
    // This starts false, so every early error return reports failure.
    boolean returnBool = false;
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return returnBool;
            }

            if (isRefreshEventInProgress())
            {
                setError(
                    new MGError(
                        -14,
                        0,
                        Res.IDS_API_ERROR_REFRESH_DISABLED));
                return returnBool;
            }

            // Error codes follow the parameter meaning: category=1, name=2, extent=3. The extent
            // is checked first, so with several bad arguments it is the one reported.
            if (Double.isNaN(zoomHorizontalExtent) || zoomHorizontalExtent <= 0.0)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        3,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return returnBool;
            }

            if (zoomGotoCategory == null)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return returnBool;
            }

            // The category must match one of the map's zoom goto entries, ignoring case, before
            // the view is asked to do the zoom.
            MwfZoomGotoList list = getView().getMapModel().getMapZoomGotos();
            boolean isFound = false;

            // retrieve the list of all the zoomgotos available
            for (int i = 0; i < list.getSize(); i++)
            {
                // checks if the category passed in is equals to
                // the one in the mapViewer
                if (zoomGotoCategory.equalsIgnoreCase(list.getAt(i).getCategory()))
                {
                    isFound = true;
                    break;
                }
            }

            if ( !isFound)
            {
                // no such zoom goto category
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return returnBool;
            }

            if (zoomGotoName == null)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        2,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return returnBool;
            }

            returnBool = getView().zoomGotoLocation(zoomGotoCategory, zoomGotoName,
                    zoomHorizontalExtent);
        }
    finally
        {
            checkError();
        }
    return returnBool;
}

/**
 * Get MCS scale factor
 *
 * @return MCS scale factor
 */
protected double jCgetMCSScaleFactor()
{
    resetError();
    try
        {
            // finally still runs checkError before the value is returned.
            return getView().getMapModel().getMcsUnitScale();
        }
    finally
        {
            checkError();
        }
}

/**
 * Convert lon/lat coordinate to MCS coordinate
 *
 * @return coordinate object
 */
protected MGPoint jClonLatToMcs(double lon, double lat)
{
    resetError();
    try
        {
            // latLonToMcs takes latitude first, but this method takes lon first, so the arguments
            // are swapped here. A null result means the point could not be converted, and the
            // caller gets null with no error set.
            double data[] = getView().getMapModel().latLonToMcs(lat, lon);
            if (data == null)
                return null;
            return (new MGJPoint(data[0], data[1], this));
        }
    finally
        {
            checkError();
        }
}

/** Convert MCS coordinate to lon/lat coordinate */
// For an arbitrary XY coordinate system the lon/lat range check is skipped.
protected MGPoint jCmcsToLonLat(double mcsX, double mcsY)
{
    resetError();
    try
        {

            // The returned array holds lon in data[0] and lat in data[1], the same order the
            // MGJPoint is built with below. A null result is passed back as null with no error
            // set.
            double data[] = getView().getMapModel().mcsToLatLon(mcsX, mcsY);

            if (data == null)
                return null;

            // Checks for lon/lat validity
            if (getView().getMapModel().isArbXYCoordSys() != true)
            {
                // temp variables
                double data0 = data[0];
                // For a geographic system, a result outside -180..180 lon or -90..90 lat gives
                // null and no error. For example, lon 181.0 is rejected. The bounds themselves
                // count as valid.
                double data1 = data[1];

                // Checks for lon values out of 'valid' range:
                if ((data0 < -180.0) || (data0 > 180.0))
                    return null;

                // Checks for lat values out of 'valid' range:
                if ((data1 < -90.0) || (data1 > 90.0))
                    return null;
            }

            return (new MGJPoint(data[0], data[1], this));
        }
    finally
        {
            checkError();
        }
}

/* Select a polygon */
protected boolean jCselectPolygon(MGMapLayer layer, double xx[], double yy[])
{
    resetError();
    try
        {

            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }

            // The layer is parameter 1 and may be null, so the coordinate arrays are parameters 2
            // and 3. Array lengths are not checked here.
            if (xx == null)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        2,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            if (yy == null)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        3,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            String layerName = null;
            if (layer != null)
                layerName = layer.getName();

            // Argument order is swapped on purpose: the view receives yy first, then xx, so
            // callers pass x and y arrays and the view gets them as y, x. Keep this order in step
            // with the view's selectPolygon signature. The layer name may be null, and that null
            // is passed on unchanged.
            return getView().selectPolygon(layerName, yy, xx);
        }
    finally
        {
            checkError();
        }
}

/**
 *
 * @param layer Layer to select in; when null, no layer name is passed
 * @param lon Longitude
 * @param lat Latitude
 * @param radius Select radius.
 * @param unit Unit of the radius.
 */
protected boolean jCselectRadius(
    MGMapLayer layer,
    double lon,
    double lat,
    double radius,
    String unit)
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return false;
            }

            // Positions in the error follow the parameter list: lon=2, lat=3, radius=4, unit=5.
            if (Double.isNaN(lon))
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        2,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            if (Double.isNaN(lat))
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        3,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            // if NaN or not positive, then stop
            if (Double.isNaN(radius) || radius <= 0.0)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        4,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            if ( !verifyUnit(unit, true)) // if not valid
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        5,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            // The fallback units are upper-cased here before being passed to the view.
            if (unit == null || unit.length() == 0)
                unit = getView().getMapSize(false, false, true).m_units.toUpperCase();

            String layerName = null;
            if (layer != null)
                layerName = layer.getName();

            return getView().selectRadius(layerName, lon, lat, radius, unit);
        }
    finally
        {
            checkError();
        }
}

/**
 * Set autolink layers
 *
 * @param autoLinkLayerName name of the autolink layer
 */
protected void jCsetAutoLinkLayers(String autoLinkLayerName)
{
    resetError();
    try
        {

            if (autoLinkLayerName == null)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
            }
            // Fail for a layer that is not present in the map
            if (getLayer(autoLinkLayerName) == null)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
            }

            super.setAutoLinkLayerName(autoLinkLayerName);
            // The autolink display is rebuilt so the new layer takes effect immediately.
            getView().setupAutoLinkDisplay();
        }
    finally
        {
            checkError();
        }

}

/** Set link target window */
protected void jCsetAutoLinkTarget(String autoLinkTargetWin)
{
    resetError();
    try
        {
            super.setAutoLinkTargetWin(autoLinkTargetWin);
        }
    finally
        {
            checkError();
        }
}

/** Set autolink delay */
protected void jCsetAutoLinkDelay(int autoLinkDelay)
{
    resetError();
    try
        {
            // A delay of zero is allowed; only negative values are rejected. The delay is stored
            // as the billboard delay.
            if (autoLinkDelay < 0)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
            }

            super.setBillboardDelay(autoLinkDelay);
            getView().setupAutoLinkDisplay();
        }
    finally
        {
            checkError();
        }
}

/** Set the frame target for hyperlinks */
protected void jCsetDefaultTarget(String defaultTargetWin)
{
    resetError();
    try
        {
            super.setDefaultTargetWin(defaultTargetWin);
        }
    finally
        {
            checkError();
        }

}

/** Set the frame target for for error dialogs */
protected void jCsetErrorTarget(String errorTargetWin)
{
    resetError();
    try
        {
            super.setErrorTargetWin(errorTargetWin);
        }
    finally
        {
            checkError();
        }
}

/**
 * Set the frame target for for object default links and URL list on the map
 */
protected void jCsetObjectLinktarget(String objectLinktarget)
{
    resetError();
    try
        {
            super.setObjectLinkTargetWin(objectLinktarget);
        }
    finally
        {
            checkError();
        }
}

/**
 * Turn on or off the URL pop up list
 */
protected void jCsetUrlList(boolean isOn)
{
    resetError();
    try
        {
            int uiMode = super.getUiMode();
            // Bit 0x10 (16) of the UI mode controls the URL pop-up list. Only that bit is changed,
            // so other UI mode flags are kept. For example, a mode of 0x03 becomes 0x13 when on
            // and stays 0x03 when off.
            if (isOn)
                uiMode |= 0x10;
            else
                uiMode &= ~16;
            super.setUiMode(uiMode);
        }
    finally
        {
            checkError();
        }
}

/**
 * Set the frame target for for list URL
 */
protected void jCsetUrlListTarget(String urlListTargetWin)
{
    resetError();
    try
        {
            super.setLinkListTargetWin(urlListTargetWin);
        }
    finally
        {
            checkError();
        }
}

/**
 * Sets the frame target for displaying report pane results.
 */
protected void jCsetReportTarget(String reportTargetWin)
{
    resetError();
    try
        {
            super.setReportTargetWin(reportTargetWin);
        }
    finally
        {
            checkError();
        }
}

/**
 * Gets autolink layername
 * 
 * @return auto link layer
 */
protected String jCgetAutoLinkLayers()
{
    resetError();
    try
        {
            return super.getAutoLinkLayerName();
        }
    finally
        {
            checkError();
        }
}

/**
 * Gets the autolink target window.
 * 
 * @return AutoLinkTargetWin.
 */
protected String jCgetAutoLinkTarget()
{
    resetError();
    try
        {
            return super.getAutoLinkTargetWin();
        }
    finally
        {
            checkError();
        }
}

/**
 * Gets the autolink delay.
 * 
 * @return AutoLinkDelay
 */
protected int jCgetAutoLinkDelay()
{
    resetError();
    try
        {
            return super.getBillboardDelay();
        }
    finally
        {
            checkError();
        }

}

/**
 * Gets the default target window.
 * 
 * @return DefaultTarget.
 */
protected String jCgetDefaultTarget()
{
    resetError();
    try
        {
            return super.getDefaultTargetWin();
        }
    finally
        {
            checkError();
        }
}

/**
 * Gets the error target window.
 * 
 * @return ErrorTarget
 */
protected String jCgetErrorTarget()
{
    resetError();
    try
        {
            return super.getErrorTargetWin();
        }
    finally
        {
            checkError();
        }
}

/** Gets the object link target */
protected String jCgetObjectLinktarget()
{
    resetError();
    try
        {
            return super.getObjectLinkTargetWin();
        }
    finally
        {
            checkError();
        }
}

/**
 * Gets the url list.
 * 
 * @return UrlList
 */
protected String jCgetUrlList()
{
    resetError();
    try
        {
            int uiElement = 0x10;
            // Reports "on" only when bit 0x10 is set; the other bits of the UI mode are ignored.
            if (uiElement == (super.getUiMode() & 0x10))
                return Res.noXlt("on");
            else
                return Res.noXlt("off");
        }
    finally
        {
            checkError();
        }
}

/**
 * Gets the link list target.
 * 
 * @return UrlListTarget
 */
protected String jCgetUrlListTarget()
{
    resetError();
    try
        {
            return super.getLinkListTargetWin();
        }
    finally
        {
            checkError();
        }
}

/**
 * Gets the report target.
 * 
 * @return ReportTarget
 */
protected String jCgetReportTarget()
{
    resetError();
    try
        {
            return super.getReportTargetWin();
        }
    finally
        {
            checkError();
        }
}

/**
 * Get selection mode
 */
protected String jCgetSelectionMode()
{
    resetError();
    try
        {
            Preferences preferences = getPreferences();
            if (null == preferences)
            {
                return null;
            }
            // The selection mode is read through the static Preferences accessor. The instance is
            // fetched only to return null when no preferences exist. A mode other than centroid or
            // intersecting also gives null.
            SelectionMode selectionMode = Preferences.getSelectionMode();
            if (selectionMode == SelectionMode.PICK_BY_CENTROID)
                return Res.noXlt("Centroid");
            if (selectionMode != SelectionMode.PICK_INTERSECTING)
                return null;
            return Res.noXlt("Intersection");
        }
    finally
        {
            checkError();
        }
}

/**
 * Set selection mode (Centroid or Intersection)
 */
protected void jCsetSelectionMode(String selectionMode)
{
    resetError();
    try
        {
            if (selectionMode == null)
            {
                setError(
                    new MGAPIErrorException(
                        -3,
                        1,
                        Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
            }
            // The result is discarded; the mode is written through the static setter below.
            getPreferences();
            SelectionMode selectionModeToUse;
            try
                {
                    // The lookup is done on the upper-cased name, so "centroid" and "Centroid"
                    // resolve to the same mode. An unknown name is turned into an illegal-argument
                    // error instead of an exception.
                    selectionModeToUse = SelectionMode.find(selectionMode.toUpperCase());
                }
            catch ( EnumNotFoundException e )
                {
                    setError(
                        new MGAPIErrorException(
                            -3,
                            1,
                            Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    return;
                }
            Preferences.setSelectionMode(selectionModeToUse);
        }
    finally
        {
            checkError();
        }
}

/** Page Setup dialog */
protected void jCpageSetupDlg()
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            getView().pageSetupAction(null);
        }
    finally
        {
            checkError();
        }
}

//---------------------------//
//----Add Map Layer methods --/
//---------------------------//

/**
 * Add maplayer to current map
 */
protected void jCaddMapLayer(String mldefPath, MGAddMapLayerObserver mgAddMapLayerObserver)
{
    resetError();
    try
        {
            if (isViewerBusy())
            {
                setError(getBusyError());
                return;
            }
            // The layer is added by the view. The observer is handed to doOpenMlf and is not
            // registered with the event handler.
            getView().doOpenMlf(mldefPath, mgAddMapLayerObserver);
        }
    finally
        {
            checkError();
        }
}

    //-------------------------------------------------------------------
    // protected MGMap implementation: map layers

    protected boolean jCaddMapLayers (MGCollection mapLayers,
                                      MGAddMapLayerObserver observer)
    {
        
        boolean okay = false;

        try 
        {
            // The previous call's error is cleared first, so checkError in the finally block sees
            // only errors raised by this call.
            resetError();

            // if map is busy, generate error
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else
            {
                // if mapLayers has nothing but strings, fill collection
                MGJCollection mlfFileEnum = new MGJCollection();
                // The size is read once, and each item is checked with instanceof. Non-String
                // entries are silently dropped rather than rejected, so a mixed collection still
                // opens every String it holds.
                int size = mapLayers.size();
                for (int i = 0; i < size; i++) 
                {
                    if (mapLayers.item(i) instanceof String)
                        mlfFileEnum.add(mapLayers.item(i));
                }

                // if collection contains no strings, generate error
                if (mlfFileEnum.size() == 0) 
                {
                    setError(
                        new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } 
                
                else 
                {
                    // open mlfs
                    okay = getView().doOpenMlfs(mlfFileEnum, observer);
                }
            }
        }
        
        finally {
            // checkError runs on every exit path, including early returns and exceptions, so an
            // error set before it is always reported. The same resetError/setError/checkError
            // pattern frames every method in this class.
            checkError();
        }

        return okay;
    }

    /**
    * Removes the specified map layer.
    *
    * @param layerName A name string that identifies the layer to be removed.
    *
    * @return Boolean value indicating whether or not the operation succeeded (true for success, false for failure).  
    */    
    protected boolean jCremoveMapLayer (String layerName)
    {
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return false;
            }

            // if mapLayer doesn't exist, return false
            if (getLayer(layerName) == null) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));

                return false;
            }

            // try to remove it
            return getView().doRemoveLayer(layerName, getAutoRefresh());
        }
        
        finally {
            checkError();
        }
    }

    protected MGMapLayer jCviewBuffer ()
    {       
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            String useName = null;
            MapView view = getView();

            // if objects selected, invoke buffer dialog
            if (0 < getSelectedObjects().getCount()) 
            {
                // get default or user name
                useName = new String(view.viewBufferOkAction(null));

                // if zero length string returned, no buffer was created
                if (0 == useName.length()) {
                    // A null name still yields a layer wrapper, so callers always get a non-null
                    // MGMapLayer unless the viewer is busy.
                    useName = null;
                }
            }
            
            // return map layer whether buffer created or not
            return new MGJMapLayer(this, useName);
        }

        finally {
            checkError();
        }
    }

    //-------------------------------------------------------------------
    // protected MGMap implementation: map layer groups

    protected boolean jCcreateMapLayerGroup (String groupName)
    {        
        boolean okay = false;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // if groupName is invalid, generate error and exit
            else if (groupName == null || isValidMapLayerGroupName(groupName)) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }

            else 
            {
                // create group with the given name
                if (getModel().createMapLayerGroup(groupName) != null) {
                    okay = true;
                }
            }
        }

        finally {
            checkError();
        }

        return okay;
    }

    protected boolean jCisMapLayerGroupExist (String groupName)
    {        
        boolean exists = false;

        try 
        {
            resetError();

            // if group exists, return true, otherwise generate error and return false
            if (isValidMapLayerGroupName(groupName)) {
                exists = true;
            } 
            else {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }
        }
        
        finally {
            checkError();
        }

        return exists;
    }

    protected MGCollection jCgetAllGroups ()
    {        
        try 
        {
            resetError();

            // create collection
            MGCollection foundGroups = new MGJCollection();

            // name of each group
            String findName = new String("");

            // get all groups in map layer group manager
            MapLayerGroup groupToFind = null;
            Vector allGroups = getModel().getMapLayerGroupList();
            // A null group list is treated as "no groups": the empty collection is returned
            // instead of an error.
            if (allGroups == null) {
                return foundGroups;
            }

            // add each group to foundGroups
            for(int i = 0; i < allGroups.size(); i++) 
            {
                groupToFind = (MapLayerGroup) allGroups.elementAt(i);
                findName = groupToFind.getName();

                // Each wrapper holds only the group name, not the MapLayerGroup itself. It looks
                // the group up by name when it is used.
                foundGroups.add(new MGJMapLayerGroup(this, findName));
            }
        
            return foundGroups;
        }

        finally {
            checkError();
        }
    }

    protected boolean jCremoveMapLayerGroup (MGMapLayerGroup mapLayerGroup)
    {        
        boolean okay = false;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // groupName is invalid, generate error and exit
            else if (mapLayerGroup == null || !isValidMapLayerGroupName(mapLayerGroup.getName())) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }

            // okay to remove
            else 
            {
                // try to remove group
                String groupName = mapLayerGroup.getName();
                okay = getModel().removeMapLayerGroup(groupName);

                // refresh the legend if autorefresh on & group removed
                if (okay & getView().getMapModel().getMapViewProperties().getAutoRefresh()) 
                {
                    LegendView legend = getAppLegendView();
                    // No legend view may be attached, so every legend rebuild in this class is
                    // guarded by a null check.
                    if (legend != null) {
                        legend.rebuild();
                    }
                }
            }
        }

        finally {
            checkError();
        }

        return okay;
    }

    //-------------------------------------------------------------------
    // protected MGMap implementation: tracking ID properties

	protected String jCgetTrackingID()
	{
        // The default is an empty string, so a denied read returns "" and the error rather than
        // null.
        String id = Res.noXlt("");

        try 
        {
            resetError();            

            // if map load-time tracking id option says no, generate error, exit
            if (getMapWinInfo().getTrackingIdAccessOption() ==
                TrackingIdAccessOption.INACCESSIBLE) 
            {
                setError(
                    new MGAPIErrorException(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
            }

            // otherwise, return tracking id
            else {
                id = getMapWinInfo().getTrackingId();	
            }            
        }

        finally {
            checkError();
        }

        return id;
	}
	
	
	protected boolean jCsetTrackingID(String val)
	{
        boolean okay = false;

        try 
        {
            resetError();            

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // if map load-time tracking id option says no, error, exit
            else if (getMapWinInfo().getTrackingIdAccessOption() ==
                TrackingIdAccessOption.INACCESSIBLE) 
            {
                setError(
                    new MGAPIErrorException(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
            }

            // otherwise, set tracking id
            else 
            {
                // Unlike the getter, the setter also refuses while the viewer is busy; the busy
                // check runs before the access check.
                getMapWinInfo().setTrackingId(val);
                okay = true;
            }
        }

        finally {
            checkError();
        }

        return okay;
	}
	
	//-------------------------------------------------------------------
    // protected MGMap implementation: miscellaneous view properties

	protected boolean jCgetIntermediateUpdatesEnabled()
	{
		// If the viewer is busy, true is returned together with the busy error.
		boolean setting = true;
	
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else {
                setting = getView().getIntermediateUpdatesEnabled();
            }
        }
        
        finally {
            checkError();
        }

        return setting;
	}
	
	protected void jCsetIntermediateUpdatesEnabled(boolean enable)
	{
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else {
                getView().setIntermediateUpdatesEnabled(enable);
            }
        }

        finally {
            checkError();
        }
	}
	
	
	protected String jCgetMode()
	{
        String mode = null;
        
		try 
        {
            resetError();
            
            // The mouse mode is read without a busy check, so it can be queried while the viewer
            // is working.
            mode = getView().getCurrentMouseMode();
        }
        
		finally {
            checkError();
        }
        
		return mode;
	}
	

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: layer name

	protected boolean jCsetLayerName(String layerName, String newLayerName)
    {
        // The result starts as true, so a missing layer still reports success. Only a busy viewer
        // makes the result false.
        boolean result = true;        
    
        try {
            resetError();
            
            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                result = false;
            }

            // else, set new valid layer name
            else 
            {
                MapLayer mapLayer = getLayer(layerName);

                // if layer does not exist, return true anyway
                if (null != mapLayer) {
                    // The new name is not checked for null or for clashes with other layer names.
                    mapLayer.setName(newLayerName);
                }
            }
        }

        finally {
            checkError();
        }

        return result;
    } 

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: layer priority
    
    protected double jCgetPriority(String layerName)
    {
        // A missing layer gives a priority of 0 with no error set, which is the same value as a
        // real layer at priority 0.
        double priority = 0;

        try {
            resetError();

            // layer must exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return priority;
            }

            priority = mapLayer.getPriority();

        }
        
        finally {
            checkError();
        }

        return priority;
    }

    protected void jCsetPriority(String layerName, double priority)
    {
        try {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            // layer must exist
            MapLayer mapLayer = getLayer(layerName);
            if (mapLayer == null) {
                return;
            }

            // priority must be in range 0 to 100
            if (priority < 0 || priority > 100) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return;
            }

            mapLayer.setPriority(priority);
            // The layer is re-sorted after the priority is stored, so the model's ordering
            // reflects the new value. Swapping these two lines would sort using the old priority.
            getModel().sortLayer(mapLayer);
        }

        finally {
            checkError();
        }
    }
    
    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: layer rebuild

    protected boolean jCgetLayerRebuild(String layerName)
    {
        boolean rebuild = false;

        try {
            resetError();

            // layer must exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return rebuild;
            }

            // rebuild is !getIsPopulated
            boolean isPop = mapLayer.getIsPopulated();
            // "Rebuild" is reported as the opposite of populated: an unpopulated layer reports
            // true.
            rebuild = (!isPop);
        }
        
        finally {
            checkError();
        }

        return rebuild;
    }

    protected void jCsetLayerRebuild(String layerName, boolean rebuild)
    {
        try {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // generate error unless rebuild true
            else if (!rebuild) {
                setError(
                    new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            }

            // rebuild layer
            else 
            {
                MapLayer mapLayer = getLayer(layerName);
                if (mapLayer != null) {
                    // A missing layer is ignored with no error, even though a rebuild was
                    // requested.
                    mapLayer.rebuildMapLayer();
                }
            }
        }

        finally {
            checkError();
        }
    } 

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: SQL where clause

    protected String jCgetSQLWhere(String layerName)
    {
        try 
        {
            resetError();

            // layer must exist
            String sqlWhere = null;
            MapLayer mapLayer = getLayer(layerName);
            if (mapLayer != null) {
                sqlWhere = mapLayer.getWhereClause();
            }

            // A missing layer and a layer without a clause both yield null.
            return sqlWhere;
        }

        finally {
            checkError();
        }
    }

    protected boolean jCsetSQLWhere(String layerName, String sqlWhere)
    {
        // This keyword is lowercase with a trailing space, so a clause that merely starts with
        // "whereabouts" is not stripped.
        String where = Res.noXlt("where ");
        
        try {
            resetError();

            boolean result = false;

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // else, set new where clause
            else 
            {
                MapLayer mapLayer = getLayer(layerName);

                // if layer does not exist, return false
                if (mapLayer != null) 
                {                
                    // strip leading "where " off the sql where clause
                    String whereOld = sqlWhere;
                    // The prefix test compares a lowercased copy against the lowercase "where ",
                    // so "WHERE x=1" and "Where x=1" are stripped as well. Only a prefix at index
                    // 0 counts, and the original casing of the rest of the clause is kept.
                    if (whereOld.toLowerCase().indexOf(where) == 0) {
                        // The text after the prefix is trimmed. For example, "where  ID = 3 "
                        // becomes "ID = 3", while "ID = 3" with no prefix is passed on untouched.
                        whereOld = whereOld.substring(where.length()).trim();
                    }

                    // pass off the new SQL where clause for processing
                    mapLayer.setWhereClause(whereOld);
                    // True is returned only when the layer exists. A busy viewer or an unknown
                    // layer gives false.
                    result = true;
                }
            }

            return result;
        }

        finally {
            checkError();
        }
    }       

	//-------------------------------------------------------------------
	// protected MGMapLayer implementation: layer visibility
	
	protected boolean jCgetVisibility (String layerName)
	{
        boolean visibility = false;
	
        try {
            resetError();

            // if layer does not exist return false
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return false;
            }

            visibility = mapLayer.getVisibility();
        }

        finally {
            checkError();
        }
        
        return visibility;
    }
	
	protected void jCsetVisibility(String layerName, boolean visible)
	{
        try {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // else, set or hide layer
            else 
            {
                // if layer exists, set or hide it
                MapLayer mapLayer = getLayer(layerName);
                if (null != mapLayer) {
                    mapLayer.setVisibility(visible);

                    // rebuild legend
                    LegendView legend = getAppLegendView();
                    if (legend != null) {
                        legend.rebuild();
                    }
                }
            }
        }

        finally {
            checkError();
        }
    }  

	//-------------------------------------------------------------------
	// protected MGMapLayer implementation: layer selectability
	
	protected boolean jCgetSelectability (String layerName)
	{
        boolean selectability = false;
	
        try {
            resetError();

            // if layer does not exist return false
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return false;
            }

            selectability = mapLayer.getPickability();
        }

        finally {
            checkError();
        }
        
        return selectability;
    }
	
	protected void jCsetSelectability(String layerName, boolean selectable)
	{
        try {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            // else, set layer selectability
            else 
            {
                MapLayer mapLayer = getLayer(layerName);
                if (null != mapLayer) 
                {
                    mapLayer.setPickability(selectable);
                    // Turning selectability off clears the whole selection across all layers, not
                    // just this layer's objects. Turning it on leaves the selection as it is.
                    if (!selectable) {
                        getView().m_selectedObjects.removeAll(); 
                    }                    
                }                
            }
        }

        finally {
            checkError();
        }
    }  

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: MapObjects

    protected boolean jCisMapObjectExist(String layerName, String objectKey)
    {
        try 
        {
            resetError();
            
            MapObject mapObject = getObject(layerName, objectKey);

            // The result is true exactly when getObject finds the key on the named layer. There is
            // no busy check here.
            return (null != mapObject);
        }

        finally {
            checkError();
        }
    }

    protected Vector jCgetMapObjects(MGJMapLayer mgMapLayer)
    {        
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            // The layer is looked up by the wrapper's current name. A missing layer yields null,
            // not an empty Vector.
            MapLayer mapLayer = getLayer(mgMapLayer.getName());
            if (mapLayer == null) {
                return null;
            }

            Vector mgMapobjVector = new Vector();
            MGJMapObject mgMapObject = null;
            MapObject mapobj = null;
            Enumeration objects = mapLayer.objects();

			while (objects.hasMoreElements())
			{
				mapobj = (MapObject)objects.nextElement();
				// Each MGJMapObject keeps only the owning layer wrapper and the object key, so
				// later calls resolve the object again by key.
				mgMapObject = new MGJMapObject(mgMapLayer,mapobj.getKey());
				mgMapobjVector.addElement(mgMapObject);
			}

            return mgMapobjVector;
        }

        finally {
            checkError();
        }
    }

    protected MGCollection jCgetMapObjectsEx(MGJMapLayer mgMapLayer)
    {        
        try
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapLayer mapLayer = getLayer(mgMapLayer.getName());
            if (mapLayer == null) {
                return null;
            }

            // This does the same as jCgetMapObjects but returns an MGCollection instead of a
            // Vector.
            MGCollection mgMapobjectCollection = new MGJCollection();
			Enumeration objects = mapLayer.objects();            
            MGJMapObject mgMapObject = null;
            MapObject mapobj = null;

            while (objects.hasMoreElements())
			{
				mapobj = (MapObject)objects.nextElement();
				mgMapObject = new MGJMapObject(mgMapLayer,mapobj.getKey());
				mgMapobjectCollection.add(mgMapObject);
			}

            return mgMapobjectCollection;
        }

        finally {
            checkError();
        }
    }

    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: MapLayer properties

    protected boolean jCisLayerVisible(String layerName)
    {        
        boolean result = false;

        try 
        {
            resetError();

            // if layer does not exist return false
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return false;
            }

            // The view is passed in, so the answer can depend on the current view state as well as
            // the layer's own visibility flag. This differs from jCgetVisibility.
            result = mapLayer.isVisible(getView());
        }
        
        finally {
            checkError();
        }

        return result;
    }

    protected boolean jCgetShowInLegend(String layerName)
    {
        MwfLayerInfo layerInfo = null;

        try 
        {
            resetError();

            // if layer does not exist return false
            layerInfo = getLayerInfo(layerName);
            if (null == layerInfo) {
                return false;
            }

            return layerInfo.getIsShowInLegend();
        }        

        finally {
            checkError();
        }        
    }

    protected void jCsetShowInLegend(String layerName, boolean showInLegend)
    {
        try 
        {
            resetError();

            // if busy error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            // return if layer does not exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return;
            }

            // The legend is not rebuilt here, unlike after a label or visibility change.
            mapLayer.setShowInLegend(showInLegend);
        }
        
        finally {
            checkError();
        }
    }

    protected String jCgetLegendLabel(String layerName)
    {       
        try 
        {
            resetError();

            // if layer does not exist return null
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return null;
            }

            return mapLayer.getLegendLabel();
        }

        finally {
            checkError();
        }        
    }

    protected void jCsetLegendLabel(String layerName, String legendLabel)
    {
        try 
        {
            resetError();

            // if busy error, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            // return if layer does not exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return;
            }

            // After a new label is set, the legend is rebuilt whether or not auto-refresh is on.
            mapLayer.setLegendLabel(legendLabel);

            // rebuild legend
            LegendView legend = getAppLegendView();
            if (legend != null) {
                legend.rebuild();
            }
        }
        
        finally {
            checkError();
        }
    }

    protected void jCcompressThemeCategories(String layerName)
    {
        try 
        {
            resetError();

            // flag this method as not tested
            NotTestedException.raise();

            // return if layer does not exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return;
            }

            // collapse the layer's theme categories in the legend
            LegendView legend = getAppLegendView();
            if (legend != null) {
                legend.compressSpecifiedLegend(mapLayer);
            }
        }
        
        finally {
            checkError();
        }
    }

    protected void jCexpandThemeCategories(String layerName)
    {
        try 
        {
            resetError();

            // flag this method as not tested
            NotTestedException.raise();

            // return if layer does not exist
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return;
            }

            // expand the layer's theme categories in the legend
            LegendView legend = getAppLegendView();
            if (legend != null) {
                legend.expandSpecifiedLegend(mapLayer);
            }
        }
        
        finally {
            checkError();
        }
    }

    protected boolean jCisStatic(String layerName)
    {        
        try 
        {
            resetError();

            // if layer does not exist return false
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return false;
            }

            // return whether MapLayer is static
            return mapLayer.getIsStatic();
        }
        
        finally {
            checkError();
        }
    }

    protected String jCgetLayerType(String layerName)
    {
        // "Unknown" is returned for a missing layer and also for any ObjectType not listed below.
        String layerType = Res.noXlt("Unknown");

        try 
        {
            resetError();

            // if layer does not exist return unknown type
            MapLayer mapLayer = getLayer(layerName);
            if (null == mapLayer) {
                return layerType;
            }

            ObjectType type = mapLayer.getObjectType();

            if (type == ObjectType.MARKER) {
                layerType = Res.noXlt("Point");

            } else if (type == ObjectType.TEXT) {
                layerType = Res.noXlt("Text");

            } else if (type == ObjectType.POLYLINE) {
                layerType = Res.noXlt("Polyline");

            } else if (type == ObjectType.POLYGON) {
                layerType = Res.noXlt("Polygon");

            } else if (type == ObjectType.RASTER) {
                layerType = Res.noXlt("Raster");

            } else if (type == ObjectType.DRAWING_OBJECT) {
                layerType = Res.noXlt("Drawing");
            }
        }

        finally {
            checkError();
        }

        return layerType;
    }

    protected String jCgetLayerType2(String layerName)
    {
        // "Unknown" is returned for a missing layer and also for any LayerType not matched below.
        // This mapping distinguishes Buffer, Redline, DWG, DWF and Vision layers, which
        // jCgetLayerType does not.
        String layerType = Res.noXlt("Unknown");
        
        try 
        {
            resetError();

            // if layer does not exist return unknown type
            MapLayer mapLayer = getLayer(layerName);
            if (mapLayer == null) {
                return layerType;
            }

            LayerType type = mapLayer.getLayerType();

            if (type == LayerType.Point) {
                layerType = Res.noXlt("Point");

            } else if (type == LayerType.Text) {
                layerType = Res.noXlt("Text");

            } else if (type == LayerType.Polyline) {
                layerType = Res.noXlt("Polyline");

            } else if (type == LayerType.Polygon) {
                layerType = Res.noXlt("Polygon");

            } else if (type == LayerType.Buffer) {
                layerType = Res.noXlt("Buffer");

            } else if (type == LayerType.Redline) {
                layerType = Res.noXlt("Redline");

            } else if (type == LayerType.DWG) {
                layerType = Res.noXlt("AutoCAD DWG");

            } else if (type == LayerType.Vision) {
                layerType = Res.noXlt("VISION* Theme");

            } else if (type == LayerType.Raster) {
                layerType = Res.noXlt("Raster");

            } else if (type == LayerType.DWF) {
                layerType = Res.noXlt("AutoCAD DWF");
            }
        }

        finally {
            checkError();
        }

        return layerType;
    }
            
    protected MGMapLayerGroup jClayerGetGroup(String layerName)
    {
        MGJMapLayerGroup layerGroup = null;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return layerGroup;
            }

            // get the group info for this MapLayer and return, or null
            MapLayer mapLayer = getLayer(layerName);
            // The layer returned by getLayer is used directly here, without the null check the
            // other methods perform.
            MwfGroupInfo groupInfo = mapLayer.getGroupInfo();

            if (groupInfo != null) 
            {
                // A null groupInfo means the layer is in no group, and null is returned.
                String groupName = groupInfo.getGroupName();
                // This returns a new wrapper by name, so two calls for the same layer give
                // distinct but equal-named objects.
                layerGroup = new  MGJMapLayerGroup(this, groupName);
            }
        }

        finally {
            checkError();
        }

        return layerGroup;
    }

    protected boolean jClayerSetGroup(String layerName, MGMapLayerGroup newGroup)
    {        
        boolean result = false;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else if (newGroup == null) {
                setError(
                    new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }

            else 
            {
                // group must exist
                MapLayerGroup mapGroup = getGroup(newGroup.getName());
                if (null == mapGroup) 
                {
                    setError(
                        new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    return false;
                }

                // group exists, so move the layer into it
                MapLayer mapLayer = getLayer(layerName);
                MwfLayerInfo layerInfo = mapLayer.getLayerInfo();

                // set the group name in the layer info
                layerInfo.setGroupName(mapGroup.getName());
		        mapLayer.setLayerInfo(layerInfo);

                // refresh the legend if autorefresh on
                if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) 
                {
                    LegendView legend = getAppLegendView();
                    if (legend != null) {
                        legend.rebuild();
                    }
                }

                // Success is reported after the move, whether or not the legend was refreshed.
                result = true;
            }
        }

        finally {
            checkError();
        }

        return result;
    }
        
    //-------------------------------------------------------------------
    // protected MGMapLayer implementation: MapLayer properties

    protected boolean jCsetAccessKey(String layerName, String accessKey)
    {
        boolean result = false;

        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
            }

            else 
            {
                // return if layer does not exist
                MapLayer mapLayer = getLayer(layerName);
                if (null == mapLayer) {
                    // A missing layer returns false without setting an error.
                    return result;
                }

                // buffer and redline layers take no access key
                if (mapLayer.isTypeOf(LayerType.Buffer) || 
                    mapLayer.isTypeOf(LayerType.Redline)) 
                {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                
                }
                // access key too long, error, exit
                else if (accessKey.length() > 255) {
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                }

                // if layer exists and key valid, set key
                else 
                {
                    mapLayer.setAccessKey(accessKey);
                    result = true;                    
                }
            }         
        }

        finally {
            checkError();
        }

        return result;
    }

    //-------------------------------------------------------------------
    // protected MGMapObject implementation: MapObject properties

    protected MGExtent jCgetObjExtent(String layerName, String objectKey)
    {
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }


            MapObject mapObj = getObject(layerName, objectKey);	
            // The extent is requested with geometricExtent false, precision 0 and queryPrim true.
            // These are fixed defaults, unlike jCgetObjExtentEx, which takes them from the caller.
            double coord[] = mapObj.getExtent(false, 0, true);

            MGExtent mgextent = 
                new MGJExtent(coord[1], coord[0], coord[3], coord[2], this);

            return mgextent;
        }

        finally {
            checkError();
        }
    }

    protected MGExtentEx jCgetObjExtentEx (String layerName, String objectKey, 
        boolean geometricExtent, int precision, boolean queryPrim)
    {        
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapObject mapObj = getObject(layerName, objectKey);
            // The caller's flags and precision are passed straight through to the object's extent
            // computation.
            double coords[] = mapObj.getExtent(geometricExtent, precision, queryPrim);

            MGExtentEx mgextentEx =
                new MGJExtentEx(coords[0], coords[1], coords[2], coords[3], this);

            return mgextentEx;
        }

        finally {
            checkError();
        }
    }

    protected String jCgetObjLink(String layerName, String objectKey)
    {        
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapObject mapObject = getObject(layerName, objectKey);
            if (null == mapObject) {
                return null;
            }

            // The stored link is returned as is; it may be null.
            return mapObject.getUrlLink();
        }

        finally {
            checkError();
        }
    }

    protected void jCsetObjLink (String layerName, String objectKey, String url)
    {      
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            MapObject mapObject = getObject(layerName, objectKey);
            if (null == mapObject) {
                return;
            }

            // The URL is stored without any format check.
            mapObject.setUrlLink(url);
        }
        
        finally {
            checkError();
        }
    }

    protected void jCsetObjName(String layerName, String objectKey, String objName)
    {
        try 
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }

            MapObject mapObject = getObject(layerName, objectKey);
            if (null != mapObject) {
                // An unknown object is ignored with no error.
                mapObject.setName(objName);
            }
        }
        
        finally {
            checkError();
        }
    }

    protected String jCgetObjName(String layerName, String objectKey)
    {
        String objName;

        try 
        {
            resetError();

            // if map is busy return null
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapObject mapObject = getObject(layerName, objectKey);
            if (null == mapObject) {
                return null;
            }

            objName = mapObject.getName();
        }
        
        finally {
            checkError();
        }

        return objName;
    }

    protected String jCgetObjType(String layerName, String objKey, int type, boolean fOther)
    {
        try 
        {
            resetError();

            // if map is busy return null
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            // return if mapLayer or mapObject does not exist
            MapObject mapObject = getObject(layerName, objKey);
            if (null == mapObject) {
                return null;
            }

            // return results from mapObject type info request
            return mapObject.getApiType(type, fOther);
        }
        
        finally {
            checkError();
        }
    }

    protected String jCgetPrimTextValue (String layerName, String objKey, int iPrimitive)
    {
        String result = null;

        // The result stays null on every failure path, so callers can test for null as well as
        // check the error.
        try
        {
            resetError();

            // if map is busy, generate error and exit
            if (isViewerBusy()) {
                setError(getBusyError());
                return result;
            }
        
            MapObject mapPrim = getObject(layerName, objKey);
            if (mapPrim != null) {
                // The primitive index is passed straight to the object. A null result means the
                // object has no text for that primitive.
                result = mapPrim.getTextValue(iPrimitive);
            }

            // if doesn't apply, set error
            if (result == null) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            }
        }

        finally {
            checkError();
        }
        
        return result;
    }

    /**
     * Returns the area of the specified object/feature in the given units.
     *
     * @param layerName the name of the layer that contains the object/feature
     * @param objKey the object key of the object/feature
     * @param units units
     * @return the area of the specified object/feature in the given units.
     */
    protected double jCgetObjArea(String layerName,
            String objKey, int units) {
        // Every API entry point clears the previous error first and calls checkError in a finally
        // block. The error state set anywhere in the try block is therefore acted on even on an
        // early return.
        resetError();
        try {
            // API calls are rejected while the viewer is busy. The method returns a neutral value
            // and records the busy error instead of touching the map.
            if (isViewerBusy()) {
                setError(getBusyError());
                return 0.0;
            }
            // The area is returned through a one-element array because getArea uses its boolean
            // result to report whether area applies to this object at all.
            double area[] = { 0.0 };
            MapObject mo = getObject(layerName, objKey);
            if (null != mo) {
                // When area does not apply, the error is recorded, but the array still holds its
                // initial 0.0. The caller therefore always gets a number and must check the error
                // state to tell "zero" from "not applicable".
                if (false == mo.getArea(area, units))
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                setError(new MGError(-99, 0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
            // A missing object and an inapplicable measurement both return 0.0. Only the recorded
            // error code (-99 or -15) tells them apart.
            return area[0];
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns the length of the specified object/feature in the given units.
     *
     * The length is the perimeter if the object is area, it is the length if the
     * object is a line feature, or zero for all other features.
     *
     * @param layerName the name of the layer that contains the object/feature
     * @param objKey the object key of the object/feature
     * @param units units
     * @return the length of the specified object/feature in the given units.
     */
    protected double jCgetObjLength(String layerName,
            String objKey, int units) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return 0.0;
            }
            // The length uses the same out-parameter pattern as the area: the boolean reports
            // applicability, and the array carries the value.
            double length[] = { 0.0 };
            MapObject mo = getObject(layerName, objKey);
            if (null != mo) {
                if (false == mo.getLength(length, units))
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                setError(new MGError(-99, 0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
            return length[0];
        }
        finally {
            checkError();
        }
    }

    /**
     * Gets the vertices of every part of a collection of geometry objects.
     *
     * @param layerName the name of the layer that contains the object/feature
     * @param objKey the object key of the object/feature
     * @param ptCol the collection to be filled with points
     * @param partCol the collection to be filled with numbers of points per part
     * @param recursion the recursion depth
     * @return the total number of vertices of the object/geometry
     */
    protected int jCgetObjVertices(String layerName, String objKey,
            MGCollection ptCol, MGCollection partCol, int recursion) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return 0;
            }
            if ( ptCol==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return(0);
            }
            if ( partCol==null ) {
                setError( new MGAPIErrorException(-3, 2, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return(0);
            }
            
            // Do NOT access the Geometry if it is not allowed.
            if ( getLayerInfo( layerName).isCoordinateAccessFromApiEnabled()==false ) 
            {
                setError(new MGAPIErrorException(-5, 
                    0, Res.IDS_ERROR_SECURITY_VIOLATION));
                return(0);
            }

            // Both output collections are cleared only after every argument and permission check
            // has passed. A rejected call therefore leaves whatever the caller had put in them
            // untouched.
            ptCol.removeAll();
            partCol.removeAll();

            MapObject mo = getObject(layerName, objKey);
            // A missing object is not flagged as an error here, unlike the area and length
            // queries. The caller gets zero vertices, and both collections are left empty because
            // they were cleared just above.
            if (null == mo) return ( 0);

            int max_part_points[] = {0};
            Vector ptV = new Vector();
            Vector partsV = new Vector();
            // The one-element array is an out-parameter that getVertices may fill with the largest
            // part size. Its value is not used further here. The returned count is what this
            // method passes back.
            int result = mo.getVertices(ptV, partsV,max_part_points, recursion);
            int nPts = ptV.size();
            for(int i = 0; i < nPts; i++) {
                DoublePoint curpt = (DoublePoint)ptV.elementAt( i );
                ptCol.add( new MGJPoint( curpt.x, curpt.y, this) );
            }
            // Each element of partsV is the point count of one part, in the same order as the
            // points in ptCol. For example, parts {4, 3} mean the first 4 points form part one and
            // the next 3 form part two.
            vectorToCollection( partsV, partCol);
            // A result below one is reported as "does not apply", but the points and part counts
            // already copied are still left in the collections.
            if ( result<1)
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            return ( result);
        }
        finally {
            checkError();
        }
    }

    /**
     * Retrieves all primitives of the given object.
     *
     * @param obj the map object
     * @return a collection of primitives for the given object/feature collection
     */
    protected MGCollection jCgetObjPrimitives( MGJMapObject obj) {
        MGCollection primCol = null;
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            // The object is looked up again by layer name and key. The wrapper passed in is only
            // used for those two identifiers and as the owner of each primitive.
            MapObject mo = getObject(obj.getLayer().getName(), obj.getObjKey());
            if (null != mo) {
                int nPrim = mo.getNPrimitives();
                
                // Primitives are wrapper objects identified by the owning object and a zero-based
                // index. They hold no geometry themselves. If the object no longer exists, null is
                // returned with no error set.
                primCol = new MGJCollection();
                for ( int primIndex = 0; primIndex<nPrim; primIndex ++) {
                    primCol.add( new MGJPrimitive( obj, primIndex));
                }
            }
        }
        finally {
            checkError();
        }
        // The result is returned after the finally block, so a busy viewer and a missing object
        // both yield null.
        return ( primCol);
    }

    /**
     * Returns the total number of selected objects of all selected layers.
     *
     * @return the total number of selected objects of all selected layers.
     */
    protected int jCgetNumSelectedObjects() {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return 0;
            }
            return getSelectedObjects().getCount();
        }
        finally {
            checkError();
        }
    }

    /**
     * Adds a composed-unique object to the map selection.
     * This method does not display the selected object(s).
     *
     * @param obj the object to select
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCaddSingleSelectionObject( MGMapObject obj, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( obj==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // If the addSingleSelectionObject returned true
            // then there is a chance that the
            // selection has changed and we need to redraw the view.
            if ( !addSingleSelectionObject( obj) )
                return; // Return without call-back or refresh.

            // The display flag only controls the selection callback. The repaint on the next
            // statement runs whether or not display is set.
            if ( display)
                selectionCallback();
            
                getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Adds a composed-unique object to the map selection.
     * This method does not display the selected object(s).
     *
     * @param obj the objects to select
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCaddSelectionObject(Vector obj, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( obj==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // needsUpdating reports whether the selection may have changed. Here it only gates the
            // callback; the view is repainted in every case that reaches this point.
            boolean needsUpdating = addSelectionObjectCommon(obj);
            if (display && needsUpdating)
                    selectionCallback();

            getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Adds a composed-unique object to the map selection.
     * This method does not display the selected object(s).
     *
     * @param objs the objects to select
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCaddSelectionObjectEx(MGCollection objs, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( objs==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // The collection is converted to a Vector so both the collection and Vector variants
            // share the same selection logic.
            boolean needsUpdating = addSelectionObjectCommon(collectionToVector(objs));
            if (display && needsUpdating)
                    selectionCallback();
            
                getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Removes all selected objects of all selected layers in map.
     */
    protected void jCclearSelection() {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            MapSelection ms = getSelectedObjects();
            // The view is repainted only if something was actually removed. The selection callback
            // below still fires even when the selection was already empty.
            if (0 < ms.getCount()) {
                ms.removeAll();
                getView().repaint();
            }
            selectionCallback();
        }
        finally {
            checkError();
        }
    }

    /**
     * Gets selected objects of a single selected layer as a string in internal format.
     *
     * @param ml the layer whose selected objects are returned, or null for all layers
     * @param str the separator passed to the selection
     * @return the keys of the selected objects as a string
     */
    protected String jCgetSelectedMapObjAsStr( MGMapLayer ml, String str) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            
            MapLayer l = null;
            String theString = null;
            // A null layer argument leaves l null, which asks the selection for the keys of all
            // layers. The second argument is passed through unchanged as the key separator.
            if (null != ml) 
                l = getLayer( ml);
        
            theString = getSelectedObjects().getObjectKeys(l, str);
            return( theString);
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns a Vector of selected map objects for all layers given as a parameter,
     * or all if the
     * parameter is null.
     *
     * @param ml the map layer to retrieve selected objects from.
     * @return A Vector of the selected Map objects.
     */
    protected Vector jCgetSelectedMapObjects( MGJMapLayer ml) {
        Vector theVector = null;
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            
            MapLayer l = null;
            String theString = null;
            if (null != ml) 
                l = getLayer( ml.getName());
        
            MapSelection ms = getSelectedObjects();
            int nCount = ms.getCount();
            MGJMapObject mapobj = null;
            // The capacity is sized from the total selection count, plus one so that an empty
            // selection still gets a nonzero initial capacity.
            theVector = new Vector(nCount+1);
            MapLayer cur_l = null;
            MapLayer last_l = null;
            String cur_oname = null;
            String last_oname = null;
            MGJMapLayer theLayer = null;
            // Passing a null layer enumerates selected objects from every layer. Each object gets
            // a new layer wrapper, so objects on the same layer do not share a wrapper instance.
            for (Enumeration e = ms.getObjects(l); e.hasMoreElements();) {
                MapObject curMapObj = (MapObject) e.nextElement();
                cur_l = curMapObj.getMapLayer();
                theLayer = new MGJMapLayer( this, cur_l.getName());
                mapobj = new MGJMapObject( theLayer, curMapObj.getKey());
                theVector.addElement( mapobj);
            }
            return ( theVector);
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns a collection of selected map objects for all layers given as a parameter,
     * or all if the
     * parameter is null.
     *
     * @param layer the map layer to retrieve selected objects from.
     * @return A collection of the selected Map objects.
     */
    protected MGCollection jCgetSelectedMapObjectsEx( MGJMapLayer layer) {
        MGCollection theCollection = null;
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }

            MapLayer l = null;
            String theString = null;
            if (null != layer) 
                l = getLayer( layer.getName());
        
            MapSelection ms = getSelectedObjects();
            int nCount = ms.getCount();
            MGJMapObject mapobj = null;
            theCollection = new MGJCollection();
            MapLayer cur_l = null;
            MapLayer last_l = null;
            String cur_oname = null;
            String last_oname = null;
            MGJMapLayer theLayer = null;
            // This builds the same per-object wrappers as jCgetSelectedMapObjects, but collects
            // them into an MGCollection instead of a Vector.
            for (Enumeration e = ms.getObjects(l); e.hasMoreElements();) {
                MapObject curMapObj = (MapObject) e.nextElement();
                cur_l = curMapObj.getMapLayer();
                theLayer = new MGJMapLayer( this, cur_l.getName());
                mapobj = new MGJMapObject( theLayer, curMapObj.getKey());
                theCollection.add( mapobj);
            }
            return ( theCollection);
        }
        finally {
            checkError();
        }
    }

    /**
     * Removes the single selected object from the selection.
     *
     * @param obj the object to remove
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCremoveSingleSelectionObject( MGMapObject obj, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( obj==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // If the removeSingleSelectionObject returned true
            // then there is a chance that the
            // selection has changed and we need to redraw the view.
            MapSelection ms = getSelectedObjects();
            // Nothing was removed, so the method skips both the callback and the repaint.
            if ( !removeSingleSelectionObject(ms, obj) )
                return; // Return without call-back or refresh.
            if ( display)
                selectionCallback();
            getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Removes the selected objects from the selection.
     *
     * @param obj the objects to remove
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCremoveSelectionObject(Vector obj, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( obj==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // If the removeSelectionObjectCommon returned true
            // then there is a chance that the
            // selection has changed and we need to redraw the view.
            if ( !removeSelectionObjectCommon(obj) )
                return; // Return without call-back or refresh.
            if ( display)
                selectionCallback();
            getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * Removes the selected objects from the selection.
     *
     * @param objs the objects to remove
     * @param display TRUE to display the selected object(s), FALSE to not display
     * selected object(s)
     */
    protected void jCremoveSelectionObjectEx(MGCollection objs, boolean display) {
        resetError();
        try {
            if (isViewerBusy()) {
                setError(getBusyError());
                return;
            }
            if ( objs==null ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }

            // If the removeSelectionObjectCommon returned true
            // then there is a chance that the
            // selection has changed and we need to redraw the view.
            if ( !removeSelectionObjectCommon(collectionToVector(objs)) ) {
                return; // Return without call-back or refresh.
            }
            if ( display)
                selectionCallback();
            getView().repaint();
        }
        finally {
            checkError();
        }
    }

    /**
     * @return TRUE if the plot information should be displayed with the map, FALSE
     * otherwise
     */
    protected boolean jCgetIncludeLegend() {
        resetError();
        try {
            return getPageSetupInfo().isDisplayLegend();
        }
        finally {
            checkError();
        }
    }

    /**
     * @return the current plotting scale.
     */
    protected double jCgetPlotScale() {
        double scale = 0.0;
        resetError();
        try {
            PageSetupInfo psi = getPageSetupInfo();
            // A scale is reported only in specify-scale mode. In fit-to-page mode, 0.0 is returned
            // even if a print scale was stored earlier.
            if ( ScaleMode.SPECIFY_SCALE == psi.getScaleMode() ) {
                scale = psi.getPrintScale();
            }
            return ( scale);
        }
        finally {
            checkError();
        }
    }

    /**
     * @return the title.
     */
    protected String jCgetTitle() {
        resetError();
        try {
            return getPageSetupInfo().getTitle();
        }
        finally {
            checkError();
        }
    }


    /**
     * @return TRUE if the plot scale will be used when the map is plotted, FALSE
     * if the map will be fit to sheet.
     */
    protected boolean jCgetUsePlotScale() {
        resetError();
        try {
            ScaleMode mode =  getPageSetupInfo().getScaleMode();
            return ( ScaleMode.SPECIFY_SCALE == mode);
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets whether the plot information should be displayed with the map.
     *
     * @param legend TRUE to display the plot information, FALSE otherwise.
     */
    protected void jCsetIncludeLegend(boolean legend) {
        resetError();
        try {
            getPageSetupInfo().setDisplayLegend(legend);
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets the plotting scale.
     *
     * @param scale the scale to use when plotting.
     */
    protected void jCsetPlotScale(double scale) {
        resetError();
        try {
            // NaN is tested separately because every comparison with NaN is false. Without that
            // test, NaN would pass the scale<=0 check.
            if ( Double.isNaN(scale) || scale<=0 ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }
            // Setting the scale does not switch the scale mode. The value only takes effect once
            // jCsetUsePlotScale(true) selects specify-scale mode.
            getPageSetupInfo().setPrintScale(scale);
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets the new title.
     *
     * @param title the new title for the plotted map.
     */
    protected void jCsetTitle(String title) {
        resetError();
        try {
            getPageSetupInfo().setTitle(title);
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets whether the supplied plot scale should be used when the map is plotted.
     *
     * @param usePlotScale TRUE to use the plot scale when the map is plotted, FALSE
     * to fit the map to sheet.
     */
    protected void jCsetUsePlotScale(boolean usePlotScale) {
        resetError();
        try {
            PageSetupInfo psi = getPageSetupInfo();
            // False maps to fit-to-page. There are only these two modes, so jCgetUsePlotScale
            // reads back exactly what was set here.
            if ( usePlotScale) {
                psi.setScaleMode( ScaleMode.SPECIFY_SCALE);
            } else {
                psi.setScaleMode( ScaleMode.FIT_PAGE);
            }
        }
        finally {
            checkError();
        }
    }

    /**
     * sets the layer for the AT_BUFFER action.
     *
     * @param name the new layer name.
     */
    protected boolean jCsetBufferLayerName( String name) {
        resetError();
        try {
            // An empty name is rejected together with null, before the buffer settings are even
            // fetched.
            if ( name==null || name.length()==0 ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return(false);
            }
            BufferInfo bi = getBufferInfo();
            // Without buffer settings, false is returned with no error recorded. Callers cannot
            // tell this case apart from a rejected name except by the error state.
            if ( null == bi )
                return( false);
            // The name must match a layer in the view's current map model. The one-element array
            // is an out-parameter for the matched layer and is discarded here.
            if ( !BufferInfo.isLayerNameValid( name, getView().getMapModel(), new MapLayer[1]) ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return( false);
            }
            bi.setLayerName( name);
            return( true);
        }
        finally {
            checkError();
        }
    }

    /**
     * returns the layer to use with the AT_BUFFER action.
     *
     * @return the name of layer to use with the AT_BUFFER action.
     */
    protected String jCgetBufferLayerName() {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return( null);
            return( bi.getLayerName());
        }
        finally {
            checkError();
        }
    }

    /**
     * sets the distance to use with the AT_BUFFER action.
     *
     * @param value the new offset distance.
     */
    protected void jCsetBufferOffsetDistance( double value) {
        resetError();
        try {
            // NaN and non-positive distances are rejected because the buffer offset must be a
            // positive length.
            if ( Double.isNaN( value) || value<=0 ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return;
            bi.setOffsetDistance( value);
        }
        finally {
            checkError();
        }
    }

    /**
     * returns the distance to use with the AT_BUFFER action.
     *
     * @return the offset distance.
     */
    protected double jCgetBufferOffsetDistance() {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return( 0.0);
            return( bi.getOffsetDistance());
        }
        finally {
            checkError();
        }
    }

    /**
     * sets the one object property to use with the AT_BUFFER action.
     *
     * @param value the new property value.
     */
    protected void jCsetBufferOneObject( boolean value) {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return;
            bi.setOneObject( value);
        }
        finally {
            checkError();
        }
    }

    /**
     * returns the one object property to use with the AT_BUFFER action.
     *
     * @return the value of the one object property.
     */
    protected boolean jCgetBufferOneObject() {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return( false);
            return( bi.getOneObject());
        }
        finally {
            checkError();
        }
    }

    /**
     * sets the buffer unit type.
     *
     * @param unit the new type of the buffer unit.
     */
    protected void jCsetBufferUnit(String unit) {
        resetError();
        try {
            // verifyUnit rejects unknown units first, so one of the four comparisons below is
            // expected to match. Matching ignores case, so "km" and "KM" are equivalent.
            if ( !verifyUnit( unit, false) ) {
                setError( new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT) );
                return;
            }
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return;
	        // The unit codes are marked as untranslated so they stay the same in every locale and
	        // match what jCgetBufferUnit returns.
	        if (unit.equalsIgnoreCase(Res.noXlt("MI"))) {
                bi.setDistanceUnit(DistanceUnit.MI);            
            } else if (unit.equalsIgnoreCase(Res.noXlt("KM"))) {
                bi.setDistanceUnit(DistanceUnit.KM);            
            } else if (unit.equalsIgnoreCase(Res.noXlt("FT")))                {
                bi.setDistanceUnit(DistanceUnit.FT);            
            } else if (unit.equalsIgnoreCase(Res.noXlt("M"))) {
                bi.setDistanceUnit(DistanceUnit.M);            
            }  
        }
        finally {
            checkError();
        }
    }

    /**
     * returns the buffer unit type.
     *
     * @return the type of the buffer unit.
     */
    protected String jCgetBufferUnit() {
        resetError();
        try {
            BufferInfo bi = getBufferInfo();
            if ( null == bi )
                return( null);
            // Each unit maps back to the same code that jCsetBufferUnit accepts, which keeps set
            // and get symmetric. Any other unit yields null.
            DistanceUnit unit = bi.getDistanceUnit();
            if (unit == DistanceUnit.MI)
                return( Res.noXlt("MI"));

            if (unit == DistanceUnit.KM)
                return( Res.noXlt("KM"));

            if (unit == DistanceUnit.FT)
                return( Res.noXlt("FT"));

            if (unit == DistanceUnit.M)
                return( Res.noXlt("M"));
            return(null);
        }
        finally {
            checkError();
        }
    }

    /**
     * Gets layer setup information.
     *
     * @param layerName the name of the layer
     * @return a layer setup object or NULL if the layer setup object could not
     * be retrieved
     */
    protected MGMapLayerSetup jCgetLayerSetup(String layerName) {
        MGJMapLayerSetup mgmls = null;
        resetError();
        try {
            // A setup object is created only when one is available for this layer; otherwise null
            // is returned without recording an error.
            if ( isLayerSetupAvailable(layerName) ) {
                MGJMapLayer mgml = new MGJMapLayer( this, layerName);
                mgmls = new MGJMapLayerSetup( mgml);
            } else {
                mgmls = null;
            }
        }
        finally {
            checkError();
        }
        return(mgmls);
    }

    /**
     * Gets the source type of the data for a layer in the Map.
     *
     * @param layerName the name of the layer
     * @return the source type as one of "Database",
     * "SpatialDataFile", "RasterImageFile", "VisionTheme",
     * "DWG", or "DWF"
     */
    protected String jCgetSourceType( String layerName) {
        resetError();
        try {
            // The empty string is returned when the layer has no definition, together with the
            // null-pointer error, or when the source kind is none of the listed ones.
            String result = Res.noXlt("");
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                ObjectFrom oFrom = theDef.getObjectFrom();
                if ( oFrom==ObjectFrom.OLEDB) {
                    result = Res.noXlt("Database");
                } else if ( oFrom ==ObjectFrom.SDP) {
                    result = Res.noXlt("SpatialDataFile");
                } else if ( oFrom ==ObjectFrom.RASTER_IMAGE_FILE) {
                    result = Res.noXlt("RasterImageFile");
                } else if ( oFrom==ObjectFrom.VISIONTHEME) {
                    result = Res.noXlt("VisionTheme");
                } else if ( oFrom ==ObjectFrom.DWG) {
                    result = Res.noXlt("DWG");
                } else if ( oFrom ==ObjectFrom.DWF) {
                    result = Res.noXlt("DWF");
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return  result;
        }
        finally {
            checkError();
        }
    }

    /**
     * Gets the URL of the RFP/LSL file from which a layer is
     * loaded for MGLayerSetup.
     *
     * @param layerName the name of the layer
     * @return the URL of the RFP or LSL file for this layer
     */
    protected String jCgetServerUrl( String layerName) {
        resetError();
        try {
            String result = Res.noXlt("");
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                // The definition's URL is returned as stored.
                result=theDef.getServerURL();
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return result;
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets the URL of the RFP/LSL file from which a layer has been
     * loaded by MGLayerSetup.
     *
     * @param layerName the name of the layer whose URL is being set
     * @param url the URL of the RFP/LSL file from which the layer
     * has been loaded
     * @return TRUE if the layer was updated successfully or FALSE
     * otherwise
     */
    protected boolean jCsetServerUrl( String layerName, String url) {

        resetError();
        try {
            if ( isViewerBusy() ) {
                setError( getBusyError());
                return(false);
            }
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                // The layer is rebuilt after the URL changes, so the new source takes effect. If
                // no map layer exists yet, only the definition is updated.
                theDef.setServerUrl( url);
                MapLayer theLayer = getLayer( layerName);
                if ( theLayer != null ) {
                    theLayer.rebuildMapLayer();
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            // True is returned even when the definition was missing and the null-pointer error was
            // recorded above. Callers must check the error state.
            return true;
        }
        finally {
            checkError();
        }
    }

    /**
     * Retrieves the file name (with fully qualified path name if possible)
     * of the database associated with a given layer.
     *
     * @param layerName the name of the layer
     * @return string representing the file name (with fully qualified path
     * name if possible) of the database associated with the given layer
     */
    protected String jCgetDataFile( String layerName) {
        resetError();
        try {
            String result = Res.noXlt("");
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                ObjectFrom oFrom = theDef.getObjectFrom();
                // Spatial-data-provider layers keep their source in a feature table, while
                // file-based layers keep it in an object data file. Database-backed layers have
                // neither, so they get "does not apply".
                if ( oFrom ==ObjectFrom.SDP) {
                    result = theDef.getSdpFeatureTable();
                } else if ( oFrom ==ObjectFrom.RASTER_IMAGE_FILE ||
                    oFrom ==ObjectFrom.VISIONTHEME ||
                    oFrom ==ObjectFrom.DWG ||
                    oFrom ==ObjectFrom.DWF) 
                {
                    result = theDef.getObjectDataFile();
                } else {
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return result;
        }
        finally {
            checkError();
        }
    }

    /**
     * Sets the file name (with the fully qualified path name if applicable)
     * of the database associated with a given layer.
     * @param layerName the name of the layer whose database file is being set
     *
     * @param dataFile  this is a string representing the name of the file associated
     * with this layer's data.
     *
     * @return TRUE if the layer was updated successfully or FALSE otherwise
     */
    protected boolean jCsetDataFile( String layerName, String dataFile ) {
        resetError();
        try {
            if ( isViewerBusy() ) {
                setError( getBusyError());
                return(false);
            }
            boolean result = false;
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                ObjectFrom oFrom = theDef.getObjectFrom();
                if ( oFrom ==ObjectFrom.SDP) {
                    // The feature-table setter reports nothing, so success is assumed. For
                    // file-based layers, setObjectDataFile reports success itself.
                    theDef.setSdpFeatureTable( dataFile);
                    result=true;
                } else if ( oFrom ==ObjectFrom.RASTER_IMAGE_FILE ||
                    oFrom ==ObjectFrom.VISIONTHEME ||
                    oFrom ==ObjectFrom.DWG ||
                    oFrom ==ObjectFrom.DWF) 
                {
                    result=theDef.setObjectDataFile( dataFile);
                } else {
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
                // The layer is rebuilt only after a successful change, so a rejected file name
                // leaves the loaded layer as it was.
                if ( result ) {
                    MapLayer theLayer = getLayer( layerName);
                    if ( theLayer != null ) {
                        theLayer.rebuildMapLayer();
                    }
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return result;
        }
        finally {
            checkError();
        }
    }

    /**
     * Determines whether features retrieved from the specified layer have
     * their associated attributes stored in a secondary database.
     * @param layerName  the name of the layer
     * @return TRUE if the features have their attributes stored in
     * a secondary database or FALSE otherwise
     */
    protected boolean jCgetLinkedToDatabase(String layerName) {
        resetError();
        try {
            boolean result = false;
            // The map layer is fetched up front because the DWG branch checks its loaded type, and
            // theLayer is dereferenced there without a null check.
            MapLayer theLayer = getLayer( layerName);
            MwfObjectDef theDef = getMwfObjectDef( layerName);
            if ( theDef!= null ) {
                ObjectFrom oFrom = theDef.getObjectFrom();
                // Only spatial-data-provider layers, and DWG-sourced layers whose loaded type is
                // not DWG, can link to a secondary table. Every other source gets "does not apply"
                // and false.
                if ( oFrom ==ObjectFrom.SDP) {
                    result = theDef.isLinkedToSecondaryTable();
                } else if ( (oFrom ==ObjectFrom.DWG) &&
                    (theLayer.getLayerType() !=LayerType.DWG)) 
                {
                    result = theDef.isLinkedToSecondaryTable();
                } else {
                    setError(new MGError(-15, 0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }else {
                setError( new MGError( -99, 0,
                            Res.IDS_ERROR_NULL_POINTER));
            }
            return result;
        }
        finally {
            checkError();
        }
    }
	/**
	 * Switches the name, URL and where sources together, for SDP objects only. Note the inverted
	 * sense: true selects SecondaryTable, while the single-source setters treat true as
	 * FeatureTable. DWG objects are rejected here even though the individual setters accept
	 * non-drawing DWG objects.
	 */
	protected boolean jCsetLinkedToDatabase(String jsObjectDefName, boolean isLinkedToDatabase)
	{
		boolean       rc	= false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			// Setters refuse to change a definition while the viewer is busy. Getters skip this
			// check and read the definition directly.
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					TableOrigin		orgn = ((isLinkedToDatabase) ? TableOrigin.SecondaryTable : TableOrigin.FeatureTable);

					// All three are set before rc, so a caller never sees a mixed state reported
					// as success.
					objDef.setNameSource(orgn);
					objDef.setUrlSource(orgn);
					objDef.setWhereSource(orgn);
					rc = true;
					
					// The layer is rebuilt so the new source takes effect. When no layer exists
					// for the name, only the definition is changed.
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * A new layer wrapper and setup object is built on each call, so callers get separate
	 * instances. Accepts OLEDB and SDP objects; any other origin records the not-applicable error
	 * and returns null.
	 */
	protected MGDatabaseSetup jCgetDatabaseSetup(String jsObjectDefName)
	{
		MGDatabaseSetup   result	= null;
		MwfObjectDef      objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				ObjectFrom objFrom = objDef.getObjectFrom();
				
				if((objFrom == ObjectFrom.OLEDB) || (objFrom == ObjectFrom.SDP))
				{
					MGJMapLayer  aMGLayer 		= new MGJMapLayer(this, jsObjectDefName);
					MGJMapLayerSetup mgLayerSetup = new MGJMapLayerSetup(aMGLayer);
					result = new MGJDatabaseSetup( mgLayerSetup );
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(result);
		}
		finally {
			checkError();
		}
	}

	/**
	 * Only DWG objects have DWG data sources. Any other origin yields null plus an error.
	 */
	protected MGDwgDataSources jCgetDwgDataSources(String jsObjectDefName)
	{
		MGDwgDataSources   result	= null;
		MwfObjectDef      objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if(objDef.getObjectFrom() == ObjectFrom.DWG)
				{
					MGJMapLayer  aMGLayer = new MGJMapLayer(this, jsObjectDefName);
					result = new MGJDwgDataSources(aMGLayer);
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(result);
		}
		finally {
			checkError();
		}
	}

	/**
	 * Returns true when names come from the feature table. Unlike the where-source getter and the
	 * setters, this accepts DWG drawing objects too.
	 */
	protected boolean jCgetNameSource(String jsObjectDefName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom   objFrom = objDef.getObjectFrom();
				
				if((objFrom == ObjectFrom.SDP) || (objFrom == ObjectFrom.DWG))
				{
					rc = (objDef.getNameSource() == TableOrigin.FeatureTable);
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * String getters start from Res.noXlt(""), which is what the caller receives whenever the
	 * object is missing or does not apply.
	 */
	protected String jCgetSdpDataSource(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
					rc = objDef.getSdpDataSource();
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * The Secondary* accessors read and write the same Sdp* fields as the SDP accessors. The
	 * object's origin decides which meaning applies: DWG objects that are not drawing objects use
	 * them for their secondary table.
	 */
	protected String jCgetSecondaryDataSource(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef  objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					rc = objDef.getSdpDataSource();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected String jCgetSdpFeatureTable(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef  objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
					rc = objDef.getSdpFeatureTable();
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected String jCgetSecondaryFeatureTable(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef  objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
					rc = objDef.getSdpFeatureTable();
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected String jCgetSdpGeometryColumn(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
					rc = objDef.getSdpGeometryColumn();
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * A non-empty custom spatial query makes the key column unavailable, and error -18 is recorded
	 * instead. A null query and an empty query are treated alike, as no query.
	 */
	protected String jCgetSdpKeyColumn(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					if ((objDef.getSpatialQuery() != null) && (objDef.getSpatialQuery().length() != 0))
						setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
					else rc = objDef.getSdpKeyColumn();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * Unlike the SDP key column, this has no spatial-query check, so it returns the key even when
	 * a query is set.
	 */
	protected String jCgetSecondaryKeyColumn(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					rc = objDef.getSdpKeyColumn();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * This follows the same spatial-query rule as the key column. The type is returned as its
	 * string value.
	 */
	protected String jCgetSdpKeyColumnType(String jsObjectDefName)
	{
		String         rc = Res.noXlt("");
		MwfObjectDef   objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					if ((objDef.getSpatialQuery() != null) && (objDef.getSpatialQuery().length() != 0))
						setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
					else
						rc = objDef.getSdpKeyColumnType().valueAsString();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * Returns true when URLs come from the feature table. This accepts every DWG object, including
	 * drawing objects.
	 */
	protected boolean jCgetUrlSource(String jsObjectDefName)
	{
		boolean rc = false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom objFrom = objDef.getObjectFrom();

				if((objFrom == ObjectFrom.SDP) || (objFrom == ObjectFrom.DWG))
				{
					rc = (objDef.getUrlSource() == TableOrigin.FeatureTable);
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * DWG drawing objects are excluded here, though the name and URL getters accept them.
	 */
	protected boolean jCgetWhereSource(String jsObjectDefName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom   objFrom = objDef.getObjectFrom();

				if((objFrom == ObjectFrom.SDP) || ((objFrom == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT)))
				{
					rc = (objDef.getWhereSource() == TableOrigin.FeatureTable);
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}
	
	/**
	 * true selects FeatureTable. This is the opposite sense to the linked-to-database flag.
	 */
	protected boolean jCsetNameSource(String jsObjectDefName, boolean isNameSource)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom   objFrom = objDef.getObjectFrom();

				if((objFrom == ObjectFrom.SDP) || ((objFrom == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT)))
				{
					objDef.setNameSource(((isNameSource) ? TableOrigin.FeatureTable : TableOrigin.SecondaryTable));
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}
	
	/**
	 * The value is stored as given. No check is made on an empty or null data source.
	 */
	protected boolean jCsetSdpDataSource(String jsObjectDefName, String sdpDataSource)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					objDef.setSdpDataSource(sdpDataSource);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected boolean jCsetSecondaryDataSource(String jsObjectDefName, String sdpDataSource)
	{
		boolean        rc	= false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					objDef.setSdpDataSource(sdpDataSource);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected boolean jCsetSdpFeatureTable(String jsObjectDefName, String sdpTable)
	{
		boolean        rc	= false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					objDef.setSdpFeatureTable(sdpTable);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	protected boolean jCsetSecondaryFeatureTable(String jsObjectDefName, String sdpTable)
	{
		boolean        rc	= false;
		MwfObjectDef  objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if(objDef != null)
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					objDef.setSdpFeatureTable(sdpTable);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}
	
	protected boolean jCsetSdpGeometryColumn(String jsObjectDefName, String sdpGeometryColumnName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					objDef.setSdpGeometryColumn(sdpGeometryColumnName);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * This is refused while a custom spatial query is set, matching the getter. The definition and
	 * layer are then left untouched.
	 */
	protected boolean jCsetSdpKeyColumn(String jsObjectDefName, String sdpKeyColumnName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if(objDef.getObjectFrom() == ObjectFrom.SDP)
				{
					if ((objDef.getSpatialQuery() != null) && (objDef.getSpatialQuery().length() != 0))
					{
						setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
					}
					else
					{
						objDef.setSdpKeyColumn(sdpKeyColumnName);
						rc = true;
					
						MapLayer aLayer = getLayer(jsObjectDefName);
						if(aLayer != null) aLayer.rebuildMapLayer();
					}
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * No spatial-query restriction applies to the secondary key column.
	 */
	protected boolean jCsetSecondaryKeyColumn(String jsObjectDefName, String sdpKeyColumnName)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				if((objDef.getObjectFrom() == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT))
				{
					objDef.setSdpKeyColumn(sdpKeyColumnName);
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * The type string is validated before the definition is looked up. An invalid type therefore
	 * reports an illegal-argument error, even for an unknown object name. The busy check still
	 * comes first.
	 */
	protected boolean jCsetSdpKeyColumnType(String jsObjectDefName, String sdpKeyColumnTypeValue)
	{
		boolean                              rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			if(MwfDataType.isValidKeyColumnType(sdpKeyColumnTypeValue))
			{
				objDef = getMwfObjectDef(jsObjectDefName);
				if( objDef != null )
				{
					if(objDef.getObjectFrom() == ObjectFrom.SDP)
					{
						if ((objDef.getSpatialQuery() != null) && (objDef.getSpatialQuery().length() != 0))
							setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
						else
						{
							// This runs only after isValidKeyColumnType has accepted the string,
							// so fromString receives a known type.
							objDef.setSdpKeyColumnType(MwfDataType.fromString(sdpKeyColumnTypeValue));
							rc = true;
							
							MapLayer aLayer = getLayer(jsObjectDefName);
							if(aLayer != null) aLayer.rebuildMapLayer();
						}
					}
					else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
				}
				else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
			}
			else setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));

			return(rc);
		}
		finally {
			checkError();
		}
	}

	/**
	 * true selects FeatureTable for URLs. The same origin rule applies as for the name source: SDP
	 * objects, or DWG objects that are not drawing objects.
	 */
	protected boolean jCsetUrlSource(String jsObjectDefName, boolean isUrlSource)
	{
		boolean        rc	= false;
		MwfObjectDef objDef;
		
		resetError();
		try {
			if(isViewerBusy())
			{
				setError(getBusyError());
				return rc;
			}

			objDef = getMwfObjectDef(jsObjectDefName);
			if( objDef != null )
			{
				ObjectFrom   objFrom = objDef.getObjectFrom();

				if((objFrom == ObjectFrom.SDP) || ((objFrom == ObjectFrom.DWG) && !IsFeatureTypeOf(jsObjectDefName, ObjectType.DRAWING_OBJECT)))
				{
					objDef.setUrlSource(((isUrlSource) ? TableOrigin.FeatureTable : TableOrigin.SecondaryTable));
					rc = true;
					
					MapLayer aLayer = getLayer(jsObjectDefName);
					if(aLayer != null) aLayer.rebuildMapLayer();
				}
				else setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
			}
			else setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));

			return(rc);
		}
		finally {
			checkError();
		}
	}
    /**
     * setWhereSource:
     * Set the where source to either the secondary table or feature table.
     */
    protected boolean jCsetWhereSource(String sLayerName, boolean bUseFeatureTable)
    {
        boolean bStatus = false;
        resetError();
        // The busy check sits inside the try block, so its early return still runs checkError in
        // finally.
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            // A null object def means the layer could not be resolved. That case is reported as
            // -99 in the else branch, not as a thrown exception.
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null) {
                ObjectFrom oObjectFrom = oMwfObjectDef.getObjectFrom();
                // The where source may only be changed for SDP layers, or for DWG layers that are
                // not drawing objects. Every other source, and DWG drawing objects, get error -15
                // and leave bStatus false.
                if (oObjectFrom != com.evrinex.mapGuide.mwf.ObjectFrom.SDP &&
                    (oObjectFrom != com.evrinex.mapGuide.mwf.ObjectFrom.DWG ||
                     IsFeatureTypeOf(sLayerName,
                        com.evrinex.mapGuide.mwf.ObjectType.DRAWING_OBJECT)))
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                {
                    TableOrigin tableOrigin;
                    if (bUseFeatureTable)
                        tableOrigin = TableOrigin.FeatureTable;
                    else
                        tableOrigin = TableOrigin.SecondaryTable;
                    oMwfObjectDef.setWhereSource(tableOrigin);
                    // Switching a DWG layer to its feature table clears the where clause. This
                    // happens after setWhereSource, so the clause left over from the previous
                    // source is not applied to the feature table.
                    if (oObjectFrom == com.evrinex.mapGuide.mwf.ObjectFrom.DWG &&
                        bUseFeatureTable)
                    {
                        oMwfObjectDef.setWhereClause(Res.noXlt(""));
                    }
                    // Success is set before the layer lookup. A missing MapLayer only skips the
                    // rebuild and still returns true.
                    bStatus = true;
                    com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                        getLayer(sLayerName);
                    if (oMapLayer != null)
                        oMapLayer.rebuildMapLayer();
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getDataSource:
     * Gets the data source for the map layer.
     */
    protected String jCgetDataSource(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // The return value of getObjectFrom is ignored here. Only the call itself is kept,
                // ahead of the read.
                oMwfObjectDef.getObjectFrom();
                sRetVal = oMwfObjectDef.getDataSource();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setDataSource:
     * Sets the data source for the map layer.
     */
    protected boolean jCsetDataSource(String sLayerName, String sDataSource)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                bStatus = oMwfObjectDef.setDataSource(sDataSource);
                // The layer is rebuilt only when the object def accepted the new value. A rejected
                // value leaves the rendered layer untouched.
                if (bStatus)
                {
                    com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                        getLayer(sLayerName);
                    if (oMapLayer != null)
                        oMapLayer.rebuildMapLayer();
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getKeyTable:
     * Gets the key table name.
     */
    protected String jCgetKeyTable(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                sRetVal = oMwfObjectDef.getObjectTable();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setKeyTable:
     * Sets the key table name.
     */
    protected boolean jCsetKeyTable(String sLayerName, String sKeyTbl)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                bStatus = oMwfObjectDef.setObjectTable(sKeyTbl);
                if (bStatus)
                {
                    com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                        getLayer(sLayerName);
                    if (oMapLayer != null)
                        oMapLayer.rebuildMapLayer();
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getKeyColumn:
     * Gets the key column name.
     */
    protected String jCgetKeyColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                sRetVal = oMwfObjectDef.getKeyColumn();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setKeyColumn:
     * Sets the key column name.
     */
    protected boolean jCsetKeyColumn(String sLayerName, String sKeyCol)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                    bStatus = oMwfObjectDef.setKeyColumn(sKeyCol);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getKeyColumnType:
     * Gets the type of the key column.
     */
    protected String jCgetKeyColumnType(String sLayerName)
    {
        String sKeyColType = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // SDP layers keep their key column type in a separate SDP field, so the read
                // branches on the source. When the object def is null, no error is set and the
                // empty string is returned.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.SDP)
                    sKeyColType =
                        oMwfObjectDef.getSdpKeyColumnType().valueAsString();
                else
                    sKeyColType =
                        oMwfObjectDef.getKeyColumnType().valueAsString();
            }
        } finally {
            checkError();
        }
        return sKeyColType;
    }
    /**
     * setKeyColumnType:
     * Sets the type of the key column.
     */
    protected boolean jCsetKeyColumnType(String sLayerName, String sKeyColType)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            // The type string is validated before the layer is looked up. An invalid type fails
            // with -3 even if the layer does not exist, and the error is an MGAPIErrorException
            // rather than an MGError.
            if(!com.evrinex.mapGuide.mwf.MwfDataType.isValidKeyColumnType(sKeyColType))
            {
                setError(new MGAPIErrorException(
                    -3,
                    1,
                    Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // For SDP the setter's result is not checked, so bStatus is forced to true. A null
                // object def here sets no error, and the method returns false.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.SDP)
                {
                    oMwfObjectDef.setSdpKeyColumnType(com.evrinex.mapGuide.mwf.MwfDataType.fromString(sKeyColType));
                    bStatus = true;
                }
                else
                    bStatus = oMwfObjectDef.setKeyColumnType(com.evrinex.mapGuide.mwf.MwfDataType.fromString(sKeyColType));
                if (bStatus)
                {
                    com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                        getLayer(sLayerName);
                    if (oMapLayer != null)
                        oMapLayer.rebuildMapLayer();
                }
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getNameColumn:
     * Gets the name column.
     */
    protected String jCgetNameColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // A non-empty custom spatial query makes the column settings not apply, so error
                // -18 is reported and the empty default is returned. A null or empty query counts
                // as no custom query.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                {
                    setError(new MGError(
                       -18,
                       0,
                       Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                }
                else
                    sRetVal = oMwfObjectDef.getNameColumn();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setNameColumn:
     * Sets the name column.
     */
    protected boolean jCsetNameColumn(String sLayerName, String sNameColumn)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // The same custom spatial query guard applies to writes, so the name column is
                // never changed while a custom query is present.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                {
                    bStatus = oMwfObjectDef.setNameColumn(sNameColumn);
                    if (bStatus)
                    {
                            com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getLatColumn:
     * Gets the latitude column.
     */
    protected String jCgetLatColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // Latitude and longitude columns exist only for OLEDB sources. Any other source
                // gets -15.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    sRetVal = oMwfObjectDef.getLatColumn();
                else
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setLatColumn:
     * Sets the latitude column.
     */
    protected boolean jCsetLatColumn(String sLayerName, String sLatCol)
    {
        boolean bStatus = false;
        resetError();
        try
        {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // Only OLEDB layers accept a latitude column. Other sources report -15 and nothing
                // is changed.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                {
                    bStatus = oMwfObjectDef.setLatColumn(sLatCol);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
                else
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getLonColumn:
     * Gets the longitude column.
     */
    protected String jCgetLonColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    sRetVal = oMwfObjectDef.getLonColumn();
                else
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setLonColumn:
     * Sets the longitude column.
     */
    protected boolean jCsetLonColumn(String sLayerName, String sLonCol)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                {
                    bStatus = oMwfObjectDef.setLonColumn(sLonCol);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
                else
                {
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getTextAngleColumn:
     * Get the text angle column for the given text layer.
     */
    protected String jCgetTextAngleColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            // The layer object is read without a null check before the text type is tested. The
            // checks run in this order: the layer must be TEXT, the object def must be present,
            // the source must be OLEDB, and no custom spatial query may be set.
            MapLayer oMapLayer = getLayer(sLayerName);
            if (oMapLayer.getObjectType() ==
                com.evrinex.mapGuide.mwf.ObjectType.TEXT)
            {
                MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
                if (oMwfObjectDef != null)
                {
                    if (oMwfObjectDef.getObjectFrom() ==
                        com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    {
                        if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        {
                            setError(new MGError(
                                -18,
                                0,
                                Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                        else
                            sRetVal = oMwfObjectDef.getAngleColumn();
                    }
                    else
                        setError(new MGError(
                            -15,
                            0,
                            Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                    setError(new MGError(
                        -99,
                        0,
                        Res.IDS_ERROR_NULL_POINTER));
            }
            else
                setError(new MGError(
                    -15,
                    0,
                    Res.IDS_ERROR_DOESNOTAPPLY));
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setTextAngleColumn:
     * Set the text angle column for the given text layer.
     */
    protected boolean jCsetTextAngleColumn(String sLayerName, String sColName)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            // The MapLayer fetched here is reused for the rebuild below instead of being looked up
            // again.
            MapLayer oMapLayer = getLayer(sLayerName);
            if (oMapLayer.getObjectType() ==
                com.evrinex.mapGuide.mwf.ObjectType.TEXT)
            {
                MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
                if (oMwfObjectDef != null)
                {
                    if (oMwfObjectDef.getObjectFrom() ==
                        com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    {
                        if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        {
                            setError(new MGError(
                                -18,
                                0,
                                Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                        else
                        {
                            bStatus = oMwfObjectDef.setAngleColumn(sColName);
                            // oMapLayer has already been dereferenced above, so the null test here
                            // never changes the outcome.
                            if (bStatus && oMapLayer != null)
                                oMapLayer.rebuildMapLayer();
                        }
                    }
                    else
                        setError(new MGError(
                            -15,
                            0,
                            Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                    setError(new MGError(
                        -99,
                        0,
                        Res.IDS_ERROR_NULL_POINTER));
            }
            else
                setError(new MGError(
                    -15,
                    0,
                    Res.IDS_ERROR_DOESNOTAPPLY));
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getTextHeightColumn:
     * Get the text height column for the given text layer.
     */
    protected String jCgetTextHeightColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MapLayer oMapLayer = getLayer(sLayerName);
            if (oMapLayer.getObjectType() ==
                com.evrinex.mapGuide.mwf.ObjectType.TEXT)
            {
                MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
                if (oMwfObjectDef != null)
                {
                    if (oMwfObjectDef.getObjectFrom() ==
                        com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    {
                        if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        {
                            setError(new MGError(
                                -18,
                                0,
                                Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                        else
                            sRetVal = oMwfObjectDef.getHeightColumn();
                    }
                    else
                        setError(new MGError(
                            -15,
                            0,
                            Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                    setError(new MGError(
                        -99,
                        0,
                        Res.IDS_ERROR_NULL_POINTER));
            }
            else
                setError(new MGError(
                    -15,
                    0,
                    Res.IDS_ERROR_DOESNOTAPPLY));
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setTextHeightColumn:
     * Set the text height column for the given text layer.
     */
    protected boolean jCsetTextHeightColumn(String sLayerName, String sColName)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            // The same gating as the angle column applies: a TEXT layer, a present object def, an
            // OLEDB source and no custom spatial query.
            MapLayer oMapLayer = getLayer(sLayerName);
            if (oMapLayer.getObjectType() ==
                com.evrinex.mapGuide.mwf.ObjectType.TEXT)
            {
                MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
                if (oMwfObjectDef != null)
                {
                    if (oMwfObjectDef.getObjectFrom() ==
                        com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB)
                    {
                        if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        {
                            setError(new MGError(
                                -18,
                                0,
                                Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                        else
                        {
                            bStatus = oMwfObjectDef.setHeightColumn(sColName);
                            if (bStatus && oMapLayer != null)
                                oMapLayer.rebuildMapLayer();
                        }
                    }
                    else
                        setError(new MGError(
                            -15,
                            0,
                            Res.IDS_ERROR_DOESNOTAPPLY));
                }
                else
                    setError(new MGError(
                        -99,
                        0,
                        Res.IDS_ERROR_NULL_POINTER));
            }
            else
                setError(new MGError(
                    -15,
                    0,
                    Res.IDS_ERROR_DOESNOTAPPLY));
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getUrlColumn:
     * Gets the URL column.
     */
    protected String jCgetUrlColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // The URL column corresponds to the object def's link column. A custom spatial
                // query blocks access with -18.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                    sRetVal = oMwfObjectDef.getLinkColumn();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setUrlColumn:
     * Sets the URL column.
     */
    protected boolean jCsetUrlColumn(String sLayerName, String sUrlCol)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // The link column is not changed while a custom spatial query is set.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                {
                    bStatus = oMwfObjectDef.setLinkColumn(sUrlCol);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getWhereClause:
     * Gets the where clause.
     */
    protected String jCgetWhereClause(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                // The where clause is hidden behind a custom spatial query. In that case -18 is
                // reported and the empty string is returned.
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                    sRetVal = oMwfObjectDef.getWhereClause();
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * setWhereClause:
     * Sets the where clause. A leading "where" keyword in the given
     * clause is stripped before it is stored.
     */
    protected boolean jCsetWhereClause(String sLayerName, String sWhereClause)
    {
        boolean bStatus = false;
        resetError();
        try {
            if(isViewerBusy())
            {
                setError(MGJMap.this.getBusyError());
                return false;
            }
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                oMwfObjectDef.getObjectFrom();
                if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                    setError(new MGError(
                        -18,
                        0,
                        Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                else
                {
                    // Both ends are padded with a space so " where " also matches a keyword at the
                    // very start or end of the clause. For example, "where A = 1" becomes " where
                    // A = 1 " and the match is at index 0.
                    String clause = new StringBuffer(Res.noXlt(" ")).append(sWhereClause).append(Res.noXlt(" ")).toString();
                    // The search runs on a lower-cased copy, so "WHERE" and "Where" are found too.
                    // The index still lines up with the original text because only the case
                    // changes. Only the first " where " is stripped; any later occurrence stays in
                    // the stored clause.
                    int index = clause.toLowerCase().indexOf(Res.noXlt(" where "));
                    // When a match is found, 7 is the length of " where ", so the substring starts
                    // just after the keyword. With " where A = 1 ", index 0 + 7 gives "A = 1 ",
                    // which trim() turns into "A = 1". When there is no match, the caller's text
                    // is stored exactly as given, with no padding and no trim.
                    if (index != -1)
                        bStatus = oMwfObjectDef.setWhereClause(clause.substring(index + 7).trim());
                    else
                        bStatus = oMwfObjectDef.setWhereClause(sWhereClause);
                    if (bStatus)
                    {
                        com.evrinex.mapGuide.core.model.MapLayer oMapLayer =
                            getLayer(sLayerName);
                        if (oMapLayer != null)
                            oMapLayer.rebuildMapLayer();
                    }
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return bStatus;
    }
    /**
     * getSymbolAngleColumn:
     * Get the angle column for the given symbol layer.
     */
    protected String jCgetSymbolAngleColumn(String sLayerName)
    {
        String sRetVal = Res.noXlt("");
        resetError();
        try {
            MwfObjectDef oMwfObjectDef = getMwfObjectDef(sLayerName);
            if (oMwfObjectDef != null)
            {
                // Symbol angle applies only to OLEDB MARKER layers. Here the type is taken from
                // the object def, whereas the text variants take it from the MapLayer. This getter
                // shares getAngleColumn with the text angle getter.
                if (oMwfObjectDef.getObjectFrom() ==
                    com.evrinex.mapGuide.mwf.ObjectFrom.OLEDB && oMwfObjectDef.getObjectType() ==
                    com.evrinex.mapGuide.mwf.ObjectType.MARKER)
                {
                    if (oMwfObjectDef.getSpatialQuery() != null && oMwfObjectDef.getSpatialQuery().length() != 0)
                        setError(new MGError(
                            -18,
                            0,
                            Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    else
                        sRetVal = oMwfObjectDef.getAngleColumn();
                }
                else
                {
                    // Any other source or object type gets error -15.
                    setError(new MGError(
                        -15,
                        0,
                        Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                setError(new MGError(
                    -99,
                    0,
                    Res.IDS_ERROR_NULL_POINTER));
            }
        } finally {
            checkError();
        }
        return sRetVal;
    }
    /**
     * Every accessor follows the same pattern. resetError clears the state first, an error is
     * recorded instead of thrown, and checkError in the finally block runs on every path,
     * including the normal return.
     */
    protected String jCgetSymbolHeightColumn(String layerName)
    {
        resetError();
        try
        {
            // Empty is the value returned on every error path, so the caller has to consult the
            // error state to tell "no column" from a failure.
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // Symbol size columns apply only to marker layers taken from OLE DB. Every other
                // layer gets error -15 and an empty string.
                if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                    msl.getObjectType() == ObjectType.MARKER)
                {
                    // Layers with a custom spatial query are treated as non-editable. A null query
                    // and an empty query both count as "no query".
                    if (msl.getSpatialQuery() == null ||
                        msl.getSpatialQuery().length() == 0)
                    {
                        str = msl.getHeightColumn();
                    }
                    else
                    {
                        // Error: Layers with spatial queries are noneditable
                        setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                }
                else
                {
                    // Error: Not OLE DB or not a Point
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }

    
    protected String jCgetSymbolWidthColumn(String layerName)
    {
        resetError();
        try
        {
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                    msl.getObjectType() == ObjectType.MARKER)
                {
                    if (msl.getSpatialQuery() == null ||
                        msl.getSpatialQuery().length() == 0)
                    {
                        str = msl.getWidthColumn();
                    }
                    else
                    {
                        // Error: Layers with spatial queries are noneditable
                        setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                }
                else
                {
                    // Error: Not OLE DB or not a Point
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }


    protected String jCgetTextHorizAlignColumn(String layerName)
    {
        resetError();
        try
        {
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // Alignment columns apply only to text layers taken from OLE DB.
                if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                    msl.getObjectType() == ObjectType.TEXT)
                {
                    if (msl.getSpatialQuery() == null ||
                        msl.getSpatialQuery().length() == 0)
                    {
                        str = msl.getHorzAlignColumn();
                    }
                    else
                    {
                        // Error: Layers with spatial queries are noneditable
                        setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                }
                else
                {
                    // Error: Not a label from an OLE DB database
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }
 

    protected String jCgetTextVertAlignColumn(String layerName)
    {
        resetError();
        try
        {
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                    msl.getObjectType() == ObjectType.TEXT)
                {
                    if (msl.getSpatialQuery() == null ||
                        msl.getSpatialQuery().length() == 0)
                    {
                        str = msl.getVertAlignColumn();
                    }
                    else
                    {
                        // Error: Layers with spatial queries are noneditable
                        setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                }
                else
                {
                    // Error: Not an OLE DB layer, or not a label
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }

    
    protected String jCgetNameTable(String layerName) {
        resetError();
        try
        {
            String str = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // Name and URL tables exist only on drawing (DWG) layers.
                if (msl.getObjectFrom() == ObjectFrom.DWG)
                {
                    str = msl.getNameTable();
                }
                else
                {
                    // Error: not a drawing layer
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }





    protected String jCgetUrlTable(String layerName) {
        resetError();
        try
        {
            String str = "";
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.DWG)
                {
                    str = msl.getUrlTable();
                }
                else
                {
                    // Error: not a drawing layer
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }





    /**
     * This covers the Layer filter type only. Other types go through jCgetFilterName.
     */
    protected String jCgetLayerFilter(String layerName)
    {
        return jCgetFilterName(layerName, FilterType.Layer);
    }
    /**
     * Reads the filter name of a drawing layer for one filter type. It returns "" when the layer
     * or the type does not apply.
     */
    protected String jCgetFilterName(String layerName, FilterType filterType )
    {
        resetError();
        try
        {
            String str = "";
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // A name is returned only when the requested type equals the type stored on the
                // layer. A mismatch is reported as error -15 even on a drawing layer.
                if (msl.getObjectFrom() == ObjectFrom.DWG && filterType == msl.getFilterType())
                {
                    str = msl.getFilterName();
                }
                else
                {
                    // Error: not a drawing layer or wrong filter type
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }

    protected String jCgetFilterCategory(String layerName, FilterType filterType)
    {
        resetError();
        try
        {
            String str = "";
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // As with the filter name, asking with a type other than the stored one gives
                // error -15 and an empty string.
                if (msl.getObjectFrom() == ObjectFrom.DWG && filterType == msl.getFilterType())
                {
                    str = msl.getFilterCategory();
                }
                else
                {
                    // Error: not a drawing layer or wrong filter type
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return str;
        }
        finally { checkError(); }
    }

    protected boolean jCsetSymbolAngleColumn(String layerName, String angleColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            // Setters refuse to change anything while the viewer is busy. The busy error is
            // reported and false is returned.
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.MARKER)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // The layer is rebuilt and true returned only when the definition
                            // accepts the column. A rejected value leaves bReturn false and sets
                            // no error.
                            if (msl.setAngleColumn(angleColumn) == true)
                            {
                                bReturn = true;
                                // The definition and the drawn layer are looked up separately by
                                // name. A missing drawn layer is skipped, and the definition
                                // change still counts as success.
                                MapLayer mapLayer = getLayer(layerName);
                                if (mapLayer != null)
                                {
                                    mapLayer.rebuildMapLayer();
                                }
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not OLE DB or not a Point
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }

    
    protected boolean jCsetSymbolWidthColumn(String layerName, String widthColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.MARKER)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // The layer is rebuilt here whatever setWidthColumn returns, while the
                            // result itself is passed back to the caller.
                            bReturn = msl.setWidthColumn(widthColumn);
                            MapLayer mapLayer = getLayer(layerName);
                            if (mapLayer != null)
                            {
                                mapLayer.rebuildMapLayer();
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not OLE DB or not a Point
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }

    
    protected boolean jCsetSymbolHeightColumn(String layerName, String heightColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.MARKER)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // As with the angle column, a rejected height column returns false
                            // without an error and without a rebuild.
                            if (msl.setHeightColumn(heightColumn) == true)
                            {
                                bReturn = true;
                                MapLayer mapLayer = getLayer(layerName);
                                if (mapLayer != null)
                                {
                                    mapLayer.rebuildMapLayer();
                                }
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not OLE DB or not a Point
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }

    
    protected boolean jCsetTextHorizAlignColumn(String layerName, String horizAlignColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.TEXT)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // The return value of the setter is not used, so once the layer checks
                            // pass this method always reports success.
                            msl.setHorzAlignColumn(horizAlignColumn);
                            bReturn = true;
                            MapLayer mapLayer = getLayer(layerName);
                            if (mapLayer != null)
                            {
                                mapLayer.rebuildMapLayer();
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not a label from an OLE DB database
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }

    
    protected boolean jCsetTextVertAlignColumn(String layerName, String vertAlignColumn)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.OLEDB &&
                        msl.getObjectType() == ObjectType.TEXT)
                    {
                        if (msl.getSpatialQuery() == null ||
                            msl.getSpatialQuery().length() == 0)
                        {
                            // As with horizontal alignment, success is reported whenever the layer
                            // checks pass.
                            msl.setVertAlignColumn(vertAlignColumn);
                            bReturn = true;
                            MapLayer mapLayer = getLayer(layerName);
                            if (mapLayer != null)
                            {
                                mapLayer.rebuildMapLayer();
                            }
                        }
                        else
                        {
                            // Error: Layers with spatial queries are noneditable
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                        }
                    }
                    else
                    {
                        // Error: Not an OLE DB layer, or not a label
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }





    protected boolean jCsetNameTable(String layerName, String nametable) {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.DWG)
                    {
                        msl.setNameTable(nametable);
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }






    protected boolean jCsetUrlTable(String layerName, String urltable) {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.DWG)
                    {
                        msl.setUrlTable(urltable);
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }





    /**
     * This always sets the filter type to Layer along with the name.
     */
    protected boolean jCsetLayerFilter(String layerName, String filter)
    {
        return jCsetFilterName(layerName, filter, FilterType.Layer);
    }
    protected boolean jCsetFilterName(String layerName, String filter, FilterType filterType)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.DWG)
                    {
                        // The type is stored before the name, so a later jCgetFilterName with this
                        // same type finds a match. Calling this overwrites whatever filter type
                        // was set before.
                        msl.setFilterType(filterType);
                        msl.setFilterName(filter);
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }


    protected boolean jCsetFilterCategory(String layerName, String filter, FilterType filterType)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    if (msl.getObjectFrom() == ObjectFrom.DWG)
                    {
                        // The filter type is updated here too, so the category and the type stay a
                        // matching pair for jCgetFilterCategory.
                        msl.setFilterType(filterType);
                        msl.setFilterCategory(filter);
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }


    /**
     * Returns the integer code of a drawing layer's filter type, which is the same code that
     * jCsetFilterType accepts.
     */
    protected int jCgetFilterType(String layerName)
    {
        resetError();
        try
        {
            FilterType type = FilterType.Layer;
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.DWG)
                {
                    type = msl.getFilterType();
                }
                else
                {
                    // Error: not a drawing layer
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            // On any error the value returned is FilterType.Layer, so the caller has to check the
            // error state to tell a real Layer filter from a failure.
            return type.value();
        }
        finally { checkError(); }
    }
    /**
     * Sets the filter type from its integer code. It returns false and sets an error when the
     * viewer is busy, the layer is missing, or the code is out of range.
     */
    protected boolean jCsetFilterType(String layerName, int filterType)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    // Only 0, 1 and 2 are accepted here. Anything outside that range is reported
                    // with the same -15 error as a non-drawing layer.
                    if (msl.getObjectFrom() == ObjectFrom.DWG && filterType >= 0 && filterType < 3)
                    {
                        // The result is true and the layer is rebuilt even if FilterType.find
                        // throws, because any exception is caught here and the code carries on.
                        try
                        {
                            msl.setFilterType(FilterType.find(filterType));
                        }
                        catch (Exception e) {}
                        bReturn = true;
                        MapLayer mapLayer = getLayer(layerName);
                        if (mapLayer != null)
                        {
                            mapLayer.rebuildMapLayer();
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer or not a valid filter type
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }


    protected String jCgetSQLWhereClause(String layerName)
    {
        resetError();
        try
        {
            String res = Res.noXlt("");
            MwfObjectDef msl = getMwfObjectDef(layerName);
            if (msl != null)
            {
                // Reading the where clause has the same drawing-layer and feature-type rules as
                // setting it, but it does not require a secondary-table where source.
                if (msl.getObjectFrom() == ObjectFrom.DWG &&
                    !IsFeatureTypeOf(layerName, ObjectType.DRAWING_OBJECT))
                {
                    res = msl.getWhereClause();
                }
                else
                {
                    // Error: not a drawing layer or drawing object
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return res;
        }
        finally { checkError(); }
    }
    /**
     * Stores a SQL filter for a drawing layer. The caller may pass the clause with or without a
     * leading SELECT ... WHERE part; only the text after the first " where " is kept.
     */
    protected boolean jCsetSQLWhereClause(String layerName, String ClauseWithoutWhere)
    {
        resetError();
        try
        {
            boolean bReturn = false;
            if (isViewerBusy())
            {
                setError(getBusyError());
            }
            else
            {
                MwfObjectDef msl = getMwfObjectDef(layerName);
                if (msl != null)
                {
                    // The where clause can be set only on a drawing layer that is not a
                    // drawing-object feature type and whose where source is a secondary table. Any
                    // other layer gets error -15.
                    if (msl.getObjectFrom() == ObjectFrom.DWG &&
                        !IsFeatureTypeOf(layerName, ObjectType.DRAWING_OBJECT) && 
                        msl.getWhereSource() == TableOrigin.SecondaryTable)
                    {
                        // Padding with a space on each side lets a clause that starts or ends with
                        // the keyword still match " where ". For example, "WHERE a=1" becomes "
                        // WHERE a=1 ", so the search finds it at index 0.
                        String wq = Res.noXlt(" ") + ClauseWithoutWhere + Res.noXlt(" ");
                        // The search runs on a lower-cased copy so that WHERE, Where and where all
                        // match. The substring is still cut from wq, so the clause keeps its
                        // original case.
                        String wqLower = wq.toLowerCase();
                        // Only the first " where " is found. Any later occurrence inside the
                        // clause itself is kept as part of the clause text.
                        int idx = wqLower.indexOf(Res.noXlt(" where "));
                        if (idx != -1)
                        {
                            // Keep only the part after the " where " keyword
                            bReturn = msl.setWhereClause(wq.substring(idx + 7).trim());
                        }
                        else
                        {
                            // Without the keyword the caller's text is stored as given, unpadded
                            // and untrimmed.
                            bReturn = msl.setWhereClause(ClauseWithoutWhere);
                        }
                        // The layer is rebuilt only when the definition accepted the new clause,
                        // so a rejected clause leaves the drawn layer unchanged.
                        if (bReturn == true)
                        {
                            MapLayer mapLayer = getLayer(layerName);
                            if (mapLayer != null)
                            {
                                mapLayer.rebuildMapLayer();
                            }
                        }
                    }
                    else
                    {
                        // Error: not a drawing layer or drawing object
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    }
                }
                else
                {
                    // Error: null pointer
                    setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                }
            }
            return bReturn;
        }
        finally { checkError(); }
    }





    /**
     * Applies only to drawing layers whose layer type is Polygon. On every error it returns false,
     * which looks the same as a stored false.
     */
    protected boolean jCgetTreatClosedPolylinesAsPolygons(String layer) {
        resetError();
        try
        {
            boolean res = false;
            MwfObjectDef msl = getMwfObjectDef(layer);
            if (msl != null)
            {
                if (msl.getObjectFrom() == ObjectFrom.DWG && IsTypeOf(layer, LayerType.Polygon))
                {
                    res = msl.getTreatAs();
                }
                else
                {
                    // Error: not a drawing layer or not a polygon layer
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                }
            }
            else
            {
                // Error: null pointer
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return res;
        }
        finally { checkError(); }
    }

    /**
     * The setting only applies to layers whose definition comes from DWG and whose type is
     * polygon. Anything else sets the "does not apply" error (-15) and returns false. The layer is
     * rebuilt only when setTreatAs reports success, so that the change shows up in the displayed
     * objects.
     */
    protected boolean jCsetTreatClosedPolylinesAsPolygons(String name, boolean value) {
        resetError();
        try {
            if ( isViewerBusy()) {
                setError( getBusyError());
                return false;
            }

            boolean retval = false;
            MwfObjectDef def = getMwfObjectDef(name);
            if (def == null) {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                return retval;
            }
            if (def.getObjectFrom() != ObjectFrom.DWG || !IsTypeOf(name, LayerType.Polygon)) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return retval;
            }

            retval = def.setTreatAs(value);
            if (retval) {
                MapLayer layer = getLayer(name);
                if (layer != null)
                    layer.rebuildMapLayer();
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * This is a read-only getter, so unlike the setters it skips the busy check. It applies the
     * same DWG and point-type gate and returns false with an error set when the gate fails.
     */
    protected boolean jCgetTreatBlocksAsPoints(String name) {
        resetError();
        try {
            boolean retval = false;
            MwfObjectDef def = getMwfObjectDef(name);
            if (def == null) {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                return retval;
            }
            if (def.getObjectFrom() != ObjectFrom.DWG || !IsTypeOf(name, LayerType.Point)) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return retval;
            }

            retval = def.getTreatAs();
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * This mirrors the polygon variant, but requires a point-type DWG layer. The busy check comes
     * first, so no definition is touched while the viewer is busy.
     */
    protected boolean jCsetTreatBlocksAsPoints(String name, boolean value) {
        resetError();
        try {
            if ( isViewerBusy()) {
                setError( getBusyError());
                return false;
            }

            boolean retval = false;
            MwfObjectDef def = getMwfObjectDef(name);
            if (def == null) {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                return retval;
            }
            if (def.getObjectFrom() != ObjectFrom.DWG || !IsTypeOf(name, LayerType.Point)) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return retval;
            }

            retval = def.setTreatAs(value);
            if (retval) {
                MapLayer layer = getLayer(name);
                if (layer != null)
                    layer.rebuildMapLayer();
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected String jCgetGroupLegendLabel(String group_name) {
        resetError();
        try {
            String retval = null;
            MapLayerGroup group = getGroup(group_name);
            if (null == group)
                return retval;
            retval = group.getLegendLabel();
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCgetGroupVisibility(String group_name) {
        resetError();
        boolean retval = false;
        try {
            MapLayerGroup group = getGroup(group_name);
            if (group != null)
                retval = group.getVisibility();
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCgetGroupShowInLegend(String group_name) {
        resetError();
        boolean retval = false;
        try {
            MapLayerGroup group = getGroup(group_name);
            if (group != null)
                retval = group.getShowInLegend();
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * A group counts as collapsed when the legend view does not report it as expanded. A missing
     * group gives false.
     */
    protected boolean jCisGroupCollapsed(String group_name) {
        resetError();
        boolean retval = false;
        try {
        MapLayerGroup group = getGroup(group_name);
        if (group != null) {
            MwfGroupInfo info = group.getMwfInfo();
            retval = !super.getLegendView().isGroupExpanded(info);
        }
        return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * On success the group is renamed in place and the method returns true. When the source group
     * does not exist, the method returns false and sets no error.
     */
    protected boolean jCsetGroupName(String name, String group_name) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError( getBusyError());
            else
            if (isValidMapLayerGroupName(group_name))
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    group.setName(group_name);
                    retval = true;
                }
            }

            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * With auto refresh on, the legend is rebuilt so that the new label shows at once. A missing
     * group returns false with no error.
     */
    protected boolean jCsetGroupLegendLabel(String name, String legend_label) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    group.setLegendLabel(legend_label);
                    if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                        LegendView legend_view = getAppLegendView();
                        if (legend_view != null)
                            legend_view.rebuild();
                    }
                    retval = true;
                }
            }

            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * When auto refresh is on, changing visibility rebuilds the legend, queues a redraw and
     * notifies map listeners. With auto refresh off, only the model flag changes, and the display
     * waits for an explicit refresh.
     */
    protected boolean jCsetGroupVisibility(String name, boolean visible) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    group.setVisibility(visible);
                    MapView vw = getView();
                    if (vw.getMapModel().getMapViewProperties().getAutoRefresh()) {
                        LegendView legend_view = getAppLegendView();
                        if (legend_view != null)
                            legend_view.rebuild();
                        vw.queueDrawingModel();
                        vw.getMapModel().notifyCurrentMapEvent();
                    }
                    retval = true;
                }
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCsetGroupShowInLegend(String name, boolean show_in_legend) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    group.setShowInLegend(show_in_legend);
                    retval = true;
                    if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                        LegendView legend_view = getAppLegendView();
                        if (legend_view != null)
                            legend_view.rebuild();
                    }
                }
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * Collapsing and expanding both go through expandGroup, and its result is passed back to the
     * caller. A missing group gives false.
     */
    protected boolean jCcollapseGroup(String name) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    MwfGroupInfo info = group.getMwfInfo();

                    retval = super.getLegendView().expandGroup(info, false);
                }
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCexpandGroup(String name) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                MapLayerGroup group = getGroup(name);
                if (group != null) {
                    MwfGroupInfo info = group.getMwfInfo();
                    retval = super.getLegendView().expandGroup(info, true);
                }
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * Reports an illegal-argument error either when the layer name is not in the model or when the
     * layer is not a member of the group. It also writes a diagnostic line to standard output in
     * each case.
     */
    protected boolean jCisValidGroupLayer(String group_name, String layer_name) {
        resetError();
        boolean retval = false;
        try {
            MapLayerGroup group = getGroup(group_name);
            if (layer_name == null || !isValidLayerName(layer_name)) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                System.out.println(Res.noXlt("null or not valid"));
            }
            else
            if (!group.isValidGroupLayer(layer_name)) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                System.out.println(Res.noXlt("layer not in group"));
            }
            else
                retval = true;

            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * Wraps each layer name reported for the group in a new MGJMapLayer. An unknown or empty group
     * yields an empty collection rather than null.
     */
    protected MGCollection jCgetAllGroupLayers(String group_name) {
        resetError();
        try {
            final int nStartSize = 10;
            Vector vector = new Vector(nStartSize);
            MGCollection collection = new MGJCollection();
            String layer_name = new String("");

            getModel().getAllMapLayersInGroup(group_name, vector);
            if (null == vector)
                return collection;
            // copy the layer names into the collection as layers
            for (int i = 0; i < vector.size(); i++) {
                layer_name = (String) vector.elementAt(i);
                collection.add(new MGJMapLayer(this, layer_name));
            }
            return collection;
        }
        finally {
            checkError();
        }
    }

    /**
     * Layers that the model does not know are skipped silently. The method returns true, and
     * refreshes the legend, only if at least one layer was added.
     */
    protected boolean jCsetLayersToGroup(String group_name, MGCollection collection) {
        resetError();
        boolean retval = false;
        try {
            if ( isViewerBusy()) {
                setError( getBusyError());
                return retval;
            }
            if (collection == null) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return retval;
            }
            boolean refresh = false;
            MapLayer layer;
            MapLayerGroup group = getGroup(group_name);
            for (int i = 0; i < collection.size(); i++) {
                MGMapLayer lyr = (MGMapLayer) collection.item(i);
                layer = getLayer(lyr);
                if (layer != null) {
                    group.addMapLayer(layer);
                    refresh = true;
                }
            }
            if (refresh) {
                if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                    LegendView legend_view = getAppLegendView();
                    if (legend_view != null)
                        legend_view.rebuild();
                }
                retval = true;
            }
            return retval;
        }
        finally {
            checkError();
        }
    }

    protected boolean jCaddLayerToGroup(String group_name, MGMapLayer layer) {
        resetError();
        boolean retval = false;
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else
            if (layer == null || !isValidLayerName(layer.getName()))
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            else {
                MapLayerGroup group = getGroup(group_name);
                group.addMapLayer(getLayer(layer));
                if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                    LegendView legend_view = getAppLegendView();
                    if (legend_view != null)
                        legend_view.rebuild();
                }
                retval = true;
            }

            return retval;
        }
        finally {
            checkError();
        }
    }

    /**
     * The group is looked up before the try block, so that lookup runs ahead of resetError's
     * protection but still ends with checkError.
     */
    protected boolean jCremoveLayerFromGroup(String group_name, MGMapLayer layer) {
        resetError();
        boolean retval = false;
        MapLayerGroup group = getGroup(group_name);
        try {
            if (isViewerBusy())
                setError(getBusyError());
            else {
                if (layer == null || !isValidLayerName(layer.getName()))
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                else
                if (!group.isValidGroupLayer(layer.getName()))
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                else {
                    group.removeMapLayer(getLayer(layer));
                    if (getView().getMapModel().getMapViewProperties().getAutoRefresh()) {
                        LegendView legend_view = getAppLegendView();
                        if (legend_view != null)
                            legend_view.rebuild();
                    }
                    retval = true;
                }
            }

            return retval;
        }
        finally {
            checkError();
        }
    }

    MGMap getParentMGMap() {
        return m_parent;
    }

    private boolean addSingleSelectionObject(MGMapObject mgobj) {
        MapSelection sel = getSelectedObjects();
        MapObject obj = getObject(mgobj);
        if (null == obj)
            return false;
        sel.add(obj);
        return true;
    }

    /**
     * Returns true if any object was added. Objects that cannot be resolved to a model object are
     * skipped without an error.
     */
    private boolean addSelectionObjectCommon(Vector vector) {
        boolean ret_val = false;
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            ret_val |= addSingleSelectionObject((MGMapObject) vector.elementAt(i));
        }
        return ret_val;
    }

    /**
     * Returns null, not an empty Vector, for an empty collection, so callers must check for null.
     */
    private Vector collectionToVector(MGCollection collection) {
        int sz = collection.size();
        if (0 == sz)
            return null;
        Vector vector = new Vector(sz);
        for (int i = 0; i < sz; i++)
            vector.addElement(collection.item(i));

        return vector;
    }

    MGMapObject convertMapObject(MGJMapLayer layer, MapObject obj) {
        return new MGJMapObject(layer, obj.getKey());
    }

    /**
     * Builds a new layer wrapper from the object's own layer name. The other overload reuses a
     * wrapper the caller supplies.
     */
    MGMapObject convertMapObject(MapObject obj) {
        String name = obj.getMapLayer().getName();
        MGJMapLayer layer = new MGJMapLayer(this, name);
        return new MGJMapObject(layer, obj.getKey());
    }

    private boolean getCenterLatLon(double X, double Y) {
        DoublePoint center = getMcsCenterLatLon();
        if (null == center)
            return false;
        X = center.x;
        Y = center.y;
        return true;
    }

    /**
     * Buffer info is created lazily from the application preferences on first request, so later
     * calls return the same model-held instance.
     */
    public BufferInfo getBufferInfo() {
        BufferInfo retval = getModel().getBufferInfo();
        if (null == retval) {
            // Set buffer info
            getModel().initBufferInfo(getAppPreferences());
            retval = getModel().getBufferInfo();
        }
        return retval;
    }

    public RedlineInfo getRedlineInfo() {
        return getModel().getRedlineInfo();
    }

    private DoublePoint getCenterLatLon() {
        return getMcsCenterLatLon();
    }

    /**
     * Returns the map height in the requested units by converting through meters. For example, a
     * height of 2 in "km" asked for in "m" becomes 2000. The MapDimension returned by the view has
     * its y extent and units overwritten in place. It returns null when the view gives no size or
     * no units.
     */
    private MapDimension getHeightAndUnit(String units) {
        MapDimension size = getView().getMapSize(false, false, true);
        if (size == null || size.m_units == null)
            return null;
        // A null, empty or same-unit request (compared ignoring case) returns the size unchanged,
        // with no conversion.
        if (units == null || units.length() <= 0 || size.m_units.equalsIgnoreCase(units))
            return size;
        double y = size.m_yExt;
        y = MapViewerUtil.dispToMeters(y, size.m_units, false);
        y = MapViewerUtil.metersToDisp(y, units, false);
        size.m_yExt = y;
        size.m_units = units;
        return size;
    }

    private MapLayer getLayer(String name) {
        if (getModel() == null)
            return null;
        return getModel().getMapLayer(name);
    }

    private MapLayer getLayer(MGMapLayer lyr) {
        return getLayer(lyr.getName());
    }

    private MwfLayerInfo getLayerInfo(String name) {
        MapLayer l = getLayer(name);
        if (null == l)
            return null;
        return l.getLayerInfo();
    }

    /**
     * A name counts as valid only when a model exists and contains a layer with that exact name.
     */
    private boolean isValidLayerName(String name) {
        boolean retval = false;
        MapModel model = getModel();
        if (model != null && model.getMapLayer(name) != null)
            retval = true;
        return retval;
    }

    private MapLayerGroup getGroup(String name) {
        if (getModel() == null)
            return null;
        return getModel().getMapLayerGroup(name);
    }

    /**
     * Passes false as the second argument to getMapLayerGroup, unlike getGroup, which uses the
     * single-argument lookup.
     */
    private boolean isValidMapLayerGroupName(String name) {
        boolean retval = false;
        MapModel model = getModel();
        if (model != null && model.getMapLayerGroup(name, false) != null)
            retval = true;
        return retval;
    }

    private LegendView getAppLegendView() {
        return super.getLegendView();
    }

    private MwfInfo getMapWinInfo() {
        MapModel model = getModel();
        if (model != null)
            return model.getMapWinInfo();
        return null;
    }

    /**
     * Every model-based helper goes through this method and returns null or false when there is no
     * view or no model.
     */
    private MapModel getModel() {
        if (getView() == null)
            return null;
        return getView().getMapModel();
    }

    private MapObject getObject(MGMapObject obj) {
        String key = obj.getKey();

        return getObject(obj.getMapLayer().getName(), key);
    }

    private MapObject getObject(String layer_name, String key) {
        MapLayer layer = getLayer(layer_name);
        if (null != layer)
            return layer.getMapObject(key);
        return null;
    }

    MGPoint getPoint(FloatPoint fp) {
        return new MGJPoint(fp.x, fp.y, this);
    }

    MGCollection getPointCollection(Vector vector) {
        int sz = vector.size();
        MGCollection collection = new MGJCollection();
        for (int i = 0; i < sz; i++) {
            collection.add(getPoint((FloatPoint) vector.elementAt(i)));
        }
        return collection;
    }

    Vector getPointVector(Vector vector) {
        int sz = vector.size();
        Vector returnVec = new Vector(sz);
        for (int i = 0; i < sz; i++) {
            returnVec.addElement(getPoint((FloatPoint) vector.elementAt(i)));
        }
        return returnVec;
    }

    private Preferences getAppPreferences() {
        return super.getPreferences();
    }

    private PageSetupInfo getPageSetupInfo() {
        return getView().getPageSetupInfo();
    }

    private MapSelection getSelectedObjects() {
        return getView().getMapSelection();
    }

    public MapView getView() {
        return getMapView();
    }

    /**
     * Same as getHeightAndUnit, but it converts and overwrites the x extent instead of the y
     * extent.
     */
    private MapDimension getWidthAndUnit(String units) {
        MapDimension size = getView().getMapSize(false, false , true);
        if (size == null || size.m_units == null)
            return null;
        if (units == null || units.length() <= 0 || size.m_units.equalsIgnoreCase(units))
            return size;
        double x = size.m_xExt;
        x = MapViewerUtil.dispToMeters(x, size.m_units, false);
        x = MapViewerUtil.metersToDisp(x, units, false);
        size.m_xExt = x;
        size.m_units = units;
        return size;
    }

    private Stack getZoomStack() {
        return getView().getZoomStack();
    }

    /**
     * Does nothing when there is no view. Otherwise it queues a redraw and then fires the
     * current-map event, in that order.
     */
    private void refreshCommon() {
        MapView vw = getView();
        if (vw != null) {
            vw.queueDrawingModel();
            vw.getMapModel().notifyCurrentMapEvent();
        }
    }

    /**
     * The selection removal passes true as its second argument. A null model object means nothing
     * was removed.
     */
    private boolean removeSingleSelectionObject(MapSelection sel, MGMapObject mgobj) {
        MapObject obj = getObject(mgobj);
        if (null == obj)
            return false;
        sel.remove(obj, true);
        return true;
    }

    /**
     * Fetches the selection once and reuses it for every removal. Returns true if at least one
     * object was found and removed.
     */
    private boolean removeSelectionObjectCommon(Vector vector) {
        boolean ret_val = false;
        int size = vector.size();
        MapSelection sel = getSelectedObjects();
        for (int i = 0; i < size; i++) {
            ret_val |= removeSingleSelectionObject(sel, (MGMapObject) vector.elementAt(i));
        }
        return ret_val;
    }

    private void selectionCallback() {
        m_apiEventHandler.onApiSelectionChanged();
    }

    /**
     * The current extent is pushed onto the zoom stack before zooming, which allows a later
     * zoom-previous to return to it.
     */
    private void updateZoom(FloatRectangle extent) {
        MapView vw = getView();
        vw.saveCurrentZoomExtent();// Save the current extent
        vw.zoomToExtent(extent, false);
    }

    /**
     * Returns null for an empty vector. The two-argument overload instead always clears the target
     * collection first and leaves it empty.
     */
    private MGCollection vectorToCollection(Vector vector) {
        int sz = vector.size();
        if (0 == sz)
            return null;
        MGCollection collection = new MGJCollection();
        for (int i = 0; i < sz; i++) {
            collection.add(vector.elementAt(i));
        }
        return collection;
    }

    private void vectorToCollection(Vector vector, MGCollection collection) {
        collection.removeAll();
        int sz = vector.size();
        if (0 == sz)
            return;

        for (int i = 0; i < sz; i++) {
            collection.add(vector.elementAt(i));
        }
    }

    /**
     * Estimates how many map (MCS) units one display (VDC) unit spans horizontally. It converts
     * two display points one unit apart on the x axis and returns the absolute x distance between
     * their map positions. For example, if (0,0) maps to x=1000.0 and (1,0) maps to x=1002.5, the
     * result is 2.5. It returns 0.0 when the view has no map model.
     */
    private double getMcsPerVdc() {
        FloatPoint pAt0 = new FloatPoint(0.0f, 0.0f);
        FloatPoint pAt1 = new FloatPoint(1.0f, 0.0f);
        DoublePoint pAt0m = new DoublePoint();
        DoublePoint pAt1m = new DoublePoint();

        double mag = 0.0;
        MapModel model = getView().getMapModel();
        if (model != null) {
            model.vdcToMcs(pAt0, pAt0m);
            model.vdcToMcs(pAt1, pAt1m);
            // Only the x difference is used, and it is taken as an absolute value, so the result
            // is never negative whichever way the axis runs.
            mag = Math.abs(pAt1m.x - pAt0m.x);
        }
        return mag;
    }

    /**
     * Undoes settingColor by subtracting the same offset of 47, so settingColor(5) gives 52 and
     * returningColor(52) gives 5 again. Keep both offsets equal or the values will not round-trip.
     */
    public int returningColor(int color) {
        color -= 47;
        return color;
    }

    public int settingColor(int color) {
        color += 47;
        return color;
    }

    /**
     * Checks a unit against mi, ft, m and km, ignoring case. When is_conditional is true, a null
     * or empty unit counts as valid. When it is false, a null or empty unit is rejected. The null
     * checks must stay ahead of equalsIgnoreCase, because a null unit would otherwise throw.
     */
    public boolean verifyUnit(String unit, boolean is_conditional) {
        if (!is_conditional) {
            if (unit == null)
                return false;
            else if (unit.length() == 0)
                return false;
        }

        if (is_conditional) {
            if (unit == null)
                return true;
            else if (unit.length() == 0)
                return true;
        }

        if (unit.equalsIgnoreCase(Res.noXlt("mi")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("ft")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("m")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("km")))
            return true;

        return false;
    }

    /**
     * Accepts a wider unit set than verifyUnit, adding in and cm, and always treats a null or
     * empty unit as valid.
     */
    private boolean verifyUnitEx(String unit) {
        if (unit == null)
            return true;
        else if (unit.length() == 0)
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("in")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("ft")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("mi")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("cm")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("m")))
            return true;
        else if (unit.equalsIgnoreCase(Res.noXlt("km")))
            return true;

        return false;
    }

    /**
     * Inclusive range: 1 and 16384 are accepted, 0 and 16385 are not.
     */
    public boolean verifyThickness(int thickness) {
        return (thickness >= 1) && (thickness <= 16384);
    }

    /**
     * Inclusive range 1 to 256, so 256 passes while 0 fails.
     */
    public boolean verifyColorRange(int alpha) {
        return (alpha >= 1) && (alpha <= 256);
    }

    /**
     * Layer setup is available only when the layer exists, is not a source-less drawing layer, has
     * layer info and allows layer-setup access. A layer with no layer info returns false without
     * recording an error.
     */
    public boolean isLayerSetupAvailable(String p_Layer) {
        // reset last error & do stuff in try/finally block
        resetError();
        // Every return path below passes through the finally block, so checkError always runs
        // after the error state was reset at entry.
        try {
            // do default action
            boolean available = false;
            MapLayer mapLayer = getLayer(p_Layer);
            if (mapLayer != null) {
                if (mapLayer.getObjectType() == ObjectType.DRAWING_OBJECT
                        && mapLayer.isSourceTypeOf(ObjectFrom.NO_SOURCE)) {
                    // drawing layers without a source have no layer setup
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    MwfLayerInfo layerInfo = mapLayer.getLayerInfo();
                    if (layerInfo != null) {
                        if (layerInfo.isLayerSetupAccessEnabled() == false) {
                            setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                        } else {
                            available = true;
                        }
                    }
                }
            } else {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return available;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    /**
     * Returns whether API access of the given kind is disabled for a layer. The second error value
     * is 0 for a bad layer name and 1 for a bad access type.
     */
    protected boolean jCisLockedMapLayer(String mapLayer, String accessType) {
        resetError();

        try {
            // check for null parameters
            if (mapLayer == null) {
                setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                // A null argument is reported as locked, the same default as any other failure in
                // this method.
                return true;
            }
            if (accessType == null) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return true;
            }

            // get the information
            boolean isLocked = true;
            MwfLayerInfo jLayerInfo = getLayerInfo(mapLayer);
            if (jLayerInfo != null) {
                if (accessType.compareTo(Res.noXlt("Geometry")) == 0) {
                    isLocked = jLayerInfo.isCoordinateAccessFromApiEnabled() == false;
                } else if (accessType.compareTo(Res.noXlt("LayerSetup")) == 0) {
                    isLocked = jLayerInfo.isLayerSetupAccessEnabled() == false;
                } else {
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                }
            } else {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return isLocked;
        } finally {
            checkError();
        }
    }

    /**
     * Disables geometry or layer-setup access for a layer, but only when its access option is the
     * passkey one; any other option is a security violation and returns false.
     */
    protected boolean jClockMapLayer(String mapLayer, String accessType) {
        resetError();
        try {
            // validate parameters
            if (mapLayer == null) {
                setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            if (accessType == null) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            // get the information
            boolean locked = false;
            MwfLayerInfo jLayerInfo = getLayerInfo(mapLayer);
            if (jLayerInfo != null) {
                if (accessType.compareTo(Res.noXlt("Geometry")) == 0) {
                    // only geometry protected by a passkey can be locked
                    GeometryAccessOption opt = jLayerInfo.getGeometryAccessOption();
                    if (opt == GeometryAccessOption.GEOMETRYACCESSIBLEWITHPASSKEY) {
                        jLayerInfo.enableCoordinateAccessFromApi(false);
                        locked = true;
                    } else {
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                    }
                } else if (accessType.compareTo(Res.noXlt("LayerSetup")) == 0) {
                    // only layer setup protected by a passkey can be locked
                    LayerSetupAccessOption opt = jLayerInfo.getLayerSetupAccessOption();
                    if (opt == LayerSetupAccessOption.LAYERSETUPACCESSIBLEWITHPASSKEY) {
                        jLayerInfo.enableLayerSetupAccess(false);
                        locked = true;
                    } else {
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                    }
                } else {
                    // bad access type
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                }
            } else {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return locked;
        } finally {
            checkError();
        }
    }

    /**
     * Re-enables geometry or layer-setup access for a layer whose option allows passkey access,
     * when the passkey matches and access is currently disabled. accessType must be exactly
     * "Geometry" or "LayerSetup"; anything else is an illegal argument.
     */
    protected boolean jCunlockMapLayer(String mapLayer, String accessType, String passkey) {
        resetError();
        try {
            // validate parameters
            if (mapLayer == null) {
                setError(new MGAPIErrorException(-3, 0, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }
            if (accessType == null) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return false;
            }

            // get the information
            boolean unlocked = false;
            MwfLayerInfo jLayerInfo = getLayerInfo(mapLayer);
            if (jLayerInfo != null) {
                if (accessType.compareTo(Res.noXlt("Geometry")) == 0) {
                    // The security-violation error is recorded before any check, so each branch
                    // below that fails the passkey option, passkey match or locked-state test
                    // returns false with that error already set.
                    setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                    // check passkey against the information
                    GeometryAccessOption opt = jLayerInfo.getGeometryAccessOption();
                    if (opt == GeometryAccessOption.GEOMETRYACCESSIBLEWITHPASSKEY) {
                        // did they get the right passkey?
                        String existingPass = jLayerInfo.getGeometryPasskey();
                        // The stored passkey is the receiver, so the comparison is an exact,
                        // case-sensitive match against the caller's passkey.
                        if (existingPass.compareTo(passkey) == 0) {
                            // is it currently locked?
                            boolean isLocked = jLayerInfo.isCoordinateAccessFromApiEnabled() == false;
                            // Unlocking is reported only when access was actually disabled; a
                            // correct passkey on an already unlocked layer still returns false.
                            if (isLocked) {
                                jLayerInfo.enableCoordinateAccessFromApi(true);
                                unlocked = true;
                            }
                        }
                    }
                } else if (accessType.compareTo(Res.noXlt("LayerSetup")) == 0) {
                    // As for geometry, the security-violation error is set first so every failing
                    // branch below reports it without setting it again.
                    setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                    // check passkey against the information
                    LayerSetupAccessOption opt = jLayerInfo.getLayerSetupAccessOption();
                    if (opt == LayerSetupAccessOption.LAYERSETUPACCESSIBLEWITHPASSKEY) {
                        // did they get the right passkey?
                        String existingPass = jLayerInfo.getLayerSetupPasskey();
                        if (existingPass.compareTo(passkey) == 0) {
                            // is it currently locked?
                            boolean isLocked = jLayerInfo.isLayerSetupAccessEnabled() == false;
                            if (isLocked) {
                                jLayerInfo.enableLayerSetupAccess(true);
                                unlocked = true;
                            }
                        }
                    }
                } else {
                    // bad access type
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                }
            } else {
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            }
            return unlocked;
        } finally {
            checkError();
        }
    }

    /**
     * Returns null when the model, the layer or its definition is missing; nothing is created
     * along the way.
     */
    private MwfObjectDef getMwfObjectDef(String mapLayer) {
        MwfObjectDef obj = null;
        // get the mapModel
        MapModel mapModel = getModel();
        if (mapModel != null) {
            // get the mapLayer
            MapLayer mapLayerInstance = mapModel.getMapLayer(mapLayer);
            if (mapLayerInstance != null) {
                // get the layer def
                MwfLayerDef layerDef = mapLayerInstance.getLayerDef();
                if (layerDef != null) {
                    // get the object def
                    obj = layerDef.getObjectDef();
                }
            }
        }
        return obj;
    }

    /**
     * Does nothing when the model, the layer or its definition is missing, so a bad layer name is
     * ignored without error.
     */
    private void setMwfObjectDef(String mapLayer, MwfObjectDef obj) {
        // get the mapModel
        MapModel mapModel = getModel();
        if (mapModel != null) {
            // get the mapLayer
            MapLayer mapLayerInstance = mapModel.getMapLayer(mapLayer);
            if (mapLayerInstance != null) {
                // get the def
                MwfLayerDef layerDef = mapLayerInstance.getLayerDef();
                if (layerDef != null) {
                    // set the new object def
                    layerDef.setObjectDef(obj);
                }
            }
        }
    }

    public void enablePrintingEvents() {
        synchronized (m_apiLock) {
            m_apiEventHandler.enablePrintingEvents(true);
        }
    }

    public void disablePrintingEvents() {
        synchronized (m_apiLock) {
            m_apiEventHandler.enablePrintingEvents(false);
        }
    }

    public MGPrintingObserver getPrintingObserver() {
        synchronized (m_apiLock) {
            // In design mode no observer is read from the event handler; null is returned instead.
            if (isDesignMode()) {
                return (MGPrintingObserver) O_NOT_DESIGN_TIME;
            }
            return m_apiEventHandler.getMgPrintingObserver();
        }
    }

    /**
     * The observer is stored under the lock and the method returns true whatever the observer is,
     * including null.
     */
    public boolean setPrintingObserver(MGPrintingObserver mgPrintingObserver) {
        synchronized (m_apiLock) {
            m_apiEventHandler.setMgPrintingObserver(mgPrintingObserver);
            //return always true!
        }
        return true;
    }

    public MGMapLayer createLayer(String layerType, String layerName) {
        synchronized (m_apiLock) {
            return jCcreateLayer(layerType, layerName);
        }
    }

    public void enableSelectionChangedEvent() {
        synchronized (m_apiLock) {
            m_apiEventHandler.enableSelectionChangedEvent(true);
        }
    }

    public void disableSelectionChangedEvent() {
        synchronized (m_apiLock) {
            m_apiEventHandler.enableSelectionChangedEvent(false);
        }
    }

    public MGRedlineSetup getRedlineSetup() {
        synchronized (m_apiLock) {
            // In design mode no redline setup is created and null is returned.
            if (isDesignMode()) {
                return (MGRedlineSetup) O_NOT_DESIGN_TIME;
            }
            return new MGJRedlineSetup(this);
        }
    }

    public MGExtentEx getMapExtent(boolean converseLonghandedness, boolean workCCW) {
        synchronized (m_apiLock) {
            return jCgetMapExtent(converseLonghandedness, workCCW);
        }
    }

    public MGCollection getSymbols() {
        synchronized (m_apiLock) {
            return jCgetSymbols();
        }
    }

    public boolean redrawExtent(MGExtentEx extent, boolean redrawLegend) {
        synchronized (m_apiLock) {
            return jCredrawExtent(extent, redrawLegend);
        }
    }

    public boolean redrawLegend() {
        synchronized (m_apiLock) {
            return jCredrawLegend();
        }
    }

    protected MGMapLayer jCcreateLayer(String layerType, String layerName) {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            // only support "Redline" layertypes
            if (!layerType.equalsIgnoreCase(Res.noXlt("Redline"))) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return null;
            }
            // pass into map view
            boolean isValid = getView().createRedlineLayer(layerName);
            // A false result from the view is reported as a bad layer name, using 2 as the second
            // error value.
            if (isValid == false) {
                setError(new MGAPIErrorException(-3, 2, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return null;
            }
            // return layer
            return new MGJMapLayer(this, layerName);
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected MGExtentEx jCgetMapExtent(boolean converseLonghandedness, boolean workCCW) {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return null;
            }
            // The four returned values are handed on in order as the extent's first to fourth
            // coordinates, so the array must hold at least four elements.
            double[] extent = getView().getExtent(converseLonghandedness, workCCW);
            return new MGJExtentEx(extent[0], extent[1], extent[2], extent[3], this);
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected MGCollection jCgetSymbols() {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // return java-implementation object
            return new MGJCollection(getView().getMapModel().getApiSymbolNames());
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCredrawExtent(MGExtentEx extent, boolean redrawLegend) {
        // reset last error & do stuff in try/finally block
        resetError();
        // Stays false on the busy path so that path returns failure without touching the view.
        boolean status = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return status;
            }
            // redraw
            status = getView().redrawExtent(extent.getMinX(),
                    extent.getMinY(),
                    extent.getMaxX(),
                    extent.getMaxY(),
                    redrawLegend);
            // if not succeeded, error occurred - so we notify what it was
            if (status == false) {
                // A failed redraw is reported as an illegal extent argument rather than as a
                // drawing error.
                setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            }
            return status;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCredrawLegend() {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return false;
            }
            // redraw legend
            getView().redrawLegend();
            return true;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected MGMapObject jCcreateMapObject(MGJMapLayer mapLayer, String handle, String format, String extendedData) {
        // reset last error & do stuff in try/finally block
        resetError();
        MGJMapObject mgMapObject = null;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return mgMapObject;
            }
            // get modelclass map layer
            MapLayer jMapLayer = getLayer(mapLayer.getName());
            // When no layer matches the name, null is returned without recording an error.
            if (jMapLayer != null) {
                if (jMapLayer instanceof DrawingMapLayer == false) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // pass into modelclass layer
                    DrawingObject drawingObject = ((DrawingMapLayer) jMapLayer).createRedlineObject(handle, format, extendedData);
                    // The returned API object refers to the new drawing object by key, not by
                    // reference.
                    mgMapObject = new MGJMapObject(mapLayer, drawingObject.getKey());
                }
            }
            return mgMapObject;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCremoveAllObjects(String mapLayer) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map layer
            MapLayer jMapLayer = getLayer(mapLayer);
            // An unknown layer name returns false without recording an error.
            if (jMapLayer != null) {
                if (jMapLayer instanceof DrawingMapLayer == false) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // selection-changed?
                    boolean[] selectedArray = new boolean[1];
                    // pass into modelclass layer
                    ((DrawingMapLayer) jMapLayer).removeAllDrawingObjects(selectedArray);
                    isSuccessful = true;
                    // The selection callback fires only if removed objects were selected and the
                    // API selection event is enabled; otherwise no event is raised.
                    if (selectedArray[0] && m_apiEventHandler.getSelectionChangedEventEnabled()) {
                        selectionCallback();
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCremoveObject(String mapLayer, MGMapObject mgMapObject) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map layer
            MapLayer jMapLayer = getLayer(mapLayer);
            if (jMapLayer != null) {
                if (jMapLayer instanceof DrawingMapLayer == false) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // IS THE OBJECT A VALID FORMAT?
                    // cast to a drawing object - error if not (and not from original layer!)
                    if (mgMapObject == null) {
                        // null map object, can't work with this
                        setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else {
                        // get modelclass object
                        MapObject jMapObject = getObject(mgMapObject);
                        // check if it is a drawing object and the same layer
                        if (jMapObject instanceof DrawingObject && jMapObject.getMapLayer() == jMapLayer) {
                            Vector vObjects = new Vector();
                            vObjects.addElement((DrawingObject) jMapObject);
                            // pass into modelclass layer
                            boolean[] selectedArray = new boolean[1];
                            isSuccessful = (((DrawingMapLayer) jMapLayer).removeDrawingObjects(vObjects, selectedArray));
                            // selection-changed?
                            if (selectedArray[0] && m_apiEventHandler.getSelectionChangedEventEnabled()) {
                                selectionCallback();
                            }
                        } else {
                            setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                        }
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCremoveObjects(String mapLayer, MGCollection mgCollection) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map layer
            MapLayer jMapLayer = getLayer(mapLayer);
            if (jMapLayer != null) {
                if (jMapLayer instanceof DrawingMapLayer == false) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // IS THE OBJECT A VALID FORMAT?
                    // build up list of objects to pass in
                    // if none are found, ERR ILLEGALARGUMENT (don't have to pass in nulls)
                    Vector vObjects = new Vector();
                    // Items that are not map objects, not drawing objects or not on this layer are
                    // skipped silently; only an all-skipped collection is an error.
                    for (int i = 0; i < mgCollection.size(); i++) {
                        // cast to a drawing object - skip if not (and not from original layer!)
                        Object mgMapObject = mgCollection.item(i);
                        if (mgMapObject instanceof MGMapObject) {
                            // get the implementation object
                            MapObject jMapObject = getObject((MGMapObject) mgMapObject);
                            if (jMapObject instanceof DrawingObject) {
                                DrawingObject jDrawingObject = (DrawingObject) jMapObject;
                                // save if it's from the same layer
                                if (jDrawingObject.getMapLayer() == jMapLayer) {
                                    vObjects.addElement(jDrawingObject);
                                }
                            }
                        }
                    }
                    // For example, a collection of three objects all from another layer leaves
                    // this empty and fails with an illegal argument, removing nothing.
                    if (vObjects.isEmpty()) {
                        // no matching objects to remove
                        setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else {
                        // pass into modelclass map layer
                        boolean[] selectedArray = new boolean[1];
                        isSuccessful = ((DrawingMapLayer) jMapLayer).removeDrawingObjects(vObjects, selectedArray);
                        // selection-changed?
                        if (selectedArray[0] && m_apiEventHandler.getSelectionChangedEventEnabled()) {
                            selectionCallback();
                        }
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected MGCollection jCgetMapLayerStyles(MGJMapLayer mapLayer) {
        // reset last error & do stuff in try/finally block
        resetError();
        try {
            // return collection
            MGCollection collection = new MGJCollection();
            //get a ref to mapLayer;
            MapLayer jMapLayer = getLayer(mapLayer.getName());
            //now fill it up
            if (jMapLayer != null) {
                // One style is created per layer attribute, indexed 0 to count minus 1; an unknown
                // layer yields an empty collection.
                int count = jMapLayer.getNLayerAttrs();
                for (int i = 0; i < count; i++) {
                    collection.add(new MGJMapLayerStyle(i, mapLayer));
                }
            }
            return collection;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCaddCirclePrimitive(String mapLayer, String mapObject, MGPoint center, boolean fill, double radius, String radiusUnit, int thickness) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map object
            MapObject object = getObject(mapLayer, mapObject);
            if (object == null) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                // the center must be given
                if ((center instanceof MGPoint) == false) {
                    setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else {
                    // Zero and negative radii are both rejected.
                    if (radius <= 0) {
                        setError(new MGError(-3, 3, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else if (verifyUnitEx(radiusUnit) == false) {
                        // radiusUnit is invalid
                        setError(new MGError(-3, 4, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else if (thickness < 4) {
                        setError(new MGError(-3, 5, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                    } else {
                        // check value to make sure it is a drawing object: if so add circle
                        if (object instanceof DrawingObject == false) {
                            setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                        } else {
                            // create double point
                            DoublePoint jCenter = new DoublePoint(center.getX(), center.getY());
                            // pass into modelclass object
                            ((DrawingObject) object).addCirclePrimitive(jCenter, fill, radius, radiusUnit, thickness);
                            isSuccessful = true;
                        }
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCaddPolygonPrimitive(String mapLayer, String mapObject, MGCollection points, MGCollection straightSegments, boolean fill) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map object
            MapObject object = getObject(mapLayer, mapObject);
            if (object == null) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else if (object instanceof DrawingObject == false) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                // build up collections
                Vector vPoints = new Vector();
                Vector vStraightSegments = new Vector();
                // A non-zero result is used directly as the second error value; zero means both
                // collections converted.
                int i = convertCollectionToVector(points,
                        straightSegments,
                        vPoints,
                        vStraightSegments);
                // check errors here
                if (i != 0) {
                    setError(new MGAPIErrorException(-3, i, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else if (vPoints.size() < 3) {
                    setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else {
                    // pass into modelclass object
                    ((DrawingObject) object).addPolygonPrimitive(vPoints, vStraightSegments, fill);
                    isSuccessful = true;
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCaddPolylinePrimitive(String mapLayer, String mapObject, MGCollection points, MGCollection straightSegments, boolean fill) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // get modelclass map object
            MapObject object = getObject(mapLayer, mapObject);
            if (object == null) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else if (object instanceof DrawingObject == false) {
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            } else {
                // build up collections
                Vector vPoints = new Vector();
                Vector vStraightSegments = new Vector();
                int i = convertCollectionToVector(points,
                        straightSegments,
                        vPoints,
                        vStraightSegments);
                // check errors here
                if (i != 0) {
                    setError(new MGAPIErrorException(-3,
                            i,
                            Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else if (vPoints.size() < 2) {
                    setError(new MGAPIErrorException(-3,
                            1,
                            Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                } else {
                    // pass into modelclass object
                    ((DrawingObject) object).addPolylinePrimitive(vPoints, vStraightSegments, fill);
                    isSuccessful = true;
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }

    protected boolean jCaddSymbolPrimitive(String mapLayer, String mapObject, MGPoint position, boolean fill) {
        // reset last error & do stuff in try/finally block
        resetError();
        boolean isSuccessful = false;
        try {
            // if we're busy, we have an issue...
            if (isViewerBusy()) {
                setError(getBusyError());
                return isSuccessful;
            }
            // the position must be given
            if ((position instanceof MGPoint) == false) {
                setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
            } else {
                // get modelclass map object
                MapObject object = getObject(mapLayer, mapObject);
                if (object == null) {
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                } else {
                    // check value to make sure it is a drawing object: if so add symbol
                    if (object instanceof DrawingObject == false) {
                        setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                    } else {
                        // pass into modelclass object
                        DoublePoint jPosition = new DoublePoint(position.getX(), position.getY());
                        ((DrawingObject) object).addSymbolPrimitive(jPosition, fill);
                        isSuccessful = true;
                    }
                }
            }
            return isSuccessful;
        } finally {
            // handle error if exists
            checkError();
        }
    }
    /**
     *  Adds a text primitive to a drawing object.
     */
    protected boolean jCaddTextPrimitive(String layer, String objectID,
                                                MGPoint location, boolean span, String text)
    {
        // Reports through the error state, not exceptions. The outcome is false on any failure,
        // and checkError in the finally block runs on every return path, including the early ones.
        resetError(); boolean ret = false;
        try
        {
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            // The instanceof test also rejects a null location, so getX and getY below are never
            // called on null.
            if (! (location instanceof MGPoint)){
                setError(new MGError(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return ret;
            }

            // A missing object and an object that is not a DrawingObject both give the same -15
            // "does not apply" error, so callers cannot tell the two cases apart.
            MapObject obj = getObject(layer, objectID);
            if (obj == null){
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return ret;
            }
            
            if (! (obj instanceof DrawingObject)){
                setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
                return ret;
            }

            // convert MGPoint to DoublePoint
            DoublePoint loc = new DoublePoint(location.getX(), location.getY());
            ((DrawingObject)obj).addTextPrimitive(loc, span, text);
            ret = true;
        }
        finally{
            checkError();
        }
        return ret;
    }
    // converts collection pair to java vectors
    private int convertCollectionToVector(MGCollection coll, MGCollection texts, Vector locations, Vector styles)
    {
        // Returns 0 on success, 1 if coll holds an element that is not an MGPoint, and 2 if texts
        // holds one that is not a Number. Points read before a bad element are already in
        // locations when 1 is returned.
        int ret = 0;
        for (int i = 0; i < coll.size(); i++){
            Object obj = coll.item(i);
            if (! (obj instanceof MGPoint)){
                ret = 1;
                break;
            }
            MGPoint mgpoint = (MGPoint)obj;
            DoublePoint pnt = new DoublePoint(mgpoint.getX(), mgpoint.getY());
            locations.addElement(pnt);
        }

        // When a point is bad, texts is not read at all, so styles is left untouched.
        if (ret != 0)
            return ret;
        
        for (int i = 0; i < texts.size(); i++){
            Object obj = texts.item(i);
            if (! (obj instanceof Number)){
                ret = 2;
                break;
            }
            Number n = (Number)obj;
            // intValue drops any fraction, so a style given as 2.7 is stored as 2.
            Integer istyle = new Integer(n.intValue());
            styles.addElement(istyle);
        }
        return ret;
    }
    /**
     * An unknown layer returns 0.0 and sets no error, so 0.0 can mean either "no layer" or a real
     * range of zero.
     */
    public double jCgetMaxDisplayRange(String layer, int position)
    {
        resetError();
        try {
            double range = 0.0;
            MapLayer lay = getLayer(layer);
            if (lay != null) {
                range = lay.getMaxDisplayRange(position);
            }
            return range;
        }
        finally {
            checkError();
        }
        
    }

    /**
     * Same contract as jCgetMaxDisplayRange: an unknown layer returns 0.0 with no error set.
     */
    public double jCgetMinDisplayRange(String layer, int position)
    {
        resetError();
        try {
            double range = 0.0;
            MapLayer lay = getLayer(layer);
            if (lay != null) {
                range = lay.getMinDisplayRange(position);
            }
            return range;
        }
        finally {
            checkError();
        }
       
    }

    /**
     * The busy check runs before argument checks, so a busy viewer reports the busy error even
     * when the arguments are bad. An unknown layer returns false with no error set.
     */
    public boolean jCsetDisplayRange(String layer, int position, double min, double max)
    {
        resetError();
        try {
            boolean ret = false;
            if (isViewerBusy()) {
                setError(getBusyError());
                return ret;
            }
            // Requires 0 <= min <= max. For example, min 100 and max 50 fails with sub-code 1.
            if (min < 0 || min > max) {
                setError(new MGAPIErrorException(-3, 1, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return ret;
            }
            if (max < 0.0) {
                setError(new MGAPIErrorException(-3, 2, Res.IDS_API_ERROR_ILLEGAL_ARGUMENT));
                return ret;
            }
            MapLayer lay = getLayer(layer);
            if (lay != null) {
                ret = lay.setDisplayRange(position, min, max);
                // The layer is rebuilt only after the range is accepted, so a rejected range
                // leaves the drawn layer as it was.
                if (ret && lay != null) {
                    // rebuild the layer
                    lay.rebuildMapLayer();
                }
            }
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns false when the layer does not exist, so a missing layer cannot be told apart from a
     * type mismatch.
     */
    private boolean IsFeatureTypeOf(String layer, ObjectType type)
    {
        boolean ret = false;

        MapLayer lay = getLayer(layer);
        if (lay != null) {
            ret = lay.isFeatureTypeOf(type);
        }

        return ret;
    }
    
    /**
     * Same as IsFeatureTypeOf: a missing layer yields false.
     */
    private boolean IsTypeOf(String layer, LayerType type)
    {
        boolean ret = false;
        
        MapLayer lay = getLayer(layer);
        if (lay != null) {
            ret = lay.isTypeOf(type);
        }
        
        return ret;
    }

    /**
     * Checks run in a fixed order, and the first failure sets the error. No object definition
     * gives -99, a source other than SDP gives -15, no advanced-settings access gives -5, and a
     * custom spatial query gives -18. On any error the result is "".
     */
    public String jCgetGeometryFunction(String layer)
    {
        resetError();
        try {
            String ret = Res.noXlt("");
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);

                // Unlike the clip and SQL accessors, the geometry function applies only to SDP
                // sources, not OLEDB.
                if (from == ObjectFrom.SDP) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        // no geometry function while a custom spatial clause is set
                        String sclause = objDef.getSpatialQuery();
                        // A geometry function and a non-empty spatial query are mutually
                        // exclusive; null and "" both count as "no spatial query".
                        if (sclause == null || sclause.length() == 0)
                            ret = objDef.getGeometryFunction();
                        else
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));                
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * The busy check comes after the definition lookup but before any of the -99, -15, -5 or -18
     * checks, so a busy viewer reports busy even for an unknown layer.
     */
    public boolean jCsetGeometryFunction(String layer, String func)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }

            if (objDef != null) {

                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        // no geometry function while a custom spatial clause is set
                        String sclause = objDef.getSpatialQuery();
                        if (sclause == null || sclause.length() == 0) {
                            objDef.setGeometryFunction(func);
                            // The changed definition is stored back for the layer here. The clip,
                            // SQL and spatial-query setters only change objDef in place.
                            setMwfObjectDef(layer, objDef);
                            ret = true;
                        }
                        else
                            setError(new MGError(-18, 0, Res.IDS_ERROR_CUSTOM_SPATIAL_QUERY));
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));             
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Applies to SDP and OLEDB sources. On any error the result is 0.0, which cannot be told apart
     * from a real adjustment of zero.
     */
    public double jCgetClipAdjust(String layer)
    {
        resetError();
        try {
            double ret = 0.0;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);

                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        ret = objDef.getClipAdjust();
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCsetClipAdjust(String layer, double adj)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.setClipAdjust(adj);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * The default is true, so on any error this reports clipping as enabled. Callers must check
     * the error state to tell a real value from the default.
     */
    public boolean jCgetClipEnabled(String layer)
    {
        resetError();
        try {
            boolean ret = true;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        ret = objDef.getClipEnabled();
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));              
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCsetClipEnabled(String layer, boolean bval)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.setClipEnabled(bval);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns null on any error. On success it wraps the statements held by the definition in a
     * new MGJCollection.
     */
    public MGCollection jCgetPreSQLStatements(String layer)
    {
        resetError();
        try {
            MGJCollection ret = null;

            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB){
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()){
                        ret = new MGJCollection(objDef.getPreSQLStatements());
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Adds one statement per call. Use jCclearPreSQLStatements to remove existing ones.
     */
    public boolean jCaddPreSQLStatement(String layer, String sql)
    {
        resetError();
        try {

            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.addPreSQLStatement(sql);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCclearPreSQLStatements(String layer)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.clearPreSQLStatements();
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Returns null on any error, the same as jCgetPreSQLStatements.
     */
    public MGCollection jCgetPostSQLStatements(String layer)
    {
        resetError();
        try {
            MGJCollection ret = null;

            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        ret = new MGJCollection(objDef.getPostSQLStatements());
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));               
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCaddPostSQLStatement(String layer, String sql)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
        
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.addPostSQLStatement(sql);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    public boolean jCclearPostSQLStatements(String layer)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.clearPostSQLStatements();
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));                
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Setting a non-empty query here blocks later geometry-function reads and writes with error
     * -18 until it is cleared to null or "".
     */
    public String jCgetSpatialQuery(String layer)
    {
        resetError();
        try {
            String ret = Res.noXlt("");
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        ret = objDef.getSpatialQuery();
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));             
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * No check is made on the query text. An empty string is accepted and clears the block on the
     * geometry function.
     */
    public boolean jCsetSpatialQuery(String layer, String query)
    {
        resetError();
        try {
            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            
            if (isViewerBusy()){
                setError(getBusyError());
                return ret;
            }
            
            if (objDef != null) {
                ObjectFrom from = objDef.getObjectFrom();
                MwfLayerInfo lyrInf = getLayerInfo(layer);
                if (from == ObjectFrom.SDP || from == ObjectFrom.OLEDB) {
                    if (lyrInf.getLayerSetupAdvancedSettingsAccess()) {
                        objDef.setSpatialQuery(query);
                        ret = true;
                    }
                    else
                        setError(new MGError(-5, 0, Res.IDS_ERROR_SECURITY_VIOLATION));
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));  
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            return ret;
        }
        finally {
            checkError();
        }
    }

    /**
     * Applies only to DWF sources. Each call builds a new MGJMapLayer and MGJDwfDataSources rather
     * than reusing one.
     */
    protected MGDwfDataSources jCgetDwfDataSources(String layer)
    {
        resetError();
        try {

            MGJDwfDataSources ret = null;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            if (objDef != null) {
                if (objDef.getObjectFrom() == ObjectFrom.DWF) {
                    MGJMapLayer mglayer = new MGJMapLayer(this, layer);
                    ret = new MGJDwfDataSources(mglayer);
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));
            
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            
            return ret;
        }
        finally {
            checkError();
        }
    }
    
    /**
     * The source type is tested through the MapLayer, not through objDef.getObjectFrom as in the
     * other accessors. On any error the result is "".
     */
    public String jCgetSheetName(String layer)
    {
        resetError();
        try {

            String ret = Res.noXlt("");
            MwfObjectDef objDef = getMwfObjectDef(layer);
            MapLayer mlayer = getLayer(layer);
            if (objDef != null) {
                if (mlayer.isSourceTypeOf(ObjectFrom.DWF)) {
                    ret = objDef.getSheetName();
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY));               
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
            
            return ret;
        }
        finally {
            checkError();
        }
    }
    
    /**
     * Only DWF-sourced layers accept a sheet name. The busy state is not checked, unlike the other
     * setters.
     */
    public boolean jCsetSheetName(String layer, String sheet)
    {
        resetError();
        try {

            boolean ret = false;
            MwfObjectDef objDef = getMwfObjectDef(layer);
            MapLayer mlayer = getLayer(layer);
            if (objDef != null) {

                if (mlayer.isSourceTypeOf(ObjectFrom.DWF)){
                    objDef.setSheetName(sheet);
                    ret = true;
                }
                else
                    setError(new MGError(-15, 0, Res.IDS_ERROR_DOESNOTAPPLY)); 
            }
            else
                setError(new MGError(-99, 0, Res.IDS_ERROR_NULL_POINTER));
                
            return ret;
        }
        finally {
            checkError();
        }

    }
}
