package com.evrinex.mgjava;

/**
 * Extent in which area outside the extent will not be represented in the
 * intersection.
 * Note: an extent object returned by the viewer might be neither a MGExtent 
 * object nor a MGExtentEx object.
 */
public interface MGExtent
{
	/**
	 * Compare to see if this object is equial to the passed in extent object
	 * @param e the object to compare to
	 * @return true if the extent is the same
	 */
	public boolean equals(Object e);
	/**
	 * Get the extent's Min Lat
	 * @return Min Latitude
	 */
	public double getMinLat();
	/**
	 * Get the extent's Max Lat
	 * @return Max Latitude
	 */
	public double getMaxLat();
	/**
	 * Get the extent's Min Lon
	 * @return Min Longitude
	 */
	public double getMinLon();
	/**
	 * Get the extent's Max Lon
	 * @return Max Longitude
	 */
	public double getMaxLon();
}
