package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillRule;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Previews the current edge pen and fill brush on a fixed square drawn in a 100 by 100 application
 * window.
 */
public class PolygonPreview extends SamplePreview {
    /**
     * Closed outline whose first and last points are equal. It spans 10 to 90 on both axes,
     * leaving a 10-unit margin inside the 0 to 100 app window.
     */
    final float xs[] = {10.0f, 10.0f, 90.0f, 90.0f, 10.0f};
    final float ys[] = {10.0f, 90.0f, 90.0f, 10.0f, 10.0f};

    private OpsPolygon m_object;

    private EdgePen    m_objectPen;
    private Brush      m_objectBrush;

    private Component  m_parent;

    public PolygonPreview(Component parent, ColorTable colorTable) {
        super(parent, colorTable);
        m_parent = parent;

        // Create and initialize the polygon.
        m_object = new OpsPolygon(xs,ys, xs.length);

        // Create initial pen.
        m_objectPen = new EdgePen();
        m_objectBrush = new Brush();

        // Define initial pen state.
        m_objectPen.setColor(51);
        m_objectPen.setThicknessMode(LThick.PIXELS);

        m_objectBrush.setFillRule(FillRule.EVEN_ODD);
        m_objectBrush.setPattern(1);
    }

    //
    // These methods set up the device
    //

    private void setupDevice() {
        // Runs on the first paint only, when the device has no image yet. The image and viewport
        // take the component size at that moment.
        OpsAwtDevice device = getDevice();
        Dimension    size = getSize();

        // Set up the device.
        device.setImage(this.createImage(size.width, size.height));
        
        // Set the AppWindow to backgroundRect size for general sample
        FloatRectangle appWindow = 
            new FloatRectangle(0.0f, 0.0f, 100.0f, 100.0f);
        // Maps the whole component area onto the 0 to 100 application window, so the square scales
        // with the component size.
        device.setViewport(new Rectangle(getSize()));
        device.setAppWindow(appWindow, true);
    }
    
    //
    // Paint draws the sample polygon.
    //
    public void paint(Graphics g) {
        // Every setter below changes only the pen or brush and relies on autoRefresh. paint
        // re-applies both to the device on each call.
        OpsAwtDevice device = getDevice();
        //
        // Set up the device if at first initialization
        //
        if (device.getImage() == null)
            setupDevice();
            
        // Use the pen.
        device.useEdgePen(m_objectPen);
        device.useBrush(m_objectBrush);

        // Clear the Window.
        clearWindow();
        
        //create the image
        m_object.draw(device, true);
        // The polygon is first drawn into the device's offscreen image, which is then copied to
        // the screen in one step.
        g.drawImage(device.getImage(), 0, 0, this);
    }

    /**
     * Sets edge visibility state and invokes a repaint of the preview image.
     * 
     * @param  visibility - the visibility state.
     */
    public void setEdgeVisibility( boolean visibility) {
        // Set the pen visibility state.
        m_objectPen.setVisibility(visibility); 

        // Do a repaint.
        super.autoRefresh();
    }
    
    /**
     * Sets edge color and invokes a repaint of the preview image.
     * 
     * @param  color - the color state.
     */
    public void setEdgeColor(int color) {
        // Set the pen color.
        m_objectPen.setColor(color); 

        // Do a repaint.
        super.autoRefresh();
    }
    
    /**
     * Sets edge thickness and invokes a repaint of the preview image.
     * 
     * @param  thickness - the edge thickness.
     */
    public void setEdgeThickness(int thickness) {
        // Clamp the thickness to the range 1 to 16384.
        if (thickness < 1) {
            // The lower bound of 1 keeps a zero or negative thickness from reaching the pen.
            thickness = 1;

        } else if (thickness > 16384) {
            thickness = 16384;
        }

        // Set the pen thickness.
        m_objectPen.setThickness(thickness); 

        // Do a repaint.
        super.autoRefresh();
    }
    
    /**
     * Sets edge line style and invokes a repaint of the preview image.
     * 
     * @param  style - the edge line style.
     */
    public void setEdgeStyle(LineStyle style) {
        // Set the pen style.
        m_objectPen.setStyle(style); 

        // Do a repaint.
        super.autoRefresh();
    }
    
    /**
     * Sets fill style and invokes a repaint of the preview image.
     * 
     * @param  style - the new fill style.
     */
    public void setFillStyle(FillStyle style) {
        // Set the brush style.
        m_objectBrush.setStyle(style); 

        // Do a repaint.
        super.autoRefresh();
    }
    
    /**
     * Sets fill color and invokes a repaint of the preview image.
     * 
     * @param  color - the new fill color.
     */
    public void setFillColor(int color) {
        // Set the brush color.
        m_objectBrush.setColor(color); 

        // Do a repaint.
        super.autoRefresh();
    }
    
    /**
     * Sets fill pattern and invokes a repaint of the preview image.
     * 
     * @param  pattern - the new fill pattern.
     */
    public void setFillPattern(int pattern) {
        // Set the brush pattern.
        m_objectBrush.setPattern(pattern); 

        // Do a repaint.
        super.autoRefresh();
    }

    /**
     * Sets fill background color and invokes a repaint of the preview image.
     * 
     * @param  color - the new background color.
     */
    public void setBkColor(int color) {
        // Set the brush background color.
        m_objectBrush.setBkColor(color); 

        // Do a repaint.
        super.autoRefresh();
    }

    /**
     * Sets fill background mode and invokes a repaint of the preview image.
     * 
     * @param  mode - the new background mode.
     */
    public void setBkMode(BkMode mode) {
        // Set the brush background mode.
        m_objectBrush.setBkMode(mode); 

        // Do a repaint.
        super.autoRefresh();
    }

}
