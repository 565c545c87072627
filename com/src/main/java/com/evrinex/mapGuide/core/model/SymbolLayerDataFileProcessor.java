/*
 * Builds symbol objects for a symbol map layer while a data file is read, driven by callbacks in
 * file order: beginFile, then for each object startObject, optional setters, setSymbolParameters
 * and addSymbol, then endObject, and finally endFile. beginFile caches the layer's current
 * attributes. It also decides whether per-row width, height and angle override the layer defaults,
 * which happens only for OLEDB sources naming those columns. Parsed overrides are held in fields
 * that addSymbol applies before updateSymbol.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.MwfObjectDef;
import com.evrinex.mapGuide.mwf.MwfSymbolLayerAttrs;
import com.evrinex.mapGuide.mwf.ObjectFrom;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileException;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;

// used during reading of a data file for a symbol layer
public class SymbolLayerDataFileProcessor extends MapLayerDataFileProcessor {
	
	private SymbolMapLayer m_layer;

	private SymbolObject m_symbolObj;
	private MwfSymbolLayerAttrs m_layerAttrs;
	/**
	 * Override flags are fixed per file by beginFile; the parsed values below persist across
	 * objects until a later row replaces them.
	 */
	private boolean m_bOverrideWidthAndHeight;
	private float m_width, m_height;
	private boolean m_bOverrideRotation;
	private float m_rotation;

	public SymbolLayerDataFileProcessor(SymbolMapLayer layer)
	{
		super();
		m_layer = layer;

		// initial state
		m_symbolObj = null;
		m_layerAttrs = null;
		m_bOverrideWidthAndHeight = false;
		m_width = m_height = 0;
		m_bOverrideRotation = false;
		m_rotation = 0;
	}
	
	final private MapViewerProperties getMapViewProperties()
	{
		return m_layer.getMapModel().getMapViewProperties();
	}

	public void beginFile()
	{
		m_symbolObj = null;
		// The cast requires the layer's current attributes to be symbol-layer attributes.
		m_layerAttrs = (MwfSymbolLayerAttrs)m_layer.getCurrentLayerAttrs(getMapViewProperties());

		MwfObjectDef objectDef = m_layer.getObjectDef();
		if(objectDef.getObjectFrom() == ObjectFrom.OLEDB)
		{
			// Width and height override only as a pair; naming just one column disables size
			// overrides.
			m_bOverrideWidthAndHeight =
				objectDef.getWidthColumn().length() != 0 &&
				objectDef.getHeightColumn().length() != 0;

			m_bOverrideRotation =
				objectDef.getAngleColumn().length() != 0;
		}
		else
		{
			m_bOverrideWidthAndHeight = false;
			m_bOverrideRotation = false;
		}
	}
	
	public void endFile()
	{
		m_symbolObj = null;
		m_layerAttrs = null;
	}
	
	public void startObject(String name, String objectType)
	{
		// The object joins the layer at once, before any symbol or drawing is added.
		m_symbolObj = new SymbolObject(name, objectType, m_layer);
		m_layer.appendObject(m_symbolObj);
	}

	public void endObject() throws OpsGraphicsFileException
	{
		// Without a preceding startObject this does nothing, so repeated calls draw once.
		if(m_symbolObj != null)
		{
			// draw the object
			drawMapObject(m_symbolObj, m_layer, m_layerAttrs);

			m_symbolObj = null;
		}
	}

	public void setThemeValue(String themeValue)
	{
		if(m_symbolObj != null)
			m_symbolObj.setThemeValue(themeValue);
	}

	public void setURL(String url)
	{
		if(m_symbolObj != null)
			m_symbolObj.setUrlLink(url);
	}

	public void setSymbolParameters(
		String swidth, String sheight, String sangle)
	{
		if(m_bOverrideWidthAndHeight &&
			sheight.length() > 0 &&
			swidth.length() > 0)
		{
			// Width goes to a local first, so an unparsable height leaves both previous sizes
			// intact rather than half-updated.
			try
			{
				// if width or height are invalid, we'll throw NumberFormatException
				float width = Double.valueOf(swidth).floatValue();
				m_height = Double.valueOf(sheight).floatValue();
				m_width = width;
				
				// With size units 1, for example a width of 10 world units, both sizes are
				// converted to meters by the map's coordinate system.
				if(m_layerAttrs.getLayerAttrInfo().getSizeUnits() == 1)
				{
					// entered in world units; need to convert to meters...
					m_width = (float)m_layer.getMapModel().getMapWinInfo().getCoordSysParameters().convertDistToMeters(m_width);
					m_height = (float)m_layer.getMapModel().getMapWinInfo().getCoordSysParameters().convertDistToMeters(m_height);
				}
			}
			catch(NumberFormatException e)
			{}
		}
		
		if(m_bOverrideRotation &&
			sangle.length() > 0)
		{
			try
			{
				// if angle is invalid, we'll throw NumberFormatException
				m_rotation = Double.valueOf(sangle).floatValue();
			}
			catch(NumberFormatException e)
			{}
		}
	}

	public void addSymbol(String color, FloatPoint location)
	{
		if(m_symbolObj != null)
		{
			String objStyle = m_symbolObj.getName();
			// attrs will be set by updateSymbol() below
			MapSymbol symbol = new MapSymbol(null, location, 0, objStyle);
			
			// Overrides are set on the object before updateSymbol, which reads them when sizing
			// and rotating the symbol.
			m_symbolObj.appendObject(symbol, null);

			// make adjustments based on data-supplied area and angle
			// -- do this before updateSymbol() is called
			if(m_bOverrideWidthAndHeight)
			{
				m_symbolObj.setOverrideSizes(m_width, m_height);
				symbol.setScaleSymbolToFit(true);
			}
			if(m_bOverrideRotation)
			{
				m_symbolObj.setOverrideRotation(m_rotation);
			}
			
			m_symbolObj.updateSymbol(m_layerAttrs, getMapViewProperties(), m_winDevice);
		}
	}
}
