package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/**
 *
 * Encapsulates the description of a rectangular coordinate area.
 */
public class DoubleRectangle implements Serializable {
  /**
   * The origin x coordinate.
   */
  public double x;

  /**
   * The origin y coordinate.
   */
  public double y;

  /**
   * The width of this rectangle.
   */
  public double width;

  /**
   * The height of this rectangle.
   */
  public double height;

  /**
   * Fixed serialization id, so serialized rectangles stay readable as long as the field layout is
   * unchanged.
   */
  private static final long serialVersionUID = -4345857070255674764L;


  /**
   * Constructs a new <code>DoubleRectangle</code>, initialized to
   * location (0, 0) and size (0, 0).
   */
  public DoubleRectangle() {
    this(0.0, 0.0, 0.0, 0.0);
  }

  /**
   * Constructs a new <code>DoubleRectangle</code>, initialized to
   * match the values of the specified <code>DoubleRectangle</code>.
   * @param r the specified <code>DoubleRectangle</code>
   */
  public DoubleRectangle(DoubleRectangle r) {
    this(r.x, r.y, r.width, r.height);
  }

  /**
   * Constructs a new <code>DoubleRectangle</code> whose top-left
   * corner is the point (x1, y1), and whose width and height are,
   * respectively, the dimensions w, h
   * @param x1 the specified x coordinate
   * @param y1 the specified y coordinate
   * @param w the width
   * @param h the height
   */
  public DoubleRectangle(double x1, double y1, double w, double h) {
    x = x1;
    y = y1;
    width = w;
    height = h;
  }

  /**
   * Constructs a <code>DoubleRectangle</code> anchored at the
   * origin of the coordinate system with a specified width
   * and height.
   * @param width  the width of this <code>DoubleRectangle</code>
   * @param height the height of this <code>DoubleRectangle</code>
   */
  public DoubleRectangle(double width, double height) {
    this(0.0, 0.0, width, height);
  }

  /**
   * Constructs a <code>DoubleRectangle</code> anchored at the
   * specified origin and with a specified size.
   * @param origin    a {@link java.awt.Point Point} representing the
   *                  origin corner of the rectangle
   * @param size      a dimension representing the size of the rectangle
   * @see java.awt.Dimension
   */
  public DoubleRectangle(Point origin, Dimension size) {
    this(origin.x, origin.y, size.width, size.height);
  }

  /**
   * Constructs a <code>DoubleRectangle</code> with coordinates specified
   * by the supplied point <code>p</code>.
   * @param p a <code>Point</code>
   */
  public DoubleRectangle(Point p) {
    this(p.x, p.y, 0, 0);
  }

  /**
   * A constructor that allows the creation of a <code>DoubleRectangle</code>
   * specified by the points <code>p1</code> and <code>p2</code>. This is not
   * the same as a regular constructor, since instead of an origin and size,
   * the rectangle is uniquely specified by the two extrema.
   * @param p1 a <code>DoublePoint</code>
   * @param p2 a <code>DoublePoint</code>
   */
  public DoubleRectangle(DoublePoint p1, DoublePoint p2) {
    // Width and height come out negative when p2 lies left of or below p1; no normalization is
    // done.
    this(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
  }

  /**
   * Constructs a <code>DoubleRectangle</code> at the origin, initialized with
   * the specified size.
   * @param size a dimension containing the width and height
   * @see java.awt.Dimension
   */
  public DoubleRectangle(Dimension size) {
    this(0.0, 0.0, size.width, size.height);
  }

  /**
   * Returns the origin of this rectangle.
   *
   * @return  the origin of this rectangle
   */
  public DoublePoint getOrigin() {
    return new DoublePoint(x, y);
  }

  /**
   * Returns the corner (extent) of this rectangle.
   * @return  the corner (extent) of this rectangle
   */
  public DoublePoint getCorner() {
    return new DoublePoint(x + width, y + height);
  }

  public double xMax() {
    return (x + width);
  }

  public double yMax() {
    return y + height;
  }

  /**
   * Gets the bounding <code>DoubleRectangle</code> of this <code>DoubleRectangle</code>.
   * This method is included for completeness, to parallel the
   * <code>getBounds</code> method of <code>Component</code>.
   * @return   a new <code>DoubleRectangle</code>, equal to
   * the bounding <code>DoubleRectangle</code> for this <code>DoubleRectangle</code>.
   */
  public DoubleRectangle getBounds() {
    return new DoubleRectangle(x, y, width, height);
  }

  /**
   * Sets the bounding DoubleRectangle of this <code>DoubleRectangle</code>
   * to match the specified <code>DoubleRectangle</code>.
   * <p>
   * This method is included for completeness, to parallel the
   * <code>setBounds</code> method of <code>Component</code>.
   * @param r a specified <code>DoubleRectangle</code>
   */
  public void setBounds(DoubleRectangle r) {
    setBounds(r.x, r.y, r.width, r.height);
  }

  /**
   * Sets the bounding <code>DoubleRectangle</code> of this 
   * <code>DoubleRectangle</code> to the specified
   * <code>x</code>, <code>y</code>, <code>width</code>,
   * and <code>height</code>.
   * <p>
   * This method is included for completeness, to parallel the
   * <code>setBounds</code> method of <code>Component</code>.
   * @param x               the specified x coordinate
   * @param y               the specified y coordinate
   * @param width           the new width for the <code>DoubleRectangle</code>
   * @param height          the new height for the <code>DoubleRectangle</code>
   */
  public void setBounds(double x, double y, double width, double height) {
    reshape(x, y, width, height);
  }

  /**
   * Sets the origin and size of the <code>DoubleRectangle</code>.
   * @param x the new x coordinate
   * @param y the new y coordinate
   * @param width the new width for this <code>DoubleRectangle</code>
   * @param height the new height for this <code>DoubleRectangle</code>
   */
  public void reshape(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   * Returns the location of this rectangle.
   * This method is included for completeness, to parallel the
   * <code>getLocation</code> method of <code>Component</code>.
   * @return a copy of the origin of this rectangle
   */
  public DoublePoint getLocation() {
    return new DoublePoint(x, y);
  }

  /**
   * Sets the origin to the location specified by the specified
   * <code>Point</code> parameter.
   * @param p a location in the same coordinate space as this rectangle
   */
  public void setLocation(Point p) {
    setLocation(p.x, p.y);
  }

  /**
   * Sets the origin of the rectangle to the specified location.
   * This method is included for completeness, to parallel the
   * <code>setLocation</code> method of <code>Component</code>.
   * 
   * Its behavior is identical with <code>move(double,double)</code>.
   * 
   * @param x the x coordinate of the new location
   * @param y the y coordinate of the new location
   */
  public void setLocation(double x, double y) {
    move(x, y);
  }
  
  
  public DoublePoint getCenter() {
    return new DoublePoint(
      x + width/2.0,
      y + height/2.0
    );
  }

  /**
   * Changes the origin to the specified location.
   * This method is included for completeness, to parallel the
   * <code>setLocation</code> method of <code>Component</code>.
   * 
   * Its behavior is identical with <code>setLocation(double,double)</code>.
   * 
   * @param x the x coordinate of the new location
   * @param y the y coordinate of the new location
   */
  public void move(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Translates this rectangle, at origin (x, y), by dx along the x axis
   * and dy along the y axis so that its origin is now
   * (x+dx, y+dy).
   * @param dx the distance to move this rectangle along the x axis
   * @param dy the distance to move this rectangle along the y axis
   */
  public void translate(double dx, double dy) {
    x += dx;
    y += dy;
  }

  /**
   * Returns the width and height of this rectangle.
   * @return  the width and height of this rectangle
   */
  public DoublePoint getExtent() {
    return new DoublePoint(width, height);
  }

  /**
   * Resizes the <code>DoubleRectangle</code> both horizontally and vertically.
   * <p>
   * This method modifies the <code>DoubleRectangle</code> so that it is
   * <code>width</code> units wide and
   * <code>height</code> units high.
   * @param size a dimension specifying the width and height of this rectanlge
   */
  public void setSize(Dimension size) {
    setSize(size.width, size.height);
  }

  /**
   * Resizes the <code>DoubleRectangle</code> both horizontally and vertically.
   * <p>
   * This method is included for completeness, to parallel the
   * <code>setSize</code> method of <code>Component</code>.
   * @param width  the new width for the <code>DoubleRectangle</code>
   * @param height the new height for the <code>DoubleRectangle</code>
   */
  public void setSize(double width, double height) {
    resize(width, height);
  }

  /**
   * Resizes the <code>DoubleRectangle</code> both horizontally and vertically.
   * <p>
   * This method modifies the <code>DoubleRectangle</code> so that it is
   * <code>width</code> units wide and
   * <code>height</code> units high.
   * @param width  the new width for the <code>DoubleRectangle</code>
   * @param height the new height for the <code>DoubleRectangle</code>
   */
  public void resize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Checks whether a point is inside this rectangle.
   * This method is included for completeness, to parallel the
   * <code>contains</code> method of <code>Component</code>.
   * @param p a point
   * @return <code>true</code> if this point is inside this
   *         rectangle; <code>false</code> otherwise
   */
  public boolean contains(Point p) {
    return contains(p.x, p.y);
  }

  /**
   * Checks whether a point is inside this rectangle.
   * This method is included for completeness, to parallel the
   * <code>contains</code> method of <code>Component</code>.
   * @param X the x coordinate of the point
   * @param Y the y coordinate of the point
   * @return <code>true</code> if this point is inside this
   *         rectangle; <code>false</code> otherwise
   */
  public boolean contains(double X, double Y) {
    return inside(X, Y);
  }

  /**
   * Checks whether or not the specified point is inside this
   * rectangle.
   * @param X the x coordinate of the point
   * @param Y the y coordinate of the point
   * @return <code>true</code> if this point is inside this
   *         rectangle; <code>false</code> otherwise
   */
  public boolean inside(double X, double Y) {
    // Half-open test: the left and top edges count as inside, the right and bottom edges do not.
    // For x=0 and width=10, X=10 is outside.
    return X >= x && X-x < width && Y >= y && Y-y < height;
  }

  /**
   * Checks whether or not this DoubleRectangle entirely contains
   * the specified <code>DoubleRectangle</code>.
   * @param     r   the specified <code>DoubleRectangle</code>
   * @return    <code>true</code> if the <code>DoubleRectangle</code> is contained
   * entirely inside this <code>DoubleRectangle</code>;
   * <code>false</code> otherwise
   */
  public boolean contains(DoubleRectangle r) {
    return (x <= r.x) && (y <= r.y)
      && ((x + width) >= (r.x + r.width))
      && ((y + height) >= (r.y + r.height));
  }

  /**
   * Determines whether or not this <code>DoubleRectangle</code> and the specified
   * <code>DoubleRectangle</code> intersect. Two rectangles intersect if
   * their intersection is nonempty.
   * @param r the specified <code>DoubleRectangle</code>
   * @return <code>true</code> if the specified <code>DoubleRectangle</code>
   *         and this <code>DoubleRectangle</code> intersect;
   *         <code>false</code> otherwise.
   */
  public boolean intersects(DoubleRectangle r) {
    // Rectangles that only touch along an edge do not intersect. For example, [0,10) and [10,20)
    // share only x=10.
    if (  ((r.x + r.width) <= x) ||
          ((r.y + r.height)<= y) ||
          (r.x >= x+width)  ||
          (r.y >= y+height) ) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Computes the intersection of this <code>DoubleRectangle</code> with the
   * specified <code>DoubleRectangle</code>. Returns a new <code>DoubleRectangle</code>
   * that represents the intersection of the two rectangles.
   * If the two rectangles do not intersect, the result will be
   * an empty rectangle.
   * @param     r   the specified <code>DoubleRectangle</code>
   * @return    the largest <code>DoubleRectangle</code> contained in both
   * the specified <code>DoubleRectangle</code> and in
   * this <code>DoubleRectangle</code>; or if the rectangles
   * do not intersect, an empty rectangle.
   */
  public DoubleRectangle intersection(DoubleRectangle r) {
    double x1, y1, x2, y2;
    x1 = Math.max(x, r.x);
    x2 = Math.min(x+width, r.x+r.width);
    y1 = Math.max(y, r.y);
    y2 = Math.min(y+height, r.y+r.height);
    // Disjoint inputs produce a negative width or height instead of a zero size, which isEmpty()
    // still reports as empty.
    return new DoubleRectangle(x1, y1, x2-x1, y2-y1);
  }

  /**
   * Computes the union of this <code>DoubleRectangle</code> with the
   * specified <code>DoubleRectangle</code>. Returns a new
   * <code>DoubleRectangle</code> that
   * represents the union of the two rectangles.
   * @param     r   the specified <code>DoubleRectangle</code>
   * @return    the smallest <code>DoubleRectangle</code> containing both
   * the specified <code>DoubleRectangle</code> and this
   * <code>DoubleRectangle</code>.
   */
  public DoubleRectangle union(DoubleRectangle r) {
    double x1, y1, x2, y2;
    x1 = Math.min(x, r.x);
    x2 = Math.max(x+width, r.x+r.width);
    y1 = Math.min(y, r.y);
    y2 = Math.max(y+height, r.y+r.height);
    // Zero-sized or negative rectangles are not ignored, so a union with the default (0,0,0,0)
    // always pulls the result to include the origin.
    return new DoubleRectangle(x1, y1, x2-x1, y2-y1);
  }

  /**
   * Adds a point, specified by the double precision arguments
   * <code>newX</code> and <code>newY</code>, to this
   * <code>DoubleRectangle</code>. The resulting <code>DoubleRectangle</code>
   * is the smallest <code>DoubleRectangle</code> that contains both the
   * original <code>DoubleRectangle</code> and the specified point.
   * <p>
   * After adding a point, a call to <code>contains</code> with the
   * added point as an argument does not necessarily return
   * <code>true</code>. The <code>contains</code> method does not
   * return <code>true</code> for points on the right or bottom
   * edges of a rectangle. Therefore, if the added point falls on
   * the right or bottom edge of the enlarged rectangle,
   * <code>contains</code> returns <code>false</code> for that point.
   * @param newX the X coordinate of the new point
   * @param newY the Y coordinate of the new point
   */
  public void add(double newX, double newY) {
    double x1, y1, x2, y2;
    x1 = Math.min(x, newX);
    x2 = Math.max(x+width, newX);
    y1 = Math.min(y, newY);
    y2 = Math.max(y+height, newY);
    // The current origin is kept in the result, so adding a point to a default rectangle also
    // covers (0,0).
    x = x1; y = y1; width = x2-x1; height = y2-y1;
  }

  /**
   * Adds the specified <code>Point</code> to this <code>DoubleRectangle</code>.
   * @param pt a <code>Point</code> to add to this <code>DoubleRectangle</code>.
   */
  public void add(Point pt) {
    add(pt.x, pt.y);
  }

  /**
   * Adds a <code>DoubleRectangle</code> to this <code>DoubleRectangle</code>.
   * The resulting <code>DoubleRectangle</code> is the union of the two
   * rectangles.
   * @param r the specified <code>DoubleRectangle</code>
   */
  public void add(DoubleRectangle r) {
    double x1, y1, x2, y2;
    x1 = Math.min(x, r.x);
    x2 = Math.max(x+width, r.x+r.width);
    y1 = Math.min(y, r.y);
    y2 = Math.max(y+height, r.y+r.height);
    x = x1; y = y1; width = x2-x1; height = y2-y1;
  }

  /**
   * Resizes the <code>DoubleRectangle</code> both horizontally and vertically.
   * <p>
   * This method changes the geometry of the rectangle, adding
   * <code>h</code> units to the left and right and
   * <code>v</code> units to the top and bottom of the
   * rectangle.
   * @param h the horizontal expansion
   * @param v the vertical expansion
   */
  public void grow(double h, double v) {
    x -= h;
    y -= v;
    // Negative h or v shrinks the rectangle, and can drive width or height below zero.
    width += h*2;
    height += v*2;
  }

  /**
   * Determines whether the <code>DoubleRectangle</code> is empty.
   * @return <code>true</code> if the <code>DoubleRectangle</code> is empty;
   *         <code>false</code> otherwise.
   */
  public boolean isEmpty() {
    // Zero and negative sizes both count as empty.
    return (width <= 0) || (height <= 0);
  }

  /**
   * Returns the hash code for this <code>DoubleRectangle</code>.
   * Two rectangles with identical X,Y,WIDTH, and HEIGHT members
   * will have the same hash code.
   * @return    a hash code value for this <code>DoubleRectangle</code>.
   */
  public int hashCode() {
    // Only the integer parts are hashed, so rectangles that differ only in fractions often collide
    // while still being unequal.
    return ((int) x) ^ (((int) y) * 37) ^ (((int) width) * 43) ^ (((int) height) * 47);
  }

  /**
   * Determines whether or not two rectangles are equal. Two instances
   * of <code>DoubleRectangle</code> are equal if the values of their
   * <code>x</code>, <code>y</code>, <code>width</code>, and
   * <code>height</code> members are the same.
   * @return    <code>true</code> if two instances of
   *            <code>DoubleRectangle</code> are equal;
   *            <code>false</code> otherwise.
   */
  public boolean equals(Object obj) {
    if (obj instanceof DoubleRectangle) {
      DoubleRectangle r = (DoubleRectangle) obj;
      return (x == r.x) && (y == r.y) && (width == r.width) && (height == r.height);
    }
    return false;
  }

  /**
   * The <code>String</code> representation of this <code>DoubleRectangle</code>.
   * @return a string representing this <code>DoubleRectangle</code>.
   */
  public String toString() {
    // Prints the two corners rather than the width and height.
    return Res.noXlt("DoubleRectangle ") +
           Res.noXlt("[x1=") + x +
           Res.noXlt(",y1=") + y +
           Res.noXlt(",x2=") + (x + width) +
           Res.noXlt(",y2=") + (y + height) +
           Res.noXlt("]");
  }
}
