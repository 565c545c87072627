package unnamed;

/**
 * The base class for elements. An element needs to be able to draw itself.
 */
public abstract class Element2 extends MapNode {
    public Element2() {
        super();
    }

    public Element2(Element2 rhs) {
        super(rhs);
    }

    /** Construct a bounding rectangle of an array of points. */
    public static FloatRectangle2 rectOf(FloatPoint2[] points) {
        FloatRectangle2 result = new FloatRectangle2();
        // Needs at least one point; an empty array throws. The box starts at the first point, so
        // the origin is never included unless a point lies there.
        result.moveTo(points[0]);
        for (int i = 1; i < points.length; i++)
            result.extendTo(points[i].x, points[i].y);
        return result;
    }

    /** Construct a bounding rectangle of the first count points of x and y. */
    public static FloatRectangle2 boundsOf(float[] x, float[] y, int count) {
        // return the bounds of [0, count) embedded in x and y.
        // we can assume that at least one point (count >= 1) exists.

        float xMin = x[0];
        float xMax = xMin;
        float yMin = y[0];
        float yMax = yMin;
        // Only indices [0, count) are read. An else-if is enough because the min never exceeds the
        // max; e.g. x = {2, 5, 1} gives xMin 1, xMax 5, width 4.
        for (int i = 1; i < count; ++i) {
            float xValue = x[i];
            if (xValue < xMin)
                xMin = xValue;
            else if (xValue > xMax)
                xMax = xValue;

            float yValue = y[i];
            if (yValue < yMin)
                yMin = yValue;
            else if (yValue > yMax)
                yMax = yValue;
        }

        return new FloatRectangle2(xMin, yMin, xMax - xMin, yMax - yMin);
    }

    /** Draw the element. This involves drawing any shapes with the element, possibly with display list
      * optimization and applying annotation overrides.
      */
    public abstract void draw(Renderer renderer,ViewTransform3 projection,Annotation mode,boolean useDisplayList);

};
