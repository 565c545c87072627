package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Document;

/**
*   <p> The java.lang.Thread that processes one feature info request and
*        stores the resulting Document into a WmsFeatureInfoList.
*/
public class WmsFeatureInfoProducer extends java.lang.Thread{
	private WmsFeatureInfoList m_wfil;
	private Properties m_urlToProcess;
	private Integer m_iKey; 		//with this number, the resultant document
									//will be stored into the WmsFeatureInfoList
									//at the index
	private WmsServiceException m_wse;
	private WmsInitParam m_initParam = null;


        /**
         *   <p> The constructor of the WmsFeatureInfoProducer
         *
         *   @param wfil the list receiving the document
         *   @param urlInfo the request to process
         *   @param iKey the key of the document in the list
         *   @param wse collects errors
         *   @param initParam the init parameters
         */

	public WmsFeatureInfoProducer(WmsFeatureInfoList wfil, Properties urlInfo,
		Integer iKey, WmsServiceException wse, WmsInitParam initParam){
		this.m_wfil=wfil;
		this.m_iKey=iKey;
		this.m_urlToProcess = urlInfo;
		this.m_wse=wse;
		this.m_initParam = initParam;


  }


        /**
         *   <p> The implementation of java.lang.Thread.run()
         */

  public void run(){
	// If any field is null, put is never called and the list's waiter is not released for this
	// key.
	if (m_wfil!=null && m_iKey!=null && m_urlToProcess!=null){

           // readMap returns null on any failure, and put() counts a null document as a failed
           // URL.
           Document xml = readMap();

		m_wfil.put(m_iKey,xml);

     }
	}

  /**
   *   <p> Processes the request and parses the response into a Document.
   */
  public Document readMap(){

		Document xml = null;

		// ByteArrayOutputStream used inside handleLocalRequest as output stream device
		// for the response

		ByteArrayOutputStream bfrImage = null;
		try{

			bfrImage = new ByteArrayOutputStream();

			// The response is buffered completely in memory before parsing.
			m_initParam.srb.handleLocalRequest(m_urlToProcess, bfrImage, Thread.currentThread().toString());
			xml = WmsCapabilityXml.getDocument(bfrImage.toByteArray());

		} catch(IOException e) {
			// Errors are logged and then swallowed, so the list still receives a null document.
			m_wse.AddException(LxRes.MSG_FAIL_TO_PROCESS_URL+e.getMessage());
			m_wse.writeLogEntry();
		}catch(Exception e) {
			
			m_wse.AddException(LxRes.MSG_UNSPECIFIED_ERROR+e.getMessage());
			m_wse.writeLogEntry();
		}

		return xml;
	}
}
