package com.evrinex.mgjava;

/**
 * Observer of the distances measured on the map with viewDistanceEx.
 */
public interface MGViewDistanceExObserver
{
	/**
	 * @param segmentLengths the length of each segment, a collection of Double.
	 * @param segmentPoints the points the segments run between, a collection of MGPoint.
	 */
	public void onViewedDistanceEx(MGMap map, double totalDistance, MGCollection segmentLengths, MGCollection segmentPoints, String units, boolean realWorldUnits);
}
