/*
 * Creates WingedEdge objects and keeps each one in a growable array, so getNEdges counts every
 * edge made through the allocator. The point-taking allocate also orders the endpoints through
 * initialize.
 */
package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;

public class WingedEdgeAllocator
{
    int m_size;
    WingedEdge[] m_wingedEdges;
    int m_nextEdgeIndex;
    int m_nEdgesAllocated;


    public WingedEdgeAllocator()
    {
        m_size = 1024;
        m_wingedEdges = new WingedEdge[m_size];
    }




    public WingedEdge allocate(DoublePoint[] arrDoublePoint)
    {
        WingedEdge wingedEdge = getNextEdge();
        wingedEdge.initialize(arrDoublePoint);
        return wingedEdge;
    }




    public WingedEdge allocate()
    {
        return getNextEdge();
    }




    public int getNEdges()
    {
        return m_nEdgesAllocated;
    }




    public WingedEdge getNextEdge()
    {
        // Capacity doubles when full; e.g. the 1025th edge grows 1024 slots to 2048, and the
        // existing references are copied across.
        if (m_nEdgesAllocated >= m_size)
        {
            int newSize = m_size * 2;
            WingedEdge[] wingedEdges = new WingedEdge[newSize];
            System.arraycopy(m_wingedEdges, 0, wingedEdges, 0, m_size);
            m_wingedEdges = wingedEdges;
            m_size = newSize;
        }

        WingedEdge edge = WingedEdge.create();
        m_wingedEdges[m_nEdgesAllocated] = edge;
        ++m_nEdgesAllocated;
        return edge;
    }




} // End of WingedEdgeAllocator class
