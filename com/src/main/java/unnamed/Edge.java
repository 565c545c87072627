package unnamed;

import java.awt.Point;

/**
 * An edge is a line segment used internally to compute the
 * Scanline fill algorithm
 */
public class Edge {

    // the endpoints of the edge
    public Point[] points = new Point[2];

    // the previous edge in the circular active edge list
    public Edge prev;

    // the next edge in the circular active edge list
    public Edge next;

    // the next edge on the y-bucket's activation list
    public Edge nextLeft;

    // the next edge on the y-bucket's deactivation list
    public Edge nextRight;

    /**
     * The Points are allocated once here, so edge building writes into them without allocating new
     * ones per polygon.
     */
    public Edge() {
        points[0] = new Point();
        points[1] = new Point();
    }
}
