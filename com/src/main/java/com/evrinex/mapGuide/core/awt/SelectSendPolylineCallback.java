/*
 * Sends clicked vertices as an open line. It reuses the polygon callback's vertex collection but
 * sends the count and lists as they stand, with no repeat of the first vertex.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.event.MouseEvent;

public class SelectSendPolylineCallback extends SelectSendPolygonCallback {
	public SelectSendPolylineCallback(MapView theMapView, MwfReport report) {
		super (theMapView, report);
	}

	public int onAction (MouseEvent e) {
		MapPolygonPickHandler handler;
		// End the rubber band
		handler = (MapPolygonPickHandler) m_mouseHandler;
		// Three clicks give NPTS=3 with three values in each list.
		StringBuffer query = new StringBuffer ( Res.noXlt("NPTS=")+m_nPoints+Res.noXlt("&LAT=")+m_latList+Res.noXlt("&LON=")+m_lonList);
		m_mapView.endOnGetVerticesSend (m_report, query.toString());
		return 0;
	} /* onAction */

}
