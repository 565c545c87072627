/*
 * Handles mouse input while the user outlines a selection polygon on a MapView. Each left press
 * adds the mouse position as a vertex. The action event then runs the polygon pick and, if the map
 * is set to show its URL list, opens that list.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class SelectPolygonCallback extends MouseHandlerCallback {
	MapView m_mapView;

	public void leftButtonReleased() {
	}
	public SelectPolygonCallback(MapView theMapView) {
		m_mapView=theMapView;
	}

	public void leftButtonPressed(MouseEvent me) {
		// m_mouseHandler, inherited from MouseHandlerCallback, turns the event into the position
		// passed to the view.
		Point point = m_mouseHandler.getMousePos (me);
		m_mapView.addPolygonVertex (point);
	}

	public void leftButtonPressed() {
	}
	public void leftButtonDoubleClicked () {

	}

	public void onCancel() {
	}
	public int onAction (int code) {
		return 0;
	}
	public int onAction(MouseEvent e) {
		m_mapView.doPolygonPick();

		// Is this map displaying the url list? If so, show the list
		MapGuideMap mgMap = m_mapView.getMap();
		if (mgMap != null && mgMap.isDisplayUrlList())
			m_mapView.onDisplayLinkList();
		return 0;
	}
	public String getMouseMode() {
		return Res.noXlt("SelectPolygon");
	}
} // SelectPolygonCallback
