package com.evrinex.mgjava;

/**
 * Observer of the distances measured on the map with viewDistance.
 */
public interface MGViewDistanceObserver
{
	/**
	 * @param segmentLengths the length of each segment, a collection of Double.
	 */
	public void onViewedDistance(MGMap map, double totalDistance, MGCollection segmentLengths, String units);
}
