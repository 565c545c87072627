/*
 * Holds the bin start table for a HistogramIndex, sized two entries past the requested count.
 */
package unnamed;

public class Buckets {
    public final HistogramIndex owner;
    public int size;
    public int[] starts;

    public Buckets(HistogramIndex index, int size) {
        this.owner = index;
        this.size = size + 2;
        this.starts = new int[size + 2];
    }
}
