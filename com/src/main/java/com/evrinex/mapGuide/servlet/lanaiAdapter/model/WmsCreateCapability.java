package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.String2HttpURI;
import com.evrinex.mapGuide.servlet.common.WmsCapabilityXmlConst;
import com.evrinex.mapGuide.servlet.common.WmsRequestProcess;
import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.LxPathUtil;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.TreeToXML;
import com.evrinex.util.IOPump;
import com.evrinex.util.ISO8601Format;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Control the generation of the server supported capabilities.
 * 
 * After the capability documents are generated, they are put in a single file. Such
 * a file is basically treated as cache file. It can be reused until its next
 * refresh.
 */
public class WmsCreateCapability {

    private WmsInitParam           m_initParam = null;
    private OutputStream           m_out = null;
    /**
     * Default chunk size. createCapability replaces it with the configured number of MWFs
     * processed per batch.
     */
    private int                    LOTSIZE = 5;
    private String                 separator = File.separator;
    
//**************************************************************************
//**    public operations
    /**
     * Default Contructor does nothing
     */
    public WmsCreateCapability() { }
    
    /**
     * Sets up the Initialization Parameters, and the Output
     * Stream where the Capabilities XML document will go. 
     * Initializes the
     * <code>WmsInitParam</code> , and the <code>OutputStream</code> for the xml output.
     * 
     * @param initParam            The initialization parameters for the WMS service
     * @param out                  The Output stream where the Capabilities will go
     */
    public WmsCreateCapability(WmsInitParam initParam, OutputStream out ) {
        
        m_initParam = initParam;
        m_out = out;
        
    }
    
    /**
     * Generates a Capabilities XML document for the given MWFs, writes it to
     * the output stream and to a capabilities file with a name specified in
     * <code>WmsServletParam.LAYERSXML</code>.
     * 
     * @param mwfList              A Vector of MWF names.
     * @param wmsException         Reference the WmsException for the
     *                               Capability Document.
     * @throws                     WmsException on I/O errors
     */
    public void CreateCapabilityDocument(Vector mwfList, 
                   WmsServiceException wmsException ) throws WmsException {
    
        try {
        
            if( m_initParam == null )
                return;
            
            // Lock all requests until capabilities file is completed
            WmsRequestProcess.lock(m_initParam.m_homeDirectory );
            
            // create capability for each Lv layer, and put them in a Hashtable.
            Hashtable xmlDocHash = createCapability( mwfList, wmsException );
            
            // merge them in to a single XML document
            Document xmlDoc = importLayer( xmlDocHash );
            
            // write xml to Output Stream
            TreeToXML transformer = new TreeToXML();
            transformer.write(m_out, xmlDoc);
   
            // The file content is taken from m_out, decoded as the UTF-8 that TreeToXML writes; the
            // file holds the XML only when m_out is a ByteArrayOutputStream.
            String xmlString = ((ByteArrayOutputStream)m_out).toString("UTF-8");
            
            // write xml String to capabilities file
            FileOutputStream fout = new FileOutputStream( 
                                           new StringBuffer()
                                                 .append(m_initParam.m_homeDirectory)
                                                 .append(WmsServletParam.LAYERSXML)
                                                 .toString());
            // Bytes are written as UTF-8 regardless of the platform default charset.
            fout.write( xmlString.getBytes("UTF-8") );
            fout.close();
            
            // Drops references to the large string and document table so they can be collected
            // early.
            xmlString = null;
            xmlDocHash.clear();
            xmlDocHash = null;
            
        }
        catch(MalformedURLException e) {
            throw new WmsException(e.getMessage(), e);
        }
        catch(IOException e) {
            throw new WmsException(e.getMessage(), e);
        }
        catch(Exception e) {
            // Any failure is reported as a WmsException with the original as its cause.
            throw new WmsException(e.getMessage(), e);
        }
        finally {
        
            // unlock all requests
            if( m_initParam != null )
                WmsRequestProcess.unlock(m_initParam.m_homeDirectory);
            
        }
        
    }

//*****************************************************************************
//**    private operations
    
    /*
     * Create a separate capabilities document for each loaded Lv layer. The
     * process is completed in several threads that are controlled by a
     * <code>WmsCapXmlDocList</code> instance. The list will keep
     * track of all threads launched.
     * 
     * @see WmsCapXmlDocList
     * 
     * @param layerList            A vector of MWF names.
     * @param wmsException         a handle to the WMS Exception descriptions.
     * @return                     A Hashtable of unique names and Capability XML
     *                               documents (<code>org.w3c.dom.Document</code>
     */
    private Hashtable createCapability( Vector layerList, WmsServiceException wmsException ) 
                        throws WmsException {
        
        String             lvURL = m_initParam.lvURL;
        Hashtable          xmlDocHash = new Hashtable();
        Vector             allLayers = null;
        
        // A null list is treated as empty. updateCdtDoc then still runs and removes every MWF node
        // not in the list.
        if( layerList == null )
            allLayers = new Vector();
        else
            allLayers = layerList;

        try {

            //clean up and reconstruct the CDT cap document from the MWFs
            updateCdtDoc( allLayers );
            
            int noLayers = allLayers.size();
            LOTSIZE = m_initParam.m_NoOfMwfsToProcess;
            
            // Ceiling division. For example, 12 layers with a lot size of 5 give 3 chunks (5, 5,
            // 2), and 10 layers give 2.
            int noChunks = ( noLayers % LOTSIZE == 0 ) ?
                            Math.abs(noLayers/LOTSIZE) :
                            Math.abs(noLayers/LOTSIZE) + 1;
            
            // This is reached only when there are no layers. noChunks then stays 0 and the loop
            // below does nothing.
            if(0 == noChunks) {
                noChunks = noLayers;
            }
            
            Vector tmpLayerList = new Vector();
            String tmpMwfName = null;
            
            
            for ( int ii=0; ii<noChunks; ++ii ) {

                // One list is reused for all chunks, so it is cleared at the start of each chunk.
                tmpLayerList.removeAllElements();
                
                for (int jj=0; jj<LOTSIZE; ++jj) {
                    int mwfinx = (ii*LOTSIZE) + jj;
                    // Stops the last, partial chunk at the end of the layer list.
                    if (mwfinx == noLayers) {
                        break;
                    }
                    tmpLayerList.addElement((String)allLayers.elementAt(mwfinx));
                }
                
                // parallel processing
                WmsCapXmlDocList docList = 
                        new WmsCapXmlDocList(tmpLayerList.size());

                for( int inx=0; inx<tmpLayerList.size(); inx++ ) {

                    tmpMwfName = (String)tmpLayerList.elementAt(inx);
                    
                    // The URI-encoded name identifies the producer, while the request properties
                    // carry the raw MWF name.
                    String uriMwfName = String2HttpURI.convert(tmpMwfName);

                    WmsCapProducer capProducer = 
                                new WmsCapProducer( docList, 
                                    makeLiteviewProperties(tmpMwfName),
                                    uriMwfName,
                                    wmsException,
                                    m_initParam );
                    
                    capProducer.start();

                }

                // This chunk's results are collected here, before the next chunk's producers are
                // started.
                Hashtable tmpHash = docList.get();
            
                Enumeration mwfNamesEnum;
                String mwfName = null;
                mwfNamesEnum = tmpHash.keys();
            
                while (mwfNamesEnum.hasMoreElements()) {
                    mwfName = (String) mwfNamesEnum.nextElement();
                    // Results from all chunks are gathered into one table keyed by MWF name. A
                    // repeated name keeps the later document.
                    xmlDocHash.put(mwfName, 
                                   (Document)tmpHash.get(mwfName));
                }
                
            }

            return xmlDocHash;
            
        }
        catch(WmsException wmsex) {
            throw new WmsException(wmsex.getMessage(), wmsex);
        }
        catch(Exception e) {
            throw new WmsException(e.getMessage(), e);
        }
        
    }

    /*
     * Construct a Properties object and set appropriate argument attributes.
     * 
     * @param mwfName              The name of the MWF
     * @return                     A Properties object that represents a mwf
     *                               argument list.
     */
    private Properties makeLiteviewProperties(String mwfName) {
        
        // A null or blank name yields null properties instead of a request with an empty LAYERS
        // value.
        if (mwfName == null || mwfName.trim().length() == 0)
            return null;
        
        Properties props = new Properties();
        props.put("REQUEST", "GETCAPABILITIES");
        props.put("RELOAD", "TRUE");
        props.put("LAYERS", mwfName);

        return props;
    }
    
    /*
     * Retrieve a list of MapWindowFactory file names from the search paths
     * defined in <code>WmsInitParam</code>.
     * 
     * @return                     A list of MapWindowFactory file names.
     */
    private Vector getMWFList() {
        
        Vector   mwfList = new Vector();
        File     homeFile;
        
        // File names are upper-cased before the test, so ".mwf", ".Mwf" and so on all match.
        String suffix = ".MWF";
        for (int i=0; i<m_initParam.m_searchPaths.size(); i++) {
            
            
            String homeDir = (String)m_initParam.m_searchPaths.get(i);
           
            homeFile = new File(homeDir);
            if (LxPathUtil.isLxDirectory( homeFile )) {
                
                // list the MWF files form the home directory as part of the capabilities
                String[] list = homeFile.list();
                boolean isMwFile = false;
                for ( int inx=0; list != null && inx<list.length; inx++) {
                    isMwFile = list[inx].toUpperCase().endsWith(suffix);
                    if (isMwFile) {
                        
                        File tmpFile = null;
                        
                        // Avoids a doubled separator when the search path already ends with one.
                        if (homeDir.endsWith(separator)) {   
                            tmpFile = new File(
                                new StringBuffer().append(homeDir)
                                             .append(list[inx]).toString());
                        }
                        else {
                            tmpFile = new File(
                                new StringBuffer().append(homeDir)
                                             .append(separator)
                                             .append(list[inx]).toString());
                        }
                        // Excludes directories whose names end in .MWF.
                        if (tmpFile.isFile()) {
                            mwfList.addElement(list[inx]);
                        }
                    }
                }
                
            }
            
        }
        
        // Only bare file names are collected, so the same name found in two search paths appears
        // twice before this step.
        return LxPathUtil.getUniqueMwfList(mwfList);
    }
    
    /**
     * Method cycles through the Hashtable, calls the
     * <code>findNodeByName</code> method of 
     * <code>WmsCapabilityXml</code>, gets the Layer
     * node, clones it, and imports into a new document,
     * then converts to a Vector.
     * 
     * In order for us to be able to append an 'xml' node
     * to a Document object from anywhere in the file, we
     * must be in the same document as the node in the tree. 
     * We cannot take the node from one tree and append it
     * to another. Hence, clone and import.
     * 
     * At that point we can walk through the nodes
     * and append to the parent document
     * 
     * @param xmlDocHash the layer.xml data 
     *    
     * @return the assembled xml document in one layers.xml
     *        that normally lives in the autodesk subdirectory
     */
    private Document importLayer(Hashtable xmlDocHash) throws WmsException{
        
        // Create a temporary XML Document object from which we can
        // add all the nodes from the Hashtable
        DocumentBuilderFactory factory   = DocumentBuilderFactory.newInstance();
        DocumentBuilder        builder     = null;
        Document               layeredXml = null;
        
        try {
            builder = factory.newDocumentBuilder();
            layeredXml = builder.newDocument();
            // A single Layer root. Each MWF's layer node is appended under it.
            Node nodeLayer = layeredXml.createElement(WmsCapabilityXmlConst.Layer);
            layeredXml.appendChild(nodeLayer);
         } catch (ParserConfigurationException parserEx) {
            throw new WmsException(parserEx.toString(), parserEx);
         }

        Vector    mwfList   = new Vector();
        String mwfName = null;
        Document tmpDoc = null;
        Node layerNode = null;
        
        Enumeration mwfNamesEnum = xmlDocHash.keys();
        while (mwfNamesEnum.hasMoreElements()) {
            mwfName = (String) mwfNamesEnum.nextElement();
            tmpDoc = (Document)xmlDocHash.get(mwfName);
            // The layer node is looked up by the MWF name that keys its document.
            layerNode = (Node)WmsCapabilityXml.findNodeByName(tmpDoc, mwfName);
            
            // clone the node before importing so that we don't change
            // the underlying parent layer hierarchy
            layerNode = layeredXml.importNode(layerNode, true);
            mwfList.add(layerNode);

        }
        
        Element layeredRoot = layeredXml.getDocumentElement();
        Node mwfNode = null;
 
        // append each of the MWF nodes to the document object
        // so that we have a tree
        for (int ii=0; ii < mwfList.size(); ii++) {            
           mwfNode = (Node)mwfList.elementAt(ii);
           layeredRoot.appendChild(mwfNode);
        }
        
        return layeredXml;
    }
    
    /*
      Reconstruct the CDT capabilities document based on the MWFs used to generate
      this cap document.

      @param  mwfList   the names of the current MWFs
     */
    private Document updateCdtDoc(Vector mwfList) throws WmsException {
             
        Document cdtDoc = null;
       
        try {
            
            // 1. is the Capabilities Descriptor Table (CDT) file
            //    read/write in the autodesk subdirectory?
            File file = new File(
                       new StringBuffer().append(m_initParam.m_homeDirectory)
                                    .append(WmsServletParam.CDT_DOC).toString());
           // A missing CDT file passes this check. Only an existing file that cannot be written
           // stops the update, before it is backed up or overwritten.
           if (file.exists() && !file.canWrite())
               throw new WmsException(LxRes.MSG_CDT_READONLY, null);
            
            // 2. back up the cdt.xml file in the autodesk subdirectory
            IOPump.makeBackup(
                      new StringBuffer().append(m_initParam.m_homeDirectory)
                                   .append(WmsServletParam.CDT_DOC).toString(),
                      new StringBuffer().append(m_initParam.m_homeDirectory)
                                   .append(WmsServletParam.CDT_BAK).toString());

            // 3. open and read the CDT.xml file from the
            //    autodesk directory, updating the last update field
            cdtDoc = WmsCapabilityXml.readXmlData(
                          new StringBuffer().append(m_initParam.m_homeDirectory)
                                       .append(WmsServletParam.CDT_DOC).toString());
            
            // updateSequence is set to the current timestamp each time the CDT is regenerated.
            cdtDoc.getDocumentElement().setAttribute(WmsCapabilityXmlConst.updateSequence,
                                                    ISO8601Format.getCurrentDateTime());

            // 4. processing the layer nodes
            updateLayerNodes(cdtDoc, mwfList);


            // 5. write the cap doc to the CDT.xml in the autodesk directory
            //    so that the document is version with current MWF files
            //    and vectors
            TreeToXML transformer = new TreeToXML();
            // The document is serialized to memory first, then written to the file as UTF-8.
            ByteArrayOutputStream xmlOutputStream = new ByteArrayOutputStream();
            transformer.write(xmlOutputStream, cdtDoc);
            FileOutputStream fout = new FileOutputStream(
                                new StringBuffer().append(m_initParam.m_homeDirectory)
                                       .append(WmsServletParam.CDT_DOC).toString());
             fout.write(xmlOutputStream.toString("UTF-8").getBytes("UTF-8"));
             fout.close();
            
            

        }
        catch(IOException ioEx) {
            throw new WmsException(ioEx.getMessage(), ioEx);
        }
        catch (WmsException wmsEx) {
            throw new WmsException(wmsEx.getMessage(), wmsEx);
        }
        return cdtDoc;
    }
    
    /**
     * Adds or Removes MWF layer nodes from the CDT.xml file
     * based on the current list of MWFs before processing
     * is done.
     * 
     * Each MWF layer node is flagged by "MWF' on it. 
     * Compare it to the MWFs list and we can decide
     * if it needs to be added or removed
     *
     * @param wmsXmlDoc the xml Document object loaded from
     *                  the CDT.xml file
     *                  
     * @param cdtMwfNames vector of current MWFs in the server
     * 
     */
    private void updateLayerNodes(Document wmsXmlDoc, Vector cdtMwfNames){
    
        Hashtable mwfNodes = null;        
        // Keyed by MWF name. The table is built once, before new nodes are added, so nodes added
        // below are not visited by the delete loop.
        mwfNodes = WmsCapabilityXml.findMwfNodes(wmsXmlDoc);
        // The node keys are the names as addMwfNode writes them: URI-converted and upper-cased.
        Vector mwfKeys = new Vector();
        for (int mm=0; cdtMwfNames != null && mm < cdtMwfNames.size(); mm++) {
            mwfKeys.addElement(String2HttpURI.convert((String)cdtMwfNames.elementAt(mm)).toUpperCase());
        }
             
        // 1. merge in any new layers for the root capabilities document
        //    if we have not already merged them in via the MWFs
        if ((cdtMwfNames != null) && (cdtMwfNames.size() > 0)) {
            for (int mm=0; mm < cdtMwfNames.size(); mm++) {
                // Adds a CDT node only for MWFs that have none yet, so existing entries are never
                // duplicated.
                if (!mwfNodes.containsKey(mwfKeys.elementAt(mm))) {
                    WmsCapabilityXml.
                         addMwfNode(wmsXmlDoc, (String)cdtMwfNames.elementAt(mm));
                }
            }
        }
        
        // 2. get the layer nodes. There will be a MWF node
        //    for each Layer node under Capability/Layer/ MWF node
        Element tmpNode = null;
        String layerName = null;
        Enumeration layerNodeEnum = mwfNodes.keys();
        
        // 3. for each capability < CDT > Layer, delete the node in the XML
        //    if one of the conditions is true
        while (layerNodeEnum.hasMoreElements()) {
            
            layerName = (String) layerNodeEnum.nextElement();
            
            // Layer has been deleted ?
            if (mwfKeys.contains(layerName)) {
                continue;
            }
            tmpNode = (Element) mwfNodes.get(layerName);
            // All other MWF nodes are removed, including every node when the list is null.
            WmsCapabilityXml.deleteNode(tmpNode);   
        }
        
    }

}
