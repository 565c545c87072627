package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.WmsCapabilityXmlConst;
import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsAction;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.TreeToXML;
import com.evrinex.mapGuide.servlet.locale.SxRes;
import com.evrinex.util.ISO8601Format;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

/**
 * This class will handle the request to update the Capability Document.
 * The Servlet will receive this request in the form of an XML document.
 * The class stamps the document's update sequence and saves it.
 */
public class WmsPostCDT implements WmsAction
{
  private WmsInitParam     m_initParam;
  private WmsServiceException m_wse;
  private Properties       m_prop;
  private String           tmpFile=SxRes.noXlt("tmp.xml");

  /**
   * Constructor to get a handle to the global data.
   */
  public WmsPostCDT(WmsInitParam initParam, WmsServiceException wse, Properties p)
  {
    m_initParam=initParam;
    m_wse=wse;
    m_prop=p;
  }

  /**
   * Implements the WmsAction class to process the Post XML request.
   */
  public boolean execute(HttpServletRequest req, HttpServletResponse rsp)
    throws ServletException, IOException
  {
    // Only WmsException is caught here, so any other exception reaches the caller.
    try
    {
      postCdtDoc();
    }
    catch (WmsException e)
    {
      m_wse.AddException(e.toString());
      m_wse.writeTraceToLog(e);
      return false;
    }
    return true;
  }

  /**
   * Process the XML document.
   */
  private void postCdtDoc() throws WmsException
  {
    Document doc=null;

    try
    {
      // A missing or empty DATA writes nothing, and the request still reports success.
      String postData=m_prop.getProperty(WmsServletParam.DATA);

      if (postData != null && postData.length() > 0)
      {
        // The posted text is encoded as UTF-8 before it is parsed.
        byte[] b=postData.getBytes("UTF-8");
 
        doc=WmsCapabilityXml.getDocument(b);

        // Any updateSequence already in the posted document is replaced with the current time.
        doc.getDocumentElement().setAttribute(WmsCapabilityXmlConst.updateSequence,
          ISO8601Format.getCurrentDateTime());

        // Write the document to the capability document file
        TreeToXML ttx=new TreeToXML();
        // No separator is inserted, so m_homeDirectory must already end with one. An existing file
        // is overwritten.
        FileOutputStream fos=new FileOutputStream(m_initParam.m_homeDirectory+WmsServletParam.CDT_DOC);

        ByteArrayOutputStream bais=new ByteArrayOutputStream();
        ttx.write(bais,doc);
	fos.write(bais.toByteArray());
	fos.close();
      }
    }
    catch (FileNotFoundException fnf)
    {
      // Every failure is rewrapped as WmsException with the cause's message, so execute handles
      // them all in one place.
      throw new WmsException(fnf.getMessage(),fnf);
    }
    catch (java.io.IOException ioe)
    {
      throw new WmsException(ioe.getMessage(),ioe);
    }
    catch (WmsException e)
    {
      throw new WmsException(e.getMessage(),e);
    }
  }
}
