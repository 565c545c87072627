package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.PlatformInspector;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * MapDrawingHandler implements a mouse handler for blocking user interaction
 * while the map is drawing.
 */
public class MapDrawingHandler extends MapMouseHandler {
  /*
   * Constructors
   */
  
  /**
   * The only constructor for the MapDrawingHandler class.  Will accept the
   * MapView object that it is to act upon.
   *
   * @param mapView The MapView for which this class acts upon.
   */
  public MapDrawingHandler(MapView mapView) {
    super(mapView);
    // The handler starts deactivated; only activate() puts it into WAITING and sets the wait
    // cursor.
    m_currentState = MouseHandlerState.DEACTIVATED;
    
    // Set the wait cursor.
    m_cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  }

  /*
   * Methods for state transitions.
   */
  
  /**
   * Activates this mouse handler.  Will set the cursor to be the wait
   * cursor and set the state to be WAITING.
   */
  public void activate() {
    m_mapView.setCursor(m_cursor);
    m_currentState = MouseHandlerState.WAITING;
  }

  /**
   * Deactivates this mouse handler.  Clears the status and message of the
   * MapView, freezes its bubble and sets the state to DEACTIVATED.
   */
  public void deactivate() {
    // Leaving the busy mode clears the status line and message and freezes the bubble before the
    // state changes.
    m_mapView.clearStatus();
    m_mapView.setMessage("");
    m_mapView.getBubble().freeze();
    m_currentState = MouseHandlerState.DEACTIVATED;
  }
  
  /**
   * Handles the left button pressed event.
   *
   * @param event A reference to the AWT MouseEvent object.
   */
  public void leftButtonPressed(MouseEvent event) {
    // Do nothing.
  }
  
  /**
   * Handles the right button pressed event.
   *
   * @param event A reference to the AWT MouseEvent object.
   */
  public void rightButtonPressed(MouseEvent event) {
    // On Mac OS the menu opens on press and the following release is swallowed through eatMouseUp;
    // other platforms open it on release instead, so each click shows it only once.
    if (PlatformInspector.isMacOS() == true) {
      // Set the eatMouseUp flag so we can pop the
      // menu up on the right mouse button press.
      eatMouseUp = true;
      m_mapView.showDownloadPopupMenu(event);
    }  
  }

  /**
  * Handles the right button released event.
  *
  * @param event A reference to the AWT MouseEvent object.
  */
  public void rightButtonReleased(MouseEvent event) {
    // Mirrors the press handler so the menu is not shown twice on Mac OS.
    if (PlatformInspector.isMacOS() == false) {
      m_mapView.showDownloadPopupMenu(event);
    }
  }

  /**
   * Returns a String representing the mode implemented by this
   * mouse handler.
   *
   * @return A String representing the mode implemented by this
   *         mouse handler.
   */
  public String getMouseMode() {
    // The mode name is marked as not to be translated.
    return Res.noXlt("Busy");
  }

  
} // End of MapDrawingHandler class.
