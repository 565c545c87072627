/*
 * Turns the callbacks of a CGM reader into symbol definitions held by one OpsSymbolFile;
 * OpsSymbolFile.readSymbolFile passes a new instance to the reader. beginPicture creates a
 * definition, registers it with the file right away and makes it current, and endPicture clears
 * it. Each add call builds a primitive, stamps it with the pen, brush or font last given to the
 * styling calls, and appends it with its extent to the current definition. Geometry that arrives
 * outside a picture has no current definition and is dropped. Styling lives in a DrawingToolMgr
 * that beginFile initializes and endFile uninitializes.
 */
package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsFont;

import java.awt.Image;
import java.util.Vector;

/**
   Implementation of OpsGraphicsFileProcessor to instantiate symbol definition objects.  This implementation
   is a filter which moves styling (linetypes, colors, etc.) down to the geometry.
   @see OpsGraphicsFileProcessor,
        OpsSymbolDef
*/
public class OpsSymbolFileProcessor extends OpsGraphicsFileProcessor {
    private OpsSymbolFile m_symbolFile;
    /**
     * The definition that geometry is appended to; null before the first picture, between pictures
     * and after the file ends.
     */
    private OpsSymbolDef m_currSymDef;

    /**
     * Holds the current line pen, edge pen, brush and font; each primitive takes its styling from
     * here when it is built.
     */
    private DrawingToolMgr m_drawingTools = new DrawingToolMgr();

    public OpsSymbolFileProcessor(OpsSymbolFile symbolFile) {
        m_symbolFile = symbolFile;
        m_currSymDef = null;
    }

    // Processor interface
    public void beginFile() {
        m_currSymDef = null;
        m_drawingTools.initialize();
    }

    public void endFile() {
        m_currSymDef = null;
        m_drawingTools.unInitialize();
    }

    public void beginPicture(String name) {
        // create a new symbol definition and place it into
        // the parent symbol file cache
        m_currSymDef = new OpsSymbolDef(name, m_symbolFile);
        // The definition is added to the file before any geometry arrives, so it can be looked up
        // by name while it is still being filled.
        m_symbolFile.addSymbolDef(m_currSymDef);
    }

    public void endPicture() {
        m_currSymDef = null;
    }

    public void getGraphicsViewport(FloatRectangle gfxExtent, FloatRectangle outViewport) {
        // Fits the graphic's extent into the unit square without distortion, centring the shorter
        // side. For a 200 by 100 extent the ratio is 2, so x runs from 0 to 1 and the inset is 0.5
        // * (1 - 1/2) = 0.25, giving y from 0.25 to 0.75.
        float ptRatio = gfxExtent.width / gfxExtent.height;
        if (ptRatio >= 1.0f) 
        {
            outViewport.x = 0.0f;
            outViewport.setXMax(1.0f);

            float inset = 0.5f * (1.0f - (1.0f / ptRatio));
            outViewport.y = inset;
            outViewport.setYMax(1.0f - inset);
        } 
        else 
        {
            outViewport.y = 0.0f;
            outViewport.setYMax(1.0f);

            // Taller than wide: for a 100 by 200 extent the ratio is 0.5, so the inset is 0.25 and
            // x runs from 0.25 to 0.75.
            float inset = 0.5f * (1.0f - ptRatio);
            outViewport.x = inset;
            outViewport.setXMax(1.0f - inset);
        }
    }

    public void addPolyline(float x[], float y[], int nPts, FloatRectangle extent) {
        if (m_currSymDef != null) 
        {
            OpsPolyline polyline = new OpsPolyline(x, y, nPts);
            polyline.useLinePen(m_drawingTools.getLinePen());
            m_currSymDef.appendObject(polyline, extent);
        }
    }

    public void setSymbolDefReferencePoint(FloatPoint pt) {
        // Applies only to the picture being read; the point object is kept as given.
        if (m_currSymDef != null)
            m_currSymDef.setReferencePt(pt);
    }

    public void addPolygon(float x[], float y[], int nPts, FloatRectangle extent) {
        if (m_currSymDef != null) 
        {
            OpsPolygon poly = new OpsPolygon(x, y, nPts);
            poly.useEdgePen(m_drawingTools.getEdgePen());
            poly.useBrush(m_drawingTools.getBrush());
            m_currSymDef.appendObject(poly, extent);
        }
    }

    public void addPolyPolygon(Vector vPolygons, FloatRectangle extent) {
        if (m_currSymDef != null) 
        {
            OpsPolyPolygon polyPoly = new OpsPolyPolygon(vPolygons);
            polyPoly.useEdgePen(m_drawingTools.getEdgePen());
            polyPoly.useBrush(m_drawingTools.getBrush());
            m_currSymDef.appendObject(polyPoly, extent);
        }
    }

    public void addRectangle(FloatRectangle rect) {
        if (m_currSymDef != null) 
        {
            // The same rectangle object is both the primitive's geometry and the extent passed to
            // the definition.
            OpsRectangle opsRect = new OpsRectangle(rect);
            opsRect.useEdgePen(m_drawingTools.getEdgePen());
            opsRect.useBrush(m_drawingTools.getBrush());
            m_currSymDef.appendObject(opsRect, rect);
        }
    }

    public void addEllipse(FloatRectangle extent) {
        if (m_currSymDef != null) 
        {
            OpsEllipse ellipse = new OpsEllipse(extent);
            ellipse.useEdgePen(m_drawingTools.getEdgePen());
            ellipse.useBrush(m_drawingTools.getBrush());
            m_currSymDef.appendObject(ellipse, extent);
        }
    }

    public void addTextString(String cpStr, FloatPoint startPt) {
        if (m_currSymDef != null) 
        {
            // The text object starts from the font's colour index and uses the font itself; its
            // extent is taken from the built text object because only a start point is given.
            OpsFont font = m_drawingTools.getFont();
            OpsMultiLineTextString scriptText =
                new OpsMultiLineTextString(cpStr, startPt, font.getColorIndex());
            scriptText.useFont(font);
            FloatRectangle extent = scriptText.getExtent();
            m_currSymDef.appendObject(scriptText, extent);
        }
    }

    public void addBitmap(FloatRectangle tileExtent, Image tileImage) {
        if (m_currSymDef != null) 
        {
            // Bitmaps are appended without any pen or brush.
            OpsBitmap raster = new OpsBitmap(tileExtent, tileImage);
            m_currSymDef.appendObject(raster, tileExtent);
        }
    }

    // styling functions

    public void useLinePen(LinePen pen) {
        m_drawingTools.updateLinePen(pen);
    }

    public void useEdgePen(EdgePen pen) {
        m_drawingTools.updateEdgePen(pen);
    }

    public void useBrush(Brush brush) {
        m_drawingTools.updateBrush(brush);
    }

    public void useFont(OpsFont font) {
        m_drawingTools.updateFont(font);
    }
}
