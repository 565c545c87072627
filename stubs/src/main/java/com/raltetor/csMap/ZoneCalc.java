package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's zone routines of interrupted projections.
 * A definition gives up to eight zones in m_prj_prm1 .. m_prj_prm24 as (western edge, central
 * meridian, eastern edge) longitude triplets in degrees; an all-zero triplet ends the list.
 * Zones are listed west to east; when a zone starts west of the previous zone's eastern edge,
 * the list before it is the northern row and the zones from it on are the southern row. A
 * single row serves both hemispheres.
 */
class ZoneCalc
{
	static int Zones (CoordinateSystemDefinition csdef, ZoneData[] zones)
	{
		double[] prm = { csdef.m_prj_prm1, csdef.m_prj_prm2, csdef.m_prj_prm3, csdef.m_prj_prm4,
				csdef.m_prj_prm5, csdef.m_prj_prm6, csdef.m_prj_prm7, csdef.m_prj_prm8,
				csdef.m_prj_prm9, csdef.m_prj_prm10, csdef.m_prj_prm11, csdef.m_prj_prm12,
				csdef.m_prj_prm13, csdef.m_prj_prm14, csdef.m_prj_prm15, csdef.m_prj_prm16,
				csdef.m_prj_prm17, csdef.m_prj_prm18, csdef.m_prj_prm19, csdef.m_prj_prm20,
				csdef.m_prj_prm21, csdef.m_prj_prm22, csdef.m_prj_prm23, csdef.m_prj_prm24 };
		int cnt = 0;
		int south = -1;		// index of the first southern zone
		while (cnt < zones.length && cnt * 3 + 2 < prm.length)
		{
			double w = prm [cnt * 3], c = prm [cnt * 3 + 1], e = prm [cnt * 3 + 2];
			if (w == 0.0 && c == 0.0 && e == 0.0)
				break;
			ZoneData zn = zones [cnt];
			zn.west_lng = w * Defs.RAD_PER_DEG;
			zn.cent_lng = c * Defs.RAD_PER_DEG;
			zn.east_lng = e * Defs.RAD_PER_DEG;
			if (south < 0 && cnt > 0 && zn.west_lng < zones [cnt - 1].east_lng)
				south = cnt;
			cnt++;
		}
		for (int i = 0; i < cnt; i++)
			zones [i].ns_flag = (south < 0) ? 0 : ((i < south) ? 1 : -1);
		return cnt;
	}

	private static boolean hemisphere (ZoneData zn, double lat_or_y)
	{
		return zn.ns_flag == 0 || (zn.ns_flag > 0) == (lat_or_y >= 0.0);
	}

	// Zone holding a longitude/latitude in radians, or null.
	static ZoneData znlocF (ZoneData[] zones, int cnt, double lng, double lat)
	{
		for (int i = 0; i < cnt; i++)
		{
			ZoneData zn = zones [i];
			if (lng >= zn.west_lng && lng <= zn.east_lng && hemisphere (zn, lat))
				return zn;
		}
		return null;
	}

	// Zone holding an easting (with false easting) and a northing (without false northing), or null.
	static ZoneData znlocI (ZoneData[] zones, int cnt, double xx, double yy)
	{
		for (int i = 0; i < cnt; i++)
		{
			ZoneData zn = zones [i];
			if (xx >= Math.min (zn.west_xx, zn.east_xx) && xx <= Math.max (zn.west_xx, zn.east_xx)
					&& hemisphere (zn, yy))
				return zn;
		}
		return null;
	}
}
