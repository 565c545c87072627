package com.evrinex.util.awt;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Combo-box-like control: a canvas shows the selected DrawItem, an arrow button opens a
 * DropDownPanel, and the panel is added in front of the given parent container.
 */
public class OwnerDrawListBox extends Panel implements ActionListener, FocusListener, ItemSelectable
{
	private final int ITEM_HEIGHT = 20;
	private int m_numRowToDisplay = 6;
	private Component m_canvas; // selected object
	private ArrowButton m_dropButton;
	private DropDownPanel m_dropDownPanel;
	private DrawItem m_selected = null;
	private int m_selectedIndex = -1;
	private Container m_parent;
	private boolean m_bDropDownPanelInitialized = false;

	// to notify item selection changed
	private ItemListener m_itemListener;
	private int m_adjustedNumRows = 0;

	public OwnerDrawListBox(Container parent)
	{
		m_parent = parent;
		// Any resize of the parent hides an open drop-down, because its position was computed once
		// in parent coordinates.
		m_parent.addComponentListener(new ComponentHandler(this));
		// create the canvas that paints the selected object
		m_canvas = createSelectedObjectWindow();

		// create and show the drop down button
		m_dropButton = new ArrowButton();
		m_dropButton.setBackground(new Color(0xc0c0c0));

		setLayout(new BorderLayout());
		add(m_canvas, "Center");
		add(m_dropButton, "East");

		// create the drop-down panel
		m_dropDownPanel = new DropDownPanel(this);

		// listen to focus so that we can hide the drop-down panel upon losing focus
		m_dropDownPanel.addFocusListener(this);
		m_dropDownPanel.getVerticalScrollbar().addFocusListener(this);
		m_dropButton.addActionListener(this);
	}

	public Component getSelectedObjectWindow()
	{
		return m_canvas;
	}

	public DropDownPanel getDropDownPanel()
	{
		return m_dropDownPanel;
	}

	// Create the component for rendering the selected object. You could 
	// derive from OwnerDrawListBox and override this function to provide
	// custom rendering and/or other functionalities. For most, simple subclasses
	// of DrawItem may be enough.
	protected Component createSelectedObjectWindow()
	{
		return new DrawSelectedObjectWindow(this, this);
	}

	public void setBackground(Color c)
	{
		super.setBackground(c);
		m_canvas.setBackground(c);
		m_dropDownPanel.setBackground(c);
	}

	boolean isVScrollbarNeeded()
	{
		return (m_numRowToDisplay < getItemCount());
	}

	public void actionPerformed(ActionEvent e)
	{
		if (!isEnabled())
			return;

		// Toggle the dropdown
		if (!m_dropDownPanel.isShowing())
		{
			m_dropButton.setState(0);

			// Here we toggle the drop-down panel by adding the panel to the parent frame,
			// and positioning it just below this component
			Component spot = this;
			Dimension size = spot.getSize();
			Point p = spot.getLocationOnScreen();
			p.y += size.height;

			// We will add the drop down to the parent of this canvas, and hide any
			// other drop down's
			Container parent = m_parent;
			Component[] comps = parent.getComponents();
			// Only one drop-down in the parent may be open at a time.
			for (int i = 0; i < comps.length; i++)
			{
				if (comps[i] instanceof DropDownPanel)
				{
					DropDownPanel ddp = (DropDownPanel)comps[i];
					if (ddp.isVisible())
						ddp.setVisible(false);
				}
			}

			// Putting the panel at index 0 places it in front of its siblings. It is skipped if
			// the panel is already there, so it is not added twice.
			if (parent.getComponent(0) != m_dropDownPanel)
				parent.add(m_dropDownPanel, 0); // 0 indicates add to front

			Point pp = parent.getLocationOnScreen();
			m_dropDownPanel.setLocation(p.x - pp.x, p.y - pp.y);

			// Set up the scrollbar and the number of visible rows the first time
			if (!m_bDropDownPanelInitialized)
			{
				LightScrollbar vbar = m_dropDownPanel.getVerticalScrollbar();
				int itemCount = getItemCount();

				if (isVScrollbarNeeded())
				{
					m_adjustedNumRows = m_numRowToDisplay;

					// set scroller's bounding values
					int availSize = itemCount - m_adjustedNumRows;
					int startValue = 0;
					if (m_selectedIndex != -1)
					{
						// scroll to the selected item if it's out of the last page
						if (m_selectedIndex <= availSize)
							startValue = m_selectedIndex;
						else
							startValue = availSize;
					}

					vbar.setValues(startValue, m_adjustedNumRows, 0, availSize);

					vbar.setUnitIncrement(1);
					vbar.setBlockIncrement(m_adjustedNumRows);
					vbar.setVisible(true);
				}
				else
				{
					m_adjustedNumRows = itemCount;
					vbar.setVisible(false);
				}

				m_dropDownPanel.addNotify();
				m_bDropDownPanelInitialized = true;
			}
			Insets is = m_dropDownPanel.getInsets();
			Dimension droppedDownSize = new Dimension(getSize().width,
													  ITEM_HEIGHT * m_adjustedNumRows + is.top + is.bottom);
			m_dropDownPanel.setSize(droppedDownSize);

			// if the panel goes off bottom of parent dialog
			// put it just above the text field
			Rectangle ddRect = m_dropDownPanel.getBounds();
			// If the panel runs past the parent's bottom edge, it is moved to sit directly above
			// this control instead.
			if (ddRect.y + ddRect.height > m_parent.getSize().height)
			{
				p.x -= pp.x;
				p.y -= size.height + m_dropDownPanel.getSize().height + pp.y;
				m_dropDownPanel.setLocation(p);
			}

			// call invalidateChildren to calculate correct inside box
			m_dropDownPanel.invalidateChildren();
			m_dropDownPanel.validate(); // If Vertical scroll bar is visible highlight selected item
			m_dropDownPanel.getContentPane
			  ().setSelection(m_selected, false);

			// display the drop down panel
			m_dropDownPanel.setVisible(true);

			// give it the focus
			m_dropDownPanel.requestFocus();
		}
		else
		{
			setDropDownPanelVisible(false);
			m_canvas.requestFocus();
		}
	}

	public Insets getInsets()
	{
		return new Insets(2, 2, 2, 2);
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		int w = getSize().width;
		int h = getSize().height;

		Color b = getBackground();
		g.setColor(b.darker().darker());
		g.drawLine(1, h - 2, 1, 1);
		g.drawLine(1, 1, w - 2, 1);

		g.setColor(b.darker());
		g.drawLine(w - 2, 1, w - 2, h - 2);
		g.drawLine(w - 2, h - 2, 1, h - 2);

		g.drawLine(0, h - 1, 0, 0);
		g.drawLine(0, 0, w - 1, 0);

		g.setColor(b.brighter());
		g.drawLine(w - 1, 0, w - 1, h - 1);
		g.drawLine(w - 1, h - 1, 0, h - 1);
	}

	// FocusListener methods

	public void focusGained(FocusEvent evt)
	{
	}

	public void focusLost(FocusEvent evt)
	{
		boolean bInsidePanel = m_dropDownPanel.getContentPane
		  ().isInsidePanel();
		boolean bInsideScrollbar = m_dropDownPanel.getVerticalScrollbar().isInside
		  ();
		boolean bInsideDropButton = m_dropButton.isInside();

		// Focus moving to the panel's own list, its scrollbar or the drop button must not close
		// it. Only focus lost to anything else hides it.
		if (!bInsidePanel && !bInsideScrollbar && !bInsideDropButton)
			setDropDownPanelVisible(false);
	}

	// called from ListBox to remove the drop-down panel
	public void setDropDownPanelVisible(boolean b)
	{
		if (b)
		{
			// Button state 0 is used while the drop-down is open and 1 while it is closed, the
			// same as in actionPerformed and onSelectItem.
			m_dropButton.setState(0);
			m_dropDownPanel.setVisible(b);
		}
		else
		{
			m_dropButton.setState(1);
			m_dropDownPanel.setVisible(b);
		}
	}

	// called when an item is selected in the list
	public void onSelectItem(DrawItem item)
	{
		// A null item, such as from an out-of-range select index, changes nothing and fires no
		// event.
		if (item == null)
			return;

		m_selected = item;

		if (m_dropDownPanel.isVisible())
		{
			m_dropButton.setState(1);
			m_dropDownPanel.setVisible(false);
		}
		((SelectionUpdateable)m_canvas).refresh();

		// notify listener
		if (m_itemListener != null)
		{
			ItemEvent ie = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, m_selected,
										 ItemEvent.SELECTED);
			m_itemListener.itemStateChanged(ie);
		}
	}

	public int getItemHeight()
	{
		return ITEM_HEIGHT;
	}

	public synchronized void addItem(DrawItem drawItem)
	{
		m_dropDownPanel.m_listPanel.addItem(drawItem);
		drawItem.setParent(m_dropDownPanel);
	}

	public int getItemCount()
	{
		return m_dropDownPanel.m_listPanel.getNumDrawItem();
	}

	public DrawItem getItem(int index)
	{
		return m_dropDownPanel.m_listPanel.getDrawItem(index);
	}

	public synchronized DrawItem getSelectedItem()
	{
		return m_selected;
	}

	public synchronized Object[] getSelectedObjects()
	{
		DrawItem item = getSelectedItem();
		Object[] list = new Object[]{item};
		return list;
	}

	public synchronized void addItemListener(ItemListener l)
	{
		m_itemListener = AWTEventMulticaster.add(m_itemListener, l);
	}

	public synchronized void removeItemListener(ItemListener l)
	{
		m_itemListener = AWTEventMulticaster.remove(m_itemListener, l);
	}

	/**
	 * m_selectedIndex is stored even when getItem returns null and onSelectItem then returns
	 * early.
	 */
	public synchronized void select(int index)
	{
		m_selectedIndex = index;
		onSelectItem(getItem(index));
	}

	public void setNumRowToDisplay(int numRow)
	{
		// Values of zero or below are ignored, so at least one row is always shown.
		if (numRow > 0)
			m_numRowToDisplay = numRow;
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		m_canvas.setEnabled(b);
		m_dropButton.setEnabled(b);
	}

	protected void clearSelection()
	{
		if (m_selected != null)
		{
			m_dropDownPanel.m_listPanel.setSelection(null, false);
			m_selected = null;
			m_selectedIndex = -1;
		}
	}

	static class DrawSelectedObjectWindow
	  extends Canvas
	  implements SelectionUpdateable
	{
		protected OwnerDrawListBox m_parent = null;
		private final OwnerDrawListBox listBox;

		public DrawSelectedObjectWindow(OwnerDrawListBox aListBox, OwnerDrawListBox aParent)
		{
			listBox = aListBox;
			m_parent = aParent;

			addFocusListener(new FocusEventHandler(this));
			addMouseListener(new MouseEventHandler(this));
		}

		public boolean isFocusTraversable()
		{
			return true;
		}

		public void refresh()
		{
			repaint();
		}

		public void update(Graphics g)
		{
			paint(g);
		}

		public void paint(Graphics g)
		{
			g.setColor(m_parent.getBackground());
			g.fillRect(0, 0, getSize().width, getSize().height);

			DrawItem item = m_parent.getSelectedItem();
			if (item != null)
			{
				item.onDraw(g, getSize(), false);
			}
		}

		public Dimension getPreferredSize()
		{
			return new Dimension(150, m_parent.getItemHeight());
		}

		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}

		static class FocusEventHandler extends FocusAdapter
		{
			private final DrawSelectedObjectWindow window;

			FocusEventHandler(DrawSelectedObjectWindow aWindow)
			{
				window = aWindow;
			}

			public void focusGained(FocusEvent evt)
			{
				DrawItem item = window.m_parent.getSelectedItem();
				if (item != null)
					item.m_bHasFocus = true;
				window.repaint();
			}

			public void focusLost(FocusEvent evt)
			{
				DrawItem item = window.m_parent.getSelectedItem();
				if (item != null)
					item.m_bHasFocus = false;
				window.repaint();
			}
		}

		static class MouseEventHandler extends MouseAdapter
		{
			private final DrawSelectedObjectWindow window;

			MouseEventHandler(DrawSelectedObjectWindow aWindow)
			{
				window = aWindow;
			}

			public void mousePressed(MouseEvent me)
			{
				// A click on the selected-item area works like the arrow button: it closes an open
				// list or opens a closed one.
				if (window.m_parent.getDropDownPanel().isShowing())
				{
					window.m_parent.setDropDownPanelVisible(false);
					window.requestFocus();
				}
				else
				{
					ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
					window.m_parent.actionPerformed(ae);
				}
			}
		}
	}

	static class ComponentHandler extends ComponentAdapter
	{
		private final OwnerDrawListBox listBox;

		ComponentHandler(OwnerDrawListBox aListBox)
		{
			listBox = aListBox;
		}

		public void componentResized(ComponentEvent evt)
		{
			// hide the drop-down panel when the parent is resized
			if (listBox.m_dropDownPanel.isShowing())
			{
				listBox.m_dropButton.setState(1);
				listBox.m_dropDownPanel.setVisible(false);
			}
		}
	}
}
