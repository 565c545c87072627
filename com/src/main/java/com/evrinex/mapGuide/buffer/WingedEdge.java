/*
 * Edge record for a winged-edge structure. It holds two endpoints, the lower one first (smaller x,
 * then smaller y), and clockwise and counterclockwise neighbor links in two slots each. Instances
 * come from create, and initialize then orders the endpoints. join links edges that share a point.
 * m_flags holds bits from EdgeFlags that mark, for each EdgeSide, whether that side is in and
 * whether it has been visited, plus a deleted mark.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;

public class WingedEdge
{
    public DoublePoint[] m_vert;
    public WingedEdge[] m_ccwEdge;
    public WingedEdge[] m_cwEdge;
    public int m_flags;




    /**
     * A new edge has no endpoints and every wing points to itself, so edgesJoined is false for any
     * other edge until join runs.
     */
    private WingedEdge()
    {
        m_vert = new DoublePoint[2];
        m_ccwEdge = new WingedEdge[2];
        m_cwEdge = new WingedEdge[2];

        m_flags = 0;
        m_vert[1] = m_vert[0] = null;
        m_ccwEdge[1] = m_ccwEdge[0] = m_cwEdge[1] = m_cwEdge[0] = this;
    }




    static WingedEdge create()
    {
        return new WingedEdge();
    }




    /**
     * Orders the endpoints so m_vert[0] is the min vertex; e.g. (5,1),(2,7) becomes (2,7),(5,1).
     * The flags are replaced, not OR-ed: MAX_VERT_SIDE_IN is set when the input was already in
     * order and MIN_VERT_SIDE_IN when it was swapped.
     */
    public void initialize(DoublePoint[] pVert)
    {
        if (pVert[0].x < pVert[1].x || (pVert[0].x == pVert[1].x && pVert[0].y < pVert[1].y))
        {
            m_vert[0] = pVert[0];
            m_vert[1] = pVert[1];
            m_flags = EdgeFlags.MAX_VERT_SIDE_IN.value();
        }
        else
        {
            m_vert[0] = pVert[1];
            m_vert[1] = pVert[0];
            m_flags = EdgeFlags.MIN_VERT_SIDE_IN.value();
        }
    }




    /**
     * Compares only with m_vert[0], so any other point, even one off the edge, reports
     * MAX_VERT_SIDE.
     */
    public EdgeSide getSide(DoublePoint aPoint)
    {
        return (m_vert[0].eq(aPoint)) ? EdgeSide.MIN_VERT_SIDE : EdgeSide.MAX_VERT_SIDE;
    }




    /**
     * Reports MIN_VERT_SIDE when the edge is in m_ccwEdge[0] or m_cwEdge[0]. Otherwise, including
     * for an unlinked edge, it reports MAX_VERT_SIDE.
     */
    public EdgeSide getSide(WingedEdge aWingedEdge)
    {
        return (m_ccwEdge[0] == aWingedEdge || m_cwEdge[0] == aWingedEdge) ? EdgeSide.MIN_VERT_SIDE : EdgeSide.MAX_VERT_SIDE;
    }




    public boolean sideVisited(EdgeSide whichSide)
    {
        if (whichSide == EdgeSide.MIN_VERT_SIDE)
            return ((m_flags & EdgeFlags.MIN_VERT_SIDE_VISITED.value()) != 0);
        else
            return ((m_flags & EdgeFlags.MAX_VERT_SIDE_VISITED.value()) != 0);
    }




    public void setSideIn(EdgeSide whichSide)
    {
        if (whichSide == EdgeSide.MIN_VERT_SIDE)
            m_flags |= EdgeFlags.MIN_VERT_SIDE_IN.value();
        else
            m_flags |= EdgeFlags.MAX_VERT_SIDE_IN.value();
    }




    public boolean sideIn(EdgeSide whichSide)
    {
        if (whichSide == EdgeSide.MIN_VERT_SIDE)
            return ((m_flags & EdgeFlags.MIN_VERT_SIDE_IN.value()) != 0);
        else
            return ((m_flags & EdgeFlags.MAX_VERT_SIDE_IN.value()) != 0);
    }




    public void setSideVisited(EdgeSide whichSide)
    {
        if (whichSide == EdgeSide.MIN_VERT_SIDE)
            m_flags |= EdgeFlags.MIN_VERT_SIDE_VISITED.value();
        else
            m_flags |= EdgeFlags.MAX_VERT_SIDE_VISITED.value();
    }




    public void setEdgeDeleted()
    {
        m_flags |= EdgeFlags.EDGE_IS_DELETED.value();
    }




    public boolean edgeDeleted()
    {
        return ((m_flags & EdgeFlags.EDGE_IS_DELETED.value()) != 0);
    }




    /**
     * Redirects each wing slot that holds originalEdge to newEdge and leaves other slots
     * untouched.
     */
    public void resetWings(WingedEdge originalEdge, WingedEdge newEdge)
    {
        if (m_ccwEdge[0] == originalEdge) m_ccwEdge[0] = newEdge;
        if (m_ccwEdge[1] == originalEdge) m_ccwEdge[1] = newEdge;

        if (m_cwEdge[0] == originalEdge) m_cwEdge[0] = newEdge;
        if (m_cwEdge[1] == originalEdge) m_cwEdge[1] = newEdge;
    }




    /**
     * At the shared point each edge stores the other in two slots: ccw[0] and cw[1] when the point
     * is its min vertex, else cw[0] and ccw[1]. A later join at the same end overwrites the
     * earlier one, and a point matching neither vertex is treated as the max vertex.
     */
    public void join(WingedEdge anEdge, DoublePoint aPoint)
    {
        if (aPoint.eq(m_vert[0]))
        {
            m_ccwEdge[0] = m_cwEdge[1] = anEdge;
        }
        else
        {
            m_cwEdge[0] = m_ccwEdge[1] = anEdge;
        }

        if (aPoint.eq(anEdge.m_vert[0]))
            anEdge.m_ccwEdge[0] = anEdge.m_cwEdge[1] = this;
        else
            anEdge.m_ccwEdge[1] = anEdge.m_cwEdge[0] = this;
    }




    public boolean edgesJoined(WingedEdge anEdge)
    {
        return (m_ccwEdge[0] == anEdge) || (m_ccwEdge[1] == anEdge) ||
        ((m_cwEdge[0] == anEdge) || (m_cwEdge[1] == anEdge));
    }




} // End of WingedEdge class
