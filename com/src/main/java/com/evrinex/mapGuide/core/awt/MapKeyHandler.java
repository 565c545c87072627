package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Toolkit;

/**
 * Parent class for creating an timed increment on a property of the 
 * 	map view, such as zoom or pan.
 */
public abstract class MapKeyHandler extends Thread {
 
  /*
   * Member data.
   */
  
  protected static final int ms_knRefreshMSec = 100;
 
  MapView m_mapView;
  MapMouseHandler m_mouseHandler;
  int m_nVirtualKey;   //  virtual key code (VK_*); arrow keys determine direction
  double m_dOperationRate;   //  percent of MapView to move per second
  long m_dwDelayMSec;    //  time button is initially held down
  long m_dwRepeatMSec;    //  time button is held down beyond the delay time

/**
 * Initializes class variables.
 *
 *@param mapView	The MapView to operate on.
 *@param mouseHandler	The Current Handler for the MapView
 */
  public MapKeyHandler (MapView mapView, MapMouseHandler mouseHandler) 
 {
	

		m_mapView = mapView;
		m_mouseHandler = mouseHandler;

		// Default rate and timing
		m_dOperationRate = .2;
		// The key is sampled once at construction; later presses do not change the direction of
		// this handler.
		m_nVirtualKey = m_mapView.getCurrentlyPressedKey();
		// Both the delay and the repeat period are one second, so at rate 0.2 one second moves a
		// fifth of the operation distance.
		m_dwRepeatMSec = 1 * 1000;
		m_dwDelayMSec  = 1 * 1000;
	
 }


/**
 * Beeps and then waits until the key is no longer held down.
 */
void pauseOperationUntilKeyReleased() {
	boolean bContinuing = false;

	// emit a beep
	java.awt.Toolkit.getDefaultToolkit().beep();

	// busy-wait for the key release
	while (bContinuing == false) {
	    // Spins without sleeping until the view reports the key released, keeping a CPU busy while
	    // the key is held.
	    bContinuing = !m_mapView.isKeyHeldDown();
	}
}
}
