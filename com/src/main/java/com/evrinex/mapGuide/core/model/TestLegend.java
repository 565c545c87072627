/*
 * Implements MapListener by printing one fixed message to standard error for each of the three map
 * events, without reading the event passed in.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;

class TestLegend implements MapListener {
    public void updateForInitialMapEvent(MapEvent mapEvent) {
        System.err.println(Res.noXlt("Received intial map notification"));
    }
    /**
     * Current-map and final-map notifications print the same text as the initial one.
     */
    public void updateForCurrentMapEvent(MapEvent mapEvent) {
        System.err.println(Res.noXlt("Received intial map notification"));
    }
    public void updateForFinalMapEvent(MapEvent mapEvent) {
        System.err.println(Res.noXlt("Received intial map notification"));
    }
}
