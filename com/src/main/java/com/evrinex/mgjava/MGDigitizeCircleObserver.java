package com.evrinex.mgjava;

/**
 * Used by MGDigitizeCircle to return a newly defined circle object.
 */
public interface MGDigitizeCircleObserver
{
	/**
	 * The radius is in the map's own units.
	 */
	public void onDigitizedCircle(MGMap map, String strLayerName, MGPoint center, double radius);
}
