package com.raltetor.csMap;

import org.locationtech.proj4j.proj.StereographicAzimuthalProjection;

/*
 * Stands in for the coordinate-system library's oblique stereographic projection by Snyder's
 * conformal sphere method, centred on m_org_lng/m_org_lat, scale reduction m_scl_red. The math
 * is proj4j's.
 */
public class SyndersStereographic extends Proj4jProjection
{
	public SyndersStereographic (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_SSTRO;
		StereographicAzimuthalProjection st = new StereographicAzimuthalProjection ();
		st.setScaleFactor (csDef.m_scl_red);
		m_link = new Proj4jLink (this, st, csDef.m_org_lng, csDef.m_org_lat);
	}
}
