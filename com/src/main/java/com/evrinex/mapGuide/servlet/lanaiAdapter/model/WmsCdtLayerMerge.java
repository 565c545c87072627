package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.WmsCapabilityXmlConst;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Merges layer nodes from the layers.xml file
 * into the CDT document. Most of the time we want to
 * keep the CDT data values. However, in a few cases
 * layers.xml or CDT can be used for a value. 
 * In general, CDT information takes priority over
 * layers.xml
 */
public class WmsCdtLayerMerge {

    /**
     * CDT layer element currently being merged. doMerge sets it for each MWF before calling the
     * helpers, which all read it instead of taking a parameter.
     */
    private Document m_CdtDoc = null;
    private Document m_LayersDoc = null;
    /**
     * Layers.xml element that pairs with m_CdtElem for the same MWF name. It is valid only while
     * doMerge is handling that name.
     */
    private Element m_CdtElem = null;
    private Element m_LayersElem = null;
    /**
     * Side outputs of mergeInCdtFromLayers. Each call overwrites both, so a caller must read them
     * right after the call it cares about, before the next merge call.
     */
    private String m_cdtText = null;
    private String m_layersText = null;
    
    /**
     * Default constructor that allows us to merge
     * CDT and layers.xml data
     * 
     */
    public WmsCdtLayerMerge() {
        m_CdtDoc = null;
        m_LayersDoc = null;
    }
    
    /**
     * Constructor that sets the objects locate
     * CDT and layers.xml DOM Document objects
     * 
     * @param cdtDoc the DOM document loaded from the
     *               CDT.xml file
     * 
     * @param layersDoc the DOM document loaded from the
     *               layers.xml file
     */
    public WmsCdtLayerMerge(Document cdtDoc, Document layersDoc) {
        m_CdtDoc = cdtDoc;
        m_LayersDoc = layersDoc;
    }

    /**
     * Constructor loads the CDT and layers.xml files
     * as DOM objects and sets local doc variables
     * 
     * @param cdtFileName the name of the CDT.xml file
     *                  
     * @param layersFileName the name of the 
     *                    layers.xml file
     *    
     * @throws WmsException if parsing fails
     */
    public WmsCdtLayerMerge(String cdtFileName, String layersFileName) throws WmsException {
        
        try {
            // The two files are read in order, so if the CDT file fails to parse, layers.xml is
            // never read.
            m_CdtDoc = WmsCapabilityXml.readXmlData(cdtFileName);
            m_LayersDoc = WmsCapabilityXml.readXmlData(layersFileName);
        } catch (WmsException wmsEx) {
            // Rewrapping keeps the parser's message and passes the original exception on as the
            // cause.
            throw new WmsException(wmsEx.getMessage(), wmsEx);
        }
    }
    
    /**
     * Merges a requested xml node in layers.xml
     * into the CDT layer node in the new capability.xml
     * 
     * @param nodeName the node name to be merged from
     *                  layers.xml into CDT
     *                  
     * @return a deep clone of the node imported from
     *         Document layer.xml
     */ 
    private Node mergeInCdtFromLayers(String nodeName) {

        Node tmpNode = null;

        m_cdtText = WmsCapabilityXml.findNodeText(m_CdtElem, nodeName);
        m_layersText = WmsCapabilityXml.findNodeText(m_LayersElem, nodeName);
        // CDT wins: the layers.xml node is copied only when the CDT element has no text for this
        // name and layers.xml has non-empty text.
        if ((m_cdtText == null) && (m_layersText != null) && (m_layersText.length() > 0)) {
            tmpNode = WmsCapabilityXml.findNode(m_LayersElem, nodeName);
            tmpNode = m_CdtDoc.importNode(tmpNode, true);
        }
        
        // Second rule: text is absent on both sides, the CDT lacks the node entirely, and
        // layers.xml has it. The node is then still copied, for example a container node with only
        // child elements. The two rules cannot both match, because the first needs m_layersText to
        // be non-null.
        Element cdtNode = WmsCapabilityXml.findNode(m_CdtElem, nodeName);
        Element layersNode = WmsCapabilityXml.findNode(m_LayersElem, nodeName);
        if ((m_cdtText == null) && (m_layersText == null) && 
                (cdtNode == null) && (layersNode != null)) {
            tmpNode = WmsCapabilityXml.findNode(m_LayersElem, nodeName);
            tmpNode = m_CdtDoc.importNode(tmpNode, true);
        }

        // Null means nothing to add. Callers skip the insert in that case, so the CDT stays
        // unchanged.
        return tmpNode;
    }

    /**
     * Merges the LL84 SRS node in layers.xml
     * into the CDT layer node in the new capability.xml
     * 
     * @return a deep clone of the node imported from
     *         Document layer.xml
     */ 
    private Node mergeInCdtFromLayers_LL84SrsNode () {

        Node tmpNode = null;
        // The deep import makes a copy owned by the CDT document but not attached to it yet. The
        // caller has to insert it.
        Element layersNode = WmsCapabilityXml.findLL84NodeForLayer(m_LayersElem);
        if (layersNode != null) {
            tmpNode = m_CdtDoc.importNode(layersNode, true);
        }

        return tmpNode;
    }

    /**
     * Merges the LL84 BoundingBox node in layers.xml
     * into the CDT layer node in the new capability.xml
     * 
     * @return a deep clone of the node imported from
     *         Document layer.xml
     *
     */ 
    private Node mergeInCdtFromLayers_LL84BBoxNode () {

        Node tmpNode = null;
        // Same pattern as the SRS helper. A null result means layers.xml has no LL84 BoundingBox
        // for this layer.
        Element layersNode = WmsCapabilityXml.findLL84BBoxNode(m_LayersElem);
        if (layersNode != null) {
            tmpNode = m_CdtDoc.importNode(layersNode, true);
        }
        return tmpNode;
    }
    
    /**
     * Merges the non-LL84 BoundingBox node in layers.xml
     * into the CDT layer node in the new capability.xml
     * 
     * @return a deep clone of the node imported from
     *         Document layer.xml
     */
    private Node mergeInCdtFromLayers_NonLL84BBoxNode () {

        Node tmpNode = null;
        Element layersNode = WmsCapabilityXml.findNonLL84BBoxNode(m_LayersElem);
        if (layersNode != null) {
            tmpNode = m_CdtDoc.importNode(layersNode, true);
        }

        return tmpNode;
    }
    
    
    /**
     * Copies the named node from the current CDT layer
     * node so that it can be added to a sub-layer. This is
     * because sub-layers inherit many of their properties
     * from the parent
     * 
     * @param nodeName the node name to be copied
     *                 from the CDT layer node
     *                  
     * @return a deep clone of the node imported from
     *         Document CDT.xml
     */ 
    private Node inheritFromCdt(String nodeName) {

        Node tmpNode = null;

        // Only a node the CDT layer already has is copied. The copy is detached and must be
        // inserted by the caller.
        if (WmsCapabilityXml.findNode(m_CdtElem, nodeName) != null) {
            Node inheritNode = WmsCapabilityXml.findNode(m_CdtElem, nodeName);
            tmpNode = m_CdtDoc.importNode(inheritNode, true);
        }

        return tmpNode;
    }

    /**
     * Merge those portions of the MWF node 
     * from layers.xml into the CDT document 
     * that we want to take from layers.xml.
     * Most of the time we want to keep the CDT
     * values.
     */
    private void mergePropertiesOnMwfNode() {

        Node tmpNode = null;
        Node bbNode =  null;
        String cSrs = null;
        
        // 1. we need something to merge
        if ((m_LayersElem == null) || (m_CdtElem == null)) {
            return;
        }

        // 2. pick up the layer properties 
        String queryable = m_LayersElem.getAttribute(WmsCapabilityXmlConst.queryable);
        // DOM getAttribute returns an empty string for a missing attribute. The length test means
        // only attributes actually present in layers.xml overwrite the CDT values.
        if ((queryable != null) && (queryable.length() > 0)) {
            m_CdtElem.setAttribute(WmsCapabilityXmlConst.queryable, queryable);
        }
        String opaque = m_LayersElem.getAttribute(WmsCapabilityXmlConst.opaque);
        if ((opaque != null) && (opaque.length() > 0)) {
            m_CdtElem.setAttribute(WmsCapabilityXmlConst.opaque, opaque);
        }

        // 3. merge in all the new layers.xml
        Element cdtMetaUrl = WmsCapabilityXml.findNode(m_CdtElem, WmsCapabilityXmlConst.MetadataURL);

        // 3a. Pick up mapping from the layers.xml Title
        tmpNode = mergeInCdtFromLayers(WmsCapabilityXmlConst.Title);
        if (tmpNode != null) {
            m_CdtElem.insertBefore(tmpNode, cdtMetaUrl);
        }

        // 3b. get the layers SRS, otherwise keep the CDT SRS
        tmpNode = mergeInCdtFromLayers(WmsCapabilityXmlConst.SRS);
        if (tmpNode != null) {
            m_CdtElem.insertBefore(tmpNode, cdtMetaUrl);
            // m_layersText still holds the value from the SRS merge call just above. This must be
            // read before any further merge call overwrites it.
            cSrs = m_layersText;
        } else {
            cSrs = m_cdtText;
        }
        // 3c. if the SRS wasn't LL84 then add the LL84 SRS node into the CDT
        if ((cSrs == null) || !cSrs.equalsIgnoreCase(WmsCapabilityXmlConst.ADSK_LL84)) {
            tmpNode = mergeInCdtFromLayers_LL84SrsNode();
            if (tmpNode != null) {
                m_CdtElem.insertBefore(tmpNode, cdtMetaUrl);
            }
        }

        // 3d. Merge in the LatLongBounding box values
        tmpNode = mergeInCdtFromLayers(WmsCapabilityXmlConst.LatLonBoundingBox);
        if (tmpNode != null) {
            m_CdtElem.insertBefore(tmpNode, cdtMetaUrl);
        }
        
        // 3e. Merge in the non-LL84 BoundingBox values
        bbNode = mergeInCdtFromLayers_NonLL84BBoxNode();
        if (bbNode != null) {
            m_CdtElem.insertBefore(bbNode, cdtMetaUrl);
        }
        
        // 3f. copy LL84 BoundingBox into the CDT
        tmpNode = mergeInCdtFromLayers_LL84BBoxNode();
        if (tmpNode != null) {
            m_CdtElem.insertBefore(tmpNode, cdtMetaUrl);
        }

        return;
    }
    
    /**
     * Merge those portions of the Layer node
     * from the CDT document into a sub-layer node
     * that we want to take from CDT document.
     * 
     * @param xmlNode the sub-layer node
     *               
     * @return the XML Layer node containing merged data
     */
    private Node mergePropertiesOnLayerNode(Element xmlNode) {

        Node tmpNode = null;
        Element scaleHintNode = null;
        
        // 1. Find the scale hint node. If null then this is the top
        //    of the layer hierarchy - nothing to do
        scaleHintNode = WmsCapabilityXml.findNode(xmlNode, WmsCapabilityXmlConst.ScaleHint);
        // Only sub-layers carrying a ScaleHint receive inherited SRS and bounding boxes. The
        // element is returned untouched otherwise.
        if (scaleHintNode == null) {
            return xmlNode;
        }

        // 2. merge in the SRS from CDT Layer hierarchy
        tmpNode = inheritFromCdt(WmsCapabilityXmlConst.SRS);
        if (tmpNode != null) {
            // Inherited nodes go in front of ScaleHint in the order SRS, LatLonBoundingBox,
            // BoundingBox, so they precede it in the sub-layer.
            xmlNode.insertBefore(tmpNode, scaleHintNode);
        }

        // 3. copy in the LL84 bounding Box
        tmpNode = inheritFromCdt(WmsCapabilityXmlConst.LatLonBoundingBox);
        if (tmpNode != null) {
            xmlNode.insertBefore(tmpNode, scaleHintNode);
        }
        
        // 4. copy in the non-LL84 bounding Box 
        tmpNode = inheritFromCdt(WmsCapabilityXmlConst.BoundingBox);
        if (tmpNode != null) {
            xmlNode.insertBefore(tmpNode, scaleHintNode);
        }
        
        return xmlNode;
    }
    
    /**
     * Merge all of the sub-layers for the current
     * layer from the layers.xml document into the CDT capability
     * document.
     */
    private void mergeSubLayers() {

        boolean isParentLayer = false;
        
        // 1. find all of the sub-layers from the 
        //    layers.xml document
        Vector subLayerV = WmsCapabilityXml.findSubLayerNodes(m_LayersElem);
        
        // 2. add Sub-layers below the 1st layer
        for (int ii=0; ii < subLayerV.size(); ii++) {
            Element tmpNode = (Element)subLayerV.elementAt(ii);
            // A deep import is needed because a node from layers.xml cannot be appended to the CDT
            // document directly. The import is owned by the CDT document.
            Node importedChild = m_CdtDoc.importNode(tmpNode, true);

            if (isParentLayer) {
                Node newLayerNode = mergePropertiesOnLayerNode((Element)importedChild);
                m_CdtElem.appendChild(newLayerNode);
            } else {
                m_CdtElem.appendChild((Element)importedChild);
            }
        }

    }
    
    /**
     * Gets a merged document containing the CDT elements
     * plus the additional elements from the layers.xml
     * file
     *
     * @return a Document object that contains the merged
     *         DOM from CDT and layers.xml. Most of the
     *         time, CDT overrides what is in layers.xml.
     */
    public Document getMergedDocument() {
        return m_CdtDoc;
    }

    /**
     * Merges a requested xml Layer node from the
     * layers.xml document into the CDT layer node.
     */
    public void doMerge() {

        Hashtable cdtMwfNodes = null;
        Hashtable layersMwfNodes = null;
        String mwfName = null;
        
        // 1. Error check, do we have something to merge?
        if ((m_CdtDoc == null) || (m_LayersDoc == null)) {
            // With either document missing, nothing is changed and getMergedDocument returns
            // whatever m_CdtDoc holds.
            return;
        }

        // 2. get all the MWF's in the CDT and layers documents
        cdtMwfNodes = WmsCapabilityXml.findMwfNodes(m_CdtDoc);
        layersMwfNodes = WmsCapabilityXml.findMwfNodes(m_LayersDoc);

        // 3. for each MWF in the CDT doc, merge in
        //    the data copied from the Layers.xml doc
        Enumeration enumM = cdtMwfNodes.keys();
        // Hashtable enumeration order is unspecified, so MWFs are merged in no fixed order. Each
        // MWF's merge only touches its own element.
        while (enumM.hasMoreElements()) {
             mwfName = (String) enumM.nextElement();
            m_CdtElem = (Element ) cdtMwfNodes.get(mwfName);
            // Names must match exactly, including case, for a CDT layer to be merged.
            if (layersMwfNodes.containsKey(mwfName)) {
                m_LayersElem = (Element)layersMwfNodes.get(mwfName);
                mergePropertiesOnMwfNode();
                mergeSubLayers();
            } 
            else {
                
                // The mwf from the CDT document is not found in the
                // layers document. this means that there is no corresponding
                // MWF file on the server.
                WmsCapabilityXml.deleteNode(m_CdtElem);
                // Cleared so no helper can later act on the deleted element.
                m_CdtElem =  null;
            }
        }

        return;
    }

}
