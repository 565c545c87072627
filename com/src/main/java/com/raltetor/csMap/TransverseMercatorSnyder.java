/*
 * Converts geographic coordinates in degrees to and from Transverse Mercator grid coordinates.
 * When the datum eccentricity is zero it uses closed spherical formulas, and otherwise it uses
 * series formulas in powers of the longitude offset. The constructor first fills the coefficient
 * fields, then calls CStrmrsF on boundary points to derive the easting wrap bound and the default
 * grid extents. ll2cs and CStrmrsF both run the forward projection and then apply the false origin
 * or quadrant mapping. cs2ll undoes that mapping, clamps the easting and inverts, and cs_sclk
 * gives the point scale.
 */
package com.raltetor.csMap;

/**
Transverse Mercator projection using series formulas for the ellipsoid
and closed formulas for the sphere.
*/

public class TransverseMercatorSnyder extends Projection
{
	/**
	 * Central meridian in radians, taken from the first projection parameter (degrees).
	 */
	private double	m_cent_lng ;
	private double	m_org_lat ;
	private double	m_k ;				// total effective scale and reduction k * k0
	private double	m_k0 ;				// "scale" at key points
	private double	m_x_off, m_y_off;	// Offsets of grid from false origin

	/**
	 * Eccentricity and its square, plus the datum's m_e_rad; every series multiplies by m_e_rad.
	 */
	private double	m_ecent, m_e_sq, m_e_rad ;
	/**
	 * Spherical case only: m_e_rad times m_k, and half of that; both stay zero on an ellipsoid.
	 */
	private double	m_Rk, m_Rk_ovr_2 ;
	/**
	 * Second eccentricity squared, e'^2 = e^2 / (1 - e^2); ellipsoid case only.
	 */
	private double	m_eprim_sq ;
	/**
	 * Coefficients of the meridian distance series in e^2, shared by the forward, inverse and
	 * constructor code.
	 */
	private double	m_Mcoef0, m_Mcoef2, m_Mcoef4, m_Mcoef6 ;
	/**
	 * Meridian distance at the origin latitude; subtracting it makes the northing zero on that
	 * latitude.
	 */
	private double	m_M0 ;
	/**
	 * Coefficients of the footpoint latitude series that cs2ll uses.
	 */
	private double	m_e1 ;
	private double	m_mucoef2, m_mucoef4, m_mucoef6, m_mucoef8 ;

	/**
	 * Largest easting magnitude from the false origin that cs2ll accepts before clamping.
	 */
	private double	m_xx_max;			// +- wrap bounds
	private short	m_quad;

	/**
		Constructor.  <p>
		Isolate the Core's parameters from the supplied parameter blocks.
		@param coordSys The selected coordinate system parameter block.
		@param datum The selected datum.
		*/
	public
	TransverseMercatorSnyder (
		CoordinateSystemDefinition coordSys,
		DatumDefinition datum)

	{
		super (coordSys, datum);

		// Scratch points for CStrmrsF; only elements 0 and 1 are read or written.
		double min[] = new double [3];
		double max[] = new double [3];
		coordSys.m_prj_flags = 167790647;	// Projection parameter flags

		m_cent_lng = coordSys.m_prj_prm1 * Defs.RAD_PER_DEG;
		m_org_lat = coordSys.m_org_lat * Defs.RAD_PER_DEG;
		m_x_off = coordSys.m_x_off;
		m_y_off = coordSys.m_y_off;
		m_k0 = coordSys.m_scl_red;
		// Example: m_scale 1.0 and m_scl_red 0.9996 give m_k 0.9996, while m_k0 stays 0.9996.
		m_k = coordSys.m_scale * coordSys.m_scl_red;

		m_ecent = datum.m_ecent;
		m_e_sq = m_ecent*m_ecent;
		m_e_rad = datum.m_e_rad;

		// Zero eccentricity selects the sphere, and every later method tests the same condition to
		// choose its formulas.
		if( m_ecent == 0.0 )
		{
			m_Rk = m_e_rad * m_k;
			m_Rk_ovr_2 = m_Rk * 0.5;
		}
		else
		{
			m_eprim_sq = m_e_sq / (1.0 - m_e_sq);
			double	ecent_4 = m_e_sq * m_e_sq;
			double	ecent_6 = ecent_4 * m_e_sq;
			m_Mcoef0 = 1.0 - m_e_sq * 0.25 - ecent_4 * 0.046875 - ecent_6 * 0.01953125;
			m_Mcoef2 = m_e_sq * 0.375 + ecent_4 *0.09375 + ecent_6 * 0.0439453125;
			m_Mcoef4 = ecent_4 *0.05859375 + ecent_6 * 0.0439453125;
			m_Mcoef6 = ecent_6 * 0.011393229166666666666;

			// Meridian distance at m_org_lat, computed with the same series as the forward methods
			// so that M - m_M0 is consistent.
			double	tmp = m_Mcoef0 * m_org_lat -
						m_Mcoef2 * Math.sin(2.0 * m_org_lat) +
						m_Mcoef4 * Math.sin(4.0 * m_org_lat) -
						m_Mcoef6 * Math.sin(6.0 * m_org_lat);
			m_M0 = m_e_rad * tmp;

			tmp = Math.sqrt(1.0 - m_e_sq);
			// e1 = (1 - sqrt(1 - e^2)) / (1 + sqrt(1 - e^2)); the footpoint coefficients are
			// powers of it.
			m_e1 = (1.0 - tmp) / (1.0 + tmp);
			double	e1_pow2 = m_e1 * m_e1;
			double	e1_pow3 = m_e1 * e1_pow2;
			double	e1_pow4 = e1_pow2 * e1_pow2;
			m_mucoef2 = m_e1 * 1.5 - e1_pow3 * 0.84375;
			m_mucoef4 = e1_pow2 * 1.3125 - e1_pow4 * 1.71875;
			m_mucoef6 = e1_pow3 * 1.5729166666666667;
			m_mucoef8 = e1_pow4 * 2.142578125;
		}

		// Projects a point on the equator just short of 90 degrees from the central meridian.
		// m_quad is still zero here, so CStrmrsF adds the plain offsets, and the next line removes
		// them to leave the bare easting magnitude.
		min [0] = Adj.twoPI(m_cent_lng + 1.5707962782948965) * Defs.DEG_PER_RAD;
		min [1] = 0.0;
		CStrmrsF (min, min);
		m_xx_max = Math.abs (min[0] - m_x_off);
		// coordSys.m_quad offset by 4 indexes Defs.QUAD_MAP to get the internal quadrant code.
		m_quad = Defs.QUAD_MAP [coordSys.m_quad + 4];

		m_cent_mer = m_cent_lng * Defs.DEG_PER_RAD;

		if( (coordSys.m_ll_min[0] == 0.0) &&
			(coordSys.m_ll_max[0] == 0.0) )
		{
			// Default longitude range follows from the scale reduction
			// factor, with k0 limited to 1.
			double tmp = (m_k0 > 1.0) ? 1.0 : m_k0;
			// Example: k0 = 0.9996 gives acos = 0.02828 rad, which is 1.62 degrees, so phi = 3 +
			// 3.24 = 6.24 degrees either side of the central meridian.
			double	phi = 3.0 + 2.0 * Math.acos(tmp) * Defs.DEG_PER_RAD;
			m_min_ll[0] = -phi;
			m_max_ll[0] = phi;
			m_min_ll[1] = -84.0;
			m_max_ll[1] = 84.0;
		}
		else
		{
			// User longitude limits are stored as offsets from the central meridian, folded by
			// Adj.oneEighty.
			m_min_ll[0] = Adj.oneEighty (coordSys.m_ll_min[0] - m_cent_mer);
			m_min_ll[1] = coordSys.m_ll_min[1];
			m_max_ll[0] = Adj.oneEighty (coordSys.m_ll_max[0] - m_cent_mer);
			m_max_ll [1] = coordSys.m_ll_max [1];
		}

		// Explicit grid limits are used as given, and the computed extents below are skipped.
		if ((coordSys.m_xy_min[0] != 0.0) ||
			(coordSys.m_xy_max[0] != 0.0))
		{
			m_min_xy[0] = coordSys.m_xy_min[0];
			m_min_xy[1] = coordSys.m_xy_min[1];
			m_max_xy[0] = coordSys.m_xy_max[0];
			m_max_xy[1] = coordSys.m_xy_max[1];

			return;
		}

		// The easting extent is the projection of the largest longitude offset on the origin
		// latitude; the minimum is its negative, so the extent is symmetric.
		min [0] = Adj.oneEighty (m_cent_mer + m_max_ll[0]);
		min [1] = m_org_lat * Defs.DEG_PER_RAD;
		CStrmrsF (max, min);
		m_max_xy [0] = max[0] - m_x_off;
		m_min_xy [0] = -m_max_xy [0];

		// The northing extents come from the central meridian at -84 and +84 degrees latitude,
		// less the false northing.
		min [0] = m_cent_mer;
		min [1] = -84.0;
		CStrmrsF (max, min);
		m_min_xy [1] = max [1] - m_y_off;

		min [1] = 84.0;
		CStrmrsF (max, min);
		m_max_xy [1] = max [1] - m_y_off;
			
		// Quad.MM adjusts the extents for the quadrant setting.
		Quad.MM (m_min_xy, m_max_xy, m_x_off, m_y_off, m_quad);

		return;
	}

	/**
	 * Forward projection of ll (longitude then latitude, degrees) into xy. Both inputs are read
	 * before xy is written, so one array may serve as both. Status is 1 when latitude passes the
	 * pole clamp bound, and 2 when it exceeds HALF_PI or the longitude lies more than 90 degrees
	 * from the central meridian.
	 */
	int
	CStrmrsF (
		double xy [],
		double ll [])

	{
		int status = 0;

	//	Clamp latitudes at the poles and flag out of range input

		double	lng = ll[0] * Defs.RAD_PER_DEG;
		double	lat = ll[1] * Defs.RAD_PER_DEG;
		double	sin_lat, cos_lat, tan_lat;

		// At the poles cos is set to 0 and tan to +-1e32, which avoids dividing by a zero cosine.
		if (Math.abs (lat) > 1.5707962782948965)
		{
			status = 1;
			if (Math.abs (lat) > Defs.HALF_PI)
			{
				status = 2;
				lat = Adj.onePI (lat);
			}

			if (lat >= 1.5707962782948965)
			{
				sin_lat = 1.0;
				cos_lat = 0.0;
				tan_lat = 1.0e32;
				lat = Defs.HALF_PI;
			}
			else if (lat <= -1.5707962782948965)
			{
				sin_lat = -1.0;
				cos_lat = 0.0;
				tan_lat = -1.0e32;
				lat = -Defs.HALF_PI;
			}
			else
			{
				sin_lat = Math.sin (lat);
				cos_lat = Math.cos (lat);
				tan_lat = sin_lat / cos_lat;
			}
		}
		else
		{
			sin_lat = Math.sin (lat);
			cos_lat = Math.cos (lat);
			tan_lat = sin_lat / cos_lat;
		}

		// Longitude is taken relative to the central meridian and wrapped into +-PI when outside
		// it.
		double	lam = lng - m_cent_lng;

		if (Math.abs (lam) > Math.PI)
		{
			lam = Adj.twoPI (lam);
		}

		// Points more than 90 degrees off the central meridian are flagged. Those within 4.85e-8
		// rad of 90 degrees and with cos_lat near 1 are pulled just inside, which keeps the
		// spherical log argument finite.
		if ((lam > 1.5707962782948965) || (lam < -1.5707962782948965))
		{
			status = 2;
			if ((Math.abs (Math.abs (lam)-Defs.HALF_PI) < 4.85e-8) &&
				(Math.abs (cos_lat) > .9999999515))
			{
				// Accept and reset to just inside +- PI/2.
				lam = ((lam < 0.0) ?
						-1.5707962782948965 : 1.5707962782948965);
			}
		}

		if (m_ecent == 0.0)
		{
			//  Spherical Transverse Mercator equations
			double	xx = cos_lat * Math.sin(lam);
			// x = R k / 2 * ln((1 + B) / (1 - B)) with B = cos(lat) sin(lam); for example lat = 0
			// and lam = 0 give B = 0 and x = 0.
			xy[0] = m_Rk_ovr_2 * Math.log((1.0 + xx) / (1.0 - xx));
			xx = tan_lat / Math.cos(lam);
			xy[1] = m_Rk * (Math.atan(xx) - m_org_lat);
		}
		else
		{
			// The ellipsoid series are in A = lam cos(lat), to A^5 for easting and A^6 for
			// northing.
			double	xx = cos_lat * lam;
			double	xx_pow2 = xx * xx;
			double	xx_pow3 = xx_pow2 * xx;
			double	xx_pow4 = xx_pow2 * xx_pow2;
			double	xx_pow5 = xx_pow3 * xx_pow2;
			double	xx_pow6 = xx_pow3 * xx_pow3;

			double	eprim_sq_cos_sq = m_eprim_sq * cos_lat * cos_lat;
			double	eprim_sq_cos_4 = eprim_sq_cos_sq * eprim_sq_cos_sq;
			double	e_cos_sq = m_e_sq * sin_lat * sin_lat;
			// nu = a / sqrt(1 - e^2 sin^2(lat)); both series scale by it.
			double	nu = m_e_rad / Math.sqrt (1.0 - e_cos_sq);
			double	tan_sq = tan_lat * tan_lat;
			double	tan_4 = tan_sq * tan_sq;

			double	M = (lat * m_Mcoef0 -
						Math.sin(2.0*lat) * m_Mcoef2 +
						Math.sin(4.0*lat) * m_Mcoef4 -
						Math.sin(6.0*lat) * m_Mcoef6) * m_e_rad;

			xx = xx +
					(1.0 - tan_sq + eprim_sq_cos_sq) * xx_pow3 * (1.0 / 6.0) +
					(5.0 - 18.0*tan_sq +
					 tan_4 + 72.0*eprim_sq_cos_sq
						- 58.0*m_eprim_sq) * xx_pow5 * (1.0 / 120.0);
			xy[0] = m_k * nu * xx;

			xx = xx_pow2 / 2.0 +
					(5.0 - tan_sq + 9.0*eprim_sq_cos_sq + 4.0 * eprim_sq_cos_4) * xx_pow4 * (1.0 / 24.0) +
					(61.0 - 58.0*tan_sq +
					 tan_4 + 600.0*eprim_sq_cos_sq
					   - 330.0*m_eprim_sq) * xx_pow6 * (1.0 / 720.0);

			// Northing is measured from the origin latitude through M - m_M0.
			xy[1] = m_k * (M - m_M0 +tan_lat*nu*xx);

		} // Ellipsoidal
		// With no quadrant mapping only the false origin is added; otherwise Quad.F places both
		// the offsets and the axis directions.
		if (m_quad == 0)
		{
			xy [0] += m_x_off;
			xy [1] += m_y_off;
		}
		else
		{
			Quad.F (xy, xy[0], xy[1], m_x_off, m_y_off, m_quad);
		}

		return (status);
	}

	/**
	 * Inverse projection: writes longitude into llDeg[0] and latitude into llDeg[1], in degrees.
	 */
	public void
	cs2ll (
		double	easting,
		double	northing,
		double	llDeg[])
	{
		int	status = 0;

		double	E = easting;
		double	N = northing;

		double	xy[] = new double [2];
		double	grid[] = new double [2];
		xy[0] = easting;
		xy[1] = northing;
		if (m_quad == 0)
		{
			E = easting - m_x_off;
			N = northing - m_y_off;
		}
		else
		{
			Quad.I (grid, xy, m_x_off, m_y_off, m_quad);
			E = grid[0];
			N = grid[1];
		}

		// Eastings beyond the wrap bound are clamped to it, with the sign kept.
		if (Math.abs (E) > m_xx_max)
		{
			status = 2;
			E = (E >= 0.0) ? m_xx_max:-m_xx_max;
		}
				
		if (m_ecent == 0.0)
		{
			// Spherical Transverse Mercator calcs
			N = N/m_Rk + m_org_lat;
			E = E/m_Rk;

			llDeg[1] = Math.asin(Math.sin(N)/CsMath.cosh(E)) * Defs.DEG_PER_RAD;
			double	w = Math.atan(CsMath.sinh(E)/Math.cos(N));
			llDeg[0] = (m_cent_lng + w) * Defs.DEG_PER_RAD;
		}
		else
		{
			//	Ellipsoidal Transverse Mercator, footpoint latitude series

			double	Mprime = (m_M0 + N/m_k)/(m_e_rad * m_Mcoef0);
			double	M1 = Mprime + m_mucoef2 * Math.sin(2.0*Mprime) +
						m_mucoef4 * Math.sin (4.0*Mprime) +
						m_mucoef6 * Math.sin (6.0*Mprime) + 
						m_mucoef8 * Math.sin (8.0*Mprime);
			double	sinM1 = Math.sin(M1);
			double	cosM1 = Math.cos(M1);
			double	tanM1 = Math.tan(M1);
			double	eprim_sq_cosM1_sq = m_eprim_sq * cosM1*cosM1;
			double	eprim_sq_cosM1_4 = eprim_sq_cosM1_sq*eprim_sq_cosM1_sq;
			double	tanM1_sq = tanM1*tanM1;
			double	tanM1_4sq = tanM1_sq * tanM1_sq;
			double	e_sinM1 = 1.0 - m_e_sq * sinM1 * sinM1;
			double	nu = m_e_rad / Math.sqrt (e_sinM1);
			double	rho = m_e_rad * (1.0-m_e_sq) / (e_sinM1 * Math.sqrt (e_sinM1));
			// D is the easting in units of the footpoint's nu times k; the longitude series uses
			// odd powers of D and the latitude series even ones.
			double	D = E/(nu * m_k);
			double	D_sq = D * D;
			double	D_pow3 = D_sq * D;
			double	D_pow4 = D_sq * D_sq;
			double	D_pow5 = D_pow3 * D_sq;
			double	D_pow6 = D_pow3 * D_pow3;

			double	sub_result = (1 + 2 * tanM1_sq + eprim_sq_cosM1_sq) * D_pow3;
			sub_result *= (1.0 / 6.0);
			sub_result = D - sub_result;
			sub_result += (5 - 2*eprim_sq_cosM1_sq + 28*tanM1_sq -
				3*eprim_sq_cosM1_4 + (8*m_eprim_sq + 24*tanM1_4sq)) * D_pow5 * (1.0 / 120.0);

			llDeg[0] = (m_cent_lng + sub_result/cosM1) * Defs.DEG_PER_RAD;

			sub_result = D_sq / 2.0;
			sub_result -= (5 + 3*tanM1_sq + 10*eprim_sq_cosM1_sq - 4*eprim_sq_cosM1_4 - 9*m_eprim_sq) * D_pow4 * (1.0 / 24.0);
			sub_result += (61 + 90*tanM1_sq + 298*eprim_sq_cosM1_sq + 45*tanM1_4sq - (252*m_eprim_sq + 3*eprim_sq_cosM1_4)) * D_pow6 * (1.0 / 720.0);

			llDeg[1] = (M1 - nu*tanM1/rho * sub_result) * Defs.DEG_PER_RAD;
		}

		return;
	}

	/**
	 * Same forward projection as CStrmrsF, but takes latitude and longitude as separate degree
	 * arguments.
	 */
	public void
	ll2cs (
		double	lat,
		double	lng,
		double	xy[])
	{

	//	Clamp latitudes at the poles and flag out of range input

		int	status = 0;

		double	phi = lat * Defs.RAD_PER_DEG;
		double	lam = lng * Defs.RAD_PER_DEG;
		double	sin_phi, cos_phi, tan_phi;

		if (Math.abs (phi) > 1.5707962782948965)
		{
			status = 1;
			if (Math.abs(phi) > Defs.HALF_PI)
			{
				status = 2;
				phi = Adj.onePI (phi);

			}

			if (phi >= 1.5707962782948965)
			{
				sin_phi = 1.0;
				cos_phi = 0.0;
				tan_phi = 1.0e32;
				phi = Defs.HALF_PI;
			}
			else if(phi <= -1.5707962782948965)
			{
				sin_phi = -1.0;
				cos_phi = 0.0;
				tan_phi = -1.0e32;
				phi = -Defs.HALF_PI;
			}
			else
			{
				sin_phi = Math.sin (phi);
				cos_phi = Math.cos (phi);
				tan_phi = sin_phi / cos_phi;
			}
		}
		else
		{
			sin_phi = Math.sin (phi);
			cos_phi = Math.cos (phi);
			tan_phi = sin_phi / cos_phi;
		}

		double	eta = lam;
		lam = eta - m_cent_lng;

		if (Math.abs (lam) > Math.PI)
		{
			lam = Adj.twoPI (lam);
		}

		if ((lam > 1.5707962782948965) || (lam < -1.5707962782948965))
		{
			status = 2;
			if ((Math.abs (Math.abs (lam) - Defs.HALF_PI) < 4.85e-8) &&
				(Math.abs(cos_phi) > .9999999515))
			{
				// Accept and reset to just inside +- PI/2.
				lam = ((lam < 0.0) ? -1.5707962782948965:1.5707962782948965);
			}
		}

		if (m_ecent == 0.0)
		{
			//  Spherical Transverse Mercator equations
			double	xx = cos_phi * Math.sin(lam);
			xy[0] = m_Rk_ovr_2 * Math.log((1.0+xx) / (1.0-xx));
			xx = tan_phi / Math.cos(lam);
			xy[1] = m_Rk * (Math.atan(xx) - m_org_lat);
		}
		else
		{
			double	b = cos_phi * lam;
			double	b_pow2 = b * b;
			double	b_pow3 = b_pow2 * b;
			double	b_pow4 = b_pow2 * b_pow2;
			double	b_pow5 = b_pow3 * b_pow2;
			double	b_pow6 = b_pow3 * b_pow3;

			double	eta_pow2 = m_eprim_sq * cos_phi * cos_phi;
			double	eta_pow4 = eta_pow2 * eta_pow2;
			double	w = 1 - m_e_sq * sin_phi * sin_phi;
			double	nu = m_e_rad / Math.sqrt (w);
			double	tan_phi_pow2 = tan_phi * tan_phi;
			double	tan_phi_pow4 = tan_phi_pow2 * tan_phi_pow2;

			// Meridian distance
			double	M = m_Mcoef0 * phi - m_Mcoef2 * Math.sin(2*phi) + 
					 m_Mcoef4 * Math.sin(4*phi) - m_Mcoef6 * Math.sin(6*phi);
			M *= m_e_rad;

			double	xx = b +
					b_pow3 * (1 - tan_phi_pow2 + eta_pow2) * (1.0 / 6.0) +
					b_pow5 * (5 - 18 * tan_phi_pow2 + tan_phi_pow4 + 72 * eta_pow2 -
						58 * m_eprim_sq) * (1.0 / 120.0);
			xy[0] = m_k * nu * xx;

			xx = b_pow2 / 2.0 +
					b_pow4 * (5 - tan_phi_pow2 + 9*eta_pow2 + 4*eta_pow4) * (1.0 / 24.0) +
					b_pow6 * (61 - 58 * tan_phi_pow2 + tan_phi_pow4 + 
						600 * eta_pow2 - 330 * m_eprim_sq) * (1.0 / 720.0);

			xy[1] = m_k * (M - m_M0 + nu*tan_phi*xx);

		} // Ellipsoidal

		if (m_quad == 0)
		{
			xy [0] += m_x_off;
			xy [1] += m_y_off;
		}
		else
		{
			Quad.F (xy, xy[0], xy[1], m_x_off, m_y_off, m_quad);
		}

		return;
	}

	/**
	 * Grid scale factor at llDg (longitude first, degrees), using m_k0 without the m_scale factor.
	 */
	public double
	cs_sclk (
		double	llDg[])

	{
		double	k = 1.0;

		double	lam = llDg [0] * Defs.RAD_PER_DEG;
		double	phi = llDg [1] * Defs.RAD_PER_DEG;
		double	cos_phi;

		// Latitudes past the clamp bound are set to the pole with cos = 0.
		if (phi > 1.5707962782948965)
		{
			phi = Defs.HALF_PI;
			cos_phi = 0.0;
		}
		else if (phi < -1.5707962782948965)
		{
			phi = -Defs.HALF_PI;
			cos_phi = 0.0;
		}
		else
		{
			cos_phi = Math.cos (phi);
		}

		lam = Adj.twoPI (lam - m_cent_lng);
			
		if (m_ecent == 0.0)
		{
			// Sphere
			double	xx = cos_phi * Math.sin (lam);
			// Sphere: k = k0 / sqrt(1 - B^2); on the central meridian B = 0, so k = k0.
			k = m_k0/Math.sqrt (1.0 - xx*xx);
		}
		else
		{
			// Ellipsoid
			double	eta_sq = m_eprim_sq * cos_phi * cos_phi;
			double	eta_4 = eta_sq * eta_sq;
			double	b_sq = lam * cos_phi;
			b_sq *= b_sq;
			double	b_4 = b_sq * b_sq;
			double	b_6 = b_4 * b_sq;

			double	tan_phi = Math.tan (phi);
			double	tan_phi_sq = tan_phi * tan_phi;
			double	tan_phi_4 = tan_phi_sq * tan_phi_sq;

			// Ellipsoid: series in (lam cos(lat))^2 up to the sixth power, which equals 1 on the
			// central meridian before m_k0 is applied.
			k = 1.0 +
			 b_sq * (1 + eta_sq)/2.0 +
			 b_4 * (5 - 4 * tan_phi_sq + 42 * eta_sq + 13 * eta_4 -
					 28 * m_eprim_sq) * (1.0 / 24.0)  +
			 b_6 * (61 - 148 * tan_phi_sq + 16 * tan_phi_4) * (1.0 / 720.0);

			k *= m_k0;
		}

		return (k);
	}

	public double
	cs_sclh (
		double	llDg[])

	{
		// The meridian scale is reported as the same value cs_sclk returns.
		return cs_sclk (llDg);
	}
}
