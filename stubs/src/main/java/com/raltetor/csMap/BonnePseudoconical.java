package com.raltetor.csMap;

import org.locationtech.proj4j.proj.BonneProjection;

/*
 * Stands in for the coordinate-system library's Bonne projection: standard parallel at the
 * origin latitude m_org_lat, central meridian m_org_lng. The math is proj4j's.
 */
public class BonnePseudoconical extends Projection
{
	private final Proj4jLink m_link;

	public BonnePseudoconical (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_BONNE;
		BonneProjection bn = new BonneProjection ();
		bn.setProjectionLatitude1Degrees (csDef.m_org_lat);
		m_link = new Proj4jLink (this, bn, csDef.m_org_lng, csDef.m_org_lat);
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
