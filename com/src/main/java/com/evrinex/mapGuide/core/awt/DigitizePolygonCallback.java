package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Point;
import java.awt.event.MouseEvent;

// This is the mouse handler for polygon digitizing.
//
public class DigitizePolygonCallback extends MouseHandlerCallback
{
public DigitizePolygonCallback( MapView mapView )
{
    m_mapView = mapView;
}

/**
 * Every left click adds one vertex; the shape is only finished when onAction runs.
 */
public void leftButtonPressed(MouseEvent e)
{
    // Add the clicked point as a polygon vertex.
    Point ptTemp = m_mouseHandler.getMousePos(e);
    m_mapView.addPolygonVertex(ptTemp);
}

/**
 * This overloads onAction with a MouseEvent parameter, which is never read.
 */
public int onAction(MouseEvent e)
{
    // Just call the onDigitizePolygon function on MapView.
    m_mapView.onDigitizePolygon();

    return 0;
}

public String getMouseMode()
{
    return Res.noXlt( "DigitizePolygon" );
}

private MapView m_mapView;

}
