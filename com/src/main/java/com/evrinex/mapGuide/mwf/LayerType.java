/*
 * Defines the fixed set of map layer kinds as singleton objects with integer codes 0 to 10, all
 * built once in the static block, and turns a stored code back into its object through find, which
 * searches an array holding all eleven constants.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.util.EnumNotFoundException;

public class LayerType extends com.evrinex.util.Enum {
	//statics...
	public final static LayerType Unknown;
	public final static LayerType Text;
	public final static LayerType Point;
	public final static LayerType Polyline;
	public final static LayerType Polygon;
	public final static LayerType Buffer;
	public final static LayerType Redline;
	public final static LayerType Vision;
	public final static LayerType DWG;
	public final static LayerType Raster;
	public final static LayerType DWF;
	
	//static lookup list
	private static LayerType[] m_enums;
    
	static {
		// Each constant sits in m_enums at the position equal to its code, so Raster, code 9, is
		// element 9; keep that order when adding a kind.
		Unknown =new LayerType(0);
		Text = new LayerType(1);
		Point = new LayerType(2);
		Polyline = new LayerType(3);
		Polygon = new LayerType(4);
		Buffer = new LayerType(5);
		Redline = new LayerType(6);
		Vision = new LayerType(7);
		DWG = new LayerType(8);
		Raster = new LayerType(9);
		DWF = new LayerType(10);
        
		//lookup list
		m_enums = new LayerType[] {
			Unknown,
			Text,
			Point,
			Polyline,
			Polygon,
			Buffer,
			Redline,
			Vision,
			DWG,
			Raster,
			DWF
		};
  
	}
	
	private LayerType(int value){
		super(value);
	}
	
	// find the layer type from the passed in value
	static public LayerType find(int value) throws EnumNotFoundException {
		return (LayerType)find(m_enums, value);
	}
	
}
