/*
 * Draws a scrollbar on a Canvas and turns mouse input into AdjustmentEvents for its listeners,
 * following the Adjustable contract. paint draws through an offscreen image via paintSingleBuffer,
 * which also stores the thumb's start and length in bar_xy and bar_height. mousePressed and
 * mouseDragged then read those fields to decide whether a press hit an arrow, the track or the
 * thumb. Holding an arrow steps the value once at once, then starts a background thread that
 * repeats the step every DELAY milliseconds until mouseReleased calls stop. The pushed-in look of
 * each arrow and of the thumb is kept in top_up, bottom_up and bar_up, set false on press and
 * reset on release.
 */
package com.evrinex.util.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class LightScrollbar extends Canvas
    implements Runnable, MouseListener, MouseMotionListener, Adjustable
{
/**
 * Press states: thread_state takes NOTHING, SCROLLING_UP or SCROLLING_DOWN to drive the repeat
 * thread, and state records which kind of press (block step or TRACKING) happened last.
 */
final int 	NOTHING = 		0;
final int 	SCROLLING_UP = 	1;
final int 	SCROLLING_DOWN = 2;
final int 	TRACKING =		4;
/**
 * Orientation codes; any other value falls into the default branches, which draw no arrows or
 * thumb and report horizontal sizes.
 */
static final int HORIZONTAL =		0;
static final int VERTICAL =			1;
/**
 * Selects which of the four arrow shapes drawArrowHead draws.
 */
static final int ARROW_UP =			0;
static final int ARROW_LEFT =		1;
static final int ARROW_RIGHT =		2;
static final int ARROW_DOWN = 		3;
/**
 * Milliseconds between repeated unit steps while an arrow is held down.
 */
static final long DELAY	=			100;

/**
 * Repeat timer; run keeps looping only while this field still refers to the running thread, so
 * clearing it in stop ends the loop. It is volatile so the timer thread sees a change made on the
 * event thread.
 */
volatile Thread	thread = null;
int thread_state = 0;

/**
 * Adjustable state; setValues and setValue keep minimum <= value <= maximum, and setValues keeps
 * visible >= 0.
 */
int orientation  = VERTICAL;
int line_increment =  1;
int maximum;
int minimum;
int page_increment = 10;
int value = 0;
int visible = 1;

/**
 * Side of each square arrow button in pixels, and also the offset where the track starts.
 */
static final int arrow_width_height = 13;

/**
 * true means drawn raised; a press sets the matching flag false to show the part pushed in.
 */
boolean top_up = true;
boolean bottom_up = true;
boolean bar_up = true;
boolean m_bInside = false;
/**
 * Thumb start and length along the track in pixels, written by paintSingleBuffer and read by the
 * mouse handlers, so hit tests use the layout of the last paint.
 */
int bar_xy = 0;
int bar_height = 0;

/**
 * Last pointer position, compared with the new one to notice moving into or out of an arrow zone.
 */
int lastx = 0;
int lasty = 0;
int state = SCROLLING_UP;
/**
 * Pointer position and thumb start saved when a thumb drag begins; mouseDragged moves the thumb by
 * the pointer's distance from track_xy.
 */
int track_xy = 0;
int old_bar_xy = 0;

/**
 * Offscreen buffer that paint draws into before copying it to the screen.
 */
Image scratch = null;
Graphics g_scratch = null;

public LightScrollbar()
{
    // Vertical, value 0, visible 1, range 0 to 0.
    this(VERTICAL, 0, 1, 0, 0);
}

public LightScrollbar(int i)
{
    this(i, 0, 1, 0, 0);
}

/**
 * Constructor
 */
public LightScrollbar(int orientation, int value, int visible, int min, int max)
{
    this.orientation = orientation;
    // setValues clamps the given numbers before the listeners are added.
    setValues(value, visible, min, max);
    setForeground(Color.lightGray);
    addMouseListener(this);
    addMouseMotionListener(this);

}//Constructor

private AdjustmentListener listeners;

public void addAdjustmentListener(AdjustmentListener adjustmentlistener)
{
    // AWTEventMulticaster chains listeners, so this field holds one listener or a chain of them.
    listeners = AWTEventMulticaster.add(listeners, adjustmentlistener);
}//addAdjustmentListener

public int getBlockIncrement()
{
    return page_increment;
}//getBlockIncrement

public int getMaximum()
{
    return maximum;
}//getMaximum

public int getMinimum()
{
    return minimum;
}//getMinimum

public int getOrientation()
{
    return orientation;
}//getOrientation

public int getUnitIncrement()
{
    return line_increment;
}//getUnitIncrement

public int getValue()
{
    return value;
}//getValue

public int getVisibleAmount()
{
    return visible;
}//getVisibleAmount

public void removeAdjustmentListener(AdjustmentListener adjustmentlistener)
{
    listeners = AWTEventMulticaster.remove(listeners, adjustmentlistener);
}//removeAdjustmentListener

public void setBlockIncrement(int val)
{
    // Negative block steps are stored as 0.
    if(val < 0)
        val = 0;
    page_increment = val;
}//setBlockIncrement

public void setMaximum(int val)
{
    // Keeps maximum >= minimum; value is left as it is.
    if(val < minimum)
        maximum = minimum;
    else
        maximum = val;
}//setMaximum

public void setMinimum(int val)
{
    if(val > maximum)
        minimum = maximum;
    else
        minimum = val;
}//setMinimum

public void setUnitIncrement(int val)
{
    if(val < 0)
        val = 0;
    line_increment = val;
}//setUnitIncrement

/**
 * Clamps into the range, e.g. with min 0 and max 90, setValue(120) stores 90; no AdjustmentEvent
 * is posted.
 */
public void setValue(int val)
{
    if(val < minimum)
        val = minimum;
    if(val > maximum)
        val = maximum;
    value = val;
    repaint();
}//setValue

public void setVisibleAmount(int val)
{
    visible = val;
}//setVisibleAmount

/**
 * Order matters: the range is fixed first so value is clamped into it. Example setValues(-5, 10,
 * 20, 10): max is raised to 20, then value -5 becomes 20.
 */
public void setValues(int value, int visible, int min, int max)
{
    if(visible < 0)
        visible = 0;
    this.visible = visible;
    if(max < min)
        max = min;
    minimum = min;
    maximum = max;
    if(value < min)
        value = min;
    if(value > max)
        value = max;
    this.value = value;
    repaint();
}//setValues

/**
 * Skips the default background clear because paint covers the whole area from the buffer.
 */
public void update(Graphics g)
{
    paint(g);
}//update

/**
 * Paint method, first create the image buffer to use to perform the drawing
 * in (to reduce flicker) if it has not been created yet.
 * Then invoke the actual paint method and finally draw the image to the screen.
 */
public void paint(Graphics g)
{
    // Creates the buffer on first paint if setBounds has not already made one.
    if(g_scratch == null) {
        scratch = createImage(getSize().width, getSize().height);
        g_scratch = scratch.getGraphics();
    }
    paintSingleBuffer(g_scratch);
    g.drawImage(scratch, 0, 0, this);

}//paint


/**
 * Paint the scrollbar into the buffer and then return.
 */
public void paintSingleBuffer(Graphics g)
{
    int w = getSize().width;
    int h = getSize().height;
    Color fg = getForeground();
    // Sunken background across the whole component, then arrows and thumb on top.
    g.setColor(SystemColor.scrollbar.brighter());
    g.fill3DRect(0, 0, w, h, false);

    g.setColor(fg);
    switch(orientation)
    {
    default:
        break;

    case HORIZONTAL: // '\0'
        drawArrowHead(0, 0, g, fg, ARROW_LEFT, top_up);
        // The right arrow is drawn 15 pixels in from the right edge, while insideBottom and
        // mousePressed test the last 13 columns.
        drawArrowHead((w - 13) - 2, 0, g, fg, ARROW_RIGHT, bottom_up);
        break;

    case VERTICAL: // '\001'
        drawArrowHead(0, 0, g, fg, ARROW_UP, top_up);
        drawArrowHead(0, h - 13, g, fg, ARROW_DOWN, bottom_up);
        break;

    }
    g.setColor(fg);
    // Pixel lengths are scaled against the range plus the visible amount, so a thumb at value
    // maximum ends at the track's end.
    int cnt = (maximum - minimum) + visible;

    switch(orientation)
    {
    default:
        break;

    case HORIZONTAL: // '\0'
        // Track is what remains after two 13-pixel arrows. Example for the vertical case with
        // h=100: track 74; min 0, max 90, visible 10 give cnt 100, so value 45 puts bar_xy at
        // 13+45*74/100=46 and bar_height at 10*74/100=7.
        int track_sz = w - 26;
        // With cnt 0 the thumb fills the whole track, and the division below is not reached.
        if(cnt == 0)
        {
            bar_xy = arrow_width_height;
            bar_height = track_sz;
        }
        else
        {
            bar_xy = arrow_width_height + ((value - minimum) * track_sz) / cnt;
            bar_height = (visible * track_sz) / cnt;
        }
        // The thumb is never shorter than 4 pixels.
        if(bar_height < 4)
            bar_height = 4;
        // Stops the thumb start 4 pixels before the far arrow; if the component is so small that
        // this lies before the track start, the thumb is pinned to the track start.
        int margin = (w - arrow_width_height) - 4;
        if(bar_xy > margin)
        {
            bar_xy = margin;
            if(bar_xy < arrow_width_height)
                bar_xy = arrow_width_height;
        }
        fill3DEmbossedRect(bar_xy, 0, bar_height, arrow_width_height, bar_up, g, fg);
        break;

    case VERTICAL: // '\001'
        // Same computation as the horizontal case, measured along the height.
        track_sz = h - 26;
        if(cnt == 0)
        {
            bar_xy = arrow_width_height;
            bar_height = track_sz;
        }
        else
        {
            bar_xy = arrow_width_height + ((value - minimum) * track_sz) / cnt;
            bar_height = (visible * track_sz) / cnt;
        }
        if(bar_height < 4)
            bar_height = 4;
        margin = (h - arrow_width_height) - 4;
        if(bar_xy > margin)
        {
            bar_xy = margin;
            if(bar_xy < arrow_width_height)
                bar_xy = arrow_width_height;
        }
        fill3DEmbossedRect(0, bar_xy, arrow_width_height, bar_height, bar_up, g, fg);
        break;

    }//end switch
}//paintSingleBuffer

/**
 * Tests to see whether (x, y) lies inside the region of the scrollbar
 * for which the "down/up" button appears.
 */
final boolean insideTop(int x, int y)
{
    // Horizontal: the left 13 columns; vertical: the top 13 rows; other orientations never match.
    switch(orientation)
    {
    default:
        break;

    case HORIZONTAL: // '\0'
        return x > -1 && y > -1 && y < getSize().height && x < arrow_width_height;

    case VERTICAL: // '\001'
        return x > -1 && y > -1 && x < getSize().width && y < arrow_width_height;

    }
    return false;
}//insideTop

/**
 * Tests to see whether (x, y) lies inside the region of the scrollbar
 * for which the "up/right" button appears.
 */
final boolean insideBottom(int x, int y)
{
    // Horizontal: the right 13 columns; vertical: the bottom 13 rows.
    switch(orientation)
    {
    default:
        break;

    case HORIZONTAL: // '\0'
        return y > -1 && x > getSize().width - arrow_width_height && y < getSize().height && x < getSize().width;

    case VERTICAL: // '\001'
        return x > -1 && y > getSize().height - arrow_width_height && x < getSize().width && y < getSize().height;

    }
    return false;
}//insideBottom

/**
 * Recreate the scratch buffer at the correct size when the scrollbar has
 * been resized.
 */
public void setBounds(int x, int y, int width, int height)
{
    // A new buffer is made on every resize with positive size; a zero or negative size keeps the
    // old one.
    super.setBounds(x, y, width, height);
    if(width > 0 && height > 0)
    {
        scratch = createImage(width, height);
        if(scratch != null)
            g_scratch = scratch.getGraphics();
        repaint();
    }
}//setBounds

/**
 * Return the preferred size (15 x 100)
 */
public Dimension getPreferredSize()
{
    // The default branch also covers HORIZONTAL.
    switch(orientation)
    {
    default:
        return new Dimension(100, 15);

    case VERTICAL: // '\001'
        return new Dimension(15, 100);

    }
}//getPreferredSize

/**
 * Retur the minimum size. This is used by Layout managers, it sets
 * a minimum safe size.
 */
public Dimension getMinimumSize()
{
    switch(orientation)
    {
    default:
        return new Dimension(50, 5);

    case VERTICAL: // '\001'
        return new Dimension(5, 50);

    }
}//getMinimumSize

/**
 * Draw either a raised or 'carved' out solid rectangle of the
 * indicated color.
 */
private void fill3DEmbossedRect(int x, int y, int width, int height, boolean raised, Graphics g, Color c)
{
    // x2 and y2 are the last pixel column and row inside the rectangle.
    int x2 = (x + width) - 1;
    int y2 = (y + height) - 1;
    // Raised: face fill, black right and bottom edges, a lighter inner top-left line and a darker
    // inner bottom-right line.
    if(raised)
    {
        g.setColor(c);
        g.fillRect(x, y, width - 1, height);
        g.setColor(Color.black);
        g.drawLine(x, y2, x2, y2);
        g.drawLine(x2, y, x2, y2);
        g.setColor(c.brighter());
        g.drawLine(x + 1, y + 1, x + 1, y2 - 2);
        g.drawLine(x + 1, y + 1, x2 - 2, y + 1);
        g.setColor(c.darker());
        g.drawLine(x2 - 1, y2 - 1, x2 - 1, y + 1);
        g.drawLine(x2 - 1, y2 - 1, x + 1, y2 - 1);
    }
    else
    {
        // Sunken: a darker one-pixel frame around a flat face.
        g.setColor(c.darker());
        g.fillRect(x, y, width, height);
        g.setColor(c);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }
}

/**
 * Draw the arrow heads for the "down/up" and "up/right" buttons.
 * The buttons are rendered using the arrow_width_height constant defined earlier.
 */
private void drawArrowHead(int x, int y, Graphics g, Color c, int type, boolean raised)
{
    int x2 = x + arrow_width_height;
    int y2 = y + arrow_width_height;
    fill3DEmbossedRect(x, y, arrow_width_height, arrow_width_height, raised, g, c);
    // Arrows are drawn black when enabled and in the darker face color when disabled.
    if(isEnabled())
        g.setColor(Color.black);
    else
        g.setColor(c.darker());
    switch(type)
    {
    // Each arrow is three lines of 5, 3 and 1 pixels toward the tip; for the up arrow, rows y+8,
    // y+7 and y+6, with the tip at y+6.
    case ARROW_UP: // '\0'
        g.drawLine(x + 4, y2 - 5, x + 8, y2 - 5);
        g.drawLine(x + 5, y2 - 5 - 1, x + 7, y2 - 5 - 1);
        g.drawLine(x + 6, y2 - 5 - 2, x + 6, y2 - 5 - 2);
        break;

    case ARROW_LEFT: // '\001'
        g.drawLine(x2 - 5, y + 4, x2 - 5, y + 8);
        g.drawLine(x2 - 5 - 1, y + 4 + 1, x2 - 5 - 1, (y + 8) - 1);
        g.drawLine(x2 - 5 - 2, y + 4 + 2, x2 - 5 - 2, (y + 8) - 2);
        break;

    // ARROW_RIGHT, the mirror of ARROW_LEFT with the tip at x+7.
    case 2: // '\002'
        g.drawLine(x + 5, y + 4, x + 5, y + 8);
        g.drawLine(x + 5 + 1, y + 4 + 1, x + 5 + 1, (y + 8) - 1);
        g.drawLine(x + 5 + 2, y + 4 + 2, x + 5 + 2, (y + 8) - 2);
        break;

    case ARROW_DOWN: // '\003'
        g.drawLine(x + 4, y + 5, x + 8, y + 5);
        g.drawLine(x + 5, y + 5 + 1, x + 7, y + 5 + 1);
        g.drawLine(x + 6, y + 5 + 2, x + 6, y + 5 + 2);
        break;

    }
}

/**
 * When the value of the scrollbar is changed using the
 * up/right or down left buttons, then it's position keeps
 * moving to and fro when a timer thread is used to continuously
 * send the appropriate AdjustmentEvents.
 */
public void run()
{
    // Sleeps first, so the first repeat comes DELAY after the step mousePressed already made.
    while(thread == Thread.currentThread())
    {
        try
        {
            Thread.sleep(DELAY);
        }// Try Block
        catch (InterruptedException _ex) { }
        // Checked again after waking because stop clears the field and interrupts the sleep.
        if(thread != Thread.currentThread())
            break;

        // Same clamped step as mousePressed; repaint and the listeners are called on this timer
        // thread, not the AWT event thread.
        if(thread_state == SCROLLING_UP)
        {
            value -= line_increment;
            if(value < minimum)
                value = minimum;
            top_up = false;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.UNIT_DECREMENT, value);
        }
        else
        if(thread_state == SCROLLING_DOWN)
        {
            value += line_increment;
            if(value > maximum)
                value = maximum;
            bottom_up = false;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.UNIT_INCREMENT, value);
        }
    }
}//run

/**
 * Start the timer thread.
 */
public void start()
{
    // Only one timer exists at a time; a press while one runs just changes thread_state.
    if(thread == null)
    {
        thread = new Thread(this);
        thread.start();
    }
}//start

/**
 * Stop the timer thread
 */
public void stop()
{
    if(thread != null)
    {
        // The field is cleared before the interrupt so the woken thread sees null and leaves its
        // loop.
        Thread t = thread;
        thread = null;
        t.interrupt();
    }
    thread_state = NOTHING;
}//stop

/**
 * Stub implementation mouseClicked
 */
public void mouseClicked(MouseEvent e)
{
}//mouseClicked

/**
 *	Accessor for m_inside
 */
public boolean isInside()
{
	// Set by mouseEntered and cleared by mouseExited.
	return m_bInside;
}//isInside


/**
 * Mouse entered
 */
public void mouseEntered(MouseEvent e)
{
    m_bInside = true;

    int x = e.getX();
    int y = e.getY();
    lastx = x;
    lasty = y;
    // Repaints only when the pointer enters over an arrow button.
    if(insideTop(x, y) || insideBottom(x, y))
        repaint();
}//mouseEntered

/**
 * Mouse exited
 */
public void mouseExited(MouseEvent e)
{
    m_bInside = false;

    int x = e.getX();
    int y = e.getY();
    // Tests the position last recorded inside the component, not the exit point.
    if(insideTop(lastx, lasty) || insideBottom(lastx, lasty))
        repaint();
    lastx = x;
    lasty = y;
}//mouseExited

/**
 * Mouse pressed
 */
public void mousePressed(MouseEvent e)
{
    int x = e.getX();
    int y = e.getY();
    // Hit test order: arrow buttons first, then the track before or after the thumb using bar_xy
    // from the last paint, otherwise the thumb itself.
    switch(orientation)
    {
    default:
        break;

    case HORIZONTAL: // '\0'
        if(x < arrow_width_height)
        {
            value -= line_increment;
            if(value < minimum)
                value = minimum;
            top_up = false;
            repaint();
            // Makes one step at once; the timer started below repeats it while the button stays
            // pressed.
            postAdjustmentEvent(AdjustmentEvent.UNIT_DECREMENT, value);
            thread_state = SCROLLING_UP;
            start();
        }
        else
        if(x > getSize().width - arrow_width_height)
        {
            value += line_increment;
            if(value > maximum)
                value = maximum;
            bottom_up = false;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.UNIT_INCREMENT, value);
            thread_state = SCROLLING_DOWN;
            start();
        }
        else
        if(x < bar_xy)
        {
            state = SCROLLING_UP;
            value -= page_increment;
            if(value < minimum)
                value = minimum;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.BLOCK_DECREMENT, value);
        }
        else
        if(x >= bar_xy + bar_height)
        {
            state = SCROLLING_DOWN;
            value += page_increment;
            if(value > maximum)
                value = maximum;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.BLOCK_INCREMENT, value);
        }
        else
        {
            // Begins a thumb drag; mouseDragged acts only while bar_up is false.
            track_xy = x;
            old_bar_xy = bar_xy;
            bar_up = false;
            state = TRACKING;
            repaint();
        }
        break;

    // Same logic as the horizontal case, using y and the height.
    case VERTICAL: // '\001'
        if(y < arrow_width_height)
        {
            value -= line_increment;
            if(value < minimum)
                value = minimum;
            top_up = false;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.UNIT_DECREMENT, value);
            thread_state = SCROLLING_UP;
            start();
        }
        else
        if(y > getSize().height - arrow_width_height)
        {
            value += line_increment;
            if(value > maximum)
                value = maximum;
            bottom_up = false;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.UNIT_INCREMENT, value);
            thread_state = SCROLLING_DOWN;
            start();
        }
        else
        if(y < bar_xy)
        {
            state = SCROLLING_UP;
            value -= page_increment;
            if(value < minimum)
                value = minimum;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.BLOCK_DECREMENT, value);
        }
        else
        if(y >= bar_xy + bar_height)
        {
            state = SCROLLING_DOWN;
            value += page_increment;
            if(value > maximum)
                value = maximum;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.BLOCK_INCREMENT, value);
        }
        else
        {
            track_xy = y;
            old_bar_xy = bar_xy;
            bar_up = false;
            state = TRACKING;
            repaint();
        }
        break;

    }
    lastx = x;
    lasty = y;
}//mousePressed

/**
 * Mouse released
 */
public void mouseReleased(MouseEvent e)
{
    int x = e.getX();
    int y = e.getY();
    // Release restores all three parts to raised and ends any repeat.
    bottom_up = true;
    top_up = true;
    bar_up = true;
    state = NOTHING;
    repaint();
    lastx = x;
    lasty = y;
    stop();
}//mouseReleased

/**
 * Mouse dragged
 */
public void mouseDragged(MouseEvent e)
{
    int x = e.getX();
    int y = e.getY();
    // Repaints when the pointer crosses into or out of an arrow zone during a drag.
    if(insideTop(x, y) != insideTop(lastx, lasty) || insideBottom(x, y) != insideBottom(lastx, lasty))
        repaint();
    switch(orientation)
    {
    case HORIZONTAL: // '\0'
        if(!bar_up)
        {
            // New thumb start: the saved start moved by the pointer's travel since the press.
            int new_xy = x - track_xy + old_bar_xy;
            // Furthest thumb start, leaving room for the thumb and the far arrow.
            int max_xy = (getSize().width - bar_height) - arrow_width_height;
            // Equal ends would make the divisor below zero, so the drag is ignored.
            if(max_xy == arrow_width_height)
                return;
            if(new_xy < arrow_width_height)
                new_xy = arrow_width_height;
            else
            if(new_xy > max_xy)
                new_xy = max_xy;
            // Maps the thumb start linearly onto minimum..maximum. Example: h=100, bar_height 7,
            // range 0 to 90 gives max_xy 80; new_xy 46 gives 33*90/67=44, and new_xy 80 gives 90.
            value = ((new_xy - arrow_width_height) * (maximum - minimum)) / (max_xy - arrow_width_height) + minimum;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.TRACK, value);
        }
        break;

    case VERTICAL: // '\001'
        if(!bar_up)
        {
            int new_xy = y - track_xy + old_bar_xy;
            int max_xy = (getSize().height - bar_height) - arrow_width_height;
            if(max_xy == arrow_width_height)
                return;
            if(new_xy < arrow_width_height)
                new_xy = arrow_width_height;
            else
            if(new_xy > max_xy)
                new_xy = max_xy;
            value = ((new_xy - arrow_width_height) * (maximum - minimum)) / (max_xy - arrow_width_height) + minimum;
            repaint();
            postAdjustmentEvent(AdjustmentEvent.TRACK, value);
        }
        break;

    default:
        break;
    }
    lastx = x;
    lasty = y;
}//mouseDragged

/**
 * Stub implementation mouseMoved
 */
public void mouseMoved(MouseEvent e)
{
}//mouseMoved

/**
 * Post an AdjustmentEvent
 */
private void postAdjustmentEvent(int type, int value)
{
    // The event is built on every call but delivered only if a listener is registered.
    AdjustmentEvent evt = new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, value);
    if(listeners != null)
        listeners.adjustmentValueChanged(evt);
}//postAdjustmentEvent


}
