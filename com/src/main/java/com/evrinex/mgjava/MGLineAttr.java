package com.evrinex.mgjava;

/**
 * Describes the line attributes of a MGGeometry Object.
 */
public interface MGLineAttr
{
	/**
	 * Gets Window's color reference value (COLORREF) denoting
	 * the color of the line segment.
	 * @return the color reference value of the line segment.
	 * @see MGMap
	 */
	public int getColor();

	/**
	 * Sets the color of the line segment.
	 * @param nColor the Window's color reference value (COLORREF)
	 * the from which to obtain the color value
	 * @see MGMap
	 * @return true if the color is changed successfully for the line segment.
	 */
	public boolean setColor (int nColor);

	/**
	 * Gets the style of the line segment.
	 * @return the line style.
	 * @see MGMap
	 */
	public String getStyle();

	/**
	 * Sets the style of the line segment.
	 * @param strStyle the style of a line, which can be one of the following, none, solid, dot,
	 * short_dash, medium_dash, long_dash, short_dash_dot,
	 * medium_dash_dot, and long_dash_dot.
	 * @see MGMap
	 * @return true if the style setting is successful.
	 */
	public boolean setStyle(String strStyle);

	/**
	 * Gets the thickness of the line segment.
	 * @return the thickness of the line segment.
	 * @see MGMap
	 */
	public int getThickness();

	/**
	 * Sets the thickness of the line segment.
	 * @param nThickness the thickness value of the line segment.
	 * @see MGMap
	 * @return true if the thickness setting is successful.
	 */
	public boolean setThickness(int nThickness);
}
