package unnamed;

import java.util.Vector;

/**
 * Polygon graphic feature. Its child is either a single
 * <code>Curve</code> or a <code>CompositeShape</code>.
 *
 * @see CompositeShape
 */
public class PolygonElement
    extends MapFeature
{
    public PolygonElement(String theName, String propertySet, Config theConfig)
    {
        super(theName, propertySet, theConfig);
    }

    /**
     * Gets the geometry used to render this element, or null if there is none.
     */
    public Geometry getPolygon()
    {
        // The cast fails if the first child is not a Shape2; a null child gives null.
        final Shape2 node = (Shape2) getFirstChild();
        if (node == null) {
            return null;
        }
        else {
            return (Geometry) node;
        }
    }

    /**
     * Renders to the specified canvas using the attribute row of this element.
     * @param canvas output device
     * @param attributes attribute rows
     * @param approximateStyle passed on to rendering
     */
    public void draw(final Canvas2 canvas, final MapNode attributes,
                     final boolean approximateStyle)
    {
        // Nothing is drawn when there are no attribute rows.
        if ((attributes == null) || (attributes.getRowCount() == 0)) {
            return;
        } else {
            PolygonAttr row;

            // pick the first row or the row of this element
            if (attributes.getInfo().getDataType() == NullType.FIRST) {
                row = (PolygonAttr) attributes.getRow(0);
            } else {
                row = (PolygonAttr) attributes.getRow(getText2());
            }

            if (row == null) {
                return;
            }
            if (!getStyle().getTransformer().isEnabled()) {
                // When the transformer is disabled, the row's color index is overwritten with 48,
                // and this change stays on the shared row.
                row.setColorIndex(48);
            }
            canvas.setOutline(row.writeTo(new Stroke2()));
            canvas.setFill(row.writeTo(new Fill()));
            render(canvas, approximateStyle);
        }
    }

    /**
     * Create representation of content.
     *
     * @param radius radius of content element
     * @param context rendering context in which to capture operations
     * @exception RenderException
     */
    public void compute(final float radius, final Context context,
                        final Bounds dataRect) throws RenderException
    {
        new PolygonRenderer(this, 24, radius). compute(context, dataRect);
    }

    /**
     * Provides a user-readable description of this geo element.
     * @param number A positive index
     * @param simple True if no geographic information is required.
     * @return A human readable description
     */
    public String describe(int number, boolean simple)
    {
        return Labels.identity("Polygon");
    }

    /**
     * Gets a collection of outline points in screen coordinates.
     *
     * @param points return value; collection of points outlining element
     * @param counts return value; point count of each perimeter group
     * @param totalSubPolys return value; total number of points
     * @return number of perimeter groups
     */
    public int getOutline(final Vector points, final Vector counts,
                          final int[] totalSubPolys, final int ctx)
    {
        int result = 0;
        totalSubPolys[0] = 0;
        // When the option is disabled, zero groups are returned and totalSubPolys[0] is left at 0.
        if (getStyle().getOptions().isEnabled()) {
            final Element2 mpoly = getChildAt2(ctx);
            if (mpoly == null) {
                return result;
            }
            Path p;

            final Transformer tr = getStyle().getTransformer();

            if (mpoly instanceof Curve) {
                final Polyline polyline = (Curve) mpoly;
                result = 1;
                // A single Curve is one group, and its point count is both the group size and the
                // total.
                totalSubPolys[0] = polyline.getPointCount();
                counts.addElement(new Integer(totalSubPolys[0]));
                for (int i = 0; i < totalSubPolys[0]; i++) {
                    final FloatPoint2 point = polyline.getPoint(i);
                    p = new Path();
                    tr.applyTransform(point, p);
                    points.addElement(p);
                }
            } else
                if (mpoly instanceof CompositeShape) {
                    final CompositeShape csh = (CompositeShape) mpoly;
                    // A composite gives one count entry per part, and the points are added part by
                    // part in the same order, so counts and points stay aligned.
                    result = csh.getPartCount();
                    totalSubPolys[0] = csh.totalPointCount();
                    for (int j = 0; j < result; j++) {
                        final int k = csh.pointCountOf(j);
                        counts.addElement(new Integer(k));
                        for (int l = 0; l < k; l++) {
                            final FloatPoint2 point = csh. getPoint(j, l);
                            p = new Path();
                            tr.applyTransform(point, p);
                            points.addElement(p);
                        }
                    }
                }
        }
        return result;
    } //getOutline()

    public boolean isFixedSize() {return true;}

    public boolean centerAt(final FloatPoint2 p)
    {
        // Centering is tested only against sub-shape index 0.
        return containsPoint(p, 0);
    }

    public boolean containsPoint(final FloatPoint2 dataPoint,
                                 final int compSubShapeIndex)
    {
        boolean b = false;
        final Element2 mfeature = getChildAt2(compSubShapeIndex);
        if (mfeature != null) {
            if (mfeature instanceof Curve) {
                b = ((Curve) mfeature).containsPoint(dataPoint);
            } else
                if (mfeature instanceof CompositeShape) {
                    b = ((CompositeShape) mfeature). centerAt(dataPoint);
                }
        }
        return b;
    }

}
