/*
 * Stores a 2D affine transform as six coefficients, with the translation kept in m_31 and m_32,
 * and maps points (with translation), offsets (without it) and rectangular extents through it. A
 * constructor sets scale and rotation, setOrigin then sets the translation, and invert builds the
 * reverse mapping in a fresh instance through the private constructor.
 */
package com.evrinex.util.math;

/** 
* Represents a 2D transformation that can be used for changing from device to
* world coordinates. This will convert points, offsets, extents to world,
* device and back.
*/

public class Matrix2D {
  
  private static final int X = 0;
  private static final int Y = 1;
  
  private double m_11 = 1.0, m_12 = 0.0;
  private double m_21 = 0.0, m_22 = 1.0;
  private double m_31 = 0.0, m_32 = 0.0;
  
  
  private Matrix2D() {
    // for invert()
  }
  
  
  public Matrix2D(double angle) {
    this(1.0, angle);
  }
  
  /**
   * With scale s and angle a, a point maps to x' = s(x cos a - y sin a) and y' = s(x sin a + y cos
   * a). For example, s = 1 and a = pi/2 sends (1,0) to about (0,1).
   */
  public Matrix2D(double scale, double angle) {
    double cosa = Math.cos(angle);
    double sina = Math.sin(angle);
    
    m_11 = scale * cosa;
    m_21 = -scale * sina;
    
    m_12 = scale * sina;
    m_22 = m_11;
  }
  
  /**
   * The translation is added after rotation and scaling and is not scaled itself. Each call
   * replaces the previous origin.
   */
  public void setOrigin(double x, double y) {
    m_31 = -x;
    m_32 = -y;
  }

  
  public Matrix2D invert() {
    // For scale 2, angle 0 and origin (10,0), det is 0.25 and inv.m_31 is 5. So x = 0 maps to -10
    // and back to -10 * 0.5 + 5 = 0.
    double det = 1.0 / (m_11 * m_22 - m_21 * m_12);
    final Matrix2D inv = new Matrix2D();
    
    inv.m_11 = det * m_22;
    inv.m_21 = det * -m_21;
    inv.m_31 = det * (m_21 * m_32 - m_31 * m_22);
    
    inv.m_12 = det * -m_12;
    inv.m_22 = det * m_11;
    inv.m_32 = det * (m_31 * m_12 - m_11 * m_32);
    
    return inv;
  }

  /**
   * Leaves out the translation, so a difference between two points is changed only by rotation and
   * scale.
   */
  public void transformOffset(double[] dst, double x, double y) {
    dst[X] = x * m_11 + y * m_21;
    dst[Y] = x * m_12 + y * m_22;
  }
  
  public void transformPoint(double[] dst, double x, double y) {
    dst[X] = x * m_11 + y * m_21 + m_31;
    dst[Y] = x * m_12 + y * m_22 + m_32;
  }

  public void transformExtent(double[] amin, double[] amax, double min_x, double min_y,
                                        double max_x, double max_y)
  {
    // Every corner is transformed because rotation can move any corner to an edge of the result.
    // For the unit square at 45 degrees, x spans about -0.707 to 0.707 and y spans 0 to 1.414.
    final double[] pt = new double[2];
    // start from an empty extent so the corners alone determine the result
    amin[Y] = Double.POSITIVE_INFINITY;
    amin[X] = Double.POSITIVE_INFINITY;
    amax[Y] = Double.NEGATIVE_INFINITY;
    amax[X] = Double.NEGATIVE_INFINITY;
    
    transformPoint(pt, min_x, min_y);
    expandExtent(amin, amax, pt);
    
    transformPoint(pt, max_x, min_y);
    expandExtent(amin, amax, pt);
    
    transformPoint(pt, max_x, max_y);
    expandExtent(amin, amax, pt);
    
    transformPoint(pt, min_x, max_y);
    expandExtent(amin, amax, pt);
  }
  
  
  private void expandExtent(double[] amin, double[] amax, final double[] point) {
    // Enlarge MBR of extent, if necessary
    if (point[X] < amin[X]) amin[X] = point[X];
    if (point[X] > amax[X]) amax[X] = point[X];
    if (point[Y] < amin[Y]) amin[Y] = point[Y];
    if (point[Y] > amax[Y]) amax[Y] = point[Y];
  }

}
