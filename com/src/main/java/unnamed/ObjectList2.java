/*
 * A synchronized ObjectList over a Vector. A Vector passed to the constructor is used as is, so
 * changes made through either reference are seen by the other.
 */
package unnamed;

import java.util.Vector;

public class ObjectList2 implements ObjectList {

  public transient Vector items; //internal list

  public ObjectList2 () {
    this(null);
  }

  public ObjectList2 (Vector data) {
    if (data != null) {
      items = data;
    }
    else
      items = new Vector();
  }

  public synchronized void add(Object data) {
    items.addElement(data);
  }

  public synchronized Object get(int i) {
    return items.elementAt(i);
  }

  public synchronized void clear() {
    items.removeAllElements();
  }

  public synchronized int size() {
    return items.size();
  }
}
