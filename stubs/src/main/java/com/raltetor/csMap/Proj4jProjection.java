package com.raltetor.csMap;

/*
 * Part of the stand-ins for the coordinate-system library's projections: the base of those whose math
 * proj4j does. Each sets m_link in its constructor; conversions go through it, and the scale factors are
 * worked out from them (SclCalc).
 */
public abstract class Proj4jProjection extends Projection
{
	protected Proj4jLink m_link;

	public Proj4jProjection (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
	}

	public void cs2ll (double x, double y, double[] ll)
	{
		m_link.cs2ll (x, y, ll);
	}

	public void ll2cs (double lat, double lng, double[] xy)
	{
		m_link.ll2cs (lat, lng, xy);
	}

	public double cs_sclk (double[] lon_lat)
	{
		return SclCalc.k (this, lon_lat);
	}

	public double cs_sclh (double[] lon_lat)
	{
		return SclCalc.h (this, lon_lat);
	}
}
