package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * MultiPolyline represents a group of polylines as a single
 * geometric object.
 */
public class MultiPolyline
    extends PolylineGeometry
{

    /**
     * The elements may contain only Polylines, because getElementAt and the loops cast every entry
     * to Polyline.
     */
    public Vector elements;
    public FloatRect bounds;

    //// end data members

    /**
     * Constructs a MultiPolyline.
     */
    public MultiPolyline ()
    {
        elements = new Vector(2);
    }

    /**
     * Appends a Polyline to the group.
     * @param polyline Polyline to be appended
     */
    public void addElement(Polyline polyline)
    {
        // Bounds only grow as elements are added; a Polyline with null bounds is stored but does
        // not extend them.
        elements.addElement(polyline);
        FloatRect r = polyline.getBounds();
        if (r != null) {
            if (bounds != null) {
                bounds.expandToInclude(r);
            }
            else {
                // The bounds are copied here so that later expansion does not change the first
                // polyline's own rectangle.
                bounds = new FloatRect(r);
            }
        }
    }

    public int getElementCount()
    {
        return elements.size();
    }

    public int getPointCount(int element)
    {
        return getElementAt(element).getPointCount();
    }

    public FloatPoint2 getPointAt(int element, int n)
    {
        return getElementAt(element).getPoint(n);
    }

    public void setPointAt(int element, int n, FloatPoint2 point)
    {
        getElementAt(element).setPoint(n, point);
    }

    private Polyline getElementAt(int n)
    {
        return (Polyline)elements.elementAt(n);
    }


    public void draw(FloatRect  paintRect,
                     float  xpointsA[][],
                     float  ypointsA[][],
                     int  pointCtsA[],
                     int  nLinesA[][])
    {
        // The bounds are null when every element added had null bounds, or when nothing was added;
        // the bounds tests are then skipped.
        FloatRect dataRect = getBounds();

        if (dataRect != null && !paintRect.intersects(dataRect)) {
            return;
        }
        else {
            // When the whole group lies inside the paint rectangle, per-polyline clipping is
            // skipped and all segments are drawn directly.
            if (dataRect != null && paintRect.containsRect(dataRect)) {
                // optimization for elements completely contained within paint rectangle;
                // skips check for every polyline and point in drawing code.
                drawElements(xpointsA, ypointsA, pointCtsA, nLinesA);
                return;
            }
            else {
                for (Enumeration e = elements.elements(); e.hasMoreElements();) {
                    Polyline polyline = (Polyline)e.nextElement();
                    polyline.draw(paintRect, xpointsA, ypointsA, pointCtsA, nLinesA);
                }
            }
        }
    }

    /**
     * Draws all elements of the MultiPolyline without clipping
     * to a paint rectangle.
     */
    public void drawElements(float  xpointsA[][],
                             float  ypointsA[][],
                             int  pointCtsA[],
                             int  nLinesA[][])
    {
        for (Enumeration e = elements.elements(); e.hasMoreElements();) {
            Polyline polyline = (Polyline)e.nextElement();
            polyline.drawSegments(xpointsA, ypointsA, pointCtsA, nLinesA);
        }
    }

    public void updateAll(Canvas2 context,
                          boolean localTrigger)
    {
        for (Enumeration e = elements.elements(); e.hasMoreElements();) {
            Polyline polyline = (Polyline)e.nextElement();
            polyline.prepare(context, localTrigger);
        }
    }



    /**
     * Returns a Vector of Polylines representing the elements of the multipolyline.
     * @return the element Vector
     */
    public Vector getElements()
    {
        return elements;
    }

    public int getNumElements()
    {
        return elements.size();
    }

    /**
     * Returns the total number of points making up this multipolyline.
     */
    public int getTotalPoints()
    {
        int nPoints = 0;
        for (Enumeration e = elements.elements(); e.hasMoreElements();) {
            Polyline polyline = (Polyline)e.nextElement();
            // The total is the sum of each polyline's getLength, which includes empty polylines
            // that contribute zero.
            nPoints += polyline.getLength();
        }
        return nPoints;
    }


    public FloatRect getBounds()
    {
        return bounds;
    }

    /**
     * This is true if any element matches; an empty group never matches.
     */
    public boolean matches(Shape3 dataSim)
    {
        for (Enumeration e = elements.elements(); e.hasMoreElements();) {
            Polyline polyline = (Polyline)e.nextElement();
            if (polyline.matches(dataSim))
                return true;
        }
        return false;
    }

    public void renderWithContext(Canvas2 canvas,
                                  final ViewTransform view, final Annotation properties,
                                  final boolean approximateStyle)
    {
        // One stroke, taken from the group's properties, is set once and shared by every element
        // drawn.
        canvas.setStroke(getStyleFor(properties));
        renderElements(canvas, view, properties, approximateStyle);
    }

    private void renderElements(final Canvas2 canvas,
                               final ViewTransform view, final Annotation properties,
                               final boolean approximateStyle)
    {
        for (final Enumeration e = elements.elements(); e.hasMoreElements(); ) {
            final Polyline polyline = (Polyline) e.nextElement();
            polyline.render(canvas, view, properties, approximateStyle);
        }
    }

}
