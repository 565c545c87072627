package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's non-earth system: "longitude" and "latitude"
 * are plain plane values, taken from the origin m_org_lng/m_org_lat and multiplied by the unit
 * scale, then given the false origin and quadrant.
 */
public class NonEarth extends Projection
{
	private final double m_x_off, m_y_off;
	private final short m_quad;

	public NonEarth (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_NERTH;
		m_x_off = csDef.m_x_off;
		m_y_off = csDef.m_y_off;
		m_quad = Defs.QUAD_MAP [csDef.m_quad + 4];
		Proj4jLink.limits (this, csDef.m_org_lng);
	}

	public void ll2cs (double lat, double lng, double[] xy)
	{
		Quad.F (xy, (lng - m_csdef.m_org_lng) * m_csdef.m_scale, (lat - m_csdef.m_org_lat) * m_csdef.m_scale,
				m_x_off, m_y_off, m_quad);
	}

	public void cs2ll (double x, double y, double[] ll)
	{
		double[] xy = new double [2];
		Quad.I (xy, new double[] { x, y }, m_x_off, m_y_off, m_quad);
		ll [0] = xy [0] / m_csdef.m_scale + m_csdef.m_org_lng;
		ll [1] = xy [1] / m_csdef.m_scale + m_csdef.m_org_lat;
	}

	// A plane has no distortion.
	public double cs_sclk (double[] lon_lat)
	{
		return 1.0;
	}

	public double cs_sclh (double[] lon_lat)
	{
		return 1.0;
	}
}
