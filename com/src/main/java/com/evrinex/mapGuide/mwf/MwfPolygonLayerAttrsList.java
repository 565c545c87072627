/*
 * Layer attribute list whose createLayerAttrs factory makes every new entry an empty
 * MwfPolygonLayerAttrs, so layer attributes built through the list are polygon-typed.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.dev.NotImplementedException;

public class MwfPolygonLayerAttrsList
	extends MwfLayerAttrsList
	implements Cloneable
{					 
	public MwfPolygonLayerAttrsList(){
	}
	
	public MwfPolygonLayerAttrsList(MwfPolygonLayerAttrsList src){
		super();
		NotImplementedException.raise();
	}

	public MwfLayerAttrs createLayerAttrs(){
		return new MwfPolygonLayerAttrs();
	}
	
	public void assign(MwfPolygonLayerAttrs src){
		NotImplementedException.raise();
	}
	
	protected boolean isOfExpectedType(MwfLayerAttrs mwfLayerAttrs){
		NotImplementedException.raise();
		return(false);
	}
	
	
}
