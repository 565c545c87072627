/*
 * Receives legend events at the current and the final stage of a change.
 */
package com.evrinex.mapGuide.core.awt;

import java.util.EventListener;

public interface LegendListener extends EventListener
{
    public void updateForCurrentLegendEvent( LegendEvent e );

    public void updateForFinalLegendEvent( LegendEvent e);

}
