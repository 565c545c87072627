package com.raltetor.csMap;

import org.locationtech.proj4j.proj.TransverseMercatorProjection;

/*
 * Stands in for the coordinate-system library's Danish System 34 (codes 57 and 61), here as a
 * Transverse Mercator on the definition's central meridian m_prj_prm1, origin latitude
 * m_org_lat and scale reduction m_scl_red; the library's polynomial grid is not reproduced.
 * The math is proj4j's.
 */
public class Danish extends Proj4jProjection
{
	public Danish (CoordinateSystemDefinition csDef, DatumDefinition datDef, int prj_code)
	{
		super (csDef, datDef);
		m_prj_code = (short) prj_code;
		csDef.m_prj_flags = CsMap.PRJFLGS_SYS34;
		TransverseMercatorProjection tm = new TransverseMercatorProjection ();
		tm.setScaleFactor (csDef.m_scl_red);
		m_link = new Proj4jLink (this, tm, csDef.m_prj_prm1, csDef.m_org_lat);
	}
}
