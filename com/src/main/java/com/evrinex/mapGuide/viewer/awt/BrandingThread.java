/*
 * Keeps the view's branding screen up for 1.5 seconds on its own thread, then clears the map
 * status, resets both branding flags and repaints.
 */
package com.evrinex.mapGuide.viewer.awt;

class BrandingThread extends Thread
{
	private final MapView m_view;

	BrandingThread(MapView view)
	{
		m_view = view;
	}

	public void run()
	{
		try
		{
			sleep(1500);
		}
		catch (InterruptedException e)
		{
			return;
		}
		finally
		{
			// Hide the branding screen, also when interrupted
			m_view.m_map.clearStatus();
			m_view.m_bShowBrandingScreen = false;
			m_view.m_bBrandingBeingShown = false;
			m_view.repaint();
		}
	}
}
