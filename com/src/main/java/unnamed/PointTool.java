/*
 * Recenters the map on the pixel the user presses, but only in the mode that fireEntered sets;
 * fireExited switches that mode off. Modified presses show a context menu, either at once or
 * deferred to the release as the feature flag chooses, and suppress or unsuppress the canvas
 * tooltip timer around it.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class PointTool extends MouseTool
{
	public PointTool( final MapCanvas editor)
	{
		super(editor);
		cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}
	
	@Override
	public void fireEntered()
	{
		super.editor.showStatus(Messages.selectHint);
		super.editor.setCursor(cursor);
		mode = SixState.ITEM_1;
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
		// A press after fireExited, or while a deferred menu waits in ITEM_5, does not recenter.
		if (mode == SixState.ITEM_1){
			super.editor.recenterAtPixel(event.getX(), event.getY());
		}
		super.handlePress(event);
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
}
