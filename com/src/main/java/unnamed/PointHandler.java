package unnamed;

import java.awt.Point;

/**
 * what to do with a point command
 */
public class PointHandler extends MouseHandler {

    // the canvas that is centered on the point
    public MapCanvas sink;

    /**
     * Centres sink on the owner's last point and returns mode 0. The owner must be a LabelTool,
     * and sink must be set before this is called.
     */
    public int getDefaultMode() {

        Point point = ((LabelTool) super.owner).getLastPoint();
        sink.centerOnPoint(point);

        return 0;
    }
}
