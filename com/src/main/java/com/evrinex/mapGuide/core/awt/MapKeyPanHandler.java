package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.printing.CRect;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Timed incrementor on the map view pan.
 */
public class MapKeyPanHandler extends MapKeyHandler {
	
	/**
	 * Ties this class to a preexisting MapView and MapMouseHandler
	 *
	 * @param mapView	The MapView to scroll.
	 * @param mouseHandler	The mouse handler registered for this MapView.
	 */
  public MapKeyPanHandler (MapView mapView, MapMouseHandler mouseHandler) {
		super(mapView, mouseHandler);
	}
	
	/**
	 * The run method calls the simulateMouseEvents method.
	 */
	public void run() {
			simulateMouseEvents();
	}

/**
 * The simulateMouseEvents method simulates the mouse movement
 *	for a left button press and mouse drag on the MapView
 */
public void simulateMouseEvents () {
	// Simulate a left button press and drag the mouse
	// according to the arrow key pressed

    // increase the distance moved if the shift key is pressed.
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
    Point   ptStart = new Point((cZoomExtents.left + cZoomExtents.right)/2, 
                                      (cZoomExtents.top + cZoomExtents.bottom)/2);
    Point   ptCurrent = new Point(ptStart);
    // Horizontal keys scale by view width, vertical keys by view height.
    double  dOperationDist = (m_nVirtualKey == KeyEvent.VK_LEFT || m_nVirtualKey == KeyEvent.VK_RIGHT) 
                                    ? cZoomExtents.width() : cZoomExtents.height();
	// ptCurrent becomes an offset from ptStart; with left and top both 0 it starts at zero.
	ptCurrent.x = cZoomExtents.left;
	ptCurrent.y = cZoomExtents.top;
    // With width 800 and rate 0.2 over 1000 ms this is 0.16 pixels per millisecond.
    double delayRate = (dOperationDist  * this.m_dOperationRate) / this.m_dwDelayMSec;
    double repeatRate = (dOperationDist  * this.m_dOperationRate) / this.m_dwRepeatMSec;

  // send a left mouse button press event
    m_mouseHandler.leftButtonPressed(new MouseEvent(m_mapView,
                                              0,
					                          System.currentTimeMillis(),
                                              0,
                                              ptStart.x, ptStart.y,
                                              1, false));
    do {
        try {
	    	this.sleep(ms_knRefreshMSec);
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
            
        // After the initial delay, held time accumulates into dwLastRefreshMSec, doubled while
        // shift is down.
        if (dDynamicTime > m_dwDelayMSec) {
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
            // During the delay with the key still held, nothing is dragged yet.
            continue;
        }

        // update the state of the shift key with every change
        bShiftKeyPressed = m_mapView.isShiftKeyPressed();

        long dRefreshMSec = 0;

        // A quick tap moves by delayRate times the delay: 0.16 * 1000 = 160 pixels at width 800.
        if (dwPressMSec > 0) {
            dRefreshMSec =  (long)(delayRate * dwPressMSec);
        }
        else {
            dRefreshMSec =  (long)(repeatRate * dwLastRefreshMSec);
        }
		boolean bMaxed = false;
	    if (this.m_nVirtualKey == KeyEvent.VK_RIGHT)
        {
            // The right key drags toward negative x and the down key toward negative y, so the map
            // content moves opposite to the drag.
            ptCurrent.x = (int)(cZoomExtents.left - dRefreshMSec);
			// The offset is clamped only when it passes the far edge; the negative directions
			// reach that check only on overflow.
			if (ptCurrent.x > cZoomExtents.left) {
				ptCurrent.x = cZoomExtents.left;
				bMaxed = true;
			}
		}
	    else if (this.m_nVirtualKey == KeyEvent.VK_LEFT)
        {
            ptCurrent.x = (int)(cZoomExtents.left + dRefreshMSec);
			if (ptCurrent.x > cZoomExtents.right) {
				ptCurrent.x = cZoomExtents.right;
				bMaxed = true;
			}
		}
	    else if (this.m_nVirtualKey == KeyEvent.VK_DOWN)
        {
            ptCurrent.y = (int)(cZoomExtents.top - dRefreshMSec);
			if (ptCurrent.y > cZoomExtents.top) {
				ptCurrent.y = cZoomExtents.top;
				bMaxed = true;
			}
		}
	    else if (this.m_nVirtualKey == KeyEvent.VK_UP)
        {
            ptCurrent.y = (int)(cZoomExtents.top + dRefreshMSec);
			if (ptCurrent.y > cZoomExtents.bottom) {
				ptCurrent.y = cZoomExtents.bottom;
				bMaxed = true;
			}
		}
        else {
            // Any other key ends the loop without a button release or a restoreMouseHandler call.
            return;
		}
	    m_mouseHandler.mouseDragged(new MouseEvent(m_mapView,
                                             0,
 					                         System.currentTimeMillis(),
                                             0,
                                             ptStart.x + ptCurrent.x, 
											 ptStart.y + ptCurrent.y,
                                             1, false));

		// At the limit the handler beeps, waits for release and then ends the loop.
		if (bMaxed) {
			pauseOperationUntilKeyReleased();
			bContinuing = true;
		}
   } while (bContinuing == false);

   // send a left mouse button release event
   m_mouseHandler.leftButtonReleased(new MouseEvent(m_mapView,
                                0,
					            System.currentTimeMillis(),
                                0,
                                ptStart.x + ptCurrent.x, 
								ptStart.y + ptCurrent.y,
                                1, false));

	// The previous mouse handler is restored only after the simulated release.
	m_mapView.restoreMouseHandler();
}
}
