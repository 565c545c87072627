package com.evrinex.mgjava;

import java.util.Vector;

/***
 * Observer of MGDigitizePolyline's digitize polygon events.
 * Use MGDigitizePolyline's addObserver/removeObserver methods to add/remove the observer. 
 */
public interface MGDigitizePolygonObserver
{
	/***
	 * Reports the digtized polygon defined by num and points.
	 * @param map the digitized map.
	 * @param num the number of points.
	 * @param points the digitized points. It is a Vector of MGPoint.
	 */
	public void onDigitizedPolygon(MGMap map, int num, Vector points);
}
