package com.evrinex.util.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

/**
 * Leaves each component where it is placed (like notes on a bulletin board) and gives it its
 * preferred size.
 */
public class BulletinLayout implements LayoutManager
{
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	/**
	 * Locations are kept as they are, but each layout resets every size to the preferred size, so
	 * sizes set by callers do not last.
	 */
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Component[] comps = parent.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				Dimension d = comps[i].getPreferredSize();
				Point p = comps[i].getLocation();
				comps[i].setBounds(p.x, p.y, d.width, d.height);
			}
		}
	}

	/** The smallest size that holds every component where it is placed. */
	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			// Starting at 0 x 0 means an empty container prefers 0 x 0. Insets are not added. A
			// component at (10, 20) with preferred size 30 x 40 needs 40 x 60.
			Dimension size = new Dimension(0, 0);
			Component[] comps = parent.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				Dimension d = comps[i].getPreferredSize();
				Point p = comps[i].getLocation();
				size.width = Math.max(size.width, p.x + d.width);
				size.height = Math.max(size.height, p.y + d.height);
			}
			return size;
		}
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}
}
