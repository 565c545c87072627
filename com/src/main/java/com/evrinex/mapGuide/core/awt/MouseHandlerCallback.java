package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.event.MouseEvent;

/**
 * <code>MouseHandlerCallback</code> implements a base class for callback
 * objects which get called during the processing of a rubberband drag and
 * release operation.
 * 
 * This class may be overridden by callback routines in order to allow
 * operations to interact with the user through mouse events and viewer updates
 * without blocking.
 */

public class MouseHandlerCallback 
{

    /**
     * Set through setMouseHandler; this class does not read it.
     */
    MapMouseHandler m_mouseHandler;
    
    /**
     *   Called when the left mouse button is pressed.
     */
    public void leftButtonPressed()
    {
    }

    /**
     *   Called when the left mouse button is pressed, with the mouse event.
     */
    public void leftButtonPressed(MouseEvent e)
    {
    }
    
    /**
     *   Called when the left mouse button is released.
     */
    public void leftButtonReleased() {
    }

    /**
     *   Called when the left mouse button is released, with the mouse event.
     */
    public void leftButtonReleased(MouseEvent e)
    {	
    }

    /**
     *   Called when the left mouse button is double clicked.
     */
    public void leftButtonDoubleClicked()
    {
    }

    /**
     *   Called when the current operation is cancelled.
     */
    public void onCancel() 
    {
    }

    /**
     * Called by the destination object when it has received a mouse
     * up of the left button, indicating that the action is complete.
     *
     */
    public int onAction(int select) {
	// Default does nothing and reports 0; subclasses override to act on completion.
	return 0;
    }
    
    public int onAction() {
	// The no argument form delegates with 0, so overriding onAction(int) covers both.
	return onAction(0);
    }

    /**
     * Called by the destination object when it has received a mouse
     * up of the left button, indicating that the action is complete.
     *
     */
    public int onAction(MouseEvent e) {
	return 0;
    }
    
    public MouseHandlerCallback ()
    {
    }
    
    public void setMouseHandler(MapMouseHandler mouseHandler)
    {
        m_mouseHandler = mouseHandler;
    }
    
    public String getMouseMode()
    {
        return Res.noXlt("Unknown"); //$NON-NLS-1$
    }
}
