package com.evrinex.mgjava;

/***
 * Observer notified when a map layer is added.
 */
public interface MGAddMapLayerObserver
{
	/**
	 * Called with the resource ID of the added layer and the new layer.
	 */
	public void onAddMapLayer(final String resourceId, final MGMapLayer mapLayer); 
}
