/*
 * Tests ExtendedSplitterLayout with an ExtendedSplitterBar between panels in a horizontal split.
 * The integer constraint given to a panel is its width. The last sized panel takes whatever the
 * container leaves. Dragging the bar by dx pixels widens the panel before it by dx, and a drag
 * past the edge stops the bar there and hides the panel after it. The second test checks that
 * dragging also works in a dialog without an owner. The drag helper sends a drag event and then a
 * release event directly to the bar.
 */
package com.evrinex.util.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class ExtendedSplitterLayoutTest
{
    /** The layer view / map split of MapGuideMap: the map takes a resize, dragging the bar moves the boundary. */
    @Test
    public void lastSizedComponentTakesTheRestAndDraggingTheBarMovesTheBoundary()
    {
        Frame frame = new Frame();
        // With no layout manager on the frame, the panel's bounds are set by hand to 800 by 300.
        frame.setLayout(null);
        Panel center = new Panel();
        center.setLayout(new ExtendedSplitterLayout(ExtendedSplitterLayout.HORIZONTAL));
        Panel legend = new Panel();
        Panel map = new Panel();
        ExtendedSplitterBar bar = new ExtendedSplitterBar();
        center.add(legend, Integer.valueOf(150));
        center.add(bar);
        center.add(map, Integer.valueOf(450));
        frame.add(center);
        center.setBounds(0, 0, 800, 300);
        frame.setSize(800, 300);
        frame.setVisible(true);
        try {
            // Lays out the split at once so the sizes can be read without waiting for a repaint.
            center.validate();
            int barWidth = bar.getWidth();
            assertEquals(150, legend.getWidth());
            // The map starts right after the bar, so with a 4-pixel bar it sits at x 154 and is
            // 646 wide.
            assertEquals(150 + barWidth, map.getX());
            assertEquals(800 - 150 - barWidth, map.getWidth());
            assertEquals(300, map.getHeight());

            drag(bar, 50);
            // 150 plus the 50-pixel drag gives 200; the map shrinks by the same amount.
            assertEquals(200, legend.getWidth());
            assertEquals(800 - 200 - barWidth, map.getWidth());

            // dragged past the right edge: the bar stops at the edge and the map is hidden
            drag(bar, 1000);
            // The legend takes everything but the bar, for example 796 with a 4-pixel bar.
            assertEquals(800 - barWidth, legend.getWidth());
            assertFalse(map.isVisible());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void barInADialogWithoutOwnerCanBeDragged()
    {
        // The cast selects the Dialog(Window) constructor, since a bare null would match
        // Dialog(Frame), Dialog(Dialog) and Dialog(Window) and fail to compile.
        Dialog dialog = new Dialog((Window) null);
        dialog.setLayout(null);
        Panel center = new Panel();
        center.setLayout(new ExtendedSplitterLayout(ExtendedSplitterLayout.HORIZONTAL));
        Panel legend = new Panel();
        ExtendedSplitterBar bar = new ExtendedSplitterBar();
        center.add(legend, Integer.valueOf(100));
        center.add(bar);
        center.add(new Panel(), Integer.valueOf(300));
        dialog.add(center);
        center.setBounds(0, 0, 400, 200);
        dialog.setSize(400, 200);
        dialog.setVisible(true);
        try {
            center.validate();
            drag(bar, 50);
            // 100 plus the 50-pixel drag gives 150.
            assertEquals(150, legend.getWidth());
        } finally {
            dialog.dispose();
        }
    }

    private static void drag(ExtendedSplitterBar bar, int dx)
    {
        long now = System.currentTimeMillis();
        // The mouse coordinates are in the bar's own space, so x equal to dx moves the bar by dx
        // pixels; no press event is sent first.
        bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_DOWN_MASK, dx, 5, 1, false));
        bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, now, 0, dx, 5, 1, false, MouseEvent.BUTTON1));
    }
}
