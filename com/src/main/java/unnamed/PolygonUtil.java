package unnamed;

import java.util.Vector;

/**
 * The PolygonUtil class contains a collection of static methods and fields that
 * assist in the computation of attributes and modifications relating to polygons
 * and other closed areas.
 *
 */
public class PolygonUtil {

	

	/**
	 * Cohen-Sutherland region bits: 1 left of the rectangle, 2 right, 8 above the smaller y edge,
	 * 4 beyond the larger y edge. A point on an edge gets 0 in that axis, so boundary points count
	 * as inside.
	 */
	private static int outcode(FloatRectangle2 r, float x, float y) {
		int outcode = 0;

		if (x < r.x) {
			outcode |= 1;
		} else if (x > r.x + r.width) {
			outcode |= 2;
		}
		if (y < r.y) {
			outcode |= 8;
		} else if (y > r.y + r.height) {
			outcode |= 4;
		}
		return outcode;
	}

	/**
	 * orientation returns -1 if the cross product of (p[1] - p[0]) and
	 * (pt - p[0]) is positive, 1 if it is negative and 0 if the three points are
	 * co-linear.
	 * 
	 * @param p
	 *            an array containing two vertices
	 * @param pt
	 *            a point to test against the two vertices to find the orientation.
	 */
	public static int orientation(FloatPoint2[] p, DoublePoint2 pt) {
		// Cross product of the edge direction and the vector to pt, computed from float edge
		// points in double. Example: p = (0,0),(1,0) and pt = (0,1) gives 1*1 - 0*0 = 1, so the
		// result is -1.
		double dblTest = (p[1].x - p[0].x) * (pt.y - p[0].y) - (pt.x - p[0].x) * (p[1].y - p[0].y);

		if (dblTest > 0) {
			return (-1);
		} else if (dblTest < 0) {
			return (1);
		} else {
			return (0);
		}
	}

	/**
	 * Utility function used to determine if a series of points in a Curve defines
	 * and encloses a point p.
	 * 
	 * @param curve
	 *            the Curve to be tested for containment
	 * @param p
	 *            the point to test for containment in the curve
	 * @return true if the point is contained by the curve.
	 */
	
	
	public static boolean containsPoint(Curve curve, DoublePoint2 p) {
		return (containsPointWithRule(curve, p, TwoState.EVEN_ODD));
	}

	/**
	 * Utility function used to determine if a series of points in a Curve defines
	 * and encloses a point p.
	 * 
	 * 
	 */
	public static boolean containsPointWithRule(Curve curve, DoublePoint2 p, TwoState windRule) {
		// Two points or fewer enclose no area, so the point is outside whatever the rule.
		if (curve.pointCount() <= 2) {
			return (false);
		}

		if (windRule == TwoState.EVEN_ODD) {
			// Even-odd takes only the parity of the signed count, so a sum of -1 or 3 is inside
			// and 2 is outside.
			return ((windingNumber(curve, p) % 2) != 0);
		} else {
			return (windingNumber(curve, p) != 0);
		}
	}

	/**
	 * containsRegionPoint implements the algorithm to determine if a CompositeShape
	 * contains the point specified.
	 * 
	 * @param region
	 *            the CompositeShape to search for the point intersection.
	 * @param point
	 *            the point to search for in the CompositeShape
	 * @return true if the point intersects the CompositeShape.
	 */
	public static boolean containsRegionPoint(CompositeShape region, FloatPoint2 point, TwoState windRule) {
		DoublePoint2 p = point.asSize();
		return (containsRegionVecWithRule(region, p, windRule));
	}

	/**
	 * containsRegionVec implements the algorithm used to search for the presence of
	 * a point on or within a region, using the even-odd rule.
	 *
	 * @param shape
	 *            the composite shape to search
	 * @param p
	 *            the point to search for in the path/region.
	 * @return true if the point intersects the composite
	 */
	public static boolean containsRegionVec(CompositeShape shape, DoublePoint2 p) {
		return (containsRegionVecWithRule(shape, p, TwoState.EVEN_ODD));
	}

	/**
	 * Windings of all parts are summed before the rule is applied, so a hole wound opposite to its
	 * outer part cancels it under the non-zero rule. Example: +1 from the outer part and -1 from
	 * the hole gives 0, which is outside.
	 */
	public static boolean containsRegionVecWithRule(CompositeShape shape, DoublePoint2 p, TwoState windRule) {
		int numSubPaths = shape.getPartCount();
		int windingSum = 0;

		// if the path doesn't consist of any sub-paths, there's no windings
		if (numSubPaths <= 0) {
			return (false);
		}

		Vector shapeParts = shape.getParts();
		for (int i = 0; i < numSubPaths; i++) {
			// Each part must be a Curve; a part of any other type makes the cast throw.
			windingSum += windingNumber((Curve) shapeParts.elementAt(i), p);
		}
		if (windRule == TwoState.EVEN_ODD) {
			return (windingSum % 2) != 0;
		} else {
			return (windingSum != 0);
		}
	}

	/**
	 * windingNumber performs the work of counting the number of times that an edge
	 * in the Curve path travels up or down across the horizontal line through
	 * the point.
	 * 
	 * @param curve
	 *            the curve to search for an intersection
	 * @param pointVec
	 *            the point to be tested.
	 * @return the winding sum, or 1 if the point lies on an edge.
	 */
	private static int windingNumber(Curve curve, DoublePoint2 pointVec) {
		// Only edges from point i to point i+1 are tested. The curve is not closed back to point 0
		// here, so a closed outline must repeat its first point at the end.
		int pointCount = curve.pointCount();
		int windingSum = 0;

		// With one point or none, j is 0 or less and the loop never runs, so the result is 0.
		for (int i = 0, j = pointCount - 1; i < j; i++) {
			FloatPoint2 startPoint = curve.pointAt(i);
			FloatPoint2 endPoint = curve.pointAt(i + 1);
			FloatPoint2[] nextLine = new FloatPoint2[] { startPoint, endPoint };

			float lineTop = Math.min(startPoint.y, endPoint.y);

			// The test is inclusive at both ends, so edges that only touch the scan line at a
			// vertex still reach the colinear check.
			if (lineTop <= pointVec.y && Math.max(startPoint.y, endPoint.y) >= pointVec.y) {
				int orientation = orientation(nextLine, pointVec);

				// test for co-linearity
				if (orientation == 0 && pointVec.x >= Math.min(startPoint.x, endPoint.x)
						&& pointVec.x <= Math.max(startPoint.x, endPoint.x)) {
					// A point on an edge returns 1 at once. That counts as inside under both
					// rules, and it drops the sum of any edges already seen.
					return (1);
				}

				// Skipping edges whose smaller y equals the point's y makes a vertex shared by two
				// edges count once, not twice.
				if (lineTop == pointVec.y) {
					// the edge only touches the horizontal line through
					// pointVec at its lower end, so it is not counted
				} else if (lineTop == startPoint.y) {
					// An edge whose start has the smaller y counts +1 unless the point lies on the
					// -1 side of the edge. The opposite direction counts -1 unless the point lies
					// on the +1 side.
					if (orientation != -1) {
						windingSum++;
					}
				} else {
					if (orientation != 1) {
						windingSum--;
					}
				}
			}
		}
		return (windingSum);
	}

	/*! \fn public static int clipPolygon(FloatRectangle2 clipRect, float[] xp, float[] yp, int npoints, float[][] clippedX, float[][] clippedY)
	    \memberof PolygonUtil
	
	    \brief Clips a closed polygon to a rectangle using the parametric entry and exit
	            values of each edge; corner points are added where the outline turns around the rectangle.
	
	     \param clipRect The rectange to clip the polygon to.
	     \param xp The X points that define the boundary of the polygon to be clipped.
	     \param yp the Y points that define the boundary of the polygon to be clipped.
	     \param npoints the number of points in the provided polygon
	     \param clippedX the clipped result, X values
	     \param clippedY the clipped result, Y values
	     \return the number of points written to the result
	
	 */
	public static int clipPolygon(FloatRectangle2 clipRect, float[] xp, float[] yp, int npoints, float[][] clippedX,
			float[][] clippedY) {
		// innerCount is the next free slot in clippedX[0] and clippedY[0]; both grow through
		// ensureCapacity as points are added.
		int innerCount = 0;
		for (int i = 0; i < npoints; i++) {
			float x0 = xp[i];
			float y0 = yp[i];
			float x1, y1;
			// The last vertex pairs with vertex 0, so the polygon is treated as closed without a
			// repeated point.
			if (i == npoints - 1) {
				x1 = xp[0];
				y1 = yp[0];
			} else {
				x1 = xp[i + 1];
				y1 = yp[i + 1];
			}

			// Differences are taken in double, so large float coordinates keep their precision
			// when t values are computed.
			double dx = (double) x1 - x0;
			double dy = (double) y1 - y0;
			double xIn, xOut, t_in, t_out, yIn;
			double yOut;
			double tInfcl, tOutfcl;
			// xIn and xOut are the sides the edge enters and leaves by in x. A vertical edge to
			// the right of the rectangle is treated as moving right, so its exit side is the left
			// one.
			if (dx > 0 || (dx == 0 && x0 > (clipRect.x + clipRect.width))) {
				xIn = clipRect.x;
				xOut = (clipRect.x + clipRect.width);
			} else {
				xIn = (clipRect.x + clipRect.width);
				xOut = clipRect.x;
			}
			if (dy > 0 || (dy == 0 && y0 > (clipRect.y + clipRect.height))) {
				yIn = clipRect.y;
				yOut = (clipRect.y + clipRect.height);
			} else {
				yIn = (clipRect.y + clipRect.height);
				yOut = clipRect.y;
			}
			// For a zero delta, an edge inside that slab never exits through it (+infinity). One
			// outside is marked as already gone (-infinity), which keeps t_out at or below 0 for
			// an edge running both vertically and outside.
			if (dx != 0) {
				tInfcl = (xOut - x0) / dx;
			} else if (clipRect.x <= x0 && x0 <= (clipRect.x + clipRect.width)) {
				tInfcl = Double.POSITIVE_INFINITY;
			} else {
				tInfcl = Double.NEGATIVE_INFINITY;
			}
			if (dy != 0) {
				tOutfcl = (yOut - y0) / dy;
			} else if (clipRect.y <= y0 && y0 <= (clipRect.y + clipRect.height)) {
				tOutfcl = Double.POSITIVE_INFINITY;
			} else {
				tOutfcl = Double.NEGATIVE_INFINITY;
			}
			// t_in and t_out are the earlier and later exit parameters of the two axes, not the
			// entry parameters.
			if (tInfcl < tOutfcl) {
				t_in = tInfcl;
				t_out = tOutfcl;
			} else {
				t_in = tOutfcl;
				t_out = tInfcl;
			}
			// When t_out is 0 or less, the edge has left one slab before it starts and nothing is
			// emitted for it.
			if (t_out > 0) {

				double tEnterX, tEnterY;
				if (dx != 0) {
					tEnterX = (xIn - x0) / dx;
				} else {
					tEnterX = Double.NEGATIVE_INFINITY;
				}
				if (dy != 0) {
					tEnterY = (yIn - y0) / dy;
				} else {
					tEnterY = Double.NEGATIVE_INFINITY;
				}
				double tIn1;
				if (tEnterX < tEnterY) {
					tIn1 = tEnterY;
				} else {
					tIn1 = tEnterX;
				}

				// When the first exit comes before the last entry, the edge never crosses the
				// rectangle itself. It only passes a corner region, so that corner is emitted to
				// keep the outline turning around the rectangle.
				if (t_in < tIn1) {
					if (t_in > 0 && t_in <= 1) {
						if (tEnterX < tEnterY) {
							ensureCapacity(innerCount, clippedX, clippedY);
							clippedX[0][innerCount] = (float) xOut;
							clippedY[0][innerCount++] = (float) yIn;
						} else {
							ensureCapacity(innerCount, clippedX, clippedY);
							clippedX[0][innerCount] = (float) xIn;
							clippedY[0][innerCount++] = (float) yOut;
						}
					}
				} else {
					// Otherwise the visible piece runs from tIn1 to t_in. Its entry point is
					// written only when tIn1 is inside the segment (after 0); a start that is
					// already inside comes from the previous edge.
					if (t_in > 0 && tIn1 <= 1) {
						if (tIn1 > 0) {
							if (tEnterX > tEnterY) {
								ensureCapacity(innerCount, clippedX, clippedY);
								clippedX[0][innerCount] = (float) xIn;
								clippedY[0][innerCount++] = (float) (y0 + tEnterX * dy);

							} else {
								ensureCapacity(innerCount, clippedX, clippedY);
								clippedX[0][innerCount] = (float) (x0 + tEnterY * dx);
								clippedY[0][innerCount++] = (float) yIn;
							}
						}
						if (t_in < 1) {
							if (tInfcl < tOutfcl) {
								ensureCapacity(innerCount, clippedX, clippedY);
								clippedX[0][innerCount] = (float) xOut;
								clippedY[0][innerCount++] = (float) (y0 + tInfcl * dy);
							} else {
								ensureCapacity(innerCount, clippedX, clippedY);
								clippedX[0][innerCount] = (float) (x0 + tOutfcl * dx);
								clippedY[0][innerCount++] = (float) yOut;
							}
						} else {
							// A visible piece that reaches the end vertex emits the end vertex
							// itself.
							ensureCapacity(innerCount, clippedX, clippedY);
							clippedX[0][innerCount] = x1;
							clippedY[0][innerCount++] = y1;
						}
					}
				}
				// Once the edge has left both slabs, the outer corner (xOut, yOut) is emitted so
				// that later edges join up around the rectangle.
				if (t_out <= 1) {
					ensureCapacity(innerCount, clippedX, clippedY);
					clippedX[0][innerCount] = (float) xOut;
					clippedY[0][innerCount++] = (float) yOut;
				}
			}
		}
		return innerCount;
	}

	/*! \fn public static int clipSegment(FloatRectangle2 clipRect, float[] xps, float[] yps)
	    \memberof PolygonUtil
	
	   \brief 2D segment clipping with the Cohen-Sutherland algorithm
	
	   \param clipRect The rectangle to clip the segment to
	   \param xps The X endpoints of the segment, in/out
	   \param yps The Y endpoints of the segment, in/out
	
	   \return 0 if rejected, 1 if the end point was inside from the start, 2 otherwise
	 */
	public static int clipSegment(FloatRectangle2 clipRect, float[] xps, float[] yps) {
		int start = outcode(clipRect, xps[0], yps[0]);
		int end = outcode(clipRect, xps[1], yps[1]);
		// The end's first outcode is kept, so the return value can tell a segment already ending
		// inside (1) from one whose end was moved (2).
		int initialEnd = end;
		// dx and dy come from the first endpoints and stay fixed while the endpoints move along
		// the same line. Division by dy or dx only happens on a side the segment actually crosses,
		// so neither delta is 0 there.
		double dx = xps[1] - xps[0];
		double dy = yps[1] - yps[0];

		// Each pass moves one endpoint onto an edge line. Four passes cover two sides for each
		// endpoint.
		for (int looper = 0; looper < 4; looper++) {
			if ((start & end) != 0) {
				return 0; // Both endpoints are beyond a single edge, reject
			}
			if (start == end) {
				// Both codes are equal and their AND is 0 here, so both are 0 and the segment lies
				// fully inside.
				return (initialEnd == 0) ? 1 : 2; // Both endpoints are within
			}
			// The start is clipped first whenever it is outside; the end is clipped only once the
			// start is inside.
			int outside = start != 0 ? start : end;
			double newX, newY;
			if ((outside & 4) != 0) {
				newX = xps[0] + (clipRect.y + clipRect.height - yps[0]) * dx / dy;
				newY = clipRect.y + clipRect.height;
			} else if ((outside & 8) != 0) {
				newX = xps[0] + (clipRect.y - yps[0]) * dx / dy;
				newY = clipRect.y;
			} else if ((outside & 2) != 0) {
				newY = yps[0] + (clipRect.x + clipRect.width - xps[0]) * dy / dx;
				newX = clipRect.x + clipRect.width;
			} else {
				newY = yps[0] + (clipRect.x - xps[0]) * dy / dx;
				newX = clipRect.x;
			}
			if (outside == start) {
				xps[0] = (float) newX;
				yps[0] = (float) newY;
				start = outcode(clipRect, xps[0], yps[0]);
			} else {
				xps[1] = (float) newX;
				yps[1] = (float) newY;
				end = outcode(clipRect, xps[1], yps[1]);
			}
		}

		// Gives up after four clipping steps
		return 2;
	} // clipSegment

	/*! \fn public static void clipPolygonPath(FloatRectangle2 clipRect, float[] xpoints, float[] ypoints, int npoints, float[][] resultxs, float[][] resultys, int[] points, int[][] pointCounts)
	   \memberof PolygonUtil
	  
	   \brief Clips a polyline to a rectangle, starting a new path wherever it leaves the rectangle
	  
	   \param clipRect The rectangle to clip the polygon to
	   \param xpoints An array of the X coordinates of the polygon's vertices
	   \param ypoints An array of the Y coordinates of the polygon's vertices
	   \param npoints The number of points in the polygon
	   \param resultxs Array of X vertices, output param
	   \param resultys Array of Y vertices, output param
	   \param points Number of paths in the result, reset to 0
	   \param pointCounts For each path, the number of vertices in it
	 */
	public static void clipPolygonPath(FloatRectangle2 clipRect, float[] xpoints, float[] ypoints, int npoints,
			float[][] resultxs, float[][] resultys, int[] points, int[][] pointCounts) {
		// Resets the path count so the ring is written from the start of the arrays and overwrites
		// earlier results.
		points[0] = 0;
		clipPolygonRing(clipRect, xpoints, ypoints, npoints, resultxs, resultys, points, pointCounts);
	}

	/*! \fn public static void clipPolygonRing(FloatRectangle2 clipRect, float[] xps, float[] yps, int nPoints, float[][] resultxs, float[][] resultys, int[] numPathSegs, int[][] pointCounts)
	   \memberof PolygonUtil
	  
	   \brief Clips a polyline to a rectangle and appends the resulting paths after the existing ones
	  
	   \param clipRect The rectangle to clip the polygon to
	   \param xps An array of the X coordinates of the polygon's vertices
	   \param yps An array of the Y coordinates of the polygon's vertices
	   \param nPoints The number of points in the polygon
	   \param resultxs Array of X vertices, output param
	   \param resultys Array of Y vertices, output param
	   \param numPathSegs Number of paths in the result
	   \param pointCounts For each path, the number of vertices in it
	 */
	public static void clipPolygonRing(FloatRectangle2 clipRect, float[] xps, float[] yps, int nPoints,
			float[][] resultxs, float[][] resultys, int[] numPathSegs, int[][] pointCounts) {

		int indexTest = 0;
		int segStartIndex = 0;
		float[] tmpxs = new float[2], tmpys = new float[2];

		// Seed point count for array
		ensureCapacityInts(numPathSegs[0] + 1, pointCounts);

		// The point count of the path about to be written starts at 0, even if the slot held an
		// old value.
		pointCounts[0][numPathSegs[0]] = 0;
		// The new path starts after all points of the earlier paths
		for (int i = 0; i < numPathSegs[0]; i++) {
			segStartIndex += pointCounts[0][i];
		}

		// Prep the result arrays
		ensureCapacity(segStartIndex + nPoints, resultxs, resultys);
		// Slot segStartIndex always holds the current start of the segment. Slot segStartIndex+1
		// holds the candidate end, which clipSegment may move.
		resultxs[0][segStartIndex] = xps[0];
		resultys[0][segStartIndex] = yps[0];

		// Only nPoints-1 open segments are clipped; the last point does not join back to the
		// first.
		for (int i = 0; i < nPoints - 1; i++) {
			resultxs[0][segStartIndex + 1] = xps[i + 1];
			resultys[0][segStartIndex + 1] = yps[i + 1];

			tmpxs[0] = resultxs[0][segStartIndex];
			tmpys[0] = resultys[0][segStartIndex];
			tmpxs[1] = resultxs[0][segStartIndex + 1];
			tmpys[1] = resultys[0][segStartIndex + 1];

			indexTest = PolygonUtil.clipSegment(clipRect, tmpxs, tmpys);

			resultxs[0][segStartIndex] = tmpxs[0];
			resultys[0][segStartIndex] = tmpys[0];
			resultxs[0][segStartIndex + 1] = tmpxs[1];
			resultys[0][segStartIndex + 1] = tmpys[1];

			if (indexTest == 0) {
				// Completely missed clip, keep last entry
				resultxs[0][segStartIndex] = xps[i + 1];
				resultys[0][segStartIndex] = yps[i + 1];
				// Still in same segment
			} else {
				segStartIndex++;
				pointCounts[0][numPathSegs[0]]++;
				// A path is closed when the end was moved (left the rectangle) or at the last
				// segment. The end point is counted, and a new path then starts after it.
				if (indexTest == 2 || i == nPoints - 2) {
					segStartIndex++;
					// Clipped polygons have no connection to previous segment
					ensureCapacity(segStartIndex + nPoints - i, resultxs, resultys);
					pointCounts[0][numPathSegs[0]]++;

					numPathSegs[0]++;
					ensureCapacityInts(numPathSegs[0], pointCounts);

					// A start is seeded for the next path only if segments remain; after the last
					// one, the new path slot is left open.
					if (i != nPoints - 2) {
						// Missing first vertex of next segment
						resultxs[0][segStartIndex] = xps[i + 1];
						resultys[0][segStartIndex] = yps[i + 1];
						pointCounts[0][numPathSegs[0]] = 0;
					}
				}
			}
		}
	}

	/*! \fn public static void ensureCapacity(int i, float[][] x, float[][] y)
	    \memberof PolygonUtil
	
	  \brief Make sure x and y arrays have room for at least i+1 entries,
	         increase if necessary
	 */
	public static void ensureCapacity(int i, float[][] x, float[][] y) {
		float[] ntmpx, ntmpy;
		// A null array is created at exactly i+1 slots. Later growth doubles i, so i = 10 gives a
		// length of 20, which covers index 10.
		if (x[0] == null) {
			x[0] = new float[i + 1];
			y[0] = new float[i + 1];
		} else if (i >= x[0].length) {
			// x and y are grown together. Both are assumed to have the same length, because only
			// x[0].length is checked.
			ntmpx = new float[i * 2];
			ntmpy = new float[i * 2];
			System.arraycopy(x[0], 0, ntmpx, 0, x[0].length);
			System.arraycopy(y[0], 0, ntmpy, 0, y[0].length);
			x[0] = ntmpx;
			y[0] = ntmpy;
		}
	}

	/*! \fn public static void ensureCapacityInts(int i, int[][] x)
	    \memberof PolygonUtil
	
	   \brief Make sure x array has room for at least i entries,
	    increase if necessary
	 */
	public static void ensureCapacityInts(int i, int[][] x) {
		int[] xtmp;
		// Here a new array gets exactly i slots, unlike the float version's i+1. Growth is
		// triggered by i >= length, so after it index i fits.
		if (x[0] == null) {
			x[0] = new int[i];
		} else if (i >= x[0].length) {
			xtmp = new int[i * 2];
			System.arraycopy(x[0], 0, xtmp, 0, x[0].length);
			x[0] = xtmp;
		}
	}

	/**
	 * Method returns the area of the polygon, computed from the sum
	 * Sum(X0*Y1 - Y0*X1) over consecutive vertices.
	 * 
	 */
	public static double polygonArea(Curve curve) {
		double area = 0;
		int pointCount = curve.vertexCount();
		FloatPoint2 p1 = new FloatPoint2();
		FloatPoint2 p2 = new FloatPoint2();

		// The sum runs over consecutive pairs only and does not wrap to point 0, so a closed
		// outline needs its first point repeated at the end. Pairs where fillPoint fails are
		// skipped.
		for (int i = 1; i < pointCount; i++) {
			if (curve.fillPoint(i - 1, p1) && curve.fillPoint(i, p2)) {
				area += ((double) p1.x * p2.y - (double) p1.y * p2.x);
			}
		}
		// The sign depends on the direction the outline runs, so the absolute value is taken.
		// Example: (0,0),(2,0),(2,2),(0,2),(0,0) sums to 8, which gives an area of 4.
		return (Math.abs(area * 0.5));
	}

	/**
	 * translatePoints translates an array of points by a value dx/dy to create a
	 * new array.
	 */
	public static FloatPoint2[] translatePoints(FloatPoint2[] points, float dx, float dy, boolean overwrite) {
		FloatPoint2[] newPoints;

		if (overwrite) {
			// With overwrite the input points are changed in place and the same array is returned.
			newPoints = points;
		} else {
			newPoints = new FloatPoint2[points.length];
			for (int i = 0; i < newPoints.length; i++) {
				newPoints[i] = new FloatPoint2();
			}
		}

		for (int i = 0; i < points.length; i++) {
			newPoints[i].x = points[i].x + dx;
			newPoints[i].y = points[i].y + dy;
		}
		return (newPoints);
	}

	/**
	 * rotatePoints rotates an array of points about the origin by the given
	 * angle in radians.
	 * 
	 * @param pointArray
	 *            the points to rotate.
	 * @param rotation
	 *            the angle in radians.
	 * @param overwrite
	 *            true to store the result in the given array.
	 * @return the rotated points.
	 */

	public static FloatPoint2[] rotatePoints(FloatPoint2[] pointArray, float rotation, boolean overwrite) {
		FloatPoint2[] newPoints;

		if (overwrite) {
			newPoints = pointArray;
		} else {
			newPoints = new FloatPoint2[pointArray.length];
			for (int i = 0; i < newPoints.length; i++) {
				newPoints[i] = new FloatPoint2();
			}
		}

		double cosA = Math.cos(rotation);
		double sinA = Math.sin(rotation);
		for (int i = 0; i < pointArray.length; i++) {
			// x is saved first, because in overwrite mode newPoints[i] is pointArray[i] and
			// setting .x would change the input to the y formula.
			double x = pointArray[i].x;
			newPoints[i].x = (float) (x * cosA - pointArray[i].y * sinA);
			newPoints[i].y = (float) (x * sinA + pointArray[i].y * cosA);
		}
		return (newPoints);
	}
}
