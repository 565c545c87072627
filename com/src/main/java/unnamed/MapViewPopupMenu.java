/*
 * Builds an AWT popup menu for a map view from the Message list of the session's data source, and
 * refreshes enabled states from a MapCanvas. buildMenu walks the messages in order and uses a
 * stack to nest submenus. It turns each known command into a MapViewMenuItem whose action command
 * the listener receives, and it expands one command into a list of layer names. The constructor
 * runs buildCommandMap before buildMenu because items look up their action command in
 * commandNames; updateEnabled is static and can be run on this menu or any submenu whenever state
 * changes.
 */
package unnamed;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class MapViewPopupMenu extends PopupMenu {

    /**
     * Action command strings sent to the listener. buildCommandMap ties most of them to a
     * ResultCode, while MORE_BOOKMARK is used only for the overflow item of the layer list.
     */
    public static final String EMPTY_LABEL = Messages.identity("");
    public static final String HELP_CONTENTS = Messages.identity("helpContents");
    public static final String PRINT = Messages.identity("print");
    public static final String PAGE_SETUP = Messages.identity("pageSetup");
    public static final String PAN = Messages.identity("Pan");
    public static final String RELOAD = Messages.identity("Reload");
    public static final String COPY = Messages.identity("Copy");
    public static final String COPY_AS_BOOKMARK = Messages.identity("Copy As Bookmark");
    public static final String ZOOM = Messages.identity("zoom");
    public static final String ZOOM_IN = Messages.identity("Zoom In");
    public static final String ZOOM_GOTO = Messages.identity("Zoom Goto");
    public static final String ZOOM_WIDTH = Messages.identity("Zoom Width");
    public static final String ZOOM_SCALE = Messages.identity("Zoom Scale");
    public static final String ZOOM_SELECTED = Messages.identity("Zoom Selected");
    public static final String ZOOM_PREVIOUS = Messages.identity("Zoom Previous");
    public static final String ZOOM_OUT = Messages.identity("Zoom Out");
    public static final String UNZOOM = Messages.identity("UnZoom");
    public static final String BOOKMARKS = Messages.identity("Bookmarks");
    public static final String ADD_BOOKMARK = Messages.identity("Add Bookmark");
    public static final String DELETE_BOOKMARK = Messages.identity("Delete Bookmark");
    public static final String BOOKMARK_LIST = Messages.identity("Bookmark List");
    public static final String MORE_BOOKMARK = Messages.identity("More Bookmark");
    public static final String SELECT = Messages.identity("Select");
    public static final String SELECT_MAP_OBJECTS = Messages.identity("Select Map Objects");
    public static final String SELECT_RADIUS = Messages.identity("Select Radius");
    public static final String SELECT_POLYGON = Messages.identity("Select Polygon");
    public static final String SELECT_WITHIN = Messages.identity("selectWithin");
    public static final String SELECT_CLEAR = Messages.identity("Select Clear");
    public static final String VIEW = Messages.identity("View");
    public static final String VIEW_BUFFER = Messages.identity("ViewBuffer");
    public static final String VIEW_DISTANCE = Messages.identity("View Distance");
    public static final String VIEW_REPORTS = Messages.identity("View Reports");
    public static final String VIEW_WEBSITES = Messages.identity("View Websites");
    public static final String ADD = Messages.identity("Add");
    public static final String REFRESH_LAYER = Messages.identity("Refresh Layer");
    public static final String HELP = Messages.identity("Help");
    public static final String HELP_ABOUT = Messages.identity("Help About");
    public static final String HELP_CONTEXT = Messages.identity("Help Context");
    public static final String PREFERENCES = Messages.identity("Preferences");
    /**
     * The strings passed for these prefixes end in a comma, and buildMenu appends the message name
     * after them to form the action command.
     */
    public static final String GET_POINT_SEND = Messages.identity("getPointSend,");
    public static final String SEND_SELECTED_OBJS = Messages.identity("sendSelectedObjs,");
    public static final String REBUILD_LAYER = Messages.identity("rebuildLayer,");
    public static final String OPEN_MAP = Messages.identity("openMap,");
    public static final String OPEN_URL = Messages.identity("openUrl,");
    public static final String GET_POLYLINE_SEND = Messages.identity("getPolylineSend,");
    public static final String GET_POLYGON_SEND = Messages.identity("getPolygonSend,");
    public static final String LOAD_MLF = Messages.identity("loadMlf,");
    public static final String REMOVE_LAYER = Messages.identity("removeLayer,");
    /**
     * Limit of 15 layer entries; addLayerItems caps the list at this count.
     */
    public final int MAX_LIST_SIZE = 15;
    /**
     * Maps a ResultCode to its action command string. buildCommandMap fills it before buildMenu
     * reads it.
     */
    public Hashtable commandNames = null;
    /**
     * Layer names listed under the CODE_502 command. When null, no layer entries are added.
     */
    public Vector layerNames = null;
    /**
     * The menu that holds the layer entries and the label prefix put before each name. buildMenu
     * sets both when it meets CODE_502, and addLayerItems reads them.
     */
    public Menu layerMenu = null;
    public String layerPrefix = null;
    public ActionListener listener = null;
    public MapSession mapView;

    public MapViewPopupMenu(MapSession mapSession, ActionListener listener, Vector layerNames) {
        super(Messages.identity("MapViewPopupMenu"));
        mapView = mapSession;
        this.listener = listener;
        this.layerNames = layerNames;
        buildCommandMap();
        buildMenu();
    }

    /**
     * Each command code maps to one string, and a code absent here gets no menu item in buildMenu.
     * CODE_502 maps to BOOKMARK_LIST, which addLayerItems also uses as the start of each layer's
     * action command.
     */
    private void buildCommandMap() {
        commandNames = new Hashtable();
        commandNames.put(ResultCode.CODE_10, PAGE_SETUP);
        commandNames.put(ResultCode.CODE_11, PRINT);
        commandNames.put(ResultCode.CODE_100, PAN);
        commandNames.put(ResultCode.CODE_200, ZOOM_IN);
        commandNames.put(ResultCode.CODE_201, ZOOM_GOTO);
        commandNames.put(ResultCode.CODE_202, ZOOM_WIDTH);
        commandNames.put(ResultCode.CODE_203, ZOOM_SCALE);
        commandNames.put(ResultCode.CODE_204, ZOOM_SELECTED);
        commandNames.put(ResultCode.CODE_205, ZOOM_PREVIOUS);
        commandNames.put(ResultCode.CODE_206, ZOOM_OUT);
        commandNames.put(ResultCode.CODE_207, UNZOOM);
        commandNames.put(ResultCode.CODE_300, RELOAD);
        commandNames.put(ResultCode.CODE_400, COPY);
        commandNames.put(ResultCode.CODE_401, COPY_AS_BOOKMARK);
        commandNames.put(ResultCode.CODE_500, ADD_BOOKMARK);
        commandNames.put(ResultCode.CODE_501, DELETE_BOOKMARK);
        commandNames.put(ResultCode.CODE_502, BOOKMARK_LIST);
        commandNames.put(ResultCode.CODE_600, SELECT_MAP_OBJECTS);
        commandNames.put(ResultCode.CODE_601, SELECT_RADIUS);
        commandNames.put(ResultCode.CODE_602, SELECT_POLYGON);
        commandNames.put(ResultCode.CODE_604, SELECT_WITHIN);
        commandNames.put(ResultCode.CODE_605, SELECT);
        commandNames.put(ResultCode.CODE_603, SELECT_CLEAR);
        commandNames.put(ResultCode.CODE_700, VIEW_DISTANCE);
        commandNames.put(ResultCode.CODE_701, VIEW_REPORTS);
        commandNames.put(ResultCode.CODE_702, VIEW_BUFFER);
        commandNames.put(ResultCode.CODE_800, HELP_ABOUT);
        commandNames.put(ResultCode.CODE_802, PREFERENCES);
        commandNames.put(ResultCode.CODE_801, HELP_CONTENTS);
        commandNames.put(ResultCode.CODE_900, GET_POINT_SEND);
        commandNames.put(ResultCode.CODE_901, SEND_SELECTED_OBJS);
        commandNames.put(ResultCode.CODE_902, REBUILD_LAYER);
        commandNames.put(ResultCode.CODE_903, OPEN_MAP);
        commandNames.put(ResultCode.CODE_904, OPEN_URL);
        commandNames.put(ResultCode.CODE_905, GET_POLYLINE_SEND);
        commandNames.put(ResultCode.CODE_906, GET_POLYGON_SEND);
        commandNames.put(ResultCode.CODE_907, LOAD_MLF);
        commandNames.put(ResultCode.CODE_908, REMOVE_LAYER);
    }

    /**
     * Copies the message text, dropping each marker character and keeping the character after it
     * unchanged. A doubled marker therefore becomes a single one, and a marker at the very end is
     * dropped. With '&' as marker, "Zoom &In" gives "Zoom In" and "A&&B" gives "A&B".
     */
    public String stripMnemonic(Message message) {
        String messageValue = message.getValue();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < messageValue.length(); i++) {
            if (messageValue.charAt(i) == Messages.identity('&')) {
                // Skip the marker and take the next character literally; stop if the marker was
                // the last character.
                i++;
                if (i >= messageValue.length())
                    break;
            }
            sb.append(messageValue.charAt(i));
        }

        return sb.toString();
    }

    /**
     * Reads the data source messages in order. MENU_BEGIN opens a level, MENU_END closes it,
     * COMMAND adds an item and SEPARATOR adds a separator to the menu at the current level; other
     * message types are ignored.
     */
    public void buildMenu() {
        // Stack of open menus. The popup itself sits at the bottom, so a MENU_END that returns to
        // the top level finds it again.
        Vector menuStack = new Vector();
        menuStack.addElement(this);
        // Current target menu. It stays null until the first MENU_BEGIN, so commands and
        // separators are expected only after one.
        Menu menuTemp = null;
        MenuList dataSource = mapView.getDataSource();
        dataSource.getCount();
        int itemCount = dataSource.getCount();
        for (int counter = 0; counter < itemCount; counter++) {
            Message message = dataSource.getItem(counter);
            MessageType messageType = message.getType();
            if (messageType == MessageType.MENU_BEGIN) {
                // The first MENU_BEGIN makes the popup itself the target and pushes it a second
                // time. Each later one creates a submenu labeled with the stripped text, attaches
                // it to the menu on top of the stack and pushes it. For BEGIN, BEGIN "&View", END,
                // END the stack is [popup, popup, View] after the second BEGIN and [popup] at the
                // end.
                if (menuTemp != null) {
                    Menu subMenu = new Menu(stripMnemonic(message));
                    ((Menu) menuStack.lastElement()).add(subMenu);
                    menuTemp = subMenu;
                } else
                    menuTemp = this;
                menuStack.addElement(menuTemp);
                continue;
            }
            if (messageType == MessageType.MENU_END) {
                // Pops the closed menu and resumes adding to its parent. More MENU_END than
                // MENU_BEGIN messages empty the stack, and lastElement then throws
                // NoSuchElementException.
                menuStack.removeElementAt(menuStack.size() - 1);
                menuTemp = (Menu) menuStack.lastElement();
                continue;
            }
            if (messageType == MessageType.COMMAND) {
                ResultCode resultCode = message.getCode();
                // CODE_400 never gets an item, and CODE_401 is left out whenever
                // CFileSet.isRestricted() returns true. Because && binds tighter than ||, the
                // restriction applies to CODE_401 only.
                if (resultCode == ResultCode.CODE_400 || CFileSet.isRestricted() && resultCode == ResultCode.CODE_401)
                    continue;
                // The layer-list command adds no item of its own. Instead it inserts the layer
                // names into the current menu at this position, with an empty label prefix.
                if (resultCode == ResultCode.CODE_502) {
                    layerMenu = menuTemp;
                    layerPrefix = "";
                    addLayerItems();
                } else {
                    String commandName = (String) commandNames.get(resultCode);
                    // Codes missing from commandNames are skipped without an item or an error.
                    if (commandName != null) {
                        MapViewMenuItem menuItem = new MapViewMenuItem(this, stripMnemonic(message), listener, message);
                        menuTemp.add(menuItem);
                        // For codes 900 to 908 and 801 the action command is the mapped string
                        // followed by the message name, so several items sharing a code still send
                        // different commands. For example, OPEN_MAP with a message named "city"
                        // sends the mapped string followed by "city". All other codes send the
                        // mapped string alone.
                        if (resultCode == ResultCode.CODE_900 || resultCode == ResultCode.CODE_901 || resultCode == ResultCode.CODE_902 || resultCode == ResultCode.CODE_903 || resultCode == ResultCode.CODE_904 || resultCode == ResultCode.CODE_905 || resultCode == ResultCode.CODE_906 || resultCode == ResultCode.CODE_907 || resultCode == ResultCode.CODE_908 || resultCode == ResultCode.CODE_801)
                            menuItem.setActionCommand((new StringBuffer()).append(commandName).append(message.getName()).toString());
                        else
                            menuItem.setActionCommand(commandName);
                    }
                }
                continue;
            }
            // Separators go into whichever menu is current, including submenus.
            if (messageType == MessageType.SEPARATOR)
                menuTemp.addSeparator();
        }

    }

    /**
     * Adds up to 15 names from layerNames to layerMenu. Each entry is labeled with layerPrefix
     * plus the name, and its action command is the CODE_502 string plus the name. Does nothing for
     * a null or empty list; layerMenu must already be set.
     */
    public void addLayerItems() {
        if (layerNames == null)
            return;
        int layerCount = layerNames.size();
        if (layerCount <= 0)
            return;
        if (layerCount > 15)
            layerCount = 15;
        // One leading item labeled with Messages.identity("-") goes before the names.
        layerMenu.add(Messages.identity("-"));
        for (int counter = 0; counter < layerCount; counter++) {
            String layerName = (String) layerNames.elementAt(counter);
            MapViewMenuItem menuItem = new MapViewMenuItem(this, (new StringBuffer()).append(layerPrefix).append(layerName).toString(), listener, null);
            layerMenu.add(menuItem);
            menuItem.setActionCommand((new StringBuffer()).append((String) commandNames.get(ResultCode.CODE_502)).append(layerName).toString());
        }

        // layerCount was capped above, so any list of 15 or more names gets the extra item. 20
        // names give 15 entries plus the MORE_BOOKMARK item, 15 names give 15 plus it, and 14 give
        // 14 without it.
        if (layerCount == 15) {
            MapViewMenuItem menuItem = new MapViewMenuItem(this, Messages.moreItemLabel, listener, null);
            layerMenu.add(menuItem);
            menuItem.setActionCommand(MORE_BOOKMARK);
        }
    }

    /**
     * Walks menu recursively and returns true if any item at any depth ended up enabled. A submenu
     * is enabled only when one of its descendants is. A MapViewMenuItem with a message is enabled
     * as mapCanvas.isCommandEnabled decides for its code and name. One without a message, such as
     * a layer entry or the overflow item, is always enabled. Plain MenuItems, including
     * separators, keep their state and do not count.
     */
    public static boolean updateEnabled(Menu menu, MapCanvas mapCanvas) {
        boolean enable = false;
        int itemCount = menu.getItemCount();
        for (int counter = 0; counter < itemCount; counter++) {
            MenuItem menuItem = menu.getItem(counter);
            if (menuItem == null)
                continue;
            if (menuItem instanceof Menu) {
                // Assigning enable = true inside the call both enables the submenu and records
                // that this level has an enabled item.
                if (updateEnabled((Menu) menuItem, mapCanvas))
                    menuItem.setEnabled(enable = true);
                else
                    menuItem.setEnabled(false);
                continue;
            }
            if (menuItem instanceof MapViewMenuItem) {
                Message message = ((MapViewMenuItem) menuItem).getMessage();
                if (message != null) {
                    boolean enableCommand = mapCanvas.isCommandEnabled(message.getCode(), message.getName());
                    menuItem.setEnabled(enableCommand);
                    if (enableCommand)
                        enable = true;
                    continue;
                }
                menuItem.setEnabled(true);
                enable = true;
            }
        }

        return enable;
    }
}
