package com.evrinex.mgjava;

/**
 * Observer of the map's printing: called before a page is laid out and after it has been laid
 * out, while printing events are enabled.
 */
public interface MGPrintingObserver
{
	public void onBeginLayout(MGPageSetup pageSetup, MGPrintInfo printInfo);
	public void onEndLayout(MGPrintLayout printLayout, MGPrintInfo printInfo);
}
