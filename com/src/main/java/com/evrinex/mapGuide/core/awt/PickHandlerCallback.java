package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.event.MouseEvent;

public class PickHandlerCallback extends MouseHandlerCallback {
	private MapView m_mapView;

	public PickHandlerCallback(MapView mapView) {
		m_mapView = mapView;
	}

	/**
	 * On release, the link list is shown only when the map is set to show URLs.
	 */
	public void leftButtonReleased(MouseEvent e) {
		// Is this map displaying the url list? If so, show the list
		MapGuideMap mgMap = m_mapView.getMap();
		if (mgMap != null && mgMap.isDisplayUrlList())
			m_mapView.onDisplayLinkList();
	}
}
