/*
 * Stores one input segment with its endpoints ordered left to right, prev and next links to the
 * edges met at each endpoint, and a bit set of EdgeFlag values. linkNeighbor and replaceNeighbor
 * rewire the links, contour tracing follows next, and the flag methods record which sides are in
 * or done.
 */
package unnamed;

public class SweepEdge
{
    public DoublePoint2[] endpoints;
    public SweepEdge[] prev;
    public SweepEdge[] next;
    public int flags;
    
    /**
     * A new edge links to itself on both sides, so following next on an edge without neighbours
     * returns the same edge.
     */
    private SweepEdge() {
        this.endpoints = new DoublePoint2[2];
        this.endpoints[1] = (this.endpoints[0] = null);
        this.prev = new SweepEdge[2];
        this.prev[1] = (this.prev[0] = this);
        this.next = new SweepEdge[2];
        this.next[1] = (this.next[0] = this);
        this.flags = 0;
    }
    
    public static SweepEdge create() {
        return new SweepEdge();
    }
    
    /**
     * Orders endpoints by x, then y, so endpoints[0] is the left point, or the lower one for equal
     * x. flags are reset to one IN bit telling whether the given order was kept: RIGHT_IN when
     * kept, LEFT_IN when swapped; (3,1),(1,1) is stored as (1,1),(3,1) with LEFT_IN.
     */
    public void setEndpoints(final DoublePoint2[] endpoints) {
        if (endpoints[0].x < endpoints[1].x || (endpoints[0].x == endpoints[1].x && endpoints[0].y < endpoints[1].y)) {
            this.endpoints[0] = endpoints[0];
            this.endpoints[1] = endpoints[1];
            this.flags = EdgeFlag.RIGHT_IN.value();
        }
        else {
            this.endpoints[0] = endpoints[1];
            this.endpoints[1] = endpoints[0];
            this.flags = EdgeFlag.LEFT_IN.value();
        }
    }
    
    public Mode sideOf(final DoublePoint2 endpoint) {
        return this.endpoints[0].isSamePoint(endpoint) ? Mode.FIRST : Mode.SECOND;
    }
    
    /**
     * hasFlag tests the DONE bits and isMarked the IN bits; setFlag sets the matching IN bit and
     * mark the matching DONE bit.
     */
    public boolean hasFlag(final Mode side) {
        if (side == Mode.FIRST) {
            return (this.flags & EdgeFlag.LEFT_DONE.value()) != 0x0;
        }
        return (this.flags & EdgeFlag.RIGHT_DONE.value()) != 0x0;
    }
    
    public void setFlag(final Mode side) {
        if (side == Mode.FIRST) {
            this.flags |= EdgeFlag.LEFT_IN.value();
        }
        else {
            this.flags |= EdgeFlag.RIGHT_IN.value();
        }
    }
    
    public boolean isMarked(final Mode side) {
        if (side == Mode.FIRST) {
            return (this.flags & EdgeFlag.LEFT_IN.value()) != 0x0;
        }
        return (this.flags & EdgeFlag.RIGHT_IN.value()) != 0x0;
    }
    
    public void mark(final Mode side) {
        if (side == Mode.FIRST) {
            this.flags |= EdgeFlag.LEFT_DONE.value();
        }
        else {
            this.flags |= EdgeFlag.RIGHT_DONE.value();
        }
    }
    
    public void markBoundary() {
        this.flags |= EdgeFlag.BOUNDARY.value();
    }
    
    public boolean isBoundary() {
        return (this.flags & EdgeFlag.BOUNDARY.value()) != 0x0;
    }
    
    /**
     * Each of the four link slots that points to oldNext is redirected, so an edge joined to
     * oldNext at both ends is updated at both.
     */
    public void replaceNeighbor(final SweepEdge oldNext, final SweepEdge newNext) {
        if (this.prev[0] == oldNext) {
            this.prev[0] = newNext;
        }
        if (this.prev[1] == oldNext) {
            this.prev[1] = newNext;
        }
        if (this.next[0] == oldNext) {
            this.next[0] = newNext;
        }
        if (this.next[1] == oldNext) {
            this.next[1] = newNext;
        }
    }
    
    /**
     * Joins both edges at a shared endpoint. On each edge that endpoint's position picks the slots
     * that point to the other edge: next[1] and prev[0] when it is endpoints[0], next[0] and
     * prev[1] otherwise.
     */
    public void linkNeighbor(final SweepEdge other, final DoublePoint2 endpoint) {
        if (endpoint.isSamePoint(this.endpoints[0])) {
            this.next[1] = other;
            this.prev[0] = other;
        }
        else {
            this.next[0] = other;
            this.prev[1] = other;
        }
        if (endpoint.isSamePoint(other.endpoints[0])) {
            other.next[1] = this;
            other.prev[0] = this;
        }
        else {
            other.next[0] = this;
            other.prev[1] = this;
        }
    }
}
