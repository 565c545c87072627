/*
 * Defines five flag constants, each a distinct power of two from 0x0001 to 0x0010, so several can
 * be OR-ed into one int mask without overlap; find hands the m_enums table to the base class
 * lookup to turn an int back into a constant.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.util.EnumNotFoundException;

public class EdgeFlags extends com.evrinex.util.Enum
{
  public final static EdgeFlags MIN_VERT_SIDE_IN      = new EdgeFlags(0x0001);
  public final static EdgeFlags MAX_VERT_SIDE_IN      = new EdgeFlags(0x0002);
  public final static EdgeFlags MIN_VERT_SIDE_VISITED = new EdgeFlags(0x0004);
  public final static EdgeFlags MAX_VERT_SIDE_VISITED = new EdgeFlags(0x0008);
  public final static EdgeFlags EDGE_IS_DELETED       = new EdgeFlags(0x0010);

  private EdgeFlags(int value)
  { 
    super(value);
  }

  public static EdgeFlags find(int value) throws EnumNotFoundException 
  { 
    return (EdgeFlags)find(m_enums, value); 
  }

  /**
   * Placed after the constants because static fields initialize in textual order, so every entry
   * is already built here.
   */
  private static EdgeFlags[] m_enums = 
  {
    MIN_VERT_SIDE_IN, 
    MAX_VERT_SIDE_IN, 
    MIN_VERT_SIDE_VISITED, 
    MAX_VERT_SIDE_VISITED, 
    EDGE_IS_DELETED
  };
}
