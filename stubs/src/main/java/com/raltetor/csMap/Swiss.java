package com.raltetor.csMap;

import org.locationtech.proj4j.proj.SwissObliqueMercatorProjection;

/*
 * Stands in for the coordinate-system library's Swiss oblique cylindrical projection (code 32
 * SWISS, 56 OBQCYL), centred on m_org_lng/m_org_lat, scale reduction m_scl_red. The math is
 * proj4j's.
 */
public class Swiss extends Proj4jProjection
{
	public Swiss (CoordinateSystemDefinition csDef, DatumDefinition datDef, int prj_code)
	{
		super (csDef, datDef);
		m_prj_code = (short) prj_code;
		csDef.m_prj_flags = (prj_code == 56) ? CsMap.PRJFLGS_OBQCYL : CsMap.PRJFLGS_SWISS;
		SwissObliqueMercatorProjection sw = new SwissObliqueMercatorProjection ();
		sw.setScaleFactor (csDef.m_scl_red);
		m_link = new Proj4jLink (this, sw, csDef.m_org_lng, csDef.m_org_lat);
	}
}
