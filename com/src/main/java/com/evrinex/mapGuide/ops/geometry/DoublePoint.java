package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.locale.Res;

import java.io.Serializable;

/**
 * DoublePoint
 */
public class DoublePoint implements Serializable {

  /**
   * The x coordinate.
   */
  public double x;

  /**
   * The y coordinate.
   */
  public double y;

  /**
   * Fixed serialization id, so serialized points stay readable as long as the field layout is
   * unchanged.
   */
  private static final long serialVersionUID = -5276940640259749850L;




  /**
   * Constructs and initializes a point at the specified (0, 0) location.
   */
  public DoublePoint() {
    this(0.0, 0.0);
  }
  
  /**
   * Constructs and initializes a point with the same location as the specified
   * <code>DoublePoint</code> object.
   * @param p a point
   */
  public DoublePoint(DoublePoint p){
    this(p.x, p.y);
  }
  

  /**
   * Constructs and initializes a point at the specified (x, y) location.
   * @param x the x coordinate
   * @param y the y coordinate
   */
  public DoublePoint(double x, double y) {
    this.x = x;
    this.y = y;
  }
  
  /**
   * Returns the location of this point.
   * This method is included for completeness, to parallel the
   * <code>getLocation</code> method of <code>Component</code>.
   * @return a copy of this point, at the same location
   */
  public DoublePoint getLocation() {
    return new DoublePoint(x, y);
  }
  
  /**
   * Sets the location of the point to the specified location.
   * This method is included for completeness, to parallel the
   * <code>setLocation</code> method of <code>Component</code>.
   * @param p the point to be placed into this <code>DoublePoint</code>
  */
  public void setLocation(DoublePoint p) {
    setLocation(p.x, p.y);
  }
  
  /**
   * Changes the point to have the specified location.
   * <p>
   * This method is included for completeness, to parallel the
   * <code>setLocation</code> method of <code>Component</code>.
   * 
   * Its behavior is identical with <code>move(double,double)</code>.
   * 
   * @param x the x coordinate of the new location
   * @param y the y coordinate of the new location
   */
  public void setLocation(double x, double y){
    move(x, y);
  }
  
  /**
   * Changes the point to have the specified location.
   * @param x the x coordinate of the new location
   * @param y the y coordinate of the new location
   */
  public void move(double x, double y) {
    this.x = x;
    this.y = y;
  }
  
  
  /**
   * Translates this point, at location (x, y), by dx along the x axis
   * and dy along the y axis so that it now represents the point
   * (x+dx, y+dy).
   * @param dx the distance to move this point along the x axis
   * @param dy the distance to move this point along the y axis
   */
  public void translate(double dx, double dy) {
    x += dx;
    y += dy;
  }


  /**
   * Returns the hash code for this <code>DoublePoint</code>, built from
   * the integer parts of its coordinates.
   * @return a hash code value for this <code>DoublePoint</code>.
   */
  public int hashCode() {
    // Fractional parts are dropped, so points such as (1.2, 3) and (1.7, 3) share a hash while
    // still being unequal.
    return ((int) x) ^ (((int) y) * 31);
  }


  /**
   * Determines whether or not two points are equal. Two instances of
   * <code>DoublePoint</code> are equal if the <b>values</b> of their
   * <code>x</code>, and <code>y</code> member fields, representing
   * their coordinates in the coordinate space, are the same.
   * @param obj an object to be compared with this <code>DoublePoint</code>
   * @return <code>true</code> if the object to be compared is
   *         an instance of <code>DoublePoint</code> and has
   *         the same values; <code>false</code> otherwise.
   */
  public boolean equals(Object obj) {
    if (obj instanceof DoublePoint) {
      DoublePoint pt = (DoublePoint) obj;
      // Exact double comparison, so values that differ only by rounding are unequal; NaN is never
      // equal to itself.
      return (x == pt.x) && (y == pt.y);
    }
    return false;
  }

  public DoublePoint minus(DoublePoint pt) {
    return new DoublePoint(
      x - pt.x,
      y - pt.y
    );
  }

  //check if two points are equal
  public boolean eq(DoublePoint pt) {
    // The identity check is only a shortcut, since the coordinate test gives the same answer for
    // the same object unless a coordinate is NaN.
    if (this == pt) {
      return true;
    }
    return ((x == pt.x) && (y == pt.y));
  }

  /**
   * Printable representation.
   */
  public String toString() {
    return
      getClass().getName() +
      Res.noXlt("[x=") + x +
      Res.noXlt(",y=") + y +
      Res.noXlt("]");
  }
}
