package com.evrinex.util;

import java.util.Vector;

/**
 * A counting semaphore in which sem_signal hands its permit straight to the longest-waiting thread by
 * interrupting it, rather than increasing the count.
 */
public class QueuedSemaphore {

	public Vector waiters = null;
	public int permits = 0;

	public QueuedSemaphore(int p) {
		waiters = new Vector();
		permits = p;
	}
	public int howManyResources() {
		return permits;
	}
	
	public void sem_wait() throws InterruptedException {
		// A timeout of 0 makes Object.wait wait with no time limit.
		sem_wait(0);
	}

	/**
	 * Returns true if a permit was obtained, false if timed out, and
	 * rethrows the exception if interrupted without being released.
	 */
	public boolean sem_wait(long timeLeftMs)
		throws InterruptedException {

		InterruptedException ie = null;
		Thread t = Thread.currentThread();
		synchronized(waiters) {

			if ( permits > 0 ) {
				permits--;
				return true;
			} else {
				Waiter w = new Waiter(t);
				// Appending keeps the vector in arrival order, which sem_signal scans from the
				// front.
				waiters.addElement(w);

				try {
					// Waiting releases the waiters lock; sem_signal wakes this thread by interrupt
					// rather than notify.
					waiters.wait(timeLeftMs);
				} catch ( InterruptedException e ) {
					// pass it up, but remove the element.
					ie = e;
				}
				// The waiter leaves the queue in every outcome: granted, timed out or interrupted.
				waiters.removeElement(w);
				// The done flag is checked before the exception, because sem_signal signals a waiter
				// by interrupting it; an interrupt caused by sem_signal counts as a granted permit.
				if ( w.done ) {
					// we were woken by sem_signal()
				} else if ( null != ie ) {
					throw ie;
				} else {
					return false;
				}
				return true;
			}
		}
	}

	public void sem_signal() {
		
		synchronized(waiters) {
			for ( int p = 0; p<waiters.size(); p++ ) {
				Waiter w = (Waiter)waiters.elementAt(p);
				// A granted waiter stays in the vector until it retakes the lock, so done keeps it
				// from getting a second permit.
				if ( ! w.done ) {
					w.done = true;
					// The interrupt wakes the waiter; the permit count is not increased because
					// the permit passes straight to that waiter.
					w.thread.interrupt();
					return;
				}
			}
			// no-one waiting. so increase the available counter.
			permits++;
		}
	}

	
	private class Waiter {
		public Thread thread;
		public boolean done;
		Waiter(Thread t) {
			this.thread = t;
			done = false;
		}
	}
}
