package com.evrinex.mapGuide.ops.geometry;

/**
 * Plain holder of a scale with integer offsets; the no-argument form leaves all three at zero.
 */
public class Transform {
  public Transform() {
  }

  public Transform(float scale, int transX, int transY) {
    this.scale = scale;
    this.transX = transX;
    this.transY = transY;
  }

  public float scale; // the scale factor
  public int transX; // X translation
  public int transY; // Y translation
}
