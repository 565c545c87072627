package com.evrinex.mapGuide.buffer;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;

//////////////////////////////////////////////////////////////////////////
/// This class is used to build a list of curve intersection points found
/// by processing each of the segments of the offset curves against all
/// the others.
/// <p>
/// At the end the class will sort the found intersections based on x, y,
/// so that processing of the intersections is in one direction.
//////////////////////////////////////////////////////////////////////////
public class IntersectionList
{
	// Methods

   /////////////////////////////////////////////////////////////////////////
	/// Constructor                                                         \n
	/// @param wingedEdgeAllocator \en        A Winged edge allocator used by
	///                            intersect processor.
	/////////////////////////////////////////////////////////////////////////
    public IntersectionList(WingedEdgeAllocator wingedEdgeAllocator)
    {
        m_intersectProc = new IntersectionProcessor(wingedEdgeAllocator);
        // Create the initial list.
		m_intersectionRecs = new IntersectionRecord[m_maxSize];
	}

	//////////////////////////////////////////////////////////////////////////
	/// Adds a new intersection record to the list.
	///
	/// @param  intersection \en The intersection point.
	/// @param  edge1        \en The first edge.
	/// @param  edge2        \en The second edge.
	//////////////////////////////////////////////////////////////////////////
	public void add(DoublePoint intersection, WingedEdge edge1, WingedEdge edge2)
	{
		IntersectionRecord intersectionRec = getNextRecord();
   		intersectionRec.m_intersectionPt = intersection;
		intersectionRec.m_edge1 = edge1;
		intersectionRec.m_edge2 = edge2;
	}

	//////////////////////////////////////////////////////////////////////////
	/// Sorts the list and then passes over it in order, passing edges that were
    /// intersected at the same point to the intersect processor to join
    /// them together.
	///
	/// @param  callback \en The progress callback.
	//////////////////////////////////////////////////////////////////////////
    public void processIntersections(ProgressCallback callback)
	{
		processIntersections(callback, SortMethod.QUICKSORT);
    }
    
	//////////////////////////////////////////////////////////////////////////
	/// Sorts the list and then passes over it in order, passing edges that were
    /// intersected at the same point to the intersect processor to join
    /// them together.
	///
	/// @param  callback \en The progress callback.
	/// @param  sortMethod \en The sort method to use.
	//////////////////////////////////////////////////////////////////////////
    public void processIntersections(
		ProgressCallback callback, SortMethod sortMethod)
    {
		// Two outer steps, one for the sort and one for the grouping pass, each of which opens its
		// own sub-interval.
		callback.beginProgressInterval(2);

        sort(callback, sortMethod);
		
		WingedEdgeArray segments = new WingedEdgeArray();
        int offset = 0;

		callback.beginProgressInterval(
            getNProgressSubIntervals(m_nRecords));

		// Records are sorted by point, so every record sharing one intersection point is adjacent
		// and each run forms one group; a group ends at the first differing point.
		while(offset < m_nRecords)
		{
			// Get the first intersection in the list.
			IntersectionRecord curInt = m_intersectionRecs[offset];
			// First add the two edges to the array.
    		segments.addEdge(curInt.m_edge1);
    		// An edge that meets others at this point in several records is added once per record,
    		// so a group may hold duplicates.
    		segments.addEdge(curInt.m_edge2);
			int i = offset + 1;
			for (; i < m_nRecords; i++)
			{
                // Progress advances once every StepsPerProgressSubInterval records, matching the
                // sub-interval count from getNProgressSubIntervals.
                if ((i % StepsPerProgressSubInterval) == 0)
                    callback.advanceOneSubInterval();
				// Get the next intersection in the list.
				IntersectionRecord nextInt = m_intersectionRecs[i];
       			// If the points match then add the two edges to the array.
         		// Else process the intersection point and start the next group.
				if (curInt.m_intersectionPt.eq(nextInt.m_intersectionPt))
				{
					segments.addEdge(nextInt.m_edge1);
					segments.addEdge(nextInt.m_edge2);
				}
          	  	else
            		break;
    		}
			m_intersectProc.processIntersection(curInt.m_intersectionPt,
				segments);
			// Reset to start another group of edges.
    		segments.reset();
			offset = i;
		}
		callback.endProgressInterval();
        callback.endProgressInterval();
	}

	//////////////////////////////////////////////////////////////////////////
	/// Returns a new intersection record appended to the list, growing the
    /// list if it has filled up.
	//////////////////////////////////////////////////////////////////////////
	public IntersectionRecord getNextRecord()
	{
		// If our list is looking full then increase the size by two times the 
		// existing size.
		if (m_nRecords > m_maxSize - 1)
		{
			int newMax = m_maxSize * 2;
			IntersectionRecord[] newList = new IntersectionRecord[newMax];
			// Copy over the existing array.
            System.arraycopy(m_intersectionRecs, 0, newList, 0, m_nRecords);
		    m_intersectionRecs = newList;
			m_maxSize = newMax;
		}
		IntersectionRecord rec = new IntersectionRecord();
		m_intersectionRecs[m_nRecords++] = rec;
		return rec;
	}

	//////////////////////////////////////////////////////////////////////////
	/// Sorts the internal list of intersection records using either a
	/// quicksort or a heapsort.
	//////////////////////////////////////////////////////////////////////////
    public void sort(ProgressCallback callback, SortMethod sortMethod)
	{
		if (sortMethod == SortMethod.QUICKSORT)
		{
			// The number of progress sub-intervals is based on the count of
			// intersections.
			callback.beginProgressInterval(
				getNProgressSubIntervals(m_nRecords));
			// With no records there is nothing to sort, so the call is skipped.
			if (m_nRecords > 0)
				quickSort(0, m_nRecords - 1, callback);
			callback.endProgressInterval();
		}
		else
			heapSort(callback);
    }

	//////////////////////////////////////////////////////////////////////////
    public void quickSort(int lowOffset, int highOffset, ProgressCallback callback)
    {
        int lo = lowOffset;
        int hi = highOffset;
		IntersectionRecord pivot = m_intersectionRecs[(lo + hi) / 2];

        for (;;)
        {
            // Neither scan checks bounds; the pivot itself stops both, since no record is less
            // than itself.
            while (m_intersectionRecs[lo].lt(pivot))
                ++lo;

            while (pivot.lt(m_intersectionRecs[hi]))
                --hi;

            if (lo <= hi)
            {
			    // When lo equals hi the swap is skipped, but both indices still move past the
			    // pivot so the partition ends.
			    if (lo < hi)
				{
        			IntersectionRecord recTmp = m_intersectionRecs[lo];
            		m_intersectionRecs[lo] = m_intersectionRecs[hi];
            		m_intersectionRecs[hi] = recTmp;
				}
                ++lo;
                --hi;
            }

            if (lo > hi)
                break;
        }

		// Check for a user interrupt.
		if (callback.isCanceled())
		{
			// Returns without closing the progress interval opened in sort.
			return;
		}

        // Once a side holds no more than one record, progress advances for the offsets on
        // sub-interval boundaries as a cheap estimate of sorted work.
        if (lowOffset < hi)
			quickSort(lowOffset, hi, callback);
        else if (lowOffset % StepsPerProgressSubInterval == 0
            && lowOffset >= 0)
        {
			callback.advanceOneSubInterval();
        }

        if (lo < highOffset)
			quickSort(lo, highOffset, callback);
        else if (highOffset % StepsPerProgressSubInterval == 0
            && highOffset >= 0)
        {
			callback.advanceOneSubInterval();
        }
    }

	//////////////////////////////////////////////////////////////////////////
    /// Sorts the records with a heapsort, using one-based heap indices.
	//////////////////////////////////////////////////////////////////////////
    public void heapSort(ProgressCallback callback)
    {
	    // Heap indices run from 1 to n and map to array slot index - 1; building starts from n/2 +
	    // 1 so the first sift is at n/2, the last parent node.
	    int i = m_nRecords / 2 + 1;
		int n = m_nRecords;
	    callback.beginProgressInterval(getNProgressSubIntervals(i + n));

		// Build the heap.
		while (i > 1)
        {
            if ((i % StepsPerProgressSubInterval) == 0)
                callback.advanceOneSubInterval();
			--i;
		    sift(i, n);
			// Check for a user interrupt.
			if (callback.isCanceled())
				return;
		}

		// Move the largest remaining record to the end and restore the heap.
		while (n > 1)
        {
            if ((n % StepsPerProgressSubInterval) == 0)
                callback.advanceOneSubInterval();
			IntersectionRecord recTmp = m_intersectionRecs[0];
			m_intersectionRecs[0] = m_intersectionRecs[n - 1];
            m_intersectionRecs[n - 1] = recTmp;
			--n;
		    // After the largest record is moved to slot n-1, the heap shrinks by one and the new
		    // root is sifted down, leaving the records in ascending order.
		    sift(1, n);
			// Check for a user interrupt.
			if (callback.isCanceled())
				return;
		}
	    callback.endProgressInterval();
    }

	//////////////////////////////////////////////////////////////////////////
	void sift(int rootOffset, int bottomOffset)
    {
		int parent = rootOffset;
		// With one-based indices, the children of node k are 2k and 2k+1.
		int child = 2 * rootOffset;
		IntersectionRecord recTmp = m_intersectionRecs[rootOffset - 1];

		// Picks the larger of the two children; the second exists only while child is below
		// bottomOffset.
		if (child < bottomOffset
			&& m_intersectionRecs[child - 1].lt(m_intersectionRecs[child]))
		{
			++child;
		}

		while (child <= bottomOffset
			&& recTmp.lt(m_intersectionRecs[child - 1]))
		{
        	m_intersectionRecs[parent - 1] = m_intersectionRecs[child - 1];
        	parent = child;
        	child *= 2;
			if (child < bottomOffset
				&& m_intersectionRecs[child - 1].lt(m_intersectionRecs[child]))
			{
				++child;
			}
		}
		m_intersectionRecs[parent - 1] = recTmp;
    }

	//////////////////////////////////////////////////////////////////////////
    /// Returns the number of sub progress intervals for the given count of
    /// intersections.
	//////////////////////////////////////////////////////////////////////////
    public int getNProgressSubIntervals(int count)
    {
        // Rounds up: 300 records with 128 steps give 3 sub-intervals, 256 give 2.
        int interval = count % StepsPerProgressSubInterval != 0
            ? (count / StepsPerProgressSubInterval) + 1
            : (count / StepsPerProgressSubInterval);
        return interval;
    }

	// Data members
    int m_nRecordBlocks;

    int m_maxRecordBlocks;

    int m_nextRecord;

    /**
     * Count of records in use; slots from here up to m_maxSize are empty.
     */
    int m_nRecords;

    IntersectionRecord m_recordBlockTable;

    IntersectionProcessor m_intersectProc;

    /// Holds the intersections as they are found.
    IntersectionRecord[] m_intersectionRecs;

	// Constants
	/// The initial size of the intersection record array.
	static final int IntersectionRecSize = 1024;

	/**
	 * Number of records or sort positions that make up one progress sub-interval.
	 */
	static final int StepsPerProgressSubInterval = 128;

	int m_maxSize = IntersectionRecSize;   // The max size of the list.
}
