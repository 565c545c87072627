package com.raltetor.csMap;

import org.locationtech.proj4j.proj.EquidistantConicProjection;

/*
 * Stands in for the coordinate-system library's equidistant conic projection, standard
 * parallels m_prj_prm1 and m_prj_prm2, origin m_org_lng/m_org_lat. The math is proj4j's.
 */
public class EquidistantConic extends Projection
{
	private final Proj4jLink m_link;

	public EquidistantConic (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_EDCNC;
		EquidistantConicProjection ec = new EquidistantConicProjection ();
		ec.setProjectionLatitude1Degrees (csDef.m_prj_prm1);
		ec.setProjectionLatitude2Degrees (csDef.m_prj_prm2);
		m_link = new Proj4jLink (this, ec, csDef.m_org_lng, csDef.m_org_lat);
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
