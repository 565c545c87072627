package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's scale routines: the true scale of a projection
 * at a longitude/latitude (degrees), along the parallel (k) or along the meridian (h), found
 * from the projection's own ll2cs by central differences and divided by the unit scale.
 */
class SclCalc
{
	private static final double DELTA = 1.0E-5;	// degrees

	static double k (Projection prj, double[] lon_lat)
	{
		return scl (prj, lon_lat, true);
	}

	static double h (Projection prj, double[] lon_lat)
	{
		return scl (prj, lon_lat, false);
	}

	private static double scl (Projection prj, double[] lon_lat, boolean along_par)
	{
		double lat = Math.max (-90.0 + DELTA, Math.min (90.0 - DELTA, lon_lat [1]));
		double[] a = new double [2];
		double[] b = new double [2];
		if (along_par)
		{
			prj.ll2cs (lat, lon_lat [0] - DELTA, a);
			prj.ll2cs (lat, lon_lat [0] + DELTA, b);
		}
		else
		{
			prj.ll2cs (lat - DELTA, lon_lat [0], a);
			prj.ll2cs (lat + DELTA, lon_lat [0], b);
		}
		double map = Math.hypot (b [0] - a [0], b [1] - a [1]);
		if (prj.m_csdef.m_scale != 0.0)
			map /= prj.m_csdef.m_scale;

		double e_sq = prj.m_datum.m_ecent * prj.m_datum.m_ecent;
		double s = Math.sin (lat * Defs.RAD_PER_DEG);
		double w = 1.0 - e_sq * s * s;
		double ground = along_par
				? prj.m_datum.m_e_rad / Math.sqrt (w) * Math.cos (lat * Defs.RAD_PER_DEG)
				: prj.m_datum.m_e_rad * (1.0 - e_sq) / (w * Math.sqrt (w));
		return map / (ground * 2.0 * DELTA * Defs.RAD_PER_DEG);
	}
}
