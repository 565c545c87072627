package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;

/**
 * Graphics primitive which represents a rectilinear polygon composed of exactly four finite vertices.
 */
public class OpsRectangle extends PolygonPrimitive {
    /**
     * The rectangle is held by reference, so the instance passed to the FloatRectangle constructor
     * and the one returned by getBounds are shared with the caller.
     */
    private FloatRectangle m_rect;

    /**
     * Creates a default instance of OpsRectangle.
     */
    public OpsRectangle() {
        m_rect = new FloatRectangle(0.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Creates an instance of OpsRectangle with the given dimensions.
     */
    public OpsRectangle(float x, float y, float width, float height) {
        m_rect = new FloatRectangle(x, y, width, height);
    }

    /**
     * Creates an instance of OpsRectangle with the given bounding data.
     */
    public OpsRectangle(FloatRectangle rect) {
        // No copy is made, so later changes to rect by the caller move this primitive too.
        m_rect = rect;
    }

    /**
     * Reimplementation of PolygonPrimitive.
     */
    public FloatPoint getCentroid() {
        NotImplementedException.raise();
        return null;
    }

    /**
     * Reimplementation of PolygonPrimitive.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.PolygonPrimitive
     */
    public double getArea() {
        NotImplementedException.raise();
        return 0.0f;
    }

    // ***************** rendering functions *****************************************

    /**
     * Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public void draw(OpsDevice dev, boolean clip) {
        // Pens and brushes are set on the device only when present; otherwise whatever the device
        // last used stays in effect.
        Brush br = getBrush();
        if (br != null)
            dev.useBrush(br);
        EdgePen ep = getEdgePen();
        if (ep != null)
            dev.useEdgePen(ep);

        dev.drawRectangle(m_rect, clip);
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
        // Unlike the plain draw, the drawing tool supplies the pen and brush here, so the symbol's
        // tool can override this primitive's own styling.
        dev.useEdgePen(getEdgePen(drawingTool));
        dev.useBrush(getBrush(drawingTool));

        // convert rectangle to polygon
        float polygonXs[] = new float[5];
        // Five points because the polygon is closed, with the last point repeating the first.
        float polygonYs[] = new float[5];
        getAsPolygon(polygonXs, polygonYs);

        // transform the polygon
        symbolTransform.transformPoints(polygonXs, polygonYs, 5, polygonXs, polygonYs);

        // The rectangle is drawn as a polygon because a rotated symbol transform can turn it into
        // a non-axis-aligned shape.
        dev.drawPolygon(polygonXs, polygonYs, 5, clip);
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
     * Reimplementation of GraphicPrimitive.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicPrimitive
     */
    public boolean isPicked(PickTool pickTool) {
        NotImplementedException.raise();
        return false;
    }

    /**
     * Reimplementation of GraphicPrimitive.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicPrimitive
     */
    public boolean isPicked(PickTool pickTool, SymbolTransform symbolTransform) {
        // convert rectangle to polygon
        float polygonXs[] = new float[5];
        float polygonYs[] = new float[5];
        // Picking uses the transformed outline, so a hit test matches what draw with the same
        // transform shows on screen.
        getAsPolygon(polygonXs, polygonYs);

        // transform the polygon
        symbolTransform.transformPoints(polygonXs, polygonYs, 5, polygonXs, polygonYs);

        return pickTool.isPolygonPicked(new OpsPolygon(polygonXs, polygonYs, 5));
    }

    /**
     * Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public void highlight(HighlightTool highlightTool, OpsAwtDevice dev, boolean clip) {
        NotImplementedException.raise();
    }

    // *************************** helper functions **********************************

    /**
     * Reimplementation of GraphicPrimitive.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicPrimitive
     */
    public FloatRectangle getBounds() {
        // The stored rectangle itself is returned, so a caller that modifies it changes this
        // primitive.
        return m_rect;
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

    /**
     * Converts this rectangle to a polygon.
     */
    public void getAsPolygon(float[] polygonXs, float[] polygonYs) {
        // fill arrays with polygon data
        // NOTE: the polygon is closed, so it has 5 points
        polygonXs[0] = m_rect.x;
        // Corners go counter-clockwise from (x, y); a 2 by 3 rectangle at (1, 1) gives (1,1),
        // (3,1), (3,4), (1,4), then (1,1) again. Both arrays must hold at least 5 entries.
        polygonYs[0] = m_rect.y;
        polygonXs[1] = m_rect.x + m_rect.width;
        polygonYs[1] = m_rect.y;
        polygonXs[2] = m_rect.x + m_rect.width;
        polygonYs[2] = m_rect.y + m_rect.height;
        polygonXs[3] = m_rect.x;
        polygonYs[3] = m_rect.y + m_rect.height;
        polygonXs[4] = polygonXs[0];
        polygonYs[4] = polygonYs[0];
    }
}
