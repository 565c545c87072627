/*
 * Collects polygon vertices clicked on a MapView as latitude and longitude, then sends them with a
 * report as a query string on the action event. Each press turns the pixel into device, model and
 * then lat/lon coordinates and appends to comma-separated lists. The action repeats the first
 * vertex to close the ring.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class SelectSendPolygonCallback extends MouseHandlerCallback {
	MapView m_mapView;
	/**
	 * First accepted vertex, kept so onAction can append it again.
	 */
	protected double m_firstLat = 0.0;
	protected double m_firstLon = 0.0;
	/**
	 * Latitudes and longitudes in click order; an empty m_latList means no vertex has been
	 * accepted yet.
	 */
	protected String m_latList = Res.noXlt("");
	protected String m_lonList = Res.noXlt("");
	protected MwfReport m_report = null;
	/**
	 * Accepted vertices, not counting the closing repeat.
	 */
	protected int m_nPoints = 0;

	public SelectSendPolygonCallback(MapView theMapView,
						MwfReport report) {
		m_mapView=theMapView;
		m_report = report;
	}
	public void leftButtonPressed() {
	}
	public void leftButtonReleased() {}
	public void leftButtonPressed(MouseEvent me) {
		addVertex (m_mouseHandler.getMousePos (me));
	}
	public void leftButtonDoubleClicked () {

	}

	public void onCancel() {
	}
	public int onAction(MouseEvent e) {
		MapPolygonPickHandler handler;
		// End the rubber band
		handler = (MapPolygonPickHandler) m_mouseHandler;
		// Close the polygon by completing the last loop

		int nPoints = m_nPoints;
		// The closing vertex adds one, so three clicks send NPTS=4 with lists such as a,b,c,a.
		nPoints++;
		m_latList = m_latList + Res.noXlt(",") + m_firstLat;
		m_lonList = m_lonList + Res.noXlt(",") + m_firstLon;

		StringBuffer query = new StringBuffer ( Res.noXlt("NPTS=")+nPoints+Res.noXlt("&LAT=")+m_latList+Res.noXlt("&LON=")+m_lonList);
		m_mapView.endOnGetVerticesSend (m_report, query.toString());
		return 0;
	} /* onAction */
	public int onAction() {
		return 0;
	} /* onAction */
	public int onAction (int n) {
		return 0;
	} /* onAction */
	private void addVertex (Point pos) {

		FloatPoint pixel = new FloatPoint (pos.x, pos.y);
		FloatPoint deviceCoordPos = new FloatPoint (0,0);
		DoublePoint modelCoordPos = new DoublePoint (0,0);

		// mcsToLatLon returns longitude at index 0 and latitude at index 1, as the lists below use
		// them.
		m_mapView.getAwtDevice().transformPointDtoA (pixel, deviceCoordPos);
		m_mapView.getMapModel().vdcToMcs (deviceCoordPos,  modelCoordPos);
		double [] latlon = m_mapView.getMapModel().mcsToLatLon (modelCoordPos.x, modelCoordPos.y);
		// ignore points outside the valid lat/lon range
		if (!m_mapView.getMapModel().isArbXYCoordSys() &&
				 (latlon[0] < -180.0 || latlon[0] > 180.0 || latlon[1] < -90.0 || latlon[1] > 90.0)) {
			// A rejected click leaves the lists and count unchanged; arbitrary XY systems skip
			// this range check.
			return;
		}

		// The first vertex goes in with no leading comma and is kept for closing.
		if (m_latList.length() == 0) {
			m_firstLat = latlon[1];
			m_firstLon = latlon[0];
			m_latList = m_latList + m_firstLat;
			m_lonList = m_lonList + m_firstLon;
		}
		else {
			m_latList = m_latList + Res.noXlt(",") + latlon[1];
			m_lonList = m_lonList + Res.noXlt(",") + latlon[0];
		}

		m_nPoints++;

	} /* addVertex */
	public String getMouseMode() {
		return Res.noXlt("SelectPolygon");
	}
} // SelectSendPolygonCallback
