package com.raltetor.csMap;

import org.locationtech.proj4j.proj.KrovakProjection;

/*
 * Stands in for the coordinate-system library's Krovak oblique conformal conic projection of
 * Czechoslovakia (code 47 KROVAK, 51 KROVAK95), with proj4j's fixed Krovak constants; x runs
 * west and y south. The math is proj4j's.
 */
public class Czechoslovakia extends Proj4jProjection
{
	public Czechoslovakia (CoordinateSystemDefinition csDef, DatumDefinition datDef, int prj_code)
	{
		super (csDef, datDef);
		m_prj_code = (short) prj_code;
		csDef.m_prj_flags = (prj_code == 51) ? CsMap.PRJFLGS_KRVK95 : CsMap.PRJFLGS_KROVAK;
		m_link = new Proj4jLink (this, new KrovakProjection (), csDef.m_org_lng, csDef.m_org_lat);
	}
}
