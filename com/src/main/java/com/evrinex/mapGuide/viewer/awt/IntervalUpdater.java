/*
 * Repaints a MapView at a fixed interval from its own thread until a final map event arrives, then
 * removes itself as a listener of the view's map model.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MapEvent;
import com.evrinex.mapGuide.core.model.MapListener;

class IntervalUpdater implements Runnable, MapListener {
	
	private MapView m_view;
	private long m_updateInterval;
	private transient long m_lastUpdateTime = 0;
	private boolean m_isFinalMapEvent = false;
	
	public IntervalUpdater(MapView view,long updateInterval) 
	{
		m_view = view;
		m_updateInterval = updateInterval;
	}

	public void run() {
		
		while (!isFinalMapEvent())
		{
			try 
			{
				Thread.sleep(m_updateInterval);
			} 
			catch (InterruptedException e) 
			{
			}
			if (!isFinalMapEvent())
			{
				m_lastUpdateTime = System.currentTimeMillis();
				m_view.repaint();
			}				
		}
		m_view.getMapModel().removeMapListener(this);
	}
	
	public void updateForInitialMapEvent(MapEvent e) {
	}
	
	public void updateForCurrentMapEvent(MapEvent e) {
	}
	
	/**
	 * Stops the loop and delays the last repaint until at least 500 ms after the previous periodic
	 * one; for example, 200 ms since the last repaint means a 300 ms sleep.
	 */
	public void updateForFinalMapEvent(MapEvent e) {
		m_isFinalMapEvent = true;
		long diff = System.currentTimeMillis() - m_lastUpdateTime;
		if (diff < 500)
		{
			try 
			{
				Thread.sleep(500 - diff);
			} 
			catch (InterruptedException e1) 
			{
			}
		}
		m_view.repaint();
	}

	public boolean isFinalMapEvent() {
		return m_isFinalMapEvent;
	}

}
