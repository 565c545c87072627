/*
 * Selects a rectangle of the map by dragging a rubber band: a press in the idle mode starts the
 * band and switches to dragging, drags resize it, and the release hands the band's area to the
 * canvas as the selection and returns to idle. Each fireEntered builds a new RubberBand, which
 * handlePress relies on. Modified presses open the context menu and first call reset when
 * hasActiveTool reports true.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class SelectTool extends MouseTool
{
	public RubberBand selectionHandler;
	
	public SelectTool( final MapCanvas editor)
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
		selectionHandler = new RubberBand(super.editor);
		super.fireEntered();
	}
	
	@Override
	public void fireExited()
	{
		super.editor.clearStatus();
		//if we are in the middle of creating something
		if (mode == SixState.ITEM_2){
			selectionHandler = null;
		}
		mode = SixState.ITEM_0;
		super.fireExited();
	}
	
	@Override
	public void handlePress( final MouseEvent event)
	{
		if (mode == SixState.ITEM_1){
			selectionHandler.mousePressed(event);
			mode = SixState.ITEM_2;
		}
		super.handlePress(event);
	}
	
	@Override
	public void handleRelease( final MouseEvent event)
	{
		if (mode == SixState.ITEM_2){
			// Feeds the release to the band before reading its area, then returns to idle so the
			// next press starts a new band.
			selectionHandler.mouseReleased(event);
			super.editor.setSelection(selectionHandler.getArea());
			mode = SixState.ITEM_1;
		}
		super.handleRelease(event);
	}
	public void mouseDragged( final MouseEvent event)
	{
		if (mode == SixState.ITEM_2){
			selectionHandler.mouseDragged(event);
		}
		super.mouseDragged(event);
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
		//if we are in the middle of creating something
		if (mode == SixState.ITEM_2){
			// Cancels the band and repaints; outside a drag reset changes nothing.
			selectionHandler.cancel();
			mode = SixState.ITEM_1;
			super.editor.repaint();
		}
	}
}
