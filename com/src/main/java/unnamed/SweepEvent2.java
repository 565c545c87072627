/*
 * Wraps a SweepEdge for the sweep, caching its slope and giving y at a given x and the order of
 * two segments at that x. It also carries two tree-node references that its accessors set and
 * return.
 */
package unnamed;

public class SweepEvent2
{
    public double slope;
    public SweepEdge segment;
    public TreeNode3 attribute;
    public TreeNode2 extra;
    
    public SweepEvent2(final SweepEdge segment) {
        this.slope = 0.0;
        this.segment = null;
        this.attribute = null;
        this.extra = null;
        this.setSegment(segment);
    }
    
    public void setSegment(final SweepEdge segment) {
        this.segment = segment;
        // Equal endpoint x stores Double.MAX_VALUE as slope; that marks the segment vertical and
        // places it after every finite slope when compareAt breaks ties.
        if (segment.endpoints[0].x != segment.endpoints[1].x) {
            this.slope = (segment.endpoints[1].y - segment.endpoints[0].y) / (segment.endpoints[1].x - segment.endpoints[0].x);
        }
        else {
            this.slope = Double.MAX_VALUE;
        }
    }
    
    /**
     * Returns the stored endpoint y exactly when x hits an endpoint, so no rounding occurs there,
     * and the left y for a vertical segment.
     */
    public double yAt(final double x) {
        if (this.slope == Double.MAX_VALUE || x == this.getLeft().x) {
            return this.getLeft().y;
        }
        if (x == this.getRight().x) {
            return this.getRight().y;
        }
        final double y = this.slope * (x - this.getLeft().x) + this.getLeft().y;
        return y;
    }
    
    /**
     * Orders by y at x, then by slope, so of two segments meeting at x the one with the smaller
     * slope comes first; slopes 0.5 and 2 through (0,0) give -1 at x 0.
     */
    public int compareAt(final SweepEvent2 other, final double x) {
        final double thisY = this.yAt(x);
        final double otherY = other.yAt(x);
        if (thisY < otherY) {
            return -1;
        }
        if (thisY > otherY) {
            return 1;
        }
        final double thisSlope = this.slope;
        final double otherSlope = other.slope;
        if (thisSlope < otherSlope) {
            return -1;
        }
        if (thisSlope > otherSlope) {
            return 1;
        }
        return 0;
    }
    
    public SweepEdge getSegment() {
        return this.segment;
    }
    
    public DoublePoint2 getLeft() {
        return this.segment.endpoints[0];
    }
    
    public DoublePoint2 getRight() {
        return this.segment.endpoints[1];
    }
    
    public void setAttribute(final TreeNode3 attribute) {
        this.attribute = attribute;
    }
    
    public TreeNode3 getAttribute() {
        return this.attribute;
    }
    
    public void setExtra(final TreeNode2 extra) {
        this.extra = extra;
    }
    
    public TreeNode2 getExtra() {
        return this.extra;
    }
    
    public boolean isVertical() {
        return this.getLeft().x == this.segment.endpoints[1].x;
    }
    
    public double getSlope() {
        return this.slope;
    }
}
