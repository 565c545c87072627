/*
 * Loads a service capabilities XML config into a DOM, lets callers edit its service metadata and
 * layer entries, and writes the tree back out. Construction parses the bytes, then parseElements
 * keeps references to the Service and contact elements and fills a name-keyed map of CDTLayer
 * objects, and serviceInfoFromDOM copies their text into a ServiceInfo. Callers edit that
 * ServiceInfo or replace it, and push layer changes through updateLayer. save then runs
 * serviceInfoToDOM, which writes the ServiceInfo into the referenced elements and creates any that
 * are missing, before serializing the whole document. Parts of the file that no field points at
 * are never touched.
 */
package com.evrinex.wmsadmin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Holds the content of the config file in an internal DOM, so that it
 * can be changed without affecting other parts of the file.
 */

public class CDT {
	private String xmlFile = null;
        /**
         * The parsed tree; every elmt field points into it, so writes through those references are
         * what save serializes.
         */
        private Document doc = null;
	/**
	 * Editable service metadata, built from the DOM on load; changes to it reach the DOM only when
	 * save calls serviceInfoToDOM.
	 */
	private ServiceInfo serviceInfo = null;
        /**
         * Parent for the Name, Title, Abstract, KeywordList, OnlineResource, ContactInformation,
         * Fees and AccessConstraints elements that serviceInfoToDOM creates when missing; it stays
         * null if the root has no Service child.
         */
        private Element elmtService = null;
        /**
         * Each of these fields stays null when parseElements finds no such element;
         * serviceInfoFromDOM reads a null as an empty string, and serviceInfoToDOM creates and
         * appends the element instead.
         */
        private Element elmtName = null;
        private Element elmtTitle = null;
        private Element elmtAbstract = null;
        private Element elmtKeywordList = null;
        private Element elmtOnlineResource = null;
        private Element elmtContactInfo = null;
        private Element elmtFees = null;
        private Element elmtConstraints = null;
        private Element elmtContactPersonPrimary = null;
        private Element elmtPosition = null;
        private Element elmtContactAddress = null;
        private Element elmtTelephone = null;
        private Element elmtFax = null;
        private Element elmtEmail = null;
        private Element elmtAddressType = null;
        private Element elmtAddress = null;
        private Element elmtCity = null;
        private Element elmtState = null;
        private Element elmtZip = null;
        private Element elmtCountry = null;
        private Element elmtPerson = null;
        private Element elmtOrganization = null;
        private Element elmtCapability = null;
	
	/**
	 * Maps layer name to CDTLayer; a later layer with the same name replaces an earlier one, and
	 * the map is recreated on each load.
	 */
	private Hashtable layers = null;
	
	//public elements, that >>may<< be changed by other classes
	public static String enameTitle = "Title";
	/**
	 * Matching lowercases both the tag and these names, so their case does not affect parsing;
	 * elements created on save use the exact spelling held here.
	 */
	public static String enameKeywordList = "KeywordList";
        public static String enameKeyword = "Keyword";
	public static String enameSRS = "SRS";
	public static String enameBoundingBox = "BoundingBox";
	public static String enameLatLonBoundingBox = "LatLonBoundingBox";
	public static String enameMetadataURL = "MetadataURL";
	public static String enameAbstract = "Abstract";
	public static String enameOnlineRes = "OnlineResource";
	public static String enameFormat = "Format";
	
	//elements that are internal to the CDT import/export code
        private static String enameService = "Service";
        /**
         * Existing tags keep their own spelling in the file, while elements created because they
         * were missing get these spellings.
         */
        private static String enameFees = "Fees";
        private static String enameConstraints = "AccessConstraints";
        private static String enameContactInfo = "ContactInformation";
        private static String enameContactPersonPrimary = "ContactPersonPrimary";
        private static String enameContactAddress = "ContactAddress";
        private static String enameContactPosition = "ContactPosition";
        private static String enamePerson = "ContactPerson";
        private static String enameOrganization = "ContactOrganization";
        private static String enameAddress = "Address";
        private static String enameAddressType = "AddressType";
        private static String enameCity = "City";
        private static String enameState = "StateOrProvince";
        private static String enameZip = "PostCode";
        private static String enameCountry = "Country";
        private static String enameTel = "ContactVoiceTelephone";
        private static String enameFax = "ContactFacsimileTelephone";
        private static String enameEmail = "ContactElectronicMailAddress";
	private static String enameName = "Name";
        private static String enameCapability = "Capability";
	private static String enameLayer = "Layer";
	
	//input
	public CDT (byte[] xml) throws WmsException
	{
		// Any parse failure, or a root named ServiceExceptionReport, surfaces as WmsException with
		// code 8.
		loadAndParse(xml);
	}
	
	public CDT (String xmlFile) throws WmsException
	{
		File cdtFile = new File(xmlFile);
		// If the file does not exist, error 8 is thrown, as for a file that cannot be read.
		if (!cdtFile.exists())
			throw new WmsException(8);
		if (cdtFile.exists()) {
			try {
				// The buffer is sized by the file length cast to int, and the whole file goes
				// through the same parse path as the byte array constructor.
				byte[] array = new byte[(int)cdtFile.length()];
				FileInputStream f = new FileInputStream(new File(xmlFile));
				f.read(array);
				f.close();
				loadAndParse(array);
			}
			catch (Exception e) {
				throw new WmsException(8);
			}
		}
	}

	/**
	 * Sets up a non-validating, namespace-aware parser and parses the bytes. It then fills the
	 * element references and the layers map, and derives serviceInfo. Every exception on this
	 * path, including the WmsException from parseElements, is rethrown as WmsException 8.
	 */
	private void loadAndParse(byte[] xml) throws WmsException {
		this.xmlFile = xmlFile;
		layers = new Hashtable();
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		docFactory.setValidating(false);
		docFactory.setNamespaceAware(true);
		docFactory.setIgnoringElementContentWhitespace(true);
		docFactory.setIgnoringComments(true);
		try {
			//do not resolve external entities or load external DTDs
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			//cdt file may contain non-western characters, so we read it's data explicitly
			//as utf-8 byte stream, and convert to a string 
			String xmlString = new String(xml, "UTF-8");

			DocumentBuilder builder = docFactory.newDocumentBuilder();
			// Decoding and re-encoding means the parser always receives UTF-8 bytes, matching the
			// encoding set on the InputSource; byte sequences that are not valid UTF-8 are
			// replaced during decoding rather than rejected.
			ByteArrayInputStream xmlInputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
			InputSource is = new InputSource();
			is.setEncoding("UTF-8");
			is.setByteStream(xmlInputStream);
			if (is!=null)
				doc = builder.parse(is);
			// parseElements has to run before serviceInfoFromDOM, because the latter reads only
			// the element fields the former sets.
			parseElements(doc);
			serviceInfo = serviceInfoFromDOM(doc);
		}
		catch (Exception e) {
			throw new WmsException(8);
		}
	}
    
	/**
	 * Replaces the held object; the DOM stays unchanged until save writes this object into it.
	 */
	public void setServiceInfo(ServiceInfo si)
	{
		serviceInfo = si;
	}

	/**
	 * serviceInfoToDOM runs outside the try, so its exceptions propagate unchanged, while errors
	 * in opening, serializing or writing the file become IllegalStateException.
	 */
	public void save(String outputFile)
	{
		//persist the ServiceInfo object back into the DOM
		serviceInfoToDOM(doc, serviceInfo);
		
		try {
			FileOutputStream fw = new FileOutputStream(outputFile);
			TreeToXML converter = new TreeToXML();
			ByteArrayOutputStream tmpOut = new ByteArrayOutputStream();
		    // The tree is rendered into memory first, and the file then receives it in a single
		    // write.
		    converter.write(tmpOut, doc);
		    fw.write(tmpOut.toByteArray());
			fw.close();
			tmpOut=null;
			System.gc();
		}
		catch (Exception e) {
			throw new IllegalStateException("Could not save config file " + outputFile, e);
		}
	}
	
	/**
	 * Returns the held object itself, not a copy, so edits made to it are written by the next
	 * save.
	 */
	public ServiceInfo getServiceInfo()
	{
		return serviceInfo;
	}
    
	/**
	 * remember references to some elements that may have to be changed
	 */
	private void parseElements(Document doc) throws WmsException
	{
		// Walks only the root's direct children. Under Service it records known children and goes
		// down into ContactInformation, then into ContactPersonPrimary and ContactAddress. Under
		// Capability it looks inside each Layer child. When a tag repeats at the same level, the
		// last occurrence wins.
		Element elmt = doc.getDocumentElement();
		//if it is a service exception report, then throw error
		if (elmt.getTagName().equals("ServiceExceptionReport"))
			throw new WmsException(8);
		// Child lists also hold text nodes such as whitespace between tags, so each loop acts only
		// on Element nodes.
		NodeList list = elmt.getChildNodes();
		//loop on all inner elements
		for (int i=0; i<list.getLength(); ++i) {
			Node n = list.item(i);
			//if it is an element
			if (n instanceof Element) {
				Element e = (Element)n;
				String eName = e.getTagName().toLowerCase();
				//check if it is 'Service'
				if (eName.equals(enameService.toLowerCase())) {
					elmtService = e;
					NodeList subList = e.getChildNodes();
					for (int j=0; j<subList.getLength(); ++j) {
						Node nn = subList.item(j);
						if (nn instanceof Element) {
							Element sube = (Element)nn;
							String seName = sube.getTagName().toLowerCase();
							if (seName.equals(enameName.toLowerCase()))
								elmtName = sube;
							else if (seName.equals(enameTitle.toLowerCase()))
								elmtTitle = sube;
							else if (seName.equals(enameAbstract.toLowerCase()))
								elmtAbstract = sube;
							else if (seName.equals(enameKeywordList.toLowerCase()))
								elmtKeywordList = sube;
							else if (seName.equals(enameOnlineRes.toLowerCase()))
								elmtOnlineResource = sube;
							else if (seName.equals(enameContactInfo.toLowerCase())) {
								elmtContactInfo = sube;
								NodeList listCI = nn.getChildNodes();
								for (int k=0; k<listCI.getLength(); ++k) {
									Node nk = listCI.item(k);
									if (nk instanceof Element) {
										Element elk = (Element)nk;
										String elkName = elk.getTagName().toLowerCase();
										if (elkName.equals(enameContactPersonPrimary.toLowerCase())) {
											elmtContactPersonPrimary = (Element)nk;
											NodeList listCPP = nk.getChildNodes();
											for (int m=0; m<listCPP.getLength(); ++m) {
												Node nm = listCPP.item(m);
												if (nm instanceof Element) {
													Element elm = (Element)nm;
													String elmName = elm.getTagName().toLowerCase();
													if (elmName.equals(enamePerson.toLowerCase()))
														elmtPerson = elm;
													else if (elmName.equals(enameOrganization.toLowerCase()))
														elmtOrganization = elm;														
												}
											}
										}
										else if (elkName.equals(enameContactPosition.toLowerCase())) {
											elmtPosition = (Element)nk;
										}
										else if (elkName.equals(enameContactAddress.toLowerCase())) {
											elmtContactAddress = (Element)nk;
											NodeList listCA = nk.getChildNodes();
											for (int m=0; m<listCA.getLength(); ++m) {
												Node nm = listCA.item(m);
												if (nm instanceof Element) {
													Element elm = (Element)nm;
													String elmName = elm.getTagName().toLowerCase();
													if (elmName.equals(enameAddressType.toLowerCase()))
														elmtAddressType = elm;
													else if (elmName.equals(enameAddress.toLowerCase()))
														elmtAddress = elm;														
													else if (elmName.equals(enameCity.toLowerCase()))
														elmtCity = elm;														
													else if (elmName.equals(enameState.toLowerCase()))
														elmtState = elm;														
													else if (elmName.equals(enameZip.toLowerCase()))
														elmtZip = elm;														
													else if (elmName.equals(enameCountry.toLowerCase()))
														elmtCountry = elm;														
												}
											}										
										}
										else if (elkName.equals(enameTel.toLowerCase())) {
											elmtTelephone = (Element)nk;
										}										
										else if (elkName.equals(enameFax.toLowerCase())) {
											elmtFax = (Element)nk;
										}										
										else if (elkName.equals(enameEmail.toLowerCase())) {
											elmtEmail = (Element)nk;
										}										
									}
								}
							}
							else if (seName.equals(enameFees.toLowerCase())) {
								elmtFees = (Element)nn;
							}
							else if (seName.equals(enameConstraints.toLowerCase())) {
								elmtConstraints = (Element)nn;
							}
						}
					}
				}
				else if (eName.equals(enameCapability.toLowerCase())) {
					elmtCapability = e;
					NodeList subList = e.getChildNodes();
					for (int j=0; j<subList.getLength(); ++j) {
						Node nn = subList.item(j);
						if (nn instanceof Element) {
							Element sube = (Element)nn;
							String seName = sube.getTagName().toLowerCase();
							if (seName.equals(enameLayer.toLowerCase())) {
								// Only a Layer nested directly in a Layer under Capability is
								// parsed and registered. Example: Capability/Layer/Layer with Name
								// roads is stored under roads, while the outer Layer and any Layer
								// one level deeper are not stored.
								NodeList subLayers = nn.getChildNodes();
								for (int k=0; k<subLayers.getLength(); ++k) {
									Node nl = subLayers.item(k);
									if (nl instanceof Element) {
										Element el = (Element)nl;
										String elName = el.getTagName().toLowerCase();
										if (elName.equals(enameLayer.toLowerCase())) {
											CDTLayer layer = parseLayer(el, doc);
											String layerName = layer.getName();
											// A layer whose getName is empty is not stored, so
											// makeRegisteredList and updateLayer never see it.
											if (!layerName.equals(""))
												layers.put(layerName, layer);
										}
									}
								}
								
							}
						}
					}
				}
			}
		}
	}
        
        public static CDTLayer parseLayer(Element elmtLayer, Document doc)
        {
            // Records the layer's own direct child elements on a new CDTLayer, matching tags
            // case-insensitively. A repeated tag overwrites the earlier one, except SRS, where the
            // first is kept. Nested Layer elements and unlisted tags are ignored.
            CDTLayer layer = new CDTLayer(elmtLayer, doc);
		NodeList subList = elmtLayer.getChildNodes();
		for (int j=0; j<subList.getLength(); ++j) {
                    Node nn = subList.item(j);
                    if (nn instanceof Element) {
			Element sube = (Element)nn;
			String seName = sube.getTagName().toLowerCase();
			if (seName.equals(enameName.toLowerCase()))
                            layer.setNameElement(sube);
			else if (seName.equals(enameTitle.toLowerCase()))
                            layer.setTitleElement(sube);
			else if (seName.equals(enameAbstract.toLowerCase()))
                            layer.setAbstractElement(sube);
			else if (seName.equals(enameKeywordList.toLowerCase()))
                            layer.setKeywordListElement(sube);
			else if (seName.equals(enameSRS.toLowerCase())) {
                            if (layer.getSRSElement() == null)//select the first
                                layer.setSRSElement(sube);
                        }
			else if (seName.equals(enameBoundingBox.toLowerCase()))
                            layer.setBoundingBoxElement(sube);
			else if (seName.equals(enameLatLonBoundingBox.toLowerCase()))
                            layer.setLatLonBoundingBoxElement(sube);
			else if (seName.equals(enameMetadataURL.toLowerCase()))
                            layer.setMetaDataUrlElement(sube);
                    }
		}
		return layer;
        }
    
	/*****************************************************************************************/
    
	/**
	 * populate the service info from the persistent dom
	 */
	private ServiceInfo serviceInfoFromDOM(Document doc)
	{
		// Each value is the trimmed text of the referenced element, or an empty string when the
		// element is missing; a missing KeywordList gives an empty keyword array.
		ServiceInfo si = new ServiceInfo();
		
		//store/set the information to the Service information object from the DOM
		si.setName(getTextFromElement(elmtName));
		si.setTitle(getTextFromElement(elmtTitle));
		si.setAbstract(getTextFromElement(elmtAbstract));
		// The attribute is looked up by the qualified name xlink:href, not by namespace URI, so
		// the prefix in the file has to be exactly xlink.
		si.setOnlineRes(getTextFromElementAttribute(elmtOnlineResource, "xlink:href"));
		si.setPerson(getTextFromElement(elmtPerson));
		si.setOrganization(getTextFromElement(elmtOrganization));
		si.setPosition(getTextFromElement(elmtPosition));
		si.setType(getTextFromElement(elmtAddressType));
		si.setAddress(getTextFromElement(elmtAddress));
		si.setCity(getTextFromElement(elmtCity));
		si.setState(getTextFromElement(elmtState));
		si.setZip(getTextFromElement(elmtZip));
		si.setCountry(getTextFromElement(elmtCountry));
		si.setTel(getTextFromElement(elmtTelephone));
		si.setFax(getTextFromElement(elmtFax));
		si.setEmail(getTextFromElement(elmtEmail));
		si.setFees(getTextFromElement(elmtFees));
		si.setConstraints(getTextFromElement(elmtConstraints));
		// Lowercased because getTextListFromElement lowercases only the tag side of its
		// comparison.
		si.setKeywords(getTextListFromElement(elmtKeywordList, enameKeyword.toLowerCase()));
		return si;
	}

	/**
	 * write the information from the object to the datamodel represented say the
	 * elements we're pointing to in the doc
	 */
	private void serviceInfoToDOM(Document doc, ServiceInfo si)
    {
		// Each helper returns either the existing element or a newly appended one, and storing it
		// back means a second save rewrites that element rather than appending a duplicate.
		elmtName = setElementText(elmtName, enameName, elmtService, si.getName());
		elmtTitle = setElementText(elmtTitle, enameTitle, elmtService, si.getTitle());
		elmtAbstract = setElementText(elmtAbstract, enameAbstract, elmtService, si.getAbstract());
		elmtKeywordList = setElementTextList(elmtKeywordList, enameKeywordList, enameKeyword, elmtService, si.getKeywords());
		elmtOnlineResource = setElementAttribute(elmtOnlineResource, enameOnlineRes, "xlink:href", elmtService, si.getOnlineRes());
		// Containers are ensured before their children because the helpers append missing children
		// to them. New elements go at the end of their parent, so their order in the output
		// follows the call order here.
		if (elmtContactInfo == null)
			elmtContactInfo = createElement(enameContactInfo, elmtService);
		elmtPosition = setElementText(elmtPosition, enameContactPosition, elmtContactInfo, si.getPosition());
		if (elmtContactPersonPrimary == null)
			elmtContactPersonPrimary = createElement(enameContactPersonPrimary, elmtContactInfo);
		elmtPerson = setElementText(elmtPerson, enamePerson, elmtContactPersonPrimary, si.getPerson());
		elmtOrganization = setElementText(elmtOrganization, enameOrganization, elmtContactPersonPrimary, si.getOrganization());
		if (elmtContactAddress == null)
			elmtContactAddress = createElement(enameContactAddress, elmtContactInfo);
		elmtAddress = setElementText(elmtAddress, enameAddress, elmtContactAddress, si.getAddress());
		elmtAddressType = setElementText(elmtAddressType, enameAddressType, elmtContactAddress, si.getType());
		elmtCity = setElementText(elmtCity, enameCity, elmtContactAddress, si.getCity());
		elmtState = setElementText(elmtState, enameState, elmtContactAddress, si.getState());
		elmtZip = setElementText(elmtZip, enameZip, elmtContactAddress, si.getZip());
		elmtCountry = setElementText(elmtCountry, enameCountry, elmtContactAddress, si.getCountry());
		elmtTelephone = setElementText(elmtTelephone, enameTel, elmtContactInfo, si.getTel());
		elmtFax = setElementText(elmtFax, enameFax, elmtContactInfo, si.getFax());
		elmtEmail = setElementText(elmtEmail, enameEmail, elmtContactInfo, si.getEmail());
		elmtFees = setElementText(elmtFees, enameFees, elmtService, si.getFees());
		elmtConstraints = setElementText(elmtConstraints, enameConstraints, elmtService, si.getConstraints());
	}

	/**
	 * if element is null, create a new child element of parent, else just select the existing one
	 * then make sure it has a single leaf containing the value in it. return the element
	 */
    private Element setElementText(Element elmt, String elmtChildName, Element elmtParent, String text)
    {
    	// Only the first child is written. If it is a Text node, its data is replaced; otherwise
    	// the cast fails, the exception is swallowed and the element keeps its old content.
    	// Example: Title holding Old becomes Title holding New, and an empty Title gets a new text
    	// node.
    	if (elmt == null) {
        	elmt = doc.createElement(elmtChildName);
        	elmtParent.appendChild(elmt);
    	}
        try {
            NodeList list = elmt.getChildNodes();
            if (list==null || list.getLength()==0)
            	elmt.appendChild(doc.createTextNode(text));
            else {
            	((Text)list.item(0)).setData(text);
            }
        }
        catch (Exception e) {
        }
		return elmt;
    }
    
	/**
	 * if not already exists, then create a new child element of parent
	 * then make sure it has the attribute filled with the given value
	 */
    private Element setElementAttribute(Element elmt, String elmtChildName, String attName, Element elmtParent, String value)
    {
    	// An attribute already present under the same name has its value replaced; the element is
    	// created and appended only when the reference is null.
    	if (elmt == null) {
        	elmt = doc.createElement(elmtChildName);
        	elmtParent.appendChild(elmt);
    	}
		elmt.setAttribute(attName, value);
		return elmt;
    }

    /**
     * Replaces all children of elmt by one element named elmtChildName per entry of
     * the values array, each holding that value as text. If elmt is null, it is created
     * as a new child of elmtParent.
     */
    private Element setElementTextList(Element elmt, String elmtName, String elmtChildName, Element elmtParent,
            String values[])
    {
        if (elmt == null) {
            elmt = doc.createElement(elmtName);
            elmtParent.appendChild(elmt);
        }
        else {
        	// The NodeList is live and shrinks with each removal, so item 0 is always the next
        	// remaining child; whitespace text goes too. Example: values a and b then leave
        	// exactly two Keyword children, and an empty array leaves an empty list element.
        	NodeList list = elmt.getChildNodes();
        	while (list.getLength() > 0)
        		elmt.removeChild(list.item(0));
        }
        for (int i = 0; i < values.length; ++i) {
            Element newElmt = doc.createElement(elmtChildName);
            newElmt.appendChild(doc.createTextNode(values[i]));
            elmt.appendChild(newElmt);
        }
        return elmt;
    }

    

    /**
	 * create a new child element of parent, or return null on failure
	 */
	private Element createElement(String name, Element parent)
	{
		// Any DOM error, such as an invalid tag name, is caught, and null is returned in place of
		// the element.
		Element elmt;
		try {        	
			elmt = doc.createElement(name);
	    		parent.appendChild(elmt);
		}
		catch (Exception e) {
			return null;
		}        	

		return elmt;
	}
				    
	/**
	 * returns the text of specified element, under some assumption of the datamodel
	 * the element wraps a string
	 */
	public static String getTextFromElement(Element elmt)
	{
		// Reads only the first child node and trims it, so Title holding padded text Roads gives
		// Roads. A CDATA section also counts, since it is a Text node. If the first child is an
		// element, the cast fails and an empty string comes back.
		if (elmt == null) return "";

		//text lives inside a single leaf element, and we assume there is no 
		//other child
		String result;
		NodeList list = elmt.getChildNodes();
		if (list==null || list.getLength()==0) 
			return "";
		else {
			//check if there is a Text node inside
			try {
				result = ((Text)list.item(0)).getData();
			}
			catch (Exception e) {
				return "";
			}
		}
		return new String(result.trim());
	}
	
	/**
	 * returns the text of specified attribute of the element, under some assumption of the datamodel
	 */
	public static String getTextFromElementAttribute(Element elmt, String attrName)
	{
		if (elmt == null) return "";
		// Under DOM rules a missing attribute yields the empty string, so this method never
		// returns null.
		return elmt.getAttribute(attrName);
	}
	
	/**
	 * returns the text of all children of type elmtChildName, under some assumption of the datamodel
	 */
	public static String[] getTextListFromElement(Element elmt, String elmtChildName)
	{
		// elmtChildName has to be lowercase already, since only the tag is lowercased. Each
		// matching child contributes the trimmed data of its first Text child, and children with
		// no text add nothing. Example: KeywordList with Keyword holding a padded a and an empty
		// Keyword gives one entry, a.
		if (elmt == null) return new String[0];
		NodeList children = elmt.getChildNodes();
		if (children == null || children.getLength() == 0)
			return new String[0];
		Vector list = new Vector();
		for (int i = 0; i < children.getLength(); ++i) {
			Node node = children.item(i);
			if ((node instanceof Element) && 
					((Element) node).getTagName().toLowerCase().equals(elmtChildName)) {
				NodeList childrenLeaf = node.getChildNodes();
				for (int j = 0; j < childrenLeaf.getLength(); ++j) {
					Node nodeLeaf = childrenLeaf.item(j);
					if (nodeLeaf instanceof Text) {
						list.add(((Text)nodeLeaf).getData().trim());
						break;
					}
				}
			}				
		}
		String [] returnList = new String[list.size()];
		for (int i = 0; i < list.size(); ++i)
			returnList[i] = (String)list.elementAt(i); 
		return returnList;
	}
	
	/**
	 * make registered list
	 */
	public RegisteredList makeRegisteredList()
	{
		// Adds one file per stored layer in Hashtable iteration order, which need not follow
		// document order.
		RegisteredList list = new RegisteredList();
		
		Iterator iter = layers.values().iterator();
		while (iter.hasNext()) {
			CDTLayer layer = (CDTLayer)iter.next();
			list.addFile(layer.getFile());
		}
		return list;
	}
    
	/**
	 * updates the flagged information in the layer, and clears the flags
	 */
	public void updateLayer(RegisteredFile file) {
		// Looks the layer up by the file's name; if nothing is found, it returns at once and every
		// modified flag stays set. Otherwise each flagged field is passed to the layer and its
		// flag cleared, so the same change is not passed twice.
		CDTLayer layer = (CDTLayer)layers.get(file.getName());
		if (layer == null) return;
		if (file.getTitleModified()) {
			layer.changeTitle(file.getTitle());
			file.setTitleModified(false);
		}
        if (file.getSRSModified()) {
            layer.changeSRS(file.getSRS());
            file.setSRSModified(false);
        }
		if (file.getAbstractModified()) {
			layer.changeAbstract(file.getAbstract());
			file.setAbstractModified(false);
		}
		if (file.getUrlMetadataModified()) {
			layer.changeUrlMetadata(file.getUrlMetadata());
			file.setUrlMetadataModified(false);
		}
		if (file.getLatLonBoundingBoxModified()) {
			layer.changeLatLonBoundingBox(file.getLatLonBoundingBox());
			file.setLatLonBoundingBoxModified(false);
		}
		if (file.getKeywordModified()) {
			layer.changeKeywords(file.getKeywords());
			file.setKeywordModified(false);
		}
	}
	
	public static String keywordSeparator = ",";
}
