package com.raltetor.csMap;

import org.locationtech.proj4j.proj.LambertConformalConicProjection;

/*
 * Stands in for the coordinate-system library's Lambert conformal conic, for the codes CsMap
 * gives: 37 LM, 38 LMBLGN, 39 LM-WCCS, 41 LM-MNDOT (standard parallels m_prj_prm1 and
 * m_prj_prm2, origin m_org_lng/m_org_lat) and 36 LM1SP (one standard parallel at the origin
 * latitude, scale reduction m_scl_red). The math is proj4j's.
 */
public class LambertConformalConic extends Proj4jProjection
{
	public LambertConformalConic (CoordinateSystemDefinition csDef, DatumDefinition datDef, int prj_code)
	{
		super (csDef, datDef);
		m_prj_code = (short) prj_code;
		LambertConformalConicProjection lm = new LambertConformalConicProjection ();
		if (prj_code == 36)
		{
			csDef.m_prj_flags = CsMap.PRJFLGS_LM1SP;
			lm.setProjectionLatitude1Degrees (csDef.m_org_lat);
			lm.setProjectionLatitude2Degrees (csDef.m_org_lat);
			lm.setScaleFactor (csDef.m_scl_red);
		}
		else
		{
			csDef.m_prj_flags = CsMap.PRJFLGS_LM2SP;
			lm.setProjectionLatitude1Degrees (csDef.m_prj_prm1);
			lm.setProjectionLatitude2Degrees (csDef.m_prj_prm2);
		}
		m_link = new Proj4jLink (this, lm, csDef.m_org_lng, csDef.m_org_lat);
	}
}
