package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Point;

/**
 * Polls the tracked mouse point on its own thread, every TBX_SMALL_DELAY ms, and shows the tooltip
 * once the mouse has rested.
 */
public class Bubble implements Runnable
{

// Time between mouse movements before we assume that the mouse has stopped.
static final int TBX_SMALL_DELAY = 250;

MapView     m_view;

boolean     m_track = false;

Point       m_trackPoint = null;

String      m_tip = null;
    
int         m_textHeight;

// Indicates whether the tip window (a.k.a. "the billboard") should be suppressed.
boolean     m_doNotShow = false;
    
// Indicates whether the tool tip (a.k.a. "the bubble") is turned on.
boolean     m_bubbleOn = false;

ToolTip     m_toolTip = null;

// Indicates whether we should display the billboard when a point is tracked.
boolean     m_bShowBillboard = false;



/**
 * The tooltip panel comes from the map and starts with the short delay.
 */
public Bubble( MapView view )
{
    m_toolTip = view.getMap().getToolTipPanel();
    m_toolTip.setDelay( Bubble.TBX_SMALL_DELAY );

    m_view = view;
}


public void destroyWindow()
{
    m_toolTip.dispose(); 
    m_toolTip.setArmed(false);
}

public void dispose()
{
    m_toolTip.hide(); 
}


/**
 * Only records the point and text; the run loop shows them later.
 */
public void track( Point pt, String sTip )
{
    m_track = true;
    m_trackPoint = pt;
    m_toolTip.setTip(sTip);
    if(m_bShowBillboard)
    {
        m_view.onDisplayUrl();
    }
}


public void trackNow( Point pt, String sTip )
{
    if (m_doNotShow)
        return;

    hide();

    m_toolTip.setArmed(true);
    setString(sTip);

    // Compares references: if track() stored a new Point while the tip was being set, this pass is
    // dropped and the next one handles it.
    if (m_trackPoint != pt)
        return;

    m_toolTip.mouseMoved(pt);

    m_track = false;
    if( m_bubbleOn )
    {
        m_toolTip.showToolTip();
    }
    else
    {
        // Start the mouse hover timer.
        startTimer();
    }
}


public void off()
{
    hide();
    m_toolTip.setArmed(false);
}

/**
 * Blocks the calling thread for the whole delay, which here is the run thread.
 */
public void startTimer()
{
    m_toolTip.setArmed(true);
    m_toolTip.updateTimestamp();

    try
    {
        Thread.currentThread().sleep( m_toolTip.getDelay() );
    }
    catch ( InterruptedException e )
    {
        // do nothing
    }

    // A call to track() during the sleep means the mouse moved, so the tip is not shown.
    if( m_track )
    {
        return;
    }

    m_toolTip.showToolTip();
    m_bubbleOn = true;
}

public void show()
{
    long nMSec = System.currentTimeMillis();
    boolean bArmed = m_toolTip.isArmed( nMSec );
    if(bArmed)
    {
        m_toolTip.showToolTip();
        m_bubbleOn = true;
    }
}

public synchronized void stopTimer()
{
    m_toolTip.setArmed(false);
}

public void hide()
{
    m_bubbleOn = false;
    m_toolTip.hide();
    stopTimer();
}

public synchronized void freeze()
{
    // Hide the bubble and keep it hidden until thaw() is called.
    hide();
    // m_bubbleOn is cleared again after hide() so freeze leaves it false.
    m_doNotShow = true;
    m_bubbleOn = false;
}

public synchronized void thaw()
{
    m_doNotShow = false;
}

public final void showBillboard(boolean bYesNo)
{
    m_bShowBillboard = bYesNo;
}

public void run()
{
    // Never ends; the owner has to stop the thread from outside.
    while( true )
    {
        try
        {
            Thread.currentThread().sleep(Bubble.TBX_SMALL_DELAY);
        }
        catch ( InterruptedException e )
        {
            // do nothing
        }

        if( m_track &&  !m_doNotShow)
        {
            trackNow( m_trackPoint, m_toolTip.getTip() );
        }
    }
}


public void setString(String sNewTip)
{
    m_toolTip.setTip( sNewTip );
}

public void setDelay( long nMSec )
{
    m_toolTip.setDelay( nMSec );
}

public void setDelay()
{
    m_toolTip.setDelay( Bubble.TBX_SMALL_DELAY );
}

}
