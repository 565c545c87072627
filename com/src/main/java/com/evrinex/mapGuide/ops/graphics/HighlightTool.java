/*
 * Holds the pen, brush, color and handle settings used to highlight map objects, and dispatches
 * the drawing. With USE_GRAPHICS each object draws its own highlight through its highlight method,
 * receiving this tool; otherwise the handle path is taken. getHighlightThickness converts a line
 * width to device pixels and widens it by the pen thickness.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.viewer.awt.MapViewerProperties;

import java.util.Enumeration;
import java.util.Vector;

/** a class for managing highlighting for paintables */
public class HighlightTool extends DrawingTool {
	HighlightStyle m_highlightStyle = HighlightStyle.USE_GRAPHICS ;
	HandleStyle m_handleStyle = HandleStyle.CENTERED ;
	int m_handleSize = 4 ;
	int m_highlightColor = 50 ;
	int m_backgroundColor = 51 ;
	LineStyle m_penStyle = LineStyle.SOLID ;
	int m_penThickness = 0 ;
	FillStyle m_brushStyle = FillStyle.SOLID ;
	int m_brushPattern = 3 ;
	/**
	 * Held only for callers, through its getter and setter; nothing in this class reads it.
	 */
	HighlightTool m_dynamicHighlightTool = null ;
	boolean m_useXorMode = true ;
	
	public HighlightTool() {}
	/**
	 * Copies only the XOR flag, pen thickness, highlight color and pen style; every other setting,
	 * including the dynamic tool, keeps its default.
	 */
	public HighlightTool(HighlightTool pSource) {
		this() ;
		m_useXorMode       = pSource.getUseXorMode() ;
		m_penThickness     = pSource.getPenThickness() ;
		m_highlightColor   = pSource.getHighlightColor() ;
		m_penStyle         = pSource.getPenStyle() ;
	}
	public HighlightTool getDynamicHighlightTool() { return m_dynamicHighlightTool ; }
	public void setDynamicHighlightTool(HighlightTool pDynamicHighlightTool) { m_dynamicHighlightTool = pDynamicHighlightTool ; }
	public boolean getUseXorMode() { return m_useXorMode ; }
	public void setUseXorMode(boolean pUseXorMode) { m_useXorMode = pUseXorMode ; }
	public void setHighlightColor(int pHighlightColor) { this.m_highlightColor = pHighlightColor ; }
	public void setBkColor(int pBkColor) { this.m_backgroundColor = pBkColor ; }
	public void setHighlightStyle(HighlightStyle pStyle) { m_highlightStyle = pStyle ; }
	public HighlightStyle getHighlightStyle() { return m_highlightStyle ; }
	public void setHandleStyle(HandleStyle pStyle) { m_handleStyle = pStyle ; }
	public HandleStyle getHandleStyle() { return m_handleStyle ; }
	public void setHandleSize(int pHandleSize) { m_handleSize = pHandleSize ; }
	public int getHandleSize() { return m_handleSize ; }

	public void setPenStyle(LineStyle pStyle) { m_penStyle = pStyle ;	}
	public void setPenThickness(int pThickness ) { m_penThickness = pThickness ; }
	public void setBrushStyle(FillStyle pStyle	) { m_brushStyle = pStyle ; }
	public void setBrushPattern(int pPattern) { m_brushPattern = pPattern ; }

	public int getHighlightColor() { return m_highlightColor ; }
	public int getBkColor() { return m_backgroundColor ; }
	public LineStyle getPenStyle() { return m_penStyle ;	}
	public int getPenThickness () { return m_penThickness ; }
	public FillStyle getBrushStyle() { return m_brushStyle ; }
	public int getBrushPattern() { return m_brushPattern ; }

	/**
	 * Converts pDeviceX according to its unit, then adds m_penThickness. THOUINCH scales
	 * thousandths of an inch to pixels, so 500 at 96 pixels per inch gives 48, and a pen thickness
	 * of 2 makes 50. GEOMETRIC goes through the device's length transform, and any other unit is
	 * used unchanged.
	 */
	public float getHighlightThickness  (OpsAwtDevice pDevice,float pDeviceX,LThick pTarget) 
	{ 
		if (pTarget == LThick.THOUINCH)  
			pDeviceX *= pDevice.getPixelsPerInch()/1000.0f ; 
		else if (pTarget == LThick.GEOMETRIC) 
			pDeviceX = pDevice.transformToDevLength(pDeviceX); 
		return  pDeviceX + m_penThickness; 
	}
	public void highlightObject(MapObject pObject,MapViewerProperties pProperties,OpsAwtDevice pDevice)
	{
		if (m_highlightStyle == HighlightStyle.USE_GRAPHICS)
			pObject.highlight(this, pDevice, pProperties, true) ;
		else 
			drawHandles(pObject,pDevice) ;
	}
	public void drawHandles(MapObject pObject,OpsAwtDevice pDevice)
	{
		// gotta write this... 
	}
	public void highlightObjects(Vector pObjects,OpsAwtDevice pDevice) 
	{
		Enumeration enum1 = pObjects.elements() ;
		// The style is tested once before the loop, so every object in the vector gets the same
		// treatment. Each element must be a MapObject or the cast throws, and an empty vector
		// draws nothing. Unlike highlightObject, this path passes no viewer properties.
		if (m_highlightStyle == HighlightStyle.USE_GRAPHICS)
			while(enum1.hasMoreElements()) 
				((MapObject)enum1.nextElement()).highlight(this,pDevice,true) ;
		else 
			while(enum1.hasMoreElements()) 
				drawHandles((MapObject)enum1.nextElement(),pDevice) ;
	}
}
