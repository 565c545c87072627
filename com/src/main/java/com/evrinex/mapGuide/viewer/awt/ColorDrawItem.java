/*
 * Paints one color swatch of a ColorComboBox: a sample rectangle filled from ColorTable plus its
 * 1-based label number. Drawing goes into the combo box's shared offscreen device, sized through
 * getDevice, and the finished image is then copied onto the target Graphics, so the item only
 * works inside a ColorComboBox.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.awt.DrawItem;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

public class ColorDrawItem extends DrawItem
{
    int m_colorIndex;
    /**
     * 1-based number shown beside the swatch; it differs from m_colorIndex when loadColors skips
     * leading table entries.
     */
    int m_label;
    Container m_parent;
    OpsAwtDevice m_device;
    Dimension m_lastDimension = new Dimension(-1,-1);

    // --------------------------------------------------------------------------------
    //                                 P U B L I C
    // --------------------------------------------------------------------------------
    public ColorDrawItem(OpsAwtDevice device, Container parent, int colorIndex, int label)
    {
        m_device = device;
        m_colorIndex = colorIndex;
        m_label = label;
        m_parent = parent;
    }

    public int getColor() { return m_colorIndex; }

    /**
     * Creates a private device lazily when none was passed in; onDraw draws through the list box's
     * device instead.
     */
    protected OpsAwtDevice getDevice()
    {
        if (m_device == null)
        {
            m_device = new OpsAwtDevice();
        }
        return m_device;
    }

    public void onDraw(Graphics g, Dimension ddSize, boolean bHighLight)
    {
        // The cast requires this item's list box to be a ColorComboBox, otherwise a
        // ClassCastException is thrown.
        OpsAwtDevice device = ((ColorComboBox)getListBox()).getDevice(ddSize);
        Graphics deviceG = device.getGraphics();

        // Display the background color
        deviceG.setColor(SystemColor.window);
        deviceG.fillRect(0, 0, ddSize.width, ddSize.height);

        // Display the color sample
        int left = (int)(ddSize.width * .05);
        // For a 200 by 20 item the swatch spans x 10..120 and y 2..18, leaving the right-hand part
        // for the number.
        int top = (int)(ddSize.height * .10);
        int width = (int)(ddSize.width * .55);
        int height = (int)(ddSize.height * .80);
        deviceG.setColor(ColorTable.getAt(m_colorIndex));
        deviceG.fillRect(left, top, width, height);

        // Display the color index number
        ListBoxFont numFont = ((ColorComboBox)getListBox()).getColorIndexFont();
        // Font metrics need a Graphics, so the shared font is initialized on first paint with the
        // offscreen one.
        if (!numFont.isInitialized())
            numFont.initialize(deviceG);
        deviceG.setColor(numFont.getForegroundColor());

        deviceG.setFont(numFont.getFont());
        String itemStr = Integer.toString(m_label, 10);
        FontMetrics fontMetric = numFont.getFontMetrics();
        int x = ddSize.width - (int)(numFont.getMaxWidth() * 1.1);
        // Centers the text vertically: for item height 20, font height 12 and ascent 10, the
        // baseline is 10 - 6 + 10 = 14.
        int y = ddSize.height / 2 - fontMetric.getHeight() / 2 + fontMetric.getAscent();

        deviceG.drawString(itemStr, x, y);
        if (bHighLight || m_bHasFocus)
        {
            // The highlight is drawn into the offscreen image before it is copied, so it shows up
            // in the final blit.
            drawSelected(deviceG, ddSize, false);
        }

        // Copies the composed background, swatch, number and highlight to the real Graphics in one
        // call.
        g.drawImage(device.getImage(), 0, 0, this);
    }

}
