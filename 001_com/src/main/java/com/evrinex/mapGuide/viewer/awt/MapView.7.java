package com.evrinex.mapGuide.viewer.awt;

import com.apple.mrj.macos.toolbox.Toolbox;
import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapPolygonPickHandler;
import com.evrinex.mapGuide.core.awt.MapRadiusPickHandler;
import com.evrinex.mapGuide.core.awt.SelectPolygonCallback;
import com.evrinex.mapGuide.core.awt.SelectRadiusCallback;
import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.CursorPickTool;
import com.evrinex.mapGuide.ops.graphics.LassoPickTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.RadiusPickTool;
import com.evrinex.mapGuide.ops.graphics.WindowPickTool;
import com.evrinex.mapGuide.viewer.awt.printing.CRect;
import com.evrinex.mapGuide.viewer.awt.printing.FullSizeLayoutAlgorithm;
import com.evrinex.mapGuide.viewer.awt.printing.LayoutAlgorithm;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintLayoutResult;
import com.evrinex.mapGuide.viewer.awt.printing.PrintManager;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.AlertBox;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/**
 * Canvas that displays a map. This section handles printing setup,
 * map sizing, and the pick and selection tools.
 */
public class MapView extends Canvas implements MouseListener, MouseMotionListener,LegendListener,
MapViewerProperties, MapListener, KeyListener {

    /** Instance of this ops object used to perform device transforms. */
    transient OpsAwtDevice m_offDevice = new OpsAwtDevice();

    // current extent in VDC coordinates
    transient FloatRectangle m_currentExtentVdc =
        new FloatRectangle(-8.388608E06F, -8.388608E06F,
                    1.6777215E07F, 1.6777215E07F);

    /** Pick handler for selection by polygon */
    transient MapPolygonPickHandler m_polygonPickHandler;

    /** Pick handler for selection by radius */
    transient MapRadiusPickHandler m_radiusPickHandler;

    /** reference to the map object */
    public transient MapGuideMap m_map;

    /** MapSelection object keeps track of selected objects */
    public transient MapSelection m_selectedObjects;

    /** Tool used to perform selection of an arbitrary polygon. */
    transient LassoPickTool m_lassoPickTool = null;

    /** Most recently quick picked map object.*/
    transient MapObject m_quickPickObject;

    /** number representing the most recently pressed key*/
    private int m_currentlyPressedKey = KeyEvent.VK_UNDEFINED;

    /** flag indicating whether a key is being held down*/
    private boolean m_keyHeldDown = false;

    /** flag indicating whether the shift key is pressed*/
    private boolean m_shiftKeyIsPressed = false;

    /** utility object used to convert coordinates from double to
        string format.*/
    private MJNumberFormatter m_formatter = new MJNumberFormatter();

    /** utility object used to convert coordinates from double to
        string format for US locale.*/
    private MJNumberFormatter m_formatterUS = new MJNumberFormatter(Locale.US);

    //printing

    /** PrintManager object used to perform all the printing for this view. */
    private PrintManager m_printMgr;

    /** Data manipulation algorithm to use for printing. */
    private LayoutAlgorithm m_algorithm;

    /** Dimensions and layout of the page to print on. */
    private PageSetupInfo m_printPageSetupInfo;

    /** Information about the layout of the elements on this page.*/
    private PrintInfo m_printInfo;

    /** Results of whether the layout can fit or not to print on this page.*/
    private PrintLayoutResult m_result;

    private Thread m_printingThread;

    /** whether the background is transparent */
    private transient boolean m_transparentBk = false;

    /** time-out value for reading url when using http-images */
    private transient int m_timeout = 30;

    /** whether to use the IndexColor Model */
    private transient boolean m_useIndexColorModel = false;



    public void createPrintingObjects(
    )
    {
        // Objects left over from an earlier print are released first, so each print starts with a
        // fresh manager, layout and result.
        cleanupPrintingObjects();

        m_printPageSetupInfo = getPageSetupInfo();

        MapModel model = getMapModel();

        FloatRectangle curVdcExt = m_currentExtentVdc;
        FloatRectangle mapVdcExt = model.getMapVdcExtent();

        // The current extent is clipped to the map extent only when the two overlap. A disjoint
        // extent is used unclipped. For example, a current width of 200 clipped to a map width of
        // 100 gives the aspect from 100.
        if (curVdcExt.intersects(mapVdcExt)) {
            curVdcExt = curVdcExt.intersection(mapVdcExt);
        }

        // The height must be non-zero. A zero height gives an infinite or NaN aspect, because this
        // is float division.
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

        createPrintingObjects();

        // Only use on Macintosh
        // This makes sure that alert boxes cannot appear
        // while the Macintosh toolbox is locked.  This is done to prevent
        // deadlock from occurring on the Macintosh.

        try
        {
            // A failed layout check aborts printing before any print dialog appears. The finally
            // block below still cleans up the printing objects.
            if (!m_printMgr.isLayoutOK())
            {
                // This is an informational message.
                String message = m_result.getErrorMessage();
                // An empty error message means the failure is silent, and no alert is shown.
                if (message.length() > 0)
                    postAlert(message);
                return;
            }

            //
            // This is okay for Windows but causes problems on Macintosh
            if (PlatformInspector.isMacOS())
            {
                // Showing an alert while the Macintosh toolbox lock is held could deadlock, so the
                // whole print job runs inside that lock with AlertBox blocked. The finally block
                // clears the flag even when printing throws.
                synchronized (Toolbox.LOCK)
                {
                    try
                    {
                        // AlertBox.m_blocked must be set before printing starts and cleared on
                        // every exit path, otherwise alerts stay suppressed for the rest of the
                        // session.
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
            // Clearing the thread reference marks printing as finished, and it runs even after an
            // error.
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
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        PrintJob theJob = null;
        if (toolkit != null) {
            //
            // Get PrintJob from Toolkit.getPrintJob.  If the
            // Permission is not granted, try to get permission
            // for the AWT library.  At this point, MapViewer
            // must be signed.
            try {
                // The first attempt asks for a print job with no extra privilege. A
                // SecurityException falls through to the browser-specific permission requests
                // below.
                theJob = toolkit.getPrintJob(frame, Res.noXlt("Map Print"), null);
            }
            catch(SecurityException ex){
                try {

                    // Try MS permission
                    try {
                        // The class lookup tells whether the Microsoft security API is present. If
                        // it is missing, the ClassNotFoundException sends control to the Netscape
                        // route instead.
                        Class.forName(Res.noXlt("com.ms.security.PolicyEngine"));
                        PolicyEngine.assertPermission(PermissionID.PRINTING);
                    }
                    catch(ClassNotFoundException exc){
                        try {
                        // Try Netscape permission
                            Class.forName(Res.noXlt("netscape.security.PrivilegeManager"));
                            // This path is reached only when the Microsoft PolicyEngine class is
                            // absent. If neither class exists, the retry below runs without any
                            // extra privilege.
                            PrivilegeManager.enablePrivilege(Res.noXlt("UniversalPrintJobAccess"));
                        }
                        catch(ClassNotFoundException exce){}
                    }

                    // Retries after trying to gain printing permission. Any failure here,
                    // including a second SecurityException, ends with the no-permission alert, and
                    // theJob stays null.
                    theJob = toolkit.getPrintJob(frame, Res.noXlt("Map Print"), null);
                }
                catch(Throwable exce) {
                    postAlert(Res.IDS_JC_NO_PRINT_PERMISSION);
                }
            }
            if (theJob != null) {
                Graphics graphics = theJob.getGraphics();
                // A null graphics also fails this instanceof test and throws, so the null check
                // below never sees null. The exception is caught and logged by
                // printMapDetailsInternal.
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
                // The job is ended whether or not any graphics were drawn, which releases the
                // print job from the toolkit.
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

        // Non-critical errors are suppressed because this is only a layout check, not a real
        // print.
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
        // The device density from m_offDevice is in pixels per millimetre, even though the
        // overload names the parameter pixelsPerMeter.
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
        int[] mapSizeInPixel = new int[2];

        MapModel model = getMapModel();
        DoubleRectangle mapAllMcsExt = model.getMapMcsExtent();
        DoubleRectangle m_currentExtentMcs = getCurrentMcsExtent();

        if (m_currentExtentMcs.intersects(mapAllMcsExt)) {
            m_currentExtentMcs = m_currentExtentMcs.intersection(mapAllMcsExt);
        }

        // The center is computed but not used in the size calculation.
        DoublePoint center = new DoublePoint();
        center.x = (m_currentExtentMcs.x + m_currentExtentMcs.xMax()) / 2.0;
        center.y = (m_currentExtentMcs.y + m_currentExtentMcs.yMax()) / 2.0;

        // MCS units to pixels, from the pixel density in pixels per meter
        double scaleFactor = model.getMcsUnitScale() / (1.0 / (1000.0 * pixelsPerMeter) * dpi);

        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative sizes. For
        // example, 12.6 becomes 13.
        mapSizeInPixel[0] = (int)(m_currentExtentMcs.width * scaleFactor + 0.5);
        mapSizeInPixel[1] = (int)(m_currentExtentMcs.height * scaleFactor + 0.5);

        return mapSizeInPixel;
    }

    public URL getMwfURL()
    {
        return m_map.getMwfURL();
    }

    public String getPageParameters()
    {
        String pageParameters = "";
        double width = 0;
        DoubleRectangle ext = getCurrentMcsExtent();
        width = ext.width;

        MapModel model = getMapModel();
        double scale = model.getMcsUnitScale();
        // The width is converted from MCS units using the model's unit scale.
        width = width * scale;

        DoublePoint center = m_map.getMcsCenterLatLon();

        // With no lat/lon center, the result is an empty string and no query is built.
        if (null != center)
        {
            // The US formatter keeps a '.' decimal separator, so the query values do not depend on
            // the user's locale.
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

    public void doCursorPick(Point p, boolean clear, boolean notify)
    {
        // The selection is cleared only when clear is true and SHIFT is not held. Holding SHIFT
        // extends or toggles the existing selection.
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
            // When several objects are hit, only the last one found is used.
            mapObject = (MapObject) objects.lastElement();
        }

        if(mapObject != null){
            boolean isShiftPress = isShiftPressed();
            // A SHIFT-click on an object that is already selected deselects it. Every other hit
            // adds the object and makes it the quick-pick object.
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

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The polygon is closed before picking, which adds the final edge back to the first
        // vertex.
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
        doPick(pickTool, null, null, true);
    }

    public void doPick(PickTool pickTool, String layerName, MapLayer[] layersSet, boolean notify)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if(! m_selectedObjects.isEmpty()){
            // Here notify also controls clearing. With notify false, new picks are added to the
            // existing selection even when SHIFT is not held.
            if(notify && (! isShiftPressed())){
                m_selectedObjects.removeAll(false);
            }
        }

        getPreferences();
        // getPreferences is called first, apparently so the static Preferences values are loaded
        // before they are read.
        pickTool.setSelectionMode(Preferences.getSelectionMode());
        pickTool.setDevice(m_offDevice);
        Vector allObjects = new Vector(10);

        MapLayer layer = null;

        //collect objects from all selected layers or all layers if none selected
        if (layerName != null) {
            //perform pick on only the specified layer
            for (Enumeration layers = getMapModel().getAllMapLayers(); layers.hasMoreElements(); ) {
                layer = (MapLayer) layers.nextElement();
                // Every layer whose name matches is picked, so duplicate layer names are all
                // included.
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

        // Objects from all the picked layers go into the selection in one call.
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

            // The link is cleared when the new object has no URL and an earlier quick-pick object
            // existed, or when nothing is hit.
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

        // Mode 0 shows lat/lon. mcsToLatLon returns latitude at index 0 and longitude at index 1,
        // so x is taken from index 1.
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
        // A new open lasso is created before the handler switches, so vertices are added to an
        // empty polygon.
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
        DoublePoint pt = new DoublePoint();
        FloatPoint floatPtMin = new FloatPoint(0f, 0f);
        FloatPoint floatPtMax = new FloatPoint(0f, 0f);

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Convert the point to MCS
        MapModel model = getMapModel();
        double[] mcs = model.latLonToMcs(lat, longitude);
        // Out-of-range coordinates return false before any pick runs. The wait cursor set above is
        // not reset on this path.
        if(mcs == null){ // out of range lat/long
            return false;
        }
        DoublePoint center = new DoublePoint(mcs[0], mcs[1]);

        // Convert radius to MCS
        distance = MapViewerUtil.dispToMeters(distance, units, false);
        double mcsUnitScale = model.getMcsUnitScale();
        // The radius is converted to metres first, then divided by metres per MCS unit. For
        // example, 500 m at 2 m per unit gives 250 MCS units.
        double radiusMcs = distance/mcsUnitScale;

        // Convert the center to a VDC rect
        pt.x = center.x - radiusMcs;
        pt.y = center.y - radiusMcs;
        model.mcsToVdc(pt, floatPtMin);
        pt.x = center.x + radiusMcs;
        pt.y = center.y + radiusMcs;
        model.mcsToVdc(pt, floatPtMax);
        // This is the bounding square of the circle in VDC. Its width and height can be negative
        // if mcsToVdc flips an axis.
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

        // The latitudes array must be at least as long as longitudes, or indexing fails.
        int numVertices = longitudes.length;
        // Conversion stops at the first vertex that is out of range. The polygon is still closed,
        // but no pick is done and false is returned.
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

        // The lasso tool is released after use, so a later addPolygonVertex call does nothing
        // until a new polygon is opened.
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

    public void cancelPolygonPick(int mode) {
        m_lassoPickTool = null;
        this.repaint();

        // Mode 0 starts a fresh polygon at once. Any other mode leaves no lasso tool, which ends
        // polygon picking.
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
        // The radius handler gets the map's distance function each time it is activated, so it
        // matches the current coordinate system.
        m_radiusPickHandler.setViewDistFunc(getMapModel().getMapWinInfo().getViewDistFunc());
        setMouseHandler(m_radiusPickHandler);
    }

}
