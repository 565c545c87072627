/*
 * Draws a rubber-band circle centred on the anchor point and passing through the current mouse
 * position, plus the radius line, in XOR mode. delete erases it by drawing the same shapes again.
 * The radius is rounded to whole pixels, and the extent and the drawn oval both come from it.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.ops.geometry.GraphicsUtil;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class RubberbandCircle extends RubberbandObject {
    /**
     * @param mapView the map view to display the circle on
     */
    public RubberbandCircle(MapView mapView) {
        super(mapView);
    }

    /**
     * @param mapView the map view to display the circle on
     */
    public RubberbandCircle(MapView mapView, boolean shiftDown) {
        super(mapView, shiftDown);
    }

    public void delete() {
        // Nothing was drawn before anchoring, so there is nothing to erase.
        if (!m_anchored) {
            return;
        }
        Graphics g = m_mapView.getGraphics();
        // Redrawing in XOR mode restores the pixels drawn last time, provided the anchor and mouse
        // position have not changed since.
        draw(g);
    }

    public Rectangle getExtent() {
        float horizontalDist = getRadius();
        Rectangle rect = new Rectangle(0, 0, 0, 0);
        // Adding 0.5 before the cast rounds, e.g. anchor x 10 with radius 3 gives 7.
        rect.x = (int) (m_anchorPoint.x - horizontalDist + 0.5f);
        rect.y = (int) (m_anchorPoint.y - horizontalDist + 0.5f);
        // The diameter, twice the rounded radius: radius 3 gives 6.
        rect.width = (int) (2.0f * horizontalDist + 0.5f);
        rect.height = (int) (2.0f * horizontalDist + 0.5f);
        return rect;
    }

    public int getRadius() {
        double radius;
        float dx = m_anchorPoint.x - m_currMousePos.x;
        float dy = m_anchorPoint.y - m_currMousePos.y;
        // Euclidean distance from anchor to mouse, rounded to the nearest integer: dx 3 and dy 4
        // give 5, and 2.6 gives 3.
        radius = Math.sqrt(dx * dx + dy * dy);
        return (int) (radius + 0.5);
    }

    public void draw(Graphics g) {
        if (!m_anchored) {
            return;
        }

        g.setColor(Color.black);
        g.setXORMode(Color.white);

        // The anchor-to-mouse line is drawn in the same XOR mode, so it is erased together with
        // the circle.
        GraphicsUtil.drawLine(g, m_anchorPoint.x, m_anchorPoint.y,
                m_currMousePos.x, m_currMousePos.y, m_pen,
                m_mapView.getWindowDevice());

        int radius = getRadius();
        int diameter = 2 * radius;
        // The oval's bounding square starts one radius left of and above the anchor, so the anchor
        // is its centre.
        GraphicsUtil.drawOval(g, m_anchorPoint.x - radius, m_anchorPoint.y
                        - radius, diameter, diameter, m_pen,
                m_mapView.getWindowDevice());

        g.setPaintMode();
    }
}
