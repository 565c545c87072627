/*
 * Read access to polygons, their counts, vertex total and extent.
 */
package com.evrinex.mapGuide.ops.geometry;

public interface VertexAccessor {
  public java.util.Vector getPolygons();
  public int getNPolygons();
  public int getTotalVertices();
  public FloatRectangle getExtent();
}
