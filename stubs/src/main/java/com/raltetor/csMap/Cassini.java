package com.raltetor.csMap;

import org.locationtech.proj4j.proj.CassiniProjection;

/*
 * Stands in for the coordinate-system library's Cassini-Soldner projection, central meridian
 * m_prj_prm1, origin latitude m_org_lat. The math is proj4j's.
 */
public class Cassini extends Proj4jProjection
{
	public Cassini (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_CSINI;
		m_link = new Proj4jLink (this, new CassiniProjection (), csDef.m_prj_prm1, csDef.m_org_lat);
	}
}
