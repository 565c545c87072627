package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapGuideMap;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** This is the MapGuide button. */
public class BrandingButton extends Canvas
{
    //
    // member variables
    //
    private Image m_defaultImage = Images.m_defaultBrand;
    /**
     * Both images start as the small brand pair; setLargeImages can switch them to the large pair.
     */
    private Image m_floatOverImage = Images.m_floatOverBrand;

    // Requests focus for the component that gained it.
    class FocusEventHandler implements FocusListener
    {
        public void focusGained( FocusEvent e )
        {
            // Asks for focus again for the component the event reports.
            if (e.getComponent() != null)
                e.getComponent().requestFocus();
        }
        public void focusLost( FocusEvent e ) {}
    }

    // The receiver of MouseEvents.
    class MouseEventHandler implements MouseListener
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
        }
        @Override
        public void mousePressed(MouseEvent e)
        {
            // Note that the mouse is now down.
            m_bMousePressed = true;
        }
        @Override
        public void mouseReleased(MouseEvent e)
        {
            // Determine if the mouse was released within the canvas.
            Dimension ds = getSize();
            Point pt = e.getPoint();
            // A release at exactly width or height still counts as inside; only points past the
            // edges are ignored.
            if(pt.x < 0 || pt.x > ds.width || pt.y < 0 || pt.y > ds.height)
            {
                return;
            }
            
            // The button can be built with a null map; clicks are ignored until it has one.
            if(m_map == null)
            {
                return;
            }
            
            // Open the product web site.
            MapView view = m_map.getMapView();

            if(view == null)
            {
                return;
            }

            view.doOpenUrl(Res.noXlt("http://www.vendor.example/viewer"));
            // The cursor and status are restored before the redraw because the browser may take
            // focus without a mouseExited event.
            setCursorAndStatus(false);
            // Redraw the button.
            m_currentImage = m_defaultImage;
            repaint();
        }
        @Override
        public void mouseEntered(MouseEvent e)
        {
            // Set the status.
            setCursorAndStatus(true);
            // Redraw the button.
            m_currentImage = m_floatOverImage;
            repaint();
        }
        @Override
        public void mouseExited(MouseEvent e)
        {
            // The mouse moved out of the window.

            // Set the status.
            setCursorAndStatus(false);
            // Redraw the button.
            m_currentImage = m_defaultImage;
            repaint();
        }

        // Set when the mouse has been pressed over this button.
        private transient boolean m_bMousePressed = false;
    }

    /** The image that is drawn at any given time. */
    private transient Image m_currentImage = null;

    /** The map this button belongs to. */
    private MapGuideMap m_map = null;

    //
    // member methods
    //

    /** Reference constructor. */
    public BrandingButton( MapGuideMap map )
    {
        addFocusListener(new FocusEventHandler());     
        addMouseListener( new MouseEventHandler() );
        // The default image is drawn until the mouse first enters.
        m_currentImage = m_defaultImage;
        m_map = map;
    }

    /** Set the button images. */
    public void setLargeImages(boolean bLargeImages)
    {
        if(bLargeImages)
        {
            m_defaultImage  = Images.m_defaultBrandLarge;
            m_floatOverImage  = Images.m_floatOverBrandLarge;
        }
        else
        {
            m_defaultImage  = Images.m_defaultBrand;
            m_floatOverImage  = Images.m_floatOverBrand;
        }

        // Without a repaint here, the new image appears only on the next paint.
        m_currentImage = m_defaultImage;
    }

    /** Paint the button. */
    @Override
    public void paint( Graphics g )
    {
        super.paint( g );
        if (m_currentImage != null)
        {
            // Center the image.
            int nDX = m_currentImage.getWidth(null);
            int nDY = m_currentImage.getHeight(null);
            Dimension ds = getSize();
            // An image wider than the button gives a negative offset, so it is cropped evenly on
            // both sides.
            int nSX = (ds.width - nDX)/2;
            int nSY = (ds.height - nDY)/2;
            g.drawImage(m_currentImage, nSX, nSY, null );
        }
    }

    /** Overloaded to dictate the button size. */
    @Override
    public Dimension getPreferredSize()
    {
        // The height is set to a token value. The width is based on the
        // width of the button images.
        final int nHeight = 10, nWidth = Math.max( m_defaultImage.getWidth(null), m_floatOverImage.getWidth(null) );
        return new Dimension(nWidth, nHeight);
    }

    // -------------------------------------------------------------------------
    // Method: setCursorAndStatus(boolean)
    // 
    // Purpose: Set the cursor for the map and set the view button pane string.
    //     
    // Input: bFloatOverImage - If true, the image is being floated over, false
    //        otherwise.
    // -------------------------------------------------------------------------
    private void setCursorAndStatus(boolean bFloatOverImage)
    {
        // Obtain the map object.
        MapView view = (m_map == null) ? null : m_map.getMapView();

        if(view == null)
        {
            return;
        }
        // Set the text.
        if(bFloatOverImage)
        {
            view.setStatus( Res.IDS_OPEN_MAPGUIDE_COM );
            // super.setCursor is called so the cursor is set on the Canvas itself rather than
            // through any override in this class.
            BrandingButton.super.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        }
        else
        {
            view.clearStatus();
            BrandingButton.super.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        }
    }
};
