/*
 * Answers with a plain-text list of the MWF files found in the configured search paths.
 * buildMWFList scans each path that LxPathUtil accepts as a directory and keeps the first file
 * seen for each upper-cased file name. It passes the result through LxPathUtil.getUniqueMwfList
 * and joins it with |, and execute writes that string to the response. Failures are recorded in
 * the shared WmsServiceException and give a false return.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsAction;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.LxPathUtil;
import com.evrinex.mapGuide.servlet.locale.SxRes;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// ===========================================================
public class WmsGetMwfList implements WmsAction
{
   // ---------------------------------------
   private WmsInitParam m_initParam;
   private WmsServiceException m_wse;
   private Properties m_prop;
   /**
    * Set by buildMWFList and read by execute straight afterwards.
    */
   private String m_mwfList; 
   
   /**
    * Separator between MWF paths in the response text.
    */
   private String resSeparator = SxRes.noXlt("|");
   private String slash = File.separator;

   // ---------------------------------------
   public WmsGetMwfList(
      WmsInitParam iniParam
     ,WmsServiceException wse
     ,Properties prop)
   {
      m_initParam = iniParam;
      m_wse = wse;
      m_prop = prop;
   }

   // ---------------------------------------
   public boolean execute(HttpServletRequest req, HttpServletResponse res) 
      throws ServletException, IOException {
      
      boolean retVal = false;

      WmsServiceException wse = m_wse;
         
      try 
      {
         buildMWFList();
         
         // Setting content type in HTTP/MIME header
         res.setContentType("text/plain");

         // Setting content length in HTTP/MIME header (this Optional)
         byte[] mwfBytes = m_mwfList.getBytes();
         // The length comes from the same byte array that is written, so it matches what is sent;
         // both use the platform default charset.
         res.setContentLength(mwfBytes.length);
         res.getOutputStream().write(mwfBytes);
         retVal = true;
      }
  
      // catches exceptions like socket, sql, wmse, wms, cfg and 
      // mg, ImageWriteException and other RuntimeException
      catch (IOException ioe) {
         wse.AddException(ioe.toString());
         wse.writeTraceToLog(ioe); 
      }

      catch (Exception ex) {
         wse.AddException(ex.toString());
         wse.writeTraceToLog(ex);
      }

      return retVal;
   }
   
   // ---------------------------------------
   private void buildMWFList() {
      Vector vMWFList = new Vector();
      Vector vNoDupList = new Vector();

      String dotMwf = SxRes.noXlt(".MWF");
      
      // Paths are visited in configured order, so when two folders hold files of the same name,
      // the one in the earlier path is listed.
      for (int ix=0; ix < m_initParam.m_searchPaths.size(); ix++) {      
         String path = (String)(m_initParam.m_searchPaths.get(ix));

         // create temporary file object to adjust the path if it is needed
         File tmpFile = new File(path);
         
         // check if it it is directory or not
         if (LxPathUtil.isLxDirectory(tmpFile)) {
            String[] fList = tmpFile.list();
            // File.list returns null when the path cannot be read as a directory, and that case is
            // treated as an empty folder.
            int mCnt = (fList == null) ? 0 : fList.length;

            for (int mIx=0; mIx < mCnt; mIx++) { 
               String mwfName = fList[mIx];
               
               // The suffix is matched ignoring case, so a.mwf and B.Mwf are both taken.
               if (mwfName.toUpperCase().endsWith(dotMwf)) {
                  String fullMwfFileName = null;
                  // Generate MWF full path name
                  if (path.endsWith(slash))
                     fullMwfFileName = new StringBuffer().append(path).append(mwfName).toString();
                  else
                     fullMwfFileName = new StringBuffer().append(path).append(slash).append(mwfName).toString();

                  tmpFile = new File(fullMwfFileName);
                  // add valid file names not listed yet
                  if (tmpFile.isFile() && !vNoDupList.contains(mwfName.toUpperCase())) {
                     vMWFList.addElement(fullMwfFileName);
                     vNoDupList.addElement(mwfName.toUpperCase());
                  }
               }
            }
         }
      }
      StringBuffer mapSource = new StringBuffer();
      vMWFList = LxPathUtil.getUniqueMwfList(vMWFList);
      for (int ix=0; ix < vMWFList.size(); ix++) {
         String url = (String)(vMWFList.elementAt(ix));
         mapSource.append(url);
         // No separator follows the last path, and an empty list yields an empty string.
         if (ix < vMWFList.size()-1)
            mapSource.append(resSeparator);
      }
      m_mwfList = mapSource.toString();
      
      // changes the platform separator to back slash if the server separator is not a back slash
      char servPlatformSep = slash.charAt(0);
      // Clients get backslash paths whatever the server platform: on a slash-separated server,
      // /maps/a.mwf is sent as \maps\a.mwf.
      if (!('\\' == servPlatformSep)) {
         m_mwfList = m_mwfList.replace(servPlatformSep, '\\');
      }
   }
} // end of WmsGetMwfList
