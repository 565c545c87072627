package com.evrinex.mapGuide.buffer;

/**
 * Groups a sorted sweep tuple array into event intervals, one per run of tuples sharing an x
 * value, and keeps a hash table over x for fast lookup of the containing interval.
 */
public class EventIntervalArray
{
    class MinVector
    {
        // Constructor
        public MinVector(int numIntervals)
        {
            // We need to allocate the extra vector entries needed for the
            // range checking done in getContainingInterval.
            m_vectorSize = numIntervals + 2;
            m_vector = new int[m_vectorSize];
        }

        // Data members
        int[] m_vector;        // vector of size numIntervals + 2

        int m_vectorSize;      // numIntervals + 2
    }

    // Methods

    //////////////////////////////////////////////////////////////////////////
    /// Constructor.                                                         \n
    /// The tupleArray param is sorted on the x value of the points.
    //////////////////////////////////////////////////////////////////////////
    public EventIntervalArray(SweepTupleArray tupleArray)
    {
        // Create the initial list.
        m_eventIntervals = new EventInterval[EventIntervalBlockSize];
        // Tuples must be ordered by x and, within one x, by sequence number 0, 1, 2, because each
        // interval takes one run of each in that order.
        int nTuples = tupleArray.getNSweepTuples();
        int i = 0;

        Tuple tuple;
        EventInterval curInterval;
        while (i < nTuples)
        {
            curInterval = getNextFreeEventInterval();
            tuple = tupleArray.m_tuples[i];
            curInterval.m_tupleArray = tupleArray;

            // If this is the start of the next event interval then save the
            // x coordinate of the sweep tuple as the abscissa and save the
            // start index of the event interval as well.
            curInterval.m_abscissa = tuple.m_x;
            curInterval.m_beginTupleIndex = i;

            // Step over the tuples that have the same abscissa and begin in the
            // same interval.
            int nTuplesInInterval = 0;
            // Each loop counts the tuple and stops at nTuples before reading past the last one.
            while ((tuple.m_seqNo == 0)
                && (tuple.m_x == curInterval.m_abscissa))
            {
                nTuplesInInterval++;
                if (++i >= nTuples)
                    break;
                tuple = tupleArray.m_tuples[i];
            }
            curInterval.m_beginLength = nTuplesInInterval;

            // Step over the tuples that have the same abscissa and are in
            // this vertex.
            curInterval.m_vertTupleIndex = i;
            nTuplesInInterval = 0;
            while ((tuple.m_seqNo == 1)
                && (tuple.m_x == curInterval.m_abscissa))
            {
                nTuplesInInterval++;
                if (++i >= nTuples)
                    break;
                tuple = tupleArray.m_tuples[i];
            }
            curInterval.m_vertLength = nTuplesInInterval;

            // Step over the tuples that have the same abscissa and end in the
            // same interval.
            curInterval.m_endTupleIndex = i;
            nTuplesInInterval = 0;
            while ((tuple.m_seqNo == 2)
                && (tuple.m_x == curInterval.m_abscissa))
            {
                nTuplesInInterval++;
                if (++i >= nTuples)
                    break;
                tuple = tupleArray.m_tuples[i];
            }
            curInterval.m_endLength = nTuplesInInterval;
        }

        // Create a mapping vector to the list of event intervals so that we
        // can hash to an index and use it to find the containing interval for
        // an abscissa value.
        if (m_nEventIntervals > 0)
        {
            m_startAbscissa = m_eventIntervals[0].abscissa();
            double stopAbscissa = m_eventIntervals[m_nEventIntervals - 1].abscissa();
            // Example: abscissas 0, 2 and 10 over 3 intervals give delta 10/3, so hash(10) is 3
            // and hash(2) is 0. Equal first and last abscissas give delta 0 and a division by zero
            // in hash.
            m_delta = (stopAbscissa - m_startAbscissa) / m_nEventIntervals;
        }

        m_minVector = new MinVector(m_nEventIntervals);
        int hashValue = 0;
        for (i = 0; i < m_nEventIntervals; ++i)
        {
            EventInterval curEvent = m_eventIntervals[i];
            // Fills every hash bucket up to this abscissa's bucket with the first interval
            // reaching it, so m_vector[h] is the lowest interval whose abscissa hashes to h or
            // higher.
            while (hashValue <= hash(curEvent.abscissa()))
                m_minVector.m_vector[hashValue++] = i;
        }
        // The last abscissa hashes to m_nEventIntervals, so the two extra slots let
        // getContainingInterval read hashedIndex + 1 at the top without overrunning.
        m_minVector.m_vector[m_nEventIntervals] = m_nEventIntervals - 1;
        m_minVector.m_vector[m_nEventIntervals + 1] = m_nEventIntervals - 1;
    }

    public int getNEventIntervals()
    {
        return m_nEventIntervals;
    }

    /**
     * x should lie between the first and last abscissa; a hash below 0 or above m_nEventIntervals
     * indexes outside m_vector.
     */
    public int getContainingInterval(double x)
    {
        // Hash to table and get index of lower bound of search range.
        int hashedIndex = hash(x);
        int startIndex = m_minVector.m_vector[hashedIndex];
        int stopIndex = m_minVector.m_vector[hashedIndex + 1];
        // Do binary search to find index.
        while (startIndex < stopIndex)
        {
            int midIndex = (startIndex + stopIndex) / 2;
            if (x <= m_eventIntervals[midIndex].abscissa())
                stopIndex = midIndex;
            else
                startIndex = midIndex + 1;
        }
        // The search finds the first interval with abscissa at or above x, so stepping back one
        // gives the interval that starts below x; 0 is returned as is.
        return startIndex > 0 ? startIndex - 1 : startIndex;
    }

    public EventInterval getNextFreeEventInterval()
    {
        // If our list is looking full then increase the size by two times the 
        // existing size.
        if (m_nEventIntervals > m_maxSize - 1)
        {
            int newMax = m_maxSize * 2;
            EventInterval[] newList = new EventInterval[newMax];
            // Copy over the existing array.
            System.arraycopy(m_eventIntervals, 0, newList, 0, m_nEventIntervals);
            m_eventIntervals = newList;
            m_maxSize = newMax;
        }
        EventInterval curEventInt = new EventInterval();
        m_eventIntervals[m_nEventIntervals++] = curEventInt;
        return curEventInt;
    }

    //////////////////////////////////////////////////////////////////////////
    /// Returns the hash value of the given abscissa, i.e. the number of
    /// delta steps it lies above the starting abscissa.
    //////////////////////////////////////////////////////////////////////////
    public int hash(double x)
    {
        // Math.floor rather than a cast, so values just below the start abscissa hash to -1
        // instead of truncating to 0.
        int hashValue = (int)Math.floor((x - m_startAbscissa) / m_delta);
        return hashValue;
    }

    // Data members
    // The array of sweep event intervals.
    EventInterval[] m_eventIntervals;

    // The delta for the hashing function is the difference of the last and
    // first abscissa values of the event interval divided by the number of
    // event intervals present.
    double m_delta = 1.0;

    // The number of event intervals currently in the array.
    int m_nEventIntervals = 0;

    // The starting or minimum value for hashing, i.e. the abscissa of the
    // lowest event interval value in our list.
    double m_startAbscissa = 0.0;

    //////////////////////////////////////////////////////////////////////////
    /// This is a vector of indices into the EventIntervals array. The vector
    /// size will be two more than the number of event intervals.  A value
    /// will be put into the vector for each hash value.  I.e. "0 - (delta)",
    /// "(delta) - (2*delta)", etc.
    //////////////////////////////////////////////////////////////////////////
    MinVector m_minVector = null;

    // Constants
    /// The initial size of the event interval array.
    static final int EventIntervalBlockSize = 256;

    int m_maxSize = EventIntervalBlockSize;   // The max size of the list.
}
