/*
 * Listens for map events, ignores the initial and current events, and on the final event repaints
 * the view and unregisters itself, so each registration causes exactly one repaint.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MapEvent;
import com.evrinex.mapGuide.core.model.MapListener;

class FinalUpdater implements MapListener 
{
	private MapView m_view;
    public FinalUpdater(MapView view) 
    {
        m_view = view;
    }
    public void updateForInitialMapEvent(MapEvent evt) { }
	
    public void updateForCurrentMapEvent(MapEvent evt) { }
	
    public void updateForFinalMapEvent(MapEvent evt) 
    {
    	m_view.repaint();
        m_view.getMapModel().removeMapListener(this);
    }
}
