package com.evrinex.mgjava;

/**
 * One element placed on a printed page, such as the map, legend or a symbol.
 */
public interface MGPageElement
{
	public MGExtentEx getExtent();
	public boolean setExtent(MGExtentEx extent);
	public double getPrintPriority();
	public boolean setPrintPriority(double priority);
	public int getBackMode();
	public boolean setBackMode(int mode);
	public MGSymbolAttr getSymbolAttr();
}
