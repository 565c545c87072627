package com.evrinex.mapGuide.ops.geometry;

// An search object should implement this interface to be searchable

public interface SearchObject {
  // Return bounds (extents) of the object
  FloatRectangle getBounds();

  // Return a point that is inside the object.
  // Must return false if no such point exists
  boolean getCentroid(FloatPoint centroid);
}
