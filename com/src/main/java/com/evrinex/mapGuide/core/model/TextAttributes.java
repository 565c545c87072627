package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.MwfTextAttrs;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;

import java.awt.Toolkit;

/**
TextAttributes
<p>
<p>
The TextAttributes class stores the current attributes for drawing text.
The text height is stored in meters; getHeight and setHeight convert
it from and to the given display units unless the attributes are used
in printing.
*/
public class  TextAttributes extends InternalObjectImpl
{
    /**
     * Holds the real text attributes; the getters and setters below mostly forward to it.
     */
    private MwfTextAttrs m_textAttrs;
    private String[]     m_availableFonts;
    private String[]     m_availableFontStyles;
    private boolean      m_bHeightModified = false;
    private boolean      m_bUsedInPrinting = false;

    // constants
    private final String kPlain      = Res.noXlt("plain");
    private final String kBold       = Res.noXlt("bold");
    private final String kItalics    = Res.noXlt("italics");
    private final String kBoldItalics = Res.noXlt("bold italics");

    /**
        Creates a new instance of the TextAttributes class
    */

    public TextAttributes()
    {
        setSource(this);
        m_textAttrs = new MwfTextAttrs();
        initializeFonts();
    }

    /**
        copy method
    */
    public void copyFrom(TextAttributes src) {
        // The available font list is copied into a new array, so later changes to the source array
        // do not show up here; m_availableFontStyles is not copied.
        m_textAttrs.copyFrom(src.m_textAttrs);
        m_bHeightModified = src.m_bHeightModified;
        setUsedInPrinting(src.isUsedInPrinting());

        // copy Fonts
        int  nSize = src.m_availableFonts.length;
        m_availableFonts = new String[nSize];
        for(int i=0; (i<nSize); i++) {
            m_availableFonts[i] = src.m_availableFonts[i];
        }
    }

    /**
        Returns font family
    */
    public  String  getFont()   { return m_textAttrs.getFontName(); }
    /**
        Returns font families
    */
    public  String[]    getFonts() { return m_availableFonts; }
    /**
        Returns font styles; the same styles are returned for every font family
    */
    public  String[]    getFontStyles(String fontFamily) {
        String[]    retVal;

        // A new array on every call, so callers may change it; fontFamily is ignored.
        retVal = new String[4];
        retVal[0] = kPlain;
        retVal[1] = kBold;
        retVal[2] = kItalics;
        retVal[3] = kBoldItalics;
        return(retVal);
    }
    /**
        Returns font style
    */
    public String   getFontStyle()   {
        String  sStyle = kPlain;
        boolean isItalics = m_textAttrs.getFontItalic();
        // Weights of 700 and above count as bold, matching the 700 that setFontStyle writes for
        // bold; 400 is written for plain.
        boolean isBold    = m_textAttrs.getFontWeight() >= 700;

        if (isItalics && isBold)
            sStyle = kBoldItalics;
        else if (isItalics)
            sStyle = kItalics;
        else if (isBold)
            sStyle = kBold;

        return(sStyle);
    }
    /**
        Returns font weight (FW_*)
    */
    public int      getFontWeight()     { return m_textAttrs.getFontWeight(); }
    /**
        Returns font italic
    */
    public  boolean getFontItalic()     { return m_textAttrs.getFontItalic(); }

    // Font Colors
    /**
        Returns font color
    */
    public  int     getColor()          { return m_textAttrs.getColor(); }

    /**
        Returns Background mode
    */
    public BkMode   getBackgroundMode() { return m_textAttrs.getBkMode(); }

    /**
        Returns background color
    */
    public  int
    getBackgroundColor() { return m_textAttrs.getBkColor(); }

    /**
        return Text Height as stored. This routine does no unit conversion.
    */
    public  float   getHeight() { return getHeight(null); }

    /**
     * This routine does unit conversion. It assumes that the underlying
     * value is in meters and does the conversion to the units passed in
     * dispUnits parameter, unless the attributes are used in printing.
     */
    public  float   getHeight(String dispUnits) {
        float dHeight = m_textAttrs.getHeight();
        // Converts only when units are non-empty and not printing; otherwise the stored meters
        // value is returned unchanged. Printing stores the height as given.
        if ( (dispUnits != null) && (dispUnits.length()>0) && !isUsedInPrinting()) {
            dHeight = (float)MapViewerUtil.metersToDisp(dHeight, dispUnits, false);
        }
        return(dHeight);
    }

    /**
       set text height as stored. This routine does no unit conversion.
    */
    public  void    setHeight(float height) { setHeight(height, null);}

    /**
       set text height. This routine does unit conversion. Input
       parameter dispUnits is the units that are used to display the height. This is
       internally converted to meters, before being stored, unless the attributes
       are used in printing.
    */
    public  void    setHeight(float height, String dispUnits) {
        // Marks the height as modified even when the value is unchanged.
        m_bHeightModified = true;
        if ( (dispUnits != null) && (dispUnits.length()>0) && !isUsedInPrinting()) {
            // Inverse of getHeight's conversion, so setting a height and reading it back with the
            // same units returns the same value apart from float rounding.
            height = (float)MapViewerUtil.dispToMeters(height, dispUnits, false);
        }
        m_textAttrs.setHeight(height);
    }


    /**
        Returns text rotation
    */
    public  float   getRotation()       { return m_textAttrs.getRotation(); }


    /**
        Returs horizontal Text alignment
    */
    public  HorizontalTextAlignment   getHorizontalAlignment() {
        return m_textAttrs.getHorzAlign();
    }

    /**
        Returns verical Text alignment
    */
    public VerticalTextAlignment getVerticalAlignment() {
        return m_textAttrs.getVertAlign();
    }

    /**
        Sets the font family
    */
    public boolean  setFont(String font) {
        m_textAttrs.setFontName(font);
        return(true);
    }

    /**
        Sets the font style
    */
    public boolean  setFontStyle(String fontStyle) {
        boolean bSet=true;

        // Matching ignores case. An unknown style returns false and leaves weight and italic as
        // they were.
        if (fontStyle.equalsIgnoreCase(kPlain)) {
            m_textAttrs.setFontWeight(400);
            m_textAttrs.setFontItalic(false);
        }
        else if (fontStyle.equalsIgnoreCase(kBold)) {
            m_textAttrs.setFontWeight(700);
            m_textAttrs.setFontItalic(false);
        }
        else if (fontStyle.equalsIgnoreCase(kItalics)) {
            m_textAttrs.setFontWeight(400);
            m_textAttrs.setFontItalic(true);
        }
        else if (fontStyle.equalsIgnoreCase(kBoldItalics)) {
            m_textAttrs.setFontWeight(700);
            m_textAttrs.setFontItalic(true);
        }
        else {
            bSet = false;
        }

        return(bSet);
    }

    /**
        Sets color of the text to <code>color</code>
    */
    public  void    setColor(int color) { m_textAttrs.setColor(color); }

    /**
        Sets the Text Background mode
    */
    public  void    setBackgroundMode(BkMode bkMode) { m_textAttrs.setBkMode(bkMode); }

    /**
        Sets the background color of the text to <code>color</code>
    */
    public  void    setBackgroundColor(int color) { m_textAttrs.setBkColor(color); }

    /**
     * Sets the text rotation
     *
     * @param  rotation       The text rotation
     */
    public  void    setRotation(float rotation) { m_textAttrs.setRotation(rotation); }

    /**
     * Sets the horizontal text alignment
     *
     * @param  horzAlignment       The horizontal alignment
     */
    public void setHorizontalAlignment(HorizontalTextAlignment horzAlignment) {
        m_textAttrs.setHorzAlign(horzAlignment);
    }

    /**
     * Sets the vertical text alignment
     *
     * @param  vertAlignment       The vertical text alignment
     */
    public void setVerticalAlignment(VerticalTextAlignment vertAlignment) {
        m_textAttrs.setVertAlign(vertAlignment);
    }

    /**
        Sets the given font with the attributes of this TextAttributes class
    */
    public  void    setupFont(OpsFont font) {
        // Writes these attributes into the given font; this object is not changed.
        m_textAttrs.getFont(font);
    }

    /**
        Sets whether the height of the text object was modified.
    */
    public  void    setHeightModified(boolean heightModified) { m_bHeightModified = heightModified; }
    public  boolean       isHeightModified() { return(m_bHeightModified); }

    /**
     * Sets whether text object is being used for printing
     *
     * @param  usedInPrinting       If text object is used in printing
     */
    public void setUsedInPrinting(boolean usedInPrinting) {
        m_bUsedInPrinting = usedInPrinting;
    }

    /**
     * Gets whether text object is being used for printing
     *
     * @return  Whether text object is being used for printing
     */
    public boolean isUsedInPrinting() {
        return m_bUsedInPrinting;
    }

    /**
      Initialize Font in TextAttributes
    */
    protected void  initializeFonts() {
        // Get a list of fonts
        m_availableFonts = Toolkit.getDefaultToolkit().getFontList();
    }
}
