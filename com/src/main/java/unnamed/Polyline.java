package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
    A polyline.

    Note that coordinates need not be a closed / filled shape (at the 
    least, polylines are of interest for line segment intersections).
*/
public class Polyline extends LineDraw {

    /**
     * The arrays may be longer than pointCount; only the first pointCount entries are points.
     */
    public float[] xs;
    public float[] ys;
    public int pointCount = 0;
    public FloatRectangle2 bounds = null;        // computed on first hit...
    public int tag = 0;

    public Polyline() {} 

    /**
     * The arrays are stored as given, so later changes to them by the caller show up in this line.
     */
    public Polyline(float[] xs, float[] ys, int pointCount) {
        this.xs = xs;
        this.ys = ys;
        this.pointCount = pointCount;
    }

    /// return xs
    public float[] getXs() {
        return xs;
    }
   
    /// return ys
    public float[] getYs() {
        return ys;
    }

    // Composite overrides ---------------------------------

    public Vector getComponents() {
        // A polyline is its own single component, which matches getComponentCount returning 1.
        Vector result = new Vector(1);
        result.addElement(this);
        return result;
    }

    public int getComponentCount() {
        return 1;
    }

    /**
        return count of points in this line (actually just the coordinates
        array).
    */
    public int size() {
        return pointCount;
    }

    /**
        Return the first point in this polygon.
    */
    public FloatPoint2 firstPoint() {
        return new FloatPoint2(xs[0], ys[0]);
    }

    /**
     * An index at or past pointCount gives null instead of reading spare array slots.
     */
    public FloatPoint2 pointAt(int index) {
        FloatPoint2 px;
        if (index < pointCount && pointCount > 0)
            px = new FloatPoint2(xs[index], ys[index]);
        else
            px = null;
        return px;
    }

    public void setPoint(int index, FloatPoint2 px) {
        if (index < pointCount && pointCount > 0) {
            xs[index] = px.x;
            ys[index] = px.y;
        }
    }

    /**
     * Same range rule as pointAt. It returns false and leaves px untouched when the index is out
     * of range.
     */
    public boolean getPointInto(int index, FloatPoint2 px) {
        if (index < pointCount && pointCount > 0) {
            px.x = xs[index];
            px.y = ys[index];
            return true;
        } else {
            return false;
        }
    }

    /**
        @return array of points without consecutive repeats
    */
    public FloatPoint2[] distinctPoints() {
        FloatPoint2[] result = new FloatPoint2[pointCount];
        // The start value makes the first point differ from last, so it is always kept unless it
        // equals (-Float.MAX_VALUE, -Float.MAX_VALUE).
        FloatPoint2 last = new FloatPoint2(-Float.MAX_VALUE, -Float.MAX_VALUE);
        int r = 0;
        for (int p = 0; p < pointCount; p++) {
            if (xs[p] != last.x || ys[p] != last.y) {
                result[r++] = new FloatPoint2(xs[p], ys[p]);
                last.x = xs[p];
                last.y = ys[p];
            } 
        }
        // The result is trimmed only when repeats were dropped; otherwise the full-size array is
        // returned.
        if (r != pointCount) {
            FloatPoint2[] squeeze = new FloatPoint2[r];
            System.arraycopy(result, 0, squeeze, 0, r);
            result = squeeze;
        }
        return result;
    }

    public int getPointCount() {
        return pointCount;
    }

    public double length() {
        double sum = 0;
        // With fewer than two points the loop does not run and the length is 0.
        for (int i = 1; i < pointCount; i++) {
            double xs2 = xs[i] - xs[i-1];
            double ys2 = ys[i] - ys[i-1];
            double len = Math.sqrt(xs2 * xs2 + ys2 * ys2);
            sum += len;
        }
        return sum;
    }

    public double segmentLength(int i) {
        // Squares are taken in float here, unlike length, which works in double.
        float xs2 = (xs[i] - xs[i+1]) * (xs[i] - xs[i+1]);
        float ys2 = (ys[i] - ys[i+1]) * (ys[i] - ys[i+1]);
        return Math.sqrt(xs2 + ys2);
    }

    public boolean centerOn(FloatPoint2 px) {
        midpoint(px);
        return true;
    }

    /**
        Put the point halfway along this line into px.
        
        @return segment index.
    */
    public int midpoint(FloatPoint2 px) {
        if (pointCount == 1) {
            px.x = xs[0];
            px.y = ys[0];
            return 0;
        }
        double total = length();
        double progress = 0;
        int p = 0;
        double targetLength = total / 2.0;

        // The walk stops at the first segment whose end reaches half the total. Example:
        // (0,0),(10,0),(10,10) has a total of 20, so it stops at segment 0, whose length 10
        // reaches 10.
        while (true) {
            double segmentLength = segmentLength(p);
            if (progress + segmentLength >= targetLength) {
                break;
            } else {
                progress += segmentLength;
                p++;
            }
        }
        
        double residual = 0;
        // A zero-length segment keeps residual at 0 instead of dividing by zero, so px is that
        // segment's start.
        if (segmentLength(p) > 0) {
            residual = (targetLength - progress) / segmentLength(p);
        }

        px.x = (float) (xs[p] + residual * (xs[p+1] - xs[p]));
        px.y = (float) (ys[p] + residual * (ys[p+1] - ys[p]));
        return p;
    }

    public void setBounds(FloatRectangle2 value) {
        bounds = value;
    }

    /**
        Compute bounds for this line string.
    */
    public void computeBounds() {
        setBounds(Element2.boundsOf(xs, ys, pointCount));
    }

    /**
        Expand bounds to absorb this point (helper fn) -- provided for the 
        convenience of subclasses.
    */
    public void expandBounds(float x, float y) {
        // The right and bottom edges are taken before x and y move, since changing bounds.x would
        // shift them. Example: x 0, width 10, new x 15 gives right 15, x 0, width 15.
        float right = Math.max(bounds.x + bounds.width, x);
        bounds.x = Math.min(bounds.x, x);
        bounds.width = right - bounds.x;

        float bottom = Math.max(bounds.y + bounds.height, y);
        bounds.y = Math.min(bounds.y, y);
        bounds.height = bottom - bounds.y;
    }

    /**
        Add a point to this line string, increasing the coordinate count.
        Also updates the bounds if they were computed already.
    */
    public void addPoint(float x, float y) {
        // Math.max keeps the new size at least 1, so an empty line with zero-length arrays still
        // grows.
        if (pointCount >= xs.length || pointCount >= ys.length) {
            // double the vertex arrays
            float[] dbx = new float[Math.max(2*pointCount, 1)];
            float[] dby = new float[Math.max(2*pointCount, 1)];
            System.arraycopy(xs, 0, dbx, 0, pointCount);
            System.arraycopy(ys, 0, dby, 0, pointCount);
            xs = dbx;
            ys = dby;
        }

        xs[pointCount] = x;
        ys[pointCount] = y;
        pointCount += 1;

        // update bounds
        if (bounds != null) {
            expandBounds(x, y);
        }
    }

    /**
        Geometry conformity.
    */
    public FloatRectangle2 getBounds2() {
        return ensureBounds();
    }

    /**
        Ensure non-null bounds object for this string.
    */
    public FloatRectangle2 ensureBounds() {
        if (bounds == null) {
            computeBounds();
        }
        return bounds;
    }

    /**
        Draw this polyline.  Override if polyline arises from some shape; 
        otherwise just calls Renderer.
    */
    public void drawShape(Renderer renderer, boolean clip) {
        renderer.strokePath(xs, ys, pointCount, clip);
    }

    public SegmentCursor iterator() {
        return new SegmentCursor(this);
    }

    /**
        Checks whether any segment of this polyline intersects the rectangle.
    */
    public boolean intersects(FloatRectangle2 rect) {
        // The bounds test rejects far-off rectangles before any segment is checked.
        if (!getBounds2().intersects(rect))
            return false;
        
        LineSegment seg;
        SegmentCursor cur = iterator();
        while ((seg = cur.next()) != null) {
            if (seg.intersects(rect))
                return true;
        }
        return false;
    }

    /**
        Is there an intersection of segments between this polyline and 
        another polyline?  

        Uses segment-at-a-time intersection algorithm.
    */
    public boolean overlaps(Polyline poly) {
        if (!getBounds2().intersects(poly.getBounds2()))
            return false;

        SegmentCursor thisCur = iterator();
        SegmentCursor polyCur = poly.iterator();
        
        LineSegment polySeg;
        LineSegment thisSeg;

        while ((thisSeg = thisCur.next()) != null) {
            // The inner cursor is reset for each segment of this line, so every pair of segments
            // is tested.
            polyCur.reset();
            while ((polySeg = polyCur.next()) != null) {
                if (thisSeg.crosses(polySeg)) 
                    return true;
            }
        }
        return false;
    }

    /**
        Is this line string intersecting the other polygon? 
    */
    public boolean overlapsPolygon(Curve poly) {
        if (!getBounds2().intersects(poly.getBounds2()))
            return false;
        else if (poly.containsCenter(firstPoint()))
            return true;
        else {
           return overlaps(poly.toPolyline());
        }
    }

    /**
        For each polygon in a group, check whether it intersects this 
        polyline. 
    */
    public boolean overlapsGroup(CompositeShape group) {
        if (!getBounds2().intersects(group.getBounds()))
            return false;
        Enumeration polys = group.getParts().elements();
        while (polys.hasMoreElements()) {
            // Every part must be a Curve; a part of any other type makes the cast throw.
            if (overlapsPolygon((Curve) polys.nextElement()))
                return true;
        }
        return false;
    }


    /**
        Circle/polygon test. 
    */
    public boolean accept(Shape3 shape) {
        if (pointCount > 0)
            return shape.intersectsPolygon(this);
        else 
            return false;
    }

    /**
        Generate points on an ellipse inscribed by a bounds rectangle.
    */
    public static int ellipsePoints(FloatRectangle2 oval, int nPoints, 
				    float[] px, float[] py) {
	// Start and end angles are equal, so this is a full sweep with no closing extras. It writes
	// nPoints + 1 points, the last one repeating the first.
	return arcPoints(oval, 0.0, 0.0, nPoints, 0, px, py);
    }

    /**
	Canned algorithm to generate points on an ellipse segment.
	<p>
	For performance reasons, nPoints is not automatically computed 
	from end and start angles; you will have to compute this 
	independently.  Provide storage iff you know it's big enough.
		
	@param oval bounds oval
	@param startAngle start angle (degrees)
	@param endAngle end angle (degrees); equal to the start angle for a
	full ellipse
	@param nPoints iterations for parametrized sweep of accompanying 
	ellipse.
	@param closeType 0 = open arc; 1 = sector (ret to center); 
	2 = closed arc (ret to start)
	@param px x coords
	@param py y coords
	@return number of coordinates written
    */
    private static int arcPoints(FloatRectangle2 oval, double startAngle, double endAngle, 
				 int nPoints, int closeType,
				 float[] px, float[] py) {
	double wide2 = oval.width / 2.0;
	double high2 = oval.height / 2.0;

	// A flat oval gives no points, and this check comes before the ratios that divide by the half
	// sizes.
	if (wide2 == 0 || high2 == 0) {
            return 0;
	}

	final double cx = oval.x + wide2;
        final double cy = oval.y + high2;

        final double PI = Math.acos(-1.0);
        final double TWO_PI = PI * 2;

	double dt = TWO_PI / nPoints;
	// The cosine and sine of one step dt are computed once and reused for every step.
	final double rotX = Math.cos(dt);
	final double rotY = Math.sin(dt);

	final double x0 = startAngle * PI / 180.0;
	double x1 = endAngle * PI / 180.0;
	// equal angles sweep the whole ellipse
	final boolean fullSweep = (x1 == x0);
	// The end is moved past the start by whole turns. Equal angles therefore become a full turn.
	while (x1 <= x0) {
            x1 += TWO_PI;
	}

	// With x = a cos t and y = b sin t, stepping t by dt gives x' = x cos dt - (a/b) y sin dt and
	// y' = (b/a) x sin dt + y cos dt. These are the a/b and b/a terms.
	double dtg = wide2 / high2 * rotY;		// cross terms of the
	double dth = high2 / wide2 * rotY;		// elliptic rotation step

	// initial point and stepping start position
	// ----------------------------------------------------------

	double xt = wide2 * Math.cos(x0);
	double yt = high2 * Math.sin(x0);
	int steps;
	if (fullSweep) {
	    steps = nPoints;
	} else {
	    steps = (int) Math.floor((x1 - x0) / dt) - 1;
	}
	int p = 0;
	while (true) {
	    // append current
	    px[p] = (float) (xt + cx);
	    py[p] = (float) (yt + cy);
	    p += 1;
	    // At least one point is always written, even when steps is 0 or less.
	    if (p >= steps) {
		break;
	    }

	    // rotate to the next point on the ellipse (dt further)
	    double xPrev = xt;
	    xt = xt * rotX - yt * dtg;
	    yt = xPrev * dth + yt * rotX;
	}
	if (fullSweep) {
	    // close on the first point
	    px[p] = px[0];
	    py[p] = py[0];
	    p += 1;
	} else {
	    // closing position (on final arc)
            px[p] = (float) (wide2 * Math.cos(x1) + cx);
            py[p] = (float) (high2 * Math.sin(x1) + cy);
	    p += 1;
	}

	// A sector adds the centre and then the start point, so px and py need two more slots than an
	// open arc.
	if (closeType == 1) {		// sector
	    px[p] = (float) cx;
	    py[p] = (float) cy;
	    p += 1;
	    px[p] = px[0];
	    py[p] = py[0];
	    p += 1;
	} else if (closeType == 2) {	// return to start
	    px[p] = px[0];
	    py[p] = py[0];
	    p += 1;
	}
	return p;
    }

    /**
        Subdivision. Collect the parts of this polyline that intersect the
        given fence, clipping the overlapping parts at the fence.

        @param fence clipping fence
        @param xAccum accumulator for x coordinate buffers
        @param yAccum accumulator for y coordinate buffers
        @param rCount counts of collected rings
        @param ptAccum accumulator for point counts
    */
    public void tessellate(FloatRectangle2 fence, 
                           float[][] xAccum,
                           float[][] yAccum,
                           int[] rCount, 
                           int[][] ptAccum) {
        FloatRectangle2 sm = getBounds2();
        // A line fully outside the fence adds nothing, and rCount stays as it was.
        if (!fence.intersects(sm)) {
            // do nothing
        } else if (fence.containsRect(sm)) {
            // scoop up whole object
            appendTo(xAccum, yAccum, rCount, ptAccum);
        } else {
           // clip this curve at fence
           PolygonUtil.clipPolygonRing(fence, 
                                       xs, ys, pointCount,
                                       xAccum, yAccum, rCount, ptAccum);
        }
    }

    /**
        Append and count; the coordinates are appended after any
        existing coordinates.
    */
    public void appendTo(float[][] xAccum,
                         float[][] yAccum, 
                         int[] rCount,
                         int[][] ptAccum) {

        int ptTotal = 0;
        // The earlier rings' point counts add up to the offset where this line's points go.
        for (int r = 0; r < rCount[0]; r++) {
            ptTotal += ptAccum[0][r];
        }
        PolygonUtil.ensureCapacity(ptTotal + pointCount, xAccum, yAccum);
        System.arraycopy(xs, 0, xAccum[0], ptTotal, pointCount);
        System.arraycopy(ys, 0, yAccum[0], ptTotal, pointCount);
        // rCount + 1 slots make room for the count at index rCount.
        PolygonUtil.ensureCapacityInts(rCount[0] + 1, ptAccum);
        ptAccum[0][rCount[0]] = pointCount;
        rCount[0] += 1;
    }

    
    /**
        Draw with transform+annotation.

        @param renderer renderer
        @param transform transforms lon/lat to x/y
        @param key annotation
        @param clip true to clip, false to draw everything
    */
    public void draw(Renderer renderer,
                     ViewTransform3 transform,
                     Annotation key,
                     boolean clip) {
        // An empty line sets no stroke and draws nothing.
        if (pointCount > 0) {
            renderer.setStroke(styleFor(key));

            // The points are transformed into new arrays, so xs and ys keep their own coordinates.
            final float[] xsT = new float[pointCount];
            final float[] ysT = new float[pointCount];

            transform.transformPoints(xs, ys, pointCount,    // in
                                      xsT, ysT);             // out

            renderer.strokePath(xsT, ysT, pointCount, clip);
        }
    }
   
}
