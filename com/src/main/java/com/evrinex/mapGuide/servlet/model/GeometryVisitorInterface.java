/*
 * Callbacks for walking a map's geometry: layerFilter answers for each layer from its id, type and
 * flags, and exportObject receives one object's bounds, x and y coordinate arrays with a point
 * count, and its identifying strings.
 */
package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.mwf.ObjectType;

import java.awt.Rectangle;

public interface GeometryVisitorInterface
{
/*------------------------------------------------------------------------------
   Visitor pattern extension to the Runtime map: filters layers and exports
   their objects.
 ------------------------------------------------------------------------------*/
   public boolean layerFilter (int layerId, boolean bContainsObjects,
                  boolean bSelectable, int layerType);

   /**
    * Here the layer type arrives as an ObjectType, while layerFilter takes it as an int.
    */
   public void exportObject(int objId, Rectangle objBnd, int layerId, 
                  int[] xPoints, int [] yPoints, int numPoints,
                  String objectGUID, String name, String description, 
                  ObjectType layerType);
}
