/*
 * Enumerates the two ways to build a buffer: MULTIPLE with index 0 and SINGLE with index 1.
 * Lookups by index or by name search m_enums and throw EnumNotFoundException when nothing matches.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;

public class BufferType extends com.evrinex.util.Enum {

  /**
   * The enumeration singleton ensures that all users of this
   * class are using the same instance.
   */
  private BufferType(int i) { super(i); }

  private BufferType(int i, String s)  { super(i, s); }

  public static final BufferType MULTIPLE = new BufferType(0, Res.noXlt("MULTIPLE"));
  public static final BufferType SINGLE = new BufferType(1, Res.noXlt("SINGLE"));

  /**
   * find searches only this array, so any new constant must be listed here as well.
   */
  private static BufferType[] m_enums = {MULTIPLE, SINGLE};

  public static BufferType find(int i) throws EnumNotFoundException {
    return (BufferType)find(m_enums, i);
  }

  public static BufferType find(String s) throws EnumNotFoundException {
    return (BufferType)find(m_enums, s);
  }

  public int indexValue() {
    return this.m_i;
  }
}
