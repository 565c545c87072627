/*
 * An AWT canvas that shows a map model and turns mouse and keyboard input into pan, zoom,
 * selection, digitizing and measuring; it also serves the popup menu, bookmarks, buffering,
 * reports and printing. The visible area is kept as m_currentExtentVdc: m_offDevice converts
 * between device pixels and VDC, and the map model converts VDC to MCS and lat/lon, so nearly
 * every tool goes through those two steps. A redraw is requested with queueDrawingModel, started
 * by paint through beginDrawingModel and drawModel on a separate AsynchronousDrawer thread, and
 * finished with endDrawingModel; in between, paint only copies the cached off-screen image. Tools
 * are MapMouseHandler objects kept on m_mouseHandlerStack by setMouseHandler and
 * resetMouseHandler, and each zoom first pushes the old extent onto m_zoomStack so that zoom
 * previous can return to it.
 */
package com.evrinex.mapGuide.viewer.awt;
import com.apple.mrj.macos.toolbox.Toolbox;
import com.evrinex.mapGuide.buffer.OrientedPolyPolygon;
import com.evrinex.mapGuide.buffer.PlaneSweepException;
import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.core.awt.Bubble;
import com.evrinex.mapGuide.core.awt.DigitizeCircleCallback;
import com.evrinex.mapGuide.core.awt.DigitizePointCallback;
import com.evrinex.mapGuide.core.awt.DigitizePolygonCallback;
import com.evrinex.mapGuide.core.awt.DigitizePolylineCallback;
import com.evrinex.mapGuide.core.awt.DigitizeRectangleCallback;
import com.evrinex.mapGuide.core.awt.DigitizeReportCallback;
import com.evrinex.mapGuide.core.awt.Images;
import com.evrinex.mapGuide.core.awt.LegendEvent;
import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapDrawingHandler;
import com.evrinex.mapGuide.core.awt.MapKeyPanHandler;
import com.evrinex.mapGuide.core.awt.MapKeySelectHandler;
import com.evrinex.mapGuide.core.awt.MapKeyZoomHandler;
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
import com.evrinex.mapGuide.core.awt.SelectPolygonCallback;
import com.evrinex.mapGuide.core.awt.SelectRadiusCallback;
import com.evrinex.mapGuide.core.awt.SelectSendPolygonCallback;
import com.evrinex.mapGuide.core.awt.SelectSendPolylineCallback;
import com.evrinex.mapGuide.core.awt.ViewDistanceCallback;
import com.evrinex.mapGuide.core.awt.ViewDistanceExCallback;
import com.evrinex.mapGuide.core.model.Bookmark;
import com.evrinex.mapGuide.core.model.BookmarkMgr;
import com.evrinex.mapGuide.core.model.BufferInfo;
import com.evrinex.mapGuide.core.model.BufferType;
import com.evrinex.mapGuide.core.model.DisplayInFrameListener;
import com.evrinex.mapGuide.core.model.DistanceUnit;
import com.evrinex.mapGuide.core.model.DrawingMapLayer;
import com.evrinex.mapGuide.core.model.DrawingObject;
import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.MapCallbackObject;
import com.evrinex.mapGuide.core.model.MapEvent;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapLayerIterator;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.MlfDownloadListener;
import com.evrinex.mapGuide.core.model.MlfRequest;
import com.evrinex.mapGuide.core.model.MlfRequestQueue;
import com.evrinex.mapGuide.core.model.PolygonAttributes;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.core.model.RedlineInfo;
import com.evrinex.mapGuide.core.model.ViewBusyState;
import com.evrinex.mapGuide.core.model.ZoomGotoListener;
import com.evrinex.mapGuide.core.net.DownloadMgr;
import com.evrinex.mapGuide.core.net.OpenURLHint;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.ActionID;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.mwf.GeometryAccessOption;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.mwf.MwfLayerDef;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.MwfMenuItem;
import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.MwfPopupMenu;
import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.mapGuide.mwf.MwfZoomGoto;
import com.evrinex.mapGuide.mwf.MwfZoomGotoList;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.mwf.ReportLayerInfo;
import com.evrinex.mapGuide.mwf.ReportType;
import com.evrinex.mapGuide.mwf.StreamType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.CursorPickTool;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.ImageFactory;
import com.evrinex.mapGuide.ops.graphics.LassoPickTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.RadiusPickTool;
import com.evrinex.mapGuide.ops.graphics.WindowPickTool;
import com.evrinex.mapGuide.viewer.awt.printing.CRect;
import com.evrinex.mapGuide.viewer.awt.printing.CSize;
import com.evrinex.mapGuide.viewer.awt.printing.FullSizeLayoutAlgorithm;
import com.evrinex.mapGuide.viewer.awt.printing.LayoutAlgorithm;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintLayoutResult;
import com.evrinex.mapGuide.viewer.awt.printing.PrintManager;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.util.MapDimension;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.AlertBox;
import com.evrinex.util.awt.PasswordDialog;
import com.evrinex.util.dev.NotImplementedException;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.raltetor.csMap.Projection;
import java.awt.AlphaComposite;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;
import netscape.security.PrivilegeManager;

/**
 * The view registers itself for its own mouse, motion and key events in the constructor and
 * receives map and legend change notifications through MapListener and LegendListener; mouse
 * events are forwarded to whichever handler is current.
 */
public class MapView extends Canvas implements MouseListener, MouseMotionListener, LegendListener,
        MapViewerProperties,
        MapListener, KeyListener {

	/**
	 * Not final: adjustExtent divides the full map VDC width and height by this value to get the
	 * narrowest extent a zoom may reach, so raising it allows deeper zoom.
	 */
	static int MAX_ZOOM_FACTOR = 150000;
	static final int NUM_POINTS_SELECT_REGION = 360; // default num vertices when selecting a rect, circle, or ellipse

	/**
	 * Only minimumSize and preferredSize read these; the rendering size comes from getSize
	 * instead.
	 */
	transient int m_width;		// window width
	transient int m_height;		// window height

	/**
	 * Size that m_modelImage was allocated at; createOffScreenGraphics compares the requested size
	 * with it to decide whether a new image is needed. m_offDimension2 plays the same part for
	 * m_offImage2.
	 */
	transient Dimension m_offDimension;
	transient Dimension m_offDimension2;
	/**
	 * The image the map is rendered into; it is also installed as the image of m_offDevice, so
	 * drawing through the device lands here.
	 */
	transient Image m_modelImage;
	/**
	 * Scratch buffer for composing a frame before it is copied to the screen, used while a pan is
	 * dragged and by zoomOffScrImage.
	 */
	transient Image m_offImage2;

	/**
	 * Filled by saveOffScrImage with a copy of the device image and put back into the device by
	 * resetOffScrImage.
	 */
	private transient Image m_savedOffScrImage = null;  // used for zoom out tool
	transient Graphics m_modelGraphics;
	transient Graphics m_offGraphics2;
	/**
	 * Its viewport in pixels and application window in VDC define the device-to-VDC transform that
	 * every pixel conversion in this class uses.
	 */
	transient OpsAwtDevice m_offDevice = new OpsAwtDevice();  // off screen device
	/**
	 * Callback handed to the asynchronous drawer by beginDrawingModel; genericStopAction aborts
	 * it, which is how stop and Escape interrupt a draw.
	 */
	private transient MapCallbackObject m_drawCallback;
	/**
	 * Listener of the last interactive zoom-goto request sent by onEditZoomGoto.
	 */
	private transient ZoomGotoListener m_zoomGotoListener = null;


	/**
	 * Set through setMapModel; most methods dereference it without a null check, so they must not
	 * run before a map is loaded.
	 */
	public transient MapModel m_mapModel = null;
	public transient DoublePoint origin = null;
	// centre point of the smallest rectangle
	// large enough to contain all objects in the map
	// origin is the unchanging reference point about which
	// the map zooms in and out;
	// all point coordinates are relative to origin; units are MCS units
	transient float zoomFactor = 2.0F;
	/**
	 * Fills cleared and uncovered areas of the off-screen images; updateForInitialMapEvent
	 * replaces it with the map's background colour.
	 */
	transient Color backgroundColor = Color.cyan;
	/**
	 * Scale of the whole map as first displayed, recorded in updateForInitialMapEvent; it stays
	 * zero until then, which getMapSize treats as no map yet. zoomScaleAction derives its limits
	 * from it.
	 */
	transient double m_unZoomedScale;

	// the visible section of the DWF expressed in VDC coordinates, i.e. the range:
	// (-8388608, -8388608) to (8388607, 8388607)
	transient FloatRectangle m_currentExtentVdc = new FloatRectangle( -8388608F, -8388608F, 16777215F, 16777215F );

	/**
	 * Each tool handler is created once in the constructor and reused; setMouseHandler and
	 * activateMouseHandler switch among them, and the pan, zoom, zoom-out and pick handlers are
	 * marked modal, which controls how the handler stack is pruned.
	 */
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

	/**
	 * Each entry is a FloatRectangle clone of m_currentExtentVdc pushed just before a zoom or pan;
	 * onEditZoomPrevious pops one and returns to it, and onUpdateEditZoomPrevious enables that
	 * action only while the stack is not empty.
	 */
	transient Stack m_zoomStack = new Stack(); // used to keep MCS extents from older zoom operations

	/**
	 * Rebuilt by resetPopupMenu whenever the model or the bookmark list changes.
	 */
	transient MapViewPopupMenu m_popupMenu;
	/**
	 * Built in setMapModel with a stop and a continue item; only the stop item carries an action
	 * command.
	 */
	transient PopupMenu m_downloadPopupMenu;
	/**
	 * One PopupAL instance, created lazily, routes every popup menu command back into this view.
	 */
	transient PopupAL m_popupListener;
	public transient MapGuideMap m_map;
	public transient MapSelection m_selectedObjects;
	/**
	 * Created lazily by getPageSetupInfo; createPrintingObjects hands the same object to the print
	 * manager.
	 */
	private transient PageSetupInfo m_pageSetupInfo;	// cache of the last page layout settings
	private transient PageSetupInfo m_tempPageSetupInfo; // used during the printing process
	/**
	 * Null until getMousePositionUnits first reads the preference; setMousePositionUnits can then
	 * hold a value that differs from the stored preference.
	 */
	private transient Integer m_mousePositionUnits = null; // used for display

	/**
	 * Accumulates VDC vertices of the polygon or polyline being drawn; digitizing, polygon
	 * selection, programmatic polygon selection and select-within all share it, and it is set back
	 * to null once a result has been used.
	 */
	transient LassoPickTool m_lassoPickTool = null;

	public transient Point pointOld = new Point( -1000, -1000);
	private transient Bubble m_bubble; // "hint" bubble
	/**
	 * Set by doCursorPick and doQuickPick; onDisplayUrl reads it through getQuickPickObject.
	 */
	transient MapObject m_quickPickObject; // for picked objects with hilighting upon rollover

	/**
	 * Replaced, after the old one is stopped, each time setupAutoLinkDisplay runs at the end of a
	 * draw.
	 */
	private transient AutoLinkMgr m_autoLinkMgr;
	private int m_printingPageWidth = 750;
	private int m_printingPageHeight = 1000;

	/**
	 * Holds the saved bookmarks; the popup menu lists their names through getBookmarkNameList.
	 */
	private BookmarkMgr m_bookmarkMgr = null;

	/**
	 * onDisplayUrl skips a URL equal to this one ignoring case, so moving over the same linked
	 * object does not reload it.
	 */
	private String m_sLastAutoLinkURL = Res.noXlt( "" );

	/**
	The last key pressed or repeated during a KEY DOWN event, or 
	0 if the key has since been released.
	 */
	private int m_currentlyPressedKey = 0;
	/**
	 * Handler that was current before onKeyboardPan swapped in the pan handler;
	 * restoreMouseHandler reactivates it and clears this field.
	 */
	private MapMouseHandler m_savedMouseHandler = null;
	
	/**
	 * 
	 * True if the mouse is being used to rubber-band a selection rectangle
	 * and the spacebar is being held down so the object can be dragged.
	 */
	private boolean m_keyHeldDown = false;
	
	/**
	 * Set when a SHIFT press reaches MapView_KeyPressed and cleared by SymKey.keyReleased.
	 */
	private boolean m_shiftKeyIsPressed = false;

	/**
	 * Action command of the download popup's stop item; PopupAL matches it exactly and calls
	 * downloadStopAction.
	 */
	public static final String DOWNLOAD_STOP = Res.noXlt( "DownloadStop" );
	// stop flag for applet downloading
	public static final String ZOOMGOTO_STOP = Res.noXlt( "ZoomGotoStop" );
	// stop flag for applet ZoomGoto
	private MJNumberFormatter m_formatter = new MJNumberFormatter(); // # formatter for localization
	/**
	 * Fixed to the US locale, with 6 digits and no grouping set in the constructor, so numbers
	 * written into bookmarks and copied URLs always use a dot decimal separator and no thousands
	 * separators, which parseName can read back through Double.
	 */
	private MJNumberFormatter m_formatterUS = new MJNumberFormatter( Locale.US ); //# formatter to round based on scale

	/**
	 * Default for the async flag of zoomToExtent(rect); beginDrawingModel turns it off while
	 * onApiViewChanging runs.
	 */
	private boolean m_bAutoRefresh = true;
	/**
	 * Holds the redraw-needed, drawing and operation-in-progress flags that paint, isBusy and the
	 * tool switching read.
	 */
	private ViewBusyState m_viewState;
	/**
	 * Tool stack. The pick handler pushed in the constructor starts at the bottom; switching to a
	 * modal tool empties the stack, and resetMouseHandler on an empty stack tells the map that no
	 * action is selected.
	 */
	private Stack m_mouseHandlerStack = new Stack();

	/**
	 * m_bShowBrandingScreen asks paint to draw the logo; m_bBrandingBeingShown records that the
	 * timer thread that ends the display has already been started.
	 */
	boolean m_bShowBrandingScreen = true;
	boolean m_bBrandingBeingShown = false;

	/**
	 * Only stored and returned here.
	 */
	private boolean m_bIntermediateUpdatesEnabled = false;

	/**
	 * Printing state created by createPrintingObjects and released by cleanupPrintingObjects
	 * before and after each job.
	 */
	private PrintManager m_printMgr;
	private LayoutAlgorithm m_algorithm;
	private PageSetupInfo m_printPageSetupInfo;
	private PrintInfo m_printInfo;
	private PrintLayoutResult m_result;
	/**
	 * Non-null while a print thread runs; printMapDetails returns without starting another while
	 * it is set.
	 */
	private Thread m_printingThread;

	public static final int m_originWidthOffset=20;
	public static final int m_originHeightOffset=20;
	/**
	 * Toggled by the focus listener; paint draws an XOR border while it is true.
	 */
	private boolean m_hasFocus = false;

	/**
	 * Once set by setVirtualSize, which clearGraphics also calls, getSize returns this fixed size
	 * instead of the component's size.
	 */
	private Dimension m_dim = null;
	/**
	 * Read by createOffScreenGraphics and clearGraphics; zoomToBookmark sets it from the
	 * bookmark's TRANSPARENT parameter.
	 */
	private transient boolean m_transparentBk = false;

	/**
	 * Only stored and returned here.
	 */
	private transient int m_timeout = 30;
	private transient boolean m_useIndexColorModel = false;

	/**
	 * Wires the listeners and creates every tool handler, then pushes the pick handler and
	 * activates it directly, because setMouseHandler does nothing while no map model is set. m_map
	 * must be assigned before activateMouseHandler runs, since activation asks the map to refresh
	 * its buttons.
	 */
	public MapView( MapGuideMap map, int width, int height )
	{
		m_viewState = new ViewBusyState( this );

		// Repainting on focus change makes paint draw or erase the focus border.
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

		// Keyboard shortcuts for the digit keys and Shift+F1; see Accelerators.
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

		// The pick handler starts as the only entry of the tool stack.
		m_mouseHandlerStack.push( m_pickHandler );
		activateMouseHandler( m_pickHandler );

		// The pick handler's callback reports its gestures back to this view.
		m_pickHandler.setMouseHandlerCB( new PickHandlerCallback( this ) );

		m_bookmarkMgr = new BookmarkMgr();

		// Settings for numbers written into URLs and bookmarks; see m_formatterUS.
		m_formatterUS.setNumDigits( 6 );
		m_formatterUS.setGroupingUsed( false );

		// Both start at 0 by 0, and m_modelImage starts null, so the first createOffScreenGraphics
		// call always allocates.
		m_offDimension = new Dimension();
		m_offDimension2 = new Dimension();

		// SymKey keeps the pressed-key and shift state and forwards key events to
		// MapView_KeyPressed and the other MapView_Key methods.
		SymKey aSymKey = new SymKey(this);
		addKeyListener( aSymKey );

		SymMouse aSymMouse = new SymMouse(this);
		addMouseListener( aSymMouse );
	}

	/**
	 * Forwards mouse releases whose source is the view to MapView_MouseReleased.
	 */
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

	/**
	 * Key adapter that tracks key release state and forwards key events on the view to its
	 * MapView_Key methods.
	 */
	public static class SymKey extends KeyAdapter {
		private final MapView mapView;

		public SymKey(MapView mapView)
		{
			this.mapView = mapView;
		}

		public void keyReleased(KeyEvent event)
		{
			// m_currentlyPressedKey is recorded by MapView_KeyPressed; releasing that key resets
			// it and m_keyHeldDown, which re-arms onKeyboardPan, onKeyboardZoom and
			// onKeyboardRadiusSelect after they ignored auto-repeat presses.
			if(mapView.m_currentlyPressedKey == event.getKeyCode()) {
				// If a repeating key has been let up, stop the repeating.
				mapView.m_currentlyPressedKey = 0;
				mapView.m_keyHeldDown = false;
			}
			// Shift state is tracked apart from m_currentlyPressedKey, so it is cleared whichever
			// other key is down.
			if ( event.getKeyCode() == KeyEvent.VK_SHIFT )
			{
				mapView.m_shiftKeyIsPressed = false;
			}
			Object object = event.getSource();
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
	 * Each call starts a new thread running the given bubble.
	 */
	public void setBubble( Bubble bub )
	{
		m_bubble = bub;
		Thread thr = new Thread( m_bubble );
		thr.start();
	}

	/**
	 * Creates the hint bubble on first use, but only when the view sits inside a Frame; otherwise
	 * returns null and tries again on the next call. A newly created bubble is thawed right away.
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
	 * Fixes the size reported by getSize and reallocates the off-screen image to it.
	 */
	public void setVirtualSize( int width, int height )
	{
		m_dim = new Dimension( width, height );
		createOffScreenGraphics( m_dim );
	}

    /**
     * Returns the virtual size once one has been set, otherwise the component's real size.
     */
    @Override
    public Dimension getSize()
    {
        if ( m_dim == null )
        {
            return super.getSize();
        }

        return m_dim;
    }

	/**
	 * Starts a plain distance measurement: the handler gets a callback for the result and no fixed
	 * start point, and becomes the current tool.
	 */
	public void viewDistance( String units )
	{
		m_viewDistanceHandler.setMouseHandlerCB( new ViewDistanceCallback( this, units ) );
		m_viewDistanceHandler.setIsViewDistanceEx( false );
		m_viewDistanceHandler.setStartPoint( null );
		setMouseHandler( m_viewDistanceHandler );
	}

	/**
	 * Converts each segment length from meters to the requested units with
	 * MapViewerUtil.convertFromM, converts the total the same way, and reports the segment count,
	 * total and per-segment values to the API; then the measuring tool is popped and the view
	 * repainted.
	 */
	public void onViewDistance( double length, Vector vertexLengths, String units )
	{
		MapModel model = getMapModel();
		double[] dlens = new double[vertexLengths.size()];
		for ( int i = 0; i < vertexLengths.size(); i++ )
		{
			dlens[i] = MapViewerUtil.convertFromM( ( ( Double )vertexLengths.elementAt( i ) ).doubleValue(), units );
		}

		double dlen = MapViewerUtil.convertFromM( length, units );


		m_map.getEventHandler().onApiViewDistance( vertexLengths.size(), dlen, dlens, units );

		resetMouseHandler();
		repaint();
	}

	/**
	 * Extended measurement: a non-null mgPoint fixes the first vertex in map coordinates, and
	 * useMcsUnits is passed through to the handler.
	 */
	public void viewDistanceEx( MGPoint mgPoint, String units, boolean useMcsUnits )
	{
		m_viewDistanceHandler.setMouseHandlerCB( new ViewDistanceExCallback( this, units ) );
		m_viewDistanceHandler.setIsViewDistanceEx( true );
		m_viewDistanceHandler.setUseMcsUnits( useMcsUnits );
		DoublePoint start = null;
		if ( mgPoint != null )
			start = new DoublePoint( mgPoint.getX(), mgPoint.getY() );
		m_viewDistanceHandler.setStartPoint( start );
		setMouseHandler( m_viewDistanceHandler );
	}

	/**
	 * Same conversion as onViewDistance, and the measured points are also copied from the Vector
	 * into an array for the API. The wait cursor set here is not reset in this method.
	 */
	public void onViewDistanceEx( double length, Vector vertexLengths, Vector viewPoints, String units, boolean useMcsUnits )
	{
		MapModel model = getMapModel();
		Cursor cursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
		setCursor( cursor );
		double[] dlens = new double[vertexLengths.size()];
		for ( int i = 0; i < vertexLengths.size(); i++ )
		{
			dlens[i] = MapViewerUtil.convertFromM( ( ( Double )vertexLengths.elementAt( i ) ).doubleValue(), units );
		}

		double dlen = MapViewerUtil.convertFromM( length, units );

		DoublePoint[] dPoints = new DoublePoint[viewPoints.size()];
		for ( int i = 0; i < viewPoints.size(); i++ )
		{
			dPoints[i] = ( DoublePoint )viewPoints.elementAt( i );
		}


		m_map.getEventHandler().onApiViewDistanceEx( vertexLengths.size(), dlen, dlens, dPoints, units, useMcsUnits );

		resetMouseHandler();
		repaint();
	}

	/**
	 * Refreshes the enabled state of the map's buttons before telling the API that the selection
	 * changed.
	 */
	public void onSelectionChanged()
	{
		m_map.updateAllButtons();
		m_map.getEventHandler().onApiSelectionChanged();
	}

	/**
	 * Clearing the report makes the point handler act as a plain digitizer instead of running a
	 * report.
	 */
	public void digitizePoint()
	{
		m_pointPickHandler.setReport( null );
		m_pointPickHandler.setMouseHandlerCB( new DigitizePointCallback( this ) );
		setMouseHandler( m_pointPickHandler );
	}

	/**
	 * Converts the clicked pixel to lat/lon; when the point is outside the valid range
	 * pixelPointToLatLon returns null and nothing is reported. The FloatPoint carries element 0 as
	 * x and element 1 as y.
	 */
	public void onDigitizePoint( java.awt.Point pixel )
    {
		MapModel model = getMapModel();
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

	/**
	 * Both corners go through pixelPointToLatLon; if either is out of range no rectangle is
	 * reported.
	 */
	public void onDigitizeRectangle( java.awt.Point pnt1, java.awt.Point pnt2 )
	{
		MapModel model = getMapModel();
		double[] coords1 = pixelPointToLatLon( new FloatPoint( ( float )pnt1.x, ( float )pnt1.y ) );
		double[] coords2 = pixelPointToLatLon( new FloatPoint( ( float )pnt2.x, ( float )pnt2.y ) );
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

	/**
	 * The pixel radius is turned into meters by transformWindowDistToMeter and then into the
	 * requested units; the centre is converted separately, and a null centre skips the report.
	 */
	public void onDigitizeCircle( String units, java.awt.Point pnt, double dRadius )
	{
		MapModel model = getMapModel();

		double[] coords = pixelPointToLatLon( new FloatPoint( ( float )pnt.x, ( float )pnt.y ) );

		double dWdRadius = transformWindowDistToMeter( dRadius );
		dRadius = MapViewerUtil.metersToDisp( dWdRadius, units, false );

		if ( null == coords )
		{
			return;
		}
		m_map.getEventHandler().onApiDigitizeCircle( units, new FloatPoint( ( float )coords[0], ( float )coords[1] ), dRadius );
	}
	
	/**
	 * Measures a pixel length by transforming the device points (r, 0) and (0, 0) to VDC and then
	 * MCS and taking the x difference, scaled by getMcsUnitScale into meters. Example: if the two
	 * points end 0.02 MCS units apart and the unit scale is 1000, the result is 20. Only the x
	 * axis is used.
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
	
	/**
	 * Opens a fresh lasso; each click adds a vertex through addPolygonVertex, and the callback
	 * finishes in onDigitizePolyline.
	 */
	public void digitizePolyline()
	{
		m_lassoPickTool = new LassoPickTool();
		m_lassoPickTool.openPolygon();
		m_polygonPickHandler.setMouseHandlerCB( new DigitizePolylineCallback( this ) );
		setMouseHandler( m_polygonPickHandler );
	}

	/**
	 * Same as digitizePolyline but driven by the line pick handler; both finish through the same
	 * callback type.
	 */
	public void digitizeLine()
	{
		m_lassoPickTool = new LassoPickTool();
		m_lassoPickTool.openPolygon();
		m_linePickHandler.setMouseHandlerCB( new DigitizePolylineCallback( this ) ); 
		setMouseHandler( m_linePickHandler );
	}

	/**
	 * Converts every lasso vertex from VDC to MCS to lat/lon and reports them. The lasso is
	 * cleared before reporting, so a second call without a new digitize does nothing.
	 */
	public void onDigitizePolyline()
	{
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

	/**
	 * Closes the lasso, converts all vertices but the last, and overwrites the last row with a
	 * copy of the first, so the reported ring ends where it starts. Example: with 4 vertices after
	 * closing, rows 0 to 2 are converted and row 3 repeats row 0.
	 */
	public void onDigitizePolygon()
	{
		if ( null==m_lassoPickTool ) return;
		MapModel model = getMapModel();

		m_lassoPickTool.closePolygon();

		int size = m_lassoPickTool.getNVertices();
		double[][] coords = new double[size][2];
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
     * Built on first use from the printer width and height preferences, the current scale and the
     * map name; updateSetupInfo later refreshes its scale.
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
	 * Reads the preference once and caches it; setMousePositionUnits replaces the cached value
	 * without touching the preference.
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


    /**
     * Moves the view-properties link from the old model to the new one, listens to the new model,
     * and rebuilds both popup menus. Passing null detaches the model and removes both menus.
     */
    public  void      setMapModel(MapModel mapModel){
	if (mapModel != null){
	    if(m_mapModel !=null)
		m_mapModel.setMapViewProperties(null);
	    m_mapModel = mapModel;
	    m_mapModel.setMapViewProperties(this);
	    mapModel.addMapListener(this);
	    resetPopupMenu(true);

		// Only the stop item gets an action command and listener; choosing continue triggers no
		// action here.
		m_downloadPopupMenu = new PopupMenu();
		MenuItem mi1 = new MenuItem(Res.IDS_POPUP_STOP);
		mi1.setActionCommand( DOWNLOAD_STOP );
		mi1.addActionListener(m_popupListener);
		MenuItem mi2 = new MenuItem(Res.IDS_POPUP_CONTINUE);
		m_downloadPopupMenu.add( mi1 );
		m_downloadPopupMenu.addSeparator();
		m_downloadPopupMenu.add( mi2 );
		add(m_downloadPopupMenu);
	}
	else{
	    if (m_mapModel != null) m_mapModel.setMapViewProperties(null);
	    m_mapModel = null;
	    if (m_downloadPopupMenu != null){
		remove(m_downloadPopupMenu);
		m_downloadPopupMenu = null;
	    }
	    if(m_popupMenu != null){
		remove(m_popupMenu);
		m_popupMenu = null;
	    }
	}
    }
    
    /**
     * Returns null, not an empty Vector, when there is no manager, no bookmark, or an index error
     * occurs; callers test for null.
     */
    private Vector getBookmarkNameList() 
    {
        Vector bkNames;
        int cnt, idx=0;

        if (m_bookmarkMgr != null && (cnt = m_bookmarkMgr.count()) > 0)
        {
            bkNames = new Vector(m_bookmarkMgr.count());
            try
            {
                for (; idx < cnt; ++idx)
                    bkNames.addElement(m_bookmarkMgr.getBookmarkAt(idx).getName());
                return bkNames;
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                System.err.println(Res.noXlt("MapView.getBookmarkNameList() ") + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * With force set, the menu is built even when none exists; with force clear, only an existing
     * menu is replaced, which is how bookmark changes refresh the listed names.
     */
    private void resetPopupMenu(boolean force)
    {
        if (m_popupMenu != null)
        {
            remove(m_popupMenu);
        }

        if (force || m_popupMenu != null)
        {
            if (m_popupListener == null)
                m_popupListener = new PopupAL();
            m_popupMenu = new MapViewPopupMenu(m_mapModel, m_popupListener, getBookmarkNameList());
            add(m_popupMenu);
        }
    }

    /**
     * Only raises the redraw flag; the drawing itself starts at the next paint, which calls
     * beginDrawingModel. Repeated calls before then collapse into one redraw.
     */
    public synchronized void queueDrawingModel()
    {
	//If we are  already queued for drawing, then there is no need to draw again
	if (m_viewState.isRedrawNeeded()) return;

	//Switch to drawing state
	m_viewState.setRedrawNeeded(true);

    }

    /**
     * Starts a redraw only if one is queued, none is running and a model is present; otherwise it
     * returns null and paint just copies the cached image. On success it clears the request, marks
     * drawing, makes the drawing handler current and returns a new callback for the download
     * manager.
     */
    public synchronized MapCallbackObject beginDrawingModel()
    {

	// read once: another thread may change the map meanwhile
	MapModel model = getMapModel();
	//Nothing to do unless a redraw is queued, no drawing is in progress and there is a map
	if (!m_viewState.isRedrawNeeded() || m_viewState.isDrawing() || model == null) return null;
	//Turn off redraw request flag
	m_viewState.setRedrawNeeded(false);

	// Auto refresh is off while onApiViewChanging runs, so a zoomToExtent(rect) issued from that
	// handler moves the view without queueing another redraw.
	boolean temp = getAutoRefresh();
	setAutoRefresh(false);
	m_map.getEventHandler().onApiViewChanging();
	setAutoRefresh(temp);

	//Now lock the drawing process to prevent all other drawing
	m_viewState.setDrawing(true);

	//Drawing is in progress, switch to the appropriate mouse handler
	setMouseHandler(m_drawingHandler);
	m_viewState.setOperationInProgress(true);

	//Create a new callback object for the download manager
	m_drawCallback = new MapCallbackObject(model.getDownloadMgr());

	return m_drawCallback;
    }
    /**
     * Finishing step of a redraw: thaws the selection frozen in paint, rebuilds the auto-link
     * list, highlights any initial selection, then clears the drawing flag and pops the drawing
     * handler before telling the API the view changed.
     */
    public synchronized void endDrawingModel()
    {  
	if(m_selectedObjects.isFrozen())m_selectedObjects.thaw();
	setupAutoLinkDisplay();
	highlightInitialSelection();
	m_selectedObjects.setSelectedObjectsMsg();
	//Reset drawing flag indicating that scene has been rendered
    	m_viewState.setDrawing(false);
	resetMouseHandler();
	m_viewState.setOperationInProgress(false);
	
	m_map.getEventHandler().onApiViewChanged();
	
    }
    
    /**
     * Makes the drawing handler current and marks an operation as running while a zoom-goto
     * request is out; the listener argument is not used in the body.
     */
    public void  beginZoomGoto(ZoomGotoListener obj)
    {
    	setMouseHandler(m_drawingHandler);
    	m_viewState.setOperationInProgress(true);
    }
    
    /**
     * Clears only the flag; the handler pushed by beginZoomGoto is popped separately by
     * resetMouseHandler, as onFinishGeocoding does.
     */
    public void endZoomGoto()
    {
    	m_viewState.setOperationInProgress(false);
    }
    
    /** Returns true if the view or the map model is busy.
   */
    public boolean isBusy()
    {
		// Busy when either the view state or the model's own busy state says so; without a model
		// only the view state counts.
		boolean busy = false;
		if (m_mapModel != null)
	    	busy = m_mapModel.getModelBusyState().isBusy();
		return m_viewState.isBusy() || busy;
    } 
    
    /**
     * Highlights the objects named by the map's initial-selection string after each draw.
     */
    private void highlightInitialSelection()
    {
    	String iniSel = m_map.getInitialSelectedObjects();
    	m_selectedObjects.highlightObjects(iniSel);
    }
    
    //Refresh the screen
    public void paint(Graphics g){
	// Either starts a new asynchronous draw or copies the cached image shifted by any pan drag
	// offset, then overlays the focus border and the branding logo. When a draw is started nothing
	// is copied to the screen here.
	Point displayOffset = getDisplayOffset();
	Dimension size = getSize();
		    
	MapCallbackObject cb = beginDrawingModel();
	
	if (cb != null) {
	    // The image is resized before drawing so the draw matches the current window.
	    createOffScreenGraphics(size);
	    
	    // The selection is frozen for the length of the draw and thawed in endDrawingModel.
	    if (!m_selectedObjects.isFrozen() && 
		!(m_selectedObjects.isEmpty()))  {
			m_selectedObjects.freeze();
	    }
	    drawModel(cb, m_offDevice);
	} else {
	    drawWithOffset(g,displayOffset, size);
	}
	// Two nested one-pixel rectangles are drawn in XOR mode, each side shortened so that every
	// corner pixel is covered exactly once; a pixel drawn twice in XOR would cancel itself out.
	if(m_hasFocus)
	{
	    g.setXORMode(Color.white);
	    /* top border */
	    g.drawLine(0, 0, size.width - 1, 0);
	    g.drawLine(size.width - 1, 1, size.width - 1, size.height - 1);
	    g.drawLine(size.width - 2, size.height - 1, 0, size.height - 1);
	    g.drawLine(0, size.height - 2, 0, 1);
	    
	    g.drawLine(1, 1, size.width - 2, 1);
	    g.drawLine(size.width - 2, 2, size.width - 2,
		       size.height - 2);
	    g.drawLine(size.width - 3, size.height - 2, 1,
		       size.height - 2);
	    g.drawLine(1, size.height - 3, 1, 2);
	
	    g.setPaintMode();
	}
	
	// The logo is drawn on every paint until the BrandingThread clears both flags and repaints.
	// m_bBrandingBeingShown makes sure only one timer thread is started.
	if (m_bShowBrandingScreen || m_bBrandingBeingShown)  {
	    brandMapWindow(g);
	    if (!m_bBrandingBeingShown)  {
			m_bBrandingBeingShown = true;
			new BrandingThread(this).start();
	    }
	}
    }
    
    /**
     * Centres the large brand image and frames it with a black and then a white box of fixed size.
     * Example: a 400 by 300 view and a 100 by 40 image give x = 150 and y = 130, so the black box
     * starts at (128, 116).
     */
    private void brandMapWindow(Graphics g)  {
	Image smallLogo = Images.m_floatOverBrandLarge;
	int w = smallLogo.getWidth (null);
	int h = smallLogo.getHeight (null);
	int x = (getSize().width - w)/2;
	int y = (getSize().height - h)/2;

	g.setColor (Color.black);
	g.fillRect (x - 22, y - 14, 147, 63);

	g.setColor (Color.white);
	g.fillRect (x - 18, y - 10, 139, 55);

	g.drawImage (smallLogo, x, y, w, h, null);


    }
    /**
     * Copies the current off-screen image into a separate image of the view's size.
     */
    public void saveOffScrImage(){
    	Dimension d = getSize();
    	m_savedOffScrImage = ImageFactory.createImage(this, d.width, d.height);
    	m_savedOffScrImage.getGraphics().drawImage(m_offDevice.getImage(), 0, 0, null);
    }
    
    /**
     * Puts the copy made by saveOffScrImage back into the device.
     */
    public void resetOffScrImage(){
    	m_offDevice.setImage(m_savedOffScrImage);
    }
    /**
     * Reallocates the model image only when none exists or the size changed, passing the
     * transparency and colour-model flags, and installs the new image in the device. A reused
     * image is not cleared here.
     */
    private void createOffScreenGraphics(Dimension dim)
    {
    	
    	if (	(m_modelImage == null) || !dim.getSize().equals(m_offDimension)) {
    	    m_offDimension.setSize(dim);
    	    m_modelImage = ImageFactory.createImage(this, dim.width, 
    	    			dim.height, m_transparentBk, m_useIndexColorModel, backgroundColor);
    	    m_offDevice.setImage(m_modelImage);
    	    m_offDevice.setComponent(this);
    	}
    }
    
    /**
     * Same reallocation rule for the scratch buffer, keyed on m_offGraphics2.
     */
    private void createOffScreenGraphics2(Dimension dim)
    {
    	if (	(m_offGraphics2 == null) || !dim.getSize().equals(m_offDimension2)) {
    	    m_offImage2 = ImageFactory.createImage(this, dim.width, dim.height);
    	    m_offGraphics2 = m_offImage2.getGraphics();
    	    m_offDimension2.setSize(dim);
    	}
    }

    /**
     * The entire map is cached in the offscreen image; write it to the
     * screen, shifted by the given offset.
     */
    private void drawWithOffset(Graphics g, Point offset, Dimension dim) {

    	// With no offset, a missing image falls back to the canvas default paint, and an image
    	// whose size differs from the window triggers onSize, which queues a redraw, instead of
    	// showing a stretched or cropped frame.
    	if ( offset.x == 0 && offset.y == 0) {
    		Image image = m_offDevice.getImage();
    	    if (image == null) 
    	    {
    	    	super.paint(g);
    	    	return;
    	    }
    	    else if (image.getWidth(null)  != dim.width ||
    	             image. getHeight(null) != dim.height)  
    	    {
    	    	onSize(dim.width, dim.height);
    	    	return;
    	    }
    	    g.drawImage(image, 0, 0, this);
    	} 
    	else 
    	{
    	    // The shifted frame is composed in the scratch buffer, background first and then
    	    // image, and copied in one step so the cleared background never shows on its own.
    	    createOffScreenGraphics2(m_offDimension);
    	    m_offGraphics2.setColor(backgroundColor);
    	    m_offGraphics2.fillRect(0,0, dim.width, dim.height);
    	    m_offGraphics2.drawImage(m_offDevice.getImage(), 
    	    	offset.x, offset.y,
    	    this);
    	    g.drawImage(m_offImage2, 0, 0, this);
    	}
    }

    /**
     * Get the current dragging offset (if pan handler).
     **/
    public Point getDisplayOffset() {
    	// A non-zero offset is returned only while the current handler is a pan handler that is
    	// tracking a drag.
    	Point offset = new Point(0,0);
    	if (getCurrentMouseHandler() == null) return offset;
    	if (!getCurrentMouseHandler().isPanHandler()) return offset;

    	if (getCurrentMouseHandler().isTracking()) offset =  getCurrentMouseHandler().getOffset();
    	return offset;
    }


    /** Return reference to native GUI component.
     * Returns this instance for Java version.
     **/
    public Component getComponent() {return this;}

    /** Return the Graphics context for the offscreen buffer.
     **/
    public Graphics getOffScreenGraphics() {
    	return m_offDevice.getGraphics();
    }
    

    private MapMouseHandler getCurrentMouseHandler()
    {
	return m_currentMouseHandler;
    }

    //Override update method to paint without the standard clearing of screen
    public void update(Graphics g)
    {
	// Painting straight over the old frame avoids the flicker of AWT's default clear.
	paint(g);	
    }

    /**
     * Paints synchronously on the calling thread instead of scheduling a repaint; nothing happens
     * when getGraphics returns null, which AWT does while the component is not displayable.
     */
    public void repaint()
    {
	Graphics g = getGraphics();
	if (g != null)
	    paint(g);
    }

    /**
     * Drops the old model image, clears the device and calls setVirtualSize, which reallocates the
     * image at the current size and also fixes the size that getSize reports from then on. The new
     * image is then wiped.
     */
    private void clearGraphics(OpsAwtDevice pDevice)
    {
    // Clear the old graphics
    	m_modelImage.flush();
    	m_modelImage = null;
    	pDevice.clearGraphics();
    	pDevice.getImage().flush();
    	pDevice.setImage(null);
    	setVirtualSize(getSize().width, getSize().height);

		// With a transparent background and a direct colour model, pixels are cleared to full
		// transparency with AlphaComposite.CLEAR and SrcOver is restored so later drawing blends
		// normally; otherwise the background colour is filled in.
		if(m_transparentBk && !m_useIndexColorModel)
		{
			Graphics2D g = (Graphics2D)pDevice.getGraphics();
			g.setComposite( AlphaComposite.getInstance(AlphaComposite.CLEAR, 0) );
			g.fillRect(0, 0, getSize().width, getSize().height);
			g.setComposite(AlphaComposite.SrcOver);
		}
		else
		{
	    	pDevice.getGraphics().setColor(backgroundColor);
	    	pDevice.getGraphics().setPaintMode();
	    	pDevice.getGraphics().fillRect(0,0,getSize().width,getSize().height);
	 	}
		
		
    }
    
    /**
     * Clears the device and draws the map model into it on a separate thread.
     */
    public void drawModel(MapCallbackObject mapMgr, OpsAwtDevice pDevice){
    	// Drawing runs on its own thread. If the model has gone since beginDrawingModel, the
    	// drawing flag is cleared so the next paint can start a draw.
    	clearGraphics(pDevice);
	MapModel vectorMapModel = getMapModel();
	if (vectorMapModel != null){
	    AsynchronousDrawer drawer = 
		new AsynchronousDrawer(mapMgr,pDevice,this,vectorMapModel);
	    Thread thread = new Thread(drawer);
	    thread.start();
	}
	else // the model went away since beginDrawingModel (another thread changed the map)
	    m_viewState.setDrawing(false);
    }
    
 
    /**
     * Old AWT sizing methods; both report the size given to the constructor.
     */
    public Dimension minimumSize() {
    return new Dimension(m_width, m_height);
    }

    public Dimension preferredSize() {
    	return minimumSize();
    }
    
    /**
     * Taking focus on a click lets the keyboard shortcuts reach this view afterwards.
     */
    public void mouseReleased(MouseEvent e)
    {
		requestFocus();
		if (getCurrentMouseHandler() != null)
			getCurrentMouseHandler().mouseReleased(e);
    }

    public void mousePressed(MouseEvent e)
    {
		requestFocus();
		if (getCurrentMouseHandler() != null)
			getCurrentMouseHandler().mousePressed(e);
    }

    public void mouseEntered(MouseEvent e)
    {
	if (getCurrentMouseHandler() != null)
	    getCurrentMouseHandler().mouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
	if (getCurrentMouseHandler() != null)
	    getCurrentMouseHandler().mouseExited(e);	
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * The hint bubble is thawed before the drag is passed on.
     */
    public void mouseDragged(MouseEvent e)
    {
    	getBubble().thaw();
		if (getCurrentMouseHandler() != null){
	    	getCurrentMouseHandler().mouseDragged(e);
		}
    }

    //Produces motion events only while mouse button is up
    public void mouseMoved(MouseEvent e)
    {
		if (getCurrentMouseHandler() != null)
	    	getCurrentMouseHandler().mouseMoved(e);
    }

    /*Process the legend event: show the wait cursor and redraw the map*/
    public void updateForCurrentLegendEvent(LegendEvent event){
	// Marks a redraw and paints at once so that a legend change is drawn.
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));    

 	queueDrawingModel();
 	repaint();
    }

    /*Process final legend event.*/
    public void updateForFinalLegendEvent(LegendEvent event){}

    /*Convenience method for return width of map (in MCS coordinates)*/
    public double getMcsWidth(){
	// Dimensions of the whole map in MCS units, from the model.
	return m_mapModel.getMapMcsExtent().width;
    }

    /*Convenience method for return height of map (in MCS coordinates)*/
    public double getMcsHeight(){
	return m_mapModel.getMapMcsExtent().height;
    }

    /*Convenience method for return map extents (in MCS coordinates)*/
    public DoubleRectangle getMCSExtents(){
	NotImplementedException.raise();
	return null;
    }

    /*Convenience method for return width of map (in VDC coordinates)*/
    public double getVDCWidth(){
	NotImplementedException.raise();
	return 0.0;
    }

    /*Convenience method for return height of map (in VDC coordinates)*/
    public double getVDCHeight(){
	NotImplementedException.raise();
	return 0.0;
    }

    /*Asks the user for a user name and password*/
    public boolean getUserNameAndPassword(String serverName,String[] userName,String[] password){
	// Results come back through the one-element arrays; both are set to null and false is returned
	// when the dialog is cancelled.
	PasswordDialog pwdDlg = new PasswordDialog(getParentFrame(),serverName);
	pwdDlg.show();
	if (pwdDlg.getIsOk()){
	    userName[0] = pwdDlg.getUserName();
	    password[0] = pwdDlg.getPassword();
	    return true;
	}
	else{
	    userName[0] = null;
	    password[0] = null;
	    return false;
	}
    }

    public void setStatus(String astring) {
	m_map.setStatus(astring);
    }
    
    public void clearStatus(){
    m_map.clearStatus();
    }

    public void setMessage(String message)
    {
    	m_map.setMessage(message);
    }

    public void setMapSize(String size)
    {
    	m_map.setMapSize(size);
    }

    public void setMapScale(String scale)
    {
    	m_map.setMapScale(scale);
    }

    public void setSelectedObjectsMsg(String msg)
    {
    	m_map.setSelectedObjectsMsg(msg);
    }

    public void setObjectLink(String link)
    {
    	m_map.setMessage(link);
    }

    /**
     * Walks up the parent chain and returns the first Frame, or null when the view is not inside
     * one.
     */
    private static Frame getFrame(Component TargetComponent)
    {
    // Walk up the parents of the component to find its frame container.
	 Component ac;
	 ac = TargetComponent;
	 while ( (ac = ac.getParent()) != null)
		if (ac instanceof Frame) 
			return( (Frame) ac);
	return (null);
    }   

    /**
     * 
     * @return Frame
     * 
     * Get the parent frame of the map view
     */
    public Frame getParentFrame() {
	// Never returns null: with no enclosing Frame a new, unshown Frame is used as the dialog
	// owner.
	Frame frame = getFrame(this);
	if (frame == null) {
	    frame = new Frame();
	}
	return (frame);
    }
    
    private  void  postAlert(String message){
    AlertBox.post(getParentFrame(),Res.IDS_MAPGUIDE_TITLE, message);
    }
    
    public PrintStream getPrintStream(String fileName, String mode){
    return m_map.getPrintStream(fileName, mode);
    }
 
    
    public OpsAwtDevice getAwtDevice(){
    return m_offDevice;
    }
    /**
     * Handles the first map event: sets up the VDC transform, fits the full map to the window's
     * aspect ratio, and records the unzoomed scale before any bookmark is applied, so later scale
     * limits refer to the whole map. Selection and zoom history are then cleared and the status
     * texts refreshed.
     */
    public void updateForInitialMapEvent(MapEvent event){ 
    	queueDrawingModel();
	
    	MapModel model = getMapModel();
		MwfInfo mwfInfo = model.getMapWinInfo();
	
		model.initMcsVdcTransform();
	
		FloatRectangle mapVdcExtent = model.getMapVdcExtent();
		model.getMapMcsExtent();

		// Enlarge the map extent to the aspect ratio of the window we will display in
    	enlargeVdcExtToClientWinAsp(mapVdcExtent,getSize(),m_currentExtentVdc);
	
		// An empty fitted extent ends the setup here, before the background, transform and status
		// texts are set.
		if (m_currentExtentVdc.width <= 0) return;
		if (m_currentExtentVdc.height <= 0) return;
	
		backgroundColor = mwfInfo.getBkColor();
		// The viewport is set before the application window so the device maps the window's pixels
		// onto the new extent.
		m_offDevice.setViewport(new Rectangle( getSize()));
		m_offDevice.setAppWindow(m_currentExtentVdc,true);
	
		m_unZoomedScale = getScale(false);
	
		String bookmarkData = m_map.getBookmarkData();
	
		if (bookmarkData != null)  {
	    	// Bookmark data is cleared before use so it applies only once.
	    	m_map.setBookmarkData(null);
	    	FloatRectangle bookmarkExtent = updateVdcExtentByBookmark(bookmarkData);
	    	if (bookmarkExtent != null)  {
				m_currentExtentVdc = bookmarkExtent;
				m_offDevice.setAppWindow(m_currentExtentVdc, true);
	    	} else  {
	      		m_map.postAlert(Res.IDS_ERROR_MAP_PROJECTION);
	      		NotImplementedException.raise();
	    	}
			}


			repaint();
			m_selectedObjects.removeAll();
			m_zoomStack.removeAllElements();
			setMapSize(getMapSizeStr());
			setMapScale(getMapScaleStr());
			m_selectedObjects.setSelectedObjectsMsg();
			updateSetupInfo();
    }

    /**
     * Keeps backgroundColor in step with the component background, so off-screen fills use the
     * same colour.
     */
    public  void setBackground(Color bkColor){
		backgroundColor = bkColor;
		super.setBackground(bkColor);
    }
    /**
     * Paints only when a redraw is queued and none is in progress, so that paint can start the
     * draw through beginDrawingModel.
     */
    public void updateForCurrentMapEvent(MapEvent event){
	//If we are already in the process of drawing, skip this step
	if (m_viewState.isRedrawNeeded() && !m_viewState.isDrawing()){
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    repaint();
	}
    }

    public void updateForFinalMapEvent(MapEvent event){}
    
    /**
     * Computes the VDC extent that shows the window at a given scale around an MCS centre. One
     * pixel is 1/(1000·pixels per mm) meters; the window's size in meters times the scale gives
     * the ground size, and dividing by the MCS unit scale gives MCS units. Example: 500 by 400
     * pixels at 4 per mm is 0.125 by 0.1 meters; at scale 10000 and unit scale 1 the extent is
     * 1250 by 1000 MCS units.
     */
    public FloatRectangle getNewScaleExtent(DoublePoint center,double newScale){
    	MapModel model = getMapModel();
    	double mapToMcsScaleFactor = model.getMcsUnitScale();
    
    	double pixelsToMcs = 1.0 /(1000*m_offDevice.getPixelsPerMM());
    
    	DoublePoint lowMcs = new DoublePoint();
		FloatPoint lowVdc = new FloatPoint(0,0);
		FloatPoint highVdc = new FloatPoint(0,0);
		Dimension dim = getSize();
    
    	double worldHeightMcs = dim.height * pixelsToMcs;
    	double worldWidthMcs = dim.width * pixelsToMcs;
    
    	worldHeightMcs = newScale/mapToMcsScaleFactor * worldHeightMcs;
    	worldWidthMcs = newScale/mapToMcsScaleFactor  * worldWidthMcs;
    
    	lowMcs.x = center.x - worldWidthMcs/2.0;
		lowMcs.y = center.y - worldHeightMcs/2.0;
    	// The two corners are converted separately; width and height come from their difference.
    	model.mcsToVdc(lowMcs,lowVdc);
    
    	lowMcs.x = center.x + worldWidthMcs/2.0;
		lowMcs.y = center.y + worldHeightMcs/2.0;
    	model.mcsToVdc(lowMcs,highVdc);
    	FloatRectangle extent = new FloatRectangle(lowVdc.x,lowVdc.y,
					      highVdc.x-lowVdc.x,highVdc.y-lowVdc.y);
	
    	return extent;
    }
    /**
     * Keeps the current view centre.
     */
    public FloatRectangle getNewScaleExtent(double newScale){
    	return getNewScaleExtent(getCurrentMcsExtent().getCenter(),newScale);
    }
    
    /**
     * Builds an extent of the given MCS width and one tenth that height around the centre; the
     * height matters little, because zoomToExtent widens the rectangle to the window's aspect
     * ratio. Example: width 1000 gives 1000 by 100 MCS units.
     */
    public FloatRectangle getNewWidthExtent(DoublePoint center, double newWidth){
    	MapModel model = getMapModel();
    
    	DoublePoint lowMcs = new DoublePoint();
		FloatPoint lowVdc = new FloatPoint(0,0);
		FloatPoint highVdc = new FloatPoint(0,0);
    
    	lowMcs.x = center.x - newWidth/2.0;
		lowMcs.y = center.y - newWidth/20.0;
    	model.mcsToVdc(lowMcs,lowVdc);
    
    	lowMcs.x = center.x + newWidth/2.0;
		lowMcs.y = center.y + newWidth/20.0;
    	model.mcsToVdc(lowMcs,highVdc);
    	FloatRectangle extent = 
	    			new FloatRectangle(lowVdc.x,lowVdc.y,
					    						highVdc.x-lowVdc.x,highVdc.y-lowVdc.y);
	
    	return extent;
    }
    public FloatRectangle getNewWidthExtent(double newWidth){
    	return getNewWidthExtent(getCurrentMcsExtent().getCenter(),newWidth);
    }
	///////////////////////////////////////////////////////////////////
	/*
	**	sets up an enlarged viewport extent that has same aspect ratio
	**  as client window
	**
	** leave vdcExt untouched and return the enlarged viewport in theViewport
	*/
	public boolean enlargeVdcExtToClientWinAsp(
		FloatRectangle vdcExt,
		Dimension clientWin,
		FloatRectangle theViewport )
	{
		// Grows one axis so the rectangle matches the window's width-to-height ratio and stays
		// centred. Example: a 1000 by 500 extent (ratio 2) in a 400 by 400 window keeps its width;
		// added = ((400 − 400/2)/2)·(1000/400) = 250, so y moves down by 250 and the height
		// becomes 1000. Returns false with theViewport untouched when the window has zero height,
		// or zero width in the first branch.
		double vdcAsp =  vdcExt.width / vdcExt.height;
		int clientWinXExt = clientWin.width;
		int clientWinYExt = clientWin.height;
		double added;

		if ( clientWinYExt == 0 )
		{
			return false;
		}

		// A window relatively narrower than the extent keeps the extent's width and adds height;
		// otherwise the height is kept and width is added.
		if ( ((double)clientWinXExt / (double)clientWinYExt) <= vdcAsp )
		{
			if ( clientWinXExt == 0 )
			{
				return false;
			}
			theViewport.x = vdcExt.x;
			theViewport.width = vdcExt.width;
			added = ((clientWinYExt - (clientWinXExt/vdcAsp)) / 2) *
					(vdcExt.width/clientWinXExt);
			theViewport.y = (float)(vdcExt.y - added);
			theViewport.height = (float)(vdcExt.height + (2*added));
		}
		else
		{
			theViewport.y = vdcExt.y;
			theViewport.height = vdcExt.height;
			added = ((clientWinXExt - (clientWinYExt * vdcAsp)) / 2) *
					(vdcExt.height/clientWinYExt);
			theViewport.x = (float)(vdcExt.x - added);
			theViewport.width = (float)(vdcExt.width + (2*added));
		}
		return true;
	}

	/**
	 * Reads LAT and LON, then either WIDTH with optional UNITS or, failing that, SCALE; a missing
	 * LAT or LON, or missing WIDTH and SCALE, falls back to the whole map extent. km, mi and ft
	 * widths are converted to meters, no units means meters, and MCS means the numbers are MCS y
	 * and x with the width in MCS units. A width is turned into a scale before getNewScaleExtent
	 * builds the extent.
	 */
	private FloatRectangle updateVdcExtentByBookmark(String bookmark)
	{
		double[] lat = new double[1], lon= new double[1],
				 width = new double[1];
		String[] units = new String[1];
		double[] scale = null;
		FloatRectangle vdcExt = new FloatRectangle();
		boolean lonLatOrder = false;
		if (!parseName(bookmark, Res.noXlt("LAT="), Res.noXlt("&"), lat))
			return new FloatRectangle(getMapModel().getMapVdcExtent());
		
		if (!parseName(bookmark, Res.noXlt("LON="), Res.noXlt("&"), lon))
			return new FloatRectangle(getMapModel().getMapVdcExtent());
		
		if (parseName(bookmark, Res.noXlt("WIDTH="), Res.noXlt("&"), width))
		{
			if (parseName(bookmark, Res.noXlt("UNITS="), Res.noXlt("&"), units))
			{
				if (units[0].equalsIgnoreCase(Res.noXlt("km")))
					width[0] *= MapViewerUtil.KM_TO_M;
				else if (units[0].equalsIgnoreCase(Res.noXlt("mi")))
					width[0] *= MapViewerUtil.MI_TO_M;
				else if (units[0].equalsIgnoreCase(Res.noXlt("ft")))
					width[0] *= MapViewerUtil.FT_TO_M;
				else if (units[0].equalsIgnoreCase(Res.noXlt("MCS")))
					lonLatOrder = true;
			}
		}
		else
		{ // if WIDTH is not found, SCALE is expected
			scale = new double[1];
			if (!parseName(bookmark, Res.noXlt("SCALE="), Res.noXlt("&"), scale))
				return new FloatRectangle(getMapModel().getMapVdcExtent());
		}
		
		// meters per pixel
		double ext = 1.0 / (1000.0 * m_offDevice.getPixelsPerMM());

		double mcsUnitScale = 1.0;
		double[] mcsXY;
		// In MCS mode LON is x and LAT is y, and the unit scale turns the MCS width into meters
		// for the scale formula.
		if (lonLatOrder)
		{
			double[] dummy = {lon[0], lat[0]};
			mcsXY = dummy;
			mcsUnitScale = getMapModel().getMcsUnitScale();
		}
		else
		{
			mcsXY = getMapModel().latLonToMcs(lat[0], lon[0]);
		}
		// Scale is the ground width in meters divided by the window width in meters. Example:
		// WIDTH=1000 on a 500 pixel window at 0.00025 meters per pixel gives 1000 / 0.125 = 8000.
		if (scale == null)
		{
			scale = new double[1];
			scale[0] = mcsUnitScale*width[0] / (((double)getCurrentWidth()) * ext);
		}
		vdcExt = getNewScaleExtent(new DoublePoint(mcsXY[0], mcsXY[1]), scale[0]);
		return vdcExt;
	}

	/**
	 * Takes the text after the first occurrence of before up to the next after, or to the end;
	 * returns false when the key is missing or the text is not a number. Example: "LAT=45.5&LON=7"
	 * with "LAT=" and "&" stores 45.5.
	 */
	private static boolean parseName(String name, String before, String after, double[] num)
	{
		int start = name.indexOf(before);
		if (start == -1) return false;
		start +=before.length();
		int end = name.indexOf(after, start);
		String stringNum;
		if (end == -1)
			stringNum = name.substring(start);
		else
			stringNum = name.substring(start, end);
		try
		{
			num[0] = new Double(stringNum).doubleValue();
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Like the numeric version, but succeeds as soon as the key is found, even when the value is
	 * empty.
	 */
	private static boolean parseName(String name, String before, String after, String[] chars)
	{
		int start = name.indexOf(before);
		if (start == -1) return false;
		start +=before.length();
		int end = name.indexOf(after, start);
		if (end == -1)
			chars[0] = name.substring(start);
		else
			chars[0] = name.substring(start, end);
		return true;
	}
	//////////////////////////////////////////////////////////////////////////////////
	public double getCurrentMcsPerPixel()
	{
		// Derived from the height, so it matches the horizontal ratio only when the extent already
		// has the window's aspect ratio.
		DoubleRectangle currentMcsExtent = getCurrentMcsExtent();
		return currentMcsExtent.height / this.getSize().height;
	}

	/**
	 * Returns a new rectangle on each call, converted from the current VDC extent.
	 */
	public DoubleRectangle getCurrentMcsExtent()
	{
		// returns map coordinates (actual world coordinates)
		DoubleRectangle currentMcsExtent = new DoubleRectangle();
		getMapModel().vdcToMcsExtent( m_currentExtentVdc, currentMcsExtent );
		return currentMcsExtent;
	}

	public DoubleRectangle getMapMcsExtent()
	{
		return getMapModel().getMapMcsExtent();
	}

	public FloatRectangle getMapVdcExtent()
	{
		return getMapModel().getMapVdcExtent();
	}

	/**
	 * Scale is the ground height in meters divided by the window height in meters, with the same
	 * meters-per-pixel figure as getNewScaleExtent. Example: an extent 500 MCS units high, unit
	 * scale 1, in a 400 pixel window at 4 pixels per mm gives 500 / 0.1 = 5000 before rounding.
	 * Values of 100000 or more go through mgCeil and mgFloor; smaller ones are rounded to the step
	 * given by niceify.
	 */
	public double getScale(boolean isEntire)
	{
		DoubleRectangle extent = isEntire? getMapMcsExtent() :
									  getCurrentMcsExtent();
		// meters per pixel
		double ext = 1.0 / (1000.0 * m_offDevice.getPixelsPerMM());
		// convert units to meters then to pixel
		double mcsUnitScaleFactor = getMapModel().getMcsUnitScale();
		double scale = (extent.height * mcsUnitScaleFactor) /
				   (getSize().height * ext);
		double newScale = scale;
		// round to a nice value
		if (scale >= 100000.0)
			newScale = MapViewerUtil.mgFloor(MapViewerUtil.mgCeil(newScale, 1), 0);
		else
			newScale = MJNumberFormatter.round(newScale, MapViewerUtil.niceify(newScale));
		return newScale;
	}

	public int getCurrentWidth()
	{
		return getSize().width;
	}

	public int getCurrentHeight()
	{
		return getSize().height;
	}

	public void onEditSelect()
	{
		setMouseHandler(m_pickHandler);
	}

	/**
	 * Focus is requested so that arrow and page keys reach the view after the tool is chosen.
	 */
	public void onEditPan()
	{
		setMouseHandler(m_panHandler);
		this.requestFocus();
	}

	public void onEditZoom()
	{
		setMouseHandler(m_zoomHandler);
		this.requestFocus();
	}

	public void onEditZoomOut()
	{
		setMouseHandler(m_zoomOutHandler);
		this.requestFocus();
	}

	void onEditUnzoom()
	{
		unzoom();
	}

	/**
	 * The current extent is pushed first so zoom previous can undo the unzoom.
	 */
	public void unzoom()
	{
		m_zoomStack.push(getCurrentExtentVdcClone());
		zoomToExtent(getMapModel().getMapVdcExtent());
	}

	/**
	 * Zooms to a bookmark string, or to the whole map for null. A bookmark also sets the user id,
	 * layer and group names, transparency, colour model and bounding box on the model, each
	 * defaulting to empty or off when absent; only a value equal to TRUE ignoring case turns a
	 * flag on. These settings are applied before zoomToExtent queues the redraw that uses them.
	 */
	public void zoomToBookmark(String bookmark)
	{
		m_zoomStack.push(getCurrentExtentVdcClone());
		FloatRectangle endExtent;

		if (bookmark == null)
			endExtent = getMapModel().getMapVdcExtent();
		else
		{
			endExtent = updateVdcExtentByBookmark(bookmark);
			if (endExtent == null)
			{
				m_map.postAlert(Res.IDS_ERROR_MAP_PROJECTION);
				return;
			}
			String[] str = new String[1];

			if (!parseName(bookmark, Res.noXlt("USERID="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");

			getMapModel().setUserIdMaui(str[0]);

			if (!parseName(bookmark, Res.noXlt("LAYER="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");
			getMapModel().setLayerName(str[0]);

			if (!parseName(bookmark, Res.noXlt("GROUPNAME="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");
			getMapModel().setGroupName(str[0]);

			if (!parseName(bookmark, Res.noXlt("TRANSPARENT="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");

			if (str[0] != null && str[0].length() > 0
				&& str[0].equalsIgnoreCase(Res.noXlt("TRUE")))
				setBkGroundMode(true);
			else
				setBkGroundMode(false);


			if (!parseName(bookmark, Res.noXlt("INDEXCOLORMODEL="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");

			if (str[0] != null && str[0].length() > 0
				&& str[0].equalsIgnoreCase(Res.noXlt("TRUE")))
				useIndexColorModel(true);
			else
				useIndexColorModel(false);

			if (!parseName(bookmark, Res.noXlt("BBOX="), Res.noXlt("&"), str))
				str[0] = Res.noXlt("");
			if (str[0] != null && str[0].length() > 0)
				getMapModel().setBBox(str[0]);
			else
				getMapModel().setBBox(null);

		}
		zoomToExtent(endExtent);
	}

	/**
	 * Zooms to the union of the bounds of all selected objects; a union with zero area, such as a
	 * single point, changes nothing and pushes nothing.
	 */
	public void onEditZoomSelected()
	{
		if (!m_selectedObjects.isEmpty())
		{
			Enumeration objects = m_selectedObjects.getObjects(null);
			MapObject o = (MapObject)objects.nextElement();
			FloatRectangle worldExtent = o.getBounds();

			while (objects.hasMoreElements())
			{
				o = (MapObject)objects.nextElement();
				worldExtent = worldExtent.union(o.getBounds());
			}
			if (worldExtent.getArea() > 0.0) // not a null extent
			{
				m_zoomStack.push(getCurrentExtentVdcClone());
				zoomToExtent(worldExtent);
			}
		}
	}

	// switches to a new mouse tool, keeping the tool stack up to date
	void setMouseHandler(MapMouseHandler newHandler)
	{
		// no map model set yet
		if (getMapModel() == null)  return;
		// When a non-modal tool is left for anything but the wait tool, stacked non-modal tools
		// are popped down to the nearest modal one; when the new tool is modal, the whole stack is
		// emptied, deactivating every entry except the current one, which was deactivated already.
		// Example: stack [pick, polygon] with polygon current, switching to pan, leaves [pan];
		// switching from pick to a non-modal tool gives [pick, tool].
		if (m_currentMouseHandler != null)
		{
			m_currentMouseHandler.deactivate();

			// neither the old tool is modal nor the new one is the wait tool:
			// pop all non-modal tools off the stack
			if (!m_currentMouseHandler.isModal() && newHandler != m_waitHandler)
				while (!((MapMouseHandler)(m_mouseHandlerStack.peek())).isModal())
					m_mouseHandlerStack.pop();

			// switching to a modal tool - clear the stack
			if (newHandler.isModal())
				while (!m_mouseHandlerStack.empty())
				{
					if (m_currentMouseHandler != m_mouseHandlerStack.peek())
						((MapMouseHandler)(m_mouseHandlerStack.peek())).deactivate();
					m_mouseHandlerStack.pop();
				}
		}
		// push new mouse handler onto stack
		m_mouseHandlerStack.push(newHandler);
		activateMouseHandler(newHandler);
	}

	// function to remove current tool from tool stack
	public void resetMouseHandler()
	{
		// The bubble is frozen while tools change. The current tool is popped unless it is the
		// pick handler; the new top is then activated, or, with an empty stack, the map is told
		// that no action is selected.
		Bubble bubble = getBubble();
		if (bubble != null)
			bubble.freeze();
		if (m_currentMouseHandler != m_pickHandler)
		{
			m_mouseHandlerStack.pop(); // pop current tool off stack
			m_currentMouseHandler.deactivate();
			m_currentMouseHandler = null;
		}
		if (m_mouseHandlerStack.isEmpty())
			m_map.selectAction(null);
		else
			activateMouseHandler((MapMouseHandler)m_mouseHandlerStack.peek());
		if (bubble != null)
			bubble.thaw();
	}

	// utility function, only resetMouseHandler and setMouseHandler should call this
	void activateMouseHandler(MapMouseHandler handler)
	{
		// Changes only the current handler, not the stack, which is why the keyboard handlers use
		// it to swap a tool in for a while. The map's push buttons are refreshed so they show the
		// active tool.
		if (handler == null) return;

		m_currentMouseHandler = handler;
		m_currentMouseHandler.activate();

		if (getMap() != null)
		{
			getMap().setPushButtons();
		}
	}

	public void resetUI()
	{
		resetMouseHandler();
	}

	/**
	 * A dragged rectangle larger than 3 pixels each way becomes the new extent; anything smaller
	 * counts as a click that halves the width and height around the click. Example: a 1000 by 800
	 * VDC extent clicked at VDC (200, 300) becomes x −50, width 500, y 100, height 400.
	 */
	public void endOnEditZoom(Rectangle r)
	{
		FloatPoint dPoint = new FloatPoint(0.0F, 0.0F), aPointStart = new FloatPoint(0.0F, 0.0F),
				aPointEnd = new FloatPoint(0.0F, 0.0F);
		FloatRectangle endExtent = new FloatRectangle(0,0,1,1);;

		if (r.width > 3 && r.height > 3 && (r.width > 3 || r.height > 3))
		{
			dPoint.x = r.x;
			dPoint.y = r.y;
			m_offDevice.transformPointDtoA(dPoint, aPointStart);
			dPoint.x = r.x + r.width;
			dPoint.y = r.y + r.height;
			m_offDevice.transformPointDtoA(dPoint, aPointEnd);
			endExtent.setCorners(aPointStart, aPointEnd);
		}
		else
		{
			dPoint.x = r.x + r.width/2;
			dPoint.y = r.y + r.height/2;
			m_offDevice.transformPointDtoA(dPoint, aPointStart);
			float w = m_currentExtentVdc.width, h = m_currentExtentVdc.height;
			endExtent.x = aPointStart.x - w/4;
			endExtent.width = w/2;
			endExtent.y = aPointStart.y - h/4;
			endExtent.height = h/2;
		}
		// Only a real zoom is recorded for zoom previous; a zero-area result is replaced by the
		// current extent, which zoomToExtent then ignores as unchanged.
		if (endExtent.getArea() > 0.0) // not a null extent
			m_zoomStack.push(getCurrentExtentVdcClone());
		else // empty extent maps to current extent
			endExtent = m_currentExtentVdc;

		zoomToExtent(endExtent);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	public void onEditZoomGoto()
	{

		// Interactive zoom-goto: builds the dialog with an address page for each address stream,
		// fills in window width limits, loops until the user cancels or gives the required fields,
		// then sends the encrypted request to the chosen stream's server. Results arrive through
		// ZoomGotoListener and are handled in onFinishGeocoding; the drawing handler stays current
		// until then.
		MapModel map = getMapModel();
		boolean address = false;

		MwfZoomGotoList zoomGotos = map.getMapZoomGotos();
		if (zoomGotos.getSize() == 0)
			return;

		ZoomGotoDialog dialog = new ZoomGotoDialog(getParentFrame(), Res.IDS_TITLE_ZOOMGOTO_DLG, true, m_map, zoomGotos);

		for (int i = 0; i < zoomGotos.getSize(); ++i)
		{
			if (zoomGotos.getAt(i).getStreamType() == StreamType.ADDRESS)
			{
				dialog.addAddressPage();
				address = true;
			}
		}

		DataEditZoomGoto locData, addData;

		MapDimension mapSize = getMapSize();
		String units = mapSize.m_units;
		locData = map.getZoomGotoData();
		addData = new DataEditZoomGoto();

		locData.m_unitStr = units;

		// Initialize window width for location tab, range = [min, max]
	   	double su = map.getMcsUnitScale();
	   	// Starts from the current view width in meters unless a stored width exists that is
	   	// narrower than the view.
	   	double wwidth = getCurrentMcsExtent().width;
	   	wwidth *= su;
		if (locData.m_windowWidthMeters == 0.0 || wwidth < locData.m_windowWidthMeters)
			locData.m_windowWidthMeters = wwidth;
		// max = the extent of the map
		DoubleRectangle dr = getMapMcsExtent();
		double max = dr.width;
		max *= su;  // convert to meters
		// The minimum width is the map width in meters divided by 150000 and the maximum twice the
		// map width, both converted to display units and rounded inward to nice values. Example: a
		// 150 km wide map gives a 1 m minimum and a 300 km maximum before rounding.
		locData.m_minWidth = max / 150000.0;
		if (locData.m_windowWidthMeters < locData.m_minWidth)
			locData.m_windowWidthMeters = locData.m_minWidth;
		locData.m_windowWidth = MapViewerUtil.metersToDisp(locData.m_windowWidthMeters, units, true);
		locData.m_minWidth = MapViewerUtil.metersToDisp(locData.m_minWidth, units, true);
		locData.m_minWidth = MapViewerUtil.mgCeil(locData.m_minWidth, MapViewerUtil.niceify(locData.m_minWidth));
		// now multiply by 2 to set the max to 2 times of map extent
		// range = [min, max]
		locData.m_maxWidth = 2 * max;
		locData.m_maxWidth = MapViewerUtil.metersToDisp(locData.m_maxWidth, units, true);
		locData.m_maxWidth = MapViewerUtil.mgFloor(locData.m_maxWidth, MapViewerUtil.niceify(locData.m_maxWidth));
		// Now initialize data for query tab
		dialog.m_locData = locData;
		if (address)
		{

			// The address page starts from a copy of the location data, raised to the minimum
			// width if needed.
			addData = locData.makeCopy();

			// Window width for query tab is not below the minimum width
			if (addData.m_windowWidth < locData.m_minWidth)
			{
				addData.m_windowWidth = locData.m_minWidth;
			}
		}

		dialog.m_addData = addData;

		// Now put up the dialog
		DataEditZoomGoto enteredData = new DataEditZoomGoto();
		MwfZoomGoto selectionZg = null;

		while (true)
		{
			dialog.show();

			// The loop reads the dialog's fields after show returns and shows it again after each
			// alert, until the user cancels or fills the required fields: in address mode a zip
			// code, or else address, city and state; otherwise a location name.
			if (0 == dialog.m_ok)
			{
				endZoomGoto();
				return;
			}

			// note that m_nSelectedStream could have changed...
			enteredData = dialog.m_locData;

			// Get data from dialog and test for needed fields
			if (dialog.m_addSelected)
			{
				if (locData.m_zip.equals("") && (locData.m_address.equals("") ||
					locData.m_city.equals("") || locData.m_state.equals("")))
				{
					postAlert(Res.IDS_MSG_ZOOMGOTO_DATA);
					continue;
				}
			}
			else if (locData.m_zoomGotoObject.equals(""))
			{
				// Alert user to empty location field
				postAlert(Res.IDS_MSG_SPECIFY_LOCATION);
				continue;
			}
			break;

		}
		if (dialog.m_nSelectedStream >= 0)
			selectionZg = zoomGotos.getAt(dialog.m_nSelectedStream);

		// The width entered in display units is converted back to meters before it is stored on
		// the model.
		enteredData.m_windowWidthMeters = MapViewerUtil.dispToMeters(enteredData.m_windowWidth, units, true);

		map.setZoomGotoData(enteredData);

		String req;
		String server = selectionZg.getServerUrl();

		if (dialog.m_addSelected)
			req = map.formatZoomGotoAddress(locData, selectionZg);
		else
			req = map.formatZoomGotoLocation(locData, selectionZg);

		map.setRequestingMethod(1);
		DownloadMgr dmgr = map.getDownloadMgr();
		byte[] postdata = dmgr.encryptPostData(req);

		ZoomGotoListener listener = new ZoomGotoListener(this, map.getSeqNum(), this);
		m_zoomGotoListener = listener;

		try {
			dmgr.openURL(listener, server, postdata, OpenURLHint.ZOOMGOTO); // download requested info
		} catch (MalformedURLException e) {
			m_map.postAlert(StringUtil.format(Res.IDS_JC_ERROR_ZOOMGOTO, server));
			e.printStackTrace();
			return;
		}
		// Only a request that was actually sent switches the view into the waiting state.
		beginZoomGoto(listener);
	}

	/**
	 * Programmatic zoom-goto: picks the first stream whose category matches locType ignoring case,
	 * stores the requested scale on the model's zoom-goto data, and sends the request. Returns
	 * false when no category matches or the server URL is malformed; true means only that the
	 * request was sent. Unlike onEditZoomGoto it does not call beginZoomGoto.
	 */
	public boolean zoomGotoLocation(String locType, String locName, double scale)
	{
	  	boolean status = true;
		MapModel map = getMapModel();
		MwfZoomGoto selectionZg = null;
		MwfZoomGotoList zoomGotos = map.getMapZoomGotos();
		boolean found = false;
		int i;

		for (i = 0; i < zoomGotos.getSize(); ++i)
			if (locType.equalsIgnoreCase(zoomGotos.getAt(i).getCategory()))
			{
				selectionZg = zoomGotos.getAt(i);
				found = true;
				break;
			}

		if (!found)
		{
			postAlert(Res.IDS_ERROR_SELECT_CATEGORY);
			return false;
		}

		// Set data on map model
		DataEditZoomGoto enteredData = map.getZoomGotoData();
		// onFinishGeocoding uses this scale for point results and then resets it.
		enteredData.m_scale = scale;
		map.setZoomGotoData(enteredData);

		// Now get request from database
		String req = null;
		String server = selectionZg.getServerUrl();
		selectionZg.getMaxReturn();
		selectionZg.getStreamType();

		DataEditZoomGoto locData = map.getZoomGotoData();
		locData.m_zoomGotoObject = locName;

		req = getMapModel().formatZoomGotoLocation(locData, selectionZg);

		DownloadMgr dmgr = map.getDownloadMgr();
		byte[] postdata = dmgr.encryptPostData(req);


		map.setRequestingMethod(1);
		ZoomGotoListener listener = new ZoomGotoListener(this, map.getSeqNum(), this);

		try
		{
				dmgr.openURL(listener, server, postdata, OpenURLHint.ZOOMGOTO); // download requested info
		}
		catch (MalformedURLException e)
		{
			m_map.postAlert(StringUtil.format(Res.IDS_JC_ERROR_ZOOMGOTO, server));
			e.printStackTrace();
			status = false;
		}

		return status;

	}

	public FloatRectangle getCurrentVdcExtent()
	{
		return m_currentExtentVdc;
	}

	// limits zooming in to 150000 times the unzoomed scale
	private double adjustScale(double mcsPerPixel)
	{
		if (150000 * mcsPerPixel < m_unZoomedScale)
			mcsPerPixel = m_unZoomedScale / 150000;
		return mcsPerPixel;
	}

    /**
     * Indicates that the list of objects pertaining to a geocode
     * request posted to the server have been reported.
     */
    public void onFinishGeocoding(boolean notInMap, boolean cancelled)
    {
        // Handles geocoding results: cancelling, or an empty list, restores the tool and ends the
        // zoom-goto, with an alert saying whether the match lay outside the map or was not found.
        // One hit is used directly; several open a chooser that repeats until an index is chosen
        // or the user cancels. The chosen MCS bounds become a zoom extent, the current extent is
        // pushed for zoom previous, and the result list is always emptied.
        MapModel model = getMapModel();
        Vector zoomInfoList = model.getZoomInfoList();
        DataEditZoomGoto zoomData = model.getZoomGotoData();

        if (cancelled) {
            resetMouseHandler();
            endZoomGoto();
            return;
        }

        if (zoomInfoList.size() == 0) {
            if (notInMap) {
                postAlert(Res.IDS_ERROR_ZOOMGOTO_NOT_IN_MAP);
            } else {
                postAlert(Res.IDS_ERROR_ZOOMGOTO_NO_MATCH);
            }

            resetMouseHandler();
            endZoomGoto();
            return;
        }

        int objectSelectedIndex = -1;
        boolean point = false;
        if (zoomInfoList.size() != 1) {
            DialogZoomGotoObject dlg = new DialogZoomGotoObject(m_map.getParentFrame(), true);
            dlg.setZoomObjects(zoomInfoList);

            do {
                dlg.show();
                if ( dlg.m_ok != 1 ) {
                    resetMouseHandler();
                    endZoomGoto();
                    break;
                }
                objectSelectedIndex = dlg.m_objectSelectedIndex;
            } while (objectSelectedIndex < 0);
        
        } else {

            // If only one hit then zoom to it.
            objectSelectedIndex = 0;
        }

        if (objectSelectedIndex != -1) {

            // objectSelectedIndex points to our selected object.
            ZoomObjectInfo zoomInfo = (ZoomObjectInfo)zoomInfoList.elementAt(objectSelectedIndex);
            
            double mcsMaxX = zoomInfo.m_extent.xMax();
            double mcsMaxY = zoomInfo.m_extent.yMax();
            double mcsMinX = zoomInfo.m_extent.x;
            double mcsMinY = zoomInfo.m_extent.y;

            // Zero width and height mark a point feature.
            if (mcsMaxY == mcsMinY && mcsMaxX == mcsMinX) {
                point = true;
            }

            // A flat feature gets a height of one tenth of its width, half above and half below.
            if (mcsMaxY == mcsMinY) {
                // The object is a line or point, so we need to 
                // do something different.
                double tol = (mcsMaxX-mcsMinX)/20.0;
                mcsMaxY += tol;
                mcsMinY -= tol; 
            }

            // Center position of zoom goto object.
            double xCenter = (mcsMaxX + mcsMinX)/2;
            double yCenter = (mcsMaxY + mcsMinY)/2;

            // Create temporaries.
            DoublePoint dPoint = new DoublePoint(0, 0);
            FloatPoint  lowerVdc = new FloatPoint(0, 0);
            FloatPoint  upperVdc = new FloatPoint(0, 0);
            FloatRectangle zoomExtentVdc = new FloatRectangle(0, 0, 1, 1); // non-zero width

            double xDelta = 0;
            double yDelta = 0;

            // Default to use width from zoom goto data.
            double scale = zoomData.m_scale;
            double targetWidthMeters = zoomData.m_windowWidthMeters;

            // For a point with a requested scale, the extent is the window size in meters times
            // the scale, in MCS units, and the scale is then set to −1 so it is used only once.
            // Example: 800 pixels at 4 per mm is 0.2 meters; at scale 25000 and unit scale 1 the
            // width is 5000 MCS units.
            if (point) {
                // For a point feature with a requested scale, zoom so that
                // the requested scale ends up on the screen.
                scale = zoomData.m_scale;

                double mcsUnitScale = model.getMcsUnitScale();

                if (scale > 0) {
                    double mmPerPixel = 1.0/(1000.0 * m_offDevice.getPixelsPerMM());

                    // scale = ( metersPerPixel * pixelWidth ) / targetWidth;
                    double width  = ((double)(getCurrentWidth()) * mmPerPixel);
                    double height = ((double)(getCurrentHeight()) * mmPerPixel);

                    // targetWidth = (metersPerPixel * pixelWidth) / scale;
                    xDelta = (scale * width) / mcsUnitScale;
                    yDelta = (scale * height) / mcsUnitScale;

                    // compute new bounds
                    mcsMaxY = yCenter + yDelta/2;
                    mcsMinY = yCenter - yDelta/2;

                    // the requested scale has been used up.
                    zoomData.m_scale = -1;

                } else {
                    // No scale given: use the requested window width.
                    targetWidthMeters = zoomData.m_windowWidthMeters;
                    // Without a scale, the stored window width sets the width, capped at the
                    // model's full bounds width, and the stored width is updated to that cap. The
                    // height stays zero here; zoomToExtent later enlarges it to the window's
                    // aspect ratio.
                    xDelta = targetWidthMeters/mcsUnitScale;

                    double maxFullWidth = model.getBounds().width;

                    if (xDelta > maxFullWidth) {
                        // targetWidth exceeds max allowable
                        // constrain to be within allowable range.
                        xDelta = maxFullWidth;
                        zoomData.m_windowWidthMeters = xDelta*mcsUnitScale;
                    }
                }
            } else {
                // We have a line/poly feature.

                // Get delta values between max and min values 
                xDelta = Math.abs((mcsMaxX - mcsMinX)*1.10);
                yDelta = Math.abs((mcsMaxY - mcsMinY)*1.10);

                mcsMaxY = yCenter + yDelta/2;
                mcsMinY = yCenter - yDelta/2;
            }            

            // Compute the new x bounds around the center.
            mcsMaxX = xCenter + xDelta/2;
            mcsMinX = xCenter - xDelta/2;

            dPoint.x = mcsMinX;
            dPoint.y = mcsMinY;
            model.mcsToVdc(dPoint, lowerVdc);

            dPoint.x = mcsMaxX;
            dPoint.y = mcsMaxY;
            model.mcsToVdc(dPoint, upperVdc);

            zoomExtentVdc.x      = lowerVdc.x;
            zoomExtentVdc.y      = lowerVdc.y; 
            zoomExtentVdc.width  = upperVdc.x - lowerVdc.x;
            zoomExtentVdc.height = upperVdc.y - lowerVdc.y;
            
            // Save current zoom state
            m_zoomStack.push(getCurrentExtentVdcClone());
            zoomToExtent(zoomExtentVdc);
        }
        zoomInfoList.removeAllElements();
    }

    public double getUnzoomedScale() {
        return m_unZoomedScale;
    }

    /**
     * Expresses the current view size in a unit picked by magnitude: imperial shows miles when
     * both sides are at least a mile, inches when bInch is set and both are under a foot, else
     * feet; metric shows km when both are at least a kilometre, cm when bInch is set and both are
     * under a meter, else meters. showUnits adds parentheses to the unlocalized unit text and bLoc
     * picks localized resource strings. Before the first map event the extents stay zero.
     */
    public MapDimension getMapSize(boolean showUnits, boolean bLoc, boolean bInch) {

        MapDimension returnVal = new MapDimension();

        // Get the size of the map in system units (meters)
        if (m_unZoomedScale != 0) {

            double unitsPerM = getMapModel().getMcsUnitScale();

            // Get size of map in M, and correct based on units per meter
            returnVal.m_xExt = getCurrentMcsExtent().width *unitsPerM;
            returnVal.m_yExt = getCurrentMcsExtent().height*unitsPerM;

            getPreferences();
            if ( Preferences.getUnits() == Preferences.DU_IMPERIAL ) {
                
                if (returnVal.m_xExt >= MapViewerUtil.MI_TO_M && returnVal.m_yExt >= MapViewerUtil.MI_TO_M) {
                    // Display in miles
                    returnVal.m_xExt *= MapViewerUtil.M_TO_MI;
                    returnVal.m_yExt *= MapViewerUtil.M_TO_MI; 
                    if (showUnits) 
                        if (bLoc)
                            returnVal.m_units = Res.IDS_UNIT_MI;
                        else 
                            returnVal.m_units = Res.noXlt("(mi)");
                    else
                        if (bLoc) 
                            returnVal.m_units = Res.IDS_UNIT_MI_1;
                        else
                            returnVal.m_units = Res.noXlt("mi");
                } else if (bInch && returnVal.m_xExt < MapViewerUtil.FT_TO_M && returnVal.m_yExt < MapViewerUtil.FT_TO_M) {
                    // Display in inches
                    returnVal.m_xExt *= MapViewerUtil.FT_TO_IN / MapViewerUtil.FT_TO_M;
                    returnVal.m_yExt *= MapViewerUtil.FT_TO_IN / MapViewerUtil.FT_TO_M;
                    if (showUnits) 
                        if (bLoc)
                            returnVal.m_units = Res.IDS_UNIT_IN;
                        else 
                            returnVal.m_units = Res.noXlt("(in)");
                    else
                        if (bLoc) 
                            returnVal.m_units = Res.IDS_UNIT_IN_1;
                        else
                            returnVal.m_units = Res.noXlt("in");
                } else {
                    // Display in feet
                    returnVal.m_xExt /= MapViewerUtil.FT_TO_M;
                    returnVal.m_yExt /= MapViewerUtil.FT_TO_M;
                    if (showUnits) 
                        if (bLoc)
                            returnVal.m_units = Res.IDS_UNIT_FT;
                        else 
                            returnVal.m_units = Res.noXlt("(ft)");
                    else
                        if (bLoc) 
                            returnVal.m_units = Res.IDS_UNIT_FT_1;
                        else
                            returnVal.m_units = Res.noXlt("ft");
                }

            } else if (returnVal.m_xExt >= MapViewerUtil.KM_TO_M && returnVal.m_yExt >= MapViewerUtil.KM_TO_M) {

                // If map will be bigger than a kilometer, we display in km
                returnVal.m_xExt *= MapViewerUtil.M_TO_KM;
                // Example: a 2500 by 1800 meter view becomes 2.5 by 1.8 km.
                returnVal.m_yExt *= MapViewerUtil.M_TO_KM; 
                if (showUnits) 
                    if (bLoc)
                        returnVal.m_units = Res.IDS_UNIT_KM;
                    else 
                        returnVal.m_units = Res.noXlt("(Km)");
                else
                    if (bLoc) 
                        returnVal.m_units = Res.IDS_UNIT_KM_1;
                    else
                        returnVal.m_units = Res.noXlt("Km");

            } else if  (bInch && returnVal.m_xExt < 1 && returnVal.m_yExt < 1) {

                // Size is less than a meter, display in cm
                returnVal.m_xExt *= MapViewerUtil.M_TO_CM;
                returnVal.m_yExt *= MapViewerUtil.M_TO_CM; 
                if (showUnits) 
                    if (bLoc)
                        returnVal.m_units = Res.IDS_UNIT_CM;
                    else 
                        returnVal.m_units = Res.noXlt("(cm)");
                else
                    if (bLoc) 
                        returnVal.m_units = Res.IDS_UNIT_CM_1;
                    else
                        returnVal.m_units = Res.noXlt("cm");

            } else {

                // Otherwise display in M
                if (showUnits) 
                    if (bLoc)
                        returnVal.m_units = Res.IDS_UNIT_M;
                    else 
                        returnVal.m_units = Res.noXlt("(m)");
                else
                    if (bLoc) 
                        returnVal.m_units = Res.IDS_UNIT_M_1;
                    else
                        returnVal.m_units = Res.noXlt("m");
            }
        }

        return returnVal;
    }
    public MapDimension getMapSize() 
    { 
        return getMapSize(true, true, false); 
    }
  
    /**
     * Resolves target against the map's code base; a malformed result gives null.
     */
    public URL getURL(String target)
    { 
        URL check = null;
        try {
            check = new URL(m_map.getCodeBase(), target);
        } catch ( MalformedURLException e ) {
            check = null;
        }
        return check;
    }

    public void onEditViewDistance() 
    { 
        setMouseHandler(m_viewDistanceHandler); 
    }

    /**
     * With a name, picks the report of exactly that name from those that apply to the selection;
     * with null, lets the user choose one in a dialog. A digitize-point report waits for a click
     * that endOnDigitizeReport posts; any other report is sent as an HTML form that submits
     * itself.
     */
    public void viewReport(String reportName)
    {
        Vector vReports = new Vector();

        getMapModel().getMapReports(m_selectedObjects, vReports);

        if (vReports.size () == 0) {
            return;
        }

        MwfReport pDlg = null;

        if (reportName != null) {
            for (Enumeration e = vReports.elements() ; e.hasMoreElements() ;) {
                MwfReport report;
                report = (MwfReport)e.nextElement();
                if (report.getReportName().equals(reportName)) {
                    pDlg = report;
                    break;
                }
            }
        }
        else {
            Frame parentFrame = getParentFrame();
            ViewReportDialog dialog = new ViewReportDialog(parentFrame, true, m_map);

            dialog.setReports(vReports);

            dialog.show();
            pDlg = dialog.getSelectedReport();
            dialog.dispose();
        }

        if (pDlg != null) {

            /**
             * If this is a 'digitize point' report then ignore
             * the selection that came here via the 'view reports' menu.
             */
            if (pDlg.getRequestType() == ReportType.DIGITIZE_POINT) {

                /*
                 * Setup mouse handler for this purpose.
                 */
                m_pointPickHandler.setReport(pDlg);
                m_pointPickHandler.setMouseHandlerCB(new DigitizeReportCallback(this));
                setMouseHandler(m_pointPickHandler);
                    
            } else {
                /*
                 * Build up params for post.
                 */
                String szURL = pDlg.getURL();
                pDlg.getPostData();
                
                int nLayerInfo = pDlg.getNLayerInfo();
                
                // A form is built only when the report names layers; it holds one hidden field per
                // layer, named by the layer's key and holding the comma-separated keys of the
                // selected objects on that layer, and layers with no selected objects are left
                // out.
                if (nLayerInfo != 0) {
                    String szPost ="";
                        
                    szPost += Res.noXlt("<html><head><meta name=\"MapGuide Post Request Generator\"></head><body>");
        
                    szPost += Res.noXlt("<form name=requestForm method=\"POST\" action=\"");
                    szPost += szURL;
                    szPost += Res.noXlt("\" target=\"_self\">");
                    for(int i=0; i < nLayerInfo; i++) {
                        ReportLayerInfo layerInfo = pDlg.getLayerInfoAt(i);
                        String key;
                        String name = layerInfo.getName();
                        MapLayer pLayer = getMapModel().getMapLayer(name);
                        
                        key = null;
                        for(Enumeration objects = m_selectedObjects.getObjects(pLayer) ; objects.hasMoreElements() ;) {
                            if (key == null) {
                                key = Res.noXlt("<input type=\"hidden\" name=\"");
                                key += layerInfo.getKey();
                                key += Res.noXlt("\" value=\"");
                            }
                            else {
                                key += Res.noXlt(",");
                            }
                            MapObject pObj = (MapObject)objects.nextElement();
                            key += pObj.getFormattedKey();
                        }
                        if (key != null) {
                            key += Res.noXlt("\"><p>");
                            szPost += key;
                        }
                    }
                    String szPost2 =
                    Res.noXlt("</form><script language=\"JavaScript\"> document.requestForm.submit(); </script></body></html>");
                        
                    szPost += szPost2;

                    try {
                        // The page is shown in the target chosen for select-and-send output; any
                        // failure is only printed.
                        getMap().showData(szPost.getBytes(), m_map.determineTarget(OpenURLHint.SELECTSEND));
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * End a point pick. (View report with 'digitize point' type)
     */
    public void endOnDigitizeReport(Point devicePoint, MwfReport report)
    {
        // Converts the clicked pixel to lat/lon and posts the report's own post data followed by
        // lat and lon. Example: post data "ID=5" and a click at longitude −71.1, latitude 42.3
        // give "ID=5&lat=42.3&lon=-71.1". On a geographic map a point outside the valid range
        // posts nothing.
        FloatPoint  dDeviceHighPos = new FloatPoint(devicePoint.x, devicePoint.y);
        FloatPoint  dAwtPoint = new FloatPoint(0, 0);

        DoublePoint dMcsPosHigh = new DoublePoint(0,0);

        m_offDevice.transformPointDtoA(dDeviceHighPos, dAwtPoint);

        FloatPoint  dVdcPos = dAwtPoint;

        getMapModel().vdcToMcs(dVdcPos, dMcsPosHigh);

        double[] dLatLongPos = getMapModel().mcsToLatLon(dMcsPosHigh.x, dMcsPosHigh.y);

        // Make sure it's within range only if it's not an arbitrary XY map.
        if ( !getMapModel().isArbXYCoordSys() &&
            (dLatLongPos[0] < -180  ||
             dLatLongPos[0] > 180   ||
             dLatLongPos[1] < -90   ||
             dLatLongPos[1] > 90) ) {
            return;
        }

        /*
         * Build up params for post.
         */
        String szURL = report.getURL();
        String szPostData;
        String szPost ="";
            
        szPostData = report.getPostData();
        // The separator is added only when the report has post data of its own.
        if (szPostData.length() != 0) {
            szPostData += Res.noXlt("&");
        }
        szPost += szPostData;
            
        /*
         * Add in the mouse position.
         */
        szPost += Res.noXlt("lat=");
        szPost += dLatLongPos[1];
        szPost += Res.noXlt("&lon=");
        szPost += dLatLongPos[0];
            
        try {
            getMapModel().getDownloadMgr().openURL(
                new DisplayInFrameListener(m_map, m_map.determineTarget(OpenURLHint.SELECTSEND)),
                szURL,
                szPost.getBytes(),
                OpenURLHint.SELECTSEND);
        }
        catch ( MalformedURLException e ) {
            m_map.postAlert(Res.IDS_ERROR_VIEW_REPORT);
            e.printStackTrace();
        }
    }

    /**
     * Get a clone of the current extent.
     */
    public Object getCurrentExtentVdcClone()
    {
        // A copy is pushed rather than the field itself, because onSize changes m_currentExtentVdc
        // in place and would otherwise alter the saved history.
        return m_currentExtentVdc.clone();
    }

    /**
     * Do a Pan.
     */
    public void endOnEditPan(Point releasePoint)
    {
        // The release point is the drag offset in pixels. VDC per pixel is the extent width over
        // the window width, and the centre moves against the drag in x and with it in y. Example:
        // a 1000 VDC extent in a 500 pixel window is 2 per pixel, so a drag of (50, 20) moves the
        // centre by −100 in x and +40 in y.
        double width = m_currentExtentVdc.width;
        double height = m_currentExtentVdc.height;
        double ppm = width/getSize().width;

        // Get the coordinates of the center of the map.
        FloatPoint center = new FloatPoint(
            (float) (m_currentExtentVdc.x + m_currentExtentVdc.width  / 2.0),
            (float) (m_currentExtentVdc.y + m_currentExtentVdc.height / 2.0));
            
        // Shift the center of the map.
        center.x -= (float) (releasePoint.x * ppm);
        center.y += (float) (releasePoint.y * ppm);    // device y runs the other way.

        FloatRectangle newExtent = new FloatRectangle(0, 0, 0, 0);

        // Now create a bounding rectangle with the same width/height around it.
        newExtent.x = (float) (center.x - width / 2);
        newExtent.width = (float) width;
        newExtent.y = (float) (center.y - height / 2);
        newExtent.height = (float) height;

        m_zoomStack.push(getCurrentExtentVdcClone());
        zoomToExtent(newExtent);
    }

    /**
     * Doubles the extent around the clicked point, which becomes the new centre. Example: a 1000
     * by 800 extent clicked at VDC (300, 200) becomes x −700, y −600, 2000 by 1600.
     */
    public void endOnEditZoomOut(int mouseX, int mouseY)
    {
        FloatPoint  downVdcPos = new FloatPoint(0, 0);
        FloatPoint  upVdcPos = new FloatPoint(0, 0);

        downVdcPos.x = mouseX;
        downVdcPos.y = mouseY;

        m_offDevice.transformPointDtoA(downVdcPos, upVdcPos);

        // For this operation we double the current extents.
        double originalWidth = m_currentExtentVdc.width;
        double originalHeight = m_currentExtentVdc.height;
        FloatRectangle zoomExtentVdc = new FloatRectangle(0, 0, 1, 1);

        // Compute new lower VDC coordinates - around the mouse point
        zoomExtentVdc.x      = (float)(upVdcPos.x - originalWidth);
        zoomExtentVdc.width  = (float)(2 * originalWidth);
        zoomExtentVdc.y      = (float)(upVdcPos.y - originalHeight);
        zoomExtentVdc.height = (float)(2 * originalHeight);
        
        m_zoomStack.push(getCurrentExtentVdcClone());
        zoomToExtent(zoomExtentVdc);
    }

    // Can only zoom to previous if an extent has been saved,
    // otherwise we haven't zoomed yet.
    public void onEditZoomPrevious() 
    {
        // Popping without pushing means repeated calls walk further back through the history.
        if ( !m_zoomStack.isEmpty()) {

            FloatRectangle zoomExtentVdc;

            zoomExtentVdc = (FloatRectangle)m_zoomStack.pop();
            zoomToExtent(zoomExtentVdc);

        }
    }

    /**
     * Shows the preferences dialog and copies each changed value into Preferences, updating the
     * view where needed; the preference file is written only when something changed. Mouse
     * position units are stored as a preference only for maps without an arbitrary XY system, but
     * the view uses the new value either way.
     */
    public void onHelpPreference() 
    {
        boolean modified     = false;
        boolean isArbXYCoord = getMapModel().isArbXYCoordSys();
        getPreferences();
        PreferencesDialog pDlg = new PreferencesDialog
                        ( m_map.getParentFrame(),
                          true,
                          m_map,
                          isArbXYCoord );

        pDlg.m_bDisplayMousePosition = Preferences.getDisplayMousePosition();
        pDlg.m_nMousePositionUnits = Preferences.getMousePositionUnits();
        pDlg.m_nUnits = Preferences.getUnits();
        pDlg.m_bDisplayMapWidth = Preferences.getDisplayMapSize();
        pDlg.m_bDisplayMapScale = Preferences.getDisplayMapScale();
        pDlg.m_nSelectionMode = Preferences.getSelectionMode();

        pDlg.show();
        if ( pDlg.m_ok ) {
            // Flip units if they are changed.
            // Units can be English or Metric
            //  If units are english, we may display in miles, feet or inches.
            if ( pDlg.m_nUnits != Preferences.getUnits() ) {
                modified = true;
                Preferences.setUnits( pDlg.m_nUnits );
                setMapSize(getMapSizeStr());
            }

            // Turns any mouse position updates on or off
            if ( pDlg.m_bDisplayMousePosition !=
                    Preferences.getDisplayMousePosition() ) {
                modified = true;
                Preferences.setDisplayMousePosition( pDlg.m_bDisplayMousePosition );
            }
            
            // Flip units if they are changed.
            if ( pDlg.m_nMousePositionUnits != getMousePositionUnits() ) {
                if ( !isArbXYCoord ) {
                    // the preference is only stored for maps
                    // without an arbitrary XY coordinate system.
                    modified = true;
                    Preferences.setMousePositionUnits( pDlg.m_nMousePositionUnits );
                }
                setMousePositionUnits( pDlg.m_nMousePositionUnits );
                setStatus("");
            }

            // Display map scale text
            if ( pDlg.m_bDisplayMapScale != Preferences.getDisplayMapScale()) {
                m_map.setDisplayScale(pDlg.m_bDisplayMapScale);
                Preferences.setDisplayMapScale(pDlg.m_bDisplayMapScale);
                modified = true;
            }

            // Display map size text
            if ( pDlg.m_bDisplayMapWidth !=
                Preferences.getDisplayMapSize()) {
                m_map.setDisplaySize( pDlg.m_bDisplayMapWidth );
                Preferences.setDisplayMapSize( pDlg.m_bDisplayMapWidth );
                modified = true;
            }
        }

        // Selection mode - stored in the global preferences.
        if ( pDlg.m_nSelectionMode != Preferences.getSelectionMode() ) {
            modified = true;
            Preferences.setSelectionMode( pDlg.m_nSelectionMode );
        }

        // Saves preferences to prefs file 
        if ( modified ) {
            Preferences.writeViewerPreferences();
        }
    }

    // Get a string showing the current map size
    public String getMapSizeStr()
    {
        // Uses getMapSize with inches and centimetres allowed and formats both sides with two
        // decimals; the result is empty when either side is not positive, as before the first map
        // event.
        String str = "";
        
        double returnXExt = 0;
        double returnYExt = 0;
        String returnStr;
        
        MapDimension location = getMapSize(true, true, true);
        returnXExt = location.m_xExt;
        returnYExt = location.m_yExt;
        returnStr  = location.m_units;

        if (returnXExt > 0 && returnYExt > 0) {
            String xExt = m_formatter.mgFormatNum( returnXExt, 2 );
            String yExt = m_formatter.mgFormatNum( returnYExt, 2 );
            
            // Format the output string.
            str = StringUtil.format(Res.IDS_MSG_MAPSIZE,
                                    xExt,
                                    yExt,
                                    returnStr );
        
        }
        return str;
    }

    // Get a string showing the current map scale 
    public String getMapScaleStr()
    {
        // Empty for a non-positive scale.
        String str = "";
        
        double scale     = getScale(false);
        if ( scale > 0.0 ) {
            String ratio     = m_formatter.mgFormatNum(scale);
            str = StringUtil.format(Res.IDS_FORMAT_SCALE, ratio);
        }
        return str;
    }

    /**
     * Save current zooming extent by pushing it on the ZoomPrevious stack.
     */
    public final void saveCurrentZoomExtent()
    {
        m_zoomStack.push(getCurrentExtentVdcClone());
    }

    /**
     * Set the current zoom / pan extent
     * calls the other zoomToExtent function with
     * the auto refresh setting.
     */
    public void zoomToExtent(FloatRectangle rect)
    {
        // Queues a redraw unless auto refresh is off.
        zoomToExtent(rect, m_bAutoRefresh);
    }


    /**
     * Zooms the current offscreen image in or out by the given factor,
     * centered on it, and draws the result on the screen.
     */
    public Image zoomOffScrImage( double sFactor, boolean zoomIn)
    {
        // Create an image buffer
        createOffScreenGraphics2 (m_offDimension);    // real onscr buffer
       
        // Set background color
        m_offGraphics2.setColor(backgroundColor);
        // Stretches or shrinks the current off-screen image about its centre as a quick preview
        // and copies it to the screen; the background fill shows where a shrunk image no longer
        // covers the window.
        m_offGraphics2.fillRect (0, 0, getCurrentWidth(), getCurrentHeight());
        
        // Keep around the original offscreen buffer
        Image sampleBufferImage = m_offDevice.getImage();

        int sampleBufferWidth;
        int sampleBufferHeight;

        sampleBufferWidth =
              sampleBufferImage.getWidth  (this);
        sampleBufferHeight =
              sampleBufferImage.getHeight (this);
            
        // Example: factor 0.2 on a 500 by 400 image gives deltas 50 and 40; zooming in draws
        // source (50, 40)–(450, 360) over the whole window, a 1.25 times enlargement, while
        // zooming out draws source (−50, −40)–(550, 440), which shrinks the picture.
        int deltaX = (int) (sFactor*sampleBufferWidth); 
        deltaX = deltaX/2;
        
        int deltaY = (int) (sFactor*sampleBufferHeight);
        deltaY = deltaY/2;

        int sourceX1;
        int sourceY1;
        int sourceX2;
        int sourceY2;

        // offset source in by the percentage specified
        if (zoomIn) {
            sourceX1 = deltaX;
            sourceY1 = deltaY;
            sourceX2 = sampleBufferWidth  - deltaX;
            sourceY2 = sampleBufferHeight - deltaY;
        }
        else {
            sourceX1 = deltaX * (-1);
            sourceY1 = deltaY * (-1);
            sourceX2 = sampleBufferWidth  + deltaX;
            sourceY2 = sampleBufferHeight + deltaY;
        }

        // scale the chosen part of the original buffer to fill the screen
        
        m_offGraphics2.drawImage ( sampleBufferImage,
                        0, 0, sampleBufferWidth, sampleBufferHeight,
                        sourceX1, sourceY1, sourceX2, sourceY2, this);

        // move the newly created offscreen buffer onto the screen

        Graphics theGraphics =  getGraphics();
        theGraphics.drawImage (m_offImage2, 0, 0, this);

        // The returned image is the original device image, unchanged.
        return sampleBufferImage;
    }
	
	/**
	 * The enlarged rectangle is first computed only to compare with the current extent, so
	 * repeating the same zoom does nothing. adjustExtent then changes the caller's rectangle in
	 * place, the result is widened to the window's aspect ratio into m_currentExtentVdc, and the
	 * device transform is updated. With async false no redraw is queued.
	 */
	public void zoomToExtent(FloatRectangle extent, boolean async)
	{
		FloatRectangle resultRc = new FloatRectangle();

		enlargeVdcExtToClientWinAsp(extent, this.getSize(), resultRc);

		// don't rezoom to exactly the same extent.
		if (resultRc.equals(m_currentExtentVdc))
		{
			return ;
		}

		setStatus(Res.IDS_JC_ZOOMING);

		FloatRectangle rect0 = extent;
		adjustExtent(rect0);

		// extent and aspect ratio
		enlargeVdcExtToClientWinAsp(
			rect0,
			this.getSize(),
			m_currentExtentVdc);

		m_offDevice.setViewport(new Rectangle(this.getSize()));

		m_offDevice.setAppWindow(m_currentExtentVdc, true); // set viewport extent

		if (async)
			queueDrawingModel();

		MapModel model = getMapModel();
		model.notifyCurrentMapEvent();

		String scaleStr = getMapScaleStr();

		setMapScale(scaleStr);
		setMapSize(getMapSizeStr());
	}

	/**
	 * Keeps the centre and the VDC-per-pixel ratio of the old viewport while the window size
	 * changes. Example: 1000 VDC across a 500 pixel viewport is 2 per pixel; after resizing to 600
	 * by 300 the extent is 1200 by 600 around the same centre. Zero sizes and a missing model are
	 * ignored.
	 */
	public void onSize(int width, int height)
	{
		if ((width == 0) || (height == 0))
			return;

		MapModel model = getMapModel();

		if (model == null)
			return ; // no map yet

		queueDrawingModel();

		double width0  = m_currentExtentVdc.width;
		double height0 = m_currentExtentVdc.height;
		double vdcAWratio = width0 / m_offDevice.getViewport().width;

		// keep the current centre and scale, resize the extent to the new window
		FloatPoint midPt =
			new FloatPoint(
				(float) (m_currentExtentVdc.x   + width0 / 2),
				(float) (m_currentExtentVdc.y + height0 / 2));

		m_currentExtentVdc.x = midPt.x - (float) (width * vdcAWratio / 2);
		m_currentExtentVdc.width = (float) (width * vdcAWratio);
		m_currentExtentVdc.y = midPt.y - (float) (height * vdcAWratio / 2);
		m_currentExtentVdc.height = (float) (height * vdcAWratio);

		m_offDevice.setAppWindow(m_currentExtentVdc, true);

		Rectangle mapRectOut = new Rectangle(0,0, width-1, height-1);

		m_offDevice.setViewport(mapRectOut);

		getMapModel().notifyCurrentMapEvent();

		setMapScale(getMapScaleStr());
	}

	/**
	 * Widens a rectangle in place, about its centre, so neither side is smaller than the map's
	 * size divided by MAX_ZOOM_FACTOR. Example: a map 3,000,000 VDC wide gives a minimum of 20, so
	 * an extent 10 wide centred at 100 becomes x 90, width 20. Each axis is checked on its own.
	 */
	public void adjustExtent(FloatRectangle extent)
	{
		// Adjust rezoom rect
		FloatRectangle mapExtent = getMapModel().getMapVdcExtent();

		double maxWidth = mapExtent.width / MAX_ZOOM_FACTOR;
		double adjustWidth = (float) (maxWidth - extent.width);
		FloatPoint midPt = extent.getCenter();
		double midX = midPt.x;
		double midY = midPt.y;
		if (adjustWidth > 0)
		{
			adjustWidth(maxWidth, midX, extent);
		}

		double maxHeight = mapExtent.height / MAX_ZOOM_FACTOR;
		double adjustHeight = maxHeight - extent.height;
		if (adjustHeight > 0)
		{
			adjustHeight(maxHeight, midY, extent);
		}
	}

	private void adjustWidth(double maxWidth, double midX, FloatRectangle extent)
	{
		extent.x = (float) (midX - maxWidth / 2);
		extent.width =  (float) maxWidth;
	}

	private void adjustHeight(double maxHeight, double midY, FloatRectangle extent)
	{
		extent.y = (float) (midY - maxHeight / 2);
		extent.height = (float) maxHeight;
	}

	/**
	 * The menu's item states are refreshed just before it is shown; nothing is shown while the
	 * view is busy.
	 */
	public void showPopupMenu(MouseEvent e)
	{
		if ((m_popupMenu != null) && !isBusy())
		{
			MapViewPopupMenu.updateState(m_popupMenu,this);

			m_popupMenu.show(this, e.getX(), e.getY());
		}
	}

	public void showDownloadPopupMenu(MouseEvent e)
	{
		if (m_downloadPopupMenu != null)
			m_downloadPopupMenu.show(this, e.getX(), e.getY());
	}

	
	public void showZoomGotoPopupMenu(MouseEvent e)
	{
	}
	/**
	 * These action methods ignore the event and call the matching onEdit method, so menu items and
	 * toolbar buttons behave the same.
	 */
	public void selectAction(ActionEvent e)
	{
		onEditSelect();
	}

	public void panAction(ActionEvent e)
	{
		onEditPan();
	}

	public void zoomInAction(ActionEvent e)
	{
		onEditZoom();
	}

	public void zoomOutAction(ActionEvent e)
	{
		onEditZoomOut();
	}

	public void unzoomAction(ActionEvent e)
	{
		onEditUnzoom();
	}

	public void zoomPreviousAction(ActionEvent e)
	{
		onEditZoomPrevious();
	}

	public void zoomSelectedAction(ActionEvent e)
	{
		onEditZoomSelected();
	}

	public void zoomGoToAction(ActionEvent e)
	{
		onEditZoomGoto();
	}

	/**
	 * Lets the user type a view width. The dialog starts with the current width in display units
	 * and is limited from the map width divided by 150000 up to twice the map width, rounded to
	 * nice values. An accepted new width is converted to meters by its unit string, then to MCS
	 * units, and becomes an extent that wide and a tenth as high around the current centre;
	 * zoomToExtent then restores the window's aspect ratio.
	 */
	public void zoomWidthAction(ActionEvent e)
	{
		ZoomWidthDialog dlg =
			new ZoomWidthDialog(getParentFrame(), true /*modal*/, this.m_map);

		MapModel mapModel = getMapModel();

		double mcsUnitScale = mapModel.getMcsUnitScale();

		MapDimension mapDim = getMapSize(true, true, true);

		dlg.setUnitWidth(mapDim.m_xExt);
		dlg.setUnit(mapDim.m_units);

		DoubleRectangle currentExtent = getMapMcsExtent();

		// width limits, rounded to nice values
		double limitMinWidth = MapViewerUtil.metersToDisp(currentExtent.width * mcsUnitScale / 150000.0, mapDim.m_units, true);
		double minWidth = MapViewerUtil.mgCeil(limitMinWidth, MapViewerUtil.niceify(limitMinWidth));

		double limitMaxWidth = MapViewerUtil.metersToDisp(currentExtent.width * mcsUnitScale * 2.0, mapDim.m_units, true);
		double maxWidth = MapViewerUtil.mgFloor(limitMaxWidth, MapViewerUtil.niceify(limitMaxWidth));

		dlg.setMinWidth(minWidth);
		dlg.setMaxWidth(maxWidth);

		dlg.show();

		if (dlg.isOK())
		{
			if (dlg.getUnitWidth() != mapDim.m_xExt)
			{
				// get current center;
				DoublePoint midPt = getCurrentMcsExtent().getCenter();
				double unitWidth = dlg.getUnitWidth();

				String distUnit = dlg.getUnit();

				dlg.dispose();

				// width is displayed in the user's unit; convert to meters

				if (distUnit.equals(Res.IDS_UNIT_MI))
					unitWidth *= MapViewerUtil.MI_TO_M;
				else if (distUnit.equals(Res.IDS_UNIT_KM))
					unitWidth *= MapViewerUtil.KM_TO_M;
				else if (distUnit.equals(Res.IDS_UNIT_FT))
					unitWidth *= MapViewerUtil.FT_TO_M;
				else if (distUnit.equals(Res.IDS_UNIT_IN))
					unitWidth *= (MapViewerUtil.FT_TO_M / MapViewerUtil.FT_TO_IN);
				else if (distUnit.equals(Res.IDS_UNIT_CM))
					unitWidth *= MapViewerUtil.CM_TO_M;

				// unit width to mcs
				unitWidth = unitWidth / mcsUnitScale;

				// Example: 2 km becomes 2000 meters and, with a unit scale of 1, a 2000 by 200 MCS
				// rectangle. Widths in meters pass through the unit chain unchanged.
				double mcsUnit = unitWidth;

				double left   = midPt.x + mcsUnit / 2.0;
				double right  = midPt.x - mcsUnit / 2.0;

				double bottom = midPt.y + mcsUnit / 20.0;
				double top = midPt.y - mcsUnit / 20.0;

				FloatPoint leftTop = new FloatPoint(0.0f, 0.0f);
				FloatPoint rightBottom = new FloatPoint(0.0f, 0.0f);

				DoublePoint mcs = new DoublePoint();
				mcs.x = right;
				mcs.y = top;

				mapModel.mcsToVdc(mcs, leftTop);

				mcs.x = left;
				mcs.y = bottom;

				mapModel.mcsToVdc(mcs, rightBottom);

				m_zoomStack.push(getCurrentExtentVdcClone());

				zoomToExtent(new FloatRectangle(leftTop.x, leftTop.y, rightBottom.x - leftTop.x + 1, rightBottom.y - leftTop.y + 1));
			}
		}
		else
		{
			dlg.dispose();
		}
	}

	/**
	 * Lets the user type a scale between the unzoomed scale divided by 150000 and twice the
	 * unzoomed scale, rounded to nice values. Example: an unzoomed scale of 300000 allows 2 to
	 * 600000 before rounding.
	 */
	public void zoomScaleAction(ActionEvent e)
	{
		ZoomScaleDialog dlg =
			new ZoomScaleDialog(getParentFrame(), true /*modal*/, m_map);

		dlg.setScale(getScale(false));

		double limitMinScale = m_unZoomedScale/150000.0;
		double minScale = MapViewerUtil.mgCeil(limitMinScale, MapViewerUtil.niceify(limitMinScale));
		
		double limitMaxScale = m_unZoomedScale * 2;
		double maxScale = MapViewerUtil.mgFloor(limitMaxScale, MapViewerUtil.niceify(limitMaxScale));
		
		dlg.setMinScale(minScale);
		dlg.setMaxScale(maxScale);

		dlg.show();

		if (dlg.isOK())
		{
			MapModel mapModel = getMapModel();

			// vdcPerInch holds 1/(1000·pixels per mm), the meters covered by one pixel. The extent
			// width is the scale over the unit scale times the window width in meters. Example:
			// scale 10000, 800 pixels at 4 per mm and unit scale 1 give 0.2 × 10000 = 2000 MCS
			// units.
			double scale2 = 1000.0 * m_offDevice.getPixelsPerMM();

			double vdcPerInch = 1.0 / scale2;

			double mcsUnitScaleFactor= mapModel.getMcsUnitScale();

			int pixWidth  = this.getSize().width;
			int pixHeight = this.getSize().height;

			double width  =
					(dlg.getScale() / mcsUnitScaleFactor) * (pixWidth  * vdcPerInch);
			double height =
					(dlg.getScale() / mcsUnitScaleFactor) * (pixHeight * vdcPerInch);

			dlg.dispose();

			DoublePoint centre = getCurrentMcsExtent().getCenter();

			double left   = centre.x - width  / 2.0;
			double bottom = centre.y - height / 2.0;

			DoubleRectangle mcsRect =
				new DoubleRectangle(left, bottom, width, height);

			FloatRectangle resultRect = new FloatRectangle(0, 0, 1, 1);

			mapModel.mcsToVdcExtent(mcsRect, resultRect);

			m_zoomStack.push(getCurrentExtentVdcClone());

			zoomToExtent(resultRect);
		}
		else
		{
			dlg.dispose();
		}
	}

	/**
	 * The dialog does the selecting; afterwards the list of linked URLs is shown if the map asks
	 * for it.
	 */
	public void selectMapObjectsAction(ActionEvent e)
	{
		SelectMapObjectsDialog dlg =
			new SelectMapObjectsDialog(
				m_map.getParentFrame(), true, m_map, this);

		dlg.setMapView(this);

		dlg.show();

		if (m_map.isDisplayUrlList())
			onDisplayLinkList();
	}

	public void viewDistanceAction(ActionEvent e)
	{
		onEditViewDistance();
	}

	public void viewReportAction(ActionEvent e)
	{
		viewReport(null);
	}

	/**
	 * Buffer settings are initialised from the preferences on first use. Returns the buffer
	 * layer's name when the dialog was confirmed and a buffer was made, otherwise an empty string.
	 */
	public String viewBufferAction(ActionEvent e)
	{
			MapModel model  = getMapModel();

		ViewBufferDialog dlg =
			new ViewBufferDialog(m_map.getParentFrame(), true, m_map,
									model.getColorTable());

		if (model.getBufferInfo() == null)
			model.initBufferInfo(getPreferences());

		dlg.m_bufferInfo = model.getBufferInfo();
		dlg.m_mapModel   = getMapModel();

		dlg.show();

		// The name of the buffer layer, empty when none was made.
		return dlg.m_ok ? this.viewBufferOkAction(e) : Res.noXlt("");
	}

	/**
	 * Builds buffer polygons around the selected objects into a buffer layer, creating the layer
	 * when the configured name is not yet in use. The buffer is computed on a BufferThread while a
	 * progress dialog is shown, and its results are read only after setVisible returns. On cancel
	 * or error a layer created here is deleted again and an empty name is returned.
	 */
	public String viewBufferOkAction(ActionEvent e)
	{
		MapModel model  = getMapModel();

		BufferInfo info = model.getBufferInfo();

		PolygonAttributes plgnAttrs = info.getPlgnAttrs();

		MapLayer mapLayers[] = new MapLayer[1];

		// Check to see if the default Layer Name is already in use by a valid
		// drawing layer or layer from the active map.

		if (!BufferInfo.isLayerNameValid(info.getLayerName(), model, mapLayers))
			return Res.noXlt("");

		// After a successful name check, the first array slot holds an existing layer of that
		// name, or null when a new layer is needed.
		MapLayer layer = mapLayers[0];

		boolean isNewLayer = (layer == null);

		if (isNewLayer)
		{
			// A new layer's priority lies halfway between the highest priority among the selected
			// objects' layers and the next higher layer priority, which is capped at 100. Example:
			// selected layers reach 20 and the map has layers at 10, 20, 30 and 60, so the next
			// higher is 30 and the new layer gets 25; with no higher layer it gets (100 + 20) / 2
			// = 60.
			float maxZ          = 0.0f;
			float nextZ         = 0.0f;
			float priority      = 100f;
			MapObject selObject = null;

			Enumeration sel = m_selectedObjects.getObjects(null);

			while (sel.hasMoreElements())
			{
				selObject = (MapObject) sel.nextElement();

				MapLayer selLayer = selObject.getMapLayer();

				// Get the highest selected layer
				nextZ = (float) selLayer.getPriority();

				if (nextZ > maxZ)
					maxZ = nextZ;
			}

			// Get the next highest layer

			Vector layers  = model.getLayers();
			Enumeration mapLayer = layers.elements();

			while (mapLayer.hasMoreElements())
			{
				MapLayer TmpLayer = (MapLayer) mapLayer.nextElement();

				nextZ = (float) TmpLayer.getPriority();

				if (nextZ > maxZ)
					if (nextZ < priority)
						priority = nextZ;
			}

			// place the buffer layer between the two
			priority = (priority+maxZ)/2.0f;

			layer = MapLayer.createLayer(model,new MwfLayerDef(LayerType.Buffer));

			String bufferName = info.getLayerName();

			// An empty name is replaced by the resource pattern with the first unused counter,
			// starting at 1.
			if  (bufferName.length() == 0)
			{
				int i = 0;

				do
				{
					i++;

					bufferName =
						StringUtil.format(
							Res.IDS_BUFFER_LAYER_NAME,
							String.valueOf(i));
				}
				while (layer.nameExists(bufferName));
			}

			MwfLayerInfo layerInfo = layer.getLayerInfo();

			layerInfo.setLayerName(bufferName);
			layerInfo.setPriority(priority);
			layerInfo.setLegendLabel(bufferName);

			// make the layer's geometry accessible

			layerInfo.setGeometryAccessOption(
				GeometryAccessOption.GEOMETRYACCESSIBLE);

			layer.setLayerInfo(layerInfo);
			layer.setDownloaded(true);
			layer.setIsPopulated(true);

			MwfObjectDef objectDef = layer.getObjectDef();

			// With no object source, onUpdateRebuildLayer keeps rebuilding disabled for this
			// layer.
			objectDef.setObjectFrom(ObjectFrom.NO_SOURCE);
			objectDef.setObjectsAreDisjoint(false);

			layer.setObjectDef(objectDef);

			model.insertLayer(layer);
		}

		//
		// Compute buffer distance in VDC units
		//

		double m_distance = info.getOffsetDistance();

		DistanceUnit m_distUnits = info.getDistanceUnit();

		String distUnits;

		if (m_distUnits == DistanceUnit.MI)
			distUnits = Res.IDS_UNIT_MI_1;
		else if (m_distUnits == DistanceUnit.FT)
			distUnits = Res.IDS_UNIT_FT_1;
		else if (m_distUnits == DistanceUnit.KM)
			distUnits = Res.IDS_UNIT_KM_1;
		else
			distUnits = Res.IDS_UNIT_M_1;

		// The offset distance is converted to VDC units for the buffer algorithm.
		float bufferDistance = model.distanceToVdc(m_distance, distUnits);

		OrientedPolyPolygon	bufferOpp;
		Vector 				bufferPoppy;

		// Create the bufferThread and then queue it with a dialog

		ProgressDialog progressDlg =
			new ProgressDialog(getParentFrame(), true, this.m_map);

		ProgressCallback bufferPcb = new BufferProgressCallback(progressDlg);

		BufferThread bufferThread =
			new BufferThread(
					m_selectedObjects,
					progressDlg,
					bufferPcb,
					info,
					layer,
					bufferDistance);

		bufferThread.start();

		progressDlg.setVisible(true);

		// Should we merge the buffers into one object?

		boolean bSingleObject = false;

		// One merged object is made only when the construction type is single and more than one
		// object is selected.
		if ((info.getConstructionType() == BufferType.SINGLE) &&
			(m_selectedObjects.getCount() > 1))
			bSingleObject = true;

		Throwable exception = bufferThread.getBufferException();

		// Plane-sweep errors get a specific alert; any exception or a cancel discards the result.
		if (exception instanceof PlaneSweepException)
		{
			PlaneSweepException psEx = (PlaneSweepException) exception;

			if (psEx.isTooManyPointsError())
				postAlert(Res.IDS_TOO_MANY_POINTS_IN_BUFFER);
			else
				postAlert(Res.IDS_TOPOLOGICAL_ERROR_BUFFERING);
		}

		boolean bCancelled = false;

		if (bufferPcb.isCanceled())
			bCancelled = true;

		boolean useBuffer = true;

		if (((exception != null)) ||
			 (bCancelled))
			useBuffer = false;

		// Finally generate the buffered objects

		if (useBuffer)
		{
			// Set the buffer layer info on the newly created maplayer

			MwfLayerInfo mwfBLayerInfo =
				bufferThread.getBufferLayerInfo();

			// The buffer layer takes the coordinate-access setting of the strictest selected
			// layer.
			MapLayer selectedLayer = bufferThread.getStrictestSelectedLayer();

			if (selectedLayer != null)
				mwfBLayerInfo.enableCoordinateAccessFromApi(
					selectedLayer.getLayerInfo().isCoordinateAccessFromApiEnabled());

			layer.setLayerInfo(mwfBLayerInfo);

			// Form The Pen
			EdgePen edgePen =
				new EdgePen(
					plgnAttrs.getEdgeStyle(),
					plgnAttrs.getEdgeColor(),
					plgnAttrs.getEdgeThickness(),
					LThick.PIXELS,
					plgnAttrs.getEdgeVisibility());

			// Form The FillPen
			Brush fillPen = new Brush(
					plgnAttrs.getFillStyle(),
					plgnAttrs.getFillColor(),
					plgnAttrs.getFillPattern(),
					plgnAttrs.getBkMode(),
					plgnAttrs.getBkColor(),
					// polygon fill mode
					FillRule.EVEN_ODD);

			OrientedPolyPolygon outOpp;
			OpsPolyPolygon outPoppy;

			// Every object is named from the offset distance with two decimals and its unit.
			String bufferObjName =
				StringUtil.format(
					Res.IDS_BUFFER_OBJ_NAME_FORMAT_STR,
					m_formatter.mgFormatNum(info.getOffsetDistance(), 2),
					distUnits);

			if (bSingleObject)
			{
				bufferOpp = bufferThread.getBufferObjectsUnion();

				DrawingObject geomObject =
					((DrawingMapLayer) layer).createDrawingObject(
						bufferObjName, Res.noXlt(""));

				outPoppy = bufferOpp.getPolyPolygon();
				outPoppy.useEdgePen(edgePen);
				outPoppy.useBrush(fillPen);

				geomObject.appendObject(outPoppy, bufferOpp.getExtent());

				layer.appendObject(geomObject);
			}
			else
			{
				bufferPoppy = bufferThread.getBufferObjects();

				for (int i = 0; i < bufferPoppy.size(); i++)
				{
					outOpp = (OrientedPolyPolygon) bufferPoppy.elementAt(i);

					DrawingObject geomObject =
						((DrawingMapLayer) layer).createDrawingObject(
							bufferObjName, Res.noXlt(""));

					outPoppy = outOpp.getPolyPolygon();
					outPoppy.useEdgePen(edgePen);
					outPoppy.useBrush(fillPen);

					geomObject.appendObject(outPoppy, outOpp.getExtent());

					layer.appendObject(geomObject);
				}
			}
		}

		// Notifying the model, queueing a redraw and repainting makes the new objects appear.
		if (useBuffer)
		{
			model.notifyCurrentMapEvent();
			queueDrawingModel();
			this.repaint();
		}
		else
		{
			// Delete the layer if necessary.

			if (isNewLayer)
			{
				model.deleteLayer(layer);
			}
		}

		return (useBuffer) ? layer.getName() : Res.noXlt("");
	}

	/**
	 * The first parameter after the command prefix is a report URL; its query string becomes post
	 * data unless the '?' is the last character. Example: "r.asp?ID=3" gives URL "r.asp" and post
	 * data "ID=3". The next click is then posted by endOnDigitizeReport.
	 */
	public void getPointSendAction(ActionEvent e)
	{
		// The first action parameter is the report URL; the report runs
		// on the point the user picks next.

		String actionCommand = e.getActionCommand();
		String popupCommand  =
			actionCommand.substring(MapViewPopupMenu.GET_POINT_SEND.length());

		String reportUrl = getActionParam(popupCommand, 0);

		String postData = "";

		if (reportUrl == null)
			return ;

		// split off the query string as post data

		int index = reportUrl.indexOf(Res.noXlt("?"));

		if (index != -1 && index != reportUrl.length()-1)
		{
			postData  = reportUrl.substring(index+1);
			reportUrl = reportUrl.substring(0,index);
		}

		MwfReport reportRunner =
			new MwfReport(
				reportUrl,
				postData,
				Res.noXlt(""));

		m_pointPickHandler.setReport(reportRunner);
		m_pointPickHandler.setMouseHandlerCB(new DigitizeReportCallback(this));		
		setMouseHandler(m_pointPickHandler);
	}

	/**
	 * Returns the parameter at index in a comma-separated list. Each pass of the outer loop cuts
	 * one parameter off the front, and a backslash before a comma keeps that comma inside the
	 * parameter. When no separating comma is left, the rest is returned only if it is the wanted
	 * parameter, otherwise null. The result is trimmed, passed to StringUtil.unescapeStr and
	 * stripped of one leading and one trailing double quote; any exception yields null.
	 */
	public String getActionParam(String actionString, int index)
	{
		// Returns the parameter at the given index of a comma separated list;
		// a backslash escapes a comma. Returns null if there is no such parameter.
		String arg = actionString;
		// index becomes the number of parameters still to cut. Example: for "a,b" and index 1 the
		// first pass cuts "a" and leaves "b", and the second pass finds no comma with one left, so
		// "b" is returned; index 2 returns null.
		++index;

		try
		{
			while (index > 0)
			{
				boolean nonEscapedComma = false;
				int len = actionString.length();

				for (int i = 0; i < len; i++)
				{
					if (actionString.charAt(i) == Res.noXlt('\\') && (i != (len - 1)))
					{
						if (actionString.charAt(i + 1) != Res.noXlt(','))
						{
							continue;
						}
						else
						{
							// Steps over the escaped comma so it is not taken as a separator.
							i++;
							continue;
						}
					}

					if (actionString.charAt(i) == Res.noXlt(','))
					{
						if (i != 0)
						{
							arg = actionString.substring(0, i);
						}
						else
						{
							arg = Res.noXlt("");
						}
						actionString = actionString.substring(i+1);
						nonEscapedComma = true;
						break;
					}
				}

				if (!nonEscapedComma)
				{
					// this is the last parameter
					if (index == 1)
					{
						arg = actionString;
					}
					else
					{
						return null;
					}
				}
				--index;
			}

			arg = arg.trim();
			arg = StringUtil.unescapeStr(arg);

			// remove outer quotes if necessary
			int len = arg.length();
			if (len != 0)
			{
				if (arg.charAt(0) == Res.noXlt('\"'))
				{
					arg = arg.substring(1);
				}

				if (arg.charAt(arg.length()-1) == Res.noXlt('\"'))
				{
					arg = arg.substring(0, arg.length()-1);
				}
			}
		}
		catch(Exception e) // swallow exceptions...
		{
			arg =null;
		}
		return arg;
	}

    /**
     * Posts "OBJ_KEYS=" plus the keys of the selected objects to the URL in the first parameter.
     * The second parameter names a layer; an empty name passes null to getObjectKeys. Nothing is
     * sent when there are no keys.
     */
    public void sendSelObjectKeysAction(ActionEvent event) {

        // Send with the list of selected objects
        String sArgs = event.getActionCommand().substring(MapViewPopupMenu.SEND_SELECTED_OBJKEYS.length());

        String sUrl = getActionParam(sArgs, 0);
        if (sUrl == null) {
            return;
        }

        String sLayerName = getActionParam(sArgs, 1);
        if (sLayerName == null) {
            return;
        }

        MapLayer layer = null;
        if (sLayerName.length() != 0) {
            layer = getMapModel().getMapLayer(sLayerName);
        }

        String sObjKeys = m_selectedObjects.getObjectKeys(layer);
        if (sObjKeys.length() == 0)
            return;

        sObjKeys = Res.noXlt("OBJ_KEYS=") + sObjKeys;

        DownloadMgr dlMgr = getMapModel().getDownloadMgr();
        try {
            // Open url in the target frame determined by the map
            dlMgr.openURL(
                new DisplayInFrameListener(m_map, m_map.determineTarget(OpenURLHint.SELECTSEND)),
                sUrl, sObjKeys.getBytes(), OpenURLHint.SELECTSEND);
        }
        catch (MalformedURLException e) {
            postAlert(StringUtil.format(Res.IDS_JC_BAD_MWF_URL, sUrl));
        }
    }

    /**
     * The picked polygon is handed, with this report, to a SelectSendPolygonCallback;
     * endOnGetVerticesSend is the method that posts a report with vertex data.
     */
    public void getPolygonSendAction(ActionEvent event) {
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.GET_POLYGON_SEND.length()), 0);
        if (sUrl == null) return;
        String sTarget = Res.noXlt("");
        String sCoordsys = Res.noXlt("");
        MwfReport report = new MwfReport(sUrl, sTarget, sCoordsys);

        // Do the Pick Here ----
        m_polygonPickHandler.setMouseHandlerCB(
            new SelectSendPolygonCallback(this, report));
        setMouseHandler(m_polygonPickHandler);

    }

    public void getPolylineSendAction(ActionEvent event) {
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.GET_POLYLINE_SEND.length()), 0);
        if (sUrl == null)
            return;
        String sTarget = Res.noXlt("");
        String sCoordsys = Res.noXlt("");
        MwfReport report = new MwfReport(sUrl, sTarget, sCoordsys);

        // Do the Pick Here ----
        m_polygonPickHandler.setMouseHandlerCB(new SelectSendPolylineCallback(this, report));
        setMouseHandler(m_polygonPickHandler);

    }

    /**
     * Posts the report's post data and the vertex string, joined by "&" only when there is post
     * data, then repaints.
     */
    public void endOnGetVerticesSend(MwfReport report, String sVert) {
        String sUrl = report.getURL();
        String sPostData = report.getPostData();
        String sData;
        if (sPostData.length() != 0)
            sPostData += Res.noXlt("&");

        sData = sPostData + sVert;

        try {
            getMapModel().getDownloadMgr().
                openURL(
                    new DisplayInFrameListener(m_map, m_map.determineTarget(OpenURLHint.SELECTSEND)),
                    sUrl, sData.getBytes(), OpenURLHint.SELECTSEND);
        }
        catch (MalformedURLException e) {
            m_map.postAlert(Res.IDS_ERROR_VIEW_REPORT);
            e.printStackTrace();
        }
        repaint();
    }

    /**
     * Rebuilds the named layer and redraws; unknown names and a missing parameter do nothing.
     */
    public void rebuildLayerAction(ActionEvent event) {
        String sLayerName = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.REBUILD_LAYER.length()), 0);
        if (sLayerName == null) return;

        MapLayer layer = getMapModel().getMapLayer(sLayerName);
        if (layer == null) return;
        layer.rebuildMapLayer();
        queueDrawingModel();
        getMapModel().notifyCurrentMapEvent();
    }

    public void openUrlAction(ActionEvent event) {
        // Get url for command to execute
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.OPEN_URL.length()), 0);
        if (sUrl == null) {
            return;
        }
        doOpenUrl(sUrl);
    }

    public void doOpenUrl(String sUrl) {
        doOpenUrl(sUrl, null);
    }

    /**
     * A malformed URL is reported with an alert; the request body is empty.
     */
    public void doOpenUrl(String sUrl, String sTargetFrame) {
        // A null target frame falls back to the map's object link target.
        try {
            getMapModel().getDownloadMgr().openURL(
                new DisplayInFrameListener(m_map, sTargetFrame != null ? sTargetFrame : m_map.determineTarget(OpenURLHint.OBJECTLINK)),
                sUrl, Res.noXlt("").getBytes(), OpenURLHint.OBJECTLINK);
        }
        catch (MalformedURLException e) {
            postAlert(StringUtil.format(Res.IDS_JC_BAD_MWF_URL, sUrl));
        }
    }

    public void removeLayerAction(ActionEvent event) {
        String sLayerName = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.REMOVE_LAYER.length()), 0);
        if (sLayerName == null) return;
        doRemoveLayer(sLayerName, true);
    }

    /**
     * Removes the layer's objects from the selection before deleting the layer, redraws when
     * asked, and sends a selection change only if some selected objects were removed. Returns
     * false for an unknown name.
     */
    public boolean doRemoveLayer(String sLayerName, boolean bUpdateView) {
        MapLayer layer = getMapModel().getMapLayer(sLayerName);
        if (layer == null)
            return false;

        boolean bVisible = layer.isVisible(this);
        int cObjs = m_selectedObjects.remove(layer, true);
        getMapModel().deleteLayer(layer);

        // update view if needed
        if (bUpdateView) {
            queueDrawingModel();
            getMapModel().notifyCurrentMapEvent();
        }

        // update selection if needed
        if (cObjs > 0)
            onSelectionChanged();

        return true;
    }

    /**
     * Loads the map file named by the first parameter.
     */
    public void openMapAction(ActionEvent event) {
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.OPEN_MAP.length()), 0);
        if (sUrl != null){
            m_map.loadMwf(sUrl);
        }
    }

    public void reloadMapAction(ActionEvent event){
        m_map.reloadMwf();
      }

    /**
     * With no URL given, the first HELP item of the map's popup menu supplies one; if none is
     * found, the built-in help contents URL opens in the object-link target.
     */
    public void helpContentAction(ActionEvent event, String sUrl) {

        if (sUrl == null) {
            MapModel model = getMapModel();
            if (model != null) {
                MwfPopupMenu itemList = model.getPopupMenuItems();
                if (itemList != null) {
                    int size = itemList.getSize();
                    for (int i = 0; i < size; i++) {
                        MwfMenuItem item = itemList.getAt(i);
                        if (item.getActionId() == ActionID.HELP) {
                            sUrl = getActionParam(item.getActionArgs(), 0);
                            break;
                        }
                    }
                }
            }
        }
        if (sUrl == null || sUrl.equals(""))
            doOpenUrl(Res.IDS_URL_HELP_CONTENTS, m_map.determineTarget(OpenURLHint.OBJECTLINK));
        else
            doOpenUrl(sUrl);
    }

    public void helpAboutAction(ActionEvent event) {
        (new AboutDialog(m_map.getParentFrame(), true, m_map)).show();
    }

    /**
     * Copies the current view URL to the system clipboard. It first asks whichever permission
     * class is present for clipboard access, using Class.forName as the probe, so a missing class
     * just means the next one is tried. Solaris returns before touching the clipboard, and a
     * SecurityException while getting the clipboard is logged and ends the call.
     */
    public void copyURLAction(ActionEvent event) {
        Class ignore = null;
        try {
            ignore = Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
            PolicyEngine.assertPermission(PermissionID.UI);
        }
        catch (ClassNotFoundException e) {
            try {
                ignore = Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
                PrivilegeManager.enablePrivilege(Res.noXlt("UniversalSystemClipboardAccess"));
            }
            catch (ClassNotFoundException e1) {
            } // ok for this to not be available.
        }

        if (PlatformInspector.isSolaris()) {
            return;
        }

        Clipboard clipboard;
        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch (SecurityException e) {
            System.err.println(Res.noXlt("Exception: " + e));
            return;
        }
        String sUrl = getCurrentUrl();
        if (0 != sUrl.length()) {
            Transferable trans = new StringSelection(sUrl);
            clipboard.setContents(trans, null);
        }
    }

    /**
     * Aborts the draw callback, if any, and shows the stop message.
     */
    private void genericStopAction() {
        if (m_drawCallback != null)
            m_drawCallback.abort();
        setStatus(Res.IDS_JC_STOP_PRESSED);
    }

    public void stopAction(ActionEvent event) {
        genericStopAction();
    }

    public void downloadStopAction(ActionEvent event) {
        genericStopAction();
    }

    public void zoomGotoStopAction(ActionEvent event) {
    }

    public void loadMlfAction(ActionEvent event) {
        String sUrl = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.LOAD_MLF.length()), 0);
        if (sUrl == null) return;
        if (sUrl.length() == 0) return;
        doOpenMlf(sUrl, null);
    }

    /**
     * Queues an MLF URL. Only when the queue was empty does this call switch to the wait tool,
     * mark an operation in progress and start the first download; otherwise the request waits
     * behind the downloads already under way.
     */
    public boolean doOpenMlf(String sUrl, Object cookie) {
        MlfRequestQueue queue = getMapModel().getMlfRequestQueue();
        boolean bSetWait = queue.isEmpty();
        if (bSetWait) {
            setMouseHandler(m_waitHandler);
            m_viewState.setOperationInProgress(true); // turn off enable actions
        }

        queue.push(sUrl, cookie);

        if (bSetWait) {
            return doNextMlf();
        }

        return true;
    }

    /**
     * Same as doOpenMlf for each URL in the collection; a null list queues nothing.
     */
    public boolean doOpenMlfs(MGCollection urlList, Object cookie) {

        MlfRequestQueue queue = getMapModel().getMlfRequestQueue();
        boolean bSetWait = queue.isEmpty();
        if (bSetWait) {
            setMouseHandler(m_waitHandler);
            m_viewState.setOperationInProgress(true); // turn off enable actions
        }

        int i = 0;
        String sUrl;
        if (urlList != null) {
            for (i = 0; i < urlList.size(); i++) {
                sUrl = (String) urlList.item(i);
                queue.push(sUrl, cookie);
            }
        }

        if (bSetWait) {
            return doNextMlf();
        }

        return true;

    }

    /**
     * Runs after each queued download: an empty queue restores the tool, clears the busy flag and
     * redraws; otherwise the head request is opened through peek, leaving it in the queue. A
     * malformed URL drops that request, alerts, restores the tool and returns false.
     */
    public boolean doNextMlf() {
        MlfRequestQueue queue = getMapModel().getMlfRequestQueue();
        if (queue.isEmpty()) {
            resetMouseHandler();
            m_viewState.setOperationInProgress(false); // turn on enable actions
            queueDrawingModel();
            getMapModel().notifyCurrentMapEvent();
        }
        else {
            try {
                MlfRequest request = queue.peek();
                String sUrl = request.getUrl();

                getMapModel().getDownloadMgr()
                .openURL(
                    new MlfDownloadListener(this, this, sUrl),
                    sUrl,
                    Res.noXlt("").getBytes(),
                    OpenURLHint.LOAD_MLF);
            }
            catch (MalformedURLException e) {
                MlfRequest request = queue.pop();
                postAlert(StringUtil.format(Res.IDS_JC_ERROR_MLF_DOWNLOAD, request.getUrl()));
                resetMouseHandler();
                m_viewState.setOperationInProgress(false); // turn on enable actions
                genericStopAction();
                return false;
            }
        }
        return true;

    }

    /**
     * Collects the selected objects that contain polygon primitives and returns whether there are
     * any.
     */
    private boolean isPolygonSelected(Vector selobjList) {
        MapObject sobj;

        for (Enumeration topE = m_selectedObjects.getObjects(null); topE.hasMoreElements();) {
            sobj = (MapObject) topE.nextElement();
            if (sobj.containsPolygonPrimitives()) {
                selobjList.addElement(sobj);
            }
        }
        return !selobjList.isEmpty();
    }

    /**
     * Same test without collecting, used to enable select-within.
     */
    private boolean isPolygonSelected() {
        for (Enumeration topE = m_selectedObjects.getObjects(null); topE.hasMoreElements();) {
            if (((MapObject) topE.nextElement()).containsPolygonPrimitives()) return true;
        }
        return false;
    }

    /**
     * Needs at least one selected polygon object; the dialog picks the layers to search, and
     * nothing happens when none are chosen.
     */
    public void selectWithinAction(ActionEvent event) {
        Frame parent = m_map.getParentFrame();
        Vector selobjList = new Vector();
        if (!isPolygonSelected(selobjList))
            postAlert(Res.IDS_NO_VIS_SEL_MAP_LAYERS);
        else {
            SelectWithinDialog dlg = new SelectWithinDialog(parent, true, this, m_selectedObjects, m_map);
            dlg.show();
            if (dlg.isOK()) {
                MapLayer layerList[] = dlg.getSelectedMapLayers();
                if (layerList.length != 0) performSelectWithin(layerList, selobjList);
            }
            dlg.dispose();
        }
    }

    /**
     * Programmatic select-within; returns false when no polygon is selected.
     */
    public boolean doSelectWithin(Vector templayerList) {
        Vector selobjList = new Vector();
        if (!isPolygonSelected(selobjList))
            return false;

        int nLayers = templayerList.size();
        MapLayer[] layerList = new MapLayer[nLayers];
        for (int i = 0; i < nLayers; ++i)
            layerList[i] = (MapLayer) templayerList.elementAt(i);
        return performSelectWithin(layerList, selobjList);
    }

    /**
     * Rebuilds each polygon primitive of each selected polygon object as a lasso, one ring per
     * polygon part, and picks within it on the given layers. The first pick replaces the selection
     * unless SHIFT is held and later picks add to it, because the flag passed to doPick controls
     * clearing. Returns true whenever it runs.
     */
    public boolean performSelectWithin(MapLayer[] layerList, Vector selobjList) {
        GraphicObject graphicobj;
        OpsPolygon gPolygon = null;
        OpsPolyPolygon gPolyPolygon = null;
        int nTotalVerts = 0;
        int indx = 0;
        int tot = 0;
        int nVerts = 0;
        int nPolyPolys = 0;
        int n = 0;
        boolean bIsEmptySelection = true;
        boolean bisOpsPolygon;
        FloatPoint pt;
        int nTotalPolygons;
        int nPoly;

        tot = selobjList.size();
        for (int obj = 0; obj < tot; obj++) {
            for (Enumeration topE = ((MapObject) selobjList.elementAt(obj)).getObjectIterator(); topE.hasMoreElements();) {
                graphicobj = (GraphicObject) topE.nextElement();
                m_lassoPickTool = new LassoPickTool();
                if (graphicobj instanceof OpsPolygon) {
                    bisOpsPolygon = true;
                    gPolygon = (OpsPolygon) graphicobj;
                    nTotalVerts = gPolygon.getNVertices();
                    nTotalPolygons = 1;
                }
                else {
                    bisOpsPolygon = false;
                    gPolyPolygon = (OpsPolyPolygon) graphicobj;
                    nTotalVerts = gPolyPolygon.getTotalVertices();
                    nTotalPolygons = gPolyPolygon.getNPolygons();

                }
                n = 0;
                // n counts vertices across all rings; only the single-polygon case reads vertices
                // by it.
                for (nPoly = 0; nPoly < nTotalPolygons; nPoly++) {
                    if (bisOpsPolygon)
                        nVerts = nTotalVerts;
                    else
                        nVerts = gPolyPolygon.getNPolyVerts(nPoly);
                    m_lassoPickTool.openPolygon();
                    indx = 0;
                    while (indx < nVerts) {
                        if (bisOpsPolygon)
                            pt = gPolygon.getVertice(n);
                        else
                            pt = gPolyPolygon.getVertex(nPoly, indx);
                        m_lassoPickTool.addVertex(pt.x, pt.y);
                        indx++;
                        n++;
                    }
                    m_lassoPickTool.closePolygon();
                    // nPolyPolys only serves as a test that the primitive had at least one ring.
                    nPolyPolys += nVerts;
                    nPolyPolys += 1;
                }

                // Do a Polygon pick
                if (nPolyPolys > 0) {
                    doPick(m_lassoPickTool, null, layerList, bIsEmptySelection);
                }
                m_lassoPickTool = null;
                bIsEmptySelection = false;
                nPolyPolys = 0;
            }
        }

        // Show popup window with pick url's
        if (m_map.isDisplayUrlList()) {
            onDisplayLinkList();
        }
        return true;
    }

    /**
     * Saves a bookmark named by the user, trimmed, with the map file URL and the current LAT, LON
     * and WIDTH as page arguments, then refreshes the popup bookmark list and writes the bookmarks
     * out.
     */
    public void addBookmarkAction(ActionEvent event) {
        AddBookmarkDialog dlg = new AddBookmarkDialog(getParentFrame(), true,
                m_map, m_bookmarkMgr);

        String sDefName = getMapModel().getMapWinInfo().getMapName();
        dlg.setText(sDefName);
        dlg.show();
        String sName = null;

        if (dlg.m_ok) {
            sName = dlg.getText();
            if (sName != null) {              
				Bookmark bm = new Bookmark();
				bm.setName(sName.trim());
				bm.setUrl(getURL());
				bm.setPageArgs(getPageParameters());
				m_bookmarkMgr.addBookmark(bm);
				resetPopupMenu(false);
				m_bookmarkMgr.writeBookmarks();
            }
        }
        dlg.dispose();
    }

    /**
     * The dialog is shown only when bookmarks exist; each name it returns is deleted, then the
     * menu and the stored bookmarks are updated.
     */
    public void deleteBookmarkAction(ActionEvent event) {
        DeleteBookmarkDialog dlg = new DeleteBookmarkDialog(m_map.getParentFrame(), true, m_map);
        Vector listDeletedMarks = null;

        Vector namesList = getBookmarkNameList();
        if (namesList != null) {
            dlg.setBookmarkList(namesList);
            dlg.show();
            listDeletedMarks = dlg.getDeletedList();
            dlg.dispose();
        }

        if (listDeletedMarks != null && dlg.isOK()) {
            int i;
            for (i = 0; i < listDeletedMarks.size(); i++) {
                m_bookmarkMgr.deleteBookmark((String) listDeletedMarks.elementAt(i));
            }
            resetPopupMenu(false);
            m_bookmarkMgr.writeBookmarks();
        }
    }

    /**
     * Jumps through the map to the bookmark picked in the dialog; no bookmarks means no dialog.
     */
    public void gotoBookmarkAction(ActionEvent event) {
        String sCurBM = null;
        GotoBookmarkDialog dlg = new GotoBookmarkDialog(m_map.getParentFrame(), true, m_map);

        Vector namesList = getBookmarkNameList();
        if (namesList != null) {
            dlg.setBookmarkList(namesList);
            dlg.show();
            sCurBM = dlg.getSelectedBookmarkName();
        }

        if (sCurBM != null) {
            Bookmark bm = m_bookmarkMgr.getBookmark(sCurBM);
            if (bm != null) {
                m_map.onSelectBookmark(bm);
            }
        }
    }

    /**
     * The first parameter after the menu prefix is the bookmark name.
     */
    public void selectBookmarkAction(ActionEvent event) {

        String actionParam = getActionParam(event.getActionCommand().substring(MapViewPopupMenu.BOOKMARK_LIST.length()), 0);

        Bookmark bm = m_bookmarkMgr.getBookmark(actionParam);
        if (getMap() != null && bm != null) {
            getMap().onSelectBookmark(bm);
        }
    }

    public void preferencesAction(ActionEvent event) {
        onHelpPreference();
    }

    public void printerAction(ActionEvent event) {
        // A null event suppresses the print UI
        onPrint(event == null);
    }

    public void selectPolygonAction(ActionEvent event) {
        onSelectPolygon();
    }

    public void selectClearAction(ActionEvent event) {
        onSelectClear();
    }

    public void selectRadiusAction(ActionEvent event) {
        onSelectRadius();
    }

    public void pageSetupAction(ActionEvent event) {
        displayPageSetupDialog();
    }

    /**
     * The dialog edits the cached page setup; returns whether it was confirmed.
     */
    public boolean displayPageSetupDialog() {
        PageSetupDialog dlg = new PageSetupDialog(m_map.getParentFrame(), true, m_map);
        dlg.setPageSetupInfo(getPageSetupInfo());
        dlg.show();
        return dlg.isOK();
    }

    // Check if resolution is set. If so, print map details
    public void onPrint(boolean supress_ui) {

        // Alerts and shows page setup until the printer resolution is set; cancelling the dialog
        // ends the print.
        boolean ok = true;

        if (null == getPreferences()) {
            return;
        }
        while (Preferences.getPrinterResSpecified() == false) {
            postAlert(Res.IDS_JC_PAGE_DIMENSION_NOT_SETUP_MSG);
            ok = displayPageSetupDialog();
            if (ok == false) {
                return;
            }
        }
        // Ok, resolution was set, print map details
        printMapDetails(supress_ui);
    }

    /**
     * Only one print runs at a time; the thread clears m_printingThread when it finishes, so a
     * later request can start.
     */
    public void printMapDetails(final int nFromPage, final int nToPage, boolean supress_ui) {

        if (m_printingThread != null)
            return;

        m_printingThread = new Thread() {
            public void run() {
                printMapDetailsInternal(nFromPage, nToPage);

                // Clean-up here

                cleanupPrintingObjects();

                m_printingThread = null;
            }
        };
        m_printingThread.start();

    }

    // dispose of all created objects, prepare for cleanup by GC
    public void cleanupPrintingObjects() {
        // Destroys the print manager and print info and drops all references.
        if (m_printMgr != null) {
            m_printMgr.destroy();
            m_printMgr = null;
        }

        if (m_printPageSetupInfo != null)
            m_printPageSetupInfo = null;

        if (m_printInfo != null) {
            m_printInfo.destroy();
            m_printInfo = null;
        }

        m_algorithm = null;
        m_result = null;
    }



    /**
     * Prepares the print manager for the current view. The map aspect is taken from the current
     * extent clipped to the map extent when they overlap, so empty space beyond the map edge does
     * not shape the layout.
     */
    public void createPrintingObjects(
    )
    {
        cleanupPrintingObjects();

        m_printPageSetupInfo = getPageSetupInfo();

        MapModel model = getMapModel();

        FloatRectangle curVdcExt = m_currentExtentVdc;
        FloatRectangle mapVdcExt = model.getMapVdcExtent();

        if (curVdcExt.intersects(mapVdcExt)) {
            curVdcExt = curVdcExt.intersection(mapVdcExt);
        }

        double mapAspect = curVdcExt.width / curVdcExt.height;

        m_printInfo = new PrintInfo();
        m_printInfo.setMapAspect(mapAspect);
        m_printInfo.setPrintArea(m_printPageSetupInfo.getPageExtent());

        OpsPrinterDevice device = new OpsPrinterDevice();
        device.setPageDimension(m_printPageSetupInfo.getPageExtent().toRectangle());
        m_printInfo.setPrinterDevice(device);

        m_printInfo.setMapView(this);

        m_algorithm = new FullSizeLayoutAlgorithm();

        m_result = new PrintLayoutResult();

        m_printMgr = new PrintManager(
            m_algorithm,
            m_printPageSetupInfo,
            m_printInfo,
            m_result);
    }

    /**
     * Prints the current extent of the map associated with this map view
     * onto a page of the given dimensions.
     */

    void printMapDetailsInternal(
        int dpiX,
        int dpiY
    )
    {
        // First see if we can actually fit the map into this size printable area
        Frame frame = getParentFrame();

        // Fresh printing objects are built for each job. If the layout does not fit, its message
        // is shown and nothing is printed; cleanup runs in every case.
        createPrintingObjects();

        // Only use on Macintosh
        // This makes sure that alert boxes cannot appear
        // while the Macintosh toolbox is locked.  This is done to prevent
        // deadlock from occurring on the Macintosh.

        try
        {
            if (!m_printMgr.isLayoutOK())
            {
                // This is an informational message.
                String message = m_result.getErrorMessage();
                if (message.length() > 0)
                    postAlert(message);
                return;
            }

            //
            // This is okay for Windows but causes problems on Macintosh
            if (PlatformInspector.isMacOS())
            {
                // While the lock is held, AlertBox.m_blocked is raised, and the finally block
                // always lowers it again.
                synchronized (Toolbox.LOCK)
                {
                    try
                    {
                        AlertBox.m_blocked = true;
                        innerPrintJob(dpiX,dpiY,frame,m_printPageSetupInfo);
                    }
                    finally { AlertBox.m_blocked = false; }
                }
            }
            else
                innerPrintJob(dpiX,dpiY,frame,m_printPageSetupInfo);

        }
        catch(Throwable ex) {
            ex.printStackTrace();
        }
        finally {
            // End Printing
            cleanupPrintingObjects();
            m_printingThread = null;
        }
    }

    /**
     * Prints the map onto a page of the given dimensions.
     *
     * @param dpiX The width of the printed page.
     * @param dpiY The height of the printed page.
     * @param frame Parent frame of the print job dialog.
     * @param ps Window specific information about the page.
     */

    private void innerPrintJob(
        int dpiX,
        int dpiY,
        Frame frame,
        PageSetupInfo ps
    )
    {
        // Gets a print job; if the toolkit refuses with a SecurityException, print permission is
        // requested from whichever permission class is present and the job is asked for again,
        // with an alert if that also fails. A null job, as when the print dialog is cancelled,
        // prints nothing. The printer device covers dpiX by dpiY, and the page graphics are
        // disposed before the job ends.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        PrintJob theJob = null;
        if (toolkit != null) {
            //
            // Get PrintJob from Toolkit.getPrintJob.  If the
            // Permission is not granted, try to get permission
            // for the AWT library.  At this point, MapViewer
            // must be signed.
            try {
                theJob = toolkit.getPrintJob(frame, Res.noXlt("Map Print"), null);
            }
            catch(SecurityException ex){
                try {

                    // Try MS permission
                    try {
                        Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
                        PolicyEngine.assertPermission(PermissionID.PRINTING);
                    }
                    catch(ClassNotFoundException exc){
                        try {
                        // Try Netscape permission
                            Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
                            PrivilegeManager.enablePrivilege(Res.noXlt("UniversalPrintJobAccess"));
                        }
                        catch(ClassNotFoundException exce){}
                    }

                    theJob = toolkit.getPrintJob(frame, Res.noXlt("Map Print"), null);
                }
                catch(Throwable exce) {
                    postAlert(Res.IDS_JC_NO_PRINT_PERMISSION);
                }
            }
            if (theJob != null) {
                Graphics graphics = theJob.getGraphics();
                if (!(graphics instanceof PrintGraphics))
                {
                    throw new IllegalArgumentException(
                        Res.noXlt("Graphics context not PrintGraphics"));
                }

                if (graphics != null) {
                    // Print the contents to the PrintGraphics
                    OpsPrinterDevice device = new OpsPrinterDevice();

                    device.setGraphics(graphics);


                    //
                    // Set the printer device to the page extent so
                    // that is shows up in the correct place on the page.
                    device.setPageDimension(
                        new Rectangle(dpiX,dpiY));
                    m_printInfo.setPrinterDevice(device);

                    m_printMgr.printAll(false);

                    graphics.dispose();
                }
                theJob.end();
            }
        }
    }

    /**
     * Prints the current extent of the map associated with this map view,
     * using the page extent of the page setup.
     */
    public void printMapDetails(
        boolean scale
    )
    {
        // Get the info about printing
        CRect r = getPageSetupInfo().getPageExtent();
        // The page extent's width and height become the two size arguments of the threaded
        // overload.
        int width = r.width();
        int height = r.height();

        printMapDetails(width, height, scale);
    }

    /** Any information about the print job or the page layout
      * that MapView keeps track of in other objects must be updated
      * here.
      */
    private void updateSetupInfo()
    {
        // Keeps the page setup's print scale equal to the current view scale after a map load.
        getPageSetupInfo().setPrintScale(getScale(false));
    }


    /**
     * If the layout does not fit into the specified space w/ or w/o scaling,
     * then print will fail.
     *
     * @param pageSetupInfo Information about the page and layout.
     * @param result Information about the success of the layout.
     * @return true if the layout fits into the target space.
     */
    public boolean checkLayout(
        PageSetupInfo pageSetupInfo,
        PrintLayoutResult result)
    {
        // Tries the layout with throwaway objects built like those of createPrintingObjects, with
        // non-critical errors suppressed, and destroys them afterwards; any exception gives false.
        MapModel model = getMapModel();

        FloatRectangle curVdcExt = m_currentExtentVdc;
        FloatRectangle mapVdcExt = model.getMapVdcExtent();

        if (curVdcExt.intersects(mapVdcExt)) {
            curVdcExt = curVdcExt.intersection(mapVdcExt);
        }

        double mapAspect = curVdcExt.width / curVdcExt.height;

        PrintInfo printInfo = new PrintInfo();
        printInfo.setMapAspect(mapAspect);
        printInfo.setPrintArea(pageSetupInfo.getPageExtent());

        OpsPrinterDevice device = new OpsPrinterDevice();
        device.setPageDimension(pageSetupInfo.getPageExtent().toRectangle());
        printInfo.setPrinterDevice(device);

        printInfo.setMapView(this);

        FullSizeLayoutAlgorithm algorithm = new FullSizeLayoutAlgorithm();

        PrintManager printMgr = new PrintManager(
            algorithm,
            pageSetupInfo,
            printInfo,
            result);

        printMgr.suppressNonCriticalError(true);

        boolean retValue = false;

        try {
            retValue = printMgr.isLayoutOK();
        }
        catch(Throwable ex) {
            ex.printStackTrace();
        }
        finally {
            // End Printing
            printMgr.destroy();
            printInfo.destroy();
        }

        return retValue;
    }


    /**
     * This will return the size of the current extent in pixels to help the user
     * determine the correct values for a straight print w/o scaling.
     *
     * @param dpi The resolution to use for the print.
     * @return The size of the current extent in the form width, height in pixels.
     */
    public int[] getMapSizeInPixel(
        double dpi
    )
    {
        // Uses the display's own pixel density.
        return getMapSizeInPixel(dpi, m_offDevice.getPixelsPerMM());
    }

    /**
     * This will return the size of the current extent in pixels to help the user
     * determine the correct values for a straight print w/o scaling.
     *
     * @param dpi The resolution to use for the print.
     * @param pixelsPerMeter The density of pixels per millimeter on the device.
     *
     * @return The size of the current extent in the form width, height in pixels.
     */
    public int[] getMapSizeInPixel(
        double dpi,
        double pixelsPerMeter
    )
    {
        // Size of the visible map, the current extent clipped to the map, in pixels: the MCS
        // length times the unit scale gives meters, divided by meters per pixel times dpi. The
        // second parameter is used as pixels per millimetre. Example: 1000 MCS units, unit scale
        // 1, 4 pixels per mm and dpi 1 give 1000 / 0.00025 = 4,000,000. Values are rounded to the
        // nearest integer.
        int[] mapSizeInPixel = new int[2];

        MapModel model = getMapModel();
        DoubleRectangle mapAllMcsExt = model.getMapMcsExtent();
        DoubleRectangle m_currentExtentMcs = getCurrentMcsExtent();

        if (m_currentExtentMcs.intersects(mapAllMcsExt)) {
            m_currentExtentMcs = m_currentExtentMcs.intersection(mapAllMcsExt);
        }

        DoublePoint center = new DoublePoint();
        center.x = (m_currentExtentMcs.x + m_currentExtentMcs.xMax()) / 2.0;
        center.y = (m_currentExtentMcs.y + m_currentExtentMcs.yMax()) / 2.0;

        // MCS units to pixels, from the pixel density in pixels per meter
        double scaleFactor = model.getMcsUnitScale() / (1.0 / (1000.0 * pixelsPerMeter) * dpi);

        mapSizeInPixel[0] = (int)(m_currentExtentMcs.width * scaleFactor + 0.5);
        mapSizeInPixel[1] = (int)(m_currentExtentMcs.height * scaleFactor + 0.5);

        return mapSizeInPixel;
    }

    public URL getMwfURL()
    {
        return m_map.getMwfURL();
    }

    /**
     * Builds "?LAT=…&LON=…&WIDTH=…" with the view width in meters, formatted with the US
     * formatter; since no UNITS is written, updateVdcExtentByBookmark reads that width as meters.
     * Empty when the map gives no centre.
     */
    public String getPageParameters()
    {
        String pageParameters = "";
        double width = 0;
        DoubleRectangle ext = getCurrentMcsExtent();
        width = ext.width;

        MapModel model = getMapModel();
        double scale = model.getMcsUnitScale();
        width = width * scale;

        DoublePoint center = m_map.getMcsCenterLatLon();

        if (null != center)
        {
            String lat = m_formatterUS.formatNum(center.y,false);
            String lon = m_formatterUS.formatNum(center.x,false);
            String w = m_formatterUS.formatNum(width, false);
            pageParameters = pageParameters + Res.noXlt("?")
                + Res.noXlt("LAT=")+lat + Res.noXlt("&")
                + Res.noXlt("LON=")+lon + Res.noXlt("&")
                + Res.noXlt("WIDTH=")+w;
        }

        return pageParameters;
    }

    /**
     * String form of the map file URL.
     */
    public String getURL()
    {
        String mwfUrl = m_map.getMwfURL().toString();
        return mwfUrl;

    }

    /**
     * Returns whether the SHIFT key is held down in the current mouse handler.
     *
     * @return <code>true</code> if the SHIFT modifier is set, <code>false</code> otherwise.
     */
    private boolean isShiftPressed()
    {
        // Reads the modifier state recorded by the current mouse handler, not the key tracking in
        // this view.
        MapMouseHandler mh = getCurrentMouseHandler();
        return (mh.getModifier() & InputEvent.SHIFT_MASK) != 0;
    }

    /**
     * Returns whether the shift key is pressed or not.
     *
     * @return <code>true</code> if shift is pressed, <code>false</code> otherwise.
     */
    public boolean isShiftKeyPressed()
    {
        return m_shiftKeyIsPressed;
    }

    /** returns true if a key is currently being held down.*/
    public boolean isKeyHeldDown(){
        return m_keyHeldDown;
    }

    /** returns the most recently pressed key.*/
    public int getCurrentlyPressedKey(){
        return m_currentlyPressedKey;
    }

    /**
     * Performs a pick of the objects within the given device rectangle.
     */
    public void doWindowPick(Rectangle rect)
    {
        // Converts the dragged pixel rectangle to VDC and selects within it.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        FloatRectangle extent = new FloatRectangle(0.0f, 0.0f, 0.0f, 0.0f);
        m_offDevice.transformExtentDtoA(rect, extent);
        doPick(new WindowPickTool(extent));
    }

    /**
     * This method performs a tight cursor pick and updates the list of selected objects.
     * If the SHIFT key is pressed when the cursor pick is performed, then the existing selection
     * list is kept and the found object, if any, is added to that list.  If the SHIFT key is not
     * pressed, then any previous selections are cleared first.
     *
     * @param p The point to pick.
     */
    public void doCursorPick(Point p)
    {
        doCursorPick(p, true, true);
    }

    public void doCursorPick(Point p, boolean notify)
    {
        doCursorPick(p, true, notify);
    }

    /**
     * With clear set and no SHIFT the selection is replaced; with SHIFT the picked object is
     * toggled, removed when already selected. Only the last object the pick collected is used.
     */
    public void doCursorPick(Point p, boolean clear, boolean notify)
    {
        if(! m_selectedObjects.isEmpty()){
            if(clear && (! isShiftPressed())){
                m_selectedObjects.removeAll(false);
            }
        }

        final int numInitialObjects = 10;
        Vector objects = new Vector(numInitialObjects);
        CursorPickTool pickTool = new CursorPickTool(m_offDevice, p);
        pickTool.setDevice(m_offDevice);

        MapModel model = getMapModel();
        //collect objects
        model.performPick(pickTool, objects, this);

        MapObject mapObject = null;

        // Simply take the most recently added object.
        if (! objects.isEmpty()) {
            mapObject = (MapObject) objects.lastElement();
        }

        if(mapObject != null){
            boolean isShiftPress = isShiftPressed();
            if (isShiftPress && m_selectedObjects.contains(mapObject)){
                // deselect
                m_selectedObjects.remove(mapObject, false);
            }
            else  {
                // otherwise, select
                m_selectedObjects.add(mapObject);
                m_quickPickObject = mapObject;
            }
        }
        this.repaint();
        m_selectedObjects.setSelectedObjectsMsg();
        if (notify) {
            //
            // Does client need to update UI?
            onSelectionChanged();
        }
    }

    /**
     * Closes the polygon in progress and selects the objects within it.
     */
    public void doPolygonPick() {
        // this is when we have performed polygon selection and want to select stuff within.
        if (m_lassoPickTool == null)
            return;

        // Closes the current lasso and selects within it; without a lasso nothing happens.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        m_lassoPickTool.closePolygon();

        doPick(m_lassoPickTool);

        m_lassoPickTool = null;

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        this.repaint();

    }

    /**
     * performs pick.
     * PickTool object is set depending on whether the user is trying to perform
     * a cursor, window, polygon, or radius pick.
     */
    public void doPick(PickTool pickTool)
    {
        // Clears unless SHIFT is held, searches every layer and notifies.
        doPick(pickTool, null, null, true);
    }

    /**
     * Here the notify flag controls whether an unshifted pick clears the existing selection;
     * onSelectionChanged is called in every case. Objects come from every layer with the given
     * name, from the given layer array, or from all layers.
     */
    public void doPick(PickTool pickTool, String layerName, MapLayer[] layersSet, boolean notify)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if(! m_selectedObjects.isEmpty()){
            if(notify && (! isShiftPressed())){
                m_selectedObjects.removeAll(false);
            }
        }

        getPreferences();
        pickTool.setSelectionMode(Preferences.getSelectionMode());
        pickTool.setDevice(m_offDevice);
        Vector allObjects = new Vector(10);

        MapLayer layer = null;

        //collect objects from all selected layers or all layers if none selected
        if (layerName != null) {
            //perform pick on only the specified layer
            for (Enumeration layers = getMapModel().getAllMapLayers(); layers.hasMoreElements(); ) {
                layer = (MapLayer) layers.nextElement();
                if (layer.getName().equals(layerName)) {
                    layer.performPick(pickTool, allObjects, this);
                }
            }
        } else if (layersSet != null) {
            //perform pick only on the selected layers
            for (int i = 0; i < layersSet.length; i++) {
                layersSet[i].performPick(pickTool, allObjects, this);
            }
        } else {
            //perform pick on all the layers
            getMapModel().performPick(pickTool, allObjects, this);
        }

        m_selectedObjects.add(allObjects);

        this.repaint();
        // any object picked, status message should be set.
        // this happens only when doing window/radius/polygon pick.
        m_selectedObjects.setSelectedObjectsMsg();

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        //
        // Does client need to update UI?
        onSelectionChanged();
    }

    /**
     * performs the selection, by setting selection flags
     * on objects, after clearing any previous selections.
     */
    public void doPick(Vector allObjects)
    {
        // Replaces the selection with the given objects.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        //clear previous selections
        if(! m_selectedObjects.isEmpty()){
            m_selectedObjects.removeAll(false);
        }

        m_selectedObjects.add(allObjects);

        this.repaint();

        m_selectedObjects.setSelectedObjectsMsg();

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        //
        // Does client need to update UI?
        onSelectionChanged();
    }

    /**
     * performs quick pick.
     * finds object closest to the cursor pick point
     * and displays it in the status bar.
     *
     * @param p      point to use for mouse cursor picking
     */
    public boolean doQuickPick(Point p, int posMode)
    {
        // Finds the object under the cursor with a temporary pick aperture of 4, restored
        // afterwards, and shows the mouse position and the object's layer and name in the status
        // text. The link message shows the object's URL, or is cleared when the object has none
        // and one was picked before, or when nothing is under the cursor. Returns whether an
        // object was found.
        MapObject lastObject = m_quickPickObject;

        m_quickPickObject = null;
        //save previous setting
        //temporarily change the setting
        int oldAperture = CursorPickTool.setPickAperature(4);

        //perform quick pick
        CursorPickTool pickTool = new CursorPickTool(m_offDevice, p);
        pickTool.setDevice(m_offDevice);

        m_quickPickObject = getMapModel().performQuickPick(pickTool, this);

        //reset setting
        CursorPickTool.setPickAperature(oldAperture);
        String statusMsg = "";

        String posMsg = "";

        // See if we should display the mouse position
        getPreferences();
        if (Preferences.getDisplayMousePosition()){
            posMsg = getMousePositionString(p) + Res.noXlt("    ");
        }
        statusMsg = posMsg;

        if (m_quickPickObject != null) {
            String layer = m_quickPickObject.getMapLayer().getDisplayName();
            String obj = m_quickPickObject.getFilteredName();
            if (! obj.equals(Res.noXlt(""))) {
                statusMsg = posMsg + layer + Res.noXlt(": ") + obj;
            }
            else
                statusMsg = posMsg + layer;

            if (m_quickPickObject.isUrlObject()) {
                setObjectLink(m_quickPickObject.getUrlLink());
            }
            else if (lastObject != null) {
                setObjectLink(Res.noXlt(""));
            }
        }
        else {
            setObjectLink(Res.noXlt(""));
        }
        setStatus(statusMsg);
        return (m_quickPickObject != null);
    }

    public MapObject getQuickPickObject(){
        return m_quickPickObject;
    }

    /**
     *  Returns the text describing the map position under the given device point.
     */
    String getMousePositionString(Point cursorLocationInDevice)
    {
        // Mode 0 formats latitude as the first value and longitude as the second, with six
        // decimals; any other mode shows MCS x and y with the coordinate system's unit in lower
        // case.
        String message = "";
        FloatPoint floatPt1 = new FloatPoint(0f, 0f);
        FloatPoint floatPt2 = new FloatPoint(0f, 0f);
        DoublePoint mcspt = new DoublePoint(0.0, 0.0);

        MapModel model = getMapModel();

        m_offDevice.transformPointDtoA(cursorLocationInDevice, floatPt1);

        // convert VDC to MCS
        model.vdcToMcs(floatPt1, mcspt);

        // See what mode we are using to display the mouse position
        int modeVal = getMousePositionUnits();

        if (modeVal == 0){
            // mode is set to lat/lon units.
            double[] latlon = null;
            latlon = model.mcsToLatLon(mcspt.x, mcspt.y);
            String xStr = m_formatter.mgFormatNum(latlon[1], 6);
            String yStr = m_formatter.mgFormatNum(latlon[0], 6);
            message =
                StringUtil.format(Res.IDS_MSG_LATLON, xStr, yStr);
        }
        else{
            String x = m_formatter.mgFormatNum(mcspt.x, 6);
            String y = m_formatter.mgFormatNum(mcspt.y, 6);
            String lang;
            String units = model.getMapWinInfo().getCoordSysParameters().m_csUnit;
            lang = units.toLowerCase();
            message =
                StringUtil.format(Res.IDS_MSG_MCS, x, y,lang);
        }

        return message;
    }

    /**
     * set the mode of background i.e. transparency.
     * default would be opaque.
     */
    public void setBkGroundMode(boolean mode) {
        m_transparentBk = mode;
    }

    /**
     * set to use IndexColor Model or DirectColor Model.
     * default would be direct Color Model.
     */
    public void useIndexColorModel(boolean mode) {
        m_useIndexColorModel = mode;
    }

    /**
     * set time-out value for reading url when using http-images.
     */
    public void setTimeOut(int timeOut) {
        m_timeout = timeOut;
    }

    public int getTimeOut() {
        return m_timeout;
    }

    public boolean getBkGroundMode() {
        return m_transparentBk;
    }

    /**
     * Add a polygon vertex to MapView.
     */
    public void addPolygonVertex(Point newVertexDevice) {
        // Adds the clicked pixel, converted to VDC, to the lasso; ignored when no polygon is being
        // drawn.
        if (m_lassoPickTool == null)
            return;

        FloatPoint vertex = new FloatPoint(0f, 0f);
        m_offDevice.transformPointDtoA(newVertexDevice, vertex);

        m_lassoPickTool.addVertex(vertex.x, vertex.y);
    }

    /**
     * Handles the "select by polygon" icons being pushed.
     * Simply switches the current mouse handler to the polygon
     * pick handler.
     */
    public void onSelectPolygon()
    {
        // Starts a fresh lasso so a new polygon selection does not reuse old vertices.
        m_lassoPickTool = new LassoPickTool();
        m_lassoPickTool.openPolygon();

        // Switch to the polygon pick handler
        m_polygonPickHandler.setMouseHandlerCB(new SelectPolygonCallback(this));
        setMouseHandler(m_polygonPickHandler);
    }

    /**
     * called by user extension to select all objects within the
     * radius of the point specified by (lat, long).
     */
    public boolean selectRadius(String layerName,
    double lat, double longitude, double distance, String units)
    {
        // Selects within a circle given in lat/lon and display units: the centre goes to MCS, the
        // radius to meters and then MCS units, and the square around it to VDC for a
        // RadiusPickTool. Example: a 2 km radius with a unit scale of 1000 is 2 MCS units, a
        // square 4 units wide. Returns false when the centre is out of range, leaving the wait
        // cursor and the tool as they are.
        DoublePoint pt = new DoublePoint();
        FloatPoint floatPtMin = new FloatPoint(0f, 0f);
        FloatPoint floatPtMax = new FloatPoint(0f, 0f);

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Convert the point to MCS
        MapModel model = getMapModel();
        double[] mcs = model.latLonToMcs(lat, longitude);
        if(mcs == null){ // out of range lat/long
            return false;
        }
        DoublePoint center = new DoublePoint(mcs[0], mcs[1]);

        // Convert radius to MCS
        distance = MapViewerUtil.dispToMeters(distance, units, false);
        double mcsUnitScale = model.getMcsUnitScale();
        double radiusMcs = distance/mcsUnitScale;

        // Convert the center to a VDC rect
        pt.x = center.x - radiusMcs;
        pt.y = center.y - radiusMcs;
        model.mcsToVdc(pt, floatPtMin);
        pt.x = center.x + radiusMcs;
        pt.y = center.y + radiusMcs;
        model.mcsToVdc(pt, floatPtMax);
        FloatRectangle rect = new FloatRectangle(
            floatPtMin.x, floatPtMin.y, floatPtMax.x - floatPtMin.x, floatPtMax.y - floatPtMin.y);

        RadiusPickTool radiusPickTool =
            new RadiusPickTool(rect, m_currentExtentVdc);
        doPick(radiusPickTool, layerName, null, true);

        // Reset the mouse handler
        resetMouseHandler();
        return true;
    }

    /**
     * called by user extension to select all objects within the
     * polygon specified by the arrays of lat, long.
     */
    public boolean selectPolygon(String layerName,
    double[] longitudes, double[] latitudes)
    {
        // Converts each vertex to MCS and then VDC, and picks within the polygon only when every
        // vertex is in range; the lasso is cleared and the tool reset either way. The vertex count
        // comes from the longitude array.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        double mcs[];
        boolean polyInBounds = true;
        int cnt = 0;

        // Convert the point to MCS
        MapModel model = getMapModel();
        FloatPoint floatPt = new FloatPoint(0f, 0f);
        DoublePoint pt = new DoublePoint();

        m_lassoPickTool = new LassoPickTool();
        m_lassoPickTool.openPolygon();

        int numVertices = longitudes.length;
        for(; cnt<numVertices && polyInBounds; ++cnt){
            mcs = model.latLonToMcs(latitudes[cnt], longitudes[cnt]);
            if(mcs == null){ // out of range lat/long
                polyInBounds = false;
                break;
            }

            // convert mcs to vdc
            pt.x = mcs[0];
            pt.y = mcs[1];
            model.mcsToVdc(pt, floatPt);

            // Add a vertex
            m_lassoPickTool.addVertex(floatPt.x, floatPt.y);
        }

        // Add the last edge and go for the pick tool
        m_lassoPickTool.closePolygon();

        if(polyInBounds){
            doPick(m_lassoPickTool, layerName, null, true);
        }

        m_lassoPickTool = null;

        // Reset the mouse handler
        resetMouseHandler();

        return polyInBounds;
    }

    /**
     * called by user extension to clear all selections.
     */
    public void onSelectClear()
    {
        clearSelection();
    }

    /**
     * Cancels polygon pick in progress.
     */
    public void cancelPolygonPick()
    {
        cancelPolygonPick(0);
    }

    /**
     * Drops the polygon in progress; mode 0 opens a new empty lasso so the user can start again,
     * and other modes leave none.
     */
    public void cancelPolygonPick(int mode) {
        m_lassoPickTool = null;
        this.repaint();

        if (mode == 0) {
            // this will set it up to pick polygons again.
            m_lassoPickTool = new LassoPickTool();
            m_lassoPickTool.openPolygon();
        }

    }

    /**
     * Handles the "select by radius" icon being pushed.
     * Simply switches the current mouse handler to the radius
     * pick handler.
     */
    public void onSelectRadius()
    {
        // Switch to the radius pick handler
        m_radiusPickHandler.setMouseHandlerCB(new SelectRadiusCallback(this));
        // The radius handler also gets the map's distance function.
        m_radiusPickHandler.setViewDistFunc(getMapModel().getMapWinInfo().getViewDistFunc());
        setMouseHandler(m_radiusPickHandler);
    }

  /**
   * Converts the dragged rectangle to VDC and selects with a radius tool bounded by the current
   * extent.
   */
  public void doRadiusPick(Rectangle rcDevice) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    FloatRectangle rcVdc = new FloatRectangle(0f, 0f, 0f, 0f);
    m_offDevice.transformExtentDtoA(rcDevice, rcVdc);
    RadiusPickTool pt = new RadiusPickTool(rcVdc, m_currentExtentVdc);
    doPick(pt);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Does a radius search centered at the given pixel point with the given radius.
   */
  public void doRadiusPickEx(double dRadius, java.awt.Point nPixelPoint) {

    // Builds a 360-vertex circle, one vertex per degree, from great-circle points at dRadius
    // around the clicked position as returned by the projection's cs2ll, and selects within it
    // through selectPolygon, which also resets the tool.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    double dPoint[] = pixelPointToMcs(new FloatPoint((float) nPixelPoint.x,
            (float) nPixelPoint.y));

    Projection proj = getMapModel().getMapWinInfo().getCoordSysParameters().getProjection();
    double[] xyPointMCS = new double[2];
    proj.cs2ll(dPoint[0], dPoint[1], xyPointMCS);
    double xCoordsOfCircle[] = new double[360];
    double yCoordsOfCircle[] = new double[360];

    for (int i = 0; i < 360; i++) {
      double pointOnCircumf[] = proj.getGreatCirclePointFromDist(
              xyPointMCS,
              i, dRadius);
      xCoordsOfCircle[i] = pointOnCircumf[0];
      yCoordsOfCircle[i] = pointOnCircumf[1];
    }

    selectPolygon(null, xCoordsOfCircle, yCoordsOfCircle);
  }

  public void keyTyped(KeyEvent e) {
  }

  /**
   * Escape handling for the view's own key listener.
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      handleEscapeKey(e);
    }
  }

  public void keyReleased(KeyEvent e) {
  }


  /**
   * Clears any selection, then repaints and notifies in every case.
   */
  protected void clearSelection() {
    if (!m_selectedObjects.isEmpty()) {
      m_selectedObjects.removeAll();
    }
    repaint();
    onSelectionChanged();
  }


  /**
   * Escape aborts the draw callback and hides the bubble. Unless the wait tool is active, it
   * cancels the current tool's operation in progress, or else pops the tool; landing on the pick
   * tool then also clears the selection.
   */
  protected void handleEscapeKey(java.awt.event.KeyEvent evt) {
    genericStopAction();
    if (getBubble() != null) {
      getBubble().off();
    }
    if (m_currentMouseHandler != m_waitHandler) {
      m_currentMouseHandler.isOperationInProgress();
      if (m_currentMouseHandler.isOperationInProgress()) {
        m_currentMouseHandler.cancel();
      } else {
        resetMouseHandler();
        if (m_currentMouseHandler == m_pickHandler) {
          clearSelection();
        }
      }
    }
  }


  /**
   * Runs after each draw: stops the previous auto-link manager and, when the map names an
   * auto-link layer, starts a new one with the URL objects of that layer inside the current
   * extent. A delay of 0 shows the billboard at once; the delay is in seconds and given to the
   * manager in milliseconds. Without such objects nothing is started.
   */
  public synchronized void setupAutoLinkDisplay() {
    if (m_autoLinkMgr != null) {
      m_autoLinkMgr.stop();
    }

    String sLayerName = m_map.getAutoLinkLayerName();
    if (sLayerName.length() == 0) {
      return;
    }
    m_autoLinkMgr = new AutoLinkMgr(getMapModel().getDownloadMgr());

    int nDelay = m_map.getBillboardDelay();
    if (nDelay == 0) {
      getBubble().showBillboard(true);
    } else {
      getBubble().showBillboard(false);
    }

    // Load the objects the user wants to link to.
    MapModel model = getMapModel();
    Vector objects = new Vector();

    MapLayer layer = model.getMapLayer(sLayerName, true);
    if (layer != null && layer.isVisible(this)) {
      MapLayerIterator iter = new MapLayerIterator(layer, getCurrentVdcExtent());
      while (iter.hasMoreElements()) {
        MapObject mo = (MapObject) iter.nextElement();
        if (mo.isUrlObject()) {
          objects.addElement(mo);
        }
      }
    }

    if (objects.size() == 0) {
      return;
    }
    m_autoLinkMgr.setDelay(nDelay * 1000);
    m_autoLinkMgr.setObjects(objects);
    m_autoLinkMgr.start();
  }


  // Get the current map view URL, in the form URL?LAT=&LON=&WIDTH=&UNITS=
  public String getCurrentUrl() {
    // WIDTH and UNITS come from getMapSize with plain unit names such as Km, mi or ft, which
    // updateVdcExtentByBookmark recognises ignoring case; for other names such as m it reads the
    // width as meters.
    String sUrl = getURL();

    // Get the center point
    DoublePoint ptCenter = getCurrentMcsExtent().getCenter();
    double[] latlon = getMapModel().mcsToLatLon(ptCenter.x, ptCenter.y);
    String sLat = m_formatterUS.formatNum(latlon[1], false);
    String sLon = m_formatterUS.formatNum(latlon[0], false);

    // Get the width
    MapDimension dim = getMapSize(false, false, false);
    String sWidth = m_formatterUS.formatNum(dim.m_xExt, false);

    StringBuffer sb = new StringBuffer();
    sb.append(sUrl);
    // '&' is used when the map URL already has a query string.
    if (sUrl.indexOf(Res.noXlt('?')) == -1) {
      sb.append(Res.noXlt("?LAT="));
    } else {
      sb.append(Res.noXlt("&LAT="));
    }
    sb.append(sLat);
    sb.append(Res.noXlt("&LON="));
    sb.append(sLon);
    sb.append(Res.noXlt("&WIDTH="));
    sb.append(sWidth);
    sb.append(Res.noXlt("&UNITS="));
    sb.append(dim.m_units);

    return sb.toString();
  }

  /**
   * @param lat latitude
   * @param lon longitude
   * @return the screen point in pixels
   */
  public float[] latLonToPixel(double lat, double lon) {
    // Lat/lon goes to MCS, then to pixels through mcsToPixel.
    double[] dblPoint = getMapModel().latLonToMcs(lat, lon);
    return mcsToPixel(dblPoint[0], dblPoint[1]);
  }

  /**
   * @param point in pixel
   * @return double point, longitude and latitude, or null if out of range.
   */
  public double[] pixelPointToLatLon(FloatPoint point) {
    // Element 0 is longitude and element 1 latitude; outside those ranges null is returned, except
    // on maps with an arbitrary XY coordinate system.
    MapModel model = getMapModel();
    double[] curPoint = pixelPointToMcs(point);
    DoublePoint mcsPoint = new DoublePoint(curPoint[0], curPoint[1]);
    double[] latLong = model.mcsToLatLon(mcsPoint.x, mcsPoint.y);
    if (!getMapModel().isArbXYCoordSys() && (latLong[0] < -180 || latLong[0] > 180 || latLong[1] < -90 || latLong[1] > 90)) {
      return null;
    }
    return latLong;
  }

  /**
   * The VDC point is reused as the output of the device transform.
   */
  public float[] mcsToPixel(double x, double y) {
    MapModel model = getMapModel();
    FloatPoint pt = new FloatPoint();
    model.mcsToVdc(new DoublePoint(x, y), pt);
    m_offDevice.transformPointAtoD(pt, pt);
    return new float[]{pt.x, pt.y};
  }

  public double[] pixelPointToMcs(FloatPoint point) {
    MapModel model = getMapModel();
    FloatPoint vdc = new FloatPoint(0f, 0f);
    DoublePoint mcs = new DoublePoint(0d, 0d);
    m_offDevice.transformPointDtoA(point, vdc);
    model.vdcToMcs(vdc, mcs);
    return new double[]{mcs.x, mcs.y};
  }

  /**
   * Displays a HTML page for objects
   * that have a URL attached.
   */
  public void onDisplayLinkList() {
    // Builds an HTML page from each selected layer's URL list and shows it in the link-list
    // target; nothing happens when no selected object has a URL or every list is empty, and errors
    // while showing are ignored.
    Enumeration objects = m_selectedObjects.getObjects(null);
    boolean bOK = false;
    while (objects.hasMoreElements()) {
      MapObject obj = (MapObject) objects.nextElement();
      if (obj.isUrlObject()) {
        bOK = true;
        break;
      }
    }

    // Nothing to do unless we have some objects with a URL.
    if (bOK == false) {
      return;
    }

    String target = m_map.determineTarget(OpenURLHint.OBJECTLINK);

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintWriter pw = new PrintWriter(baos, /*autoflush*/false);

    pw.println(Res.noXlt("<HTML><HEAD>"));
    pw.println(Res.noXlt("<TITLE>MapGuide URL List</TITLE>"));
    pw.println(Res.noXlt("</HEAD><BODY BGCOLOR=FFFFFF>"));

    bOK = false;
    Enumeration etr = m_selectedObjects.getLayers();
    while (etr.hasMoreElements()) {
      MapLayer layer = (MapLayer) etr.nextElement();
      String links = layer.createUrlList(m_selectedObjects, this, target);
      if (links != null && links.length() > 0) {
        bOK = true;
        pw.println(links);
      }
    }
    // Nothing to do unless we have some objects with a URL.
    if (bOK == false) {
      pw.close();
      return;
    }

    pw.println(Res.noXlt("</BODY></HTML>"));
    pw.flush();
    target = m_map.determineTarget(OpenURLHint.LINKLIST);
    try {
      m_map.showData(baos.toByteArray(), target);
    } catch (Throwable e) {
    }
  }


  /**
   * Displays the URL of the quick-pick object on the auto-link layer
   * through the AutoLinkMgr.
   */
  public void onDisplayUrl() {
    // Shows the URL of the quick-pick object only when an auto-link manager exists and the object
    // lies on the auto-link layer; the same URL twice in a row is ignored.
    if (m_autoLinkMgr != null) {
      String sLayerName = m_map.getAutoLinkLayerName();
      if (sLayerName.length() == 0) {
        return;
      }

      MapObject obj = getQuickPickObject();
      if (obj == null) {
        return;
      }

      // If this is not an autolink object, ignore.
      if (!sLayerName.equalsIgnoreCase(obj.getMapLayer().getName())) {
        return;
      }

      if (obj.isUrlObject()) {
        String sURL = obj.getUrlLink();
        if (m_sLastAutoLinkURL.equalsIgnoreCase(sURL)) {
          return; // same as before, return
        }

        m_sLastAutoLinkURL = sURL;
        m_autoLinkMgr.displayURL(sURL);
      }
    }
  }

  /**
   * True when the handler that implements the given tool is current; other actions return false.
   */
  public boolean isInMode(ActionID action) {
    if (action == ActionID.SELECT) {
      return m_currentMouseHandler == m_pickHandler;
    } else if (action == ActionID.ZOOM_IN) {
      return m_currentMouseHandler == m_zoomHandler;
    } else if (action == ActionID.PAN) {
      return m_currentMouseHandler == m_panHandler;
    } else if (action == ActionID.ZOOM_OUT) {
      return m_currentMouseHandler == m_zoomOutHandler;
    } else if (action == ActionID.SELECT_POLYGON) {
      return m_currentMouseHandler == m_polygonPickHandler;
    } else if (action == ActionID.VIEW_DISTANCE) {
      return m_currentMouseHandler == m_viewDistanceHandler;
    } else if (action == ActionID.SELECT_RADIUS) {
      return m_currentMouseHandler == m_radiusPickHandler;
    }
    return false;
  }


  /**
   * Maps an action id to its enable check; extra carries the action's parameter string for the
   * actions that need one. Ids not listed return false.
   */
  public boolean getUIState(ActionID id, String extra) {
    if (id == ActionID.ZOOM_WIDTH) {
      return onUpdateEditZoomWidth();
    } else if (id == ActionID.ZOOM_SCALE) {
      return onUpdateEditZoomScale();
    } else if (id == ActionID.BOOKMARK_ADD) {
      return onUpdateBookmarksAdd();
    } else if (id == ActionID.BOOKMARK_DEL) {
      return onUpdateBookmarksDelete();
    } else if (id == ActionID.SELECT_OBJECTS) {
      return onUpdateSelectMapObjects();
    } else if (id == ActionID.VIEW_REPORT) {
      return onUpdateViewReport();
    } else if (id == ActionID.COPY_BOOKMARK) {
      return onUpdateEditCopyBookmark();
    } else if (id == ActionID.SELECT) {
      return onUpdateEditSelect();
    } else if (id == ActionID.ZOOM_IN) {
      return onUpdateEditZoom();
    } else if (id == ActionID.PAN) {
      return onUpdateEditPan();
    } else if (id == ActionID.ZOOM_FULL) {
      return onUpdateEditUnzoom();
    } else if (id == ActionID.ZOOM_PREVIOUS) {
      return onUpdateEditZoomPrevious();
    } else if (id == ActionID.ZOOM_OUT) {
      return onUpdateEditZoomOut();
    } else if (id == ActionID.ZOOM_SELECTED) {
      return onUpdateEditZoomSelected();
    } else if (id == ActionID.SELECT_POLYGON) {
      return onUpdateSelectPolygon();
    } else if (id == ActionID.VIEW_DISTANCE) {
      return onUpdateMeasureDistance();
    } else if (id == ActionID.SELECT_CLEAR) {
      return onUpdateSelectClear();
    } else if (id == ActionID.SELECT_RADIUS) {
      return onUpdateSelectRadius();
    } else if (id == ActionID.FILE_PRINT) {
      return onUpdateFilePrint();
    } else if (id == ActionID.SELECT_WITHIN) {
      return onUpdateSelectWithin();
    } else if (id == ActionID.SELECT) {
      return true;
    } else if (id == ActionID.FILE_PAGE_SETUP) {
      return onUpdateFilePageSetup();
    } else if (id == ActionID.ZOOM_GOTO) {
      return onUpdateEditZoomGoto();
    } else if (id == ActionID.RELOAD) {
      return onUpdateMapReload();
    } else if (id == ActionID.ABOUT) {
      return onUpdateHelpAbout();
    } else if (id == ActionID.PREFERENCE) {
      return onUpdateHelpPreference();
    } else if (id == ActionID.HELP) {
      return onUpdateHelpContents();
    } else if (id == ActionID.GETPOINTSEND) {
      return onUpdateGetObjectSend(extra);
    } else if (id == ActionID.SENDSELOBJKEYS) {
      return onUpdateSendSelectedObjectKeys(extra);
    } else if (id == ActionID.REBUILD_LAYER) {
      return onUpdateRebuildLayer(extra);
    } else if (id == ActionID.OPEN_MAP) {
      return onUpdateOpenMap();
    } else if (id == ActionID.OPEN_URL) {
      return onUpdateOpenURL();
    } else if (id == ActionID.GETPOLYLINESEND) {
      return onUpdateGetObjectSend(extra);
    } else if (id == ActionID.GETPOLYGONSEND) {
      return onUpdateGetObjectSend(extra);
    } else if (id == ActionID.LOAD_MLF) {
      return onUpdateLoadMlf(extra);
    } else if (id == ActionID.REMOVE_LAYER) {
      return onUpdateRemoveLayer(extra);
    } else if (id == ActionID.VIEW_BUFFER) {
      return onUpdateViewBuffer();
    }
    return false;       // not handled
  }


  /**
   * Most of these checks enable an action only while neither the view nor the model is busy; some
   * also need bookmarks, zoom history or a selection.
   */
  public boolean onUpdateEditZoomWidth() {
    return !isBusy();
  }

  public boolean onUpdateEditZoomScale() {
    return !isBusy();
  }

  public boolean onUpdateBookmarksAdd() {
    return !isBusy();
  }

  public boolean onUpdateBookmarksDelete() {
    return !isBusy() && m_bookmarkMgr.count() != 0;
  }

  /**
   * Enabled when some visible, pickable layer has at least one object.
   */
  public boolean onUpdateSelectMapObjects() {
    if (!isBusy()) {
      MapModel model = getMapModel();
      Enumeration etrLayers = model.getAllMapLayers();
      while (etrLayers.hasMoreElements()) {
        MapLayer layer = (MapLayer) etrLayers.nextElement();
        if (layer.isVisible(this)) {
          if (layer.isPickable(this)) {
            // Check to ensure at least one object is in the selectable range.
            if (layer.objects().hasMoreElements()) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  public boolean onUpdateViewReport() {
    if (!isBusy()) {
      MapModel model = getMapModel();
      Vector reps = new Vector();
      model.getMapReports(m_selectedObjects, reps);
      return reps.size() != 0;
    }
    return false;
  }

  public boolean onUpdateEditCopyBookmark() {
    return !isBusy();
  }

  public boolean onUpdateEditSelect() {
    return !isBusy();
  }

  public boolean onUpdateEditZoom() {
    return !isBusy();
  }

  public boolean onUpdateEditPan() {
    return !isBusy();
  }

  public boolean onUpdateEditUnzoom() {
    return !isBusy();
  }

  public boolean onUpdateEditZoomPrevious() {
    return !isBusy() && !m_zoomStack.isEmpty();
  }

  public boolean onUpdateEditZoomOut() {
    return !isBusy();
  }

  public boolean onUpdateEditZoomSelected() {
    return !isBusy() && !m_selectedObjects.isEmpty();
  }

  public boolean onUpdateSelectPolygon() {
    return onUpdateSelectMapObjects();
  }

  public boolean onUpdateMeasureDistance() {
    return !isBusy();
  }

  public boolean onUpdateSelectClear() {
    return !isBusy() && !m_selectedObjects.isEmpty();
  }

  public boolean onUpdateSelectRadius() {
    return onUpdateSelectMapObjects();
  }

  public boolean onUpdateFilePrint() {
    return !isBusy();
  }

  public boolean onUpdateSelectWithin() {
    if (!isBusy()) {
      return isPolygonSelected();
    }
    return false;
  }

  public boolean onUpdateFilePageSetup() {
    return !isBusy();
  }

  public boolean onUpdateEditZoomGoto() {
    if (!isBusy()) {
      return getMapModel().getMapZoomGotos().getSize() > 0;
    }
    return false;
  }

  public boolean onUpdateMapReload() {
    return !isBusy();
  }

  public boolean onUpdateHelpAbout() {
    return !isBusy();
  }

  public boolean onUpdateHelpPreference() {
    return !isBusy();
  }

  public boolean onUpdateHelpContents() {
    return !isBusy();
  }


  public boolean onUpdateOpenMap() {
    return !isBusy();
  }

  public boolean onUpdateOpenURL() {
    return !isBusy();
  }

  /**
   * The second parameter names the layer; enabled only when the selection gives a non-empty key
   * list.
   */
  public boolean onUpdateSendSelectedObjectKeys(String extra) {
    if (!isBusy()) {
      String layerName = getActionParam(extra, 1);
      if (layerName == null) {
        return false;
      }

      MapLayer layer = null;
      if (layerName.length() != 0) {
        MapModel model = getMapModel();
        layer = model.getMapLayer(layerName);
      }

      String s = m_selectedObjects.getObjectKeys(layer);
      if (s.length() == 0) {
        return false;
      }
      return true;
    }

    return false;
  }

  /**
   * An empty layer name enables the action; a named layer must exist and be visible.
   */
  public boolean onUpdateGetObjectSend(String extra) {
    if (!isBusy()) {
      String layerName = getActionParam(extra, 1);
      if (layerName == null) {
        return false;
      }

      MapLayer layer = null;
      if (layerName.length() != 0) {
        MapModel model = getMapModel();
        layer = model.getMapLayer(layerName);
        if (layer == null) {
          return false;
        }

        return layer.isVisible(this);
      }
      return true;
    }

    return false;
  }

  /**
   * Needs an existing, visible layer with an object source; layers built here with NO_SOURCE, such
   * as buffer and redline layers, cannot be rebuilt.
   */
  public boolean onUpdateRebuildLayer(String extra) {
    if (!isBusy()) {
      String layerName = getActionParam(extra, 0);
      if (layerName == null) {
        return false;
      }

      MapLayer layer = null;
      if (layerName.length() != 0) {
        MapModel model = getMapModel();
        layer = model.getMapLayer(layerName);
      }
      return layer != null && layer.isVisible(this) && layer.getObjectDef().getObjectFrom() != ObjectFrom.NO_SOURCE;
    }
    return false;
  }

  /**
   * Enabled only for a non-empty name of an existing layer.
   */
  public boolean onUpdateRemoveLayer(String extra) {
    if (!isBusy()) {
      String layerName = getActionParam(extra, 0);
      if (layerName == null) {
        return false;
      }

      MapLayer layer = null;
      if (layerName.length() != 0) {
        MapModel model = getMapModel();
        layer = model.getMapLayer(layerName);
        if (layer == null) {
          return false;
        }
        return true;
      }
    }
    return false;
  }

  public boolean onUpdateLoadMlf(String extra) {
    if (!isBusy()) {
      String mlfName = getActionParam(extra, 0);
      if (mlfName == null) {
        return false;
      }

      return mlfName.length() != 0;
    }
    return false;
  }

  public boolean onUpdateViewBuffer() {
    if (!isBusy()) {
      return !m_selectedObjects.isEmpty();
    }
    return false;
  }

  public boolean getAutoRefresh() {
    return m_bAutoRefresh;
  }

  public void setAutoRefresh(boolean bAutoRefresh) {
    m_bAutoRefresh = bAutoRefresh;
  }

  public boolean isShowBrandingScreen() {
    return m_bShowBrandingScreen;
  }

  public void setShowBrandingScreen(boolean bShowBrandingScreen) {
    m_bShowBrandingScreen = bShowBrandingScreen;
  }

	/**
	 * VDC rectangle centred on the visible map, the current extent clipped to the map extent,
	 * whose half sizes are the pixel size times dpi times meters per pixel, in MCS units. Example:
	 * 800 by 600 pixels, dpi 1, 0.00025 meters per pixel and unit scale 1 give half sizes 0.1 and
	 * 0.075.
	 */
	public FloatRectangle resizeVDCExtentByPixel (OpsAwtDevice offDevice, double dpi, CSize size)
	{
		double width, height;
       
		MapModel mapModel = getMapModel();
		DoubleRectangle  worldExtent = mapModel.getMapMcsExtent();
		
		DoubleRectangle _dr = new DoubleRectangle(getCurrentMcsExtent());
		_dr = _dr.intersection(worldExtent);
		DoublePoint cent = _dr.getCenter();

		double ratio = 1.0F / (1000.0F * offDevice.getPixelsPerMM());	// metres per pixel
		double modelUnitsPerDisplayUnit = getMapModel().getMcsUnitScale();
		width = ratio * dpi / modelUnitsPerDisplayUnit * size.cx / 2.0;
		height = ratio * dpi / modelUnitsPerDisplayUnit * size.cy / 2.0;
       
		FloatRectangle fr = new FloatRectangle();
		DoublePoint wpt = new DoublePoint();	// world coordinates
		FloatPoint vpt = new FloatPoint();	// view coordinates
       
		// minimum corner
		wpt.x = cent.x - width; wpt.y = cent.y - height;
		mapModel.mcsToVdc(wpt, vpt);
		fr.x = vpt.x;
		fr.y = vpt.y;
       
		// maximum corner
		wpt.x = cent.x + width; wpt.y = cent.y + height;
		mapModel.mcsToVdc(wpt, vpt);
		fr.setXMax(vpt.x);
		fr.setYMax(vpt.y);
		return fr;
	}
    
	//-------------------------------------------------------
	// createRedlineLayer - Add new redline layer to (temp) map
	//-------------------------------------------------------
	public boolean createRedlineLayer (
		String legend) // IN: layer legend
	{
		// Adds a visible, pickable, static redline layer with API coordinate access when the name
		// is valid and no layer already uses it; returns whether one was added.
		boolean ok = false;	// return code
		MapLayer[] ml = new MapLayer[] {null};	// initial layer
		MapLayer rl;	// redline layer
		MwfLayerDef ld;	// layer definition
		MwfObjectDef cd;	// object class definition
		MwfLayerInfo li;	// layer info
		MapModel m = getMapModel();	// map model (set up during construction)
		m.getRedlineInfo();	// fresh redline control

		if (RedlineInfo.isLayerNameValid (legend, m, ml) && ml[0] == null)
		{
			// Name is OK to use and no redline layer currently exists
			ld = new MwfLayerDef (LayerType.Redline);
			rl = MapLayer.createLayer (m, ld);
			li = rl.getLayerInfo ();
			li.setLayerName (legend);
			li.setGeometryAccessOption(GeometryAccessOption.GEOMETRYACCESSIBLE);
			li.enableCoordinateAccessFromApi(true);
			rl.setVisibility(true);
			rl.setPickability(true);
			rl.setStatic(true);
			rl.setLayerInfo(li);
			rl.setDownloaded(true);
			rl.setIsPopulated(true);

			cd = rl.getObjectDef();
			cd.setObjectFrom (ObjectFrom.NO_SOURCE);
			cd.setObjectsAreDisjoint(false);
			rl.setObjectDef (cd);
			m.insertLayer (rl);
			ok = true;
		}
		return ok;
	}

	//-------------------------------------------------------
	// redrawExtent - Redraw the specified extent on the canvas
	//-------------------------------------------------------
	public boolean redrawExtent (
		double llx,	// IN: lower-left X (lon) of the extent to redraw
		double lly,	// IN: lower-left Y (lat)
		double urx,	// IN: upper-right X (lon)
		double ury,	// IN: upper-right Y (lat)
		boolean isMCS)	// IN: are the coordinates already in MCS rather than lat/lon
	{
		// Converts the corners from lat/lon to MCS unless isMCS is set, then repaints that region.
		int arg = 0;
		MapModel m = getMapModel();	// current map model
		DoubleRectangle mcsRect = new DoubleRectangle(); // clip region in MCS
		FloatRectangle vdcRect;	// clip region in VDC
		double[] pt;

		// Convert the specified area into mcs and pixels.
		if(!isMCS)
		{
			pt = m.latLonToMcs (lly, llx);
			arg = 0;
			double ll_x=pt[arg++];
			double ll_y=pt[arg];

			pt = m.latLonToMcs (ury, urx);
			arg = 0;
			double ur_x=pt[arg++];
			double ur_y=pt[arg];

			mcsRect.setBounds(ll_x, ll_y, ur_x - ll_x, ur_y - ll_y);
		}
		else
		{
			mcsRect.setBounds(llx, lly, urx - llx, ury - lly);
		}

		vdcRect = new FloatRectangle();
		m.mcsToVdcExtent(mcsRect, vdcRect);

		return repaintExtent(vdcRect);
	}

	//-------------------------------------------------------
	// repaintExtent - Repaint the specified extent on the canvas
	//-------------------------------------------------------
	public boolean repaintExtent(FloatRectangle aVdcRect)
	{
		// Redraws only the part of the region inside the current view, synchronously into the
		// off-screen device under a temporary clip, repaints the selection highlight and restores
		// the old clip. The screen shows the change on the next paint. Returns false when the
		// region lies outside the view.
		FloatRectangle currVdcExt;
		FloatRectangle newVdcExt;
		FloatRectangle oldVdcExt;
		MapModel m = getMapModel();	// current map model
		MapCallbackObject co;

		currVdcExt = getCurrentVdcExtent();

		if(!currVdcExt.intersects(aVdcRect))	// if new region doesn't intersect current region
			return false;

		newVdcExt = aVdcRect.intersection(currVdcExt);
		co = new MapCallbackObject(m.getDownloadMgr());

		oldVdcExt = m_offDevice.getClipRectangle();
		m_offDevice.setClipRectangle(newVdcExt);
		m.updateAndDraw (m_offDevice, this, co, true);

		// draw the selected objects
		m_selectedObjects.highlightSelection(m_offDevice);
		m_offDevice.setClipRectangle(oldVdcExt);
		return true;
	}
	//-------------------------------------------------------
	// redrawLegend - Redraw the legend
	//-------------------------------------------------------
	public void redrawLegend()
	{
		m_map.getLegendView().rebuild();
	}

	//-------------------------------------------------------
	// getExtent
	//-------------------------------------------------------
	public double[] getExtent(boolean fromPortOrMW,boolean fromMCS)
	{
		// Returns x1, y1, x2, y2 of the current view or of the whole map, either in MCS or with
		// elements 0 and 1 of each corner taken straight from mcsToLatLon.
		DoubleRectangle mcsExt=null;
		double[] returnExtent=null;

		if(fromPortOrMW)//current view extent
		{
			mcsExt=this.getCurrentMcsExtent();
		}
		else//full map extent
		{
			mcsExt=this.getMapMcsExtent();
		}

		returnExtent=new double[4];

		if(fromMCS)//return mcs
		{
			returnExtent[0]=mcsExt.x;
			returnExtent[1]=mcsExt.y;
			returnExtent[2]=mcsExt.x+mcsExt.width;
			returnExtent[3]=mcsExt.y+mcsExt.height;
		}
		else//return latlon
		{
			MapModel mapModel= this.getMapModel();

			double [] lowerLeftLatLon=mapModel.mcsToLatLon (mcsExt.x, mcsExt.y);
			double [] upperRightLatLon=mapModel.mcsToLatLon (mcsExt.x+mcsExt.width, mcsExt.y+mcsExt.height);

			returnExtent[0]=lowerLeftLatLon[0];
			returnExtent[1]=lowerLeftLatLon[1];
			returnExtent[2]=upperRightLatLon[0];
			returnExtent[3]=upperRightLatLon[1];
		}

		return returnExtent;
	}
	//-------------------------------------------------------
	// mcsToVdcDist - Convert distance from mcs to vdc
	//-------------------------------------------------------
	public float mcsToVdcDist(double dist)
	{
		// Converts an MCS distance by transforming (0, 0) and (dist, 0), with a floor of 5 VDC
		// units. Example: a distance that maps to 3 returns 5.
		MapModel m = getMapModel();
		DoublePoint a, b;
		FloatPoint aa, bb;
		float d;

		a = new DoublePoint(0.0, 0.0);
		aa = new FloatPoint();
		m.mcsToVdc(a, aa);

		b = new DoublePoint(dist, 0.0);
		bb = new FloatPoint();
		m.mcsToVdc(b, bb);

		d = Math.abs(bb.x - aa.x);

		if(d < 5)
			d = 5;
		return d;

	}

	//-------------------------------------------------------
	// setIntermediateUpdatesEnabled - Set intermediate updates
	//-------------------------------------------------------
	public void setIntermediateUpdatesEnabled(boolean enabled)
	{
		m_bIntermediateUpdatesEnabled = enabled;
	}

	//-------------------------------------------------------
	// getIntermediateUpdatesEnabled - Are intermediate updates enabled
	//-------------------------------------------------------
	public boolean getIntermediateUpdatesEnabled()
	{
		return m_bIntermediateUpdatesEnabled;
	}

	/**
	 * "Unknown" when no tool is current.
	 */
	public String getCurrentMouseMode()
	{
		if (m_currentMouseHandler == null)
			return Res.noXlt("Unknown");
		else
			return m_currentMouseHandler.getMouseMode();
	}

	//-------------------------------------------------------
	// MapView_MouseReleased - MouseRelease Function
	//-------------------------------------------------------
	void MapView_MouseReleased(MouseEvent event)
	{
	}

	//-------------------------------------------------------
	// restoreMouseHandler
	//-------------------------------------------------------
	public void restoreMouseHandler()
	{
		// Reactivate the saved mouse handler
		if (m_savedMouseHandler != null)
		{
			// Reactivates the handler saved by onKeyboardPan without changing the tool stack.
			activateMouseHandler (m_savedMouseHandler);
			m_savedMouseHandler = null;
		}
	}

	//-------------------------------------------------------
	// MapView_KeyTyped - KeyTyped Function
	//-------------------------------------------------------
	void MapView_KeyTyped(KeyEvent event)
	{
	}		// Tracks if the shift key is being held down

	/**
	 * SHIFT only updates the shift flag, and CONTROL or ALT alone are ignored; nothing else is
	 * handled during an operation in progress. The key is recorded for the auto-repeat guard and
	 * restored to its previous value when the key has no action.
	 */
	void MapView_KeyPressed(KeyEvent event)
	{

		if (event.getKeyCode() == KeyEvent.VK_SHIFT) // We need to keep track of the shift key, it's DOWN
		{
			m_shiftKeyIsPressed = true;
			return;
		}

		if (event.getKeyCode() == KeyEvent.VK_CONTROL) return;
			else
		if (event.getKeyCode() == KeyEvent.VK_ALT) return;
		
		
		if (m_currentMouseHandler.isOperationInProgress())
			return;

		int presevedKey = m_currentlyPressedKey;		// Restored if the key is not handled
		m_currentlyPressedKey = event.getKeyCode();
		// Page keys zoom; arrows pan, with Ctrl+Left as zoom previous; Home shows the whole map;
		// End opens zoom-goto; Alt+Enter opens reports and Enter selects; Shift+F10 opens the
		// popup menu at the view centre.
		switch (m_currentlyPressedKey)
		{
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
				onKeyboardZoom();
				break;

			case KeyEvent.VK_LEFT:
				if (event.isControlDown())
					onEditZoomPrevious();
				else
					onKeyboardPan();
				break;
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
					onKeyboardPan ();
				break;
			case KeyEvent.VK_HOME:
				onEditUnzoom ();
				break;
			case KeyEvent.VK_END:
				onEditZoomGoto ();
				break;
			case KeyEvent.VK_ENTER:

				if (event.isAltDown())
				{
					viewReport(null);
				}
				else
					onKeyboardRadiusSelect();
				break;

			case KeyEvent.VK_F10:	// simulate right click for popup menu
			{
				Point p = new Point(getCurrentWidth()/2,
				getCurrentHeight()/2);
				// The synthetic event only supplies the position that showPopupMenu reads.
				MouseEvent me = new MouseEvent(this,0,
				System.currentTimeMillis(),0,p.x,p.y,1,false);
				// Shift+Ctrl+key brings up the popup
				if (event.isShiftDown()&& event.isControlDown())
				{
                   showPopupMenu(me);
				}
				else
				// Shift+key also brings up the popup
				if (event.isShiftDown())
				{
					showPopupMenu(me);
				}
			}
			break;

			default:
				m_currentlyPressedKey = presevedKey;
		}
		return;
	}

	//-------------------------------------------------------
	// MapView_KeyReleased - KeyRelease Function
	//-------------------------------------------------------
	void MapView_KeyReleased(KeyEvent event)
	{
	}

	//-------------------------------------------------------
	// onKeyboardPan - KeyboardPan Function
	//-------------------------------------------------------
	public void onKeyboardPan()
	{
		// Swaps the pan handler in without touching the stack and remembers the old one for
		// restoreMouseHandler; a MapKeyPanHandler thread then drives the pan. Further presses are
		// ignored until the key release clears m_keyHeldDown.
		if ((null ==  m_currentMouseHandler) || (m_currentMouseHandler.isOperationInProgress()))
			return;

		if (m_keyHeldDown)
			return;		// ignore auto repeat keys

		m_keyHeldDown = true;

		// Save the mouse handler for later retrieval and activate the appropriate keyboard handler
		m_savedMouseHandler = m_currentMouseHandler;

		activateMouseHandler(m_panHandler);
		if (m_currentMouseHandler == m_panHandler)      // Only try and create if activate worked
			new MapKeyPanHandler(this,m_currentMouseHandler).start();
	}

	//-------------------------------------------------------
	// onKeyboardZoom - KeyboardZoom Function
	//-------------------------------------------------------
	public void onKeyboardZoom()
	{
		// Page Down activates the zoom-in handler and Page Up the zoom-out handler, then a
		// MapKeyZoomHandler thread drives it; auto-repeat presses are ignored until release.
		if ((null ==  m_currentMouseHandler) || (m_currentMouseHandler.isOperationInProgress()))
			return;

		if (m_keyHeldDown)
			return;		// ignore auto repeat keys

		m_keyHeldDown = true;

		// Activate the appropriate keyboard handler
		if (m_currentlyPressedKey == KeyEvent.VK_PAGE_DOWN)
			activateMouseHandler(m_zoomHandler);
		else
			activateMouseHandler(m_zoomOutHandler);

		if ((m_currentMouseHandler != m_zoomHandler) && (m_currentMouseHandler != m_zoomOutHandler))
			return;

		new MapKeyZoomHandler(this,m_currentMouseHandler).start();
	}

	//-------------------------------------------------------
	// onKeyboardRadiusSelect - KeyboardRadiusSelect Function
	//-------------------------------------------------------
	public void onKeyboardRadiusSelect()
	{
		// Only starts from the pick or radius tool; a MapKeySelectHandler thread drives the
		// selection.
		if ((null ==  m_currentMouseHandler) || (m_currentMouseHandler.isOperationInProgress()))
			return;

		if (m_keyHeldDown)
			return;		// ignore auto repeat keys

		m_keyHeldDown = true;

		// No mouse handler needs restoring afterwards
		m_savedMouseHandler = null;

		if ((m_currentMouseHandler != m_pickHandler) && (m_currentMouseHandler != m_radiusPickHandler))
			return;

		new MapKeySelectHandler(this,m_currentMouseHandler).start();
	}

	//-------------------------------------------------------
	// isFocusTraversable
	//-------------------------------------------------------
	public boolean isFocusTraversable()
	{
		// Lets the view take keyboard focus.
		return true;
	}

	//-------------------------------------------------------
	// MapView_MouseClicked
	//-------------------------------------------------------
	void MapView_MouseClicked(MouseEvent event)
	{
	}
	

	/**
	 * Routes popup commands: exact matches for plain items come first, then prefix matches for
	 * items whose command carries parameters after the prefix.
	 */
	class PopupAL implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			String command = event.getActionCommand();

			if (command.equals(MapViewPopupMenu.ZOOM_GOTO))
				zoomGoToAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_WIDTH))
				zoomWidthAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_SCALE))
				zoomScaleAction(event);
			else if (command.equals(MapViewPopupMenu.PAN))
				panAction(event);
			else if (command.equals(MapViewPopupMenu.ADD_BOOKMARK))
				addBookmarkAction(event);
			else if (command.equals(MapViewPopupMenu.DELETE_BOOKMARK))
				deleteBookmarkAction(event);
			else if (command.equals(MapViewPopupMenu.GOTO_BOOKMARK))
				gotoBookmarkAction(event);
			else if (command.equals(MapViewPopupMenu.PREFERENCES))
				preferencesAction(event);
			else if (command.equals(MapViewPopupMenu.RELOAD))
				reloadMapAction(event);
			else if (command.equals(MapViewPopupMenu.UNZOOM))
				unzoomAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_IN))
				zoomInAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_OUT))
				zoomOutAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_SELECTED))
				zoomSelectedAction(event);
			else if (command.equals(MapViewPopupMenu.ZOOM_PREVIOUS))
				zoomPreviousAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_POLYGON))
				selectPolygonAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_RADIUS))
				selectRadiusAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_MAP_OBJECTS))
				selectMapObjectsAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_CLEAR))
				selectClearAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT_WITHIN))
				selectWithinAction(event);
			else if (command.equals(MapViewPopupMenu.SELECT))
				selectAction(event);
			else if (command.equals(MapViewPopupMenu.VIEW_BUFFER))
				viewBufferAction(event);
			else if (command.equals(MapViewPopupMenu.VIEW_DISTANCE))
				viewDistanceAction(event);
			else if (command.equals(MapViewPopupMenu.VIEW_REPORTS))
				viewReportAction(event);
			else if (command.equals(MapViewPopupMenu.PRINT))
				printerAction(event);
			else if (command.equals(MapViewPopupMenu.PAGE_SETUP))
				pageSetupAction(event);
			else if (command.equals(MapViewPopupMenu.HELP_ABOUT))
				helpAboutAction(event);
			else if (command.equals(MapViewPopupMenu.COPY_AS_BOOKMARK))
				copyURLAction(event);
			else if (command.equals(DOWNLOAD_STOP))
				downloadStopAction(event);
			else if (command.equals(ZOOMGOTO_STOP))
				zoomGotoStopAction(event);
			else if (command.startsWith(MapViewPopupMenu.BOOKMARK_LIST))
				selectBookmarkAction(event);
			else if (command.startsWith(MapViewPopupMenu.GET_POINT_SEND))
				getPointSendAction(event);
			else if (command.startsWith(MapViewPopupMenu.SEND_SELECTED_OBJKEYS))
				sendSelObjectKeysAction(event);
			else if (command.startsWith(MapViewPopupMenu.GET_POLYGON_SEND))
				getPolygonSendAction(event);
			else if (command.startsWith(MapViewPopupMenu.GET_POLYLINE_SEND))
				getPolylineSendAction(event);
			else if (command.startsWith(MapViewPopupMenu.REBUILD_LAYER))
				rebuildLayerAction(event);
			else if (command.startsWith(MapViewPopupMenu.REMOVE_LAYER))
				removeLayerAction(event);
			else if (command.startsWith(MapViewPopupMenu.OPEN_URL))
				openUrlAction(event);
			else if (command.startsWith(MapViewPopupMenu.OPEN_MAP))
				openMapAction(event);
			else if (command.startsWith(MapViewPopupMenu.LOAD_MLF))
				loadMlfAction(event);
			else if (command.startsWith(MapViewPopupMenu.HELP_CONTENTS))
			{
				// The command will come in as:
				// MapViewPopupMenu.HELP_CONTENTS + "topicID", so parse it out
				String topicID = event.getActionCommand().substring(MapViewPopupMenu.HELP_CONTENTS.length());

				// The topicID must be up through the next delimiter since there may be
				// other fields
				topicID = getActionParam (topicID, 0);
				helpContentAction(event, topicID);
			}
		}
	}
	
	
	/**
	 * Plain digit keys 1 to 7 switch tools or open dialogs when the matching enable check passes,
	 * and Shift+F1 opens help. Nothing happens during an operation in progress, and dialog actions
	 * receive a null event.
	 */
	class Accelerators implements KeyListener
	{

		public void keyTyped(KeyEvent event)
		{
		}

		public void keyPressed(KeyEvent event)
		{
			if (m_currentMouseHandler.isOperationInProgress()) return;
			switch(event.getKeyCode())
			{
				case KeyEvent.VK_1:			// Select
				{
					if (event.getModifiers() == 0)                    	/* PLAIN SINGLE KEYS */
						if (onUpdateEditSelect())
							onEditSelect();
				}
				break;

				case KeyEvent.VK_2:			// Select by Radius
				{
					if (event.getModifiers() == 0)
						if (onUpdateSelectRadius())
							onSelectRadius();
				}
				break;

				case KeyEvent.VK_3:			// Select by Polygon
				{
					if (event.getModifiers() == 0)
						if (onUpdateSelectPolygon())
							onSelectPolygon();
				}
				break;

				case KeyEvent.VK_4:			// Selct Map Objects
				{
					if (event.getModifiers() == 0)
						if (onUpdateSelectMapObjects())
							selectMapObjectsAction (null);
				}
				break;

				case KeyEvent.VK_5:			// Select Within Object
				{
					if (event.getModifiers() == 0)
						if (onUpdateSelectWithin())
							selectWithinAction (null);
				}
				break;

				case KeyEvent.VK_6:			// View Buffers
				{
					if (event.getModifiers() == 0)
						if (onUpdateViewBuffer())
							viewBufferAction (null);
				}
				break;

				case KeyEvent.VK_7:			// View Distance
				{
					if (event.getModifiers() == 0)
						if (onUpdateMeasureDistance())
							onEditViewDistance();
				}
				break;

				case KeyEvent.VK_F1:		// Help Contents
				{
					if (event.isShiftDown())
						if (onUpdateHelpContents())
							helpContentAction(null, null);
				}
				break; /* END OF HELP ACCELERATORS */
			}

		}

		public void keyReleased(KeyEvent event)
		{
		}
	}
}
