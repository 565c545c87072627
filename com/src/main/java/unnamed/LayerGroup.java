/*
 * Keeps an ordered Vector of MapNode items together with name, enabled, selectable and scale
 * settings. Each setter for a flag or the scale returns the previous value. drawItems renders the
 * items in insertion order and stops early once the interruptor reports cancellation.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Internal base class for groups of related drawing nodes
 *
 **/
public class LayerGroup
{
  public boolean enabled;
  public String name;
  public String description;
  public boolean selectable;
  public double scale;
  public LayerGroup parent;
  public LayerGroup sibling;
  public Vector items;
  public LayerGroup()
  {
    enabled = true;
    name = null;
    description = null;
    selectable = true;
    scale = 1;
    parent = null;
    sibling = null;
    // The capacity of 100 only presizes the Vector, so a new group still has zero items.
    items = new Vector(100);
  }

  public int getItemCount()
  {
    return items.size();
  }
  public boolean isEnabled()
  {
    return (enabled);
  }
  public void setName(String name)
  {
    this.name = name;
  }
  public String getName()
  {
    return (name);
  }
  /**
   * Example: calling setEnabled(false) on a new group returns true, which a caller can pass back
   * later to restore the old state.
   */
  public boolean setEnabled(boolean enabled)
  {
    boolean old = this.enabled;
    this.enabled = enabled;
    return (old);
  }
  public boolean setSelectable(boolean selectable)
  {
    boolean old = this.selectable;
    this.selectable = selectable;
    return (old);
  }
  public double setScale(double scale)
  {
    double old = this.scale;
    this.scale = scale;
    return (old);
  }
  public double getScale()
  {
    return (scale);
  }
  public void addItem(MapNode node)
  {
    items.addElement(node);
  }
  /**
   * The live Vector is returned, so adding or removing through it changes this group directly.
   */
  public Vector getItems()
  {
    return items;
  }
  /**
   * return all items
   */
  public Enumeration enumerateItems()
  {
    return (items.elements());
  }
  public void clearItems()
  {
    items.removeAllElements();
  }

  /**
   * draw all our drawing nodes.
   */
  public void drawItems(Renderer renderer, InterruptibleWorker interruptor, boolean isDoc)
  {
    Enumeration e = enumerateItems();

    // Cancellation is checked before each node, so a node that has started rendering finishes. An
    // empty group draws nothing.
    while (!interruptor.isCancelled() && e.hasMoreElements())
    {
      MapNode node = (MapNode) e.nextElement();
      node.render(renderer, isDoc);
    }
  }
}
