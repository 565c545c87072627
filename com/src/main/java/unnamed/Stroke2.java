package unnamed;

/**
 * Class for strokes, a line style plus a width and an "on" state.
 */
public class Stroke2 extends Style {
    /** Construct with default stroke attributes. */
    public Stroke2() {
        super();
        visible = true;
    }

    /** Construct with specified stroke attributes. */
    public Stroke2(LineType pattern, int color, float width, boolean visible) {
        super(pattern, color, width);
        this.visible = visible;
    }

    /** Construct with specified style and endcap attributes. */
    public Stroke2(LineType pattern, int color, float width, ThreeState cap, boolean visible) {
        super(pattern, color, width, cap);
        this.visible = visible;
    }

    /** Copy constructor. */
    public Stroke2(Stroke2 rhs) {
        super(rhs);
        this.visible = rhs.isVisible();
    }

    /**
     * Set the visibility of the stroke.
     *
     * @param visible True for visible, false for invisible.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Get the visibility of the stroke.
     *
     * @return visible True for visible, false for invisible.
     */
    public boolean isVisible() {
        return visible;
    }

    public boolean visible = true;
}
