package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.ops.geometry.GraphicsUtil;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * This rendering tool is used to draw a rubber band line against
 * a map view.
 */
public class RubberbandLine extends RubberbandObject {

    /**
     * Constructs new RubberbandLine object with default double buffer off
     */
    public RubberbandLine(MapView mapView) {
        super(mapView);
    }

    /**
     * Constructs new RubberbandLine object
     */
    public RubberbandLine(MapView   mapView,
                          boolean   useOffScreenGraphics) {
        
        super(mapView, useOffScreenGraphics);
    }

    /**
     * Returns the line's length
     */
    public float getLength() {
        // The int coordinates are widened to double before subtracting, so large differences
        // cannot overflow int.
        double xdiff = ((double)m_currMousePos.x) - 
                          ((double)m_anchorPoint.x);
        double ydiff = ((double)m_currMousePos.y) -
                          ((double)m_anchorPoint.y);
        
        // Euclidean length in pixels, e.g. anchor (0,0) and mouse (3,4) give 5.0.
        return (float)Math.sqrt(xdiff*xdiff + ydiff*ydiff);
    }

    /**
     * Returns the anchor point that's the starting point of the line.
     */
    public Point getAnchorPoint() {
      // Returns the live Point, so changes made by the caller move the anchor.
      return m_anchorPoint;
    }

   
    /**
     * Returns current ending point of the line.
     */
    public Point getCurrMousePosition() {
      return m_currMousePos;
    }

    /**
     * Erases the rubber band from the associated window (if drawn)
     */
    public void delete() {
        if (m_anchored) { 
            // Drawing again in XOR mode removes the line. This only runs while anchored, so an
            // undrawn line is not painted by mistake.
            draw(m_mapView.getGraphics());
        }
    }
    
    /**
     * Draws the rubber band in the current graphics context
     */
    public void draw (Graphics g) {
        g.setColor (Color.black);
        // XOR mode makes draw its own inverse. Paint mode is restored afterwards so later painting
        // on this Graphics is unaffected.
        g.setXORMode (Color.white);
        GraphicsUtil.drawLine(g, m_anchorPoint.x, m_anchorPoint.y,
                   m_currMousePos.x, m_currMousePos.y, m_pen, 
                   m_mapView.getWindowDevice());
        g.setPaintMode();
    }
}
