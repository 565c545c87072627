package unnamed;

/**
 * An EdgeBucket is a bookkeeping object for a scanline during the
 * Scanline fill algorithm
 */
public class EdgeBucket {
    // a list of the edges that should become active on this scanline
    public Edge activations;

    // a list of edges that should become inactive on this scanline
    public Edge deactivations;
}
