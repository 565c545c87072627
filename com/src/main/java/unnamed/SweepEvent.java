package unnamed;

/**
 * A sweep event: a point with references to a pair of edges.
 */
public class SweepEvent
    {
    // =============================================================================
    public SweepEdge leftEdge;
    public SweepEdge rightEdge;
    public Path      point;

    // =============================================================================
    public boolean isBefore(SweepEvent other)
        {
        // Orders by x, then by y; equal points are not before each other.
        return(point.x < other.point.x || (point.x == other.point.x && point.y < other.point.y));
        }
    }
