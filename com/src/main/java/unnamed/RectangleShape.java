package unnamed;

/** A rectangular redline object. */
public class RectangleShape extends Shape3 {
    /** Bounds of this shape
     * Defined in absolute terms */
    public FloatRectangle2 bounds;

    /** Creates a shape without bounds. */
    public RectangleShape() {}

    /** Instantiates a new RectangleShape that owns the given rectangle. */
    public RectangleShape(FloatRectangle2 provided) {this.bounds = provided;}

    /** @return whether the given point is inside the bounds of this rectangle
     * @see Shape3#containsPoint(float,float)
     */
    public boolean containsPoint(float x, float y) {
        // button clicks must be inside the bounds of this rectangle
        return this.bounds.contains(x, y);
    }

    /** Determines if the given rectangle is inside or intersecting this object.
     *     Honors the current AnchorMode.
     */
    public boolean intersectsRect(FloatRectangle2 sourceBounds) {
        // if the mode is point based, use point based checking
        if (this.getMode() == AnchorMode.CENTROID) return this.containsPoint((Bounded) sourceBounds);
        // else use strict intersection checking
        else return sourceBounds.overlaps(this.bounds);
    }

    /** Determines if the given polyline is inside or intersecting this object.
     *     Honors the current AnchorMode.
     */
    public boolean intersectsPolygon(Polyline source) {
        // if the mode is point based, use point based checking
        if (this.getMode() == AnchorMode.CENTROID) return this.containsPoint((Bounded) source);
        // else use strict intersection checking
        else return source.intersects(this.bounds);
    }

    /** Determines if the given curve is inside or intersecting this object.
     *     Honors the current AnchorMode.
     */
    public boolean intersectsCircle(Curve testShape) {
        // if the mode is point based, use point based checking
        if (this.getMode() == AnchorMode.CENTROID) return this.containsPoint((Bounded) testShape);
        // else use strict intersection checking
        else return (testShape.intersects(this.bounds));
    }

    /** Determines if the given shape is inside or intersecting this object, or contains its corner.
     *     Honors the current AnchorMode.
     */
    public boolean intersectsPath(CompositeShape source, TwoState type) {
        // if the mode is point based, use point based checking
        if (this.getMode() == AnchorMode.CENTROID) return this.containsPoint(source);
        // else use strict intersection checking
        else {
            // Catches a rectangle that lies wholly inside the source: no edges cross, but its
            // corner lies inside the source.
            if (source.intersects(this.bounds)) return true;
            else return PolygonUtil.containsRegionPoint(source, new FloatPoint2(this.bounds.x, this.bounds.y), type);
        }
    }

    /** Gets the rect that bounds this object in absolute terms. */
    public FloatRectangle2 getBounds() {return this.bounds;}
}
