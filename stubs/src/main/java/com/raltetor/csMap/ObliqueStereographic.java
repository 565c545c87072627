package com.raltetor.csMap;

import org.locationtech.proj4j.proj.ObliqueStereographicAlternativeProjection;

/*
 * Stands in for the coordinate-system library's oblique stereographic projection by the double
 * projection (Gauss conformal sphere), centred on m_org_lng/m_org_lat, scale reduction
 * m_scl_red. The math is proj4j's.
 */
public class ObliqueStereographic extends Proj4jProjection
{
	public ObliqueStereographic (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_OSTRO;
		ObliqueStereographicAlternativeProjection st = new ObliqueStereographicAlternativeProjection ();
		st.setScaleFactor (csDef.m_scl_red);
		m_link = new Proj4jLink (this, st, csDef.m_org_lng, csDef.m_org_lat);
	}
}
