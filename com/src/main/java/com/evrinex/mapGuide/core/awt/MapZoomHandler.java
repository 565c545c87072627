package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.RubberbandBox;
import com.evrinex.mapGuide.ops.graphics.RubberbandObject;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.PlatformInspector;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * <code>MapZoomHandler</code> handles mouse events for processing
 * ZOOM IN operations.
 * 
 */
public class MapZoomHandler extends MapMouseHandler
{

    RubberbandBox m_rubberbandBox;

    /**
     * Constructs a new <code>MapZoomHandler</code> instance tied to the
     * given map viewer.
     */
public MapZoomHandler (MapView mapView)
    {
    super(mapView);
    // No initial state is set here; activate() sets WAITING before any mouse events are used.
    m_cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }

/* 
 * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#getRubberbandObject()
 */
public RubberbandObject getRubberbandObject()
    {
    return m_rubberbandBox;
    }

   /*
     * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#activate()
     */
     public void activate()
    {
    m_mapView.setStatus(Res.IDS_JC_ZOOMING);
    m_mapView.setCursor(m_cursor);
    m_currentState = MouseHandlerState.WAITING;

    // A new box per activation so a previous run's extent is not reused.
    m_rubberbandBox = new RubberbandBox(m_mapView);
    
    super.activate();
    }

   /*
     * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#deactivate()
     */
    public void deactivate()
    {
    m_mapView.clearStatus();

    // The box is dropped only mid-drag; otherwise the last box remains available through
    // getRubberbandObject.
    if (m_currentState == MouseHandlerState.TRACKING)
        m_rubberbandBox = null;
    m_currentState = MouseHandlerState.DEACTIVATED;
    
    super.deactivate();
    }
    
    /*
     * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#leftButtonPressed(java.awt.event.MouseEvent)
     */
    public void leftButtonPressed (MouseEvent e)
    {
    if (m_currentState == MouseHandlerState.WAITING)
        {
        // Only a press from WAITING starts a box, so a press while already dragging is ignored.
        m_rubberbandBox.mousePressed (e);
        m_currentState = MouseHandlerState.TRACKING;
        }

	super.leftButtonPressed(e);
    }

    /*
     * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#leftButtonReleased(java.awt.event.MouseEvent)
     */
    public void leftButtonReleased (MouseEvent e)
    {
    if (m_currentState == MouseHandlerState.TRACKING)
        {
        // Back to WAITING on release, so the next press starts a new box even when the zoom below
        // does not replace this handler.
        m_currentState = MouseHandlerState.WAITING;
        m_rubberbandBox.mouseReleased (e);

        // We have to force a refresh because for this mouse handler
        // the display will still contain the old zoom rect. The offscreen
        // buffer wasn't saved after the end of mouse dragged.
        m_mapView.endOnEditZoom (m_rubberbandBox.getExtent());
        }
	super.leftButtonReleased(e);
    }

    /*
     * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#mouseDragged(java.awt.event.MouseEvent)
     */
    public void mouseDragged(MouseEvent e)
    {
    if (m_currentState == MouseHandlerState.TRACKING)
        m_rubberbandBox.mouseDragged (e);
    
	super.mouseDragged(e);
    }

    /*
     * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#rightButtonPressed(java.awt.event.MouseEvent)
     */
    public void rightButtonPressed (MouseEvent e)
    {
	// right button will cancel a zoom window
	if (isOperationInProgress())
	    cancel();

	if (PlatformInspector.isMacOS())
	    {
	    // On Mac the menu opens on press, so the matching release must be swallowed.
	    eatMouseUp = true;

	    // determine if a load-on-demand is in progress
	    // we then call the respective popup menu...
    	    if (m_mapView.getViewBusyState().isOperationInProgress())
        	m_mapView.showDownloadPopupMenu (e);
    	    else
        	m_mapView.showPopupMenu (e);

	    // thaw the bubble after showing the popup menu
	    Bubble bubble = m_mapView.getBubble();
	    if (bubble != null)
		bubble.thaw();
	    }
	else
	    {
	    // freeze the bubble when the right-mouse goes down.
	    if (m_mapView.getBubble() != null)
		m_mapView.getBubble().freeze();

	    // Other platforms wait for the release to show the menu; this state records that the press
	    // came first.
	    m_currentState = MouseHandlerState.R_BUTTON_DOWN;
	    }
    }

    /*
     * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#rightButtonReleased(java.awt.event.MouseEvent)
     */
    public void rightButtonReleased (MouseEvent e)
    {
	if (PlatformInspector.isMacOS())
	    {
	    // normal display until next mouse event..
	    Bubble bubble = m_mapView.getBubble();
	    if (bubble != null)
		bubble.freeze();
	    }
	else
	    {
	    // A release without a matching press here, for example after cancel, shows no menu.
	    if (m_currentState == MouseHandlerState.R_BUTTON_DOWN)
		{
		m_currentState = MouseHandlerState.WAITING;

		// right button cannot be ignored.  it is necessary for
		// the context menu to be created/displayed/executed.
		m_mapView.showPopupMenu (e);

		// call thaw on bubble to put back in normal mode
		if (m_mapView.getBubble() != null)
		    m_mapView.getBubble().thaw();
		}
	    }
    }

    /*
     * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#cancel()
     */
    public void cancel()
    {
    if (m_currentState == MouseHandlerState.TRACKING)
        {
        // release the current rubberband without discarding the box
        m_rubberbandBox.reset();
        // Returning to WAITING lets the next left press start a new box.
        m_currentState = MouseHandlerState.WAITING;
        m_mapView.repaint();
        }
    }

    public Cursor getCursor()
    {
	return m_cursor;
    }

    /*
     * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#getMouseMode()
     */
    public String getMouseMode()
    {
	return Res.noXlt("ZoomIn"); //$NON-NLS-1$
    }
}
