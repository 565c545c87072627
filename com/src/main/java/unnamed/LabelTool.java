/*
 * Waits for one plain press to pick a point. Entering shows the label's comment as a hint, or a
 * touch or mouse default hint when the comment is empty. A press in READY stores its location in
 * lastPoint, notifies the owner and pops the tool. A modified release pops the tool and, for a
 * PointHandler owner, also finishes the active tool.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class LabelTool extends MouseTool {
    public Report label;
    public Point lastPoint;

    public LabelTool(MapCanvas editor) {
        super(editor);
        mode = ToolState.IDLE;
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        // Starts as (0,0), so getLastPoint never returns null before a press.
        lastPoint = new Point();
    }


    public void fireEntered() {
        super.editor.setCursor(cursor);

        mode = ToolState.READY;

        String hint = "";

        // With no label the hint stays empty and the default hint is shown.
        if (label != null) {
            hint = label.getComment();
        }

        if (hint.length() == 0) {
            if (FeatureFlags.isTouchEnabled()) {
                super.editor.showStatusError(Messages.LABEL_HINT_TOUCH);
            } else {
                super.editor.showStatusError(Messages.LABEL_HINT);
            }
        } else {
            super.editor.showStatusError(hint);
        }

        super.fireEntered();
    }


    public void fireExited() {
        super.editor.showStatusError("");
        mode = ToolState.IDLE;
        super.fireExited();
    }

    public void handlePress(MouseEvent event) {
        if (mode == ToolState.READY) {
            // Recorded before popTool, so getLastPoint returns this press afterward.
            lastPoint = event.getPoint();

            if (owner != null) {
                owner.getDefaultMode();
            }

            super.editor.popTool();
        }

        super.handlePress(event);
    }

    public void handleModifiedPress(MouseEvent event) {
    }

    public void handleModifiedRelease(MouseEvent event) {
        super.editor.popTool();

        if (owner instanceof PointHandler) {
            editor.finishActiveTool();
        }

        super.editor.repaint();
    }

    public void setLabel(Report label) {
        this.label = label;
    }

    public Report getLabel() {
        return label;
    }

    public Point getLastPoint() {
        return lastPoint;
    }
}
