package com.raltetor.csMap;

/**
 * The Mercator projection is a conformal cylindrical map projection. Meridians
 * are parallel and equidistant, while parallels are progressively farther
 * apart with increasing distance from the equator.
 */
public class MercatorCylindrical extends Projection {
	/**
	 * All angles held in this class are radians; every longitude is measured relative to
	 * m_cent_lng.
	 */
	double m_cent_lng;
	double m_std_lat;
	double m_k;
	double m_x_off;
	double m_y_off;
	double m_ecent;
	double m_e_sq;

	double m_cos_sp;

	double m_Rk;
	double m_Rk_ovr_2;
	double m_Rfact;
	double m_Rfact_2;
	double m_yy_max;

	ChicofI m_chicofI;
	short m_quad;

	static final public int CNVRT_NRML = 0;
	static final public int CNVRT_RNG = 1;
	static final public int CNVRT_INDF = 2;

	/**
	 * Forward conversion used by the constructor. It returns CNVRT_RNG when longitude or latitude
	 * had to be folded or clamped, and CNVRT_NRML otherwise. The constructor calls it before the
	 * bounds exist, so it may read only the fields set before each call.
	 */
	int CSmrcatF(double[] r_cs_pars, double[] r_ll_pars)
	/*
	 * This function converts lon/lat (geodetic) coordinates to Mercator
	 * (cylindrical) coordinates. r_cs_pars == output easting/northing
	 * r_ll_pars == input long/lat
	 * 
	 * The mercator coordinate system definition data:
	 * cent. long., standard parallel, false easting and false northing
	 */
	{
		double delta_Lon;
		int ret_val = CNVRT_NRML;

		/* Convert longitude to radians */
		double Longitude = r_ll_pars[0] * Defs.RAD_PER_DEG;
		/* Convert latitude to radians */
		double Latitude = r_ll_pars[1] * Defs.RAD_PER_DEG;

		delta_Lon = Longitude - m_cent_lng;
		// The wrap applies only when the point and the central meridian lie on opposite sides. For
		// example, with the centre at -170 degrees and the point at +179, the raw difference is
		// 349 degrees, which becomes -11.
		if (delta_Lon > Defs.PI_3_OVR_2
				&& m_cent_lng < 0.0) {
			delta_Lon -= Defs.TWO_PI;
		} else if (delta_Lon < -Defs.PI_3_OVR_2
				&& m_cent_lng > 0.0) {
			delta_Lon += Defs.TWO_PI;
		}

		// A difference still at or beyond three half-turns is out of range. It is folded by
		// Adj.twoPI and flagged.
		if ((Math.abs(delta_Lon)) >= Defs.PI_3_OVR_2) {
			ret_val = CNVRT_RNG;
			delta_Lon = Adj.twoPI(delta_Lon);
		}
		/* Compute easting */
		r_cs_pars[0] = m_Rfact * delta_Lon;

		double sin_phi, r_1_pls_s, r_1_mns_s;
		double ret1;

		/* Check for conversion range, keeping just short of the poles */
		if (Math.abs(Latitude) > 1.5707962782948965) {
			ret_val = CNVRT_RNG;
			Latitude = Adj.onePI(Latitude);
			if (Latitude > 1.5707962782948965) {
				Latitude = 1.5707962782948965;
			}
			if (Latitude < -1.5707962782948965) {
				Latitude = -1.5707962782948965;
			}
		}

		sin_phi = Math.sin(Latitude);
		r_1_pls_s = (1.0 + sin_phi);
		r_1_mns_s = (1.0 - sin_phi);
		ret1 = r_1_pls_s / r_1_mns_s;

		/*
		 * Compute natural logarithm of radius vector (no eccentricity) or con-
		 * formal latitude function (eccentricity), and compute northing
		 */
		if (m_ecent == 0) {
			// On the sphere the northing is Rfact * ln tan(pi/4 + phi/2). At 30 degrees, sin is
			// 0.5, the ratio is 3 and ln 3 is about 1.0986, giving about 0.549 * m_Rfact.
			r_cs_pars[1] = m_Rfact_2 * Math.log(ret1);
		} else {
			// North of the equator esin_ratio is below 1. Ellipsoid northings therefore come out
			// smaller than spherical ones at the same latitude.
			double esin_phi = m_ecent * sin_phi;
			double esin_ratio = (1.0 - esin_phi) / (1.0 + esin_phi);
			r_cs_pars[1] = m_Rfact_2
					* Math.log(ret1 * Math.pow(esin_ratio, m_ecent));
		}

		// For a non-normal quad, use the shared Quad transformation method.
		if (m_quad == 0) {
			r_cs_pars[0] += m_x_off;
			r_cs_pars[1] += m_y_off;
		} else {
			// Quad transformation on x, y
			Quad.F(r_cs_pars, r_cs_pars[0], r_cs_pars[1], m_x_off, m_y_off,
					m_quad);
		}
		return ret_val;
	}

	/**
	 * Format '1' takes the scale reduction in place of a standard parallel.
	 */
	public MercatorCylindrical(CoordinateSystemDefinition coordinateSystemDefinition,
			DatumDefinition datumDefinition, int fmt_bfa) {
		super(coordinateSystemDefinition, datumDefinition);
		/* init internal vars */

		double[] ref_ll = new double[3];
		double[] ref_mc = new double[3];

		m_chicofI = new ChicofI();

		m_cent_lng = coordinateSystemDefinition.m_prj_prm1 * Defs.RAD_PER_DEG;
		m_x_off = coordinateSystemDefinition.m_x_off;
		m_y_off = coordinateSystemDefinition.m_y_off;
		m_k = coordinateSystemDefinition.m_scale;
		m_ecent = datumDefinition.m_ecent;
		m_e_sq = (m_ecent * m_ecent);

		switch (fmt_bfa) {
		// fmt_bfa is compared with the character '1' (code 49), so an integer 1 takes the default
		// branch.
		case '1':
			coordinateSystemDefinition.m_prj_flags = 234897463;
			m_cos_sp = coordinateSystemDefinition.m_scl_red;
			break;
		default:
			coordinateSystemDefinition.m_prj_flags = 201343031;

			m_std_lat = coordinateSystemDefinition.m_prj_prm2
					* Defs.RAD_PER_DEG;
			m_cos_sp = Math.cos(m_std_lat);
			// On the ellipsoid the scale at the standard parallel is cos(phi) / sqrt(1 - e^2
			// sin^2(phi)), not plain cos(phi).
			if (m_ecent != 0.0) {
				double m_sin_sp = Math.sin(m_std_lat);
				m_cos_sp /= Math.sqrt(1 - m_e_sq * (m_sin_sp * m_sin_sp));
			}
			break;
		}

		// Only cs2ll reads these coefficients, and only when the eccentricity is non-zero, so a
		// sphere leaves them unset.
		if (m_ecent != 0.0) {
			CHICalc.Isu(m_chicofI, m_e_sq);
		}

		// m_Rfact and m_Rfact_2 must be ready before CSmrcatF is called below. On a sphere with k
		// = 1 and standard parallel 0, m_Rfact equals the radius.
		m_Rk = datumDefinition.m_e_rad * m_k;
		m_Rk_ovr_2 = 0.5 * m_Rk;
		m_Rfact = m_Rk * m_cos_sp;
		m_Rfact_2 = 0.5 * m_Rfact;

		ref_ll[0] = m_cent_lng;
		// The northing of a point just short of the pole becomes the limit that cs2ll clamps to.
		// CSmrcatF expects degrees.
		ref_ll[1] = 89.99999722115469;
		CSmrcatF(ref_mc, ref_ll);
		m_yy_max = ref_mc[1] - m_y_off;

		m_quad = Defs.QUAD_MAP[coordinateSystemDefinition.m_quad + 4];

		m_cent_mer = m_cent_lng * Defs.DEG_PER_RAD;

		// Two zero longitude limits mean none were given, so the whole globe is used about a zero
		// central meridian.
		if (coordinateSystemDefinition.m_ll_min[0] == 0.0
				&& coordinateSystemDefinition.m_ll_max[0] == 0.0) {
			m_cent_mer = 0.0;
			m_min_ll[0] = -180.0;
			m_max_ll[0] = 180.0;
			m_min_ll[1] = -90.0;
			m_max_ll[1] = 90.0;

		} else {
			// Longitude limits are stored relative to the central meridian.
			m_min_ll[0] = Adj.oneEighty(coordinateSystemDefinition.m_ll_min[0] - m_cent_mer);
			m_min_ll[1] = coordinateSystemDefinition.m_ll_min[1];
			m_max_ll[0] = Adj.oneEighty(coordinateSystemDefinition.m_ll_max[0] - m_cent_mer);
			m_max_ll[1] = coordinateSystemDefinition.m_ll_max[1];
		}
		// With no xy limits given, they are derived by projecting the two lat/long corners.
		if (coordinateSystemDefinition.m_xy_min[0] == 0.0
				&& coordinateSystemDefinition.m_xy_max[1] == 0.0) {
			ref_ll[0] = m_min_ll[0] + m_cent_lng * Defs.DEG_PER_RAD;
			ref_ll[1] = m_min_ll[1];

			CSmrcatF(ref_mc, ref_ll);

			// Subtract off x_off and y_off
			m_min_xy[0] = ref_mc[0] - m_x_off;
			m_min_xy[1] = ref_mc[1] - m_y_off;

			ref_ll[0] = m_max_ll[0] + m_cent_lng * Defs.DEG_PER_RAD;
			ref_ll[1] = m_max_ll[1];

			CSmrcatF(ref_mc, ref_ll);

			// Subtract off x_off and y_off
			m_max_xy[0] = ref_mc[0] - m_x_off;
			m_max_xy[1] = ref_mc[1] - m_y_off;

			// Now transform bounds according to m_quad
			Quad.MM(m_min_xy, m_max_xy, m_x_off, m_y_off,
					m_quad);

		} else {
			m_min_xy[0] = coordinateSystemDefinition.m_xy_min[0];
			m_min_xy[1] = coordinateSystemDefinition.m_xy_min[1];
			m_max_xy[0] = coordinateSystemDefinition.m_xy_max[0];
			m_max_xy[1] = coordinateSystemDefinition.m_xy_max[1];

		}
	}

	/**
	 * Generate latitude-longitude position given easting-northing.
	 * 
	 * @param easting
	 * @param northing
	 * @param latLong
	 *            populated with the resultant longitude/latitude
	 */
	public void cs2ll(double easting, double northing, double[] latLong) {
		double delta_Lon = 0.0;
		double Latitude = 0.0;
		double delta_x;
		double delta_y = 0.0;
		double phi;

		int in_xy_rng = CNVRT_NRML;

		// Take off x_off and y_off, applying quad if necessary.
		if (m_quad == 0) {
			delta_x = easting - m_x_off;
			delta_y = northing - m_y_off;
		} else {
			double[] xyIn = new double[2];
			xyIn[0] = easting;
			xyIn[1] = northing;

			double[] xyOut = new double[2];

			Quad.I(xyOut, xyIn, m_x_off, m_y_off, m_quad);
			delta_x = xyOut[0];
			delta_y = xyOut[1];
		}

		/* Basic validations */
		if (Math.abs(delta_y) > m_yy_max) {
			in_xy_rng = CNVRT_RNG;
			delta_y = delta_y >= 0.0 ? m_yy_max : -m_yy_max;
		}
		delta_Lon = delta_x / m_Rfact;
		if ((Math.abs(delta_Lon)) >= Defs.PI_3_OVR_2) {
			in_xy_rng = CNVRT_RNG;
			delta_Lon = Adj.twoPI(delta_Lon);
		}

		/* Calculate phi' from the northing (radians) */
		phi = 1.57079632679489661923 - 2.0 * Math.atan(Math.exp(-delta_y
				/ m_Rfact));

		if (m_ecent == 0.0) {
			Latitude = phi;
		} else {
			/* Calc. latitude from the conformal latitude */
			Latitude = CHICalc.Ical(m_chicofI, phi);
		}
		/* Calculate the longitude (radians) */
		delta_Lon = delta_Lon + m_cent_lng;

		/* Convert longitude and latitude from radians to degrees */
		latLong[0] = delta_Lon * Defs.DEG_PER_RAD;
		latLong[1] = Latitude * Defs.DEG_PER_RAD;

	}

	/**
	 * Generate easting-northing position given latitude-longitude.
	 * 
	 * @param latitude
	 * @param longitude
	 * @param eastNorth
	 *            populated with easting northing
	 */
	public void ll2cs(double latitude, double longitude, double[] eastNorth) {
		/* Convert longitude to radians */
		double Longitude = longitude * Defs.RAD_PER_DEG;
		/* Convert latitude to radians */
		double Latitude = latitude * Defs.RAD_PER_DEG;

		int in_xy_rng = CNVRT_NRML;

		double delta_Lon;

		// This wrap and the range handling duplicate CSmrcatF, and both must stay in step.
		delta_Lon = Longitude - m_cent_lng;
		if (delta_Lon > Defs.PI_3_OVR_2
				&& m_cent_lng < 0.0) {
			delta_Lon -= Defs.TWO_PI;
		} else if (delta_Lon < -Defs.PI_3_OVR_2
				&& m_cent_lng > 0.0) {
			delta_Lon += Defs.TWO_PI;
		}

		if ((Math.abs(delta_Lon)) >= Defs.PI_3_OVR_2) {
			in_xy_rng = CNVRT_RNG;
			delta_Lon = Adj.twoPI(delta_Lon);
		}

		/* Compute easting */
		eastNorth[0] = m_Rfact * delta_Lon;
		double sin_phi, r_1_pls_s, r_1_mns_s;
		double ret1;
		if (Math.abs(Latitude) > 1.5707962782948965) {
			in_xy_rng = CNVRT_RNG;
			Latitude = Adj.onePI(Latitude);
			if (Latitude > 1.5707962782948965) {
				Latitude = 1.5707962782948965;
			}
			if (Latitude < -1.5707962782948965) {
				Latitude = -1.5707962782948965;
			}
		}

		sin_phi = Math.sin(Latitude);
		r_1_pls_s = (1.0 + sin_phi);
		r_1_mns_s = (1.0 - sin_phi);
		ret1 = r_1_pls_s / r_1_mns_s;

		/*
		 * Compute natural logarithm of radius vector (no eccentricity) or con-
		 * formal latitude function (eccentricity), and compute northing
		 */
		if (m_ecent == 0) {
			eastNorth[1] = m_Rfact_2 * Math.log(ret1);
		} else {
			double esin_phi = m_ecent * sin_phi;
			double esin_ratio = (1.0 - esin_phi) / (1.0 + esin_phi);
			eastNorth[1] = m_Rfact_2
					* Math.log(ret1 * Math.pow(esin_ratio, m_ecent));
		}

		// For a non-normal quad, use the shared Quad transformation method.
		if (m_quad == 0) {
			eastNorth[0] += m_x_off;
			eastNorth[1] += m_y_off;
		} else {
			// Quad transformation on x, y
			Quad.F(eastNorth, eastNorth[0], eastNorth[1], m_x_off, m_y_off,
					m_quad);
		}

	}

	/**
	 * Return scale kappa - the ratio of a map distance to the corresponding
	 * ground distance as a function of latitude and longitude in degrees.
	 * 
	 * @param in_ll
	 *            longitude, latitude in degrees
	 * @return eastScale value of the scale in the easting direction
	 */
	public double cs_sclk(double[] in_ll) {
		double Latitude;
		double eastScale;

		/* Convert latitude to radians */
		Latitude = in_ll[1] * Defs.RAD_PER_DEG;

		// Beyond the near-pole limit the scale is unbounded, so the fixed cap is returned.
		if (Math.abs(Latitude) > 1.5707962782948965) {
			eastScale = 9999.99;
		} else {
			double cos_phi = Math.cos(Latitude);
			if (m_ecent == 0.0) {
				// On a sphere with standard parallel 0, latitude 60 gives 1 / 0.5 = 2.
				eastScale = m_cos_sp / cos_phi;
			} else {
				double sin_phi = Math.sin(Latitude);
				double m1;

				m1 = (1 - m_e_sq * (sin_phi * sin_phi));
				eastScale = m_cos_sp * Math.sqrt(m1) / cos_phi;
			}

			/*
			 * The scale may become very large at the poles. If it gets too
			 * large, return the maximum scale.
			 */
			if (eastScale > 9999.99) {
				eastScale = 9999.99;
			}
		}
		return eastScale;
	}

	/**
	 * Return scale h - the ratio of parallel at a latitude to the corresponding
	 * ground parallel as a function of latitude and longitude in degrees. This
	 * is equivalent to cs_sclk for Mercator.
	 * 
	 * @param in_ll
	 *            longitude, latitude in degrees
	 * @return northScale value in the northing direction
	 */
	public double cs_sclh(double[] in_ll) {
		return cs_sclk(in_ll);
	}
}
