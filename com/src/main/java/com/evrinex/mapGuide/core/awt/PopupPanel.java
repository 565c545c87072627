/*
 * Draws one text line per string in m_tips on a panel in the tooltip font and colours from
 * ToolTipPanel. The background is filled first, then the first baseline sits at m_firstRowHeight
 * and each later one m_rowHeight lower.
 */
package com.evrinex.mapGuide.core.awt;

import java.awt.Graphics;
import java.awt.Panel;

public class PopupPanel  extends Panel {
	protected String [] m_tips;

	private int m_rowHeight = 12;
	private int m_firstRowHeight = 10;

	public PopupPanel() {
		setFont (ToolTipPanel.TipFont);
	}

	public void setFirstRowHeight (int nFirstRowHeight) {
		m_firstRowHeight = nFirstRowHeight;
	}

	public void setRowHeight (int nRowHeight) {
		m_rowHeight = nRowHeight;
	}

	public String [] getTips() {
		return m_tips;
	}

	/**
	 * setTips and paint both lock the panel, so one paint draws from a single array even if new
	 * tips arrive meanwhile.
	 */
	public synchronized void setTips (String [] tips) {
		m_tips = tips;
	}

	public synchronized void paint (Graphics g) {
		// erase the background
		int nWidth  = getSize().width;
		int nHeight = getSize().height;
		g.setColor (ToolTipPanel.BackgroundColor);
		g.fillRect (0,0,nWidth,nHeight);

		// draw the text
		g.setColor (ToolTipPanel.ForegroundColor);
		int y = m_firstRowHeight;
		int x = 4;
		// Needs at least one tip. With the defaults 10 and 12, three tips land on baselines 10, 22
		// and 34, each 4 pixels from the left.
		g.drawString (m_tips[0], x,y);
		for (int i = 1; i < m_tips.length; ++i) {
			y += m_rowHeight;
			g.drawString (m_tips[i], x,y);
		}
	} // paint
} // PopupPanel
