package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

/** 
  Creation pattern class for the data format-specific LayerAttrsList 
  subtypes. A single method for creating a layer attributes list is
  specified for each of the MapWorkspace format's layer types.
*/
class MwfLayerAttrsListFactory {
/**
  Creates an MwfPolygonLayerAttrsList with default contents.
**/
public MwfPolygonLayerAttrsList
createPolygonLayerAttrsList() {
    // Every factory method raises before its return, so the null return is never reached.
    NotImplementedException.raise();
    return null;
}
/**
  Creates an MwfPolylineLayerAttrsList with default contents.
**/
public MwfPolylineLayerAttrsList
createPolylineLayerAttrsList() {
    NotImplementedException.raise();
    return null;
}
/**
  Creates an MwfSymbolLayerAttrsList with default contents.
**/
public MwfSymbolLayerAttrsList
createSymbolLayerAttrsList() {
    NotImplementedException.raise();
    return null;
}
/**
  Creates an MwfTextLayerAttrsList with default contents.
**/
public MwfTextLayerAttrsList
createTextLayerAttrsList() {
    NotImplementedException.raise();
    return null;
}
/**
  Creates an MwfRasterLayerAttrsList with default contents.
**/
public MwfRasterLayerAttrsList
createRasterLayerAttrsList() {
    NotImplementedException.raise();
    return null;
}
/**
  Creates an MwfDrawingLayerAttrsList with default contents.
**/
public MwfDrawingLayerAttrsList
createDrawingLayerAttrsList() {
    NotImplementedException.raise();
    return null;
}

}
