/*
 * Keeps an ordered, in-memory list of bookmarks and loads it from, or saves it to, a per-user
 * properties store. The constructor loads the stored list at once, while add and delete change
 * only memory until writeBookmarks saves the whole list. Load and save both use the store named
 * "Bookmarks" under a folder built from "." plus company, product and major version. In that store
 * a count key and keys Item1 to ItemN each hold one bookmark string, parsed by the Bookmark string
 * constructor and produced by its toString.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.ClientInfo;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class that represents bookmark manager. Its main function is to read
 *  bookmarks from the user properties, or to write bookmarks to them.
 */


public class BookmarkMgr {

  private final String KEY_BOOKMARKS_NAME = Res.noXlt("Bookmarks");
  private final String KEY_BOOKMARKS_COUNT = Res.noXlt("MaxBookmark");
  private final String KEY_ITEM = Res.noXlt("Item");

  public BookmarkMgr()  {
    bookmarks = new Vector();
    readBookmarks();
  }

  /**
   * Elements are Bookmark objects, in insertion or stored order.
   */
  private Vector bookmarks;

  public int count()  {
    return bookmarks.size();
  }

  public void addBookmark(Bookmark b)  {
    bookmarks.addElement(b);
  }

  public boolean deleteBookmark(String name)  {
    // Names compare exactly and case-sensitively; only the first match is removed, so duplicates
    // need repeated calls.
    for (int i = 0; i < bookmarks.size(); i++)  {
      if ( ((Bookmark)bookmarks.elementAt(i)).getName().compareTo(name) == 0)  {
        bookmarks.removeElementAt(i);
        return true;
      }
    }
    return false;
  }

  public boolean containsBookmark(String name)  {
    for (int i = 0; i < bookmarks.size(); i++)  {
      if ( ((Bookmark)bookmarks.elementAt(i)).getName().compareTo(name) == 0)  {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first bookmark with this exact name, or null when none matches.
   */
  public Bookmark getBookmark(String name)  {
    Bookmark bm;
    for (int i = 0; i < bookmarks.size(); i++)  {
      bm = (Bookmark)bookmarks.elementAt(i);
      if ( bm.getName().compareTo(name) == 0)  {
        return bm;
      }
    }
    return null;
  }

  /**
   * Index is zero-based, unlike the 1-based Item keys in the store.
   */
  public Bookmark getBookmarkAt(int i) throws ArrayIndexOutOfBoundsException {
    return (Bookmark)bookmarks.elementAt(i);
  }

  public Enumeration getElements()  {
    return bookmarks.elements();
  }

  /**
   * reads bookmarks from the properties file.
   * this method fills the bookmarks vector from the properties file.
   *
   * @see java.util.Vector
   */

  public void readBookmarks() {
    Bookmark bookmark;
    String bookmarkString;
    int bookmarkCount = 0;
    String appDataDir =
                  Res.noXlt(".") +
                  ClientInfo.COMPANY +
                  File.separator +
                  ClientInfo.PRODUCT +
                  File.separator +
                   ClientInfo.MAJOR_VERSION;

    UserProperties props = new UserProperties(appDataDir, KEY_BOOKMARKS_NAME);
    try {
      // The list is cleared before opening, so a failed read leaves it empty rather than keeping
      // the previous contents.
      bookmarks.removeAllElements();
      props.open(1);  // read mode
      bookmarkCount = props.getInt(KEY_BOOKMARKS_COUNT, 0);


      // Keys run from Item1 to ItemN, where N is the stored count or 0 when absent; a missing item
      // is skipped, so fewer than N bookmarks may load.
      for ( int i = 1; i < bookmarkCount + 1; i++ ) {
        bookmarkString = props.getString(KEY_ITEM + String.valueOf( i ));
        if ( bookmarkString != null ) {
          bookmark = new Bookmark(bookmarkString);
          bookmarks.addElement(bookmark);
        }
      }

    } catch ( IOException e ) {
    }

  }

  /**
   * writes the bookmarks to the properties file.
   * this method writes the bookmarks vector to the properties file
   *
   * @see java.util.Vector
   */

  public void writeBookmarks() {
    String appDataDir =
                  Res.noXlt(".") +
                  ClientInfo.COMPANY +
                  File.separator +
                  ClientInfo.PRODUCT +
                  File.separator +
                  ClientInfo.MAJOR_VERSION;


    UserProperties props = new UserProperties(appDataDir, KEY_BOOKMARKS_NAME);
    try {

      props.open(2);  // write mode

      // The count is saved before the items; list position i-1 goes under key Item i, matching the
      // read loop.
      props.saveInt(KEY_BOOKMARKS_COUNT, bookmarks.size());
      for (int i = 1; i <= bookmarks.size(); i++)  {
        props.saveString(KEY_ITEM + String.valueOf(i), ((Bookmark)bookmarks.elementAt(i - 1)).toString());
      }
      props.close();
    } catch ( IOException e ) {
      // A write failure is only printed to the error stream, and the caller is not told.
      System.err.println(Res.noXlt("writeBookmarks() " + e.getMessage()));

    }



  }





}
