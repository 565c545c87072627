package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.graphics.RubberbandObject;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/*  Provide the basic functionalities for all the mouse handler
*   classes so as they can be added to the MapPanel.
**************************************************************************/
public abstract class MapMouseHandler extends MouseAdapter
                                             implements MouseMotionListener
{
    public MapMouseHandler( MapView mapView )
    {
        m_mapView = mapView;
    }
    /*  Activate the mouse handler. The implementation in this class simply
    *   unfreezes the bubble of the map view.
    *********************************************************************/
    public void activate()
    {
        // unfreeze this bubble
        if ( m_mapView.getBubble() != null )
            m_mapView.getBubble().thaw();
    }
    /*  Deactivate the mouse handler. The implementation in this
    *   class simply freezes the bubble of the map view.
    *********************************************************************/
    public void deactivate()
    {
        if ( m_mapView.getBubble() != null )
            m_mapView.getBubble().freeze();
    }
    /*  Returns the cursor for the handler.
    *********************************************************************/
    public Cursor getCursor()
    {
        return m_cursor;
    }
    /*  Set the modal attribute for the handler
    *   param1  b   New modal state to be set
    *********************************************************************/
    public void setModal( boolean b ) { m_bIsModal = b; }
    /*  Check to see if the handler is modal
    *   return  True if it is modal. Otherwise False
    *********************************************************************/
    public boolean isModal() { return m_bIsModal; }
    /*  Change the mouse handler status string.
    *********************************************************************/
    public void setStatusString( String s )
    {
        NotImplementedException.raise();
    }
    /*  Set the callback for the mouse handler
    *   param1  cb   New callback to be set
    *********************************************************************/
    public void setMouseHandlerCB( MouseHandlerCallback cb )
    {
        m_mouseHandlerCB = cb;
        // The callback gets a back reference to this handler; passing null throws here after the
        // field is already set.
        m_mouseHandlerCB.setMouseHandler( this );
    }
    /*  Force the given point to the valid client area.
    *   param1  cp      The point to clamp to the client area
    *********************************************************************/
    protected void clampMouseToClientArea( Point cp )
    {
        NotImplementedException.raise();
    }
    /*  Check to see if the mouse handler is in the middle of the dragging
    *   operation.
    *   return  True if the handler is in the dragging state. False otherwise
    *********************************************************************/
    public boolean isTracking()
    {
        // Only TRACKING counts; L_BUTTON_DOWN and R_BUTTON_DOWN are not tracking.
        return m_currentState == MouseHandlerState.TRACKING;
    }
     /*  Common virtual mouse event handler function to be overridden in
     *  the derived classes
     *********************************************************************/
    public void mouseDragged( MouseEvent e )
    {
        mouseMovedCommon(e);
    }
    /*  Function to check to see whether the extent of a rubber band is too
    *   small. Minimum limits are set at four points in each
    *   dimension. If satisfied, a pick will be done instead of a selection
    *   window.
    *   param1  rect    The rubber band extent
    *   return  True if both the width and height are smaller than four
    *              points. Otherwise, false.
    *********************************************************************/
    public boolean isExtentTooSmall( Rectangle rect )
    {
        // Both dimensions must be under the threshold (4 by default), so a 2x50 box is still a
        // window selection; a 3x3 box becomes a pick.
        return rect.width < m_pickThreshold && rect.height < m_pickThreshold;
    }
    /*  Common virtual mouse event handler function to be overridden in
     *  the derived classes
     *********************************************************************/
    protected void mouseMovedCommon(MouseEvent e)
    {
        // Hide any visible bubble first so it is redrawn only if the new quick pick finds a named
        // object.
        Bubble bubble = m_mapView.getBubble();
        if (bubble != null) {
            bubble.off();
        }

        Point cp;

        cp = e.getPoint();
        m_mapView.doQuickPick(cp, 0);

        MapObject mo = m_mapView.getQuickPickObject();
        // Objects with an empty name get no tool tip; a null name would throw here.
        if ( mo != null && mo.getName().length() != 0 )
        {
            showToolTip(e.getPoint(), mo);
        }
    }
    /*  Common virtual mouse event handler function to be overridden in
    *  the derived classes
    *********************************************************************/
    public void mouseMoved( MouseEvent e )
    {
        mouseMovedCommon(e);
    }
    /*  Common virtual mouse event handler function to be overridden in
    *   the derived classes
    *********************************************************************/
    public void mousePressed( MouseEvent e )
    {
        // On macOS a control-click counts as the right button; elsewhere the meta flag marks the
        // right button. Alt-clicks reach neither button handler.
        if ( PlatformInspector.isMacOS() && e.isControlDown() )
        {
            rightButtonPressed( e );
        }
        else if ( !PlatformInspector.isMacOS() && e.isMetaDown() )
        {
            rightButtonPressed( e );
        }
        else if( !e.isAltDown() )
        {
            leftButtonPressed(e);
        }
    }
   /*  Common virtual mouse event handler function to be overridden in
    *  the derived classes
    *********************************************************************/
    public void mouseReleased( MouseEvent e )
    {
        // The branch tests must match mousePressed so a press and its release go to the same
        // button handler.
        if ( PlatformInspector.isMacOS() && e.isControlDown() )
        {
            // On Macintosh the popup menu may already have been shown on
            // mouse pressed; in that case the mouse up is eaten.
            if ( eatMouseUp )
            {
                eatMouseUp = false;
            }
            else
            {
                rightButtonReleased( e );
            }
        }
        else if ( !PlatformInspector.isMacOS() && e.isMetaDown() )
        {
            rightButtonReleased( e );
        }
        else if( !e.isAltDown() )
        {
            leftButtonReleased( e );
        }
    }
    /*  Get the mouse offset value, used to move the map contents
    *   while panning.
    *   return  The offset in a Point instance.
    *********************************************************************/
    public Point getOffset() { return m_offset; }
    /*  Identify the mouse handler as "Pan" mode. The base class version here
    *   returns false. It will be overridden by the MapPanHandler so that it
    *   returns true.
    *********************************************************************/
    public boolean isPanHandler() { return false; }
    /*  Handler for left mouse button pressed event. In this class, it
    *   will freeze the bubble.
    *   param1  mouseEvent  Mouse event sent from the mouse click
    *********************************************************************/
    public void leftButtonPressed( MouseEvent mouseEvent )
    {
        // freeze this bubble
        if ( m_mapView.getBubble() != null )
            m_mapView.getBubble().freeze();
    }
    /*  Handler for right mouse button pressed event. Implemented in
    *   each derived classes
    *   param1  mouseEvent  Mouse event sent from the mouse click
    *********************************************************************/
    public abstract void rightButtonPressed( MouseEvent mouseEvent );
    /*  Handler for left mouse button released event. In this class, it
    *   will unfreeze the bubble.
    *   param1  mouseEvent  Mouse event sent from the mouse click
    *********************************************************************/
    public void leftButtonReleased( MouseEvent mouseEvent )
    {
        if ( m_mapView.getBubble() != null )
            m_mapView.getBubble().thaw();
    }
    /*  Handler for right mouse button released event. Implemented in
    *   each derived classes
    *   param1  mouseEvent  Mouse event sent from the mouse click
    *********************************************************************/
    public void rightButtonReleased( MouseEvent mouseEvent )
    {
    }
    /*  Handler for a mouse exit event. Freezes the bubble.
    *********************************************************************/
    public void mouseExited( MouseEvent mouseEvent )
    {
        Bubble bubble = m_mapView.getBubble();

        if ( bubble != null )
            bubble.freeze();
    }
    /*  Handler for a mouse enter event. Unfreezes the bubble.
     *********************************************************************/
    public void mouseEntered( MouseEvent mouseEvent )
    {
        Bubble bubble = m_mapView.getBubble();

        if ( bubble != null )
            bubble.thaw();
    }
    /*  Update the current mouse modifier from the mouse event
    *   params1  mouseEvent  Mouse event to be used to get the modifier
    *********************************************************************/
    public void updateMouseModifier( MouseEvent mouseEvent )
    {
        m_mouseModifier = mouseEvent.getModifiers();
    }
    /*  Returns the current mouse modifier.
    *   return  The current mouse modifier
    *********************************************************************/
    public int getModifier() { return m_mouseModifier; }
    /*  Returns the rubber band object used by the mouse handler. The
    *   base class has none and returns null.
    *********************************************************************/
    public RubberbandObject getRubberbandObject()
    {
        return null;
    }
    /*  Store the X and Y coordinates of the mouse event in the given
    *   Point object. This method is provided for the derived classes
    *   to use in mouse event handling.
    *   param1  point       The point where the coordinates will be stored
    *   params1  mouseEvent  Mouse event to be used to get the coordinates
    *********************************************************************/
    public void getMousePos( Point point, MouseEvent mouseEvent )
    {
        point.x = mouseEvent.getX();
        point.y = mouseEvent.getY();
    }
    /*  Return a Point instance containing the X and Y coordinates
    *   of the mouse event. This method is provided for the derived
    *   classes to use in mouse event handling.
    *   params1  mouseEvent  Mouse event to be used to get the coordinates
    *********************************************************************/
    public Point getMousePos( MouseEvent mouseEvent )
    {
        return new Point( mouseEvent.getX(), mouseEvent.getY() );
    }
    /*  Set the rubber band object XOR color. Does nothing in this class;
    *   derived classes may override it.
    *   param1 rubberbandObject     The rubber band object
    *********************************************************************/
    public void setXORColor( RubberbandObject rubberbandObject )
    {
    }
    /*  Display the tool tip for the map object that was picked through
     *  the mouse cursor.
     *  param1 cp  The tool window point
     *********************************************************************/
    protected MapObject showToolTip(Point cp)
    {
        // Here's where we pick an object directly under the cursor
        m_mapView.doQuickPick(cp, 0);
        MapObject mapObject = m_mapView.getQuickPickObject();
        showToolTip(cp, mapObject);
        return mapObject;
    }
    /*  Display the tool tip for the given map object
     *  param1 cp The tool window point
     *  param2 mo The map object
     *********************************************************************/
    protected void showToolTip(Point cp, MapObject mo)
    {
        // No tool tip while the view is busy, even when an object was picked.
        if ( mo != null && !m_mapView.isBusy() )
        {
            String infoString = dumpObject(mo);

            Bubble bubble = m_mapView.getBubble();
            if ( bubble != null )
                bubble.track( cp, infoString);
        }
    }
    /*  Returns a formatted string describing the key, layer, name and
    *   center of the map object.
    **********************************************************************/
    private String dumpObject( MapObject mo )
    {
        // Assumes the returned array has at least four entries and that the object has a map
        // layer; either being absent throws here.
        double[] extents = mo.getExtent(false, 0, true);
        // Extent is read as {minX, minY, maxX, maxY}: the Y value is the midpoint of indices 1 and
        // 3 and the X value the midpoint of 0 and 2. For extent {10, 20, 30, 60} this gives X 20
        // and Y 40.
        double  ll     = (extents[1] + extents[3]) / 2,
                ln        = (extents[0] + extents[2]) / 2;
        StringBuffer s = new StringBuffer(128);
        s.append(Res.noXlt("  Key:"));
        s.append(mo.getKey());
        s.append(Res.noXlt("\nLayer:"));
        s.append(mo.getMapLayer().getName());
        s.append(Res.noXlt("\n Name:"));
        s.append(mo.getName());
        s.append(Res.noXlt("\nX:"));
        s.append(ln);
        s.append(Res.noXlt("\nY:"));
        s.append(ll);
        return s.toString();
    }
    /*  Derived class should call this function to perform a
    *   cursor pick if appropriate.
    *   param1  rect    The current reference rectangle
    *   return  True if a cursor pick was done
    *********************************************************************/
    protected boolean performCursorPick( Rectangle rect )
    {
        // A tiny drag is treated as a single click at the rectangle's center rather than as a
        // window selection.
        boolean bPicked = isExtentTooSmall(rect);
        if ( bPicked )
        {
            Point cp = GraphicObject.getCenter(rect);
            m_mapView.doCursorPick(cp);
            showToolTip(cp);
        }
        return bPicked;
    }
    /*  Function to format the string for the specified distance.
    *   param1  distance    The distance to be formatted
    *   return  Formatted distance and its unit to be displayed
    *********************************************************************/
    public String[] formatDistanceStr( double distance )
    {
        String szBuffer[] = new String[2];
        String szUnit = "", szDistance = "";

        Preferences appPreference = null;
        // The assignment inside the condition keeps the view's preferences, but the unit choice is
        // read through the static Preferences.getUnits().
        if ( m_mapView != null  &&
             (appPreference = m_mapView.getPreferences()) != null )
        {
            // Zero selects imperial units; any other value, and a missing view or preferences,
            // selects metric.
            if ( Preferences.getUnits() == Preferences.DU_IMPERIAL )
            {
                // Input is in meters. Example: 2000 m falls below MI_TO_M and becomes feet; 0.1 m
                // falls below FT_TO_M and becomes inches via feet.
                if ( distance >= MapViewerUtil.MI_TO_M  )
                {
                    szUnit  = Res.IDS_UNIT_MI;
                    distance *= MapViewerUtil.M_TO_MI;
                }
                else if ( distance >= MapViewerUtil.FT_TO_M )
                {
                    szUnit  = Res.IDS_UNIT_FT;
                    distance /= MapViewerUtil.FT_TO_M;
                }
                else
                {
                    szUnit  = Res.IDS_UNIT_IN;
                    distance *= (MapViewerUtil.FT_TO_IN / MapViewerUtil.FT_TO_M);
                }
            }
            else    //international
            {
                if ( distance >= MapViewerUtil.KM_TO_M  )
                {
                    szUnit  = Res.IDS_UNIT_KM;
                    distance *= MapViewerUtil.M_TO_KM;
                }
                else if ( distance >= 1.0 )
                {
                    szUnit  = Res.IDS_UNIT_M;
                }
                else
                {
                    szUnit  = Res.IDS_UNIT_CM;
                    distance *= MapViewerUtil.M_TO_CM;
                }
            }
        }
        else
        {
            if ( distance >= MapViewerUtil.KM_TO_M  )
            {
                szUnit  = Res.IDS_UNIT_KM;
                distance *= MapViewerUtil.M_TO_KM;
            }
            else if ( distance >= 1.0 )
            {
                szUnit  = Res.IDS_UNIT_M;
            }
            else
            {
                szUnit  = Res.IDS_UNIT_CM;
                distance *= MapViewerUtil.M_TO_CM;
            }
        }
            // Format number.

        szDistance = m_formatter.mgFormatNum(distance, -1);

        szBuffer[0] = szDistance;
        szBuffer[1] = szUnit;

        return szBuffer;
    }
    /*  Derived classes implement to provide mouse-handler specific
    *   behavior. Returns a string containing the current mouse mode.
    *********************************************************************/
    public abstract String getMouseMode();
    /** @return true if the attached mouse handler is in the middle of an editing/drawing
     *          process and the mouse handler is likely to be consuming mouse events.
     */
    public boolean isOperationInProgress()
    {
        // Every state except DEACTIVATED and WAITING counts as in progress, including a button
        // merely held down.
        return  m_currentState != MouseHandlerState.DEACTIVATED &&
                m_currentState != MouseHandlerState.WAITING;
    }
    /*  Cancel the current mouse operation. MapMouseHandler does nothing;
    *   derived classes override with their specific implementation.
    *********************************************************************/
    public void cancel() { }
    //  data members for MapMouseHandler class
    //  input, state
    protected int           m_mouseModifier;
    MapView                 m_mapView;
    MouseHandlerState       m_currentState = MouseHandlerState.DEACTIVATED;
    String                  m_strStatus;
    Cursor                  m_cursor = null;
    private boolean         m_bIsModal = false;
    MouseHandlerCallback    m_mouseHandlerCB;   // client data
    Point                   m_offset = new Point(0, 0);
    static MJNumberFormatter    m_formatter = new MJNumberFormatter();
    private String          m_priorTip = Res.noXlt("");
    /**
     * Static, so changing it alters the pick threshold for every handler.
     */
    static int              m_pickThreshold = 4;
    //  On Macintosh, when a popup menu is shown on mouse pressed, this static
    //  variable is used to eat the following mouse up event.
    static boolean          eatMouseUp = false;
}
