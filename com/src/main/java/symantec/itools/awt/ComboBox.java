/*
 * Builds a combo box from a text field, a direction button and an ImageListBox, placed by hand
 * inside a panel with no layout manager. The arrow or a click on a read-only edit box toggles the
 * list, and showing or hiding it resizes the panel so the list fits under the header row. Choosing
 * an item copies its text into the edit box, fires an action event and closes the list. Property
 * setters fire a vetoable event before changing state and a property change afterwards. Event
 * listeners are attached in addNotify and detached in removeNotify. When searchable, verify
 * completes typed prefixes against item texts.
 */
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.lang.OS;
import symantec.itools.util.GeneralUtils;
import symantec.itools.util.ZOrderUtils;

public class ComboBox extends Panel {

    protected boolean showHScroll = false;
    protected boolean showVScroll = true;
    
    /**
     * Set while the pointer is inside the list; focusLost on the arrow reads it so that clicking
     * into the list does not close it first.
     */
    protected transient boolean bOverList = false;
	/**
	 * True while the list is shown; drives the panel height and the internal layout.
	 */
	protected transient boolean bDown = false;
    /**
     * Edit box text before the latest key press or verify; restored when a non-editable search
     * finds no match.
     */
    protected transient String sLastText;
    
    protected boolean bEditable;   	  
    protected boolean bSearchable;   	  

    /**
     * 1 while the list is down and 0 while it is up; it is the gap between the header row and the
     * list.
     */
    protected int vPad;
    protected int hPad;
    /**
     * True on platforms other than Windows and Macintosh, where extra repaints and closing the
     * list on edit box focus are applied.
     */
    protected static transient boolean bOsFlag = !OS.isWindows() && !OS.isMacintosh();
    protected String actionCommand;
    private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	protected ActionListener actionListener;   	
    protected boolean bCaseSensitive;   	  
    /**
     * arrowDim is the side of the square arrow and the header height; ix, iy and iwidth keep the
     * last reshape bounds for reuse when the list toggles; lheight is the current list height.
     */
    protected int arrowDim, ix, iy, iwidth, lheight;
        
    protected DirectionButton arrow;   
    protected TextField editBox;
    protected ImageListBox list;
    
    /**
     * Scratch state for verify.
     */
    protected String sSearchText, sSearchItem, sSearchOrig;
    protected int searchIndex, searchLen, searchI;

	/**
	 * Created in addNotify only when null and cleared in removeNotify, so they are never
	 * registered twice.
	 */
	private Mouse mouse;
	private KeyList keyList;
	private KeyBox keyBox;
	private Action action;
	private Focus focus;
	private Item item;


    public ComboBox() {

    	this(false, false);
    }


    public ComboBox(boolean editable, boolean searchable) {

    	vPad = 0;
    	hPad = 1;
       	// Calls the superclass directly because this class's setLayout ignores its argument;
       	// reshapeInternals positions the children.
       	super.setLayout(null);
    
        editBox = new TextField("");
       	// Stays read-only until setEditable or setSearchable turns either flag on.
       	editBox.setEditable(false);
       	editBox.setBackground(Color.white);
    
        arrow = new DirectionButton(3);
        try { arrow.setShowFocus(false); } catch (PropertyVetoException e) { }
        // Stays disabled until the first item is added.
        arrow.setEnabled(false);

        list = new ImageListBox("ILB");
        list.hide();
        
        try { list.setComboMode(true); 
        	  list.setShowHorizontalScroll(false);
        	  list.setShowVerticalScroll(false); } catch (PropertyVetoException e) { }

        // The list is added first, before the edit box and the arrow.
        add(list); add(editBox); add(arrow);

        lheight = 0;
        
        // Both flags start false, so these setters only fire events when an argument is true.
        try { setEditable(editable);
        	  setSearchable(searchable); } catch (PropertyVetoException e) { }
        
        // Set directly, so no property events are fired during construction.
        bCaseSensitive = true;
    }
   
   
    //
    //	Properties
    //
    
    public void setEditable(boolean editable) throws PropertyVetoException {

    	Boolean oldValue, newValue;

    	// Nothing happens when the value is unchanged; the veto fires before any state changes, so
    	// a PropertyVetoException leaves the box untouched.
    	if (bEditable != editable) {
	    	oldValue = new Boolean(bEditable);
	    	newValue = new Boolean(editable);
	    	vetos.fireVetoableChange("Editable", oldValue, newValue);
	    	bEditable = editable;
	    	// The edit box accepts typing when either editable or searchable is on.
	    	editBox.setEditable(bEditable || bSearchable);
    		changes.firePropertyChange("Editable", oldValue, newValue);
    	}
    }
    
    
    public boolean isEditable() {

    	return(bEditable);
    }

   	public boolean getEditable() { return isEditable(); }
    
    
    public void setSearchable(boolean searchable) throws PropertyVetoException {

    	Boolean oldValue, newValue;

    	if (bSearchable != searchable) {
	    	oldValue = new Boolean(bSearchable);
	    	newValue = new Boolean(searchable);
	    	vetos.fireVetoableChange("Searchable", oldValue, newValue);
	    	bSearchable = searchable;
	    	editBox.setEditable(bEditable || bSearchable);
    		changes.firePropertyChange("Searchable", oldValue, newValue);
    	}
    }
    
    
    public boolean isSearchable() {

    	return(bSearchable);
    }

   	public boolean getSearchable() { return isSearchable(); }
    
    
    public void setCaseSensitive(boolean sensitive) throws PropertyVetoException {

    	Boolean oldValue, newValue;

    	if (bCaseSensitive != sensitive) {
	    	oldValue = new Boolean(bCaseSensitive);
	    	newValue = new Boolean(sensitive);
	    	vetos.fireVetoableChange("CaseSensitive", oldValue, newValue);
	    	bCaseSensitive = sensitive;
    		changes.firePropertyChange("CaseSensitive", oldValue, newValue);
    	}
    }


    public boolean isCaseSensitive() {

    	return(bCaseSensitive);
    }

   	public boolean getCaseSensitive() { return isCaseSensitive(); }
    
    
    public void setShowHorizontalScroll(boolean showScroll) throws PropertyVetoException {

    	Boolean oldValue, newValue;

    	if (showHScroll != showScroll) {
	    	oldValue = new Boolean(showHScroll);
	    	newValue = new Boolean(showScroll);
			vetos.fireVetoableChange("ShowHorizontalScroll", oldValue, newValue);
    		showHScroll = showScroll;
    		list.setShowHorizontalScroll(showHScroll);
    		changes.firePropertyChange("ShowHorizontalScroll", oldValue, newValue);
    	}
    }


    public boolean isShowHorizontalScroll() {

    	return(showHScroll);
    }

   	public boolean getShowHorizontalScroll() { return isShowHorizontalScroll(); }
    
    
    public void setShowVerticalScroll(boolean showScroll) throws PropertyVetoException {

    	Boolean oldValue, newValue;

    	if (showVScroll != showScroll) {
	    	oldValue = new Boolean(showVScroll);
	    	newValue = new Boolean(showScroll);
			vetos.fireVetoableChange("ShowVerticalScroll", oldValue, newValue);
	    	showVScroll = showScroll;	
	    	list.setShowVerticalScroll(showVScroll);
    		changes.firePropertyChange("ShowVerticalScroll", oldValue, newValue);
    	}
    }


    public boolean isShowVerticalScroll() {

    	return(showVScroll);
    }

   	public boolean getShowVerticalScroll() { return isShowVerticalScroll(); }
   	
    
    public void setListItems(String[] items) throws PropertyVetoException {

    	int i;
    	String[] oldValue;
    	
		oldValue = getListItems();
		// When the items differ, clear also empties the edit box, and each item is re-added with
		// selected set to true.
		if (!GeneralUtils.objectsEqual(oldValue, items)) {	
	    	vetos.fireVetoableChange("ListItems", oldValue, items);
	    	clear();
			for(i = 0; i < items.length; i++) {
				addItem(items[i]);
			}
    		changes.firePropertyChange("ListItems", oldValue, items);
		}
    }


   	/**
   	 * Builds a fresh array of the current item texts, read one by one from the list.
   	 */
   	public String[] getListItems() {
   	
    	int i;
    	int count;
    	String[] items;
    	
    	count = countItems();	
    	items = new String[count];
		for (i = 0; i < count; i++) {
			items[i] = getItem(i); 
		}
		return(items);
    }
    
    
	/**
	 * Passes the font to the edit box and the list so that all parts match.
	 */
	public synchronized void setFont(Font f) {

		super.setFont(f);
		editBox.setFont(f);
		list.setFont(f);
		repaint();
	}
	
	
	public String getItem(int index) { return getListText(index); }
   	
    
    public String getListText(int index) { return list.getText(index); }
    
    
    public void setText(String text) throws PropertyVetoException {

    	String oldValue;
    	
    	// getText runs verify first, so the compared value may already reflect search completion.
    	oldValue = getText();
		if (!GeneralUtils.objectsEqual(oldValue, text)) {
	    	vetos.fireVetoableChange("Text", oldValue, text);
			editBox.setText(text);
    		changes.firePropertyChange("Text", oldValue, text);
		}
    }
    
    
    /**
     * Has a side effect: verify may rewrite the edit box and the list selection before the text is
     * returned.
     */
    public String getText() {
       
       	verify();
        return(editBox.getText());
    } 
    
    
    public String getSelectedItem() { return(list.getSelectedItem()); }
    
    
    public int getSelectedIndex() { return(list.getSelectedIndex()); }
    
    
	public synchronized boolean isSelected(int index) {

		return(list.isSelected(index));
	}
	
	
	//
	// Methods
	//

	public static boolean addFirstTopDown() {

		return(!ZOrderUtils.isFirstDrawnOverSecond());
	}
    
    
	public static boolean addLastBottomUp() {

		return(ZOrderUtils.isFirstDrawnOverSecond());
	}
    	
    
   	public static boolean needsPlatformHelp() {
   	
   		return(bOsFlag);
    }
   	       
   	       
    public void clear() {
    
    	list.clear();
    	editBox.setText("");
    }
    
    
    public synchronized void addItem(String s) throws PropertyVetoException {
    
    	// Items added without a flag are added as selected.
    	addItem(null, s, true);
    }
    
    
    public synchronized void addItem(String s, boolean selected) throws PropertyVetoException {

   		addItem(null, s, selected);
    }
    
    
    public synchronized void addItem(Image image, String s) throws PropertyVetoException {
    
    	addItem(image, s, true);
    }
    
    
    public synchronized void addItem(Image image, String s, boolean selected) throws PropertyVetoException {

    	list.addItem(image, s, selected);
    	// Adding any item enables the arrow.
    	arrow.setEnabled(true);
    }
    
    
    public int countItems() {
    
        return list.countItems();
    }
    
    
    public void setImage(int index, Image i) throws PropertyVetoException { list.setImage(index, i); }
    
    
    public void changeImage(int index, Image i) throws PropertyVetoException { setImage(index, i); }
    
    
	public void setListText(int index, String s) throws PropertyVetoException { list.setText(index, s); }

	
   	public void changeText(int index, String s) throws PropertyVetoException { setListText(index, s); }
	
	
	public void setEnabled(int index) throws PropertyVetoException { setEnabled(index, true); }
	
	
	public void enable(int index) throws PropertyVetoException { setEnabled(index); }
	
	
	public void disable(int index) throws PropertyVetoException { setEnabled(index, false); }
	
	
	public void setEnabled(int index, boolean enabled) throws PropertyVetoException {
	
		list.setEnabled(index, enabled);
	}
	
	
	public void enable(int index, boolean enabled) throws PropertyVetoException { 
	
		setEnabled(index, enabled);
	}
	
	
	public synchronized void delItem(int index) throws PropertyVetoException {
    
    	list.delItem(index);
    	// Removing the last item disables the arrow and closes the list.
    	if (list.countItems() == 0) {
    		arrow.setEnabled(false);
    		dropList(false);
    	}
    }
    
    
   	public synchronized void delItems(int from, int to) throws PropertyVetoException {
   	
    	list.delItems(from, to);
    	if (list.countItems() == 0) {
    		arrow.setEnabled(false);
    		dropList(false);
    	}
    	
   	}

        
	public synchronized void delSelectedItem() throws PropertyVetoException { 
	
		list.delSelectedItems();
	}
	
		
	public synchronized void select(int index) throws PropertyVetoException {
	
		// Negative indices and indices above the item count return without doing anything.
		if((index < 0) || (index > list.countItems())) return; 
		
		list.setSelectedIndex(index, true);
		// The edit box always shows the text of the item now selected in the list.
		editBox.setText(list.getSelectedItem());
		
		if (bOsFlag) repaint();
	}
	 
	 
   	public void select(String item) throws PropertyVetoException {
   	
	    list.setSelectedItem(item, true);
	    editBox.setText(list.getSelectedItem());
		
		if (bOsFlag) repaint();
	}
	 
	 
	public synchronized void deselect(int index) throws PropertyVetoException {
	
		list.setSelectedIndex(index, false);
		// The edit box is emptied whatever it held before.
		editBox.setText("");

	}
	
	
	public void setListDown(boolean down) throws PropertyVetoException {
	
		Boolean oldValue, newValue;

    	if (bDown != down) {
			oldValue = new Boolean(bDown);
			newValue = new Boolean(down);
			vetos.fireVetoableChange("listDown", oldValue, newValue);

			bDown = down;
			if (bDown) {
				list.show();
				vPad = 1;
			} else {
				list.hide();
				vPad = 0;
			}
			
			// reshapeInternals must run first because it recomputes lheight and arrowDim for the
			// new state.
			reshapeInternals();
			// Calls the superclass reshape so that ix, iy and iwidth are not overwritten; e.g.
			// arrowDim 20, lheight 80 and vPad 1 give a height of 101 while the list is down and
			// 20 while it is up.
			super.reshape(ix, iy, iwidth, lheight+arrowDim+vPad);
			invalidate();
			changes.firePropertyChange("listDown", oldValue, newValue);
    	}
   	}


   	public boolean isListDown() {
    	
   		return(bDown);
   	}

	
	public void dropList(boolean down) throws PropertyVetoException { setListDown(down); }
	
		
    /**
     * The height H is not saved, because setListDown derives the height from the list state.
     */
    public synchronized void reshape(int x, int y, int W, int H) {
           
		super.reshape(x, y, W, H);
		ix = x; iy = y; iwidth = W;
		reshapeInternals();
	}

	
	public void paint(Graphics g) {
	
		super.paint(g);
		
		// Children are laid out again on every paint.
		reshapeInternals();
	}	
	
	
   	/**
   	 * Width is the edit box preferred width plus arrowDim plus hPad, e.g. 100+20+1=121; height is
   	 * the header alone unless the list is down.
   	 */
   	public Dimension getPreferredSize() {
        
   		int w, h;
   		
   		reshapeInternals();
   		w = editBox.getPreferredSize().width;
   		if (bDown) {
   			h = lheight+arrowDim+vPad;
   		} else {
   			h = arrowDim;
   		}
   		
   		return(new Dimension(w + arrowDim + hPad, h));
	}
	
    
    public Dimension getMinimumSize() {
           
         return(getPreferredSize());
	}
    
    
    public void setActionCommand(String command) throws PropertyVetoException {

    	String oldValue = actionCommand;
    	
    	// Unlike the other setters there is no equality check, so both events fire on every call.
    	vetos.fireVetoableChange("ActionCommand", oldValue, command);
        actionCommand = command;   	
		changes.firePropertyChange("ActionCommand", oldValue, command);
    }
    
    
    public String getActionCommand() { return(actionCommand); }
    
    
    public synchronized void addNotify() {
    
    	// The peer is created before listeners are attached.
    	super.addNotify();
    	
    	if(mouse == null) {
    		mouse = new Mouse(this);
    		// Mouse watches the list to track bOverList and watches the edit box for click
    		// toggling.
    		list.addMouseListener(mouse);
    		editBox.addMouseListener(mouse);
    	}
    	
    	if(keyList == null) {
    		keyList = new KeyList(this);
    		list.addKeyListener(keyList);
    	}
    	
    	if(keyBox == null) {
    		keyBox = new KeyBox(this);
    		editBox.addKeyListener(keyBox);
    	}
    	
    	if(item == null) {
    		item = new Item();
    		list.addItemListener(item);
    	}
    	
    	if(action == null) {
    		action = new Action();
    		arrow.addActionListener(action);
    	}
    	
		if(focus == null) {
			focus = new Focus();
			// Focus listens on the panel, the arrow and the edit box, because focusGained and
			// focusLost test which of them is the source.
			addFocusListener(focus);
			arrow.addFocusListener(focus);
			editBox.addFocusListener(focus);
		}
    }
    
    
    public synchronized void removeNotify() {

		// Each listener is detached and nulled before the peer is removed, so a later addNotify
		// creates fresh ones.
		if(mouse != null) {
    		list.removeMouseListener(mouse);
    		editBox.removeMouseListener(mouse);
    		mouse = null;
    	}
    	
		if(keyList != null) {
			list.removeKeyListener(keyList);
			keyList = null;
		}
		
		if(keyBox != null) {
	 		editBox.removeKeyListener(keyBox);
	 		keyBox = null;
		}

		if(item != null) {
			list.removeItemListener(item);
			item = null;
		}
		
		if(action != null) {
			arrow.removeActionListener(action);
			action = null;
		}
			
		if(focus != null) {
			removeFocusListener(focus);
			arrow.removeFocusListener(focus);
			editBox.removeFocusListener(focus);
			focus = null;
		}
		
		super.removeNotify();
    }
    
    
	/**
	 * Ignored so that the null layout set in the constructor cannot be replaced.
	 */
	public void setLayout(LayoutManager lm) { }

    public void validate() {

		super.validate();
		reshapeInternals();
    }

    
    //
    // Listeners
    //
    
    public void addActionListener(ActionListener l) {
        
        // Chains listeners with AWTEventMulticaster; actionListener is null while none are
        // registered.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    
    public void removeActionListener(ActionListener l) {
        
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }


	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changes.removePropertyChangeListener(listener);
	}

	public void addVetoableChangeListener(VetoableChangeListener listener)
	{
		vetos.addVetoableChangeListener(listener);
	}

	public void removeVetoableChangeListener(VetoableChangeListener listener)
	{
		vetos.removeVetoableChangeListener(listener);
	}
        
	    
    protected void sourceActionEvent(String command) {

    	ActionEvent event;
    	
         // No event is built unless at least one listener is registered.
         if (actionListener != null) {
         	event = new ActionEvent (this, ActionEvent.ACTION_PERFORMED, command);
            actionListener.actionPerformed(event);
         }
    }


	/**
	 * Uses the stored command, which stays null until setActionCommand is called.
	 */
	protected void sourceActionEvent() { sourceActionEvent(actionCommand); }
	
    
    protected void reshapeInternals() {

		Dimension d = size();
		Dimension darrow = arrow.getPreferredSize();
		Dimension dbox = editBox.getPreferredSize();

		// arrowDim is the largest of the arrow's preferred width, its preferred height and the
		// edit box preferred height, e.g. 16x12 and 22 give 22.
		if(darrow.width > darrow.height) {
			arrowDim = darrow.width;
		} else {
			arrowDim = darrow.height;
		} 
		if(dbox.height > arrowDim) arrowDim = dbox.height;
		
		// On Macintosh the header is one pixel taller and the edit box moves down by one pixel.
		if (OS.isMacintosh()) {
			arrowDim++;
			// Edit box width leaves room for the arrow, e.g. width 150, arrowDim 22 and hPad 1
			// give 126.
			editBox.reshape(0, 1, d.width-1-arrowDim-hPad, dbox.height);
		} else editBox.reshape(0, 0, d.width-1-arrowDim-hPad, dbox.height);
			
		// The arrow is a square flush with the right edge at the top.
		arrow.setBounds(d.width-arrowDim, 0, arrowDim, arrowDim);
		arrow.shrinkTriangle(1, 1, 4, 3);
		
		if(bDown) {
			if (getParent() != null) {
				// Limits the list to the room left below the box in the parent, e.g. parent height
				// 300, iy 200, arrowDim 22 and vPad 1 leave 77, so a list with a minimum height of
				// 120 gets 77.
				lheight = Math.min((getParent().bounds()).height-iy-arrowDim-vPad, 
									(list.getMinimumSize()).height);
			} else {
				lheight = list.getMinimumSize().height;
			}
			list.reshape(0, arrowDim+vPad, d.width, lheight);
		} else {
			// With the list up, lheight is 0 so the panel shrinks to the header.
			lheight = 0;
		 }
	}
  	

    protected void verify() {
    
    	if (bSearchable) {
    		// The prefix is the text before the selection start, so characters after the caret are
    		// ignored.
    		searchIndex = editBox.getSelectionStart();
    		sSearchOrig = (editBox.getText()).substring(0, searchIndex);

    		if (bCaseSensitive) {
    			sSearchText = sSearchOrig;
    		} else {
    			// Both the prefix and each item are uppercased for case-insensitive matching.
    			sSearchText = sSearchOrig.toUpperCase();
    		}
    		
    		searchLen = list.countItems();
    		// An empty prefix skips the search entirely.
    		if (sSearchText.length() > 0) {
    			for(searchI = 0; searchI < searchLen; searchI++) {
    				if (bCaseSensitive) {
    					sSearchItem = list.getText(searchI);
    				} else {
    					sSearchItem = (list.getText(searchI)).toUpperCase();
    				}

    				// The first item whose text starts with the prefix is selected; the edit box
    				// is reset to the typed prefix and the caret is placed at its end.
    				if (sSearchItem.startsWith(sSearchText)) {
    					editBox.setText(sSearchOrig);
    					try { list.setSelectedIndex(searchI, true); } catch (PropertyVetoException e) { }
    					editBox.select(searchIndex, searchIndex);
    					break;
    				}
    			}
    		
    			// searchI equals searchLen only when the loop ended without a match; e.g. typing
    			// "Bx" with no matching item restores the earlier text and moves the caret back
    			// one position.
    			if ((!bEditable) && (searchI == searchLen)) {
    				editBox.setText(sLastText);
    				editBox.select(searchIndex-1, searchIndex-1);
    			}
    		}
    	}
    	
    	// Always recorded, so the next failed search restores the text from this call.
    	sLastText = editBox.getText();
   	}
   	
 

    /**
     * Tracks whether the pointer is over the list and turns a press and release on a read-only
     * edit box into a list toggle.
     */
    static class Mouse extends MouseAdapter implements Serializable {
		private ComboBox owner;
		boolean wasPressed;
		
    	Mouse (ComboBox w) {
			owner = w;
			wasPressed = false;
    	}
    	
    	public void mouseEntered(MouseEvent e) {
    		if (e.getSource() == owner.list) owner.bOverList = true;
    	}
    	
    	/**
    	 * Leaving either watched component clears the flag, although only entering the list sets
    	 * it.
    	 */
    	public void mouseExited(MouseEvent e) { owner.bOverList = false; }
    	
    	public void mousePressed(MouseEvent e) {
    		if (e.getSource() == owner.editBox) {
    			wasPressed = true;
    		} else wasPressed = false;
    	}    
    	
    	public void mouseReleased(MouseEvent e) {
    		// The press must also have started in the edit box, and the box must be neither
    		// editable nor searchable, so it behaves like the arrow.
    		if ((e.getSource() == owner.editBox) && (wasPressed) &&
    			(!owner.bEditable) && (!owner.bSearchable)) {
    			
    			try { owner.setListDown(!owner.bDown); } catch (PropertyVetoException ee) { }
    		}
    		wasPressed = false;
    	} 
    } 


	/**
	 * A source that is a DirectionButton toggles the list; any other source with the command
	 * "ImageSelected" is forwarded as an action event with that command.
	 */
	class Action implements ActionListener, Serializable {

		public void actionPerformed(ActionEvent e) {
    		Object o = e.getSource();
    		if(o instanceof DirectionButton) { 
    			try { setListDown(!bDown); } catch (PropertyVetoException ee) { }
			 } else {
				String s = e.getActionCommand();
				if(s.equals("ImageSelected")) sourceActionEvent("ImageSelected");
			}
		}
    }


    static class KeyBox extends KeyAdapter implements Serializable {
		private ComboBox owner;
		
    	KeyBox(ComboBox w) { owner = w;}
    	
    	
    	/**
    	 * Saves the text before each key takes effect, giving verify the value to fall back to.
    	 */
    	public void keyPressed(KeyEvent e) { owner.sLastText = owner.editBox.getText(); } 	
    }
    

    static class KeyList extends KeyAdapter implements Serializable {
		private ComboBox owner;
		
    	KeyList(ComboBox w) { owner = w; }
    	
    	
    	/**
    	 * Moves the list selection on key release: page keys step by one like the arrow keys,
    	 * while Home and End jump to the first and last items.
    	 */
    	public void keyReleased(KeyEvent e) { 

    		switch(e.getKeyCode()) {
    			case KeyEvent.VK_PAGE_DOWN:
    			case KeyEvent.VK_DOWN:
    				try { owner.list.setSelectedIndex(owner.list.getSelectedIndex()+1, true); } catch (PropertyVetoException enn) { }
    				break;

    			case KeyEvent.VK_UP:
    			case KeyEvent.VK_PAGE_UP:
    				try { owner.list.setSelectedIndex(owner.list.getSelectedIndex()-1, true); } catch (PropertyVetoException n) { }
    				break;
    							
    			case KeyEvent.VK_HOME:
    				try { owner.list.setSelectedIndex(0, true); } catch (PropertyVetoException nn) { }
    				break;

    			case KeyEvent.VK_END:
    				try { owner.list.setSelectedIndex(owner.list.countItems() - 1, true); } catch (PropertyVetoException nnn) { }
    				break;
    		}
    		// After any key, even one not handled above, the selected text fills the edit box, is
    		// selected in full and is passed through verify.
    		owner.editBox.setText(owner.list.getSelectedItem());
    		owner.editBox.selectAll();
    		owner.verify();
    	} 	
    }


    class Item implements ItemListener, Serializable {
		
		/**
		 * Any selection change copies the item text, fires an action event with actionCommand and
		 * closes the list.
		 */
		public void itemStateChanged(ItemEvent e) {
			editBox.setText(list.getSelectedItem());
			sourceActionEvent();
			try { setListDown(false); } catch (PropertyVetoException ee) { }
			
		}
	}
	
	
	
	 class Focus implements FocusListener, Serializable {

		
		public void focusGained(FocusEvent e) {
			Object o = e.getSource();
			
			// Focus given to the panel itself is moved into the edit box with all of its text
			// selected, unless the list is showing.
			if(o instanceof ComboBox) {
				if (!bDown) {
					editBox.selectAll();
					editBox.requestFocus();
				}
			}
			
			// On platforms other than Windows and Macintosh, the list closes when the edit box
			// gains focus.
			if(bOsFlag && (o == editBox)){
				try { setListDown(false); } catch (PropertyVetoException ee) { }
			} 
		}
		
		
		public void focusLost(FocusEvent e) {
		
			Object o = e.getSource();
			
			// When the arrow loses focus, the list closes unless the pointer is over it, so a
			// click into the list can still pick an item.
			if(o == arrow)
				if (!bOverList) {
					try { setListDown(false); } catch (PropertyVetoException ee) { }
				}
		}
	}
}
