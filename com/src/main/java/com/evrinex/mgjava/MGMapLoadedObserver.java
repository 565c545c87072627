package com.evrinex.mgjava;

public interface MGMapLoadedObserver {
    /**
     * Called when the map has loaded.
     */
    void onMapLoaded(MGMap map);
}
