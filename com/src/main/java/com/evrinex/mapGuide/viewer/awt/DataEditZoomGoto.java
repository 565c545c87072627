/*
 * Holds the values of a zoom/goto edit as public fields, with empty strings, zero widths and
 * scale, and a very small minimum and very large maximum width by default. makeCopy returns a new
 * instance with every field copied; the strings are shared, which does no harm since String is
 * immutable.
 */
package com.evrinex.mapGuide.viewer.awt;

public class DataEditZoomGoto
{
    public String m_zoomGotoObject = "";
    public String m_address = "";
    public String m_city = "";
    public String m_state = "";
    public String m_zip = "";
    public double m_windowWidthMeters = 0.0;
    public double m_windowWidth = 0.0;
    public String m_unitStr = "";
    public double m_minWidth = 0.000000000001;
    public double m_maxWidth = 9999999999.99;
    public String m_zoomGotoCategory = "";
    public double m_scale = 0.0;

    public DataEditZoomGoto makeCopy()
    {
        DataEditZoomGoto copy = new DataEditZoomGoto();
        copy.m_zoomGotoObject = m_zoomGotoObject;
        copy.m_address = m_address;
        copy.m_city = m_city;
        copy.m_state = m_state;
        copy.m_zip = m_zip;
        copy.m_windowWidthMeters = m_windowWidthMeters;
        copy.m_windowWidth = m_windowWidth;
        copy.m_unitStr = m_unitStr;
        copy.m_minWidth = m_minWidth;
        copy.m_maxWidth = m_maxWidth;
        copy.m_zoomGotoCategory = m_zoomGotoCategory;
        copy.m_scale = m_scale;

        return copy;
    }
}
