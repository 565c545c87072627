package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.mapGuide.servlet.lanaiAdapter.util.XMLWriter;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds a GML-lite FeatureCollection DOM one feature at a time. The envelope in the boundedBy box
 * comes from the first feature added only.
 */
public class GMLLiteFeatureInfoFormatter implements FeatureInfoFormatter
{
    private static final String kGeometricProperty   = LxRes.noXlt("geometricProperty");
    private static final String kTypeName            = LxRes.noXlt("typeName");
    private static final String kGeometry            = LxRes.noXlt("geometry");
    private static final String kSrsName             = LxRes.noXlt("srsName");
    private static final String kPoint               = LxRes.noXlt("Point");
    private static final String kCoordinates         = LxRes.noXlt("coordinates");
    private static final String kMultiLineString     = LxRes.noXlt("MultiLineString");
    private static final String kLineStringMember    = LxRes.noXlt("lineStringMember");
    private static final String kFeatureCollection   = LxRes.noXlt("FeatureCollection");
    private static final String kFeatureInfo         = LxRes.noXlt("FeatureInfo");
    private static final String kFeatureInfoMember   = LxRes.noXlt("FeatureInfoMember");
    private static final String kIdentifier          = LxRes.noXlt("identifier");
    private static final String kBoundedBy           = LxRes.noXlt("boundedBy");
    private static final String kBox                 = LxRes.noXlt("Box");
    private static final String kFeatureMember       = LxRes.noXlt("featureMember");
    private static final String kFeature             = LxRes.noXlt("Feature");
    private static final String kName                = LxRes.noXlt("name");
    private static final String kProperty            = LxRes.noXlt("property");
    private static final String kHyperlink           = LxRes.noXlt("hyperlink");
    private static final String kType                = LxRes.noXlt("type");
    private static final String kString              = LxRes.noXlt("string");
    private static final String kLineString          = LxRes.noXlt("LineString");
    private static final String kPolygon             = LxRes.noXlt("Polygon");
    private static final String kOuterBoundaryIs     = LxRes.noXlt("outerBoundaryIs");
    private static final String kLinearRing          = LxRes.noXlt("LinearRing");
    private static final String kMultiPolygon        = LxRes.noXlt("MultiPolygon");
    private static final String kPolygonMember       = LxRes.noXlt("polygonMember");

    private String              m_mwfName            = LxRes.noXlt("mwf");
    private String              m_dtdPath            = LxRes.noXlt("");
    private boolean             m_bPrologGenerated;
    private Document            m_document;
    private Element             m_rootElement;
    private NumberFormat        m_numberFormatter;
    private OutputStream        m_outputStream;

    public GMLLiteFeatureInfoFormatter()
    {
        // create XML model
        initializeModel();

        // create number formatter
        m_numberFormatter = NumberFormat.getInstance(Locale.US);
        // Grouping would put separators inside numbers, and the coordinate text already uses
        // commas and spaces as delimiters.
        m_numberFormatter.setGroupingUsed(false);
        // With Locale.US the decimal separator is always '.'; e.g. 1234.123456789 formats as
        // "1234.1234568".
        m_numberFormatter.setMaximumFractionDigits(7);
    }

    /**
     * Adds object to the model.
     *
     * @param obj the feature
     */
    public void addObject(com.evrinex.mgjava.MGMapObject obj)
    {
        // The prolog creates the root element, so it must exist before any feature is attached to
        // m_rootElement.
        if (!m_bPrologGenerated)
        {
        	// generate boilerplate content
        	generateProlog(obj);
        	m_bPrologGenerated = true;
        }

		// The Feature element is created even when the type-specific step adds no geometry (empty
		// vertex list or collection type).
		Element element = generateGeneralObjectproperties(obj, m_rootElement);
        String type = obj.getType();

		// Type names are compared ignoring case. Any type not matched here falls through to
		// generateCollection, which adds no geometry.
		if (type.equalsIgnoreCase(LxRes.noXlt("Polygon")))
            generatePolygon(obj, element);
        else if (type.equalsIgnoreCase(LxRes.noXlt("Polyline")))
            generatePolyline(obj, element);
        else if (type.equalsIgnoreCase(LxRes.noXlt("Point")))
            generatePoint(obj, element);
        else if (type.equalsIgnoreCase(LxRes.noXlt("Text")))
            generateText(obj, element);
        else
            generateCollection(obj, element);
    }

    /**
     * Sets map MWF name for the model.
     *
     * @param mwfName map MWF name
     */
    public void setMwfName(String mwfName)
    {
        m_mwfName = mwfName;
    }

    /**
     * Sets DTD file path for the model.
     *
     * @param dtdPath DTD file path
     */
    public void setDTDPath(String dtdPath)
    {
        if (dtdPath != null)
            m_dtdPath = dtdPath;
        else
            m_dtdPath = LxRes.noXlt("");
    }

    /**
     * Generates viewer specific content to the provided stream.
     *
     * @param os output stream
     */
    public void generate(OutputStream os)
    {
        // generate at least boilerplate content (no features)
        if (!m_bPrologGenerated)
        {
            // With no features the document is still valid: a root element and a box of "0,0 0,0".
            generateProlog(null);
            m_bPrologGenerated = true;
        }

        // The model is kept after writing, so a later call writes the same document again.
        try
        {
            XMLWriter xmlWriter = new XMLWriter(os);
            xmlWriter.setDTD(m_dtdPath);
            xmlWriter.printAll(m_document);
        }
        catch (UnsupportedEncodingException e)
        {
        }
    }

    /**
     * Initializes the model.
     */
    private void initializeModel()
    {
        // Calling this again discards all features and forces a new prolog.
        m_document = new DocumentImpl(true);
        m_bPrologGenerated = false;
    }

    /**
     * Generates feature info and boundedBy properties of the GMLLITE response
     * document.
     *
     * @param obj feature used to calculate overall extent
     */
    private void generateProlog(com.evrinex.mgjava.MGMapObject obj)
    {
        m_rootElement = m_document.createElement(kFeatureCollection);
        m_rootElement.setAttribute(kTypeName, kFeatureInfo);
        m_document.appendChild(m_rootElement);

        Element boundedByElm = m_document.createElement(kBoundedBy);
        m_rootElement.appendChild(boundedByElm);

        Element boxElm = m_document.createElement(kBox);
        boxElm.setAttribute(kSrsName, LxRes.noXlt(""));
        boundedByElm.appendChild(boxElm);

        Element coordsElm = m_document.createElement(kCoordinates);

        // The extent is requested with getExtentEx(true), and its min corner comes first, e.g.
        // "10,20 30,40".
        if (obj != null)
        {
            // populate envelope coordinates
            com.evrinex.mgjava.MGExtentEx mgExtent = obj.getExtentEx(true);
            coordsElm.appendChild(m_document.createTextNode(
                convertCoordinatesToText(mgExtent.getMinX(), mgExtent.getMinY())
                + LxRes.noXlt(" ")
                + convertCoordinatesToText(mgExtent.getMaxX(), mgExtent.getMaxY())));
        }
        else
        {
            // populate envelope coordinates with 0
            coordsElm.appendChild(m_document.createTextNode(
                convertCoordinatesToText(0,0)
                + LxRes.noXlt(" ")
                + convertCoordinatesToText(0,0)));
        }

        boxElm.appendChild(coordsElm);
    }

    /**
     * Generates general feature's properties.
     *
     * @param obj MapGuide feature
     * @param parentElm element receiving feature's properties
     * @return 'Feature' element to use as a parent of geometry
     */
    private Element generateGeneralObjectproperties(
        com.evrinex.mgjava.MGMapObject obj,
        Element                         parentElm)
    {
        // add featureMember element
        Element featureMemberElm = m_document.createElement(kFeatureMember);
        parentElm.appendChild(featureMemberElm);
        featureMemberElm.setAttribute(kTypeName, kFeatureInfoMember);

        Element featureElm = m_document.createElement(kFeature);
        featureMemberElm.appendChild(featureElm);
        // The typeName holds the layer name (MWF and layer, quoted if needed), and the identifier
        // holds the object's key.
        featureElm.setAttribute(kTypeName, getOGCLayerName(obj));
        featureElm.setAttribute(kIdentifier, obj.getKey());

        Element nameElm = m_document.createElement(kName);
        featureElm.appendChild(nameElm);
        nameElm.appendChild(m_document.createTextNode(obj.getName()));

        Element propertyElm = m_document.createElement(kProperty);
        featureElm.appendChild(propertyElm);
        propertyElm.setAttribute(kTypeName, kHyperlink);
        propertyElm.setAttribute(kType, kString);
        propertyElm.appendChild(m_document.createTextNode(obj.getLink()));

        return featureElm;
    }

    /**
     * Generates text feature as a point.
     *
     * @param obj MapGuide feature
     * @param parentElm element receiving feature geometry
     */
    private void generateText(com.evrinex.mgjava.MGMapObject obj, Element parentElm)
    {
        generatePoint(obj, parentElm);
    }

    /**
     * Generates point feature.
     *
     * @param obj MapGuide feature
     * @param parentElm element receiving feature geometry
     */
    private void generatePoint(com.evrinex.mgjava.MGMapObject obj, Element parentElm)
    {
        // Each vector entry is the coordinate text of one part; a point uses only the first part.
        Vector parts = convertCoordinatesToText(obj);
        // When there are no vertices, no geometry element is added, and the Feature keeps only its
        // name and hyperlink.
        if (parts.isEmpty())
            return;

        Element geometryElm = m_document.createElement(kGeometricProperty);
        parentElm.appendChild(geometryElm);
        geometryElm.setAttribute(kTypeName, kGeometry);

        Element pointElm = m_document.createElement(kPoint);
        geometryElm.appendChild(pointElm);

        Element coordinateElm = m_document.createElement(kCoordinates);
        pointElm.appendChild(coordinateElm);

        // add coordinates of the first part
        coordinateElm.appendChild(m_document.createTextNode((String)parts.firstElement()));
    }

    /**
     * Generates polyline feature.
     *
     * @param obj MapGuide feature
     * @param parentElm element receiving feature geometry
     */
    private void generatePolyline(com.evrinex.mgjava.MGMapObject obj, Element parentElm)
    {
        Vector parts = convertCoordinatesToText(obj);
        if (parts.isEmpty())
            return;

        Element geometryElm = m_document.createElement(kGeometricProperty);
        parentElm.appendChild(geometryElm);
        geometryElm.setAttribute(kTypeName, kGeometry);

        // A single part becomes a plain LineString; more than one part becomes a MultiLineString
        // with one lineStringMember each.
        if (parts.size() == 1)
        {
        	generatePolylineInternal((String)parts.firstElement(), geometryElm);
        }
        else
        {
        	Element partsElm = m_document.createElement(kMultiLineString);
        	geometryElm.appendChild(partsElm);

        	for (int i=0; i < parts.size(); ++i)
        	{
        		Element polylineElm = m_document.createElement(kLineStringMember);
        		partsElm.appendChild(polylineElm);
                generatePolylineInternal((String)parts.elementAt(i), polylineElm);
        	}
        }
    }

    /**
     * Generates polygon feature.
     *
     * @param obj MapGuide feature
     * @param parentElm element receiving feature geometry
     */
    private void generatePolygon(com.evrinex.mgjava.MGMapObject obj, Element parentElm)
    {
        Vector parts = convertCoordinatesToText(obj);
        if (parts.isEmpty())
            return;

        Element geometryElm = m_document.createElement(kGeometricProperty);
        parentElm.appendChild(geometryElm);
        geometryElm.setAttribute(kTypeName, kGeometry);

        // A single part becomes a plain Polygon; more than one part becomes a MultiPolygon. Each
        // part is written as an outer ring only.
        if (parts.size() == 1)
        {
        	generatePolygonInternal((String)parts.firstElement(), geometryElm);
        }
        else
        {
        	Element partsElm = m_document.createElement(kMultiPolygon);
        	geometryElm.appendChild(partsElm);

        	for (int i=0; i < parts.size(); ++i)
        	{
        		Element polylineElm = m_document.createElement(kPolygonMember);
        		partsElm.appendChild(polylineElm);

                generatePolygonInternal((String)parts.elementAt(i), polylineElm);
        	}
        }
    }

    /**
     * Generates polygon collection feature.
     *
     * @param obj MapGuide feature
     * @param parentElm element receiving feature geometry
     */
    private void generateCollection(
        com.evrinex.mgjava.MGMapObject obj,
        Element                         parentElm)
    {
    }

    /**
     * The textValue string is inserted unchanged as coordinates text, in the form "x,y x,y ".
     */
    private void generatePolylineInternal(String textValue, Element parentElm)
    {
        Element lineStringElm = m_document.createElement(kLineString);
        parentElm.appendChild(lineStringElm);

        Element coordinateElm = m_document.createElement(kCoordinates);
        lineStringElm.appendChild(coordinateElm);

        coordinateElm.appendChild(m_document.createTextNode(textValue));
    }

    private void generatePolygonInternal(String textValue, Element parentElm)
    {
    	Element polygonElm = m_document.createElement(kPolygon);
    	parentElm.appendChild(polygonElm);

    	Element outerBoundaryElm = m_document.createElement(kOuterBoundaryIs);
    	polygonElm.appendChild(outerBoundaryElm);

    	Element linearRingElm = m_document.createElement(kLinearRing);
    	outerBoundaryElm.appendChild(linearRingElm);

    	Element coordinateElm = m_document.createElement(kCoordinates);
    	linearRingElm.appendChild(coordinateElm);

    	coordinateElm.appendChild(m_document.createTextNode(textValue));
    }

    /**
     * Converts coordinate to text representation according to GMLLITE format.
     *
     * @param x coordinate
     * @param y coordinate
     * @return text representation
     */
    private String convertCoordinatesToText(double x, double y)
    {
        // x and y are joined by a comma with no space; spaces separate points.
        return m_numberFormatter.format(x)
            + LxRes.noXlt(",")
            + m_numberFormatter.format(y);
    }

    /**
     * Converts MapGuide feature to text representation suitable for GML
     * generation.
     *
     * @param obj MapGuide feature
     * @return coordinates for all parts (list of strings)
     */
    private Vector convertCoordinatesToText(com.evrinex.mgjava.MGMapObject obj)
    {
        com.evrinex.mgjava.MGMap map = getMap(obj);
        String resultString;
		Vector result = new Vector();

        // extract all verticies from the geometry
        com.evrinex.mgjava.MGCollection points = (com.evrinex.mgjava.MGCollection)
            map.createObject(LxRes.noXlt("MGCollection"));
        com.evrinex.mgjava.MGCollection lines = (com.evrinex.mgjava.MGCollection)
            map.createObject(LxRes.noXlt("MGCollection"));
        // points gets every vertex, flattened; lines gets one Integer vertex count per part, in
        // order. The return value is the part count.
        int partsCount = obj.getVertices(points, lines);


        // convert outline to text form;
    	int startIndex = 0;
        // startIndex walks the flat point list. With parts of 3 and 2 vertices, part 0 reads items
        // 0-2 and part 1 reads items 3-4.
        for (int currentPart=0; currentPart < partsCount ; ++currentPart)
        {
    		resultString = LxRes.noXlt("");
            int count = ((Integer)lines.item(currentPart)).intValue();

            for (int i=0; i < count ; ++i)
            {
                com.evrinex.mgjava.MGPoint point =
                	(com.evrinex.mgjava.MGPoint)points.item(i+startIndex);
                resultString += convertCoordinatesToText(point.getX(), point.getY());
                // Every point, including the last, is followed by a space, so each part string
                // ends in a trailing space.
                resultString += LxRes.noXlt(" ");
            }

            startIndex += count;
            result.addElement(resultString);
        }

        return result;
    }

    /**
     * Obtains map exposed but current MapGuide feature.
     *
     * @param obj
     *            current feature
     * @return map containing current feature
     */
    private com.evrinex.mgjava.MGMap getMap(com.evrinex.mgjava.MGMapObject obj)
    {
        // The object must belong to a map layer. The same layer also supplies the name used in
        // getOGCLayerName.
        return obj.getMapLayer().getMap();
    }

    /**
     * Builds OGC layer name for the provided feature. OGC layer name
     * has following format: MWF_name/Layer_name
     *
     * @param obj
     *            current feature
     * @return OGC layer name
     */
    private String getOGCLayerName(com.evrinex.mgjava.MGMapObject obj)
    {
        // Each half is quoted on its own, so a '/' inside a name cannot be confused with the
        // separator.
        String qMwf     =  quoteString(m_mwfName);
        String qLayer   =  quoteString(obj.getMapLayer().getName());
        return qMwf + LxRes.noXlt("/") + qLayer;
    }

    /**
     * If necessary quotes the input string.
     *
     * @param src string to be quoted
     * @return quoted string
     */
    private String quoteString(String src)
    {
        // A null name becomes an empty string, so the layer name reads "/layer" or "mwf/".
        if (src == null)
            return LxRes.noXlt("");

        // check is source string contains special characters requiring quotes
        if (!isQuoteNeeded(src))
            return src;

        // Quoting doubles any embedded quote: a b"c becomes "a b""c".
        char quote  = LxRes.noXlt('"');
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(quote);

        // iterate through source string and append to the result string; if
        // encountered quote character append two these characters
        for (int i=0; i < src.length(); ++i)
        {
            char currentChar = src.charAt(i);
            if (currentChar == quote)
                resultBuffer.append(quote);

            resultBuffer.append(currentChar);
        }

        resultBuffer.append(quote);
        return resultBuffer.toString();
    }

    /**
     * Checks whether provided string contains special characters.
     *
     * @param src source string
     * @return 'true' if quoting is needed
     */
    private boolean isQuoteNeeded(String src)
    {
        // The characters that force quoting are space, '/', '\', ',' and '"'.
        String  specialChars = LxRes.noXlt(" /\\,\"");
        for (int i=0; i < specialChars.length(); ++i)
            if (src.indexOf(specialChars.charAt(i)) != -1)
                return true;

        return false;
    }
}
