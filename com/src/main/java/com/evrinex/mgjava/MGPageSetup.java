package com.evrinex.mgjava;

/**
 * The page setup of a printed map: title, plot scale, margins and the page elements included.
 */
public interface MGPageSetup
{
	public boolean getIncludeLegend();
	public void setIncludeLegend(boolean include);
	public double getPlotScale();
	public void setPlotScale(double plotScale);
	public String getTitle();
	public void setTitle(String mapTitle);
	public boolean getUsePlotScale();
	public void setUsePlotScale(boolean use);
	public boolean getInclude(String feature);
	public boolean setInclude(String feature, boolean include);
	public MGCollection getPageMargins();
	public boolean setPageMargins(int left, int top, int right, int bottom);
	public MGTextAttr getTitleTextAttr();
}
