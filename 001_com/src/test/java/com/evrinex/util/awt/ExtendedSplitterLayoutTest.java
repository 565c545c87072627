package com.evrinex.util.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Panel;

import org.junit.Test;

public class ExtendedSplitterLayoutTest
{
    /** The layer view / map split of MapGuideMap: the map takes a resize, the bar moves space. */
    @Test
    public void lastSizedComponentTakesTheRestAndTheBarMovesSpace()
    {
        Panel center = new Panel();
        ExtendedSplitterLayout layout = new ExtendedSplitterLayout(1);
        center.setLayout(layout);
        Panel legend = new Panel();
        Panel map = new Panel();
        ExtendedSplitterBar bar = new ExtendedSplitterBar();
        center.add(legend, Integer.valueOf(150));
        center.add(bar);
        center.add(map, Integer.valueOf(450));
        center.setSize(800, 300);
        center.doLayout();

        assertEquals(150, legend.getWidth());
        assertEquals(154, map.getX());
        assertEquals(646, map.getWidth());
        assertEquals(300, map.getHeight());

        layout.moveSplitter(center, bar, 50);
        center.doLayout(); // validate() lays out only once the panel is on screen
        assertEquals(200, legend.getWidth());
        assertEquals(596, map.getWidth());

        layout.moveSplitter(center, bar, 1000);
        center.doLayout();
        assertEquals(796, legend.getWidth());
        assertEquals(0, map.getWidth());
    }
}
