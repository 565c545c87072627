package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Attributes and methods for polyline primitive.
 */
public class OpsPolyline extends OpsLinePrimitive {

	/**
	 * 2^14 = 16384.
	 */
	public static final int MAX_POINTS = 16384; // int(2^14)

	public float xs[];
	public float ys[];
	/**
	 * Holds the count of valid vertices; xs and ys may be longer than nPoints after growth in
	 * addPoint.
	 */
	int nPoints = 0;
	/**
	 * Cached lazily by getBoundingBox and kept current by translate and addPoint; direct vertex
	 * writes such as setVertice leave it stale.
	 */
	protected FloatRectangle bounds = null;
	int m_iteratorIndex = 0;

	//
	// Arc closures
	//
	static final int ARC_CLOSE_NONE = 0;
	static final int ARC_CLOSE_PIE = 1;
	static final int ARC_CLOSE_CHORD = 2;

	public OpsPolyline() {
	}

	public OpsPolyline(float xs[], float ys[], int nPoints) {
		this.xs = xs;
		this.ys = ys;
		this.nPoints = nPoints;
	}

	public float[] getXs() {
		return xs;
	}

	public float[] getYs() {
		return ys;
	}

	// Open polyline has 1 polygon.
	public Vector getPolygons() {
		Vector polygons = new Vector(1);
		polygons.addElement(this);
		return polygons;
	}

	public int getNPolygons() {
		return 1;
	}

	public int getTotalVertices() {
		return nPoints;
	}

	public ObjectType getType() {
		return ObjectType.POLYLINE;
	}

	public FloatPoint getFirstVertex() {
		return new FloatPoint(xs[0], ys[0]);
	}

	public FloatPoint getVertice(int i) {
		// Indexes from 0; a negative i is not rejected and throws from the array access.
		if (i < nPoints && nPoints > 0) {
		  return new FloatPoint(xs[i], ys[i]);
		}
		else
		  return null;
	}

	public void setVertice(int i, FloatPoint point) {
		if (i < nPoints && nPoints > 0) {
		  xs[i] = point.x;
		  ys[i] = point.y;
	  }
	}

	public boolean getVertice(int i, FloatPoint point) {
		if (i < nPoints && nPoints > 0) {
		  point.x = xs[i];
    	  point.y = ys[i];
    	  return true;
		}
		else
		  return false;
	}

	public FloatPoint[] getVerticesArray() {
		FloatPoint points[] = new FloatPoint[nPoints];
		// Starting from the lowest float value lets the first vertex always be kept unless it
		// equals that value.
		FloatPoint last = new FloatPoint(-Float.MAX_VALUE, -Float.MAX_VALUE);
		int n = 0;
		for (int i = 0; i < nPoints; i++) {
			// Only consecutive duplicates are dropped, so a closed ring keeps its repeated end
			// point; for (0,0),(0,0),(1,1) the result is (0,0),(1,1).
			if (xs[i] != last.x || ys[i] != last.y) {
				points[n++] = new FloatPoint(xs[i], ys[i]);
				last.x = xs[i];
				last.y = ys[i];
			}
		}
		if (n == nPoints) {
			return points;
		}
		FloatPoint eliminatePoints[] = new FloatPoint[n];
		System.arraycopy(points, 0, eliminatePoints, 0, n);
		return eliminatePoints;
	}

	public int getNVertices() {
		return nPoints;
	}

	public final boolean isClosed() {
		if (nPoints < 1) {
			return false;
		}
		return (xs[0] == xs[nPoints - 1] && ys[0] == ys[nPoints - 1]);
	}

	public GraphicObject translate(float tx, float ty) {
		for (int i = 0; i < nPoints; i++) {
			xs[i] += tx;
			ys[i] += ty;
		}
		// if bounds has already been calculated update it simply by shifting it
		if (null != bounds) {
			bounds.translate(tx, ty);
		}
		return this;
	}

	public double getLength() {
		double length = 0.0;
		double dX;
		double dY;
		for (int i = 1; i < nPoints; i++) {
			dX = xs[i] - xs[i - 1];
			dY = ys[i] - ys[i - 1];
			length += Math.sqrt(dX * dX + dY * dY);
		}
		return length;
	}

	/**
	 * Needs n + 1 < nPoints; it is the length of segment n.
	 */
	public double lineLength(int n) {
		return Math.sqrt(((xs[n] - xs[n + 1]) * (xs[n] - xs[n + 1])) + ((ys[n] - ys[n + 1]) * (ys[n] - ys[n + 1])));
	}

	public boolean getCentroid(FloatPoint centroid) {
		getCentroidAndIndex(centroid);
		return true;
	}

	// Finds the point halfway along the polyline and returns the index of the segment holding it.
	public int getCentroidAndIndex(FloatPoint centroid) {
		// Half the total length is the target; for points (0,0),(4,0),(4,2) length is 6 and the
		// centroid is (3,0) on segment 0. A single point is its own centroid.
		if (nPoints == 1) {
			centroid.x = xs[0];
			centroid.y = ys[0];
			return 0;
		}
		double p = getLength();
		int i = 0;
		double length = 0.0;
		p /= 2.0;
		while (true) {
			double ll = lineLength(i);
			if (length + ll >= p) {
				// A zero-length segment would divide by zero, so its start point is used.
				if (ll > 0.0) {
					ll = (p - length) / ll;
				} else {
					ll = 0.0;
				}
				double delta = xs[i + 1] - xs[i];
				centroid.x = (float ) (xs[i] + ll * delta);
				delta = ys[i + 1] - ys[i];
				centroid.y = (float ) (ys[i] + ll * delta);
				return i;
			}
			length += ll;
			i++;
		}
	}

	public Rectangle getIntBounds() {
		FloatRectangle box = getBounds();
		return new Rectangle(Math.round(box.x), Math.round(box.y), Math.round(box.width), Math.round(box.height));
	}

	public void setBounds(FloatRectangle b) {
		bounds = b;
	}

	void calculateBounds() {
		setBounds(GraphicPrimitive.calculateBounds(xs, ys, nPoints));
	}

	void updateBounds(float x, float y) {
		// The far edges are computed before x and y are moved, since moving them first would
		// change right and bottom.
		float right = Math.max(bounds.x + bounds.width, x);
		float bottom = Math.max(bounds.y + bounds.height, y);
		bounds.x = Math.min(bounds.x, x);
		bounds.width = right - bounds.x;
		bounds.y = Math.min(bounds.y, y);
		bounds.height = bottom - bounds.y;
	}

	public void addPoint(float x, float y) {
		// Doubling grows the arrays; missing or empty arrays start with room for one point.
		if (xs == null || ys == null || nPoints >= xs.length || nPoints >= ys.length) {
			float []new_xs = new float[Math.max(nPoints * 2, 1)];
			float []new_ys = new float[Math.max(nPoints * 2, 1)];
			if (nPoints > 0) {
				System.arraycopy(xs, 0, new_xs, 0, nPoints);
				System.arraycopy(ys, 0, new_ys, 0, nPoints);
			}
			xs = new_xs;
			ys = new_ys;
		}
		xs[nPoints] = x;
		ys[nPoints] = y;
		nPoints++;
		// If we have a bounds object already set, update it
		if (null != bounds) {
			updateBounds(x, y);
		}
	}

	public FloatRectangle getBounds() {
		return getBoundingBox();
	}

	public FloatRectangle getBoundingBox() {
		if (null == bounds) {
			calculateBounds();
		}
		return bounds;
	}

	public boolean contains(FloatPoint point) {
		return contains(point.x, point.y);
	}

	public boolean contains(float x, float y) {
		return inside(x, y);
	}

	/**
	 * tests if a point (xx/yy) is inside the region bounded by this polyline.
	 * @param xx x coord
	 * @param yy y coord
	 * @return found or not
	 */
	// It's sufficient to compute the intersection of a horizontal line with the
	// line segments and
	// count the line segments on which the intersecting point is located to the
	// right of the
	// point specified. If the number of intersection points to the right is odd,
	// the
	// point specified is inside the polyline.

	public boolean inside(float xx, float yy) {
		// Points outside the bounding box are rejected before the crossing count.
		if (getBoundingBox().inside(xx, yy)) {
			int inside = 0;
			int last = 0;
			int cur;
			float yi = 0.0f;
			float dx;
			float dy;
			float rx;
			float ry;
			float t;

			// skip initial vertices along the axis. This will tighten
			// the comparisons.
			while (last < nPoints && ys[last] == yy) {
				last++;
			}

			for (int n = 0; n < nPoints; n++, last = cur) {
				// Loop realized using last and cur indices: circular.
				cur = (last + 1) % nPoints;
				dx = xs[cur] - xs[last];
				dy = ys[cur] - ys[last];

				// dy == 0: next vertex is also along the axis
				if (dy == 0) {
					continue;
				}

				rx = xx - xs[last];
				ry = yy - ys[last];

				// remember the y boundary reference
				if (ys[cur] == yy && xs[cur] >= xx) {
					yi = ys[last];
				}
				// flip inside flag in cases where segments degenerate to tangents
				if (ys[last] == yy && xs[last] >= xx) {
					if ((yi > yy) != (ys[cur] > yy)) {
						inside--;
					}
				}
				// Compare t to the segment range [0,1].
				t = ry / dy;
				if ((t >= 0.0) && (t <= 1.0)) {
					// Determine where intersection occurs within the segment.
					t *= dx;
					if (t >= rx) {
						inside++;
					}
				}
			}
			// An odd crossing count means inside.
			return ((inside % 2) != 0);
		} else {
			return false;
		}
	}

	/**
	 * draw the line given the points xs, ys
	 * @param device the view device to draw on
	 * @param closure true if polyline should be drawn closed
	 */
	protected void uncheckedDraw(OpsDevice device, boolean closure) {
		device.drawPolyline(xs, ys, nPoints, closure);
	}

	public SegmentIterator getSegmentIterator() {
		return new SegmentIterator(this);
	}

	// Assume the rectangle is not hollow.
	public boolean isPicked(FloatRectangle boundingRect) {
		//
		// 1st do a quick bound test for short circuit reject.
		//
		FloatRectangle bounds = getBounds();
		if (!bounds.intersects(boundingRect))
			return false;
		//
		// Now iterate over segments.
		//
		SegmentIterator iterA = getSegmentIterator();
		LineSegment segA;
		while ((segA = iterA.getNextSegment()) != null) {
			if (segA.isPicked(boundingRect)) {
				return true;
			}
		}
		return false;
	}

	public boolean isPicked(OpsPolyline rhs) {
		//
		// 1st do a quick bound test for short circuit reject.
		//
		FloatRectangle myBounds = this.getBounds();
		FloatRectangle rhsBounds = rhs.getBounds();
		if (!myBounds.intersects(rhsBounds))
			return false;
		//
		// Now iterate over each segment from me, and intersect with each from rhs.
		//
		SegmentIterator iterA = getSegmentIterator();
		SegmentIterator iterB = rhs.getSegmentIterator();
		LineSegment segA, segB;
		while ((segA = iterA.getNextSegment()) != null) {
			iterB.resetIterator();
			while ((segB = iterB.getNextSegment()) != null) {
				if (segA.intersectsSegment(segB)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isPicked(OpsPolygon rhs) {
		//
		// 1st do a quick bound test for short circuit reject.
		//
		FloatRectangle myBounds = this.getBounds();
		FloatRectangle rhsBounds = rhs.getBounds();
		if (!myBounds.intersects(rhsBounds))
			return false;
		//
		// contains() catches case of me contained entirely by rhs.
		//
		if (rhs.contains(getFirstVertex()))
			return true;

		// Converting rhs to a polyline makes the call use the segment crossing test, not this
		// polygon overload again.
		return isPicked(rhs.toPolyline());
	}

	public boolean isPicked(OpsPolyPolygon rhs) {
		//
		// 1st do a quick bound test for short circuit reject.
		//
		FloatRectangle myBounds = this.getBounds();
		FloatRectangle rhsBounds = rhs.getBounds();
		if (!myBounds.intersects(rhsBounds))
			return false;

		Vector polys = rhs.getPolygons();
		Enumeration e = polys.elements();
		while (e.hasMoreElements()) {
			// Each part of rhs is assumed to be an OpsPolygon; another type throws
			// ClassCastException.
			if (isPicked((OpsPolygon ) e.nextElement()))
				return true;
		}
		return false;
	}

	public boolean isPicked(PickTool pickTool) {
		if (nPoints > 0) {
			return pickTool.isPolylinePicked(this);
		}
		return false;
	}

	public boolean isPicked(PickTool pickTool, SymbolTransform transform) {
		if (nPoints > 0) {
			// Pick against the transformed points, then restore the originals.
			float []tmpXs = new float [ nPoints ];
			float []tmpYs = new float [ nPoints ];
			transform.transformPoints(xs, ys, nPoints, tmpXs, tmpYs);
			float[] saveXs = xs;
			float[] saveYs = ys;
			xs = tmpXs;
			ys = tmpYs;
			boolean result = pickTool.isPolylinePicked(this);
			xs = saveXs;
			ys = saveYs;
			return result;
		}
		return false;
	}

	public boolean isPicked(PickTool pickTool, float rotAngle, float width, float height, float scale) {
		NotImplementedException.raise();
		return false;
	}

	//
	// Static utility functions
	//

	// Fills xs/ys with the vertices of the ellipse inscribed in rect, approximated by
	// numberOfSegments segments. Returns number of vertices in the new polygon.
	//
	public static int polygonizeEllipse(FloatRectangle rect, int numberOfSegments, float xs[], float ys[]) {
		return polygonizeEllipseArc(rect, 0.0, 0.0, numberOfSegments, ARC_CLOSE_NONE, xs, ys);
	}

	private static int polygonizeEllipseArc(FloatRectangle rect, double startAngle, // in degrees
			double endAngle, // in degrees
			int numberOfSegments, int closeType, // one of
			// ARC_CLOSE_NONE,
			// ARC_CLOSE_PIE,
			// ARC_CLOSE_CHORD
			float xs[], float ys[]) {

		double Rx = rect.width / 2.0; // Radius in x.
		double Ry = rect.height / 2.0; // Radius in y.
		int i = 0;
		// A zero width or height ellipse emits no points and returns 0.
		if ((Rx != 0) && (Ry != 0)) {
			double Cx = rect.x + Rx; // Center x.
			double Cy = rect.y + Ry; // Center y.
			// acos(-1) gives pi.
			double PI = Math.acos(-1.0);

			double twoPI = PI * 2.0;
			double deltaAngle = twoPI / numberOfSegments;
			double cosAngle = Math.cos(deltaAngle);
			double sinAngle = Math.sin(deltaAngle);

			double startAngleRad = startAngle * PI / 180;
			double endAngleRad = endAngle * PI / 180;
			// Equal start and end angles mean a full ellipse, for example 0 and 0 from
			// polygonizeEllipse.
			boolean endAndStartAreEqual = (startAngle == endAngle) ? true : false;

			// The end is advanced by full turns until it is past the start, so the arc always runs
			// counterclockwise.
			while (endAngleRad <= startAngleRad)
				endAngleRad += twoPI; // ensure is counterclockwise.

			// pre-build scaling coefficients
			double sxSinAngle = Rx / Ry * sinAngle;
			double sySinAngle = Ry / Rx * sinAngle;

			// set starting point.
			double x = Rx * Math.cos(startAngleRad);
			double y = Ry * Math.sin(startAngleRad);
			int lastIndex = 0;
			if (endAndStartAreEqual)
				lastIndex = numberOfSegments;
			else
				lastIndex = (int ) Math.floor((endAngleRad - startAngleRad) / deltaAngle) - 1;

			// The starting point is always emitted.
			do {
				xs[i] = (float ) (x + Cx);
				ys[i] = (float ) (y + Cy);
				i++;
				double t = x;
				x = x * cosAngle - y * sxSinAngle;
				y = t * sySinAngle + y * cosAngle;
			} while (i < lastIndex);

			// If complete ellipse, make endpoints the same.
			if (endAndStartAreEqual) {
				xs[i] = xs[0];
				ys[i] = ys[0];
				i++;
			} else // Add last point.
			{
				xs[i] = (float ) (Rx * Math.cos(endAngleRad) + Cx);
				ys[i] = (float ) (Ry * Math.sin(endAngleRad) + Cy);
				i++;
			}

			// Close the polygon if necessary.
			if (closeType == ARC_CLOSE_PIE) {
				xs[i] = (float ) Cx;
				ys[i] = (float ) Cy;
				i++;
				xs[i] = xs[0];
				ys[i] = ys[0];
				i++;
			} else if (closeType == ARC_CLOSE_CHORD) {
				xs[i] = xs[0];
				ys[i] = ys[0];
				i++;
			}
		}
		return i;
	}

	// Clip everything.
	public void clip(FloatRectangle clipRect, float xsOut[][], float ysOut[][], int nPolygons[], int nVertices[][]) {
		FloatRectangle bounds = getBounds();
		// Short circuit based upon object's bounding box.
		if (!clipRect.intersects(bounds)) {
			return;
		}
		// Trivial accept the entire polyline
		if (clipRect.contains(bounds)) {
			getVertices(xsOut, ysOut, nPolygons, nVertices);
			return;
		}
		// Clip against drawing rectangle.
		OpsGeometry.clipAnotherPolyline(clipRect, xs, ys, nPoints, xsOut, ysOut, nPolygons, nVertices);
	}

	// Get vertices of this line.
	public void getVertices(float xsOut[][], float ysOut[][], int nPolygons[], int nVertices[][]) {
		int total = 0; // Total number of vertices previously inserted.
		// Sums the vertex counts of all polygons already written to find where this one starts in
		// the shared output arrays.
		for (int i = 0; i < nPolygons[0]; i++) {
			total += nVertices[0][i];
		}
		// checkOut is given the total needed, so output arrays must grow before the copies below.
		OpsGeometry.checkOut(total + nPoints, xsOut, ysOut);

		// Insert at offset dictated by how many previous vertices there are.
		System.arraycopy(xs, 0, xsOut[0], total, nPoints);
		System.arraycopy(ys, 0, ysOut[0], total, nPoints);

		// Record the vertex count of the newly added polygon.
		OpsGeometry.checkOut(nPolygons[0] + 1, nVertices);
		nVertices[0][nPolygons[0]] = nPoints;
		nPolygons[0]++;
	}

	/**
	 * Use draw parameters stored in symbol tool.
	 */
	public void draw(OpsDevice device, SymbolTransform transform, SymbolDrawingTool symbolTool, boolean scaleSymbols) {

		if (nPoints > 0) {
			device.useLinePen(getLinePen(symbolTool));
			float []tmpXs = new float [ nPoints ];
			float []tmpYs = new float [ nPoints ];
			transform.transformPoints(xs, ys, nPoints, tmpXs, tmpYs);
			device.drawPolyline(tmpXs, tmpYs, nPoints, scaleSymbols);
		}
	}

}
