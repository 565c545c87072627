package com.raltetor.csMap;

import org.locationtech.proj4j.proj.OrthographicAzimuthalProjection;

/*
 * Stands in for the coordinate-system library's orthographic projection (on the sphere of the
 * equatorial radius), centred on m_org_lng/m_org_lat. The math is proj4j's.
 */
public class Orthographic extends Proj4jProjection
{
	public Orthographic (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_ORTHO;
		m_link = new Proj4jLink (this, new OrthographicAzimuthalProjection (), csDef.m_org_lng, csDef.m_org_lat);
	}
}
