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
 * takes up whatever the container has more or less than the sizes ask for. Once a splitter bar
 * has been dragged, each sized component gets the room between the bars on either side of it.
 */
public class ExtendedSplitterLayout implements LayoutManager2
{
	/**
	 * These values match ExtendedSplitterBar.orientation: 0 moves the handle along y, 1 along x.
	 */
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	private int m_orientation;

	/** Size along the row (Integer) of each component added with one */
	private Hashtable m_sizes = new Hashtable();

	/** Where the last layout put each splitter bar along the row (Integer) */
	private Hashtable m_barPositions = new Hashtable();

	public ExtendedSplitterLayout(int orientation)
	{
		m_orientation = orientation;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		// Constraints that are not Integers are ignored, and the component keeps its preferred
		// size.
		if (constraints instanceof Integer)
			m_sizes.put(comp, constraints);
		// Bars take the layout's orientation so that their drag axis matches the direction of the
		// row.
		if (comp instanceof ExtendedSplitterBar)
			((ExtendedSplitterBar)comp).setOrientation(m_orientation);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		m_sizes.remove(comp);
		// Both entries are dropped, so a removed bar cannot later count as moved.
		m_barPositions.remove(comp);
	}

	private int along(Dimension d)
	{
		return m_orientation == HORIZONTAL ? d.width : d.height;
	}

	private int across(Dimension d)
	{
		return m_orientation == HORIZONTAL ? d.height : d.width;
	}

	private int position(Component c)
	{
		return m_orientation == HORIZONTAL ? c.getX() : c.getY();
	}

	/** Index of the nearest visible splitter bar before (step -1) or after (step 1) index i, or -1 */
	private int nearestBar(Component[] comps, int i, int step)
	{
		for (i += step; i >= 0 && i < comps.length; i += step)
			if (comps[i] instanceof ExtendedSplitterBar && comps[i].isVisible())
				return i;
		return -1;
	}

	/**
	 * If a visible splitter bar stands elsewhere than the last layout put it (it has been dragged),
	 * each visible sized component takes the room between the bars, or edges, on either side.
	 */
	private void takeSizesFromBars(Component[] comps, int start, int end)
	{
		boolean moved = false;
		for (int i = 0; i < comps.length; i++)
		{
			Integer placed = (Integer)m_barPositions.get(comps[i]);
			// Bars that have never been laid out have no entry and never count as moved.
			if (placed != null && comps[i].isVisible() && placed.intValue() != position(comps[i]))
				moved = true;
		}
		for (int i = 0; moved && i < comps.length; i++)
		{
			if (!comps[i].isVisible() || m_sizes.get(comps[i]) == null)
				continue;
			int before = nearestBar(comps, i, -1);
			int after = nearestBar(comps, i, 1);
			// The free room starts after the previous bar's far edge. A bar at 100 that is 4 wide,
			// followed by a bar at 250, gives 146.
			int from = before == -1 ? start : position(comps[before]) + along(comps[before].getSize());
			int to = after == -1 ? end : position(comps[after]);
			// Overlapping bars give 0 here, never a negative size.
			m_sizes.put(comps[i], new Integer(Math.max(0, to - from)));
		}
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
			int start = m_orientation == HORIZONTAL ? in.left : in.top;
			// Sizes taken from the bars must be applied before the sizes below are read, so a drag
			// overrides the stored sizes.
			takeSizesFromBars(comps, start, start + space);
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
			// The last sized component absorbs the difference. With space 500 and sizes totalling
			// 458, a last size of 150 becomes 192. If no component has a size, the rest of the
			// space stays empty.
			if (last != -1)
				sizes[last] = Math.max(0, sizes[last] + space - total);

			int pos = start;
			for (int i = 0; i < comps.length; i++)
			{
				if (!comps[i].isVisible())
					continue;
				if (m_orientation == HORIZONTAL)
					comps[i].setBounds(pos, in.top, sizes[i], cross);
				else
					comps[i].setBounds(in.left, pos, cross, sizes[i]);
				if (comps[i] instanceof ExtendedSplitterBar)
					m_barPositions.put(comps[i], new Integer(pos));
				pos += sizes[i];
			}
		}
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
}
