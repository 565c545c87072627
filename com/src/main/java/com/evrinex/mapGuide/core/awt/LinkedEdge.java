package com.evrinex.mapGuide.core.awt;

import java.awt.Point;

// Linked edge - also contains links to other edges
class LinkedEdge {
  /*
   * Constructor - creates the two end points of the edge
   */
  public LinkedEdge() {
    // Both end points exist from construction, so callers can write coordinates into them without
    // null checks.
    m_endPts = new Point[2];
    m_endPts[0] = new Point();
    m_endPts[1] = new Point();
  }
  
  /*
   * Data members
   */
  
  Point[] m_endPts;   // points of the edge

  /**
   * One edge can sit on the active, add and remove lists at once, since each list has its own link
   * field.
   */
  public LinkedEdge m_prevActive;   //  Previous linked edge on active list
  public LinkedEdge m_nextActive;   //  Next linked edge on active list
  public LinkedEdge m_nextAdd;   //  Next added edge on the add list
  public LinkedEdge m_nextRemove;   //  Next removed edge on the delete list
  
}
