package com.raltetor.csMap;

import org.locationtech.proj4j.proj.StereographicAzimuthalProjection;

/*
 * Stands in for the coordinate-system library's polar stereographic projection: code 33 PSTERO
 * (pole by the sign of m_org_lat, central meridian m_org_lng, scale reduction m_scl_red) and 53
 * PSTEROSL (true scale at the standard latitude m_prj_prm1, whose sign picks the pole). The
 * math is proj4j's.
 */
public class PolarStereographic extends Proj4jProjection
{
	public PolarStereographic (CoordinateSystemDefinition csDef, DatumDefinition datDef, int prj_code)
	{
		super (csDef, datDef);
		m_prj_code = (short) prj_code;
		StereographicAzimuthalProjection st = new StereographicAzimuthalProjection ();
		double pole = csDef.m_org_lat;
		if (prj_code == 53)
		{
			csDef.m_prj_flags = CsMap.PRJFLGS_PSTROSL;
			pole = csDef.m_prj_prm1;
			st.setTrueScaleLatitudeDegrees (csDef.m_prj_prm1);
		}
		else
		{
			csDef.m_prj_flags = CsMap.PRJFLGS_PSTRO;
			st.setTrueScaleLatitudeDegrees ((pole < 0.0) ? -90.0 : 90.0);
			st.setScaleFactor (csDef.m_scl_red);
		}
		m_link = new Proj4jLink (this, st, csDef.m_org_lng, (pole < 0.0) ? -90.0 : 90.0);
	}
}
