/*
 * Single-method callback that is given a feature type and a bounding range to handle.
 */
package unnamed;

public interface RequestHandler {

    public void handle(FeatureType tp, DoubleRange bbox);
}
