package com.evrinex.mapGuide.buffer;

/// <summary>
/// A doubly linked node of a job on which work needs to be done
/// </summary>

public class WorkListNode
{
    public SweepEdge m_edge;
    public int m_interval;
    public WorkListNode m_prev;
    public WorkListNode m_next;
}
