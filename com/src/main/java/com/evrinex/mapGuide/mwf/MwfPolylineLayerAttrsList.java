/*
 * Package-private layer attribute list for polyline layers; its createLayerAttrs factory makes
 * every new entry an empty MwfPolylineLayerAttrs.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

class MwfPolylineLayerAttrsList
	extends MwfLayerAttrsList
	implements Cloneable
{					 
	public MwfPolylineLayerAttrsList(){
	}
	
	public MwfPolylineLayerAttrsList(MwfPolylineLayerAttrsList src){
		super();
		NotImplementedException.raise();
	}

	public MwfLayerAttrs createLayerAttrs(){
		return new MwfPolylineLayerAttrs();
	}
	
	public void assign(MwfPolylineLayerAttrs src){
		NotImplementedException.raise();
	}
	
	protected boolean isOfExpectedType(MwfLayerAttrs mwfLayerAttrs){
		NotImplementedException.raise();
		return(false);
	}
}
