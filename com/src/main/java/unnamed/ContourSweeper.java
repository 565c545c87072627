/*
 * Collects line segments, runs a plane sweep that records the points where segments meet or
 * overlap, then follows the links between edges to build closed contours. Callers feed chains
 * through traceChain or addSegment, which fill the shared SegmentPool and EventQueue. sweep sorts
 * the queue, groups events into x bins with HistogramIndex, keeps active segments ordered in a
 * SweepStatus and schedules future crossings in a BucketQueue keyed by bin position. Meeting
 * points go to a RecordSorter, whose writeTo runs before traceBoundaries; traceBoundaries traces
 * rings with traceSide and hands accepted ones to Metrics. Subclasses decide through
 * computeClosure whether a traced ring is kept.
 */
package unnamed;

import java.io.BufferedOutputStream;

public abstract class ContourSweeper
{
    /**
     * Selects the sort that EventQueue.sort uses: YesNo.no, the static default, gives quicksort,
     * and any other value gives heapsort. Being static, it applies to every instance at once.
     */
    public static YesNo mode;
    public int segmentCount;
    /**
     * Owns every edge added since the last reset; traceBoundaries reads its array directly.
     */
    public SegmentPool pool;
    public EventQueue queue;
    /**
     * Working buffer for the ring being traced; traceSide replaces it with a fresh array on each
     * call, and Metrics.addContour receives this very array.
     */
    public FloatPoint2[] points;
    public int pointCount;
    public static BufferedOutputStream debugOutput;
    
    static {
        ContourSweeper.mode = YesNo.no;
        ContourSweeper.debugOutput = null;
    }
    
    public ContourSweeper() {
        this.initialize();
    }
    
    /**
     * release drops the pool and queue before initialize replaces them, so edges and events from
     * earlier input are discarded and segmentCount restarts at zero.
     */
    public void resetState() {
        this.release();
        this.initialize();
    }
    
    /**
     * Turns a polyline into consecutive segments, walking forwards when direction is
     * Direction2.zero and backwards otherwise; chain A,B,C gives A-B, B-C forwards or C-B, B-A
     * backwards. The walk direction decides which IN bit each edge gets, because setEndpoints
     * records whether the given order was kept. A length of 1 adds nothing.
     */
    public void traceChain(final FloatPoint2[] chain, final int length, final Direction2 direction) {
        final DoublePoint2[] endpoints = new DoublePoint2[2];
        if (direction == Direction2.zero) {
            endpoints[0] = new DoublePoint2(chain[0].x, chain[0].y);
            for (int i = 1; i < length; ++i) {
                endpoints[1] = new DoublePoint2(chain[i].x, chain[i].y);
                this.addSegment(endpoints);
                // The end of one segment becomes the start of the next, so adjacent segments share
                // one point object; emitSegments relies on this when it compares endpoints by
                // identity.
                endpoints[0] = endpoints[1];
            }
        }
        else {
            endpoints[0] = new DoublePoint2(chain[length - 1].x, chain[length - 1].y);
            for (int i = length - 2; i >= 0; --i) {
                endpoints[1] = new DoublePoint2(chain[i].x, chain[i].y);
                this.addSegment(endpoints);
                endpoints[0] = endpoints[1];
            }
        }
    }
    
    /**
     * Records meeting points of all queued segments, then traces contours; returns at once when
     * nothing was added. Progress is nested: an outer phase of 4 wraps the bin loop, whose own
     * phase of blockCount(binCount) steps is closed by the first monitor.end, and the last
     * monitor.end closes the outer phase.
     */
    public void sweep(final ProgressMonitor monitor, final Metrics metrics) throws GeometryException {
        if (this.segmentCount == 0) {
            return;
        }
        monitor.begin(4);
        // Sorting must come before HistogramIndex is built; bin.getValue then supplies the sweep x
        // and index.findIndex maps any x to a bin position, which serves as the sweep's clock.
        this.queue.sort(monitor, ContourSweeper.mode);
        final HistogramIndex index = new HistogramIndex(this.queue);
        final int binCount = index.getCount();
        // One bucket per bin: a crossing whose x maps to bin k waits in bucket k and is handled
        // after the events of bin k.
        final BucketQueue bucketQueue = new BucketQueue(binCount);
        final int blockCount = this.blockCount(binCount);
        monitor.begin(blockCount);
        final SweepStatus statusTree = new SweepStatus();
        final RecordSorter sorter = new RecordSorter(this.pool);
        for (int processed = 0; processed < binCount; ++processed) {
            final Bin bin = index.bins[processed];
            // Status order is evaluated at this bin's x, so it must be set before any insert or
            // remove for the bin.
            statusTree.setSweepX(bin.getValue());
            // Items of the first group are inserted and tested against both new neighbours. The
            // previous neighbour's scheduled crossing is dropped because event now separates it
            // from its old neighbour, and it is queued again only if it lies above event at the
            // nearer right end x, meaning the pair crosses before either ends.
            for (int i = 0; i < bin.getZeroCount(); ++i) {
                final SweepEvent2 event = bin.getZeroItem(i);
                statusTree.insert(event);
                SweepEvent2 link = statusTree.getPrevious(event);
                if (link != null) {
                    bucketQueue.remove(link);
                    // E.g. link from (0,2) to (4,2) and event from (0,0) to (6,4): at x 4 link
                    // gives y 2 and event about 2.67, so compareAt is negative and nothing is
                    // queued.
                    if (link.compareAt(event, Math.min(link.getRight().x, event.getRight().x)) > 0) {
                        final int order = this.computeOrder(link, event, index);
                        bucketQueue.insert(link, order);
                    }
                }
                link = statusTree.getNext(event);
                // The same test against the next neighbour: event, now below it, is queued when it
                // rises above it before either right end.
                if (link != null && event.compareAt(link, Math.min(event.getRight().x, link.getRight().x)) > 0) {
                    final int order = this.computeOrder(event, link, index);
                    bucketQueue.insert(event, order);
                }
                this.emitOverlaps(event, statusTree, sorter);
            }
            // Items of the second group are inserted only long enough to scan for segments they
            // touch, then removed, so they never enter crossing checks.
            for (int i = 0; i < bin.getOneCount(); ++i) {
                final SweepEvent2 event2 = bin.getOneItem(i);
                statusTree.insert(event2);
                this.scanOverlaps(event2, statusTree, sorter);
            }
            // Removal waits until the whole group has been scanned, so each later item of the
            // group also meets the earlier ones in its scan.
            for (int i = 0; i < bin.getOneCount(); ++i) {
                statusTree.remove(bin.getOneItem(i));
            }
            // For each item of the third group, its scheduled crossing is dropped and its former
            // neighbours become adjacent, so the earlier of them is queued again if that pair
            // crosses before either ends.
            for (int i = 0; i < bin.getTwoCount(); ++i) {
                final SweepEvent2 event2 = bin.getTwoItem(i);
                // Read before the removal, since afterwards the event has no place in the status.
                final SweepEvent2 before = statusTree.getPrevious(event2);
                statusTree.remove(event2);
                bucketQueue.remove(event2);
                if (before == null) {
                    continue;
                }
                bucketQueue.remove(before);
                final SweepEvent2 after = statusTree.getNext(before);
                if (after == null || before.compareAt(after, Math.min(before.getRight().x, after.getRight().x)) <= 0) {
                    continue;
                }
                final int order = this.computeOrder(before, after, index);
                bucketQueue.insert(before, order);
            }
            // handle the crossings queued for this bin, swapping the crossing pair in the status
            for (SweepEvent2 event3 = bucketQueue.pollBucket(processed); event3 != null; event3 = bucketQueue.pollBucket(processed)) {
                final DoublePoint2 point = new DoublePoint2();
                // Events are always queued as the earlier member of a pair, so the partner is the
                // status successor of the polled event.
                final SweepEvent2 followingEvent = statusTree.getNext(event3);
                this.computeIntersection(event3, followingEvent, point);
                // The meeting point is stored with both edges; the RecordSorter keeps these until
                // writeTo runs after the loop.
                sorter.addEntry(point, event3.getSegment(), followingEvent.getSegment());
                final SweepEvent2 precedingEvent = statusTree.getPrevious(event3);
                // After the swap the partner precedes event3; its queued crossing concerned its
                // old successor, which is no longer adjacent, so it is dropped, and it is not
                // tested against event3 again since that pair has just crossed.
                statusTree.swapWithNext(event3);
                bucketQueue.remove(statusTree.getPrevious(event3));
                // The segment that preceded event3 now precedes the partner, so its old entry is
                // replaced by a test against that new neighbour.
                if (precedingEvent != null) {
                    bucketQueue.remove(precedingEvent);
                    final SweepEvent2 afterPreceding = statusTree.getNext(precedingEvent);
                    if (afterPreceding != null && precedingEvent.compareAt(afterPreceding, Math.min(precedingEvent.getRight().x, afterPreceding.getRight().x)) > 0) {
                        final int order = this.computeOrder(precedingEvent, afterPreceding, index);
                        bucketQueue.insert(precedingEvent, order);
                    }
                }
                // event3 now faces the partner's old successor and is queued if it rises above it
                // before either ends.
                final SweepEvent2 followingOfEvent = statusTree.getNext(event3);
                if (followingOfEvent != null && event3.compareAt(followingOfEvent, Math.min(event3.getRight().x, followingOfEvent.getRight().x)) > 0) {
                    final int order = this.computeOrder(event3, followingOfEvent, index);
                    bucketQueue.insert(event3, order);
                }
            }
            // Cancellation stops the loop at once, and the writeTo and tracing phases below are
            // then skipped.
            if (monitor.isCancelled()) {
                break;
            }
            // One progress step per 128 bins, the block size that blockCount assumes.
            if (processed % 128 == 0 && processed > 0) {
                monitor.step();
            }
        }
        monitor.end();
        if (!monitor.isCancelled()) {
            sorter.writeTo(monitor);
        }
        if (!monitor.isCancelled()) {
            this.traceBoundaries(monitor, metrics);
        }
        monitor.end();
    }
    
    /**
     * Decides whether a traced ring is kept: traceSide passes the ring's bounding box, the
     * orientation found by findInteriorPoint, the ring's first point and the point
     * findInteriorPoint placed between two crossings; returning false rejects the ring.
     */
    public abstract boolean computeClosure(final FloatRectangle2 p0, final SwitchMode p1, final FloatPoint2 p2, final DoublePoint2 p3);
    
    private void initialize() {
        this.segmentCount = 0;
        this.pool = new SegmentPool();
        this.queue = new EventQueue();
    }
    
    private void release() {
        this.pool = null;
        this.queue = null;
    }
    
    /**
     * Zero-length segments are ignored. Each accepted segment gets one edge in the pool and one
     * event in the queue and counts toward segmentCount, which sweep tests for emptiness; the edge
     * keeps the two point objects, not the array passed in.
     */
    public void addSegment(final DoublePoint2[] endpoints) {
        if (endpoints[0].equals(endpoints[1])) {
            return;
        }
        final SweepEdge segment = this.pool.createEdge(endpoints);
        this.queue.insert(new SweepEvent2(segment));
        ++this.segmentCount;
    }
    
    /**
     * Walks outward from event in status order in both directions, recording each neighbour whose
     * y at event's left x equals event's left y exactly, i.e. whose segment passes through that
     * endpoint. Each walk stops at the first neighbour that misses it.
     */
    public void emitOverlaps(final SweepEvent2 event, final SweepStatus statusTree, final RecordSorter sorter) {
        final double x = event.getLeft().x;
        final double y = event.getLeft().y;
        SweepEvent2 other = statusTree.getPrevious(event);
        while (other != null && y == other.yAt(x)) {
            this.emitPair(event, other, sorter);
            other = statusTree.getPrevious(other);
        }
        other = statusTree.getNext(event);
        while (other != null && y == other.yAt(x)) {
            this.emitPair(event, other, sorter);
            other = statusTree.getNext(other);
        }
    }
    
    /**
     * Records event's left endpoint as a meeting point. When both segments have equal slope and do
     * not merely touch at pairEvent's right end they overlap, and the nearer right endpoint, where
     * the overlap ends, is recorded too; e.g. event x 0..5 and pair x 0..3 on one line add the
     * point at x 3.
     */
    private void emitPair(final SweepEvent2 event, final SweepEvent2 pairEvent, final RecordSorter sorter) {
        final DoublePoint2 left = event.getLeft();
        sorter.addEntry(left, event.getSegment(), pairEvent.getSegment());
        if (!left.isSamePoint(pairEvent.getRight()) && event.getSlope() == pairEvent.getSlope()) {
            if (event.getRight().x <= pairEvent.getRight().x) {
                sorter.addEntry(event.getRight(), event.getSegment(), pairEvent.getSegment());
            }
            else {
                sorter.addEntry(pairEvent.getRight(), event.getSegment(), pairEvent.getSegment());
            }
        }
    }
    
    /**
     * Treats event as spanning y from its left to its right endpoint at one x; for segments with
     * equal endpoint x, setEndpoints puts the lower y first, so yLow is not above yHigh.
     * Neighbours are visited outward in both directions while their y at that x lies inside the
     * span, inclusive at both ends.
     */
    private void scanOverlaps(final SweepEvent2 event, final SweepStatus statusTree, final RecordSorter sorter) {
        final double x = event.getLeft().x;
        final double yLow = event.getLeft().y;
        final double yHigh = event.getRight().y;
        SweepEvent2 other = statusTree.getPrevious(event);
        while (other != null) {
            final double otherY = other.yAt(x);
            if (otherY < yLow || otherY > yHigh) {
                break;
            }
            this.emitSegments(event, other, sorter);
            other = statusTree.getPrevious(other);
        }
        other = statusTree.getNext(event);
        while (other != null) {
            final double otherY = other.yAt(x);
            if (otherY < yLow || otherY > yHigh) {
                break;
            }
            this.emitSegments(event, other, sorter);
            other = statusTree.getNext(other);
        }
    }
    
    /**
     * Chooses the point to record for two segments meeting at firstEvent's x. With different
     * slopes it prefers an endpoint of the second segment lying at that x and otherwise computes
     * the second segment's point there; with equal slopes a shared endpoint is recorded alone, and
     * otherwise both ends of the common stretch are recorded.
     */
    public void emitSegments(final SweepEvent2 firstEvent, final SweepEvent2 secondEvent, final RecordSorter sorter) {
        final SweepEdge firstSegment = firstEvent.getSegment();
        final SweepEdge secondSegment = secondEvent.getSegment();
        if (firstEvent.getSlope() != secondEvent.getSlope()) {
            if (firstEvent.getLeft().x == secondEvent.getLeft().x) {
                sorter.addEntry(secondEvent.getLeft(), firstSegment, secondSegment);
            }
            else if (firstEvent.getLeft().x == secondEvent.getRight().x) {
                sorter.addEntry(secondEvent.getRight(), firstSegment, secondSegment);
            }
            else {
                final DoublePoint2 point = new DoublePoint2();
                point.x = firstEvent.getLeft().x;
                point.y = secondEvent.yAt(firstEvent.getLeft().x);
                sorter.addEntry(point, firstSegment, secondSegment);
            }
        }
        else if (firstEvent.getLeft() == secondEvent.getRight()) {
            sorter.addEntry(firstEvent.getLeft(), firstSegment, secondSegment);
        }
        else if (firstEvent.getRight() == secondEvent.getLeft()) {
            sorter.addEntry(firstEvent.getRight(), firstSegment, secondSegment);
        }
        else {
            // The common stretch starts at the higher left y and ends at the lower right y; spans
            // y 0..4 and 2..6 record the points at y 2 and y 4.
            if (firstEvent.getLeft().y <= secondEvent.getLeft().y) {
                sorter.addEntry(secondEvent.getLeft(), firstSegment, secondSegment);
            }
            else {
                sorter.addEntry(firstEvent.getLeft(), firstSegment, secondSegment);
            }
            if (firstEvent.getRight().y <= secondEvent.getRight().y) {
                sorter.addEntry(firstEvent.getRight(), firstSegment, secondSegment);
            }
            else {
                sorter.addEntry(secondEvent.getRight(), firstSegment, secondSegment);
            }
        }
    }
    
    /**
     * Maps the pair's meeting x to a bin position, the bucket in which that crossing is handled.
     */
    private int computeOrder(final SweepEvent2 event1, final SweepEvent2 event2, final HistogramIndex index) {
        final DoublePoint2 point = new DoublePoint2();
        this.computeIntersection(event1, event2, point);
        final int order = index.findIndex(point.x);
        return order;
    }
    
    /**
     * Writes the meeting point of the two segments' lines into point. A shared right endpoint is
     * copied exactly; a segment with equal endpoint x fixes x and the other line gives y;
     * otherwise both lines are solved from slope and intercept, e.g. y = x and y = 4 - x give x =
     * (4 - 0) / (1 - (-1)) = 2 and y = 2.
     */
    private void computeIntersection(final SweepEvent2 event1, final SweepEvent2 event2, final DoublePoint2 point) {
        final DoublePoint2 right1 = event1.getRight();
        final DoublePoint2 right2 = event2.getRight();
        if (right1.equals(right2)) {
            point.x = right1.x;
            point.y = right1.y;
            return;
        }
        final DoublePoint2 left1 = event1.getLeft();
        final DoublePoint2 left2 = event2.getLeft();
        if (left1.x == right1.x) {
            point.x = left1.x;
            final double slope2 = (right2.y - left2.y) / (right2.x - left2.x);
            point.y = left2.y - slope2 * left2.x + slope2 * point.x;
        }
        else if (left2.x == right2.x) {
            point.x = left2.x;
            final double slope3 = (right1.y - left1.y) / (right1.x - left1.x);
            point.y = left1.y - slope3 * left1.x + slope3 * point.x;
        }
        else {
            final double slope2 = (right1.y - left1.y) / (right1.x - left1.x);
            final double slope3 = (right2.y - left2.y) / (right2.x - left2.x);
            final double yintercept2 = left1.y - slope2 * left1.x;
            final double yintercept3 = left2.y - slope3 * left2.x;
            point.x = (yintercept3 - yintercept2) / (slope2 - slope3);
            point.y = yintercept2 + slope2 * point.x;
        }
        // points very close to an endpoint are left as they are; others are clamped to both segments' bounds
        DoublePoint2 intersect = null;
        // Compared against squared distances, so the cutoff corresponds to a distance of 5e-9.
        final double THRESHOLDD = 2.5E-17;
        if (CircleBuilder.squaredDistance(point, left1) < THRESHOLDD) {
            intersect = left1;
        }
        else if (CircleBuilder.squaredDistance(point, right1) < THRESHOLDD) {
            intersect = right1;
        }
        else if (CircleBuilder.squaredDistance(point, left2) < THRESHOLDD) {
            intersect = left2;
        }
        else if (CircleBuilder.squaredDistance(point, right2) < THRESHOLDD) {
            intersect = right2;
        }
        else {
            this.clampToBox(left1, right1, left2, right2, point);
        }
    }
    
    /**
     * Pulls point into the overlap of both segments' bounding boxes, countering rounding in the
     * line solution; x ranges 0..4 and 1..6 keep x within 1..4. When the boxes do not overlap on
     * an axis, the bound applied last wins.
     */
    private void clampToBox(final DoublePoint2 left1, final DoublePoint2 right1, final DoublePoint2 left2, final DoublePoint2 right2, final DoublePoint2 point) {
        double boundary = Math.max(left1.x, left2.x);
        if (point.x < boundary) {
            point.x = boundary;
        }
        boundary = Math.min(right1.x, right2.x);
        if (point.x > boundary) {
            point.x = boundary;
        }
        double ylmin = left1.y;
        double ylmax = right1.y;
        if (left1.y > right1.y) {
            ylmin = right1.y;
            ylmax = left1.y;
        }
        double yrmin = left2.y;
        double yrmax = right2.y;
        if (left2.y > right2.y) {
            yrmin = right2.y;
            yrmax = left2.y;
        }
        boundary = Math.max(ylmin, yrmin);
        if (point.y < boundary) {
            point.y = boundary;
        }
        boundary = Math.min(ylmax, yrmax);
        if (point.y > boundary) {
            point.y = boundary;
        }
    }
    
    /**
     * Visits each pooled edge not flagged BOUNDARY and handles both sides. A side whose IN bit
     * (tested by isMarked) is set gets its DONE bit (set by mark) and is not traced; a side with
     * neither bit set starts traceSide, and a successful trace passes the points and box to
     * Metrics. Progress steps every 128 edges, and cancellation stops the walk between edges.
     */
    private void traceBoundaries(final ProgressMonitor monitor, final Metrics metrics) {
        final int count = this.pool.getCount();
        final int blockCount = this.blockCount(count);
        monitor.begin(blockCount);
        int index = 0;
        while (index < count && !monitor.isCancelled()) {
            // Indices below count always hold an edge, since allocateSlot fills each slot as it
            // counts it.
            final SweepEdge edge = this.pool.pool[index];
            if (!edge.isBoundary()) {
                Mode side = Mode.FIRST;
                if (edge.isMarked(side)) {
                    edge.mark(side);
                }
                else if (!edge.hasFlag(side)) {
                    final FloatRectangle2 rbox = new FloatRectangle2();
                    if (this.traceSide(edge, side, rbox)) {
                        metrics.addContour(this.points, this.pointCount, rbox);
                    }
                }
                side = Mode.SECOND;
                if (edge.isMarked(side)) {
                    edge.mark(side);
                }
                else if (!edge.hasFlag(side)) {
                    final FloatRectangle2 rbox = new FloatRectangle2();
                    if (this.traceSide(edge, side, rbox)) {
                        metrics.addContour(this.points, this.pointCount, rbox);
                    }
                }
            }
            if (index % 128 == 0 && index > 0) {
                monitor.step();
            }
            ++index;
        }
        monitor.end();
    }
    
    /**
     * Walks a ring from one side of startEdge: it leaves each edge by the endpoint opposite the
     * current side, follows next for that side, and takes the new side from the endpoint it
     * arrived at. It succeeds on returning to the start edge and side, and fails on a side already
     * DONE or a side whose IN bit is set. Each visited side is marked DONE first, so no side joins
     * a second ring. A successful walk is closed and checked with findInteriorPoint and
     * computeClosure.
     */
    private boolean traceSide(final SweepEdge startEdge, final Mode startSide, final FloatRectangle2 rbox) {
        SweepEdge edge = startEdge;
        Mode side = startSide;
        boolean selfintersection = false;
        // fp is reused for every vertex; appendPoint stores a new FloatPoint2 built from it, so
        // later updates leave stored points unchanged.
        DoublePoint2 dp = edge.endpoints[startSide.value()];
        FloatPoint2 fp = new FloatPoint2((float)dp.x, (float)dp.y);
        rbox.setOrigin(fp);
        this.pointCount = 0;
        this.points = new FloatPoint2[16384];
        while (true) {
            if (edge.hasFlag(side)) {
                selfintersection = true;
                break;
            }
            edge.mark(side);
            if (!edge.isMarked(side)) {
                // The vertex appended is the one the walk stands on, beginning with the start
                // endpoint.
                this.appendPoint(fp);
            }
            else if (!selfintersection) {
                selfintersection = true;
                break;
            }
            // The endpoint at the other index is where the walk leaves this edge; it also extends
            // the bounding box.
            dp = edge.endpoints[(side.value() + 1) % 2];
            fp.x = (float)dp.x;
            fp.y = (float)dp.y;
            rbox.extendTo(fp);
            edge = edge.next[side.value()];
            // sideOf picks the side by which endpoint matches the arrival point, using isSamePoint
            // rather than identity.
            side = edge.sideOf(dp);
            if (edge == startEdge && side == startSide) {
                break;
            }
        }
        // Only a ring that returned to its start is closed and tested; failing to find an interior
        // point or a false computeClosure both reject it.
        if (!selfintersection) {
            this.closeRing();
            // A one-element array lets findInteriorPoint return the orientation besides its
            // boolean result.
            final SwitchMode[] mode = { SwitchMode.off };
            final DoublePoint2 interiorPoint = new DoublePoint2(0.0, 0.0);
            if (!this.findInteriorPoint(this.points, this.pointCount, rbox, mode, interiorPoint)) {
                selfintersection = true;
            }
            else {
                selfintersection = !this.computeClosure(rbox, mode[0], this.points[0], interiorPoint);
            }
        }
        return !selfintersection;
    }
    
    /**
     * Adds a vertex unless it repeats the last one, or isRightTurn holds for the last two stored
     * vertices followed by it, in which case the incoming point is dropped. The first vertex is
     * always stored.
     */
    private void appendPoint(final FloatPoint2 point) {
        this.ensureCapacity();
        if (this.pointCount == 0) {
            this.points[this.pointCount++] = new FloatPoint2(point);
        }
        else {
            if (this.points[this.pointCount - 1].equals(point)) {
                return;
            }
            if (this.pointCount > 1 && this.isRightTurn(this.points[this.pointCount - 2], this.points[this.pointCount - 1], point)) {
                return;
            }
            this.points[this.pointCount++] = new FloatPoint2(point);
        }
    }
    
    /**
     * Applies the same turn test across the seam (last, first, second vertex), dropping the first
     * vertex by shifting the rest down when it holds. It then appends the first vertex again so
     * the ring ends where it starts; that closing entry is the same object as points[0].
     */
    private void closeRing() {
        if (this.pointCount > 1 && this.isRightTurn(this.points[this.pointCount - 1], this.points[0], this.points[1])) {
            for (int i = 1; i < this.pointCount; ++i) {
                this.points[i - 1] = this.points[i];
            }
            --this.pointCount;
        }
        this.ensureCapacity();
        this.points[this.pointCount++] = this.points[0];
    }
    
    /**
     * Grows by 16384 slots, copying only the first pointCount entries; it runs before each append,
     * so one free slot always exists.
     */
    private void ensureCapacity() {
        if (this.pointCount + 1 > this.points.length) {
            final FloatPoint2[] morePoints = new FloatPoint2[this.points.length + 16384];
            for (int i = 0; i < this.pointCount; ++i) {
                morePoints[i] = this.points[i];
            }
            this.points = morePoints;
        }
    }
    
    private boolean isRightTurn(final FloatPoint2 point1, final FloatPoint2 point2, final FloatPoint2 point3) {
        return CircleBuilder.classifyTurn(point1, point2, point3) == QuadChoice.choiceD;
    }
    
    /**
     * The points must lie strictly on opposite sides: (1,0)-(3,0) crosses x 2, but (2,0)-(3,0)
     * does not.
     */
    public boolean crossesX(final FloatPoint2 point1, final FloatPoint2 point2, final double x) {
        return (point1.x < x && point2.x > x) || (point1.x > x && point2.x < x);
    }
    
    /**
     * y of the line through both points at x; callers pass only pairs that cross x, so the x
     * difference is never zero.
     */
    private double yAtX(final FloatPoint2 point1, final FloatPoint2 point2, final double x) {
        final double slope = (point2.y - (double)point1.y) / (point2.x - (double)point1.x);
        final double y = point1.y - slope * point1.x + slope * x;
        return y;
    }
    
    /**
     * Finds a point inside the closed ring and its orientation. The shoelace sum over consecutive
     * vertices is twice the signed area: positive sets mode on, negative sets off, zero fails. A
     * vertical line is placed at the box's middle x or, if a vertex lies exactly there, halfway
     * toward the nearest vertex on the side with the larger gap, so no vertex sits on it; box x
     * 0..10 with vertices at 4, 5 and 8 gives 6.5.
     */
    private boolean findInteriorPoint(final FloatPoint2[] points, final int pointCount, final FloatRectangle2 rbox, final SwitchMode[] mode, final DoublePoint2 interiorPoint) {
        final double midpointX = (rbox.getMaxX() + rbox.getX()) / 2.0;
        double maxXOtherSide = -1.7976931348623157E308;
        double minXOtherSide = Double.MAX_VALUE;
        double previousTotal = 0.0;
        boolean midpointXFound = false;
        for (int i = 0; i < pointCount - 1; ++i) {
            previousTotal += (double)points[i].x * points[i + 1].y - (double)points[i].y * points[i + 1].x;
            if (points[i].x < midpointX) {
                if (points[i].x > maxXOtherSide) {
                    maxXOtherSide = points[i].x;
                }
            }
            else if (points[i].x > midpointX) {
                if (points[i].x < minXOtherSide) {
                    minXOtherSide = points[i].x;
                }
            }
            else {
                midpointXFound = true;
            }
        }
        if (previousTotal > 0.0) {
            mode[0] = SwitchMode.on;
        }
        else {
            if (!(previousTotal < 0.0)) {
                return false;
            }
            mode[0] = SwitchMode.off;
        }
        // Fails when no vertex lies on one side of the middle x.
        if (maxXOtherSide == -1.7976931348623157E308 || minXOtherSide == Double.MAX_VALUE) {
            return false;
        }
        double sweepX;
        if (!midpointXFound) {
            sweepX = midpointX;
        }
        else if (minXOtherSide - midpointX > midpointX - maxXOtherSide) {
            sweepX = (minXOtherSide + midpointX) / 2.0;
        }
        else {
            sweepX = (maxXOtherSide + midpointX) / 2.0;
        }
        final double[] interiorYs = new double[2];
        interiorYs[0] = (interiorYs[1] = Double.MAX_VALUE);
        // Keeps the two smallest crossing ys with interiorYs[0] <= interiorYs[1]; crossings at 7,
        // 1 and 3 leave 1 and 3, giving an interior y of 2.
        for (int i = 0; i < pointCount - 1; ++i) {
            if (this.crossesX(points[i], points[i + 1], sweepX)) {
                final double y = this.yAtX(points[i], points[i + 1], sweepX);
                if (y < interiorYs[0]) {
                    interiorYs[1] = interiorYs[0];
                    interiorYs[0] = y;
                }
                else if (y < interiorYs[1]) {
                    interiorYs[1] = y;
                }
            }
        }
        // Fewer than two crossings means no interior point.
        if (interiorYs[0] == Double.MAX_VALUE || interiorYs[1] == Double.MAX_VALUE) {
            return false;
        }
        interiorPoint.x = sweepX;
        interiorPoint.y = (interiorYs[0] + interiorYs[1]) / 2.0;
        return true;
    }
    
    /**
     * Counts the 128-item progress blocks, rounding up: 300 gives 3, 256 gives 2, 0 gives 0.
     */
    public int blockCount(final int sizeOfObjects) {
        int result;
        if (sizeOfObjects % 128 != 0) {
            result = sizeOfObjects / 128 + 1;
        }
        else {
            result = sizeOfObjects / 128;
        }
        return result;
    }
}
