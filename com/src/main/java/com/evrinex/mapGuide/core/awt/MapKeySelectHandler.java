package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.printing.CRect;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Timed incrementor on the map view selection.
 */
public class MapKeySelectHandler extends MapKeyHandler {
	
	/**
	* ties this class to a preexisting MapView and MapMouseHandler
	*
	* @param mapView The MapView to select on.
	* @param mouseHandler	The mouse handler registered for this MapView.
	*/
  public MapKeySelectHandler (MapView mapView, MapMouseHandler mouseHandler) {
		super(mapView, mouseHandler);
	}
	
	
	/**
	* The run method calls the simulateMouseEvents method.
	*/
	public void run() {
		simulateMouseEvents();
	}

/**
* The simulateMouseEvents method chooses the appropriate simulation
* method based on the current map mode.
*/
public void simulateMouseEvents () {
	// The pick handler gets a single click; any other handler gets a radius drag.
	if (m_mouseHandler == m_mapView.m_pickHandler)
		selectAtCenter();
	else
		selectByRadius();
}

/**
 * If the pick handler is the current handler for the view, it
 * simulates a single-point select at the center of the view.
 */
public void selectAtCenter () 
{
    // send a left mouse button press event at the center of
    // the mapview
	int centerX = m_mapView.getCurrentWidth()/2;
	int centerY = m_mapView.getCurrentHeight()/2;
    m_mouseHandler.leftButtonPressed(new MouseEvent(m_mapView,
                                              0,
                                              System.currentTimeMillis(),
                                              0,
                                              centerX, centerY,
                                              1, false));

    // send a left mouse button release event at the center of
    // the mapview
    m_mouseHandler.leftButtonReleased(new MouseEvent(m_mapView,
                                              0,
                                              System.currentTimeMillis(),
                                              0,
                                              centerX, centerY,
                                              1, false));
}

/**
 * If the select by radius tool handler is the current
 * handler for the view, it simulates a click and drag event.
 * Longer click time and slower drag time gives a larger selection radius.
 */
public void selectByRadius ()
{
    long dwThisTime = 0;
    long dwLastTime = 0;
    long dwElapsed = 0;
    long dDynamicTime = 0;
    long dwPressMSec = 0;   // set when the key is released within the delay
    long dwLastRefreshMSec = 0;
    boolean bShiftKeyPressed = m_mapView.isShiftKeyPressed();
    dwLastTime = System.currentTimeMillis();
    boolean bContinuing = false;
    CRect   cZoomExtents = new CRect(0, 0, m_mapView.getCurrentWidth(), m_mapView.getCurrentHeight());
    // The radius is half the width rounded up: width 801 gives 401.
    int     nRadius = (cZoomExtents.width() + 1)/2;
    double dOperationDist = nRadius;

    double delayRate = (dOperationDist  * m_dOperationRate) / m_dwDelayMSec;
    double repeatRate = (dOperationDist  * m_dOperationRate) / m_dwRepeatMSec;

    Point   ptStart = new Point((cZoomExtents.left + cZoomExtents.right)/2, 
        (cZoomExtents.top + cZoomExtents.bottom)/2);
    // the current point starts as a copy of the start point
    Point other = new Point(ptStart);
    Point ptCurrent = other;

    // send a left mouse button press event for starting a selection
    // the mapview
    m_mouseHandler.leftButtonPressed(new MouseEvent(m_mapView,
        0,
        System.currentTimeMillis(),
        0,
        ptStart.x, ptStart.y,
        1, false));

    do {
        try {
            Thread.sleep(ms_knRefreshMSec);
        }
        catch( InterruptedException e ) {
        }

        bContinuing = !m_mapView.isKeyHeldDown();

        // measure the time since the last pass
        if (dwLastTime > (dwThisTime = System.currentTimeMillis())) {  // clock went backwards
            dwLastTime = 0;
        }
        dwElapsed = dwThisTime - dwLastTime;
        dwLastTime = dwThisTime;
        dDynamicTime += dwElapsed;
        if (dDynamicTime > m_dwDelayMSec) {
            // Past the delay, growth is a tenth of elapsed time, so the radius grows more slowly
            // than a pan.
            dwElapsed /= 10;
            // speed up the operation
            if (bShiftKeyPressed) {
                dwElapsed *= 2;
            }        

            // adjust the operating point
            dwLastRefreshMSec += dwElapsed;
        }
        else if (bContinuing) {
            // handle the artificial button press
            dwPressMSec = m_dwDelayMSec;

		    if (bShiftKeyPressed) {
			    // speed up the operation
                dwPressMSec *= 2;
            }
        }
        else {
            continue;
        }

       // update the state of the shift key with every change
        bShiftKeyPressed = m_mapView.isShiftKeyPressed();
        long dRefreshMSec = 0;

        if (dwPressMSec > 0) {
            dRefreshMSec =  (long)(delayRate * dwPressMSec);
        }
        else {
            dRefreshMSec =  (long)(repeatRate * dwLastRefreshMSec);
        }
        boolean bMaxed = false;
            // ptStart stays at the center, so the radius tracks the total time held.
            ptCurrent.x = (int)(ptStart.x + dRefreshMSec);

            // The drag stops at the right edge, which then ends selection once the key is
            // released.
            if (ptCurrent.x >= cZoomExtents.right) {
                ptCurrent.x = cZoomExtents.right;
                bMaxed = true;
            }
        
        m_mouseHandler.mouseDragged(new MouseEvent(m_mapView,
            0,
            System.currentTimeMillis(),
            0,
            ptCurrent.x, ptCurrent.y,
            1, false));

        if (bMaxed) {
			pauseOperationUntilKeyReleased();
			bContinuing = true;
        }
   } while (bContinuing == false);

	// send a left mouse button release event to complete selection
	m_mouseHandler.leftButtonReleased(new MouseEvent(m_mapView,
		0,
		System.currentTimeMillis(),
		0,
		ptCurrent.x, ptCurrent.y,
		1, false));
}
}
