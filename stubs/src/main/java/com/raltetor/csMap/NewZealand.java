package com.raltetor.csMap;

import org.locationtech.proj4j.proj.NewZealandMapGridProjection;

/*
 * Stands in for the coordinate-system library's New Zealand map grid, origin m_org_lng/m_org_lat.
 * The math is proj4j's.
 */
public class NewZealand extends Projection
{
	private final Proj4jLink m_link;

	public NewZealand (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_NZLND;
		m_link = new Proj4jLink (this, new NewZealandMapGridProjection (), csDef.m_org_lng, csDef.m_org_lat);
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
