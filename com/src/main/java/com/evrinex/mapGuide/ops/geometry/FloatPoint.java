package com.evrinex.mapGuide.ops.geometry;

import com.evrinex.mapGuide.locale.Res;

/**
 * Point
 */

public class FloatPoint
{
	/**
	 * Public fields with no size normalization, so callers may see negative extents.
	 */
	public float x;
	public float y;

	public FloatPoint()
	{
		x = y = 0;
	}
	
	/**
	 * Initialize the Point with the value of the specified Point.
	 */
	public FloatPoint(FloatPoint pt)
	{
		this(pt.x, pt.y);
	}
	
	/**
	 * Initialize the Point with the specified values.
	 */
	public FloatPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public DoublePoint toDoublePoint()
	{
		return new DoublePoint((double)x, (double)y);
	}
	
	/**
	 * Distance square: designed to provide a faster method 
	 * for performing relative distance tests eg.
	 *
	 * <PRE>
	 *   double d1 = ptA.distSqr( ptB );
	 *   double d2 = ptC.distSqr( ptA );
	 *   if ( d1 < d2 ) ...
	 * </PRE>
	 *
	 * @see #dist
	 */
	public double distSqr( FloatPoint p )
	{
		// The differences and squares are computed in float and only widened afterwards, so large
		// coordinates lose precision before the cast.
		return (double)((p.x-x)*(p.x-x) + (p.y-y)*(p.y-y));
	}
	
	/**
	 * Distance: this method should be used with care as it
	 * invokes a comparatively slow 'sqrt' operation - see distSqr().
	 *
	 * @see #distSqr
	 */
	public double dist( FloatPoint p )
	{
		return Math.sqrt( distSqr(p) );
	}
	
	/**
	 * Check if two points are equal.
	 */
	public boolean eq(FloatPoint pt)
	{
		if (this == pt)
			return true;
		
		return (x == pt.x && y == pt.y);
	}

	/**
	 * Printable representation.
	 */
	public String toString()
	{
		return 	getClass().getName() +
				Res.noXlt("[x=") + x +
				Res.noXlt(",y=") + y +
				Res.noXlt("]");
	}	

};
