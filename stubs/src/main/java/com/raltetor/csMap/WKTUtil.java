package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's well-known-text writer: the coordinate system
 * of a projection as OGC WKT, from its definition and datum.
 */
class WKTUtil
{
	static String CsmapToWktCoordSys (Projection prj) throws Exception
	{
		CoordinateSystemDefinition cs = prj.m_csdef;
		DatumDefinition dt = prj.m_datum;
		double inv_flat = (dt.m_flat == 0.0) ? 0.0 : 1.0 / dt.m_flat;
		String geog = "GEOGCS[\"" + cs.m_dat_knm + "\",DATUM[\"" + cs.m_dat_knm + "\",SPHEROID[\""
				+ dt.m_ell_knm + "\"," + dt.m_e_rad + "," + inv_flat + "]],PRIMEM[\"Greenwich\",0],"
				+ "UNIT[\"Degree\",0.017453292519943295]]";
		if (prj.cs_isgeo () || "LL".equals (cs.m_prj_knm))
			return geog;
		return "PROJCS[\"" + cs.m_key_nm + "\"," + geog + ",PROJECTION[\"" + cs.m_prj_knm + "\"],"
				+ "PARAMETER[\"false_easting\"," + cs.m_x_off + "],"
				+ "PARAMETER[\"false_northing\"," + cs.m_y_off + "],"
				+ "PARAMETER[\"scale_factor\"," + cs.m_scl_red + "],"
				+ "PARAMETER[\"central_meridian\"," + prj.m_cent_mer + "],"
				+ "PARAMETER[\"latitude_of_origin\"," + cs.m_org_lat + "],"
				+ "UNIT[\"" + cs.m_unit + "\"," + cs.m_unit_scl + "]]";
	}
}
