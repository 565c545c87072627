/*
 * Builds a polyline map layer from a data file by receiving callbacks in a set order. beginFile
 * fetches the layer's current attributes, and startObject creates an object and appends it to the
 * layer at once. The set and add calls then fill in the current object, endObject passes it with
 * those attributes to drawMapObject, and endFile clears both fields. Any call that arrives while
 * no object is open is ignored, because each one first checks the current object for null.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.MwfPolylineLayerAttrs;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileException;
import com.evrinex.mapGuide.ops.geometry.OpsPolyline;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;

public class PolylineLayerDataFileProcessor extends MapLayerDataFileProcessor
{
    private PolylineMapLayer        m_layer;
    
    private PolylineObject           m_polylineObj;
    private MwfPolylineLayerAttrs m_layerAttrs;


    //___________________________________________________
    //
    //    Constructor Method
    //___________________________________________________

    public PolylineLayerDataFileProcessor(PolylineMapLayer layer)
    {
        m_layer     = layer;
        m_polylineObj = null;
        m_layerAttrs  = null;
    }


    //___________________________________________________
    //
    //    Implementation Of Private Methods
    //___________________________________________________

    private MapViewerProperties getMapViewProperties()
    {
        return m_layer.getMapModel().getMapViewProperties();
    }


    //___________________________________________________
    //
    //    Implementation Of Public Methods
    //___________________________________________________

    public void beginFile()
    {
        m_polylineObj = null;

        // Chosen once per file from the current view properties and reused for every object drawn
        // in endObject until endFile clears it.
        m_layerAttrs = (MwfPolylineLayerAttrs)m_layer.getCurrentLayerAttrs(getMapViewProperties());
    }

//---------------------------------------------------------------------
    
    public void endFile()
    {
        m_polylineObj = null;
        m_layerAttrs  = null;
    }
    
//---------------------------------------------------------------------

    public void startObject(String objId, String drawingId)
    {
        m_polylineObj = new PolylineObject(objId, drawingId, m_layer);
        
        // The object joins the layer before any theme value, URL or geometry arrives. If
        // startObject is called again before endObject, the earlier object stays in the layer but
        // is not passed to drawMapObject by this class.
        m_layer.appendObject(m_polylineObj);
    }

//---------------------------------------------------------------------

    public void endObject() throws OpsGraphicsFileException
    {
        if (m_polylineObj != null)
        {
            drawMapObject(m_polylineObj, m_layer, m_layerAttrs);

            // Clearing the field makes a repeated endObject do nothing, and makes later setters
            // and addPolyline calls ignored until the next startObject.
            m_polylineObj = null;
        }
    }

//---------------------------------------------------------------------
    
    public void setThemeValue(String value)
    {
        if (m_polylineObj != null)
            m_polylineObj.setThemeValue(value);
    }

//---------------------------------------------------------------------
    
    public void setURL(String value)
    {
        if (m_polylineObj != null)
            m_polylineObj.setUrlLink(value);
    }

//---------------------------------------------------------------------

    public void addPolyline(float[] x, float[] y, int count, FloatRectangle polylineExtent)
    {
        if (m_polylineObj != null)
        {
            OpsPolyline opsPolyline = new OpsPolyline(x, y, count);
            // Each call appends one more part, built from x, y and count, to the current object
            // together with its extent, so one object can hold several polylines.
            m_polylineObj.appendObject(opsPolyline, polylineExtent);
        }
    }
}
