package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;

/**
 * This defines the callback for a ViewDistanceEx CommandHandler operation.
 * The class defines a method to call when the handler has collected the 
 * required points (calls MapView.onViewDistanceEx() method)
 */

public class ViewDistanceExCallback extends MouseHandlerCallback {

	private MapView m_mapView;
	private String m_units;
	  
    /**
     * @param view		the MapView that receives the measured distances.
     * @param units		the distance units to show (i.e. "feet", or
     * 					"meters".
     */	  
	public ViewDistanceExCallback (MapView view, String units)
	{
		m_mapView = view;
		m_units = units;
        // A debug message printed on every construction.
        System.out.println(Res.noXlt("view distance ex callback created..."));
	}
	
    /**
     * Callback implementation for MapViewDistanceHandler
     * This method is called when the handler has gathered all the required
     * screen points.  It implements its behavior by calling a
     * MapView.onViewDistanceEx() method.
	 * @return	always 0.
	 */	  
	public int onAction()
	{
		MapViewDistanceHandler handler = 
			(MapViewDistanceHandler) m_mouseHandler;
		// Also passes the MCS points and the handler's getUseMcs() flag, which the plain callback
		// does not.
		m_mapView.onViewDistanceEx(
			handler.getTotalDistance(), handler.getDistances(), handler.getMcsPoints(), m_units, handler.getUseMcs());
		return 0;
	}
}
