/*
 * Serves a stored credential as plain text. authInfo reads the user file under the configured home
 * directory and Base64-decodes it into m_auth, and execute then writes that string as the response
 * body. Failures in either step are recorded on the shared WmsServiceException, and execute
 * reports them by returning false instead of throwing.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.lanaiAdapter.LxServletInit;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsAction;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.util.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WmsGetAuth
    implements WmsAction {

  private WmsInitParam m_initParam;
  private WmsServiceException m_wse;
  private Properties m_prop;

  /**
   * Holds the decoded credential text; it stays null until authInfo succeeds.
   */
  private String m_auth = null;

  public WmsGetAuth(WmsInitParam initParam, WmsServiceException wse, Properties prop) {
    m_initParam = initParam;
    m_wse = wse;
    m_prop = prop;
  }

  public boolean execute(HttpServletRequest req, HttpServletResponse res) throws
      ServletException, IOException {
    try {

      // This must run before the response is built, because both the body and its length come from
      // m_auth.
      authInfo();

      res.setContentType("text/plain");
      res.setContentLength(m_auth.length());
      res.getOutputStream().write(m_auth.getBytes());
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
  /**
   * Assume credential has previously been encoded in Base64 encoding.
   * Decoding to a string uses the default charset of the Java servlet runtime machine.
   */
  private void authInfo() {
    int length=0;
    byte[] buf = new byte[1024];
    byte[] bytes = null;
    try {
      FileInputStream fis = new FileInputStream(WmsInitParam.m_homeDirectory +
          LxServletInit.USERFILE);
      // This is a single read of at most 1024 bytes; length is the count actually read, or -1 at
      // end of file.
      length = fis.read(buf);
      fis.close();
      
      // Only a positive read count is decoded, and only the bytes actually read are used, not the
      // whole buffer.
      if (length > 0) {
        bytes = Base64.decode(buf, 0, length);
      }
      m_auth = new String(bytes);
    }
    catch ( FileNotFoundException fnfe ) {
      m_wse.AddException(fnfe.getMessage());
    }
    catch ( IOException ioe ) {
      m_wse.AddException(ioe.getMessage());
    }
    catch ( Exception e ) {
      m_wse.AddException(e.toString());
    }
  }

}
