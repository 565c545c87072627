package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.mwf.MwfCoordSysParameters;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.mwf.ViewDistFunc;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.GraphicsUtil;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.RubberbandLine;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.StringUtil;
import com.raltetor.csMap.Projection;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * This class handles View Distance operations, where a user draws a poly line
 * on the view to measure distances between points or along a path. The current
 * segment distance and the cumulative distance are displayed in the tool tip
 * display.
 * 
 */
public class MapViewDistanceHandler extends MapMouseHandler {

	// rubberband line instance
	RubberbandLine m_rubberbandLine = null;

	// current distance
	double m_currDistMeters = 0.0; // segment distance

	/**
	 * Grows by the finished segment on each anchor click after the first; the live segment is
	 * added only for display in updateDistance.
	 */
	double m_cumulativeDistMeters = 0.0; // cumulative distance

	/**
	 * One entry per completed segment, so after n anchor clicks it holds n - 1 values; the first
	 * click adds none.
	 */
	private Vector m_distances; // vector of distances

	/**
	 * Pixel anchors; updateDistance relies on size() == 1 meaning only the preset start point has
	 * been placed.
	 */
	private Vector m_anchorPoints; // vector of anchor points

	/**
	 * Kept index-aligned with m_anchorPoints and m_latLonPoints by addAnchorPoint, unlike
	 * m_anchorPoints this is cleared only on activate, so callers can read it after deactivate.
	 */
	private Vector m_mcsPoints; // vector of anchor points in MCS coords

	private Vector m_latLonPoints; // vector of anchor points in lat/lon coords

	private boolean m_bFirstLeftButtonPress; // first left button press in

												// operation

	// whether this is the "extended " view distance op or the regular one
	private boolean m_bIsViewDistanceEx = false;

	// whether computations are based on MCS coords or lat/lon coords
	private boolean m_bUseMcs = true;

	/**
	 * Interpreted as MCS x/y when m_bUseMcs is true, otherwise as lon in x and lat in y.
	 */
	private DoublePoint m_startPoint = null; // start point of line

	/**
	 * End of operation flag. This flag indicates whether the end of the
	 * operation was reach or not. Setting it to false can have different
	 * meanings:<BR>
	 * <BR>
	 * 1) The operation was aborted before reaching the end. (either by pressing
	 * right-button or via right-click popup menu).<BR>
	 * or <BR>
	 * 2) It was not necessary to reach the end of the operation just to cancel
	 * it (e.g. DB_browser)
	 */
	boolean m_endOfLine = true;

	/**
	 * Standard constructor.
	 * 
	 * @param mapView
	 *            is the MapView associated with this mouse event handler.
	 */
	public MapViewDistanceHandler(MapView mapView) {
		super(mapView);

		// Stays DEACTIVATED until activate(), so mouse events before then add no anchors.
		m_currentState = MouseHandlerState.DEACTIVATED;

		m_cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

		m_distances = new Vector();
		m_anchorPoints = new Vector();
		m_mcsPoints = new Vector();
		m_latLonPoints = new Vector();
	}

	/**
	 * Activate the view distance operation.
	 */
	public void activate() {
		// set crosshair cursor
		m_mapView.setCursor(m_cursor);

		// save current map image
		m_mapView.saveOffScrImage();

		m_currentState = MouseHandlerState.WAITING;

		m_currDistMeters = 0.0;
		m_cumulativeDistMeters = 0.0;

		// m_anchorPoints is not cleared here; deactivate() clears it, and updateDistance depends
		// on its size being reset between runs.
		m_distances.removeAllElements();
		m_mcsPoints.removeAllElements();
		m_latLonPoints.removeAllElements();

		// The first anchor click starts a path and must not record the distance from nowhere to
		// that point.
		m_bFirstLeftButtonPress = true;

		// create new rubberband line object
		if (m_rubberbandLine != null)
			m_rubberbandLine.delete();
		// A fresh rubberband per activation; the old one is deleted first so its drawing does not
		// linger.
		m_rubberbandLine = new RubberbandLine(m_mapView, true);

		if (PlatformInspector.isMacOS()) {
			m_mapView.setStatus(Res.IDS_VIEW_DISTANCE_DESC_MAC);
		} else {
			m_mapView.setStatus(Res.IDS_VIEW_DISTANCE_DESC);
		}

		// allow for distance update
		m_mapView.getBubble().setDelay(50);

		// The start point block below runs after the base activation so the state it sets to
		// TRACKING is not overwritten.
		super.activate();

		// initialize the starting point if user specified
		if (m_startPoint != null) {
			FloatPoint vdcPoint = new FloatPoint(0.0f, 0.0f);
			FloatPoint devPoint = new FloatPoint(0.0f, 0.0f);

			// compute mcs and latlon
			MapModel map = m_mapView.getMapModel();
			OpsAwtDevice dev = m_mapView.getAwtDevice();

			DoublePoint latLonPoint, mcsPoint;
			if (m_bUseMcs) {
				double[] latLonDouble = new double[2];
				// mcsToLatLon returns lat first, so the indexes are swapped to build a lon/lat
				// point with x as longitude.
				latLonDouble = map.mcsToLatLon(m_startPoint.x, m_startPoint.y);

				latLonPoint = new DoublePoint(latLonDouble[1], latLonDouble[0]);
				mcsPoint = new DoublePoint(m_startPoint);
			} else {
				double[] mcsDouble = new double[2];
				// latLonToMcs takes lat first, hence y before x.
				mcsDouble = map
						.latLonToMcs(m_startPoint.y, m_startPoint.x);

				mcsPoint = new DoublePoint(mcsDouble[0], mcsDouble[1]);
				latLonPoint = new DoublePoint(m_startPoint);
			}
			map.mcsToVdc(mcsPoint, vdcPoint);
			dev.transformPointAtoD(vdcPoint, devPoint);

			// Fractional device coordinates are truncated toward zero to get the pixel anchor.
			Point pStartPoint = new Point((int) devPoint.x, (int) devPoint.y);

			m_mapView.getBubble().off();

			// define the first anchor point
			m_rubberbandLine.AddStartAnchorPoint(pStartPoint);
			m_mapView.addPolygonVertex(pStartPoint);

			m_currDistMeters = 0.0;
			// The start point counts as the first click, so the next click records a segment.
			m_bFirstLeftButtonPress = false;

			addAnchorPoint(pStartPoint, mcsPoint, latLonPoint);
			m_currentState = MouseHandlerState.TRACKING;
			drawAnchorRect(pStartPoint);
			// The bubble is thawed around the repaint and frozen again so the tooltip does not
			// track until the mouse moves.
			m_mapView.getBubble().thaw();
			m_mapView.repaint();
			m_mapView.getBubble().freeze();
		}
	}

	/**
	 * Deactivate the view distance operation.
	 * 
	 * This results in the mouse handler being deleted.
	 */
	public void deactivate() {
		// reset cursor by clearing the status region of the view
		m_mapView.clearStatus();

		// reset view
		if (m_currentState == MouseHandlerState.TRACKING) {
			// Restoring the saved image erases the rubberband and anchor squares drawn in XOR
			// mode.
			m_mapView.resetOffScrImage();
			m_mapView.repaint();
			m_rubberbandLine.delete();
			m_rubberbandLine = null;

			// the bubble may be null here
			Bubble pBubble = m_mapView.getBubble();
			if (pBubble != null)
				pBubble.freeze();
		}

		// The start point is used for one run only; a later activation needs setStartPoint again.
		m_startPoint = null;

		m_anchorPoints.removeAllElements();

		m_currentState = MouseHandlerState.DEACTIVATED;

		// kill tip
		m_mapView.setMessage(Res.noXlt(""));
		m_mapView.getBubble().freeze();
		m_mapView.getBubble().setDelay();

		super.deactivate();
	}

	/**
	 * Mouse event handler for left button presses.
	 * 
	 * This method is invoked by the mouse event handling system whenever the
	 * user presses the left mouse button. The view distance operation
	 * continually adds anchor points to the rubberband line until the right
	 * mouse button is pressed or the left mouse button is double clicked.
	 * 
	 * - anchor point positions for pixels. - anchor points positions for
	 * mapcoords - segment lengths .
	 * 
	 * @param e
	 *            is the MouseEvent generated by the mouse event handling system.
	 */
	public void leftButtonPressed(MouseEvent e) {
		// multiple clicks are handled as a double click
		if (e.getClickCount() > 1) {
			// A second click of a double click ends the path without adding another anchor.
			leftButtonDoubleClicked(e);
			return;
		}

		// add rubberband anchor point only if this is a valid event for the
		// current state
		if (m_currentState == MouseHandlerState.WAITING
				|| m_currentState == MouseHandlerState.TRACKING) {

			// For normal rubberband anchor point, we use the whole client area
			// of the window.
			Rectangle clientRect = new Rectangle(m_mapView.getSize());
			Point mousePos = getMousePos(e);
			// Clicks outside the view area are ignored so every anchor maps to a visible pixel.
			if (clientRect.contains(mousePos)) {
				m_mapView.getBubble().off();

				m_rubberbandLine.mousePressed(e);

				// for polygon fill purposes
				m_mapView.addPolygonVertex(mousePos);

				// add on last line length
				m_cumulativeDistMeters += m_currDistMeters;

				// add the distance to the vector of distances
				// special case for first time through...
				// -- we don't want to track the distance from
				// -- the origin to the first anchor point
				if (m_bFirstLeftButtonPress)
					m_bFirstLeftButtonPress = false;
				else
					m_distances.addElement(new Double(m_currDistMeters));

				FloatPoint mouseAcrossPoint = new FloatPoint(mousePos.x, mousePos.y);
				double mouseMapPoint[] = m_mapView
						.pixelPointToMcs(mouseAcrossPoint);
				double mouseLatLonPoint[] = m_mapView
						.pixelPointToLatLon(mouseAcrossPoint);

				DoublePoint mcsPoint = new DoublePoint(mouseMapPoint[0],
						mouseMapPoint[1]);
				DoublePoint latLonPoint = new DoublePoint(mouseLatLonPoint[0],
						mouseLatLonPoint[1]);

				// reset distance but don't update the status bar since we're
				// already holding
				// the latest value for the distance now..
				m_currDistMeters = 0.0;

				// remember anchor points
				addAnchorPoint(mousePos, mcsPoint, latLonPoint);

				m_currentState = MouseHandlerState.TRACKING;

				drawAnchorRect(mousePos);

				m_mapView.getBubble().thaw();
			}
		}

		super.leftButtonPressed(e);
	}

	/**
	 * Mouse event handler for left button releases.
	 * 
	 * This method is invoked by the mouse event handling system whenever the
	 * user releases the left mouse button. We add the anchor point on
	 * left-click-down which (mainly) results in the mouse event generation
	 * sequence to look like:
	 * 
	 * left mouse button pressed; <-- pass to leftButtonPressed(); left mouse
	 * button released; <-- pass to leftButtonReleased(); and then mouse
	 * movements. What we get by allowing this event to pass is screen update.
	 * 
	 * @param e
	 *            is the MouseEvent generated by the mouse event handling system.
	 */
	public void leftButtonReleased(MouseEvent e) {
		// Running a move right after release refreshes the rubberband and tooltip without waiting
		// for the mouse to move.
		super.leftButtonReleased(e);

		// allow the left mouse button events to trigger a screen update
		mouseMoved(e);
	}

	/**
	 * Mouse event handler for View Distance operations.
	 * 
	 * This method is invoked by the mouse event handling system whenever the
	 * user moves the mouse. If the rubberband line is being tracked, then the
	 * current distance is computed and shown in the tool tip.
	 * 
	 * @param e
	 *            is the MouseEvent generated by the mouse event handling system.
	 */
	public void mouseMoved(MouseEvent e) {
		Bubble bubble = m_mapView.getBubble();
		// The bubble is treated as possibly null here, but track() below runs unguarded in
		// TRACKING state.
		if (bubble != null)
			bubble.off();
		super.mouseMoved(e);

		// update rubberband line only for certain states
		if (m_currentState == MouseHandlerState.TRACKING) {
			m_rubberbandLine.mouseDragged(e);

			Point p2 = getMousePos(e);
			Res.noXlt("");
			Point p1 = m_rubberbandLine.getAnchorPoint();
			// The rubberband's stored mouse position is measured, while the tooltip is placed at
			// the raw event position p2.
			Point p3 = m_rubberbandLine.getCurrMousePosition();

			String dist = updateDistance(p1, p3);
			bubble.track(p2, dist);
		}
	}

	/**
	 * Mouse event handler "Double Click" Events.
	 */
	public void leftButtonDoubleClicked(MouseEvent e) {
		// The handler is finished by the callback or by resetting the view's handler; no final
		// segment is committed.
		getMousePos(e);

		// the operation ends here, but this is not the end of line
		m_endOfLine = false;

		if (m_mouseHandlerCB != null) {
			// The callback is cleared after one call so a further double click cannot run it
			// again.
			m_mouseHandlerCB.onAction();
			m_mouseHandlerCB = null;
		} else {
			m_mapView.resetMouseHandler();
			m_mapView.repaint();
		}
	}

	/**
	 * Mouse event handler for right button presses.
	 * 
	 * This method is invoked by the mouse event handling system whenever the
	 * user presses the right mouse button. It ends the view distance operation
	 * and resets the mouse handler.
	 * 
	 * @param e
	 *            is the MouseEvent generated by the mouse event handling system.
	 */
	public void rightButtonPressed(MouseEvent e) {
		// clean up ...
		endDistanceOp();
		// endDistanceOp clears the callback first, so a right click never triggers onAction.
		m_mapView.resetMouseHandler();
		return;
	}

	/**
	 * Ends the view distance operation.
	 * 
	 * This freezes the bubble, drops the callback and repaints the view.
	 */
	private void endDistanceOp() {
		// the bubble may be null here
		Bubble pBubble = m_mapView.getBubble();
		if (pBubble != null)
			pBubble.freeze();

		m_mouseHandlerCB = null;
		m_endOfLine = false;
		m_mapView.repaint();
	}

	/**
	 * Updates distances for View Distance operations.
	 * 
	 * This method updates the distances while the user builds a poly line
	 * for View Distance operations.
	 * 
	 * @param p1
	 *            is the first point of the segment, in pixel coordinates.
	 * @param p2
	 *            is the second point of the segment, in pixel coordinates.
	 * @return the tool tip text with the segment and cumulative distances.
	 */
	private String updateDistance(Point p1, Point p2) {
		MapModel map = m_mapView.getMapModel();
		OpsAwtDevice dev = m_mapView.getAwtDevice();

		// first check if this is a straight segment or a geodesic
		DoublePoint pt = new DoublePoint(0.0, 0.0);
		DoublePoint pt2 = new DoublePoint(0.0, 0.0);
		// if we have the start point and we haven't added any anchor points yet
		if (m_startPoint != null && m_anchorPoints.size() == 1) {
			if (!m_bUseMcs) {
				double[] mcsDouble = new double[2];
				mcsDouble = map.latLonToMcs(
						m_startPoint.y, m_startPoint.x);

				pt.x = mcsDouble[0];
				pt.y = mcsDouble[1];
			} else {
				// Shares the m_startPoint reference; pt is only read below.
				pt = m_startPoint;
			}
		} else {
			FloatPoint aPoint = new FloatPoint(0.0f, 0.0f);
			dev.transformPointDtoA(new FloatPoint(p1.x, p1.y), aPoint);
			map.vdcToMcs(aPoint, pt);
		}

		FloatPoint bPoint = new FloatPoint(0.0f, 0.0f);
		dev.transformPointDtoA(new FloatPoint(p2.x, p2.y), bPoint);
		map.vdcToMcs(bPoint, pt2);

		boolean bGreatCircleDist = false;

		MwfInfo pMwfInfo = map.getMapWinInfo();
		MwfCoordSysParameters csParams = pMwfInfo.getCoordSysParameters();
		csParams.getProjection();

		double[] xy1 = new double[2];
		double[] xy2 = new double[2];
		double[] ll3 = new double[2];
		double[] ll4 = new double[2];

		// Great circle is used only when the map asks for it and both points pass the xy and
		// lat/lon checks; otherwise the straight MCS distance is used.
		if (pMwfInfo.getViewDistFunc() == ViewDistFunc.GREAT_CIRCLE) {

			if (csParams.xychk(pt, pt2)) {
				// convert to lat/lon
				xy1[0] = pt.x;
				xy1[1] = pt.y;
				csParams.xyToLatLon(xy1, ll3);

				xy2[0] = pt2.x;
				xy2[1] = pt2.y;
				csParams.xyToLatLon(xy2, ll4);

				// check if valid lat/lon
				if (csParams.llchk(ll3, ll4)) {
					bGreatCircleDist = true;
				}
			}
		}

		// update current distance
		if (bGreatCircleDist) {
			m_currDistMeters = getGreatCircleDistMeters(map, ll3, ll4);
		} else {
			m_currDistMeters = getEuclideanDistMeters(map, pt, pt2);
		}

		// update the status string
		String pRetMsg = new String();

		String pCurDistString[] = formatDistanceStr(m_currDistMeters);

		// The cumulative total shown includes the live segment, while m_cumulativeDistMeters
		// excludes it until the next click.
		String pCumDistString[] = formatDistanceStr(m_cumulativeDistMeters
				+ m_currDistMeters);

		// show line and total distance
		if (bGreatCircleDist) {
			pRetMsg = StringUtil.format(Res.IDS_GREAT_CIRCLE_VIEW_DISTANCE_TOOLTIP,
					pCurDistString[0], pCurDistString[1], pCumDistString[0],
					pCumDistString[1]);
		} else {
			pRetMsg = StringUtil.format(Res.IDS_VIEW_DISTANCE_TOOLTIP,
					pCurDistString[0], pCurDistString[1], pCumDistString[0],
					pCumDistString[1]);
		}

		return pRetMsg;
	}

	/**
	 * Compute Euclidean distance between two MCS points.
	 * 
	 * @param map
	 * @param pt
	 * @param pt2
	 * 
	 * @return the distance in meters.
	 */
	public double getEuclideanDistMeters(MapModel map, DoublePoint pt,
			DoublePoint pt2) {
		// compute distance in MCS
		double distanceMcs = Math.sqrt(Math.pow(pt.x - pt2.x, 2)
				+ Math.pow(pt.y - pt2.y, 2));

		// convert to meters
		double scaleFactor = map.getMcsUnitScale();
		// getMcsUnitScale gives meters per MCS unit; for example 100 units at 0.3048 is 30.48
		// meters.
		double distanceMeters = distanceMcs * scaleFactor;

		return distanceMeters;
	}

	/**
	 * Compute the great circle distances between two points.
	 * 
	 * @param map
	 * @param ll1
	 * @param ll2
	 * 
	 * @return the distance in meters.
	 */
	public double getGreatCircleDistMeters(MapModel map, double[] ll1,
			double[] ll2) {
		double esq = 0.0;
		double f = 0.0;
		double distMeters = 0.0;

		// set up greatCircleDist(), set ellipsoid params
		MwfInfo pMwfInfo = map.getMapWinInfo();
		MwfCoordSysParameters csParams = pMwfInfo.getCoordSysParameters();
		// Ratio of polar to equatorial radius, e.g. 6356752 / 6378137 is about 0.99665.
		f = csParams.m_pRad / csParams.m_eRad;
		// eccentricity squared
		esq = 1.0 - (f * f);
		csParams.getProjection();

		distMeters = Projection.llazdd(csParams.m_eRad, esq, ll1, ll2).dist;

		return distMeters;
	}

	/**
	 * Add an anchor point for display or geodesic calculations.
	 * 
	 * @param anchorPoint
	 *            is the anchor point in pixel coordinates.
	 * @param mcsPoint
	 *            is the anchor point in MCS coordinates.
	 * @param latLonPoint
	 *            is the anchor point in Lat/Lon coordinates.
	 */
	private void addAnchorPoint(Point anchorPoint, DoublePoint mcsPoint,
			DoublePoint latLonPoint) {
		// All three vectors are appended together so index i refers to the same anchor in each.
		m_anchorPoints.addElement(anchorPoint);
		m_mcsPoints.addElement(mcsPoint);
		m_latLonPoints.addElement(latLonPoint);
	}

	/**
	 * Draws a small square at the associated anchor point.
	 * 
	 * @param inThis
	 *            is the anchor point to draw the square at, in pixel
	 *            coordinates relative to the view window.
	 */
	private synchronized void drawAnchorRect(Point inThis) {
		int poly_i[] = new int[5];
		int poly_j[] = new int[5];

		// Corners of a 5 by 5 pixel square centred on the anchor, closed by repeating the first
		// corner.
		poly_i[0] = inThis.x - 2;
		poly_j[0] = inThis.y - 2;

		poly_i[1] = inThis.x + 2;
		poly_j[1] = inThis.y - 2;

		poly_i[2] = inThis.x + 2;
		poly_j[2] = inThis.y + 2;

		poly_i[3] = inThis.x - 2;
		poly_j[3] = inThis.y + 2;

		poly_i[4] = poly_i[0];
		poly_j[4] = poly_j[0];

		Graphics g = m_rubberbandLine.getGraphics();

		g.setColor(Color.black);
		// XOR drawing lets the same square be erased by drawing it again or by restoring the saved
		// image.
		g.setXORMode(Color.white);

		// draw it
		GraphicsUtil.drawPolyline(g, poly_i, poly_j, 5, new LinePen(
				LineStyle.SOLID, 50, 1), m_mapView.getWindowDevice());

		// Paint mode is restored because the Graphics is shared with the rubberband line.
		g.setPaintMode();
	}

	/**
	 * Retrieves the distances vector.
	 * 
	 * @return is the distances vector.
	 */
	public Vector getDistances() {
		// The live vector is returned, so it changes if the operation continues or is reactivated.
		return m_distances;
	}

	/**
	 * Returns the total distance.
	 * 
	 * @return is a double containing the total distance (of all segments), in
	 *         meters.
	 */
	public double getTotalDistance() {
		return m_cumulativeDistMeters;
	}

	/**
	 * Sets the value of m_bIsViewDistanceEx.
	 * 
	 * @param bIsViewDistanceEx
	 *            is a boolean that is true if this is the extended view
	 *            distance operation.
	 */
	public void setIsViewDistanceEx(boolean bIsViewDistanceEx) {
		m_bIsViewDistanceEx = bIsViewDistanceEx;
	}

	/**
	 * Sets the value of m_bUseMcs.
	 * 
	 * @param bUseMcs
	 *            is a boolean that is true if distance computations are to be
	 *            performed with MCS coordinates.
	 */
	public void setUseMcsUnits(boolean bUseMcs) {
		m_bUseMcs = bUseMcs;
	}

	/**
	 * Sets the start point for View Distance operations.
	 * 
	 * @param startPoint
	 *            is the DoublePoint that specifies the start to set.
	 */
	public void setStartPoint(DoublePoint startPoint) {
		// A null argument leaves any previously set start point in place.
		if (startPoint != null)
			m_startPoint = new DoublePoint(startPoint);
	}

	/**
	 * Returns the mcsPoints vector. This vector contains all MCS points set
	 * during the view distance operation.
	 * 
	 * @return the MCS points vector.
	 */
	public Vector getMcsPoints() {
		return m_mcsPoints;
	}

	/**
	 * Returns the latLonPoints vector. This vector contains all lat/lon points
	 * set during the view distance operation.
	 * 
	 * @return the Lat/Lon points vector.
	 */
	public Vector getLatLonPoints() {
		return m_latLonPoints;
	}

	/**
	 * Get the value of m_bUseMcs.
	 * 
	 * @return is a boolean value that is true if distance computations are
	 *         performed using MCS coordinates.
	 */
	public boolean getUseMcs() {
		return m_bUseMcs;
	}

	/**
	 * Always returns false for this handler.
	 */
	public boolean isOperationInProgress() {
		return false;
	}

	/**
	 * Return the mouse mode.
	 * 
	 * This returns the name of the mouse mode to be saved by Save View
	 * commands.
	 * 
	 * @return is the mouse mode.
	 */
	public String getMouseMode() {
		return Res.noXlt("ViewDistance"); //$NON-NLS-1$
	}
}
