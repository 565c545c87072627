package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.viewer.awt.MapView;

/**
 * Used in determining whether a View is busy or not. This state object contains all of the relevant information
 * that a View object needs to know to determine whether it is busy or not.
 */
public class ViewBusyState implements BusyState {

	/**
	 * Only this flag is left out of isBusy(); it drives the event handler and the button state
	 * instead.
	 */
	private boolean m_bOperationInProgress = false;
	private boolean m_bRedrawNeeded = false;
	private boolean m_bDrawing = false;
	private boolean m_bProcessingPrintEvents = false;
	private MapView m_mapView;

	public ViewBusyState(MapView mapView)
	{
		m_mapView = mapView;
	}

	/**
	 * Implements the isBusy() function from the interface for determining if the object is busy.
	 */
	public boolean isBusy()
	{
		// Operation-in-progress is deliberately not part of this test, so a long API operation
		// alone does not make the view busy.
		return isDrawing() || isRedrawNeeded() || isProcessingPrintEvents();
	}

	/**
	 * @return The MapView object that we are tracking data for.
	 */
	public MapView getView()
	{
		return m_mapView;
	}

	/**
	 * Set whether an operation is currently in progress which should disable the API. For this to work,
	 * specific operation wishing to disable the API should reset this variable to false when it is done, 
	 * so that the API will be re-enabled.
	 * <br>
	 * Setting this variable <b>does</b> update the state of all the buttons, and will inform the listener
	 * when the operation state changes.
	 * Be careful when turning this on and not turning it off, since other buttons will not be enabled.
	 *
	 * @param b True if there is an operation in progress
	 */
	public void setOperationInProgress ( boolean b )
	{
		// Only a real change fires the event, clears the bubble and touches the buttons, so
		// repeated calls with the same value are cheap and silent.
		if ( m_bOperationInProgress != b )
		{
			m_bOperationInProgress = b;

			// Tell the event handler about the state change
			m_mapView.getMap().getEventHandler().onApiBusyStateChanged(m_bOperationInProgress);

			// Clear the bubble when the busy state changes
			m_mapView.getBubble().setString("");
			
			// Buttons are disabled on entry and recomputed on exit; a caller that never resets the
			// flag leaves them all disabled.
			if ( m_bOperationInProgress )
				m_mapView.getMap().disableAllButtons();
			else
				m_mapView.getMap().updateAllButtons();
		}
	}

	/**
	 * Returns true if there is an operation in progress.
	 * @see #setOperationInProgress
	 */
	public boolean isOperationInProgress () { return(m_bOperationInProgress); }

	/**
	 * Report whether the view is currently drawing.
	 */
	public void setDrawing (boolean bDrawing)
	{
		// No event or button update is sent here, unlike setOperationInProgress.
		m_bDrawing = bDrawing;
	}

	/**
	 * Returns true if the view is currently drawing.
	 */
	public boolean isDrawing() { return(m_bDrawing); }

	/**
	 * Informs the view that a redraw is needed, such as when the view has been resized.
	 */
	public void setRedrawNeeded(boolean bNeeded)
	{
		m_bRedrawNeeded = bNeeded;
	}

	/**
	 * Returns true if the display is not up to date and needs to be redrawn and has not been already.
	 */
	public boolean isRedrawNeeded () { return(m_bRedrawNeeded); }

	/**
	 * Returns true if the view is currently processing print events.
	 */
	public boolean isProcessingPrintEvents()
	{
		return m_bProcessingPrintEvents;
	}

	/**
	 * Sets the processing print events flag, which is used in calculating whether the view is Busy or not.
     *
	 * @param processingPrintEvents True indicates that we are printing.
	 */
	public void setProcessingPrintEvents(boolean processingPrintEvents)
	{
		// Read by isBusy(), so leaving this true keeps the view busy.
		m_bProcessingPrintEvents = processingPrintEvents;
	}
}
