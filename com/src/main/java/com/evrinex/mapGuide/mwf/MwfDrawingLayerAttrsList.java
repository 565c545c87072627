package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

/** 
 * List of layer attrs for drawing layers
 */
class MwfDrawingLayerAttrsList extends MwfLayerAttrsList
{
    /** Construct a list of MwfDrawingLayerAttrs */
    public MwfDrawingLayerAttrsList()
    {
    }
    
    /** Copy constructor. */
    public MwfDrawingLayerAttrsList(MwfDrawingLayerAttrsList copyMe) 
    {
        // TODO implement copy constructor
        NotImplementedException.raise();
    }
    
    /** Create a new MwfDrawingLayerAttrs and return it */
    public MwfLayerAttrs createLayerAttrs()
    {
        // Factory for this list, so every entry created through it is an MwfDrawingLayerAttrs
        // rather than another MwfLayerAttrs type.
        return new MwfDrawingLayerAttrs();
    }
    
    /** return a clone of this attrs list  */
    public Object Clone()
    {
        NotImplementedException.raise();
        return null;
    }

}
