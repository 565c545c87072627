package com.raltetor.csMap;

import org.locationtech.proj4j.proj.TransverseMercatorProjection;

/*
 * Stands in for the coordinate-system library's Transverse Mercator, for the codes CsMap gives:
 * 3 TM, 40 TM-WCCS, 42 TM-MNDOT, 46 GAUSSK, 54 TMAF, 58 OSTN97, 60 OSTN02 (central meridian
 * m_prj_prm1, origin latitude m_org_lat, scale reduction m_scl_red), 44 UTM (zone m_prj_prm1,
 * southern hemisphere when m_prj_prm2 is negative) and 43 SOTM (as TM, x west and y south).
 * The math is proj4j's.
 */
public class TransverseMercator extends Proj4jProjection
{
	public TransverseMercator (CoordinateSystemDefinition csDef, DatumDefinition datDef, int prj_code)
	{
		super (csDef, datDef);
		m_prj_code = (short) prj_code;
		csDef.m_prj_flags = (prj_code == 44) ? CsMap.PRJFLGS_UTM : CsMap.PRJFLGS_TRMER;
		TransverseMercatorProjection tm = new TransverseMercatorProjection ();
		double cent_lng = csDef.m_prj_prm1;
		if (prj_code == 44)
		{
			cent_lng = 6.0 * (int) csDef.m_prj_prm1 - 183.0;
			tm.setScaleFactor (0.9996);
			tm.setFalseEasting (500000.0);
			tm.setFalseNorthing ((csDef.m_prj_prm2 < 0.0) ? 10000000.0 : 0.0);
		}
		else
		{
			tm.setScaleFactor (csDef.m_scl_red);
		}
		m_link = new Proj4jLink (this, tm, cent_lng, csDef.m_org_lat, (short) ((prj_code == 43) ? 3 : 0));
	}
}
