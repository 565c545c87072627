package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;

/// <summary>
/// SweepEdge is an edge sorted by a particular X coordinate (determ by
/// user).  A SweepEdge also contains the minX and maxX (sweep line entry
/// and exit coordinates).
/// </summary>

public class SweepEdge
{
    WingedEdge m_wingedEdge;
    double m_slope;
    WorkListNode m_workListNode;
    XotNode m_xotNode;




    /// <summary>
    /// Constructor.
    /// </summary>
    /// <param name="pWingedEdge">A winged edge</param>
    public SweepEdge(WingedEdge pWingedEdge)
    {
        m_slope = 0;
        m_wingedEdge = null;
        m_workListNode = null;
        m_xotNode = null;
        initialize(pWingedEdge);
    }




    /// <summary>
    /// Initializes a sweep edge with a WingedEdge
    /// </summary>
    /// <param name="pWingedEdge">A winged edge</param>
    public void initialize(WingedEdge pWingedEdge)
    {
        WingedEdge thisEdge = pWingedEdge;
        m_wingedEdge = thisEdge;

        // Division is skipped when x values are equal to avoid dividing by zero; Double.MAX_VALUE
        // marks vertical edges.
        if (thisEdge.m_vert[0].x != thisEdge.m_vert[1].x)
        {
            m_slope = (thisEdge.m_vert[1].y - thisEdge.m_vert[0].y) /
            (thisEdge.m_vert[1].x - thisEdge.m_vert[0].x);
        }
        else
        { // vertical case: slope is infinite
            m_slope = Double.MAX_VALUE;
        }
    }




    /// <summary>
    /// Get the ordinate (Y) of the edge at a certain abscissa (X)
    /// </summary>
    /// <param name="x">Abscissa (X value)</param>
    /// <returns>Ordinate (Y value)</returns>
    public double ordinate(double x)
    {
        // A vertical edge has no single y at its x, so the lower vertex y is used. The exact
        // endpoint checks return stored values without rounding error.
        if (m_slope == Double.MAX_VALUE || x == minVert().x)
            return minVert().y;
        else if (x == maxVert().x)
            return maxVert().y;
        else
            return m_slope * (x - minVert().x) + minVert().y;
    }




    /// <summary>
    /// Returns:
    ///    -1 if this edge is to left of sweepEdge
    ///     1 if this edge is to right of sweepEdge
    ///     0 if the edges coincide.
    /// </summary>
    /// <param name="sweepEdge">SweepEdge to test</param>
    /// <param name="eventX">Test position</param>
    /// <returns>-1, 1, or 0 based on above conditions</returns>
    public int xOrder(SweepEdge sweepEdge, double eventX)
    {
        // Orders edges by y at eventX. Ties are broken by slope, so edges meeting at a point sort
        // by the direction they leave in.
        double y1 = ordinate(eventX);
        double y2 = sweepEdge.ordinate(eventX);
        if (y1 < y2)
            return -1;
        else if (y1 > y2)
            return 1;
        else if (m_slope < sweepEdge.m_slope)
            return -1;
        else if (m_slope > sweepEdge.m_slope)
            return 1;
        else
            return 0;
    }




    /// <summary>
    /// Gets the winged edge associated with this sweep edge
    /// </summary>
    /// <returns>The winged edge</returns>
    public WingedEdge getWingedEdge()
    {
        return m_wingedEdge;
    }




    /// <summary>
    /// Find and return the min vert
    /// </summary>
    /// <returns>The min Vert</returns>

    public DoublePoint minVert()
    {
        // WingedEdge.initialize stores the lexicographically smaller vertex (by x, then y) at
        // index 0.
        return m_wingedEdge.m_vert[0];
    }




    /// <summary>
    /// Find and return the max vert
    /// </summary>
    /// <returns>The max Vert</returns>

    public DoublePoint maxVert()
    {
        return m_wingedEdge.m_vert[1];
    }




    /// <summary>
    /// Gets the associated worklist node
    /// </summary>
    /// <returns>The worklist node</returns>

    public WorkListNode getWorkListNode()
    {
        return m_workListNode;
    }




    /// <summary>
    /// Set the worklist node
    /// </summary>
    /// <param name="workListNode">A WorkListNode, the new value</param>

    public void setWorkListNode(WorkListNode workListNode)
    {
        m_workListNode = workListNode;
    }




    /// <summary>
    /// Get the XotNode 
    /// </summary>
    /// <returns>The Xot Node</returns>

    public XotNode getXotNode()
    {
        return m_xotNode;
    }




    /// <summary>
    /// Set the Xot Node
    /// </summary>
    /// <param name="xotNode">The Xot Node, the new value</param>

    public void setXotNode(XotNode xotNode)
    {
        m_xotNode = xotNode;
    }




    /// <summary>
    /// Does this edge have a vertical orientation
    /// </summary>
    /// <returns>true if it has vertical orientation, false otherwise</returns>

    public boolean vertical()
    {
        // Compares the same x values used in initialize, so this agrees with m_slope ==
        // Double.MAX_VALUE.
        return (minVert().x == m_wingedEdge.m_vert[1].x);
    }




    /// <summary>
    /// Gets the slope
    /// </summary>
    /// <returns>The slope</returns>

    public double slope()
    {
        return m_slope;
    }




} // End of SweepEdge class
