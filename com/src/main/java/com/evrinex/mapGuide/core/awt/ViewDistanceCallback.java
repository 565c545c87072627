package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.viewer.awt.MapView;

/**
 * This defines the callback for a ViewDistance CommandHandler operation.
 * The class defines a method to call when the handler has collected the 
 * required points (calls MapView.onViewDistance() method)
 */

public class ViewDistanceCallback extends MouseHandlerCallback {

	private MapView m_mapView;
	private String m_units;
	
    /**
     * @param view		the MapView that receives the measured distances.
     * @param units		the distance units to show (i.e. "feet", or
     * 					"meters".
     */	
	public ViewDistanceCallback (MapView view, String units)
	{
		m_mapView = view;
		m_units = units;
	}
	
	/**
     * Callback implementation for MapViewDistanceHandler
     * This method is called when the handler has gathered all the required
     * screen points.  It implements its behavior by calling a
     * MapView.onViewDistance() method.
	 * @return	always 0.
	 */	
	
	public int onAction()
	{
		// Throws ClassCastException if the handler is not a MapViewDistanceHandler.
		MapViewDistanceHandler handler = 
			(MapViewDistanceHandler) m_mouseHandler;
		m_mapView.onViewDistance(
			handler.getTotalDistance(), handler.getDistances(), m_units);
		// The return value carries no status.
		return 0;
	}
}
