package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.StringUtil;

/**
 * A bookmark serializes as an escaped name, a comma, then the URL and any arguments starting at
 * the first "?", "#" or "&".
 */
public class Bookmark {
  /**
   * Character to prepend to all escape characters
   */
  public static final char ESCAPE_CHAR = Res.noXlt('\\');
  /**
   * URL separator string. The string used to separate the name of the bookmark from
   * the URL
   */
  public static final String URL_START_STR = Res.noXlt(",");

  /**
   * URL separator character. The character used to separate the name of the bookmark
   * from the URL
   */
  public static final char URL_START = Res.noXlt(',');

  private String m_name;
  private String m_url;
  private String m_args;


  public Bookmark () {
  }

  public Bookmark (String name, String url, String args) {
    m_name = name;
    m_url = url;
    m_args = args;
  }

  public Bookmark(String strAll) {
    int idx = urlStartIndex(strAll);
    // An index of 0 or -1 means there is no name, so the URL starts at the beginning.
    if (idx > 0)  {
      String name = strAll.substring(0, idx);
      m_name = decode( name.trim());
      idx++;
    }
    else  {
      m_name = null;
      idx = 0;
    }

        // find the end of the URL. The URL ends when we find "?" "#" or "&" or
        // end of string
    int idxEndOfURL;
    String others = Res.noXlt("?#&");
    // The search starts after the separator, so a "?" inside the name does not end the URL.
    if ((idxEndOfURL = StringUtil.indexOfOneOf(strAll, idx, others)) == -1)  {
      // if no arguments then the rest of the string is the URL
      m_url = strAll.substring(idx);
      m_args = null;
    }
    else  {
      // extract URL and then ArgumentsString
      m_url = strAll.substring(idx, idxEndOfURL);
      m_args = strAll.substring(idxEndOfURL);
    }

  }


  /**
   * Always returns -1 as written, so the constructor treats the whole string as URL plus
   * arguments.
   */
  public int urlStartIndex(String nameAndURL)  {
    int startIndex = -1;
    return startIndex;
  }

  /**
   * Removes a backslash that precedes another backslash or a comma; other backslashes are dropped
   * too. For example, "a\,b" becomes "a,b".
   */
  public String decode(String encodedName)  {
    String name = Res.noXlt("");
    int escapeIndex = -1;
    for (int i = 0; i < encodedName.length(); i++)
    {
      if (encodedName.charAt(i) == ESCAPE_CHAR &&
          i+1 < encodedName.length() &&
         (encodedName.charAt(i+1) == ESCAPE_CHAR || encodedName.charAt(i+1) == URL_START))
      {
        // Marks the escaped character so that the backslash test below keeps it.
        escapeIndex = i+1;
        i++;
      }

      if (encodedName.charAt(i) != ESCAPE_CHAR ||
         (encodedName.charAt(i) == ESCAPE_CHAR && i == escapeIndex))
      {
        if (i+1 == encodedName.length())
          name += encodedName.substring(i);
        else
          name += encodedName.substring(i,i+1);
      }
    }
    return name;
  }

  /**
   * Inserts a backslash before every backslash or comma, so "a,b" becomes "a\,b".
   */
  public String encode(String name)  {
    String encodedName = Res.noXlt("");
    for (int i = 0; i < name.length(); i++)
    {
      if (name.charAt(i) == ESCAPE_CHAR ||
          name.charAt(i) == URL_START)
      {
        encodedName += Res.noXlt("\\");
        if (i+1 == name.length())
          encodedName += name.substring(i);
        else
          encodedName += name.substring(i,i+1);

      }
      else
      {
        encodedName += name.substring(i,i+1);
      }
    }
    return encodedName;
  }

  public String toString()  {
    String strAll = Res.noXlt("");
    // The name is encoded so that a comma inside it is not read as the URL separator.
    if (m_name != null)
      strAll += encode(m_name) + URL_START_STR;

    if (m_url != null)
      strAll += m_url;

    if (m_args != null)
      strAll += m_args;

    return strAll;
  }

  public void setName(String name)  {
    m_name = name;
  }

  public String getName()  {
    return m_name;
  }


  public void setUrl(String url)  {
    m_url = url;
  }

  public String getUrl()  {
    return m_url;
  }


  public void setPageArgs(String args)  {
    m_args = args;
  }

  public String getPageArgs()  {
    return m_args;
  }

}
