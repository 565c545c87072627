/*
 * Keeps one doubly linked list of sweep edges per interval index, and each SweepEdge points back
 * to its node so it can be unlinked directly. push adds at the head of an interval's list and pop
 * takes from the head, so the last edge pushed comes out first. remove unlinks a node wherever it
 * sits. Interval indexes must lie from 0 to nIntervals-1.
 */
package com.evrinex.mapGuide.buffer;

public class WorkListArray
{
    int m_nIntervals;
    WorkListNode[] m_workListNodes;
    int m_size;


    public WorkListArray(int nIntervals)
    {
        m_nIntervals = nIntervals;
        m_workListNodes = new WorkListNode[nIntervals];
    }




    /**
     * The edge's back-link is overwritten, so pushing an edge that is already listed leaves its
     * earlier node in its list.
     */
    public void push(SweepEdge aSweepEdge, int interval)
    {
        WorkListNode workListNode = new WorkListNode();
        workListNode.m_edge = aSweepEdge;
        aSweepEdge.setWorkListNode(workListNode);
        workListNode.m_interval = interval;
        workListNode.m_prev = null;
        workListNode.m_next = m_workListNodes[interval];
        m_workListNodes[interval] = workListNode;
        if (workListNode.m_next != null)
            workListNode.m_next.m_prev = workListNode;
    }




    /**
     * Returns null for an empty interval. It clears the popped edge's back-link, so a later remove
     * of that edge does nothing.
     */
    public SweepEdge pop(int interval)
    {
        SweepEdge sweepEdge = null;
        WorkListNode workListNode = m_workListNodes[interval];
        if (workListNode != null)
        {
            sweepEdge = workListNode.m_edge;
            sweepEdge.setWorkListNode(null);
            m_workListNodes[interval] = workListNode.m_next;
            if (workListNode.m_next != null)
                workListNode.m_next.m_prev = null;
            workListNode = null;
        }
        return sweepEdge;
    }




    /**
     * Uses the node's stored interval to fix the list head when the node is first, then patches
     * both neighbors, so removal takes constant time. An edge with no node is ignored.
     */
    public void remove(SweepEdge aSweepEdge)
    {
        // Unlink the sweep edge's node from its interval's list
        WorkListNode workListNode = aSweepEdge.getWorkListNode();

        if (workListNode != null)
        {
            aSweepEdge.setWorkListNode(null);
            if (workListNode == m_workListNodes[workListNode.m_interval])
                m_workListNodes[workListNode.m_interval] = workListNode.m_next;
            if (workListNode.m_prev != null)
                workListNode.m_prev.m_next = workListNode.m_next;
            if (workListNode.m_next != null)
                workListNode.m_next.m_prev = workListNode.m_prev;
            workListNode = null;
        }
    }




} // End of WorkListArray class
