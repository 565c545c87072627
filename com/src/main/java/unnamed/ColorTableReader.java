package unnamed;

import java.awt.Color;
import java.io.IOException;

/**
 * This class reads the shared color table of a document from its "ColorTable" stream.
 */
public class ColorTableReader extends ColorMap
{
    /** The color table format version this reader accepts */
    public static final String VERSION = Messages.identity("3.0.0");

    /**
     * Read the indicated subfile as a color table.
     * If no such stream is present, do nothing.
     *
     * @param source the source of the exchanged data
     * @throws FormatException if the color table is present, but malformed
     */
    public void readColorTable(DataSource source) throws FormatException
    {
        try
        {
            // A missing stream returns null and leaves the color map untouched.
            DataBlock stream = source.getBlock(  Messages.identity("ColorTable"), 2);
            if (stream != null)
            {
                String version;
                int count;
                int i;
                DataReader reader = new DataReader(stream);
                version = reader.readString();
                Version v = new Version(version);
                // The version is checked before any counts are read.
                v.check(ColorTableReader.VERSION);
                // The count is an unsigned 16-bit value, so at most 65535 colors.
                count = reader.readUnsignedShort();
                this.setColorCount(count);
                for (i = 0; i < this.getColorCount(); i++)
                {
                    byte r = reader.readByte();
                    byte g = reader.readByte();
                    byte b = reader.readByte();
                    // Bytes are masked to 0-255, because Java's byte is signed.
                    ColorMap.setColor(i, new Color(r & 0xFF, g & 0xFF, b & 0xFF));
                }
            }
        }
        catch (StreamException e)
        {
            // Stream and I/O failures are both reported as the same format error.
            throw new FormatException(CodeEnum16.ITEM_5);
        }
        catch (java.io.IOException e)
        {
            throw new FormatException(CodeEnum16.ITEM_5);
        }
    }
}
