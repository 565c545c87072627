/*
 * Layer attribute list for symbol layers: its factory produces MwfSymbolLayerAttrs, so each layer
 * it creates through createLayerAttrs is a symbol layer.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

class MwfSymbolLayerAttrsList extends MwfLayerAttrsList implements Cloneable
{
    public MwfSymbolLayerAttrsList()
    {
    }

    public MwfSymbolLayerAttrsList(MwfSymbolLayerAttrsList src)
    {
        NotImplementedException.raise();
    }

    public MwfLayerAttrs createLayerAttrs()
        { return new MwfSymbolLayerAttrs(); }

    public void assign(MwfSymbolLayerAttrs src)
    {
        NotImplementedException.raise();
    }

    boolean IsOfExpectedType(MwfLayerAttrs layerAttrs)
    {
        NotImplementedException.raise();
        return false;
    }
}
