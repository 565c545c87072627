/*
 * Layer attribute list for text layers: its factory creates MwfTextLayerAttrs, so each layer it
 * builds through createLayerAttrs is a text layer.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

class MwfTextLayerAttrsList extends MwfLayerAttrsList implements Cloneable
{
    public MwfTextLayerAttrsList()
    {
    }
    
    public MwfTextLayerAttrsList(MwfTextLayerAttrsList src)
    {
        NotImplementedException.raise();
    }
    
    public MwfLayerAttrs createLayerAttrs()
        { return new MwfTextLayerAttrs(); }

    public void assign(MwfTextLayerAttrs src)
    {
        NotImplementedException.raise();
    }

    public MwfLayerAttrsList Clone()
    {
        NotImplementedException.raise();
        return null;
    }

    protected boolean IsOfExpectedType(MwfLayerAttrs layerAttrs)
    {
        NotImplementedException.raise();
        return false;
    }
    
}
