package com.evrinex.mgjava;

import com.evrinex.mgjava.java.MGJMap;

/**
 * Runs setUrl on its own thread while the calling thread waits, making the call synchronous.
 */
class MGApiHandler extends Thread
{

	// This class is used to convert some of the ASYNC API calls to SYNCHRONOUS

	private Object m_apiLock;
	private transient MGJMap m_map;

	public MGApiHandler(MGJMap map)
	{
		m_map = map;
		checkapi_init();
		m_apiLock = new Object();
	}

	public void run()
	{
		for (;;)
		{
			try
				{
				// Waking the caller before waiting ensures the caller sees that this pass has
				// started.
				synchronized(m_apiLock)
					{
					m_apiLock.notifyAll();		//tell parent thread we're starting
					while (!m_bSetUrl_invoked)
						m_apiLock.wait();		//wait for next call from parent
					checkapi_setUrl();
					}
				}
			catch (InterruptedException e) {}
			catch (Exception e)
				{
				e.printStackTrace();
				}
		}
	}


	/**
	 * Sets the pending call fields before waiting. The caller is released by the handler's next
	 * notifyAll, which happens after it has run the call.
	 */
	public void setUrl(String url)
	{
		// This method is called from the parent thread.
		// Wait until the handler thread actually runs the method
		// and the parent thread can proceed.
		try
			{
			synchronized(m_apiLock)
				{
				m_strSetUrl_url = url;
				m_bSetUrl_invoked = true;
				m_apiLock.notifyAll();		//tell handler we're starting
				while (m_bSetUrl_invoked)
					m_apiLock.wait();		//wait until handler does method
				}
			}
		catch (InterruptedException e) {}
		catch (Exception e)
			{
			e.printStackTrace();
			}
	}


	private boolean m_bSetUrl_invoked;


	private void checkapi_init()
	{
		m_bSetUrl_invoked = false;
	}


	/**
	 * Runs the pending call only once, clearing the flag before it is dispatched.
	 */
	private void checkapi_setUrl()
	{
		if (m_bSetUrl_invoked)
			{
			m_bSetUrl_invoked = false;
			m_map.setUrl(m_strSetUrl_url);
			}
	}


	private String 		m_strSetUrl_url;


}
