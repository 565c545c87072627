package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.graphics.RubberbandBox;
import com.evrinex.mapGuide.ops.graphics.RubberbandObject;
import com.evrinex.mapGuide.viewer.awt.MapView;
import com.evrinex.util.PlatformInspector;

import java.awt.AWTEventMulticaster;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/*************************************************************************
*   Class MapPickHandler provides an implementation of the rubber band
*   selection operation on the map.
**************************************************************************/
public class MapPickHandler extends MapMouseHandler implements ActionListener
{
    /* Constructor
    *   param1  mv  A pointer to MapPanel window
    *********************************************************************/
    public MapPickHandler( MapView mv )
    {
        super(mv);

        // set cursor
        m_cursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
    }
    /*  Returns a pointer to the rubber band object used by the mouse handler.
    *   If a rubber band has not been created, this method return null.
    *********************************************************************/
    public RubberbandObject getRubberbandObject()
    {
        return m_rubberbandBox;
    }
    public void activate()
    {
        m_mapView.setCursor(m_cursor);
        m_currentState = MouseHandlerState.WAITING;
        super.activate();
    }

    public void deactivate()
    {
        m_currentState = MouseHandlerState.DEACTIVATED;
        super.deactivate();
    }
    //  Call back from m_doubleClickTimer when no second click followed
    public void actionPerformed(ActionEvent e)
    {
        m_mapView.onSelectionChanged();
        if ( m_mouseHandlerCB != null )  // call
            m_mouseHandlerCB.leftButtonReleased( null );
    }
    public void leftButtonPressed( MouseEvent mouseEvent )
    {
        if ( m_mapView.getMapModel() == null )
            return;

        // A press while the timer is still waiting is the second click of a double click, so the
        // pending single-click callback is dropped.
        if ( m_doubleClickTimer != null && m_doubleClickTimer.isActive() )
        {
            m_doubleClickTimer.stop();
            m_doubleClickTimer = null;
            leftButtonDoubleClicked(mouseEvent);
            return;
        }

        super.leftButtonPressed(mouseEvent);

        // A rubber band starts only from WAITING; any other state ignores the press.
        if ( m_currentState == MouseHandlerState.WAITING )
        {
             m_rubberbandBox = new RubberbandBox(m_mapView);
            m_rubberbandBox.mousePressed( mouseEvent );
            m_currentState = MouseHandlerState.L_BUTTON_DOWN;
        }
    }
    /* double-click --
    *********************************************************************/
    public void leftButtonDoubleClicked( MouseEvent e )
    {
        //  Do the update handlers
        m_mapView.onSelectionChanged();

        if ( m_mouseHandlerCB != null )
            m_mouseHandlerCB.leftButtonReleased( null );
        // Check to see if the cursor is on top of an object
        // at the time of the second click.
        MapObject mapObject = m_mapView.getQuickPickObject();

        //  Call the Map.EventHandler double click entry point
        //  which the API client has access to.
        boolean bCA;        // was the callback aborted
        // A missing object counts as an aborted callback, but the URL is then skipped because it
        // needs an object.
        if ( mapObject != null )
            bCA = !m_mapView.getMap().getEventHandler().onApiDoubleClickObject( mapObject );
        else
            bCA = true;

        if ( bCA )
        {
                    // check to see if the object has a URL
                    // if so, click it
                    if ( mapObject != null && mapObject.isUrlObject() )
                        m_mapView.doOpenUrl( mapObject.getUrlLink() );
        }
    }
    public void mouseDragged( MouseEvent mouseEvent )
    {
         if ( m_mapView.getMapModel() == null )
            return;

        if ( m_rubberbandBox == null )
        {
            super.mouseDragged(mouseEvent);
            return;
        }

        Bubble bubble = m_mapView.getBubble();
        if ( bubble != null )
            bubble.off();

        // A drag with no prior press in this handler does not start tracking.
        if ( m_currentState == MouseHandlerState.WAITING )
            return;
        else
            m_currentState = MouseHandlerState.TRACKING;

        m_rubberbandBox.mouseDragged(mouseEvent);

        super.mouseDragged(mouseEvent);
    }
    public void mouseMoved( MouseEvent mouseEvent )
    {
        if ( m_mapView.getMapModel() == null )
            return;

        Point mousePoint;

            mousePoint = mouseEvent.getPoint();

            // search the map layer for any object lies under the mouse
            // cursor
            // Updates the mapView's quick pick objects
            //      and selected candidate index.
            m_mapView.doQuickPick(mousePoint, 0);

            // determine the current mouse cursor to use
            // and set to it
            Cursor newCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            MapObject mapObject = m_mapView.getQuickPickObject();
            if ( mapObject != null )
            {
                if ( mapObject.isUrlObject() )
                    newCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                if ( mapObject.getName().length() != 0 )
                    showToolTip(mouseEvent.getPoint(), mapObject);
            }

            // Compares references; a new cursor is set whenever the view holds a different
            // instance.
            if ( m_mapView.getCursor() != newCursor )
                m_mapView.setCursor( newCursor );

            super.mouseMoved(mouseEvent);
    }
    /*  Common virtual mouse event handler function to be overridden in
    *  the derived classes
    *********************************************************************/
    public void leftButtonReleased( MouseEvent mouseEvent )
    {
        if ( m_mapView.getMapModel() == null )
            return;

        if ( m_currentState == MouseHandlerState.WAITING )
            return;

        updateMouseModifier(mouseEvent);

        // Reaching here in TRACKING implies a rubber band exists; a press followed by a release
        // without dragging takes the click path below.
        if ( m_currentState == MouseHandlerState.TRACKING )
        {
            // Delegate the work if possible
            Rectangle rect = m_rubberbandBox.getExtent();
            m_rubberbandBox.mouseReleased( mouseEvent );
            // Clear the box before picking so later drags cannot reuse a finished band.
            m_rubberbandBox = null;

            if ( !performCursorPick(rect) )
                m_mapView.doWindowPick(rect);

            m_currentState = MouseHandlerState.WAITING;
            if ( m_mouseHandlerCB != null )
                m_mouseHandlerCB.leftButtonReleased( null );
        }
        else
        {
            Point mousePoint = mouseEvent.getPoint();
            m_mapView.doQuickPick(mousePoint, 0);
            m_currentState = MouseHandlerState.WAITING;

            // Clicking on an object delays the selection callback by the double-click interval so
            // a second click can still turn it into a double click.
            if ( m_mapView.getQuickPickObject() != null )   // Wait for the second single click
            {
                m_mapView.doCursorPick( mousePoint, false );
                // Each click on an object starts a new timer thread.
                m_doubleClickTimer =
                    new Timer( m_doubleClickInterval );
                m_doubleClickTimer.addActionListener( this );
                m_doubleClickTimer.start();
            }
            else    // Else call back now
            {
                m_mapView.doCursorPick(mousePoint);
                if ( m_mouseHandlerCB != null )  // call
                    m_mouseHandlerCB.leftButtonReleased( null );
            }
        }
        super.leftButtonReleased(mouseEvent);
    }

    public void rightButtonPressed( MouseEvent e )
    {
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

    /*  Cancel the current operation. This operation will be meaningful
    *   only if the current state is set to tracking, in which case it
    *   simply resets the rubber band object and resets the mouse state
    *   to waiting.
    *********************************************************************/
    public void cancel()
    {
        if ( m_currentState == MouseHandlerState.TRACKING )
        {
            if ( m_rubberbandBox != null )
            {
                m_rubberbandBox.reset();
                m_rubberbandBox = null;
            }
            m_currentState = MouseHandlerState.WAITING;
            m_mapView.setCursor( m_cursor );
        }
    }
    public String getMouseMode()
    {
        return Res.noXlt("Select");
    }
    //  One-shot timer that fires an action event after the delay
    //  unless it is stopped first.
    class Timer implements Runnable {
        long                m_delay;
        boolean             m_bActive = false;
        ActionListener      m_actionListener;
        Thread              m_thread;
        public final ActionEvent
                        EVENT =
                            new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
        public Timer(long delay){
            m_delay = delay;
        }
        public synchronized boolean isActive() {
            return m_bActive;
        }
        public void addActionListener(ActionListener al) {
            m_actionListener = AWTEventMulticaster.add(m_actionListener, al);
        }
        public void removeActionListener(ActionListener al) {
            m_actionListener = AWTEventMulticaster.remove(m_actionListener, al);
        }
        public synchronized void start() {
            m_thread = new Thread(this);
            m_thread.start();
            m_bActive = true;
        }
        public synchronized void stop() {
            setActive( false );
        }
        /**
         * Once stopped, the listener never fires, even after the sleep ends, because isActive is
         * checked after waking.
         */
        public void run() {
                try {
                Thread.currentThread().sleep(m_delay);
            } catch (InterruptedException e) {}
            // The listener runs on the AWT event thread, not the timer thread.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    if (isActive()) {
                        setActive(false);
                        if (m_actionListener != null) {
                            m_actionListener.actionPerformed(EVENT);
                        }
                    }
                }
            });
        }

        private synchronized void setActive(boolean bActive) {
            m_bActive = bActive;
        }
    }
    Point                   m_mouseDownPos = new Point(0, 0);
    Point                   m_mousePos = new Point(0, 0);
    RubberbandBox           m_rubberbandBox;
    //  Waits for a second click after a single click on an object
    Timer                   m_doubleClickTimer;

    /**
     * Double-click window in milliseconds.
     */
    final long      m_doubleClickInterval = 300;

}
