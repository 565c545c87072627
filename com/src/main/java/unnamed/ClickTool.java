/*
 * Mouse tool that ignores plain and modified presses, while a modified release opens the editor's
 * menu if the render flags enable it and otherwise passes the event to the editor's no-op handler.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class ClickTool extends MouseTool
{
	public ClickTool(MapCanvas view)
	{
		super(view);
		mode = SixState.IDLE;
		cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	}   


	public void handlePress(MouseEvent e)
	{
	}   


	public void handleModifiedPress(MouseEvent e)
	{
	}   


	public void handleModifiedRelease(MouseEvent e)
	{
		if (editor.getRenderFlags().isMenuEnabled())
		{
			editor.showMenuAtEvent(e);
		}
		else
		{
			editor.onMouseEventNoop(e);
		}
	}   


	public void fireEntered()
	{
		editor.setCursor(cursor);
		mode = SixState.ACTIVE;
	}


	/**
	 * Leaving clears the status and error text, stops the background task and returns to IDLE.
	 */
	public void fireExited()
	{
		editor.clearStatus();
		editor.showStatusError("");
		editor.getBackgroundTask().stop();
		mode = SixState.IDLE;
	}
}
