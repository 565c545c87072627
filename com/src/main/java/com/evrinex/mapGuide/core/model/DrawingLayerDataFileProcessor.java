/*
 * Takes callbacks from a drawing-layer data file parse and turns them into drawing objects and
 * graphic primitives on a DrawingMapLayer, drawing each primitive at once when its extent meets
 * the device clip rectangle. beginFile must come before the other callbacks: it reads the current
 * layer attributes, readies the drawing-tool manager and copies the layer's disjoint setting, and
 * endFile clears them again. startObject and endObject bracket the current object, the use methods
 * set the pen, brush and font that each add method attaches to its new primitive, and
 * setSymbolParameters sets the size and rotation for later addSymbol calls. In disjoint mode,
 * objects with the same key are merged, and every primitive is also recorded in the layer's
 * disjoint display list.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.MwfDrawingLayerAttrs;
import com.evrinex.mapGuide.mwf.MwfLayerInfo;
import com.evrinex.mapGuide.mwf.MwfSymbolFile;
import com.evrinex.mapGuide.mwf.VisibilityType;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.GraphicPrimitive;
import com.evrinex.mapGuide.ops.geometry.OpsEllipse;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileProcessor;
import com.evrinex.mapGuide.ops.geometry.OpsMultiLineTextString;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.mapGuide.ops.geometry.OpsRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;

import java.util.Hashtable;
import java.util.Vector;

//##############################################################################
public class DrawingLayerDataFileProcessor extends MapLayerDataFileProcessor
//##############################################################################
{
    /**
     * Layer set in the constructor; every object and primitive built here is appended to it.
     */
    private DrawingMapLayer                     m_layer;
    /**
     * Current object between startObject and endObject; while it is null, appendPrimitiveAndDraw
     * wraps each primitive in its own unnamed object.
     */
    private DrawingObject                       m_drawingObj;
    /**
     * Set in beginFile and cleared in endFile; convertToPixelThickness reads the visibility range
     * from it, so geometric pens only convert during a file.
     */
    private MwfDrawingLayerAttrs                m_layerAttrs;

    /**
     * Created in the first beginFile and reused for later files.
     */
    private OpsGraphicsFileProcessor.DrawingToolMgr   m_drawingTools;
    /**
     * Copy of the layer's disjoint setting, taken at beginFile.
     */
    private boolean                             m_bObjectsAreDisjoint;
    /**
     * In disjoint mode, maps keys to objects within one file so a repeated key reuses its object;
     * it is cleared at both beginFile and endFile.
     */
    private Hashtable                           m_keyToObjMap;

    /**
     * Symbol size and rotation start at 0, are changed only by setSymbolParameters and are not
     * reset between objects or files.
     */
    private float                               m_fWidth;
    private float                               m_fHeight;
    private float                               m_fRotation;

    public static final int                     kMapBlockSize = 0x100;

    //**************************************************************************
    public DrawingLayerDataFileProcessor(DrawingMapLayer layer)
    //**************************************************************************
    {
        super();

        m_layer       = layer;
        m_drawingObj  = null;
        m_layerAttrs  = null;

        m_bObjectsAreDisjoint = false;

        m_fWidth = 0;
        m_fHeight = 0;
        m_fRotation = 0;

        // Large initial capacity, since a file may hold many keyed objects.
        m_keyToObjMap = new Hashtable(4093);
    }

    //**************************************************************************
    private MapViewerProperties getMapViewProperties()
    //**************************************************************************
    {
        return m_layer.getMapModel().getMapViewProperties();
    }

    //**************************************************************************
    public void beginFile()
    //**************************************************************************
    {
        m_drawingObj = null;

        // The cast requires the layer to return drawing-layer attributes for the current view
        // properties.
        m_layerAttrs = (MwfDrawingLayerAttrs)m_layer.getCurrentLayerAttrs(
            getMapViewProperties() );

        if (m_drawingTools == null)
            m_drawingTools = new OpsGraphicsFileProcessor.DrawingToolMgr();

        // Called on every file, so pen, brush and font state from an earlier file does not carry
        // over.
        m_drawingTools.initialize();
        m_bObjectsAreDisjoint = m_layer.isUsingDisjointObjDispList();

        // Keys from an earlier file must not merge with objects of this file.
        m_keyToObjMap.clear();
    }

    //**************************************************************************
    public void endFile()
    //**************************************************************************
    {
        m_drawingObj = null;
        m_layerAttrs = null;
        // Needs a prior beginFile, since the tool manager is created there.
        m_drawingTools.unInitialize();
        m_keyToObjMap.clear();
    }

    //**************************************************************************
    public void startObject(String sObject, String sKey)
    //**************************************************************************
    {
        // Outside disjoint mode, each call creates a new object even when the key repeats.
        boolean bCreateNewObj = true;

        if (m_bObjectsAreDisjoint) {

            // Hashtable rejects a null key, so disjoint files need a non-null key for each object.
            m_drawingObj = (DrawingObject)m_keyToObjMap.get(sKey);

            bCreateNewObj = (m_drawingObj == null);
        }

        if (bCreateNewObj) {

            m_drawingObj = m_layer.createDrawingObject(sObject, sKey);

            // Only new objects are appended, so a reused object is not added to the layer twice.
            m_layer.appendObject(m_drawingObj);

            if (m_bObjectsAreDisjoint)
                m_keyToObjMap.put(sKey, m_drawingObj);
        }
    }

    //**************************************************************************
    public void endObject()
    //**************************************************************************
    {
        m_drawingObj = null;
    }

    //**************************************************************************
    public void setURL(String urlStr)
    //**************************************************************************
    {
        // A URL arriving outside an object is dropped.
        if (m_drawingObj != null)
            m_drawingObj.setUrlLink(urlStr);
    }

    //**************************************************************************
    public void addPolyline( float[] afXCoords, float[] afYCoords, int numPoints, FloatRectangle extent )
    //**************************************************************************
    {
        // The polyline takes the current line pen; later pen changes go through updateLinePen on
        // the tool manager.
        OpsPolyline opsPolyline = new OpsPolyline(afXCoords, afYCoords, numPoints);

        LinePen linePen = m_drawingTools.getLinePen();
        opsPolyline.useLinePen( linePen );

        appendPrimitiveAndDraw(opsPolyline, extent);
    }

    //**************************************************************************
    public void addPolygon( float[] afXCoords, float[] afYCoords, int numPoints, FloatRectangle extent )
    //**************************************************************************
    {
        // Closed shapes take both the current edge pen and the current brush.
        OpsPolygon opsPolygon = new OpsPolygon(afXCoords, afYCoords, numPoints);

        EdgePen edgePen = m_drawingTools.getEdgePen();
        opsPolygon.useEdgePen( edgePen );

        Brush brush = m_drawingTools.getBrush();
        opsPolygon.useBrush( brush );

        appendPrimitiveAndDraw(opsPolygon, extent);
    }

    //**************************************************************************
    public void addPolyPolygon( Vector polygonList, FloatRectangle extent )
    //**************************************************************************
    {
        OpsPolyPolygon opsPolyPolygon = new OpsPolyPolygon(polygonList);

        EdgePen edgePen = m_drawingTools.getEdgePen();
        opsPolyPolygon.useEdgePen( edgePen );

        Brush brush = m_drawingTools.getBrush();
        opsPolyPolygon.useBrush( brush );

        appendPrimitiveAndDraw(opsPolyPolygon, extent);
    }

    //**************************************************************************
    public void addRectangle( FloatRectangle rect )
    //**************************************************************************
    {
        OpsRectangle opsRectangle = new OpsRectangle(rect);

        EdgePen edgePen = m_drawingTools.getEdgePen();
        opsRectangle.useEdgePen( edgePen );

        Brush brush = m_drawingTools.getBrush();
        opsRectangle.useBrush( brush );

        // A rectangle serves as its own extent.
        appendPrimitiveAndDraw(opsRectangle, rect);
    }

    //**************************************************************************
    public void addEllipse( FloatRectangle boundingBox )
    //**************************************************************************
    {
        OpsEllipse opsEllipse = new OpsEllipse(boundingBox);

        EdgePen edgePen = m_drawingTools.getEdgePen();
        opsEllipse.useEdgePen( edgePen );

        Brush brush = m_drawingTools.getBrush();
        opsEllipse.useBrush( brush );

        appendPrimitiveAndDraw(opsEllipse, boundingBox);
    }

    //**************************************************************************
    public void addTextString(String sTextString, FloatPoint origin)
    //**************************************************************************
    {
        OpsMultiLineTextString opsTextStr = new OpsMultiLineTextString(sTextString, origin);

        OpsFont opsFont = m_drawingTools.getFont();
        opsTextStr.useFont( opsFont );

        // The font is realized on the device only once, so its metrics are ready for sizing the
        // text.
        if ( opsFont.getDeviceFont() == null )
            m_winDevice.realizeFont( opsFont );

        // The text extent is recomputed from the device font, so the extent passed below matches
        // the drawn text.
        if ( m_winDevice != null )
            opsTextStr.updateTextExtent( m_winDevice );

        appendPrimitiveAndDraw( opsTextStr, opsTextStr.getExtent() );
    }

    //**************************************************************************
    public void setSymbolParameters(String sWidth, String sHeight, String sRotation)
    //**************************************************************************
    {
        // Width and height are only set as a pair: width is parsed into a local first, so if
        // either value fails to parse, both keep their previous values; empty strings also leave
        // them unchanged.
        if (sHeight.length()>0 && sWidth.length()>0) {
            try {
                float width = Double.valueOf(sWidth).floatValue();
                m_fHeight = Double.valueOf(sHeight).floatValue();
                m_fWidth = width;

            } catch (NumberFormatException e) {
            }
        }

        // Rotation is handled apart from the size; empty or bad text keeps the previous rotation.
        if (sRotation.length()>0) {
            try {
                m_fRotation = Double.valueOf(sRotation).floatValue();

            } catch (NumberFormatException e) {
            }
        }
    }

    //**************************************************************************
    public void addSymbol(String sName, FloatPoint position)
    //**************************************************************************
    {
        // Unlike the other add methods, a symbol outside an object is dropped rather than wrapped
        // in an unnamed object.
        if (m_drawingObj != null) {
            OpsSymbolDef symbolDef = m_layer
                                        .getMapModel()
                                        .getSymbolFile()
                                        .getSymbolDef(sName);

            // An unknown name falls back to the first definition of a new MwfSymbolFile.
            if (symbolDef == null)
                symbolDef = new MwfSymbolFile().getFirstSymbolDef();

            symbolDef.setReferencePt(OpsSymbolDef.kDefaultReferencePoint);

            DrawingSymbol opsSymbol = new DrawingSymbol(symbolDef, position, 1.0f, Res.noXlt(""));
            // Size and rotation come from the last setSymbolParameters call, so symbols without
            // their own parameters reuse earlier values.
            opsSymbol.setSize(m_fWidth, m_fHeight);

            opsSymbol.setRotation(m_fRotation);
            opsSymbol.setScaleSymbolToFit(true);
            appendPrimitiveAndDraw(opsSymbol,  opsSymbol.getExtent());
        }
    }

    //**************************************************************************
    public void useLinePen( LinePen linePen )
    //**************************************************************************
    {
        // A geometric thickness is turned into pixels on a new pen built from the given one, so
        // the argument keeps its own mode and thickness.
        if ( linePen.getThicknessMode() == LThick.GEOMETRIC ) {

            LinePen linePenCopy = new LinePen( linePen );

            convertToPixelThickness( linePenCopy );

            m_drawingTools.updateLinePen( linePenCopy );
        }
        else
            m_drawingTools.updateLinePen( linePen );
    }

    //**************************************************************************
    public void useEdgePen( EdgePen edgePen )
    //**************************************************************************
    {
        // Same conversion as useLinePen, applied to the edge pen of closed shapes.
        if ( edgePen.getThicknessMode() == LThick.GEOMETRIC ) {

            EdgePen edgePenCopy = new EdgePen( edgePen );

            convertToPixelThickness( edgePenCopy );

            m_drawingTools.updateEdgePen( edgePenCopy );
        }
        else
            m_drawingTools.updateEdgePen( edgePen );
    }

    //**************************************************************************
    public void useBrush( Brush brush )
    //**************************************************************************
    {
        // Brushes and fonts have no thickness mode, so they pass straight to the tool manager.
        m_drawingTools.updateBrush( brush );
    }

    //**************************************************************************
    public void useFont(OpsFont opsFont)
    //**************************************************************************
    {
        m_drawingTools.updateFont(opsFont);
    }

    //**************************************************************************
    private void convertToPixelThickness( LinePen linePen )
    //**************************************************************************
    {
        // The thickness is first converted to device units, then scaled by the view scale divided
        // by the layer's upper scale limit: view scale 5000, limit 10000 and device thickness 4
        // give 0.5 * 4 = 2 pixels.
        float devThickness =
            m_winDevice.transformToDevLength( linePen.getThickness() );

        MwfLayerInfo layerInfo = m_layer.getLayerInfo();

        double dMapViewScale = getMapViewProperties().getScale( false );

        double dLayerMaxLimit = 0;

        // Always-visible layers use the view's scale from getScale(true) as the limit; other
        // layers use the upper bound of their visibility range.
        if ( layerInfo.getVisibilityType() == VisibilityType.ALWAYS )
            dLayerMaxLimit = getMapViewProperties().getScale( true );
        else {
            double visibilityValues[] =
                m_layerAttrs.getLayerAttrInfo().getVisibilityRange();
            dLayerMaxLimit = visibilityValues[1];
        }

        double dNewThickness = 0;

        // A limit of zero or less leaves the thickness at 0 and avoids a division by zero.
        if ( dLayerMaxLimit > 0 )
            dNewThickness = dMapViewScale / dLayerMaxLimit;

        dNewThickness *= devThickness;

        // The mode is switched to PIXELS so the device does not scale the already converted
        // thickness again.
        linePen.setThicknessMode( LThick.PIXELS );

        linePen.setThickness( (float)dNewThickness );
    }

    //**************************************************************************
    private void appendPrimitiveAndDraw(GraphicPrimitive primitive, FloatRectangle extent)
    //**************************************************************************
    {
        // Outside startObject and endObject, each primitive gets its own unnamed object.
        DrawingObject drawingObj =
            ( (m_drawingObj != null) ? m_drawingObj :
                m_layer.createDrawingObject(Res.noXlt(""), Res.noXlt("")) );

        // Only the newly created wrapper is appended; the current object is already in the layer.
        if ( m_drawingObj == null )
            m_layer.appendObject(drawingObj);

        drawingObj.appendObject(primitive, extent);

        // add to disjoint object disp list

        if ( m_bObjectsAreDisjoint ) {

            // Each disjoint entry records the primitive, its extent and its owner, so the layer
            // can reach the owning object from the list.
            PrimitiveInfo drawingObjInfo = new PrimitiveInfo();
            drawingObjInfo.setPrimitive(primitive);
            drawingObjInfo.setPrimitiveExtent(extent);
            drawingObjInfo.setOwnerObject(drawingObj);

            Vector objInfoList = m_layer.getDisjointObjDispList();
            objInfoList.addElement(drawingObjInfo);
        }

        // Primitives outside the clip rectangle are still stored, but they are not drawn.
        if ( m_winDevice.getClipRectangle().intersects( extent ) )
            primitive.draw(m_winDevice);

    }
}
