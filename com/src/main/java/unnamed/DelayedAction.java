package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A repeating timer: each time the delay has passed, the listeners
 * receive an action event.
 */

public class DelayedAction implements Runnable{

	/**
	 * Delay in ms before each firing.
	 */
	public long delayMs;
	public Thread thread;
	public final ActionEvent event; 
	// the listeners notified when the delay has passed
	public ActionListener listener;
	public final ViewerPool owner;
	
	public boolean started=false; 
	
	public DelayedAction(ViewerPool owner, long delayMs) {

		this.owner = owner;
		event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
		started = false;
		this.delayMs = delayMs;
	}
	
	public synchronized boolean isStarted() {

		return started;
	}
	
	/**
	 * Listeners are chained through AWTEventMulticaster, so all of them receive the one event.
	 */
	public void addListener(ActionListener a) { 
		listener = AWTEventMulticaster.add(listener, a);
	}
	
	public synchronized void start() {

		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
		started = true;
	}

	public void run() {

		while ( isStarted()) {
			try {
				(Thread.currentThread()).sleep(delayMs);
			} catch (InterruptedException ie) {}

			// If an interrupt ends the sleep early, the event still fires.
			if (listener != null)
				listener.actionPerformed(event);
		}
	}

}
