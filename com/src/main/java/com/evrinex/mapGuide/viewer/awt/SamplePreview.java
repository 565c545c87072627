/*
 * Wraps an OpsAwtDevice bound to the parent component in a small gray preview panel; callers draw
 * through getDevice, and clearWindow paints the panel's area gray on that device. autoRefresh
 * repaints only when both refresh flags are on.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

class SamplePreview extends Panel
{

	final Color BG_COLOR = new Color( 0xc0, 0xc0, 0xc0 );

	protected int bcolor = 0; 
	protected boolean refreshEnabled = true;
	protected boolean autoRefreshEnabled = false;
	private int m_width;
	private int m_height;
	private OpsAwtDevice m_windowDevice = null; 

	public SamplePreview( java.awt.Component parent, ColorTable colors )
	{
		m_windowDevice = new OpsAwtDevice( );
		m_windowDevice.setComponent( parent );
		Dimension sz = parent.getSize();
		m_width = sz.width;
		m_height = sz.height;
		final Color BG_COLOR = new Color( 0xc0, 0xc0, 0xc0 );
	}

	public boolean enableAutoRefresh( boolean enable ) {
		boolean old = autoRefreshEnabled;
		autoRefreshEnabled = enable;
		return old;
	}

	public boolean enableRefresh( boolean enable ) {
		boolean old = refreshEnabled;
		refreshEnabled = enable;
		return old;
	}

	/**
	 * Returns the auto-refresh flag whether or not a repaint happened; with refresh on and auto
	 * off it returns false and skips the repaint.
	 */
	public boolean autoRefresh() {
		if ( refreshEnabled && autoRefreshEnabled )
			repaint();
		return autoRefreshEnabled;
	}

	public void refreshSample() {
		clearWindow();
	}

	public void setBackgroundColor( int index ) {
		bcolor = index;
	}

	public void clearWindow() {
		Graphics g = m_windowDevice.getGraphics();
		g.setColor( BG_COLOR );
		// The fill uses this panel's size, but the graphics come from the device bound to the
		// parent.
		Dimension d = getSize();
		g.fillRect( 0, 0, d.width, d.height );
	}

	public OpsAwtDevice getDevice() {
		return m_windowDevice;
	}

	public Dimension getMinimumSize()
	{
		return new Dimension( 74, 74 );
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	/**
	 * Calls paint directly so the background is not cleared before painting.
	 */
	public void update(Graphics g) {
		paint(g);
	}
}
