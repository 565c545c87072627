package unnamed;

/**
 * A span is a horizontal run of filled cells on one row
 * of the fill pattern, expressed as a pair of column indices.
 * These are used by ScanlineFiller to clip polygon scanlines.
 */
public class Span {
    /**
     * Both ends are inclusive. A one-cell run has start equal to end.
     */
    public Span(int xStart, int xEnd) {
        this.start = xStart;
        this.end = xEnd;
    }

    // start and end are column indices into the pattern tile, not absolute coordinates
    public int start;
    public int end;
}
