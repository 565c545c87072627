package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * WmsCapXmlDocList object is a shared object in which a xml come from the request of getCapabilities from a WMS server.
 * The xml will be held in this list for composite or other use directly.
*/
public class WmsCapXmlDocList 
{
  Hashtable m_xmlDocList = new Hashtable();  /* store the xmlDOM with the name as key*/
  private boolean m_available = false;
  int m_mwfCount = 0; 
  Document m_doc = null;
  public WmsCapXmlDocList(int the_count) 
  {
    // The number of documents expected before get() unblocks; negative values are treated as 0.
    m_mwfCount = the_count;   
    if (m_mwfCount < 0) 
      m_mwfCount = 0;  
  }
  
  /*
  * The get will block if the list has not been populated.
  */
  public synchronized Hashtable get() 
  {
    // Interruptions are ignored, so this waits until every expected document has arrived or the
    // expected count has dropped to match.
    while (m_available == false) 
    {
      try 
      {
        wait();
      } 
      catch (InterruptedException e) 
      {
      }
    }
    // Resetting the flag means a second get() blocks until some put makes the list complete again.
    m_available = false;
    notifyAll();
    return m_xmlDocList;
  }
  
  /*
  * get the docuement.
  * The call of this method will be blocked if the content has not been set.
  * The prutpose for this call is to inform the read is to take the action.
  * Notice this method is trying to return the Docuement.
  */
  public synchronized Document getDocument() 
  {
    while (m_available == false) 
    {
      try 
      {
        wait();
      } 
      catch (InterruptedException e) 
      {
      }
    }
    m_available = false;
    notifyAll();
    return m_doc;
  }
  
  /*
  * The put to insert the xml docuement to the list with the key.
  */
  public synchronized void put(String the_key, Document the_dom) 
  {
    // A missing key or document counts as a failed producer and lowers the expected count, e.g. 3
    // expected with one failure gives 2.
    if (the_key == null || the_key.length() <= 0 || the_dom == null) 
    {
      m_mwfCount--;
      if (m_mwfCount < 0) 
        m_mwfCount = 0;
    } 
    else 
      m_xmlDocList.put(the_key, the_dom);
    
    // Exact equality is required; a duplicate key does not grow the list, so that case can stop
    // completion from being signalled.
    if (m_xmlDocList.size() == m_mwfCount) 
    {
      m_available = true;
      notifyAll();
    }
  }
  
  /*
  * The put to insert one xmldocument to the list.
  * The purpose for this call is to inform the read it is ready to be read.
  */
  public synchronized void put(Document the_doc) 
  {
    // Single-slot handoff: it waits until the previous document has been taken by getDocument().
    // This shares m_available with the keyed list, so the two modes should not be mixed.
    while (m_available == true) 
    {
      try 
      {
        wait();
      } 
      catch (InterruptedException e) 
      {
      }
    }
    m_doc = the_doc;
    m_available = true;
    notifyAll();
  }

}
