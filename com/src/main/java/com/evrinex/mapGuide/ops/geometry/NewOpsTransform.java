package com.evrinex.mapGuide.ops.geometry;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A coordinate transform algorithm object.
 */
public class NewOpsTransform{
    /**
     * The window and viewport rectangles are held by reference, so later changes to the caller's
     * rectangle show up in getWindow() and getViewport() but not in the cached anchors and scales
     * until a setter runs again.
     */
    private FloatRectangle m_window ;
    private FloatRectangle m_viewport;
    /**
     * The four anchor fields hold the window or viewport edge that maps to its counterpart. Each
     * is either the rectangle's low edge or its high edge, and computeScaleFactors() reads which
     * one from this choice.
     */
    private float m_xLeftWindow;
    private float m_xLeftViewport;
    private float m_yBottomWindow;
    private float m_yBottomViewport;
    /**
     * These are viewport units per window unit. A negative value flips that axis, for example a
     * window whose y grows upward mapped to a device whose y grows downward.
     */
    private double m_xScale;
    private double m_yScale;


    /////////////////////////////////////////////////////////////////////////
    /**
     * Constructs a transform with a unit window and a unit viewport.
     */
    public NewOpsTransform()
    {
        m_window = new FloatRectangle(0f, 0f, 1f, 1f);
        m_viewport = new FloatRectangle(0f, 0f, 1f, 1f);
        m_xLeftWindow = 0f;
        m_xLeftViewport = 0f;
        m_yBottomWindow = 0f;
        m_yBottomViewport = 0f;

        // Scales must be recomputed after every change to the rectangles or anchors. Every
        // transform reads only the cached scales and anchors.
        computeScaleFactors();
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Sets the source window for the transformation.
     *
     * @param window FloatRectangle delimiting the source window.
     * @param xIncreasesLeft true to anchor the left side at the window's x; false at x + width.
     * @param yIncreasesBottom true to anchor the bottom side at the window's y; false at y + height.
     */
    public void setWindow(FloatRectangle window,
        boolean xIncreasesLeft, boolean yIncreasesBottom)
    {
        m_window = window;
        // Passing false anchors at the far edge. computeScaleFactors() then negates the width, so
        // that edge maps onto the viewport's anchor.
        if (xIncreasesLeft)
            m_xLeftWindow = window.x
            ;
        else
            m_xLeftWindow = window.x + window.width;
        if (yIncreasesBottom)
            m_yBottomWindow = window.y
            ;
        else
            m_yBottomWindow = window.y + window.height;
        // With a zero-width or zero-height window, the scale becomes an infinite or NaN double
        // rather than an exception.
        computeScaleFactors();
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Sets the destination viewport for the transformation.
     *
     * @param viewport FloatRectangle delimiting the destination window.
     * @param xIncreasesLeft true to anchor the left side at the viewport's x; false at x + width.
     * @param yIncreasesBottom true to anchor the bottom side at the viewport's y; false at y + height.
     */
    public void setViewport(FloatRectangle viewport,
        boolean xIncreasesLeft, boolean yIncreasesBottom)
    {
        m_viewport = viewport;
        if (xIncreasesLeft)
            m_xLeftViewport = viewport.x
            ;
        else
            m_xLeftViewport = viewport.x + viewport.width;
        if (yIncreasesBottom)
            m_yBottomViewport = viewport.y
            ;
        else
            m_yBottomViewport = viewport.y + viewport.height;
        computeScaleFactors();
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Sets the destination viewport for the transformation.
     *
     * @param viewport Rectangle delimiting the destination window.
     * @param xIncreasesLeft true to anchor the left side at the viewport's x; false at x + width.
     * @param yIncreasesBottom true to anchor the bottom side at the viewport's y; false at y + height.
     */
    public void setViewport(Rectangle viewport,
        boolean xIncreasesLeft, boolean yIncreasesBottom)
    {
        // Integer device bounds are widened to float. The anchors below are computed from the int
        // fields, so viewport.x + viewport.width is int arithmetic and can overflow for extreme
        // values.
        m_viewport = new FloatRectangle(viewport.x, viewport.y, viewport.width,  viewport.height);
        if (xIncreasesLeft)
            m_xLeftViewport = viewport.x;
        else
            m_xLeftViewport = viewport.x + viewport.width;
        if (yIncreasesBottom)
            m_yBottomViewport = viewport.y
            ;
        else
            m_yBottomViewport = viewport.y + viewport.height;
        computeScaleFactors();
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Retrieves the windows extent.
     *
     * @return FloatRectangle with the source window extent.
     */
    public FloatRectangle getWindow()
    {
        return m_window;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Retrieves the viewport extent.
     *
     * @return FloatRectangle with the destination window extent.
     */
    public FloatRectangle getViewport()
    {
        return m_viewport;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps a window coordinate into the viewport.
     *
     * @param coordIn the point to transform.
     * @param coordOut  the transformed point
     */
    public void transformPointWtoV(FloatPoint coordIn, FloatPoint coordOut)
    {
        // The mapping is v = vAnchor + scale * (w - wAnchor). For example, window 0..100 mapped to
        // viewport 0..500 with both left anchors gives scale 5, so w = 20 maps to v = 100.
        float x2d = (float)(m_xLeftViewport +
            m_xScale * (coordIn.x- m_xLeftWindow));
        float y2d = (float)( m_yBottomViewport +
            m_yScale * (coordIn.y - m_yBottomWindow));
        coordOut.x = x2d;
        coordOut.y = y2d;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps an array of FloatPoint coordinates into the viewport.
     *
     * @param xWindowsIn window x-coordinates of the points to transform.
     * @param yWindowsIn window y-coordinates of the points to transform.
     * @param countWindow the number of coordinates to transform.
     * @param xDevicesOut  the transformed x-coordinates.
     * @param yDevicesOut  the transformed y-coordinates.
     */
    public void transformPointsWtoV(float[] xWindowsIn, float[] yWindowsIn,
        int countWindow, float[] xDevicesOut, float[] yDevicesOut){
        // Only the first countWindow entries are read and written. Both output arrays must hold at
        // least that many elements, and they may be the same arrays as the inputs.
        for (int i=0;i<countWindow;i++){
            float x2d = (float)(m_xLeftViewport +
                m_xScale * (xWindowsIn[i] - m_xLeftWindow));
            float y2d = (float)( m_yBottomViewport +
                m_yScale * (yWindowsIn[i] - m_yBottomWindow));
            xDevicesOut[i] = x2d;
            yDevicesOut[i] = y2d;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps two arrays of FloatPoint coordinates into the viewport.
     *
     * @param xWindowsIn window x-coordinates of the points to transform.
     * @param yWindowsIn window y-coordinates of the points to transform.
     * @param countPoly an array whose elements are the numbers of consecutive coordinates to transform in each polyline.
     * @param countPolyCount the number of polylines to be transformed.
     * @param xDevicesOut  the transformed x-coordinates.
     * @param yDevicesOut  the transformed y-coordinates.
     */
    public void transformPolysWtoV(float[] xWindowsIn, float[] yWindowsIn,
        int[] countPoly, int countPolyCount, float[] xDevicesOut, float[] yDevicesOut){
        // The polyline counts are only summed. Because the polylines are stored back to back, a
        // single flat pass gives the same result as a per-polyline pass.
        int count = 0;
        for (int i=0;i<countPolyCount; i++)
            count += countPoly[i];
        transformPointsWtoV(xWindowsIn, yWindowsIn, count, xDevicesOut, yDevicesOut);
    }


    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps a window coordinate into the viewport.
     * The translation back to the viewport of a distinct coordinate does not necessarily
     * correspond to a unique set of integer device-coordinates.  In cases where
     * multiple solutions are possible, the solutions are chosen to minimize
     * the error of the translation back to the viewport.
     *
     * @param coordIn the point to transform.
     * @param coordOut  the transformed point
     */
    public void transformPointWtoV(FloatPoint coordIn, Point coordOut) {
        // Rounding is half away from zero, so 2.5 becomes 3 and -2.5 becomes -3.
        coordOut.x = roundToInt(m_xLeftViewport + m_xScale
            * (coordIn.x - m_xLeftWindow));
        coordOut.y = roundToInt(m_yBottomViewport + m_yScale
            * (coordIn.y - m_yBottomWindow));
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps an array of  coordinates into the viewport.
     * The translation back to the viewport of a distinct coordinate does not necessarily
     * correspond to a unique set of integer device-coordinates.  In cases where
     * multiple solutions are possible, the solutions are chosen to minimize
     * the error of the translation back to the viewport.
     *
     * @param xWindowsIn window x-coordinates of the points to transform.
     * @param yWindowsIn window y-coordinates of the points to transform.
     * @param countWindow the number of coordinates to transform.
     * @param xDevicesOut  the transformed x-coordinates.
     * @param yDevicesOut  the transformed y-coordinates.
     */
    public void transformPointsWtoV(float[] xWindowsIn, float[] yWindowsIn,
        int countWindow, int[] xDevicesOut, int[] yDevicesOut){
        for (int i=0;i<countWindow;i++){
            xDevicesOut[i] = roundToInt(m_xLeftViewport + m_xScale
                * (xWindowsIn[i] - m_xLeftWindow));
            yDevicesOut[i] = roundToInt(m_yBottomViewport + m_yScale
                * (yWindowsIn[i] - m_yBottomWindow));
        }
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps two arrays of FloatPoint coordinates into the viewport.
     * The translation back to the viewport of a distinct coordinate does not necessarily
     * correspond to a unique set of integer device-coordinates.  In cases where
     * multiple solutions are possible, the solutions are chosen to minimize
     * the error of the translation back to the viewport.
     *
     * @param xWindowsIn window x-coordinates of the points to transform.
     * @param yWindowsIn window y-coordinates of the points to transform.
     * @param countPoly an array whose elements are the numbers of consecutive coordinates to transform in each polyline.
     * @param countPolyCount the number of polylines to be transformed.
     * @param xDevicesOut  the transformed x-coordinates.
     * @param yDevicesOut  the transformed y-coordinates.
     */
    public void transformPolysWtoV(float[] xWindowsIn, float[] yWindowsIn,
        int[] countPoly, int countPolyCount, int[] xDevicesOut, int[] yDevicesOut){
        int count = 0;
        for (int i=0;i<countPolyCount; i++)
            count += countPoly[i];
        transformPointsWtoV(xWindowsIn, yWindowsIn, count, xDevicesOut, yDevicesOut);
    }


    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps a window coordinate extent to the viewport.
     * This preserves extents that include the edges of windows with zero width or height.
     *
     * @param extentWindow  window extent to be transformed.
     * @param extentDevice  the destination, transformed rectangle.
     */
    public void transformExtentWtoV(FloatRectangle extentWindow,
        Rectangle extentDevice) {
        // The output starts as a zero-size rectangle at the transformed origin and is then grown
        // to include the transformed corner. This keeps the result non-negative even when an axis
        // is flipped, and a zero-size window extent still yields a valid rectangle.
        Point pt = new Point(0,0);
        extentDevice.width = 0;
        extentDevice.height = 0;
        transformPointWtoV(extentWindow.getOrigin(), pt);
        extentDevice.x = pt.x;
        extentDevice.y = pt.y;
        transformPointWtoV(extentWindow.getCorner(), pt);
        extentDevice.add( pt);
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps a window coordinate extent to the viewport.
     * This preserves extents that include the edges of windows with zero width or height.
     *
     * @param extentWindow  window extent to be transformed.
     * @param extentDevice  the destination, transformed rectangle.
     */
    public void transformExtentWtoV(FloatRectangle extentWindow,
        FloatRectangle extentDevice)
    {
        // Origin and size are scaled separately. A negative scale gives a negative size, which the
        // steps below fold back into a positive size with a lower origin.
        extentDevice.x = (float)(m_xLeftViewport + m_xScale
                 * (extentWindow.x - m_xLeftWindow));
        extentDevice.y = (float)(m_yBottomViewport + m_yScale
                 * (extentWindow.y - m_yBottomWindow));
        extentDevice.width = (float)(extentWindow.width * m_xScale);
        extentDevice.height = (float)(extentWindow.height * m_yScale);
        // Example: x = 100 with width -40 becomes x = 60 with width 40, covering the same span.
        if (extentDevice.width < 0f){
            extentDevice.x += extentDevice.width;
            extentDevice.width = -extentDevice.width;
        }
        if (extentDevice.height < 0f){
            extentDevice.y += extentDevice.height;
            extentDevice.height = -extentDevice.height;
        }
    }


    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps an viewport coordinate into the window.
     *
     * @param coordD the point to transform.
     * @param coordW  the transformed point
     */
    public void transformPointVtoW(FloatPoint coordD, FloatPoint coordW)
    {
        // This is the inverse of the window-to-viewport mapping, w = wAnchor + (v - vAnchor) /
        // scale. A zero scale from an empty viewport yields an infinite or NaN result.
        double x = m_xLeftWindow +
            (coordD.x - m_xLeftViewport) / m_xScale;
        double y = m_yBottomWindow +
            (coordD.y - m_yBottomViewport) / m_yScale;
        coordW.x = (float)x;
        coordW.y = (float)y;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Maps an viewport coordinate into the window.
     *
     * @param coordD the point to transform.
     * @param coordW  the transformed point
     */
    public void transformPointVtoW(Point coordD, FloatPoint coordW)
    {
        double x = m_xLeftWindow +
            (coordD.x - m_xLeftViewport) / m_xScale;
        double y = m_yBottomWindow +
            (coordD.y - m_yBottomViewport) / m_yScale;
        coordW.x = (float)x;
        coordW.y = (float)y;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * @param extentCoordD Rectangle to be transformed
     * @param extentCoordW the transformed extent.
     */
    public void transformExtentVtoW(Rectangle extentCoordD, FloatRectangle extentCoordW){
        // The same inverse mapping is applied to the origin. The size is divided by the scale, and
        // a negative size is folded the same way as in transformExtentWtoV.
        extentCoordW.x = (float)(m_xLeftWindow +
            (extentCoordD.x - m_xLeftViewport) / m_xScale);
        extentCoordW.y = (float)(m_yBottomWindow +
            (extentCoordD.y - m_yBottomViewport) / m_yScale);
        extentCoordW.width = (float)((extentCoordD.width) / m_xScale);
        extentCoordW.height = (float)((extentCoordD.height) / m_yScale);
        if (extentCoordW.width < 0f){
            extentCoordW.x += extentCoordW.width;
            extentCoordW.width = -extentCoordW.width;
        }
        if (extentCoordW.height < 0f){
            extentCoordW.y += extentCoordW.height;
            extentCoordW.height = -extentCoordW.height;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * @param extentCoordD FloatRectangle to be transformed
     * @param extentCoordW the transformed extent.
     */
    public void transformExtentVtoW(FloatRectangle extentCoordD, FloatRectangle extentCoordW)
    {
        extentCoordW.x = (float)(m_xLeftWindow +
            (extentCoordD.x - m_xLeftViewport) / m_xScale);
        extentCoordW.y = (float)(m_yBottomWindow +
            (extentCoordD.y - m_yBottomViewport) / m_yScale);
        extentCoordW.width = (float)((extentCoordD.width) / m_xScale);
        extentCoordW.height = (float)((extentCoordD.height) / m_yScale);
        if (extentCoordW.width < 0f){
            extentCoordW.x += extentCoordW.width;
            extentCoordW.width = -extentCoordW.width;
        }
        if (extentCoordW.height < 0f){
            extentCoordW.y += extentCoordW.height;
            extentCoordW.height = -extentCoordW.height;
        }
    }


//////////////////////////////////////////////////////////////////////////////
// Private support

    /////////////////////////////////////////////////////////////////////////
    private void computeScaleFactors()
    {
        //get scale factors
        double windowWidth = (m_xLeftWindow != m_window.x
            ? -m_window.width : m_window.width);
        double viewportWidth = (m_xLeftViewport != m_viewport.x
            ? -m_viewport.width : m_viewport.width);
        double windowHeight = (m_yBottomWindow != m_window.y
            ? -m_window.height : m_window.height);
        double viewportHeight = (m_yBottomViewport != m_viewport.y
            ? -m_viewport.height : m_viewport.height);

        // Example: window width 100 anchored low and viewport width 500 anchored high give 500 /
        // -100, a scale of -5.
        m_xScale = viewportWidth / windowWidth;
        m_yScale = viewportHeight / windowHeight;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Rounds a number to the nearest integer value.
     *
     * @param num  a number.
     * @return the rounded number.
     */
    private static int roundToInt(double num)
    {
        int rounded;

        // A plain int cast truncates toward zero, so 0.5 is subtracted for negative values to keep
        // the rounding symmetric. Values beyond the int range saturate through the cast.
        if (num < 0)
            rounded = (int)(num - 0.5);
        else
            rounded = (int)(num + 0.5);

        return rounded;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Rounds a number to the nearest integer value.
     *
     * @param num  a number.
     * @return the rounded number.
     */
    private static int roundToInt(float num)
    {
        int rounded;

        if (num < 0)
            rounded = (int)(num - 0.5F);
        else
            rounded = (int)(num + 0.5F);

        return rounded;
    }
}
