package com.raltetor.csMap;

/**
 * Eckert IV pseudocylindrical projection. Only the datum's m_e_rad is used, so the earth is a
 * sphere of radius m_e_rad times m_scale. Angles are held in radians; public inputs and outputs
 * are in degrees.
 */
public class EkertPseudocylindrical_IV extends Projection
{

	double m_org_lng;
	double m_x_off;
	double m_y_off;
	double m_e_rad;
	double m_k;
	double m_ka;
	double m_one_cm;
	/**
	 * Newton stop threshold in radians. 4.85e-9 is about a thousandth of an arc second, since one
	 * arc second is 4.848e-6 rad.
	 */
	double m_cnvrg_val;
	double m_max_xx;
	double m_max_yy;

	// EkertIV specific forward projection parameters
	double m_kF_theta;
	double m_kF_x;
	double m_kF_y;

	// EkertIV specific inverse projection parameters
	double m_kI_theta;
	double m_kI_lat;
	double m_kI_lng;

// Status values for conversion routines
	public static final int CNVRT_NRML = 0; // Normal conversion with no errors
	public static final int CNVRT_RNG = 1; // Computed value is out of defined
									// ranges
	public static final int CNVRT_INDF = 2; // Mathematically Indeterminate or
										// undefined

	short m_quad;

	/*
	 * EkertIV projection constructor. Computes projection parameters based on user input and DatumDefinition contents.
	 */
	public EkertPseudocylindrical_IV(CoordinateSystemDefinition def, DatumDefinition datum_def)
	{
		super(def, datum_def);
		def.m_prj_flags = 67129409;
		m_org_lng = def.m_org_lng * Defs.RAD_PER_DEG;
		m_k = def.m_scale;
		m_e_rad = datum_def.m_e_rad;
		m_ka = m_e_rad * m_k;
		m_x_off = def.m_x_off;
		m_y_off = def.m_y_off;
		// The +4 lets negative def.m_quad values index the table. A value below -4 throws
		// ArrayIndexOutOfBoundsException.
		m_quad = Defs.QUAD_MAP[def.m_quad + 4];
		m_one_cm = 0.01 * def.m_unit_scl;
		// With a unit-radius sphere, cs_sclk returns its sentinel only where cos(lat) falls below
		// about 4e-5 / m_scale.
		if (m_e_rad == 1.0) m_one_cm = 2.0e-10;
		m_cnvrg_val = 0.00000000485;

		// Set up EckertIV specific projection parameters.

		double thet = 7.141592653589793;
		m_kF_theta = 3.5707963267948966;
		double t1 = 2.0 / Math.sqrt((Math.PI * thet));
		m_kF_x = t1 * m_ka;
		m_kF_y = 2.0 * Math.sqrt((Math.PI / thet)) * m_ka;
		m_kI_theta = 3.5707963267948966;
		// m_kI_lat is 1/m_kF_y, so y * m_kI_lat is sin(theta). m_kI_lng is 1/m_kF_x.
		m_kI_lat = Math.sqrt(thet) / (2.0 * Math.sqrt(Math.PI) * m_ka);
		m_kI_lng = Math.sqrt((Math.PI * thet)) / (2.0 * m_ka);
		m_max_xx = Math.PI * m_kF_x * 2.0;
		m_max_yy = m_kF_y;

		// Compute CenterMeridian for longitude conversions.

		m_cent_mer = m_org_lng * Defs.DEG_PER_RAD;

		// Set latitude limits if not supplied.
		// Set longitude limits if not supplied.
		if (def.m_ll_min[0] == 0.0 && def.m_ll_max[0] == 0.0)
		{
			m_max_ll[0] = 180.0;
			m_min_ll[1] = -90.0;
			m_max_ll[1] = 90.0;
		}
		else
		{
			m_min_ll[0] = Adj.oneEighty(def.m_ll_min[0] - m_cent_mer);
			m_min_ll[1] = def.m_ll_min[1];
			m_max_ll[0] = Adj.oneEighty(def.m_ll_max[0] - m_cent_mer);
			m_max_ll[1] = def.m_ll_max[1];
		}

		// Set x, y limits if not supplied.
		if (def.m_xy_min[0] == 0.0 && def.m_xy_max[0] == 0.0)
		{
			m_min_xy[0] = -m_max_xx;
			m_max_xy[0] = m_max_xx;
			m_min_xy[1] = -m_max_yy;
			m_max_xy[1] = m_max_yy;

			// Adjust extents for quadrant and equator crossing.
			Quad.MM(m_min_xy, m_max_xy, m_x_off, m_y_off, m_quad);
		}
		else
		{
			m_min_xy[0] = def.m_xy_min[0];
			m_min_xy[1] = def.m_xy_min[1];
			m_max_xy[0] = def.m_xy_max[0];
			m_max_xy[1] = def.m_xy_max[1];
		}
	}

	/*
	 * Inverse converts from projection coordinates ( Easting and Northing) to geodetic coordinates (latitude and longitude).
	 * Latitude and longitude values are in degrees.
	 */
	public void cs2ll(double x, double y, double[] ll)
	{
		int status = 0;
		double lat = 0., lng = 0.;

		// m_quad 0 means no axis flip, so only the false origin is removed. Other values go
		// through Quad.I.
		if (m_quad == 0) // Adjust for un-flipped, un-offset (x,y).
		{
			x -= m_x_off;
			y -= m_y_off;
		}
		else
		{
			double[] temp_xy = new double[2];
			temp_xy[0] = x;
			temp_xy[1] = y;
			double[] t_xy = new double[2];
			Quad.I(t_xy, temp_xy, m_x_off, m_y_off, m_quad);
			x = t_xy[0];
			y = t_xy[1];
		}

		double arg1 = y * m_kI_lat; // lat

		// Clamped so sqrt and asin stay defined for points beyond the top or bottom edge.
		if (Math.abs(arg1) > 1.0)
		{
			status = 1;
			arg1 = arg1 >= 0. ? 1.0 : -1.0;
		}
		// di is cos(theta) and never negative, so 1 + di is at least 1 and the longitude division
		// cannot hit zero.
		double di = Math.sqrt(1.0 - arg1 * arg1);
		lng = x * m_kI_lng / (1.0 + di);
		// Rebuilds sin(lat) as (theta + sin cos + 2 sin) / (2 + pi/2). It is clamped because the
		// clamped y can still push it past 1.
		double Tt = (Math.asin(arg1) + arg1 * di + (arg1 + arg1)) / (m_kI_theta);
		if (Math.abs(Tt) > 1.0)
		{
			status = 1;
			Tt = Tt >= 0.0 ? 1.0 : -1.0;
		}
		lat = Math.asin(Tt);

		// Check longitude range
		if (Math.abs(lng) >= Defs.PI_3_OVR_2)
		{
			status = 1;
			lng = Adj.twoPI(lng);
		}

		// return adjusted coordinates to caller.
		ll[0] = (lng + m_org_lng) * Defs.DEG_PER_RAD;
		ll[1] = lat * Defs.DEG_PER_RAD;

	}

	/*
	 * Converts spheroidal coordinates (latitude and longitude) to projection coordinates (Easting and Northing). Latitude and longitude values for
	 *  this projection must be in degrees.
	 */
	public void ll2cs(double lat, double lng, double[] xy)
	{
		int status = 0;
		double dlng = lng * Defs.RAD_PER_DEG - m_org_lng;

		// Adjust longitudes for equator crossing.

		if (dlng > Defs.PI_3_OVR_2 && m_org_lng < 0.0) dlng -= Defs.TWO_PI;
		else if (dlng < -Defs.PI_3_OVR_2 && m_org_lng > 0.0) dlng += Defs.TWO_PI;

		// Check longitude range
		if (Math.abs(dlng) >= Defs.PI_3_OVR_2)
		{
			status = 1;
			dlng = Adj.twoPI_I(dlng);
		}

		double theta = lat * Defs.RAD_PER_DEG;
		double new_phi;

		// Check latitude range
		if (Math.abs(theta) > Defs.HALF_PI)
		{
			status = 1;
			theta = Adj.onePI(theta);
		}

		// Newton on f = theta + sin cos + 2 sin - m, with f' = 2 cos (1 + cos), so corr is -f/f'.
		// It starts from half the latitude.
		double m = m_kF_theta * Math.sin(theta);
		new_phi = theta / 2.0;

		// Newton iteration until the correction is below the convergence value
		while (true)
		{
			double sp = Math.sin(new_phi);
			double cp = Math.cos(new_phi);
			double corr = (-new_phi - sp * cp - 2.0 * sp + m) / (2.0 * cp * (1.0 + cp));
			if (Math.abs(corr) < m_cnvrg_val) break;
			new_phi += corr;
		}

		// Compute projection coordinates.

		double x = m_kF_x * dlng * (1.0 + Math.cos(new_phi));
		double y = m_kF_y * Math.sin(new_phi);

		if (m_quad == 0)
		{ // don't flip or offset coordinates

			xy[0] = (x + m_x_off);
			xy[1] = (y + m_y_off);
		}

		else
		{// flip and / or offset coordinates If either quad or offsets
			// non - zero
			Quad.F(xy, x, y, m_x_off, m_y_off, m_quad);
		}

	}

	/*
	 * CSekrt4F computes the forward transformation for EkertIV projection coordinate system.
	 */
	int CSekrt4F(double[] xy, double[] ll)
	{
		int status = 0;
		double dlng = ll[0] * Defs.RAD_PER_DEG - m_org_lng;

		// Adjust longitudes for equator crossing.
		if (dlng > Defs.PI_3_OVR_2 && m_org_lng < 0.0) dlng -= Defs.TWO_PI;
		else if (dlng < -Defs.PI_3_OVR_2 && m_org_lng > 0.0) dlng += Defs.TWO_PI;

		// Check longitude range
		if (Math.abs(dlng) >= Defs.PI_3_OVR_2)
		{
			status = 2;
			dlng = Adj.twoPI_I(dlng);
		}

		double theta = ll[1] * Defs.RAD_PER_DEG;
		double new_phi;
		double sp, cp, corr;

		// Check latitude range
		if (Math.abs(theta) > Defs.HALF_PI)
		{
			status = 2;
			theta = Adj.onePI(theta);
		}

		double m = m_kF_theta * Math.sin(theta);
		new_phi = theta / 2.0;

		// Iterate
		while (true)
		{
			sp = Math.sin(new_phi);
			cp = Math.cos(new_phi);
			corr = (-new_phi - sp * cp - 2.0 * sp + m) / (2.0 * cp * (1.0 + cp));
			if (Math.abs(corr) < m_cnvrg_val) break;
			new_phi += corr;
		}

		// Compute projection coordinates.
		double x = m_kF_x * dlng * (1.0 + Math.cos(new_phi));
		double y = m_kF_y * Math.sin(new_phi);
		if (m_quad == 0)
		{ // don't flip or offset coordinates

			xy[0] = (x + m_x_off);
			xy[1] = (y + m_y_off);
		}

		else
		{// flip and / or offset coordinates If either quad or offsets
			// non - zero
			Quad.F(xy, x, y, m_x_off, m_y_off, m_quad);

		}
		return status;
	}

	/*
	 * cs_sclk calls CSekrt4F to compute the forward transformation of two points to compute the scale factor along the parallel
	 */
	public double cs_sclk(double[] xy)
	{
		double[] ll1 = new double[2];
		double[] ll2 = new double[2];
		double[] p1 = new double[2];
		double[] p2 = new double[2];
		p1[0] = xy[0];
		p1[1] = xy[1];
		// xy holds longitude and latitude in degrees here. Adding 1/3600 degree moves one arc
		// second east.
		p2[0] = xy[0] + 0.0002777777777777778;
		p2[1] = xy[1];
		// Any nonzero status from the forward call makes the result -1.
		if (CSekrt4F(ll1, p1) != 0) return -1.0;
		if (CSekrt4F(ll2, p2) != 0) return -1.0;

		double dlng = ll2[0] - ll1[0];
		double dlat = ll2[1] - ll1[1];
		double sclk = Math.sqrt((dlng * dlng) + (dlat * dlat));
		double radius = m_ka * 4.84813681109536e-06 * Math.cos(p1[1] * Defs.RAD_PER_DEG); // Length of one arc second along the parallel.

		// Near a pole the parallel's arc second shrinks below m_one_cm, and 9999.99 is returned
		// instead of dividing.
		if (radius > m_one_cm) sclk /= radius;
		else sclk = 9999.99;

		return sclk;
	}

	/**
	 * Scale along the meridian. Points half an arc second north and south of xy (longitude,
	 * latitude in degrees) are projected, and their distance is divided by one arc second of
	 * meridian. Returns -1 if either point is out of range.
	 */
	public double cs_sclh(double[] xy)
	{
		double[] ll1 = new double[2];
		double[] ll2 = new double[2];
		double[] p1 = new double[2];
		double[] p2 = new double[2];

		p1[0] = xy[0];
		p1[1] = xy[1] - 0.0001388888888888889;
		p2[0] = xy[0];
		p2[1] = xy[1] + 0.0001388888888888889;
		if (CSekrt4F(ll1, p1) != 0) return -1.0;
		if (CSekrt4F(ll2, p2) != 0) return -1.0;

		double dlon = ll2[0] - ll1[0];
		double dlat = ll2[1] - ll1[1];
		double gclen = Math.sqrt((dlon * dlon) + (dlat * dlat));

		// Divide by the length of one arc second along the meridian.
		return gclen / (m_ka * 4.84813681109536e-06);
	}

}
