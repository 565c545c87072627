package com.raltetor.csMap;

import org.locationtech.proj4j.proj.LambertConformalConicProjection;

/*
 * Stands in for the coordinate-system library's Lambert conformal conic tangent to the
 * origin latitude m_org_lat (central meridian m_org_lng, scale reduction m_scl_red). The math
 * is proj4j's.
 */
public class LambertTangental extends Proj4jProjection
{
	public LambertTangental (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_LMTAN;
		LambertConformalConicProjection lm = new LambertConformalConicProjection ();
		lm.setProjectionLatitude1Degrees (csDef.m_org_lat);
		lm.setProjectionLatitude2Degrees (csDef.m_org_lat);
		lm.setScaleFactor (csDef.m_scl_red);
		m_link = new Proj4jLink (this, lm, csDef.m_org_lng, csDef.m_org_lat);
	}
}
