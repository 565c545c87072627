package com.raltetor.csMap;

import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.datum.Ellipsoid;

/*
 * Stands in for the coordinate-system library's projection arithmetic: a projection here hands
 * its lat/long <-> x/y math to a proj4j projection, in meters on the datum's ellipsoid, and this
 * applies the definition's unit scale, false origin and quadrant as the library's projections
 * do. It also sets the owner's central meridian and limits.
 */
class Proj4jLink
{
	private final org.locationtech.proj4j.proj.Projection m_prj;
	private final double m_scale;
	private final double m_x_off, m_y_off;
	private final short m_quad;

	/**
	 * prj has its own parameters set; this sets the ellipsoid, the origin (degrees) and
	 * initializes it.
	 */
	Proj4jLink (Projection owner, org.locationtech.proj4j.proj.Projection prj,
			double cent_lng, double org_lat, short flip)
	{
		CoordinateSystemDefinition cs = owner.m_csdef;
		DatumDefinition dt = owner.m_datum;
		m_prj = prj;
		prj.setEllipsoid (new Ellipsoid ("", dt.m_e_rad, dt.m_ecent * dt.m_ecent, ""));
		prj.setProjectionLongitudeDegrees (cent_lng);
		prj.setProjectionLatitudeDegrees (org_lat);
		prj.initialize ();
		m_scale = cs.m_scale;
		m_x_off = cs.m_x_off;
		m_y_off = cs.m_y_off;
		m_quad = (short) (Defs.QUAD_MAP [cs.m_quad + 4] ^ flip);

		limits (owner, cent_lng);
	}

	/**
	 * Sets a projection's central meridian (degrees) and its limits: the definition's, else the
	 * whole earth and an unlimited plane.
	 */
	static void limits (Projection owner, double cent_lng)
	{
		CoordinateSystemDefinition cs = owner.m_csdef;
		owner.m_cent_mer = cent_lng;
		if (cs.m_ll_min [0] == 0.0 && cs.m_ll_max [0] == 0.0)
		{
			owner.m_min_ll [0] = -180.0;
			owner.m_max_ll [0] = 180.0;
			owner.m_min_ll [1] = -90.0;
			owner.m_max_ll [1] = 90.0;
		}
		else
		{
			owner.m_min_ll [0] = Adj.oneEighty (cs.m_ll_min [0] - cent_lng);
			owner.m_min_ll [1] = cs.m_ll_min [1];
			owner.m_max_ll [0] = Adj.oneEighty (cs.m_ll_max [0] - cent_lng);
			owner.m_max_ll [1] = cs.m_ll_max [1];
		}
		if (cs.m_xy_min [0] == 0.0 && cs.m_xy_max [0] == 0.0)
		{
			owner.m_min_xy [0] = owner.m_min_xy [1] = -Double.MAX_VALUE;
			owner.m_max_xy [0] = owner.m_max_xy [1] = Double.MAX_VALUE;
		}
		else
		{
			owner.m_min_xy [0] = cs.m_xy_min [0];
			owner.m_min_xy [1] = cs.m_xy_min [1];
			owner.m_max_xy [0] = cs.m_xy_max [0];
			owner.m_max_xy [1] = cs.m_xy_max [1];
		}
	}

	Proj4jLink (Projection owner, org.locationtech.proj4j.proj.Projection prj,
			double cent_lng, double org_lat)
	{
		this (owner, prj, cent_lng, org_lat, (short) 0);
	}

	/** Meters on the ellipsoid of a latitude/longitude (degrees); NaN where proj4j refuses it. */
	void llToMeters (double lat, double lng, double[] xy)
	{
		try
		{
			ProjCoordinate p = m_prj.project (new ProjCoordinate (lng, lat), new ProjCoordinate ());
			xy [0] = p.x;
			xy [1] = p.y;
		}
		catch (RuntimeException e)
		{
			xy [0] = xy [1] = Double.NaN;
		}
	}

	/** Longitude/latitude (degrees) of meters on the ellipsoid; NaN where proj4j refuses it. */
	void metersToLl (double x, double y, double[] ll)
	{
		try
		{
			ProjCoordinate p = m_prj.inverseProject (new ProjCoordinate (x, y), new ProjCoordinate ());
			ll [0] = p.x;
			ll [1] = p.y;
		}
		catch (RuntimeException e)
		{
			ll [0] = ll [1] = Double.NaN;
		}
	}

	/** Adds unit scale, false origin and quadrant to meters. */
	void toCs (double x, double y, double[] xy)
	{
		Quad.F (xy, x * m_scale, y * m_scale, m_x_off, m_y_off, m_quad);
	}

	/** Takes unit scale, false origin and quadrant off x/y, giving meters. */
	void fromCs (double x, double y, double[] meters)
	{
		Quad.I (meters, new double[] { x, y }, m_x_off, m_y_off, m_quad);
		meters [0] /= m_scale;
		meters [1] /= m_scale;
	}

	void ll2cs (double lat, double lng, double[] xy)
	{
		llToMeters (lat, lng, xy);
		toCs (xy [0], xy [1], xy);
	}

	void cs2ll (double x, double y, double[] ll)
	{
		double[] m = new double [2];
		fromCs (x, y, m);
		metersToLl (m [0], m [1], ll);
	}
}
