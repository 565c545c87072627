/*
 * Draws the rubber-band rectangle as a closed outline in XOR mode, so drawing the same extent a
 * second time erases it. Nothing is drawn until the band is anchored.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.GraphicsUtil;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class RubberbandBox extends RubberbandObject {

    public RubberbandBox() {
    }

    public RubberbandBox(MapView mapView) {
        super(mapView);
    }

    public RubberbandBox(MapView mapView, boolean shiftDown) {
        super(mapView, shiftDown);
    }

    public void draw(Graphics g) {
        if (!m_anchored) {
            return;
        }
        Rectangle rect = getExtent();
        g.setColor(Color.black);
        // XOR against white makes a second identical draw restore the original pixels; paint mode
        // is restored once the outline is drawn.
        g.setXORMode(Color.white);
        // Fills five vertices, the last repeating the first, so the drawn polyline closes the box.
        GraphicObject.rectangleVertices(rect, m_xVertices, m_yVertices);
        GraphicsUtil.drawPolyline(g, m_xVertices, m_yVertices, 5, m_pen,
                m_mapView.getWindowDevice());
        g.setPaintMode();
    }

    /**
     * Does nothing.
     */
    public void delete() {
    }

    private int m_xVertices[] = new int[5];
    private int m_yVertices[] = new int[5];
}
