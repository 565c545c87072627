package unnamed;

public class Placement {
    /**
     * Object that was placed.
     */
    public Bounded source;

    /**
     * Bounding rectangle.
     */
    public FloatRectangle2 bounds;

    /**
     * Records the object together with its bounds.
     */
    public Placement(Bounded obj) {
        // Bounds are read once here and do not follow later changes to the object.
        this.source = obj;
        this.bounds = obj.getBounds();
    }
}
