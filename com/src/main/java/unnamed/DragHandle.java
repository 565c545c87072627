package unnamed;

import java.awt.Point;

/** Shape that represents an object drag handle. */
public class DragHandle extends RectangleShape {
    /** The size of drag handles */
    public static int handleSize = 4;

    /** Location of the actual handle in screen coordinates */
    public Point position;

    /** The renderer that maps the handle into absolute coordinates */
    public Renderer owner2;

    /** Creates a handle with empty bounds */
    private DragHandle() {
        super();
        // The empty bounds are replaced by setPosition through the renderer's inverse transform.
        super.bounds = new FloatRectangle2(0.0F, 0.0F, 0.0F, 0.0F);
    }

    /** Create a new drag handle with a given position */
    public DragHandle(Renderer owner, Point aPoint) {
        this();

        // add reference to owner and set position
        this.owner2 = owner;
        // A handle created with a null point keeps zero bounds until setPosition is called.
        if (aPoint != null) setPosition(aPoint);
    }

    /** Modify the position of this handle so that its center is located at aPoint. */
    public void setPosition(Point aPoint) {
        // save native position location
        this.position = aPoint;

        // create a rect that is the handle width and height in size, centered at the handle position
        FloatRectangle2 offsetRect = new FloatRectangle2((float) position.x - (float) handleSize / 2,
            (float) position.y - (float) handleSize / 2, (float) handleSize, (float) handleSize);

        // map the screen rect into the handle bounds
        this.owner2.inverseTransformRect(offsetRect, super.bounds);
    }

    /**@param newSize the new size of each side of the handle
     * @return the old HandleSize */
    public static int setHandleSize(int newSize) {
        // handleSize is shared by all handles, but existing handles keep their bounds until
        // setPosition is called again.
        int oldSize = handleSize;
        DragHandle.handleSize = newSize;
        return oldSize;
    }
}
