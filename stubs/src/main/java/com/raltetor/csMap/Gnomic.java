package com.raltetor.csMap;

import org.locationtech.proj4j.proj.GnomonicAzimuthalProjection;

/*
 * Stands in for the coordinate-system library's gnomonic projection (on the sphere of the
 * equatorial radius), centred on m_org_lng/m_org_lat. The math is proj4j's.
 */
public class Gnomic extends Proj4jProjection
{
	public Gnomic (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_GNOMC;
		m_link = new Proj4jLink (this, new GnomonicAzimuthalProjection (), csDef.m_org_lng, csDef.m_org_lat);
	}
}
