/*
 * Supplies empty bodies for the map API callbacks: layer addition, digitizing of rectangles,
 * circles, points, polylines and polygons, selection and view changes, distance reports, busy
 * state, map loading and print layout. A subclass overrides only the callbacks it needs and
 * inherits no-ops for the rest. onApiDoubleClickObject is the one callback with a result and
 * returns false by default.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.viewer.awt.printing.PageLayout;
import com.evrinex.mapGuide.viewer.awt.printing.PageSetupInfo;
import com.evrinex.mapGuide.viewer.awt.printing.PrintInfo;

/**
 *
 * This class contains default handlers for all of the Java MapGuide Client API
 * events. These handlers do nothing, which allows a derived class
 * to override only those events that it cares about.
 *
 */

public class DefaultApiEventHandler
{
    public void onApiAddMapLayer ( MapLayer mapLayer, String name, Object jpImage )
    {
    }

    public void onApiDigitizeRectangle ( FloatPoint pt1, FloatPoint pt2 )
    {
    }

    public void onApiDigitizeCircle ( String title, FloatPoint centrePoint, double radius )
    {
    }

    public void onApiDigitizePoint ( FloatPoint point )
    {
    }

    public void onApiDigitizePolyline ( int vertexCount, double[][] coords )
    {
    }

    public void onApiDigitizePolygon ( int vertexCount, double[][] coords )
    {
    }

    /**
     * Returns false unless a subclass supplies its own answer for the double-clicked object.
     */
    public boolean onApiDoubleClickObject ( MapObject mapObject )
    {
        return false;
    }

    public void onApiSelectionChanged()
    {
    }

    public void onApiViewChanged()
    {
    }

    public void onApiViewDistance ( int vertexCount, double distance, double[] segmentDistances, String unitStr )
    {
    }


    /**
     * Extended form of onApiViewDistance that also carries the vertex coordinates and a
     * real-world-units flag; both defaults ignore their input, so an override may need to cover
     * either form.
     */
    public void onApiViewDistanceEx ( int vertexCount, double distance, double[] segmentDistances, DoublePoint[] coords, String unitStr, boolean bRealWorldUnits )
    {
    }

    public void onApiBusyStateChanged ( boolean bBusy )
    {
    }

    public void onApiViewChanging()
    {
    }

    public void onApiMapLoaded()
    {
    }
    public void onBeginLayout( PageSetupInfo info, PrintInfo printInfo )
    {
    }

    public void onEndLayout( PageLayout layout, PrintInfo printInfo )
    {
    }

}
