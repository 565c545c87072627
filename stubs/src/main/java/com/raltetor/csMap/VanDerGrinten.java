package com.raltetor.csMap;

import org.locationtech.proj4j.proj.VanDerGrintenProjection;

/*
 * Stands in for the coordinate-system library's Van der Grinten projection (on the sphere of
 * the equatorial radius), central meridian m_org_lng. The math is proj4j's.
 */
public class VanDerGrinten extends Proj4jProjection
{
	public VanDerGrinten (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_VDGRN;
		m_link = new Proj4jLink (this, new VanDerGrintenProjection (), csDef.m_org_lng, 0.0);
	}
}
