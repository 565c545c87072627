package com.evrinex.util.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Lays components out in a row (HORIZONTAL) or a column (VERTICAL), separated by
 * {@link ExtendedSplitterBar}s. A component added with an Integer constraint gets that many
 * pixels along the row; one added without gets its preferred size. The last sized component
 * takes up whatever the container has more or less than the sizes ask for. Dragging a splitter
 * bar moves space between the sized components on either side of it.
 */
public class ExtendedSplitterLayout implements LayoutManager2
{
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	private int m_orientation;

	/** Size along the row (Integer) of each component added with one */
	private Hashtable m_sizes = new Hashtable();

	public ExtendedSplitterLayout(int orientation)
	{
		m_orientation = orientation;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		if (constraints instanceof Integer)
			m_sizes.put(comp, constraints);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		m_sizes.remove(comp);
	}

	private int along(Dimension d)
	{
		return m_orientation == HORIZONTAL ? d.width : d.height;
	}

	private int across(Dimension d)
	{
		return m_orientation == HORIZONTAL ? d.height : d.width;
	}

	private int sizeOf(Component c)
	{
		Integer size = (Integer)m_sizes.get(c);
		return size != null ? size.intValue() : along(c.getPreferredSize());
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			Dimension d = parent.getSize();
			int space = along(d) - (m_orientation == HORIZONTAL ? in.left + in.right : in.top + in.bottom);
			int cross = across(d) - (m_orientation == HORIZONTAL ? in.top + in.bottom : in.left + in.right);

			Component[] comps = parent.getComponents();
			int[] sizes = new int[comps.length];
			int total = 0;
			int last = -1;
			for (int i = 0; i < comps.length; i++)
			{
				if (!comps[i].isVisible())
					continue;
				sizes[i] = sizeOf(comps[i]);
				total += sizes[i];
				if (m_sizes.get(comps[i]) != null)
					last = i;
			}
			if (last != -1)
				sizes[last] = Math.max(0, sizes[last] + space - total);

			int pos = m_orientation == HORIZONTAL ? in.left : in.top;
			for (int i = 0; i < comps.length; i++)
			{
				if (!comps[i].isVisible())
					continue;
				if (m_orientation == HORIZONTAL)
					comps[i].setBounds(pos, in.top, sizes[i], cross);
				else
					comps[i].setBounds(in.left, pos, cross, sizes[i]);
				pos += sizes[i];
			}
		}
	}

	/**
	 * Moves the given splitter bar by delta pixels along the row: the sized component before it
	 * grows by delta and the one after it shrinks by as much, neither below 0.
	 */
	public void moveSplitter(Container parent, Component bar, int delta)
	{
		Component[] comps = parent.getComponents();
		int index = -1;
		for (int i = 0; i < comps.length; i++)
			if (comps[i] == bar)
				index = i;
		Component before = null;
		Component after = null;
		for (int i = index - 1; i >= 0 && before == null; i--)
			if (comps[i].isVisible() && m_sizes.get(comps[i]) != null)
				before = comps[i];
		for (int i = index + 1; index != -1 && i < comps.length && after == null; i++)
			if (comps[i].isVisible() && m_sizes.get(comps[i]) != null)
				after = comps[i];
		if (before == null || after == null)
			return;

		// use the sizes on screen, the last component's may differ from its constraint
		int sizeBefore = along(before.getSize());
		int sizeAfter = along(after.getSize());
		delta = Math.max(-sizeBefore, Math.min(delta, sizeAfter));
		m_sizes.put(before, new Integer(sizeBefore + delta));
		m_sizes.put(after, new Integer(sizeAfter - delta));
		parent.invalidate();
		parent.validate();
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			int total = 0;
			int cross = 0;
			Component[] comps = parent.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				if (!comps[i].isVisible())
					continue;
				total += sizeOf(comps[i]);
				cross = Math.max(cross, across(comps[i].getPreferredSize()));
			}
			Insets in = parent.getInsets();
			if (m_orientation == HORIZONTAL)
				return new Dimension(total + in.left + in.right, cross + in.top + in.bottom);
			return new Dimension(cross + in.left + in.right, total + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	/** The orientation, HORIZONTAL or VERTICAL. */
	public int getOrientation()
	{
		return m_orientation;
	}
}
