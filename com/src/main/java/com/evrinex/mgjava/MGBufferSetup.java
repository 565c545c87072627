package com.evrinex.mgjava;

/**
 * The buffer setup which determines how to create a buffer and its appearance.
 */
public interface MGBufferSetup
{
	/**
	 * A false return is taken to mean that the layer name was not accepted.
	 */
	public String getLayerName();
	public boolean setLayerName(String layerName);
	public double getDistance();
	public void setDistance(double distance);
	public String getUnit();
	public void setUnit(String unit);
	/**
	 * Whether all buffers are merged into one object.
	 */
	public boolean getOneObject();
	public void setOneObject(boolean mergeOnly);
	public MGEdgeAttr getEdgeAttr();
	public MGFillAttr getFillAttr();
}
