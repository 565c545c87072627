/*
 * Builds an AWT popup menu from the map model's popup entries, which arrive as a flat sequence of
 * start-popup, end-popup, item and separator markers. The constructor fills an ActionID-to-command
 * table and then calls initialize. initialize nests submenus using a stack and turns each known
 * action into an Item whose action command is the table string, with arguments appended for some
 * actions. initializeForMac instead puts every entry on one level, marking sub-popup entries with
 * a label prefix. A bookmark-list entry expands into up to fifteen bookmark items, and the static
 * updateState later enables or disables items by asking the MapView.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.ActionID;
import com.evrinex.mapGuide.mwf.ItemType;
import com.evrinex.mapGuide.mwf.MwfMenuItem;
import com.evrinex.mapGuide.mwf.MwfPopupMenu;
import com.evrinex.util.PlatformInspector;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class MapViewPopupMenu extends PopupMenu {
	//These are the possible items in popup menus. This class creates a 
	//java.awt.PopupMenu from the map's MwfPopupMenu.
	public static final String UNKNOWN = Res.noXlt("");
	/**
	 * Action command strings that the listener receives; initActionTable pairs each one with an
	 * ActionID.
	 */
	public static final String HELP_CONTENTS = Res.noXlt("helpContents");
	public static final String PRINT = Res.noXlt("print");
	public static final String PAGE_SETUP = Res.noXlt("pageSetup");
	public static final String PAN = Res.noXlt("Pan");
	public static final String RELOAD = Res.noXlt("Reload");
	public static final String COPY = Res.noXlt("Copy");
	public static final String COPY_AS_BOOKMARK = Res.noXlt("Copy As Bookmark");
	public static final String ZOOM = Res.noXlt("zoom");
	public static final String ZOOM_IN = Res.noXlt("Zoom In");
	public static final String ZOOM_GOTO = Res.noXlt("Zoom Goto");
	public static final String ZOOM_WIDTH = Res.noXlt("Zoom Width");
	public static final String ZOOM_SCALE = Res.noXlt("Zoom Scale");
	public static final String ZOOM_SELECTED = Res.noXlt("Zoom Selected");
	public static final String ZOOM_PREVIOUS = Res.noXlt("Zoom Previous");
	public static final String ZOOM_OUT = Res.noXlt("Zoom Out");
	public static final String UNZOOM = Res.noXlt("UnZoom");
	public static final String BOOKMARKS = Res.noXlt("Bookmarks");
	public static final String ADD_BOOKMARK = Res.noXlt("Add Bookmark");
	public static final String DELETE_BOOKMARK = Res.noXlt("Delete Bookmark");
	public static final String BOOKMARK_LIST = Res.noXlt("Bookmark List");
	public static final String GOTO_BOOKMARK = Res.noXlt("More Bookmark");
	public static final String SELECT = Res.noXlt("Select");
	public static final String SELECT_MAP_OBJECTS = Res.noXlt("Select Map Objects");
	public static final String SELECT_RADIUS = Res.noXlt("Select Radius");
	public static final String SELECT_POLYGON = Res.noXlt("Select Polygon");
	public static final String SELECT_WITHIN = Res.noXlt("selectWithin");
	public static final String SELECT_CLEAR = Res.noXlt("Select Clear");
	public static final String VIEW = Res.noXlt("View");
	public static final String VIEW_BUFFER = Res.noXlt("ViewBuffer");
	public static final String VIEW_DISTANCE = Res.noXlt("View Distance");
	public static final String VIEW_REPORTS = Res.noXlt("View Reports");
	public static final String VIEW_WEBSITES = Res.noXlt("View Websites");
	public static final String ADD = Res.noXlt("Add");
	public static final String REFRESH_LAYER = Res.noXlt("Refresh Layer");
	public static final String HELP = Res.noXlt("Help");
	public static final String HELP_ABOUT = Res.noXlt("Help About");
	public static final String HELP_CONTEXT = Res.noXlt("Help Context");
	public static final String PREFERENCES = Res.noXlt("Preferences");
	
	/**
	 * Command prefixes for actions whose arguments are appended after the trailing comma when the
	 * item is built.
	 */
	public static final String GET_POINT_SEND = Res.noXlt("getPointSend,");
	public static final String SEND_SELECTED_OBJKEYS = Res.noXlt("sendSelectedObjs,");
	public static final String REBUILD_LAYER = Res.noXlt("rebuildLayer,");
	public static final String OPEN_MAP = Res.noXlt("openMap,");
	public static final String OPEN_URL = Res.noXlt("openUrl,");
	public static final String GET_POLYLINE_SEND = Res.noXlt("getPolylineSend,");
	public static final String GET_POLYGON_SEND = Res.noXlt("getPolygonSend,");
	public static final String LOAD_MLF = Res.noXlt("loadMlf,");
	public static final String REMOVE_LAYER = Res.noXlt("removeLayer,");

	//Maps each ActionID to the action command string of its menu item.
	public Hashtable m_actionTable = null;

	//Bookmark list
	private Vector m_bookmarks = null;
	/**
	 * Menu that receives bookmark entries; initialize or initializeForMac sets it just before
	 * calling initBookmarks, which reads it.
	 */
	private Menu m_bookmarkMenu = null;
	/**
	 * Label prefix for bookmark entries: empty in initialize, the current sub-popup prefix in
	 * initializeForMac.
	 */
	private String m_bookmarkPrefix = null;
	
	//Max bookmarks to populate popup menu
	private final int MAX_BOOKMARKS_ON_POPUP = 15;
	
	private MapModel m_model = null;
	/**
	 * The single listener attached to every item built here; it tells them apart by action
	 * command.
	 */
	private ActionListener m_listener = null;

	/**
	 * initActionTable must run before initialize, because initialize looks up each item's command
	 * in the table and drops items that are not found. Calling a build method again appends a
	 * second set of entries to this menu.
	 */
	public MapViewPopupMenu(MapModel model, ActionListener listener, Vector bookmarks) {
		super(Res.noXlt("MapViewPopupMenu"));
		m_model = model;
		m_listener = listener;
		m_bookmarks = bookmarks;
		initActionTable();
		initialize();
	}

	private void initActionTable() {
		m_actionTable = new Hashtable();
		m_actionTable.put(ActionID.FILE_PAGE_SETUP, PAGE_SETUP);
		m_actionTable.put(ActionID.FILE_PRINT, PRINT);
		m_actionTable.put(ActionID.PAN, PAN);
		m_actionTable.put(ActionID.ZOOM_IN, ZOOM_IN);
		m_actionTable.put(ActionID.ZOOM_GOTO, ZOOM_GOTO);
		m_actionTable.put(ActionID.ZOOM_WIDTH, ZOOM_WIDTH);
		m_actionTable.put(ActionID.ZOOM_SCALE, ZOOM_SCALE);
		m_actionTable.put(ActionID.ZOOM_SELECTED, ZOOM_SELECTED);
		m_actionTable.put(ActionID.ZOOM_PREVIOUS, ZOOM_PREVIOUS);
		m_actionTable.put(ActionID.ZOOM_OUT, ZOOM_OUT);
		m_actionTable.put(ActionID.ZOOM_FULL, UNZOOM);
		m_actionTable.put(ActionID.RELOAD, RELOAD);
		m_actionTable.put(ActionID.COPY, COPY);
		m_actionTable.put(ActionID.COPY_BOOKMARK, COPY_AS_BOOKMARK);
		m_actionTable.put(ActionID.BOOKMARK_ADD, ADD_BOOKMARK);
		m_actionTable.put(ActionID.BOOKMARK_DEL, DELETE_BOOKMARK);
		m_actionTable.put(ActionID.BOOKMARK_LIST, BOOKMARK_LIST);
		m_actionTable.put(ActionID.SELECT_OBJECTS, SELECT_MAP_OBJECTS);
		m_actionTable.put(ActionID.SELECT_RADIUS, SELECT_RADIUS);
		m_actionTable.put(ActionID.SELECT_POLYGON, SELECT_POLYGON);
		m_actionTable.put(ActionID.SELECT_WITHIN, SELECT_WITHIN);
		m_actionTable.put(ActionID.SELECT, SELECT);
		m_actionTable.put(ActionID.SELECT_CLEAR, SELECT_CLEAR);
		m_actionTable.put(ActionID.VIEW_DISTANCE, VIEW_DISTANCE);
		m_actionTable.put(ActionID.VIEW_REPORT, VIEW_REPORTS);
		m_actionTable.put(ActionID.VIEW_BUFFER, VIEW_BUFFER);
		m_actionTable.put(ActionID.ABOUT, HELP_ABOUT);
		m_actionTable.put(ActionID.PREFERENCE, PREFERENCES);
		m_actionTable.put(ActionID.HELP, HELP_CONTENTS);

		m_actionTable.put(ActionID.GETPOINTSEND, GET_POINT_SEND);
		m_actionTable.put(ActionID.SENDSELOBJKEYS, SEND_SELECTED_OBJKEYS);
		m_actionTable.put(ActionID.REBUILD_LAYER, REBUILD_LAYER);
		m_actionTable.put(ActionID.OPEN_MAP, OPEN_MAP);
		m_actionTable.put(ActionID.OPEN_URL, OPEN_URL);
		m_actionTable.put(ActionID.GETPOLYLINESEND, GET_POLYLINE_SEND);
		m_actionTable.put(ActionID.GETPOLYGONSEND, GET_POLYGON_SEND);
		m_actionTable.put(ActionID.LOAD_MLF, LOAD_MLF);
		m_actionTable.put(ActionID.REMOVE_LAYER, REMOVE_LAYER);
	}

	/**
	 * Strips '&' accelerator markers: each '&' is dropped and the character after it is kept as
	 * is. So "&Zoom In" gives "Zoom In", "A&&B" gives "A&B", and a trailing '&' is dropped.
	 */
	protected String getItemName(MwfMenuItem item) {
		String name = item.getItemName();
		StringBuffer buffer = new StringBuffer();
		int loc = 0;
		while (loc < name.length()) {
			if (name.charAt(loc) == Res.noXlt('&')) {
				//Get past '&' accelerator
				if (++loc >= name.length()) {
					break;
				}
			}
			buffer.append(name.charAt(loc));
			++loc;
		}
		return buffer.toString();
	}

	/**
	 * The stack holds the chain of open menus, and new submenus go into its last element. Items
	 * and separators go into lastMenu, which stays null until the first START_POPUP.
	 */
	public void initialize() {
		Vector stack = new Vector();
		stack.addElement(this); //Root menu is stack.size() 1
		Menu lastMenu = null;
		MwfPopupMenu menuItems = m_model.getPopupMenuItems();
		menuItems.getSize();
		int count = menuItems.getSize();
		for (int nIdx = 0; nIdx < count; ++nIdx) {
			MwfMenuItem item = menuItems.getAt(nIdx);
			ItemType type = item.getItemType();
			if (type == ItemType.START_POPUP) {
				if (lastMenu != null) {
					Menu menu = new Menu(getItemName(item));
					((Menu)stack.lastElement()).add(menu);
					lastMenu = menu;
				}
				else {
					// The outermost popup is this menu itself, so its own name is not shown and
					// its entries go straight onto the root.
					lastMenu = this;
				}
				// For the outermost popup this pushes the root a second time, so the matching
				// END_POPUP pops back to the root and lastElement stays valid.
				stack.addElement(lastMenu);
			}
			else if (type == ItemType.END_POPUP) {
				// For example, START(outer), START(Zoom), item, END, item puts the first item in
				// Zoom and the second in the root.
				stack.removeElementAt(stack.size() - 1);
				lastMenu = (Menu)stack.lastElement();
			}
			else if (type == ItemType.ITEM) {
				ActionID id = item.getActionId();
				if (id == ActionID.COPY) {
					//Skip on all platforms
				}
				else if (PlatformInspector.isSolaris() && id == ActionID.COPY_BOOKMARK) {
					//Skip on Solaris
				}
				else if (id == ActionID.BOOKMARK_LIST) {
					// The bookmark-list entry creates no item of its own; bookmark entries are
					// inserted at its place in the current menu.
					m_bookmarkMenu = lastMenu;
					m_bookmarkPrefix = "";
					initBookmarks();
				}
				else {
					String sAction = (String)m_actionTable.get(id);
					if (sAction != null) {
						// The Item keeps its source entry so that updateState can later ask the
						// view about its action and arguments.
						Item mItem = new Item(this, getItemName(item), m_listener, item);
						lastMenu.add(mItem);
						// HELP is in this list only here, so initializeForMac leaves the HELP
						// command without arguments.
						if (id == ActionID.GETPOINTSEND ||
							id == ActionID.SENDSELOBJKEYS ||
							id == ActionID.REBUILD_LAYER ||
							id == ActionID.OPEN_MAP ||
							id == ActionID.OPEN_URL ||
							id == ActionID.GETPOLYLINESEND ||
							id == ActionID.GETPOLYGONSEND ||
							id == ActionID.LOAD_MLF ||
							id == ActionID.REMOVE_LAYER ||
							id == ActionID.HELP) {
							//These actions carry their arguments in the action command
							sAction += item.getActionArgs();
						}
						mItem.setActionCommand(sAction);
					}
				}
			}
			else if (type == ItemType.SEPERATOR) {
				lastMenu.addSeparator();
			}
		}
	}

	/**
	 * Every item goes onto this menu. A nested START_POPUP adds a separator and sets the prefix,
	 * so an entry "In" under "Zoom" becomes "Zoom >  In", with two spaces. END_POPUP is not
	 * handled, so a prefix stays in force until the next nested popup, and separator entries are
	 * ignored.
	 */
	public void initializeForMac() {
		//Puts the items of all sub-popups into a single menu, prefixing their
		//labels with the sub-popup name followed by " > "
		Vector stack = new Vector();
		stack.addElement(this); //Root menu is stack.size() 1
		Menu lastMenu = null;
		String prefix = null;
		MwfPopupMenu menuItems = m_model.getPopupMenuItems();
		int count = menuItems.getSize();
		for (int nIdx = 0; nIdx < count; ++nIdx) {
			MwfMenuItem item = menuItems.getAt(nIdx);
			ItemType type = item.getItemType();
			if (type == ItemType.START_POPUP) {
				if (lastMenu != null) {
					lastMenu.addSeparator();
					String label = getItemName(item);
					prefix = label + Res.noXlt(" > ");
				}
				else {
					lastMenu = this;
				}
				stack.addElement(lastMenu);
			}
			else if (type == ItemType.ITEM) {
				ActionID id = item.getActionId();
				if (id == ActionID.COPY) {
					//Skip on all platforms
				}
				else if (PlatformInspector.isSolaris() && id == ActionID.COPY_BOOKMARK) {
					//Skip on Solaris
				}
				else if (id == ActionID.BOOKMARK_LIST) {
					m_bookmarkMenu = lastMenu;
					m_bookmarkPrefix = prefix;
					initBookmarks();
				}
				else {
					//Only a single prefix is tracked, the one of the most
					//recent sub-popup.
					String sAction = (String)m_actionTable.get(id);
					String itemLabel = getItemName(item);
					if (sAction != null) {
						if (prefix != null) {
							itemLabel = prefix + Res.noXlt(" ") + itemLabel;
						}
						Item mItem = new Item(this, itemLabel, m_listener, item);
						lastMenu.add(mItem);
						if (id == ActionID.GETPOINTSEND ||
							id == ActionID.SENDSELOBJKEYS ||
							id == ActionID.REBUILD_LAYER ||
							id == ActionID.OPEN_MAP ||
							id == ActionID.OPEN_URL ||
							id == ActionID.GETPOLYLINESEND ||
							id == ActionID.GETPOLYGONSEND ||
							id == ActionID.LOAD_MLF ||
							id == ActionID.REMOVE_LAYER) {
							//These actions carry their arguments in the action command
							sAction += item.getActionArgs();
						}
						mItem.setActionCommand(sAction);
					}
				}
			}
			else if (type == ItemType.SEPERATOR) {
			}
		}
	}

	/**
	 * Does nothing when the list is null or empty; otherwise m_bookmarkMenu must already be set.
	 */
	public void initBookmarks() {
		if (m_bookmarks == null) {
			return;
		}

		int sz = m_bookmarks.size();

		if (sz > 0) {
			if (sz > MAX_BOOKMARKS_ON_POPUP) {
				sz = MAX_BOOKMARKS_ON_POPUP;
			}
			// An AWT item labelled "-" is a separator; addSeparator makes the same call.
			m_bookmarkMenu.add(Res.noXlt("-"));
			for (int i = 0; i < sz; i++) {
				String name = (String)m_bookmarks.elementAt(i);
				// Bookmark entries carry no MwfMenuItem, so updateState always enables them.
				Item mItem = new Item(this, m_bookmarkPrefix + name, m_listener, null);
				m_bookmarkMenu.add(mItem);
				String action = (String)m_actionTable.get(ActionID.BOOKMARK_LIST);
				// The command is the BOOKMARK_LIST string followed directly by the name, e.g.
				// "Bookmark ListHome".
				mItem.setActionCommand(action + name);
			}

			// sz equals the limit whenever the list held 15 or more names, so a list of exactly 15
			// also gets the overflow entry. With 20 names, 15 are shown plus this entry.
			if (sz== MAX_BOOKMARKS_ON_POPUP) {
				Item mItem = new Item(this, Res.IDS_MSG_POPUP_MORE_BOOKMARKS, m_listener, null);
				m_bookmarkMenu.add(mItem);
				mItem.setActionCommand(GOTO_BOOKMARK);
			}
		}
	}

	/**
	 * Recursively sets each item's enabled state and returns whether anything under menu ended up
	 * enabled. A submenu is enabled only if one of its descendants is. Other MenuItems, such as
	 * "-" separators, are left unchanged and do not count, and the menu passed in is not itself
	 * changed.
	 */
	public static boolean updateState(Menu menu, MapView view) {
		boolean enabled = false;
		int count = menu.getItemCount();
		for (int i=0; i < count; ++i) {
			MenuItem item = menu.getItem(i);
			if (item != null) {
				if (item instanceof Menu) {
					boolean submenuState = updateState((Menu)item, view);
					if (submenuState) {
						item.setEnabled(true);
						enabled = true;
					}
					else {
						item.setEnabled(false);
					}
				}
				else if (item instanceof MapViewPopupMenu.Item) {
					MwfMenuItem mwfItem = ((MapViewPopupMenu.Item)item).getMwfMenuItem();
					if (mwfItem != null) {
						boolean state = view.getUIState(mwfItem.getActionId(), mwfItem.getActionArgs());
						item.setEnabled(state);
						if (state) {
							enabled = true;
						}
					}
					else {
						item.setEnabled(true);
						enabled = true;
					}
				}
			}
		}
		return enabled;
	}

	//AWT menu item that keeps the MwfMenuItem it was created from.
	static class Item extends MenuItem {
		private final MapViewPopupMenu ownerMenu;

		public Item(MapViewPopupMenu owner, String name, ActionListener listener, MwfMenuItem item) {
			super(name);
			ownerMenu = owner;
			m_mwfMenuItem = null;
			addActionListener(listener);
			m_mwfMenuItem = item;
		}

		/**
		 * Null for bookmark entries and the overflow entry.
		 */
		public MwfMenuItem getMwfMenuItem() { return m_mwfMenuItem; }
	
		private MwfMenuItem m_mwfMenuItem;
	}
}
