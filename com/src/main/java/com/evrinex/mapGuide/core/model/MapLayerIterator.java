/*
 * Walks a layer's objects one step ahead, holding the object to return next in m_next so that
 * hasMoreElements is just a null check. When a search extent is set, step skips forward until an
 * object's bounds intersect it, and objects with null bounds are skipped. The two-argument
 * constructor always sets the extent for static layers. For other layers it sets the extent only
 * when the extent does not contain the layer's VDC extent.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.ops.geometry.FloatRectangle;

import java.util.Enumeration;

/****************************************************************************
	MapLayerIterator -- an iterator for MapObjects in MapLayers, optionally
	restricted to objects intersecting a search extent.
****************************************************************************/

public class MapLayerIterator
implements Enumeration {

	private Enumeration m_enum;
	/**
	 * Prefetched object for the next nextElement call; null means the walk is finished.
	 */
	private MapObject m_next;
	/**
	 * Null means no filtering; set only through setSearchExtent.
	 */
	private FloatRectangle m_extent;

public MapLayerIterator(MapLayer mapLayer){
	m_enum = mapLayer.objects();
	if (m_enum.hasMoreElements()) {
		m_next = (MapObject)m_enum.nextElement();
	} else {
		m_next = null;
	}
}	/*MapLayerIterator*/

public MapLayerIterator(MapLayer mapLayer, FloatRectangle extent){
	this(mapLayer);
	if (mapLayer.getIsStatic() == true)
		setSearchExtent(extent);
	else {
		// If either the extent or the layer bounds is null, or the extent covers the whole layer,
		// no extent is set and every object is returned.
		FloatRectangle layerBounds = mapLayer.getExtentVdc();
		if ((extent != null) && (layerBounds != null) &&
				!extent.contains(layerBounds))
			setSearchExtent(extent);
	}
}	/*MapLayerIterator*/

/******************************************************
	Set the search extent
 ******************************************************/
public void setSearchExtent(FloatRectangle extent){
	m_extent = extent;
	// The object already prefetched may not intersect the new extent, so step advances to the
	// first one that does.
	step();
}	/*setSearchExtent*/

/******************************************************
	Enumeration stuff
 ******************************************************/
public boolean hasMoreElements() {
	return m_next != null;
}

public Object nextElement() {
	MapObject currObj = m_next;

	// Prefetch the following object before returning the current one, and filter it only when an
	// extent is set.
	if (m_enum.hasMoreElements()) {
		m_next = (MapObject)m_enum.nextElement();
		if (m_extent != null)
			step();
	} else
		m_next = null;

	return currObj;
}

private void step() {
	FloatRectangle next;

	// Ends with m_next on the first intersecting object or null once the underlying enumeration is
	// used up.
	while (m_next != null) {
		next = m_next.getBounds();
		if ((next != null) && next.intersects(m_extent))
			break;
		if (m_enum.hasMoreElements())
			m_next = (MapObject)m_enum.nextElement();
		else
			m_next = null;
	}
}	/*step*/

}	/*MapLayerIterator*/
