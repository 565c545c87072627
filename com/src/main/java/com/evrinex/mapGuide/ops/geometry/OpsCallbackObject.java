package com.evrinex.mapGuide.ops.geometry;

/**
 * This lightweight class is designed to be used inside OPS objects to
 * store the state of the callback from different threads.
 *
 *
 */
public abstract class OpsCallbackObject
{
	/**
	 * Constructs an initalized instance.
	 */
	public OpsCallbackObject()
	{
		// The flags are also reset through reset(), so the lock is held during construction.
		reset();
	}

	/**
	 * Called to reset the object for re-use.
	 */
	public synchronized void reset()
	{
		m_aborted = false;
		m_threadToInterrupt = null;
	}

	/**
	 * Called by the OPS methods to indicate that the processing should abort.
	 */
	public void abort()
	{
		// The flag is set before the registered thread is interrupted, so an interrupted worker
		// already sees aborted() as true. The field is volatile and is read without the lock.
		m_aborted = true;
		interrupt();
	}

	/**
	 * Returns whether the abort method was called.
	 */
	public boolean aborted()
	{
		return m_aborted;
	}

	public synchronized void addThread(Thread aThread)
	{
		m_threadToInterrupt = aThread;
	}

	/**
	 * Whatever thread is passed, the registered thread is always cleared.
	 */
	public synchronized void removeThread(Thread aThread)
	{
		m_threadToInterrupt = null;
	}

	private synchronized void interrupt()
	{
		Thread aThread = m_threadToInterrupt;
		if (aThread != null)
		{
			aThread.interrupt();
		}
	}

	private volatile boolean m_aborted;
	private Thread m_threadToInterrupt;
}
