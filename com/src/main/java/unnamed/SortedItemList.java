/*
 * Keeps LayerGroup entries in ascending getScale order by inserting each one at its place. remove
 * and clear also call clearItems on the entries they drop.
 */
package unnamed;

import java.util.Vector;

public class SortedItemList {
    public Vector items;

    public SortedItemList() {
        items = new Vector(10);
    }

    public Vector getItems() {
        return items;
    }

    public void insertSorted(LayerGroup item) {

        // walk back from the end until the previous element is not greater than the new one
        int lastIndex = items.size();
        // The walk stops at an equal scale, so a new item goes after existing ones with the same
        // scale. For example, with scales 1,2,2,5 a new 2 is inserted at index 3.
        while (lastIndex > 0 && compare((LayerGroup) items.elementAt(lastIndex-1), item)>0) {
            lastIndex --;
        }    
        items.insertElementAt(item, lastIndex);
    }

    public void remove(LayerGroup item) {
        if (item != null) {        
            item.clearItems();
            removeItem(item);
        }
    }

    public void clear() {
        for (int i=0;i<items.size();i++) {
            ((LayerGroup) items.elementAt(i)).clearItems();
        }
        items.removeAllElements();
    }

    public void removeItem(LayerGroup item) {
        if (item != null)
            items.removeElement(item);
    }

    public int compare(LayerGroup i1, LayerGroup i2) {
        if (i1.getScale() < i2.getScale())
            return -1;
        else if (i1.getScale() > i2.getScale())
            return 1;
        return 0;
    }
}
