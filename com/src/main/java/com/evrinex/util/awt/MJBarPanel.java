package com.evrinex.util.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Panel drawn as a raised bar (tool bar, status bar): a one pixel light edge on top and left, a
 * dark one on bottom and right, with inner padding between the edge and the components.
 */
public class MJBarPanel extends Panel
{
	/**
	 * Padding beyond the one pixel edge, in pixels; zero on every side until setInnerPadding is
	 * called.
	 */
	private Insets m_padding = new Insets(0, 0, 0, 0);

	public MJBarPanel()
	{
		setBackground(new Color(0xc0c0c0));
	}

	/** Sets the space between the bar's edge and its components, in pixels. */
	public void setInnerPadding(int left, int top, int right, int bottom)
	{
		// Insets takes top, left, bottom, right, so the arguments are reordered; invalidate makes
		// the next validation lay out with the new insets.
		m_padding = new Insets(top, left, bottom, right);
		invalidate();
	}

	/** The edge (1 pixel on each side) plus the inner padding. */
	public Insets getInsets()
	{
		// The additions go to a copy, so the object returned by super is left unchanged.
		Insets s = (Insets)super.getInsets().clone();
		s.top += 1 + m_padding.top;
		s.left += 1 + m_padding.left;
		s.bottom += 1 + m_padding.bottom;
		s.right += 1 + m_padding.right;
		return s;
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		g.setColor(getBackground().brighter());
		g.drawLine(0, 0, size.width - 1, 0);
		g.drawLine(0, 0, 0, size.height - 1);
		g.setColor(getBackground().darker());
		// The dark lines start at 1 so the light top and left pixels at the corners are not
		// painted over.
		g.drawLine(size.width - 1, 1, size.width - 1, size.height - 1);
		g.drawLine(1, size.height - 1, size.width - 1, size.height - 1);

		super.paint(g);
	}
}
