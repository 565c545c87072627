package com.evrinex.mgjava;

/**
 * Used by MGDigitizeRectangle to return the defining point of the digitized rectangle object.
 */
public interface MGDigitizeRectangleObserver
{
	/**
	 * The two corners are any opposite pair of the rectangle.
	 */
	public void onDigitizedRectangle(MGMap map, MGPoint corner1, MGPoint corner2);
}
