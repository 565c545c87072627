package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.PlatformInspector;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * <code>MapZoomOutHandler</code> handles mouse events for processing View ZOOM
 * OUT operations.
 * 
 */
public class MapZoomOutHandler extends MapMouseHandler {
	/**
	 * Standard constructor.
	 * 
	 * @param mapView
	 *            is the given map UI.
	 */
	public MapZoomOutHandler(MapView mapView) {
		super(mapView);
		m_cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	/*
	 * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#activate()
	 */
	public void activate() {
		m_mapView.setStatus(Res.IDS_JC_ZOOMING);
		m_mapView.setCursor(m_cursor);
		m_currentState = MouseHandlerState.WAITING;
		// Base activation runs after the state is set to WAITING.
		super.activate();
	}

	/*
	 * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#deactivate()
	 */
	public void deactivate() {
		m_mapView.clearStatus();

		m_currentState = MouseHandlerState.DEACTIVATED;
		super.deactivate();
	}

	/*
	 * @see
	 * com.evrinex.mapGuide.core.awt.MapMouseHandler#leftButtonPressed(java
	 * .awt.event.MouseEvent)
	 */
	public void leftButtonPressed(MouseEvent e) {
		// A single click zooms out about the click point; no drag or tracking state is used.
		if (m_currentState == MouseHandlerState.WAITING)
			m_mapView.endOnEditZoomOut(e.getX(), e.getY());

		super.leftButtonPressed(e);
	}

	/*
	 * @see
	 * com.evrinex.mapGuide.core.awt.MapMouseHandler#rightButtonPressed(java
	 * .awt.event.MouseEvent)
	 */
	public void rightButtonPressed(MouseEvent e) {
		if (isOperationInProgress())
			cancel();

		if (PlatformInspector.isMacOS()) {
			// On Mac the menu opens on press, so the matching release must be swallowed.
			eatMouseUp = true;

			// determine if a load-on-demand is in progress
			// we then call the respective popup menu...
			if (m_mapView.getViewBusyState().isOperationInProgress())
				m_mapView.showDownloadPopupMenu(e);
			else
				m_mapView.showPopupMenu(e);

			// thaw the bubble after showing the popup menu
			Bubble bubble = m_mapView.getBubble();
			if (bubble != null)
				bubble.thaw();
		} else {
			// freeze the bubble when the right-mouse goes down.
			if (m_mapView.getBubble() != null)
				m_mapView.getBubble().freeze();

			// Other platforms show the menu on release; this state marks that the press arrived.
			m_currentState = MouseHandlerState.R_BUTTON_DOWN;
		}
	}

	/*
	 * @see
	 * com.evrinex.mapGuide.core.awt.MapMouseHandler#rightButtonReleased(java
	 * .awt.event.MouseEvent)
	 */
	public void rightButtonReleased(MouseEvent e) {
		if (PlatformInspector.isMacOS()) {
			// normal display until next mouse event..
			Bubble bubble = m_mapView.getBubble();
			if (bubble != null)
				bubble.freeze();
		} else {
			// Without the recorded press no menu is shown, so a stray release is ignored.
			if (m_currentState == MouseHandlerState.R_BUTTON_DOWN) {
				m_currentState = MouseHandlerState.WAITING;

				// right button cannot be ignored. it is necessary for
				// the context menu to be created/displayed/executed.
				m_mapView.showPopupMenu(e);

				// call thaw on bubble to put back in normal mode
				if (m_mapView.getBubble() != null)
					m_mapView.getBubble().thaw();
			}
		}
	}

	/*
	 * @see com.evrinex.mapGuide.core.awt.MapMouseHandler#getMouseMode()
	 */
	public String getMouseMode() {
		return Res.noXlt("ZoomOut"); //$NON-NLS-1$
	}
}
