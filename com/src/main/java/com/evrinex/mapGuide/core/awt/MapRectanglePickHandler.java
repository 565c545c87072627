/*
 * Lets the user drag a rectangle on the map. activate shows a platform-specific status hint and
 * creates a fresh RubberbandBox. A left press in WAITING records the anchor and starts TRACKING,
 * drags resize the box, and the release passes the anchor and end points to the view's
 * onDigitizeRectangle before resetting the mouse handler. The right button acts only on release:
 * it leaves the mode when waiting or drops the current box when tracking.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.RubberbandBox;
import com.evrinex.mapGuide.ops.graphics.RubberbandObject;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.PlatformInspector;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class MapRectanglePickHandler extends MapMouseHandler
{	
	/**
	 * Recreated on every activate; cleared on deactivate only if a box was being tracked.
	 */
	RubberbandBox	m_rubberbandBox;
	
	Point		 	m_anchorPt;
	Point		 	m_endPt;
	
	/** Methods **/
	
	public MapRectanglePickHandler(MapView mmp)
	{
		super(mmp);
		m_cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}
	
	public RubberbandObject getRubberbandObject() { return m_rubberbandBox; }
	
	@Override
	public void activate()
	{		
		m_mapView.setCursor(m_cursor);
				

		// macOS gets its own status text.
		if (PlatformInspector.isMacOS())
		{
			m_mapView.setStatus(Res.IDS_JC_DIGITIZE_RECTANGLE_MAC);
		}
		else
		{
			m_mapView.setStatus(Res.IDS_JC_DIGITIZE_RECTANGLE);
		}
		
		m_currentState = MouseHandlerState.WAITING;
				
		m_rubberbandBox = new RubberbandBox(m_mapView);			
		
		super.activate();
	}
	
	@Override
	public void deactivate() 
	{
		m_mapView.clearStatus();
		
		if(m_currentState == MouseHandlerState.TRACKING)
		{
			m_rubberbandBox = null;
		}
				
		m_currentState = MouseHandlerState.DEACTIVATED;
				
		super.deactivate();		
	}	
	
	/** Event handling methods **/
	
	@Override
	public void leftButtonPressed(MouseEvent mEvt) 
	{		
		if(m_currentState == MouseHandlerState.WAITING)
		{				
			m_rubberbandBox.mousePressed(mEvt);
			
			m_currentState = MouseHandlerState.TRACKING;	
			// The anchor comes from the raw event coordinates in view pixels, the same source as
			// the end point.
			m_anchorPt = new Point(mEvt.getX(), mEvt.getY());
		}
			
		super.leftButtonPressed(mEvt);
	}
	
	@Override
	public void leftButtonReleased(MouseEvent mEvt) 
	{		
		if(m_currentState == MouseHandlerState.TRACKING)
		{
			m_rubberbandBox.mouseReleased(mEvt);
			
			m_endPt = new Point(mEvt.getX(), mEvt.getY());
			
			// The view receives both corners as pixel points in press and release order, which
			// need not be top-left and bottom-right.
			m_mapView.onDigitizeRectangle(m_anchorPt, m_endPt);
			m_mapView.resetMouseHandler();
		}
		
		super.leftButtonReleased(mEvt);
	}

	@Override
	public void mouseDragged(MouseEvent mEvt) 
	{
		
		if(m_currentState == MouseHandlerState.TRACKING)
		{
			m_rubberbandBox.mouseDragged(mEvt);
		}
		
		super.mouseDragged(mEvt);

	}
	
	/**
	 * Right presses are ignored; all right-button handling happens on release.
	 */
	@Override
	public void rightButtonPressed(MouseEvent evt) 
	{
	
	}
	
	@Override
	public void rightButtonReleased(MouseEvent evt) 
	{		
		m_mapView.resetMouseHandler();					

		// In WAITING the status line is also cleared; in TRACKING only the current box is reset
		// through cancel.
		if(m_currentState == MouseHandlerState.WAITING)
		{
			m_mapView.resetMouseHandler();		
			m_mapView.setStatus(Res.noXlt(""));
		}
		else if(m_currentState == MouseHandlerState.TRACKING)
		{								
			cancel();	
		}
	}
	
	public Cursor getCursor()
	{
		return m_cursor;
	}
	
	public void cancel() 
	{
		if(m_currentState == MouseHandlerState.TRACKING)
		{	
			// The box is reset and the handler returns to WAITING, ready for a new press.
			m_rubberbandBox.reset();						
			
			m_currentState = MouseHandlerState.WAITING;
		}
	}
	
	public String getMouseMode()
	{
		// Falls back to a fixed "Unknown" string when no callback is set.
		if(m_mouseHandlerCB == null)
			return Res.noXlt("Unknown");
		
		return m_mouseHandlerCB.getMouseMode();
	}
	
}
