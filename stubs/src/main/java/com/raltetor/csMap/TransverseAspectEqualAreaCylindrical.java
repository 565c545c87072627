package com.raltetor.csMap;

import org.locationtech.proj4j.proj.TransverseCylindricalEqualArea;

/*
 * Stands in for the coordinate-system library's transverse aspect equal area cylindrical
 * projection (on the sphere of the equatorial radius), central meridian m_org_lng, origin
 * latitude m_org_lat, scale reduction m_scl_red. The math is proj4j's.
 */
public class TransverseAspectEqualAreaCylindrical extends Proj4jProjection
{
	public TransverseAspectEqualAreaCylindrical (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_TACYL;
		TransverseCylindricalEqualArea ea = new TransverseCylindricalEqualArea ();
		ea.setScaleFactor (csDef.m_scl_red);
		// proj4j leaves the origin latitude out of its inverse, so the origin is put in as a false
		// northing instead.
		m_link = new Proj4jLink (this, ea, csDef.m_org_lng, 0.0);
		double[] org = new double [2];
		m_link.llToMeters (csDef.m_org_lat, csDef.m_org_lng, org);
		ea.setFalseNorthing (-org [1]);
		ea.initialize ();
	}
}
