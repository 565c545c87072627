/*
 * Small lightweight button that paints a bevelled face with a triangle pointing up or down
 * according to its state. Each time a mouse press on it is released, it fires an ActionEvent to
 * listeners chained with AWTEventMulticaster. A MouseHandler also records whether the pointer is
 * inside, which callers read through isInside; the flag does not affect painting or firing.
 */
package com.evrinex.util.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class is used to create the arrow button for OwnerDrawListBox.
 * @see OwnerDrawListBox
 */
class ArrowButton extends Component
{
  public static final int UP = 0;
  public static final int DOWN = 1;

  private final int ARROW_WIDTH = 6;

  private int m_state = DOWN;
  private ActionListener m_actionListener;

  private boolean m_bInside = false;

  public ArrowButton()
  {
    addMouseListener(new MouseHandler(this));
  }

  /**
   * Fixed at 16 by 10 pixels, which is also the minimum size.
   */
  public Dimension getPreferredSize()
  {
    return new Dimension(16, 10);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void paint(Graphics graphics)
  {
    graphics.setColor(getBackground());
    int width = getSize().width;
    int height = getSize().height;

    // Draw face
    graphics.fillRect(0, 0, width, height);

    // Draw edges
    graphics.setColor(getBackground().brighter());
    // Light edges on top and left, dark edges inset on bottom and right, then black on the outer
    // bottom and right, giving a raised look.
    graphics.drawLine(1, height-3, 1, 1);
    graphics.drawLine(1, 1, width-3, 1);

    graphics.setColor(getBackground().darker());
    graphics.drawLine(width-2, 1, width-2, height-2);
    graphics.drawLine(width-2, height-2, 1, height-2);

    graphics.setColor(Color.black);
    graphics.drawLine(0, height-1, width-1, height-1);
    graphics.drawLine(width-1, height-1, width-1, 0);

    Dimension size = getSize();
    // Centers the arrow: at 16 by 10, arrowHeight is 4, x is 4 and y is 3.
    int arrowHeight = ARROW_WIDTH/2+1;
    int x = (size.width-ARROW_WIDTH-1)/2;
    int y = (size.height-arrowHeight)/2;
    if (isEnabled())
    {
      drawArrowHead(graphics, Color.black, x, y, ARROW_WIDTH);
    }
    else
    {
      // A disabled arrow is drawn twice, a lighter copy shifted one pixel right and down under a
      // darker copy, for an etched look.
      drawArrowHead(graphics, getBackground().brighter(), x + 1, y + 1, ARROW_WIDTH);
      drawArrowHead(graphics, getBackground().darker(), x, y, ARROW_WIDTH);
    }
  }

	 /**
	  * This method is used to set the state of arrow button and repaint it.
		* @param state new state of the arrow button. It could be ArrowButton.UP or ArrowButton.DOWN 
		*/
  public void setState(int state)
  {
    m_state = state;
		repaint();
  }

  public int getState()
  {
    return m_state;
  }

  public synchronized void addActionListener(ActionListener l)
  {
    m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
  }

  public synchronized void removeActionListener(ActionListener l)
  {
    m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
  }

  public void setEnabled(boolean enable)
  {
    // Repaints because paint chooses the arrow style from isEnabled.
    super.setEnabled(enable);
    repaint();
  }

  public boolean isInside()
  {
    return m_bInside;
  }

  public void setInside(boolean bInside)
  {
    m_bInside = bInside;
  }

	/**
	 * This method is called to perform an action when the button is pressed by the user. 
	 */
  private void onAction()
  {
    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
    // Calls the chain directly, so a listener must have been added before the first release.
    m_actionListener.actionPerformed(e);
  }

  private void drawArrowHead(Graphics graphics, Color color, int x, int y, int width)
  {
    // Row i of the DOWN arrow spans x+i to x+width-i, so width 6 gives rows of 7, 5, 3 and 1
    // pixels; UP draws the same rows in reverse order. Any other state draws nothing.
    int height = width/2+1;
    graphics.setColor(color);
    switch (getState())
    {
      case UP:
        for (int i = 0; i < height; i++)
        {
          graphics.drawLine(x+height-1-i, y+i, x+width-(height-1)+i, y+i);
        }
        break;
      case DOWN:
        for (int i = 0; i < height; i++)
        {
          graphics.drawLine(x+i, y+i, x+width-i, y+i);
        }
        break;
    }
  }

/**
 * This class is used to handle mouse events.
 */
  static class MouseHandler extends MouseAdapter
  {
    private final ArrowButton arrowButton;

    MouseHandler(ArrowButton arrowButton)
    {
      this.arrowButton = arrowButton;
    }

    public void mouseReleased(MouseEvent e)
    {
      arrowButton.onAction();
    }

    public void mouseEntered(MouseEvent e)
    {
      arrowButton.setInside(true);
    }

    public void mouseExited(MouseEvent e)
    {
      arrowButton.setInside(false);
    }
  }
}
