/*
 * Builds a GML-style XML tree in memory from a sequence of features and serializes it to a stream
 * on demand. writeFeature is the main entry point. The first call creates the FeatureCollection
 * root and its bounding box. Each call then appends a featureMember holding name, description and
 * a geometry built from the feature's coordinate parts. All members share the document, root
 * element and initialized flag, so header creation happens once per writer. write emits whatever
 * has accumulated so far and can be called at any time.
 */
package unnamed;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class GmlWriter implements FeatureSink
{

    /**
     * Element and attribute names, each obtained through Settings.literal, that every builder
     * method below uses when creating nodes.
     */
    public static final String geometricPropertyTag = Settings.literal("geometricProperty");
    public static final String typeNameTag = Settings.literal("typeName");
    public static final String geometryTag = Settings.literal("geometry");
    public static final String srsNameTag = Settings.literal("srsName");
    public static final String pointTag = Settings.literal("Point");
    public static final String coordinatesTag = Settings.literal("coordinates");
    public static final String multiLineStringTag = Settings.literal("MultiLineString");
    public static final String lineStringMemberTag = Settings.literal("lineStringMember");
    public static final String featureCollectionTag = Settings.literal("FeatureCollection");
    public static final String featureInfoTag = Settings.literal("FeatureInfo");
    public static final String featureInfoMemberTag = Settings.literal("FeatureInfoMember");
    public static final String identifierTag = Settings.literal("identifier");
    public static final String boundedByTag = Settings.literal("boundedBy");
    public static final String boxTag = Settings.literal("Box");
    public static final String featureMemberTag = Settings.literal("featureMember");
    public static final String featureTag = Settings.literal("Feature");
    public static final String nameTag = Settings.literal("name");
    public static final String propertyTag = Settings.literal("property");
    public static final String hyperlinkTag = Settings.literal("hyperlink");
    public static final String typeTag = Settings.literal("type");
    public static final String stringTag = Settings.literal("string");
    public static final String lineStringTag = Settings.literal("LineString");
    public static final String polygonTag = Settings.literal("Polygon");
    public static final String outerBoundaryIsTag = Settings.literal("outerBoundaryIs");
    public static final String linearRingTag = Settings.literal("LinearRing");
    public static final String multiPolygonTag = Settings.literal("MultiPolygon");
    public static final String polygonMemberTag = Settings.literal("polygonMember");
    /**
     * Owned by this writer and created once by reset in the constructor; every element is created
     * by this document and attached under rootElement.
     */
    public XmlDocument document;
    /**
     * False until the header exists; set by the first writeFeature or write, and never cleared
     * afterwards, so later features keep appending to the same root.
     */
    public boolean initialized;
    /**
     * The FeatureCollection element; it is null until createHeader runs, which is why both public
     * entry points check initialized first.
     */
    public XmlElement rootElement;
    public String namespacePrefix;
    public String schemaLocation;
    /**
     * Shared by every coordinate written, so all coordinates in one document use the same number
     * style.
     */
    public NumberFormat numberFormat;

    public GmlWriter()
    {
        namespacePrefix = Settings.literal("mwf");
        schemaLocation = Settings.literal("");
        reset();
        // US locale with grouping off keeps a dot as decimal mark and no thousands commas, because
        // a comma separates x from y in coordinate text. For example, 1234567.0 becomes "1234567",
        // not "1,234,567". At most 7 fraction digits are kept, so 0.123456789 becomes "0.1234568",
        // and 3.0 becomes "3".
        numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        numberFormat.setMaximumFractionDigits(7);
    }

    public void writeFeature(Feature feature)
    {
        // The header's bounding box is taken from whichever feature arrives first.
        if(!initialized)
        {
            createHeader(feature);
            initialized = true;
        }
        // The feature element is attached before its geometry is known, so a feature with no
        // coordinate parts, or an unmatched type, still appears with name and description but no
        // geometricProperty.
        XmlElement featureElement = createFeatureMember(feature, rootElement);
        String feature_type = feature.getType();
        // Type names are compared ignoring case, so "POLYGON" and "polygon" both reach
        // writePolygon.
        if(feature_type.equalsIgnoreCase(Settings.literal("Polygon")))
            writePolygon(feature, featureElement);
        else
        if(feature_type.equalsIgnoreCase(Settings.literal("Polyline")))
            writePolyline(feature, featureElement);
        else
        if(feature_type.equalsIgnoreCase(Settings.literal("Point")))
            writePoint(feature, featureElement);
        else
        if(feature_type.equalsIgnoreCase(Settings.literal("Text")))
            writeText(feature, featureElement);
        else
            writeOther(feature, featureElement);
    }

    public void setNamespacePrefix(String prefix)
    {
        // The prefix is read when each feature's typeName is built, so it only affects features
        // written after this call. A null prefix is later written as an empty string by
        // quoteField.
        namespacePrefix = prefix;
    }

    public void setSchemaLocation(String location)
    {
        // Null is replaced by the literal default rather than stored, so write always passes a
        // non-null value to setDoctype.
        if(location != null)
            schemaLocation = location;
        else
            schemaLocation = Settings.literal("");
    }

    public void write(OutputStream stream)
    {
        // Writing before any feature still produces a valid root with a 0,0 0,0 box.
        if(!initialized)
        {
            createHeader(null);
            initialized = true;
        }
        try
        {
            // The whole in-memory document is serialized, with schemaLocation used as the doctype.
            XmlWriter writer = new XmlWriter(stream);
            writer.setDoctype(schemaLocation);
            writer.write(document);
        }
        catch(UnsupportedEncodingException e) { }
    }

    private void reset()
    {
        // A fresh document drops any earlier tree; initialized is cleared so the next entry point
        // rebuilds the header.
        document = new DocumentImpl2(true);
        initialized = false;
    }

    private void createHeader(Feature feature)
    {
        // The header is FeatureCollection > boundedBy > Box > coordinates, holding "minX,minY
        // maxX,maxY".
        rootElement = document.createElement(featureCollectionTag);
        rootElement.setAttribute(typeNameTag, featureInfoTag);
        document.appendChild(rootElement);
        XmlNode boundedByElement = document.createElement(boundedByTag);
        rootElement.appendChild(boundedByElement);
        XmlElement boxElement = document.createElement(boxTag);
        boxElement.setAttribute(srsNameTag, Settings.literal(""));
        boundedByElement.appendChild(boxElement);
        XmlNode coordinatesElement = document.createElement(coordinatesTag);
        if(feature != null)
        {
            // Only this feature's extent is used; later features do not widen the box.
            Bounds envelopeHandler = feature.createHandler(true);
            coordinatesElement.appendChild(document.createTextNode((new StringBuffer()).append(formatCoordinate(envelopeHandler.getMinX(), envelopeHandler.getMinY())).append(Settings.literal(" ")).append(formatCoordinate(envelopeHandler.getMaxX(), envelopeHandler.getMaxY())).toString()));
        } else
        {
            coordinatesElement.appendChild(document.createTextNode((new StringBuffer()).append(formatCoordinate(0D, 0D)).append(Settings.literal(" ")).append(formatCoordinate(0D, 0D)).toString()));
        }
        boxElement.appendChild(coordinatesElement);
    }

    private XmlElement createFeatureMember(Feature feature, XmlElement parentElement)
    {
        XmlElement featureMemberElement = document.createElement(featureMemberTag);
        parentElement.appendChild(featureMemberElement);
        featureMemberElement.setAttribute(typeNameTag, featureInfoMemberTag);
        XmlElement featureElement = document.createElement(featureTag);
        featureMemberElement.appendChild(featureElement);
        // For example, prefix "mwf" with catalog "Roads" gives typeName "mwf/Roads".
        featureElement.setAttribute(typeNameTag, qualifiedTypeName(feature));
        // Title becomes the identifier attribute, key becomes the name text, and description goes
        // into a hyperlink string property.
        featureElement.setAttribute(identifierTag, feature.getTitle());
        XmlNode nameElement = document.createElement(nameTag);
        featureElement.appendChild(nameElement);
        nameElement.appendChild(document.createTextNode(feature.getKey()));
        XmlElement propertyElement = document.createElement(propertyTag);
        featureElement.appendChild(propertyElement);
        propertyElement.setAttribute(typeNameTag, hyperlinkTag);
        propertyElement.setAttribute(typeTag, stringTag);
        propertyElement.appendChild(document.createTextNode(feature.getDescription()));
        return featureElement;
    }

    private void writeText(Feature feature, XmlElement owningElement)
    {
        // Text features get the same single Point geometry as points.
        writePoint(feature, owningElement);
    }

    private void writePoint(Feature feature, XmlElement owningElement)
    {
        // Only the first part's coordinate string is used. For a one-point part it looks like
        // "12.5,40 ", trailing space included.
        Vector coords = coordinateStrings(feature);
        if(coords.isEmpty())
        {
            return;
        } else
        {
            XmlElement geometricPropertyElement = document.createElement(geometricPropertyTag);
            owningElement.appendChild(geometricPropertyElement);
            geometricPropertyElement.setAttribute(typeNameTag, geometryTag);
            XmlNode pointElement = document.createElement(pointTag);
            geometricPropertyElement.appendChild(pointElement);
            XmlNode coordinatesElement = document.createElement(coordinatesTag);
            pointElement.appendChild(coordinatesElement);
            coordinatesElement.appendChild(document.createTextNode((String)coords.firstElement()));
            return;
        }
    }

    private void writePolyline(Feature feature, XmlElement owningElement)
    {
        Vector coords = coordinateStrings(feature);
        if(coords.isEmpty())
        {
            return;
        } else
        {
            XmlElement geometricPropertyElement = document.createElement(geometricPropertyTag);
            owningElement.appendChild(geometricPropertyElement);
            geometricPropertyElement.setAttribute(typeNameTag, geometryTag);
            // One part gives a bare LineString. Two or more give a MultiLineString with one
            // lineStringMember per part, in the order the parts were returned.
            if(coords.size() == 1)
            {
                appendLineString((String)coords.firstElement(), geometricPropertyElement);
            } else
            {
                XmlNode multiLineStringElement = document.createElement(multiLineStringTag);
                geometricPropertyElement.appendChild(multiLineStringElement);
                for(int item = 0; item < coords.size(); item++)
                {
                    XmlElement lineStringMemberElement = document.createElement(lineStringMemberTag);
                    multiLineStringElement.appendChild(lineStringMemberElement);
                    appendLineString((String)coords.elementAt(item), lineStringMemberElement);
                }

            }
            return;
        }
    }

    private void writePolygon(Feature feature, XmlElement owningElement)
    {
        // Each part becomes its own Polygon with only an outer boundary, so a feature with three
        // parts becomes a MultiPolygon of three polygonMembers.
        Vector coords = coordinateStrings(feature);
        if(coords.isEmpty())
        {
            return;
        } else
        {
            XmlElement geometricPropertyElement = document.createElement(geometricPropertyTag);
            owningElement.appendChild(geometricPropertyElement);
            geometricPropertyElement.setAttribute(typeNameTag, geometryTag);
            if(coords.size() == 1)
            {
                appendPolygon((String)coords.firstElement(), geometricPropertyElement);
            } else
            {
                XmlNode multiPolygonElement = document.createElement(multiPolygonTag);
                geometricPropertyElement.appendChild(multiPolygonElement);
                for(int item = 0; item < coords.size(); item++)
                {
                    XmlElement polygonMemberElement = document.createElement(polygonMemberTag);
                    multiPolygonElement.appendChild(polygonMemberElement);
                    appendPolygon((String)coords.elementAt(item), polygonMemberElement);
                }

            }
            return;
        }
    }

    private void writeOther(Feature feature, XmlElement owningElement)
    {
    }

    private void appendLineString(String coordsText, XmlElement owningElement)
    {
        // The coordinate text is inserted unchanged as LineString > coordinates.
        XmlNode lineStringElement = document.createElement(lineStringTag);
        owningElement.appendChild(lineStringElement);
        XmlNode coordinatesElement = document.createElement(coordinatesTag);
        lineStringElement.appendChild(coordinatesElement);
        coordinatesElement.appendChild(document.createTextNode(coordsText));
    }

    private void appendPolygon(String coordsText, XmlElement owningElement)
    {
        // The nesting here is Polygon > outerBoundaryIs > LinearRing > coordinates.
        XmlNode polygonElement = document.createElement(polygonTag);
        owningElement.appendChild(polygonElement);
        XmlNode outerBoundaryElement = document.createElement(outerBoundaryIsTag);
        polygonElement.appendChild(outerBoundaryElement);
        XmlNode linearRingElement = document.createElement(linearRingTag);
        outerBoundaryElement.appendChild(linearRingElement);
        XmlNode coordinatesElement = document.createElement(coordinatesTag);
        linearRingElement.appendChild(coordinatesElement);
        coordinatesElement.appendChild(document.createTextNode(coordsText));
    }

    private String formatCoordinate(double x, double y)
    {
        // With the US format, (1.5, -2) gives "1.5,-2".
        return (new StringBuffer()).append(numberFormat.format(x)).append(Settings.literal(",")).append(numberFormat.format(y)).toString();
    }

    private Vector coordinateStrings(Feature feature)
    {
        Request record = getRecord(feature);
        Vector coordinateStrings = new Vector();
        // Two separate collections come from the schema's request; feature.compare fills them, and
        // its returned count drives the loop.
        ObjectList coords = (ObjectList)record.createObject(Settings.literal("MGCollection"));
        ObjectList parts = (ObjectList)record.createObject(Settings.literal("MGCollection"));
        // fills coords with all points and parts with the point count of each part; returns the part count
        int part_count = feature.compare(coords, parts);
        // This offset marks where the current part's points begin in the flat coords list. With
        // part sizes [2, 3], part 0 reads indices 0–1, the offset becomes 2, part 1 reads indices
        // 2–4, and the offset ends at 5.
        int coords_serial_number = 0;
        for(int item = 0; item < part_count; item++)
        {
            StringBuffer buf = new StringBuffer();
            int this_count = ((Integer)parts.get(item)).intValue();
            for(int coord_number = 0; coord_number < this_count; coord_number++)
            {
                DoubleRange pt = (DoubleRange)coords.get(coord_number + coords_serial_number);
                // The range's min is written as the first value and its max as the second.
                buf.append(formatCoordinate(pt.getMin(), pt.getMax()));
                buf.append(Settings.literal(" "));
            }

            // Each string ends with a trailing space, for example "0,0 1,1 " for a two-point part.
            // One string is produced per part, in part order.
            coordinateStrings.addElement(buf.toString());
            coords_serial_number += this_count;
        }

        return coordinateStrings;
    }

    private Request getRecord(Feature feature)
    {
        return feature.getSchema().getRequest();
    }

    private String qualifiedTypeName(Feature feature)
    {
        String catalogName = feature.getSchema().getCatalogName();
        // Both parts are quoted independently, so catalog "Main Roads" gives mwf/"Main Roads",
        // which keeps any slash inside a name separate from the joining slash.
        return (new StringBuffer()).append(quoteField(namespacePrefix)).append(Settings.literal("/")).append(quoteField(catalogName)).toString();
    }

    // wraps the value in quotes, doubling inner quotes, when it contains a separator character
    private String quoteField(String fieldValue)
    {
        // A null value, such as an unset catalog name, becomes an empty string instead of failing
        // in needsQuoting.
        if(fieldValue == null)
            return Settings.literal("");
        if(!needsQuoting(fieldValue))
            return fieldValue;
        char quote = Settings.literal('"');
        StringBuffer buf = new StringBuffer();
        buf.append(quote);
        // Inner quotes are doubled, so a"b becomes "a""b" with the outer quotes added.
        for(int index = 0; index < fieldValue.length(); index++)
        {
            char ch = fieldValue.charAt(index);
            if(ch == quote)
                buf.append(quote);
            buf.append(ch);
        }

        buf.append(quote);
        return buf.toString();
    }

    private boolean needsQuoting(String value)
    {
        // A value needs quoting if it contains any of space, slash, backslash, comma or double
        // quote.
        String quoteCharacters = Settings.literal(" /\\,\"");
        for(int cindex = 0; cindex < quoteCharacters.length(); cindex++)
            if(value.indexOf(quoteCharacters.charAt(cindex)) != -1)
                return true;

        return false;
    }
}
