package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's Bonne projection: standard parallel at the
 * origin latitude m_org_lat, central meridian m_org_lng, on the ellipsoid (Snyder, Map
 * Projections - A Working Manual, 19-4 .. 19-12; a zero standard parallel gives the sinusoidal).
 * proj4j 1.4.1's Bonne does not invert, so the formula is written here.
 */
public class BonnePseudoconical extends Projection
{
	private final double m_cent_lng;	// radians
	private final double m_am1;			// a m1 / sin(lat1), 0 on the equator
	private final double m_mm1;			// meridian distance of the standard parallel
	private final double m_ka, m_e_sq;
	private final double m_x_off, m_y_off;
	private final short m_quad;
	private final MmcofF m_mmcofF = new MmcofF ();
	private final MmcofI m_mmcofI = new MmcofI ();

	public BonnePseudoconical (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_BONNE;
		m_ka = datDef.m_e_rad * csDef.m_scale;
		m_e_sq = datDef.m_ecent * datDef.m_ecent;
		MMCalc.mmFsu (m_mmcofF, m_ka, m_e_sq);
		MMCalc.mmIsu (m_mmcofI, m_ka, m_e_sq);
		double lat1 = csDef.m_org_lat * Defs.RAD_PER_DEG;
		m_am1 = (Math.abs (lat1) < 1.0E-10) ? 0.0 : m_ka * m (lat1) / Math.sin (lat1);
		m_mm1 = MMCalc.mmFcal (m_mmcofF, lat1, Math.sin (lat1), Math.cos (lat1));
		m_cent_lng = csDef.m_org_lng * Defs.RAD_PER_DEG;
		m_x_off = csDef.m_x_off;
		m_y_off = csDef.m_y_off;
		m_quad = Defs.QUAD_MAP [csDef.m_quad + 4];
		Proj4jLink.limits (this, csDef.m_org_lng);
	}

	private double m (double lat)
	{
		double s = Math.sin (lat);
		return Math.cos (lat) / Math.sqrt (1.0 - m_e_sq * s * s);
	}

	public void ll2cs (double lat, double lng, double[] xy)
	{
		double dlng = Adj.twoPI (lng * Defs.RAD_PER_DEG - m_cent_lng);
		double rlat = lat * Defs.RAD_PER_DEG;
		double mm = MMCalc.mmFcal (m_mmcofF, rlat, Math.sin (rlat), Math.cos (rlat));
		double x, y;
		if (m_am1 == 0.0)
		{
			x = m_ka * m (rlat) * dlng;
			y = mm;
		}
		else
		{
			double rho = m_am1 + m_mm1 - mm;
			double e = (rho == 0.0) ? 0.0 : m_ka * m (rlat) * dlng / rho;
			x = rho * Math.sin (e);
			y = m_am1 - rho * Math.cos (e);
		}
		Quad.F (xy, x, y, m_x_off, m_y_off, m_quad);
	}

	public void cs2ll (double x, double y, double[] ll)
	{
		double[] xy = new double [2];
		Quad.I (xy, new double[] { x, y }, m_x_off, m_y_off, m_quad);
		double lat, dlng;
		if (m_am1 == 0.0)
		{
			lat = MMCalc.mmIcal (m_mmcofI, xy [1]);
			dlng = xy [0] / (m_ka * m (lat));
		}
		else
		{
			double sgn = (m_am1 < 0.0) ? -1.0 : 1.0;
			double rho = sgn * Math.hypot (xy [0], m_am1 - xy [1]);
			lat = MMCalc.mmIcal (m_mmcofI, m_am1 + m_mm1 - rho);
			double am = m_ka * m (lat);
			dlng = (Math.abs (am) < 1.0E-10) ? 0.0
					: rho * Math.atan2 (sgn * xy [0], sgn * (m_am1 - xy [1])) / am;
		}
		ll [0] = (m_cent_lng + dlng) * Defs.DEG_PER_RAD;
		ll [1] = lat * Defs.DEG_PER_RAD;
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
