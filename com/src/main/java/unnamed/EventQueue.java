/*
 * Collects sort keys for sweep events in a growable array and sorts it in place, by quicksort or
 * heapsort, reporting progress to a ProgressMonitor. insert adds keys for each event, allocateSlot
 * grows the array, and sort must run before the keys are read in order; the order itself comes
 * from SortKey.isLessThan.
 */
package unnamed;

public class EventQueue
{
    public SortKey[] heap;
    public int      size = 0;
    public int      capacity = 1024;

    public EventQueue( )
    {
        this( 1024 );
    }

    public EventQueue( final int capacity )
    {
        heap = new SortKey[capacity];
        this.capacity = capacity;
    }

    /**
     * A segment with equal endpoint x gets one key of kind 1; any other gets kind 0 at its left x
     * and kind 2 at its right x. Every key uses the negated left y as secondary, so even a
     * right-end key carries the left y.
     */
    public void insert(final SweepEvent2 event)
    {
        if (event.isVertical())
        {
            final SortKey key = allocateSlot();
            key.item = event;
            key.primary = event.getLeft().x;
            key.kind = 1;
            key.secondary = -(event.getLeft().y);
        }
        else
        {
            SortKey key = allocateSlot();
            key.item = event;
            key.primary = event.getLeft().x;
            key.kind = 0;
            key.secondary = -(event.getLeft().y);
            key = allocateSlot();
            key.item = event;
            key.primary = event.getRight().x;
            key.kind = 2;
            key.secondary = -(event.getLeft().y);
        }
    }

    /**
     * The flag named quickSort selects quicksort when it is YesNo.no and heapsort otherwise; an
     * empty queue skips quicksort but still opens and ends its progress phase.
     */
    public void sort(final ProgressMonitor monitor, final YesNo quickSort)
    {
        if (quickSort == YesNo.no) {
            monitor.begin( blockCount(size) );
            if (size > 0)
                quickSort(0, size - 1, monitor);
            monitor.end();
        } else {
            heapSort(monitor);
        }
    }

    /**
     * Partitions around the middle key: i and j move inward past keys already on the correct side
     * and swap misplaced pairs until they cross, then both parts recurse. Cancellation is checked
     * after each partition, and a part that needs no further split steps progress when its bound
     * is a multiple of 128.
     */
    public void quickSort(int l, int r, final ProgressMonitor monitor)
    {
        int i = l;
        int j = r;
        final SortKey pivot = heap[(l+r)/2];
        while(true)
        {
            while(heap[i].isLessThan(pivot))
                i++;
            while (pivot.isLessThan(heap[j]))
                j--;
            if (i <= j)
            {
                if (i < j) {
                    SortKey temp = heap[i];
                    heap[i] = heap[j];
                    heap[j] = temp;
                }
                i++;
                j--;
            }
            if(i > j)
                break;
        }
        if(monitor.isCancelled())
            return;
        if(l < j)
            quickSort(l, j, monitor);
        else if (l % 128 == 0 && l >= 0)
            monitor.step();
        if(i < r)
            quickSort(i, r, monitor);
        else if (r % 128 == 0 && r >= 0)
            monitor.step();
    }

    /**
     * Builds a max-heap by isLessThan, then swaps the largest key to the end of the shrinking
     * range until one remains, leaving the array ascending. siftDown uses 1-based positions, hence
     * the -1 on each array access.
     */
    public void heapSort(final ProgressMonitor monitor)
    {
        int l = (size / 2) + 1;
        int r = size;
        int blockCount = this.blockCount(l + r);
        monitor.begin( blockCount );
        while(l > 1)
        {
            if (l % 128 == 0)
                monitor.step();
            l--;
            siftDown(l, r);
            if (monitor.isCancelled())
                return;
        }
        while(r > 1)
        {
            if (r % 128 == 0)
                monitor.step();
            final SortKey swap;
            swap = heap[0];
            heap[0] = heap[r-1];
            heap[r-1] = swap;
            r--;
            siftDown(1, r);
            if (monitor.isCancelled())
                return;
        }
        monitor.end();
    }

    /**
     * Moves the key at 1-based position l down a heap of size r, shifting each larger child up
     * into the gap, until no child is larger.
     */
    public void siftDown(int l, final int r)
    {
        int i = l;
        int j = 2 * i;
        final SortKey tmp;
        tmp = heap[l-1];
        if(j < r)
            if(heap[j-1].isLessThan(heap[j]))
                j++;
        while(j <= r)
            if(tmp.isLessThan(heap[j-1]))
            {
                SortKey _tmp = heap[j-1];
                heap[i-1] = _tmp;
                i = j;
                j = 2 * j;
                if (j < r)
                    if (heap[j-1].isLessThan(heap[j]))
                        j++;
            }
            else
                break;
        heap[i-1] = tmp;
    }

    public int getSize( )
    {
        return size;
    }

    /**
     * Doubles capacity when full, e.g. 1024 to 2048, and returns a new key already counted in
     * size.
     */
    public SortKey allocateSlot( )
    {
        if (size > capacity - 1)
        {
            final int newCapacity = capacity * 2;
            final SortKey[] moreHeap = new SortKey[newCapacity];
            System.arraycopy(heap, 0, moreHeap, 0, capacity);
            heap = moreHeap;
            capacity = newCapacity;
        }
        final SortKey key = new SortKey( );
        heap[size] = key;
        size++;
        return key;
    }
    
    public int blockCount(final int sizeOfObjects) {
        int result;
        if (sizeOfObjects % 128 != 0) {
            result = sizeOfObjects / 128 + 1;
        } else {
            result = sizeOfObjects / 128;
        }
        return result;
    }
}
