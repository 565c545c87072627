package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.core.model.SelectionMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Graphics primitive which represents an instance of symbol in the current OPS session.
 */
public class OpsSymbol extends SymbolPrimitive {
    /**
     * A null definition marks an uninitialised symbol; draw and highlight do nothing for it, and
     * getBounds falls back to a zero-size box.
     */
    private OpsSymbolDef m_symbolDef;
    private FloatPoint m_anchorPt;
    private FloatPoint m_sizePt;
    /**
     * Computed lazily by getCcsSize and never reset, so a later setSize does not change the cached
     * value.
     */
    private FloatPoint m_ccsSizePt;
    private float m_rotation;
    private boolean m_bScaleSymbolToFit;

    /**
     * Constructs OpsSymbol with defaults.
     */
    public OpsSymbol() {
        m_symbolDef = null;
        m_anchorPt = new FloatPoint(0.0f, 0.0f);
        m_sizePt = new FloatPoint(0.0f, 0.0f);
        m_ccsSizePt = null;
        m_rotation = 0.0f;
        m_bScaleSymbolToFit = false;
    }

    /**
     * Constructs OpsSymbol using given parameters.
     */
    public OpsSymbol(OpsSymbolDef symbolDef,
                     FloatPoint anchorPt,
                     float sizeX,
                     float sizeY,
                     float orientation) {
        // this() runs first so fields the arguments do not cover get their defaults.
        this();
        m_symbolDef = symbolDef;
        // The anchor point is held by reference; setAnchorPoint later writes into this same
        // object, which also changes the caller's point.
        m_anchorPt = anchorPt;
        m_sizePt = new FloatPoint(sizeX, sizeY);
        m_rotation = orientation;
        m_bScaleSymbolToFit = false;
    }

    public OpsSymbol(OpsSymbol symbol) {
        this();
        NotImplementedException.raise();
    }

    /**
     * Gets the symbol size divided by 10000, computed once and cached.
     */
    public FloatPoint getCcsSize() {
        // For example a size of 5000 by 2500 gives 0.5 by 0.25; the result is fixed after the
        // first call.
        if (m_ccsSizePt == null)
            m_ccsSizePt =
                new FloatPoint(this.m_sizePt.x / 10000.0f, this.m_sizePt.y / 10000.0f);
        return m_ccsSizePt;
    }

    public boolean isSymbol() {
        return true;
    }

    // ***************** getter/setter functions **************************************
    // inherited from SymbolPrimitive

    public FloatPoint getAnchorPoint() {
        return m_anchorPt;
    }

    /**
     * Reimplementation of SymbolPrimitive.
     */
    public void setAnchorPoint(FloatPoint anchorPt) {
        // The values are copied into the existing point rather than the reference being replaced,
        // so anyone holding the point returned by getAnchorPoint sees the change.
        m_anchorPt.x = anchorPt.x;
        m_anchorPt.y = anchorPt.y;
    }

    /**
     * Reimplementation of SymbolPrimitive. The returned sizes are untransformed.
     */
    public void getSizes(float[] width, float[] height) {
        width[0] = m_sizePt.x;
        height[0] = m_sizePt.y;
    }

    /**
     * Returns scale-to-fit transformed sizes when the symbol is possibly scaled to fit the associated symbol
     * definition.
     */
    public void getAdjustedSizes(float[] width, float[] height) {
        // Each argument is a one-element array used as an output slot.
        float refWidth[] = { 1.0f }, refHeight[] = { 1.0f };
        if (m_symbolDef != null && isScaleSymbolToFit()) {
            // The reference sizes come from the symbol definition and are
            // clamped to a minimum, so they are never zero.
            m_symbolDef.calculateUnitSquareSizes(refWidth, refHeight);
            // For example a size of 10 over a definition width of 0.5 gives 20, which stretches
            // the definition's extent to the requested size.
            width[0] = m_sizePt.x / refWidth[0];
            height[0] = m_sizePt.y / refHeight[0];
        } else {
            width[0] = m_sizePt.x;
            height[0] = m_sizePt.y;
        }
    }

    /**
     * Reimplementation of SymbolPrimitive.
     */
    public void setSize(float width, float height) {
        m_sizePt.x = width;
        m_sizePt.y = height;
    }

    /**
     * Reimplementation of SymbolPrimitive.
     */
    public void setRotation(float rotationAngle) {
        m_rotation = rotationAngle;
    }

    /**
     * Reimplementation of SymbolPrimitive.
     */
    public float getRotation() {
        return m_rotation;
    }

    /**
     * Reimplementation of SymbolPrimitive.
     */
    public OpsSymbolDef getSymbolDef() {
        return m_symbolDef;
    }

    /**
     * Reimplementation of SymbolPrimitive.
     */
    public void setSymbolDef(OpsSymbolDef symbolDef) {
        m_symbolDef = symbolDef;
    }

    // ***************** rendering functions *****************************************

    /**
     * Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public void draw(OpsDevice dev, boolean clip) {
        if (m_symbolDef == null) // to protect against uninitialised symbols
            return;

        // Clipping is skipped when the clip area fully contains the symbol's bounds, which avoids
        // clipping work on the device.
        if (clip) // if the symbol is totally inside the clip area, then no need to clip
        {
            FloatRectangle clipRect = dev.getClipRectangle();
            clip = !clipRect.contains(getBounds());
        }

        float symbolWidth[] = new float[1];
        float symbolHeight[] = new float[1];
        getAdjustedSizes(symbolWidth, symbolHeight);
        SymbolTransform symbolTransform =
            new SymbolTransform(m_symbolDef.getReferencePt(), symbolWidth[0], symbolHeight[0],
                              m_rotation, m_anchorPt);

        SymbolDrawingTool drawingTool = this.getSymbolDrawingTool();
        // A default tool is created when none is set, so drawSymbol always receives a non-null
        // tool.
        if (drawingTool == null) // default
            drawingTool = new SymbolDrawingTool();

        dev.drawSymbol(m_symbolDef, symbolTransform, drawingTool, clip);
    }

    /**
     * Reimplementation of GraphicPrimitive.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicPrimitive
     */
    public void draw(OpsDevice dev,
                     SymbolTransform symbolTransform,
                     SymbolDrawingTool drawingTool,
                     boolean clip) {
        // nested symbol instances are not drawn
    }

    /**
     * Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public void save(Graphics g, boolean clip) {
        NotImplementedException.raise();
    }

    /**
     * Sets whether the symbol is scaled to fit its symbol definition.
     */
    public void setScaleSymbolToFit(boolean doScaleSymbolToFit) {
        m_bScaleSymbolToFit = doScaleSymbolToFit;
    }

    /**
     * Returns whether the symbol is scaled to fit its symbol definition.
     */
    public boolean isScaleSymbolToFit() {
        return m_bScaleSymbolToFit;
    }

    /**
     * Reimplementation of GraphicPrimitive.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicPrimitive
     */
    public boolean isPicked(PickTool pickTool) {
        // In centroid mode only the anchor point is tested; otherwise the transformed bounding box
        // is.
        if (pickTool.getSelectionMode() == SelectionMode.PICK_BY_CENTROID)
            return pickTool.isPointPicked(this.m_anchorPt);
        else
            return pickTool.isRectanglePicked(this.getBounds());
    }

    /**
     * Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public void highlight(HighlightTool highlightTool, OpsAwtDevice dev, boolean clip) {
        if (m_symbolDef == null) // to protect against uninitialised symbols
            return;

        EdgePen edgePen = new EdgePen();
        Brush brush = new Brush();
        edgePen.setVisibility(false);
        brush.setStyle(FillStyle.SOLID);
        brush.setColor(highlightTool.getHighlightColor());

        // Slightly expand the symbol-def extent for highlighting
        FloatRectangle symbolExtent =
            m_symbolDef.getExtent().intersection(new FloatRectangle(0.0f, 0.0f, 1.0f, 1.0f));
        // Each side grows by 7.5 per cent of the dimension; a width of 0.8 grows by 0.06 on each
        // side, giving 0.92.
        float highlightOffset = 0.075f; // grown on each side, 15 per cent of size in total
        symbolExtent.grow(highlightOffset * symbolExtent.width,
                          highlightOffset * symbolExtent.height);

        float symbolWidth[] = new float[1];
        float symbolHeight[] = new float[1];
        getAdjustedSizes(symbolWidth, symbolHeight);
        SymbolTransform symbolTransform =
            new SymbolTransform(m_symbolDef.getReferencePt(), symbolWidth[0], symbolHeight[0],
                              m_rotation, m_anchorPt);

        // Convert rectangle to polygon
        float x[] = new float[5];
        float y[] = new float[5];
        x[0] = symbolExtent.x;
        y[0] = symbolExtent.y;
        x[1] = symbolExtent.x + symbolExtent.width;
        y[1] = symbolExtent.y;
        x[2] = symbolExtent.x + symbolExtent.width;
        y[2] = symbolExtent.y + symbolExtent.height;
        x[3] = symbolExtent.x;
        y[3] = symbolExtent.y + symbolExtent.height;
        x[4] = x[0];
        y[4] = y[0];

        // Transform the polygon
        symbolTransform.transformPoints(x, y, 5, x, y);

        // Draw
        dev.useEdgePen(edgePen);
        dev.useBrush(brush);
        // XOR drawing lets a second highlight call over the same spot undo the first; paint mode
        // is restored afterwards so later drawing is unaffected.
        dev.getGraphics().setColor(Color.black);
        dev.getGraphics().setXORMode(Color.white);
        dev.drawPolygon(x, y, 5, clip);
        dev.getGraphics().setPaintMode();
    }

    // *************************** helper functions **********************************

    /**
     * Reimplementation of GraphicPrimitive.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicPrimitive
     */
    public FloatRectangle getBounds() {
        if (m_symbolDef == null)
            return new FloatRectangle(m_anchorPt.x, m_anchorPt.y, 0.0f, 0.0f);

        float symbolWidth[] = new float[1];
        float symbolHeight[] = new float[1];
        getAdjustedSizes(symbolWidth, symbolHeight);
        SymbolTransform symbolTransform =
            new SymbolTransform(m_symbolDef.getReferencePt(), symbolWidth[0], symbolHeight[0],
                              m_rotation, m_anchorPt);
        // This is the definition's own extent, not a copy, and it is not written to here.
        FloatRectangle rect = m_symbolDef.getExtent();

        // get corners of symbol-def bounds
        float x[] = new float[4];
        // Four corners suffice here because only their bounding box is needed, not a closed
        // outline.
        float y[] = new float[4];
        x[0] = rect.x;
        y[0] = rect.y;
        x[1] = rect.x + rect.width;
        y[1] = rect.y;
        x[2] = rect.x + rect.width;
        y[2] = rect.y + rect.height;
        x[3] = rect.x;
        y[3] = rect.y + rect.height;

        // transform the polygon
        symbolTransform.transformPoints(x, y, 4, x, y);

        // use the bounds of the transformed polygon as the symbol bounds
        rect = new FloatRectangle(x[0], y[0], 0.0f, 0.0f);
        rect.add(x[1], y[1]);
        rect.add(x[2], y[2]);
        rect.add(x[3], y[3]);

        return rect;
    }

    /**
     * Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public Object clone() {
        NotImplementedException.raise();
        return null;
    }

    /**
     * Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public GraphicObject translate(float dx, float dy) {
        NotImplementedException.raise();
        return null;
    }
}
