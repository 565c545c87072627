package com.raltetor.csMap;

/**
Unity projection: longitude and latitude scaled by a unit factor.
*/

public class Unity extends Projection
{
	double	m_gwo_lng;
	double	m_unit_s;

	double	m_k;
	double	m_usr_min;
	double	m_usr_max;
	double	m_usr_rng;	// Since the map wraps at +-180, these
	double	m_usr_2pi;	// determine the limits.		

	/**
	 * Status codes are set locally by the conversions below.
	 */
	public static final int CNVRT_NRML = 0;
	public static final int CNVRT_RNG  = 1;
	public static final int CNVRT_INDF = 2;
	public static final int CNVRT_DOMN = 3;

	/**
		Constructor.  <p>
		Extract the Core's parameters from the supplied parameter blocks.
		@param coordSys The selected coordinate system parameter block.
		@param datum The selected datum.
		*/
	public 
	Unity (
		CoordinateSystemDefinition	coordSys,
		DatumDefinition datum)

	{
		super (coordSys, datum);

		coordSys.m_prj_flags = 83886623;	// Projection parameter flags

		m_gwo_lng = coordSys.m_org_lng;
		m_unit_s = coordSys.m_scale;
		m_k = 1.0;

		// One full turn of longitude in user units.
		double	usr_2pi = 360.0 * m_unit_s;
		// Zero prm1 and prm2 mean no range was given, so the default is ±180 degrees scaled.
		if ((coordSys.m_prj_prm1 == 0.0) &&
			(coordSys.m_prj_prm2 == 0.0))
		{
			m_usr_min = -180.0 * m_unit_s;
			m_usr_max = 180.0 * m_unit_s;
		}
		else
		{
			// Only x range is currently supported.
			m_usr_min = (coordSys.m_prj_prm1 - m_gwo_lng) * m_unit_s;
			m_usr_max = (coordSys.m_prj_prm2 - m_gwo_lng) * m_unit_s;
		}

		m_usr_2pi = usr_2pi;
		m_usr_rng = m_usr_max - m_usr_min;

		// Half the x range in degrees; for example, unit 1 with the default range gives 180.
		double	lngRng = m_usr_rng * 0.5 / m_unit_s;

	//	Find the Longitude range

		m_cent_mer = m_gwo_lng;
		// Zero longitude limits mean unset.
		if ((coordSys.m_ll_min[0] == 0.0) &&
			(coordSys.m_ll_max[0] == 0.0))
		{
			m_min_ll [0] = -lngRng;
			m_max_ll [0] = lngRng;
			m_min_ll [1] = -90.0;
			m_max_ll [1] = 90.0;
		}
		else
		{
			m_min_ll[0] = Adj.twoSeventy (coordSys.m_ll_min[0]);
			m_min_ll[1] = coordSys.m_ll_min[1];
			m_max_ll[0] = Adj.twoSeventy (coordSys.m_ll_max[0]);
			m_max_ll [1] = coordSys.m_ll_max [1];
		}

	//	Find the X range

		if ((coordSys.m_xy_min[0] == 0.0) &&
			(coordSys.m_xy_max[0] == 0.0))
		{
			m_min_xy [0] = m_usr_min;
			m_min_xy [1] = -90.0 * m_unit_s;
			m_max_xy [0] = m_usr_max;
			m_max_xy [1] = 90.0 * m_unit_s;
		}
		else
		{
			m_min_xy[0] = coordSys.m_xy_min[0];
			m_min_xy[1] = coordSys.m_xy_min[1];
			m_max_xy[0] = coordSys.m_xy_max[0];
			m_max_xy[1] = coordSys.m_xy_max[1];
		}

		return;
	}

	public void
	cs2ll (
		double	x,
		double	y,
		double	llDg[])

	{
		int status = CNVRT_NRML;

		double	tmp = x;
		if ((tmp < m_usr_min) || (tmp > m_usr_max))
		{
			status = CNVRT_DOMN;
			// X outside the user range is folded by whole turns.
			tmp = Math.IEEEremainder (tmp - m_usr_min, m_usr_2pi);
			tmp += m_usr_min;
		}

		llDg [0] = tmp / m_unit_s;
		llDg [0] += m_gwo_lng;

		llDg [1] = y / m_unit_s;

		llDg[0] = Adj.twoSeventy (llDg[0]);
		// Latitudes past a pole are folded back by Adj.ninety.
		if ((llDg[1] < -90.0) || (llDg[1] > 90.0))
		{
			status = CNVRT_RNG;
			llDg[1] = Adj.ninety (llDg[1]);
		}

		return;
	}

	/**
	 * Argument order is latitude then longitude.
	 */
	public void
	ll2cs (
		double	lat,
		double	lng,
		double	xy[])

	{
		int status = CNVRT_NRML;

		xy[0] = lng;
		xy[1] = lat;

		// Longitudes up to ±270 pass unchanged here; the user range check below wraps them.
		if ((xy[0] <= -270.0) || (xy[0] > 270.0))
		{
			status = CNVRT_DOMN;
			xy [0] = Adj.twoSeventy (xy[0]);
		}

		if ((xy[1] < -90.0) || (xy[1] > 90.0))
		{
			status = CNVRT_DOMN;
			xy [1] = Adj.ninety (xy[1]);
		}

		// X is scaled longitude from the origin meridian, so the origin maps to x = 0.
		xy [0] = (xy[0] - m_gwo_lng) * m_unit_s;
		xy [1] *= m_unit_s;

		if ((xy[0] < m_usr_min) || (xy[0] > m_usr_max))
		{
	
	//	Return X in the range (usr_min, usr_max)

			double	tmp = Math.IEEEremainder (xy[0] - m_usr_min, m_usr_2pi);

			// IEEEremainder can be negative, so add a turn, then remove one if past the range. For
			// example, range -180..180 and x = 200 gives remainder 20, so x = -160.
			if (tmp < 0)
			{
				tmp += m_usr_2pi;
			}

			if (tmp > m_usr_rng)
			{
				tmp -= m_usr_2pi;
			}

			xy [0] = tmp + m_usr_min;

		}

		return;
	}

	public double
	cs_sclk (
		double	llDg[])

	{
		// Scale is constant at 1 everywhere.
		return m_k;
	}

	public double
	cs_sclh (
		double	llDg[])

	{
		return cs_sclk (llDg);
	}
}
