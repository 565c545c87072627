package com.evrinex.mgjava;

public interface MGViewChangingObserver {
    /**
     * Called when the map's view is about to change.
     */
    void onViewChanging(MGMap map);
}
