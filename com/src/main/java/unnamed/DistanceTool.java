/*
 * Measures a distance from a pressed anchor to the dragged pointer and shows it as a tooltip
 * through the canvas background task. fireEntered builds one overlay, either a RotationHandle line
 * or a PolygonOverlay outline, chosen by mode2. A press in READY anchors that overlay and makes
 * the tool ACTIVE. Each drag calls formatDistance, which stores the raw distance in the distance
 * field before the outline is rebuilt from it. A release in ACTIVE records the overlay bounds and
 * pops the tool.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * DistanceTool allows the user to specify a
 * distance with respect to a fixed starting point on the map.
 *
 */
public class DistanceTool extends MouseTool
{

    /**
     * The loop passes each index as the bearing, so 360 samples give one point per degree.
     */
    public final int SAMPLE_COUNT = 360;

    /**
     * After fireEntered exactly one of lineOverlay and arcOverlay is non-null.
     */
    public RotationHandle lineOverlay = null;
    public PolygonOverlay arcOverlay = null;
    /**
     * Overlay bounds captured at release, before the overlay handles the release itself.
     */
    public Rectangle bounds;
    /**
     * Chooses the overlay and the distance method; a change made through setMode only takes effect
     * at the next fireEntered.
     */
    public DatumType mode2 = DatumType.LINE;
    /**
     * The distance from the last formatDistance call, which formatDistance treats as meters,
     * before any miles or kilometers scaling.
     */
    public double distance = 0;


    public DistanceTool(MapCanvas editor)
    {
        super(editor);
        super.mode = ToolState.IDLE;
        super.cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }


    public Rectangle getBounds()
    {
        return bounds;
    }


    public Handle getActiveOverlay()
    {
        // Prefers the line overlay; it returns null only before the first entry.
        return lineOverlay != null ? (Handle)lineOverlay : (Handle)arcOverlay;
    }


    public void fireEntered()
    {
        super.editor.setCursor(super.cursor);
        super.mode = ToolState.READY;

        if (getActiveOverlay() != null)
        {
            getActiveOverlay().remove();
            lineOverlay = null;
            arcOverlay = null;
        }

        if (mode2 == DatumType.ARC)
        {
            arcOverlay = new PolygonOverlay(super.editor, true);
        }
        else
        {
            lineOverlay = new RotationHandle(super.editor, true);
        }

        // The tooltip delay is shortened while this tool is current; fireExited restores it with
        // resetDelay.
        super.editor.getBackgroundTask().setDelay(100L);
        super.fireEntered();
    }


    public void fireExited()
    {
        if (super.mode == ToolState.ACTIVE)
        {
            getActiveOverlay().remove();
            lineOverlay = null;
            arcOverlay = null;
        }

        super.mode = ToolState.IDLE;
        super.editor.getBackgroundTask().suppress();
        super.editor.getBackgroundTask().resetDelay();
        super.fireExited();
    }


    public void setMode(DatumType mode)
    {
        this.mode2 = mode;
    }


    public void handlePress(MouseEvent event)
    {
        if (super.mode == ToolState.READY)
        {
            toPoint(event);
            getActiveOverlay().mousePressed(event);
            super.mode = ToolState.ACTIVE;
            // The tooltip is unsuppressed so that the following drags can show the distance.
            super.editor.getBackgroundTask().unsuppress();
        }

        super.handlePress(event);
    }


    public void handleRelease(MouseEvent event)
    {
        // The tooltip is suppressed on every release, even outside ACTIVE.
        super.editor.getBackgroundTask().suppress();

        if (super.mode == ToolState.ACTIVE)
        {
            recordModifiers(event);
            // Read before mouseReleased, so the bounds are those of the finished drag.
            bounds = getActiveOverlay().getBounds();
            getActiveOverlay().mouseReleased(event);

            // owner.getDefaultMode is called only when the bounds fail isValidBounds; the tool is
            // popped in both cases.
            if (!isValidBounds(bounds))
            {
                if (owner != null)
                {
                    owner.getDefaultMode();
                }
            }

            super.editor.popTool();
        }

        super.handleRelease(event);
    }


    public void mouseDragged(MouseEvent event)
    {
        Point location = toPoint(event);

        // A drag at the same pixel as the last handled one is ignored; mouseLocation is updated
        // only in ACTIVE mode.
        if (location.x == super.editor.mouseLocation.x && location.y == super.editor.mouseLocation.y)
        {
            return;
        }

        super.editor.getBackgroundTask().dismiss();
        super.mouseDragged(event);

        if (super.mode == ToolState.ACTIVE)
        {
            super.editor.mouseLocation = location;
            Point currentPos = location;
            // This call must come before the outline loop, because formatDistance refreshes the
            // distance field that destination uses as the radius.
            String tooltipText = formatDistance(this.getActiveOverlay().getAnchor(), getActiveOverlay().getEndPoint());

            if (lineOverlay != null)
            {
                lineOverlay.mouseDragged(event);
            }
            else
            {
                // Outline of all points at the current distance from the anchor, one per degree
                Point[] points = new Point[SAMPLE_COUNT];
                Point start = arcOverlay.getAnchor();
                double[] world = super.editor.screenToWorld(new FloatPoint2((float)start.x, (float)start.y));
                Projection2 projImpl = super.editor.getMapModel().getMapModel().getProjection().getProjectionImpl();

                double[] worldStart = new double[2];

                projImpl.forward(world[0], world[1], worldStart);

                // Each sample is the projected point reached from the anchor at bearing i and the
                // current distance, mapped back to screen pixels. projectToScreen receives the
                // result's second coordinate first.
                for (int i = 0; i < SAMPLE_COUNT; i++)
                {
                    double[] worldPos = projImpl.destination(worldStart, i, distance);
                    float[] screenPos = super.editor.projectToScreen(worldPos[1], worldPos[0]);
                    points[i] = new Point((int)screenPos[0], (int)screenPos[1]);
                }

                arcOverlay.setPoints(points, SAMPLE_COUNT);
                arcOverlay.mouseDragged(event);
            }

            super.editor.getBackgroundTask().update(location, tooltipText);
        }
    }


    public void handleModifiedPress(MouseEvent event)
    {
        if (super.mode == ToolState.READY)
        {
            super.editor.popTool();
        }
        else if (super.mode == ToolState.ACTIVE)
        {
            reset();
        }
    }


    public String formatDistance(Point p1, Point p2)
    {
        if (super.editor.getMapModel() == null)
        {
            return null;
        }

        double[] end = super.editor.screenToWorld(new FloatPoint2((float)p2.x, (float)p2.y));
        double[] start = super.editor.screenToWorld(new FloatPoint2((float)p1.x, (float)p1.y));

        Projection2 projImpl = super.editor.getMapModel().getMapModel().getProjection().getProjectionImpl();
        double[] startWorld = new double[2];
        double[] endWorld = new double[2];
        // The projected path is tried only in ARC mode when validate accepts both points. After
        // forward projection, checkValid must also return 0; otherwise the geodesic distance of
        // the unprojected points is used.
        boolean arcValid = mode2 == DatumType.ARC && projImpl.validate(2, new double[][]
            { start, end }) == 0;

        if (arcValid)
        {
            projImpl.forward(start[0], start[1], startWorld);
            projImpl.forward(end[0], end[1], endWorld);
            arcValid = projImpl.checkValid(2, new double[][]
                { startWorld, endWorld }) == 0;
        }

        double dist = 0;

        if (arcValid)
        {
            dist = projImpl.planarDistance(startWorld, endWorld);
        }
        else
        {
            dist = projImpl.geodesicDistance(start, end);
        }

        boolean feet = false;
        this.distance = dist;

        MapSettings settings;
        String units;

        // Unit system 0 selects miles and feet; the settings lookup only guards against a missing
        // settings object.
        if (super.editor != null && (settings = super.editor.getSettings()) != null &&
            MapSettings.getUnitSystem() == 0)
        {
            // Example: 800 becomes 0.497, which is below 1, so it is scaled to about 2625 with the
            // feet label.
            dist *= 0.0006214;

            if (dist < 1)
            {
                dist *= 5279.7552;
                units = Messages.FEET_LABEL;
                feet = true;
            }
            else
            {
                units = Messages.MILES_LABEL;
            }

        }
        else
        {
            // Example: 2500 becomes 2.5 with the kilometers label, while 640 stays in meters.
            if (dist < 1000)
            {
                units = Messages.METERS_LABEL;
                feet = true;
            }
            else
            {
                dist /= 1000;
                units = Messages.KILOMETERS_LABEL;
            }
        }

        String s;

        // feet is also set for meters, so the smaller units show no decimals and miles or
        // kilometers show three.
        if (feet)
        {
            s = formatter.formatNumber(dist, 0);
        }
        else
        {
            s = formatter.formatNumber(dist, 3);
        }


        s = StringUtil2.format(Messages.DISTANCE_FORMAT, (Object) s, (Object) units);
        return s;
    }


    public void reset()
    {
        if (super.mode == ToolState.ACTIVE)
        {
            // Clears the overlay and returns to READY, keeping the tool current so a new anchor
            // can be pressed.
            getActiveOverlay().clear();
            super.editor.repaint();
            super.mode = ToolState.READY;
        }
    }


    public double getDistance()
    {
        return distance;
    }


    public Point getCursorPoint()
    {
        // The anchor of the active overlay, that is, the point pressed to start the measurement.
        return getActiveOverlay().getAnchor();
    }
}
