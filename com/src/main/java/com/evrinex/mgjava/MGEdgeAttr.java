package com.evrinex.mgjava;

/**
 * The edge attribute description of an Object.
 */
public interface MGEdgeAttr
{
	/**
	 * The color is an integer reference value.
	 */
	public int getColor();
	public void setColor(int nColor);
	public String getStyle();
	public void setStyle(String strStyle);
	public int getThickness();
	/**
	 * Thickness is an integer.
	 */
	public void setThickness(int nThickness);
	public boolean getVisible();
	public void setVisible(boolean bVisible);
}
