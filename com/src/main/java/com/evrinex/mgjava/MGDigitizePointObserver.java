package com.evrinex.mgjava;

/***
 * Observer of MGDigitizePoint's digitize point events.
 * Use MGDigitizePoint's addObserver/removeObserver methods to add/remove the observer. 
 */
public interface MGDigitizePointObserver
{
	/***
	 * Returns the digitized point.
	 * point - the digitized point.
	 */
	public void onDigitizedPoint(MGMap map, MGPoint point);
}
