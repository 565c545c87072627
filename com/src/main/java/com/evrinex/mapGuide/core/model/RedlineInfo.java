/*
 * Holds the default attribute set for redline geometry: polygon, polyline, symbol and text
 * attributes, each built and filled in by the constructor. The getters return the held objects
 * themselves, so a caller's changes to them stay in this RedlineInfo. The static isLayerNameValid
 * checks whether a name may be used for a redline layer and reports through layers[0] any redline
 * layer that already has that name.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;

import java.util.Enumeration;

public class RedlineInfo
{
    private PolygonAttributes m_polygonAttrs;
    private PolylineAttributes m_lineAttrs;
    private SymbolAttributes m_symbolAttrs;
    private TextAttributes m_textAttrs;
    
	/**
	 * Every default colour is one of two codes, 48 or 51. Symbol and text sizes both default to
	 * 1000, and symbol attribute use is off.
	 */
	public RedlineInfo()
	{
	    m_polygonAttrs = new PolygonAttributes();
	    m_polygonAttrs.setFillStyle(FillStyle.UNFILLED);
	    m_polygonAttrs.setFillColor(48);
	    m_polygonAttrs.setFillPattern(1);
	    m_polygonAttrs.setBkMode(BkMode.TRANSPARENT);
	    m_polygonAttrs.setBkColor(48);
	    m_polygonAttrs.setEdgeVisibility(true);
	    m_polygonAttrs.setEdgeColor(51);
	    m_polygonAttrs.setEdgeThickness(1);
	    m_polygonAttrs.setEdgeStyle(LineStyle.SOLID);
	    m_lineAttrs = new PolylineAttributes();
	    m_lineAttrs.setLineColor(51);
	    m_lineAttrs.setLineStyle(LineStyle.SOLID);
	    m_lineAttrs.setLineThickness(1);
	    m_symbolAttrs = new SymbolAttributes();
	    m_symbolAttrs.setHeight(1000F);
	    m_symbolAttrs.setSymbolName(Res.IDS_DEFAULT_SYMBOL_NAME);
	    m_symbolAttrs.setRotation(0.0F);
	    m_symbolAttrs.setWidth(1000F);
	    m_symbolAttrs.setUseSymbolAttrs(false);
	    m_symbolAttrs.setEdgeColor(51);
	    m_symbolAttrs.setFillColor(51);
	    m_symbolAttrs.setLineColor(51);
	    m_symbolAttrs.setTextColor(51);
	    m_textAttrs = new TextAttributes();
	    m_textAttrs.setFont(Res.IDS_DEFAULT_TRUETYPE_FONT);
	    m_textAttrs.setColor(51);
	    m_textAttrs.setBackgroundMode(BkMode.TRANSPARENT);
	    m_textAttrs.setBackgroundColor(48);
	    m_textAttrs.setHeight(1000F);
	    m_textAttrs.setRotation(0.0F);
	    m_textAttrs.setHorizontalAlignment(HorizontalTextAlignment.LEFT);
	    m_textAttrs.setVerticalAlignment(VerticalTextAlignment.BOTTOM);
	}

	public PolygonAttributes getPlgnAttrs()
	{
	    return m_polygonAttrs;
	}

	public PolylineAttributes getLineAttrs()
	{
	    return m_lineAttrs;
	}

	public SymbolAttributes getSymbolAttrs()
	{
	    return m_symbolAttrs;
	}

	public TextAttributes getTextAttrs()
	{
	    return m_textAttrs;
	}

	/**
	 * An empty name is rejected without touching layers. Names are compared ignoring case; a
	 * matching non-redline layer clears any earlier match, and an exact-case redline match ends
	 * the scan. For example, "ROADS" against a non-redline "Roads" and then a redline "roads" ends
	 * with "roads". The name is rejected only when no redline layer matched and the map still
	 * finds a layer by that name. On success, layers[0] may be null, which means no redline layer
	 * has the name.
	 */
	public static boolean isLayerNameValid(String layerName, MapModel m_pMap, MapLayer layers[])
	{
	    if(layerName.length() == 0)
	        return false;
	    MapLayer pRLayer = null;
	    for(Enumeration e = m_pMap.getAllMapLayers(); e.hasMoreElements();)
	    {
	        MapLayer temp = null;
	        temp = (MapLayer)e.nextElement();
	        if(layerName.equalsIgnoreCase(temp.getDisplayName()))
	        {
	            if(!temp.isTypeOf(LayerType.Redline))
	            {
	                pRLayer = null;
	                continue;
	            }
	            pRLayer = temp;
	            if(layerName.equals(temp.getDisplayName()))
	                break;
	        }
	    }

	    if(pRLayer == null && m_pMap.getMapLayer(layerName) != null)
	    {
	        layers[0] = null;
	        return false;
	    } else
	    {
	        layers[0] = pRLayer;
	        return true;
	    }
	}
}
