/*
 * Keeps a wait cursor on the canvas and ignores plain presses. It opens the canvas menu from a
 * modified press when touch is enabled, or from a modified release otherwise, so each gesture
 * opens the menu once.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Tool that ignores plain presses and opens the canvas menu on a modified
 * press (touch) or a modified release (otherwise).
 */
public class ForwardTool extends MouseTool {
    public ForwardTool(MapCanvas editor) {
        super(editor);
        mode = ToolState.IDLE;
        cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    }


    public void fireEntered() {
        editor.setCursor(cursor);
        mode = ToolState.READY;
    }


    /**
     * Leaving clears both status areas and suppresses the tooltip.
     */
    public void fireExited() {
        editor.clearStatus();
        editor.showStatusError("");
        editor.getBackgroundTask().suppress();
        mode = ToolState.IDLE;
    }


    public void handlePress(MouseEvent event) {
    }

    public void handleModifiedPress(MouseEvent event) {
        if (FeatureFlags.isTouchEnabled()) {
            // On touch devices the press itself opens the menu, and consumeRelease is raised for
            // the release that follows.
            consumeRelease = true;
            editor.showMenuAtEvent(event);
            return;
        }
    }

    public void handleModifiedRelease(MouseEvent event) {
        if (!FeatureFlags.isTouchEnabled()) {
            editor.showMenuAtEvent(event);
        }
    }
}
