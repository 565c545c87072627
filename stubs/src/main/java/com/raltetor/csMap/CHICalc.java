package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's conformal latitude routines: the geodetic
 * latitude of a conformal latitude, by the series of Snyder, Map Projections - A Working
 * Manual, 3-5.
 */
class CHICalc
{
	static void Isu (ChicofI chi, double e_sq)
	{
		double e4 = e_sq * e_sq, e6 = e4 * e_sq, e8 = e6 * e_sq;
		chi.sin2_chi = e_sq / 2.0 + 5.0 * e4 / 24.0 + e6 / 12.0 + 13.0 * e8 / 360.0;
		chi.sin4_chi = 7.0 * e4 / 48.0 + 29.0 * e6 / 240.0 + 811.0 * e8 / 11520.0;
		chi.sin6_chi = 7.0 * e6 / 120.0 + 81.0 * e8 / 1120.0;
		chi.sin8_chi = 4279.0 * e8 / 161280.0;
	}

	static double Ical (ChicofI chi, double conformal_lat)
	{
		return conformal_lat + chi.sin2_chi * Math.sin (2.0 * conformal_lat) +
				chi.sin4_chi * Math.sin (4.0 * conformal_lat) +
				chi.sin6_chi * Math.sin (6.0 * conformal_lat) +
				chi.sin8_chi * Math.sin (8.0 * conformal_lat);
	}
}
