package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.ViewBusyState;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.event.KeyEvent;

/**
 * Timed incrementor on the map view zoom.
 */
public class MapKeyZoomHandler extends MapKeyHandler {
	
	/**
	 * Ties this class to a preexisting MapView and MapMouseHandler
	 *
	 * @param mapView The MapView to zoom.
	 * @param mouseHandler	The mouse handler registered for this MapView.
	 */
  public MapKeyZoomHandler (MapView mapView, MapMouseHandler mouseHandler) {
		super(mapView, mouseHandler);
	}
	
	/**
	 * The run method calls the simulateMouseEvents method.
	 */
	public void run() {
		simulateMouseEvents();
	}

/**
 * The simulateMouseEvents method zooms the MapView in or out
 *	while the page key is held down.
 */
public void simulateMouseEvents () {
    // increase the zoom speed if the shift key is pressed.
    long dwThisTime = 0;
    long dwLastTime = 0;
    long dwElapsed = 0;
    long dDynamicTime = 0;
    long dwPressMSec = 0;   // set when the key is released within the delay
    long dwLastRefreshMSec = 0;
    boolean bShiftKeyPressed = m_mapView.isShiftKeyPressed();
    dwLastTime = System.currentTimeMillis();
    boolean bContinuing = false;

	double dCurrentScale = m_mapView.getScale(false); // must know the current scale
	// The scale may range from the unzoomed scale divided by 150000 up to twice the unzoomed
	// scale.
	double dMinScale = m_mapView.getUnzoomedScale()/150000;
	double dMaxScale = m_mapView.getUnzoomedScale() * 2;

    // The distance is 1.0, so rates are fractions of scale: 0.2 over 1000 ms gives 0.0002 per
    // millisecond.
    double delayRate = (1.0  * this.m_dOperationRate) / this.m_dwDelayMSec;
    double repeatRate = (1.0  * this.m_dOperationRate) / this.m_dwRepeatMSec;

	boolean bFullUpdate = true;
	FloatRectangle fVdcExtent = new FloatRectangle();	

    ViewBusyState cViewBusyState = m_mapView.getViewBusyState();
    MapModel cUIMapModel = m_mapView.getMapModel();
    	
	// The starting extent is pushed once so the whole key zoom can be undone as one step.
	m_mapView.getZoomStack().push(m_mapView.getCurrentExtentVdcClone());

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
        if (dDynamicTime > m_dwDelayMSec) {
           if (bShiftKeyPressed) {
				// speed up the operation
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

        // update the state of the shift key
        bShiftKeyPressed = m_mapView.isShiftKeyPressed();

        double dZoomPercent = 0.0;

        if (dwPressMSec > 0) {
            // A tap changes scale by 0.0002 * 1000 = 20 percent of the starting scale.
            dZoomPercent = delayRate * dwPressMSec;
        }
        else {
            dZoomPercent =  repeatRate * dwLastRefreshMSec;
        }

		boolean bMaxed = false;
		// new scale relative to the scale at the start
		double dNewScale;
		// Page down lowers the scale toward the minimum; every other key raises it.
		if (this.m_nVirtualKey == KeyEvent.VK_PAGE_DOWN)
        {
			dNewScale = dCurrentScale * (1 - dZoomPercent);
			if (dNewScale <= dMinScale) {
				bMaxed = true;
				dNewScale = dMinScale;
			}
			// With dynamic layers the off-screen image is zoomed and full updates are turned off
			// for speed.
			if (cUIMapModel.hasDynamicLayers()) {
                bFullUpdate = false;
				m_mapView.zoomOffScrImage(dZoomPercent, true);
			}
		}
	    else
        {
			dNewScale = dCurrentScale * (1 + dZoomPercent);
			if (dNewScale >= dMaxScale) {
				bMaxed = true;
				dNewScale = dMaxScale;
			}
			if (cUIMapModel.hasDynamicLayers()) {
                bFullUpdate = false;
				m_mapView.zoomOffScrImage(dZoomPercent, false);
			}
		}

        // zoom into the new extents
        fVdcExtent = m_mapView.getNewScaleExtent(dNewScale);

        // use the fast zoom if there are no dynamic
        // layers
        m_mapView.zoomToExtent(fVdcExtent, bFullUpdate);

		if (bMaxed) {
			pauseOperationUntilKeyReleased();
			bContinuing = true;
		}
   } while (bContinuing == false);

   // Dynamic layers need one full redraw at the final extent after the fast zooms.
   if (cUIMapModel.hasDynamicLayers()) {
        cViewBusyState.setRedrawNeeded(true); 
       m_mapView.invalidate();

        // ensure that the view does a full "normal" update.
        m_mapView.zoomToExtent(fVdcExtent);
   }

   // The previous mouse handler returns once zooming ends.
   m_mapView.restoreMouseHandler();

}
}
