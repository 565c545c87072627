package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's authalic latitude routines: the geodetic
 * latitude of an authalic latitude, by the series of Snyder, Map Projections - A Working
 * Manual, 3-18, refined by the iteration 3-16.
 */
class CSBTCalc
{
	static void Isu (BtcofI bt, double e_sq)
	{
		double e4 = e_sq * e_sq, e6 = e4 * e_sq;
		bt.e_sq = e_sq;
		bt.sin2_beta = e_sq / 3.0 + 31.0 * e4 / 180.0 + 517.0 * e6 / 5040.0;
		bt.sin4_beta = 23.0 * e4 / 360.0 + 251.0 * e6 / 3780.0;
		bt.sin6_beta = 761.0 * e6 / 45360.0;
	}

	static double IcalPrec (BtcofI bt, double beta)
	{
		double lat = beta + bt.sin2_beta * Math.sin (2.0 * beta) +
				bt.sin4_beta * Math.sin (4.0 * beta) + bt.sin6_beta * Math.sin (6.0 * beta);
		double e_sq = bt.e_sq;
		if (e_sq == 0.0 || Math.abs (lat) >= Defs.HALF_PI)
			return lat;
		double e = Math.sqrt (e_sq);
		double qp = q (1.0, e, e_sq);
		double q = qp * Math.sin (beta);
		for (int i = 0; i < 5; i++)
		{
			double s = Math.sin (lat);
			double w = 1.0 - e_sq * s * s;
			double d = w * w / (2.0 * Math.cos (lat)) * (q / (1.0 - e_sq) - q (s, e, e_sq) / (1.0 - e_sq));
			lat += d;
			if (Math.abs (d) < 1.0E-14)
				break;
		}
		return lat;
	}

	// Snyder 3-12: q of a latitude given its sine.
	private static double q (double s, double e, double e_sq)
	{
		double es = e * s;
		return (1.0 - e_sq) * (s / (1.0 - es * es) - Math.log ((1.0 - es) / (1.0 + es)) / (2.0 * e));
	}
}
