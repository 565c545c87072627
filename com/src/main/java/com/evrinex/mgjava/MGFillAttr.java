/*
 * Declares getter and setter pairs for an object's fill: fore and back colours as ints, and the
 * back mode, style and hatch pattern as strings.
 */
package com.evrinex.mgjava;

/**
 * The fill attribute description of an Object
 */
public interface MGFillAttr
{
	public int getColor();
	public void setColor(int nColor);
	public int getBackColor();
	public void setBackColor(int nBackColor);
	public String getBackMode();
	public void setBackMode(String backMode);
	public String getStyle();
	public void setStyle(String style);
	public String getHatchPattern();
	public void setHatchPattern(String pattern);
}
