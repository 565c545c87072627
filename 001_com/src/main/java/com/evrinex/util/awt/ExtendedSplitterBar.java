package com.evrinex.util.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Bar between two components of a container laid out by {@link ExtendedSplitterLayout}.
 * Dragging it moves the boundary between them. Drawn raised, or as a sunken groove (the
 * default, as between the panes of a status bar).
 */
public class ExtendedSplitterBar extends Component
{
	private static final int THICKNESS = 4;

	private boolean m_raised = false;
	private int m_dragStart;

	public ExtendedSplitterBar()
	{
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				m_dragStart = isHorizontal() ? e.getX() : e.getY();
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e)
			{
				Container parent = getParent();
				int delta = (isHorizontal() ? e.getX() : e.getY()) - m_dragStart;
				if (delta != 0 && parent != null && parent.getLayout() instanceof ExtendedSplitterLayout)
					((ExtendedSplitterLayout)parent.getLayout()).moveSplitter(parent, ExtendedSplitterBar.this, delta);
			}
		});
	}

	/** Draws the bar raised (true) or as a sunken groove (false). */
	public void setRaised(boolean raised)
	{
		m_raised = raised;
		repaint();
	}

	private boolean isHorizontal()
	{
		Container parent = getParent();
		return parent == null || !(parent.getLayout() instanceof ExtendedSplitterLayout)
			|| ((ExtendedSplitterLayout)parent.getLayout()).getOrientation() == ExtendedSplitterLayout.HORIZONTAL;
	}

	public void addNotify()
	{
		super.addNotify();
		setCursor(Cursor.getPredefinedCursor(isHorizontal() ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(THICKNESS, THICKNESS);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		Color bkg = getParent() != null ? getParent().getBackground() : Color.lightGray;
		g.setColor(bkg);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(m_raised ? bkg.brighter() : bkg.darker());
		g.drawLine(0, 0, size.width - 1, 0);
		g.drawLine(0, 0, 0, size.height - 1);
		g.setColor(m_raised ? bkg.darker() : bkg.brighter());
		g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
		g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
	}
}
