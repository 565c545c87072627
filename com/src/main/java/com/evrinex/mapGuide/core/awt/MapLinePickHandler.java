package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.RubberbandLine;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class MapLinePickHandler extends MapMouseHandler
{
    RubberbandLine m_rubberbandLine;

    public MapLinePickHandler(MapView owner)
    {
        super(owner);
        m_rubberbandLine = null;
        m_currentState = MouseHandlerState.DEACTIVATED;
        // Set the cross hair cursor.
        m_cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }

  /**
   * Activates this mouse handler.  Will set the cursor to be a
   * cross hair and set the state to be WAITING.
   */
    public void activate()
    {
        m_mapView.setCursor(m_cursor);
        m_currentState = MouseHandlerState.WAITING;

      // Create the rubber band line tracking object.
        if(m_rubberbandLine != null)
            m_rubberbandLine.delete();
        m_rubberbandLine = new RubberbandLine(m_mapView);
        super.activate();
    }

  /**
   * Deactivates this mouse handler.  Deletes the rubber band line if
   * tracking and sets the current state to DEACTIVATED.
   */
    public void deactivate()
    {
        // The line is deleted only while tracking; in WAITING it is kept.
        if(m_currentState == MouseHandlerState.TRACKING)
        {
            m_rubberbandLine.delete();
            m_rubberbandLine = null;
        }
        m_currentState = MouseHandlerState.DEACTIVATED;
        super.deactivate();
    }

  /**
   * Handles the left button pressed event.
   *
   * @param event A reference to the AWT MouseEvent object.
   */
  public void leftButtonPressed(MouseEvent event)
  {
    Point mousePos;

    // A press while tracking always finishes the line through leftButtonDoubleClicked, in or
    // outside the client area.
    if(m_currentState == MouseHandlerState.TRACKING)
    {
      mousePos = getMousePos(event);
      // Determine whether the mouse position is within the client area.
      Rectangle clientRect = new Rectangle(m_mapView.getSize());
      if (clientRect.contains(mousePos))
      {
        m_rubberbandLine.mousePressed(event);
        if (m_mouseHandlerCB != null)
            m_mouseHandlerCB.leftButtonPressed(event);
        m_currentState = MouseHandlerState.TRACKING;
      }
      leftButtonDoubleClicked(event);
      return;
    }
    else if(m_currentState == MouseHandlerState.WAITING)
    {
        // Special consideration for double click event.
        if (event.getClickCount() > 1)
        {
            leftButtonDoubleClicked(event);
            return;
        }
      mousePos = getMousePos(event);
      // Determine whether the mouse position is within the client area.
      Rectangle clientRect = new Rectangle(m_mapView.getSize());
      // Presses outside the view leave the state unchanged.
      if (clientRect.contains(mousePos))
      {
        m_rubberbandLine.mousePressed(event);
        if (m_mouseHandlerCB != null)
            m_mouseHandlerCB.leftButtonPressed(event);
        m_currentState = MouseHandlerState.TRACKING;
      }
    }
    // The bubble is frozen only on the WAITING path; the tracking path returns earlier.
    if (m_mapView.getBubble() != null)
        m_mapView.getBubble().freeze();
  }

    public void mouseMoved(MouseEvent event)
    {
        if(m_currentState == MouseHandlerState.TRACKING)
        {
            // The position is read for its effect inside getMousePos; the result is not used.
            getMousePos(event);
            m_rubberbandLine.mouseDragged(event);
        }
        super.mouseMoved(event);
    }

  /**
   * Handles the right button pressed event.
   *
   * @param event A reference to the AWT MouseEvent object.
   */
  public void rightButtonPressed(MouseEvent event)
  {
    // Right clicking in WAITING leaves the mode and cancels the pick; while tracking it only
    // returns to WAITING.
    if(m_currentState == MouseHandlerState.WAITING)
    {
      m_mapView.resetMouseHandler();
      m_mapView.cancelPolygonPick(1);
    }
    // If we are tracking, then go back into the WAITING state.
    else if(m_currentState == MouseHandlerState.TRACKING)
    {
      cancel();
    }
  }

    public void leftButtonDoubleClicked(MouseEvent event)
    {
        // Finishing fires onAction and then resets the handler, which only happens while tracking.
        if(m_currentState == MouseHandlerState.TRACKING)
        {
            updateMouseModifier(event);
            if (m_mouseHandlerCB != null)
                m_mouseHandlerCB.onAction(event);
            m_mapView.resetMouseHandler();
        }
    }

  /**
   * Cancels the current pick, resets the rubber band line and
   * goes back to the WAITING state.
   */
    public void cancel()
    {
        if(m_currentState == MouseHandlerState.TRACKING)
        {
            // The pick is cancelled and the line reset so a fresh line can start from WAITING.
            m_mapView.cancelPolygonPick();
            m_rubberbandLine.reset();
            m_currentState = MouseHandlerState.WAITING;
        }
    }

  /**
   * Returns a String representing the mode implemented by this
   * mouse handler.
   *
   * @return A String representing the mode implemented by this
   *         mouse handler.
   */
    public String getMouseMode()
    {
        return Res.noXlt("DigitizeLine");
    }
}
