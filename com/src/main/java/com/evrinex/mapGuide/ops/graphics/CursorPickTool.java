/*
 * Builds a square of device pixels centered on the cursor and converts it through the OpsDevice
 * into the pick window held by WindowPickTool. The window is recomputed only in setCursorPos, so a
 * new aperture applies from the next call.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.ops.geometry.FloatRectangle;

import java.awt.Point;

/**
* Pick tool whose pick window is a small square around the cursor position.
*/
public class CursorPickTool extends WindowPickTool
{
    Point       m_cursorPos;
    OpsDevice   m_device;
    static int  m_aperture = 4; // Default pick window will be 4 x 4 pixels square

    private CursorPickTool()
    {
        m_pickWindow = new FloatRectangle(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * A null cursor leaves the zero rectangle set by the private constructor.
     */
    public CursorPickTool(OpsDevice gdi, Point cursorPos)
    {
        this();
        m_device = gdi;
        if (cursorPos != null)
            setCursorPos(cursorPos);
    }

    public void setCursorPos(Point p)
    {
        m_cursorPos = p;
        // With aperture 4 and cursor (10, 20), the device square is (8, 18, 4, 4), which
        // transformExtentDtoA then writes into m_pickWindow.
        FloatRectangle bdytoapt =
                    new FloatRectangle (
                        p.x - m_aperture / 2.0f,
                        p.y - m_aperture / 2.0f,
                        (float) m_aperture,
                        (float) m_aperture);
        m_device.transformExtentDtoA (bdytoapt, m_pickWindow);
    }

    public Point getCursorPos()
    {
        return m_cursorPos;
    }

    public static int setPickAperature(int apt)
    {
        int oldApt = m_aperture;
        m_aperture = apt;

        return oldApt;
    }
}
