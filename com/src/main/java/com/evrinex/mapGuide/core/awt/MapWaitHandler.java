package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * The MapWaitHandler class disables view input.
 * 
 * This class is used to disable view input during load-on-demand operations. It
 * sets the cursor to be something significant (since the routines this class
 * will be used for are time consuming), and eats all input.
 * 
 */
public class MapWaitHandler extends MapMouseHandler {

	/**
	 * Standard constructor for the MapWaitHandler class.
	 * 
	 * @param mapView
	 *            is the MapView associated with this mouse event handler.
	 */
	public MapWaitHandler(MapView mapView) {
		// The wait cursor is chosen up front because this handler only shows that the view is
		// busy.
		super(mapView);

		m_currentState = MouseHandlerState.DEACTIVATED;
		m_cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	}

	/**
	 * Activate the mouse handler.
	 * 
	 * This sets the wait cursor, and eats all mouse input.
	 */
	public void activate() {
		// set wait cursor
		m_mapView.setCursor(m_cursor);

		// Unlike other handlers, the base activate() is not called, so nothing further is set up
		// beyond the cursor and state.
		m_currentState = MouseHandlerState.WAITING;
	}

	/**
	 * Deactivate the mouse handler.
	 */
	public void deactivate() {
		// reset cursor by clearing the status region of the view
		m_mapView.clearStatus();
		// Clears any tooltip text left by the previous handler.
		m_mapView.setMessage(""); //$NON-NLS-1$
		m_mapView.getBubble().freeze();

		// The base deactivate() is not called, matching activate().
		m_currentState = MouseHandlerState.DEACTIVATED;
	}

	/**
	 * We eat all mouse input.
	 */
	public void leftButtonPressed(MouseEvent e) {
	}

	/**
	 * We eat all mouse input.
	 */
	public void leftButtonReleased(MouseEvent e) {
	}

	/**
	 * We eat all mouse input.
	 */
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * We eat all mouse input.
	 */
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * We eat all mouse input.
	 */
	public void rightButtonPressed(MouseEvent e) {
	}

	/**
	 * We eat all mouse input.
	 */
	public void rightButtonReleased(MouseEvent e) {
	}

	/**
	 * Return the mouse mode.
	 * 
	 * This returns the name of the mouse mode to be saved by Save View
	 * commands.
	 * 
	 * @return is the mouse mode.
	 */
	public String getMouseMode() {
		return Res.noXlt("Busy"); //$NON-NLS-1$
	}
}
