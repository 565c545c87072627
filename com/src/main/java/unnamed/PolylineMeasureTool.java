/*
 * Measures a polyline built from successive presses and shows the current segment and the running
 * total in a tooltip. fireEntered snapshots the canvas, resets the totals and may start at a
 * preset startCoord. Each press commits the length that describeLength last stored in
 * segmentLength into accumulated and segmentLengths, records the point and draws an XOR marker.
 * mouseMoved recomputes the live segment. A double click finishes, a modified press cancels, and
 * fireExited restores the snapshot and clears the points.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class PolylineMeasureTool extends MouseTool {
    public RubberBand overlay = null;
    /**
     * Length of the segment being stretched; describeLength sets it on every move and each press
     * zeroes it.
     */
    public double segmentLength = 0.0D;
    /**
     * Sum of the committed segments; the tooltip total is this plus segmentLength.
     */
    public double accumulated = 0.0D;
    public Vector segmentLengths;
    /**
     * Screen points of every press; recordPoint grows points, startCoords and endCoords together.
     */
    public Vector points;
    public Vector startCoords;
    public Vector endCoords;
    /**
     * Stays true until the first press, so that press adds no entry to segmentLengths.
     */
    public boolean firstSegment;
    public boolean finished = false;
    /**
     * Controls how startCoord is read: true treats it as a projected coordinate, false as a pair
     * that ms.toWorld converts.
     */
    public boolean forward = true;
    /**
     * A preset origin used once, at entry; fireExited clears it.
     */
    public DoublePoint2 startCoord = null;
    public boolean drawing = true;

    public PolylineMeasureTool(MapCanvas editor) {
        super(editor);
        this.mode = ToolState.IDLE;
        this.cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        this.segmentLengths = new Vector();
        this.points = new Vector();
        this.startCoords = new Vector();
        this.endCoords = new Vector();
    }

    public void fireEntered() {
        this.editor.setCursor(this.cursor);
        // The snapshot is taken before any marker is drawn; fireExited restores it when a
        // measurement was active.
        this.editor.createSnapshot();
        this.mode = ToolState.READY;
        this.segmentLength = 0.0D;
        this.accumulated = 0.0D;
        // points is not cleared here; fireExited empties it.
        this.segmentLengths.removeAllElements();
        this.startCoords.removeAllElements();
        this.endCoords.removeAllElements();
        this.firstSegment = true;
        if (this.overlay != null) {
            this.overlay.dispose();
        }

        this.overlay = new RubberBand(this.editor, true);
        if (FeatureFlags.isTouchEnabled()) {
            this.editor.showStatus(Messages.LINE_HINT_TOUCH);
        } else {
            this.editor.showStatus(Messages.LINE_HINT);
        }

        this.editor.getBackgroundTask().setDelay(50L);
        super.fireEntered();
        DoublePoint2 worldpoint;
        DoublePoint2 projWorldPt;
        // Start measuring from a preset coordinate
        if (this.startCoord != null) {
            FloatPoint2 p = new FloatPoint2(0.0F, 0.0F);
            FloatPoint2 q = new FloatPoint2(0.0F, 0.0F);
            MapSession ms = this.editor.getMapModel();
            BaseRenderer br = this.editor.getRenderBuffer();
            // Both branches yield a projected point, which applyTransform and the render buffer
            // turn into the screen pixel for the first marker.
            if (this.forward) {
                double[] abc = new double[2];
                abc = ms.toScreen(this.startCoord.x, this.startCoord.y);
                worldpoint = new DoublePoint2(abc[1], abc[0]);
                projWorldPt = new DoublePoint2(this.startCoord);
            } else {
                double[] abc = new double[2];
                // Coordinates are passed as (y, x) here, the same order as describeLength.
                abc = ms.toWorld(this.startCoord.y, this.startCoord.x);
                projWorldPt = new DoublePoint2(abc[0], abc[1]);
                worldpoint = new DoublePoint2(this.startCoord);
            }

            ms.applyTransform(projWorldPt, p);
            br.transformPoint(p, q);
            Point point = new Point((int) q.x, (int) q.y);
            this.editor.getBackgroundTask().dismiss();
            this.overlay.start(point);
            this.editor.addDrawPoint(point);
            this.segmentLength = 0.0D;
            // With firstSegment false, the first real press commits the segment measured from the
            // preset origin.
            this.firstSegment = false;
            this.recordPoint(point, projWorldPt, worldpoint);
            this.mode = ToolState.ACTIVE;
            this.drawMarker(point);
            // The tooltip is unsuppressed only around the repaint and is suppressed again
            // afterward.
            this.editor.getBackgroundTask().unsuppress();
            this.editor.repaint();
            this.editor.getBackgroundTask().suppress();
        }

    }

    public void fireExited() {
        this.editor.clearStatus();
        // Only an active measurement has drawn markers and a band, so only then are the snapshot
        // restored and the band disposed.
        if (this.mode == ToolState.ACTIVE) {
            this.editor.restoreSnapshot();
            this.editor.repaint();
            this.overlay.dispose();
            this.overlay = null;
            TooltipTimer task = this.editor.getBackgroundTask();
            if (task != null) {
                task.suppress();
            }
        }

        this.startCoord = null;
        this.points.removeAllElements();
        this.mode = ToolState.IDLE;
        this.editor.showStatusError(Messages.identity(""));
        this.editor.getBackgroundTask().suppress();
        this.editor.getBackgroundTask().resetDelay();
        super.fireExited();
    }

    public void handlePress(MouseEvent event) {
        Rectangle bounds;
        Point point;
        // A double click finishes in any mode; its first press has already arrived here as a
        // single click.
        if (event.getClickCount() > 1) {
            this.finish(event);
        } else {
            if (this.mode == ToolState.READY || this.mode == ToolState.ACTIVE) {
                bounds = new Rectangle(this.editor.getSize());
                point = this.toPoint(event);
                if (bounds.contains(point)) {
                    this.editor.getBackgroundTask().dismiss();
                    this.overlay.mousePressed(event);
                    this.editor.addDrawPoint(point);
                    // Example: after a press at A, moving to B sets segmentLength to 120, and a
                    // press at B gives accumulated 120 and segmentLengths [120]. Moving on to C
                    // with a live length of 80 then shows a total of 200.
                    this.accumulated += this.segmentLength;
                    if (this.firstSegment) {
                        this.firstSegment = false;
                    } else {
                        this.segmentLengths.addElement(new Double(this.segmentLength));
                    }

                    FloatPoint2 p = new FloatPoint2((float) point.x, (float) point.y);
                    double[] world = this.editor.screenToWorld(p);
                    double[] projWorld = this.editor.projectToWorld(p);
                    DoublePoint2 worldpoint = new DoublePoint2(world[0], world[1]);
                    DoublePoint2 projWorldPt = new DoublePoint2(projWorld[0], projWorld[1]);
                    // Zeroed so that a press with no move in between adds nothing at the next
                    // press.
                    this.segmentLength = 0.0D;
                    this.recordPoint(point, worldpoint, projWorldPt);
                    this.mode = ToolState.ACTIVE;
                    this.drawMarker(point);
                    this.editor.getBackgroundTask().unsuppress();
                }
            }

            super.handlePress(event);
        }
    }

    public void handleRelease(MouseEvent event) {
        super.handleRelease(event);
        // Re-runs the move handling, so the band and the tooltip follow the release position.
        this.mouseMoved(event);
    }

    public void mouseMoved(MouseEvent event) {
        TooltipTimer tooltip = this.editor.getBackgroundTask();
        if (tooltip != null) {
            tooltip.dismiss();
        }

        super.mouseMoved(event);
        if (this.mode == ToolState.ACTIVE) {
            this.overlay.mouseDragged(event);
            Point currentPos = this.toPoint(event);
            String tooltipText = Messages.identity("");
            // describeLength also updates segmentLength, which the next press commits.
            tooltipText = this.describeLength(this.overlay.getAnchor(), this.overlay.getCurrent());
            tooltip.show(currentPos, tooltipText);
        }

    }

    public void finish(MouseEvent event) {
        this.toPoint(event);
        this.drawing = false;
        // With an owner, the owner is put back to its default mode and detached; without one, the
        // tool pops itself.
        if (this.owner != null) {
            this.owner.getDefaultMode();
            this.owner = null;
        } else {
            this.editor.popTool();
            this.editor.repaint();
        }

    }

    public void handleModifiedPress(MouseEvent event) {
        this.cancelMeasurement();
        // The tooltip is suppressed and the owner detached before the tool is popped.
        this.editor.popTool();
    }

    private void cancelMeasurement() {
        TooltipTimer task = this.editor.getBackgroundTask();
        if (task != null) {
            task.suppress();
        }

        this.owner = null;
        this.drawing = false;
        this.editor.repaint();
    }

    private String describeLength(Point startCoords, Point endCoords) {
        MapSession ms = this.editor.getMapModel();
        BaseRenderer br = this.editor.getRenderBuffer();
        DoublePoint2 projWorld1 = new DoublePoint2(0.0D, 0.0D);
        DoublePoint2 projWorld2 = new DoublePoint2(0.0D, 0.0D);
        FloatPoint2 fp;
        double[] abc;
        // The preset origin is used only while exactly one point is recorded, which is the first
        // segment after entry. Otherwise the anchor pixel is mapped back through the render buffer
        // and the session transform.
        if (this.startCoord == null || this.points.size() != 1) {
            fp = new FloatPoint2(0.0F, 0.0F);
            br.inverseTransformPoint(new FloatPoint2((float) startCoords.x, (float) startCoords.y), fp);
            ms.applyTransform(fp, projWorld1);
        } else if (!this.forward) {
            abc = new double[2];
            abc = ms.toWorld(this.startCoord.y, this.startCoord.x);
            projWorld1.x = abc[0];
            projWorld1.y = abc[1];
        } else {
            projWorld1 = this.startCoord;
        }

        fp = new FloatPoint2(0.0F, 0.0F);
        br.inverseTransformPoint(new FloatPoint2((float) endCoords.x, (float) endCoords.y), fp);
        ms.applyTransform(fp, projWorld2);
        boolean valid = false;
        MapDefinition mapModel = ms.getMapModel();
        ProjectionDef projectionDef = mapModel.getProjection();
        projectionDef.getProjectionImpl();
        abc = new double[2];
        double[] xyPoint2 = new double[2];
        boolean hasArcDatum = mapModel.getDatum() == DatumType.ARC;
        // The ellipsoidal path needs an ARC datum, convertible endpoints and canTransformArrays
        // accepting both results; any failure falls back to the planar distance.
        if (hasArcDatum && projectionDef.isConvertible(projWorld1, projWorld2)) {
            projectionDef.transformArrays(new double[]{projWorld1.x, projWorld1.y}, abc);
            projectionDef.transformArrays(new double[]{projWorld2.x, projWorld2.y}, xyPoint2);
            valid = projectionDef.canTransformArrays(abc, xyPoint2);
        }

        if (valid) {
            this.segmentLength = this.geodesicDistance(ms, abc, xyPoint2);
        } else {
            this.segmentLength = this.segmentDistance(ms, projWorld1, projWorld2);
        }

        // splitLength yields the number text at index 0 and the units at index 1; the total uses
        // accumulated plus the live segment.
        String[] parts = this.splitLength(this.segmentLength);
        String segmentLength = parts[0];
        String segmentUnits = parts[1];
        String[] parts2 = this.splitLength(this.accumulated + this.segmentLength);
        String totalLength = parts2[0];
        String totalUnits = parts2[1];

        String msg;
        if (valid) {
            msg = StringUtil2.format(Messages.LENGTH_FORMAT_GEODESIC, segmentLength, segmentUnits, totalLength, totalUnits);
        } else {
            msg = StringUtil2.format(Messages.LENGTH_FORMAT_PLANAR, segmentLength, segmentUnits, totalLength, totalUnits);
        }

        return msg;
    }

    public boolean hasActiveTool() {
        return false;
    }

    public double segmentDistance(MapSession ms, DoublePoint2 startCoord, DoublePoint2 endCoord) {
        // Example: projected points (0,0) and (3,4) are 5 apart, and that is multiplied by the
        // session scale.
        double length = Math.sqrt(Math.pow(startCoord.x - endCoord.x, 2.0D) + Math.pow(startCoord.y - endCoord.y, 2.0D));
        return length * ms.getScale();
    }

    public double geodesicDistance(MapSession ms, double[] startCoord, double[] endCoord) {
        ProjectionDef projectionDef = ms.getMapModel().getProjection();
        // Eccentricity squared from the two axes: a minor to major ratio of 0.99 gives 1 - 0.9801
        // = 0.0199. The x component of computeArc's result is returned as the length.
        double esq = 1.0D - Math.pow(projectionDef.semiMinor / projectionDef.semiMajor, 2.0D);
        projectionDef.getProjectionImpl();
        return Projection2.computeArc(projectionDef.semiMajor, esq, startCoord, endCoord).x;
    }

    private void recordPoint(Point point, DoublePoint2 startCoord, DoublePoint2 endCoord) {
        this.points.addElement(point);
        this.startCoords.addElement(startCoord);
        this.endCoords.addElement(endCoord);
    }

    private synchronized void drawMarker(Point point) {
        // A closed five-point square, 4 pixels wide, centred on the point.
        int[] xpoints = new int[]{point.x - 2, point.x + 2, point.x + 2, point.x - 2, point.x - 2};
        int[] ypoints = new int[]{point.y - 2, point.y - 2, point.y + 2, point.y + 2, point.y - 2};
        Graphics graphics = this.overlay.getGraphics();
        graphics.setColor(Color.black);
        // XOR mode means drawing the same marker again erases it; paint mode is restored
        // afterward.
        graphics.setXORMode(Color.white);
        Draw.drawPolylineAuto(graphics, xpoints, ypoints, 5, new Style(LineType.SOLID, 50, 1.0F), this.editor.getDoubleBuffer());
        graphics.setPaintMode();
    }
}
