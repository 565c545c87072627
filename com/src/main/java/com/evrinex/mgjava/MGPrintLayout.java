package com.evrinex.mgjava;

/**
 * The layout of a printed page, holding its page elements.
 */
public interface MGPrintLayout
{
	public MGPageElement getPageElement(String className);
	public MGPageElement addSymbol(String name);
}
