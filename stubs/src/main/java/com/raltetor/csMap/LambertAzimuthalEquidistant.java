package com.raltetor.csMap;

import org.locationtech.proj4j.proj.EquidistantAzimuthalProjection;

/*
 * Stands in for the coordinate-system library's azimuthal equidistant projection, centred on
 * m_org_lng/m_org_lat: code 7 AZMED, and 59 AZMED-ELEV, whose ellipsoid is raised by the
 * elevation m_hgt_zz. The math is proj4j's.
 */
public class LambertAzimuthalEquidistant extends Proj4jProjection
{
	public LambertAzimuthalEquidistant (CoordinateSystemDefinition csDef, DatumDefinition datDef, int prj_code)
	{
		super (csDef, datDef);
		m_prj_code = (short) prj_code;
		csDef.m_prj_flags = CsMap.PRJFLGS_AZMED;
		EquidistantAzimuthalProjection az = new EquidistantAzimuthalProjection ();
		az.setScaleFactor (csDef.m_scl_red);
		m_link = new Proj4jLink (this, az, csDef.m_org_lng, csDef.m_org_lat);
		if (prj_code == 59 && datDef.m_e_rad != 0.0)
		{
			az.setFromMetres ((datDef.m_e_rad + csDef.m_hgt_zz) / datDef.m_e_rad);
			az.initialize ();
		}
	}
}
