package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import java.util.Hashtable;

import org.w3c.dom.Document;

/**
*   <p>The WmsFeatureInfoList class.<p>
*/


public class WmsFeatureInfoList{

     	int m_urlCount=0;

     	Hashtable m_featureInfoList=new Hashtable();

     	private boolean m_available=false;


     	public WmsFeatureInfoList(int urlCount){
       	 // The stored count is not clamped, because only the parameter is reset; a negative count
       	 // never equals a table size.
       	 this.m_urlCount = urlCount;
       	 if(urlCount<0)
       	 	urlCount=0;
     	}


	/**    
	*   <p> Get the WmsFeatureInfoList.
	*/

     	public synchronized Hashtable get() {
		// Interrupts are swallowed, so the wait continues until every URL has either put a
		// document or failed.
		while (m_available == false) {
	    		try {
				wait();
	    		} catch (InterruptedException e) { }
		}
	
		m_available = false;
		notifyAll();
		return m_featureInfoList;
	}


       /**
        *   <p> put the FeatureInfo Document into the WmsFeatureInfoList.
        */

     	public synchronized void put(Integer intKey, Document xml) {
		if(intKey==null || xml==null){
			// A failed item lowers the expected count so that get() can still be released.
			m_urlCount--; //if received fails to process this one then decrement the count so no deadlock;
			if(m_urlCount<0)
				m_urlCount=0;
		}else {
			m_featureInfoList.put(intKey,xml);
		}
		

	
		// This check runs on failures as well, so the last result to arrive can be a failure and
		// still release the waiter.
		if ( m_featureInfoList.size() == m_urlCount){
			m_available = true;
			notifyAll();
		}
		
	}
}
