package com.evrinex.util.awt;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Simple vertical scroller for a component.
 */
public class VerticalComponentScroller extends VerticalScroller
{
	/**
	 * Default constructor: use {@link #setComponent} to
	 * install a component in the scroller.
	 */
	public VerticalComponentScroller()
	{
	}

	/**
	 * Constructor.
	 * 
	 * @param scrollMe Component to be scrolled.
	 */
	public VerticalComponentScroller(Component scrollMe)
	{
		setComponent(scrollMe);
	}

	/**
	 * Set the component to scroll.
	 * 
	 * @param scrollMe Component to scroll.
	 */
	public void setComponent(Component scrollMe)
	{

		// Only one component is kept; a replacement removes the previous one first.
		if(viewport.getComponentCount() != 0)
			viewport.remove(this.scrollMe);
		else
		{
			// First component, must set up the viewport as well.
			viewport.setLayout(new BulletinLayout());
		}
		viewport.add(scrollMe);
		// Resets the viewport to the top when the component changes.
		viewport.setLocation(0, 0);
		this.scrollMe = scrollMe;
		// Revalidates only when on screen, so setting the component before display avoids a layout
		// pass.
		if(this.isShowing())
			validate();
	}

	/**
	 * Repaints the scrolled component when the visible y position changes.
	 * 
	 * @param xPosition Visible x position.
	 * @param yPosition Visible y position.
	 */
	public void scrollTo(int xPosition, int yPosition)
	{
		// Horizontal movement is ignored; only a change of y triggers a repaint.
		if(oldy == yPosition)
		{
			return;
		}
		oldy = yPosition;
		if(scrollMe != null)
			scrollMe.repaint();
	}

	/**
	 * Return the size of the viewable area to VerticalScroller.
	 * 
	 * @return Size of the viewable area.
	 */
	public Dimension getScrollAreaSize()
	{
		// The scroll range follows the component's preferred size; with no component it is empty.
		if(scrollMe != null)
			return scrollMe.getPreferredSize();
		return new Dimension(0, 0);
	}

	private Component scrollMe;

	/** 
	 * This member stores the last known y position of the viewport relative to
	 * the scrolling area. It is used by scrollTo to skip repainting when the
	 * y position has not changed.
	 */
	private int oldy = -1;

}
