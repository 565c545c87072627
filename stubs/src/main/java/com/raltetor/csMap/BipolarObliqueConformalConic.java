package com.raltetor.csMap;

import org.locationtech.proj4j.proj.BipolarProjection;

/*
 * Stands in for the coordinate-system library's bipolar oblique conformal conic projection of
 * the Americas (on the sphere of the equatorial radius; its poles and cones are fixed). The
 * math is proj4j's.
 */
public class BipolarObliqueConformalConic extends Projection
{
	private final Proj4jLink m_link;

	public BipolarObliqueConformalConic (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_BPCNC;
		m_link = new Proj4jLink (this, new BipolarProjection (), 0.0, 0.0);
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
