package com.evrinex.mapGuide.buffer;

//////////////////////////////////////////////////////////////////////////
/// This is the definition of an EventInterval.  It is used by the
/// EventIntervalArray class as an element in the vector that is kept in
/// x coordinate order.
/// <p>
/// Note: The event interval contains references to the SweepTupleArray so
/// if the array of EventIntervals are created then the SweepTupleArray must
/// be kept until all of the intervals are no longer necessary.
//////////////////////////////////////////////////////////////////////////
public class EventInterval
{
    public double abscissa() { return m_abscissa; }

    public int beginLength() { return m_beginLength; }

    /**
     * Returns the edge of the index'th tuple that begins here; index must be below beginLength(),
     * since the tuple array is not bounds-checked against this interval.
     */
    public SweepEdge begin(int index)
    {
        return m_tupleArray.m_tuples[m_beginTupleIndex + index].m_edge;
    }

    public int vertLength() { return m_vertLength; }

    public SweepEdge vert(int index)
    {
        return m_tupleArray.m_tuples[m_vertTupleIndex + index].m_edge;
    }

    public int endLength() { return m_endLength; }

    public SweepEdge end(int index)
    {
        return m_tupleArray.m_tuples[m_endTupleIndex + index].m_edge;
    }

    // Data members

    double m_abscissa;

    /**
     * Shared with every other interval; the begin, vert and end indices below are offsets into its
     * m_tuples.
     */
    SweepTupleArray m_tupleArray;

    // Count of the number of tuples that begin in the event interval
    int m_beginLength;

    int m_beginTupleIndex;
    /**
     * Count of tuples at this abscissa with sequence number 1, lying between the begin and end
     * runs.
     */
    int m_vertLength;
    int m_vertTupleIndex;

    // Count of the number of tuples that end in the event interval
    int m_endLength;

    int m_endTupleIndex;
}
