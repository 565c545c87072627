package com.raltetor.csMap;

import org.locationtech.proj4j.proj.GoodeProjection;

/*
 * Stands in for the coordinate-system library's Goode homolosine projection, uninterrupted
 * (on the sphere of the equatorial radius), central meridian m_org_lng. The math is proj4j's.
 */
public class GoodeHomolosine extends Proj4jProjection
{
	public GoodeHomolosine (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_HMLSN;
		m_link = new Proj4jLink (this, new GoodeProjection (), csDef.m_org_lng, 0.0);
	}
}
