package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapMouseHandler;
import com.evrinex.mapGuide.core.awt.MapPanHandler;
import com.evrinex.mapGuide.core.awt.MapPickHandler;
import com.evrinex.mapGuide.core.awt.MapPolygonPickHandler;
import com.evrinex.mapGuide.core.awt.MapRadiusPickHandler;
import com.evrinex.mapGuide.core.awt.MapViewDistanceHandler;
import com.evrinex.mapGuide.core.awt.MapWaitHandler;
import com.evrinex.mapGuide.core.awt.MapZoomHandler;
import com.evrinex.mapGuide.core.awt.MapZoomOutHandler;
import com.evrinex.mapGuide.core.model.BookmarkMgr;
import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapLayerIterator;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.net.OpenURLHint;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.ActionID;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.RadiusPickTool;
import com.evrinex.util.MapDimension;
import com.raltetor.csMap.Projection;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class MapView extends Canvas
        implements MouseListener, MouseMotionListener, LegendListener,
        MapViewerProperties, MapListener, KeyListener {

  transient OpsAwtDevice m_offDevice = new OpsAwtDevice();

  /**
   * The initial extent is a square of side 16777215 starting at -8388608 on both axes, so it spans
   * -8388608 to 8388607, one unit short of 2^24 each way.
   */
  transient FloatRectangle m_currentExtentVdc = new FloatRectangle(-8.388608E06F, -8.388608E06F, 1.6777215E07F, 1.6777215E07F);

  transient MapPanHandler m_panHandler;
  transient MapZoomHandler m_zoomHandler;
  transient MapZoomOutHandler m_zoomOutHandler;
  public transient MapPickHandler m_pickHandler;
  transient MapPolygonPickHandler m_polygonPickHandler;
  transient MapRadiusPickHandler m_radiusPickHandler;
  transient MapMouseHandler m_currentMouseHandler;
  transient MapViewDistanceHandler m_viewDistanceHandler;
  transient MapWaitHandler m_waitHandler;
  transient java.util.Stack m_zoomStack = new java.util.Stack();
  public transient MapGuideMap m_map;
  public transient MapSelection m_selectedObjects;
  private transient AutoLinkMgr m_autoLinkMgr;

  private BookmarkMgr m_bookmarkMgr = null;

  private String m_sLastAutoLinkURL = Res.noXlt("");

  private MJNumberFormatter m_formatterUS = new MJNumberFormatter(java.util.Locale.US);

  private boolean m_bAutoRefresh = true;

  boolean m_bShowBrandingScreen = true;

  public void doRadiusPick(Rectangle rcDevice) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // transformExtentDtoA overwrites this placeholder with the device rectangle converted to the
    // virtual device coordinates used by m_currentExtentVdc.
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

    // The wait cursor set here is not reset in this method, unlike doRadiusPick.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    double dPoint[] = pixelPointToMcs(new FloatPoint((float) nPixelPoint.x,
            (float) nPixelPoint.y));

    Projection proj = getMapModel().getMapWinInfo().getCoordSysParameters().getProjection();
    double[] xyPointMCS = new double[2];
    // cs2ll converts the clicked map-coordinate point into longitude/latitude, which is the form
    // getGreatCirclePointFromDist takes as its origin; the loop and selectPolygon then work with
    // the points it returns.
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

    // The circle is sampled at one point per whole degree of bearing, 0 through 359, each at
    // great-circle distance dRadius from the centre, so the search area is a 360-vertex geodesic
    // polygon rather than a planar circle in map units.
    selectPolygon(null, xCoordsOfCircle, yCoordsOfCircle);
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      handleEscapeKey(e);
    }
  }

  public void keyReleased(KeyEvent e) {
  }


  protected void clearSelection() {
    if (!m_selectedObjects.isEmpty()) {
      m_selectedObjects.removeAll();
    }
    repaint();
    // Repaint and the selection-changed notification run even when the selection was already
    // empty.
    onSelectionChanged();
  }


  protected void handleEscapeKey(java.awt.event.KeyEvent evt) {
    genericStopAction();
    if (getBubble() != null) {
      getBubble().off();
    }
    // While the wait handler is active Escape does nothing to the mouse handler; only the stop
    // action and the bubble are affected.
    if (m_currentMouseHandler != m_waitHandler) {
      m_currentMouseHandler.isOperationInProgress();
      // An Escape during an operation only cancels it; a second Escape with nothing in progress
      // resets the handler and, in pick mode, also clears the selection.
      if (m_currentMouseHandler.isOperationInProgress()) {
        m_currentMouseHandler.cancel();
      } else {
        resetMouseHandler();
        // This test runs after resetMouseHandler, so it checks the handler that the reset left in
        // place.
        if (m_currentMouseHandler == m_pickHandler) {
          clearSelection();
        }
      }
    }
  }


  /**
   * Any running auto-link manager is stopped first, so a new setup, or an empty auto-link layer
   * name, always leaves the previous one stopped.
   */
  public synchronized void setupAutoLinkDisplay() {
    if (m_autoLinkMgr != null) {
      m_autoLinkMgr.stop();
    }

    String sLayerName = m_map.getAutoLinkLayerName();
    // An empty layer name turns auto-link off; m_autoLinkMgr then still refers to the stopped
    // manager, so onDisplayUrl does not skip on its null check.
    if (sLayerName.length() == 0) {
      return;
    }
    m_autoLinkMgr = new AutoLinkMgr(getMapModel().getDownloadMgr());

    int nDelay = m_map.getBillboardDelay();
    // A delay of zero shows the billboard at once; any other value hides it and is passed to the
    // manager in milliseconds, e.g. 3 becomes 3000.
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
      // Only URL objects inside the current virtual-device extent are collected, so the link set
      // follows the current view.
      MapLayerIterator iter = new MapLayerIterator(layer, getCurrentVdcExtent());
      while (iter.hasMoreElements()) {
        MapObject mo = (MapObject) iter.nextElement();
        if (mo.isUrlObject()) {
          objects.addElement(mo);
        }
      }
    }

    // With no linkable objects in view the new manager is created but never started.
    if (objects.size() == 0) {
      return;
    }
    m_autoLinkMgr.setDelay(nDelay * 1000);
    m_autoLinkMgr.setObjects(objects);
    m_autoLinkMgr.start();
  }


  // Get the current map view URL, in the form URL?LAT=&LON=&WIDTH=&UNITS=
  public String getCurrentUrl() {
    String sUrl = getURL();

    // Get the center point
    DoublePoint ptCenter = getCurrentMcsExtent().getCenter();
    double[] latlon = getMapModel().mcsToLatLon((double) ptCenter.x, (double) ptCenter.y);
    // The US formatter keeps a period as the decimal separator whatever the default locale, so the
    // query string parses the same everywhere. mcsToLatLon returns longitude in [0] and latitude
    // in [1].
    String sLat = m_formatterUS.formatNum(latlon[1], false);
    String sLon = m_formatterUS.formatNum(latlon[0], false);

    // Get the width
    MapDimension dim = getMapSize(false, false, false);
    String sWidth = m_formatterUS.formatNum(dim.m_xExt, false);

    StringBuffer sb = new StringBuffer();
    sb.append(sUrl);
    // Parameters are joined with '?' only when the base URL has no query yet; otherwise they are
    // appended with '&', e.g. "map?id=1" becomes "map?id=1&LAT=...".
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
    double[] dblPoint = getMapModel().latLonToMcs(lat, lon);
    return mcsToPixel(dblPoint[0], dblPoint[1]);
  }

  /**
   * @param point in pixel
   * @return double point, longitude and latitude, or null if out of range.
   */
  public double[] pixelPointToLatLon(FloatPoint point) {
    MapModel model = getMapModel();
    double[] curPoint = pixelPointToMcs(point);
    DoublePoint mcsPoint = new DoublePoint(curPoint[0], curPoint[1]);
    double[] latLong = model.mcsToLatLon((double) mcsPoint.x, (double) mcsPoint.y);
    // The range check is skipped for arbitrary XY coordinate systems, whose results are not
    // geographic; otherwise a longitude outside [-180, 180] or latitude outside [-90, 90] yields
    // null.
    if (!getMapModel().isArbXYCoordSys() && (latLong[0] < -180 || latLong[0] > 180 || latLong[1] < -90 || latLong[1] > 90)) {
      return null;
    }
    return latLong;
  }

  public float[] mcsToPixel(double x, double y) {
    MapModel model = getMapModel();
    FloatPoint pt = new FloatPoint();
    model.mcsToVdc(new DoublePoint(x, y), pt);
    // The same FloatPoint is passed as both source and destination of the transform.
    m_offDevice.transformPointAtoD(pt, pt);
    return new float[]{pt.x, pt.y};
  }

  public double[] pixelPointToMcs(FloatPoint point) {
    MapModel model = getMapModel();
    // Pixel to map conversion runs device to virtual device coordinates, then virtual device to
    // map coordinates; mcsToPixel runs the same two steps in reverse.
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
    // This first pass only checks that some selected object carries a URL, so no page is built
    // when none does.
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

    // The flag is reset because a layer may still return an empty list; the page is shown only if
    // some layer produced links.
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
    // The target is picked twice: the object-link target is handed to each layer for its links,
    // the link-list target is where the page itself opens.
    target = m_map.determineTarget(OpenURLHint.LINKLIST);
    try {
      // Any failure while showing the page is ignored.
      m_map.showData(baos.toByteArray(), target);
    } catch (Throwable e) {
    }
  }


  /**
   * Displays the URL of the quick-pick object on the auto-link layer
   * through the AutoLinkMgr.
   */
  public void onDisplayUrl() {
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
        // The comparison ignores case, so a URL differing only in case from the last one shown is
        // not shown again.
        if (m_sLastAutoLinkURL.equalsIgnoreCase(sURL)) {
          return; // same as before, return
        }

        m_sLastAutoLinkURL = sURL;
        m_autoLinkMgr.displayURL(sURL);
      }
    }
  }

  /**
   * A mode is active when the current mouse handler is the matching handler instance; actions with
   * no handler report false.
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
   * Returns whether the action is enabled; unknown ids return false. The second SELECT test
   * further down is never reached, since the first one matches.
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
    // Delete needs at least one bookmark.
    return !isBusy() && m_bookmarkMgr.count() != 0;
  }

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

  public boolean onUpdateSendSelectedObjectKeys(String extra) {
    if (!isBusy()) {
      // Parameter 1 of the action string is the layer name; null means it is missing and disables
      // the action. An empty name leaves layer null, which is passed on to getObjectKeys.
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

  public boolean onUpdateGetObjectSend(String extra) {
    if (!isBusy()) {
      String layerName = getActionParam(extra, 1);
      if (layerName == null) {
        return false;
      }

      MapLayer layer = null;
      // An empty layer name enables the action; a named layer must exist and be visible.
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
      // Rebuild needs a named, existing, visible layer whose objects have a source.
      return layer != null && layer.isVisible(this) && layer.getObjectDef().getObjectFrom() != ObjectFrom.NO_SOURCE;
    }
    return false;
  }

  public boolean onUpdateRemoveLayer(String extra) {
    if (!isBusy()) {
      String layerName = getActionParam(extra, 0);
      if (layerName == null) {
        return false;
      }

      MapLayer layer = null;
      // An empty layer name disables removal; a named one only has to exist.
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
}
