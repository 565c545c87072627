/*
 * Names the two sides of an edge, the minimum vertex side as 0 and the maximum as 1; find resolves
 * an int through the m_enums table.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.util.EnumNotFoundException;

public class EdgeSide extends com.evrinex.util.Enum
{  
  public final static EdgeSide MIN_VERT_SIDE = new EdgeSide(0); 
  public final static EdgeSide MAX_VERT_SIDE = new EdgeSide(1);

  private EdgeSide(int nEdge)
  {
    super(nEdge);
  }

  public static EdgeSide find(int value) throws EnumNotFoundException
  {
    return (EdgeSide)find(m_enums, value);
  }

  private static EdgeSide[] m_enums = { MIN_VERT_SIDE, MAX_VERT_SIDE };
}
