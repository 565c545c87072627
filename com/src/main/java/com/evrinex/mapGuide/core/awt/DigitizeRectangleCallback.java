/*
 * Reads the rubber-band box from the attached MapRectanglePickHandler and passes its two opposite
 * corners to the map view as a digitized rectangle.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Point;
import java.awt.Rectangle;

public class DigitizeRectangleCallback extends MouseHandlerCallback
{

public DigitizeRectangleCallback( MapView mapView )
{
    m_mapView = mapView;
}

public int onAction()
{
    MapRectanglePickHandler handler = (MapRectanglePickHandler)
                m_mouseHandler;
    Rectangle rect = handler.m_rubberbandBox.getExtent();

    // The corners are the top-left and x+width, y+height. An extent at 5,8 sized 10x4 gives 5,8
    // and 15,12.
    Point pt1 = new Point(rect.x, rect.y);
    Point pt2 = new Point(rect.x + rect.width, rect.y + rect.height);

    m_mapView.onDigitizeRectangle( pt1, pt2 );

    return 0;
}
public String getMouseMode()
{
    return Res.noXlt( "DigitizeRectangle" );
}

private MapView m_mapView;

}
