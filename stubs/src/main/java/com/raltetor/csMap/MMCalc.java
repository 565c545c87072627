package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's meridian arc routines: the distance along the
 * meridian from the equator to a latitude (mmF), its inverse (mmI) and its derivative (mmD),
 * from the series in e^2 (Snyder, Map Projections - A Working Manual, 3-21, 3-26, 18-17).
 * The sine series are held as sin(lat) cos(lat) times a polynomial in sin^2(lat).
 */
class MMCalc
{
	static void mmFsu (MmcofF mm, double e_rad, double e_sq)
	{
		double e4 = e_sq * e_sq, e6 = e4 * e_sq, e8 = e6 * e_sq;
		double a0 = 1.0 - e_sq / 4.0 - 3.0 * e4 / 64.0 - 5.0 * e6 / 256.0 - 175.0 * e8 / 16384.0;
		double a2 = 0.375 * (e_sq + e4 / 4.0 + 15.0 * e6 / 128.0 + 35.0 * e8 / 512.0);
		double a4 = 15.0 / 256.0 * (e4 + 0.75 * e6 + 35.0 * e8 / 64.0);
		double a6 = 35.0 / 3072.0 * (e6 + 1.25 * e8);
		double a8 = 315.0 / 131072.0 * e8;
		// M = a (a0 lat - a2 sin 2lat + a4 sin 4lat - a6 sin 6lat + a8 sin 8lat)
		mm.rect_rad = e_rad * a0;
		mm.a_prime = e_rad * (-2.0 * a2 + 4.0 * a4 - 6.0 * a6 + 8.0 * a8);
		mm.b_prime = e_rad * (-8.0 * a4 + 32.0 * a6 - 80.0 * a8);
		mm.c_prime = e_rad * (-32.0 * a6 + 192.0 * a8);
		mm.d_prime = e_rad * (-128.0 * a8);
	}

	static double mmFcal (MmcofF mm, double lat, double sin_lat, double cos_lat)
	{
		double s2 = sin_lat * sin_lat;
		return mm.rect_rad * lat + sin_lat * cos_lat *
				(mm.a_prime + s2 * (mm.b_prime + s2 * (mm.c_prime + s2 * mm.d_prime)));
	}

	static void mmIsu (MmcofI mm, double e_rad, double e_sq)
	{
		MmcofF ff = new MmcofF ();
		mmFsu (ff, e_rad, e_sq);
		double r = Math.sqrt (1.0 - e_sq);
		double e1 = (1.0 - r) / (1.0 + r);
		double e2 = e1 * e1, e3 = e2 * e1, e4 = e2 * e2;
		double b2 = 1.5 * e1 - 27.0 * e3 / 32.0;
		double b4 = 21.0 * e2 / 16.0 - 55.0 * e4 / 32.0;
		double b6 = 151.0 * e3 / 96.0;
		double b8 = 1097.0 * e4 / 512.0;
		// lat = mu + b2 sin 2mu + b4 sin 4mu + b6 sin 6mu + b8 sin 8mu
		mm.rect_rad = ff.rect_rad;
		mm.coef_0 = 2.0 * b2 + 4.0 * b4 + 6.0 * b6 + 8.0 * b8;
		mm.coef_2 = -8.0 * b4 - 32.0 * b6 - 80.0 * b8;
		mm.coef_4 = 32.0 * b6 + 192.0 * b8;
		mm.coef_6 = -128.0 * b8;
	}

	// Latitude (radians) of the point at meridian distance mm_val from the equator.
	static double mmIcal (MmcofI mm, double mm_val)
	{
		double mu = mm_val / mm.rect_rad;
		double s = Math.sin (mu);
		double s2 = s * s;
		return mu + s * Math.cos (mu) *
				(mm.coef_0 + s2 * (mm.coef_2 + s2 * (mm.coef_4 + s2 * mm.coef_6)));
	}

	static void mmDsu (MmcofD md, double e_sq)
	{
		double e4 = e_sq * e_sq, e6 = e4 * e_sq;
		md.firstCoefficient = 1.0 - e_sq / 4.0 - 3.0 * e4 / 64.0 - 5.0 * e6 / 256.0;
		md.secondCoefficient = 2.0 * (3.0 * e_sq / 8.0 + 3.0 * e4 / 32.0 + 45.0 * e6 / 1024.0);
		md.thirdCoefficient = 4.0 * (15.0 * e4 / 256.0 + 45.0 * e6 / 1024.0);
		md.fourthCoefficient = 6.0 * (35.0 * e6 / 3072.0);
	}

	// dM/dlat divided by the equatorial radius.
	static double mmDcal (MmcofD md, double lat)
	{
		return md.firstCoefficient - md.secondCoefficient * Math.cos (2.0 * lat) +
				md.thirdCoefficient * Math.cos (4.0 * lat) - md.fourthCoefficient * Math.cos (6.0 * lat);
	}
}
