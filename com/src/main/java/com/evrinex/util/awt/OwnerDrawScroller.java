package com.evrinex.util.awt;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Scroller whose range comes from setVBarValues rather than from the component's pixel size. The
 * component repaints itself for each scroll position.
 */
public class OwnerDrawScroller extends VerticalScroller
{
	private Component scrollMe;
	private int oldy = -1;
	private int m_visible = 0;
	private int m_minimum = 0;
	private int m_maximum = 0;
	private int m_unitIncrement = 0;
	private int m_blockIncrement = 0;

	public OwnerDrawScroller()
	{
	}

	public OwnerDrawScroller(Component c)
	{
		setComponent(c);
	}

	/** Identifies the component that will be scrolled by this scroller */
	public void setComponent(Component c)
	{
		// clear the viewport
		if (viewport.getComponentCount() != 0)
			viewport.remove(scrollMe);
		else
		{
			BulletinLayout bl = new BulletinLayout();
			viewport.setLayout(bl);
		}

		viewport.add(c);
		viewport.setLocation(0, 0);
		scrollMe = c;

		if (isShowing())
			validate();
	}

	/** Repaints the scrolled component; the component draws itself at the new position */
	public void scrollTo(int x, int y)
	{
		if (scrollMe != null)
			scrollMe.repaint();
	}

	/** Returns the size of the complete scrollable area */
	public Dimension getScrollAreaSize()
	{
		if (scrollMe != null)
			return scrollMe.getPreferredSize();
		else
			return new Dimension(0, 0);
	}

	/** Returns the preferred size of the scrollbars */
	public Dimension getScrollBarSize()
	{
		if (vbar != null)
			return vbar.getPreferredSize();
		else
			return new Dimension(0, 0);
	}

	public void setVBarValues(int count, int visible, int min, int max)
	{
		m_visible = visible;
		m_minimum = min;
		m_maximum = max;
	}

	//
	// set the vertical scrollbar values and its line and page increments
	//
	protected void setVerticalScrollbarValues()
	{
		Dimension size = viewport.getSize();
		int maximum = getScrollAreaSize().height;

		// The current value is kept while the range given by setVBarValues is applied. The
		// viewport size and preferred height computed above do not take part.
		vbar.setValues(vbar.getValue(), m_visible, m_minimum, m_maximum);
		setVerticalLineAndPageIncrements();
	}

	public void setVerticalLineAndPageIncrements()
	{
		Dimension visible = getScrollAreaSize();

		// A nonzero increment set by the caller wins. Otherwise the unit is a tenth and the block
		// a fifth of the area's preferred height; for example 200 px gives 20 and 40.
		if (m_unitIncrement > 0)
			vbar.setUnitIncrement(m_unitIncrement);
		else
			vbar.setUnitIncrement(visible.height / 10);

		if (m_blockIncrement > 0)
			vbar.setBlockIncrement(m_blockIncrement);
		else
			vbar.setBlockIncrement(visible.height / 5);
	}

	public void setUnitIncrement(int increment)
	{
		m_unitIncrement = increment;
	}

	public void setBlockIncrement(int increment)
	{
		m_blockIncrement = increment;
	}
}
