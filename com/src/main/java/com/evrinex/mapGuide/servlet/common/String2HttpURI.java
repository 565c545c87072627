package com.evrinex.mapGuide.servlet.common;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Turns a map or layer name into the form it takes in an HTTP URI, so that it can stand as a
 * layer Name in the capabilities and be sent back in LAYERS; a name such as "map\layer" becomes
 * "map%5Clayer".
 */
public class String2HttpURI
{
  public static String convert(String str)
  {
    // URLEncoder uses form encoding with UTF-8, so a space becomes "+" rather than "%20", and a
    // non-ASCII letter becomes its UTF-8 bytes in %XX form.
    return URLEncoder.encode(str, StandardCharsets.UTF_8);
  }
}
