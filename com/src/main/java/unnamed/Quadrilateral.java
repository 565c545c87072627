package unnamed;

/**
  *  A two-dimensional four-sided figure.
  */
public class Quadrilateral extends FloatRectangle2 {

    /**
    * The corners of the quadrilateral.
    * Starts in the upper left hand corner and
    * proceeds clockwise.
    */
    public FloatPoint2[] corners;

    /**
     * Expects four corners in clockwise order, starting at the upper left.
     */
    public Quadrilateral(FloatPoint2[] corners) {
        super(corners);
        this.corners = corners;
    }

    /**
     * This object simply returns itself.
     * It allows treatment of a rectangle and a quadrilateral
     * symetrically in the intersection method.
     */
    public FloatRectangle2 getBounds() {
        // Returns this rather than a separate bounding box.
        return this;
    }

    /**
     * Corners start at x,y and run clockwise.
     */
    public Quadrilateral(FloatRectangle2 rect) {
        super(rect.x, rect.y, rect.width, rect.height);
        corners = new FloatPoint2[4];
        corners[0] = new FloatPoint2(rect.x, rect.y);
        corners[1] = new FloatPoint2(rect.x + rect.width, rect.y);
        corners[2] = new FloatPoint2(rect.x + rect.width, rect.y + rect.height);
        corners[3] = new FloatPoint2(rect.x, rect.y + rect.height);
    }

    /**
     *  Makes a copy of a quadrilateral rotated about a point.
     *  @param q The quadrilateral to rotate.
     *  @param origin The point to rotate around.
     *  @param cosTheta The cosine of the angle to rotate through.
     *  @param sinTheta The sine of the angle to rotate through.
     */
    private static FloatRectangle2 rotateAround(Quadrilateral q, FloatPoint2 origin, double cosTheta, double sinTheta) {
        FloatPoint2[] pts = new FloatPoint2[4];
        for (int i = 0; i < 4; i++) {
            // Standard 2D rotation of each corner about origin. The result is relative to origin,
            // not translated back.
            float xNew = (float)((q.corners[i].x - origin.x) * cosTheta - (q.corners[i].y - origin.y) * sinTheta);
            float yNew = (float)((q.corners[i].y - origin.y) * cosTheta + (q.corners[i].x - origin.x) * sinTheta);
            pts[i] = new FloatPoint2(xNew, yNew);
        }
        return new FloatRectangle2(pts);
    }

    /**
     *  Determines if two quadrilaterals intersect.
     *  @param q1 The first quadrilateral.
     *  @param q2 The second quadrilateral.
     */
    public static boolean intersects(Quadrilateral q1, Quadrilateral q2) {
        // Null on either side counts as no intersection.
        if (null == q1 || null == q2) {
            return false;
        }
        FloatRectangle2 rect1 = q1.getBounds();
        FloatRectangle2 rect2 = q2.getBounds();
        // Quick reject: disjoint bounds cannot intersect.
        if (!rect1.intersects(rect2)) {
            return false;
        }
        //
        //  If either of the two quadrilaterals contains the other rect then we have an intersection.
        //
        if (rect1.containsRect(rect2) || rect2.containsRect(rect1)) {
            return true;
        }

        //
        // We can now transform the logically rectangular quadrilaterals back into rectangles to calculate intersection.
        //
        FloatPoint2[] crns1 = q1.corners;
        FloatPoint2[] crns2 = q2.corners;
        float deltaY1 = crns1[3].y - crns1[0].y;
    float deltaX1 = crns1[3].x - crns1[0].x;
        float deltaY2 = crns2[3].y - crns2[0].y;
    float deltaX2 = crns2[3].x - crns2[0].x;
        //
        //  If one of these edge deltas is zero the rotation is skipped and the quadrilaterals count as intersecting.
        //
        if ((0.0f == deltaX1) || (0.0f == deltaX2) || (0.0f == deltaY2) || (0.0f == deltaY2)) {
            return true;
        }
        // Unit direction of the edge from corner 0 to corner 3 of q1. Example: delta 3,4 gives cos
        // 0.6 and sin -0.8.
        double axesLength = Math.sqrt(deltaX1 * deltaX1 + deltaY1 * deltaY1);
        double cosTheta = deltaX1 / axesLength;
        double sinTheta = -(deltaY1) / axesLength;
        //
        //  Duplicate the quads and rotate the two quads so quad1 is a axis aligned rectangle and quad2 is a rotated rectangle.
        //
        FloatRectangle2 newRect1 = rotateAround(q1, crns1[0], cosTheta, sinTheta);
        // Both quads rotate about the first corner of q1, which keeps them in one frame.
        FloatRectangle2 newRect2 = rotateAround(q2, crns1[0], cosTheta, sinTheta);
        return newRect1.intersects(newRect2);
    }

    /**
     *  Does this quadrilateral intersect any in the bounding tree?
     *  @param queryTree The bounding tree to check for intersection with.
     *  @return True if this quadrilateral intersects any other in the tree.
     */
    public boolean intersectsAny(BoundingTree queryTree) {
        // Candidates from the tree are tested with the exact intersects check, and the loop stops
        // at the first hit.
        queryTree.setTarget(this.getBounds());
        Quadrilateral curQuad = (Quadrilateral)queryTree.findNext();
        while (null != curQuad) {
            if (Quadrilateral.intersects(curQuad, this)) {
                return true;
            } else {
            curQuad = (Quadrilateral)queryTree.findNext();
            }
        }
        return false;
    }
}
