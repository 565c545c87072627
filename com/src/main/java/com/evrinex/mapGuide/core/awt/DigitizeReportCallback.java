/*
 * Takes both the picked point and the MwfReport held by the attached MapPointPickHandler and
 * passes them together to the map view's endOnDigitizeReport.
 */
package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Point;

public class DigitizeReportCallback extends MouseHandlerCallback
{

public DigitizeReportCallback( MapView mapView )
{
    m_mapView = mapView;
}

public int onAction()
{
    MapPointPickHandler handler = (MapPointPickHandler) m_mouseHandler;
    MwfReport mwfReport = handler.getReport();
    Point pt = handler.getPoint();
    m_mapView.endOnDigitizeReport( pt , mwfReport );

    return 0;
}
private MapView m_mapView;
}
