package com.evrinex.mapGuide.viewer.awt;
import com.evrinex.mapGuide.core.awt.DigitizeReportCallback;
import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapPointPickHandler;
import com.evrinex.mapGuide.core.awt.MapViewDistanceHandler;
import com.evrinex.mapGuide.core.model.DisplayInFrameListener;
import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.core.net.OpenURLHint;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.mapGuide.mwf.ReportLayerInfo;
import com.evrinex.mapGuide.mwf.ReportType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.MapDimension;
import com.evrinex.util.StringUtil;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class MapView
    extends Canvas
    implements MouseListener, MouseMotionListener, LegendListener, MapViewerProperties, MapListener, KeyListener {

    transient Dimension m_offDimension;
    transient Image     m_offImage2;
    transient Graphics  m_offGraphics2;
    
    /** 
     * Device which references the offscreen bitmap.
     */
    transient OpsAwtDevice  m_offDevice = new OpsAwtDevice();

    transient Color     backgroundColor = Color.cyan;
    transient double    m_unZoomedScale;

    /** 
     * Current Viewer Device Coordinate extents for the viewer.
     */
    transient FloatRectangle m_currentExtentVdc = new FloatRectangle((float)-8388608, (float)-8388608, (float)16777215, (float)16777215);

    /**
     * Mouse handler for viewing the distance between 2 points on the map. 
     */
    transient MapViewDistanceHandler m_viewDistanceHandler;

    /**
     * Mouse handler for picking a point on the map.
     */
    transient MapPointPickHandler    m_pointPickHandler;

    /**
     * Stack which stores the previous zoom states so that we can support Zoom Previous.
     */
    transient Stack m_zoomStack  = new Stack();

    /**
     * Map object this view belongs to.
     */
    public transient MapGuideMap   m_map;
    
    /**
     * selected objects that we are working on 
     */
    public transient MapSelection  m_selectedObjects;

    private MJNumberFormatter  m_formatter = new MJNumberFormatter();

    private boolean            m_bAutoRefresh = true;

    /**
     * Indicates that the list of objects pertaining to a geocode
     * request posted to the server have been reported.
     */
    public void onFinishGeocoding(boolean notInMap, boolean cancelled)
    {
        // Only the first match list and the zoom-goto data are read from the model; every path
        // below ends the zoom goto or zooms, so the caller need not clean up.
        MapModel model = getMapModel();
        Vector zoomInfoList = model.getZoomInfoList();
        DataEditZoomGoto zoomData = model.getZoomGotoData();

        // On cancel no alert is shown and the match list is left as it is, because this return
        // comes before the clear at the end.
        if (cancelled) {
            resetMouseHandler();
            endZoomGoto();
            return;
        }

        // An empty list is reported as either outside the map or no match. This early return also
        // skips clearing the list.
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
        // With several matches the user must pick one. The dialog is shown again while it returns
        // OK with no row chosen. Cancelling ends the zoom goto, and the index stays -1, so no zoom
        // happens.
        if (zoomInfoList.size() != 1) {
            DialogZoomGotoObject dlg = new DialogZoomGotoObject(m_map.getParentFrame(), true);
            dlg.setZoomObjects(zoomInfoList);

            do {
                dlg.show();
                if ( dlg.m_ok != 1 ) {
                    endZoomGoto();
                    break;
                }
                objectSelectedIndex = dlg.m_objectSelectedIndex;
            } while (objectSelectedIndex < 0);
        
        } else {

            // If only one hit then zoom to it.
            objectSelectedIndex = 0;
        }

        // The index is still -1 only when the dialog was cancelled.
        if (objectSelectedIndex != -1) {

            // objectSelectedIndex points to our selected object.
            ZoomObjectInfo zoomInfo = (ZoomObjectInfo)zoomInfoList.elementAt(objectSelectedIndex);
            
            double mcsMaxX = zoomInfo.m_extent.xMax();
            double mcsMaxY = zoomInfo.m_extent.yMax();
            double mcsMinX = zoomInfo.m_extent.x;
            double mcsMinY = zoomInfo.m_extent.y;

            // An extent with zero width and zero height counts as a point and is sized from the
            // requested scale or window width instead of its own extent.
            if (mcsMaxY == mcsMinY && mcsMaxX == mcsMinX) {
                point = true;
            }

            // A horizontal line has zero height, so its y range is padded by a twentieth of its
            // width on each side. For example, a width of 100 gives a tolerance of 5 and a height
            // of 10. For a point the tolerance is 0.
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

            // Points have no extent of their own, so their size comes from the zoom-goto data
            // around the center.
            if (point) {
                // For a point feature with a requested scale, zoom so that
                // the requested scale ends up on the screen.
                scale = zoomData.m_scale;

                double mcsUnitScale = model.getMcsUnitScale();

                if (scale > 0) {
                    // For example, 4 pixels per mm gives 1/4000 = 0.00025 per pixel, so an 800
                    // pixel wide view gives a width of 0.2.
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
                    // Only the x span is set in this branch. For a point the y bounds stay at the
                    // point's own y.
                    xDelta = targetWidthMeters/mcsUnitScale;

                    double maxFullWidth = (double)model.getBounds().width;

                    // The width is clamped to the full model width. The clamped value is written
                    // back in meters so later gotos start from it.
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
            // The corners are converted one at a time into VDC so the new extent is in the same
            // space as m_currentExtentVdc.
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
        // The list is emptied only on this path, so the next geocode starts from a fresh list.
        zoomInfoList.removeAllElements();
    }

    public double getUnzoomedScale() {
        return m_unZoomedScale;
    }

    public MapDimension getMapSize(boolean showUnits, boolean bLoc, boolean bInch) {

        // If the unzoomed scale is 0, the default MapDimension is returned unchanged and no units
        // are set.
        MapDimension returnVal = new MapDimension();

        // Get the size of the map in system units (meters)
        if (m_unZoomedScale != 0) {

            double unitsPerM = getMapModel().getMcsUnitScale();

            // Get size of map in M, and correct based on units per meter
            returnVal.m_xExt = getCurrentMcsExtent().width *unitsPerM;
            returnVal.m_yExt = getCurrentMcsExtent().height*unitsPerM;

            getPreferences();
            // A units preference of 0 selects English units. Any other value falls through to the
            // metric choices below.
            if ( Preferences.getUnits() == 0 ) {
                
                // Miles are used only when both extents are at least a mile. A map that is long in
                // only one direction stays in feet or inches.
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
        // With bInch false, this short form never reports inches or centimeters.
        return getMapSize(true, true, false); 
    }
  
    public URL getURL(String target)
    { 
        URL check = null;
        try {
            // The target is resolved against the map's code base. A malformed result gives null
            // rather than an exception.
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

    public void viewReport(String reportName)
    {
        Vector vReports = new Vector();

        // This fills vReports with the reports available for the current selection. With none, the
        // method returns silently.
        getMapModel().getMapReports(m_selectedObjects, vReports);

        if (vReports.size () == 0) {
            return;
        }

        MwfReport pDlg = null;

        // With a name, the first report whose name matches exactly is used and no dialog is shown.
        // With no match, nothing happens.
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
                
                // A report with no layer info posts nothing.
                if (nLayerInfo != 0) {
                    String szPost ="";
                        
                    // The request is sent as an HTML page whose form submits itself to the report
                    // URL when shown.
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
                        // Each layer's selected object keys are joined with commas into one hidden
                        // field named by the layer's key. A layer with no selected objects adds no
                        // field, because key stays null.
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
                        // Any failure while showing the page is printed and not reported to the
                        // user.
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
        FloatPoint  dDeviceHighPos = new FloatPoint(devicePoint.x, devicePoint.y);
        FloatPoint  dAwtPoint = new FloatPoint(0, 0);

        DoublePoint dMcsPosHigh = new DoublePoint(0,0);

        // The click is mapped from device space into VDC first, because vdcToMcs works on VDC
        // points.
        m_offDevice.transformPointDtoA(dDeviceHighPos, dAwtPoint);

        FloatPoint  dVdcPos = dAwtPoint;

        getMapModel().vdcToMcs(dVdcPos, dMcsPosHigh);

        // Index 0 holds longitude and index 1 holds latitude, as the range check below shows.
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
        // A separator is added only when there is existing post data, which gives for example
        // "a=1&lat=..&lon=..".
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
        return m_currentExtentVdc.clone();
    }

    /**
     * Do a Pan.
     */
    public void endOnEditPan(Point releasePoint)
    {
        double width = m_currentExtentVdc.width;
        double height = m_currentExtentVdc.height;
        // This is the number of VDC units per screen pixel along the width. The same factor is
        // also used for y.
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
        // The width and height are kept, so a pan never changes the zoom level.
        newExtent.width = (float) width;
        newExtent.y = (float) (center.y - height / 2);
        newExtent.height = (float) height;

        m_zoomStack.push(getCurrentExtentVdcClone());
        zoomToExtent(newExtent);
    }

    public void endOnEditZoomOut(int mouseX, int mouseY)
    {
        FloatPoint  downVdcPos = new FloatPoint(0, 0);
        FloatPoint  upVdcPos = new FloatPoint(0, 0);

        downVdcPos.x = mouseX;
        downVdcPos.y = mouseY;

        // The mouse point goes from device space into VDC, and the result is put in upVdcPos.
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
        // Each pop undoes one saved zoom or pan. The restored extent is not pushed again.
        if ( !m_zoomStack.isEmpty()) {

            FloatRectangle zoomExtentVdc;

            zoomExtentVdc = (FloatRectangle)m_zoomStack.pop();
            zoomToExtent(zoomExtentVdc);

        }
    }

    public void onHelpPreference() 
    {
        boolean modified     = false;
        boolean isArbXYCoord = getMapModel().isArbXYCoordSys();
        // This loads the stored preferences so the dialog starts from the current values.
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
                // The mouse position units are always applied to the view. They are stored only
                // for maps without an arbitrary XY system. The status line is cleared so the next
                // update uses the new units.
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
        String str = "";
        
        double returnXExt = 0;
        double returnYExt = 0;
        String returnStr;
        
        // Inch and centimeter units are allowed here because the text is for display.
        MapDimension location = getMapSize(true, true, true);
        returnXExt = location.m_xExt;
        returnYExt = location.m_yExt;
        returnStr  = location.m_units;

        // The result is empty when either extent is not positive, which includes the case where
        // the unzoomed scale is 0.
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
        String str = "";
        
        double scale     = getScale(false);
        // A scale of 0 or less gives an empty string.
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
        // Callers use this before a zoom of their own so Zoom Previous can return to the current
        // extent.
        m_zoomStack.push(getCurrentExtentVdcClone());
    }

    /**
     * Set the current zoom / pan extent
     * calls the other zoomToExtent function with
     * the auto refresh setting.
     */
    public void zoomToExtent(FloatRectangle rect)
    {
        // The auto refresh setting decides whether the zoom redraws right away.
        zoomToExtent(rect, m_bAutoRefresh);
    }


    /**
     * Zooms the current offscreen image in or out by the given factor,
     * centered on it, and draws the result on the screen.
     */
    public Image zoomOffScrImage( double sFactor, boolean zoomIn)
    {
        int cache_viewport_width = 0;
        int cache_viewport_height = 0;
        int cache_scroll_offset_x = 0;
        int cache_scroll_offset_y = 0;
        
        // Create an image buffer
        createOffScreenGraphics2 (m_offDimension);    // real onscr buffer
       
        // Set background color
        m_offGraphics2.setColor(backgroundColor);
        // The background fill shows wherever the zoomed-out source area lies outside the original
        // image.
        m_offGraphics2.fillRect (0, 0, getCurrentWidth(), getCurrentHeight());
        
        // Keep around the original offscreen buffer
        Image sampleBufferImage = m_offDevice.getImage();

        int sampleBufferWidth;
        int sampleBufferHeight;

        sampleBufferWidth =
              sampleBufferImage.getWidth  (this);
        sampleBufferHeight =
              sampleBufferImage.getHeight (this);
            
        // The sFactor is a fraction of the image size, split over both sides. For example, 0.2 on
        // a width of 500 gives deltaX 50, so a zoom in samples x from 50 to 450.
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
            // For a zoom out the source rectangle reaches past the image on every side, so the
            // image shrinks toward the center.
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
        // The result is drawn straight to the screen graphics rather than through paint.
        theGraphics.drawImage (m_offImage2, 0, 0, this);

        return sampleBufferImage;
    }
}
