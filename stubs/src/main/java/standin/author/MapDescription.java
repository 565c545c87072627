// Part of the stand-ins for the map-authoring program and the map server, which are not here:
// the plain text description of a map that both read (the author writes its .MWF, the server
// serves its features).
package standin.author;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map read from a description file. One statement a line, '#' starts a comment:
 * <pre>
 * map      name=.. background=&lt;colour index&gt; [scale=..] [trackingid=..]
 * extent   minx miny maxx maxy                 (map coordinates)
 * center   lon lat                             (default: the extent's centre; projection=LL only)
 * coordsys code=.. projection=.. unit=.. scale=.. ... ellipsoid=.. erad=.. prad=..
 * layer    id=.. type=point|polyline|polygon|text name=.. server=&lt;map server URL&gt; [style keys]
 * feature  key=.. [name=..] [url=..] [theme=..] [text=..] : x y, x y, ... [| x y, ...]
 * symbol   name=.. [fillcolor=..] [edgecolor=..] : x y, x y, ... [| ...]   (polygons, any units)
 * zoomgoto category=.. server=.. [maxreturn=..] layers=id,id
 * report   name=.. url=.. [post=..] [type=0|1] [prompt=..] [layers=name=key;...]
 * menu     type=.. action=.. name=.. [args=..]
 * </pre>
 * Values with blanks are written in double quotes. A feature belongs to the layer above it; '|'
 * starts another part (another line of a polyline, another ring of a polygon). A point layer
 * draws its symbol= from the symbol statements, or the viewer's own "Default" box. Colours are
 * indices into the viewer's standard colour table (0 white, 1 black, 2 blue, 3 green, 4 cyan,
 * 5 red, 6 magenta, 7 yellow, 8 grey, ...).
 * <p>Other keys: map server= (the layers' default server); coordsys desc group orglng orglat
 * xoff yoff sclred unitscale mapscale prm1..prm24 datum datumdesc dx dy dz rotx roty rotz
 * bwscale to84via ellipsoiddesc; layer priority visible pickable static hide legend group
 * minscale maxscale sizeunits (0 display, 1 map), and by type: polyline linestyle color
 * thickness; polygon fillstyle fillcolor pattern bkmode bkcolor edge edgestyle edgecolor
 * edgethickness; point symbol width height rotation usesymbolattrs textcolor linecolor edgecolor
 * fillcolor; text font weight italic height rotation color bkmode bkcolor halign valign. Sizes
 * are metres (on the display or on the map, after sizeunits).
 */
public class MapDescription
{
    public final String source;                 // base name of the file: the layers' data source
    public final Map<String, String> map = new LinkedHashMap<>();
    public final Map<String, String> coordSys = new LinkedHashMap<>();
    public double[] extent;                     // minx, miny, maxx, maxy
    public double[] center;                     // lon, lat, or null
    public final List<Layer> layers = new ArrayList<>();
    public final List<Feature> symbols = new ArrayList<>();
    public final List<Map<String, String>> zoomGotos = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<Map<String, String>> menuItems = new ArrayList<>();

    public static class Layer
    {
        public final Map<String, String> attrs;
        public final List<Feature> features = new ArrayList<>();
        Layer(Map<String, String> attrs) { this.attrs = attrs; }
        public String id() { return attrs.get("id"); }
        public String type() { return attrs.get("type"); }
        public String get(String key, String dflt) { return attrs.getOrDefault(key, dflt); }
    }

    public static class Feature
    {
        public final Map<String, String> attrs;
        public final List<double[]> parts;      // each part: x0, y0, x1, y1, ...
        Feature(Map<String, String> attrs, List<double[]> parts) { this.attrs = attrs; this.parts = parts; }
        public String key() { return attrs.get("key"); }
        public String name() { return attrs.getOrDefault("name", key()); }

        /** minx, miny, maxx, maxy of all parts. */
        public double[] bounds()
        {
            double[] b = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
            for (double[] p : parts)
                for (int i = 0; i + 1 < p.length; i += 2) {
                    b[0] = Math.min(b[0], p[i]); b[1] = Math.min(b[1], p[i + 1]);
                    b[2] = Math.max(b[2], p[i]); b[3] = Math.max(b[3], p[i + 1]);
                }
            return b;
        }
    }

    public MapDescription(File file) throws IOException
    {
        String n = file.getName();
        source = n.indexOf('.') > 0 ? n.substring(0, n.indexOf('.')) : n;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line;
            int lineNo = 0;
            while ((line = in.readLine()) != null) {
                lineNo++;
                try {
                    statement(line);
                } catch (RuntimeException e) {
                    throw new IOException(file + ":" + lineNo + ": " + e.getMessage(), e);
                }
            }
        }
        if (extent == null)
            throw new IOException(file + ": no extent");
    }

    public Layer layer(String id)
    {
        for (Layer l : layers)
            if (l.id().equals(id))
                return l;
        return null;
    }

    public String mapName() { return map.getOrDefault("name", source); }

    public Feature symbol(String name)
    {
        for (Feature f : symbols)
            if (f.name().equalsIgnoreCase(name))
                return f;
        return null;
    }

    /** The map's centre as longitude, latitude: given, or the extent's centre of a lat/long map. */
    public double[] centerLonLat() throws IOException
    {
        if (center == null && !coordSys.getOrDefault("projection", "LL").equalsIgnoreCase("LL"))
            throw new IOException(source + ": a projected map needs center lon lat");
        return center != null ? center
            : new double[] { (extent[0] + extent[2]) / 2, (extent[1] + extent[3]) / 2 };
    }

    private void statement(String line)
    {
        List<String> words = new ArrayList<>();
        String coords = null;
        int i = 0, len = line.length();
        while (i < len) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '#') break;
            if (c == ':') { coords = line.substring(i + 1); break; }
            StringBuilder w = new StringBuilder();
            while (i < len && !Character.isWhitespace(line.charAt(i))) {
                c = line.charAt(i++);
                if (c == '"') {
                    int end = line.indexOf('"', i);
                    if (end < 0) throw new IllegalArgumentException("unclosed quote");
                    w.append(line, i, end);
                    i = end + 1;
                } else
                    w.append(c);
            }
            words.add(w.toString());
        }
        if (words.isEmpty())
            return;
        String kw = words.get(0);
        Map<String, String> kv = new LinkedHashMap<>();
        List<String> plain = new ArrayList<>();
        for (String w : words.subList(1, words.size())) {
            int eq = w.indexOf('=');
            if (eq > 0) kv.put(w.substring(0, eq).toLowerCase(), w.substring(eq + 1));
            else plain.add(w);
        }
        switch (kw) {
            case "map":      map.putAll(kv); break;
            case "coordsys": coordSys.putAll(kv); break;
            case "extent":   extent = numbers(plain, 4); break;
            case "center":   center = numbers(plain, 2); break;
            case "layer":
                if (!kv.containsKey("id") || !kv.containsKey("type"))
                    throw new IllegalArgumentException("layer needs id= and type=");
                layers.add(new Layer(kv));
                break;
            case "feature":
                if (layers.isEmpty()) throw new IllegalArgumentException("feature before any layer");
                if (!kv.containsKey("key")) throw new IllegalArgumentException("feature needs key=");
                layers.get(layers.size() - 1).features.add(new Feature(kv, parts(coords)));
                break;
            case "symbol":
                if (!kv.containsKey("name")) throw new IllegalArgumentException("symbol needs name=");
                symbols.add(new Feature(kv, parts(coords)));
                break;
            case "zoomgoto": zoomGotos.add(kv); break;
            case "report":   reports.add(kv); break;
            case "menu":     menuItems.add(kv); break;
            default: throw new IllegalArgumentException("unknown statement " + kw);
        }
    }

    private static double[] numbers(List<String> words, int n)
    {
        if (words.size() != n) throw new IllegalArgumentException("expected " + n + " numbers");
        double[] d = new double[n];
        for (int i = 0; i < n; i++) d[i] = Double.parseDouble(words.get(i));
        return d;
    }

    private static List<double[]> parts(String coords)
    {
        if (coords == null) throw new IllegalArgumentException("feature without ': coordinates'");
        List<double[]> parts = new ArrayList<>();
        for (String part : coords.split("\\|")) {
            String[] t = part.trim().split("[\\s,]+");
            if (t.length < 2 || t.length % 2 != 0) throw new IllegalArgumentException("odd coordinate list");
            double[] p = new double[t.length];
            for (int i = 0; i < t.length; i++) p[i] = Double.parseDouble(t[i]);
            parts.add(p);
        }
        return parts;
    }

    /** The value as an int, or the default when absent. */
    public static int num(Map<String, String> m, String key, int dflt)
    {
        String v = m.get(key);
        return v == null ? dflt : Integer.parseInt(v);
    }

    public static double num(Map<String, String> m, String key, double dflt)
    {
        String v = m.get(key);
        return v == null ? dflt : Double.parseDouble(v);
    }
}
