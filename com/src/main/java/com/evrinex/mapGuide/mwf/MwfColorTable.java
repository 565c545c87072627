/*
 * Loads a color table from a compound-document storage by opening its stream, checking the version
 * string, sizing the inherited table from an unsigned 16-bit count and filling each slot from
 * three bytes. Either kind of read failure surfaces as a READ_ERROR MwfException.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Color;
import java.io.IOException;

//-----------------
//  Color table
//-----------------
public class MwfColorTable extends ColorTable {

    final static String CurrentStreamVersion = Res.noXlt("3.0.0");

    // read from storage, validate as needed
    public     void      readStream( IStorage storage )
                            throws MwfException
    {
        try {
            IStream stream = storage.openStream( Res.noXlt("ColorTable"), OpenMode.k_READ );
            // A null stream reads nothing and returns without error.
            if (stream != null) {
                MwfDataInputIStream inStream = new MwfDataInputIStream(stream);

                MwfStreamVersion    streamVersion = new MwfStreamVersion( inStream.readString() );
                // The version is checked before the count, so entries are parsed only after the
                // header is accepted.
                streamVersion.checkVersion( CurrentStreamVersion );

                // number of entries
                setSize( inStream.readUnsignedShort() );

                // read the map of colors
                byte red, green, blue;
                // The count read from the stream is an unsigned short, so it ranges from 0 to
                // 65535.
                for (int i = 0; i < getSize(); i++) {
                    red   = inStream.readByte();
                    green = inStream.readByte();
                    blue  = inStream.readByte();
                    // Masking turns signed bytes back into 0-255; byte -1 becomes 255, which Color
                    // accepts where -1 would be rejected.
                    setAt( i, new Color( red & 0xff, green & 0xff, blue & 0xff ) );
                }
            }
        } catch (CompoundDocumentException cex) {
            // The caught exception is not attached, so callers see only the code.
            throw new MwfException( MwfExceptionCode.READ_ERROR );
        } catch (IOException iox) {
            throw new MwfException( MwfExceptionCode.READ_ERROR );
        }
    }

    // write to storage (not implemented)
    public void      writeStream( IStorage storage )
                            throws MwfException
    {
        NotImplementedException.raise();
    }

}
