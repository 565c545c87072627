package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpUtils;

/**
 * HttpUtils' parsing of query strings and posted form data, changed to read posted data of
 * unknown length (-1) up to the end of the stream instead of giving no parameters.
 */
public class HttpUtilsModified
{
  /**
   * Maps each name to a String array of its values; throws IllegalArgumentException on a
   * malformed query string.
   */
  public static Hashtable parseQueryString(String s)
  {
    return HttpUtils.parseQueryString(s);
  }

  /**
   * A negative len marks a body of unknown length; only then is the stream read here instead of by
   * HttpUtils.
   */
  public static Hashtable parsePostData(int len, ServletInputStream in) throws IOException
  {
    if (len >= 0)
      return HttpUtils.parsePostData(len, in);

    ByteArrayOutputStream data = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int n;
    // Reads until end of stream, so the whole body is held in memory; no bytes parse as an empty
    // string.
    while ((n = in.read(buf)) != -1)
      data.write(buf, 0, n);
    // Form data is ASCII; ISO-8859-1 keeps each byte as one character, as HttpUtils does.
    return parseQueryString(data.toString("ISO-8859-1"));
  }
}
