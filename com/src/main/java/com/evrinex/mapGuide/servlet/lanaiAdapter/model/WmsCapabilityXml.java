/*
 * Static helpers that read and edit a WMS-style capabilities XML document held as a DOM tree,
 * using its Layer, Name, SRS, BoundingBox, Format and OnlineResource elements. Files and byte
 * arrays are parsed into a Document, with entities resolved through DtdResolver. Lookups find
 * Layer elements by the text of a Name child, collect SRS values, and walk up to ancestor layers
 * when a layer has none. Editing helpers rewrite SRS codes through a properties mapping, add
 * root-level SRS elements for the values common to all MWF layers, append MWF layers, and reset
 * request URLs. The class holds no state beyond two constants, so every call works only on the
 * Document passed in.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.String2HttpURI;
import com.evrinex.mapGuide.servlet.common.WmsCapabilityXmlConst;
import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.TreeToXML;
import com.evrinex.util.PropertiesEx;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * All members are static and the class keeps no instance fields, so results depend only on the
 * arguments.
 */
public class WmsCapabilityXml {

	/**
	 * isValidSrsForALayer compares the requested SRS with this constant, ignoring case, and on a
	 * match switches to case-insensitive matching.
	 */
	public static final String SRS_NONE = LxRes.noXlt("NONE");
	/**
	 * isLayerQueryable compares a Layer's queryable attribute with this value, ignoring case.
	 */
	public static final String QUERYABLE = LxRes.noXlt("1");    

	/**
	 * Looks only at the first descendant element with the given tag, because the loop returns on
	 * its first pass. It returns that element's leading text, or null when an argument is null or
	 * empty, when nothing matches, or when the match has no children. The first child of the match
	 * is expected to be a text node.
	 */
	public static String findNodeText(Element element, String name){
		String value = null;
		if (element == null || name == null || name.length() == 0){
			return value;
		}
		NodeList nlist = element.getElementsByTagName(name);
		for (int i=0; i<nlist.getLength(); i++)
		{
			Element e2 = (Element)nlist.item(i);
			Text t = (Text)e2.getChildNodes().item(0);
			if (t != null)
			{
				value = t.getData();
			}
			return value;
		}
	   return value;
	}

	/**
	 * Returns the first descendant with the tag in document order, which may be nested at any
	 * depth, or null when element is null or nothing matches.
	 */
	public static Element findNode(Element element, String name){
		Element value = null;
		if (element == null)
			return value;
		NodeList nlist = element.getElementsByTagName(name);
		for (int i=0; i<nlist.getLength(); i++)
		{
			return (Element)nlist.item(i);//only care about the first.
		}
	   return value;
	}
	
	/**
	 * getElementsByTagName searches the whole subtree, so the result holds Layer elements at every
	 * depth, not just direct children. element must not be null.
	 */
	public static Vector findSubLayerNodes(Element element){
		Vector value = new Vector();
		NodeList nlist = element.getElementsByTagName(WmsCapabilityXmlConst.Layer);
		for (int i=0; i<nlist.getLength(); i++)
		{
			Element e2 = (Element)nlist.item(i);
			value.add(e2);
		}
	   return value;
	}	
	
	/**
	 * Keys are the trimmed, upper-cased Name texts that end with MWFEXT, and each value is that
	 * Name's parent element. Nested Layers make a Name visible from every enclosing Layer, so the
	 * same key is put again with the same element and the map holds no duplicates.
	 */
	public static Hashtable findMwfNodes(Document docNode){
		Hashtable htNodes = new Hashtable();
		Element rootEle = docNode.getDocumentElement();
		NodeList nlist = rootEle.getElementsByTagName(WmsCapabilityXmlConst.Layer);
		for (int i=0; i<nlist.getLength(); i++){
			Element layerEle = (Element)nlist.item(i);
			NodeList nlist2  = layerEle.getElementsByTagName(WmsCapabilityXmlConst.Name);
			for (int j=0; j<nlist2.getLength(); j++){
				Element nameEle = (Element)nlist2.item(j);
				// Each Name element must begin with a text node, or this cast fails.
				String layer = ((Text)nameEle.getChildNodes().item(0)).getData();
				if (layer.trim().toUpperCase().endsWith(WmsServletParam.MWFEXT)){
					Element e2 = (Element)nameEle.getParentNode();
					htNodes.put(layer.trim().toUpperCase(),e2);
				}
			}
		}
		return htNodes;
	}

	
	//Builds a DOM Document to parse this XML
	public static Document BuildDocument(InputStream is)throws Exception{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try{
			db = dbf.newDocumentBuilder();
			// External entities such as DTD references are resolved through DtdResolver instead of
			// the parser's default lookup.
			db.setEntityResolver(new DtdResolver());
			return db.parse(is);
		}catch (ParserConfigurationException parseEx){
			// Only configuration failures are rewrapped here, and they keep only their string
			// form. Parse and I/O errors from parse reach the caller unchanged.
			throw new Exception(parseEx.toString());
		}
	}

	/**
	 * Returns null instead of throwing when the file does not exist. Otherwise it reads the whole
	 * file and hands the bytes to getDocument, which reports parse errors as WmsException.
	 */
	public static Document readXmlData(String filename) throws WmsException{
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try{
			db = dbf.newDocumentBuilder();
			db.setEntityResolver(new DtdResolver());
			File file = new File(filename);
			if(!file.exists()){
				return null;
			}
			byte[] data = new byte[(int)file.length()];
			FileInputStream fis = new FileInputStream(new File(filename));
			fis.read(data);
			fis.close();
			
			// Decoding and re-encoding as UTF-8 turns any malformed byte sequence into a
			// replacement character before parsing.
			String dataStr = new String(data,"UTF-8");

			return getDocument(dataStr.getBytes("UTF-8"));

		}catch (ParserConfigurationException e){
			throw new WmsException(e.getMessage(), e);
		}catch (IOException e){
			throw new WmsException(e.getMessage(), e);
		}
	}

	/**
	 * The byte stream is always read as UTF-8 because of the encoding set on the InputSource.
	 * Parse, configuration and I/O failures all become WmsException with the original exception as
	 * cause.
	 */
	public static Document getDocument(byte[] data) throws WmsException{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document dOcument  = null;
		try{
			DocumentBuilder db = dbf.newDocumentBuilder();
			ByteArrayInputStream xmlInputStream = new ByteArrayInputStream (data);
			db.setEntityResolver(new DtdResolver());
			InputSource is = new InputSource();
			is.setEncoding("UTF-8");
			is.setByteStream(xmlInputStream);
			if (is != null){
				dOcument = db.parse(is);
			}

		}//end try
		catch (SAXException e){
			throw new WmsException(e.getMessage(), e);
		}catch (ParserConfigurationException e){
			throw new WmsException(e.getMessage(), e);
		}
		catch (IOException e){
			throw new WmsException(e.getMessage(), e);
		}
		return dOcument;
	}

	/**
	 * Matches trimmed Name text against nodeVal ignoring case, so nodeVal must be non-null. The
	 * break leaves only the inner loop and the outer loop keeps scanning, so when several Names
	 * match, the parent of the last one visited is returned.
	 */
	public static Element findNodeByName(Document docNode, String nodeVal){
	Element nameEle = null;
	Element layerNode = null;
	Element rootEle = docNode.getDocumentElement();
	NodeList nlist = rootEle.getElementsByTagName(WmsCapabilityXmlConst.Layer);
	for (int i=0; i<nlist.getLength();i++){
		Element tmp = (Element)nlist.item(i);
		NodeList namesNodes = tmp.getElementsByTagName(WmsCapabilityXmlConst.Name);
		for (int j=0; j<namesNodes.getLength();j++){
			nameEle = (Element)namesNodes.item(j);
			String name = ((Text)nameEle.getChildNodes().item(0)).getData();
			if (name.trim().toUpperCase().equals(nodeVal.trim().toUpperCase())){
				layerNode = (Element)nameEle.getParentNode();
				break;
			}
		}
	}
	return layerNode;


	}	


	/**
	 * Only direct SRS children are considered. With fewer than two it returns null even when the
	 * single SRS is ADSK_LL84, so one SRS child that is ADSK_LL84 still yields null. Otherwise it
	 * returns the first SRS whose trimmed text equals ADSK_LL84 ignoring case.
	 */
	public static Element findLL84NodeForLayer(Element subLayer)
	{
		Element sRetNodeElement = null;
		Vector nodes = findSrsNodes(subLayer); 
		int nCount = nodes.size();
		if (nCount < 2)//we only care when there are at least 2.
		{
			return null;
		}
		String srsNameVal;
		for(int j=0; j< nCount;j++){
			Element e = (Element)nodes.elementAt(j);
			srsNameVal = ((Text)e.getChildNodes().item(0)).getData();
			if (srsNameVal == null || srsNameVal.length() <= 0)
				continue;
			else if (srsNameVal.trim().equalsIgnoreCase(WmsCapabilityXmlConst.ADSK_LL84))
			{
				sRetNodeElement = e; 
				break;
			}
		}	
		
		return sRetNodeElement;
	}

	/**
	 * A node that is already detached has no parent and is left as it is.
	 */
	public static void deleteNode(Element node2Delete){

		Node parentEle = node2Delete.getParentNode();
		if (parentEle != null){
			parentEle.removeChild(node2Delete);
		}
	}

	
	

	/**
	 * The document must contain a Layer element. The new layer is appended as the last child of
	 * the first one in document order. Its Name is mwfname passed through String2HttpURI and
	 * upper-cased, and it gets fixed attribute values that mark it queryable.
	 */
	public static void addMwfNode(Document docNode,String mwfname){
		Element root = docNode.getDocumentElement();
		Element rootLayer = findNode(root,WmsCapabilityXmlConst.Layer);
		Element mwfLayerEle = docNode.createElement(WmsCapabilityXmlConst.Layer);
		
		mwfLayerEle.setAttribute(WmsCapabilityXmlConst.fixedHeight,"0");
		mwfLayerEle.setAttribute(WmsCapabilityXmlConst.fixedWidth,"0");
		mwfLayerEle.setAttribute(WmsCapabilityXmlConst.noSubsets,"0");
		mwfLayerEle.setAttribute(WmsCapabilityXmlConst.opaque,"0");
		mwfLayerEle.setAttribute(WmsCapabilityXmlConst.cascaded,"0");
		mwfLayerEle.setAttribute(WmsCapabilityXmlConst.queryable,"1");		

		Element nameEle = docNode.createElement(WmsCapabilityXmlConst.Name);
		nameEle.appendChild(docNode.createTextNode(String2HttpURI.convert(mwfname).toUpperCase()));
		mwfLayerEle.appendChild(nameEle);
	
		//title, abstract, srs and boundingbox are not copied.
		rootLayer.appendChild(mwfLayerEle);
	}
	
	/**
	 * Rewrites the href of every OnlineResource under any Request element. If the resource sits
	 * directly in a Get element it gets a trailing question mark, for example W becomes W?. Any
	 * other parent gets the bare URL.
	 */
	public static void updateOnlineResUrlNodes(Document docNode,String wmsUrl){
		Element rootEle = docNode.getDocumentElement();
		NodeList parentLayerNode = rootEle.getElementsByTagName(WmsCapabilityXmlConst.Request);
		for(int i=0; i< parentLayerNode.getLength();i++){
			NodeList requestNodes = ((Element)parentLayerNode.item(i)).getElementsByTagName(WmsCapabilityXmlConst.OnlineResource);
			for (int j=0; j< requestNodes.getLength();j++){
				Element onlineResource = (Element)requestNodes.item(j);
				if (onlineResource.getParentNode().getNodeName().equals(WmsCapabilityXmlConst.Get)){
					onlineResource.setAttribute(WmsCapabilityXmlConst.xlink_href,new StringBuffer().append(wmsUrl).append(LxRes.noXlt("?")).toString());
				}
				else{
					onlineResource.setAttribute(WmsCapabilityXmlConst.xlink_href,wmsUrl);
				}
			}
		}
	}
	
	
	/**
	 * The mapping file is keyed by trimmed, upper-cased codes. Codes with no entry, or with an
	 * empty one, stay as they are. A sub-layer's SRS is reached again from each enclosing Layer,
	 * so replaced text is looked up again and changes a second time only if it is itself a key.
	 */
	public static void updateToEpsgSrs(Document docNode,String mapfile){
		PropertiesEx pt = PropertiesEx.loadPropertiesFile(mapfile);
		Element e = docNode.getDocumentElement();
		NodeList nlist = e.getElementsByTagName(WmsCapabilityXmlConst.Layer);
		for (int i=0; i<nlist.getLength();i++){
			Element layerEle = (Element)nlist.item(i);
			NodeList srsNodes = layerEle.getElementsByTagName(WmsCapabilityXmlConst.SRS);
			for(int j=0; j< srsNodes.getLength();j++){
				Element tmp = (Element)srsNodes.item(j);
				Text t = (Text)tmp.getChildNodes().item(0);
				if (t != null){
					String dataStr = t.getData();
					if (dataStr != null ){
						String newTextStr = pt.getProperty(dataStr.trim().toUpperCase());
						if (newTextStr != null && newTextStr.length() >0){
							int len = dataStr.length();
							// The replaced range covers the full original text, so surrounding
							// whitespace is dropped together with the old code.
							t.replaceData(0, len, newTextStr);
						}
					}
				}
			}
			//update boundingbox node.
			NodeList bboxNodes = layerEle.getElementsByTagName(WmsCapabilityXmlConst.BoundingBox);
			for(int j=0; j< bboxNodes.getLength();j++){
				Element tmp =(Element)bboxNodes.item(j);
				String srsVal = tmp.getAttribute(WmsCapabilityXmlConst.SRS);
				if (srsVal != null){
					String newTextStr = pt.getProperty(srsVal.trim().toUpperCase());
					if (newTextStr != null && newTextStr.length() >0){
						tmp.setAttribute(WmsCapabilityXmlConst.SRS,newTextStr);
					}
				}
			}
		}
	}


	/**
	 * Each common value is inserted just before the root layer's first sub-layer, so the values
	 * keep their list order. Every call adds new elements, so a second call duplicates them. When
	 * there are no common values, a single empty SRS element is added instead.
	 */
	public static void updateRootSrs(Document docNode){
		Vector commonSrsNodes = findCommonSrs(docNode);
		if(commonSrsNodes !=null && commonSrsNodes.size() > 0){
			int totalCount = commonSrsNodes.size();
			for (int i=0; i<totalCount;i++){
				String srsVal = (String)commonSrsNodes.elementAt(i);
				addRootSRSNode(docNode,srsVal);
			}
		}
		else{
			addRootSRSNode(docNode,null);//also we add an empty element.
		}
	}

	/**
	 * Returns the SRS values found directly on every MWF layer, compared exactly without trimming
	 * or case folding. For layers {a,b} and {b,c}, the union is {a,b,c} and the result is {b}. It
	 * returns null when docNode is null, when there are no MWF layers, when any MWF layer has no
	 * SRS, or when the intersection is empty.
	 */
	public static Vector findCommonSrs(Document docNode){
		if (docNode == null)
			return null;
		Vector totalValuesVec = new Vector();
		Vector eachNodeSrsList = new Vector();        

		Hashtable htNodes = findMwfNodes(docNode);
		Enumeration en = htNodes.keys();
		while (en.hasMoreElements())
		{
			String layerVal = (String)en.nextElement();
			Element layerEle = (Element)htNodes.get(layerVal);
			Vector eachSrsValueList = findSrsNodesText(layerEle);   
			if (eachSrsValueList == null || eachSrsValueList.size() == 0)
			{   
				//if there is one empty srs then there is no common
				return null;
			}
			// Each layer's list is kept whole so the second pass can test membership layer by
			// layer.
			eachNodeSrsList.addElement(eachSrsValueList);    
			for (int i=0; i<eachSrsValueList.size(); i++)
			{
				
				String eachVal = (String)eachSrsValueList.elementAt(i);
				if (eachVal != null && eachVal.length() > 0)
				{
					// The union is kept free of duplicates, so each candidate is tested only once.
					if(!totalValuesVec.contains(eachVal))
					   totalValuesVec.add(eachVal);
				}
			}
		}	  
		//keep only the values that every node has.
		Vector common = new Vector();
		for (int i=0; i<totalValuesVec.size(); i++)
		{
			
			boolean bFound = true;
			String eachVal = (String)totalValuesVec.elementAt(i);
			for (int j=0; j<eachNodeSrsList.size(); j++)
			{
				Vector eachLayerSrsList = (Vector)eachNodeSrsList.elementAt(j);
				if (!eachLayerSrsList.contains(eachVal))
				{
					bFound = false;
					break;
				}
			}
			if (bFound == true)
			{
				common.addElement(eachVal);
			}
		}
		if (common.size() >0)
			return common;
		return null;
	}

	/**
	 * Collects the leading text of direct SRS children and skips empty ones. It never returns
	 * null, so callers test for size zero.
	 */
	public static Vector findSrsNodesText(Node layerNode){

		Vector retVecList = new Vector();
		Vector nodes = findSrsNodes(layerNode);    
		for(int i=0; i<nodes.size();i++){
			Element e = (Element)nodes.elementAt(i);
			String nodeValue = e.getChildNodes().item(0) != null ? ((Text)e.getChildNodes().item(0)).getData() : null;
			if (nodeValue != null && nodeValue.length() > 0)
				retVecList.addElement(nodeValue);
		}
		return retVecList;	  	
	}    



	/**
	 * Only direct children named SRS are collected; SRS elements in nested layers are ignored. A
	 * null layerNode gives an empty vector.
	 */
	public static Vector findSrsNodes(Node layerNode){

		Vector srsNodes = new Vector();
		if (layerNode == null){
			return srsNodes;
		}
		NodeList childNodes = layerNode.getChildNodes();
		for (int i=0; i< childNodes.getLength();i++){
			Node tmp = childNodes.item(i);
			if (tmp.getNodeName().equals(WmsCapabilityXmlConst.SRS)){
				srsNodes.addElement(childNodes.item(i));
			}
		}
		return srsNodes;
	}  //end of srs nodes

	/**
	 * Returns the first direct BoundingBox child whose SRS attribute equals ADSK_LL84 ignoring
	 * case, with no trimming, or null.
	 */
	public static Element findLL84BBoxNode(Node layerNode){

		if (layerNode != null)
		{
			NodeList childNodes = layerNode.getChildNodes();
			for (int i=0; i< childNodes.getLength();i++){
				// Only direct element children are examined. Whitespace text between children
				// is skipped.
				if (!(childNodes.item(i) instanceof Element))
					continue;
				Element tmp = (Element)childNodes.item(i);
				if (tmp.getNodeName().equals(WmsCapabilityXmlConst.BoundingBox)){
					String srsVal = tmp.getAttribute(WmsCapabilityXmlConst.SRS);
					if (srsVal != null && srsVal.length() > 0 && srsVal.equalsIgnoreCase(WmsCapabilityXmlConst.ADSK_LL84))
						return tmp;
				}
			}
		}
		return null;
	}
	
	/**
	 * Counterpart of findLL84BBoxNode. getAttribute returns an empty string when the attribute is
	 * absent, so boxes without an SRS are skipped here as well.
	 */
	public static Element findNonLL84BBoxNode(Node layerNode){

		if (layerNode != null)
		{
			NodeList childNodes = layerNode.getChildNodes();
			for (int i=0; i< childNodes.getLength();i++){
				if (!(childNodes.item(i) instanceof Element))
					continue;
				Element tmp = (Element)childNodes.item(i);
				if (tmp.getNodeName().equals(WmsCapabilityXmlConst.BoundingBox)){
					String srsVal = tmp.getAttribute(WmsCapabilityXmlConst.SRS);
					if (srsVal != null && srsVal.length() > 0 && !srsVal.equalsIgnoreCase(WmsCapabilityXmlConst.ADSK_LL84))
						return tmp;
				}
			}
		}
		return null;
	}


	/**
	 * The document needs a Layer element. The new SRS element is placed under the first one, and a
	 * null or empty srsVal leaves the element without text.
	 */
	public static void addRootSRSNode(Document docNode,String srsVal){
		Element root = docNode.getDocumentElement();
		Element parentLayer = findNode(root,WmsCapabilityXmlConst.Layer);
		Element srsEle = docNode.createElement(WmsCapabilityXmlConst.SRS);
		if (srsVal != null && srsVal.length() >0){
			srsEle.appendChild(docNode.createTextNode(srsVal));
		}
		//place it just before the first sub layer, if there is one.
		Element childLayer = findNode(parentLayer,WmsCapabilityXmlConst.Layer);
		if (childLayer != null){
			parentLayer.insertBefore(srsEle,childLayer);
		}
		else{
			parentLayer.appendChild(srsEle);
		}
	}


	/**
	 * Unlike findNodeByName, the comparison is exact and case-sensitive, against layerVal
	 * converted by String2HttpURI, with no trimming. The break leaves only the inner loop, so the
	 * last matching Name in the scan decides the result.
	 */
	public static Element findNodeByLayer(Document doc,String layerVal){

		Element nameEle = null;
		Element layerNode = null;

		Element rootEle = doc.getDocumentElement();
		NodeList layers = rootEle.getElementsByTagName(WmsCapabilityXmlConst.Layer);
		for (int i=0; i<layers.getLength();i++){
			Element tmp = (Element)layers.item(i);
			NodeList namesNodes = tmp.getElementsByTagName(WmsCapabilityXmlConst.Name);
			for (int j=0; j<namesNodes.getLength();j++){
				nameEle = (Element)namesNodes.item(j);
				String name = ((Text)nameEle.getChildNodes().item(0)).getData();
				if (name.equals(String2HttpURI.convert(layerVal))){

					layerNode = (Element)nameEle.getParentNode();
					break;
				}
				nameEle = null;
			}
			nameEle = null;
		}
		nameEle = null;
		return layerNode;


	}


	/**
	 * NoneEqual acts as a case-insensitivity switch, and it is forced on when srs matches SRS_NONE
	 * ignoring case. SRS values come from the layer or, failing that, from its nearest ancestor
	 * with any. It returns false for a missing argument, an unknown layer, or no SRS anywhere up
	 * to the document element.
	 */
	public static boolean isValidSrsForALayer(Document docNode,String layer,String srs, boolean NoneEqual){

		//checks if this srs is in the map.
		if (docNode == null || layer == null || srs == null || layer.length() ==0 || srs.length() == 0){
			return false;
		}
		Element layerNode = findNodeByLayer(docNode,layer);
		if (layerNode == null)
		{
			return false;
		}
		Vector srsValues = findSrsForALayerNode(docNode,layerNode);
		if (srsValues == null || srsValues.size() == 0){
			return false;
		}
		if (srs.equalsIgnoreCase(SRS_NONE))
		{
			NoneEqual = true;
		}
		boolean bResult = false;
		if (NoneEqual == true)
		{
			for (int i=0; i<srsValues.size(); i++)
			{
				String srsVal = (String)srsValues.elementAt(i);
				bResult = srsVal.equalsIgnoreCase(srs);
				if (bResult == true)
					break;
			}
		}
		else
		{
			// Case-sensitive path: Vector.contains uses equals, so values that differ only in case
			// do not match here.
			bResult = srsValues.contains(srs);
		}
	
		return bResult;	
	}

    /**
     * Looks for a format only in Format elements under GetFeatureInfo.
     */
    public static boolean validateGetFeatureInfoFormat(Document docNode, String format, boolean bCaseSensitive){
		return validateFormat(docNode,format,bCaseSensitive,WmsCapabilityXmlConst.GetFeatureInfo);
	}

	/**
	 * Looks for a format only in Format elements under GetMap.
	 */
	public static boolean validateGetMapFormat(Document docNode, String format, boolean bCaseSensitive){
		return validateFormat(docNode,format,bCaseSensitive,WmsCapabilityXmlConst.GetMap);
	}

	/**
	 * Checks every Format element under any element named reqType, comparing with or without case
	 * as bCaseSensitive asks. The break leaves only the inner loop, but retVal stays true once
	 * set. Every Format element must start with a text node.
	 */
	public static boolean validateFormat(Document docNode, String format, boolean bCaseSensitive,String reqType){
		boolean retVal = false;
		Element rootEle = docNode.getDocumentElement();
		NodeList parentFormatNodes = rootEle.getElementsByTagName(reqType);
		for (int i=0; i< parentFormatNodes.getLength(); i++){
			NodeList childNodes = ((Element)parentFormatNodes.item(i)).getElementsByTagName(WmsCapabilityXmlConst.Format);
			for (int j=0; j< childNodes.getLength();j++){
				Element formatEle = (Element)childNodes.item(j);
				String formatValue = ((Text)formatEle.getChildNodes().item(0)).getData();
				if (bCaseSensitive && formatValue.equals(format)){
					retVal = true;
					break;
				}
				if (!bCaseSensitive && formatValue.equalsIgnoreCase(format)){
					retVal = true;
					break;
				}
				formatEle = null;
			}
		}
		parentFormatNodes = null;
		return retVal;
	}

    /**
     * Returns the text of the first Format under the first GetMap element. It returns null when
     * docNode is null or there is no GetMap, because findNodeText accepts a null element.
     */
    public static String findGetMapFormat(Document docNode) {
		if (docNode == null)
			return null;
		Element rootEle = docNode.getDocumentElement();
		Element formatsEle = findNode(rootEle, WmsCapabilityXmlConst.GetMap);
		return findNodeText(formatsEle,WmsCapabilityXmlConst.Format);
	}

	/**
	 * Same name matching as findNodeByLayer, so names must match exactly after String2HttpURI
	 * conversion.
	 */
	public static boolean isValidLayer(Document doc,String layerVal){
		if (layerVal == null || layerVal.length() ==0 || doc == null){
			return false;
		}     
		Element layerNode = findNodeByLayer(doc,layerVal);    
		if (layerNode == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	
	/**
	 * A layer counts as queryable when the attribute is absent or empty, because getAttribute then
	 * returns an empty string. It is false only when the attribute holds some other value than
	 * QUERYABLE.
	 */
	public static boolean isLayerQueryable(Document doc,String layerVal){
		//additional, check if layer is queryable or not.
		if (layerVal == null || layerVal.length() ==0 || doc == null){
			return false;
		}     
		Element layerNode = findNodeByLayer(doc,layerVal);    
		if (layerNode == null)
		{
			return false;
		}
		else
		{
			String querAttr = layerNode.getAttribute(WmsCapabilityXmlConst.queryable);
			if (querAttr != null && querAttr.length() > 0 && 
					!querAttr.equalsIgnoreCase(QUERYABLE))
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}

	/**
	 * Uses the layer's own SRS values if it has any. Otherwise it walks up the parent chain, so a
	 * sub-layer with no SRS gets its parent Layer's list. The walk stops at the document element
	 * without reading it and then returns an empty vector, never null.
	 */
	public static Vector findSrsForALayerNode(Document doc,Element layerNode){
	Element rootEle = doc.getDocumentElement();
	Vector srsNodes =  findSrsNodesText(layerNode);
	if (srsNodes != null && srsNodes.size() > 0)
		return  srsNodes;    
	Node parentNode = layerNode;
	while(srsNodes == null || srsNodes.size() == 0){
		parentNode = parentNode.getParentNode();
		if (parentNode != null){
			if (parentNode.equals(rootEle))
				return srsNodes;
			else{
				srsNodes = WmsCapabilityXml.findSrsNodesText(parentNode);
			}
		}
		else {
			return srsNodes;
		}
	}
	return srsNodes;
	}

	/**
	 * Writes one CsMapToEpsg element per property, with the key as CsMapCode, an empty EpsgCode,
	 * and the value as WktString text. Element order follows the properties enumeration. Any
	 * exception, including a failed write, is caught and dropped, so the caller gets no indication
	 * of failure.
	 */
	public static void createEpsgMapping(String csMapToEpsgMapping){
		PropertiesEx pt = PropertiesEx.loadPropertiesFile(csMapToEpsgMapping);
		Enumeration keys = pt.keys();
		String key = null;
		String value = null;
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			Element root = doc.createElement("SRSMapping");
			while (keys.hasMoreElements()){
				key = (String)keys.nextElement();
				value = pt.getProperty(key);
				Element csMapToEpsgEle = doc.createElement("CsMapToEpsg");
				csMapToEpsgEle.setAttribute("CsMapCode", key);
				csMapToEpsgEle.setAttribute("EpsgCode", "");
				Element wktEle = doc.createElement("WktString");
				wktEle.appendChild(doc.createTextNode(value));
				csMapToEpsgEle.appendChild(wktEle);
				root.appendChild(csMapToEpsgEle);
			}
			// The root is attached only after all children are built, so the document has a single
			// root element before it is written.
			doc.appendChild(root);
			TreeToXML xmlStreamer = new TreeToXML();
			FileOutputStream fs = new FileOutputStream("C:\\temp\\CsToEpsgMap.xml");
			xmlStreamer.write(fs, doc);
			fs.close();
		}
		catch(Exception e){}
	}

}
