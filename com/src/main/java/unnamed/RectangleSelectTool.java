/*
 * Mouse tool for drag-to-zoom. Entering sets a crosshair cursor, a platform hint and a fresh
 * rubber band, then goes ACTIVE. A press starts DRAGGING from the press point, drags update the
 * band, and a release zooms the editor between the start and release points and returns to ACTIVE.
 * A modified release pops tools or, mid-drag, cancels through reset. Exiting returns to IDLE.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class RectangleSelectTool extends MouseTool
{
	public RubberBand rubberBand;
	public Point startPoint;
	public Point endPoint;

	public RectangleSelectTool(MapCanvas view)
	{
		super(view);
		this.cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	public void handlePress(MouseEvent e)
	{
		if (this.mode == SixState.ACTIVE)
		{
			rubberBand.mousePressed(e);
			this.mode = SixState.DRAGGING;
			startPoint = new Point(e.getX(), e.getY());
		}
		// The superclass handler runs in every mode, after this tool's own handling.
		super.handlePress(e);
	}

	public void handleModifiedPress(MouseEvent e)
	{
	}

	public void handleModifiedRelease(MouseEvent e)
	{
		editor.popTool();
		if (this.mode == SixState.ACTIVE)
		{
			editor.popTool();
			editor.showStatus(Messages.identity(""));
		}
		else if (this.mode == SixState.DRAGGING)
		{
			reset();
		}
	}

	public void handleRelease(MouseEvent e)
	{
		if (this.mode == SixState.DRAGGING)
		{
			rubberBand.mouseReleased(e);
			endPoint = new Point(e.getX(), e.getY());
			this.editor.zoomBetweenPoints(this.startPoint, this.endPoint);
			this.mode = SixState.ACTIVE;
		}
		super.handleRelease(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		if (this.mode == SixState.DRAGGING)
		{
			rubberBand.mouseDragged(e);
		}
		super.mouseDragged(e);
	}

	public void reset()
	{
		if (this.mode == SixState.DRAGGING)
	    {
			rubberBand.cancel();
			this.mode = SixState.ACTIVE;
	    }
	}

	public void fireEntered()
	{
		editor.setCursor(cursor);
		if (PlatformInfo.isMac())
		{
			editor.showStatus(Messages.HINT_MAC);
		}
		else
		{
			editor.showStatus(Messages.HINT_OTHER);
		}
		this.mode = SixState.ACTIVE;
		// A new band is made on each entry because fireExited drops the band when leaving
		// mid-drag.
		this.rubberBand = new RubberBand(editor);
		super.fireEntered();
	}

	public void fireExited()
	{
		editor.clearStatus();
		if (this.mode == SixState.DRAGGING)
		{
			rubberBand = null;
		}
		this.mode = SixState.IDLE;
		super.fireExited();
	}

}
