/*
 * Keeps an in-memory list of Bookmark objects and persists it through a SettingsStore in a
 * per-version settings directory. The constructor loads at once. load replaces the list with the
 * stored entries, and save writes the whole list back, so add and removeByName change only memory
 * until save runs. Lookups match the exact title, and the first match wins.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class BookmarkStore {
    public final String bookmarksKey = Messages.identity("Bookmarks"); 
    public final String maxBookmarkKey = Messages.identity("MaxBookmark");
    public final String itemKey = Messages.identity("Item");

    public Vector bookmarks;

    public BookmarkStore() {
        bookmarks = new Vector();
        load();
    }

    public int count() {
        return bookmarks.size();
    }

    public void add(Bookmark bookmark) {
        bookmarks.addElement(bookmark);
    }

    /**
     * Removes only the first entry whose title equals the argument and reports whether one was
     * found.
     */
    public boolean removeByName(String title) {
        for (int i=0;i<bookmarks.size();i++) {
            Bookmark item = (Bookmark) bookmarks.elementAt(i);
            if (item.getTitle().compareTo(title) == 0 ) {
                bookmarks.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    public boolean contains(String title) {
        return (find(title) != null);
    }

    public Bookmark find(String title) {
        for (int i=0;i<bookmarks.size();i++) {
            Bookmark item = (Bookmark) bookmarks.elementAt(i);
            if (item.getTitle().compareTo(title) == 0 )                
                return item;            
        }
        return null;
    }

    /**
     * An index outside 0..count()-1 raises ArrayIndexOutOfBoundsException from the Vector.
     */
    public Bookmark get(int i) throws ArrayIndexOutOfBoundsException {
        return (Bookmark) bookmarks.elementAt(i);
    }

    public void load() {
        int maxBookmarks = 0; 
        int bookmarkIndex = 0;
        String settingsDir = Messages.identity(".") + VersionInfo2.vendor
                            + File.separator + VersionInfo2.suffix
                            + File.separator + VersionInfo2.majorVersion; 

        SettingsStore store = new SettingsStore(settingsDir, bookmarksKey);

        try {
            // The list is cleared first so a repeated load replaces it instead of appending. An
            // IOException stops loading and keeps the entries read so far.
            bookmarks.removeAllElements();
            store.open(1);
            maxBookmarks = store.getInt(maxBookmarkKey, 0);

            // Keys are itemKey followed by 1 through the stored count inclusive. A missing key is
            // skipped, so the list can end up shorter than that count.
            for (int i=1;i<maxBookmarks+1;i++) {                   
                String bookmarkString = store.getString(itemKey+i);
                if (bookmarkString != null) {
                    Bookmark bookmark = new Bookmark(bookmarkString);
                    bookmarks.addElement(bookmark);
                }                           
            }

        } catch (IOException ioe) {
        }
    }

    public void save() {
        String settingsDir = Messages.identity(".") + VersionInfo2.vendor
                            + File.separator + VersionInfo2.suffix
                            + File.separator + VersionInfo2.majorVersion; 

        SettingsStore store = new SettingsStore(settingsDir, bookmarksKey);

        try {
            store.open(2);

            store.putInt(maxBookmarkKey, bookmarks.size());

            // index starts at 1
            for (int i=1;i<=bookmarks.size();i++) {
                // Element i-1 goes under suffix i, so three bookmarks at elements 0, 1, 2 get
                // suffixes 1, 2, 3, which is what load reads back.
                store.putString(itemKey+i, ((Bookmark) bookmarks.elementAt(i-1)).toString());
            }
            store.save();
        } catch (IOException ioe) {
            System.err.println(Messages.identity("writeBookmarks() " + ioe.getMessage()));
        }            
    }
}
