package com.raltetor.csMap;

import org.locationtech.proj4j.proj.TransverseCylindricalEqualArea;

/*
 * Stands in for the coordinate-system library's transverse aspect equal area cylindrical
 * projection (on the sphere of the equatorial radius), central meridian m_org_lng, origin
 * latitude m_org_lat, scale reduction m_scl_red. The math is proj4j's.
 */
public class TransverseAspectEqualAreaCylindrical extends Projection
{
	private final Proj4jLink m_link;

	public TransverseAspectEqualAreaCylindrical (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_TACYL;
		TransverseCylindricalEqualArea ea = new TransverseCylindricalEqualArea ();
		ea.setScaleFactor (csDef.m_scl_red);
		m_link = new Proj4jLink (this, ea, csDef.m_org_lng, csDef.m_org_lat);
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
