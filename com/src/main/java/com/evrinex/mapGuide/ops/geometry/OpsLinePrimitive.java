package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.MergeableLinePen;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;

import java.awt.Color;

// A base class for open curves (lines, arcs, polylines) and closed 
// curves (polygons). The primary role of this class is to encapsulate the
// way that all primitives combine the pen (global constant) with the 
// device pen (device context state variable) in a standard way.
public abstract class OpsLinePrimitive extends GraphicPrimitive 
    implements VertexAccessor {

    private LinePen m_linePen;     // pen used to draw this primitive

    // Explicitly sets the line pen to use
    public void useLinePen(LinePen pen) {
        m_linePen = pen;
    }

    // Returns the line pen
    public LinePen getLinePen() {
        return m_linePen;
    }

    // Returns the line pen that should be used to draw this primitive
    // from a legend.
    public LinePen getLinePen(SymbolDrawingTool symDrw) {
        // Falls back to the primitive's own pen when there is no tool, when the tool keeps symbol
        // attributes, or when it has no pen; the result may then be null.
        if (symDrw != null && !symDrw.getUsesSymbolAttrs()) {
            MergeableLinePen op2 = symDrw.getLinePen();
            if (op2 != null) {
                // The legend pen is modified in place: the primitive's own pen is merged into the
                // tool's pen, and that shared tool pen is returned.
                op2.mergeWith(m_linePen);
                return op2;
            }
        }

        return m_linePen;
    }

    // Draws the primitive without checking it against the clip
    // rectangle (that has been checked by the caller).
    abstract protected void uncheckedDraw(OpsDevice dev,
                                          boolean oldNeedsClip);

    // Clips the outlines to a rectangle
    public abstract void clip(FloatRectangle clipRect,
                              float[][] outlineXs,
                              float[][] outlineYs,
                              int[] nInOutlines,
                              int[][] outlineOpCodes);

    // Returns the outlines
    public abstract void getVertices(float[][] outlineXs,
                                     float[][] outlineYs,
                                     int[] nInOutlines,
                                     int[][] outlineOpCodes);

    // Draws this primitive onto a device. if needsClip is true, clipping
    // MIGHT be needed.
    public void draw(OpsDevice dev, boolean needsClip) {
        // A null pen leaves whatever pen the device already holds in effect.
        LinePen linePen = getLinePen();
        if (linePen != null) {
            dev.useLinePen(linePen);
        }
        checkedDraw(dev, needsClip);
    }

    // Draws this primitive onto a device. if needsClip is true, clipping
    // MIGHT be needed. This method is called while drawing legends
    public void draw(OpsDevice dev, 
                     SymbolTransform transform,
                     SymbolDrawingTool sdt,
                     boolean needsClip) {
        // Unlike the plain draw, this passes the pen on even when it is null.
        dev.useLinePen(getLinePen(sdt));
        checkedDraw(dev, needsClip);
    }

    // Called when a drawable is highlighted
    public void highlight(HighlightTool highlightTool,
                          OpsAwtDevice device,
                          boolean needsClip) {
        int highThickness = highlightTool.getPenThickness();
        HighlightTool dynTool = 
            highlightTool.getDynamicHighlightTool();
        
        // A dynamic highlight tool replaces the given one for style, color and XOR mode, but its
        // thickness is used only when nonzero; zero keeps the original tool's thickness.
        if (dynTool != null) {
            highlightTool = dynTool;
            int newThickness = 
                highlightTool.getPenThickness();
            if (newThickness != 0)
                highThickness = newThickness;
        }
        
        LinePen pen = new LinePen();
        getHighlightPen(highlightTool, device, pen, highThickness);
        device.useLinePen(pen);
        
        // The color is set to black before XOR mode, so in XOR mode drawing swaps black and white
        // pixels and a second draw restores the image.
        device.getGraphics().setColor(Color.black);
        if (highlightTool.getUseXorMode()) {
            device.getGraphics().setXORMode(Color.white);
        }
        // draw checked
        checkedDraw(device, needsClip);
        
        // Paint mode is always restored afterwards, so later drawing on the shared graphics is not
        // left in XOR mode.
        device.getGraphics().setPaintMode();
    }

    // Skips drawing when the bounds lie outside the clip rectangle and
    // only asks for clipping when the bounds are not fully inside it.
    private void checkedDraw(OpsDevice dev, boolean oldNeedsClip) {
        // When the caller already knows no clipping is needed, the bounds are never fetched or
        // tested.
        if (oldNeedsClip) {
            FloatRectangle geomBounds = getBounds();
            FloatRectangle clipRect = dev.getClipRectangle();
            // Bounds fully outside the clip rectangle draw nothing; bounds fully inside drop the
            // clip request so the unchecked draw can skip clipping.
            if (!clipRect.intersects(geomBounds))
                return;
            else
                oldNeedsClip = !clipRect.contains(geomBounds);
        }

        uncheckedDraw(dev, oldNeedsClip);
    }

    // Fills the line pen used to highlight this drawable
    public void getHighlightPen(HighlightTool highlightTool,
                                OpsAwtDevice device,
                                LinePen highlightPen,
                                int highlightThickness) {
        highlightPen.setStyle(highlightTool.getPenStyle());
        highlightPen.setColor(highlightTool.getHighlightColor());

        // Then, set the thickness. If this primitive has its own pen,
        // the highlight tool derives the thickness from that pen's
        // thickness and thickness mode.
        float thick = highlightThickness;
        // With no pen of its own, the caller's thickness is used as is; with a pen, the tool
        // converts the pen's thickness and mode, and the result is always in pixels.
        if (m_linePen != null) {
            thick = 
                highlightTool.getHighlightThickness(device,
                                                    m_linePen.getThickness(),
                                                    m_linePen.getThicknessMode());
        }
        highlightPen.setThicknessMode(LThick.PIXELS);
        highlightPen.setThickness(thick);
    }
}
