// Stand-in for the map server that the viewer (and the servlets, which draw with it) ask for
// layer data, which is not here. It keeps the features of map description files and answers
// the viewer's requests: ITEM=MLDATA with the features in the requested window, as a layer data
// message (record headers, sequence number, compressed), and ITEM=ZOOMGOTOLOCATION with the
// matching features' extents. Requests it can't answer get an <Error> reply in the viewer's text
// form. It also hands out the .MWF and .MLF files of its maps.
package standin.mapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.author.CgmWriter;
import standin.author.MapDescription;
import standin.author.MwfAuthor;

/**
 * <pre>
 *   java standin.mapserver.MapServer port description.map [more.map ...]
 * </pre>
 * Serves on http://localhost:port/ (any path): POST or GET requests of the viewer, and
 * GET /&lt;map&gt;.mwf, GET /&lt;map&gt;/&lt;layer id&gt;.mlf for the files of description &lt;map&gt;.map.
 */
public class MapServer
{
    static final String MDF_TYPE = "application/x-mdf";
    static final int PROTOCOL_VERSION = 4;
    static final int OK = 200, SERVER_ERROR = 500;

    private final Map<String, MapDescription> m_maps = new LinkedHashMap<>();
    private HttpServer m_http;

    public MapServer(List<MapDescription> maps)
    {
        for (MapDescription d : maps)
            m_maps.put(d.source, d);
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length < 2) {
            System.err.println("usage: MapServer port description.map [more.map ...]");
            System.exit(2);
        }
        // POI logs through log4j-api; without a provider it says so on every start.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        List<MapDescription> maps = new ArrayList<>();
        for (int i = 1; i < args.length; i++)
            maps.add(new MapDescription(new File(args[i])));
        MapServer server = new MapServer(maps);
        server.start(Integer.parseInt(args[0]));
        System.out.println("map server on http://localhost:" + server.port() + "/ serving " + server.m_maps.keySet());
    }

    public void start(int port) throws IOException
    {
        m_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        m_http.createContext("/", this::handle);
        m_http.start();
    }

    public int port() { return m_http.getAddress().getPort(); }

    public void stop() { m_http.stop(0); }

    //-------------------------------------------------------------------------
    private void handle(HttpExchange ex) throws IOException
    {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body;
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            if (body.length == 0 && query == null && (path.endsWith(".mwf") || path.endsWith(".mlf"))) {
                sendFile(ex, path);
                return;
            }
            byte[] raw = body.length > 0 ? body : (query == null ? new byte[0] : query.getBytes("ISO-8859-1"));
            Map<String, String> req = parseRequest(raw);
            String item = req.getOrDefault("ITEM", "");
            if (item.equals("MLDATA"))
                reply(ex, MDF_TYPE, layerData(req));
            else if (item.equals("ZOOMGOTOLOCATION"))
                reply(ex, MDF_TYPE, zoomGotoLocation(req));
            else
                reply(ex, MDF_TYPE, error("The map server can't answer the request ITEM=" + item + "."));
        } catch (RuntimeException e) {
            reply(ex, MDF_TYPE, error("The map server failed: " + e));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, String type, byte[] data) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    static byte[] error(String msg)
    {
        return ("<Error>" + msg + "</Error>\r\n").getBytes();
    }

    private void sendFile(HttpExchange ex, String path) throws IOException
    {
        String[] p = path.substring(1).split("/");
        String base = p[p.length - 1].substring(0, p[p.length - 1].length() - 4);
        MapDescription d = m_maps.get(p.length == 1 ? base : p[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (d != null && p.length == 1 && path.endsWith(".mwf"))
            MwfAuthor.writeMwf(d, out);
        else if (d != null && p.length == 2 && path.endsWith(".mlf") && d.layer(base) != null)
            MwfAuthor.writeMlf(d, base, out);
        else {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        reply(ex, "application/octet-stream", out.toByteArray());
    }

    //-------------------------------------------------------------------------
    // Requests: url-encoded, then (from the viewer) scrambled by columns; NAME=value pairs
    // joined by '&', values in single quotes where they may hold any character.
    //-------------------------------------------------------------------------
    static Map<String, String> parseRequest(byte[] raw)
    {
        String text = urlDecode(raw);
        if (!text.startsWith("ITEM=")) {
            String plain = decrypt(text);
            // When the server URL had a query of its own, the viewer appended it after '&'.
            for (int amp = text.length(); !plain.startsWith("ITEM=") && amp > 0; ) {
                amp = text.lastIndexOf('&', amp - 1);
                if (amp < 0) break;
                String head = decrypt(text.substring(0, amp));
                if (head.startsWith("ITEM="))
                    plain = head + text.substring(amp);
            }
            text = plain;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : split(text, '&')) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }

    static String urlDecode(byte[] raw)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length; i++) {
            int c = raw[i];
            if (c == '+')
                out.write(' ');
            else if (c == '%' && i + 2 < raw.length) {
                out.write(Integer.parseInt(new String(raw, i + 1, 2), 16));
                i += 2;
            } else
                out.write(c);
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** Undoes the viewer's two column transpositions (5 + length % 6 columns, then 5). */
    static String decrypt(String s)
    {
        return unscramble(unscramble(s, 5 + s.length() % 6), 5);
    }

    private static String unscramble(String s, int columns)
    {
        char[] out = new char[s.length()];
        int k = 0;
        for (int col = 0; col < columns; col++)
            for (int i = col; i < out.length; i += columns)
                out[i] = s.charAt(k++);
        return new String(out);
    }

    /** Splits at sep where it stands outside single quotes. */
    static List<String> split(String s, char sep)
    {
        List<String> parts = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') quoted = !quoted;
            else if (c == sep && !quoted) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts;
    }

    /** 'it''s' gives it's; an unquoted value stays as it is. */
    static String unquote(String s)
    {
        if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'"))
            return s.substring(1, s.length() - 1).replace("''", "'");
        return s;
    }

    //-------------------------------------------------------------------------
    // ITEM=MLDATA
    //-------------------------------------------------------------------------
    byte[] layerData(Map<String, String> req) throws IOException
    {
        List<String> win = split(req.getOrDefault("MWIN", ""), ',');
        if (win.size() < 5)
            return error("The layer request has no map window (MWIN).");
        double[] window = new double[4];
        for (int i = 0; i < 4; i++)
            window[i] = Double.parseDouble(win.get(win.size() - 4 + i).trim());
        int seq = Integer.parseInt(req.getOrDefault("SEQNO", "0").trim());
        int prec = Integer.parseInt(req.getOrDefault("PREC", "24").trim());
        if (prec != 16 && prec != 24 && prec != 32)
            prec = 24;
        boolean relative = "1".equals(req.get("RELCOORDS"));

        List<Integer> indexes = new ArrayList<>();
        List<Integer> status = new ArrayList<>();
        List<byte[]> slices = new ArrayList<>();
        for (int i = 0; req.containsKey("MLYR" + i); i++) {
            MapDescription.Layer layer = findLayer(req, i);
            indexes.add(i);
            if (layer == null) {
                status.add(SERVER_ERROR);
                slices.add(error("The map server has no layer " + split(req.get("MLYR" + i), ',').get(0) + "."));
            } else {
                status.add(OK);
                slices.add(layerCgm(layer, window, prec, relative));
            }
        }

        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(msg);
        int n = indexes.size();
        out.writeShort(PROTOCOL_VERSION);
        out.writeShort(n);
        int offset = 4 + 16 * n + 4;
        for (int r = 0; r < n; r++) {
            out.writeShort(0);
            out.writeInt(indexes.get(r));                 // the layer's place in the request
            out.writeInt(offset);
            out.writeInt(slices.get(r).length);
            out.writeShort(status.get(r));
            offset += slices.get(r).length;
        }
        out.writeInt(seq);
        for (byte[] s : slices)
            out.write(s);
        out.flush();
        return Crusher.compress(msg.toByteArray());
    }

    /** The layer named by FEATSRCi (data source = description, table = layer), else by SDFi. */
    private MapDescription.Layer findLayer(Map<String, String> req, int i)
    {
        String featSrc = req.get("FEATSRC" + i);
        if (featSrc != null) {
            List<String> f = split(featSrc, ',');
            MapDescription d = m_maps.get(unquote(f.get(0)));
            if (d != null && f.size() > 1)
                return d.layer(unquote(f.get(1)));
        }
        String sdf = req.get("SDF" + i);
        if (sdf != null)
            for (MapDescription d : m_maps.values())
                if (d.layer(unquote(sdf)) != null)
                    return d.layer(unquote(sdf));
        return null;
    }

    static byte[] layerCgm(MapDescription.Layer layer, double[] window, int prec, boolean relative) throws IOException
    {
        List<MapDescription.Feature> hits = new ArrayList<>();
        double[] all = window.clone();
        for (MapDescription.Feature f : layer.features) {
            double[] b = f.bounds();
            if (b[0] <= window[2] && b[2] >= window[0] && b[1] <= window[3] && b[3] >= window[1]) {
                hits.add(f);
                all[0] = Math.min(all[0], b[0]); all[1] = Math.min(all[1], b[1]);
                all[2] = Math.max(all[2], b[2]); all[3] = Math.max(all[3], b[3]);
            }
        }
        CgmWriter cgm = new CgmWriter(prec, relative);
        cgm.beginPicture(layer.get("name", layer.id()), window, all);
        String type = layer.type().toLowerCase();
        for (MapDescription.Feature f : hits) {
            cgm.startObject(f.key(), f.name(), f.attrs.getOrDefault("url", ""), f.attrs.getOrDefault("theme", ""));
            if (type.equals("polyline"))
                for (double[] part : f.parts)
                    cgm.polyline(part);
            else if (type.equals("polygon")) {
                if (f.parts.size() == 1)
                    cgm.polygon(f.parts.get(0));
                else
                    cgm.polygonSet(f.parts);
            } else
                for (double[] part : f.parts)
                    for (int i = 0; i + 1 < part.length; i += 2) {
                        if (type.equals("text"))
                            cgm.text(f.attrs.getOrDefault("text", f.name()), part[i], part[i + 1]);
                        else
                            cgm.symbol(layer.get("symbol", "Default"), part[i], part[i + 1]);
                    }
            cgm.endObject();
        }
        cgm.endPicture();
        return cgm.finish();
    }

    //-------------------------------------------------------------------------
    // ITEM=ZOOMGOTOLOCATION: one line a match, name and extent (map coordinates)
    //-------------------------------------------------------------------------
    byte[] zoomGotoLocation(Map<String, String> req)
    {
        String category = unquote(req.getOrDefault("CATEGORY", ""));
        String location = unquote(req.getOrDefault("LOCATION", ""));
        int max = Integer.parseInt(req.getOrDefault("MAXRETURN", "10").trim());
        MapDescription d = m_maps.get(unquote(req.getOrDefault("DTASRC", "")));
        if (d == null)
            return error("The map server has no map " + unquote(req.getOrDefault("DTASRC", "")) + ".");
        Map<String, String> zg = null;
        for (Map<String, String> z : d.zoomGotos)
            if (z.getOrDefault("category", "").equalsIgnoreCase(category))
                zg = z;
        if (zg == null)
            return error("The map " + d.source + " has no zoom goto category " + category + ".");
        double margin = MapDescription.num(zg, "margin", (d.extent[2] - d.extent[0]) / 100);
        String pattern = location.toLowerCase().replace('*', '%');

        StringBuilder out = new StringBuilder();
        out.append(d.source).append(",LOCATION,").append(req.getOrDefault("SEQNO", "0").trim()).append("\r\n");
        int found = 0;
        for (String id : zg.getOrDefault("layers", "").split(",")) {
            MapDescription.Layer layer = d.layer(id.trim());
            if (layer == null)
                continue;
            for (MapDescription.Feature f : layer.features) {
                if (found >= max || !like(f.name().toLowerCase(), pattern))
                    continue;
                double[] b = f.bounds();
                if (b[2] - b[0] == 0 || b[3] - b[1] == 0) {
                    b[0] -= margin; b[1] -= margin; b[2] += margin; b[3] += margin;
                }
                out.append(f.name());
                for (int k = 0; k < 2; k++)
                    for (double v : b)
                        out.append('\t').append(v);
                out.append("\r\n");
                found++;
            }
        }
        return out.toString().getBytes();
    }

    /** SQL LIKE with '%' for any run of characters. */
    static boolean like(String s, String pattern)
    {
        return s.matches(("\\Q" + pattern + "\\E").replace("%", "\\E.*\\Q"));
    }
}
