/*
 * Package-private layer attribute list for raster layers; createLayerAttrs makes each new entry an
 * MwfRasterLayerAttrs with that class's default zoom threshold and colors.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

class MwfRasterLayerAttrsList
	extends MwfLayerAttrsList
	implements Cloneable
{
	public MwfRasterLayerAttrsList(){
	}
	
	public MwfRasterLayerAttrsList(MwfRasterLayerAttrsList src){
		super();
		NotImplementedException.raise();
	}

	public MwfLayerAttrs createLayerAttrs(){
		return new MwfRasterLayerAttrs();
	}
	
	public void assign(MwfRasterLayerAttrs src){
		NotImplementedException.raise();
	}
	boolean IsOfExpectedType(MwfLayerAttrs mwfLayerAttrs){
		NotImplementedException.raise();
		return(false);
	}
}
