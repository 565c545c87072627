package com.evrinex.wmsadmin;

/**
 * A bounding box of a layer: its minimum and maximum x and y, in the units of its SRS.
 */
public class BoundingBox
{
	private double minX;
	private double minY;
	private double maxX;
	private double maxY;

	/**
	 * Values are stored as given; nothing here checks that each minimum is below its maximum.
	 */
	public BoundingBox(double minX, double minY, double maxX, double maxY)
	{
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public double getMinX()
	{
		return minX;
	}

	public double getMinY()
	{
		return minY;
	}

	public double getMaxX()
	{
		return maxX;
	}

	public double getMaxY()
	{
		return maxY;
	}
}
