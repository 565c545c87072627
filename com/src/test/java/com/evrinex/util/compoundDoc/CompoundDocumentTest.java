/*
 * Builds a compound document in memory with Apache POI and checks that CompoundDocument.open reads
 * it back. It covers a short stream kept in the mini-stream, a 70000-byte stream in regular
 * sectors, nested storages, the order of enumeration and damaged headers. writeDocument produces
 * the bytes both tests start from, and vector wraps them in the ByteVector that open takes.
 */
package com.evrinex.util.compoundDoc;

import static org.junit.Assert.*;

import com.evrinex.util.ByteVector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

public class CompoundDocumentTest {

    // 70000 bytes: in regular sectors, with a FAT of two sectors.
    static byte[] bigData() {
        byte[] big = new byte[70000];
        // Adding i / 300 keeps the pattern from repeating every 256 bytes, so a sector read from
        // the wrong place shows up; at i = 300 the byte is (2100 + 1) mod 256 = 53.
        for (int i = 0; i < big.length; i++) big[i] = (byte)(i * 7 + i / 300);
        return big;
    }

    /**
     * Writes 21 big-endian bytes (2 + 2 + 8 + 4 + 1 + 4), which readsStoragesAndStreams reads back
     * field by field in the same order.
     */
    static byte[] versionInfo() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(6);
        // 65535 does not fit a signed short, so it is stored as 0xFFFF; only readUnsignedShort
        // gives 65535 back, not -1.
        out.writeShort(65535);
        out.writeDouble(-1234.5);
        out.writeFloat(2.5f);
        out.writeBoolean(true);
        out.writeInt(-7);
        return bytes.toByteArray();
    }

    // Root: VersionInfo (mini-stream), MapLayerData (regular sectors), storages MapLayer_1 .. MapLayer_6.
    static byte[] writeDocument() throws IOException {
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(versionInfo()), "VersionInfo");
        fs.createDocument(new ByteArrayInputStream(bigData()), "MapLayerData");
        for (int i = 1; i <= 6; i++) {
            DirectoryEntry layer = fs.createDirectory("MapLayer_" + i);
            layer.createDocument("MapLayerInfo", new ByteArrayInputStream(new byte[] { (byte)i, 42 }));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        fs.close();
        return out.toByteArray();
    }

    static ByteVector vector(byte[] bytes) throws IOException {
        return new ByteVector(new ByteArrayInputStream(bytes));
    }

    @Test
    public void readsStoragesAndStreams() throws IOException {
        IStorage root = CompoundDocument.open(vector(writeDocument()));

        DataInputIStream in = new DataInputIStream(root.openStream("VersionInfo", OpenMode.k_READ));
        assertEquals(6, in.readUnsignedShort());
        assertEquals(65535, in.readUnsignedShort());
        assertEquals(-1234.5, in.readDouble(), 0.0);
        assertEquals(2.5f, in.readFloat(), 0.0f);
        assertTrue(in.readBoolean());
        assertEquals(-7, in.readInt());
        // -1 right after the 21 bytes shows the stream ends at its own size, not at the end of the
        // 64-byte mini sector it lies in.
        assertEquals(-1, in.read());

        IStream big = root.openStream("MapLayerData", OpenMode.k_READ);
        byte[] read = new byte[70000];
        in = new DataInputIStream(big);
        assertEquals(70000, in.available());
        // Reading 10 bytes and then the rest checks that a read starting in the middle of a sector
        // continues where the last one stopped.
        in.readFully(read, 0, 10);
        in.readFully(read, 10, 69990);
        assertArrayEquals(bigData(), read);
        // A new reader starts again at the beginning of the stream.
        assertEquals(70000, new DataInputIStream(big).available());

        // A storage name gives null from openStream, and a name absent from the root gives null
        // from openStorage; neither throws.
        assertNull(root.openStream("MapLayer_1", OpenMode.k_READ));
        assertNull(root.openStorage("Reports", OpenMode.k_READ));
        IStorage layer = root.openStorage("MapLayer_5", OpenMode.k_READ);
        in = new DataInputIStream(layer.openStream("MapLayerInfo", OpenMode.k_READ));
        assertEquals(5, in.readByte());
        assertEquals(42, in.readByte());

        List<String> names = new ArrayList<String>();
        StorageEnumeration e = root.elements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            names.add((o instanceof IStorage ? "+" : "") + (o instanceof IStorage ? ((IStorage)o).getName() : ((IStream)o).getName()));
        }
        // Ordered by name length, then name.
        assertEquals(Arrays.asList("+MapLayer_1", "+MapLayer_2", "+MapLayer_3", "+MapLayer_4", "+MapLayer_5",
                "+MapLayer_6", "VersionInfo", "MapLayerData"), names);
    }

    @Test
    public void damagedHeaderIsReported() throws IOException {
        byte[] doc = writeDocument();
        byte[] badSignature = doc.clone();
        badSignature[3] = 0;
        byte[] badSectorSize = doc.clone();
        // Offset 30 holds the sector shift, 9 for 512-byte sectors; zeroing it leaves a shift of
        // 0.
        badSectorSize[30] = 0;
        // The document is far longer than 1024 bytes, so most sectors the header points to are cut
        // off.
        byte[] truncated = Arrays.copyOf(doc, 1024);
        // 100 bytes is shorter than the 512-byte header itself.
        for (byte[] bad : new byte[][] { badSignature, badSectorSize, truncated, new byte[100] }) {
            try {
                // Opening a stream as well means damage that open lets through must surface there;
                // only CompoundDocumentException counts, and any other exception fails the test.
                CompoundDocument.open(vector(bad)).openStream("VersionInfo", OpenMode.k_READ);
                fail("damaged document opened");
            } catch (CompoundDocumentException expected) {
            }
        }
    }
}
