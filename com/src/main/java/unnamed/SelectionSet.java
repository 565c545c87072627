/*
 * Tracks which map labels are selected, grouped per layer, and draws them through a shared
 * ShapeStyle onto the canvas render buffer. The selected table maps each layer to a Vector of its
 * labels; adding and removing keep a layer key only while it has labels, and changes can redraw
 * the affected items and refresh the prompt line through updateStatus. A selection can be saved as
 * per-layer name tables and later restored by matching names on visible layers, and text
 * descriptions are built by walking itemsOf. Static presets hold up to four styles, and setPreset
 * copies one into the painter's next style.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Maintains a ReferenceSet for MapModel features
*/
public class SelectionSet {

  public MapCanvas document;
  /**
   * Keys are layers and values are Vectors of that layer's selected labels; removeOne drops a key
   * once its Vector empties, so an empty table means nothing is selected.
   */
  public Hashtable selected = new Hashtable();
  /**
   * Single style used for every draw of a selected item; the constructor replaces this instance
   * and sets its offset to 6.
   */
  public ShapeStyle painter = new ShapeStyle();  
  
  /**
  * Four preset symbols combinations
  */
  public static ShapeStyle[] presets = new ShapeStyle[4];
  
  public final static String COLOR_MODEL = Messages.text("HLS");

  public final static int COLOR_MODEL_LENGTH = COLOR_MODEL.length();


  /**
  * Save the selection for use in comparing with another selection
  */
  public Hashtable savedSelection = new Hashtable();

  /**
  * Creates a new SelectionSet for the specified layer
  */
  public SelectionSet(MapCanvas load) {
    document = load;
    painter = new ShapeStyle();
    painter.setOffset(6);
  }

  /**
  * Tells whether this selection is empty
  */
  public boolean isEmpty() {
    return selected.isEmpty();
  }

  /**
  *@return set with specified MGA objects
  */
  public Enumeration elementsOf(MapLayer2 parent) {
    return itemsOf(parent);
  }

  public void selectAll() {
    // Draws every selected item into the canvas render buffer without changing the selection;
    // clearSelection calls this before discarding the table.
    drawAll(document.getRenderBuffer());
  }

  /**
   * Walks each layer key and then its Vector, handing every label to drawItem with the given
   * renderer.
   */
  public void drawAll(GraphicsRenderer visibleUI) {
    Enumeration classes = selected.keys();
    Object currentLayer;
    while (classes.hasMoreElements()) {
      currentLayer = classes.nextElement();
      Enumeration group = ((Vector)selected.get(currentLayer)).elements();
      while (group.hasMoreElements()) {
        drawItem((MapLabel)group.nextElement(), visibleUI);
      }
    }
  }//drawAll

  private void drawItem(MapLabel obj, GraphicsRenderer visibleUI) {
    // Display the object
    painter.apply(obj, document, visibleUI);
  }

  /**
  * Draw the passed object into visible renderer
  */
  private void addToDisplay(MapLabel obj) {
    drawItem(obj, document.getRenderBuffer());
  }

  /**
  * (Re)Build selection set
  * @param load containts names separated by commas
  * First token is layer name, rest are object names
  */
  public void selectByNames(String load) {
    // Returns without touching the current selection when the text is null, has no tokens, names
    // an unknown or invisible layer, or lists no item names; only after all these checks is the
    // old selection cleared.
    if (load == null) return;
    MapLayer2 host = null;
    Vector selection = new Vector(10);

    StringTokenizer parser = null;

    parser = new StringTokenizer(load, Messages.text(","));

    if (parser == null || !parser.hasMoreTokens()) return;

    String token = parser.nextToken();

    if (token == null) return;
    host = document.getMapModel().findLayer(token);

    if (host == null) return;    //Layer not found

    if (!host.isVisibleIn(document)) return; //Layer isn't visible

    while (parser.hasMoreTokens()) {
      token = parser.nextToken();
      selection.addElement(token);
    }

    if (selection.isEmpty()) return;

    // Clears with repaint but without a status update, since updateStatus runs once at the end.
    if (!isEmpty()) clearSelection(false);

    Enumeration elements = host.items();
    MapLabel next;


    // Each label of the layer is compared by name against every requested name; for layer Roads
    // with names A and B, every label named A or B is added and names with no match are ignored.
    // The one-argument addItem also refreshes status for each added label.
    while (elements.hasMoreElements()) {
      next = (MapLabel)elements.nextElement();
      token = next.getName(); 
      for(int j = 0;j < selection.size();j++)
        if (selection.elementAt(j).equals(token)) {
          addItem(next);
          break;
        }
    }

    updateStatus();
  }//selectByNames

  /**
  * Redraws the selected items of the layer <load>
  */
  public void selectClass(MapLayer2 load) {
    // Draws each currently selected label of the layer again; it changes no selection state.
    Enumeration objects = elementsOf(load);
    //draw the layer
    while (objects.hasMoreElements())
      addToDisplay((MapLabel)objects.nextElement());
  }

  /**
  * Clear the current selection
  */
  public void clearSelection(boolean updateStatus,boolean repaint) {
    // Repaints the selected items before the table is replaced, since afterwards they can no
    // longer be found. A new Hashtable is assigned rather than cleared, so enumerations already
    // taken from the old table still walk the old contents.
    if (repaint) this.selectAll();
    selected = new Hashtable();
    if (updateStatus) updateStatus();
  }

  /**
  * Clear the current selection
  */
  public void clearSelection(boolean updateStatus) {
      this.clearSelection(updateStatus,true);
  }

  /**
  * Clear all selection, repainting the selected items and updating the status.
  */
  public void clearAll() {
    clearSelection(true,true);
  }//clearAll

  /**
  * Removes one elemennt from the selection
  */
  private boolean removeOne(MapLabel load) {
    // Looks in the Vector of the label's own layer only; returns false when that layer has no
    // selected items or the label is not in its Vector.
    MapLayer2 host = load.getLayer();
    Vector selected2 = (Vector)selected.get(host);
    if (selected2 == null) return false;

    boolean done = selected2.removeElement(load);
    // Drops the layer key once its last label is removed, so classCount and updateStatus see only
    // layers that still have labels.
    if (done && selected2.isEmpty())
      selected.remove(host);

    return done;
  }//removeOne


  /**
  * Remove all elements of the specified layer
  * @return the number of objects removed
  */
  public int removeClass(MapLayer2 load, boolean updateSelection, boolean paintOver) {
    Vector selected2 = (Vector)selected.get(load);
    if (selected2 == null) return 0;
    // Size is read before removal so the number of removed labels can be returned; a layer with no
    // selection returns 0.
    int size = selected2.size();
    // Repainted before the vector is removed, so selectClass still finds this layer's items.
    if (paintOver) selectClass(load);
    selected.remove(load);
    if (updateSelection) updateStatus();
    return size;
  }//removeClass

  public int removeClass(MapLayer2 load,boolean updateSelection) {
      return this.removeClass(load,updateSelection,false);
  }

  /**
  * Remove item from selection doing necessary visibleUI cleanup
  */
  public boolean removeItem(MapLabel load, boolean updateSelection, boolean paintOver) {
    // Redraw and status update happen only when the label was actually in the selection.
    boolean state = removeOne(load);
    if (state) {
      if (paintOver) addToDisplay(load);
      if (updateSelection) updateStatus();
    }
    return state;
  }

  public boolean removeItem(MapLabel load, boolean updateSelection) {
      // Defaults to redrawing the removed item, whereas the two-argument removeClass defaults to
      // no repaint.
      return removeItem(load,updateSelection,true);
  }

  public boolean contains2(MapLabel load) {
    MapLayer2 host = load.getLayer();
    Vector selected2 = (Vector)selected.get(host);
    if (selected2 == null) return false;
    return selected2.contains(load);
  }


  /**
  * Add object to selection
  */
  public void addItem(MapLabel item,boolean updateSelection) {
    MapLayer2 host = item.getLayer();
    Vector selected2 = (Vector)selected.get(host);
    // The first label of a layer creates its Vector; a label already present returns early, so it
    // is not drawn again, the status is not refreshed and lastAdded keeps its old value.
    if (selected2 == null) {
      selected2 = new Vector();
      selected2.addElement(item);
      selected.put(host,selected2);
    }
    else {
      if (!selected2.contains(item)) selected2.addElement(item);
      else return;
    }
    addToDisplay(item);
    if (updateSelection) updateStatus();
    // Set only after a label was newly added.
    lastAdded = item;
  }

  public void addItem(MapLabel item) {
      addItem(item,true);
  }

  public void addAll(Vector load) {
      addAll(load,true);
  }

  /**
   * Adds each element without per-item status updates and refreshes once at the end when asked;
   * every element must be a MapLabel or the cast fails.
   */
  public void addAll(Vector load,boolean updateStatus) {
    for(int j = 0;j < load.size(); j++)
      addItem((MapLabel) load.elementAt(j),false);
    if (updateStatus) updateStatus();
  }//addAll

  /**
  * Remember last added item
  */
  public MapLabel lastAdded = null;

  public boolean hasSaved() {
      return !savedSelection.isEmpty();
  }
  public void clearSaved() {
      savedSelection.clear();
  }
  public void saveSelection() {
    // Starts from an empty saved set, so only the current selection is remembered.
    clearSaved();
    Enumeration enumHandle = selected.keys();
    Object layer; Vector temp;
    Hashtable temp2;
    while (enumHandle.hasMoreElements()) {
        layer = enumHandle.nextElement();
        temp = (Vector)selected.get(layer);
        temp2 = (Hashtable)savedSelection.get(layer);
        if (temp2 == null) {
            temp2 = new Hashtable();
            savedSelection.put(layer,temp2);
        }
        // Records labels by name rather than by object so restoreSelection can match them against
        // the layer's items later; the stored value is only a placeholder because Hashtable
        // rejects null values and only keys are looked up.
        Enumeration items = temp.elements();
        while (items.hasMoreElements())
             temp2.put(((MapLabel)items.nextElement()).getName(),EMPTY_TEXT);
    }
    // The live selection is then emptied with no repaint and no status update.
    clearSelection(false,false);
  }

  /**
  * Restore previous selection set on the visible layers
  */
  public void restoreSelection() {
    // Walks all layers of the map model rather than the saved keys, so saved entries for layers
    // that are not visible now are skipped and then discarded by clearSaved.
    Enumeration enumHandle = document.getMapModel().layers();
    MapLayer2 current;
    Hashtable selection;
    Enumeration items;
    MapLabel item;
    while (enumHandle.hasMoreElements()) {
      current = (MapLayer2)enumHandle.nextElement();
      if (current.isVisibleIn(document)) {
        selection = ((Hashtable)savedSelection.get(current));
        if (selection != null) {
          // Every item on the layer whose name was saved is added, so several labels sharing a
          // saved name are all selected; addItem runs without status updates and no updateStatus
          // call follows here.
          items = current.items();
          while (items.hasMoreElements())
             if (selection.containsKey((item=(MapLabel)items.nextElement()).getName()))
               addItem(item,false);
          }
      }
    }
    clearSaved();
  }

  /**
  * @return number of objects in selection
  */
  public int count() {
    // Sums the Vector sizes across layers; two layers holding 3 and 2 labels give 5.
    Enumeration enumHandle = selected.elements();
    int counter = 0;
    while (enumHandle.hasMoreElements()) {
      counter += ((Vector)enumHandle.nextElement()).size();
    }
    return counter;
  }//count

  public String EMPTY_TEXT = Messages.text("");

  /**
  * @param source MapLayer2
  * @return text description of selection from <source>
  */
  public String describe(MapLayer2 source) {
      return describe(source, null);
  }

  /**
   * With no encode text each label contributes its description, otherwise its name wrapped in
   * encode on both sides, so name A with encode ' yields 'A'. The separator goes only between
   * entries, and a null source describes the selection of every layer.
   */
  public String describe(MapLayer2 source, String encode) {
    String separator = Messages.text(",");
    StringBuffer targetBuffer = new StringBuffer(Messages.text(""));
    String description;
    Enumeration items = itemsOf(source);
    while (items.hasMoreElements()) {
        if (encode == null) description = ((MapLabel)items.nextElement()).getDescription();
        else description = wrap(((MapLabel)items.nextElement()).getName(),encode);
        targetBuffer.append(description);
        if (items.hasMoreElements())
            targetBuffer.append(separator);
    }
    return targetBuffer.toString();
  }

  private String wrap(String target, String wrapper) {
    return wrapper+target+wrapper;
  }

  /**
  * @return enumeration of all layers from the selection
  */
  public Enumeration classes() {
    return selected.keys();
  }

  public int classCount() {
    return selected.size();
  }

  /**
   * A null source yields a chained enumeration over every selected layer; a non-null source walks
   * that layer's Vector directly, or an empty Vector when the layer has no selection.
   */
  public Enumeration itemsOf(final MapLayer2 source) {
    Enumeration result;
    if (source == null)
      result = new Enumeration() {
	  public Enumeration layers;
	  public Enumeration current;
	  {
	    layers = classes(); //The layers in the selection
	  }

	  public boolean hasMoreElements() {
	    // Moves on to the next layer whose enumeration has items, so layers without items are
	    // skipped and current stays on the layer being read.
	    if (current != null && current.hasMoreElements())
	      return true;

	    MapLayer2 layer;
	    while (layers.hasMoreElements()) {
	      layer = (MapLayer2)layers.nextElement();
	      current = itemsOf(layer);
	      if (current.hasMoreElements())
		return true;
	    }
	    return false;
	  }//hasMoreElements

	  public Object nextElement() throws NoSuchElementException {
	    // Calling hasMoreElements first lets callers use nextElement alone and moves reading
	    // across layer boundaries.
	    if (hasMoreElements())
	      return current.nextElement();
	    else
	      throw new NoSuchElementException();
	  }//nextElement
      };
    else result = new Enumeration() {
	  public Vector items;
	  public int index;

	  {
	    items = new Vector();
	    // Uses the live Vector, not a copy, so changes to that layer's selection during iteration
	    // affect what is returned.
	    Object temp = selected.get(source);
	    if (temp != null) items = (Vector)temp; //The selected items on this layer
	  }

	  public boolean hasMoreElements() {
	    return (index < items.size());
	  }

	  public Object nextElement() throws NoSuchElementException {
	    // Reading past the end turns the index error into the NoSuchElementException that
	    // Enumeration callers expect.
	    try { return items.elementAt(index++); }
	    catch (ArrayIndexOutOfBoundsException e) { throw new NoSuchElementException(); }
	  }
      };  
    return result;  
  }//itemsOf

  public void updateStatus() {
    String message = Messages.text("");
    int selectionCount = count();
    //Format the message
    Integer value = new Integer(selectionCount);
    MapLayer2 source = null;
    // With exactly one selected layer the message names it; with zero or several layers only the
    // count is shown.
    if (classCount() == 1) {
      Enumeration tempIterator = classes();
      while (tempIterator.hasMoreElements())
        source = (MapLayer2)tempIterator.nextElement();
      String layerName = (source.getName());
      message = StringUtil2.format(Messages.SELECTION_COUNT_IN_LAYER,value,layerName);
    }
    else message = StringUtil2.format(Messages.SELECTION_COUNT,value);
    document.showPrompt(message);

  }//updateStatus


  //////////////////////////////////////////////////////
  // Symbol and sketch attributes
  //////////////////////////////////////////////////////
  public void setPreset(int descriptor) throws IllegalArgumentException {  
    ShapeStyle preset = null;
    // Descriptors 1 to 4 install a copy of that preset as the painter's next style, so later
    // changes to presets do not reach it; any other value sets next to null. A valid descriptor
    // whose slot is still empty throws.
    if (descriptor > 0 && descriptor <= 4) {
      preset = getPreset(descriptor);
      if (preset == null)
	throw new IllegalArgumentException(StringUtil2.format(Constants.PRESET_NOT_DEFINED,(Object)new Integer(descriptor).toString()));
      preset = new ShapeStyle(preset);
    }
    painter.setNext(preset);
  }//setPreset


  public static ShapeStyle getPreset(int index) { 
    // Out-of-range indexes fall back to 1, then the 1-based index becomes an array slot, so
    // getPreset(4) reads presets[3].
    if (index <= 0 || index > presets.length) index = 1;
    return (presets[--index]); 
  }

  public static void definePreset(int index, String definition) throws IllegalArgumentException {
    // Definition fields are width, offset, cap and visibility in that order, split on the Messages
    // separator; missing fields keep the defaults set below.
    if (index < 1 || index > 4)
      throw new IllegalArgumentException(StringUtil2.format(Constants.PRESET_INDEX_OUT_OF_RANGE, (Object)new Integer(index).toString()));
    try {
      ShapeStyle temp = new ShapeStyle();
      String width = String.valueOf(3), offset = Messages.text("0"), cap = Messages.text("SOLID"), 
	visible = Messages.text("TRUE");
      StringTokenizer scanner = new StringTokenizer(definition,Messages.text(","));
      if (scanner.hasMoreTokens()) width = scanner.nextToken();
      if (scanner.hasMoreTokens()) offset = scanner.nextToken();
      if (scanner.hasMoreTokens()) cap = scanner.nextToken();
      if (scanner.hasMoreTokens()) visible = scanner.nextToken();
      // A zero width becomes 3, and the width only feeds the opacity: width 5 gives opacity 47 + 5
      // = 52.
      if (width.equals(Messages.text("0"))) width = String.valueOf(3);
      temp.setOpacity(47 + Integer.parseInt(width));
      temp.setOffset(Integer.parseInt(offset));
      temp.setCap(LineType.fromName(cap));
      temp.setVisible( visible.equalsIgnoreCase(Messages.text("TRUE")) );
      // The slot is written only after every field parses, so a failed definition leaves the old
      // preset in place; any failure, such as a non-numeric width, is rethrown as
      // IllegalArgumentException.
      presets[index - 1] = temp;
    }
    catch (Exception e) { throw new IllegalArgumentException(StringUtil2.format(Constants.PRESET_DEFINITION_FAILED, (Object)new Integer(index).toString(), (Object)e.toString())); }
  }//definePreset

}//SelectionSet
