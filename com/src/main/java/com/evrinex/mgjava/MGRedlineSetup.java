package com.evrinex.mgjava;

/**
 * The attributes that new redline objects are drawn with.
 */
public interface MGRedlineSetup
{
	public MGEdgeAttr getEdgeAttr();
	public MGFillAttr getFillAttr();
	public MGLineAttr getLineAttr();
	public MGSymbolAttr getSymbolAttr();
	public MGTextAttr getTextAttr();
}
