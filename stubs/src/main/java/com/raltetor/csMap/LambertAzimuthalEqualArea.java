package com.raltetor.csMap;

import org.locationtech.proj4j.proj.LambertAzimuthalEqualAreaProjection;

/*
 * Stands in for the coordinate-system library's Lambert azimuthal equal area projection,
 * centred on m_org_lng/m_org_lat. The math is proj4j's.
 */
public class LambertAzimuthalEqualArea extends Proj4jProjection
{
	public LambertAzimuthalEqualArea (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_AZMEA;
		m_link = new Proj4jLink (this, new LambertAzimuthalEqualAreaProjection (),
				csDef.m_org_lng, csDef.m_org_lat);
	}
}
