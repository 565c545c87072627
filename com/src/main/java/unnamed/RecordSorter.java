/*
 * Collects events that pair a point with a left and a right edge in an array that doubles when
 * full. The events are sorted by isBefore, using quickSort when the flag is YesNo.no and heap sort
 * otherwise. Sorting puts equal points next to each other. Each run of events with the same point
 * then has all its edges passed to one ChainBuilder.triangulate call. The ProgressMonitor is
 * advanced about once per 128-element block.
 */
package unnamed;

public class RecordSorter{
    private static final int cBLOCK_SIZE = 128;

    public int countA;

    public int countB;

    public int countC;

    public int size;

    public SweepEvent head;

    public ChainBuilder tree;

    public SweepEvent[] items;

    public int capacity;

    public RecordSorter(SegmentPool allo) {
        countA = 0;
        countB = 0;
        countC = 0;
        size = 0;
        head = null;
        tree = null;
        items = null;
        capacity = cBLOCK_SIZE * 8;

        tree = new ChainBuilder(allo);

        items = new SweepEvent[capacity];
    }

    public void addEntry(DoublePoint2 eventPoint, SweepEdge leftEdge, SweepEdge rightEdge) {
        SweepEvent e = this.appendElement();

        e.point = eventPoint;
        e.leftEdge = leftEdge;
        e.rightEdge = rightEdge;
    }

    public void writeTo(ProgressMonitor pm) {
        this.writeSorted(pm, YesNo.no);
    }

    public void writeSorted(ProgressMonitor pm, YesNo bSort) {
        pm.setTotal(2);

        this.writeOrdered(pm, bSort);

        SegmentList sd = new SegmentList();
        pm.setTotal(blockCount(this.size));

        // Groups consecutive events sharing the same point and hands their edges to the chain builder.
        for (int i = 0; i < this.size; ) {
            // Example: sorted events at P, P, Q give one triangulate call for P with four edges,
            // then one for Q with two. sd is cleared after each call so it can be reused.
            SweepEvent current = this.items[i];

            sd.add(current.leftEdge);
            sd.add(current.rightEdge);

            int j = 0;
            for (j = i + 1; j < this.size; j++) {
                if (j % cBLOCK_SIZE == 0) {
                    pm.advance();
                }

                SweepEvent next = this.items[j];
                if (!current.point.isSamePoint(next.point)) {
                    break;
                } else {
                    sd.add(next.leftEdge);
                    sd.add(next.rightEdge);
                }
            }

            this.tree.triangulate(current.point, sd);
            i = j;

            sd.clear();
        }
        pm.finish();
        pm.finish();
    }

    public SweepEvent appendElement() {
        // Capacity doubles, starting from 1024.
        if (this.size > this.capacity - 1) {
            int nc = this.capacity * 2;

            SweepEvent[] na = new SweepEvent[nc];
            System.arraycopy(this.items, 0, na, 0, this.size);

            this.items = na;
            this.capacity = nc;
        }

        SweepEvent element = new SweepEvent();

        this.items[this.size] = element;

        this.size++;

        return element;
    }

    public void writeOrdered(final ProgressMonitor progress, YesNo bOrdered) {
        if (bOrdered == YesNo.no) {
            progress.setTotal(blockCount(this.size));
            // An empty array has nothing to sort, so quickSort is skipped.
            if (this.size > 0) {
                quickSort(0, this.size - 1, progress);
            }
            progress.finish();
        } else {
            heapSortTo(progress);
        }
    }

    /**
     * Partitions around the middle element. isBefore is strict, so elements equal to the pivot
     * stop both scans, which keeps l2 and r2 inside the range. On exit, [begin, r2] and [l2, end]
     * are sorted recursively.
     */
    public void quickSort(int begin, int end, ProgressMonitor progress) {
        int l2 = begin;
        int r2 = end;
        SweepEvent v = this.items[(begin + end) / 2];

        while (true) {
            while (this.items[l2].isBefore(v)) {
                l2++;
            }
            while (v.isBefore(this.items[r2])) {
                r2--;
            }
            if (l2 <= r2) {
                if (l2 < r2) {

                    SweepEvent e = this.items[l2];
                    this.items[l2] = this.items[r2];
                    this.items[r2] = e;
                }
                l2 = l2 + 1;
                r2 = r2 - 1;
            }
            if (l2 > r2) {
                break;
            }
        }

        // After cancellation no further recursion happens, and the array is left partly sorted.
        if (!progress.isCancelled()) {
            if (begin < r2) {
                quickSort(begin, r2, progress);
            } else if (begin % cBLOCK_SIZE == 0 && begin >= 0) {
                progress.advance();
            }

            if (l2 < end) {
                quickSort(l2, end, progress);
            } else if (end % cBLOCK_SIZE == 0 && end >= 0) {
                progress.advance();
            }
        }
    }

    /**
     * Builds a heap whose root is the latest event by isBefore, then repeatedly swaps the root to
     * the end and shrinks the heap, which yields ascending order. Example: size 5 starts l at 3,
     * so siftDown runs at 2 and then 1. On cancellation, finish is not called.
     */
    public void heapSortTo(ProgressMonitor pm) {
        int l = this.size / 2 + 1;
        int i = this.size;
        pm.setTotal(blockCount(l + i));

        while (l > 1) {
            if (l % cBLOCK_SIZE == 0) {
                pm.advance();
            }

            --l;

            siftDown(l, i);

            if (pm.isCancelled()) {
                return;
            }
        }
        while (i > 1) {
            if (i % cBLOCK_SIZE == 0) {
                pm.advance();
            }

            SweepEvent e = this.items[0];
            this.items[0] = this.items[i - 1];
            this.items[i - 1] = e;
            --i;

            siftDown(1, i);

            if (pm.isCancelled()) {
                return;
            }
        }

        pm.finish();
    }

    // Heap indices are 1-based here.
    public void siftDown(int l, int i) {
        // k picks the later of the two children. The held element e then sinks while a child comes
        // after it.
        int j = l;
        int k = 2 * l;
        SweepEvent e = this.items[l - 1];

        if (k < i && this.items[k - 1].isBefore(this.items[k])) {
            ++k;
        }

        while (k <= i && e.isBefore(this.items[k - 1])) {
            this.items[j - 1] = this.items[k - 1];
            j = k;
            k = 2 * k;

            if (k < i && this.items[k - 1].isBefore(this.items[k])) {
                ++k;
            }
        }

        this.items[j - 1] = e;
    }

    /**
     * Ceiling division by 128: 300 gives 3, 256 gives 2, 0 gives 0.
     */
    public int blockCount(int i) {
        if (i % cBLOCK_SIZE != 0) {
            return i / cBLOCK_SIZE + 1;
        } else {
            return i / cBLOCK_SIZE;
        }
    }
}
