/*
 * Links up the edges that meet at one event point. Each edge touching the point gets an entry with
 * its direction angle away from the point, in [0, 2π). An edge whose two endpoints both differ
 * from the point is split there with an edge taken from the SegmentPool. Two distinct edges are
 * linked directly. Otherwise the entries are sorted by angle and neighbors are linked in a circle,
 * and each run of edges sharing both endpoints is folded onto one survivor. The entries array is
 * reused, and triangulate resets size on each call.
 */
package unnamed;

public class ChainBuilder {
    public int size;

    public int capacity;

    public AngleEntry[] entries;

    public SegmentPool factory;

    public ChainBuilder(SegmentPool allo) {
        this.size = 0;
        this.capacity = 16;
        this.entries = null;
        this.factory = null;

        this.factory = allo;
        this.entries = new AngleEntry[this.capacity];
    }

    /**
     * Endpoint 0 is compared with endpoint 0 and endpoint 1 with endpoint 1, so two edges with the
     * same points in opposite order do not match.
     */
    public boolean sameEndpoints(SweepEdge eA, SweepEdge eB) {
        return eA.endpoints[0].isSamePoint(eB.endpoints[0]) &&
                eA.endpoints[1].isSamePoint(eB.endpoints[1]);
    }

    public void triangulate(DoublePoint2 eventPoint, SegmentList edges) {
        int count = edges.getSize();

        this.size = 0;

        for (int i = 0; i < count; i++) {
            if (eventPoint.isSamePoint(edges.items[i].endpoints[0])) {
                this.addEdgeAngle(edges.items[i], 0);
            } else if (eventPoint.isSamePoint(edges.items[i].endpoints[1])) {
                this.addEdgeAngle(edges.items[i], 1);
            } else {
                // Neither endpoint is the event point, so the edge is cut there. Afterwards eNew
                // ends at the point (index 1) and the original starts at it (index 0), which is
                // why each half is added with that index.
                SweepEdge e = this.factory.allocate();
                this.splitTriangle(eventPoint, edges.items[i], e);
                this.addEdgeAngle(edges.items[i], 0);
                this.addEdgeAngle(e, 1);
            }
        }

        // Two distinct edges need no angle order. A coincident pair, or any other count, goes
        // through sorting and merging.
        if (this.size == 2 && !this.sameEndpoints(this.entries[0].edge, this.entries[1].edge)) {
            this.entries[0].edge.linkNeighbor(this.entries[1].edge, eventPoint);
        } else {
            this.sortByAngle();
            this.mergeHull(eventPoint);
        }
    }

    public void sortByAngle() {
        for (int i = 0; i < this.size - 1; i++) {
            int iMin = i;
            for (int j = i + 1; j < this.size; j++) {
                if (this.entries[j].angle < this.entries[iMin].angle) {
                    iMin = j;
                }
            }

            if (i != iMin) {
                AngleEntry ai = this.entries[i];
                this.entries[i] = this.entries[iMin];

                this.entries[iMin] = ai;
            }
        }
    }

    public void mergeHull(DoublePoint2 p) {
        // The last and first sorted entries are linked first, which closes the circle around p.
        SweepEdge s = this.entries[this.size - 1].edge;
        SweepEdge x = this.entries[0].edge;
        // Edges are folded together only when s does not start at p and both edges have identical
        // endpoints. Every other pair is simply linked.
        if (p.isSamePoint(s.endpoints[0]) || !this.sameEndpoints(s, x)) {
            this.linkNeighbors(p, s, x);
        }

        for (int i = 0; i < this.size - 1; ) {
            s = this.entries[i].edge;
            x = this.entries[i + 1].edge;

            if (p.isSamePoint(s.endpoints[0]) || !this.sameEndpoints(s, x)) {
                this.linkNeighbors(p, s, x);
                i++;
            } else {
                // Collapse a run of coincident edges into the last one of the run.
                int j = i + 1;
                // FIRST and SECOND are OR-ed over the whole run, so the survivor carries every
                // flag that any member had.
                boolean bWindingLeft = s.isMarked(EdgeFlag.FIRST);
                boolean bWindingRight = s.isMarked(EdgeFlag.SECOND);

                SweepEdge sLowerRight = null;
                SweepEdge sLowerLeft = null;

                if (!this.sameEndpoints(s, s.next[1])) {
                    sLowerRight = s;
                } else if (!this.sameEndpoints(s, s.prev[0])) {
                    sLowerLeft = s;
                }

                // Each run member but the last gets markBoundary, because the loop marks x before
                // stepping on. Example: with sorted A, B, C, D where B and C coincide, i is 1, s
                // is B and x is C. The loop body never runs, since C and D differ. B is marked, C
                // survives, and i becomes 2, so C is then linked to D.
                s.markBoundary();
                for (; j < this.size - 1 && this.sameEndpoints(x, this.entries[j + 1].edge); x = this.entries[++j].edge) {
                    if (x.isMarked(EdgeFlag.FIRST)) {
                        bWindingLeft = true;
                    }
                    if (x.isMarked(EdgeFlag.SECOND)) {
                        bWindingRight = true;
                    }

                    if (sLowerRight == null && !this.sameEndpoints(x, x.next[1])) {
                        sLowerRight = x;
                    } else if (sLowerLeft == null && !this.sameEndpoints(x, x.prev[0])) {
                        sLowerLeft = x;
                    }

                    x.markBoundary();
                }

                // The outer neighbor found in the run is moved to x and redirected to it. With
                // none found and a marked next[1], x becomes self-linked, the same way s.prev[1]
                // == s below means no neighbor.
                if (sLowerRight != null) {
                    x.next[1] = sLowerRight.next[1];
                    x.next[1].replaceNeighbor(sLowerRight, x);
                } else if (x.next[1].isBoundary()) {
                    x.next[1] = x;
                }
                if (sLowerLeft != null) {
                    x.prev[0] = sLowerLeft.prev[0];
                    x.prev[0].replaceNeighbor(sLowerLeft, x);
                } else if (x.prev[0].isBoundary()) {
                    x.prev[0] = x;
                }

                if (s.prev[1] != s) {
                    x.prev[1] = s.prev[1];
                    x.prev[1].replaceNeighbor(s, x);
                }
                if (bWindingLeft) {
                    x.setFlag(EdgeFlag.FIRST);
                }
                if (bWindingRight) {
                    x.setFlag(EdgeFlag.SECOND);
                }
                i = j;
            }
        }
    }

    /**
     * The slot depends on which end lies on the event point. next[1] and prev[0] serve endpoint 0,
     * while next[0] and prev[1] serve endpoint 1.
     */
    public void linkNeighbors(DoublePoint2 eventPoint, SweepEdge eA, SweepEdge eB) {
        if (eventPoint.isSamePoint(eA.endpoints[0])) {
            eA.next[1] = eB;

            if (eventPoint.isSamePoint(eB.endpoints[0])) {
                eB.prev[0] = eA;
            } else {
                eB.prev[1] = eA;
            }
        } else {
            eA.next[0] = eB;

            if (eventPoint.isSamePoint(eB.endpoints[0])) {
                eB.prev[0] = eA;
            } else {
                eB.prev[1] = eA;
            }
        }
    }

    public void splitTriangle(DoublePoint2 eventPoint, SweepEdge e, SweepEdge eNew) {
        eNew.endpoints[0] = e.endpoints[0];
        eNew.endpoints[1] = new DoublePoint2(eventPoint.x, eventPoint.y);

        e.endpoints[0] = eNew.endpoints[1];

        if (e.isMarked(EdgeFlag.FIRST)) {
            eNew.setFlag(EdgeFlag.FIRST);
        }
        if (e.isMarked(EdgeFlag.SECOND)) {
            eNew.setFlag(EdgeFlag.SECOND);
        }

        // prev[0] and next[1] are the endpoint-0 slots, so links at the old start move to eNew,
        // and e is left self-linked there.
        if (e.prev[0] != e) {
            e.prev[0].replaceNeighbor(e, eNew);
            eNew.prev[0] = e.prev[0];
            e.prev[0] = e;
        }
        if (e.next[1] != e) {
            e.next[1].replaceNeighbor(e, eNew);
            eNew.next[1] = e.next[1];
            e.next[1] = e;
        }
    }

    public void addEdgeAngle(SweepEdge e, int iVertex) {
        if (this.size >= this.capacity) {
            int nc = this.capacity + 16;

            AngleEntry[] na = new AngleEntry[nc];
            System.arraycopy(this.entries, 0, na, 0, this.size);

            this.entries = na;

            this.capacity = nc;
        }

        double dx = 0.0;
        double dy = 0.0;

        if (iVertex == 0) {
            dx = e.endpoints[1].x - e.endpoints[0].x;
            dy = e.endpoints[1].y - e.endpoints[0].y;
        } else {
            dx = e.endpoints[0].x - e.endpoints[1].x;
            dy = e.endpoints[0].y - e.endpoints[1].y;
        }
        AngleEntry o = new AngleEntry();

        o.angle = Math.atan2(dy, dx);
        // atan2 returns values in [-π, π], and only negative results are shifted. Example: dx 0
        // and dy -1 gives -π/2 before the shift.
        if (o.angle < 0.0) {
            o.angle += Angles.TWO_PI;
        }
        o.edge = e;
        this.entries[this.size++] = o;
    }

    private class AngleEntry {
        public double angle;

        public SweepEdge edge;

        AngleEntry() {
            this.angle = 0.0;
            this.edge = null;
        }
    }
}
