/*
 * Line style settings, an integer width and height plus a LineType, loaded from a data source and
 * copied onto a Style. load opens the named block and parses it in this order: a version string
 * checked against 2.2.0, the line type code, width, height, name, description, and an extra string
 * from version 2.1.0 on. Every read, open or lookup failure becomes FormatException ITEM_5.
 * applyTo writes width as the color index and height as the line width.
 */
package unnamed;

import java.io.IOException;

public class StyleProperties extends LoadableEntity implements Cloneable
{

    public int width = 48;
    public int height = 1;
    public LineType units = LineType.SOLID;
    public final static String VERSION = Messages.identity ("2.2.0");

    /** Constructs a new StyleProperties instance
     */
    public StyleProperties()
    {
    }

    public void setWidth(int bs)
    {
        width = bs;
    }

    public void setHeight(int w)
    {
        height = w;
    }

    /** Sets the current line pattern
     */
    public void setUnits(LineType p)
    {
        units = p;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }  

    /** Gets the current line pattern
     */
    public LineType getUnits()
    {
        return units;
    }

    // override
    public void load(DataSource data, String unused)
        throws FormatException
    {
        DataBlock db;

        try
        {
            // Block type 2 is requested; a null block is treated as a format error, the same as a
            // stream failure.
            db = data.open(unused, 2);
            if (db == null)
                throw new FormatException(CodeEnum16.ITEM_5);

            parse(db);
        }
        catch (StreamException se)
        {
            throw new FormatException(CodeEnum16.ITEM_5);
        }
    }

    private void parse(DataBlock data)
        throws FormatException
    {
        Version version;

        try
        {
            DataReader dr = new DataReader(data);

            version = new Version (dr.readString());
            version.checkSupported(VERSION);

            // All three values are unsigned 16-bit, so each lies between 0 and 65535.
            units = LineType.fromCode(dr.readUnsignedShort());
            width = dr.readUnsignedShort();
            height = dr.readUnsignedShort();
            setName(dr.readString());
            setDescription(dr.readString());

            // Data older than 2.1.0 ends after the description, so the extra string is read only
            // from 2.1.0 on.
            if (version.compare (Messages.identity ("2.1.0")) >= 0)
                setExtra(dr.readString());
        }
        catch (EnumLookupException ele) {throw new FormatException(CodeEnum16.ITEM_5);}
        catch (StreamException e) {throw new FormatException(CodeEnum16.ITEM_5);}
        catch (IOException e) {throw new FormatException(CodeEnum16.ITEM_5);}
    }

    /** Applies the current properties to a Style instance
     *
     * @param wst A Style instance to apply the current properties.
     */
    public Style applyTo(Style wst)
    {
        wst.setColorIndex(width);
        wst.setWidth((float) height);
        wst.setCap(ThreeState.ITEM_0);
        wst.setPattern(units);

        return wst;
    }
}
