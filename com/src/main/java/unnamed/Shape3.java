package unnamed;

import java.util.Vector;

/** An enclosed space.
 * Subclasses decide how points and other shapes are tested against it.
*/
public abstract class Shape3 {
    /** Indicates the method used to select individual items in the Shape3,
     * as defined as one of the values in AnchorMode. Defaults to
     * the intersection method */
    public AnchorMode mode = AnchorMode.INTERSECTION;

    /** Flags of this shape. Defaults to 0. */
    public int flags = 0;

    /** The items in this shape. */
    public Vector items = new Vector();

    /** The renderer object that owns this shape. */
    public Renderer owner = null;

    /** Determines whether the given point is inside this shape in absolute terms.
     * @param x point-in to test with
     * @param y point-in to test with
     */
    public abstract boolean containsPoint(float x, float y);

    /** Determines whether the given point is inside this shape in absolute terms.
     */
    public boolean containsPoint(FloatPoint2 testPoint) {return this.containsPoint(testPoint.x, testPoint.y);}

    /** Determines whether the anchor point of testShape is inside this shape in absolute terms. */
    public boolean containsPoint(Bounded testShape) {
        // find the intersection anchor
        FloatPoint2 anchor = new FloatPoint2(0, 0);
        // centerAt writes the anchor into the given point; this.containsPoint then tests it in
        // absolute terms.
        testShape.centerAt(anchor);

        // check its insideness using the center point method
        return this.containsPoint(anchor.x, anchor.y);
    }

    /** Performs intersection testing with a polyline.
     * @see Polyline
     */
    public abstract boolean intersectsPolygon(Polyline testShape);

    /** Performs intersection testing with a curve.
     */
    public abstract boolean intersectsCircle(Curve testShape);

    /** Performs intersection testing with a composite shape.
     */
    public abstract boolean intersectsPath(CompositeShape testShape, TwoState windingMode);

    /** Performs an intersection test against a rectangle, determining how to test based on the current mode. */
    public abstract boolean intersectsRect(FloatRectangle2 sourceBounds);

    /** Sets the hit detection mode.
     * @param menuMode The new mode
     * @return the old mode
     * @see #mode
     * @see AnchorMode
     */
    public AnchorMode setMode(AnchorMode menuMode) {
        // if the menu mode isn't valid, throw an exception
        if ((menuMode != AnchorMode.CENTROID) && (menuMode != AnchorMode.INTERSECTION))
            throw new IllegalArgumentException();

        // store and set the new mode
        AnchorMode oldMode = this.mode;
        // Only the two AnchorMode values are accepted, so mode is never null after this call.
        this.mode = menuMode;
        return oldMode;
    }

    /** @return the hit detection mode
     * @see #mode
     */
    public AnchorMode getMode() {return this.mode;}

    /** Gets the rect that bounds this object in absolute terms. */
    public abstract FloatRectangle2 getBounds();

    /**@param token the Renderer that owns this Shape3
     * @see #owner */
    public void setOwner(Renderer token) {this.owner = token;}

    /** @return the Renderer that owns this Shape3
     * @see #owner */
    public Renderer getOwner() {return this.owner;}
}
