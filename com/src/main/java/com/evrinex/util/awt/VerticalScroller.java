package com.evrinex.util.awt;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Panel with a vertical scrollbar at its right and a viewport beside it that shows part of a
 * taller scroll area. Subclasses put what they scroll into {@link #viewport}, tell the size of
 * the scroll area, and redraw in {@link #scrollTo}. The viewport is as tall as the scroll area
 * and is moved up by the scrollbar's value, so the panel shows the part of it that is scrolled
 * to.
 */
public abstract class VerticalScroller extends Panel implements AdjustmentListener
{
	protected Panel viewport;
	protected Scrollbar vbar;

	public VerticalScroller()
	{
		// No layout manager: doLayout places both children by hand.
		setLayout(null);
		viewport = new Panel();
		vbar = new Scrollbar(Scrollbar.VERTICAL);
		vbar.addAdjustmentListener(this);
		add(viewport);
		add(vbar);
	}

	/** Shows the scroll area from (x, y) on. */
	public abstract void scrollTo(int x, int y);

	/** The size of the whole scroll area. */
	public abstract Dimension getScrollAreaSize();

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		scroll();
	}

	/** Moves the viewport to the scrollbar's value and lets the subclass redraw. */
	protected void scroll()
	{
		int y = vbar.getValue();
		// The viewport moves up by the scrollbar value: top inset 2 and value 50 put its top at
		// -48.
		viewport.setLocation(getInsets().left, getInsets().top - y);
		scrollTo(0, y);
	}

	public void doLayout()
	{
		Insets in = getInsets();
		Dimension size = getSize();
		int barWidth = vbar.getPreferredSize().width;
		int width = size.width - in.left - in.right - barWidth;
		int height = size.height - in.top - in.bottom;

		vbar.setBounds(size.width - in.right - barWidth, in.top, barWidth, height);
		// At least as tall as the visible area, even when the scroll area is shorter.
		viewport.setSize(width, Math.max(height, getScrollAreaSize().height));
		// The scrollbar values are reset before its value is read, so a clamped value places the
		// viewport.
		setVerticalScrollbarValues();
		viewport.setLocation(in.left, in.top - vbar.getValue());
		viewport.validate();
		scrollTo(0, vbar.getValue());
	}

	/** Sets the scrollbar to the scroll area's height and the viewport's visible height. */
	protected void setVerticalScrollbarValues()
	{
		int visible = getSize().height - getInsets().top - getInsets().bottom;
		int maximum = getScrollAreaSize().height;
		// Value is clamped to area minus visible: an area of 500 with 200 visible allows at most
		// 300; a shorter area gives no range.
		vbar.setValues(Math.min(vbar.getValue(), Math.max(0, maximum - visible)), visible, 0, Math.max(maximum, visible));
		setVerticalLineAndPageIncrements();
	}

	/** Scrolls a tenth of the visible height a line and all of it a page. */
	public void setVerticalLineAndPageIncrements()
	{
		int visible = getSize().height - getInsets().top - getInsets().bottom;
		// 200 visible pixels give a line of 20 and a page of 200; at least 1 for tiny heights.
		vbar.setUnitIncrement(Math.max(1, visible / 10));
		vbar.setBlockIncrement(Math.max(1, visible));
	}

	public Dimension getPreferredSize()
	{
		Dimension d = getScrollAreaSize();
		Insets in = getInsets();
		return new Dimension(d.width + vbar.getPreferredSize().width + in.left + in.right, d.height + in.top + in.bottom);
	}
}
