package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.PlatformInspector;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

/*************************************************************************
*   Class MapPanHandler provides an implementation of the Pan operation.
*   The map as displayed in the MapPanel is moved in the direction desired
*   by the user.
**************************************************************************/
public class MapPanHandler extends MapMouseHandler
{
    public MapPanHandler( MapView mv )
    {
        super(mv);

        // set cursor
        m_cursor = Cursor.getPredefinedCursor(13);
    }

    public boolean isPanHandler() { return true; }
    public void activate()
    {
        m_mapView.setStatus(Res.IDS_JC_PAN_MAP);
        m_mapView.setCursor(m_cursor);
        m_currentState = MouseHandlerState.WAITING;
        // This status replaces the one set above before it is ever shown.
        if ( PlatformInspector.isMacOS() )
               m_mapView.setStatus(Res.IDS_EDIT_PAN_DESC_MAC);
        else
               m_mapView.setStatus(Res.IDS_EDIT_PAN_DESC);
        super.activate();
    }

    public void deactivate()
    {
        m_mapView.clearStatus();
        m_currentState = MouseHandlerState.DEACTIVATED;
        super.deactivate();
    }
    public void leftButtonPressed(MouseEvent e)
    {
        // save away the mouse point
        m_anchorPoint.x = e.getX();
        m_anchorPoint.y = e.getY();

        // The anchor must be stored before entering TRACKING, since drag offsets are measured from
        // it.
        m_clientSize = m_mapView.getSize();
         m_currentState = MouseHandlerState.TRACKING;
         super.leftButtonPressed(e);
    }
    public void leftButtonReleased(MouseEvent e)
    {
         // The pan is applied only for a press this handler tracked; a release without one leaves
         // the view unchanged.
         if ( m_currentState == MouseHandlerState.TRACKING )
        {
            // complete the operation by moving the current view
            // by the length of the mouse drag
            m_mapView.endOnEditPan( m_offset );

            // reset the offset
            m_offset.x = 0;
            m_offset.y = 0;
        }
        super.leftButtonReleased( e );
    }
    public void mouseDragged( MouseEvent e )
    {
         if ( m_currentState == MouseHandlerState.TRACKING )
        {
            m_offset.x = e.getX() - m_anchorPoint.x;
            // The offset is the total drag from the anchor, not the step since the last event; the
            // view reads it back through getOffset while repainting.
            m_offset.y = e.getY() - m_anchorPoint.y;

            m_mapView.repaint();
        }
    }
    public void rightButtonPressed(MouseEvent e)
    {
        // Any drag in progress is abandoned before the menu is handled.
        if( isOperationInProgress() )
            cancel();
        if ( PlatformInspector.isMacOS() )
        {
            // Show the menu here and eat the following mouse up.
            MapMouseHandler.eatMouseUp = true;
            if(m_mapView.getViewBusyState().isOperationInProgress()){
                //create download popup menu
                m_mapView.showDownloadPopupMenu(e);
            }else{
                m_mapView.showPopupMenu(e);
            }
            
            // unfreeze this bubble
            Bubble bubble = m_mapView.getBubble();
            if ( bubble != null )
                bubble.thaw();
        }
        else
        {
            // freeze this bubble
            if ( m_mapView.getBubble() != null )
                m_mapView.getBubble().freeze();

            // Off macOS the menu waits for the release, which shows it only when this state is
            // still set.
            m_currentState = MouseHandlerState.R_BUTTON_DOWN;
        }
    }

    public void rightButtonReleased( MouseEvent e )
    {
        if ( PlatformInspector.isMacOS() )
        {
            // popup menu has already been processed by this point

            Bubble bubble = m_mapView.getBubble();
            if ( bubble != null )
                bubble.freeze();
        }
        else
        {
            if (  m_currentState == MouseHandlerState.R_BUTTON_DOWN )
            {
                // launch the popup menu
                m_currentState = MouseHandlerState.WAITING;
                m_mapView.showPopupMenu(e);

                // unfreeze this bubble
                if ( m_mapView.getBubble() != null )
                    m_mapView.getBubble().thaw();
            }
        }
    }
    /*  Cancel the current pan operation, resetting the offset and
    *   repainting the view.
    *********************************************************************/
    public void cancel()
    {
        if ( m_currentState == MouseHandlerState.TRACKING )
        {
            m_offset.x = 0;
            m_offset.y = 0;
            m_mapView.repaint();
            m_currentState = MouseHandlerState.WAITING;
        }
    }
    public String getMouseMode()
    {
        return Res.noXlt("Pan");
    }
    //  Data fields for the class MapPanHandler
    Point          m_anchorPoint = new Point(0, 0);
    Dimension      m_clientSize = new Dimension(1, 1);
}
