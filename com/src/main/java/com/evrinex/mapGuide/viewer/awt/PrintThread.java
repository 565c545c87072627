/*
 * Runs the view's map detail printing on its own thread, using the width and height given at
 * construction.
 */
package com.evrinex.mapGuide.viewer.awt;

class PrintThread extends Thread
{
	private final int    height;
	private final int    width;
	private final MapView m_view;

	PrintThread(MapView view, int width, int height)
	{
		m_view = view;
		this.width = width;
		this.height = height;
	}

	public void run()
	{
		m_view.printMapDetailsInternal(width, height);
	}
}
