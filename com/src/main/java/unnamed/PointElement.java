package unnamed;

import java.util.Vector;

/**
 * PointElement is a MapFeature that draws a symbol at a point.
 */
public class PointElement
    extends MapFeature
{
    public int flags = 0;
    public double pointX = 0;
    public double pointY = 0;
    public float size = 0;

    ////
    public PointElement(String theName, String propertySet, Config theConfig)
    {
        super(theName, propertySet, theConfig);
    }

    /**
     * Render symbol to the specified canvas using the attribute row of this element.
     *
     * @param canvas output device
     * @param attributes attribute rows
     */
    public void draw(final Canvas2 canvas, final MapNode attributes, final boolean approximateStyle)
    {
        // A non-null text element is required; attributes are not checked for null here, unlike in
        // PolygonElement.draw.
        final TextElement2 text = getTextElement();
        if (text == null) {
            return;
        } else {
            MarkerAttr row;
            // pick the first row or the row of this element
            if (attributes.getInfo().getDataType() == NullType.FIRST) {
                row = (MarkerAttr) attributes.getRow(0);
            } else {
                row = (MarkerAttr) attributes.getRow(getText2());
            }
            if (row == null) {
                return;
            }
            
            text.setTarget(row.createProperties());
            text.render(canvas, approximateStyle);
        }
    }

    /**
     * Prepares the symbol for rendering within the viewport.
     */
    public void layoutPoint(final MarkerMapLayer layer, final Key anchor,
                            final Canvas2 canvas)
    {
        final AttributeSetInfo info = layer.getAttributeInfo();
        MarkerAttr markerAttr;

        if (info.getDataType() == NullType.FIRST) {
            markerAttr = (MarkerAttr) layer.getRow(0);
        } else {
            markerAttr = (MarkerAttr) layer.getRow(getText2());
        }

        final PlacedItem text = getTextElement();
        if (text == null || markerAttr == null) {
            return;
        }
        // When no row is found, layout is skipped, as draw does.
        text.setTarget(getStyle().getPages().findPage(markerAttr. getPatternName()));

        float sx;
        float sy;

        // A fixed position overrides the row's scale values; both are converted through
        // measureBackward with the layer limit.
        if (hasPosition()) {
            sx = (float) pointX;
            sy = (float) pointY;

            sx = getStyle().measureBackward((float)sx, info.getLimit(), canvas, anchor);
            sy = getStyle().measureBackward((float)sy, info.getLimit(), canvas, anchor);
        } else {
            sx = markerAttr.getScaleX();
            sy = markerAttr.getScaleY();
            sx = getStyle().measureBackward(sx, info.getLimit(), canvas, anchor);
            sy = getStyle().measureBackward(sy, info.getLimit(), canvas, anchor);
        }

        text.setExtent(sx, sy);
        // A rotation given by setSize overrides the row's angle.
        if (hasSize()) {
            text.setRotation(size);
        } else {
            text.setRotation(markerAttr.getAngle());
        }

        finishLayout();
    }


    private TextElement2 getTextElement()
    {
        final Element2 text = getFirstChild();
        if (text == null) {
            return null;
        } else {
            return (TextElement2)text;
        }
    }

    /**
     * Returns the pattern name of this element's attribute row,
     * or null if the element has no child.
     */
    public String getLabelText(final MapNode attributes)
    {
        MarkerAttr row;

        if (attributes.getInfo().getDataType() == NullType.FIRST) {
            row = (MarkerAttr) attributes.getRow(0);
        } else {
            row = (MarkerAttr) attributes.getRow(getText2());
        }

        // The row is fetched before the child is checked, so a null row fails here only when a
        // child exists.
        final Shape2 text = (Shape2) getFirstChild();
        if (text == null) {
            return null;
        }

        return row.getPatternName();
    }

    /**
     * Produces a circular outline around the symbol origin.
     */
    public void compute(final float radius, final Context context,
                        final Bounds dataRect) throws RenderException
    {
        context.begin();

        final PlacedItem text = getTextElement();

        if (text != null) {
            // The outline is a polygon with 64 points around the text origin; nothing is built
            // when there is no child.
            final int numPoints = 64;
            final CircleBuilder circle = new CircleBuilder(numPoints, radius);
            final FloatPoint2 origin = text.getOrigin();
            circle.buildOutline(origin, dataRect);
        }

        context.end();
    }

    /**
     * setPosition() sets a fixed size to be used instead of the
     * scale values of the attribute row.
     */
    public void setPosition(final float x, final float y)
    {
        // Bit 1 of flags marks that a position has been set; bit 2 marks a size. The two bits are
        // independent, and neither is ever cleared.
        flags |= 1;
        pointX = x;
        pointY = y;
    }

    public boolean hasPosition()
    {
        return (flags & 1) != 0;
    }

    /**
     * setSize() sets a rotation angle used instead of the angle
     * of the attribute row.
     */

    public void setSize(final float angle)
    {
        flags |= 2;
        size = angle;
    }

    public boolean hasSize()
    {
        return (flags & 2) != 0;
    }

    /* ------------------- Extractors ------------------- */

    /**
     * Provides a user-readable description of this geo element.
     * @param number A positive index
     * @param simple True if no geographic information is required.
     * @return A human readable description
     */
    public String describe(final int number, final boolean simple)
    {
        return Labels.identity("Point");
     }

    /**
     * Gets a collection of outline points.
     * @param outline a vector to add outline points to
     */
    public int getOutline(final Vector outline, final Vector numSubshapePoints,
                          final int[] totalSubshapePoints, final int subsetNumber)
    {
        int result = 0;
        totalSubshapePoints[0] = 0;
        if (getStyle().getOptions().isEnabled()) {

            final Element2 mfeature = getChildAt2(subsetNumber);
            if (mfeature == null) {
                return result;
            }

            final Transformer tr = getStyle().getTransformer();
            // Only a PlacedItem child adds an outline, with exactly one point, its transformed
            // origin.
            if (mfeature instanceof PlacedItem) {
                result = 1;
                final FloatPoint2 point = ((PlacedItem)mfeature).getOrigin();

                final Path p = new Path();
                tr.applyTransform(point, p);
                outline.addElement(p);
                numSubshapePoints.addElement(new Integer(1));
            }

        }
        return result;

    } //getOutline()

}
