/*
 * Indexes the distinct primary values of an EventQueue heap, read in array order. Consecutive keys
 * with equal primary form one Bin, split into runs of kind 0, then 1, then 2. Bin values are then
 * spread over count equal-width buckets from the first value, and Buckets.starts holds each
 * bucket's first bin index, narrowing findIndex's binary search to one bucket.
 */
package unnamed;

public class HistogramIndex {
    public Buckets buckets = null;
    public Bin bins[];
    public double origin = 0.0;
    public double binWidth = 1.0;
    public int count = 0;

    public int getCount() {
        return count;
    }

    public int capacity = 256;

    /**
     * Searches bins from starts[b] up to starts[b+1] for the first value at least value and
     * returns the bin before it, or 0. With values 0, 2, 4, 6 (width 1.5), value 3 is in bucket 2,
     * bin 2 (value 4) matches, result 1. value must map to a bucket from 0 to count, or a starts
     * lookup goes out of range.
     */
    public int findIndex(double value) {
        int bin = bucketOf(value);
        int start = buckets.starts[bin];
        int end = buckets.starts[bin + 1];
        for ( ; start < end; ) {
            int mid = (start + end) / 2;
            if (value <= bins[mid].getValue()) {
                end = mid;
            } else {
                start = mid + 1;
            }
        }
        int result = (start > 0) ? (start - 1) : start;
        return result;
    }

    public HistogramIndex(EventQueue queue) {
        // capacity is already 256 here, since field initializers run before the constructor body.
        bins = new Bin[this.capacity];
        int queueSize = queue.getSize();
        int pos = 0;
        while (pos < queueSize) {
            Bin bin = null;
            bin = addItem();
            SortKey current = queue.heap[pos];
            bin.owner = queue;
            bin.value = current.primary;
            bin.zeroStart = pos;
            int zeroCount = 0;
            // Every loop checks the queue size, so no loop reads a heap entry past the end of the
            // queue.
            while (pos < queueSize && current.kind == (short)0 && current.primary == this.bins[this.count - 1].value) {
                if (++pos < queueSize) {
                    current = queue.heap[pos];
                }
                ++zeroCount;
            }
            bin.zeroCount = zeroCount;
            bin.oneStart = pos;
            int oneCount = 0;
            while (pos < queueSize && current.kind == (short)1 && current.primary == this.bins[this.count - 1].value) {
                if (++pos < queueSize) {
                    current = queue.heap[pos];
                }
                ++oneCount;
            }
            bin.oneCount = oneCount;
            bin.twoStart = pos;
            int twoCount = 0;
            // The bound is tested before the key is counted, so the last key of the queue is
            // counted too.
            while (pos < queueSize && current.kind == (short)2 && current.primary == this.bins[this.count - 1].value) {
                if (++pos < queueSize) {
                    current = queue.heap[pos];
                }
                ++twoCount;
            }
            bin.twoCount = twoCount;
        }
        if (this.count > 0) {
            this.origin = this.bins[0].getValue();
            // Dividing the span by count puts the last value at offset count; a single bin gives
            // width 0, and its 0/0 offset casts to bucket 0.
            this.binWidth = (this.bins[this.count - 1].getValue() - this.origin) / (double)this.count;
        }
        this.buckets = new Buckets(this, this.count);
        int n = 0;
        for (pos = 0; pos < this.count; ++pos) {
            int bin = bucketOf(this.bins[pos].getValue());
            // Fills every bucket up to this bin's own with pos, so an empty bucket points at the
            // next bin; bucket 3 of the example gets 3.
            while (n <= bin) {
                this.buckets.starts[n++] = pos;
            }
        }
        this.buckets.starts[this.count] = this.count - 1;
        this.buckets.starts[this.count + 1] = this.count - 1;
    }

    // Appends a new bin, doubling the storage when it is full.
    public Bin addItem() {
        if (this.count > this.capacity - 1) {
            int newCapacity = this.capacity * 2;
            Bin[] grown = new Bin[newCapacity];
            System.arraycopy(this.bins, 0, grown, 0, this.count);
            this.bins = grown;
            this.capacity = newCapacity;
        }
        Bin bin = new Bin();
        this.bins[this.count] = bin;
        this.count++;
        return bin;
    }

    public int bucketOf(double value) {
        return (int)Math.floor((value - this.origin) / this.binWidth);
    }
}
