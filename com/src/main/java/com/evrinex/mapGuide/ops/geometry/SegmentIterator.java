/*
 * Walks an OpsPolyline's points as consecutive segments, reusing one LineSegment object, so each
 * returned segment is overwritten by the next call; resetIterator restarts from the first point.
 */
package com.evrinex.mapGuide.ops.geometry;

public class SegmentIterator {
  public SegmentIterator(OpsPolyline line) {
    m_nextSegment = new LineSegment(0, 0, 0, 0);
    m_polyline = line;
    m_iteratorIndex = 0;
  }

  public void resetIterator() {
    m_iteratorIndex = 0;
  }

  /**
   * Returns null once fewer than two points remain; for three points it yields 0-1, then 1-2, then
   * null.
   */
  public LineSegment getNextSegment() {
    if (m_iteratorIndex > m_polyline.nPoints - 2)
      return null;

    m_nextSegment.x0 = m_polyline.xs[m_iteratorIndex];
    m_nextSegment.y0 = m_polyline.ys[m_iteratorIndex];

    m_iteratorIndex++;

    m_nextSegment.x1 = m_polyline.xs[m_iteratorIndex];
    m_nextSegment.y1 = m_polyline.ys[m_iteratorIndex];

    return m_nextSegment;
  }

  /**
   * Advances the end point past points equal to the start, skipping zero-length segments; if every
   * remaining point equals the start, a degenerate segment ending at the last point is returned
   * rather than null.
   */
  public LineSegment getNextSegmentSave() {
    if (m_iteratorIndex > m_polyline.nPoints - 2)
      return null;

    m_nextSegment.x0 = m_polyline.xs[m_iteratorIndex];
    m_nextSegment.y0 = m_polyline.ys[m_iteratorIndex];

    boolean foundSeg = true;

    while (foundSeg && m_iteratorIndex < m_polyline.nPoints - 1) {
      m_iteratorIndex++;

      m_nextSegment.x1 = m_polyline.xs[m_iteratorIndex];
      m_nextSegment.y1 = m_polyline.ys[m_iteratorIndex];

      if (m_nextSegment.x0 != m_nextSegment.x1 || m_nextSegment.y0 != m_nextSegment.y1)
        foundSeg = false;
    }

    return m_nextSegment;
  }

  LineSegment m_nextSegment;
  int m_iteratorIndex;
  OpsPolyline m_polyline;
}
