/*
 * Holds the fill settings for an area: fill style, a foreground color index, a pattern index, a
 * background mode, a background color index and a fill rule. Colors are stored as palette indexes.
 * Only getColor turns the foreground index into a Color, through the shared ColorTable; getBkColor
 * returns the raw index. copy and the copy constructor duplicate every field, and equals compares
 * all six.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.mwf.FillStyle;

import java.awt.Color;

public class Brush extends DrawingTool
{
    private FillStyle m_styleIndex;
    private int       m_colorIndex;
    private int       m_patternIndex;
    private BkMode    m_bkMode;
    private int       m_bkColorIndex;
    private FillRule  m_fillRule;

    /**
     * Defaults to an unfilled, transparent brush with even-odd filling, foreground color index 1,
     * pattern index 1 and background index 0.
     */
    public Brush()
    {
        m_styleIndex = FillStyle.UNFILLED;
        m_colorIndex = 1;
        m_patternIndex = 1;
        m_bkMode = BkMode.TRANSPARENT;
        m_bkColorIndex = 0;
        m_fillRule = FillRule.EVEN_ODD;
    }

    /**
     * Goes through the setters, which store each value as given with no range checks; an
     * out-of-range foreground index is only clamped later, when getColor reads the table.
     */
    public Brush(FillStyle style, int color, int pattern, BkMode bkMode, int bkColor, FillRule fill)
    {
        setStyle(style);
        setColor(color);
        setPattern(pattern);
        setBkMode(bkMode);
        setBkColor(bkColor);
        setFillRule(fill);
    }

    public Brush(Brush b)
    {
        copy(b);
    }

    public void copy(Brush brush)
    {
        m_styleIndex = brush.m_styleIndex;
        m_colorIndex = brush.m_colorIndex;
        m_patternIndex = brush.m_patternIndex;
        m_bkMode = brush.m_bkMode;
        m_bkColorIndex = brush.m_bkColorIndex;
        m_fillRule = brush.m_fillRule;
    }

    public void setStyle(FillStyle style)
    {
        m_styleIndex = style;
    }

    public void setColor(int color)
    {
        m_colorIndex = color;
    }

    public void setPattern(int index)
    {
        m_patternIndex = index;
    }

    public void setBkMode(BkMode bkMode)
    {
        m_bkMode = bkMode;
    }

    public void setBkColor(int color)
    {
        m_bkColorIndex = color;
    }

    public void setFillRule(FillRule fill)
    {
        m_fillRule = fill;
    }

    public FillStyle getStyle()
    {
        return m_styleIndex;
    }

    public Color getColor()
    {
        return ColorTable.getAt(m_colorIndex);
    }

    public int getColorIndex()
    {
        return m_colorIndex;
    }

    public int getPattern()
    {
        return m_patternIndex;
    }

    public BkMode getBkMode()
    {
        return m_bkMode;
    }

    public int getBkColor()
    {
        return m_bkColorIndex;
    }

    public FillRule getFillRule()
    {
        return m_fillRule;
    }

    /**
     * True only for HATCHED and BITONAL; every other FillStyle, including the default UNFILLED,
     * gives false.
     */
    public boolean isPatterned()
    {
        return (m_styleIndex == FillStyle.HATCHED || m_styleIndex == FillStyle.BITONAL);
    }

    /**
     * Overloads rather than overrides Object.equals, so hash-based collections and calls through
     * an Object reference still compare identity; a null argument throws.
     */
    public boolean equals(Brush b2)
    {
        return m_styleIndex == b2.m_styleIndex &&
               m_colorIndex == b2.m_colorIndex &&
               m_patternIndex == b2.m_patternIndex &&
               m_bkMode == b2.m_bkMode &&
               m_bkColorIndex == b2.m_bkColorIndex &&
               m_fillRule == b2.m_fillRule;
    }
}
