/*
 * Wraps an MwfSymbolAttrs and forwards every symbol attribute to it. Height and width are stored
 * in meters. When a non-empty units name is passed and the object is not marked for printing,
 * values are converted to or from those display units. The printing flag is kept here, not in the
 * wrapped object, and it defaults to false, so conversion is on unless it is set.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.MwfSymbolAttrs;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;

public class SymbolAttributes extends InternalObjectImpl
{

    public SymbolAttributes()
    {
        m_bUsedInPrinting = false;
        setSource(this);
        m_symbolAttrs = new MwfSymbolAttrs();
    }

    /**
     * Copies through the getters and setters without units, so height and width move as stored
     * meters with no conversion.
     */
    public void copyFrom(SymbolAttributes value)
    {
        setHeight(value.getHeight());
        setRotation(value.getRotation());
        setSymbolName(value.getSymbolName());
        setWidth(value.getWidth());
        setUseSymbolAttrs(value.getUseSymbolAttrs());
        setEdgeColor(value.getEdgeColor());
        setFillColor(value.getFillColor());
        setLineColor(value.getLineColor());
        setTextColor(value.getTextColor());
        setUsedInPrinting(value.isUsedInPrinting());
    }

    public float getHeight()
    {
        return getHeight(null);
    }

    /**
     * With null or empty units, or while used in printing, the stored meter value is returned as
     * is.
     */
    public float getHeight(String units)
    {
        float height = m_symbolAttrs.getHeight();
        if(units != null && units.length() > 0 && !isUsedInPrinting())
            height = (float)MapViewerUtil.metersToDisp(height, units, false);
        return height;
    }

    public float getRotation()
    {
        return m_symbolAttrs.getRotation();
    }

    public String getSymbolName()
    {
        return m_symbolAttrs.getSymbolName();
    }

    public float getWidth()
    {
        return getWidth(null);
    }

    public float getWidth(String units)
    {
        float width = m_symbolAttrs.getWidth();
        if(units != null && units.length() > 0 && !isUsedInPrinting())
            width = (float)MapViewerUtil.metersToDisp(width, units, false);
        return width;
    }

    public SymbolDrawingTool getSymbolDrawingTool()
    {
        return m_symbolAttrs.getSymbolDrawingTool();
    }

    public boolean getUseSymbolAttrs()
    {
        return m_symbolAttrs.getUseSymbolAttrs();
    }

    public int getEdgeColor()
    {
        return m_symbolAttrs.getEdgeColor();
    }

    public int getFillColor()
    {
        return m_symbolAttrs.getFillColor();
    }

    public int getLineColor()
    {
        return m_symbolAttrs.getLineColor();
    }

    public int getTextColor()
    {
        return m_symbolAttrs.getTextColor();
    }

    public MwfSymbolAttrs getMwfSymbolAttrs()
    {
        return m_symbolAttrs;
    }

    public void setHeight(float value)
    {
        setHeight(value, null);
    }

    /**
     * Converts display units to meters before storing, mirroring getHeight(String); a printing
     * object stores the value unconverted.
     */
    public void setHeight(float value, String units)
    {
        if(units != null && units.length() > 0 && !isUsedInPrinting())
            value = (float)MapViewerUtil.dispToMeters(value, units, false);
        m_symbolAttrs.setHeight(value);
    }

    public void setRotation(float value)
    {
        m_symbolAttrs.setRotation(value);
    }

    public void setSymbolName(String value)
    {
        m_symbolAttrs.setSymbolName(value);
    }

    public void setWidth(float value)
    {
        setWidth(value, null);
    }

    /**
     * Same conversion rule as setHeight, applied to the width.
     */
    public void setWidth(float value, String units)
    {
        if(units != null && units.length() > 0 && !isUsedInPrinting())
            value = (float)MapViewerUtil.dispToMeters(value, units, false);
        m_symbolAttrs.setWidth(value);
    }

    public void setUseSymbolAttrs(boolean value)
    {
        m_symbolAttrs.setUseSymbolAttrs(value);
    }

    public void setEdgeColor(int end)
    {
        m_symbolAttrs.setEdgeColor(end);
    }

    public void setFillColor(int value)
    {
        m_symbolAttrs.setFillColor(value);
    }

    public void setLineColor(int value)
    {
        m_symbolAttrs.setLineColor(value);
    }

    public void setTextColor(int value)
    {
        m_symbolAttrs.setTextColor(value);
    }

    public void setUsedInPrinting(boolean value)
    {
        m_bUsedInPrinting = value;
    }

    public boolean isUsedInPrinting()
    {
        return m_bUsedInPrinting;
    }

    private MwfSymbolAttrs m_symbolAttrs;
    private boolean m_bUsedInPrinting;
}
