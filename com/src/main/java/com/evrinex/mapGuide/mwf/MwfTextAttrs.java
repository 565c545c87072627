/*
 * Carries the font, color, background, height, rotation and alignment settings of a text object,
 * loads them from a versioned stream in a compound-document storage, and hands them to drawing
 * code as an OpsFont. readStream opens the named stream and passes it to readVersion50Stream. That
 * method fills the fields in a fixed order and also sets the two theme values kept by the base
 * class. getFont turns the fields into an OpsFont, and copyFrom copies the settings between
 * instances through the setters.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.compoundDoc.CompoundDocumentException;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.compoundDoc.IStream;
import com.evrinex.util.compoundDoc.OpenMode;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
// Class MwfTextAttrs
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class MwfTextAttrs extends MwfObjectAttrs implements Cloneable
{
    /**
     * These defaults apply to a new instance and stay in place for any value a stream does not
     * carry, such as rotation in older streams.
     */
    String m_fontName = Res.IDS_DEFAULT_TRUETYPE_FONT;
    int m_fontWeight = 400;
    boolean m_fontItalic = false;
    int m_textColor = 51;
    BkMode m_textBkMode = BkMode.GHOSTED;
    int m_textBkColor = 48;
    float m_textHeight = .01f;
    float m_rotation = 0.0f;
    HorizontalTextAlignment m_horzAlign = HorizontalTextAlignment.LEFT;
    VerticalTextAlignment m_vertAlign = VerticalTextAlignment.BOTTOM;

    /**
     * Passed to checkVersion before any field is read; the same version string also gates the
     * rotation field in readVersion50Stream.
     */
    static final String CurrentStreamVersion = Res.noXlt("2.1.0");

    public MwfTextAttrs()
    {
    }    

    /**
     * Copies only the ten text settings; the theme values held by the base class are not copied,
     * so the target keeps its own.
     */
    public void copyFrom(MwfTextAttrs src)
    {
        setFontName(src.getFontName());
        setFontWeight(src.getFontWeight());
        setFontItalic(src.getFontItalic());    
        setColor(src.getColor());              
        setBkMode(src.getBkMode());                 
        setBkColor(src.getBkColor());
        setHeight(src.getHeight());
        setRotation(src.getRotation());
        setHorzAlign(src.getHorzAlign());             
        setVertAlign(src.getVertAlign());
    }

    public void setFontName(String fontName)
        { m_fontName = fontName; }

    public void setFontWeight(int weight)
        { m_fontWeight = weight; }

    public void setFontItalic(boolean italic)
        { m_fontItalic = italic; }

    public void setColor(int color)
        { m_textColor = color; }

    public void setBkMode(BkMode bkMode)
        { m_textBkMode = bkMode; }

    public void setBkColor(int color)
        { m_textBkColor = color; }

    public void setHeight(float height)
        { m_textHeight = height; }

    public void setRotation(float rotation)
        { m_rotation = rotation; }

    public void setHorzAlign(HorizontalTextAlignment align)
        { m_horzAlign = align; }

    public void setVertAlign(VerticalTextAlignment align)
        { m_vertAlign = align; }

    /**
     * A null stream and a storage error both end as READ_ERROR, so callers cannot tell a missing
     * stream from a damaged one.
     */
    public void readStream(IStorage parentStorage, String streamName) throws MwfException
    {
        try {
            IStream stream = parentStorage.openStream(streamName, OpenMode.k_READ );
            if ( stream == null )
                throw new MwfException(MwfExceptionCode.READ_ERROR);
            else
                readVersion50Stream(stream);
        } catch (CompoundDocumentException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
    }

// Versionable stream loader.
    private void readVersion50Stream(IStream stream) throws MwfException
    {
        // Fields are read in exactly the order they are stored, so any change here must match
        // whatever writes the stream. Values are assigned as soon as they are read, so a failure
        // partway leaves the earlier fields already changed.
        try {
            MwfDataInputIStream mwfDataIn = new MwfDataInputIStream(stream);
           
            MwfStreamVersion streamVersion = 
                new MwfStreamVersion(mwfDataIn.readString());
            streamVersion.checkVersion(CurrentStreamVersion);

            m_fontName = mwfDataIn.readString();
            // Weight, colors and enum codes are read as unsigned 16-bit values, in the range 0 to
            // 65535.
            m_fontWeight = mwfDataIn.readUnsignedShort(); 
            m_fontItalic = mwfDataIn.readBoolean();
            m_textHeight = mwfDataIn.readFloat();
            // Rotation is stored only from stream version 2.1.0 on. For an older stream it is not
            // read, and the field keeps its current value, which is 0 on a new instance.
            if ( streamVersion.compare(Res.noXlt("2.1.0")) >= 0 )
                m_rotation = mwfDataIn.readFloat();

            m_textColor = mwfDataIn.readUnsignedShort();
            // An unknown code makes find throw EnumNotFoundException, which the catch below turns
            // into READ_ERROR.
            m_textBkMode = BkMode.find(mwfDataIn.readUnsignedShort());
            m_textBkColor = mwfDataIn.readUnsignedShort();

            m_horzAlign = HorizontalTextAlignment.find(mwfDataIn.readUnsignedShort());
            m_vertAlign = VerticalTextAlignment.find(mwfDataIn.readUnsignedShort());

            // The two theme strings close the stream and go to the base-class setters, not to
            // fields of this class.
            setThemeValue1(mwfDataIn.readString());
            setThemeValue2(mwfDataIn.readString());

        } catch (EnumNotFoundException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        } catch (CompoundDocumentException ex) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        } catch ( IOException ex ) {
            throw new MwfException(MwfExceptionCode.READ_ERROR);
        }
    }

    public void writeStream(IStorage destination, String streamName)
    {
        NotImplementedException.raise();
    }

    /**
     * Fills an OpsFont supplied by the caller instead of returning a new one. GHOSTED is passed on
     * as TRANSPARENT, other background modes are passed unchanged, and the character aspect is
     * always 1.0.
     */
    public void getFont(OpsFont returnVal)
    {
        returnVal.setTypeFace(m_fontName);
        returnVal.setWeight(m_fontWeight);
        returnVal.setItalic(m_fontItalic);
        returnVal.setColor(m_textColor);
        returnVal.setBkMode(m_textBkMode == BkMode.GHOSTED ? BkMode.TRANSPARENT : m_textBkMode);
        returnVal.setBkColor(m_textBkColor);
        returnVal.setCharHeight(m_textHeight);
        returnVal.setCharAspect(1.0f);
        returnVal.setRotateAngle(m_rotation);
        returnVal.setHAlign(m_horzAlign);
        returnVal.setVAlign(m_vertAlign);
    }

    public String getFontName()     
        { return m_fontName; }

    public int getFontWeight()      
        { return m_fontWeight; }

    public boolean getFontItalic()      
        { return m_fontItalic; }

    public int getColor()           
        { return m_textColor; }

    public BkMode getBkMode()    
        { return m_textBkMode; }

    public int getBkColor()         
        { return m_textBkColor; }

    public float getHeight()       
        { return m_textHeight; }

    public float getRotation()       
        { return m_rotation; }

    public HorizontalTextAlignment getHorzAlign()   
        { return m_horzAlign; }

    public VerticalTextAlignment getVertAlign()
        { return m_vertAlign; }

}
