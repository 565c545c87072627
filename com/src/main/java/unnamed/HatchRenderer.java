package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A class used to draw hatch patterns inside an enclosed shape. Scan lines are
 * swept across the polygon's bounding box, their intersections with the
 * polygon edges are collected, and the pieces between pairs of intersections
 * are drawn directly to a graphics context.
 */

public class HatchRenderer {

	/**
	 * the EdgePoints class collects the intersection points of one scan line
	 * with the polygon edges. Consecutive pairs of points are drawn as line
	 * segments.
	 */
	private static class EdgePoints {
		/** the count of Point objects currently contained in the array. */
		public int count = 0;

		/**
		 * the list of intersection points found for the current scan line.
		 */
		public Point[] points = new Point[10]; // Edge list
																							// storage

		{ // this code is performed for each new EdgePoints
			// Every slot gets a reusable Point, so addPoint can call setLocation without a null
			// check.
			initPoints();
		}

		private void initPoints() {
			for (int i = count; i < points.length; i++) {
				points[i] = new Point(0, 0);
			}
		}

		/**
		 * addPoint appends a new Point onto the end of the list, re-allocating if
		 * needed
		 */
		public void addPoint(int x, int y) {
			if (count >= points.length) {
				// The array doubles (10 to 20), and initPoints fills only the new slots from count
				// onward, keeping the existing Points.
				Point[] tmp = new Point[2 * count];
				for (int i = 0; i < count; i++) {
					tmp[i] = points[i];
				}
				points = tmp;
				initPoints();
			}
			points[count++].setLocation(x, y);
		}
	}

	/**
	 * Draws a hatch pattern inside a vertex-defined polygon.
	 * 
	 * @param renderer
	 *            the renderer supplying the graphics context and resolution.
	 * @param xpts
	 *            a list of X coordinates from a Polygon object.
	 * @param ypts
	 *            a list of Y coordinates from a Polygon object.
	 * @param npts
	 *            the valid number of points (both X and Y dimensions) to use from
	 *            the list that are within the provided vertex array.
	 * @param color
	 *            the color to use for rendering the cross-hatch patterns.
	 * @param cross
	 *            the pattern: 1 horizontal, 2 vertical, 5 both; 4 and 3 the two
	 *            diagonal directions, 6 both diagonals.
	 * @param constraint
	 *            an optional rectangle the hatched area is limited to.
	 */
	
	public static void drawHatch(GraphicsRenderer renderer, int[] xpts, int[] ypts, int npts, Color color, int cross,
			Rectangle constraint) {
		Rectangle bbox = boundsOf(xpts, ypts, npts);
		// Outlines one pixel wide or tall or less are not hatched at all.
		if (bbox.width <= 1 || bbox.height <= 1) {
			return;
		}

		Graphics g2 = renderer.getGraphics();

		Rectangle boundedBox = new Rectangle(bbox.x, bbox.y, bbox.width, bbox.height);
		if (constraint != null) {
			g2 = g2.create();
			g2.clipRect(constraint.x, constraint.y, constraint.width, constraint.height);
		}

		// Line spacing derived from the renderer's resolution
		int stride = renderer.getResolution() / 11;
		// Horizontal step between diagonal lines
		int xragged = (int) (stride * Math.PI / 2.0);
		// The box grows by a stride on each side, so lines start outside the shape and edges on
		// the boundary are not missed.
		boundedBox.grow(stride, stride);

		double removeX = boundedBox.x + (boundedBox.width / 2.0);
		double removeY = boundedBox.y + (boundedBox.height / 2.0);
		double[][] translatedPoints = new double[npts][2];
		Rectangle nextRect = new Rectangle();
		EdgePoints edgePoints = new EdgePoints();
		g2.setColor(color);
		// Move our hatching into view and draw it
		int theta = 0;
		double[] transCoord = new double[2];

		// Horizontal lines
		if (cross == 1 || cross == 5) {
			projectPoints(xpts, ypts, npts, -removeX, -removeY, translatedPoints);
			theta = 0;
			// Lines are snapped to multiples of stride, so hatching from nearby shapes lines up.
			// With a stride of 27 and y = 40, the first line is at 40 + 27 - 13 = 54.
			for (int y = boundedBox.y + stride - boundedBox.y % stride; y < boundedBox.y + boundedBox.height; y += stride) {
				nextRect.setBounds(boundedBox.x, y, boundedBox.width, 0);
				// Only the y of the scan line in the translated frame is used. It is compared with
				// the translated vertex y values, while the crossings themselves are computed in
				// screen coordinates.
				rotateOffset(nextRect.x, nextRect.y, -removeX, -removeY, theta, transCoord);

				collectCrossings(nextRect, xpts, ypts, npts, edgePoints, translatedPoints, transCoord[1]);

				drawSegments(g2, edgePoints);
			}
		}

		// Vertical lines
		if (cross == 2 || cross == 5) {
			projectPoints(xpts, ypts, npts, -removeX, -removeY, translatedPoints);
			theta = 90;
			// After the 90 degree turn each vertex's original x becomes its y, so the scan value
			// compared against it is the line's x.
			rotatePointArray(theta, npts, translatedPoints, translatedPoints);
			for (int x = boundedBox.x + stride - boundedBox.x % stride; x < boundedBox.x + boundedBox.width; x += stride) {
				nextRect.setBounds(x, boundedBox.y, 0, boundedBox.height);
				rotateOffset(nextRect.x, nextRect.y, -removeX, -removeY, theta, transCoord);

				collectCrossings(nextRect, xpts, ypts, npts, edgePoints, translatedPoints, transCoord[1]);

				drawSegments(g2, edgePoints);
			}
		}

		// Upward sloping lines
		if (cross == 4 || cross == 6) {
			// Slide the first line up to the envelope corner
			// remove x=x-height-y
			int removeNotX = boundedBox.x - boundedBox.height - boundedBox.y;
			if (removeNotX < 0) {
				// Java's % keeps the sign of the dividend, so negative starts are pushed further
				// down. This snaps them to a multiple of xragged at or below the value, keeping
				// the first line before the box.
				removeNotX -= (xragged + removeNotX % xragged);
			} else {
				removeNotX -= removeNotX % xragged;
			}
			int removeNotY = 0;
			double lineExtentX = boundedBox.y + boundedBox.height;
			double lineExtentY = boundedBox.y + boundedBox.height;
			removeX = removeNotX + lineExtentX;
			removeY = removeNotY + lineExtentY;
			projectPoints(xpts, ypts, npts, -removeX, -removeY, translatedPoints);
			theta = -45;
			rotatePointArray(theta, npts, translatedPoints, translatedPoints);
			// Each diagonal is described by a rectangle from (x, 0) to (x + extent, extent). Its
			// corners define the line through them at 45 degrees.
			for (int x = removeNotX; x < boundedBox.x + boundedBox.width; x += xragged) {
				nextRect.setBounds(x, removeNotY, (int) lineExtentX, (int) lineExtentY);
				rotateOffset(nextRect.x, nextRect.y, -removeX, -removeY, theta, transCoord);

				collectCrossings(nextRect, xpts, ypts, npts, edgePoints, translatedPoints, transCoord[1]);

				drawSegments(g2, edgePoints);
			}
		}

		// Downward sloping lines
		if (cross == 3 || cross == 6) {
			// Slide first line up to the envelope corner
			// remove x=x+width+y+height
			int removeNotX = boundedBox.x + boundedBox.width + boundedBox.y + boundedBox.height;
			if (removeNotX < 0) {
				removeNotX -= removeNotX % xragged;
			} else {
				// This snaps the start to a multiple of xragged at or beyond the box, so the
				// downward pass runs from right to left.
				removeNotX += xragged - removeNotX % xragged;
			}
			int removeNotY = 0;
			double lineExtentX = boundedBox.y + boundedBox.height;
			double lineExtentY = boundedBox.y + boundedBox.height;

			theta = 45;
			// With both diagonals, reposition the points about the upward pass's pivot
			if (cross == 6) {
				rotatePointArray(theta, npts, translatedPoints, translatedPoints);
				projectPoints(xpts, ypts, npts, removeX, removeY, translatedPoints);
			}

			removeX = removeNotX - lineExtentX;
			removeY = removeNotY + lineExtentY;
			projectPoints(xpts, ypts, npts, -removeX, -removeY, translatedPoints);
			rotatePointArray(theta, npts, translatedPoints, translatedPoints);
			for (int x = removeNotX; x > boundedBox.x; x -= xragged) {
				nextRect.setBounds(x, removeNotY, -(int) lineExtentX, (int) lineExtentY);
				rotateOffset(nextRect.x, nextRect.y, -removeX, -removeY, theta, transCoord);

				collectCrossings(nextRect, xpts, ypts, npts, edgePoints, translatedPoints, transCoord[1]);

				drawSegments(g2, edgePoints);
			}
		}
		if (constraint != null) {
			g2.dispose();
		}
	}

	private static void drawSegments(Graphics g, EdgePoints edgePoints) {
		Point p, q;
		// Draw the collected points pairwise as line segments
		for (int i = 0; i < edgePoints.count; i += 2) {
			p = edgePoints.points[i];
			q = edgePoints.points[i + 1];

			// Degenerate pairs where both crossings round to the same pixel are not drawn.
			if (p.x == q.x && p.y == q.y) {
				continue; // Don't draw on a point
			}
			g.drawLine(p.x, p.y, q.x, q.y);
		}
	}

	private static Rectangle boundsOf(int[] xpts, int[] ypts, int npts) {
		Rectangle rect = new Rectangle();
		// An empty list gives a 0x0 rectangle at the origin, which drawHatch rejects.
		if (npts >= 1) {
			rect.setLocation(xpts[0], ypts[0]);
		}

		for (int i = 1; i < npts; i++) {
			rect.add(xpts[i], ypts[i]);
		}
		return (rect);
	}

	/**
	 * Method used to find all intersections among a scan line and the polygon
	 * edges. If an odd number of intersections is found, none are kept.
	 * 
	 * @param constraint
	 *            The scan line, specified as a rectangle.
	 * @param xpts
	 *            An array of all the X coordinates.
	 * @param ypts
	 *            An array of all Y coordinates.
	 * @param npts
	 *            The number of points contained in the xs and ys arrays.
	 * @param edgePoints
	 *            An EdgePoints object to collect points.
	 * @param translatedPoints
	 *            The polygon points translated and rotated into the scan
	 *            line's frame.
	 * @param scanLine
	 *            A specific Y line to scan for edge intersections.
	 */
	private static void collectCrossings(Rectangle constraint, int[] xpts, int[] ypts, int npts, EdgePoints edgePoints,
			double[][] translatedPoints, double scanLine) {
		edgePoints.count = 0;
		// Lines are sorted left to right into edgePoints list
		collectEdgeCrossings(constraint, scanLine, xpts, ypts, npts, edgePoints, translatedPoints);

		// Drop an unmatched set of intersections
		if (edgePoints.count > 0 && (edgePoints.count % 2) != 0) {
			edgePoints.count = 0; // Cut
		}
	}

	/**
	 * Method used to find all intersections among a scan line and the polygon
	 * edges, sorted by x and then y.
	 * 
	 * @param constraint
	 *            the scan line, specified as a rectangle
	 * @param scanLine
	 *            a specific Y line to scan for edge intersections
	 * @param xpts
	 *            an array of all the X coordinates
	 * @param ypts
	 *            an array of all Y coordinates
	 * @param npts
	 *            the number of points contained in the xs and ys arrays
	 * @param edgePoints
	 *            an EdgePoints object to collect points.
	 * @param translatedPoints
	 *            the polygon points translated and rotated into the scan line's
	 *            frame
	 */
	private static void collectEdgeCrossings(Rectangle constraint, double scanLine, int[] xpts, int[] ypts, int npts,
			EdgePoints edgePoints, double[][] translatedPoints) {
		for (int i = 0; i < npts; i++) {
			// The modulo closes the polygon, so the last vertex joins vertex 0.
			int iplus = (i + 1) % npts;
			double ymin = Math.min(translatedPoints[i][1], translatedPoints[iplus][1]);
			double ymax = ((ymin == translatedPoints[i][1]) ? translatedPoints[iplus][1] : translatedPoints[i][1]);

			// Half-open test so that a vertex shared by two edges is
			// only counted once
			if ((scanLine - ymin) > -1e-9 && (ymax - scanLine) > 1e-9) {
				addEdgeIntersection(edgePoints, xpts, ypts, i, iplus, constraint);
			}
		}
		sortPoints(edgePoints, 0, edgePoints.count);
	}

	/**
	 * Method used to discriminate among the various possible intersections between
	 * the edge defined by the xpts/ypts x/y endpoints, and the scan line.
	 * 
	 * @param edgePoints
	 *            the list of Points in the clipping area.
	 * @param xpts
	 *            an array containing the line endpoints x -values
	 * @param ypts
	 *            an array containing the line endpoints y -values
	 * @param i
	 *            the index in the x and y arrays that contains the starting
	 *            endpoint of the edge.
	 * @param iplus
	 *            the index in the x and y arrays that contains the finishing
	 *            endpoint of the edge.
	 * @param constraint
	 *            a rectangle whose corners define the scan line.
	 */
	private static void addEdgeIntersection(EdgePoints edgePoints, int[] xpts, int[] ypts, int i, int iplus,
			Rectangle constraint) {
		int x1 = xpts[i];
		int y1 = ypts[i];
		int x2 = xpts[iplus];
		int y2 = ypts[iplus];

		int x3 = constraint.x;
		int y3 = constraint.y;
		int x4 = constraint.x + constraint.width;
		int y4 = constraint.y + constraint.height;

		// This is a parametric test of two segments in int arithmetic. lambda1 is the shared
		// denominator, and lambda2 and lambda3 are the numerators for each segment, so both ratios
		// must fall in 0..lambda1. Large coordinates can overflow int.
		int lambda1 = (y2 - y1) * (x4 - x3) - (x2 - x1) * (y4 - y3);
		int lambda2 = (x1 - x3) * (y4 - y3) - (y1 - y3) * (x4 - x3);
		int lambda3 = (x1 - x3) * (y2 - y1) - (y1 - y3) * (x2 - x1);
		int interType;
		// Determine interection type
		if (lambda1 == 0 && lambda2 == 0) {
			interType = 1; // COLLINEAR
		} else if (lambda1 == 0 && lambda2 != 0) {
			interType = 2; // PARALLEL
		} else if (lambda1 > 0) {
			if (lambda2 < 0 || lambda2 > lambda1 || lambda3 < 0 || lambda3 > lambda1) {
				interType = 4; // INVALID
			} else {
				interType = 3; // VALID
			}
		} else if (lambda2 > 0 || lambda2 < lambda1 || lambda3 > 0 || lambda3 < lambda1) {
			interType = 4; // INVALID
		} else {
			interType = 3;
		}

		int tempX = 0;
		int tempY = 0;
		double fractionr = 0.0;

		double xIntercept = 0.0;
		double yIntercept = 0.0;

		switch (interType) {
		case 1: // COLLINEAR
		case 4: // INVALID
		case 2: // PARALLEL
			break;

		case 3: // VALID
			fractionr = (double) lambda2 / (double) lambda1;
			// A vertical or horizontal scan line uses its exact coordinate instead of a rounded
			// interpolation.
			if (x3 == x4) {
				tempX = x3;
			} else {
				xIntercept = (double) (x2 - x1);
				xIntercept *= fractionr;
				tempX = x1 + (int) Math.round(xIntercept);
			}
			if (y3 == y4) {
				tempY = y3;
			} else {
				yIntercept = (double) (y2 - y1);
				yIntercept *= fractionr;
				tempY = y1 + (int) Math.round(yIntercept);
			}
			edgePoints.addPoint(tempX, tempY);
		}
	}

	/**
	 * function used to compare two Points and return an integer value. The values
	 * stored in the Point's x coordinate is the most significant sorting
	 * parameters, followed by the object's y value.
	 * 
	 * @return > 0 for oPt1 > oPt2, 0 for oPt1 = oPt2, < 0 for oPt1 < oPt2
	 */
	private static int comparePoints(Object oPt1, Object oPt2) {
		Point p1 = (Point) oPt1;
		Point p2 = (Point) oPt2;
		if (p1.x != p2.x) {
			// Subtraction serves as the comparison. It is correct only while the coordinate
			// differences fit in an int.
			return (p1.x - p2.x);
		} else {
			return (p1.y - p2.y);
		}
	}

	
	/**
	 * ileft only bounds the outer loop; the inner loop always starts at index 0, which matches the
	 * only call, made with ileft 0.
	 */
	private static void sortPoints(EdgePoints edgePoints, int ileft, int iright) {

		// Bubble sort
		for (int end = iright - 1; end > ileft; end--) {
			for (int i = 0; i < end; i++) {
				if (comparePoints(edgePoints.points[i], edgePoints.points[i + 1]) > 0) {
					Point tmp = edgePoints.points[i];
					edgePoints.points[i] = edgePoints.points[i + 1];
					edgePoints.points[i + 1] = tmp;
				}
			}
		}
	}

	/**
	 * projectPoints translates an array of points by a value px/py into the
	 * given array.
	 * 
	 * @param xpts
	 *            an array of the X integer coordinates for the original points
	 * @param ypts
	 *            an array of the Y integer coordinates for the original polygon
	 *            vertices
	 * @param npts
	 *            the number of points that form the polygon.
	 * @param px
	 *            a value to be added to each original x.
	 * @param py
	 *            a value to be added to each original y.
	 * @param pt
	 *            the resulting translated vertices
	 */
	private static void projectPoints(int[] xpts, int[] ypts, int npts, double px, double py, double[][] pt) {
		for (int i = 0; i < npts; i++) {
			pt[i][0] = px + xpts[i];
			pt[i][1] = py + ypts[i];
		}
	}

	/**
	 * rotatePointArray rotates a set of 2D x/y coordinates about the origin.
	 * 
	 * @param theta
	 *            the angle to rotate through, in degrees.
	 * @param npts
	 *            the number of points to be rotated.
	 * @param pt
	 *            the source point set.
	 * @param result
	 *            the sink point set.
	 */
	private static void rotatePointArray(int theta, int npts, double[][] pt, double[][] result) {
		if (theta == 0) {
			// Return the source
			for (int k = 0; k < npts; k++) {
				result[k][0] = pt[k][0];
				result[k][1] = pt[k][1];
			}
		} else {
			if (theta == 90) {
				// rotation by 90 degrees maps (x, y) to (-y, x)
				for (int k = 0; k < npts; k++) {
					// Both values are read before either is written, so pt and result can be the
					// same array, as the callers pass them.
					double x = -pt[k][1];
					double y = pt[k][0];
					result[k][0] = x;
					result[k][1] = y;
				}
			} else {
				// rotation by other than 0 or 90 degrees is more work
				double radians = theta * Math.PI / 180.0;
				double cosTheta = Math.cos(radians);
				double sinTheta = Math.sin(radians);
				for (int k = 0; k < npts; k++) {
					double x = pt[k][0] * cosTheta - pt[k][1] * sinTheta;
					double y = pt[k][0] * sinTheta + pt[k][1] * cosTheta;
					result[k][0] = x;
					result[k][1] = y;
				}
			}
		}
	}

	/**
	 * rotateOffset translates a coordinate pair by dx/dy and rotates the result
	 * about the origin.
	 * 
	 * @param px
	 *            the x coordinate of the point to be rotated.
	 * @param py
	 *            the y coordinate of the point to be rotated.
	 * @param dx
	 *            the value added to the x coordinate.
	 * @param dy
	 *            the value added to the y coordinate.
	 * @param theta
	 *            the amount to rotate in degrees, positive X towards positive Y.
	 * @param rotatedPoint
	 *            the resulting point.
	 */
	private static void rotateOffset(int px, int py, double dx, double dy, int theta, double[] rotatedPoint) {
		double cosTheta, sinTheta, x, y;
		if (theta == 0) {
			// Rotation by 0 degrees is the identity transform
			rotatedPoint[0] = px + dx;
			rotatedPoint[1] = py + dy;
		} else {
			if (theta == 90) {
				// rotation by 90 degrees maps (x, y) to (-y, x)
				rotatedPoint[0] = -py - dy;
				rotatedPoint[1] = px + dx;
			} else {
				// rotation by other than 0 or 90 degrees is more work
				double radians = theta * Math.PI / 180.0;
				cosTheta = Math.cos(radians);
				sinTheta = Math.sin(radians);
				// The translation happens before the rotation, matching projectPoints followed by
				// rotatePointArray, so the scan value lands in the same frame as the vertices.
				rotatedPoint[0] = px + dx;
				rotatedPoint[1] = py + dy;

				x = rotatedPoint[0] * cosTheta - rotatedPoint[1] * sinTheta;
				y = rotatedPoint[0] * sinTheta + rotatedPoint[1] * cosTheta;
				rotatedPoint[0] = x;
				rotatedPoint[1] = y;
			}
		}
	}

}
