/*
 * Holds a minimum and maximum scale pair and renders it for display, for example 0.0 ; 1200.0.
 */
package com.evrinex.wmsadmin;

public class ScaleHint
{
	private double min; // minimum scale
	private double max; // maximum scale
	
	public ScaleHint(double min, double max)
	{
		this.min = min;
		this.max = max;
	}

	// string for display
	public String toString()
	{
		return "" + min + " ; " + max;
	}

	private double getMin()
	{
		return min;
	}
	
	private double getMax()
	{
		return max;
	}
}
