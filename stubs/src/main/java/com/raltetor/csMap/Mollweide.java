package com.raltetor.csMap;

import org.locationtech.proj4j.proj.MolleweideProjection;

/*
 * Stands in for the coordinate-system library's Mollweide projection (on the sphere of the
 * equatorial radius), central meridian m_org_lng. The math is proj4j's.
 */
public class Mollweide extends Projection
{
	private final Proj4jLink m_link;

	public Mollweide (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_MOLWD;
		m_link = new Proj4jLink (this, new MolleweideProjection (), csDef.m_org_lng, 0.0);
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
