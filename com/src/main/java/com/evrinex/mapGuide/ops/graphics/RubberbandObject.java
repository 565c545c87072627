package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * This rendering tool is used draw rubber band objects against an MapView.
 * The base class handles much of the work including displaying the
 * line and keeping track of the mouse movements.
 */
public abstract class RubberbandObject extends MouseAdapter 
                                       implements MouseMotionListener {   
        
   /**
    * True between press and release. Drag, reset and usePen only draw while this is set, which
    * keeps XOR draws in erase/draw pairs.
    */
   boolean m_anchored = false;
   /** Current anchor point */
   Point m_anchorPoint = new Point(0, 0);     

   /** Current mouse position */
   Point m_currMousePos = new Point(0, 0);

   /**
    * Default pen: solid style with arguments 50 and 1.0f, as LinePen defines them.
    */
   LinePen m_pen = new LinePen(LineStyle.SOLID, 50, 1.0f);

   /** current object extent */
   Rectangle m_extent = new Rectangle(0, 0, 1, 1);
            
   /** newly calculated object extent */
   Rectangle m_newExtent = new Rectangle(0, 0, 1, 1);
            
   /** Clipping area for the rubber band object */
   Rectangle m_clipExtent = null;
   
   /** use offscreen graphics */
   boolean   m_useOffScreenGraphics = false;
   /**
    * Never assigned or read in the code shown.
    */
   Graphics gc;
        
   /** MapView the rubber band is drawn on */
   MapView m_mapView;

   /**
    * Constructs new RubberbandObject
    */
   public RubberbandObject (MapView   mapView,
                            boolean   useOffScreenGraphics) {
      m_mapView = mapView;
      m_useOffScreenGraphics = useOffScreenGraphics;
   }

    /**
     * Constructs new RubberbandObject with default double buffer off
     */
    public RubberbandObject(MapView mapView) {
        this(mapView, false);
    }
    
    /**
     * constructs a default RubberbandObject without any association
     * to a MapView
     */
    public RubberbandObject() {
    }
    
    /**
     * retrieves the pen in use
     */
    public LinePen getPen() {
        return m_pen;
    }

    /**
     * specifies that operatons should be performed onto an offscreen graphics
     * context 
     */
    public void setUseOffScreenGraphics(boolean useOffScreenGraphics) {
        m_useOffScreenGraphics = useOffScreenGraphics;
    }

   /**
    * Returns the graphics that'll be used to draw the rubber band.
    */
   public Graphics getGraphics() {
      if (m_useOffScreenGraphics)
         return m_mapView.getOffScreenGraphics();
      else
         return m_mapView.getGraphics();
   }
     
   //////////////////////////////////////////////////////////////////////////
   // Mouse listener overrides
   //////////////////////////////////////////////////////////////////////////

   public void mousePressed(MouseEvent e) { 
        // Assign the anchorPoint and redraw the rubberband
        m_anchored = true;
        // The mouse position is set to the anchor too, so the first extent is empty and the first
        // drag erases nothing visible.
        m_anchorPoint.x = e.getX();
        m_anchorPoint.y = e.getY();

        updateCurrMousePos(e);
    }

    /**
     * Programmatic version of mousePressed, anchoring at a given point.
     */
    public void AddStartAnchorPoint(Point StartPoint) { 
        // Assign the anchorPoint and redraw the rubberband
        m_anchored = true;
        m_anchorPoint.x = StartPoint.x;
        m_anchorPoint.y = StartPoint.y;

        updateCurrMousePos(StartPoint);
    }

    /**
     * updates the current position  and extent of the rubberband.  This should
     * be called every time anchor point or current point is changed while
     * the Rubberband is anchored
     *
     * @param p specifies the end point of the new current mouse position
     */
    public void updateCurrMousePos (Point p) {
        m_currMousePos.x = p.x;
        m_currMousePos.y = p.y;
        
        updateExtent ();
    }
    
    /**
     * updates the current position  and extent of the rubberband.  This should
     * be called every time anchor point or current point is changed while
     * the Rubberband is anchored.
     *
     * @param e mouse event describing the current mouse point
     */
    private void updateCurrMousePos (MouseEvent e) {
        m_currMousePos.x = e.getX();
        m_currMousePos.y = e.getY();
        
        updateExtent ();
    }
    
    /**
     * Handles mouse dragged events on the MapView
     */
    public void mouseDragged (MouseEvent e) {
        
        if (!m_anchored)
            return;
            
        // No movement means no redraw. An erase/draw pair at the same point would only flicker.
        if ((m_currMousePos.x == e.getX()) && 
            (m_currMousePos.y == e.getY()))
            return;
            
        Graphics g = getGraphics ();

        Point offset = m_mapView.getDisplayOffset();
        
        // erase the object
        draw (g, offset);

        updateCurrMousePos (e);
            
        // draw the object
        draw (g, offset);
    }

    /**
     * Handles mouse moved events on the MapView
     * @param e MouseEvent object from the mouse
     */
    public void mouseMoved(MouseEvent e) {
    }

   public void mouseReleased(MouseEvent e) { 
      if (!m_anchored)
         return;
        
      Graphics g = getGraphics ();
        
      draw(g, m_mapView.getDisplayOffset()); 
      // The shape is erased and the view repainted before dropping the anchor, so no trace of the
      // band stays.
      m_mapView.repaint();
      m_anchored = false; 
   }

   /**
    * Resets the rubber band to it's default state (new anchor point).
    */
   public void reset() { 
      if (m_anchored) { 
         Graphics g = getGraphics ();
           
         // draw(g) skips the display offset that drag drawing uses. With a nonzero offset this may
         // not land on the drawn pixels.
         draw(g); 
         m_anchored = false; 
      }
   }

    /**
     * Use given pen as the new pen for the shape
     *
     * @param newPen LinePen object to use
     */
    public void usePen(LinePen newPen) {
        // Set the member data accordingly
        m_pen = newPen;

        // If the rubber band is currently anchored, draw it with the new pen.
        if (m_anchored) {
            Graphics g = getGraphics ();
            // Draws once with the new pen without erasing the old one first. With XOR, a different
            // pen will not cancel the earlier drawing.
            draw(g, m_mapView.getDisplayOffset());
        }
    }
    
    /**
     * updates the new clipping area to match the newly passed in rectangle.
     * 
     * @param newExtent new area where the rubberband object touched
     * @return updated extent
     */
    public Rectangle updateClipExtent (Rectangle newExtent) {
        if (m_clipExtent == null) {
            // The first call keeps a reference to the passed rectangle itself. Because
            // updateExtent passes m_newExtent, the clip then follows its later changes.
            m_clipExtent = newExtent;
        }
        else {
            // The union uses m_extent, the previous extent, not the accumulated clip. The clip
            // therefore covers only the last two extents.
            m_clipExtent = m_extent.union (newExtent);
        }
        
        return m_clipExtent;
    }
    
    
    /**
     * retrieves rubberband object's clip extent.
     */
    public Rectangle getClipExtent () {
        return m_clipExtent;
    }
    
    /**
     * updates the current extent of the line.  This method should be
     * called every time either one of the following occurs
     *     1. the current mouse position has changed
     *     2. the anchor point position has changed
     */
    public void updateExtent () {
        // Normalizes the two points into a rectangle with non-negative size, e.g. (5,8) and (2,1)
        // give x=2, y=1, w=3, h=7.
        m_newExtent.x = Math.min (m_anchorPoint.x, m_currMousePos.x);
        m_newExtent.y = Math.min (m_anchorPoint.y, m_currMousePos.y);

        m_newExtent.width  = Math.abs (m_anchorPoint.x - m_currMousePos.x);
        m_newExtent.height = Math.abs (m_anchorPoint.y - m_currMousePos.y);
    
        updateClipExtent (m_newExtent);
        
        // m_extent and m_newExtent become the same object from here on, so later updates change
        // both.
        m_extent = m_newExtent;

    }
    
    /** 
     * Retrieves the rectangle that contains the rubberband shape
     */
    public Rectangle getExtent () {
        return m_extent;
    }

   /**
    * Returns the anchor point that's the starting point of the line.
    */
   public Point getAnchorPoint() { 
      return m_anchorPoint;
   }

   /**
    * Returns current ending point of the line.
    */
   public Point getMousePos() { 
      return m_currMousePos;
   }

   public void draw (Graphics g, Point offset) {
        // With no offset the shape is drawn directly. With off-screen drawing the view is also
        // repainted so the buffer shows.
        if (offset.x == 0 && offset.y == 0) {
            draw (g);
            if (m_useOffScreenGraphics) {
                Graphics mvg = m_mapView.getGraphics ();
                // Clips to the extent padded by 2 pixels on the left and top, then widens the clip
                // again to the whole view.
                mvg.clipRect (m_extent.x - 2, m_extent.y - 2, 
                              m_extent.width + 2, m_extent.height + 2);
                m_mapView.repaint ();
                Dimension size = m_mapView.getSize();
                mvg.clipRect (0, 0, size.width, size.height);
            }
        }
        else {
            // Shifts by the display offset for the draw and then undoes it, so g is left unchanged
            // for the caller.
            g.translate (offset.x, offset.y);
            draw (g);
            g.translate (-offset.x, -offset.y);
        }
   }
   
   /**
    * Draws the rubber band in XOR mode; drawing it again removes it.
    */
   public abstract void draw(Graphics g);

   /**
    * delete the object
    */
   public abstract void delete();
}
