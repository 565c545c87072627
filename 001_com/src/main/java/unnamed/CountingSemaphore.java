package unnamed;

import java.util.Vector;

/**
 * A counting semaphore in which release hands its permit straight to the longest-waiting thread by
 * interrupting it, rather than increasing the count.
 */
public class CountingSemaphore {

	public Vector waiters = null;
	public int permits = 0;

	public CountingSemaphore(int p) {
		waiters = new Vector();
		permits = p;
	}
	public int availablePermits() {
		return permits;
	}
	
	public void acquire() throws InterruptedException {
		// A timeout of 0 makes Object.wait wait with no time limit.
		acquireTimed(0);
	}

	/**
	 * Returns true if a permit was obtained, false if timed out, and
	 * rethrows the exception if interrupted without being released.
	 */
	public boolean acquireTimed(long timeLeftMs)
		throws InterruptedException {

		InterruptedException ie = null;
		Thread t = Thread.currentThread();
		synchronized(waiters) {

			if ( permits > 0 ) {
				permits--;
				return true;
			} else {
				Waiter w = new Waiter(t);
				waiters.addElement(w);

				try {
					waiters.wait(timeLeftMs);
				} catch ( InterruptedException e ) {
					// pass it up, but remove the element.
					ie = e;
				}
				waiters.removeElement(w);
				// The done flag is checked before the exception, because release signals a waiter
				// by interrupting it; an interrupt caused by release counts as a granted permit.
				if ( w.done ) {
					// we were woken by release()
				} else if ( null != ie ) {
					throw ie;
				} else {
					return false;
				}
				return true;
			}
		}
	}

	public void release() {
		
		synchronized(waiters) {
			for ( int p = 0; p<waiters.size(); p++ ) {
				Waiter w = (Waiter)waiters.elementAt(p);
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
