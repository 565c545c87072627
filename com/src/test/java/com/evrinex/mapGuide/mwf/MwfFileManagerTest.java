package com.evrinex.mapGuide.mwf;

import static org.junit.Assert.*;

import com.belbeFen.crusher.Misc;
import com.evrinex.util.ByteVector;
import com.evrinex.util.compoundDoc.CompoundDocument;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.OpenMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

public class MwfFileManagerTest {

    // A crusher file whose method is not 2 holds the compound document as is, after the
    // 14-byte header; there is no compressor here to make method 2 input.
    @Test
    public void storedCrusherFileOpensAsCompoundDocument() throws Exception {
        StringBuilder author = new StringBuilder();
        // 200 characters, more than a one-byte length can hold, so readString has to take the
        // long-length path.
        for (int i = 0; i < 200; i++) author.append((char)('a' + i % 26));

        ByteArrayOutputStream version = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(version);
        out.writeShort(6);
        out.writeShort(5);
        out.writeByte(255);        // a length of 127 or more follows as a short
        out.writeShort(200);
        out.writeBytes(author.toString());

        // POI builds the compound document, and its bytes, as written, are what the crusher header
        // is put in front of.
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(version.toByteArray()), "VersionInfo");
        ByteArrayOutputStream doc = new ByteArrayOutputStream();
        fs.writeFilesystem(doc);
        fs.close();

        ByteArrayOutputStream crushed = new ByteArrayOutputStream();
        out = new DataOutputStream(crushed);
        // Both lengths are the document size because the bytes are stored unpacked; 4 + 4 + 4 + 2
        // = 14 header bytes.
        out.writeInt(doc.size());  // original length
        out.writeInt(doc.size());  // compressed length
        out.writeInt(0);           // CRC
        out.writeShort(0);         // method
        doc.writeTo(out);

        ByteVector input = new ByteVector(new ByteArrayInputStream(crushed.toByteArray()));
        // The header in front keeps the input from being taken as a compound document, so the
        // decompress path is the one tested.
        assertFalse(Misc.isCompoundDocument(input));
        ByteVector output = new ByteVector();
        MwfFileManager.decompressFile(input, new MwfCallback(), output);

        IStorage root = CompoundDocument.open(output);
        MwfDataInputIStream in = new MwfDataInputIStream(root.openStream("VersionInfo", OpenMode.k_READ));
        // Read back in the order written: the two shorts, then the length-prefixed text.
        assertEquals(6, in.readUnsignedShort());
        assertEquals(5, in.readUnsignedShort());
        assertEquals(author.toString(), in.readString());
    }

    // A crusher file of method 2 whose packed bytes are not what its header says.
    @Test
    public void corruptCrusherFileIsRefused() throws Exception {
        ByteArrayOutputStream crushed = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(crushed);
        // 16 zero bytes claimed to unpack to 64. Only MwfException passes; any other exception
        // fails the test.
        out.writeInt(64);          // original length
        out.writeInt(16);          // compressed length
        out.writeInt(0);           // CRC
        out.writeShort(2);         // method
        out.write(new byte[16]);

        ByteVector input = new ByteVector(new ByteArrayInputStream(crushed.toByteArray()));
        try {
            MwfFileManager.decompressFile(input, new MwfCallback(), new ByteVector());
            fail("corrupt data decompressed");
        } catch (MwfException e) {
        }
    }

    // A query filter of a map before 2.5 is stored as "Q:" category, tab, name.
    @Test
    public void queryFilterReadsBackAsQuery() {
        MwfObjectDef def = new MwfObjectDef();
        StringBuffer category = new StringBuffer(), name = new StringBuffer();
        // A round trip: SplitFilter must give back the type and fill category and name through the
        // buffers.
        String filter = def.FormatFilter(FilterType.Query, "Owners", "Smith");
        assertSame(FilterType.Query, def.SplitFilter(filter, category, name));
        assertEquals("Owners", category.toString());
        assertEquals("Smith", name.toString());
    }
}
