package com.raltetor.csMap;

/**
 * Only the datum's equatorial radius is used here; the eccentricity is never read.
 */
public class MillerCylindrical extends Projection {

	double m_cent_lng;
	double m_k;
	double m_x_off;
	double m_y_off;
	double m_ka;
	double m_ka_16;
	double m_ka_8;
	double m_max_xx;
	double m_max_yy;

	short m_quad;

	static final public int CNVRT_NRML = 0;
	static final public int CNVRT_RNG = 1;
	static final public int CNVRT_INDF = 2;

	/**
	 * Constructor of Miller cylindrical projection.
	 * 
	 * @param coordinateSystemDefinition
	 * @param datumDefinition
	 */
	public MillerCylindrical(
			CoordinateSystemDefinition coordinateSystemDefinition,
			DatumDefinition datumDefinition) {
		super(coordinateSystemDefinition, datumDefinition);
		/* init internal vars */
		coordinateSystemDefinition.m_prj_flags = 201343005;
		m_cent_lng = coordinateSystemDefinition.m_prj_prm1 * Defs.RAD_PER_DEG;
		m_k = coordinateSystemDefinition.m_scale;
		m_x_off = coordinateSystemDefinition.m_x_off;
		m_y_off = coordinateSystemDefinition.m_y_off;
		m_ka = m_datum.m_e_rad * m_k;
		// 0.625 and 0.8 are the factors of Miller's formula, y = 0.625 * ka * ln((1 + sin 0.8phi)
		// / (1 - sin 0.8phi)). cs2ll inverts it with the 0.8 / ka factor.
		m_ka_16 = 0.625 * m_ka;
		m_ka_8 = 0.8 / m_ka;

		// This x limit matches the plus-or-minus 3pi/2 longitude range, the same as the
		// plus-or-minus 270 degree default below.
		m_max_xx = m_ka * Defs.PI_3_OVR_2;
		m_max_yy = m_ka_16 * 3.685460063;

		m_quad = Defs.QUAD_MAP[coordinateSystemDefinition.m_quad + 4];
		m_cent_mer = m_cent_lng * Defs.DEG_PER_RAD;

		if (coordinateSystemDefinition.m_ll_min[0] == 0.0
				&& coordinateSystemDefinition.m_ll_max[0] == 0.0) {
			m_min_ll[0] = -270.;

			m_max_ll[0] = 270.;
			m_min_ll[1] = -90.0;
			m_max_ll[1] = 90.0;
		} else {
			m_min_ll[0] = Adj.oneEighty(coordinateSystemDefinition.m_ll_min[0] - m_cent_mer);
			m_min_ll[1] = coordinateSystemDefinition.m_ll_min[1];
			m_max_ll[0] = Adj.oneEighty(coordinateSystemDefinition.m_ll_max[0] - m_cent_mer);
			m_max_ll[1] = coordinateSystemDefinition.m_ll_max[1];
		}
		// Two zero values here mean no xy limits were given, so the full extents computed above
		// are used.
		if (coordinateSystemDefinition.m_xy_min[0] == 0.
				&& coordinateSystemDefinition.m_xy_max[0] == 0.) {
			m_min_xy[0] = -m_max_xx;
			m_min_xy[1] = -m_max_yy;
			m_max_xy[0] = m_max_xx;
			m_max_xy[1] = m_max_yy;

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
		double delta_Lon = 0.0, delta_Lon_tmp = 0.0;
		double Latitude = 0.0;
		double delta_x;
		double delta_y;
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
		if (Math.abs(delta_x) > m_max_xx) {
			in_xy_rng = CNVRT_RNG;
			delta_x = delta_x >= 0.0 ? m_max_xx : -m_max_xx;
		}

		/* Calculate longitude in radians */
		delta_Lon = delta_x / m_ka;

		if (Math.abs(delta_y) > m_max_yy) {
			in_xy_rng = CNVRT_RNG;
			delta_y = delta_y >= 0.0 ? m_max_yy : -m_max_yy;
		}

		/* Calculate latitude in radians */
		delta_Lon_tmp = m_ka_8 * delta_y;
		// This inverts the forward northing formula in ll2cs.
		Latitude = 2.5 * (Math.atan(Math.exp(delta_Lon_tmp)))
				- 1.96349540849362077543;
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
		/* Basic validations */
		double Longitude = longitude * Defs.RAD_PER_DEG;
		double Latitude = latitude * Defs.RAD_PER_DEG;
		int in_xy_rng = CNVRT_NRML;

		double delta_Lon;
		// The latitude is only folded, not clamped. Since sin(0.8 * phi) stays at or below sin 72
		// degrees, the logarithm in ll2cs stays finite at the poles.
		if (Math.abs(Latitude) > Defs.HALF_PI) {
			in_xy_rng = CNVRT_RNG;
			Latitude = Adj.onePI(Latitude);
		}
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
		eastNorth[0] = m_ka * delta_Lon;
		double sin_phi = Math.sin(Latitude * .8);
		// At 45 degrees, sin 36 is about 0.5878, the ratio is about 3.852 and ln is about 1.349,
		// so the northing is about 0.843 * m_ka before offsets.
		eastNorth[1] = m_ka_16 * Math.log((1.0f + sin_phi) / (1.0f - sin_phi));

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
	 * @param ll
	 *            longitude, latitude in degrees
	 * @return northScale the value of the kappa for the position.
	 */
	public double cs_sclk(double ll[]) {
		double northScale;

		double Latitude = ll[1] * Defs.RAD_PER_DEG;
		// Near the poles 1 / cos grows without bound, so a fixed cap is returned.
		if (Math.abs(Latitude) < 1.5707962782948965) {
			northScale = 1.0 / Math.cos(Latitude);
		} else {
			northScale = 9999.99;
		}

		return northScale;
	}


	/**
	 * Return scale h - the ratio of parallel at a latitude to the corresponding
	 * ground parallel as a function of latitude.
	 * 
	 * @param ll
	 *            longitude, latitude in degrees
	 * @return scale value in the parallel direction
	 */
	public double cs_sclh(double ll[]) {
		double Latitude = ll[1] * Defs.RAD_PER_DEG;

		/*
		 * Validate the latitude. If the latitude is outside valid range, return
		 * the failure sentinel.
		 */
		if (Math.abs(Latitude) > Defs.HALF_PI) {
			// Callers must treat a negative return as failure, not as a scale.
			return -1.0;
		}

		// This stays finite even at the pole: 1 / cos 72 degrees is about 3.236.
		return 1.0 / Math.cos(.8 * Latitude);
	}
}
