package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.buffer.BufferUtility;
import com.evrinex.mapGuide.buffer.OrientedPolyPolygon;
import com.evrinex.mapGuide.buffer.PlaneSweepException;
import com.evrinex.mapGuide.buffer.ProgressCallback;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfLayerAttrsInfo;
import com.evrinex.mapGuide.mwf.MwfSymbolAttrs;
import com.evrinex.mapGuide.mwf.MwfSymbolLayerAttrs;
import com.evrinex.mapGuide.mwf.ThemeType;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.GraphicObject;
import com.evrinex.mapGuide.ops.geometry.GraphicPrimitive;
import com.evrinex.mapGuide.ops.geometry.OpsSymbol;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;

import java.util.Vector;

/**
 * A map object drawn as a single point symbol.
 */
public class SymbolObject extends MapObject {

/**
 * The override flags fields contains overridden attributes for the object.
 */
private int        m_nOverrideFlags  =  0;
/**
 * Bit in m_nOverrideFlags marking that m_dWidth and m_dHeight replace the layer's symbol size; it
 * must not share a bit with m_kRotation.
 */
private static final int  m_kSize         =  0x0001;

/**
 * The m_dWidth, m_dHeight fields hold the overridden size, valid only
 * if the override flag is set.
 */
private double m_dWidth             =  0;
private double m_dHeight            =  0;

// Override fields
private float m_fRotation = 0;
/**
 * Bit in m_nOverrideFlags marking that m_fRotation replaces the layer's rotation; distinct from
 * m_kSize so both overrides can be set together.
 */
private static final int  m_kRotation      =  0x0002;

/**
 * Constructs a new symbol object.
 */
public SymbolObject(String objDef, String objId, MapLayer mapLayer) {
    super(objDef, objId, mapLayer);
}

/**
 * Draws the symbol with the drawing tool taken from the layer attributes, or from the theme entry
 * for this object's theme value when the layer is themed. Nothing is drawn if the object has no
 * symbol or no attributes match.
 */
public void draw(OpsDevice gr, MwfLayerAttrs layerAttrs,
        boolean unconditional) {

    MapSymbol symbol = getMapSymbol();

    if (symbol == null)
        return; // error recovery

    MwfSymbolAttrs symbolAttrs;
    // Unthemed layers keep one attribute set at index 0; themed layers look theirs up by this
    // object's theme value.
    if (layerAttrs.getLayerAttrInfo().getThemeType() == ThemeType.NONE) {
        symbolAttrs = (MwfSymbolAttrs)layerAttrs.getAt(0);
    }
    else {
        symbolAttrs = (MwfSymbolAttrs) layerAttrs.getThemeAttrs(getThemeValue());
    }

    if (symbolAttrs == null)
        return; // error recovery
    symbol.useSymbolDrawingTool(symbolAttrs.getSymbolDrawingTool());

    symbol.draw(gr, unconditional);
}

/**
 * Rebuilds the symbol definition, size and rotation from the layer attributes, with any per-object
 * overrides taking precedence, then recomputes the extent.
 */
public void    updateSymbol(MwfSymbolLayerAttrs symLayerAttrs,
            MapViewerProperties viewer, OpsDevice gr)
{
    MwfLayerAttrsInfo layerAttrInfo  =  symLayerAttrs.getLayerAttrInfo();

    MwfSymbolAttrs symAttrs;
    if (layerAttrInfo.getThemeType() == ThemeType.NONE) {
        symAttrs = (MwfSymbolAttrs)symLayerAttrs.getAt(0);
    }
    else {
        symAttrs = (MwfSymbolAttrs)symLayerAttrs.getThemeAttrs(getThemeValue());
    }

    MapSymbol symbol = getMapSymbol();
    if (symbol == null)
        return;  // error recovery

    // As in draw, nothing is updated when no attributes match this object's theme value.
    if (symAttrs == null)
        return;  // error recovery
    symbol.setSymbolDef(getMapLayer().getSymbolFile().
        getSymbolDef(symAttrs.getSymbolName()));

    float symWidth, symHeight;
    // Override sizes are kept as doubles and narrowed to float, then converted to device units
    // with the same size units as the layer attributes.
    if (isOverrideSizes()) {
        symWidth  = getMapLayer().getVdcSymbolSize((float)m_dWidth,
                layerAttrInfo.getSizeUnits(), gr, viewer);
        symHeight = getMapLayer().getVdcSymbolSize((float)m_dHeight,
                layerAttrInfo.getSizeUnits(), gr, viewer);
    }
    else {
        symWidth = getMapLayer().getVdcSymbolSize(symAttrs.getWidth(),
                layerAttrInfo.getSizeUnits(), gr, viewer);
        symHeight= getMapLayer().getVdcSymbolSize(symAttrs.getHeight(),
                layerAttrInfo.getSizeUnits(), gr, viewer);
    }
    symbol.setSize(symWidth, symHeight);

    if (isOverrideRotation()) {
        symbol.setRotation(m_fRotation);
    }
    else {
        symbol.setRotation(symAttrs.getRotation());
    }

    // Runs last because the extent depends on the size and rotation just set.
    updateExtent();
}

/**
 * The symbol is the object's first graphic; the cast assumes that when present it is a MapSymbol.
 */
private MapSymbol getMapSymbol() {
    MapSymbol symbol = (MapSymbol)getFirstObject();
    return symbol;
}


public FloatPoint getAnchorPoint() {
    // Unlike getMapSymbol, a null first object is not checked here; a non-symbol primitive yields
    // the origin (0, 0).
    GraphicPrimitive graphPrim = (GraphicPrimitive)getFirstObject();
    if (graphPrim.isSymbol()) {
        return ((OpsSymbol)graphPrim).getAnchorPoint();
    }
    else {
        return new FloatPoint(0.0f, 0.0f);
    }
}

/**
 * Get the current width and height of the symbol.
 *
 * @param widthRet a float representing the symbol width
 * @param heightRet a float representing the symbol height
 */
public void getSizes(float [] widthRet, float [] heightRet) {
    // Both arrays must have at least one element; they receive 0, 0 when there is no symbol.
    MapSymbol symbol  =  getMapSymbol();
    if (symbol == null) {
        widthRet[0] = heightRet[0] = 0;
    }
    else {
        symbol.getSizes(widthRet, heightRet);
    }
}

public String getSymbolName(MwfLayerAttrs layerAttr) {
    MwfSymbolAttrs symbolAttrs;
    if (layerAttr.getLayerAttrInfo().getThemeType() == ThemeType.NONE)
        symbolAttrs = (MwfSymbolAttrs)layerAttr.getAt(0);
    else
        symbolAttrs =
                (MwfSymbolAttrs)layerAttr.getThemeAttrs(getThemeValue());
    // symbolAttrs is looked up before this check, so the layer attributes are read even when the
    // method then returns null.
    GraphicPrimitive gp =  (GraphicPrimitive)getFirstObject();
    if (gp == null || symbolAttrs == null)
        return null;
    return symbolAttrs.getSymbolName();
}

/**
 * Initializes this object to be a buffer zone source,
 * and creates the buffer zone in the buffer.
 */

public void createBufferZone(float radiusMcs, ProgressCallback callback,
        OrientedPolyPolygon buffer) throws PlaneSweepException {
    // Begin and end are always paired, even when there is no symbol and the buffer is left
    // untouched.
    callback.beginProgressInterval();

    MapSymbol symbol = getMapSymbol();
    if (symbol != null) {
        // Just make a quick constant buffer around the anchor point
        // and delegate to the BufferUtility
        final int numSegments = 64;
        // The buffer is a circle around the anchor alone, approximated by 64 segments, so the
        // symbol's drawn size does not affect it.
        FloatPoint center = symbol.getAnchorPoint();
        (new BufferUtility(numSegments, radiusMcs)).
            createPointBuffer(center, buffer);
    }
    callback.endProgressInterval();
}

/**
 * Set overridden size of the symbol, is indicated by the override flags.
 *
 * @param dWidth the symbol width
 * @param dHeight the symbol height
 */
public void setOverrideSizes(float dWidth, float dHeight) {
    // Setting an override only turns bits on; nothing here clears an override once it is set.
    m_nOverrideFlags |= m_kSize;
    m_dWidth = dWidth;
    m_dHeight = dHeight;
}

/**
 * Test for override sizes of the symbol.
 *
 * @return boolean true if there is an overridden symbol sizes.
 */
public boolean isOverrideSizes() {
    return ((m_nOverrideFlags & m_kSize) != 0);
}

public void setOverrideRotation(float rotation) {
    m_nOverrideFlags |= m_kRotation;
    m_fRotation = rotation;
}

public boolean isOverrideRotation() {
    return ((m_nOverrideFlags & m_kRotation) != 0);
}

/**
 * Every symbol object reports the same API type whatever the point index or closure.
 */
public String getApiType(int pointIndex, boolean closure) {
    return Res.noXlt("Point");
}

/**
 * Appends at most one vertex, the anchor converted to map coordinates, with type 1, and returns
 * how many were added. vertexCntRet is reset to 0 and not updated afterwards.
 */
public int getVertices(Vector vertices, Vector types,
        int [] vertexCntRet, int ringNum) {

    vertexCntRet[0] = 0;

    // check if coordinte access from Api is enabled
    if(! getMapLayer().getLayerInfo().isCoordinateAccessFromApiEnabled())
        return(0);

    GraphicObject gp = getPrimitive(ringNum);
    if (gp == null)
        return(0);
    int ret = 0;
    DoublePoint mcs = null;
    MapModel model  =  getMapLayer().getMapModel();
    // Primitives other than OpsSymbol add no vertex and return 0.
    if (gp instanceof OpsSymbol) {
        ret=1;
        FloatPoint anchor = ((OpsSymbol)gp).getAnchorPoint();
        mcs = new DoublePoint();
        model.vdcToMcs(anchor,mcs);
        vertices.addElement(mcs);
        types.addElement(new Integer(1));
    }

    return(ret);
}

}
