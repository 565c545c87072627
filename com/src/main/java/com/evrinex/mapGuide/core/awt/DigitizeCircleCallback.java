/*
 * Turns a finished radius drag into a circle digitize call on the map view, passing along the
 * units string given at construction. onAction always returns 0.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Point;
import java.awt.Rectangle;

public class DigitizeCircleCallback extends MouseHandlerCallback
{

public DigitizeCircleCallback( MapView mapView, String units )
{
    m_mapView = mapView;
    m_units = units;
}

public int onAction()
{
    // The attached handler must be a MapRadiusPickHandler, or this cast throws ClassCastException.
    MapRadiusPickHandler handler = (MapRadiusPickHandler)
                m_mouseHandler;
    Rectangle rect = handler.getRubberBandCircleExt();

    Point center = new Point(rect.x + rect.width / 2,
                                rect.y + rect.height / 2);
    // The radius uses integer division of the width, and the height is ignored. A box at 10,20
    // sized 30x30 gives center 25,35 and radius 15, and a width of 31 also gives 15.
    int radius = rect.width / 2;

    m_mapView.onDigitizeCircle( m_units, center, radius );

    return 0;
}
public String getMouseMode()
{
    return Res.noXlt( "DigitizeCircle" );
}
private MapView m_mapView;
private String m_units;
}
