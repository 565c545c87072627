package unnamed;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * A shape made of one or more curve parts.
 */
public class CompositeShape extends Shape2 implements Geometry {

    public Vector parts;
    public FloatRectangle2 bounds;

    public CompositeShape() {
        parts = new Vector(2);
    }

    /**
     * @param parts The parts for this object stored as a vector of Curves.
     */
    public CompositeShape(Vector parts) {
        // The vector is stored as given, with no bounds computed; getBounds builds them on first
        // use.
        this.parts = parts;
    }

    /**
     * @param part A part to be added to this shape.
     * Appends a new part to the parts of this shape.
     */
    public void addPart(Curve part) {
        parts.addElement(part);
        // Parts with null bounds are still added but do not widen the cached bounds.
        FloatRectangle2 partBounds = part.getBounds();

        if (partBounds != null) {
            if (bounds != null) {
                bounds.expandToInclude(partBounds);
            } else if (parts.size() == 1) {
                bounds = new FloatRectangle2(partBounds);
            }
        }
    }

    public int getPartCount() {
        return parts.size();
    }

    public Vector getParts() {
        return parts;
    }

    public int pointCountOf(int partNumber) {
        return ((Curve) parts.elementAt(partNumber)).getPointCount();
    }

    public int totalPointCount() {
        int totalPoints = 0;

        for (int i = 0; i < parts.size(); i++) {
            totalPoints += ((Curve) parts.elementAt(i)).getPointCount();
        }

        return totalPoints;
    }

    public FloatPoint2 getPoint(int partNumber, int index) {
        return ((Curve) parts.elementAt(partNumber)).getPoint(index);
    }

    public void setPoint(int partNumber, int index, FloatPoint2 point) {
        ((Curve) parts.elementAt(partNumber)).setPoint(index, point);
        bounds = null;
    }

    /**
     * Center map at the "most significant" part.
     */
    public boolean centerAt(FloatPoint2 newCenter) {
        double maxMeasure = -Double.MAX_VALUE;
        // Fails on an empty shape; with equal measures the first part wins.
        Curve maxSegment = (Curve) parts.elementAt(0);

        for (int i = 0; i < getPartCount(); i++) {
            Curve c = (Curve) parts.elementAt(i);
            double measure = c.getMeasure();

            if (measure > maxMeasure) {
                maxSegment = c;
                maxMeasure = measure;
            }
        }

        return maxSegment.centerAt(newCenter);
    }

    /**
     * Renders this object to a Renderer using the fill/stroke style suggested by
     * the object.
     */
    public void render(Renderer dest, boolean optimize) {
        Fill fillToUse = getFill();

        if (fillToUse != null) {
            dest.setFill(fillToUse);
        }

        Stroke2 strokeToUse = getStroke();

        if (strokeToUse != null) {
            dest.setOutline(strokeToUse);
        }

        drawParts(dest, null, optimize);
    }

    /**
     * Renders the shape to the given renderer, using a provided style for fills,
     * strokes, etc. and optionally using a transformation matrix to apply to
     * each point in the shape as it is drawn.
     */
    public void draw(Renderer dest, ViewTransform3 transform, Annotation style, boolean hairline) {
        dest.setOutline(getStrokeFor(style));
        dest.setFill(getFillFor(style));

        drawParts(dest, transform, hairline);
    }

    private void drawParts(Renderer dest, ViewTransform3 transform, boolean optimize) {
        int partCount = getPartCount();

        // A single part is drawn as one path, with no joining points.
        if (partCount < 2) {
            if (partCount == 1) {
                Polyline path = (Curve) parts.firstElement();

                if (transform != null) {
                    float[] xpoints = new float[path.getPointCount()];
                    float[] ypoints = new float[path.getPointCount()];
                    transform.transformPoints(path.xs, path.ys, path.getPointCount(), xpoints, ypoints);
                    dest.fillPath(xpoints, ypoints, path.getPointCount(), optimize);
                } else {
                    dest.fillPath(path.xs, path.ys, path.getPointCount(), optimize);
                }
            }

            return;
        }

        // Drawing multiple segments is more complicated - we have to arrange
        // the points in a manner the renderer will break them up into the
        // correct segments
        int pointCount = totalPointCount();
        // Example: parts of 4, 3 and 5 points give 12 points plus 2 extra, 14 in all.
        pointCount += partCount - 1;  // one extra point for each segment after the first
        int currentPoint = 0;
        float[] xpath = new float[pointCount];
        float[] ypath = new float[pointCount];
        int[] partSizes = new int[partCount];
        Stack joins = new Stack();  // first points of the segments

        for (int i = 0; i < partCount; i++) {
            Polyline segment = (Curve) parts.elementAt(i);
            int segmentPointCount = segment.getPointCount();
            partSizes[i] = segmentPointCount;

            System.arraycopy(segment.xs, 0, xpath, currentPoint, segmentPointCount);
            System.arraycopy(segment.ys, 0, ypath, currentPoint, segmentPointCount);

            // Save the first point in this segment for now
            FloatPoint2 firstPoint = new FloatPoint2(segment.xs[0], segment.ys[0]);
            joins.push(firstPoint);

            currentPoint += segmentPointCount;
        }

        // Append the saved first points in reverse order, skipping the last segment's
        joins.pop();

        while (!joins.empty()) {
            FloatPoint2 center = (FloatPoint2) joins.pop();
            xpath[currentPoint] = center.x;
            ypath[currentPoint] = center.y;
            currentPoint++;
        }

        // Now draw this shape
        if (transform != null) {
            float[] xpath2 = new float[pointCount];
            float[] ypath2 = new float[pointCount];
            transform.transformPoints(xpath, ypath, pointCount, xpath2, ypath2);
            dest.fillSegments(xpath2, ypath2, partSizes, partCount, optimize);
        } else {
            dest.fillSegments(xpath, ypath, partSizes, partCount, optimize);
        }
    }

    public FloatRectangle2 getBounds() {
        return getCachedBounds();
    }

    public FloatRectangle2 getCachedBounds() {
        if (bounds == null) {
            computeBounds();
        }

        return bounds;
    }

    public void computeBounds() {
        if (parts.size() == 0) {
            return;
        }

        Enumeration enumeration = parts.elements();
        // Part 0 is also returned by the enumeration, so it is counted twice, which does not
        // change a union.
        bounds = ((Curve) parts.elementAt(0)).getBounds();

        while (enumeration.hasMoreElements()) {
            Polyline curve = (Curve) enumeration.nextElement();
            bounds = bounds.union(curve.getBounds());
        }
    }

    public boolean hitTest(Shape3 probe) {
        if (parts.size() == 0) {
            return false;
        }

        Fill fillToUse = getFill();
        // The fill's gradient value serves as the fill rule; with no fill the default rule is
        // used.
        FillRule pointInterpretation = (fillToUse != null) ? fillToUse.getGradient() : FillRule.DEFAULT;
        return probe.intersectsPath(this, pointInterpretation);
    }

    /**
     * Draws the shape in XOR mode with the given style.
     */
    public void update(ShapeStyle style, GraphicsRenderer dest, boolean optimize) {
        Stroke2 strokeToUse = new Stroke2();
        Fill fillToUse = new Fill();
        // Fresh stroke and fill are filled in by applyStyle, so the shape's own style is left
        // alone.
        applyStyle(style, dest, strokeToUse, fillToUse);

        dest.setOutline(strokeToUse);
        dest.setFill(fillToUse);

        dest.getGraphics().setColor(Color.black);
        dest.getGraphics().setXORMode(Color.white);

        drawParts(dest, null, optimize);

        // Restores paint mode so later drawing on the shared graphics is not XOR.
        dest.getGraphics().setPaintMode();
    }

    public Object clone() {
        Unsupported.throwUnsupported();
        return null;
    }

    /**
     * Returns the first point of the first part, or null when there are no parts.
     */
    public FloatPoint2 getFirstPoint() {
        if (parts.isEmpty()) {
            return null;
        }

        Polyline section = (Curve) parts.elementAt(0);
        return new FloatPoint2(section.getXs()[0], section.getYs()[0]);
    }

    /**
     * Checks if the specified point falls anywhere in the area of
     * this feature, using the current fill rule.
     * @param screenPoint The x and y value of the point.
     */
    public boolean containsPoint(FloatPoint2 screenPoint) {
        return isInside(screenPoint.x, screenPoint.y);
    }

    public boolean isInside(float x, float y) {
        // The cheap bounds test runs first; the exact fill-rule test runs only for points inside
        // it.
        if (getBounds() == null || !getBounds().contains(x, y)) {
            return false;
        }

        Fill fillToUse = getFill();
        FillRule fillRule = (fillToUse != null) ? fillToUse.getGradient() : FillRule.DEFAULT;

        return PolygonUtil.containsRegionVecWithRule(this, new DoublePoint2(x, y), fillRule);
    }

    /**
     * Checks if the specified region intersects the interior or the
     * outline of this feature.
     * @param region The bounds of the region in x and y.
     */
    public boolean intersects(FloatRectangle2 region) {
        if (getBounds() == null || !getBounds().intersects(region)) {
            return false;
        }

        // Region may fall inside the fill area
        if (isInside(region.x, region.y)) {
            return true;
        }

        // Next, see if any segment of the outline crosses this rectangle
        Enumeration enumeration = parts.elements();
        boolean multiSegment = parts.size() > 1;

        while (enumeration.hasMoreElements()) {
            Curve part = (Curve) enumeration.nextElement();

            if (multiSegment) {
                if (part.asPolyline().intersects(region)) {
                    return true;
                }

                continue;
            }

            if (part.intersects(region)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a CompositeShape intersects another CompositeShape.
     */
    public boolean intersectsShape(CompositeShape other) {
        if (!getBounds().intersects(other.getBounds())) {
            return false;
        }

        int otherPartCount = other.getPartCount();
        Vector otherParts = other.getParts();

        // Check if one is inside the other
        if (other.containsPoint(getFirstPoint())) {
            return true;
        } else if (containsPoint(other.getFirstPoint())) {
            return true;
        }

        // Finally, check if any segments of either feature intersect
        Enumeration enumeration = parts.elements();

        while (enumeration.hasMoreElements()) {
            Polyline part = ((Curve) enumeration.nextElement()).asPolyline();

            for (int i = 0; i < otherPartCount; i++) {
                Polyline otherPart = ((Curve) otherParts.elementAt(i)).asPolyline();

                if (part.intersectsPolyline(otherPart)) {
                    return true;
                }
            }
        }

        return false;
    }
}
