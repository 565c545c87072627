/*
 * Fills polygons scanline by scanline, painting only pixels that fall on filled cells of a pattern
 * tile repeated across the plane. updateLiveRun must run first: it turns the tile into per-row
 * Span lists, and until then liveRowCount is zero and the modulo in renderFilledShape throws.
 * renderFilledShape buckets each non-horizontal edge by its start and end row, walks the rows
 * keeping a circular active edge list, and draws sorted crossings in pairs through the matching
 * tile row.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * Renders filled polygons using the classic scanline algorithm, clipping
 * each scanline against a repeating fill pattern.
 * Maintains an edge table (buckets by starting and ending y) and an active
 * edge list updated incrementally as each scanline is processed.
 */
public class ScanlineFiller {

    /**
     * Pre-sized pool rebuilt on each render; trailing slots stay unused when horizontal edges are
     * skipped.
     */
    public Edge[] allEdges = null;
    /**
     * One bucket per scanline, indexed by y minus the smallest y of all points.
     */
    public EdgeBucket[] buckets = null;

    public IntList scanlineCrossings = new IntList();

    // active edge list is a circular doubly-linked list; activeEdgeList points to the head
    public Edge activeEdgeList = null;

    public int ditherD = 0;

    // fill pattern tile; runSpansByRow holds one Vector of Spans per pattern row
    public BitGrid livePreviewBuffer = null;
    /**
     * Scanline y maps to tile row (y - liveRunStartRow) mod liveRowCount.
     */
    public int liveRunStartRow = 0;
    public int liveColumnCount = 0;
    public int liveRowCount = 0;
    public Vector runSpansByRow = new Vector();

    /**
     * Last gridState given to updateLiveRun; -1 at start so the first call always builds spans.
     */
    public int cachedBoundsX = -1;
    /**
     * When true, renderFilledShape recomputes liveRunStartRow from the first tile row that has
     * spans.
     */
    public boolean needsFullRedraw = false;

    public ScanlineFiller() {
        livePreviewBuffer = new BitGrid();
    }

    /**
     * Edges join consecutive points of one polygon only, so a closed ring needs its first point
     * repeated at its end; the extra vertexIdx step after each polygon moves past its last point.
     */
    private void buildBuckets(int[] xPoints, int[] yPoints, int[] vertexCounts, int polygonCount, int[] yExtent) {
        int scanRowCount = (yExtent[3] - yExtent[1]) + 1;
        buckets = new EdgeBucket[scanRowCount];
        for (int b = 0; b < scanRowCount; b++)
            buckets[b] = new EdgeBucket();

        // pre-allocate the full edge pool for this polygon set
        int totalEdges = countTotalEdges(vertexCounts, polygonCount);
        allEdges = new Edge[totalEdges];
        for (int e = 0; e < totalEdges; e++)
            allEdges[e] = new Edge();

        int vertexIdx = 0;
        int edgeSlot = 0;

        for (int p = 0; p < polygonCount; p++) {
            for (int v = 0; v < vertexCounts[p] - 1; v++) {
                int vTotal = vertexCounts[p] - 1;
                int minY, maxY;

                if (yPoints[vertexIdx] < yPoints[vertexIdx + 1]) {
                    minY = yPoints[vertexIdx];
                    maxY = yPoints[vertexIdx + 1];
                } else {
                    minY = yPoints[vertexIdx + 1];
                    maxY = yPoints[vertexIdx];
                }

                // skip horizontal edges; they don't affect scanline filling
                if (minY >= maxY) {
                    vertexIdx++;
                    continue;
                }

                Edge edge = allEdges[edgeSlot++];
                edge.points[0].x = xPoints[vertexIdx];
                edge.points[0].y = yPoints[vertexIdx];
                edge.points[1].x = xPoints[vertexIdx + 1];
                edge.points[1].y = yPoints[vertexIdx + 1];
                edge.next = null;
                edge.prev = null;

                // ystart/yend are row indices within the bounds box, not absolute y values
                int startBucket = minY - yExtent[1];
                int endBucket = maxY - yExtent[1];
                // Each bucket holds two linked stacks threaded through nextLeft and nextRight, so
                // one edge can sit in both. An edge from y 10 to 14 with ymin 10 enters bucket 0
                // and leaves bucket 4.
                edge.nextLeft = buckets[startBucket].activations;
                edge.nextRight = buckets[endBucket].deactivations;
                buckets[startBucket].activations = edge;
                buckets[endBucket].deactivations = edge;

                vertexIdx++;
            }
            vertexIdx++;
        }
    }

    public void setFilledRunStartRow(int startRow) {
        liveRunStartRow = startRow;
    }

    public void setNeedsFullRedraw(boolean needsFullRedraw) {
        this.needsFullRedraw = needsFullRedraw;
    }

    /**
     * Rebuilds spans only when gridState differs from the previous call; targetRows is only passed
     * on to the tile.
     */
    public void updateLiveRun(int gridState, int targetRows) {
        if (gridState == cachedBoundsX) {
            return;
        }

        cachedBoundsX = gridState;
        livePreviewBuffer.setPattern(gridState, targetRows);
        liveColumnCount = livePreviewBuffer.getColumnCount();
        liveRowCount = livePreviewBuffer.getRowCount();
        runSpansByRow.removeAllElements();

        for (int row = 0; row < liveRowCount; row++) {
            Vector rowSpans = new Vector();
            boolean insideRun = false;
            int runStart = 0;
            int col = 0;

            // Span ends are inclusive: a row 0 1 1 0 1 gives spans 1..2 and 4..4, the last closed
            // after the loop with col equal to the column count.
            for (col = 0; col < liveColumnCount; col++) {
                boolean filled = livePreviewBuffer.getCell(row, col) != 0;

                if (filled && !insideRun) {
                    runStart = col;
                    insideRun = true;
                } else if (!filled && insideRun) {
                    rowSpans.addElement(new Span(runStart, col - 1));
                    insideRun = false;
                }
            }

            if (insideRun) {
                rowSpans.addElement(new Span(runStart, col - 1));
            }

            runSpansByRow.addElement(rowSpans);
        }
    }

    /**
     * Sets fillColor on the caller's graphics and leaves it set; edges and buckets are rebuilt on
     * every call.
     */
    public void renderFilledShape(int[] xPoints, int[] yPoints, int[] vertexCounts, int polygonCount, Graphics graphics, Color fillColor) {
        if (polygonCount <= 0) return;

        graphics.setColor(fillColor);
        int[] yExtent = computeBounds(xPoints, yPoints, vertexCounts, polygonCount);
        buildBuckets(xPoints, yPoints, vertexCounts, polygonCount, yExtent);
        int bucketCount = buckets.length;

        activeEdgeList = null;
        ditherD = 0;

        if (needsFullRedraw) {
            // shift the pattern rows depending on the first non-empty pattern row
            int firstFilledRow;
            for (firstFilledRow = 0; firstFilledRow < runSpansByRow.size()
                    && ((Vector) runSpansByRow.elementAt(firstFilledRow)).size() == 0; firstFilledRow++) {
            }
            int halfRows = bucketCount / 2;
            // Example: 10 buckets and first filled row 7 give halfRows 5 and a start row of -2, so
            // scanline y uses tile row (y + 2) mod rows.
            if (firstFilledRow > halfRows) {
                setFilledRunStartRow(halfRows - firstFilledRow);
            } else {
                setFilledRunStartRow(0);
            }
        }

        for (int scanRow = 0; scanRow < bucketCount; scanRow++) {
            // Ending edges leave before new ones join, so an edge from y 10 to 14 gives crossings
            // on rows 10 to 13 only, and a vertex where one edge ends and the next begins counts
            // once.
            addNewEdges(scanRow);

            int gridY = yExtent[1] + scanRow;
            int rowSlot = (gridY - liveRunStartRow) % liveRowCount;
            // Java's % keeps the sign of the left operand: y -3 with start 0 and 4 rows gives -3,
            // corrected to 1.
            if (rowSlot < 0) rowSlot += liveRowCount;

            // skip scanlines with nothing to draw
            if (((Vector) runSpansByRow.elementAt(rowSlot)).size() <= 0 || activeEdgeList == null) continue;

            // collect crossings and fill in pairs
            collectCrossings(gridY);
            sortCrossings();

            int crossingCount = scanlineCrossings.count();
            int crossingIdx = 0;
            // Crossings pair even-odd, first with second, third with fourth; an odd count makes
            // get throw on the last pair.
            while (crossingIdx < crossingCount) {
                int leftX = scanlineCrossings.get(crossingIdx);
                int rightX = scanlineCrossings.get(crossingIdx + 1);
                drawScanlineSpan(leftX, rightX, gridY, graphics);
                crossingIdx += 2;
            }
        }

        if (ditherD > 0) {
        }
    }

    /**
     * Steps one tile width at a time from the tile holding leftX, drawing the parts of
     * leftX..rightX that lie under spans of the matching tile row.
     */
    private void drawScanlineSpan(int leftX, int rightX, int scanlineY, Graphics graphics) {
        if (leftX == rightX) return;

        int rowSlot = (scanlineY - liveRunStartRow) % liveRowCount;
        if (rowSlot < 0) rowSlot += liveRowCount;

        Vector rowSpans = (Vector) runSpansByRow.elementAt(rowSlot);
        int spanCount = rowSpans.size();
        if (spanCount == 0) return;

        // For nonnegative leftX this is the start of its tile: leftX 21 with 8 columns gives 16.
        int tileOffset = leftX - (leftX % liveColumnCount);
        boolean finishedDrawing = false;

        while (!finishedDrawing) {
            // middle tiles: all spans fit fully within the region
            boolean isMiddleTile = (tileOffset > leftX) && (tileOffset + liveColumnCount < rightX);

            if (isMiddleTile) {
                for (int spanIdx = 0; spanIdx < spanCount; spanIdx++) {
                    Span span = (Span) rowSpans.elementAt(spanIdx);
                    graphics.drawLine(span.start + tileOffset, scanlineY,
                                     span.end + tileOffset, scanlineY);
                }
            } else {
                for (int spanIdx = 0; spanIdx < spanCount; spanIdx++) {
                    Span span = (Span) rowSpans.elementAt(spanIdx);
                    int segStart = span.start + tileOffset;

                    // Spans are in column order, so once one starts at or past rightX nothing
                    // later reaches the range; this is the loop's only exit.
                    if (segStart >= rightX) {
                        finishedDrawing = true;
                        break;
                    }

                    int segEnd = span.end + tileOffset;
                    if (segEnd >= leftX) {
                        int clampedStart = (segStart >= leftX) ? segStart : leftX;
                        int clampedEnd = (segEnd < rightX) ? segEnd : rightX;
                        graphics.drawLine(clampedStart, scanlineY, clampedEnd, scanlineY);
                    }
                }
            }

            tileOffset += liveColumnCount;
        }
    }

    private void addNewEdges(int bucketIndex) {
        Edge edge;

        // remove edges that end at this scanline
        for (edge = buckets[bucketIndex].deactivations; edge != null; edge = edge.nextRight)
            removeActiveEdge(edge);

        // add edges that start at this scanline
        for (edge = buckets[bucketIndex].activations; edge != null; edge = edge.nextLeft)
            addActiveEdge(edge);
    }

    /**
     * If the head is removed, the head moves to its predecessor, or to null when it was the only
     * edge.
     */
    private void removeActiveEdge(Edge edge) {
        edge.prev.next = edge.next;
        edge.next.prev = edge.prev;

        if (this.activeEdgeList == edge) {
            if (edge.prev != edge) this.activeEdgeList = edge.prev;
            else this.activeEdgeList = null;
        }
    }

    /**
     * Inserts after the current head and makes the new edge the head; a first edge links to
     * itself.
     */
    private void addActiveEdge(Edge edge) {
        if (this.activeEdgeList != null) {
            edge.prev = this.activeEdgeList;
            edge.next = this.activeEdgeList.next;
            this.activeEdgeList.next.prev = edge;
            this.activeEdgeList.next = edge;
        } else {
            edge.next = edge;
            edge.prev = edge;
        }
        this.activeEdgeList = edge;
    }

    /**
     * Walks the circle once from the head, one crossing per active edge; needs a non-null head,
     * which the caller checks.
     */
    private void collectCrossings(int y) {
        Edge edge = this.activeEdgeList;

        scanlineCrossings.clear();

        do {
            scanlineCrossings.add(computeEdgeCrossing(edge.points, y));
            edge = edge.next;
        } while (edge != this.activeEdgeList);
    }

    /**
     * Interpolates x along the edge, rounding by adding 0.5 and truncating: (0,0) to (5,10) at y 3
     * gives 1.5 + 0.5, so 2.
     */
    private int computeEdgeCrossing(Point[] points, int y) {
        double xDiff = points[1].x - points[0].x;
        if (xDiff == 0)
            // vertical edge: x stays constant
            return points[0].x;

        double yDiff = points[1].y - points[0].y;
        return (int) ((y - points[0].y) * xDiff / yDiff + points[0].x + 0.5);
    }

    /**
     * Exchange sort: each pass brings the smallest remaining value to slot i.
     */
    private void sortCrossings() {
        int count = scanlineCrossings.count();

        for (int i = 0; i < count; i++) {
            for (int j = count - 1; j > i; j--) {
                if (scanlineCrossings.get(i) > scanlineCrossings.get(j)) {
                    int tmp = scanlineCrossings.get(i);
                    scanlineCrossings.set(scanlineCrossings.get(j), i);
                    scanlineCrossings.set(tmp, j);
                }
            }
        }
    }

    /**
     * Returns xmin, ymin, xmax, ymax; the caller reads only ymin and ymax.
     */
    private int[] computeBounds(int[] xPoints, int[] yPoints, int[] vertexCounts, int polygonCount) {
        int xMin = Integer.MAX_VALUE;
        int yMin = Integer.MAX_VALUE;
        int xMax = Integer.MIN_VALUE;
        int yMax = Integer.MIN_VALUE;

        int idx = 0;
        for (int p = 0; p < polygonCount; p++) {
            for (int v = 0; v < vertexCounts[p]; v++) {
                if (xPoints[idx] < xMin) xMin = xPoints[idx];
                if (xPoints[idx] > xMax) xMax = xPoints[idx];
                if (yPoints[idx] < yMin) yMin = yPoints[idx];
                if (yPoints[idx] > yMax) yMax = yPoints[idx];
                idx++;
            }
        }

        int[] bounds = new int[4];
        bounds[0] = xMin; // xmin
        bounds[1] = yMin; // ymin
        bounds[2] = xMax; // xmax
        bounds[3] = yMax; // ymax
        return bounds;
    }

    private int countTotalEdges(int[] vertexCounts, int polygonCount) {
        int sum = 0;
        for (int i = 0; i < polygonCount; i++)
            sum += vertexCounts[i] - 1;
        return sum;
    }
}
