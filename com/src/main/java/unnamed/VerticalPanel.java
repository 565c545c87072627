package unnamed;

import java.awt.Component;
import java.util.Vector;

/**
 * Components added in sequence, with a separator placed before each one but the first.
 */

public class VerticalPanel extends ToolbarPanel
{
  /**
   * Kept in parallel: separators.get(i) belongs to components.get(i) and is null for the first
   * one.
   */
  public Vector components = new Vector(); // Component
  public Vector separators = new Vector(); // DragHandle2 or null

  public VerticalPanel()
  {
    setLayout(new ProportionalLayout(1));
  }

  public synchronized void addComponent(Component component, int separatorSize)
  {
    DragHandle2 separator = null;

    if (!components.isEmpty())
    {
      add(separator = new DragHandle2());
    }
    
    // The size travels as the layout constraint for the component.
    add(component, new Integer(separatorSize));
    
    components.addElement(component);
    separators.addElement(separator);
  }

  public void removeAll()
  {
    super.removeAll();
    // The layout is replaced too, so no sizes from removed components remain.
    setLayout(new ProportionalLayout(1));
    
    components = new Vector();
    separators = new Vector();
  }
}
