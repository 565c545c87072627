package com.evrinex.mgjava;

/**
 * Observer of the map's selection changes.
 */
public interface MGSelectionChangedObserver
{
	public void onSelectionChanged(MGMap map);
}
