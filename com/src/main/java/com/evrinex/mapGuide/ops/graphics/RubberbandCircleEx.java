/*
 * Draws a rubber-band polygon outline and a line from the anchor point to the current mouse
 * position, both in XOR mode, so drawing the same shape again erases it. Callers stage a new
 * outline with updateVertices. The next drag erases the shape drawn with the current vertices,
 * makes the staged vertices current, and draws again.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.ops.geometry.GraphicsUtil;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class RubberbandCircleEx extends RubberbandObject {
    
    private int[] m_verticesX = null;
    private int[] m_verticesY = null;
    
    private int[] m_newVerticesX = null;
    private int[] m_newVerticesY = null;
    
    int m_nVertices = 0;
    int m_nNewVertices = 0;
    
    public RubberbandCircleEx(MapView mapView) {
        super(mapView);
    }
        
    public RubberbandCircleEx(MapView mapView,
                              boolean  offScreen) {
        
        super(mapView, offScreen);
    }
    
    public void delete() {
        if (m_anchored) {
            draw(m_mapView.getGraphics());
        }
    }

    /**
     * Returns early when not anchored or when the mouse has not moved, so each erase is always
     * followed by its redraw.
     */
    public void mouseDragged(MouseEvent evt) {
        Point p = evt.getPoint();
        
        if ((m_currMousePos.x == p.x && m_currMousePos.y == p.y) ||
            (!m_anchored))
            return;
            
        Graphics g = getGraphics ();
        Point offset = m_mapView.getDisplayOffset();
        
        // erase the previously drawn shape
        draw (g, offset);

        m_currMousePos = evt.getPoint();

        // The staged vertices become current and the staging slots are cleared. If nothing was
        // staged since the last drag, the count becomes 0 and the following draw paints nothing.
        m_verticesX = m_newVerticesX;
        m_verticesY = m_newVerticesY;

        m_nVertices = m_nNewVertices;

        m_nNewVertices = 0;
        m_newVerticesX = null;
        m_newVerticesY = null;

        // draw the shape with the new vertices
        draw (g, offset);
    }

    public void updateVertices(Point[] vertices, int nVertices) {
        // With fewer than three points, the previously staged vertices are left unchanged.
        if (nVertices < 3) {
            return;
        }
        
        m_newVerticesX = new int[nVertices];
        m_newVerticesY = new int[nVertices];
        
        for (int i = 0; i < nVertices; i++) {
            m_newVerticesX[i] = vertices[i].x;
            m_newVerticesY[i] = vertices[i].y;
        }
        
        m_nNewVertices = nVertices;
    }
    
    public void draw (Graphics g) {
        if (m_nVertices > 2 && m_anchored) {
            g.setColor (Color.black);
            // XOR against white makes a second identical draw restore the original pixels, and
            // setPaintMode then returns the context to normal painting.
            g.setXORMode (Color.white);
            GraphicsUtil.drawPolylineSolid (g, m_verticesX, m_verticesY, m_nVertices, m_pen, 
                                 m_mapView.getWindowDevice());
            GraphicsUtil.drawLine(g, m_anchorPoint.x, m_anchorPoint.y,
                       m_currMousePos.x, m_currMousePos.y, m_pen, 
                       m_mapView.getWindowDevice());
            g.setPaintMode();
        }
    }
    
    
    public void reset() {
        if (m_anchored) {
            super.reset();
            
            m_verticesX = null;
            m_verticesY = null;
            
            m_newVerticesX = null;
            m_newVerticesY = null;
            
            m_nVertices = 0;
            m_nNewVertices = 0;
        }
    }

    /**
     * returns the rectangle defined by the anchor point and the current
     * mouse position.
     */
    public Rectangle getExtent () {
        // Rectangle(Point) starts with zero size, and add grows it to include the mouse position;
        // anchor (10,20) with mouse (4,30) gives x 4, y 20, width 6, height 10.
        Rectangle extent = new Rectangle(m_anchorPoint);
        extent.add(m_currMousePos);
        return extent;
    }

}
