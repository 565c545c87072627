/*
 * A scrolling AWT list box that keeps its items in an inner model and draws them itself. The outer
 * panel puts a drawing panel in the centre, a vertical bar to the east and a horizontal bar to the
 * south. The model stores labels, attached objects and per-row selection flags, fires item events
 * and calls onUpdate: hint 0 relays out the list, and every hint repaints it. Moving a scrollbar
 * only triggers a repaint, and painting reads the bar values back, the vertical one in rows and
 * the horizontal one in pixels. Public mutators lock on the list, and painting takes the same lock
 * while reading the item vector.
 */
package com.evrinex.util.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class MJListBox extends Panel 
							implements AdjustmentListener, ItemSelectable, FocusListener {
	
	/**
	 * Width of the bevel drawn by paint; getInsets reserves the same margin on every side so the
	 * children do not cover it.
	 */
	private final int BORDER_WIDTH = 2;

//	Inner Data Used For Model View--------------------------------
	MJListBoxModel m_model;

//	Internal Data Used For Panel--------------------------------
	ScrollerPanel m_scrollPanel = null; 
	LightScrollbar m_vert = null, m_horiz = null;
	
	/**
	 * Font and metrics shared by all rows; determineFontSize fills the cached metric fields once,
	 * with m_rowHeight as leading plus height.
	 */
	Font m_font = new Font(Res.IDS_JC_TXT, Font.PLAIN,12);
	FontMetrics m_fontMetrics = null;
	int m_ascent=0, m_height=0, m_leading=0, m_rowHeight=0;
	boolean m_bFontInitialized = false;
	
	/**
	 * m_oldY and m_oldX hold the last scrollbar values seen, so an adjustment that repeats the
	 * same value does not repaint; m_visibleIndex is the last row passed to scrollTo.
	 */
	int m_oldY = -1, m_oldX = -1, m_visibleIndex = 0;

	ActionListener actionListener;
	ItemListener itemListener;

	/**
	 * Rows used for the preferred height; -1 means the height follows the current item count.
	 */
	int m_preferredRows = -1;

	public MJListBox() {
		m_model = new MJListBoxModel (this);

		setLayout( new BorderLayout() );
		
		m_scrollPanel = new ScrollerPanel(this);
		add(m_scrollPanel, BorderLayout.CENTER);

		m_vert = new LightScrollbar();
		add(m_vert, BorderLayout.EAST );
		m_horiz = new LightScrollbar(Scrollbar.HORIZONTAL );
		add(m_horiz, BorderLayout.SOUTH );
		m_horiz.addAdjustmentListener( this );
		m_vert.addAdjustmentListener( this);
		// Focus given to the list is handed on to the drawing panel, which holds the key and mouse
		// listeners.
		addFocusListener(this);
	}
	
	/** 
	 * Creates a single-select scrolling list. 
	 * @param rows the number of items to show. 
	 */ 
	public MJListBox( int rows ) {
		this( rows, false );
	}

	/** 
	 * Creates a new scrolling list. 
	 * @param rows the number of items to show. 
	 * @param multipleSelections 
	 *     if true then can make a multiple selection.
	 */ 
	public MJListBox( int rows, boolean multipleSelections ) {
		this();
		m_preferredRows = rows;
		// setMultipleMode runs after this(), so the model already exists.
		setMultipleMode(multipleSelections);
	}

//	Utility Functions--------------------------
	private void determineFontSize() {
		// The flag makes this run once, so layout and size queries can call it every time at no
		// cost.
		if (!m_bFontInitialized) {
			m_fontMetrics = getFontMetrics( m_font );
			m_ascent = m_fontMetrics.getAscent(); 
			m_height = m_fontMetrics.getHeight();
			m_leading = m_fontMetrics.getLeading(); 
			m_rowHeight = m_leading + m_height;
			m_bFontInitialized=true;
		}
	}
	
//	Delegate variables--------------------------
	public boolean isFocusTraversable() { return true; }
	public void focusGained(FocusEvent e) {
		// Passing focus to the inner panel lets its key listener receive arrow keys and lets it
		// outline the current row.
		m_scrollPanel.requestFocus(); 
	}	
	public void focusLost(FocusEvent e) {}

	public Font getItemFont() { return m_font; }
	public FontMetrics getItemFontMetrics() {
		determineFontSize();
		return m_fontMetrics;
	}
	/**
	 * The enable state is pushed to the children too; the drawing panel paints every row gray when
	 * disabled.
	 */
	public void setEnabled( boolean b ) {
		super.setEnabled( b );
		m_scrollPanel.setEnabled( b );
		m_vert.setEnabled( b );
		m_horiz.setEnabled( b );
	}
	public Dimension getPreferredSize(int rows) {
		return preferredSize(rows);
	}
	/**
	 * Width is the pixel width of the item with the most characters, which need not be the widest
	 * item in pixels; no scrollbar width is added. Height example: 5 rows of 16 px gives 84.
	 */
	public Dimension preferredSize(int rows) {
		determineFontSize();
		String longestString = m_model.getLongestString();
		int width = m_fontMetrics.stringWidth(longestString);
		return new Dimension (width, m_rowHeight * rows+4);
	}
	public Dimension getPreferredSize() {
		return preferredSize();
	}
	/**
	 * An explicit row count from the constructor wins; otherwise every item is counted, so an
	 * empty list asks for 4 pixels of height.
	 */
	public Dimension preferredSize() {
		int numVisible = 0;
		if (m_preferredRows >= 0) {
			numVisible = m_preferredRows;
		}
		else {
			numVisible = getItemCount();
		}
		return preferredSize(numVisible);		
	}
	
	/**
	 * Sets each bar's visibility and range from the content size, then lets BorderLayout place the
	 * children, so a hidden bar gives its space to the drawing panel.
	 */
	public void doLayout() {		
		determineFontSize ();
		int itemCount = getItemCount();
		String longestString = m_model.getLongestString();
		int width = m_fontMetrics.stringWidth (longestString);
		Dimension unscaledSize = new Dimension (width, m_rowHeight * itemCount);
		Dimension clientSize = getSize();
		int vScrollerWidth = m_vert.getPreferredSize().width;
		// The horizontal range is in pixels. Example: text 300 px wide, list 200 px wide, bar 16
		// px: visible amount 184, maximum 116.
		if (unscaledSize.width > clientSize.width - vScrollerWidth) {
			m_horiz.setVisible (true);
			m_horiz.setValues(0, clientSize.width - vScrollerWidth, 0,
								unscaledSize.width - clientSize.width + vScrollerWidth );
		} else {
			m_horiz.setVisible (false);
		}

		// The vertical bar's preferred width stands in for the height the horizontal bar takes
		// when it is shown.
		int scrollerWidth = m_horiz.isVisible() ? vScrollerWidth : 0;
		if (unscaledSize.height > clientSize.height - scrollerWidth) {
			m_vert.setVisible(true);
			// The page is one row less than what fits, so a partly visible last row is not
			// counted; the scroll maximum is itemCount minus that page, which LightScrollbar takes as
			// its largest value, so the last page shows. Example: 100 px high, 20 px rows gives pageSize 4.
			int pageSize = (clientSize.height - scrollerWidth)/m_rowHeight - 1;
			// Each layout moves the vertical bar to the current item, putting that row at the top;
			// a negative current index is clamped to 0.
			int current = m_model.getCurrentItem();
			if (current < 0)
				current = 0;
			m_vert.setValues(current, pageSize, 0, itemCount - pageSize );
		} else {
			m_vert.setVisible(false);
		}
		super.doLayout();
	
	}

	/**
	 * Only the drawing panel repaints; it reads the new values through getVerticalPos and
	 * getHorizontalPosInPixel.
	 */
	public void adjustmentValueChanged (AdjustmentEvent e) {
		if (e.getAdjustable() == m_vert) {
			if (e.getValue() != m_oldY) {
				m_oldY = e.getValue();
				m_scrollPanel.repaint();
			}
		} else if (e.getAdjustable() == m_horiz) {
			if (e.getValue() != m_oldX) { 
				m_oldX = e.getValue();
				m_scrollPanel.repaint();
			}
		}
	}

	/**
	 * The vertical position is a row index; a hidden bar means all rows fit, so 0 is used whatever
	 * value the bar still holds.
	 */
	public int getVerticalPos() {
		if (m_vert.isVisible()) {
			return m_vert.getValue();
		} else {
			return 0;
		}
	}

	public int getVerticalPosInPixel() {
		return getVerticalPos() * m_rowHeight;
	}

	public int getHorizontalPosInPixel() {
		if (m_horiz.isVisible()) {
			return m_horiz.getValue();
		} else {
			return 0;
		}
	}

	/**
	 * Converts a point in the drawing panel to a row by adding the scrolled pixel offset. Example:
	 * 16 px rows and vertical position 3 (48 px), with y 20, give (20+48)/16 = 4. Rows past the
	 * end give -1. This relies on m_rowHeight having already been set by determineFontSize.
	 */
	public int getComponentIndexAt( Point pt ) {
		int index = (pt.y+getVerticalPosInPixel()) / m_rowHeight;
		if (index >= 0 && index < getItemCount()) {
			return index;
		}
		return -1;
	}

//	-----------VIEW---------------------------------------------
	public void onUpdate(int nHint) {
		// Hint 0 is sent when items are added or removed or refresh is switched back on; it
		// revalidates so doLayout recomputes the scrollbar ranges. The isShowing check skips
		// layout while the list is off screen. Other hints only repaint.
		if (nHint == 0 && isShowing()) {
			m_scrollPanel.invalidate();
			validate();
		}
		m_scrollPanel.repaint();
	}

	public Insets getInsets() {
		return new Insets(BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH);
	}

	/**
	 * Calling paint directly skips the default background clear that would erase the border before
	 * it is redrawn.
	 */
	public void update( Graphics g ) {
		paint( g );
	}

	public void paint(Graphics g) {
		int x = this.getSize().width;
		int y = this.getSize().height;
		Color bg = this.getBackground();
		// Draws a two-pixel sunken bevel: darkest on the inner top and left, darker on the outer
		// top and left and the inner bottom and right, and brighter on the outer bottom and right.
		g.setColor(bg.darker().darker());
		g.drawLine(1,y-BORDER_WIDTH,1,1);
		g.drawLine(1,1,x-BORDER_WIDTH,1);
		g.setColor(bg.darker());
		g.drawLine(x-BORDER_WIDTH,1,x-BORDER_WIDTH,y-BORDER_WIDTH);
		g.drawLine(x-BORDER_WIDTH,y-BORDER_WIDTH,1,y-BORDER_WIDTH);
		g.drawLine(0,y-1,0,0);
		g.drawLine(0,0,x-1,0);
		g.setColor(bg.brighter());
		g.drawLine(x-1,0,x-1,y-1);
		g.drawLine(x-1,y-1,0,y-1);
	}

//	-----------CONTROLLER--------------------------------------------	
	public synchronized void add(String item) {
		// Index -1 appends. The other add and addItem overloads differ only in passing an attached
		// object or a position, and all of them go through the model, which relays out the view.
		m_model.addItem(item, null, -1);
	}

	public synchronized void add(String item, int index) {
		m_model.addItem(item, null, index);
	}

	public synchronized void add(String item, Object obj) {
		m_model.addItem(item, obj, -1);
	}

	public synchronized void add(String item, Object obj, int index) {
		m_model.addItem(item, obj, index);
	}
	
	/**
	 * AWTEventMulticaster chains listeners, so this one field holds every registered listener; a
	 * null argument is ignored.
	 */
	public synchronized void addActionListener(ActionListener l) {
		if (l != null) {
			actionListener = AWTEventMulticaster.add(actionListener, l);
		}
	}

	public synchronized void addItem(String item) {
		m_model.addItem (item, null, -1);
	}

	public synchronized void addItem(String item, int index) {
		m_model.addItem (item, null, index);
	}

	public synchronized void addItem(String item, Object obj) {
		m_model.addItem (item, obj, -1);
	}

	public synchronized void addItem(String item, Object obj, int index) {
		m_model.addItem (item, obj, index);
	}

	public synchronized void addItemListener(ItemListener l) {
		if (l != null) {
			itemListener = AWTEventMulticaster.add(itemListener, l);
		}
	}

	public boolean allowsMultipleSelections() {
		return m_model.isMultipleMode();
	}

	public synchronized void clear() {
		m_model.removeAll();
	}

	public int countItems() {
		return m_model.getItemCount();
	}

	public synchronized void delItem(int position) {
		m_model.removeItem(position);
	}

	/**
	 * Only the first item equal to the string is removed; with no match the list is left
	 * unchanged.
	 */
	public synchronized void delItem(String item) {
		int index = m_model.getItemIndex (item);
		if (index != -1) {
			delItem (index);
		}
	}

	public synchronized void deselect(int index) {
		m_model.deselect(index);
	}

	public String getItem(int index) {
		return m_model.getItem (index);
	}

	public Object getObject(int index) {
		return m_model.getObject (index);
	}

	public int getItemCount() {
		return countItems();
	}

	public synchronized String[] getItems() {
		return m_model.getItems();
	}

	/**
	 * In multiple mode this returns -1 even when rows are selected, so getSelectedItem returns
	 * null there; getSelectedIndexes covers that case.
	 */
	public synchronized int getSelectedIndex() {
		if (m_model.isMultipleMode()) return -1;

		int n = m_model.getItemCount();
		for (int i=0; i<n; i++) {
			if (m_model.isIndexSelected(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The array is sized from the model's selection counter, and the scan stops once that many
	 * flags are found. Example: flags at rows 1 and 4 out of 10 give {1, 4} after scanning five
	 * rows.
	 */
	public synchronized int[] getSelectedIndexes() {
		int sel = m_model.getSelectedItemCount();
		int[] retVal = new int[sel];
		int nCount = m_model.getItemCount();
		for (int i=0, j=0; i<nCount; i++) {
			if (m_model.isIndexSelected(i)) {
				retVal[j++] = i;
			}
			if (j==sel) break;
		}
		return retVal;
	}

	public synchronized String getSelectedItem() {
		int ix = getSelectedIndex();
		if (ix == -1) return null;
		return getItem(ix);
	}

	public synchronized String[] getSelectedItems() {
		int sel = m_model.getSelectedItemCount();
		String retVal[]= new String[sel];
		int nCount = m_model.getItemCount();
		for (int i=0, j=0; i<nCount; i++) {
			if (m_model.isIndexSelected(i)) {
				retVal[j++] = m_model.getItem(i);
			}
			if (j==sel) break;
		}
		return retVal;
	}

	public synchronized Object[] getSelectedObjects() {
		// it's not the objects associated with selected strings
		// it's the selected strings!
		return getSelectedItems();
	}

	public int getVisibleIndex() {
		return m_visibleIndex;
	}

	public boolean isIndexSelected (int index) {
		return isSelected (index);
	}

	public boolean isMultipleMode() {
		return allowsMultipleSelections();
	}

	public boolean isSelected(int index) {
		return m_model.isIndexSelected(index);
	}

	/**
	 * Not synchronized itself, but delItem takes the list's lock.
	 */
	public void remove(int position) {
		delItem (position);
	}

	public void remove (String item) {
		delItem(item);	
	}

	public synchronized void replaceItem(String newValue, int index) {
		m_model.replaceItem(newValue, index);
	}

	public synchronized void removeActionListener(ActionListener l) {
		if (l != null) {
			actionListener = AWTEventMulticaster.remove(actionListener, l);
		}
	}

	public void removeAll() {
		clear();
	}

	public synchronized void removeItemListener(ItemListener l) {
		if (l != null) {
			itemListener = AWTEventMulticaster.remove(itemListener, l);
		}
	}

	public synchronized void select(int index) {
		m_model.select (index);
	}
	
	public synchronized void setMultipleMode(boolean b) {
		setMultipleSelections(b);
	}

	public synchronized void setMultipleSelections (boolean multipleSelections) {
		m_model.setMultipleMode ( multipleSelections );
	}

	/**
	 * Makes the row current and scrolls it to the top, since the vertical bar's value is a row
	 * index.
	 */
	public synchronized void makeVisible(int index) {
		m_model.setCurrentIndex(index);
		scrollTo(index);
	}

	public void scrollTo(int index) {
		m_visibleIndex = index;
		m_vert.setValue(m_visibleIndex);
		m_scrollPanel.repaint();
	}

	/**
	 * Calls nest: each false must be matched by a true before painting resumes. Turning refresh
	 * back on sends hint 0, so a batch of changes is laid out once.
	 */
	public synchronized void setRefresh (boolean b) {
		m_model.setRefresh(b);
		if (b) {
			m_model.updateAllViews(0);
		}
	}
//	-------------Internal Classes-----------------------
	class MJListBoxModel {
		// internal members
		Vector m_items; 
		/**
		 * m_items, m_objs and m_state are parallel vectors indexed by row and kept the same
		 * length. m_state holds only the Boolean.TRUE and Boolean.FALSE constants, which lets the
		 * code compare them by identity. m_nSelectionCount counts the TRUE flags.
		 */
		Vector m_state;
		Vector m_objs;
		/**
		 * m_maxChar is the character count of m_longestString. Both grow only in addItem and are
		 * reset by init, so removing or replacing the longest item leaves them unchanged.
		 */
		int m_maxChar;
		String m_longestString;
		MJListBox m_view;
		/**
		 * Counter behind m_bRefresh: it starts at 0, each false subtracts one, each true adds one,
		 * and refresh is on while it is 0 or more.
		 */
		int m_nRefreshCounter = 0;
		boolean m_bRefresh, m_bMultipleMode;
		int m_nSelectionCount, m_currentIndex;
		final Object m_refreshLock = new Object ();

		public MJListBoxModel ( MJListBox view ) {
			init ();
			m_view = view;
			m_bRefresh = true;
			m_bMultipleMode = false;
		}

		public void init () {
			m_items = new Vector (10);
			m_objs = new Vector (10);
			m_state = new Vector (10);
			m_maxChar = 0;
			m_longestString = "";
			m_nSelectionCount = 0;
			m_currentIndex = 0;
		}


	// --------------Operations various----------------------			
		private void setRefresh (boolean b) {
			// Example: false, false takes the counter to -2; one true gives -1, still off; a
			// second true gives 0, on again.
			synchronized (m_refreshLock) {
				if (b) {
					m_nRefreshCounter++;
				} else {
					m_nRefreshCounter--;
				}
				if (m_nRefreshCounter >= 0) {
					m_bRefresh = true;
				} else {
					m_bRefresh = false;
				}
			}
		}

		public String getLongestString() {
			return m_longestString;
		}

		/**
		 * Fires an item event only when the flag actually flips, carrying the row index as an
		 * Integer; selecting a selected row or clearing a clear one does nothing. Listeners run
		 * synchronously, before the caller repaints.
		 */
		private void internalSelect(int index, boolean b) {
			Boolean bObject = (Boolean) m_state.elementAt(index);
			if (b && bObject == Boolean.FALSE) { 
				m_state.setElementAt (Boolean.TRUE, index);
				m_nSelectionCount++;
				if (m_view.itemListener != null) {
					ItemEvent eNew = new ItemEvent (m_view, 
						ItemEvent.ITEM_STATE_CHANGED, new Integer(index), 
						ItemEvent.SELECTED);
					m_view.itemListener.itemStateChanged (eNew);
				}
			} else if (!b && bObject == Boolean.TRUE) { 
				m_state.setElementAt (Boolean.FALSE, index);
				m_nSelectionCount--;
				if (m_view.itemListener != null) {
					ItemEvent eNew = new ItemEvent (m_view,
						ItemEvent.ITEM_STATE_CHANGED, new Integer(index),
						ItemEvent.DESELECTED);
					m_view.itemListener.itemStateChanged (eNew);
				}
			} 
		}
	
	// ----------Accessors, Mutators----------
		public int getSelectedItemCount () { return m_nSelectionCount; }
		public String[] getItems() {
			String retVal[] = new String[ m_items.size() ];
			m_items.copyInto(retVal);
			return retVal;
		}

		/**
		 * Index -1, or any index at or past the end, appends; otherwise the new row is inserted
		 * unselected and later rows shift down by one. Hint 0 makes the view lay out again for the
		 * new size.
		 */
		public void addItem (String item, Object obj, int index) {
			if (index == -1 || index >= m_state.size()) {
				m_items.addElement (item);
				m_objs.addElement (obj);
				m_state.addElement (Boolean.FALSE);
			} else {
				m_items.insertElementAt( item, index);
				m_objs.insertElementAt( obj, index );
				m_state.insertElementAt( Boolean.FALSE, index );
			}
			
			// Longest is measured in characters: with items "Wide" then "iiiii", the second one
			// wins.
			int len = item.length();
			if (len > m_maxChar) {
				m_longestString = item;
				m_maxChar = len;
			}
			updateAllViews(0);
		}

		public void removeItem (int index) {
			// The counter is lowered before the flag is removed, and no deselect event is fired.
			if (isIndexSelected (index)) {
				m_nSelectionCount--;
			}
			m_items.removeElementAt (index);
			m_objs.removeElementAt (index);
			m_state.removeElementAt (index);
			// Only removing the current row moves the current index, back one row and never below
			// 0.
			if (m_currentIndex == index) {
				if (--m_currentIndex < 0) m_currentIndex = 0;
			}
			updateAllViews(0);
		}

		/**
		 * Only the label changes; the attached object and the selection flag stay with the row,
		 * and hint 1 repaints without a new layout.
		 */
		public void replaceItem(String newItem, int index) {
			m_items.setElementAt( newItem, index );
			updateAllViews(); 
		}

		public boolean isMultipleMode() { return m_bMultipleMode; }

		/**
		 * init replaces all three vectors and zeroes the selection count without firing item
		 * events; hint 1 repaints without revalidating.
		 */
		public void removeAll() {
			init ();
			updateAllViews ();
		}

		int getCurrentItem() {
			return m_currentIndex;
		}
		
		/**
		 * In single mode every selection is cleared with refresh suspended, so only one repaint
		 * follows. In either mode the row becomes current and its flag is cleared.
		 */
		public void deselect (int index) {
			setRefresh (false);
			if (!m_bMultipleMode)
				removeAllSelection();
			setRefresh (true);
			m_currentIndex = index;
			internalSelect (index, false);
			updateAllViews();
		}

		public String getItem (int index) {
			return (String) m_items.elementAt (index);
		}

		public Object getObject (int index) {
			return m_objs.elementAt(index);
		}
		
		public int getItemIndex(String item) {
			return m_items.indexOf (item);
		}

		public int getItemCount() {
			return m_items.size();
		}

		public boolean isIndexSelected (int index) {
			Boolean bObject = (Boolean) m_state.elementAt(index);
			return bObject == Boolean.TRUE;
		}

		public void setCurrentIndex (int index) {          
			m_currentIndex = index;
		}

		/**
		 * A second click selects the row if it is not already selected. Shift extends the
		 * selection from the current row. Control toggles the row in multiple mode and otherwise
		 * selects only this row. A plain click always selects only this row, even in multiple
		 * mode.
		 */
		public void select (int index, MouseEvent e) {
			if (e.getClickCount() == 2) {
				if (!isIndexSelected (index)) {
					select (index);
				}
			} else {
				if (e.isShiftDown()) 
					selectTo (index);
				else if (e.isControlDown()) {
					if (m_bMultipleMode) 
						toggle (index);
					else select (index, true);
				} else {
					select(index, true);
				}
			}
		}

		/**
		 * When b is true, every other flag is cleared first, with refresh suspended so the clear
		 * does not repaint on its own; then the row becomes current and is selected.
		 */
		private void select (int index, boolean b) {
			if (b) {
				setRefresh (false);
				removeAllSelection();
				setRefresh (true);
			}
			m_currentIndex = index;
			internalSelect (index, true);
			updateAllViews();
		}					

		/**
		 * In multiple mode this adds to the selection; in single mode it replaces it.
		 */
		public void select(int index) { 
			select(index, (!m_bMultipleMode)); 
		}	
		
		private void toggle (int index) {
			boolean b = isIndexSelected (index);
			m_currentIndex = index;
			internalSelect (index, !b);
			updateAllViews();
		}

		/**
		 * In multiple mode the current row is the anchor and is left unchanged, so repeated
		 * Shift-clicks extend from the same row. Example: current row 2, Shift on 5 selects rows 2
		 * to 5; Shift on 0 then selects rows 0 to 2.
		 */
		private void selectTo (int index) {
			setRefresh (false);
			removeAllSelection();
			if (m_bMultipleMode) {
				int begin = Math.min(index, m_currentIndex );
				int last = Math.max( index, m_currentIndex );
				for (int i = begin; i<= last; i++) {
					internalSelect(i, true);
				}
			} else {
				m_currentIndex = index;
				internalSelect(index, true);
			}
			setRefresh (true);
			updateAllViews();
		}

		/**
		 * Fires a deselect event for each selected row before the count is reset; the repaint is
		 * skipped while refresh is suspended.
		 */
		public void removeAllSelection() {
			for (int i=0; i<m_state.size(); i++) {
				internalSelect(i, false);
			}
			m_nSelectionCount=0;
			updateAllViews();
		}

		public void setMultipleMode(boolean b) {
			m_bMultipleMode = b;
		}

	// -------View udpate Manager-----------------------
		public void updateAllViews () {
			updateAllViews (1);
		}

		/**
		 * Hint 0 asks the view to lay out again, hint 1 only to repaint; nothing happens while
		 * refresh is off.
		 */
		public void updateAllViews (int hint) {
			if (m_bRefresh && m_view != null)
				m_view.onUpdate(hint);		
		}
		public boolean needsToRefresh () {
			return m_bRefresh;
		}
	}

	class ScrollerPanel extends Panel 
								implements MouseListener, KeyListener, FocusListener {
		/**
		 * These fields copy the parent's font metrics on first paint, and also hold the offscreen
		 * buffer and whether this panel has keyboard focus.
		 */
		MJListBox m_parent;
		Font m_font;
		boolean bInitialized;
		int m_height, m_ascent, m_leading, m_rowHeight;
		Image m_buffer ;
		boolean m_bDoubleBuffer, m_bFocusHere ;

		public ScrollerPanel(MJListBox parent) {
			bInitialized  = false;
			m_bDoubleBuffer = true;
			m_bFocusHere= false;
			m_parent = parent;
			this.addMouseListener(this);
			this.addKeyListener(this);
			this.addFocusListener(this);
		}

		private void setupFont() {
			m_font = m_parent.getItemFont();
			FontMetrics fontMetric = m_parent.getItemFontMetrics();
			m_ascent = fontMetric.getAscent(); 
			m_height = fontMetric.getHeight();
			m_leading = fontMetric.getLeading(); 
			m_rowHeight = m_height + m_leading;
		}

		/**
		 * The offscreen image is rebuilt whenever its size differs from the panel's, then drawn in
		 * one step so rows do not flicker.
		 */
		public void update (java.awt.Graphics g) {
			if (m_bDoubleBuffer) {
				if (m_buffer == null ||
					m_buffer.getWidth( null ) != getSize().width || 
					m_buffer.getHeight( null ) != getSize().height ) {
					m_buffer = createImage( getSize().width, getSize().height);
				}
				paint( m_buffer.getGraphics()); 
				g.drawImage( m_buffer, 0, 0, null);
			} else {
				paint(g);
			}
		}

		public void paint( Graphics g ) {
			if (!isShowing()) return; 
			// While refresh is suspended nothing is drawn, so with double buffering the previous
			// frame in the buffer is shown again.
			if (!m_parent.m_model.needsToRefresh()) return;

			g.setColor( Color.white );
			g.fillRect( 0,0, getSize().width, getSize().height);

			if (!bInitialized) {
				setupFont();
				bInitialized = true;
			} 
			// Baseline offset within a row: leading plus ascent below the row's top.
			int descent = m_leading + m_ascent;
			// Holding the list's lock keeps the synchronized mutators from changing m_items while
			// rows are read.
			synchronized (m_parent) {
				Vector items = m_parent.m_model.m_items;
				int width;
				int y=0;
				// Horizontal offset in pixels; text is drawn at -width, so scrolling right moves
				// it left.
				width = m_parent.getHorizontalPosInPixel ();
				int startPos = m_parent.getVerticalPosInPixel();
				int toPos = getSize().height;
				int nVisibleItems = 0; 
				boolean isEnabled = isEnabled();
				for (int i=0; i< items.size(); i++) {
					// y is the unscrolled top of the row; formerY is its on-screen top
					int formerY = - startPos + y;
					int nextY = formerY + m_rowHeight; 
					// Only rows that overlap the panel are drawn, and the first row past the
					// bottom after a drawn one ends the loop. Example: 16 px rows at vertical
					// position 3 skip rows 0 to 2, and row 3 is drawn at 0.
					if (formerY < toPos && nextY > 0) {
						nVisibleItems++;

						String itemString = (String) items.elementAt(i);
						// Disabled rows are all gray regardless of selection; selected rows get a
						// black band with white text.
						if ( !isEnabled ) {
							g.setColor( Color.gray);
						}
						else if (m_parent.m_model.isIndexSelected(i)) {
							g.setColor( Color.black );
							g.fillRect(0, formerY , getSize().width, m_rowHeight);
							g.setColor( Color.white );
						} else {
							g.setColor( Color.black );
						}
						g.drawString( itemString, -width, formerY +descent);
						if (m_bFocusHere && i == m_parent.m_model.getCurrentItem()) {
							g.setColor( Color.black);
							g.drawRect(0, formerY , getSize().width -1, m_rowHeight -1);
						}
					} else if (nVisibleItems > 0) {
						break;	
					}
					y += m_rowHeight;
				}
			}
		}	

		public void mouseClicked( java.awt.event.MouseEvent mouseEvent ) { }
		public void mouseEntered( java.awt.event.MouseEvent mouseEvent  ) { }
		public void mouseExited( java.awt.event.MouseEvent mouseEvent  ) { }
		public void mousePressed( java.awt.event.MouseEvent mouseEvent ) { }
		/**
		 * Selection happens on release. A plain first click of a double click selects the row, so
		 * the second click lands on a selected row and fires an action event with an empty command
		 * instead of changing the selection.
		 */
		public void mouseReleased( java.awt.event.MouseEvent mouseEvent  ) {
			if (!m_bFocusHere) {
				requestFocus();
			}

			int index = m_parent.getComponentIndexAt( mouseEvent.getPoint());
			if (index != -1) {
				int nClickCount = mouseEvent.getClickCount();
				if (nClickCount == 2 && m_parent.isIndexSelected (index)) {
					if (m_parent.actionListener != null) {
						ActionEvent e = new ActionEvent(m_parent, 
							ActionEvent.ACTION_PERFORMED, "");
						m_parent.actionListener.actionPerformed(e);
					}
				} else {
					m_parent.m_model.select( index, mouseEvent );
				}
			}
		}
			
		public void keyPressed( KeyEvent keyEvent ) {
			int nCurrent = m_parent.m_model.getCurrentItem();
			// Index of the top visible row, read one pixel below the panel's top edge; -1 when
			// that point lies past the last row.
			int nStart = m_parent.getComponentIndexAt( new Point(0, 1) );

			if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) { 
				if (nCurrent + 1 < m_parent.m_model.getItemCount()) {
					m_parent.m_model.select( nCurrent +1, true );
					// n is the vertical page set in doLayout, one less than the rows that fit.
					// Example: page 4, top row 0, current row 4: moving to 5 gives 5 - 4 = 1 > 0,
					// so the list scrolls to top row 1 and row 5 becomes the last full row.
					int n = m_parent.m_vert.getVisibleAmount();
					if (nCurrent + 1 - n > nStart) {
						m_parent.scrollTo(nCurrent + 1 - n);
					}
				}
			} else if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
				if (nCurrent - 1 >= 0) {
					m_parent.m_model.select( nCurrent -1, true );
					// Moving above the top row scrolls so that the new row becomes the top row.
					if (nCurrent -1 < nStart) {
						m_parent.scrollTo(nCurrent - 1);
					}
				}
			}
		}

		public void keyReleased( KeyEvent keyEvent ) { }

		public void keyTyped( KeyEvent keyEvent) { }

		/**
		 * Focus only decides whether the current row is outlined, so a repaint is enough.
		 */
		public void focusGained( FocusEvent e ) {
			m_bFocusHere = true;
			repaint();
		}

		public void focusLost( FocusEvent e ) {
			m_bFocusHere = false;
			repaint();
		}
	}
}
