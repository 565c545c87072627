package com.raltetor.csMap;

/**
 * Albers equal-area conic projection. The constructor works out every derived constant once, and
 * the transforms only read them. Angles are stored in radians, and m_ecent == 0 selects the sphere
 * formulas.
 */
public class AlbersEqualArea extends Projection
{
	double		m_ref_lat1;
	double		m_ref_lat2;
	double		m_org_lng;
	double		m_org_lat;
	double		m_k;
	double		m_x_off;
	double		m_y_off;
	double		m_ka;
	double		m_ecent;
	double		m_e_sq;
	double		m_n;
	double		m_C;
	double		m_rho0;
	double		m_max_rho;
	double		m_min_rho;
	double		m_theta_max;
	double		m_one_mm;
	double		m_R_ovr_n;
	double		m_one__esq;
	double		m_one_o_2e;
	double		m_beta_term;
	BtcofI		m_btcoefI;
	short		m_quad;

	public static final int CNVRT_NRML = 0;
	public static final int CNVRT_RNG = 1;
	public static final int CNVRT_INDF = 2;

	/**
	 * Forward projection that returns 1 when the longitude or latitude had to be normalized, else
	 * 0. ll[0] is longitude and ll[1] is latitude, both in degrees.
	 */
	int CSalberF(double[] xy, double[] ll)
	{
		int		err = 0;
		double	lat;
		double	lng;
		double	dlng;
		double	theta;
		double	rho;
		double	s;
		double	s_sq;
		double	es_sin_lat;
		double	beta;
		double	q;

		lng = Defs.RAD_PER_DEG * ll[0];
		lat = Defs.RAD_PER_DEG * ll[1];
		dlng = lng - m_org_lng;
		// The 2π shift only applies when crossing the antimeridian from the origin's side. For
		// example, origin -170° and longitude 170° give a dlng of 340°, which becomes -20°.
		if (dlng > Math.PI && m_org_lng < 0.0)
			dlng = dlng - Defs.TWO_PI;
		else if (dlng < -Math.PI && m_org_lng > 0.0)
			dlng = dlng + Defs.TWO_PI;
		// if abs of delta lng > PI, adjust dlng to -PI <= dlng <= +PI
		if (Math.abs(dlng) > Math.PI)
		{
			err = 1;
			dlng = Adj.twoPI_I(dlng);
		}
		// The cone angle is n times the longitude difference, so |theta| stays within m_theta_max.
		theta = dlng * m_n;

		// have to normalize lat
		if (Math.abs(lat) > Defs.HALF_PI)
		{
			err = 1;
			lat = Adj.onePI(lat);
		}

		if (m_ecent == 0.0)
		{
			rho = m_C - (2. * m_n * Math.sin(lat));
			rho = m_R_ovr_n * Math.sqrt(rho);
		}
		else
		{
			s = Math.sin(lat);
			s_sq = (s * s);
			es_sin_lat = (m_ecent * s);
			// Together with the next two lines this gives q = (1-e²)[sinφ/(1-e²sin²φ) - ln((1-e
			// sinφ)/(1+e sinφ))/(2e)].
			q = Math.log((1.0 - es_sin_lat) / (1.0 + es_sin_lat))
								* m_one_o_2e;
			beta = (s / (1.0 - (m_e_sq * s_sq))) - q;
			q = m_one__esq * beta;
			rho = m_C - (m_n * q);
			rho = m_R_ovr_n * Math.sqrt(rho);
		}

		xy[0] = rho * Math.sin(theta);
		// y is measured from the origin latitude, so a point on the central meridian at the origin
		// latitude maps to y = 0 before offsets.
		xy[1] = m_rho0 - (rho * Math.cos(theta));

		// add false xy for easting,northing
		if (m_quad == 0)
		{
			xy[0] += m_x_off;
			xy[1] += m_y_off;
		}
		else
		{
			Quad.F(xy, xy[0], xy[1], m_x_off, m_y_off, m_quad);
		}

		return err;
	}

	public AlbersEqualArea(CoordinateSystemDefinition csDefinition, DatumDefinition datumDefinition)
	{
		super(csDefinition, datumDefinition);

		csDefinition.m_prj_flags = 32847;	// flags describing how this projection checks out
		m_btcoefI = new BtcofI();

		m_ref_lat1 = csDefinition.m_prj_prm1 * Defs.RAD_PER_DEG;
		m_ref_lat2 = csDefinition.m_prj_prm2 * Defs.RAD_PER_DEG;
		m_org_lng = csDefinition.m_org_lng * Defs.RAD_PER_DEG;
		m_org_lat = csDefinition.m_org_lat * Defs.RAD_PER_DEG;
		m_k = csDefinition.m_scale;
		m_x_off = csDefinition.m_x_off;
		m_y_off = csDefinition.m_y_off;
		// Earth radius already multiplied by the scale factor.
		m_ka = datumDefinition.m_e_rad * m_k;

		m_ecent = datumDefinition.m_ecent;
		m_e_sq = m_ecent * m_ecent;

		// convert matrix value to a quadrant number
		m_quad = Defs.QUAD_MAP[csDefinition.m_quad + 4];

		double	sin_org;
		double	sin_lat1;
		double	sin_lat2;
		double	cos_lat1;
		double	cos_lat2;
		double	temp_x;
		double	temp_y;
		double	s_sq;
		double	es_sin_lat;
		double	q0;
		double	q1;
		double	q2;
		double	c_sq_q1;
		double	c_sq_q2;
		double	n2;
		double	beta;

		sin_org = Math.sin(m_org_lat);
		sin_lat1 = Math.sin(m_ref_lat1);
		sin_lat2 = Math.sin(m_ref_lat2);
		cos_lat1 = Math.cos(m_ref_lat1);
		cos_lat2 = Math.cos(m_ref_lat2);

		if (datumDefinition.m_ecent == 0.0)
		{
			// if the reference parallels differ, use both of them
			if (Math.abs(m_ref_lat1 - m_ref_lat2) > 4.85e-08)
			{
				// 4.85e-08 rad is about 0.01 arc second. Parallels closer than that are treated as
				// one, which gives the tangent-cone n = sin(lat1).
				m_n = (sin_lat1 + sin_lat2) * 0.5;
			}
			else
			{
				m_n = sin_lat1;
			}

			// now calculate the rest of constants needed
			n2 = 2.0 * m_n;

			m_R_ovr_n = datumDefinition.m_e_rad * m_k / m_n;
			// C is chosen so that rho at the first parallel equals R·cos(lat1)/n.
			m_C = (cos_lat1 * cos_lat1) + (n2 * sin_lat1);

			// radius at the origin latitude
			m_rho0 = m_C - (n2 * sin_org);
			m_rho0 = m_R_ovr_n * Math.sqrt(m_rho0);

			// The polar radii bound rho in cs2ll. With n >= 0 the north pole gives the smallest
			// rho. For n < 0 both bounds are negated to match the sign used there.
			if (m_n >= 0.0)
			{
				m_min_rho = m_C - n2;
				m_min_rho = m_R_ovr_n * Math.sqrt(m_min_rho);
				m_max_rho = m_C + n2;
				m_max_rho = m_R_ovr_n * Math.sqrt(m_max_rho);
			}
			else
			{
				m_min_rho = m_C + n2;
				m_min_rho = -m_R_ovr_n * Math.sqrt(m_min_rho);
				m_max_rho = m_C - n2;
				m_max_rho = -m_R_ovr_n * Math.sqrt(m_max_rho);
			}
		}
		else
		{
			// This divides by e, so it is only computed when e is not zero.
			m_one_o_2e = (1.0 / (2. * m_ecent));
			m_one__esq = (1.0 - m_e_sq);

			// q at the origin latitude
			temp_x = (1.0 - (m_e_sq * (sin_org * sin_org)));
			es_sin_lat = (m_ecent * sin_org);
			q0 = (sin_org / temp_x - (m_one_o_2e * Math.log((1.0 - es_sin_lat) / (1.0 + es_sin_lat)))) * m_one__esq;

			// q and cos^2/(1-e^2 sin^2) at the first reference parallel
			temp_x = (1.0 - (m_e_sq * (sin_lat1 * sin_lat1)));
			es_sin_lat = (m_ecent * sin_lat1);
			q1 = (sin_lat1 / temp_x - (m_one_o_2e * Math.log((1.0 - es_sin_lat) / (1.0 + es_sin_lat)))) * m_one__esq;

			c_sq_q1 = (cos_lat1 * cos_lat1) / temp_x;

			// same for the second reference parallel
			temp_x = (1.0 - (m_e_sq * (sin_lat2 * sin_lat2)));
			es_sin_lat = (m_ecent * sin_lat2);
			q2 = (sin_lat2 / temp_x - (m_one_o_2e * Math.log((1.0 - es_sin_lat) / (1.0 + es_sin_lat)))) * m_one__esq;

			c_sq_q2 = (cos_lat2 * cos_lat2) / temp_x;

			// if the reference parallels differ, use both of them
			if (Math.abs(m_ref_lat1 - m_ref_lat2) > 4.85e-08)
				m_n = (c_sq_q1 - c_sq_q2) / (q2 - q1);
			else
				m_n = (sin_lat1);
			// now calculate the rest of constants needed
			n2 = (m_n + m_n);

			m_R_ovr_n = m_ka / m_n;
			m_C = c_sq_q1 + (m_n * q1);

			m_rho0 = m_C - (m_n * q0);
			m_rho0 = m_R_ovr_n * Math.sqrt(m_rho0);

			if (m_n >= 0.0)
			{
				es_sin_lat = 1.0 - (m_ecent);
				s_sq = 1.0 + (m_ecent);
				// Both beta values here equal q at the pole, qp = 1 - (1-e²)/(2e)·ln((1-e)/(1+e)).
				// So the bounds are C - n·qp and C + n·qp.
				beta = (1.0 - (m_one_o_2e * Math.log(es_sin_lat / s_sq)) * m_one__esq);
				m_min_rho = m_C - (m_n * beta);
				m_min_rho = m_R_ovr_n * Math.sqrt(m_min_rho);
				beta = (1.0 + (m_one_o_2e * Math.log(s_sq / es_sin_lat)) * m_one__esq);
				m_max_rho = m_C + (m_n * beta);
				m_max_rho = m_R_ovr_n * Math.sqrt(m_max_rho);
			}
			else
			{
				es_sin_lat = 1.0 - (m_ecent);
				s_sq = 1.0 + (m_ecent);
				beta = (1.0 - (m_one_o_2e * Math.log(es_sin_lat / s_sq)) * m_one__esq);
				m_max_rho = m_C - (m_n * beta);
				m_max_rho = -m_R_ovr_n * Math.sqrt(m_max_rho);

				beta = (1.0 + (m_one_o_2e * Math.log(s_sq / es_sin_lat)) * m_one__esq);
				m_min_rho = m_C + (m_n * beta);
				m_min_rho = -m_R_ovr_n * Math.sqrt(m_min_rho);
			}

			// m_btcoefI is filled from e² here and read by CSBTCalc.IcalPrec in cs2ll.
			CSBTCalc.Isu(m_btcoefI, m_e_sq);
			es_sin_lat = (1.0 - m_ecent) / (1.0 + m_ecent);
			// m_beta_term also equals qp. cs2ll divides q by it before asin, and |q| >= qp means a
			// pole.
			m_beta_term = (1.0 - (m_one__esq * m_one_o_2e * Math.log(es_sin_lat)));
		}

		// theta = n·dlng with |dlng| <= π, hence this bound.
		m_theta_max = Math.PI * Math.abs(m_n);
		m_one_mm = .001 * m_k;

		// The longitude limits below are stored relative to this central meridian.
		m_cent_mer = m_org_lng * Defs.DEG_PER_RAD;

		// find the limits of the area, plus a bit to be sure
		// check to see if box defined by users or calculated
		if (csDefinition.m_ll_min[0] == 0.0 && csDefinition.m_ll_max[0] == 0.0)
		{
			// didn't define limits, make guess
			m_min_ll[0] = -45.0;
			m_max_ll[0] = 45.0;

			// make sure max lat exceeds min lat
			if ((m_ref_lat1 - m_ref_lat2) >= 0.0)
			{
				m_min_ll[1] = m_ref_lat2 * Defs.DEG_PER_RAD;
				m_max_ll[1] = m_ref_lat1 * Defs.DEG_PER_RAD;
			}
			else
			{
				m_min_ll[1] = m_ref_lat1 * Defs.DEG_PER_RAD;
				m_max_ll[1] = m_ref_lat2 * Defs.DEG_PER_RAD;
			}
			// calculate lat tolerance
			beta = Math.abs(m_ref_lat1 - m_ref_lat2) * Defs.DEG_PER_RAD;
			// Latitude is padded by the separation of the parallels, at least 5°. For parallels
			// 29.5° and 45.5° the pad is 16°, giving 13.5° to 61.5°.
			if (beta < 5.0)
				beta = 5.0;

			// now add/subtract tolerance - already set min/max lat
			m_min_ll[1] -= beta;
			m_max_ll[1] += beta;
			// keep min/max lat within the southern/northern limit (-89d59m59s)
			if (m_min_ll[1] < -89.9997222)
				m_min_ll[1] = -89.9997222;
			if (m_max_ll[1] > 89.9997222)
				m_max_ll[1] = 89.9997222;
		}
		else
		{
			// use max/min longitude from CSdef.
			m_min_ll[0] = Adj.oneEighty(csDefinition.m_ll_min[0] - m_cent_mer);
			// latitudes don't need to be adjusted - they are pre-computed values in degrees
			m_min_ll[1] = csDefinition.m_ll_min[1];
			m_max_ll[0] = Adj.oneEighty(csDefinition.m_ll_max[0] - m_cent_mer);
			m_max_ll[1] = csDefinition.m_ll_max[1];
		}

		// check to see if xy min/max area have been set
		if (csDefinition.m_xy_min[0] == 0.0 && csDefinition.m_xy_max[0] == 0.0)
		{
			// no xy limits were predefined
			// compute xy max/min values
			// check the direction of the values
			// verify that min is min
			if (m_n >= 0.0)
			{
				// calculate min lat minx/miny
				beta = m_C - (n2 * Math.sin(m_min_ll[1] * Defs.RAD_PER_DEG));
				// With n >= 0, rho shrinks as latitude grows. So the minimum latitude gives the
				// larger radius, the lowest y and the x extent.
				temp_y = m_R_ovr_n * Math.sqrt(beta);
				// calculate max lat maxx/maxy
				beta = m_C - (n2 * Math.sin(m_max_ll[1] * Defs.RAD_PER_DEG));
				temp_x = m_R_ovr_n * Math.sqrt(beta);

				beta = m_min_ll[0] * Defs.RAD_PER_DEG;
				m_min_xy[0] = temp_y * m_n * Math.sin(beta) + m_x_off;
				beta = m_max_ll[0] * Defs.RAD_PER_DEG;
				m_max_xy[0] = temp_y * m_n * Math.sin(beta) + m_x_off;

				m_min_xy[1] = m_rho0 - temp_y + m_y_off;
				m_max_xy[1] = m_rho0 - temp_x + m_y_off;
			}
			else
			{
				// calculate max lat maxx/maxy
				beta = m_C - (n2 * Math.sin(m_max_ll[1] * Defs.RAD_PER_DEG));
				temp_y = m_R_ovr_n * Math.sqrt(beta);
				// calculate min lat minx/miny
				beta = m_C - (n2 * Math.sin(m_min_ll[1] * Defs.RAD_PER_DEG));
				temp_x = m_R_ovr_n * Math.sqrt(beta);

				beta = m_min_ll[0] * Defs.RAD_PER_DEG;
				m_min_xy[0] = temp_y * m_n * Math.sin(beta) + m_x_off;
				beta = m_max_ll[0] * Defs.RAD_PER_DEG;
				m_max_xy[0] = temp_y * m_n * Math.sin(beta) + m_x_off;

				m_min_xy[1] = m_rho0 - temp_x + m_y_off;
				m_max_xy[1] = m_rho0 - temp_y + m_y_off;
			}
		}
		else
		{
			m_min_xy[0] = csDefinition.m_xy_min[0];
			m_min_xy[1] = csDefinition.m_xy_min[1];
			m_max_xy[0] = csDefinition.m_xy_max[0];
			m_max_xy[1] = csDefinition.m_xy_max[1];
		}
	}

	/**
	 * Inverse projection: ll[0] gets longitude and ll[1] latitude, in degrees. Out-of-range input
	 * is pulled to the nearest pole or cone edge rather than rejected.
	 */
	public void cs2ll(double x, double y, double[] ll)
	{
		double		lat = 0.0;
		double		lng = 0.0;
		boolean err = false;
		double		rho, theta;
		double		dx;
		double		dy;
		double		beta;

		// remove false easting/northing
		if (m_quad == 0)
		{
			dx = x - m_x_off;
			dy = y - m_y_off;
		}
		else
		{
			double[] tmp = new double[2];
			tmp[0] = x;
			tmp[1] = y;
			double[] tmpdiff = new double[2];
			Quad.I(tmpdiff, tmp, m_x_off, m_y_off, m_quad);
			dx = tmpdiff[0];
			dy = tmpdiff[1];
		}

		// get dy relative to pole
		dy = m_rho0 - dy;
		// calculate rho & assure it is in range
		rho = (dx * dx) + (dy * dy);
		// After the subtraction above, (dx, dy) runs from the cone apex, so its length is rho.
		rho = Math.sqrt(rho);
		if (rho > m_max_rho)
		{
			err = true;
			rho = m_max_rho;
		}
		else if (rho < m_min_rho)
		{
			// assure that at least somewhere close to proper value
			// will be returned if dx/dy == 0.0
			if (rho < m_one_mm)
			{
				// Near the apex, this points along the central meridian so theta becomes 0 instead
				// of an arbitrary direction.
				dy = m_one_mm * m_n;
				dx = 0.0;
			}
			err = true;
			rho = m_min_rho;
		}

		// figure theta
		if (m_n >= 0.0)
		{
			theta = Math.atan2(dx, dy);
		}
		else
		{
			// For n < 0, rho is negative, matching the negated bounds, and the flipped vector
			// keeps theta measured the same way.
			rho = -rho;
			theta = Math.atan2(-dx, -dy);
		}
		// keep theta within the range the projection covers
		if (Math.abs(theta) > m_theta_max)
		{
			err = true;
			theta = (theta >= 0.0) ? m_theta_max : -m_theta_max;
		}

		theta = theta / m_n;
		rho = rho / m_R_ovr_n;
		// beta is q on the ellipsoid, or 2·sin(lat) on the sphere, hence the 2.0 bound below.
		beta = ((m_C - rho * rho) / m_n);

		if (m_ecent == 0.0)
		{
			if (Math.abs(beta) > 2.0)
			{
				err = true;
				lat = (beta >= 0.0) ? Defs.HALF_PI : -Defs.HALF_PI;
			}
			else
			{
				lat = beta * 0.5;
				lat = Math.asin(lat);
			}
		}
		else
		{
			if (Math.abs(beta) >= m_beta_term)
			{
				if (Math.abs(beta) > m_beta_term)
				{
					err = true;
				}
				// at or past the pole, clamp to +-90 degrees
				lat = (beta >= 0.0) ? Defs.HALF_PI : -Defs.HALF_PI;
			}
			else
			{
				// beta/qp is the sine of the authalic latitude, and the CSBTCalc.IcalPrec result
				// is taken as the latitude.
				beta = Math.asin(beta / m_beta_term);
				lat = CSBTCalc.IcalPrec(m_btcoefI, beta);
			}
		}

		// compute lng
		lng = theta + m_org_lng;
		lat = lat * Defs.DEG_PER_RAD;
		lng = lng * Defs.DEG_PER_RAD;
		// return actual lat/lng calculated, do not clamp to limits
		ll[0] = lng;
		ll[1] = lat;
	}

	/**
	 * Same forward math as CSalberF, but it takes latitude first and drops the error flag.
	 */
	public void ll2cs(double lat, double lng, double[] xy)
	{
		int			err = 0;
		double		theta;
		double		rho;
		double		s;
		double		s_sq;
		double		es_sin_lat;
		double		q;
		double		q_alb;
		double		beta;
		double		dlng;

		lng = Defs.RAD_PER_DEG * lng;
		lat = Defs.RAD_PER_DEG * lat;
		dlng = lng - m_org_lng;
		if (dlng > Math.PI && m_org_lng < 0.0)
			dlng = dlng - Defs.TWO_PI;
		else if (dlng < -Math.PI && m_org_lng > 0.0)
			dlng = dlng + Defs.TWO_PI;
		// if abs of delta lng > PI, adjust dlng to -PI <= dlng <= +PI
		if (Math.abs(dlng) > Math.PI)
		{
			err = 1;
			dlng = Adj.twoPI_I(dlng);
		}
		theta = dlng * m_n;

		// have to normalize lat
		if (Math.abs(lat) > Defs.HALF_PI)
		{
			err = 1;
			lat = Adj.onePI(lat);
		}

		if (m_ecent == 0.0)
		{
			rho = m_C - 2.0 * m_n * Math.sin(lat);
			rho = m_R_ovr_n * Math.sqrt(rho);
		}
		else
		{
			s = Math.sin(lat);
			s_sq = s * s;
			es_sin_lat = m_ecent * s;
			q = Math.log((1.0 - es_sin_lat) / (1.0 + es_sin_lat)) * m_one_o_2e;
			beta = (s / (1.0 - m_e_sq * s_sq)) - q;
			q_alb = m_one__esq * beta;
			rho = m_C - m_n * q_alb;
			rho = m_R_ovr_n * Math.sqrt(rho);
		}

		xy[0] = rho * Math.sin(theta);
		xy[1] = m_rho0 - (rho * Math.cos(theta));

		// add false xy for easting,northing
		if (m_quad == 0)
		{
			xy[0] += m_x_off;
			xy[1] += m_y_off;
		}
		else
		{
			Quad.F(xy, xy[0], xy[1], m_x_off, m_y_off, m_quad);
		}
	}
	
	/**
	 * Scale along the parallel at latitude point[1] in degrees. The formula is sqrt(C -
	 * n·q)·sqrt(1-e²sin²φ)/cos φ, or sqrt(C - 2n sinφ)/cos φ on the sphere. Within about 4.85e-08
	 * rad of a pole, where cos φ tends to 0, it returns 9999.99.
	 */
	public double cs_sclk(double[] point)
	{
		double		k;
		double		temp_x;
		double		temp_y;
		double		cos_x;
		double		es_sin_lat;
		double		q;
		double		c_sq_q;

		temp_y = (point[1] * Defs.RAD_PER_DEG);	
		if(Math.abs(temp_y) > 1.5707962782948965)
		{
			k = 9999.99;
		}
		else
		{
			temp_x = Math.cos(temp_y);
			
			// cos_x holds the sine of the latitude.
			cos_x = Math.sin(temp_y);
			
			if(m_ecent == 0.0)
			{
				k = Math.sqrt(m_C - 2.0 * m_n * cos_x)/temp_x;
			}
			else
			{
				temp_y = 1.0 - (m_e_sq*(cos_x*cos_x));
				
				es_sin_lat = (m_ecent*cos_x);
				
				q = (cos_x/temp_y - (m_one_o_2e * Math.log((1.0 - es_sin_lat)/(1.0 + es_sin_lat))));
				q = m_one__esq * q;
				
				c_sq_q = m_n * q;

				k = temp_x/Math.sqrt(temp_y);
				k = Math.sqrt(m_C - c_sq_q)/k;
			}
		}
	    return k;

	}
	
	/**
	 * The projection is equal-area, so h·k = 1. At the pole cap, h is about 0.0001.
	 */
	public double cs_sclh(double[] point)
	{
		double s = cs_sclk( point);
	    double h = 1.0 / s;
	    return h;
	}
}
