package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.MwfPolygonLayerAttrs;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileException;
import com.evrinex.mapGuide.ops.geometry.OpsPolyPolygon;
import com.evrinex.mapGuide.ops.geometry.OpsPolygon;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;

import java.util.Vector;

/**
 * Receives callbacks while a layer data file is parsed and builds one PolygonObject per object
 * record; primitives and theme or URL calls that arrive outside startObject/endObject are dropped.
 */
public class PolygonLayerDataFileProcessor
	extends MapLayerDataFileProcessor {
	
	private PolygonMapLayer m_layer;
	private MwfPolygonLayerAttrs m_layerAttrs;
	private PolygonObject m_polygonObj;
	
	public PolygonLayerDataFileProcessor(PolygonMapLayer layer) {
		m_layer = layer;
		m_polygonObj = null;
		m_layerAttrs = null;
	}
	
	private MapViewerProperties getMapViewProperties() {
		return m_layer.getMapModel().getMapViewProperties();
	}

	public void beginFile() {
		// fetch the current attributes
		m_polygonObj = (PolygonObject)null;
		// Attributes are fetched once per file and reused by every endObject, so objects in one
		// file all draw with the same layer attributes.
		m_layerAttrs = (MwfPolygonLayerAttrs)
			m_layer.getCurrentLayerAttrs(getMapViewProperties());
	}
	
	public void endFile() {
		// Clearing the current object here means a file that ends without endObject leaves the
		// last object appended to the layer but never drawn.
		m_polygonObj = (PolygonObject)null;
		// free the attributes
		m_layerAttrs = (MwfPolygonLayerAttrs)null;
	}
	
	/**
	 * @param name
	 * @param type
	 */
	public void startObject(String name, String type) {
		// create the object
		m_polygonObj = new PolygonObject(name, type, m_layer);
		// add to layer
		m_layer.appendObject(m_polygonObj);
	}

	/**
	 * @throws OpsGraphicsFileException
	 * */
	public void endObject()
		throws OpsGraphicsFileException {
			
		// Guards against endObject arriving twice or without a matching startObject; the null
		// reset below makes a second call do nothing.
		if (m_polygonObj != null) {
			drawMapObject(
				m_polygonObj, m_layer, m_layerAttrs);
			m_polygonObj = null;
		}
	}

	/**
	 * @param themeValue the theme value
	 **/
	public void setThemeValue(String themeValue) {
		if (m_polygonObj != null)
			// set theme value
			m_polygonObj.setThemeValue(themeValue);
	}
	
	/**
	 * @param url the URL
	 **/
	public void setURL(String url) {
		if (m_polygonObj != null)
			// set primary URL
			m_polygonObj.setUrlLink(url);
	}
	
	/**
	 * @param xCoords the x coordinates
	 * @param yCoords the y coordinates
	 * @param nCoords the number of coordinates
	 * @param extent the bounding box
	 **/
	public void addPolygon(
			float[] xCoords,
			float[] yCoords,
			int nCoords,
			FloatRectangle extent) {
		
		// A polygon record outside an open object has no owner and is ignored rather than creating
		// an object.
		if (m_polygonObj != null) {
			// create the polygon
			OpsPolygon polygon = new OpsPolygon(xCoords, yCoords, nCoords);
			// add it to the list of primitives
			m_polygonObj.appendObject(polygon, extent);
		}
	}
	
	/**
	 * @param polygons the polygons
	 * @param extent the bounding box
	 **/
	public void addPolyPolygon(
			Vector polygons,
			FloatRectangle extent) {
		
		// Same rule as addPolygon: sub-polygons are only kept while an object is open.
		if (m_polygonObj != null) {
			// create the poly-polygon
			OpsPolyPolygon polygon = new OpsPolyPolygon(polygons);
			// add it to the list of primitives
			m_polygonObj.appendObject(polygon, extent);
		}
	}
	
}
