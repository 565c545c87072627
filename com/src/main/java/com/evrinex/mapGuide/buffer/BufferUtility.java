package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.util.MathUtil;

public class BufferUtility
{
	//
	// Approximates a buffer of a point or a line segment using an n-sided polygon;
	// the exact buffer of a point is a circle.
	// This class provides several methods for calculating and polygonizing buffers 
	// as well as other utility functions.
	//

	public BufferUtility(int nSegments, float distance)
	{
		super();

		m_nSegmentsPerCircle = nSegments;

		m_offsetDist = distance;

		// Compute some basic values that are re-used often...

		// The number of segments per circle must be a multiple of 4 and a minimum of 4

		if (m_nSegmentsPerCircle < 4)
		{
			m_nSegmentsPerCircle = 4;
		}
		else if (m_nSegmentsPerCircle % 4 != 0)
		{
			// Rounds up to the next multiple of 4, so 10 becomes 12; a multiple of 4 puts vertices
			// exactly at 0, 90, 180 and 270 degrees.
			m_nSegmentsPerCircle += 4 - (m_nSegmentsPerCircle % 4);
		}

		// For 12 segments the step is 30 degrees (about 0.5236 radians); each new vertex is the
		// previous one rotated by this angle.
		m_deltaTheta = MathUtil.TwoPi/m_nSegmentsPerCircle;
		m_cosDeltaTheta = Math.cos(m_deltaTheta);
		m_sinDeltaTheta = Math.sin(m_deltaTheta);

		// Allocate memory needed to store polygonized buffer

		int nMaxCircles = 2 * m_nSegmentsPerCircle + 1; // a line buffer may hold the vertices of two caps and the closing vertex
																								
		// The array is shared by every buffer this object builds, so each call overwrites the
		// vertices of the previous one.
		m_bufferVertices = new FloatPoint[nMaxCircles];

    for(int v = 0; v < nMaxCircles; v++)
    {
      m_bufferVertices[v] = new FloatPoint();
    }
	}

	public int getNSegmentsPerCircle()
	{
		return m_nSegmentsPerCircle;
	}

	public float getOffsetDistance()
	{
		return m_offsetDist;
	}

	//
	// Creates a polygonized-buffer for a given point.
	//

	public void createPointBuffer(FloatPoint ptCenterPoint, OrientedPolyPolygon polyPolygon)
	{
		polygonizeCircle(ptCenterPoint, m_bufferVertices);

		FloatRectangle boundingRect = new FloatRectangle();

		// The closing vertex repeats the first, so a 12-sided circle is stored as 13 points.
		int nBufferVerts = m_nSegmentsPerCircle + 1;

		getExtentOfPoints(m_bufferVertices, nBufferVerts, boundingRect);

		// Add the buffer to the result list...

		polyPolygon.addBoundary(m_bufferVertices, nBufferVerts, boundingRect);
	}

	//
	// Creates a polygonized-buffer for a given line segment.
	//

	public void createLineSegmentBuffer(FloatPoint[] lsArray, OrientedPolyPolygon polygon)
	{
		// Get the rectangular buffer around the line segment...

		DoublePoint offsetVect = new DoublePoint();

		// The offset points to the right of lsArray[0] to lsArray[1]; the two endpoints must
		// differ or the length divides by zero.
		getOffsetVector(lsArray[0], lsArray[1], offsetVect);

		FloatPoint offsetPt = new FloatPoint((float) (lsArray[1].x + offsetVect.x), 
																(float) (lsArray[1].y + offsetVect.y));

		FloatPoint offsetPtB = new FloatPoint((float) (lsArray[1].x - offsetVect.x), 
																(float) (lsArray[1].y - offsetVect.y));

		int[] nVertices = {0};

		// The cap around lsArray[1] runs counterclockwise from the right side to the left side, so
		// it bulges past the end of the segment.
		polygonizeCircularArc(offsetPt, offsetPtB, lsArray[1], m_bufferVertices, 0, nVertices);

		int nCurrentVertex = nVertices[0];

		// Reversing the endpoints flips the offset, so the second cap runs around lsArray[0] and
		// joins the first into one closed ring.
		getOffsetVector(lsArray[1], lsArray[0], offsetVect);

		offsetPt.x = (float) (lsArray[0].x + offsetVect.x);
		offsetPt.y = (float) (lsArray[0].y + offsetVect.y);

		offsetPtB.x = (float) (lsArray[0].x - offsetVect.x);
		offsetPtB.y = (float) (lsArray[0].y - offsetVect.y);

		int[] nAddedVertices = {0};

		polygonizeCircularArc(offsetPt, offsetPtB, lsArray[0], m_bufferVertices, nCurrentVertex, nAddedVertices);

		nCurrentVertex += nAddedVertices[0];
		
		// Complete polygon

		m_bufferVertices[nCurrentVertex].x = m_bufferVertices[0].x;
		m_bufferVertices[nCurrentVertex++].y = m_bufferVertices[0].y;

		FloatRectangle boundingRect = new FloatRectangle();

		getExtentOfPoints(m_bufferVertices, nCurrentVertex, boundingRect);

		polygon.addBoundary(m_bufferVertices, nCurrentVertex, boundingRect);
	}

	//
	// Creates a polygonized-circle or Nsided-regular-polygon
	// The result polygon is allocated by the caller and must have
	// storage for (MaxSides + 1) vertices
	//

	public void polygonizeCircle(FloatPoint ptCenter, FloatPoint[] resultPoly)
	{
		// Create a circle using regular polygon geometry
		// corners are equally-spaced around a circle
		// At 0.0 and 180.0 degrees exactly.

		int maxBuiltSide = m_nSegmentsPerCircle/2;
		// Only the upper half is computed by rotation; the lower half mirrors it, so the ring
		// stays symmetric about the centre.
		double tmpCos; 
		double dX = m_offsetDist;
		double dY = 0.0;

		// Vertex 0 lies exactly at angle 0, so rounding error from repeated rotation only builds
		// up between 0 and 180 degrees.
		resultPoly[0].x = (float) (ptCenter.x + dX);
		resultPoly[0].y = ptCenter.y;

    int n;

		for (n = 1; n < maxBuiltSide; n++)
		{
			tmpCos = dX;
			dX = dX *  m_cosDeltaTheta - dY * m_sinDeltaTheta;
			dY = tmpCos * m_sinDeltaTheta + dY * m_cosDeltaTheta;

			resultPoly[n].x = (float) (ptCenter.x + dX);
			resultPoly[n].y = (float) (ptCenter.y + dY);
		}

		// The 180 degree vertex is written exactly instead of rotated, which stops drift from
		// leaving a gap where the halves meet.
		resultPoly[n].x = ptCenter.x - m_offsetDist;
		resultPoly[n++].y = ptCenter.y;

    // n2 walks back through the upper half, so vertex n gets the mirror of vertex maxBuiltSide -
    // (n - maxBuiltSide).
    int n2 = maxBuiltSide - 1;

		for (; n < m_nSegmentsPerCircle; n++)
		{
      resultPoly[n].x = resultPoly[n2].x;

			resultPoly[n].y = ptCenter.y - (resultPoly[n2].y - ptCenter.y); // reflect the y coordinate around center horizontal

      n2--;
		}

		// resultPoly must hold m_nSegmentsPerCircle + 1 entries; the last one repeats the
		// coordinates of the first.
		resultPoly[n].x = resultPoly[0].x; // copy first point to last
		resultPoly[n].y = resultPoly[0].y;
	}

	//
	// Creates a partial polygonized-circle starting from endVector1 (relative to Center of Circle),
	// extending counterclockwise to endVector2

	public void polygonizeCircularArc(FloatPoint endVector1, FloatPoint endVector2, FloatPoint centerPoint,
  								FloatPoint[] resultPoly, int startResultIndex, int[] resultCount)
	{
		// This value is never read; writes start at startResultIndex, and resultCount receives
		// only the number of vertices this call added.
		int nCurrentVertex = resultCount[0];

		double startAngle = Math.atan2(endVector1.y - centerPoint.y, endVector1.x - centerPoint.x);
		double endAngle = Math.atan2(endVector2.y - centerPoint.y, endVector2.x - centerPoint.x);

		// Normalize angles
    
		if (startAngle < 0.0f) 
		{
			startAngle += MathUtil.TwoPi;
		}

		if (endAngle < 0.0f)
		{
			endAngle += MathUtil.TwoPi;
		}

		// Make the end angle follow the start angle

		if (endAngle < startAngle)
		{
			// endAngle is lifted past startAngle so the arc always runs counterclockwise; equal
			// angles give no sweep.
			endAngle += MathUtil.TwoPi;
		}

		// Round startAngle to next increment of delta theta

		double arcStartAngle = Math.ceil(startAngle / m_deltaTheta) * m_deltaTheta;
		
		// If the start already sits on the grid, the next step is used so the start is not written
		// twice.
		if (arcStartAngle == startAngle)
			arcStartAngle += m_deltaTheta;

		// The first vertex written is endVector1 itself, and the arc vertices follow it.
		resultPoly[startResultIndex].x = (endVector1.x);
		resultPoly[startResultIndex].y = (endVector1.y);

		int nNewVertices = 1;

		// Create the arc using regular polygon geometry trigonometry.
		// corners are equally-spaced around a circle

		if (arcStartAngle < endAngle)
		{
			double tmpCos;
			double dX = m_offsetDist * Math.cos(arcStartAngle);
			double dY = m_offsetDist * Math.sin(arcStartAngle);

			resultPoly[startResultIndex + nNewVertices].x = (float) (dX + centerPoint.x);
			resultPoly[startResultIndex + nNewVertices++].y = (float) (dY + centerPoint.y);

			// Vertices fall only on multiples of deltaTheta, so arcs of different caps share the
			// angles of a full circle.
			for (double n = arcStartAngle + m_deltaTheta; n < endAngle; n += m_deltaTheta)
			{
				tmpCos = dX;
				dX = dX *  m_cosDeltaTheta - dY * m_sinDeltaTheta;
				dY = tmpCos * m_sinDeltaTheta + dY * m_cosDeltaTheta;

				resultPoly[startResultIndex + nNewVertices].x = (float) (dX + centerPoint.x);
				resultPoly[startResultIndex + nNewVertices++].y = (float) (dY + centerPoint.y);
			}
		}

		// add last vertex if it is not already there.

		if (resultPoly[startResultIndex + nNewVertices - 1].eq(endVector2) == false)
		{
			resultPoly[startResultIndex + nNewVertices].x = (endVector2.x);
			resultPoly[startResultIndex + nNewVertices++].y = (endVector2.y);
		}

		resultCount[0] = nNewVertices;
	}

	//
	// Returns a unit vector that is perpendicular to the segment
	// and that is pointing -90 degrees from the segment (clockwise)
	// Make sure that you do *not* pass in two points that have the same value...
	//

	public void getUnitOffsetVector(FloatPoint ptStart, FloatPoint ptTerminal, DoublePoint unitOffsetVector)
	{
		double dX = (ptTerminal.x - ptStart.x);
		double dY = (ptTerminal.y - ptStart.y);

		double unitDenominator = Math.sqrt(dX * dX + dY * dY);

		// Rotating (dX, dY) by -90 degrees gives (dY, -dX); equal points make the length zero and
		// the result NaN.
		unitOffsetVector.x = (dY/unitDenominator);  
		unitOffsetVector.y = (-dX/unitDenominator);
	}

	//
	// Returns a vector that is perpendicular to the segment and with a length equal to the offset distance
	// and that is pointing -90 degrees from the segment (clockwise)
	// Make sure that you do *not* pass in two points that have the same value...
	//

	public void getOffsetVector(FloatPoint ptStart, FloatPoint ptTerminal, DoublePoint offsetVector)
	{
		getUnitOffsetVector(ptStart, ptTerminal, offsetVector);

		offsetVector.x *=  m_offsetDist; 
		offsetVector.y *= m_offsetDist;
	}

	public static LineSide lineSide(DoublePoint ptLineStart, DoublePoint ptLineTerminal, DoublePoint ptQuery)
	{
		// Returns on which side of the infinite line through
		// ptLineStart and ptLineTerminal the query point lies.

		double side = (ptLineTerminal.x - ptLineStart.x)*(ptQuery.y - ptLineStart.y) -
					 (ptQuery.x - ptLineStart.x)*(ptLineTerminal.y - ptLineStart.y);

		if (side > 0)
			return LineSide.LEFT_OF_LINE;
		else if (side < 0)
			return LineSide.RIGHT_OF_LINE;
		else
			return LineSide.ON_THE_LINE;
	}

  public static int windingNumber(OpsPolyline polyline, DoublePoint ptQueryPoint)
  {
    FloatPoint[] vertices = polyline.getVerticesArray();

    return windingNumber(vertices, vertices.length, ptQueryPoint);
  }

  public static int windingNumber(FloatPoint[] vertices, int vertCount,  DoublePoint ptQueryPoint)
	{
		// Calculates the winding number for the point; to see
		// if the point is within a polygon.  Works for concave or 
		// convex polygons.

		int nWindingNumber = 0;

		// The last vertex must repeat the first, since only edges k2 to k2+1 up to vertCount-2 are
		// tested.
		for (int k2 = 0, k1 = vertCount - 1; k2 < k1; k2++)
		{
			// rays begining at Query Point intersect polygon boundary.
			// k2 - > k1-1 means that we don't test the edge from the last vertex to the first.
			// this avoids testing an edge twice.

      DoublePoint ptLinePoint1 = new DoublePoint(vertices[k2].x, vertices[k2].y);
      DoublePoint ptLinePoint2 = new DoublePoint(vertices[k2 + 1].x, vertices[k2 + 1].y);

			// The half-open test counts a vertex lying on the query line only once, for the edge
			// that ends there.
			if ((Math.min(ptLinePoint1.y,ptLinePoint2.y) < ptQueryPoint.y)&&
				(Math.max(ptLinePoint1.y,ptLinePoint2.y) >= ptQueryPoint.y))
			{
				// The edge crosses the horizontal line through the query point.

				if (Math.min(ptLinePoint1.y,ptLinePoint2.y) == ptLinePoint1.y)
				{
					// upward edge

					if (lineSide(ptLinePoint1, ptLinePoint2, ptQueryPoint) != LineSide.LEFT_OF_LINE)
					{
						// Points on the edge count as crossings, so boundary points give a
						// non-zero result for counterclockwise rings.
						nWindingNumber += 1;
					}
				}
				else
				{
					// downward edge

					if (lineSide(ptLinePoint1, ptLinePoint2, ptQueryPoint) != LineSide.RIGHT_OF_LINE)
					{
						nWindingNumber -= 1;
					}
				}
			}
		}

		return nWindingNumber;
	}

  public static double distFromPointToLineSeg(FloatPoint[] vertices, int nVertex,  DoublePoint pointR)
  {
    return distFromPointToLineSeg(vertices, nVertex, nVertex + 1, pointR);
  }

	//
	// Finds the distance from a point to a line segment
	//

	public static double distFromPointToLineSeg(FloatPoint[] vertices, int nVertexP, int nVertexQ, 
                                              DoublePoint pointR)
	{
		// vector PQ * PR
		// distance = --------------
		// |PQ|

		// Translate the line so the P is at origin and determine orientation in terms of cos() and sin()

		double dX = (double) vertices[nVertexQ].x - vertices[nVertexP].x;
		double dY = (double) vertices[nVertexQ].y - vertices[nVertexP].y;

		// A zero-length segment is treated as a single point, which also avoids atan2(0, 0).
		if (dX == 0 && dY == 0) // if it is just one point.
			return distBetweenPoints(vertices[nVertexP], pointR);

		double angle = Math.atan2(dY, dX);

		double orientX = Math.cos(angle);
		double orientY = Math.sin(angle);

		double dx = pointR.x - vertices[nVertexP].x;
		double dy = pointR.y - vertices[nVertexP].y;

		double x_rot = dx * orientX  + dy * orientY;
		double y_rot = -dx * orientY + dy * orientX;

		// Here's the tricky part - if a projection on the line does not exist, then return the distance
		// between the closest point and the free point.

		if (x_rot < 0)
			return distBetweenPoints(vertices[nVertexP], pointR); // No projection exists
		else if (x_rot > (dX * orientX + dY * orientY))
			return distBetweenPoints(vertices[nVertexQ], pointR); // No projection exists
		else
			return Math.abs(y_rot); // has a projection and is closer to point on line
	}

	public static double distBetweenPointsSqrd(DoublePoint pt1, DoublePoint pt2)
	{
		double dX = pt1.x - pt2.x;
		double dY = pt1.y - pt2.y;

		return (dX * dX + dY * dY);
	}

	//
	// gets the 2D rectangular extent of a list of FloatPoints.
	//

	public static void getExtentOfPoints(FloatPoint[] vertices, int nVertices,  FloatRectangle boundingRect)
	{
		// nVertices must be at least 1; vertices[0] is read whatever the count.
		boundingRect.initialize(vertices[0]);

		for (int i = 1; i < nVertices; i++)
		{
			boundingRect.update(vertices[i]);
		}
	}

	public static double distBetweenPoints(DoublePoint pt1, DoublePoint pt2)
	{
		return Math.sqrt(distBetweenPointsSqrd(pt1, pt2));
	}

	public static double distBetweenPoints(FloatPoint pt1, DoublePoint pt2)
	{
		DoublePoint pt = pt1.toDoublePoint();

		return distBetweenPoints(pt, pt2);
	}

	//
	// Determines the type of turn using the previous vertex, the bend vertex and the next vertex.
	//

	public static TurnType getTurnType(FloatPoint pPrevious, FloatPoint pCurrent, FloatPoint pNext)
	{
		DoublePoint previous = new DoublePoint(pPrevious.x, pPrevious.y);
		DoublePoint current = new DoublePoint(pCurrent.x, pCurrent.y);
		DoublePoint next = new DoublePoint(pNext.x, pNext.y);

		LineSide nSide = lineSide(previous, current, next); 

		if (nSide == LineSide.LEFT_OF_LINE)
			return TurnType.LEFT_TURN;
		else if (nSide == LineSide.RIGHT_OF_LINE)
			return TurnType.RIGHT_TURN;

		// Now check for no turn or doubling back...

		double sign1;
		double sign2;

		// With collinear points the x change is used unless it is zero; a vertical segment falls
		// back to y.
		if (current.x - previous.x != 0)
		{
			sign1 = current.x - previous.x;
			sign2 = next.x - current.x;
		}
		else
		{
			sign1 = current.y - previous.y;
			sign2 = next.y - current.y;
		}

		// A zero product, where next equals current, counts as no turn instead of doubling back.
		if (sign1 * sign2 >= 0)
			return TurnType.NO_TURN;
		else
			return TurnType.DOUBLES_BACK;
	}

  private int m_nSegmentsPerCircle;

  private float m_offsetDist;

  private double m_deltaTheta;
  private double m_cosDeltaTheta; 
  private double m_sinDeltaTheta; 
  private FloatPoint[] m_bufferVertices;
}
