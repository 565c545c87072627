package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * WmsCapProducer.java 
 Is a thread you may be spwaned to send a request to Wms_Cap_Handler, and process the 
 resulted xml docuement from this request, and add the resulted xml document to WmsCapXMLDocList.
 */

public class WmsCapProducer extends Thread 
{
  private WmsCapXmlDocList m_wcx;
  private Properties m_urlToProcess;
  private String m_mwfKey;
  private WmsServiceException m_wse;
  private WmsInitParam m_initParam;
  
  /**
   * Constructor.
  * @param the_MapWMSComposedXmlDocList the xml list for storing the resulted io object.
  * @param the_urlToProcess the request to be sent
  * @param the_key key for identifing the xml list.
  * @param the_wsService the service exception for recording any error for this thread.
  * @param theInitParam the initialization parameters holding the request broker.
   */
  public WmsCapProducer(WmsCapXmlDocList the_MapWMSComposedXmlDocList, Properties the_urlToProcess, String the_key, WmsServiceException the_wsService, WmsInitParam theInitParam) 
  {
    m_wcx = the_MapWMSComposedXmlDocList;
    m_mwfKey = the_key;
    m_urlToProcess = the_urlToProcess;    
    m_wse = the_wsService;
    m_initParam = theInitParam;
  }
  
  /**
   * Sends the request and stores the resulting document (null on failure) in the list.
   */
  public void run() 
  {
    Document dom = null;
    
    // Nothing to send: a null document is put, as for a failed request, so the consumer waiting
    // in get() is still released.
    if (m_wcx == null || m_mwfKey == null || m_urlToProcess == null || m_urlToProcess.size() == 0) 
    {
      if (m_wcx != null)
        m_wcx.put(m_mwfKey, null);
      return;
    }
    try 
    {
      ByteArrayOutputStream os_out = new ByteArrayOutputStream();
      // The current thread's name is used as the request identifier.
      m_initParam.srb.handleLocalRequest(m_urlToProcess, os_out, Thread.currentThread().toString());
      dom = WmsCapabilityXml.getDocument(os_out.toByteArray());
    } 
    catch (IOException e) /* catch the error*/ 
    {
      m_wse.AddException(LxRes.MSG_FAIL_TO_PROCESS_URL + e.getMessage());
      m_wse.writeLogEntry(); 
      return;
      
    } 
    catch (Exception e_remote) 
    {
      m_wse.AddException(LxRes.MSG_UNSPECIFIED_ERROR + e_remote.getMessage());
      m_wse.writeLogEntry(); 
      return;
      
    } 
    finally 
    {
      // Always runs, even after an error; a null dom lowers the expected count so waiting readers
      // are still released.
      m_wcx.put(m_mwfKey, dom);
      // This empties the caller's Properties object, so it cannot be reused for another request.
      m_urlToProcess.clear();
    }
  }
}
