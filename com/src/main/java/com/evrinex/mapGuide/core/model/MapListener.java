package com.evrinex.mapGuide.core.model;

import java.util.EventListener;

/**
 * Listener for map events, notified with an initial, current and
 * final update.
 */

public interface MapListener
extends EventListener {

    /**
     * The three methods report the initial, current and final stage of a map event.
     */
    public void updateForInitialMapEvent(MapEvent evt) ;
    public void updateForCurrentMapEvent(MapEvent evt) ;
    public void updateForFinalMapEvent(MapEvent evt) ;
}	/*MapListener*/
