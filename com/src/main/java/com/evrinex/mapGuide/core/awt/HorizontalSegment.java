/*
 * Holds one horizontal span as its minimum and maximum x coordinates.
 */
package com.evrinex.mapGuide.core.awt;

class HorizontalSegment
{
    public HorizontalSegment(int xMin, int xMax)
    {
        m_xMin = xMin;
        m_xMax = xMax;
    }

    public int m_xMin;
    public int m_xMax;
}
