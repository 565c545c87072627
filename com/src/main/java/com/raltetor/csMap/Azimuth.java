package com.raltetor.csMap;

class Azimuth
{
	// Calculate the azimuth from the 'from' point to the 'to' point
	// given points on a sphere
	public static double sphere(double[] from, double[] to)
	{
		// Points are [lng, lat] in degrees. The result is in degrees clockwise from north, within
		// -180 to 180.
		double	lng1 = from[0] * Defs.RAD_PER_DEG;
		double	lat1 = from[1] * Defs.RAD_PER_DEG;
		double	lng2 = to[0] * Defs.RAD_PER_DEG;
		double	lat2 = to[1] * Defs.RAD_PER_DEG;
		double dlng = lng2 - lng1;
		dlng = Adj.twoPI(dlng);
		double sdl = Math.sin(dlng);
		double cdl = Math.cos(dlng);
		double s2 = Math.sin(lat2);
		double s1 = Math.sin(lat1);
		double c1 = Math.cos(lat1);
		double c2 = Math.cos(lat2);
		// y and x are the east and north components of the direction toward 'to'.
		double y = c2*sdl;
		double x = c1*s2 - s1*c2*cdl;
		double az = dlng;
		if (Math.abs(x) > 1e-08 || Math.abs(y) > 1e-08) {
			az = Math.atan2(y, x);
		}
		return az * Defs.DEG_PER_RAD;
	}
}
