/*
 * Maps symbol-space points to output space by subtracting the reference point, scaling by the x
 * and y sizes, rotating by an angle in degrees, and adding the anchor point. The result is cached
 * as a 2x2 matrix plus a translation. Every setter and the value constructors call
 * updateTransform, so the cache matches the parameters. The copy constructor copies the cached
 * terms directly instead.
 */
package com.evrinex.mapGuide.ops.geometry;

public class SymbolTransform {
  public SymbolTransform() {
    m_anchorPt = new FloatPoint(0, 0);
    m_referencePt = new FloatPoint(OpsSymbolDef.kDefaultReferencePoint);
    m_xSize = 1.0f;
    m_ySize = 1.0f;
    m_rotationDeg = 0.0f;

    updateTransform();
  }

  public SymbolTransform(SymbolTransform other) {
    m_anchorPt = new FloatPoint(other.m_anchorPt);
    m_referencePt = new FloatPoint(other.m_referencePt);
    m_xSize = other.m_xSize;
    m_ySize = other.m_ySize;
    m_rotationDeg = other.m_rotationDeg;

    m_r11 = other.m_r11;
    m_r12 = other.m_r12;
    m_r21 = other.m_r21;
    m_r22 = other.m_r22;

    m_tx = other.m_tx;
    m_ty = other.m_ty;
  }

  public SymbolTransform(FloatPoint referencePt, float xSize, float ySize, float rotationDeg, FloatPoint anchor) {
    m_anchorPt = new FloatPoint(anchor);
    m_referencePt = new FloatPoint(referencePt);
    m_xSize = xSize;
    m_ySize = ySize;
    m_rotationDeg = rotationDeg;

    updateTransform();
  }

  public void setAnchorPt(FloatPoint anchorPt) {
    m_anchorPt = new FloatPoint(anchorPt);
    updateTransform();
  }

  public void setSizes(float xSize, float ySize) {
    m_xSize = xSize;
    m_ySize = ySize;
    updateTransform();
  }

  public void setReferencePt(FloatPoint referencePt) {
    m_referencePt = new FloatPoint(referencePt);
    updateTransform();
  }

  public void setRotation(float rotationDeg) {
    m_rotationDeg = rotationDeg;
    updateTransform();
  }

  /**
   * The output arrays need at least nPoints entries; they may be the input arrays, since each
   * index is read before it is written.
   */
  public void transformPoints(float[] x, float[] y, int nPoints,
      float[] ret_x, float[] ret_y) {
    FloatPoint fp = new FloatPoint();

    for (int i = 0; i < nPoints; i++) {
      transformPoint(x[i], y[i], fp);
      ret_x[i] = fp.x;
      ret_y[i] = fp.y;
    }
  }

  // polypoints
  public void transformPoints(float[] x, float[] y, int[] nPoints, 
      int numLoops, float[] ret_x, float[] ret_y) {

    // Loops are stored back to back, so all of them are transformed in one flat pass over the
    // summed lengths; loops of 4 and 5 points transform 9.
    int totalPoints = 0;

    for (int i = 0; i < numLoops; i++)
      totalPoints += nPoints[i];

    transformPoints(x, y, totalPoints, ret_x, ret_y);
  }

  /**
   * Example: rotation 90, sizes 2 and 2, reference (1,0), anchor (10,10) give r11≈0, r21=2, tx=10,
   * ty=8. The reference point (1,0) maps to the anchor (10,10), and (2,0) maps to (10,12).
   */
  public void updateTransform() {
    // acos(-1) is pi, so this converts degrees to radians.
    double rotationRad = m_rotationDeg * Math.acos(-1.0) / 180.0;

    double cosTheta = Math.cos(rotationRad);
    double sinTheta = Math.sin(rotationRad);

    m_r11 = (m_xSize * cosTheta);
    m_r12 = -(m_ySize * sinTheta);
    m_r21 = (m_xSize * sinTheta);
    m_r22 = (m_ySize * cosTheta);

    m_tx = -m_xSize * m_referencePt.x * cosTheta + m_ySize * m_referencePt.y * sinTheta + m_anchorPt.x;
    m_ty = -m_xSize * m_referencePt.x * sinTheta - m_ySize * m_referencePt.y * cosTheta + m_anchorPt.y;
  }

  /**
   * Returns the stored point itself; changing it does not refresh the cached matrix until a setter
   * or updateTransform runs.
   */
  public FloatPoint getAnchorPt() { return m_anchorPt; }
  public FloatPoint getReferencePt() { return m_referencePt; }
  /**
   * Writes the sizes into element 0 of each one-element array.
   */
  public void getSizes(float[] xSize, float[] ySize) {
    xSize[0] = m_xSize;
    ySize[0] = m_ySize;
  }

  public float getRotation() {
    return m_rotationDeg;
  }

  /**
   * With rotation exactly zero, sine is zero, so the off-diagonal terms drop out and only r11, r22
   * and the translation are needed.
   */
  public void transformPoint(float x, float y, FloatPoint ret_pt) {
    double dX, dY;
    float xRotation = m_rotationDeg;
    dX = x;

    if (xRotation != 0.0) {
      dY = y;
      ret_pt.x = (float)(m_r11 * dX + m_r12 * dY + m_tx);
      ret_pt.y = (float)(m_r21 * dX + m_r22 * dY + m_ty);
    } else {
      ret_pt.x = (float)(m_r11 * dX + m_tx);
      ret_pt.y = (float)(m_r22 * y + m_ty);
    }
  }

  private FloatPoint m_anchorPt;
  private FloatPoint m_referencePt;
  private float m_xSize;
  private float m_ySize;
  private float m_rotationDeg;

  private double m_r11;
  private double m_r12;
  private double m_r21;
  private double m_r22;

  private double m_tx;
  private double m_ty;
};
