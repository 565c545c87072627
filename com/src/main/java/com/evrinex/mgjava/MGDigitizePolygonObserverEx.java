package com.evrinex.mgjava;

/***
 * Observer of MGDigitizePolyline's digitize polygon events.
 * Use MGDigitizePolyline's addObserver/removeObserver methods to add/remove the observer. 
 */
public interface MGDigitizePolygonObserverEx
{
	/***
	 * Reports the digtized polygon defined by num and points.
	 * @param map the digitized map.
	 * @param num the number of points.
	 * @param points the digitized points. It is a collection of MGPoint.
	 */
	public void onDigitizedPolygon(MGMap map, int num, MGCollection points);
}
