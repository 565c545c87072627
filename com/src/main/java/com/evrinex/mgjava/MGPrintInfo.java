package com.evrinex.mgjava;

/**
 * What is known about the page being printed.
 */
public interface MGPrintInfo
{
	public int getPageResolution();
	public MGExtentEx getPageExtent();
}
