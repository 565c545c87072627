/*
 * AWT menu item that remembers its popup menu and the Message it was built from. updateEnabled
 * reads that message to decide the enabled state, and an item with a null message is always
 * enabled.
 */
package unnamed;

import java.awt.MenuItem;
import java.awt.event.ActionListener;

public class MapViewMenuItem extends MenuItem {

    public Message message;
    public final MapViewPopupMenu owner;

    public MapViewMenuItem(MapViewPopupMenu menu, String label, ActionListener listener, Message message) {
        super(label);
        owner = menu;
        this.message = null;
        addActionListener(listener);
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
