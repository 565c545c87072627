package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's equidistant cylindrical projection: true scale
 * along the standard parallel m_prj_prm1 and along every meridian, central meridian m_org_lng
 * (Snyder, Map Projections - A Working Manual, 12-1, on the ellipsoid: x = N1 cos(lat1) dlng,
 * y = meridian distance).
 */
public class EquidistantCylindrical extends Projection
{
	private final double m_cent_lng;	// radians
	private final double m_rx;			// scaled radius of the standard parallel
	private final double m_x_off, m_y_off;
	private final short m_quad;
	private final MmcofF m_mmcofF = new MmcofF ();
	private final MmcofI m_mmcofI = new MmcofI ();

	public EquidistantCylindrical (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_EDCYL;
		double ka = datDef.m_e_rad * csDef.m_scale;
		double e_sq = datDef.m_ecent * datDef.m_ecent;
		double std_lat = csDef.m_prj_prm1 * Defs.RAD_PER_DEG;
		double s = Math.sin (std_lat);
		m_rx = ka * Math.cos (std_lat) / Math.sqrt (1.0 - e_sq * s * s);
		MMCalc.mmFsu (m_mmcofF, ka, e_sq);
		MMCalc.mmIsu (m_mmcofI, ka, e_sq);
		m_cent_lng = csDef.m_org_lng * Defs.RAD_PER_DEG;
		m_x_off = csDef.m_x_off;
		m_y_off = csDef.m_y_off;
		m_quad = Defs.QUAD_MAP [csDef.m_quad + 4];
		Proj4jLink.limits (this, csDef.m_org_lng);
	}

	public void ll2cs (double lat, double lng, double[] xy)
	{
		double dlng = Adj.twoPI (lng * Defs.RAD_PER_DEG - m_cent_lng);
		double rlat = lat * Defs.RAD_PER_DEG;
		Quad.F (xy, m_rx * dlng, MMCalc.mmFcal (m_mmcofF, rlat, Math.sin (rlat), Math.cos (rlat)),
				m_x_off, m_y_off, m_quad);
	}

	public void cs2ll (double x, double y, double[] ll)
	{
		double[] xy = new double [2];
		Quad.I (xy, new double[] { x, y }, m_x_off, m_y_off, m_quad);
		ll [0] = (m_cent_lng + xy [0] / m_rx) * Defs.DEG_PER_RAD;
		ll [1] = MMCalc.mmIcal (m_mmcofI, xy [1]) * Defs.DEG_PER_RAD;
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
