package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Point;
import java.awt.event.MouseEvent;

// This is the mouse handler for polyline digitizing.
//
public class DigitizePolylineCallback extends MouseHandlerCallback
{
public DigitizePolylineCallback( MapView mapView )
{
    m_mapView = mapView;
}

/**
 * Polyline vertices go through addPolygonVertex, the same call the polygon callback uses.
 */
public void leftButtonPressed(MouseEvent e)
{
    // Add the clicked point as a vertex.
    Point ptTemp = m_mouseHandler.getMousePos(e);
    m_mapView.addPolygonVertex(ptTemp);
}

/**
 * Only the MapView call differs from the polygon callback.
 */
public int onAction(MouseEvent e)
{
    // Just call the onDigitizePolyline function on MapView.
    m_mapView.onDigitizePolyline();

    return 0;
}

public String getMouseMode()
{
    return Res.noXlt( "DigitizePolyline" );
}

private MapView m_mapView;

}
