package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.util.MathUtil;

//////////////////////////////////////////////////////////////////////////
/// This class looks at each entry in a WingedEdgeArray and either breaks
/// up edges to form a vertex at the intersection point, or joins edges that
/// touch that intersection point.
//////////////////////////////////////////////////////////////////////////
public class IntersectionProcessor
{
	// Nested types

	//////////////////////////////////////////////////////////////////////
	/// Holds an edge of a set of intersecting edges and its polar angle.
	//////////////////////////////////////////////////////////////////////
	class EdgeRecord
	{
		public EdgeRecord()
        {
       		m_polarAngle = 0;
            m_edge = null;
		}

		public double m_polarAngle;
		public WingedEdge m_edge;
	}

	// Methods

	//////////////////////////////////////////////////////////////////////////
	/// Constructor
	///
	/// @param	wingedEdgeAllocator \en The allocator used for creating new edges
	/// in the process of splitting edges.
	//////////////////////////////////////////////////////////////////////////
    public IntersectionProcessor(WingedEdgeAllocator wingedEdgeAllocator)
    {
		m_nEdgeRecs = 0;
        m_wingedEdgeAllocator = wingedEdgeAllocator;
        // Create the initial array and set the max list size.
        m_edgeRecs = new EdgeRecord[EdgeRecTableSize];
		m_maxEdgeRecs = EdgeRecTableSize;
	}

	//////////////////////////////////////////////////////////////////////////
	/// Returns true if the endpoints of the two edges are equal.
	///
	/// @param	edge1 \en First edge to consider.
	/// @param	edge2 \en Second edge to consider.
	//////////////////////////////////////////////////////////////////////////
    public boolean edgesCoincident(WingedEdge edge1, WingedEdge edge2)
	{
		// Compares vertices in order only, so the same segment stored with reversed ends does not
		// count as coincident.
		return edge1.m_vert[0].eq(edge2.m_vert[0])
			&& edge1.m_vert[1].eq(edge2.m_vert[1]);
	}

	//////////////////////////////////////////////////////////////////////////
	/// Process all the segments that intersect at the given intersection
	/// point.
	/// <p>
	/// Description:													\n
	/// 
	/// A list of edges that touch intersection point are sorted by
	/// increasing polar angle, so that the last edge can be linked to the
	/// first.
	/// <p>
	/// Any edges without the intersection point as a vertex are split.
	///
	/// @param  intersection \en The intersection point.
	/// @param  intersectingList \en A list of edges and neighbors that touch
	///                          the point.
	//////////////////////////////////////////////////////////////////////////
    public void processIntersection(
		DoublePoint intersection, WingedEdgeArray intersectingList)
	{
		int nEdges = intersectingList.getNEdges();

		// Initialize the edge record table count.
		m_nEdgeRecs = 0;

		// Ensure that the edges' vertices are expressed in the direction away
		// from the intersection point.
		int i = 0;
		for (; i < nEdges; ++i)
		{
			// Each edge's record takes its angle pointing away from the intersection, so the angle
			// sort orders the edges around it.
			if (intersection.eq(intersectingList.m_edgeArray[i].m_vert[0]))
				addEdgeRecord(intersectingList.m_edgeArray[i], 0);
			else if (intersection.eq(intersectingList.m_edgeArray[i].m_vert[1]))
				addEdgeRecord(intersectingList.m_edgeArray[i], 1);
			else
			{
				// Create a new edge and split the passed in edge at the
				// intersection point.
				WingedEdge newEdge = m_wingedEdgeAllocator.allocate();
				// The old edge keeps its max vertex and now starts at the intersection, while the
				// new edge ends there, so each gets a record with the intersection as its start
				// point.
				splitEdge(intersection, intersectingList.m_edgeArray[i], newEdge);
				addEdgeRecord(intersectingList.m_edgeArray[i], 0);
				addEdgeRecord(newEdge, 1);
			}
		}
		// Special check for exactly two segments intersecting that are
		// not coincident.
		if (m_nEdgeRecs == 2 &&
			!edgesCoincident(m_edgeRecs[0].m_edge,
			m_edgeRecs[1].m_edge))
		{
			// Join the two edges and return.
            m_edgeRecs[0].m_edge.join(
				m_edgeRecs[1].m_edge, intersection);
			return;
		}

		// Sort the edges by ascending polar angle
		sortEdges();
		// Do the second pass to join the edges cw to ccw.
		joinEdges(intersection);
	}

	//////////////////////////////////////////////////////////////////////////
	/// Sorts the m_edgeRecs array by ascending polar angle.  A simple selection
	/// sort is used.
	//////////////////////////////////////////////////////////////////////////
	public void sortEdges()
    {
        for (int i = 0; i < m_nEdgeRecs - 1; i++)
        {
            int minVal = i;
            for (int j = i + 1; j < m_nEdgeRecs; j++)
            {
                if (m_edgeRecs[j].m_polarAngle < m_edgeRecs[minVal].m_polarAngle)
                    minVal = j;
            }
            // Swap the current min value with the current index (i).
			if (i != minVal)
			{
				EdgeRecord curRec = m_edgeRecs[i];
				m_edgeRecs[i] = m_edgeRecs[minVal];
				m_edgeRecs[minVal] = curRec;
			}
        }
	}

	//////////////////////////////////////////////////////////////////////////
	/// Joins the edges that mutually touch at the intersection point.
	//////////////////////////////////////////////////////////////////////////
	public void joinEdges(DoublePoint intersection)
	{
		// Wraps around the angle order so the highest-angle edge is linked back to the lowest.
		WingedEdge lastEdge = m_edgeRecs[m_nEdgeRecs - 1].m_edge;
		WingedEdge firstEdge = m_edgeRecs[0].m_edge;

		// If the last edge starts at the intersection point, or the two
		// edges are not coincident, then perform the join.
		if (intersection.eq(lastEdge.m_vert[0])
			|| !edgesCoincident(lastEdge, firstEdge))
		{
			join(intersection, lastEdge, firstEdge);
		}

		// Now do all the rest
		int i = 0;
		while (i < m_nEdgeRecs - 1)
		{
			WingedEdge nextEdge = m_edgeRecs[i].m_edge;
			WingedEdge endEdge = m_edgeRecs[i+1].m_edge;

			if (intersection.eq(nextEdge.m_vert[0])
				|| !edgesCoincident(nextEdge, endEdge))
			{
				join(intersection, nextEdge, endEdge);
				i++;
				continue;
			}

			// Join the coincident edges that touch the point, into one
			// edge with two neighbors.
			// (The end edge could possible have four neighbors as well.)
			// First delete the nextEdge because the MinVert side of the
			// new edge is being used.
			int nCoincidentEdges = i + 1;
			boolean couldBleedMinVert =
				nextEdge.sideIn(EdgeSide.MIN_VERT_SIDE);
			boolean couldBleedMaxVert =
				nextEdge.sideIn(EdgeSide.MAX_VERT_SIDE);
			WingedEdge wing1 = null;
			WingedEdge wing2 = null;
			// Takes wings only from neighbours that are not themselves coincident, so the merged
			// edge does not point to an edge about to be deleted.
			if (!edgesCoincident(nextEdge, nextEdge.m_cwEdge[1]))
				wing1 = nextEdge;
			else if (!edgesCoincident(nextEdge, nextEdge.m_ccwEdge[0]))
				wing2 = nextEdge;
			nextEdge.setEdgeDeleted();

			for (; nCoincidentEdges < m_nEdgeRecs - 1
				&& edgesCoincident(endEdge,
					m_edgeRecs[nCoincidentEdges + 1].m_edge);
				endEdge = m_edgeRecs[++nCoincidentEdges].m_edge)
			{
				if (endEdge.sideIn(EdgeSide.MIN_VERT_SIDE))
					couldBleedMinVert = true;
				if (endEdge.sideIn(EdgeSide.MAX_VERT_SIDE))
					couldBleedMaxVert = true;

				// This will be the ccw edge for the new edge.
				if (wing1 == null
					&& !edgesCoincident(endEdge, endEdge.m_cwEdge[1]))
				{
					wing1 = endEdge;
				}
				// Other edge could be a candidate for the cw edge of the new
				// edge.
				else if (wing2 == null
					&& !edgesCoincident(endEdge, endEdge.m_ccwEdge[0]))
				{
					wing2 = endEdge;
				}
				endEdge.setEdgeDeleted();
			}
			// If we found a candidate for the ccw edge
			if (wing1 != null)
			{
				endEdge.m_cwEdge[1] = wing1.m_cwEdge[1];
				endEdge.m_cwEdge[1].resetWings(wing1, endEdge);
			}
			else if (endEdge.m_cwEdge[1].edgeDeleted())
				endEdge.m_cwEdge[1] = endEdge;

			if (wing2 != null)
			{
				endEdge.m_ccwEdge[0] = wing2.m_ccwEdge[0];
				endEdge.m_ccwEdge[0].resetWings(wing2, endEdge);
			}
			else if (endEdge.m_ccwEdge[0].edgeDeleted())
				endEdge.m_ccwEdge[0] = endEdge;

			if (nextEdge.m_ccwEdge[1] != nextEdge)
			{
				endEdge.m_ccwEdge[1] = nextEdge.m_ccwEdge[1];
				endEdge.m_ccwEdge[1].resetWings(nextEdge, endEdge);
			}
			if (couldBleedMinVert)
				endEdge.setSideIn(EdgeSide.MIN_VERT_SIDE);
			if (couldBleedMaxVert)
				endEdge.setSideIn(EdgeSide.MAX_VERT_SIDE);
			// Moves on from the last merged edge, so the next pair starts with it.
			i = nCoincidentEdges;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	/// Join two edges that touch at one end to a common vertex.
	/// <p>
	/// It is assumed that the wing parameters are cw, ccw respectively.
	//////////////////////////////////////////////////////////////////////////
	public void join(DoublePoint intersect, WingedEdge cw, WingedEdge ccw)
	{
		// Which wing slot gets set depends on whether the intersection is this edge's min or max
		// vertex.
		if (intersect.eq(cw.m_vert[0]))
		{
			// Now connect the two edges at their vertex.
			cw.m_cwEdge[1] = ccw;
			if (intersect.eq(ccw.m_vert[0]))
				ccw.m_ccwEdge[0] = cw;
			else
				ccw.m_ccwEdge[1] = cw;
		}
		else
		{
			cw.m_cwEdge[0] = ccw;
			if (intersect.eq(ccw.m_vert[0]))
				ccw.m_ccwEdge[0] = cw;
			else
				ccw.m_ccwEdge[1] = cw;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	/// Splits a given edge into two new edges that meet at the given vertex.
	/// <p>
	/// The new edge takes the min vertex of the original edge, and the
	/// original edge keeps its max vertex.
	/// <p>
	/// Description of operation:												\n
	/// 
	/// The wing connections of the old edge at the min vertex are moved to
	/// the new edge.
	/// <ol>
    /// 
	/// <li> The new edge min vertex = the old edge min vertex.
	/// <li> The old edge min vertex now equals the new vertex point.
	/// <li> If there is a ccw neighbor for the old edge then change
	///		 that neighbor to point to the new edge.
	/// <li> If there is a cw neighbor for the old edge then change
	///		 that neighbor to point to the new edge.
	/// </ol>
	///
	/// @param	newVertex \en The vertex to split the edge at.
	/// @param	oldEdge   \en The edge to split.
	/// @param	newEdge   \en The edge to fill with the min vertex of
	///                       the oldEdge.
	//////////////////////////////////////////////////////////////////////////
	public void splitEdge(
		DoublePoint newVertex, WingedEdge oldEdge, WingedEdge newEdge)
	{
		// Fill in the min vertex of the newEdge as the min of the oldEdge.
		newEdge.m_vert[0] = oldEdge.m_vert[0];

		// Now set the max vertex of the newEdge and the min vertex of the
		// oldEdge as the new vertex.
		newEdge.m_vert[1] = new DoublePoint(newVertex.x, newVertex.y);
		// Both edges share one point object at the split vertex.
		oldEdge.m_vert[0] = newEdge.m_vert[1];

		if (oldEdge.sideIn(EdgeSide.MIN_VERT_SIDE))
			newEdge.setSideIn(EdgeSide.MIN_VERT_SIDE);

		if (oldEdge.sideIn(EdgeSide.MAX_VERT_SIDE))
			newEdge.setSideIn(EdgeSide.MAX_VERT_SIDE);

		// The new edge should connect backwards with the old edge and
		// this connects the new edge with the right wing of the old edge.
		if (oldEdge.m_ccwEdge[0] != oldEdge)
		{
			oldEdge.m_ccwEdge[0].resetWings(oldEdge, newEdge);
			newEdge.m_ccwEdge[0] = oldEdge.m_ccwEdge[0];
			// A self-reference marks the slot as having no neighbour, as the != oldEdge tests here
			// expect.
			oldEdge.m_ccwEdge[0] = oldEdge;
		}
		// This will connect the new edge with the left wing of the old edge.
		if (oldEdge.m_cwEdge[1] != oldEdge)
		{
			oldEdge.m_cwEdge[1].resetWings(oldEdge, newEdge);
			newEdge.m_cwEdge[1] = oldEdge.m_cwEdge[1];
			oldEdge.m_cwEdge[1] = oldEdge;
		}
	}

	// Helpers

	//////////////////////////////////////////////////////////////////////////
	/// Adds a record holding the edge and the polar angle of its direction
	/// away from the vertex with the given index.
	//////////////////////////////////////////////////////////////////////////
	public void addEdgeRecord(WingedEdge edge, int vertIndex)
	{
		// If our list is looking full then increase the size by
		// EdgeRecTableSize entries.
		if (m_nEdgeRecs >= m_maxEdgeRecs)
		{
			int newMax = m_maxEdgeRecs + EdgeRecTableSize;
			EdgeRecord[] newList = new EdgeRecord[newMax];
			// Copy over the existing array.
            System.arraycopy(m_edgeRecs, 0, newList, 0, m_nEdgeRecs);
		    m_edgeRecs = newList;
			m_maxEdgeRecs = newMax;
		}
		// Compute the angle represented by vertex1 - vertex 0 and add the
		// edge and angle to the EdgeRecords array.
		double deltaX, deltaY;
		if (vertIndex == 0)
		{
  			deltaX = edge.m_vert[1].x - edge.m_vert[0].x;
  			deltaY = edge.m_vert[1].y - edge.m_vert[0].y;
		}
		else
		{
   			deltaX = edge.m_vert[0].x - edge.m_vert[1].x;
   			deltaY = edge.m_vert[0].y - edge.m_vert[1].y;
		}
		EdgeRecord rec = new EdgeRecord();
		rec.m_polarAngle = Math.atan2(deltaY, deltaX);
        // atan2 returns angles from -pi to pi; shifting negatives by 2*pi gives the range 0 to
        // 2*pi so the sort runs counter-clockwise from the positive x axis.
        if (rec.m_polarAngle < 0)
            rec.m_polarAngle += MathUtil.TwoPi;
		rec.m_edge = edge;
		m_edgeRecs[m_nEdgeRecs++] = rec;
	}

	// Data members
	// A winged-edge allocator for creating split edges.
	WingedEdgeAllocator m_wingedEdgeAllocator;

    int m_nEdgeRecs;

	// Table of edge record information used for sorting and joining edges.
	EdgeRecord[] m_edgeRecs;

	static final int EdgeRecTableSize = 16;

    int m_maxEdgeRecs;
}
