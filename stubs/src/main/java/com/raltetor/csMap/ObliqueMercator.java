package com.raltetor.csMap;

import org.locationtech.proj4j.proj.ObliqueMercatorProjection;

/*
 * Stands in for the coordinate-system library's Hotine oblique Mercator, for the codes CsMap
 * gives: 1281 HOM1UV, 1282 HOM1XY, 1285 RSKEW, 1286 RSKEWC, 1287 RSKEWO (centre longitude
 * m_prj_prm1, centre latitude m_prj_prm2, azimuth of the central line m_prj_prm3) and 1283
 * HOM2UV, 1284 HOM2XY (central line through m_prj_prm1/m_prj_prm2 and m_prj_prm3/m_prj_prm4,
 * longitude/latitude, centred on the first point). The XY forms measure from the natural
 * origin, the others from the centre. Scale reduction m_scl_red. The math is proj4j's.
 */
public class ObliqueMercator extends Proj4jProjection
{
	public ObliqueMercator (CoordinateSystemDefinition csDef, DatumDefinition datDef, int prj_code)
	{
		super (csDef, datDef);
		m_prj_code = (short) prj_code;
		csDef.m_prj_flags = (prj_code == 1283 || prj_code == 1284) ? CsMap.PRJFLGS_HOM2UV : CsMap.PRJFLGS_HOM1UV;
		double az = csDef.m_prj_prm3;
		if (prj_code == 1283 || prj_code == 1284)
		{
			az = Azimuth.sphere (new double[] { csDef.m_prj_prm1, csDef.m_prj_prm2 },
					new double[] { csDef.m_prj_prm3, csDef.m_prj_prm4 });
		}
		ObliqueMercatorProjection om = new ObliqueMercatorProjection ();
		om.setScaleFactor (csDef.m_scl_red);
		om.setAlphaDegrees (az);
		om.setLonCDegrees (csDef.m_prj_prm1);
		om.setNoUoff (prj_code == 1282 || prj_code == 1284 || prj_code == 1287);
		m_link = new Proj4jLink (this, om, csDef.m_prj_prm1, csDef.m_prj_prm2);
	}
}
