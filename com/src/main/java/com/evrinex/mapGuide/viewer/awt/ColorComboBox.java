/*
 * Presents the entries of a ColorTable as an owner-drawn list of color swatches, optionally
 * preceded by a text item for transparency. The constructor sets up two fonts and calls
 * loadColors, which adds one ColorDrawItem per color. While painting, each item calls back into
 * getDevice and getColorIndexFont. selectColor and getColorIndex translate between color-table
 * indexes and list positions, with -1 and -2 reserved for the transparent and window-background
 * choices.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.Assert;
import com.evrinex.util.awt.DrawItem;
import com.evrinex.util.awt.OwnerDrawListBox;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class ColorComboBox extends OwnerDrawListBox
{
    Container m_parent;
    ColorTable m_colorTable;
    /**
     * One offscreen device shared by every ColorDrawItem in this list; getDevice resizes it on
     * demand.
     */
    OpsAwtDevice m_device = new OpsAwtDevice();
    /**
     * Size of the image currently held by m_device; starting at -1 by -1 means the first getDevice
     * call always builds one.
     */
    Dimension m_lastDimension = new Dimension(-1,-1);
    boolean m_bIsTransparentStrInserted = false;
    boolean m_bIsWinBkColorStrInserted = false;
    private ListBoxFont m_textFont;
    private ListBoxFont m_numberFont;
    public static final int kTransparent = -1;
    public static final int kWinBkColor = -2;

    // -------------------------------------------------------------------------
    //                              PUBLIC
    // -------------------------------------------------------------------------

    public ColorComboBox(Container parent, ColorTable colorTable)
    {
        // initialize a colorcombo without transparency support
        this (parent, colorTable, false);
    }

    public ColorComboBox(Container parent, ColorTable colorTable, boolean bCreateTransparencyItem)
    {
        // public constructor
        super(parent);

        m_parent = parent;
        m_colorTable = colorTable;

        m_textFont = new ListBoxFont(new Font(Res.IDS_JC_TXT, Font.PLAIN, 12), "");
        m_textFont.setBackgroundColor(SystemColor.window);
        m_textFont.setForegroundColor(Color.black);

		m_numberFont = new ListBoxFont(new Font(Res.IDS_JC_SAN_SERIF, Font.PLAIN, 10), Res.noXlt("999"));
        m_numberFont.setBackgroundColor(SystemColor.window);
        m_numberFont.setForegroundColor(Color.black);

        // Fill the control with colors
        loadColors(bCreateTransparencyItem);

    }


    public ListBoxFont getColorIndexFont()
    {
        return m_numberFont;
    }

    public void selectColor(int colorIndex)
    {
        // Selects the color index from all items in this list
        DrawItem item;
        // As an int, 0xffffffff is -1 (kTransparent); the transparency text item can only sit at
        // position 0, so item 0 is selected only when it is not a color swatch.
        if (colorIndex == 0xffffffff)		// Color not assigned ...
        {
            if (!(getItem(0) instanceof ColorDrawItem))
                select(0);
        }
        else if (colorIndex == 0xfffffffe)	// Color matches main window background color
        {
            // nothing is selected for the window background color
        }
        else
        {
            int foundIndex = -1;
            int itemCount = getItemCount();
            for (int index = 0 ; index < itemCount; ++index)
            {
                item = getItem(index);
                if (item instanceof ColorDrawItem)
                {
                    if (((ColorDrawItem)item).getColor() == colorIndex)
                    {
                        foundIndex = index;
                        break;
                    }
                }
            }
            // A color index with no matching swatch passes false to Assert.test and then falls
            // back to the first item.
            if (foundIndex < 0)
            {
                Assert.test(false);
                foundIndex = 0;
            }
            select(foundIndex);
        }
    }

    // -------------------------------------------------------------------------
    //                              PRIVATE
    // -------------------------------------------------------------------------

    private void loadColors(boolean bCreateTransparencyItem)
    {
        int colors = 0;
        int index = 0;
        if (m_colorTable.isDefaultColorTable())
        {
            // If it's the default color table, skip its
            // first 48 colors
            colors = m_colorTable.getSize() - 48;
            // Color indexes then start at 48 while the displayed labels still start at 1; a
            // 256-entry default table would give 208 items, indexes 48..255 labelled 1..208.
            index = 48;
        }
        else
        {
            colors = m_colorTable.getSize();
        }

        if (bCreateTransparencyItem)
        {
            // Added before any swatch so it lands at position 0, where selectColor looks for it.
            addItem(new TextDrawItem(m_textFont, Res.IDS_BKMODE_TRANSPARENT));
            m_bIsTransparentStrInserted = true;
        }
        for (int i = 1, colorIndex = index; i <= colors; i++, colorIndex++ )
        {
            addItem(new ColorDrawItem(m_device, m_parent, colorIndex, i));
        }

    }


    public int getColorIndex(int index)
    {
        // Returns the index of the color highlighted in this list
        if ((index >= 0)  && (index < getItemCount()))
        {
            DrawItem item = getItem(index);
            // Text items are told apart by their string: the transparent label gives kTransparent,
            // and any other text gives kWinBkColor.
            if (item instanceof TextDrawItem)
            {
                String str = ((TextDrawItem)item).toString();
                if (str.equalsIgnoreCase(Res.IDS_BKMODE_TRANSPARENT))
                    return kTransparent;
                else
                    return kWinBkColor;
            }
            if (item instanceof ColorDrawItem)
                return ((ColorDrawItem)item).getColor();
        }
        // Out-of-range positions and items of any other type yield 0, which is also a valid color
        // index.
        return 0;
    }

    public OpsAwtDevice getDevice(Dimension size)
    {
        // The image is rebuilt only when the requested size differs from the last one, so items of
        // equal size keep reusing it.
        if (!size.equals(m_lastDimension))
        {
            Image img = m_parent.createImage(size.width, size.height);
            m_device.setImage(img);
            FloatRectangle rect = new FloatRectangle(0,0,100,100);
            Rectangle viewport = new Rectangle(size);
            m_device.setViewport(viewport);
            // A 0,0,100,100 rectangle is given as the application window over a viewport that
            // covers the whole image.
            m_device.setAppWindow(rect, true);
            // Width and height are copied rather than keeping the caller's Dimension, so later
            // changes to that object cannot upset the size check.
            m_lastDimension.width = size.width;
            m_lastDimension.height = size.height;
        }
        return m_device;
    }


}
