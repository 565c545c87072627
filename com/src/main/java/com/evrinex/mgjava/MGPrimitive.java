package com.evrinex.mgjava;

/**
 * One primitive of a map object: a circle, polygon, polyline, symbol or text.
 */
public interface MGPrimitive
{
	public double getArea();
	public MGExtentEx getExtent(boolean use3D);
	public double getLength();
	public MGMapObject getParentObject();
	public String getTextValue();
	public String getType();
	public int getVertices(MGCollection vertexList, MGCollection extraList);
}
