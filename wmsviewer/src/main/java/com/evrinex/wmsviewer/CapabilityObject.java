/*
 * Parses a WMS capabilities XML stream into service metadata and a map from SRS name to the layers
 * offered in that SRS. parse builds a DOM with external entities disabled and hands it to
 * parseElements. parseElements fills ServiceInfo from the Service section, reads the format lists
 * from Capability, and builds a tree of LayerGroupDef from the nested Layer elements.
 * processLayerGroup then flattens that tree, so each named layer shows up under every SRS declared
 * on it or on any ancestor. Any exception during parsing makes parse return null.
 */
package com.evrinex.wmsviewer;

import com.evrinex.wmsadmin.BoundingBox;
import com.evrinex.wmsadmin.Layer;
import com.evrinex.wmsadmin.ServiceInfo;

import java.io.InputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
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

public class CapabilityObject {
    /**
     * Message used for every structural exception thrown here. parse catches these and returns
     * null, so callers never see the message.
     */
    private static String exMsg = "Malformed Capability document";
    private Vector imageFormats = null;
    private Vector exceptionFormats = null;
    private Vector featureInfoFormats = null;
    /**
     * Maps SRS name to SRS. It is filled only through setSRS, which processLayerGroup calls.
     */
    private Hashtable srsMap = null;
    /**
     * Created together with the object and filled in place by parseElements.
     */
    private ServiceInfo svi = new ServiceInfo();

    public CapabilityObject() {
        srsMap = new Hashtable();
    }

    public static CapabilityObject parse(InputStream inputStream) {
        CapabilityObject capObject = new CapabilityObject();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(false);
        // Element matching below compares getTagName, which is the qualified name, so a prefixed
        // element such as wms:Layer would not match "Layer".
        dbf.setNamespaceAware(true);
        dbf.setIgnoringElementContentWhitespace(true);
        dbf.setIgnoringComments(true);

        // keep the parser from resolving external entities and DTDs
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            // parser does not support these features; keep its defaults
        }

        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = null;

            try {
                // A document that is not well formed is reported on stdout and yields null.
                doc = db.parse(new InputSource(inputStream));
            } catch (Exception e) {
                System.out.println("Parsing exception: " + e.getMessage());

                return null;
            }

            // parseElements throws when Capability, Request, Exception, Layer or GetMap is missing
            // or repeated, and also on bad numbers. The outer catch turns every such failure into
            // null, so the cause is lost.
            parseElements(doc, capObject);
        } catch (Exception e) {
            return null;
        }

        return capObject;
    }

    private static void parseElements(Document doc, CapabilityObject capObject)
        throws java.lang.Exception {
        Element elemVersion = doc.getDocumentElement();
        // getAttribute returns an empty string when the attribute is absent, so the empty check
        // keeps ServiceInfo's own version in that case.
        String version = elemVersion.getAttribute("version");

        if (version != null && !version.equals("")) {
            capObject.svi.setVersion(version);
        }

        // If Service is absent or repeated this is null, and the getElementText calls below throw
        // on it, so parse returns null.
        Element elemService = getUniqueElement(elemVersion, "Service");

        // getElementText gives an empty string for missing or repeated children, so these setters
        // never receive null.
        capObject.svi.setTitle(getElementText(elemService, "Title"));
        capObject.svi.setAbstract(getElementText(elemService, "Abstract"));
        capObject.svi.setFees(getElementText(elemService, "Fees"));
        capObject.svi.setConstraints(getElementText(elemService,
                "AccessConstraints"));

        Element elemOnlineResource = getUniqueElement(elemService,
                "OnlineResource");

        if (elemOnlineResource != null) {
            // An absent attribute comes back as an empty string, not null, so the null check does
            // not stop an empty online resource from being stored.
            String onlineResource = elemOnlineResource.getAttribute(
                    "xlink:href");

            if (onlineResource != null) {
                capObject.svi.setOnlineRes(onlineResource);
            }
        }

        Vector keywords = new Vector();
        Element elemKeywords = getUniqueElement(elemService, "KeywordList");

        if (elemKeywords != null) {
            // Unlike the other lookups here, getElementsByTagName searches all descendants, not
            // just direct children.
            NodeList nodeList = elemKeywords.getElementsByTagName("Keyword");

            for (int i = 0; i < nodeList.getLength(); i++) {
                Element elem = (Element) nodeList.item(i);
                String keyword = getOptionalText(elem);

                // getOptionalText returns an empty string for a Keyword with no text, and such
                // keywords are skipped.
                if ((keyword != null) && !keyword.equals("")) {
                    keywords.add(keyword);
                }
            }
        }

        // Always set, even when empty. With no KeywordList the result is a zero-length array.
        capObject.svi.setKeywords((String[]) keywords.toArray(new String[keywords.size()]));

        Element elemContact = getUniqueElement(elemService,
                "ContactInformation");

        if (elemContact != null) {
            capObject.svi.setPosition(getElementText(elemContact,
                    "ContactPosition"));
            capObject.svi.setTel(getElementText(elemContact,
                    "ContactVoiceTelephone"));
            capObject.svi.setEmail(getElementText(elemContact,
                    "ContactElectronicMailAddress"));
            capObject.svi.setFax(getElementText(elemContact,
                    "ContactFacsimileTelephone"));

            Element elemPrimaryContact = getUniqueElement(elemContact,
                    "ContactPersonPrimary");

            if (elemPrimaryContact != null) {
                capObject.svi.setPerson(getElementText(elemPrimaryContact,
                        "ContactPerson"));
                capObject.svi.setOrganization(getElementText(
                        elemPrimaryContact, "ContactOrganization"));
            }

            Element elemAddress = getUniqueElement(elemContact, "ContactAddress");

            if (elemAddress != null) {
                capObject.svi.setAddress(getElementText(elemAddress,
                        "Address"));
                capObject.svi.setType(getElementText(elemAddress,
                        "AddressType"));
                capObject.svi.setCity(getElementText(elemAddress, "City"));
                capObject.svi.setState(getElementText(elemAddress,
                        "StateOrProvince"));
                capObject.svi.setZip(getElementText(elemAddress,
                        "PostCode"));
                capObject.svi.setCountry(getElementText(elemAddress,
                        "Country"));
            }
        }

        // Capability must appear exactly once directly under the root element. getUniqueElement
        // treats duplicates the same as absence.
        Element elemCapability = getUniqueElement(elemVersion, "Capability");

        if (elemCapability == null) {
            throw new java.lang.Exception(exMsg);
        }

        Element elemRequest = getUniqueElement(elemCapability, "Request");
        Element elemException = getUniqueElement(elemCapability, "Exception");
        Element elemLayer = getUniqueElement(elemCapability, "Layer");

        if ((elemRequest == null) || (elemException == null) ||
                (elemLayer == null)) {
            throw new java.lang.Exception(exMsg);
        }

        Element elemGetMap = getUniqueElement(elemRequest, "GetMap");

        if (elemGetMap == null) {
            throw new java.lang.Exception(exMsg);
        }

        // An empty Format element makes getTextsFromElemenList throw, which fails the whole parse.
        capObject.setImageFormats(getTextsFromElemenList(elemGetMap, "Format"));
        capObject.setExceptionFormats(getTextsFromElemenList(elemException,
                "Format"));

        Element elemGetFeatureInfo = getUniqueElement(elemRequest,
                "GetFeatureInfo");

        // GetFeatureInfo is optional. When it is absent, featureInfoFormats stays null.
        if (elemGetFeatureInfo != null) {
            capObject.setFeatureInfoFormats(getTextsFromElemenList(
                    elemGetFeatureInfo, "Format"));
        }

        LayerGroupDef rootLayer = parseLayerGroupDef(elemLayer);
        processLayerGroup(capObject, rootLayer);
    }

    /**
     * Builds one LayerGroupDef for a Layer element and recurses into its direct Layer children,
     * linking each child to its parent. A missing Name or Title becomes an empty string.
     */
    private static LayerGroupDef parseLayerGroupDef(Element elemLayer)
        throws Exception {
        String name = getElementText(elemLayer, "Name");
        String title = getElementText(elemLayer, "Title");
        LayerGroupDef layer = new LayerGroupDef(name, title);
        String queryable = elemLayer.getAttribute("queryable");
        // Only the exact value "1" counts as queryable. queryable="true" or an absent attribute
        // both give false.
        layer.setQueryable(((queryable != null) && queryable.equals("1")));

        Vector elems = getDirectElementsByTagName(elemLayer, "SRS");
        Vector srsList = new Vector();

        for (int i = 0; i < elems.size(); i++) {
            String srsName = getUniqueText((Element) elems.elementAt(i));

            if (srsName != null) {
                // One SRS element may hold several codes separated by whitespace. For example,
                // "EPSG:4326 EPSG:32633" yields two SRSDef entries. A repeated code is appended to
                // the list twice, while the map keeps only the later def.
                StringTokenizer st = new StringTokenizer(srsName);

                while (st.hasMoreTokens()) {
                    String tokenSRS = st.nextToken();
                    SRSDef def = new SRSDef(tokenSRS);
                    srsList.add(def);
                    layer.addToSrsMap(def);
                }
            }
        }

        layer.setSrsList(srsList);
        // Each direct BoundingBox attaches its box to the SRSDef of the same name, creating and
        // registering one if that SRS was not listed.
        elems = getDirectElementsByTagName(elemLayer, "BoundingBox");

        if (elems.size() > 0) {
            for (int i = 0; i < elems.size(); i++) {
                Element elem = (Element) elems.elementAt(i);
                String srsName = elem.getAttribute("SRS");

                if (srsName != null) {
                    SRSDef def = layer.getFromSrsMap(srsName);

                    if (def == null) {
                        def = new SRSDef(srsName);
                        layer.getSrsList().add(def);
                        layer.addToSrsMap(def);
                    }

                    // A later box for the same SRS replaces an earlier one. A missing or
                    // non-numeric coordinate throws, so parse returns null.
                    BoundingBox box = parseBoundingBox(elem);
                    def.setBoundingBox(box);
                }
            }
        }

        elems = getDirectElementsByTagName(elemLayer, "LatLonBoundingBox");

        // Used only when exactly one LatLonBoundingBox is present. It is stored under EPSG:4326
        // and runs after the BoundingBox loop, so it replaces any EPSG:4326 BoundingBox set above.
        if (elems.size() == 1) {
            Element elem = (Element) elems.elementAt(0);
            String name4326 = "EPSG:4326";
            SRSDef def = layer.getFromSrsMap(name4326);

            if (def == null) {
                def = new SRSDef(name4326);
                layer.getSrsList().add(def);
                layer.addToSrsMap(def);
            }

            BoundingBox box = parseBoundingBox(elem);
            def.setBoundingBox(box);
        }

        elems = getDirectElementsByTagName(elemLayer, "Layer");

        if (elems.size() > 0) {
            Vector childLayers = new Vector(elems.size());

            for (int i = 0; i < elems.size(); i++) {
                Element child = (Element) elems.elementAt(i);
                LayerGroupDef childLayer = parseLayerGroupDef(child);
                childLayers.add(childLayer);
                childLayer.setParent(layer);
            }

            layer.setChildLayers(childLayers);
        }

        return layer;
    }

    /**
     * Walks the tree in post-order, children before the layer itself, so child layers are added to
     * each SRS before their parent. For a named and titled layer, it climbs from the layer up to
     * the root. For every SRS declared at each level, it gets or creates the SRS and the Layer of
     * that name. A Layer's box is taken from the nearest level whose SRSDef has one. For example,
     * if a child lists EPSG:32633 with no box and its parent lists EPSG:32633 with box B, the
     * child's Layer in EPSG:32633 gets B.
     */
    private static void processLayerGroup(CapabilityObject capObject,
        LayerGroupDef layer) {
        Vector children = layer.getChildLayers();

        if ((children != null) && (children.size() > 0)) {
            for (int i = 0; i < children.size(); i++) {
                LayerGroupDef groupDef = (LayerGroupDef) children.elementAt(i);
                processLayerGroup(capObject, groupDef);
            }
        }

        // Groups without a name or title get no Layer of their own. Their SRS entries still reach
        // named descendants through the parent walk.
        if (!layer.getName().equals("") && !layer.getTitle().equals("")) {
            LayerGroupDef group = layer;

            while (group != null) {
                Vector srsList = group.getSrsList();

                if ((srsList != null) && (srsList.size() > 0)) {
                    for (int i = 0; i < srsList.size(); i++) {
                        /*
                         * Add all needed information to SRS.
                         * Then obtain the underlying layer if it already exists so
                         * that a new layer won't be required.
                         */
                        SRSDef srsDef = (SRSDef) srsList.elementAt(i);
                        String srsName = srsDef.getName();
                        SRS srs = capObject.getSRS(srsName);
                        Layer lay = null;

                        if (srs == null) {
                            srs = new SRS(srsName);
                            capObject.setSRS(srs);
                        } else {
                            // Layers with the same name in different branches share one Layer per
                            // SRS. The first one processed keeps its title and queryable flag.
                            lay = srs.getLayerByName(layer.getName());
                        }

                        if (lay == null) {
                            lay = new Layer(layer.getName());
                            lay.setTitle(layer.getTitle());
                            lay.setQueryable(layer.getQueryable());
                            srs.addLayer(lay);
                        }

                        // A null box from this level is stored as null, so an ancestor met later
                        // in the walk can still fill it.
                        if (lay.getBoundingBox() == null) {
                            lay.setBoundingBox(srsDef.getBoundingBox());
                        }
                    }
                }

                group = group.getParent();
            }
        }
    }

    /**
     * Prints every SRS and its layers' titles and boxes to stdout. SRS order follows Hashtable
     * iteration, which is unspecified.
     */
    public void dump() {
        Collection srses = srsMap.values();
        Iterator it = srses.iterator();

        while (it.hasNext()) {
            SRS srs = (SRS) it.next();
            System.out.println("SRS: " + srs.getName());

            int c = srs.getLayerCount();

            for (int i = 0; i < c; i++) {
                Layer layer = srs.getLayerAt(i);
                System.out.println("  Layer: " + layer.getTitle());

                System.out.print("     Bounding box: ");

                BoundingBox b = layer.getBoundingBox();

                if (b == null) {
                    System.out.println("(Unknown)");
                } else {
                    System.out.println("minx=" + b.getMinX() + " miny=" + b.getMinY() +
                        " maxx=" + b.getMaxX() + " maxy=" + b.getMaxY());
                }
            }
        }
    }

    public void setImageFormats(Vector formats) {
        imageFormats = formats;
    }

    public void setExceptionFormats(Vector formats) {
        exceptionFormats = formats;
    }

    public void setFeatureInfoFormats(Vector formats) {
        featureInfoFormats = formats;
    }

    public SRS getSRS(String srscode) {
        return (SRS) srsMap.get(srscode);
    }

    public void setSRS(SRS srs) {
        srsMap.put(srs.getName(), srs);
    }

    public ServiceInfo getServiceInfo() {
        return svi;
    }

    /**
     * Returns all SRS with EPSG:4326 first when present, and the rest in Hashtable order. For
     * example, with A, EPSG:4326 and B in the map, the array has length 3, slots 1 and 2 take A
     * and B, and slot 0 takes EPSG:4326. The entry is removed so the iteration skips it, then put
     * back so the map ends unchanged.
     */
    public SRS[] getSRSArray() {
        String epsg4326 = "EPSG:4326";
        SRS[] srsArray = new SRS[srsMap.size()];

        SRS srs4326 = (SRS) srsMap.get(epsg4326);

        if (srs4326 != null) {
            srsMap.remove(epsg4326);
        }

        Iterator it = srsMap.values().iterator();
        int pos = (srs4326 != null) ? 1 : 0;

        while (it.hasNext()) {
            srsArray[pos++] = (SRS) it.next();
        }

        if (srs4326 != null) {
            srsArray[0] = srs4326;
            srsMap.put(epsg4326, srs4326);
        }

        return srsArray;
    }

    public String[] getImageFormats() {
        return vectorToStringArray(imageFormats);
    }

    public String[] getExceptionFormats() {
        return vectorToStringArray(exceptionFormats);
    }

    public String[] getFeatureInfoFormats() {
        return vectorToStringArray(featureInfoFormats);
    }

    /**
     * Copies the elements in order into a new array. The cast fails if the vector holds anything
     * other than String.
     */
    private String[] vectorToStringArray(Vector v) {
        String[] a = new String[v.size()];

        for (int i = 0; i < v.size(); i++) {
            a[i] = (String) v.elementAt(i);
        }

        return a;
    }

    /**
     * Collects only direct element children whose qualified tag name equals tagName exactly. Text
     * and whitespace nodes are skipped.
     */
    private static Vector getDirectElementsByTagName(Element elem, String tagName) {
        Vector elements = new Vector();
        NodeList nlist = elem.getChildNodes();

        for (int i = 0; i < nlist.getLength(); i++) {
            Element elemChild = getElement(nlist.item(i));

            if ((elemChild != null) && elemChild.getTagName().equals(tagName)) {
                elements.add(elemChild);
            }
        }

        return elements;
    }

    /**
     * Returns null for both zero and several matches, so a repeated element is treated as missing.
     */
    private static Element getUniqueElement(Element elem, String tagName) {
        Vector elements = getDirectElementsByTagName(elem, tagName);

        if (elements.size() != 1) {
            return null;
        }

        return (Element) elements.elementAt(0);
    }

    /**
     * Returns the trimmed text of each direct child with the given tag, in document order. It
     * throws when one of them has no child nodes.
     */
    private static Vector getTextsFromElemenList(Element elem, String tagName)
        throws Exception {
        Vector elements = getDirectElementsByTagName(elem, tagName);
        Vector texts = new Vector(elements.size());

        for (int i = 0; i < elements.size(); i++) {
            String text = getUniqueText((Element) elements.elementAt(i));

            if (text == null) {
                throw new Exception(exMsg);
            } else {
                texts.add(text);
            }
        }

        return texts;
    }

    /**
     * Returns the trimmed text of the element's first child node. The result is null when there
     * are no children, and an exception with exMsg is thrown when the first child is not a Text
     * node.
     */
    private static String getUniqueText(Element elem) throws Exception {
        String text = null;
        NodeList nodes = elem.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            try {
                Text t = (Text) nodes.item(0);
                text = t.getData().trim();
            } catch (Exception e) {
                throw new Exception(exMsg);
            }
        }

        return text;
    }

    /**
     * Returns the trimmed data of the first Text child, or an empty string when there is none. It
     * never throws for missing content.
     */
    private static String getOptionalText(Element elem) {
        String text = "";
        NodeList nodes = elem.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);

            if (node instanceof Text) {
                Text t = (Text) node;
                text = t.getData().trim();

                break;
            }
        }

        return text;
    }

    private static Element getElement(Node node) {
        if (!(node instanceof Element)) {
            return null;
        }

        return (Element) node;
    }

    /**
     * Gives an empty string, not null, when the tag is absent or appears more than once.
     */
    private static String getElementText(Element elemParent, String tagName) {
        Vector children = getDirectElementsByTagName(elemParent, tagName);

        if (children.size() != 1) {
            return "";
        }

        Element child = (Element) children.elementAt(0);

        return getOptionalText(child);
    }

    /**
     * An absent coordinate attribute reads as an empty string, and Double.parseDouble throws
     * NumberFormatException on it.
     */
    private static BoundingBox parseBoundingBox(Element element)
        throws Exception {
        return new BoundingBox(Double.parseDouble(
                element.getAttribute("minx")),
            Double.parseDouble(element.getAttribute("miny")),
            Double.parseDouble(element.getAttribute("maxx")),
            Double.parseDouble(element.getAttribute("maxy")));
    }
}
