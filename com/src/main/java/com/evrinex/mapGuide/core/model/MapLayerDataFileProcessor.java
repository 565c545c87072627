package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.mwf.MwfLayerAttrs;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileException;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileExceptionCode;
import com.evrinex.mapGuide.ops.geometry.OpsGraphicsFileProcessor;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;

/**
 * an instance of this class will handle the drawing of map objects
 */

public class MapLayerDataFileProcessor
extends OpsGraphicsFileProcessor {

/**
 * Must be set before drawing; drawMapObject reads its clip rectangle.
 */
protected OpsDevice m_winDevice;

protected FloatRectangle m_viewport =  new FloatRectangle();

/**
 * Must be set before drawing; drawMapObject polls it after every object.
 */
protected MapCallbackObject m_callback;

//
public void setWindowDevice(OpsDevice winDevice) {
	m_winDevice = winDevice;
}	/*setWindowDevice*/

public void setCallbackObject(MapCallbackObject callback) {
	m_callback = callback;
}

public void setGraphicsViewport(FloatRectangle viewport) {
	// m_viewport is never replaced, only overwritten through copy.
	m_viewport.copy(viewport);
}	/*setGraphicsViewport*/


/**
 * Copies the viewport into the second rectangle; the first is unused.
 */
public void getGraphicsViewport(FloatRectangle rc, FloatRectangle rect) {
	// get the bounding FloatRectangle of viewport
	rect.copy(m_viewport);
}	/*getGraphicsViewport*/

/**
 * Draw the current MapObject that is parsed from data file 
 */
protected void drawMapObject(MapObject mapObject, MapLayer mapLayer, MwfLayerAttrs mapAttrs)
	throws OpsGraphicsFileException {

	FloatRectangle objRect = mapObject.getBounds();

	// just draw the object if it's in the clipping FloatRectangle
	if (m_winDevice.getClipRectangle().intersects(objRect)) {
		mapObject.draw(m_winDevice, mapAttrs, true);
	}

	// stop if the drawing has been canceled
	if (m_callback.aborted()) {
		throw new OpsGraphicsFileException(OpsGraphicsFileExceptionCode.Canceled);
	}
}	/*drawMapObject*/

}	/*MapLayerDataFileProcessor*/
