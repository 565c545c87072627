package com.raltetor.csMap;

import org.locationtech.proj4j.proj.BipolarProjection;

/*
 * Stands in for the coordinate-system library's bipolar oblique conformal conic projection of
 * the Americas (on the sphere of the equatorial radius; its poles and cones are fixed). The
 * forward math is proj4j's; proj4j 1.4.1's inverse does not return the point, so cs2ll solves
 * the forward for it by Newton's method from the nearest point of a 10 degree grid.
 */
public class BipolarObliqueConformalConic extends Projection
{
	private final Proj4jLink m_link;

	public BipolarObliqueConformalConic (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_BPCNC;
		m_link = new Proj4jLink (this, new BipolarProjection (), 0.0, 0.0);
	}

	public void cs2ll (double x, double y, double[] ll)
	{
		double[] m = new double [2];
		double[] f = new double [2];
		m_link.fromCs (x, y, m);
		double best = Double.MAX_VALUE;
		for (double lng = -180.0; lng < 180.0; lng += 10.0)
			for (double lat = -80.0; lat <= 80.0; lat += 10.0)
			{
				m_link.llToMeters (lat, lng, f);
				double d = Math.hypot (f [0] - m [0], f [1] - m [1]);
				if (d < best)
				{
					best = d;
					ll [0] = lng;
					ll [1] = lat;
				}
			}
		double[] fx = new double [2];
		double[] fy = new double [2];
		double h = 1.0E-6;
		for (int it = 0; it < 30; it++)
		{
			m_link.llToMeters (ll [1], ll [0], f);
			m_link.llToMeters (ll [1], ll [0] + h, fx);
			m_link.llToMeters (ll [1] + h, ll [0], fy);
			double a = (fx [0] - f [0]) / h, b = (fy [0] - f [0]) / h;
			double c = (fx [1] - f [1]) / h, d = (fy [1] - f [1]) / h;
			double rx = m [0] - f [0], ry = m [1] - f [1];
			double det = a * d - b * c;
			double dlng = (d * rx - b * ry) / det, dlat = (a * ry - c * rx) / det;
			ll [0] += dlng;
			ll [1] += dlat;
			if (Math.abs (dlng) + Math.abs (dlat) < 1.0E-11)
				break;
		}
	}

	public void ll2cs (double lat, double lng, double[] xy)
	{
		m_link.ll2cs (lat, lng, xy);
	}

	public double cs_sclk (double[] lon_lat)
	{
		return SclCalc.k (this, lon_lat);
	}

	public double cs_sclh (double[] lon_lat)
	{
		return SclCalc.h (this, lon_lat);
	}
}
