package com.evrinex.mgjava;

/**
 * The display range of one style of a map layer.
 */
public interface MGMapLayerStyle
{
	public double getMaxDisplayRange();
	public double getMinDisplayRange();
	public boolean setDisplayRange(double min, double max);
}
