package com.evrinex.mgjava;

/**
 * Extent in which area outside the extent will not be represented in the
 * intersection.
 * Note: an extent object returned by the viewer might be neither a MGExtent 
 * object nor a MGExtentEx object.
 */
public interface MGExtentEx
{
	/**
	 * Compare to see if this object is equial to the passed in extent object
	 * @param e the object to compare to
	 * @return true if the extent is the same
	 */
	public boolean equals(Object e);
	/**
	 * Get the extent's Min X
	 * @return Min X
	 */
	public double getMinX();
	/**
	 * Get the extent's Max X
	 * @return Max X
	 */
	public double getMaxX();
	/**
	 * Get the extent's Min Y
	 * @return Min Y
	 */
	public double getMinY();
	/**
	 * Get the extent's Max Y
	 * @return Max Y
	 */
	public double getMaxY();

	/**
	 * The argument order is minX, maxX, minY, maxY, which differs from the pairing of the getters.
	 * The return value reports whether the extent was accepted.
	 */
	public boolean set(double minX, double maxX, double minY, double maxY);
}
