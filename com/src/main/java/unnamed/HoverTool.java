/*
 * Mouse tool whose press, release, move, drag and modified handlers all do nothing. Entering sets
 * the wait cursor and ACTIVE mode. Exiting clears status and error text, stops the background task
 * and returns to IDLE.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class HoverTool extends MouseTool
{
	public HoverTool(MapCanvas view)
	{
		super(view);
		mode = SixState.IDLE;
		cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	}   


	public void handlePress(MouseEvent e)
	{
	}   


	public void handleRelease(MouseEvent e)
	{
	}   


	public void mouseMoved(MouseEvent e)
	{
	}   


	public void mouseDragged(MouseEvent e)
	{
	}   


	public void handleModifiedPress(MouseEvent e)
	{
	}   


	public void handleModifiedRelease(MouseEvent e)
	{
	}   


	public void fireEntered()
	{
		editor.setCursor(cursor);
		mode = SixState.ACTIVE;
	}


	public void fireExited()
	{
		editor.clearStatus();
		editor.showStatusError("");
		editor.getBackgroundTask().stop();
		mode = SixState.IDLE;
	}
}
