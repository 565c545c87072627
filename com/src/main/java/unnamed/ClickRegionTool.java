/*
 * Turns a press and a later press into a rubber-band region. Entering readies a fresh RubberBand;
 * a press inside the canvas anchors it and moves the tool from READY to ACTIVE; mouse movement
 * then stretches the band. A second press while ACTIVE calls finish, which hands that event to the
 * owner as mouseClicked and pops the tool off the canvas.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Tool that follows a rubber band from a press and passes the press and the
 * finishing click to its owner.
 */
public class ClickRegionTool extends MouseTool {
    public RubberBand overlay = null;

    public ClickRegionTool(MapCanvas editor) {
        super(editor);
        mode = ToolState.IDLE;
        cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }

    public void fireEntered() {
        editor.setCursor(cursor);
        mode = ToolState.READY;

        // A band left from an earlier entry is disposed before a new one replaces it.
        if (overlay != null) {
            overlay.dispose();
        }

        overlay = new RubberBand(editor);
        super.fireEntered();
    }


    public void fireExited() {
        // Only an ACTIVE band is disposed here; a READY band is kept until the next fireEntered
        // disposes it.
        if (mode == ToolState.ACTIVE) {
            overlay.dispose();
            overlay = null;
        }

        mode = ToolState.IDLE;
        super.fireExited();
    }


    public void handlePress(MouseEvent event) {
        // In ACTIVE mode the press is forwarded to the band and owner only when it lands inside
        // the canvas, but finish runs in either case.
        if (mode == ToolState.ACTIVE) {
            Point point = toPoint(event);

            if (new Rectangle(editor.getSize()).contains(point)) {
                overlay.mousePressed(event);

                if (owner != null) {
                    owner.mousePressed(event);
                }

                mode = ToolState.ACTIVE;
            }

            finish(event);
            return;
        } else if (mode == ToolState.READY) {
            // A double click while READY goes to finish, which does nothing outside ACTIVE, so the
            // tool stays READY.
            if (event.getClickCount() > 1) {
                finish(event);
                return;
            } else {
                Point point = toPoint(event);

                if (new Rectangle(editor.getSize()).contains(point)) {
                    overlay.mousePressed(event);

                    if (owner != null) {
                        owner.mousePressed(event);
                    }

                    mode = ToolState.ACTIVE;
                }
            }
        }

        // Only a single press in READY or a press in IDLE gets here; the other branches return
        // first.
        if (editor.getBackgroundTask() != null) {
            editor.getBackgroundTask().suppress();
        }
    }


    public void mouseMoved(MouseEvent event) {
        if (mode == ToolState.ACTIVE) {
            toPoint(event);
            overlay.mouseDragged(event);
        }

        super.mouseMoved(event);
    }

    public void handleModifiedPress(MouseEvent event) {
        if (mode == ToolState.READY) {
            editor.popTool();
            editor.setDrawingMode(1);
        } else if (mode == ToolState.ACTIVE) {
            // reset clears the drawing and returns to READY, so a new anchor can be chosen without
            // leaving the tool.
            reset();
        }
    }

    public void finish(MouseEvent event) {
        if (mode == ToolState.ACTIVE) {
            recordModifiers(event);

            if (owner != null) {
                owner.mouseClicked(event);
            }

            editor.popTool();
        }
    }

    public void reset() {
        if (mode == ToolState.ACTIVE) {
            editor.clearDrawing();
            overlay.end();
            mode = ToolState.READY;
        }
    }
}
