/*
 * Abstract list-box item component whose painting is left to the subclass onDraw, given the
 * preferred size and the selection flag. drawSelected offers a platform-dependent selection frame
 * for use from there. Size and list-box access go through the DropDownPanel set by setParent,
 * which must happen before layout or painting.
 */
package com.evrinex.util.awt;

import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.util.PlatformInspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

/**
 * This class is used to initialize items in the list box.  It can handle 
 * onDraw items.  The draw items are drawn calling this method.
 * The particularity of this method is that it can dynamically change the
 * look and feel of an item calling onDraw.
 * @see OwnerDrawListBox
 */
public abstract class DrawItem extends Component
{
  private boolean m_bSelect = false;
  private DropDownPanel m_parent;
  public boolean m_bHasFocus = false;

  public boolean isSelected()
  {
    return m_bSelect;
  }

  public void setParent(DropDownPanel parent)
  {
    m_parent = parent;
  }

  public void select(boolean bSelected)
  {
    m_bSelect = bSelected;
  }

  public OwnerDrawListBox getListBox()
  {
    return m_parent.getListBox();
  }

  public Dimension getPreferredSize()
  {
    // Fills the list box width less one pixel, minus the scrollbar width when a vertical scrollbar
    // is needed, at the panel's item height.
    int width = m_parent.getListBox().getSize().width-1;
    if (m_parent.getListBox().isVScrollbarNeeded())
    {
      width -= m_parent.getVerticalScrollbar().getSize().width;
    }
    return new Dimension(width, m_parent.getItemHeight());
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void paint(Graphics g)
  {
    // Uses the preferred size, not the current bounds.
    onDraw(g, getPreferredSize(), m_bSelect);
  }

  public String toString()
  {
    return "";
  }

  public abstract void onDraw(Graphics g, Dimension size, boolean bSelected);


  //+--------------------------------------------------------------------------
  //+ Protected methods
  //+--------------------------------------------------------------------------
  protected void drawSelected(Graphics g, Dimension size, boolean bFocus)
  {
    int stop = size.width-2;
    int bottom = size.height-1;

    int xOrigin = 1;
    int yOrigin = 1;

    // Mac OS and Solaris draw a double rectangle, Mac OS in a ColorTable entry and Solaris in
    // black.
    if (PlatformInspector.isMacOS())
    {
      g.setColor(ColorTable.getAt(237));

      // Outside rectangle
      g.drawRect(0, 0, size.width-2, size.height-1);

      // Inside rectangle
      g.drawRect(1, 1, size.width-4, size.height-3);
    }
    else if (PlatformInspector.isSolaris())
    {
      g.setColor(Color.black);

      // Outside rectangle
      g.drawRect(0, 0, size.width-2, size.height-1);

      // Inside rectangle
      g.drawRect(1, 1, size.width-4, size.height-3);
    }
    else
    {
      Color color = Color.yellow;
      // The dotted border alternates yellow and black pixel by pixel. When the bottom row index is
      // odd (height even), the bottom pixel of each column takes the opposite color of the top
      // one, so on these two rows the color follows the parity of x plus y; with height 4, column
      // 0 is yellow at y 0 and black at y 3. xOrigin does the same for the right column, at stop,
      // when width is odd.
      if (size.width%2 == 1) {xOrigin = 0;}
      if (size.height%2 == 0) {yOrigin = 0;}
      for (int x = 0; x < size.width-1; x++)
      {
        g.setColor(color);
        g.drawLine(x, 0, x, 0);
        if (yOrigin == 0)
        {
          color = color==Color.yellow?Color.black:Color.yellow;
          g.setColor(color);
          color = color==Color.yellow?Color.black:Color.yellow;
        }
        g.drawLine(x, bottom, x, bottom);
        color = color==Color.yellow?Color.black:Color.yellow;
      }

      for (int y = 1; y < size.height-1; y++)
      {
        g.setColor(color);
        g.drawLine(0, y, 0, y);
        if (xOrigin==0)
        {
          color = color==Color.yellow?Color.black:Color.yellow;
          g.setColor(color);
          color = color==Color.yellow?Color.black:Color.yellow;
        }
        g.drawLine(stop, y, stop, y);
        color = color==Color.yellow?Color.black:Color.yellow;
      }

      // Inside the dotted frame goes a highlight rectangle, plus a black one further in when
      // bFocus is set.
      g.setColor(SystemColor.textHighlight);
      g.drawRect(1, 1, size.width-4, size.height-3);
      if (bFocus)
      {
        g.setColor(SystemColor.black);
        g.drawRect(2, 2, size.width-6, size.height-5);
      }
    }
  }
}
