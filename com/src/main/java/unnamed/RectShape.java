/*
 * Draws an axis-aligned rectangle held as a FloatRectangle2. render applies the shape's own fill
 * and stroke when they are set and strokes the rectangle path. draw takes the annotation-adjusted
 * stroke and fill, expands the rectangle into a closed five-point outline, projects it into view
 * space and fills that path.
 */
package unnamed;

/**
 * A class for rectangle shapes.
 */
public class RectShape extends Shape2 {
    /** Construct a rectangle shape. */
    public RectShape() {
        rect = new FloatRectangle2(0, 0, 0, 0);
    }

    /** Construct a rectangle shape. */
    public RectShape(float x, float y, float width, float height) {
        rect = new FloatRectangle2(x, y, width, height);
    }

    /** Construct a rectangle shape. */
    public RectShape(FloatRectangle2 rect) {
        this.rect = rect;
    }

    public void render(Renderer renderer, boolean useDisplayList) {
        Fill fill = getFill();
        if (null != fill) {
            renderer.setFill(fill);
        }
        Stroke2 stroke = getStroke();
        if (null != stroke) {
            renderer.setOutline(stroke);
        }

        renderer.strokeRectPath(rect, useDisplayList);
    }

    public void draw(Renderer renderer, ViewTransform3 projection, Annotation mode, boolean useDisplayList) {
        renderer.setOutline(getStrokeFor(mode));
        renderer.setFill(getFillFor(mode));

        float[] x = new float[5];
        float[] y = new float[5];
        getBounds(x, y); // rectangle in world space
        // Transforms in place, writing view coordinates back over the world coordinates in the
        // same arrays.
        projection.transformPoints(x, y, 5, x, y); // rectangle in view space

        renderer.fillPath(x, y, 5, useDisplayList);
    }

    public boolean hitTest(Shape3 shape) {
        Unsupported.fail();
        return false;
    }

    public void update(ShapeStyle style, Projection2 projection, boolean erase) {
        Unsupported.fail();
    }

    public FloatRectangle2 getBounds() {
        return (FloatRectangle2)rect;
    }

    public Object clone() {
        Unsupported.fail();
        return null;
    }

    /**
     * Emits (x,y), (x+w,y), (x+w,y+h), (x,y+h), then repeats the first point so the outline
     * closes, so both arrays need at least 5 slots. For the default deck's rectangle at 0.2,0.2
     * sized 0.6, x becomes 0.2, 0.8, 0.8, 0.2, 0.2.
     */
    public void getBounds(float[] x, float[] y) {
        // the four corners of the rectangle, with 4 closing back to 0
        x[0] = rect.x;
        y[0] = rect.y;
        x[1] = rect.x + rect.width;
        y[1] = rect.y;
        x[2] = rect.x + rect.width;
        y[2] = rect.y + rect.height;
        x[3] = rect.x;
        y[3] = rect.y + rect.height;
        x[4] = x[0];
        y[4] = y[0];
    }

    public FloatRectangle2 rect;
}
