/*
 * Returns an XML document from the home directory as the response. getCdtDoc chooses the file from
 * the FILE request property, loads it with WmsCapabilityXml and serialises it through TreeToXML
 * into an in-memory buffer. execute then re-encodes that buffer as UTF-8 and writes it with a
 * matching content length. Errors are recorded on the shared WmsServiceException and signalled by
 * a false return.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsAction;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.TreeToXML;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

public class WmsGetCDT
    implements WmsAction {

  private WmsInitParam m_initParam;
  private WmsServiceException m_wse;
  private Properties m_prop;

  public WmsGetCDT(WmsInitParam initParam, WmsServiceException wse, Properties prop) {
    m_initParam = initParam;
    m_wse = wse;
    m_prop = prop;
  }

  public boolean execute(HttpServletRequest req, HttpServletResponse res) throws
      ServletException, IOException {
    try {

      ByteArrayOutputStream resBuf = new ByteArrayOutputStream();
      // Building the whole document in memory first lets the exact byte length be set before any
      // of the body is written.
      getCdtDoc(resBuf);

      res.setContentType("text/xml; charset=UTF-8");
      OutputStream os = res.getOutputStream();

      // send the document encoded as UTF-8
      String strCDT = new String(resBuf.toByteArray());
      // The length is taken from the UTF-8 bytes rather than the character count, so multi-byte
      // characters are counted as they are sent.
      res.setContentLength(strCDT.getBytes("UTF-8").length);
      os.write(strCDT.getBytes("UTF-8"));

      return true;
    }
    catch (IOException ioe) {
      m_wse.AddException(ioe.toString());
      m_wse.writeTraceToLog(ioe);
      return false;
    }
    catch (Exception e) {
      m_wse.AddException(e.toString());
      m_wse.writeTraceToLog(e);
      return false;
    }
  }

  // private
  private void getCdtDoc(ByteArrayOutputStream os) throws WmsException {
    Document doc = null;
    try {
      String spFile = m_prop.getProperty(WmsServletParam.FILE);
      // A FILE value equal to LAYERS, ignoring case, selects the layers file; a missing or any
      // other value falls back to the CDT document.
      if (spFile != null && spFile.length() > 0 && spFile.equalsIgnoreCase(WmsServletParam.LAYERS)) {
        doc = WmsCapabilityXml.readXmlData(WmsInitParam.m_homeDirectory +
                                           WmsServletParam.LAYERSXML);
      }
      else {
        doc = WmsCapabilityXml.readXmlData(WmsInitParam.m_homeDirectory +
                                           WmsServletParam.CDT_DOC);
      }
      doc.getDocumentElement();
      TreeToXML txml = new TreeToXML();
      txml.write(os, doc);
    }
    catch (IOException e) {
      // Lower-level failures are rethrown as WmsException, which the general catch in execute
      // records on m_wse.
      throw new WmsException(e.getMessage(), e);
    }
    catch (WmsException e) {
      throw new WmsException(e.getMessage(), e);
    }
  }

}
