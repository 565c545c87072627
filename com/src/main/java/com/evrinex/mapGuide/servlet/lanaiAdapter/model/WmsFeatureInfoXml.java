/*
 * Parses XML into DOM Documents from a byte array, a URI string or a file path, always with
 * external entity and external DTD loading switched off before the builder is made. It also reads
 * and edits FeatureCollection documents: finding the first element or text for a tag, getting the
 * BoundedBy coordinates and the featureMember children, remapping Box srsName values through a
 * properties file, and building a new collection from a box and copied members. Every helper is
 * static and shares no state, so callers can use them from several threads. The parse helpers turn
 * parser, SAX and I/O failures into WmsException, except BuildDocument, which wraps only
 * configuration errors.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.common.WmsFeatureInfoXmlConst;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.util.PropertiesEx;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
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

public  class WmsFeatureInfoXml{
      public WmsFeatureInfoXml(){

      }

    // keeps parsers from resolving external entities and external DTDs
    private static void disableExternalEntities(DocumentBuilderFactory dbf) throws ParserConfigurationException {
        // These features must be set on the factory before newDocumentBuilder; a parser that does
        // not recognise one makes setFeature throw ParserConfigurationException, which each caller
        // reports as its own exception.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    /**
     * getElementsByTagName searches all descendants in document order. Only the first match is
     * used, and its first child supplies the text. The result is null for a null element, a null
     * or empty tag, no match, or a match with no children.
     */
    public static String findNodeText(Element myEl, String tagName){
        //retrieve the first matching node's text
        String toReturn = null;
        if(myEl == null || tagName == null || tagName.length()==0)
             return toReturn;
        NodeList myNl = myEl.getElementsByTagName(tagName);
        for(int x = 0; x < myNl.getLength(); x++){
            Element nod = (Element)myNl.item(x);
            Text myText = (Text)nod.getChildNodes().item(0);
            if(myText != null){
               toReturn = myText.getData();
            }
            // Stops after the first match even when that element has no text, so a later match
            // with text is never consulted.
            break;
         }
         return toReturn;
        }

        //finds the first matching node
        static public Element findNode(Element myEl, String tagName){
         Element toReturn = null;
         if(myEl == null)
            { return toReturn;
         }
       // Unlike findNodeText, tagName is not checked here, so the result depends on what
       // getElementsByTagName does with the given name.
       NodeList myNl = myEl.getElementsByTagName(tagName);
        for(int x = 0; x < myNl.getLength(); x++){

            toReturn = (Element)myNl.item(x);
            break;
         }
         return toReturn;
                }

  /**
   * The method is declared to throw Exception, so SAX and I/O errors from parse pass through
   * unchanged. Only ParserConfigurationException is rewrapped, keeping only its message text.
   */
  public static Document BuildDocument(InputStream is) throws Exception {
		javax.xml.parsers.DocumentBuilderFactory dbf;
		org.w3c.dom.Document doc = null;

		// XML Flags
		dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();

		try {
			disableExternalEntities(dbf);
			javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(is);
		}

		catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new Exception(e.toString());
		}
		return doc;
	}
/**
 * new InputSource(String) treats the argument as a system ID, so the parser resolves it as a URI.
 * A plain file path works only where it is also a valid URI; getXmlDoc converts paths first.
 */
public static Document readXmlData(String fileName) throws WmsException {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        Document doc = null;
        try {

            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource inS = new InputSource(fileName);
            if (inS != null)
            	doc = builder.parse(inS);

        } catch (SAXException e){
       		throw new WmsException(e.getMessage(),e);

      	} catch (ParserConfigurationException e){
        	throw new WmsException(e.getMessage(),e);

     	} catch (IOException e){
			throw new WmsException(e.getMessage(),e);
		}


        return doc;
    }

/**
 * Parses a response held in memory. WmsFeatureInfoProducer.readMap passes the bytes written by a
 * local request here.
 */
public static Document getDocument(byte[] contents) throws WmsException{
        	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		try {

			disableExternalEntities(factory);
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayInputStream is = new ByteArrayInputStream(contents);
			if (is != null)
                        	doc = builder.parse(is);

		} catch (SAXException e){
                        throw new WmsException(e.getMessage(),e);

                } catch (ParserConfigurationException e){
                        throw new WmsException(e.getMessage(),e);

                } catch (IOException e){
                        throw new WmsException(e.getMessage(),e);
                }

		return doc;
	}


public static Document getXmlDoc(String fileName) throws WmsException {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		Document doc = null;
		try {

			// The path is turned into an absolute file URI, so relative paths resolve against the
			// working directory rather than being read as URIs.
			disableExternalEntities(factory);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The file name is a path, handed to the parser as a file URI.
			InputSource inS = new InputSource(new java.io.File(fileName).toURI().toString());
			if (inS != null)
				doc = builder.parse(inS);

		} catch (SAXException e) {
			throw new WmsException(e.getMessage(), e);

		} catch (ParserConfigurationException e) {
			throw new WmsException(e.getMessage(), e);

		} catch (IOException e) {
			throw new WmsException(e.getMessage(), e);
		}

		return doc;
	}


  /**
   * An element with no parent is left as it is; a null element throws NullPointerException at
   * getParentNode.
   */
  public static void deleteNode(Element myEl){
       Node parent = myEl.getParentNode();
       if( parent != null)
          parent.removeChild(myEl);
        	}


 /**
 * Returns the text of the first non-empty coordinates element inside the
 * BoundedBy element of the document.
 * sample:
 * <BoundedBy>
 *      <Box srsName="EPSG:4326">
 *           <coordinates> 120.500000,39.500000 121.500000,40.500000</coordinates>
 *      </Box>
 * </BoundedBy>
 *
 */
 public static String findBoundedByCoordiantes(Document myDoc){
    if(myDoc==null)
        return null;
    //find the document element, this is FeatureCollection

    Element fcol = myDoc.getDocumentElement();
    if(fcol==null)
     return null;
    // find the BoundedBy Element
    NodeList children =fcol.getChildNodes();

    int childrenCount = children.getLength();

    Node child=null;

    // Only direct children of the root are checked for BoundedBy, but coordinates are searched at
    // any depth inside each one. If the first coordinates element is empty and a second holds "1,2
    // 3,4", the method returns "1,2 3,4". If none has text, it goes on to the next BoundedBy
    // child.
    for(int ci=0; ci<childrenCount; ci++){
     child=children.item(ci);
     // getNodeName returns the qualified name as written, so a prefixed element matches only if
     // the constant carries the same prefix.
     if (child.getNodeName().equals(WmsFeatureInfoXmlConst.BoundedBy)){

             NodeList coordsList = ((Element)child).getElementsByTagName(WmsFeatureInfoXmlConst.Coordinates);
             for(int i=0; i<coordsList.getLength(); i++){
                 Element Coords =  (Element)coordsList.item(i);
                 if(Coords!=null){
                     NodeList coordNodeList = Coords.getChildNodes();
                     if (coordNodeList !=null && coordNodeList.getLength()>0){
                         Text cord = (Text)coordNodeList.item(0);
                         if(cord != null){
                           String chVal = cord.getData() ;
                           if(chVal!=null && chVal.length()>0)
                               return chVal;
                         }
                     }
                 }
             }  //for BoundedBy.Coordinates

        }
    } //for children

     return null;
}

public static Vector findFeatureMembers(Document myDoc){
    if(myDoc==null)
        return null;
    //find the document element, this is FeatureCollection

    Element fcol = myDoc.getDocumentElement();
    if(fcol==null)
     return null;
    // find the FeatureMember Elements
    NodeList children =fcol.getChildNodes();

    int childrenCount = children.getLength();

    Node child=null;

    Vector eles = new Vector();
    for(int ci=0; ci<childrenCount; ci++){
     child=children.item(ci);
     // Only direct children of the root are collected; nested members are ignored.
     if (child.getNodeName().equals(WmsFeatureInfoXmlConst.FeatureMember)){

            eles.addElement((Element)child);

        }
    } //for children

    // Returns null instead of an empty Vector when there are no members. The result must be
    // checked before it is passed to createFeatureInfoDocument, which calls members.size()
    // directly.
    if(eles.size()>0)
      return eles;
    else
      return null;
}
  //============update to epsg codes ==========================================

 public static void updateToEpsgSrs(Document FCD, String propFile){
    // The properties file maps normalised srsName values to replacements. For example, " epsg:4326
    // " is looked up as "EPSG:4326". An attribute with no mapping, or with an empty mapped value,
    // keeps its original text.
    PropertiesEx prop = PropertiesEx.loadPropertiesFile(propFile);
    Element fCol = FCD.getDocumentElement();
    NodeList boxList = fCol.getElementsByTagName(WmsFeatureInfoXmlConst.Box);
    for(int i=0; i<boxList.getLength(); i++){
         Element aBox = (Element) boxList.item(i);
         if(aBox!=null){
            String attr = aBox.getAttribute(WmsFeatureInfoXmlConst.SrsName);
            if(attr!=null && attr.length()>0){
               attr = attr.trim().toUpperCase();
               attr = prop.getProperty(attr);
               if (attr!=null && attr.length()>0)
                  aBox.setAttribute(WmsFeatureInfoXmlConst.SrsName, attr);
            }
         }
      }
  }

/**
 * Builds a FeatureCollection document holding a BoundedBy/Box/coordinates
 * element and copies of the given feature member elements.
 */
public static Document createFeatureInfoDocument(String boxSrs, String boxCoordianates, Vector members) throws WmsException{
	Document doc = null;
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	try {
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			doc = docBuilder.newDocument();

			Element fc = doc.createElement(WmsFeatureInfoXmlConst.FeatureCollection);
			fc.setAttribute(WmsFeatureInfoXmlConst.TypeName, WmsFeatureInfoXmlConst.FeatureInfo);

			//boundedBy
			Element boundedBy=doc.createElement(WmsFeatureInfoXmlConst.BoundedBy);
		      // BoundedBy is appended before any member, so it comes first in the collection's
		      // child order.
		      fc.appendChild(boundedBy);
				//box
				Element box = doc.createElement(WmsFeatureInfoXmlConst.Box);
				//setAttributes
				box.setAttribute(WmsFeatureInfoXmlConst.SrsName, boxSrs);
				boundedBy.appendChild(box);
			  //coordinates
			  Element coordinates=doc.createElement(WmsFeatureInfoXmlConst.Coordinates);
			  // A null or empty coordinate string is replaced by a fixed zero box, so the
			  // coordinates element always has a text child that findBoundedByCoordiantes can
			  // return.
			  if(boxCoordianates==null || boxCoordianates.length()<=0)
			  	coordinates.appendChild(doc.createTextNode(LxRes.noXlt("0,0 0,0")));
			  else
			  	coordinates.appendChild(doc.createTextNode(boxCoordianates));
			  box.appendChild(coordinates);

			//append and import feature nodes
			for(int i=0; i<members.size(); i++){
				Element feature = (Element)members.elementAt(i);
				// importNode with deep=true copies the member and its whole subtree into this
				// document. The source Vector and its documents are left unchanged, and appending
				// a node owned by another document directly would fail.
				Node newFeature = doc.importNode(feature, true);
				if (newFeature!=null)
					fc.appendChild(newFeature);
			}
		  //append to doc
		  doc.appendChild(fc);

	} catch(ParserConfigurationException pe){
			// Only builder creation can fail here; the DOM calls that follow are not covered by
			// this catch.
			throw new WmsException(pe.toString(),pe);
	}

	return doc;
}
}
