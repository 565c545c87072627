/*
 * Finishes a radius selection on a MapView when the mouse handler fires its action, then opens the
 * map's URL list if the map asks for it.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.ViewDistFunc;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;

public class SelectRadiusCallback extends MouseHandlerCallback {
	MapView m_mapView;
	public SelectRadiusCallback(MapView theMapView) {
		m_mapView=theMapView;
	}
	public int onAction() {
		// Only a MapRadiusPickHandler supplies the circle; with any other handler no pick runs,
		// but the URL list check still does.
		if (m_mouseHandler instanceof MapRadiusPickHandler) {
			MapRadiusPickHandler handler = (MapRadiusPickHandler )m_mouseHandler;
			// With great-circle view distance the pick gets the circle's radius and centre; with
			// any other distance function it gets the circle's extent.
			if (m_mapView.getMapModel().getMapWinInfo().getViewDistFunc()==ViewDistFunc.GREAT_CIRCLE)
				m_mapView.doRadiusPickEx (handler.getCurrentRadius(), handler.getRubberBandCircleCenter());
			else
				m_mapView.doRadiusPick (handler.getRubberBandCircleExt());
		}

		// Is this map displaying the url list? If so, show the list
		MapGuideMap mgMap = m_mapView.getMap();
		if (mgMap != null && mgMap.isDisplayUrlList())
			m_mapView.onDisplayLinkList();

		return 0;
	}
	public String getMouseMode()
	{
		return Res.noXlt("SelectRadius");
	}
} // SelectRadiusCallback
