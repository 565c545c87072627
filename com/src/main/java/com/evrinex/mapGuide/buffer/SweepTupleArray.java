/*
 * Growable array of Tuple records built from sweep edges and then sorted by Tuple.lt into sweep
 * order. addSweepTuples appends tuples through getNextFreeTuple, which doubles the backing array
 * when it is full. sort then runs either a recursive quicksort or a one-based heapsort. Both count
 * progress on a ProgressCallback in steps of 128 positions and stop early once it reports
 * cancellation. Only the first getNSweepTuples entries are valid.
 */
package com.evrinex.mapGuide.buffer;

public class SweepTupleArray
{
    static final int InitialSize = 1024;
    int m_nSweepTuples;    // number of tuples in array
    int m_size;            // total number of tuples array can hold
    Tuple[] m_tuples;
    static final int StepsPerProgressSubInterval = 128;




    public SweepTupleArray()
    {
        this(InitialSize);
    }




    /**
     * m_size is set to InitialSize and then overwritten by size, so the recorded capacity matches
     * the allocated array.
     */
    public SweepTupleArray(int size)
    {
        m_nSweepTuples = 0;
        m_size = InitialSize;
        m_tuples = new Tuple[size];
        m_size = size;
    }




    /**
     * A vertical edge yields one tuple with seqNo 1. Any other edge yields an entry tuple (seqNo
     * 0) at its minVert x and an exit tuple (seqNo 2) at its maxVert x; e.g. (0,0)-(3,5) gives
     * tuples at x=0 and x=3. All carry the negated minVert y, so at equal x entries sort before
     * verticals and verticals before exits, and ties then put the higher y first.
     */
    public void addSweepTuples(SweepEdge sEdge)
    {
        if (sEdge.vertical())
        {
            Tuple nextTuple = getNextFreeTuple();
            nextTuple.m_edge = sEdge;
            nextTuple.m_x = sEdge.minVert().x;
            nextTuple.m_seqNo = 1;
            nextTuple.m_minusy = -sEdge.minVert().y;
        }
        else
        {
            Tuple nextTuple = getNextFreeTuple();
            nextTuple.m_edge = sEdge;
            nextTuple.m_x = sEdge.minVert().x;
            nextTuple.m_seqNo = 0;
            nextTuple.m_minusy = -sEdge.minVert().y;
            Tuple lastTuple = getNextFreeTuple();
            lastTuple.m_edge = sEdge;
            lastTuple.m_x = sEdge.maxVert().x;
            lastTuple.m_seqNo = 2;
            lastTuple.m_minusy = -sEdge.minVert().y;
        }
    }




    /**
     * The quicksort path wraps the recursion in its own progress interval, while heapSort opens
     * its own. An empty array skips the recursion because hi would be -1.
     */
    public void sort(ProgressCallback callback, SortMethod sortMethod)
    {
        if (sortMethod == SortMethod.QUICKSORT)
        {
            callback.beginProgressInterval(getNProgressSubIntervals(m_nSweepTuples));
            if (m_nSweepTuples > 0)
                quickSort(0, m_nSweepTuples - 1, callback);
            callback.endProgressInterval();
        }
        else
            heapSort(callback);
    }




    /**
     * Partitions around the middle element. i skips tuples less than the pivot and j skips tuples
     * greater than it, and out-of-place pairs are swapped until the indices cross. The scans stop
     * at the pivot or an equal tuple, so they stay in range; lo..j and i..hi are then sorted
     * recursively.
     */
    public void quickSort(int lo, int hi, ProgressCallback callback)
    {
        int i = lo, j = hi;

        Tuple tri = m_tuples[(lo + hi) / 2];
        do
        {
            while (m_tuples[i].lt(tri))
                i++;

            while (tri.lt(m_tuples[j]))
                j--;

            if (i <= j)
            {
                if (i < j)
                {
                    Tuple temp = m_tuples[i];
                    m_tuples[i] = m_tuples[j];
                    m_tuples[j] = temp;
                }
                i++;
                j--;
            }
        } while (i <= j);

        // Cancellation is checked after each partition, so a canceled sort leaves the array only
        // partly ordered.
        if (callback.isCanceled())
            return;
        // A side that needs no recursion counts as a finished boundary. Advancing only when that
        // boundary is a multiple of 128 gives about one sub-interval per 128 positions; e.g. lo =
        // 256 advances and lo = 257 does not.
        if (lo < j)
            quickSort(lo, j, callback);
        else if ((lo % StepsPerProgressSubInterval == 0) && (lo >= 0))
            callback.advanceOneSubInterval();
        if (i < hi)
            quickSort(i, hi, callback);
        else if ((hi % StepsPerProgressSubInterval == 0) && (hi >= 0))
            callback.advanceOneSubInterval();
    }




    /**
     * Heapsort with one-based l and r: the first loop builds a max-heap by sifting down each
     * parent, and the second moves the root to the end and shrinks the heap. The interval is sized
     * from l + r because both loops count their index down; e.g. 1000 tuples give l=501, r=1000
     * and 12 sub-intervals.
     */
    public void heapSort(ProgressCallback callback)
    {
        int l, r;
        Tuple swapTemp; // item temporary for swap

        // l starts one past n/2 because the loop decrements before sifting, so the first sift is
        // at node n/2, the last parent.
        l = (m_nSweepTuples / 2) + 1;
        r = m_nSweepTuples;

        callback.beginProgressInterval(getNProgressSubIntervals(l + r));

        while (l > 1)
        {
            if (l % StepsPerProgressSubInterval == 0)
                callback.advanceOneSubInterval();
            l--;
            sift(l, r);
            if (callback.isCanceled())
                return;
        }

        while (r > 1)
        {
            if (r % StepsPerProgressSubInterval == 0)
                callback.advanceOneSubInterval();
            // Slot r-1 is the zero-based place of the last heap element. The maximum moves there,
            // and the reduced heap 1..r-1 is then restored from the root.
            swapTemp = m_tuples[0];
            m_tuples[0] = m_tuples[r - 1];
            m_tuples[r - 1] = swapTemp;
            r--;
            sift(1, r);
            if (callback.isCanceled())
                return;
        }

        callback.endProgressInterval();
    }




    /// <param name="l">one based loop index (!!!)</param>
    /// <param name="r">one based loop index (!!!)</param>
    public void sift(int l, int r)
    {
        // Sift-down: x is held aside while the larger child moves up into the hole, until x is not
        // less than that child or no child remains within r. One-based node k has children 2k and
        // 2k+1, stored at slots 2k-1 and 2k.
        int i, j; // i, j are one based loop indices (!!!)
        Tuple x; // item temporary for sift

        i = l;
        j = 2 * l;
        x = m_tuples[l - 1];

        if (j < r)
            if (m_tuples[j - 1].lt(m_tuples[j]))
                j++;

        while ((j <= r) && x.lt(m_tuples[j - 1]))
        {
            m_tuples[i - 1] = m_tuples[j - 1];
            i = j;
            j = 2 * j;

            if (j < r)
                if (m_tuples[j - 1].lt(m_tuples[j]))
                    j++;
        }

        m_tuples[i - 1] = x;
    }




    public int getNSweepTuples()
    {
        return m_nSweepTuples;
    }




    public Tuple getNextFreeTuple()
    {
        // Capacity doubles when the count reaches it; e.g. the 1025th tuple grows 1024 slots to
        // 2048. Each call stores a fresh Tuple for the caller to fill.
        if (m_nSweepTuples > (m_size - 1))
        {
            int newSize = m_size * 2;
            Tuple[] tuples = new Tuple[newSize];
            System.arraycopy(m_tuples, 0, tuples, 0, m_size);
            m_tuples = tuples;
            m_size = newSize;
        }

        Tuple tuple = new Tuple();
        m_tuples[m_nSweepTuples] = tuple;
        m_nSweepTuples++;
        return tuple;
    }




    /**
     * Rounds count/128 up; e.g. 300 tuples give 3 sub-intervals, 256 give exactly 2, and 0 gives
     * 0.
     */
    public int getNProgressSubIntervals(int nSweepTuples)
    {
        if (nSweepTuples % StepsPerProgressSubInterval != 0)
            return (nSweepTuples / StepsPerProgressSubInterval) + 1;
        else
            return nSweepTuples / StepsPerProgressSubInterval;
    }




} // End of SweepTupleArray class
