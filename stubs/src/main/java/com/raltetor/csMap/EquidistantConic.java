package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's equidistant conic projection: standard
 * parallels m_prj_prm1 and m_prj_prm2, origin m_org_lng/m_org_lat, on the ellipsoid (Snyder,
 * Map Projections - A Working Manual, 16-1 .. 16-15). proj4j 1.4.1's equidistant conic does not
 * take its standard parallels, so the formula is written here.
 */
public class EquidistantConic extends Projection
{
	private final double m_cent_lng;	// radians
	private final double m_n;			// cone constant
	private final double m_kaG;			// radius of the equator's arc
	private final double m_rho0;		// radius of the origin's arc
	private final double m_ka, m_e_sq;
	private final double m_x_off, m_y_off;
	private final short m_quad;
	private final MmcofF m_mmcofF = new MmcofF ();
	private final MmcofI m_mmcofI = new MmcofI ();

	public EquidistantConic (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_EDCNC;
		m_ka = datDef.m_e_rad * csDef.m_scale;
		m_e_sq = datDef.m_ecent * datDef.m_ecent;
		MMCalc.mmFsu (m_mmcofF, m_ka, m_e_sq);
		MMCalc.mmIsu (m_mmcofI, m_ka, m_e_sq);
		double lat1 = csDef.m_prj_prm1 * Defs.RAD_PER_DEG;
		double lat2 = csDef.m_prj_prm2 * Defs.RAD_PER_DEG;
		double m1 = m (lat1), mm1 = mm (lat1);
		m_n = (Math.abs (lat1 - lat2) < 1.0E-10) ? Math.sin (lat1)
				: m_ka * (m1 - m (lat2)) / (mm (lat2) - mm1);
		m_kaG = m_ka * m1 / m_n + mm1;
		m_rho0 = m_kaG - mm (csDef.m_org_lat * Defs.RAD_PER_DEG);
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

	private double mm (double lat)
	{
		return MMCalc.mmFcal (m_mmcofF, lat, Math.sin (lat), Math.cos (lat));
	}

	public void ll2cs (double lat, double lng, double[] xy)
	{
		double theta = m_n * Adj.twoPI (lng * Defs.RAD_PER_DEG - m_cent_lng);
		double rho = m_kaG - mm (lat * Defs.RAD_PER_DEG);
		Quad.F (xy, rho * Math.sin (theta), m_rho0 - rho * Math.cos (theta), m_x_off, m_y_off, m_quad);
	}

	public void cs2ll (double x, double y, double[] ll)
	{
		double[] xy = new double [2];
		Quad.I (xy, new double[] { x, y }, m_x_off, m_y_off, m_quad);
		double sgn = (m_n < 0.0) ? -1.0 : 1.0;
		double rho = sgn * Math.hypot (xy [0], m_rho0 - xy [1]);
		double theta = Math.atan2 (sgn * xy [0], sgn * (m_rho0 - xy [1]));
		ll [0] = (theta / m_n + m_cent_lng) * Defs.DEG_PER_RAD;
		ll [1] = MMCalc.mmIcal (m_mmcofI, m_kaG - rho) * Defs.DEG_PER_RAD;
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
