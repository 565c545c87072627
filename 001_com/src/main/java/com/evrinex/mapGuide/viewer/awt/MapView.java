package com.evrinex.mapGuide.viewer.awt;
import com.evrinex.mapGuide.core.awt.Bubble;
import com.evrinex.mapGuide.core.awt.DigitizeCircleCallback;
import com.evrinex.mapGuide.core.awt.DigitizePointCallback;
import com.evrinex.mapGuide.core.awt.DigitizePolygonCallback;
import com.evrinex.mapGuide.core.awt.DigitizePolylineCallback;
import com.evrinex.mapGuide.core.awt.DigitizeRectangleCallback;
import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapDrawingHandler;
import com.evrinex.mapGuide.core.awt.MapLinePickHandler;
import com.evrinex.mapGuide.core.awt.MapMouseHandler;
import com.evrinex.mapGuide.core.awt.MapPanHandler;
import com.evrinex.mapGuide.core.awt.MapPickHandler;
import com.evrinex.mapGuide.core.awt.MapPointPickHandler;
import com.evrinex.mapGuide.core.awt.MapPolygonPickHandler;
import com.evrinex.mapGuide.core.awt.MapRadiusPickHandler;
import com.evrinex.mapGuide.core.awt.MapRectanglePickHandler;
import com.evrinex.mapGuide.core.awt.MapViewDistanceHandler;
import com.evrinex.mapGuide.core.awt.MapWaitHandler;
import com.evrinex.mapGuide.core.awt.MapZoomGotoHandler;
import com.evrinex.mapGuide.core.awt.MapZoomHandler;
import com.evrinex.mapGuide.core.awt.MapZoomOutHandler;
import com.evrinex.mapGuide.core.awt.PickHandlerCallback;
import com.evrinex.mapGuide.core.awt.ViewDistanceCallback;
import com.evrinex.mapGuide.core.awt.ViewDistanceExCallback;
import com.evrinex.mapGuide.core.model.BookmarkMgr;
import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.MapCallbackObject;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.core.model.ViewBusyState;
import com.evrinex.mapGuide.core.model.ZoomGotoListener;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.LassoPickTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.viewer.awt.printing.CRect;
import com.evrinex.mapGuide.viewer.awt.printing.LayoutAlgorithm;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintLayoutResult;
import com.evrinex.mapGuide.viewer.awt.printing.PrintManager;
import com.evrinex.mgjava.MGPoint;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class MapView extends Canvas implements MouseListener, MouseMotionListener, LegendListener,
        MapViewerProperties,
        MapListener, KeyListener {

	static int MAX_ZOOM_FACTOR = 150000;
	static final int NUM_POINTS_SELECT_REGION = 360; // default num vertices when selecting a rect, circle, or ellipse

	transient int m_width;		// window width
	transient int m_height;		// window height

	transient Dimension m_offDimension;
	transient Dimension m_offDimension2;
	transient Image m_modelImage;
	transient Image m_offImage2;

	private transient Image m_savedOffScrImage = null;  // used for zoom out tool
	transient Graphics m_modelGraphics;
	transient Graphics m_offGraphics2;
	transient OpsAwtDevice m_offDevice = new OpsAwtDevice();  // off screen device
	private transient MapCallbackObject m_drawCallback;
	private transient ZoomGotoListener m_zoomGotoListener = null;


	public transient MapModel m_mapModel = null;
	public transient DoublePoint origin = null;
	// centre point of the smallest rectangle
	// large enough to contain all objects in the map
	// origin is the unchanging reference point about which
	// the map zooms in and out;
	// all point coordinates are relative to origin; units are MCS units
	transient float zoomFactor = 2.0F;
	transient Color backgroundColor = Color.cyan;
	transient double m_unZoomedScale;

	// the visible section of the DWF expressed in VDC coordinates, i.e. the range:
	// (-8388608, -8388608) to (8388607, 8388607)
	transient FloatRectangle m_currentExtentVdc = new FloatRectangle( -8388608F, -8388608F, 16777215F, 16777215F );

	transient MapPanHandler m_panHandler;
	transient MapZoomHandler m_zoomHandler;
	transient MapZoomOutHandler m_zoomOutHandler;
	public transient MapPickHandler m_pickHandler;
	transient MapPolygonPickHandler m_polygonPickHandler;
	transient MapLinePickHandler m_linePickHandler;
	transient MapRadiusPickHandler m_radiusPickHandler;
	transient MapMouseHandler m_currentMouseHandler;
	transient MapViewDistanceHandler m_viewDistanceHandler;
	transient MapPointPickHandler m_pointPickHandler;
	transient MapDrawingHandler m_drawingHandler;
	transient MapZoomGotoHandler m_zoomGotoHandler;
	transient MapWaitHandler m_waitHandler;
	transient MapRectanglePickHandler m_rectPickHandler;

	transient Stack m_zoomStack = new Stack(); // used to keep MCS extents from older zoom operations

	transient MapViewPopupMenu m_popupMenu;
	transient PopupMenu m_downloadPopupMenu;
	transient PopupAL m_popupListener;
	public transient MapGuideMap m_map;
	public transient MapSelection m_selectedObjects;
	private transient PageSetupInfo m_pageSetupInfo;	// cache of the last page layout settings
	private transient PageSetupInfo m_tempPageSetupInfo; // used during the printing process
	private transient Integer m_mousePositionUnits = null; // used for display

	transient LassoPickTool m_lassoPickTool = null;

	/**
	 * An off-canvas sentinel, so the first mouse move always counts as a change of position.
	 */
	public transient Point pointOld = new Point( -1000, -1000);
	private transient Bubble m_bubble; // "hint" bubble
	transient MapObject m_quickPickObject; // for picked objects with hilighting upon rollover

	private transient AutoLinkMgr m_autoLinkMgr;
	private int m_printingPageWidth = 750;
	private int m_printingPageHeight = 1000;

	private BookmarkMgr m_bookmarkMgr = null;

	/**
	 * An empty string means no auto-link URL has been opened yet.
	 */
	private String m_sLastAutoLinkURL = Res.noXlt( "" );

	/**
	The last key pressed or repeated during a KEY DOWN event, or 
	0 if the key has since been released.
	 */
	private int m_currentlyPressedKey = 0;
	private MapMouseHandler m_savedMouseHandler = null;
	
	/**
	 * 
	 * True if the mouse is being used to rubber-band a selection rectangle
	 * and the spacebar is being held down so the object can be dragged.
	 */
	private boolean m_keyHeldDown = false;
	
	private boolean m_shiftKeyIsPressed = false;

	public static final String DOWNLOAD_STOP = Res.noXlt( "DownloadStop" );
	// stop flag for applet downloading
	public static final String ZOOMGOTO_STOP = Res.noXlt( "ZoomGotoStop" );
	// stop flag for applet ZoomGoto
	private MJNumberFormatter m_formatter = new MJNumberFormatter(); // # formatter for localization
	private MJNumberFormatter m_formatterUS = new MJNumberFormatter( Locale.US ); //# formatter to round based on scale

	private boolean m_bAutoRefresh = true;
	private ViewBusyState m_viewState;
	private Stack m_mouseHandlerStack = new Stack();

	boolean m_bShowBrandingScreen = true;
	boolean m_bBrandingBeingShown = false;

	private boolean m_bIntermediateUpdatesEnabled = false;

	private PrintManager m_printMgr;
	private LayoutAlgorithm m_algorithm;
	private PageSetupInfo m_printPageSetupInfo;
	private PrintInfo m_printInfo;
	private PrintLayoutResult m_result;
	private Thread m_printingThread;

	public static final int m_originWidthOffset=20;
	public static final int m_originHeightOffset=20;
	private boolean m_hasFocus = false;

	private Dimension m_dim = null;
	private transient boolean m_transparentBk = false;

	private transient int m_timeout = 30;
	private transient boolean m_useIndexColorModel = false;

	public MapView( MapGuideMap map, int width, int height )
	{
		m_viewState = new ViewBusyState( this );

		addFocusListener( new FocusListener(){

		    public void focusGained(FocusEvent event)
		    {
		        m_hasFocus = true ;
		        repaint();
		    }

		    public void focusLost(FocusEvent event)
		    {
		        m_hasFocus = false ;
		        repaint();
		    }
		});

		// Several key listeners are registered: the accelerators, this view itself, and SymKey.
		// Each key event reaches all of them.
		addKeyListener(this.new Accelerators());
		m_map = map;
		m_selectedObjects = new MapSelection( this );
		addMouseListener( this );
		addMouseMotionListener( this );
		addKeyListener( this );
		m_width = width;
		m_height = height;
		m_panHandler = new MapPanHandler( this );
		m_panHandler.setModal( true );
		m_zoomHandler = new MapZoomHandler( this );
		m_zoomHandler.setModal( true );
		m_zoomOutHandler = new MapZoomOutHandler( this );
		m_zoomOutHandler.setModal( true );
		m_pickHandler = new MapPickHandler( this );
		m_pickHandler.setModal( true );
		m_polygonPickHandler = new MapPolygonPickHandler( this );
		m_linePickHandler = new MapLinePickHandler( this );
		m_radiusPickHandler = new MapRadiusPickHandler( this );
		m_viewDistanceHandler = new MapViewDistanceHandler( this );
		m_pointPickHandler = new MapPointPickHandler( this );
		m_drawingHandler = new MapDrawingHandler( this );

		m_zoomGotoHandler = new MapZoomGotoHandler( this );
		m_waitHandler = new MapWaitHandler( this );
		m_rectPickHandler = new MapRectanglePickHandler( this );

		// The pick handler sits at the base of the handler stack, so resetting the mouse handler
		// can fall back to picking.
		m_mouseHandlerStack.push( m_pickHandler );
		activateMouseHandler( m_pickHandler );

		m_pickHandler.setMouseHandlerCB( new PickHandlerCallback( this ) );

		m_bookmarkMgr = new BookmarkMgr();

		// The US formatter uses fixed digits and no grouping, so its output parses the same in any
		// locale.
		m_formatterUS.setNumDigits( 6 );
		m_formatterUS.setGroupingUsed( false );

		// The buffers start empty; createOffScreenGraphics sizes them later.
		m_offDimension = new Dimension();
		m_offDimension2 = new Dimension();

		SymKey aSymKey = new SymKey(this);
		addKeyListener( aSymKey );

		// SymMouse is added after this view's own mouse listener. On release,
		// MapView_MouseReleased runs after mouseReleased.
		SymMouse aSymMouse = new SymMouse(this);
		addMouseListener( aSymMouse );
	}

	static class SymMouse extends MouseAdapter
	{
		private final MapView mapView;

		SymMouse( MapView mapView )
		{
			this.mapView = mapView;
		}

		public void mouseReleased(MouseEvent event)
		{
			Object object = event.getSource();
			if ( object == mapView )
			{
				mapView.MapView_MouseReleased( event );
			}
		}

	}

	public static class SymKey extends KeyAdapter {
		private final MapView mapView;

		public SymKey(MapView mapView)
		{
			this.mapView = mapView;
		}

		public void keyReleased(KeyEvent event)
		{
			// Only releasing the key recorded as pressed clears the repeat state and the
			// space-drag flag; releasing any other key leaves both as they are.
			if(mapView.m_currentlyPressedKey == event.getKeyCode()) {
				// If a repeating key has been let up, stop the repeating.
				mapView.m_currentlyPressedKey = 0;
				mapView.m_keyHeldDown = false;
			}
			// Shift state is cleared on release whatever key was recorded as pressed.
			if ( event.getKeyCode() == KeyEvent.VK_SHIFT )
			{
				mapView.m_shiftKeyIsPressed = false;
			}
			Object object = event.getSource();
			// Events from other components sharing this listener are ignored.
			if ( object == mapView )
				mapView.MapView_KeyReleased( event );
		}

		public void keyPressed(KeyEvent event)
		{
			Object object = event.getSource();
			if ( object == mapView )
				mapView.MapView_KeyPressed( event );
		}

		public void keyTyped(KeyEvent event)
		{
			Object object = event.getSource();
			if ( object == mapView )
				mapView.MapView_KeyTyped( event );
		}

	}

	public MapGuideMap getMap()
	{
		return m_map;
	}
	
    /**
     * A central repository for various states held by a map view.
     */
	public ViewBusyState getViewBusyState()
	{
		return m_viewState;
	}

	public Preferences getPreferences()
	{
		return m_map.getPreferences();
	}

    public OpsAwtDevice getWindowDevice() {
        return m_offDevice;
    }
    
	/**
	 * Each call starts a new thread running the given bubble. Replacing the bubble does not stop
	 * the thread of the old one.
	 */
	public void setBubble( Bubble bub )
	{
		m_bubble = bub;
		Thread thr = new Thread( m_bubble );
		thr.start();
	}

	/**
	 * Created lazily, and only once the canvas has a parent Frame. Until then this returns null,
	 * and callers must handle that.
	 */
	public Bubble getBubble()
	{
		if ( null == m_bubble )
		{
			Frame parent = getFrame( this );
			if ( parent == null )
				return null;

			setBubble( new Bubble( this ));

			if ( null != m_bubble )
			{
				// thaw out the bubble for use
				m_bubble.thaw();
			}
		}
		return m_bubble;
	}
    
    public Image getOffScreenImage() {
        return m_offDevice.getImage();
    }

	/**
	 * Fixes the size reported by getSize and rebuilds the off-screen buffers at that size,
	 * independent of the real canvas size.
	 */
	public void setVirtualSize( int width, int height )
	{
		m_dim = new Dimension( width, height );
		createOffScreenGraphics( m_dim );
	}

    @Override
    public Dimension getSize()
    {
        // Without a virtual size, the real component size is used.
        if ( m_dim == null )
        {
            return super.getSize();
        }

        return m_dim;
    }

	public void viewDistance( String units )
	{
		m_viewDistanceHandler.setMouseHandlerCB( new ViewDistanceCallback( this, units ) );
		m_viewDistanceHandler.setIsViewDistanceEx( false );
		// Clears any start point left over from an earlier viewDistanceEx, so measuring starts at
		// the first click.
		m_viewDistanceHandler.setStartPoint( null );
		setMouseHandler( m_viewDistanceHandler );
	}

	public void onViewDistance( double length, Vector vertexLengths, String units )
	{
		MapModel model = getMapModel();
		// Each vertex length arrives in meters and is converted into the requested units. Every
		// element must be a Double, or the cast throws.
		double[] dlens = new double[vertexLengths.size()];
		for ( int i = 0; i < vertexLengths.size(); i++ )
		{
			dlens[i] = MapViewerUtil.convertFromM( ( ( Double )vertexLengths.elementAt( i ) ).doubleValue(), units );
		}

		double dlen = MapViewerUtil.convertFromM( length, units );


		// The count passed is the number of vertex lengths, not the number of points clicked.
		m_map.getEventHandler().onApiViewDistance( vertexLengths.size(), dlen, dlens, units );

		resetMouseHandler();
		repaint();
	}

	public void viewDistanceEx( MGPoint mgPoint, String units, boolean useMcsUnits )
	{
		m_viewDistanceHandler.setMouseHandlerCB( new ViewDistanceExCallback( this, units ) );
		m_viewDistanceHandler.setIsViewDistanceEx( true );
		m_viewDistanceHandler.setUseMcsUnits( useMcsUnits );
		// A null mgPoint leaves the start point unset, so the first click starts the measurement.
		DoublePoint start = null;
		if ( mgPoint != null )
			start = new DoublePoint( mgPoint.getX(), mgPoint.getY() );
		m_viewDistanceHandler.setStartPoint( start );
		setMouseHandler( m_viewDistanceHandler );
	}

	public void onViewDistanceEx( double length, Vector vertexLengths, Vector viewPoints, String units, boolean useMcsUnits )
	{
		MapModel model = getMapModel();
		// The wait cursor is set here and not restored in this method; resetting the mouse handler
		// is expected to reset it.
		Cursor cursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
		setCursor( cursor );
		double[] dlens = new double[vertexLengths.size()];
		for ( int i = 0; i < vertexLengths.size(); i++ )
		{
			dlens[i] = MapViewerUtil.convertFromM( ( ( Double )vertexLengths.elementAt( i ) ).doubleValue(), units );
		}

		double dlen = MapViewerUtil.convertFromM( length, units );

		// Every element of viewPoints must be a DoublePoint. They are passed on in MCS or other
		// units as given by useMcsUnits.
		DoublePoint[] dPoints = new DoublePoint[viewPoints.size()];
		for ( int i = 0; i < viewPoints.size(); i++ )
		{
			dPoints[i] = ( DoublePoint )viewPoints.elementAt( i );
		}


		m_map.getEventHandler().onApiViewDistanceEx( vertexLengths.size(), dlen, dlens, dPoints, units, useMcsUnits );

		resetMouseHandler();
		repaint();
	}

	public void onSelectionChanged()
	{
		m_map.updateAllButtons();
		m_map.getEventHandler().onApiSelectionChanged();
	}

	public void digitizePoint()
	{
		m_pointPickHandler.setReport( null );
		m_pointPickHandler.setMouseHandlerCB( new DigitizePointCallback( this ) );
		setMouseHandler( m_pointPickHandler );
	}

	public void onDigitizePoint( java.awt.Point pixel )
    {
		MapModel model = getMapModel();
		// pixelPointToLatLon may return null. In that case no digitize event is raised, and the
		// mouse handler stays as it is.
		double[] coords = pixelPointToLatLon( new FloatPoint( ( float )pixel.x, ( float )pixel.y ) );
		if ( null == coords )
		{
			return;
		}
		m_map.getEventHandler().onApiDigitizePoint( new FloatPoint( ( float )coords[0], ( float )coords[1] ) );
	}

	public void cancelDigitizePoint()
	{
		resetMouseHandler();
	}

	public void digitizeRectangle()
	{
		m_rectPickHandler.setMouseHandlerCB( new DigitizeRectangleCallback( this ) );
		setMouseHandler( m_rectPickHandler );
	}

	public void onDigitizeRectangle( java.awt.Point pnt1, java.awt.Point pnt2 )
	{
		MapModel model = getMapModel();
		double[] coords1 = pixelPointToLatLon( new FloatPoint( ( float )pnt1.x, ( float )pnt1.y ) );
		double[] coords2 = pixelPointToLatLon( new FloatPoint( ( float )pnt2.x, ( float )pnt2.y ) );
		// Both corners must convert, otherwise the rectangle event is skipped entirely.
		if ( null == coords1 || null == coords2 )
		{
			return;
		}
		m_map.getEventHandler().onApiDigitizeRectangle( new FloatPoint( ( float )coords1[0], ( float )coords1[1] ), new FloatPoint( ( float )coords2[0], ( float )coords2[1] ) );
	}

	public void digitizeCircle( String units )
	{
		m_radiusPickHandler.setMouseHandlerCB( new DigitizeCircleCallback( this , units ));
		setMouseHandler( m_radiusPickHandler );
	}

	public void onDigitizeCircle( String units, java.awt.Point pnt, double dRadius )
	{
		MapModel model = getMapModel();

		double[] coords = pixelPointToLatLon( new FloatPoint( ( float )pnt.x, ( float )pnt.y ) );

		// The radius is converted to display units before the null check on coords. The conversion
		// runs even when the event is then not raised.
		double dWdRadius = transformWindowDistToMeter( dRadius );
		dRadius = MapViewerUtil.metersToDisp( dWdRadius, units, false );

		if ( null == coords )
		{
			return;
		}
		m_map.getEventHandler().onApiDigitizeCircle( units, new FloatPoint( ( float )coords[0], ( float )coords[1] ), dRadius );
	}
	
	/**
	 * Measures a pixel length in meters by mapping device points (dRadius, 0) and (0, 0) through
	 * VDC to MCS, taking the x difference and scaling by the model's MCS unit scale. Only the
	 * horizontal axis is used, so this assumes the device-to-map mapping has the same scale on
	 * both axes.
	 */
	private double transformWindowDistToMeter( double dRadius )
	{
		MapModel model = getMapModel();
        FloatPoint ptRadiusDevice = new FloatPoint( (float)dRadius, 0f );
        FloatPoint ptRadiusVdc = new FloatPoint( 0.0f, 0.0f );
        m_offDevice.transformPointDtoA( ptRadiusDevice, ptRadiusVdc );
        FloatPoint ptOriginDevice = new FloatPoint(0f, 0f);
        FloatPoint ptOriginVdc =  new FloatPoint(0f, 0f);
        m_offDevice.transformPointDtoA( ptOriginDevice, ptOriginVdc );
        DoublePoint ptRadiusMcs = new DoublePoint();
        DoublePoint ptOriginMcs = new DoublePoint();
        model.vdcToMcs( ptRadiusVdc, ptRadiusMcs );
        model.vdcToMcs( ptOriginVdc, ptOriginMcs);
        // Math.abs keeps the result positive even when the device-to-VDC mapping flips the x axis.
        return Math.abs(ptRadiusMcs.x - ptOriginMcs.x) * model.getMcsUnitScale();
	}

	/**
	 * convenience method to transform coordinates from device to acad
	 * 
	 * @param ptDevice
	 * @param ptVdc
	 */
	public void transformPointDtoA(Point ptDevice, FloatPoint ptVdc 
			)
	{
		m_offDevice.transformPointDtoA( ptDevice, ptVdc );
	}
    
	/**
	 * convenience method to transform coordinates from acad to device
	 * 
	 * @param ptVdc
	 * @param ptDevice
	 */
	public void transformPointAtoD(FloatPoint ptVdc, Point ptDevice
			)
	{
		m_offDevice.transformPointAtoD( ptVdc, ptDevice );
	}


	/**
	 * convenience method to transform coordinates from device to acad
	 * 
	 * @param extentDevice
	 * @param extentVdc
	 */
	public void transformExtentDtoA(Rectangle extentDevice, FloatRectangle extentVdc
			)
	{
		m_offDevice.transformExtentDtoA( extentDevice, extentVdc );

	}
	
	/**
	 * convenience method to transform coordinates from acad to device
	 * 
	 * @param extentVdc
	 * @param extentDevice
	 */
	public void transformExtentAtoD(FloatRectangle extentVdc, Rectangle extentDevice
			)
	{
		m_offDevice.transformExtentAtoD( extentVdc, extentDevice );
	}
	
	public void digitizePolyline()
	{
		m_lassoPickTool = new LassoPickTool();
		m_lassoPickTool.openPolygon();
		m_polygonPickHandler.setMouseHandlerCB( new DigitizePolylineCallback( this ) );
		setMouseHandler( m_polygonPickHandler );
	}

	public void digitizeLine()
	{
		m_lassoPickTool = new LassoPickTool();
		m_lassoPickTool.openPolygon();
		m_linePickHandler.setMouseHandlerCB( new DigitizePolylineCallback( this ) ); 
		setMouseHandler( m_linePickHandler );
	}

	public void onDigitizePolyline()
	{
		// Guards against a callback arriving with no digitize in progress, or after the result was
		// already reported.
		if ( null==m_lassoPickTool ) return;
		MapModel model = getMapModel();
		int size = m_lassoPickTool.getNVertices();
		double[][] coords = new double[size][2];
		for ( int i = 0; i < size; i++ )
		{
			DoublePoint mcs = new DoublePoint();
			model.vdcToMcs( m_lassoPickTool.getVertex( i ), mcs );
			double[] dd = model.mcsToLatLon( mcs.x, mcs.y );
			coords[i] = dd;
		}

		// The tool is cleared before the event is raised, so a second callback for the same
		// digitize returns at once on the null check above.
		m_lassoPickTool = null;
		m_map.getEventHandler().onApiDigitizePolyline( size, coords );
		repaint();
	}

	public void digitizePolygon()
	{
		m_lassoPickTool = new LassoPickTool();
		m_lassoPickTool.openPolygon();
		m_polygonPickHandler.setMouseHandlerCB( new DigitizePolygonCallback( this ) );
		setMouseHandler( m_polygonPickHandler );
	}

	public void onDigitizePolygon()
	{
		if ( null==m_lassoPickTool ) return;
		MapModel model = getMapModel();

		// The polygon is closed before the vertex count is read, so size already includes the
		// closing vertex. If no vertex was added, size is 0 and writing coords[size - 1] throws.
		m_lassoPickTool.closePolygon();

		int size = m_lassoPickTool.getNVertices();
		double[][] coords = new double[size][2];
		// Only indices 0..size-2 are converted; the last slot is then overwritten with a copy of
		// the first vertex, so the reported ring always ends where it starts. With 4 vertices
		// after closing, 3 are converted and coords[3] equals coords[0].
		for ( int i = 0; i < size - 1; i++ )
		{
			DoublePoint mcs = new DoublePoint();
			model.vdcToMcs( m_lassoPickTool.getVertex( i ), mcs );
			double[] dd = model.mcsToLatLon( mcs.x, mcs.y );
			coords[i] = dd;
		}
		// Close the polygon
		coords[size - 1][0] = coords[0][0];
		coords[size - 1][1] = coords[0][1];

		// Cleared before the event fires, so a repeated callback returns early instead of
		// reporting the same shape twice.
		m_lassoPickTool = null;
		m_map.getEventHandler().onApiDigitizePolygon( size, coords );
		repaint();
	}

	public MJNumberFormatter getNumberFormatter()
	{
		return m_formatter;
	}

	public MapSelection getMapSelection()
	{
		return m_selectedObjects;
	}
	
    /**
     * Built on first use from the printer size in the preferences, the current scale and the map
     * name. Later calls return the same cached object, so changes to it persist.
     */
    public PageSetupInfo getPageSetupInfo()
    {
        if ( m_pageSetupInfo == null )
        {
            m_pageSetupInfo = new PageSetupInfo();
            Preferences pref = getPreferences();

            CRect rect = new CRect( 0, 0, pref.getPrinterWidth(), pref.getPrinterHeight() );

            m_pageSetupInfo.setPageExtent( rect );

            m_pageSetupInfo.setPrintScale( getScale( false ) );
            MwfInfo mwfInfo = getMapModel().getMapWinInfo();
            m_pageSetupInfo.setTitle( mwfInfo.getMapName() );
        }

        return m_pageSetupInfo;
    }

	/**
	 * The value comes from the preferences on the first call only. After that,
	 * setMousePositionUnits is the only way to change it.
	 */
	public int getMousePositionUnits()
	{
		if ( m_mousePositionUnits == null )
		{
			Preferences prefs = getPreferences();
			m_mousePositionUnits = new Integer( prefs.getMousePositionUnits() );
		}
		return m_mousePositionUnits.intValue();
	}

	public void setMousePositionUnits( int units )
	{
		m_mousePositionUnits = new Integer( units );
	}

	public Stack getZoomStack()
	{return m_zoomStack;}

	public MapModel getMapModel()
	{
		return m_mapModel;
	}

}
