package com.evrinex.mapGuide.buffer;

/// <summary>
/// A tuple is associated with each edge, effectively marking the X coordinate
/// of its minVert and maxVert, or the X coordinate of a vertical portion of the
/// edge
/// </summary>

public class Tuple
{
    SweepEdge m_edge;
    double m_x;
    short m_seqNo;
    double m_minusy;



    /// <summary>
    /// Is the tuple less than some given tuple
    /// </summary>
    /// <param name="other">Tuple to compare to</param>
    /// <returns>Returns whether the tuple is less than the other tuple</returns>
    public boolean lt(Tuple other)
    {
        if (m_x < other.m_x) return true;
        if (m_x > other.m_x) return false;
        if (m_seqNo < other.m_seqNo) return true;
        if (m_seqNo > other.m_seqNo) return false;
        if (m_minusy < other.m_minusy) return true;
        return false;
    }




} // End of Tuple class
