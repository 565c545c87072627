/*
 * Sketches a shape point by point: each single press inside the canvas adds a point to a
 * ShapeSketch and notifies the owner, mouse moves feed the sketch like drags while a shape is
 * open, and a double click completes it, notifies the owner and calls popTool. A modified press
 * calls popTool when no shape is started, or cancels the open one.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class ShapeTool extends MouseTool
{
	public ShapeSketch shapeHandler = null;
	
	public ShapeTool( final MapCanvas editor)
	{
		super(editor);
		super.mode = SixState.ITEM_0;
		super.cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}
	
	@Override
	public void fireEntered()
	{
		super.editor.setCursor(cursor);
		
		super.mode = SixState.ITEM_1;
		if (shapeHandler != null){
			shapeHandler.discard();
		}
		shapeHandler = new ShapeSketch( super.editor );
		
		super.fireEntered();
	}
	
	@Override
	public void fireExited()
	{
		if ( super.mode == SixState.ITEM_2){
			shapeHandler.discard();
			shapeHandler = null;
		}
		
		super.mode = SixState.ITEM_0;
		
		super.fireExited();
	}
	
	@Override
	public void handlePress( final MouseEvent event)
	{
		if (mode == SixState.ITEM_2 || mode == SixState.ITEM_1){
			// The second press of a double click (click count 2) finishes the shape instead of
			// adding a point, and returns before super.handlePress.
			if (event.getClickCount() > 1){
				onDoubleClick(event);
				return;
			}
			Point p = toPoint(event);
			// Presses outside the rectangle from (0,0) to the canvas size are ignored and leave
			// the mode unchanged.
			if (new Rectangle(super.editor.getSize()).contains(p) ){
				shapeHandler.mousePressed( event);
				if (owner != null){
					owner.notifyPress( event);
				}
				mode = SixState.ITEM_2;
			}
		}
		super.handlePress(event);
	}
	
	@Override
	public void mouseMoved( final MouseEvent event)
	{
		if (mode == SixState.ITEM_2 ){
			Point p = toPoint(event);
			shapeHandler.mouseDragged( event);
		}
		super.mouseMoved(event);
	}
	
	@Override
	public void handleModifiedPress( final MouseEvent event)
	{
		if ( super.mode == SixState.ITEM_1  ){
			super.editor.popTool();
			super.editor.setDrawingMode( 1 ); 
		}else if ( super.mode == SixState.ITEM_2 ){
			reset();
		}
	}
	
	public void onDoubleClick( final MouseEvent event)
	{
		if ( mode == SixState.ITEM_2){
			recordModifiers(event);
			if (owner != null){
				owner.notifyComplete( event);
			}
			super.editor.popTool();
		}
	}
	
	@Override
	public void reset()
	{
		if (mode == SixState.ITEM_2){
			super.editor.clearDrawing();
			shapeHandler.cancel();
			mode = SixState.ITEM_1;
		}
	}
}
