/*
 * Serves a WMS capabilities document built from two files in the configured home directory.
 * execute first requires both the CDT document and layers.xml. It rebuilds the global capabilities
 * file from a merge of the two when no process lock is held and that file is either missing or has
 * an updateSequence that differs from the CDT's. It then reads the global file back, points its
 * online resource URLs at this servlet, serializes it with the configured DTD and writes it out as
 * UTF-8. Every failure is recorded in the shared WmsServiceException and reported as a false
 * return rather than thrown.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.WmsCapabilityXmlConst;
import com.evrinex.mapGuide.servlet.common.WmsRequestProcess;
import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsAction;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.HttpReqToProp;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.TreeToXML;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// ===========================================================
public class WmsGetMWFCapabilities implements WmsAction
{
   // ---------------------------------------
   WmsInitParam m_initParam;
   /**
    * Shared error collector: execute and its helpers add messages here instead of throwing, and
    * the caller reads them after a false return.
    */
   WmsServiceException m_wse;
   /**
    * Request parameters, used only to choose between the XML and the OGC capabilities MIME types.
    */
   Properties m_prop = null;

   // ---------------------------------------
   public WmsGetMWFCapabilities(
      WmsInitParam initParam
     ,WmsServiceException wse
     ,Properties prop)
   {
      m_initParam = initParam;
      m_wse = wse;
      m_prop = prop;
   }

   // ---------------------------------------
   public boolean execute(HttpServletRequest req, HttpServletResponse res) 
      throws ServletException, IOException 
   {
      boolean retVal = false;

      try {
         String wmsCdtFilePath = m_initParam.m_homeDirectory + WmsServletParam.CDT_DOC;
      
         File file = new File( wmsCdtFilePath);
         // Without the CDT document neither the merge nor the updateSequence comparison can run,
         // so the request stops here with the home directory in the message.
         if (! file.exists())
         {
            m_wse.AddException(LxRes.MSG_CDT_MISSING + m_initParam.m_homeDirectory);
            return false;
         }

         // gives error message if the layers.xml doesn't exist
         String lxlayerXmlPath = m_initParam.m_homeDirectory + WmsServletParam.LAYERSXML;
         if (! new File(lxlayerXmlPath).exists())
         {
            m_wse.AddException(LxRes.MSG_CAPABILITY_CREATION_NEEDED);
            return false;
         }

         // ---- global Capabilies ----
         // if the capabilities NG is not created yet or it's older, 
         // create global capability NG
         TreeToXML ttox = new TreeToXML();
         String globalCapabilitiesPath = m_initParam.m_homeDirectory + WmsServletParam.GC_DOC;
         File globalCapabilitiesFile = new File(globalCapabilitiesPath);
         // The lock is tested first, so while locked the existing global file is served as is,
         // even if stale. verifyUpdateSequence runs only when the global file exists, because the
         // exists test short-circuits otherwise.
         if (! isProcessLocked() &&
             (! globalCapabilitiesFile.exists() || !verifyUpdateSequence()))
         {
            // Does some initial steps to merge cdt and layers.xml 
            // to create Global Capabilities Tree
            String wmsCdtFile = m_initParam.m_homeDirectory + WmsServletParam.CDT_DOC;
            String layersXmlFile = m_initParam.m_homeDirectory + WmsServletParam.LAYERSXML; 

            WmsCdtLayerMerge  mergeLayer = new WmsCdtLayerMerge(wmsCdtFile, layersXmlFile);
            // doMerge must run before getMergedDocument, which returns the merge result.
            mergeLayer.doMerge();
            Document mergedDoc = mergeLayer.getMergedDocument();

            // turning on srs attribute for each of EpsgCRS nodes under capability
            WmsCapabilityXml.updateToEpsgSrs(mergedDoc, m_initParam.m_configIni);
            // turning on root srs attribute
            WmsCapabilityXml.updateRootSrs(mergedDoc);

            // output target goes to ByteArrayOutputStream
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // writes tree data to ByteArrayOutputStream
            ttox.write(bos,mergedDoc);
            // The merged tree is serialized with a plain TreeToXML that has no DTD settings; those
            // are applied only when the document is sent.
            String capString = bos.toString(); //return the xml as String

            // writes tree data to the global capabilities file
            FileOutputStream fos = new FileOutputStream(m_initParam.m_homeDirectory + WmsServletParam.GC_DOC);
            // The file is written as UTF-8 and replaces any earlier global capabilities file.
            fos.write(capString.getBytes("UTF-8"));
            fos.close();
         }

         // File.exists asks the file system again, so it sees a file just written above. It is
         // still false when the file was missing and regeneration was skipped because of the lock.
         if (! globalCapabilitiesFile.exists())
            return false;

         // ---- End of generating Global Capabilies ----

         // get configured DTD URL or default URL   
         String dtdUrl = WmsCapabilityXmlConst.DtdLoc;
         // A configured DTD location replaces the default one from WmsCapabilityXmlConst.
         if (WmsInitParam.GETCAPABILITIES_DTD_LOC != null)
             dtdUrl = WmsInitParam.GETCAPABILITIES_DTD_LOC;

         ttox = new TreeToXML(dtdUrl, WmsCapabilityXmlConst.DtdType,
                        WmsCapabilityXmlConst.VendorSpecifics);

         // The response is built from the file on disk, not from mergedDoc, so freshly generated
         // and cached capabilities take the same path.
         Document doc = WmsCapabilityXml.readXmlData(m_initParam.m_homeDirectory + WmsServletParam.GC_DOC);

         // add WMSServlet URL to onlineResource attribute of each
         // <DCP><http><Get><OnlineResource> and <Post> node
         String servletURI = m_initParam.m_servletURI;
         
         // The servlet URI is filled in on each request and is never stored in the global file.
         WmsCapabilityXml.updateOnlineResUrlNodes(doc, servletURI);
 
         // output target goes to ByteArrayOutputStream
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         // writes tree data from document to ByteArrayOutputStream
         ttox.write(bos,doc);
         String capString = bos.toString(); //return the xml as String

         String mimeType;
         if (HttpReqToProp.isSEFormatXml(m_prop)) {
            mimeType = WmsServletParam.XML_MIME_TYPE;
         } else {
            mimeType = WmsServletParam.OGC_CAPABILITY_MIME_TYPE;
         }    

         res.setContentType(
            new StringBuffer().append( mimeType).append( "; charset=UTF-8" ).toString() );
         OutputStream out = res.getOutputStream();
         // Content length is the UTF-8 byte count, which is larger than the character count when
         // the document holds non-ASCII text.
         res.setContentLength( capString.getBytes( "UTF-8" ).length);
         out.write( capString.getBytes( "UTF-8" ) );
         retVal = true;
      }
  
      catch (IOException ioe) {
         m_wse.AddException(ioe.toString());
         m_wse.writeTraceToLog(ioe);
      }

      catch (WmsException wmse) {
         m_wse.AddException(wmse.toString());
         m_wse.writeTraceToLog(wmse);

      }

      catch (Exception ex) {
         m_wse.AddException(ex.toString());
         m_wse.writeTraceToLog(ex);
      }

      // True only when the full document was written to the response.
      return retVal;
   }

   // ---------------------------------------
   private boolean verifyUpdateSequence() 
   {
      // Starts false, so a read failure in either file counts as a mismatch and makes execute
      // regenerate the global file.
      boolean retVal = false;

      try {
         String oldGlobalCapabilityPath = m_initParam.m_homeDirectory + WmsServletParam.CDT_DOC;
         String oldUpdateSequence = getUpdateSequence(oldGlobalCapabilityPath);
         
         String newGlobalCapabilityPath = m_initParam.m_homeDirectory + WmsServletParam.GC_DOC;
         String newUpdateSequence = getUpdateSequence(newGlobalCapabilityPath);
         
         // DOM getAttribute returns an empty string for a missing attribute, so two files that
         // both lack updateSequence compare equal. A CDT value of 5 against a global value of 4
         // gives false and forces a rebuild.
         retVal = (oldUpdateSequence.equals(newUpdateSequence));
      }
      catch (WmsException wmse) {
         m_wse.AddException(wmse.toString());
         m_wse.writeTraceToLog(wmse);
      }

      return retVal;
   }

   // ---------------------------------------
   // reads the updateSequence attribute of the document's root element
   // ---------------------------------------
   private String getUpdateSequence(String capFileName) throws WmsException {
      Document doc = null;
      String seqNum = null;

      try {
         doc = WmsCapabilityXml.readXmlData(capFileName);
         Element rootNode = doc.getDocumentElement();
         seqNum = rootNode.getAttribute(WmsCapabilityXmlConst.updateSequence);
         return seqNum;
      }

      catch (WmsException wmse) {
         // Rewraps the read failure with the same message so that verifyUpdateSequence can record
         // it.
         throw new WmsException(wmse.getMessage(), wmse);
      }
   }

   // ---------------------------------------
   private boolean isProcessLocked() 
   {
      // Starts true, so if the lock state cannot be read, execute treats the process as locked and
      // leaves the global file alone.
      boolean retVal = true;

      try {
         retVal = WmsRequestProcess.checklock(m_initParam.m_homeDirectory);
      }
      catch (WmsException wmse) {
         m_wse.AddException(wmse.toString());
      }
      return retVal;
    }
} // end of WmsGetMWFCapabilities
