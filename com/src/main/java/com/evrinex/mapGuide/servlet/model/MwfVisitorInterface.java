/*
 * A single callback per layer that passes its index, its GUID, its type, its default label size,
 * whether it holds objects and is selectable, and a count of selection sources, and returns a
 * boolean.
 */
package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.mwf.ObjectType;

public interface MwfVisitorInterface
{
/*------------------------------------------------------------------------------
   Visitor pattern extension to the Runtime map: exports its layers.
 ------------------------------------------------------------------------------*/
   public boolean exportLayer(int nIndex, String layerGUID, ObjectType layerType, double dDefLabelSize, 
                                          boolean bContainsObjects, boolean bSelectable, int nSelectSources);
}
