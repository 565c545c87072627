// Stand-in for the map-authoring program that writes .MWF map window files and .MLF map layer
// files, which is not here. It writes, from a plain text map description (MapDescription), the
// compound document (with Apache POI) and in it the storages and streams that the viewer's .MWF
// reader reads, in the layout and order in which it reads them.
package standin.author;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Writes a map window file or a map layer file from a map description.
 * <pre>
 *   java standin.author.MwfAuthor description.map out.mwf
 *   java standin.author.MwfAuthor description.map out.mlf layerId
 * </pre>
 * Numbers are written as java.io.DataOutput writes them (big-endian), the way the reader reads
 * them; strings as a length byte (or 255 and a 16-bit length) and the bytes.
 */
public class MwfAuthor
{
    // Stream versions: the newest each reader accepts.
    static final String MAP_WIN_INFO_VERSION = "2.5.1.1";
    static final String LAYER_INFO_VERSION = "2.1.1.3";
    static final String OBJECT_DEF_VERSION = "2.5.1.0";
    static final String ATTR_SET_INFO_VERSION = "2.5.1.0";
    static final String POLYLINE_ATTR_VERSION = "2.2.0";
    static final String POLYGON_ATTR_VERSION = "2.2.0";
    static final String MARKER_ATTR_VERSION = "2.2.1";
    static final String TEXT_ATTR_VERSION = "2.1.0";
    static final String POPUP_MENU_VERSION = "2.0.0";
    static final String ZOOM_GOTO_VERSION = "2.0.3";
    static final String REPORT_VERSION = "2.0.0";
    // Release written to the VersionInfo stream (major, minor; phases only follow above 6).
    static final int RELEASE_MAJOR = 6, RELEASE_MINOR = 5;

    // Object types, layer types (as the reader numbers them) and attribute stream prefixes.
    static final String[] TYPES = { "text", "point", "polyline", "polygon" };
    static final int[] OBJECT_TYPE = { 2, 1, 3, 4 };
    static final int[] LAYER_TYPE = { 1, 2, 3, 4 };
    static final String[] ATTR_STREAM = { "TextMapLayerAttr_", "MarkerMapLayerAttr_",
                                          "PolylineMapLayerAttr_", "PolygonMapLayerAttr_" };
    static final int OBJECT_FROM_SDP = 2;
    static final int DATA_TYPE_STRING = 1;

    public static void main(String[] args) throws IOException
    {
        if (args.length != 2 && args.length != 3) {
            System.err.println("usage: MwfAuthor description.map out.mwf | description.map out.mlf layerId");
            System.exit(2);
        }
        // POI logs through log4j-api; without a provider it says so on every start.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MapDescription d = new MapDescription(new File(args[0]));
        try (OutputStream out = new FileOutputStream(args[1])) {
            if (args.length == 2)
                writeMwf(d, out);
            else
                writeMlf(d, args[2], out);
        }
    }

    /** Writes the map window file of the description. */
    public static void writeMwf(MapDescription d, OutputStream out) throws IOException
    {
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            DirectoryEntry root = fs.getRoot();
            stream(root, "MapWinInfo", mapWinInfo(d));
            stream(root, "VersionInfo", versionInfo());
            for (int i = 0; i < d.layers.size(); i++)
                writeLayer(d, d.layers.get(i), root.createDirectory("MapLayer_" + i));
            if (!d.reports.isEmpty()) {
                DirectoryEntry reports = root.createDirectory("Reports");
                for (int i = 0; i < d.reports.size(); i++)
                    stream(reports, "Report_" + i, report(d.reports.get(i)));
            }
            if (!d.zoomGotos.isEmpty()) {
                DirectoryEntry zg = root.createDirectory("ZoomGoto");
                for (int i = 0; i < d.zoomGotos.size(); i++)
                    stream(zg, "Location_" + i, zoomGoto(d, d.zoomGotos.get(i)));
            }
            stream(root, "PopupMenu", popupMenu(d));
            if (!d.symbols.isEmpty())
                stream(root.createDirectory("Symbols"), "SymbolFile_0", symbolFile(d.symbols));
            fs.writeFilesystem(out);
        }
    }

    /** Writes a map layer file: one layer's streams in the root storage. */
    public static void writeMlf(MapDescription d, String layerId, OutputStream out) throws IOException
    {
        MapDescription.Layer layer = d.layer(layerId);
        if (layer == null)
            throw new IOException("no layer " + layerId + " in " + d.source);
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            writeLayer(d, layer, fs.getRoot());
            fs.writeFilesystem(out);
        }
    }

    //-------------------------------------------------------------------------
    // Map-level streams
    //-------------------------------------------------------------------------
    static byte[] versionInfo() throws IOException
    {
        Out o = new Out();
        o.writeShort(RELEASE_MAJOR);
        o.writeShort(RELEASE_MINOR);
        o.str(RELEASE_MAJOR + "." + RELEASE_MINOR + ".0.0");
        return o.bytes();
    }

    static byte[] mapWinInfo(MapDescription d) throws IOException
    {
        Map<String, String> m = d.map, cs = d.coordSys;
        Out o = new Out();
        o.str(MAP_WIN_INFO_VERSION);
        o.str(d.mapName());
        o.writeFloat((float) MapDescription.num(m, "scale", 0.0));
        o.writeShort(MapDescription.num(m, "background", 0));
        o.writeShort(MapDescription.num(m, "extenttype", 0));
        double[] c = d.centerLonLat();
        o.writeDouble(c[0]);
        o.writeDouble(c[1]);
        o.writeDouble(d.extent[2] - d.extent[0]);
        o.writeDouble(d.extent[3] - d.extent[1]);
        o.str("");                                          // password (none)
        o.str(m.getOrDefault("trackingid", ""));
        o.writeByte(MapDescription.num(m, "trackingidaccess", 0));
        for (String k : new String[] { "code", "desc", "group", "projection", "unit" })
            o.str(cs.getOrDefault(k, ""));
        for (String k : new String[] { "orglng", "orglat", "xoff", "yoff", "sclred", "unitscale", "mapscale", "scale" })
            o.writeDouble(MapDescription.num(cs, k, 0.0));
        for (int i = 1; i <= 24; i++)
            o.writeDouble(MapDescription.num(cs, "prm" + i, 0.0));
        o.str(cs.getOrDefault("datum", ""));
        o.str(cs.getOrDefault("datumdesc", ""));
        for (String k : new String[] { "dx", "dy", "dz", "rotx", "roty", "rotz" })
            o.writeDouble(MapDescription.num(cs, k, 0.0));
        o.str(cs.getOrDefault("ellipsoid", ""));
        o.str(cs.getOrDefault("ellipsoiddesc", ""));
        o.writeDouble(MapDescription.num(cs, "erad", 0.0));
        o.writeDouble(MapDescription.num(cs, "prad", 0.0));
        o.writeDouble(MapDescription.num(cs, "bwscale", 0.0));
        o.writeShort(MapDescription.num(cs, "to84via", 0));
        return o.bytes();
    }

    static byte[] popupMenu(MapDescription d) throws IOException
    {
        Out o = new Out();
        o.str(POPUP_MENU_VERSION);
        o.writeShort(d.menuItems.size());
        for (Map<String, String> item : d.menuItems) {
            o.writeShort(MapDescription.num(item, "type", 0));
            o.str(item.getOrDefault("name", ""));
            o.writeShort(MapDescription.num(item, "action", 0));
            o.str(item.getOrDefault("args", ""));
        }
        return o.bytes();
    }

    static byte[] zoomGoto(MapDescription d, Map<String, String> z) throws IOException
    {
        Out o = new Out();
        o.str(ZOOM_GOTO_VERSION);
        o.writeShort(1);                                    // location from SQL
        o.str(z.getOrDefault("server", ""));
        o.str(z.getOrDefault("category", ""));
        o.writeShort(MapDescription.num(z, "maxreturn", 10));
        o.str(d.source);                                    // data source: the description
        o.str(z.getOrDefault("layers", ""));                // statement: the layers searched
        o.str("");                                          // access key
        return o.bytes();
    }

    static byte[] report(Map<String, String> r) throws IOException
    {
        Out o = new Out();
        o.str(REPORT_VERSION);
        o.str(r.getOrDefault("name", ""));
        o.str(r.getOrDefault("url", ""));
        o.str(r.getOrDefault("post", ""));
        o.writeShort(MapDescription.num(r, "type", 0));
        String layers = r.getOrDefault("layers", "");
        String[] pairs = layers.isEmpty() ? new String[0] : layers.split(";");
        o.writeShort(pairs.length);
        for (String p : pairs) {
            int eq = p.indexOf('=');
            o.str(eq < 0 ? p : p.substring(0, eq));
            o.str(eq < 0 ? "" : p.substring(eq + 1));
        }
        o.str(r.getOrDefault("prompt", ""));
        return o.bytes();
    }

    //-------------------------------------------------------------------------
    // Layer storages
    //-------------------------------------------------------------------------
    static int typeIndex(MapDescription.Layer layer) throws IOException
    {
        for (int i = 0; i < TYPES.length; i++)
            if (TYPES[i].equalsIgnoreCase(layer.type()))
                return i;
        throw new IOException("layer " + layer.id() + ": unknown type " + layer.type());
    }

    static void writeLayer(MapDescription d, MapDescription.Layer layer, DirectoryEntry dir) throws IOException
    {
        int t = typeIndex(layer);
        stream(dir, "MapLayerInfo", layerInfo(layer, t));
        stream(dir, "MapObjectDef", objectDef(d, layer, t));
        DirectoryEntry set = dir.createDirectory("MapLayerAttributeSet_0");
        stream(set, "MapLayerAttributeSetInfo", attrSetInfo(layer));
        stream(set, ATTR_STREAM[t] + "0", objectAttrs(layer, t));
        // A layer's own symbols replace the viewer's "Default", so only a described one goes in.
        MapDescription.Feature symbol = d.symbol(layer.get("symbol", "Default"));
        if (t == 1 && symbol != null)
            stream(dir.createDirectory("Symbols"), "SymbolFile_0", symbolFile(List.of(symbol)));
    }

    /** Symbol definitions: one CGM picture each, named as the symbol, its parts filled polygons. */
    static byte[] symbolFile(List<MapDescription.Feature> symbols) throws IOException
    {
        CgmWriter cgm = new CgmWriter(16, false);
        for (MapDescription.Feature s : symbols) {
            double[] box = s.bounds();
            cgm.beginPicture(s.name(), box, box);
            cgm.fill(MapDescription.num(s.attrs, "fillcolor", 5), MapDescription.num(s.attrs, "edgecolor", 1));
            for (double[] part : s.parts)
                cgm.polygon(part);
            cgm.endPicture();
        }
        return cgm.finish();
    }

    static byte[] layerInfo(MapDescription.Layer l, int t) throws IOException
    {
        Map<String, String> a = l.attrs;
        String name = l.get("name", l.id());
        Out o = new Out();
        o.str(LAYER_INFO_VERSION);
        o.writeShort(LAYER_TYPE[t]);
        o.str(name);
        o.writeBoolean(false);                              // access control
        o.str("");                                          // access key (none)
        o.writeBoolean(MapDescription.num(a, "static", 0) != 0);
        o.writeBoolean(MapDescription.num(a, "visible", 1) != 0);
        // Always visible (0), unless a scale range is given (by scale, 1).
        o.writeShort(a.containsKey("minscale") || a.containsKey("maxscale") ? 1 : 0);
        o.writeBoolean(MapDescription.num(a, "pickable", t == 0 ? 0 : 1) != 0);
        o.writeBoolean(false);                              // editable
        o.writeBoolean(MapDescription.num(a, "hide", 0) != 0);
        o.writeDouble(MapDescription.num(a, "priority", 1.0));
        o.writeBoolean(false);                              // real time
        o.writeInt(0);                                      // real time seconds
        o.str(l.get("legend", name));
        o.writeBoolean(MapDescription.num(a, "showifnodata", 1) != 0);
        o.writeByte(MapDescription.num(a, "geometryaccess", 1));
        o.str("");                                          // geometry passkey
        o.writeByte(MapDescription.num(a, "setupaccess", 1));
        o.str("");                                          // layer setup passkey
        o.str(l.get("group", ""));
        o.writeBoolean(false);                              // advanced settings access
        return o.bytes();
    }

    static byte[] objectDef(MapDescription d, MapDescription.Layer l, int t) throws IOException
    {
        Out o = new Out();
        o.str(OBJECT_DEF_VERSION);
        o.writeShort(OBJECT_TYPE[t]);
        o.writeShort(OBJECT_FROM_SDP);
        o.writeBoolean(false);                              // unused flag
        for (int i = 0; i < 7; i++)                         // data source, table, name, key, link, lat, lon columns
            o.str("");
        o.writeShort(0);                                    // key column type
        o.str("");                                          // width column
        o.str("");                                          // height column
        o.str("");                                          // angle column
        o.str("");                                          // horizontal alignment column
        o.str("");                                          // vertical alignment column
        o.str(d.source);                                    // feature data source: the description
        o.str(l.id());                                      // feature table: the layer
        o.str("KEY");                                       // key column
        o.writeShort(DATA_TYPE_STRING);
        o.str("GEOMETRY");                                  // geometry column
        o.writeByte(0);                                     // name, url and where from the feature table
        o.writeByte(0);
        o.writeByte(0);
        o.str("");                                          // object data file
        o.writeBoolean(false);                              // treat as
        o.str("");                                          // name table
        o.str("");                                          // link table
        o.writeShort(0);                                    // filter type: layer
        o.str("");                                          // filter category
        o.str("");                                          // filter name
        o.str("");                                          // where clause
        o.str(l.get("server", d.map.getOrDefault("server", "")));
        o.writeBoolean(false);                              // objects are disjoint
        o.str("");                                          // geometry function
        o.writeBoolean(true);                               // clip enabled
        o.writeDouble(0.0);                                 // clip adjust
        o.str("");                                          // spatial query
        o.str("");                                          // pre SQL statements
        o.str("");                                          // post SQL statements
        o.str("");                                          // sheet name
        return o.bytes();
    }

    static byte[] attrSetInfo(MapDescription.Layer l) throws IOException
    {
        Map<String, String> a = l.attrs;
        Out o = new Out();
        o.str(ATTR_SET_INFO_VERSION);
        o.writeDouble(MapDescription.num(a, "minscale", 0.0));
        o.writeDouble(MapDescription.num(a, "maxscale", 1.0e12));
        o.writeShort(MapDescription.num(a, "sizeunits", 0));
        o.writeShort(0);                                    // theme type: none
        o.writeShort(0);                                    // theme source: none
        o.str("");                                          // theme data source
        o.str("");                                          // theme data file
        o.str("");                                          // theme table
        o.str("");                                          // theme key
        o.writeShort(0);                                    // theme key type
        o.str("");                                          // theme column
        o.writeShort(0);                                    // theme column type
        o.writeBoolean(true);                               // expanded in the legend
        return o.bytes();
    }

    static byte[] objectAttrs(MapDescription.Layer l, int t) throws IOException
    {
        Map<String, String> a = l.attrs;
        String legend = l.get("legend", l.get("name", l.id()));
        Out o = new Out();
        switch (t) {
            case 2:                                         // polyline
                o.str(POLYLINE_ATTR_VERSION);
                o.writeShort(MapDescription.num(a, "linestyle", 0));
                o.writeShort(MapDescription.num(a, "color", 1));
                o.writeShort(MapDescription.num(a, "thickness", 1));
                o.str(""); o.str("");                       // theme values
                o.str(legend);
                break;
            case 3:                                         // polygon
                o.str(POLYGON_ATTR_VERSION);
                o.writeShort(MapDescription.num(a, "fillstyle", 1));
                o.writeShort(MapDescription.num(a, "fillcolor", 8));
                o.writeShort(MapDescription.num(a, "pattern", 0));
                o.writeShort(MapDescription.num(a, "bkmode", 0));
                o.writeShort(MapDescription.num(a, "bkcolor", 0));
                o.writeBoolean(MapDescription.num(a, "edge", 1) != 0);
                o.writeShort(MapDescription.num(a, "edgestyle", 0));
                o.writeShort(MapDescription.num(a, "edgecolor", 1));
                o.writeShort(MapDescription.num(a, "edgethickness", 1));
                o.str(""); o.str("");
                o.str(legend);
                break;
            case 1:                                         // point
                o.str(MARKER_ATTR_VERSION);
                o.str(l.get("symbol", "Default"));
                o.writeFloat((float) MapDescription.num(a, "width", 0.005));
                o.writeFloat((float) MapDescription.num(a, "height", 0.005));
                o.writeFloat((float) MapDescription.num(a, "rotation", 0.0));
                o.writeBoolean(MapDescription.num(a, "usesymbolattrs", 1) != 0);
                o.writeShort(MapDescription.num(a, "textcolor", 1));
                o.writeShort(MapDescription.num(a, "linecolor", 1));
                o.writeShort(MapDescription.num(a, "edgecolor", 1));
                o.writeShort(MapDescription.num(a, "fillcolor", 5));
                o.str(""); o.str("");
                o.str(legend);
                o.writeBoolean(true);                       // keep the aspect ratio
                break;
            default:                                        // text
                o.str(TEXT_ATTR_VERSION);
                o.str(l.get("font", "Arial"));
                o.writeShort(MapDescription.num(a, "weight", 400));
                o.writeBoolean(MapDescription.num(a, "italic", 0) != 0);
                o.writeFloat((float) MapDescription.num(a, "height", 0.004));
                o.writeFloat((float) MapDescription.num(a, "rotation", 0.0));
                o.writeShort(MapDescription.num(a, "color", 1));
                o.writeShort(MapDescription.num(a, "bkmode", 0));
                o.writeShort(MapDescription.num(a, "bkcolor", 0));
                o.writeShort(MapDescription.num(a, "halign", 0));
                o.writeShort(MapDescription.num(a, "valign", 1));
                o.str(""); o.str("");
                break;
        }
        return o.bytes();
    }

    //-------------------------------------------------------------------------
    static void stream(DirectoryEntry dir, String name, byte[] data) throws IOException
    {
        dir.createDocument(name, new ByteArrayInputStream(data));
    }

    /** A DataOutputStream into memory, with the reader's string form. */
    static class Out extends DataOutputStream
    {
        Out() { super(new ByteArrayOutputStream()); }

        void str(String s) throws IOException
        {
            byte[] b = s.getBytes();            // the reader decodes with the default charset
            if (b.length < 127)
                writeByte(b.length);
            else {
                writeByte(255);
                writeShort(b.length);
            }
            write(b);
        }

        byte[] bytes() throws IOException
        {
            flush();
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }
}
