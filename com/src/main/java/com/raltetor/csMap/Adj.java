/*
 * Static helpers that fold angles into fixed ranges with Math.IEEEremainder, whose result for
 * modulus m lies in [-m/2, m/2], then adjust the boundary values. There are degree and radian
 * variants, and ll normalizes a coordinate array in place.
 */
package com.raltetor.csMap;

class Adj 
{

	public static double oneEighty(double angle) 
	{
		// Values already in range return unchanged. 180.0 is kept, but -180.0 comes out of the
		// remainder as -180 and is then shifted to 180, giving the range (-180, 180].
		if ((Math.abs(angle) >= 180.0) && (angle != 180.0)) 
		{
			angle = Math.IEEEremainder(angle, 360.0);
			if (angle <= -180.0)
				angle += 360.0;
			if (angle > 180.0)
				angle -= 360.0;
		}
		return (angle);
	}

	public static double ninety(double angle) 
	{
		if ((Math.abs(angle) >= 90.0) && (angle != 90.0)) 
		{
			angle = Math.IEEEremainder(angle, 180.0);
			if (angle <= -90.0)
				angle += 180.0;
			if (angle > 90.0)
				angle -= 180.0;
		}
		return (angle);
	}

	public static double twoSeventy(double angle) 
	{
		if ((Math.abs(angle) >= 270.0) && (angle != 270.0)) 
		{
			angle = Math.IEEEremainder(angle, 360.0);
			if (angle <= -270.0)
				angle += 360.0;
			if (angle > 270.0)
				angle -= 360.0;
		}
		return (angle);
	}

	public static double twoPI(double angle) 
	{
		if ((Math.abs(angle) >= Math.PI) && (angle != Math.PI)) 
		{
			angle = Math.IEEEremainder(angle, 2.0 * Math.PI);
			if (angle <= -Math.PI)
				angle += (2.0 * Math.PI);
			if (angle > Math.PI)
				angle -= (2.0 * Math.PI);
		}

		return (angle);
	}

	public static double twoPI_I(double angle) 
	{
		// The strict test passes both -PI and PI through unchanged, so this range is closed at
		// both ends.
		if (Math.abs(angle) > Math.PI)
		{
			angle = Math.IEEEremainder(angle, 2.0 * Math.PI);
			if (angle > Math.PI)
				angle -= 2.0 * Math.PI;
			if (angle < -Math.PI)
				angle += 2.0 * Math.PI;
		}
		return (angle);
	}

	public static double onePI(double angle)
	{
		if (Math.abs(angle) > (Math.PI / 2.0)) 
		{
			angle = Math.IEEEremainder(angle, Math.PI);

			if (angle <= -Math.PI / 2.0)
				angle += Math.PI;
			if (angle > Math.PI / 2.0)
				angle -= Math.PI;
		}
		return (angle);
	}

	/**
	 * Normalizes a longitude/latitude pair in place; returns true if it was changed.
	 */
	public static boolean ll(double [] ll)
	{
		// Index 0 is longitude and index 1 is latitude, so the array needs at least two elements.
		boolean result = false;
		/*
		 *  Set Latitude to +/- 90 Degrees
		 */
		if (Math.abs(ll[1]) > 90.0)
		{
			// This mirrors the latitude at the pole, so 100 becomes 80.
			ll[1] = Math.IEEEremainder(ll[1], 360.0);

			// For 200, the remainder is -160, which is below -90 and becomes -160 + 140 = -20.
			if (ll[1] > 90.0)
				ll[1] += 2.0 * (90.0 - ll[1]);
			else if (ll[1] < -90.0)
				ll[1] += 2.0 * (-90.0 - ll[1]);
			result = true;
		}

		// Longitudes between 180 and 270 in magnitude are left alone. Beyond that they fold into
		// (-180, 180], so 300 becomes -60.
		if (Math.abs(ll[0]) > 270.0)
		{
			result = true;
			ll[0] = Math.IEEEremainder(ll[0], 360.0);
			while (ll[0] <= -180.0)
				ll[0] += 360.0;
			while (ll[0] > 180.0)
				ll[0] -= 360.0;
		}
		return result;
	}
}
