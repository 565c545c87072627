package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.ops.graphics.HighlightTool;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.PickTool;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.Graphics;

/**
 * Graphics primitive which represents a subdrawing used in a running OPS session as a visual representation of
 * an instance of symbol. An image file used as a library source could potentially contain a collection of such
 * definitions.
 */
public class OpsSymbolDef extends CompositeObject {
    private OpsSymbolFile m_symbolFile;
    private String m_labelString;
    private FloatPoint m_referencePt;
    /**
     * The default is the centre of the unit square. Instances take a copy, so this shared constant
     * is not changed through them.
     */
    public final static FloatPoint kDefaultReferencePoint = new FloatPoint(0.5f, 0.5f);

    /**
     * Constructs OpsSymbolDef.
     */
    public OpsSymbolDef(String name, OpsSymbolFile symbolFile) {
        super();
        // A copy is used so that changes to one definition's reference point never reach
        // kDefaultReferencePoint.
        m_referencePt = new FloatPoint(kDefaultReferencePoint);
        m_symbolFile = symbolFile;
        m_labelString = null;
        setName(name);
    }

    /**
     * @param refPt
     *            Anchor point for scaling and rotation of the instance. By default (after the constructor) this
     *            is a copy of kDefaultReferencePoint.
     */
    public void setReferencePt(FloatPoint refPt) {
        // The given point is stored by reference, with no copy made.
        m_referencePt = refPt;
    }

    /**
     * getReferencePt - Reference point for object manipulation
     */
    public FloatPoint getReferencePt() {
        return m_referencePt;
    }

    /**
     * setLabel - Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public void setLabel(String label) {
        m_labelString = label;
    }

    /**
     * Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public String getLabel() {
        return m_labelString;
    }

    /**
     * Reimplementation of GraphicObject.
     * 
     * @return True if any of the direct child objects of this definition is a bitmap.
     */
    public boolean hasBitmapPrimitives() {
        GraphicObject go = getFirstObject();
        while (null != go) {
            // Only direct children are checked; bitmaps nested in child composites are not found.
            if (go instanceof OpsBitmap)
                return true;

            go = go.getNext();
        }

        return false;
    }

    // ***************** rendering functions *****************************************

    /**
     * Reimplementation of GraphicPrimitive.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicPrimitive
     */
    public void draw(OpsDevice dev,
                     SymbolTransform symbolTransform,
                     SymbolDrawingTool drawingTool,
                     boolean clip) {
        // draw each child primitive with the given transform and drawing tool
        GraphicPrimitive gp = (GraphicPrimitive)getFirstObject();
        // Every child must be a GraphicPrimitive, or the cast throws.
        while (gp != null) {
            gp.draw(dev, symbolTransform, drawingTool, clip);
            gp = (GraphicPrimitive)gp.getNext();
        }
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
    public boolean isPicked(PickTool pickTool, SymbolTransform transform) {
        // The definition is never reported as picked; picking is handled per instance.
        return false;
    }

    /**
     * Reimplementation of GraphicObject.
     * 
     * @see com.evrinex.mapGuide.ops.geometry.GraphicObject
     */
    public void highlight(HighlightTool highlightTool, OpsAwtDevice dev, boolean clip) {
        NotImplementedException.raise();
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
     * Gets the width and height of this definition's bounds, each clamped to a minimum of 0.01, for scale-to-fit.
     */
    public void calculateUnitSquareSizes(float[] pWidth, float[] pHeight) {
        FloatRectangle symbolExtent = this.getBounds();
        // The minimum keeps callers that divide by these sizes away from zero or near-zero
        // divisors, for example with a degenerate width of 0.
        float minUnitMeasure = 0.01f;
        pWidth[0] = Math.max(symbolExtent.width, minUnitMeasure);
        pHeight[0] = Math.max(symbolExtent.height, minUnitMeasure);
    }
}
