package com.raltetor.csMap;

/**
 * Pass-through projection: x and y are used directly as ll[0] and ll[1].
 */
public class ArbitraryXY extends Projection
{
	public void cs2ll(double x, double y, double[] ll)
	{
		ll[0] = x;
		ll[1] = y;
	}

	/**
	 * Arguments come in (lat, lng) order like other ll2cs, so second lands in xy[0], which cs2ll
	 * returns as ll[0].
	 */
	public void ll2cs(double first, double second, double[] xy)
	{
		xy[0] = second;
		xy[1] = first;
	}
	
	// X values do not affect scale. one ll is same as another, return 1.0
	public double cs_sclk(double[] point)
	{
		return 1.0;
	}
	
	public double cs_sclh(double[] point)
	{
		return cs_sclk(point);
	}
}
