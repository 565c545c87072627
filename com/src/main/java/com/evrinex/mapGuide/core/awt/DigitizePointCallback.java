/*
 * Hands the point picked by the attached MapPointPickHandler to the map view's onDigitizePoint.
 * onAction always returns 0, and getMouseMode reports a fixed mode name.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Point;

public class DigitizePointCallback extends MouseHandlerCallback
{

public DigitizePointCallback( MapView mapView )
{
    m_mapView = mapView;
}

public int onAction()
{
    MapPointPickHandler handler = (MapPointPickHandler) m_mouseHandler;
    Point pt = handler.getPoint();

    m_mapView.onDigitizePoint(pt);

    return 0;
}

public String getMouseMode()
{
    return Res.noXlt( "DigitizePoint" );
}

private MapView m_mapView;

}
