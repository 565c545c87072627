package com.raltetor.csMap;

import org.locationtech.proj4j.proj.NewZealandMapGridProjection;

/*
 * Stands in for the coordinate-system library's New Zealand map grid, origin m_org_lng/m_org_lat.
 * The math is proj4j's.
 */
public class NewZealand extends Proj4jProjection
{
	public NewZealand (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_NZLND;
		m_link = new Proj4jLink (this, new NewZealandMapGridProjection (), csDef.m_org_lng, csDef.m_org_lat);
	}
}
