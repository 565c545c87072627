package com.evrinex.mgjava.java;

import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.core.model.SelectionMode;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfZoomGotoList;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;
import com.evrinex.mgjava.MGAPIErrorException;
import com.evrinex.mgjava.MGAddMapLayerObserver;
import com.evrinex.mgjava.MGCollection;
import com.evrinex.mgjava.MGDigitizePolygonObserverEx;
import com.evrinex.mgjava.MGDigitizePolylineObserverEx;
import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMap;
import com.evrinex.mgjava.MGMapLayer;
import com.evrinex.mgjava.MGPoint;
import com.evrinex.util.EnumNotFoundException;
import java.util.Vector;

/**
 * MGMap implementation backed by the MapGuide viewer map.
 */
public class MGJMap extends MapGuideMap implements MGMap
{
private transient ApiEventHandler m_apiEventHandler;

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
            boolean ret = getView().doSelectWithin(layers);
            return ret;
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
            getView().viewBufferAction(null);
        }
    finally
        {
            checkError();
        }
    // This always returns null; the dialog is only opened.
    return null;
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

}
