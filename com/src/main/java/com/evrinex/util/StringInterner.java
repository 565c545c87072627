/*
 * Gives each string key one shared StringInterner, kept in a static Hashtable: the first intern of
 * a key creates and stores it, and later calls with an equal key return the stored one. A null key
 * throws, as Hashtable rejects null.
 */
package com.evrinex.util;

import java.util.Hashtable;

/**
 * Keeps one instance per string key.
 */
public class StringInterner {

  /**
   * Instances by key.
   */
  public static Hashtable registry = new Hashtable();

  public int refs = 0;

  public int hits = 0;

  public int misses = 0;

  public static StringInterner intern(String entry) {
    StringInterner interner = (StringInterner) StringInterner.registry.get(entry);
    if (interner == null) {
      StringInterner.registry.put(entry, interner = new StringInterner());
    }

    return interner;
  }
}
