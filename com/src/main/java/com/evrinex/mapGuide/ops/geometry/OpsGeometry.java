package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.mwf.FillRule;

import java.util.Vector;

/**
 * OpsGeometry is a collection of poylgon utility operations.
 *
 * <p>OpsGeometry contains a collection of geometry operations that can
 * be performed on an OpsPolygon and OpsPolyPolygon object.</p>
 *
 * @see OpsPolygon
 * @see OpsPolyPolygon
 */
public class OpsGeometry 
{

    /**
     * Returned by lineSide() if the point is on the LEFT-OF-LINE side
     * of the line.
     */
    public static final int LEFT_OF_LINE=-1;

    /**
     * Returned by lineSide() if the point is ON the line.
     */
    public static final int ON_LINE=0;

    /**
     * Returned by lineSide() if the point is on the RIGTH-OF-LINE side
     * of the line.
     */
    public static final int RIGHT_OF_LINE=1;

    /**
     * Point on the left of the viewport boundaries.
     */
    private static final int LEFT=1;

    /**
     * Point on the right of the viewport boundaries.
     */
    private static final int RIGHT=2;

    /**
     * Point on the top of the viewport boundaries.
     */
    private static final int TOP=4;

    /**
     * Point on the bottom of the viewport boundaries.
     */
    private static final int BOTTOM=8; 

    /**
     * Point inside the viewport boundaries.
     */
    private static final int INSIDE=0;

    /**
     * Utility function used in other utility functions performs comparisons.
     *
     * @param    viewport   Viewport that we are interested in.
     * @param    x          Coordinates.
     * @param    y          Coordinates.
     *
     * @return   Quadrant which the point is at.
     */
    private static int OpsClipCode(FloatRectangle viewport, float x, float y)
    {
        // The result is a bit mask, so a point can be both LEFT and BOTTOM; 0 means inside, and
        // the rectangle edges themselves count as inside.
        int c=INSIDE;

        if (x < viewport.x)
            c |= LEFT;
        else if (x > (viewport.x+viewport.width))
            c |= RIGHT;

        // The BOTTOM branch returns at once, but the value is the same as falling through to the
        // final return.
        if (y < viewport.y)
            return c |= BOTTOM;
        else if (y > (viewport.y+viewport.height))
            c |= TOP;

        return c;
    }

    /**
     * Returns float squared.
     *
     * @param    value    The value that we are interested in.
     *
     * @return   Value squared.
     */
    private static final float square(float value)
    {
        return (value*value);
    }

    /**
     * Determines which side of an infinitely extending line that a point
     * lies on.  The line is defined by two points passed in a 2 element array.
     *
     * @param  points   Points.
     * @param  test     A test point.
     * 
     * @return LEFT_OF_LINE, ON_LINE, or RIGHT_OF_LINE
     */
    public static int lineSide(FloatPoint [] points, DoublePoint test)
    {
        double value;

        // This is the 2D cross product of (p1 - p0) and (test - p0); positive means the test point
        // is counter-clockwise from the line in a y-up frame. Example: p0=(0,0), p1=(1,0),
        // test=(0,1) gives 1*1 - 0*0 = 1, so LEFT_OF_LINE.
        value = (points[1].x - points[0].x) * (test.y - points[0].y) -
                (test.x - points[0].x) * (points[1].y - points[0].y);

        // The comparison is exact, so ON_LINE needs a cross product of exactly zero, which float
        // rounding often prevents.
        if (value > 0.0)
            return LEFT_OF_LINE;
        else if (value < 0.0)
            return RIGHT_OF_LINE;
        else
            return ON_LINE;
    }

    /**
     * Determines which side of an infinitely extending line that a point
     * lies on.  The line is defined by two points passed in a 2 element array.
     *
     * @param  points   Points.
     * @param  test     A test point.
     *
     * @return LEFT_OF_LINE, ON_LINE, or RIGHT_OF_LINE
     */
    public static int lineSide(FloatPoint [] points, FloatPoint test)
    {
        return lineSide(points, test.toDoublePoint());
    }

    /**
     * Returns the midpoint of a line
     *
     * @param points   Line 
     *
     * @return   Midpoint
     */
    public static FloatPoint segmentMidpoint(FloatPoint [] points)
    {
        // Each coordinate is averaged separately; for (0,0) and (4,2) the result is (2,1).
        return (new FloatPoint(((points[1].x + points[0].x)/2f), ((points[1].y + points[0].y)/2f)));
    }

    /**
     * Determines if a point is within a polygon.
     *
     * @param  polygon A polygon.
     * @param  x       Individual X coordinate.
     * @param  y       Individual y coordinate.
     * @param  mode       Polygon fill rule in effect
     *                    FILL_ODD_EVEN or FILL_NON_ZERO defined the method
     *                    by which insideness is determined.  By the odd-even rule, 
     *                    insideness is determined as follows:  pick a test point and
     *                    a test ray in any direction.  The
     *                    number of times that a ray starting at the test point crosses
     *                    the polygon edges is odd for points inside the polygon and
     *                    even for points outside the polygon. The drawback is that the 
     *                    user has little  control over defining the inside and outside 
     *                    regions, since they overlap.  By the non-zero rule, insideness 
     *                    is determined as follows:  direct all edges of the polygon to 
     *                    create a sense of rotation (cut a test ray in either direction 
     *                    and count crossings, giving +1 for each edge that crosses upward
     *                    and -1 for each edge that crosses downward).  The point is
     *                    enclosed if the sum is non-zero. The drawback is the extra
     *                    computation that must be expended to keep track of the 
     *                    edge's direction.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolygon(OpsPolygon polygon, float x, float y, FillRule mode)
    {
        return pointInPolygon(polygon, 
                              new DoublePoint(x, y), mode);
    }

    /**
     * Determines if a point is within a polygon.
     *
     * @param  polygon  A polygon.
     * @param  point    A point.
     * @param  mode       Polygon fill rule in effect
     *                    FILL_ODD_EVEN or FILL_NON_ZERO defined the method
     *                    by which insideness is determined.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolygon(OpsPolygon polygon, FloatPoint point, FillRule mode)
    {
        return pointInPolygon(polygon, point.toDoublePoint(),
            mode);
    }

    /**
     * Determines if a point is within a polygon.
     *
     * @param  polygon A polygon.
     * @param  point   A point.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolygon(OpsPolygon polygon, DoublePoint point)
    {
        return pointInPolygon(polygon, point, FillRule.EVEN_ODD);
    }

    /**
     * Determines if a point is within a polygon.
     *
     * @param  polygon  A polygon.
     * @param  point    A point.
     * @param  mode       Polygon fill rule in effect
     *                    FILL_ODD_EVEN or FILL_NON_ZERO defined the method
     *                    by which insideness is determined.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolygon(OpsPolygon polygon, DoublePoint point, FillRule mode)
    {
        // Fewer than three vertices enclose no area, so such a polygon never contains a point.
        if(polygon.getNVertices() <= 2)
            return(false);

        // Under EVEN_ODD, a winding number of 2 (a doubly wound area) counts as outside, while
        // NON_ZERO counts it as inside. A negative odd value also gives a non-zero remainder, so
        // it counts as inside.
        if (mode == FillRule.EVEN_ODD)
            return((windingNumber(polygon, point)%2) != 0);
        else
            return(windingNumber(polygon, point) != 0);
    }

    /**
     * Determines if a point is within a polygon.
     *
     * @param  polyPolygon A grouping of polygons.
     * @param  point       A point.
     * @param  mode       Polygon fill rule in effect
     *                    FILL_ODD_EVEN or FILL_NON_ZERO defined the method
     *                    by which insideness is determined.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolyPolygon(OpsPolyPolygon polyPolygon, FloatPoint point, FillRule mode)
    {
        return pointInPolyPolygon(polyPolygon, 
                        point.toDoublePoint(), 
                        mode);
    }


    /**
     * Determines if a point is within a polygon.
     *
     * @param  polygon A polygon.
     * @param  x       Individual X coordinate.
     * @param  y       Individual y coordinate.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolygon(OpsPolygon polygon, float x, float y)
    {
        return pointInPolygon(polygon, new DoublePoint(x, y));
    }


    /**
     * Determines if a point is within a polygon.
     *
     * @param  polyPolygon A grouping of polygons.
     * @param  x           XCoordinate of a point.
     * @param  y           YCoordinate of a point.
     * @param  mode       Polygon fill rule in effect
     *                    FILL_ODD_EVEN or FILL_NON_ZERO defined the method
     *                    by which insideness is determined.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolyPolygon(OpsPolyPolygon polyPolygon, float x, float y, FillRule mode)
    {
        return pointInPolyPolygon(polyPolygon, 
                        new DoublePoint(x, y), 
                        mode);
    }

    /**
     * Determines if a point is within a polygon.
     *
     * @param  polyPolygon A grouping of polygons.
     * @param  x  XCoordinate of a point.
     * @param  y  YCoordinate of a point.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolyPolygon(OpsPolyPolygon polyPolygon, float x, float y)
    {

        return pointInPolyPolygon(polyPolygon, 
                                  new DoublePoint(x, y));
    }

    /**
     * Determines if a point is within a polygon.
     *
     * @param  polyPolygon A grouping of polygons.
     * @param  point       A point.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolyPolygon(OpsPolyPolygon polyPolygon, DoublePoint point)
    {
        return  pointInPolyPolygon(polyPolygon, point, FillRule.EVEN_ODD);
    }

    /**
     * Determines if a point is within a polygon.
     *
     * @param  polyPolygon A grouping of polygons.
     * @param  point       A point.
     * @param  mode       Polygon fill rule in effect
     *                    FILL_ODD_EVEN or FILL_NON_ZERO defined the method
     *                    by which insideness is determined.
     *
     * @return true if the point is inside the polygon. 
     */
    public static boolean pointInPolyPolygon(OpsPolyPolygon polyPolygon, DoublePoint point, FillRule mode)
    {
        int iArea = 0, numPolys;
        
        numPolys = polyPolygon.getNPolygons();
	    // An empty group contains no point, so false is returned before the polygon vector is
	    // read.
	    if(numPolys <= 0)
		    return(false);

	    Vector polygons = polyPolygon.getPolygons();

        for (int i=0; i<numPolys; i++) 
        {
            // Winding numbers from all contours are summed, so a hole wound opposite to its outer
            // ring cancels to zero under NON_ZERO; under EVEN_ODD any nesting that sums to an even
            // count is outside.
            iArea += windingNumber((OpsPolygon)polygons.elementAt(i), point);
        }

	    if(mode == FillRule.EVEN_ODD)
		    return ((iArea%2) != 0);
	    else
		    return (iArea != 0);
    }

    /**
     * Utility function calculates the winding number of a point with respect
     * to a polygon.
     *
     * @param  polygon A polygon.
     * @param  dP  A point to be tested.
     *
     * @return The winding number of a point with respect to a polygon.
     */
    private static int windingNumber(OpsPolygon polygon, FloatPoint dP)
    {
        return windingNumber(polygon,
                             dP.toDoublePoint());
    }

    /**
     * Utility function calculates the winding number of a point with respect
     * to a polygon.
     *
     * @param  polygon A polygon.
     * @param  dP  A point to be tested.
     *
     * @return The winding number of a point with respect to a polygon.
     */
    private static int windingNumber(OpsPolygon polygon, DoublePoint dP)
    {
        // Only edges i to i+1 are walked, so the polygon must repeat its first vertex at the end
        // to be closed; otherwise the closing edge is ignored.
        int nV = polygon.getNVertices();
        int iW = 0;
        int iHit;
        float yv;
        FloatPoint vArray[] = new FloatPoint[2];
        float [] x = new float[2];
        float [] y = new float[2];

        for (int i=0; i<nV-1; i++) 
        {
            FloatPoint p1 = polygon.getVertice(i);
            x[0] = p1.x;
            y[0] = p1.y;

            FloatPoint p2 = polygon.getVertice(i+1);
            x[1] = p2.x;
            y[1] = p2.y;

            vArray[0] = p1;
            vArray[1] = p2;

            yv = Math.min(y[0], y[1]);

            // Edges whose y range does not reach the test point's y cannot be crossed by a
            // horizontal ray and are skipped.
            if (yv > dP.y || Math.max(y[0], y[1]) < dP.y)
                continue;

            iHit = lineSide(vArray, dP);

            // A point lying on an edge within its x and y range is reported as winding
            // 1, so boundary points count as inside under either fill rule. This return ends the
            // loop early.
            if (iHit == 0 && dP.x >= Math.min(x[0], x[1]) && dP.x <= Math.max(x[0], x[1]))  
            {
                return 1;
            }

            // When the test y equals the edge's lower end, the edge is skipped. A vertex shared by
            // two edges is then counted only once, by the edge whose upper end it is.
            if (yv == dP.y) 
            {
                continue;
            } 
            else if (yv == y[0]) 
            {
                // An edge whose lower end is its start runs upward; it adds one when the point is
                // not LEFT_OF_LINE, since ON_LINE has already returned.
                if (iHit != -1) 
                {
                    iW++;
                }
            } 
            else if (iHit != 1) 
            {
                // A downward edge subtracts one when the point is not RIGHT_OF_LINE.
                iW--;
            }
        }
        return iW;
    }

    /**
     * Clips the polygon.
     *
     * @param  rectClip   View area.
     * @param  vX         X coordinates.
     * @param  vY         Y coordinates.
     * @param  nV         Number of vertices.
     * @param  clippedVX  Clipped x coordinates.
     * @param  clippedVY  Clipped y coordinates.
     *
     * @return Number of clipped vertices.
     */
    public static int clipPolygon(FloatRectangle rectClip, 
                                  float vX[], float vY[], 
                                  int nV, 
                                  float[][] clippedVX, float [][] clippedVY)
    {
        float curX, curY, nextX, nextY;
        double bx1, by1, bx2, by2;
        double minBound, maxBound, t2;
        double t, t3;
        // true when the edge reaches the x boundary before the y boundary
        boolean xFirst;
        int nVCount = 0;

        for (int i=0; i<nV; i++) 
        {
            curX = vX[i];
            curY = vY[i];
            // The last vertex pairs with the first, so the input polygon is treated as closed
            // implicitly, unlike windingNumber.
            if (i == nV-1) 
            {
                nextX = vX[0]; nextY = vY[0];
            } 
            else 
            {
                nextX = vX[i+1]; nextY = vY[i+1];
            }

            double deltaX = (double)nextX - curX;
            double deltaY = (double)nextY - curY;

            // bx1 is the x boundary the edge enters and bx2 the one it leaves. A vertical edge
            // right of the rectangle is ordered as if moving right, so its exit boundary is the
            // far side.
            if (deltaX > 0.0 || (deltaX == 0.0 && curX > rectClip.x + rectClip.width)) 
            {
                bx1 = rectClip.x; 
                bx2 = rectClip.x + rectClip.width;
            } 
            else 
            {
                bx2 = rectClip.x;  
                bx1 = rectClip.x + rectClip.width;
            }

            if (deltaY > 0.0 || (deltaY == 0.0 && curY > rectClip.y+rectClip.height)) 
            {
                by1 = rectClip.y;  
                by2 = rectClip.y + rectClip.height;
            } 
            else 
            {
                by2 = rectClip.y; 
                by1 = rectClip.y + rectClip.height;
            }

            // minBound is the parameter t at which the edge reaches its exit x boundary. A
            // vertical edge gets +infinity if it lies within the x range, and -infinity if it
            // never does.
            if (deltaX != 0) 
            {
                minBound = (bx2 - curX) / deltaX;
            }
            else if (rectClip.x <= curX && curX <= rectClip.x + rectClip.width)
            {
                minBound = Double.POSITIVE_INFINITY;
            }
            else
            {
                minBound = Double.NEGATIVE_INFINITY;
            }

            if (deltaY != 0) 
            {
                maxBound = (by2 - curY) / deltaY;
            }
            else if (rectClip.y <= curY && curY <= rectClip.y + rectClip.height)
            {
                maxBound = Double.POSITIVE_INFINITY;
            }
            else
            {
                maxBound = Double.NEGATIVE_INFINITY;
            }

            // xFirst records which exit boundary is reached first, before minBound is reused below
            // for the entry parameters.
            xFirst = minBound < maxBound;
            if (minBound < maxBound) 
            {
                t = minBound;  
                t2 = maxBound;
            } 
            else 
            {
                t = maxBound;  
                t2 = minBound;
            }

            // t2 is the later exit parameter; if it is not past 0, the whole edge lies beyond both
            // exit boundaries and adds no vertices.
            if (t2 > 0.0) 
            {
                if (deltaX != 0) 
                {
                    minBound = (bx1 - curX) / deltaX;
                } 
                else 
                {
                    // For a vertical or horizontal edge, the entry parameter on that axis is
                    // -infinity, so the other axis decides t3.
                    minBound = Double.NEGATIVE_INFINITY;
                }

                if (deltaY != 0) 
                {
                    maxBound = (by1 - curY) / deltaY;
                } 
                else 
                {
                    maxBound = Double.NEGATIVE_INFINITY;
                }

                if (minBound < maxBound) 
                {
                    t3 = maxBound;
                } 
                else 
                {
                    t3 = minBound;
                }

                // t3 is the later entry parameter. If the first exit comes before the last entry,
                // the edge misses the rectangle and only a corner vertex is emitted, to keep the
                // clipped outline following the boundary.
                if (t < t3) 
                {
                    if (t > 0.0 && t <= 1.0) 
                    {
                        if (minBound < maxBound) 
                        {
                            // checkOut is called before every write, because clippedVX[0] may be
                            // null or too short and is grown in place.
                            checkOut(nVCount, clippedVX, clippedVY);
                            clippedVX[0][nVCount] = (float)bx2; 
                            clippedVY[0][nVCount++] = (float)by1;
                        } 
                        else 
                        {
                            checkOut(nVCount, clippedVX, clippedVY);
                            clippedVX[0][nVCount]   = (float)bx1; 
                            clippedVY[0][nVCount++] = (float)by2;
                        }
                    }
                } 
                else if (t > 0.0 && t3 <= 1.0) 
                {
                    // t3 in (0,1] means the edge enters the rectangle on this segment; the entry
                    // point lies on whichever boundary gave the later entry parameter.
                    if (t3 > 0.0) 
                    {
                        if (minBound > maxBound) 
                        {
                            checkOut(nVCount, clippedVX, clippedVY);
                            clippedVX[0][nVCount]   = (float)bx1; 
                            clippedVY[0][nVCount++] = (float)(curY+minBound*deltaY);
                        } 
                        else 
                        {
                            checkOut(nVCount, clippedVX, clippedVY);
                            clippedVX[0][nVCount]   = (float)(curX+maxBound*deltaX);
                            clippedVY[0][nVCount++] = (float)by1;
                        }
                    }
                    // t < 1 means the edge leaves before its end, so the exit point is emitted;
                    // otherwise the end vertex itself lies inside and is emitted.
                    if (t < 1.0) 
                    {
                        if (xFirst) 
                        {
                            checkOut(nVCount, clippedVX, clippedVY);
                            clippedVX[0][nVCount]   = (float)bx2; 
                            clippedVY[0][nVCount++] = (float)(curY+t*deltaY);
                        } 
                        else 
                        {
                            checkOut(nVCount, clippedVX, clippedVY);
                            clippedVX[0][nVCount]   = (float)(curX+t*deltaX);
                            clippedVY[0][nVCount++] = (float)by2;
                        }
                    } 
                    else 
                    {
                        checkOut(nVCount, clippedVX, clippedVY);
                        clippedVX[0][nVCount]   = nextX; 
                        clippedVY[0][nVCount++] = nextY;
                    }
                }
                // When the later exit falls within the segment, the exit corner (bx2, by2) is
                // added so the output wraps around the rectangle corner.
                if (t2 <= 1.0) 
                {
                    checkOut(nVCount, clippedVX, clippedVY);
                    clippedVX[0][nVCount]   = (float)bx2;
                    clippedVY[0][nVCount++] = (float)by2;
                } 
            } 
        }
        // The count can exceed nV, because one edge may emit up to three vertices plus a corner.
        return(nVCount);
    }

    /**
     * Clips a line to viewport boundaries.
     *
     * @param  viewport  Viewport.
     * @param  vX        X coordinates.
     * @param  vY        Y coordinates.
     *
     * @return 0 if the line lies outside the viewport, 1 if the line was
     *         accepted with an unclipped end point, otherwise 2.
     */
    public static int OpsClipLine(FloatRectangle viewport, float vX[], float vY[])
    {
        // This is Cohen-Sutherland clipping; vX and vY are overwritten with the clipped end
        // points.
        int q1,q4,code;

        q1=OpsClipCode(viewport,vX[0],vY[0]); 
        // code keeps the second end point's original outcode, so the return value can tell whether
        // that end was moved.
        q4=code=OpsClipCode(viewport,vX[1],vY[1]); 

        double dx=vX[1]-vX[0];
        double dy=vY[1]-vY[0];

        // Each pass moves one end point onto one boundary, so four passes are enough; if the loop
        // still ends, 2 is returned.
        for (int j=0;j<4;j++) 
        {
            // Both ends share an outside side, so the segment cannot reach the viewport and is
            // rejected.
            if (0!=(q1&q4)) return(0);

            // Returns 1 only when the second end was inside to begin with, meaning the polyline
            // continues unbroken from this segment.
            if (0==q1 && 0==q4) return((0==code) ? 1 : 2);
            
            int tq=(0!=q1)? q1 : q4;
            double x,y;
            
            // Dividing by dy is only reached when TOP or BOTTOM is set for an end, which implies
            // dy is non-zero because the other end is not outside on that side too; the same holds
            // for dx with LEFT and RIGHT.
            if (0!=(tq&TOP)) 
            {
                x=vX[0]+(viewport.y+viewport.height-vY[0])*dx/dy;
                y=viewport.y+viewport.height;
            } 
            else if (0!=(tq&BOTTOM)) 
            {
                x=vX[0]+(viewport.y-vY[0])*dx/dy;
                y=viewport.y;
            } 
            else if (0!=(tq&RIGHT)) 
            {
                y=vY[0]+(viewport.x+viewport.width-vX[0])*dy/dx;
                x=viewport.x+viewport.width;
            } 
            else // q&LEFT 
            {
                y=vY[0]+(viewport.x-vX[0])*dy/dx;
                x=viewport.x;
            }

            if (tq==q1) 
            {
                vX[0]=(float)x; vY[0]=(float)y;
                q1 = OpsClipCode(viewport,vX[0],vY[0]);
            } 
            else 
            {
                vX[1]=(float)x; vY[1]=(float)y;
                q4=OpsClipCode(viewport,vX[1],vY[1]);
            }
        }
        return (2);
    }

    /**
     * Determines if a line is within the specified viewport.
     *
     * @param  rectClip         View area.
     * @param  vX               x-coordinates of a line.
     * @param  vY               y-coordinates of a line.
     * @param  nV               Number of sets of coordinates.
     * @param  clippedPolylineX 2D array of possibly clipped polylines.
     * @param  clippedPolylineY 2D array of possibly clipped polylines.
     * @param  numPolylines     Number of polylines.
     * @param  clippedVCount    2D array with number of clipped vertices per poly-
     *                           line.
     */
    public static void clipPolyline(FloatRectangle rectClip, 
                                    float vX[], float vY[], int nV, 
                                    float[][] clippedPolylineX, 
                                    float [][] clippedPolylineY,
                                    int[] numPolylines, 
                                    int [][] clippedVCount)
    {
        // Resets the output count so clipAnotherPolyline starts a fresh set instead of appending.
        numPolylines[0] = 0;

        clipAnotherPolyline(rectClip, 
                            vX, vY, 
                            nV, 
                            clippedPolylineX, 
                            clippedPolylineY,
                            numPolylines, 
                            clippedVCount);
    }

    /**
     * Determines if a polyline is within the specified viewport.  This function is called by
     * clipPolyline.
     *
     * @param  rectClip         View area.
     * @param  vX               x-coordinates of a line.
     * @param  vY               y-coordinates of a line.
     * @param  nV               Number of sets of coordinates.
     * @param  clippedPolylineX 2D array of possibly clipped polylines.
     * @param  clippedPolylineY 2D array of possibly clipped polylines.
     * @param  numPolylines     Number of polylines.
     * @param  clippedVCount    2D array with number of clipped vertices per poly-
     *                           line.
     */
    public static void clipAnotherPolyline(FloatRectangle rectClip, 
                                           float vX[], float vY[], int nV, 
                                           float[][] clippedPolylineX, 
                                           float [][] clippedPolylineY,
                                           int[] numPolylines, 
                                           int [][] clippedVCount)
    {
        int index = 0;
        // Adds another polyline to arrays that may already hold some; new vertices start after all
        // earlier polylines' vertices.
        checkOut(numPolylines[0]+1, clippedVCount);
        clippedVCount[0][numPolylines[0]] = 0;

        for (int k=0; k<numPolylines[0]; k++) 
        {
            index += clippedVCount[0][k];
        }
        // Reserves room for index+nV entries up front, so the first segment's two writes fit.
        checkOut(index+nV, clippedPolylineX, clippedPolylineY);

        float [] ptX = new float[2];
        float [] ptY = new float[2];
        int nVCount = index;
        clippedPolylineX[0][nVCount] = vX[0]; 
        clippedPolylineY[0][nVCount] = vY[0];

        for (int i=0; i<nV-1; i++) 
        {
            clippedPolylineX[0][nVCount+1] = vX[i+1]; 
            clippedPolylineY[0][nVCount+1] = vY[i+1];
            ptX[0] = clippedPolylineX[0][nVCount];
            ptY[0] = clippedPolylineY[0][nVCount];
            ptX[1] = clippedPolylineX[0][nVCount+1];
            ptY[1] = clippedPolylineY[0][nVCount+1];

            int rc = OpsClipLine(rectClip, 
                                 ptX, 
                                 ptY);
            clippedPolylineX[0][nVCount] = ptX[0];
            clippedPolylineY[0][nVCount] = ptY[0];
            clippedPolylineX[0][nVCount+1] = ptX[1];
            clippedPolylineY[0][nVCount+1] = ptY[1];

            // A rejected segment is dropped, and its end point becomes the next segment's start,
            // so the output resumes at that point.
            if (rc == 0) 
            {
                clippedPolylineX[0][nVCount] = vX[i+1];
                clippedPolylineY[0][nVCount] = vY[i+1];
                
                continue;
            }

            nVCount++;
            clippedVCount[0][numPolylines[0]]++;
            // The current output polyline is closed when the second end was clipped (rc 2) or at
            // the last segment. Its end point is kept, and the unclipped next vertex starts a new
            // polyline.
            if (rc == 2 || i == nV-2) 
            {
                nVCount++;
                // Room for the remaining vertices is reserved because each break can add an extra
                // vertex.
                checkOut(nVCount+(nV-i), clippedPolylineX, clippedPolylineY);
                clippedVCount[0][numPolylines[0]]++;
                numPolylines[0]++;

                checkOut(numPolylines[0], clippedVCount);

                if (i != nV-2)  
                {
                    clippedPolylineX[0][nVCount] = vX[i+1];
                    clippedPolylineY[0][nVCount] = vY[i+1];
                    clippedVCount[0][numPolylines[0]] = 0;
                }
            }
        }
    }

    /**
     * Called before an output array is modified.  If the array is not 
     * allocated, it is allocated.  If it is too small, it is grown. 
     *
     * @param  pIndex Array index.
     * @param  pX     X coordinates.
     * @param  pY     Y coordinates.
     */
    static void checkOut(int pIndex, float [][] pX,  float [][] pY)
    {
        if (pX[0] == null) 
        {
            pX[0] = new float[pIndex+1];
            pY[0] = new float[pIndex+1];
        } 
        else if (pIndex >= pX[0].length) 
        {
            // Growth doubles the requested index rather than the old length; for example, index 10
            // on a length-8 array gives length 20. A fresh array is pIndex+1 long, so
            // writing at pIndex fits.
            float [] tX = new float[pIndex*2];
            float [] tY = new float[pIndex*2];

            System.arraycopy(pX[0], 0, tX, 0, pX[0].length);
            System.arraycopy(pY[0], 0, tY, 0, pY[0].length);
            pX[0] = tX; 
            pY[0] = tY;
        }
    }

    /**
     * Similar to checkOut().  It checks the index of a polyline.
     *
     * @param  pIndex Index in list.
     * @param  pC     Points.
     */
    static void checkOut(int pIndex, int [][] pC)
    {
        if (pC[0] == null) 
        {
            pC[0] = new int[pIndex];
        } 
        else if (pIndex >= pC[0].length) 
        {
            int [] tC = new int[pIndex*2];
            System.arraycopy(pC[0], 0, tC, 0, pC[0].length);
            pC[0] = tC;
        }
    }

   /**
    * Returns the absolute area of the polygon.
    *
    * @param polygon  The polygon.
    */
    static double opsPolygonArea(OpsPolygon polygon)
    {
        double area= 0.0;
        // The shoelace sum only walks i-1 to i, so the closing edge is included only when the last
        // vertex repeats the first.
        int nv = polygon.getTotalVertices();

        FloatPoint p1 = new FloatPoint();
	    FloatPoint p2 = new FloatPoint();

        for (int i = 1; i < nv ; i++)
        {
            // A pair whose vertex lookup fails is skipped rather than ending the sum.
            if (polygon.getVertice(i - 1, p1) && polygon.getVertice(i,p2)) 
                area = area + ((double)p1.x * (double)p2.y - 
			              (double)p1.y * (double)p2.x);
        }

        // Taking the absolute value discards orientation, so clockwise and counter-clockwise rings
        // give the same area.
        return (Math.abs(area * 0.5));
    }


   /**
    * Returns the summed area of the polygons.  A polygon whose first
	* vertex lies inside any of the other polygons is treated as a hole
	* and its area is subtracted; all other areas are added.
	*
    * @param polyPolygons  Vector of OpsPolygon objects.
    */
	static double opsPolyPolygonArea(Vector polyPolygons)
	{
		double gap=0.0;
		int i,ii,n;
	
		n = polyPolygons.size();
			
		for (i = 0; i < n; i++)
		{
			OpsPolygon polyi = (OpsPolygon)polyPolygons.elementAt(i);
            double areai= opsPolygonArea(polyi);

			boolean outer = true;

			// WARNING: if the elements(or polygon(s)) inside the polyPolygon
			//    are disjoint, then each polygon can potentially 
			//    be the outer polygon or a hole polygon, (or just polygons
			//    for that matter) but let say that even some polygons
			//    are inside another polygon, some other polygons isn't.
			//    Then we will be a bit unreasonable here, because what the
			//    the user really wanted to see is that how big the areas
			//    of either of the independent polygon, but now we painted black
			//    because the algorithm is not very smart.

			// Check whether the first vertex of poly[i] lies inside any of
			// the other polygons; if so, poly[i] is treated as a hole.
			for (ii = 0; ii < n; ii++)
			{
				if (ii != i)
				{
					OpsPolygon polyj = (OpsPolygon)polyPolygons.elementAt(ii);
					FloatPoint pt = polyi.getFirstVertex();

					// Only the first vertex is tested; a ring nested inside two others is still
					// subtracted once, not added back.
					if (pointInPolygon (polyj, pt, FillRule.EVEN_ODD))
					{
						outer = false;
						break;
					}
				}
			}

			if (outer)
				// add areai
				gap = gap + Math.abs(areai);
			else
				gap = gap - Math.abs(areai);
		}

		return (gap);
	}

    /**
     * Moves a set of points to a new location.
     *
     * @param dPointArray    Original set of points.
     * @param dXOffset       Distance to move in X direction.
     * @param dYOffset       Distance to move in Y direction.
     *
     * @return Translated points.
     */
    public static FloatPoint[] opsTranslatePoints(
    FloatPoint [] dPointArray, 
    float dXOffset, 
    float dYOffset)
    {
		return opsTranslatePoints(dPointArray, dXOffset, dYOffset, false);
	}

    /**
     * Moves a set of points to a new location.
     *
     * @param dPointArray    Original set of points.
     * @param dXOffset       Distance to move in X direction.
     * @param dYOffset       Distance to move in Y direction.
	 * @param inPlace		 Points are translated in-place.
     *
     * @return Translated points.
     */
    public static FloatPoint[] opsTranslatePoints(
	    FloatPoint [] dPointArray, 
        float dXOffset, 
        float dYOffset, 
		boolean inPlace)
    {
	    FloatPoint[] dNewPoints;

		// With inPlace the caller's points are mutated and the same array returned; otherwise new
		// FloatPoint objects are made so the input is untouched.
		if (inPlace)
			dNewPoints = dPointArray;
		else
		{
			dNewPoints = new FloatPoint[dPointArray.length];

			for (int i=0; i< dNewPoints.length; i++)
				dNewPoints[i] = new FloatPoint();
		}
		
		for (int i=0; i<dPointArray.length; i++) 
		{
			dNewPoints[i].x=dPointArray[i].x + dXOffset;
			dNewPoints[i].y=dPointArray[i].y+dYOffset;
		} 

        return dNewPoints;
    }

    /**
     * Rotates a given set of 2-D points through an angle.
     *
     * @param dPointArray  Original set of points.
     * @param dAngle       Angle to rotate points.
     *
     * @return Rotated points.
     */
    public static FloatPoint[] opsRotatePoints(FloatPoint [] dPointArray, float dAngle)
    {
		return opsRotatePoints(dPointArray, dAngle, false);
	}

    /**
     * Rotates a given set of 2-D points through an angle.
     *
     * @param dPointArray  Original set of points.
     * @param dAngle       Angle to rotate points.
     * @param inPlace      Points are rotated in-place.
     *
     * @return Rotated points.
     */
    public static FloatPoint[] opsRotatePoints(FloatPoint [] dPointArray, 
				float dAngle, boolean inPlace)
    {
		FloatPoint [] dNewPoints;
		int i;

		if (inPlace)
			dNewPoints = dPointArray;
		else
		{
			dNewPoints = new FloatPoint[dPointArray.length];

			for (int j=0; j<dNewPoints.length; j++)
				dNewPoints[j] = new FloatPoint();
		}

        // The angle is in radians, and rotation is about the origin, counter-clockwise in a y-up
        // frame. For example, (1,0) rotated by pi/2 gives about (0,1).
        double  cta = Math.cos(dAngle); 
		double  sta = Math.sin(dAngle); 

		for (i = 0; i < dPointArray.length; i++) 
		{
			// x is saved first because, in place, dNewPoints[i] is the same object and its x is
			// overwritten before y is computed.
			double x = (double) dPointArray[i].x;
			dNewPoints[i].x = (float) (x * cta - dPointArray[i].y * sta);
			dNewPoints[i].y = (float) (x * sta + dPointArray[i].y * cta);
		}

        return dNewPoints;
    }
}
