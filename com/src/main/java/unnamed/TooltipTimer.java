package unnamed;

import java.awt.Point;

/**
 * This class runs a loop that displays pending tooltip messages after a delay.
 */
public class TooltipTimer implements Runnable
{
    /** A map editor to be updated. */
    public MapCanvas editor = null;
    /** Whether the current message hasn't yet been displayed. */
    public boolean pending = false;
    /** The location at which the current message applies. */
    public Point location = null;
    /** The current tooltip, if any. */
    public String message = null;

    /** Whether tooltips are suppressed. */
    public boolean suppressed = false;
    /** Whether the current tooltip has been displayed. */
    public boolean shown = false;
    /** The visible tooltip being managed by the timer. */
    public TooltipWindow tip = null;
    /** Whether each new tooltip also updates the editor's status label. */
    public boolean persistent = false;

    /**
     * Create a timer for the given editor's tooltip, with a delay of 250 ms.
     */
    public TooltipTimer(MapCanvas editor)
    {
        this.tip = editor.getViewer().getTooltip();
        this.tip.setDelay(250L);
        this.editor = editor;

    }

    public void setMessage(String tooltip)
    {
        this.tip.setMessage(tooltip);
    }

    public void setDelay(long delay)
    {
        this.tip.setDelay(delay);
    }

    /**
     * Set the tooltip delay back to 250 ms.
     */
    public void resetDelay()
    {
        this.tip.setDelay(250L);
    }

    /**
     * Specify the location and content of a new tooltip, to be displayed by the timer loop.
     *
     * @param location where the tooltip content applies
     * @param content the information to be shown
     */
    public void show(Point location, String content)
    {

        // This only queues the tooltip; the run loop displays it on its next tick.
        this.pending = true;
        this.location = location;
        this.tip.setMessage(content);

        // In persistent mode, also update the editor's status label.
        if (this.persistent)
            this.editor.updateStatusLabel();
    }

    /**
     * Show the given content at the given location, unless tooltips are suppressed
     * or the location is no longer the current one.
     *
     * @param location where the tooltip content applies
     * @param content the information to be shown
     */
    public void update(Point location, String content)
    {
        if (this.suppressed)
            return;

        hideNow();
        this.tip.setVisible(true);

        setMessage(content);
        // The location is compared by reference, so a newer show() call with another Point cancels
        // positioning this one.
        if (this.location != location)
            return;

        this.tip.setLocation(location);

        this.pending = false;

        // Display immediately if a tooltip was already shown, otherwise after the delay.
        if (this.shown)
            this.tip.display();
        else
            showAfterDelay();
    }

    /**
     * Hide the tooltip and make it invisible.
     */
    public void dismiss()
    {
        this.hideNow();
        this.tip.setVisible(false);
    }

    /**
     * Make the tooltip visible, wait for its delay, and display it unless a new tooltip is pending.
     */
    public void showAfterDelay()
    {
        this.tip.setVisible(true);
        this.tip.show();
        try
        {
            // This sleeps on the calling thread, which is the timer loop when called through
            // update.
            Thread.currentThread().sleep(this.tip.getDelay());
        }
        catch (InterruptedException ie)
        {
        }
        // A show() that arrives during the delay sets pending, and this tooltip is skipped.
        if (this.pending)
            return;

        this.tip.display();
        this.shown = true;
    }

    /**
     * Make the tooltip invisible.
     */
    public synchronized void clearVisibility()
    {
        this.tip.setVisible(false);
    }

    /**
     * Hide the tooltip.
     */
    public void hideNow()
    {
        this.shown = false;
        this.tip.hide();
        clearVisibility();
    }

    /**
     * Hide the tooltip and suppress the display of tooltips, even when they are being updated.
     */
    public synchronized void suppress()
    {
        // hideNow clears shown, so the next tooltip after unsuppress waits for the delay again.
        hideNow();
        this.suppressed = true;
        this.shown = false;
    }

    /**
     * Disable the suppression of tooltips.
     */
    public synchronized void unsuppress()
    {
        this.suppressed = false;
    }

    /**
     * Specify whether new tooltips also update the editor's status label.
     */
    public final void setPersistent(boolean persistent)
    {
        this.persistent = persistent;
    }

    /**
     * Every 250 ms, update the pending tooltip unless tooltips are suppressed.
     */
    public void run()
    {
        while (true)
        {
            try
            {
                // The poll interval is fixed at 250 ms, separate from the tooltip's own delay.
                Thread.currentThread().sleep(250L);
            }
            catch (InterruptedException ie){}
            if (this.pending && !this.suppressed)
                update(this.location, this.tip.getMessage());
        }
    }
}
