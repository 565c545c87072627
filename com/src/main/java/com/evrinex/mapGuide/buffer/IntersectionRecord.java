package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;

//////////////////////////////////////////////////////////////////////
/// This structure is used for a cache of intersections that are 
/// found in the initial pass of processing event intervals.  Then the 
/// entire set of intersections is sorted and then processed again.
//////////////////////////////////////////////////////////////////////
public class IntersectionRecord
{
	// Methods

	//////////////////////////////////////////////////////////////////////
	/// Returns true if this intersection is less than the other one.
    /// Sorts based on intersection point x, y.
	//////////////////////////////////////////////////////////////////////
	public boolean lt(IntersectionRecord other)
    {
		// Ordered by x, then y; equal points return false both ways, which the sorts need to keep
		// equal points together.
		if (m_intersectionPt.x < other.m_intersectionPt.x)
			return true;
		if (m_intersectionPt.x > other.m_intersectionPt.x)
			return false;
		if (m_intersectionPt.y < other.m_intersectionPt.y)
			return true;
            
        return false;
	}

	// Data members

	/// The intersection point.
	DoublePoint m_intersectionPt;

	/// The edges intersecting at the point.
	WingedEdge m_edge1;

	/**
	 * The other edge meeting edge1 at the intersection point.
	 */
	WingedEdge m_edge2;
}
