/*
 * Holds distinct WingedEdge references in insertion order. It starts with room for 32, doubles as
 * needed, and reset empties it for reuse without shrinking.
 */
package com.evrinex.mapGuide.buffer;

public class WingedEdgeArray
{
    WingedEdge[] m_edgeArray;
    int m_nEdges;
    int m_maxEdges;




    public WingedEdgeArray()
    {
        m_edgeArray = null;
        m_nEdges = 0;
        m_maxEdges = 0;
        m_maxEdges = 32;
        m_edgeArray = new WingedEdge[m_maxEdges];
    }




    public int getNEdges()
    {
        return m_nEdges;
    }




    /**
     * Duplicates are found by a linear identity scan, so adding n edges costs up to about n
     * squared comparisons. A repeated add changes nothing.
     */
    public void addEdge(WingedEdge aEdge)
    {
        // Add unique items to the array
        for (int j = 0; j < m_nEdges; j++)
        {
            if (m_edgeArray[j] == aEdge)
                return;
        }

        if (m_nEdges >= m_maxEdges)
        { // Need more room in array
            int newMax = m_maxEdges * 2;
            WingedEdge[] array = new WingedEdge[newMax];

            System.arraycopy(m_edgeArray, 0, array, 0, m_nEdges);

            m_edgeArray = array;
            m_maxEdges = newMax;
        }
        m_edgeArray[m_nEdges++] = aEdge;
    }




    public void reset()
    {
        // References past m_nEdges stay in the array until later adds overwrite them.
        m_nEdges = 0;
    }




} // End of WingedEdgeArray class
