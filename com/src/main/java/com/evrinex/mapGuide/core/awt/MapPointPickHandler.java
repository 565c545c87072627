package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.PlatformInspector;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

/************************************************************************

The MapPointPickHandler class records the location of the cursor
when the user presses the left mouse button and notifies the
MouseHandlerCallback object. When the user releases the right mouse
button, the handler resets the mouse handler of the map view.

************************************************************************/
public class MapPointPickHandler extends MapMouseHandler
{
    //
    // * Construction
    public MapPointPickHandler( MapView mv )
    {
        super(mv);
        m_currentState = MouseHandlerState.DEACTIVATED;
        // Predefined cursor type 12 is the AWT hand cursor.
        m_cursor = Cursor.getPredefinedCursor(12);
        m_point = new Point();
    }
    //
    // * Activate handler, show the prompt
    public void activate()
    {
        m_mapView.setCursor(m_cursor);
        m_currentState = MouseHandlerState.WAITING;
        String prompt = "";
        // With no report, or a report with an empty prompt, the default digitize message is shown.
        if (m_report != null)
            prompt = m_report.getPrompt();
        if (prompt.length() == 0) {
            if ( PlatformInspector.isMacOS() )
                m_mapView.setMessage(Res.IDS_DIGITIZE_POINT_DESC_MAC);
            else
                m_mapView.setMessage(Res.IDS_DIGITIZE_POINT_DESC);
        }
        else
            m_mapView.setMessage(prompt);
        super.activate();
    }
    //
    // * Deactivate handler
    public void deactivate()
    {
        m_mapView.setMessage("");
        m_currentState = MouseHandlerState.DEACTIVATED;
        super.deactivate();
    }
    //
    // * MouseDown event handler
    public void leftButtonPressed( MouseEvent e )
    {
        if (m_currentState == MouseHandlerState.WAITING)
        {
            // The point must be stored before the callback runs, since the callback may read it
            // through getPoint.
            m_point = e.getPoint();
            if ( m_mouseHandlerCB != null )
                m_mouseHandlerCB.onAction();
            //  Release the mouse handler
            m_mapView.resetMouseHandler();
        }
        super.leftButtonPressed(e);
    }
    //
    // * MouseDown event handler (noop)
    public void rightButtonPressed( MouseEvent e ) { }//  Does nothing
    //
    // * MouseUp event handler
    public void rightButtonReleased( MouseEvent e )
    {
        m_mapView.resetMouseHandler();
        // Only a DigitizePointCallback triggers a digitize cancel on right release; other
        // callbacks just lose the handler.
        if ( m_mouseHandlerCB instanceof DigitizePointCallback )
            m_mapView.cancelDigitizePoint();
        m_mapView.repaint();
    }//  No popup menu is shown for this handler
    //  Properties
    public void setReport(MwfReport report) { m_report = report; }
    public MwfReport getReport() { return m_report; }
    public Point getPoint() { return m_point ; }
    public String getMouseMode()
    {
        return Res.noXlt("DigitizePoint");
    }
    //  Data members
    private MwfReport       m_report;
    private Point           m_point;
}
