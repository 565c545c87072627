package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.util.awt.DrawItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
TextDrawItem class has all the functions for the displaying and manipulating the text
*/

public class TextDrawItem extends DrawItem {
    private ListBoxFont m_lbFont;				//Font of the text to be shown
	private String m_text;						//String to be displayed
    private final int kLeftOffset = 10; // offset to the left of item

/**
TextDrawItem class constructor 
@param: ListBoxFont lbFont : font that the text will be displayed in
@param: String text : text to be displayed in the font provided in the lbFont parameter.
*/
    public TextDrawItem (ListBoxFont lbFont, String text) {
        m_lbFont = lbFont;
        m_text = text;
    }

/**
getText method gets text value attached to this TextDrawItem
@return: the value set in m_text
*/
    public String getText () { 
        return m_text;
    }

/**
onDraw: method for drawing text
@param: graphics g: The graphic object ptr used to display the text
@param: Dimension size: dimension
@param: boolean selected: a boolean indicating if the tag (text) is selected or not...
*/
    public void onDraw (Graphics g, Dimension size, boolean selected) {
        Color clrForeground = m_lbFont.getForegroundColor ();

        // Draw the background
        g.setColor (m_lbFont.getBackgroundColor ());
        g.fillRect (0, 0, size.width, size.height);

        // Draw the string
        if (! m_lbFont.isInitialized ()) {
            // Font metrics need a Graphics, so the font is set up lazily on the first draw.
            m_lbFont.initialize (g);
        }
        g.setColor (clrForeground);
        g.setFont (m_lbFont.getFont ());
        FontMetrics fm = m_lbFont.getFontMetrics ();
        // Centres the text box vertically and moves to its baseline: with a height of 20, a font
        // height of 12 and an ascent of 10, nY is 10 - 6 + 10 = 14.
        int nY = (size.height / 2) - (fm.getHeight () / 2) + fm.getAscent ();
        g.drawString (m_text, kLeftOffset, nY);

        // Draw the selected rectangle if selected or if has focus
        if (selected || m_bHasFocus) {
            // The selection rectangle is also drawn while the item has focus, even if it is not
            // selected.
            drawSelected (g, size, false);
        }
    }

};
