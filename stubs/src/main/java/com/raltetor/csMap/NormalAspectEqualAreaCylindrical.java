package com.raltetor.csMap;

import org.locationtech.proj4j.proj.CylindricalEqualAreaProjection;

/*
 * Stands in for the coordinate-system library's normal aspect equal area cylindrical
 * projection, standard parallel m_prj_prm1, central meridian m_org_lng. The math is proj4j's.
 */
public class NormalAspectEqualAreaCylindrical extends Proj4jProjection
{
	public NormalAspectEqualAreaCylindrical (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_NACYL;
		CylindricalEqualAreaProjection ea = new CylindricalEqualAreaProjection ();
		ea.setTrueScaleLatitudeDegrees (csDef.m_prj_prm1);
		m_link = new Proj4jLink (this, ea, csDef.m_org_lng, 0.0);
	}
}
