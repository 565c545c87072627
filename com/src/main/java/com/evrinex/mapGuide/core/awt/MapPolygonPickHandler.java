/*
 * Lets the user pick a polygon on the map with a rubber-band line. A left press inside the view is
 * forwarded to the rubber-band line and moves the handler from WAITING to TRACKING, and mouse
 * moves stretch the line while tracking. A double click hands the result to the callback's
 * onAction and resets the view's mouse handler. A right press in WAITING leaves the mode, while in
 * TRACKING it only cancels the current pick. activate must run before any events, because it
 * creates the rubber-band line that the event methods use.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.RubberbandLine;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class MapPolygonPickHandler extends MapMouseHandler
{	
	/**
	 * Created fresh on each activate after the previous one is deleted; set to null when the
	 * handler is deactivated while tracking.
	 */
	RubberbandLine 		m_rubberbandLine = null;
	
	public MapPolygonPickHandler(MapView mmp)
	{
		super(mmp);
		
		m_currentState = MouseHandlerState.DEACTIVATED;
		m_cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}
	
	@Override
	public void activate()
	{		
		m_mapView.setCursor(m_cursor);
						
		m_currentState = MouseHandlerState.WAITING;
				
		if(m_rubberbandLine != null)
			m_rubberbandLine.delete();
		
		m_rubberbandLine = new RubberbandLine(m_mapView);
		
		super.activate();
	}
	
	@Override
	public void deactivate() 
	{
		if(m_currentState == MouseHandlerState.TRACKING)
		{
			m_rubberbandLine.delete();
			m_rubberbandLine = null;
		}
				
		m_currentState = MouseHandlerState.DEACTIVATED;
				
		super.deactivate();		
	}	
	
	/** Event handling methods **/
	@Override
	public void leftButtonPressed(MouseEvent mEvt) 
	{		
		// Presses are accepted in both WAITING and TRACKING, so each further click while tracking
		// is also passed to the rubber-band line.
		if( m_currentState == MouseHandlerState.TRACKING ||
		    m_currentState == MouseHandlerState.WAITING)
		{			
			// The second press of a double click carries a click count of 2; it finishes the pick
			// and returns before super sees it.
			if(mEvt.getClickCount() > 1)
			{
				leftButtonDoubleClicked(mEvt);
				return;
			}
			
			Point mousePos = getMousePos(mEvt);
			Rectangle clientRect = new Rectangle(m_mapView.getSize());
			
			// Presses outside the view bounds are not drawn and do not change state, but they
			// still reach super.
			if(clientRect.contains(mousePos))
			{	
				m_rubberbandLine.mousePressed(mEvt);
				
				if(m_mouseHandlerCB != null)
				{
					m_mouseHandlerCB.leftButtonPressed(mEvt);
				}
				
				m_currentState = MouseHandlerState.TRACKING;
			}
		}	
		
		super.leftButtonPressed(mEvt);
	}
	
	@Override
	public void mouseMoved(MouseEvent mEvt) 
	{	
		if(m_currentState == MouseHandlerState.TRACKING)
		{
			getMousePos(mEvt);
			m_rubberbandLine.mouseDragged(mEvt);
		}
		
		super.mouseMoved(mEvt);
	}

	@Override
	public void rightButtonPressed(MouseEvent evt) 
	{
		// In WAITING nothing is drawn yet, so a right press leaves the mode and cancels the pick
		// for button 1; in TRACKING the handler stays active.
		if(m_currentState == MouseHandlerState.WAITING)
		{
			m_mapView.resetMouseHandler();
			m_mapView.cancelPolygonPick(MouseEvent.BUTTON1);							
		}
		else if(m_currentState == MouseHandlerState.TRACKING)
		{								
			cancel();	
		}		
	}

	public void leftButtonDoubleClicked(MouseEvent mEvt) 
	{
		// A double click before any tracked press does nothing.
		if(m_currentState == MouseHandlerState.TRACKING)
		{
			updateMouseModifier(mEvt);	

			if(m_mouseHandlerCB != null)
				m_mouseHandlerCB.onAction(mEvt);

			m_mapView.resetMouseHandler();
		}
	}

	public void cancel() 
	{
		if(m_currentState == MouseHandlerState.TRACKING)
		{
			// The view's pick is cancelled and the line cleared, but the handler stays active in
			// WAITING so the next press starts a new polygon.
			m_mapView.cancelPolygonPick();			
			m_rubberbandLine.reset();
			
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
