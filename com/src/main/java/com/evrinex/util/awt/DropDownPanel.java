/*
 * Panel for an OwnerDrawListBox holding a ListPanel in the center and a LightScrollbar on the east
 * edge. Moving the scrollbar repaints the list panel, and getYOffset gives the scroll position in
 * pixels.
 */
package com.evrinex.util.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * This class is used to create a DropDown panel for a ListBox object.
 * @see OwnerDrawListBox
 */
class DropDownPanel extends Panel implements AdjustmentListener
{
  ListPanel m_listPanel;
  OwnerDrawListBox m_parent;
  LightScrollbar m_scrollbar;

  /**
	 * Constructor that stores the owning list box.
	 * @param parent the owning list box.
	 */
  public DropDownPanel(OwnerDrawListBox parent)
  {
    m_parent = parent;
    setLayout(new BorderLayout());
    m_listPanel = new ListPanel(this);
    add(m_listPanel, BorderLayout.CENTER);
    m_scrollbar = new LightScrollbar();
    add(m_scrollbar, BorderLayout.EAST);
    m_scrollbar.addAdjustmentListener(this);
  }

  LightScrollbar getVerticalScrollbar()
  {
    return m_scrollbar;
  }

  public OwnerDrawListBox getListBox()
  {
    return m_parent;
  }

  public ListPanel getContentPane()
  {
    return m_listPanel;
  }

  public int getItemHeight()
  {
    return m_parent.getItemHeight();
  }

  /**
   * One-pixel insets leave room for the black border that paint draws around the edge.
   */
  public Insets getInsets()
  {
    return new Insets(1, 1, 1, 1);
  }

  public void update(Graphics g)
  {
    // Paints directly, skipping the background clear of the default update.
    paint(g);
  }

  public void setBackground(Color c)
  {
    super.setBackground(c);
    // Keeps the list panel background in step with the panel.
    m_listPanel.setBackground(c);
  }

  public void paint(Graphics graphics)
  {
    super.paint(graphics);
    graphics.setColor(Color.black);
    Dimension size = getSize();
    graphics.drawRect(0, 0, size.width-1, size.height-1);
  }

  public int getYOffset()
  {
    // The scrollbar value counts items, so value 3 with item height 16 gives an offset of 48
    // pixels.
    return m_scrollbar.getValue()*getItemHeight();
  }

  public void invalidateChildren()
  {
    // Marks each direct child invalid so the next validate lays it out again.
    for (int i = 0; i < getComponentCount(); i++)
    {
      getComponent(i).invalidate();
    }
  }

  //+--------------------------------------------------------------------------
  //+ AdjustmentListener interface
  //+--------------------------------------------------------------------------
  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    m_listPanel.repaint();
  }
}
