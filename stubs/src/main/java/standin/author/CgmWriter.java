// Part of the stand-ins for the map server and the map-authoring program, which are not here:
// writes binary CGM (ISO 8632-3) as the viewer's reader reads it: a layer's features (for the
// server), with the application data records that open and close each map object, and symbol
// definitions (for the author).
package standin.author;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A binary CGM metafile of pictures with integer VDC: a picture's window is mapped onto its VDC
 * extent, so the viewer's reader maps it back onto the window (or symbol box) it stands for.
 */
public class CgmWriter
{
    static final int START_OBJECT = 0, END_OBJECT = 1, URL_THEME = 2;
    static final int SYMBOL_GDP = -1, COORD_MODE_ESCAPE = -1;
    private static final int MAX_PARTITION = 32766;

    private final ByteArrayOutputStream m_bytes = new ByteArrayOutputStream();
    private final DataOutputStream m_out = new DataOutputStream(m_bytes);
    private final int m_prec, m_vdcBytes;
    private final boolean m_relative;
    private double m_originX, m_originY, m_scale;

    /**
     * @param prec     VDC integer precision in bits (16, 24 or 32)
     * @param relative write the vertices after the first as offsets from the one before
     */
    public CgmWriter(int prec, boolean relative) throws IOException
    {
        m_prec = prec;
        m_vdcBytes = prec / 8;
        m_relative = relative;
        element(0, 1, new Params().str(""));                      // BEGIN METAFILE
        element(1, 1, new Params().int16(1));                     // METAFILE VERSION
        element(1, 3, new Params().int16(0));                     // VDC TYPE integer
    }

    /**
     * @param window   minx, miny, maxx, maxy of the picture's window
     * @param all      minx, miny, maxx, maxy of everything to draw (window and features)
     */
    public void beginPicture(String name, double[] window, double[] all) throws IOException
    {
        m_originX = all[0];
        m_originY = all[1];
        double span = Math.max(all[2] - all[0], all[3] - all[1]);
        // Half the range, so that relative offsets also fit.
        m_scale = span > 0 ? ((1L << (m_prec - 2)) - 1) / span : 1.0;
        element(0, 3, new Params().str(name));                    // BEGIN PICTURE
        element(3, 1, new Params().int16(m_prec));                // VDC INTEGER PRECISION
        element(2, 6, new Params().vdc(vx(window[0])).vdc(vy(window[1]))
                                  .vdc(vx(window[2])).vdc(vy(window[3])));   // VDC EXTENT
        element(0, 4, new Params());                              // BEGIN PICTURE BODY
        element(6, 1, new Params().int16(COORD_MODE_ESCAPE).str(m_relative ? "1" : "0"));
    }

    public void endPicture() throws IOException
    {
        element(0, 5, new Params());                              // END PICTURE
    }

    /** Solid fill and visible edges, in colours of the standard colour table. */
    public void fill(int fillColor, int edgeColor) throws IOException
    {
        element(5, 22, new Params().int16(1));                    // INTERIOR STYLE solid
        element(5, 23, new Params().color(fillColor));            // FILL COLOUR
        element(5, 30, new Params().int16(1));                    // EDGE VISIBILITY on
        element(5, 29, new Params().color(edgeColor));            // EDGE COLOUR
    }

    /** Opens a map object: the viewer takes the first string as its name, the second as its key. */
    public void startObject(String key, String name, String url, String theme) throws IOException
    {
        element(7, 2, new Params().int16(START_OBJECT).str(name + '\0' + key));
        element(7, 2, new Params().int16(URL_THEME).str(url + '\0' + theme));
    }

    public void endObject() throws IOException
    {
        element(7, 2, new Params().int16(END_OBJECT).str(""));
    }

    public void polyline(double[] xy) throws IOException
    {
        element(4, 1, vertices(xy, false));
    }

    public void polygon(double[] xy) throws IOException
    {
        element(4, 7, vertices(xy, false));
    }

    /** One polygon of several rings. */
    public void polygonSet(java.util.List<double[]> rings) throws IOException
    {
        Params p = new Params();
        for (double[] ring : rings) {
            Params r = vertices(ring, true);
            p.write(r.toByteArray());
        }
        element(4, 8, p);
    }

    public void symbol(String name, double x, double y) throws IOException
    {
        element(4, 10, new Params().int16(SYMBOL_GDP).int16(1).vdc(vx(x)).vdc(vy(y)).str(name));
    }

    public void text(String s, double x, double y) throws IOException
    {
        element(4, 4, new Params().vdc(vx(x)).vdc(vy(y)).int16(1).str(s));
    }

    public byte[] finish() throws IOException
    {
        element(0, 2, new Params());                              // END METAFILE
        return m_bytes.toByteArray();
    }

    //-------------------------------------------------------------------------
    private long vx(double x) { return Math.round((x - m_originX) * m_scale); }
    private long vy(double y) { return Math.round((y - m_originY) * m_scale); }

    /** Vertices, relative after the first if so asked; with edge flags for a polygon set. */
    private Params vertices(double[] xy, boolean edgeFlags) throws IOException
    {
        Params p = new Params();
        long px = 0, py = 0;
        int n = xy.length / 2;
        for (int i = 0; i < n; i++) {
            long x = vx(xy[2 * i]), y = vy(xy[2 * i + 1]);
            if (m_relative && i > 0)
                p.vdc(x - px).vdc(y - py);
            else
                p.vdc(x).vdc(y);
            px = x;
            py = y;
            if (edgeFlags)
                p.int16(i == n - 1 ? 3 : 1);                      // visible edge; close on the last
        }
        return p;
    }

    /** Writes one element, in partitions when its parameters are long. */
    private void element(int cls, int id, Params params) throws IOException
    {
        byte[] data = params.toByteArray();
        int head = (cls << 12) | (id << 5);
        if (data.length <= 30) {
            m_out.writeShort(head | data.length);
            m_out.write(data);
            if (data.length % 2 == 1) m_out.writeByte(0);
            return;
        }
        m_out.writeShort(head | 31);
        int off = 0;
        do {
            int len = Math.min(MAX_PARTITION, data.length - off);
            boolean more = off + len < data.length;
            m_out.writeShort((more ? 0x8000 : 0) | len);
            m_out.write(data, off, len);
            if (len % 2 == 1) m_out.writeByte(0);
            off += len;
        } while (off < data.length);
    }

    /** Parameter bytes of one element. */
    private class Params extends DataOutputStream
    {
        Params() { super(new ByteArrayOutputStream()); }

        byte[] toByteArray() { return ((ByteArrayOutputStream) out).toByteArray(); }

        Params int16(int v) throws IOException { writeShort(v); return this; }

        Params color(int index) throws IOException { writeByte(index); return this; }

        Params vdc(long v) throws IOException
        {
            for (int b = m_vdcBytes - 1; b >= 0; b--)
                writeByte((int) (v >> (8 * b)));
            return this;
        }

        Params str(String s) throws IOException
        {
            byte[] b = s.getBytes();
            if (b.length < 255)
                writeByte(b.length);
            else {
                writeByte(255);
                writeShort(Math.min(b.length, 0x7FFF));
            }
            write(b, 0, Math.min(b.length, 0x7FFF));
            return this;
        }
    }
}
