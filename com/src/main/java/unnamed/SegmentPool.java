/*
 * Holds the SweepEdge objects created for one input set in a growable array; createEdge allocates
 * and fills an edge, and the array doubles when full, e.g. from 1024 to 2048. Callers read pool
 * directly, and only indices below count hold edges.
 */
package unnamed;

public class SegmentPool
{
    public int count;
    public int capacity;
    public SweepEdge[] pool;
    
    public SegmentPool() {
        this.capacity = 1024;
        this.pool = new SweepEdge[this.capacity];
    }
    
    public SweepEdge createEdge(final DoublePoint2[] endpoints) {
        final SweepEdge edge = this.allocateSlot();
        edge.setEndpoints(endpoints);
        return edge;
    }
    
    public SweepEdge allocate() {
        return this.allocateSlot();
    }
    
    public int getCount() {
        return this.count;
    }
    
    public SweepEdge allocateSlot() {
        if (this.count >= this.capacity) {
            final int newCapacity = this.capacity * 2;
            final SweepEdge[] morePool = new SweepEdge[newCapacity];
            System.arraycopy(this.pool, 0, morePool, 0, this.capacity);
            this.pool = morePool;
            this.capacity = newCapacity;
        }
        final SweepEdge event = SweepEdge.create();
        this.pool[this.count] = event;
        ++this.count;
        return event;
    }
}
