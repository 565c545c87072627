/*
 * Pans the map by mouse drag: a press records the start point, each drag keeps the offset from it
 * in origin and repaints, and the release passes that offset to the canvas and zeroes it. The mode
 * field gates these steps, so drags and releases act only after a press in this tool. A modified
 * press opens a context menu at once or on its release, as the feature flag chooses.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class PanTool extends MouseTool
{
	public Point dragStart = new Point(0,0);
	public Dimension viewSize = new Dimension(1,1);
	
	public PanTool( final MapCanvas editor)
	{
		super(editor);
		cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}
	
	@Override
	public boolean isCapturing()
	{
		return true;
	}
	
	@Override
	public void fireEntered()
	{
		super.editor.showStatus(Messages.panHint);
		super.editor.setCursor(cursor);
		mode = SixState.ITEM_1;
		if (FeatureFlags.isActive() == true){
			super.editor.showStatus(Messages.panEnabledHint);
		}else{
			super.editor.showStatus(Messages.panDisabledHint);
		}
		super.fireEntered();
	}
	
	@Override
	public void fireExited()
	{
		super.editor.clearStatus();
		mode = SixState.ITEM_0;
		super.fireExited();
	}
	
	@Override
	public void handlePress( final MouseEvent event)
	{
	    dragStart.x = event.getX();
	    dragStart.y = event.getY();
		viewSize = super.editor.getSize();
		mode = SixState.ITEM_2;
		super.handlePress(event);
	}
	
	@Override
	public void handleRelease( final MouseEvent event)
	{
		// Pans once by the whole offset built up during the drag, e.g. press at (100,50) and drag
		// to (130,40) pans by (30,-10); zeroing it afterwards keeps a later release with no drag
		// from panning by the old offset again.
		if (mode == SixState.ITEM_2){
			super.editor.panByPixels(origin);
			origin.x = 0;
			origin.y = 0;
		}
		super.handleRelease(event);
	}
	
	@Override
	public void mouseDragged( final MouseEvent event)
	{
		if (mode == SixState.ITEM_2){
			// The offset is measured from the press point, not from the previous event, so each
			// drag replaces the stored value instead of adding to it.
			origin.x = event.getX() - dragStart.x;
			origin.y = event.getY() - dragStart.y;
			super.editor.repaint();
		}
	}
	
	@Override
	public void handleModifiedPress( final MouseEvent event)
	{
		if (hasActiveTool()){
			reset();
		}
		if (FeatureFlags.isActive() == true){
			consumeRelease = true;
			if (super.editor.getRenderFlags().isAlternateMenu()){
				super.editor.showMenuAtEvent(event);	
			}else{
				super.editor.showContextMenu(event);
			}
			TooltipTimer t = super.editor.getBackgroundTask();
			if (t != null){
				t.unsuppress();
			}
		}else{
			if (super.editor.getBackgroundTask() != null){
				super.editor.getBackgroundTask().suppress();
			}
			mode = SixState.ITEM_5;
		}
	}
	
	@Override
	public void handleModifiedRelease( final MouseEvent event)
	{
		//don't care what mode we're in, just don't let the task fire while using it
		if (FeatureFlags.isActive() == true){
			TooltipTimer t = super.editor.getBackgroundTask();
			if (t != null){
				t.suppress();
			}
		}else{
			if (mode == SixState.ITEM_5){
				mode = SixState.ITEM_1;
				super.editor.showContextMenu(event);
				if (super.editor.getBackgroundTask() != null){
					super.editor.getBackgroundTask().unsuppress();
				}
			}
		}
	}
	
	@Override
	public void reset()
	{
		//if we are in the middle of a pan drag
		if (mode == SixState.ITEM_2){
			origin.x = 0;
			origin.y = 0;
			super.editor.repaint();
			mode = SixState.ITEM_1;
		}
	}
}
