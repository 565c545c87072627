/*
 * Checks a fresh component from MapWindow.createMap: it reports API version 6.0, and printDlg
 * before any map is loaded leaves ERRORCODE_Busy as the last error.
 */
package com.evrinex.mgjava.example;

import static org.junit.Assert.assertEquals;

import com.evrinex.mgjava.MGError;
import com.evrinex.mgjava.MGMapComponent;
import org.junit.Test;

public class MapWindowTest
{
	@Test
	public void componentGivesApiVersion()
	{
		assertEquals("6.0", MapWindow.createMap().getApiVersion());
	}

	@Test
	public void callOnMapNotLoadedReportsBusyThroughLastError()
	{
		MGMapComponent map = MapWindow.createMap();
		map.printDlg();
		assertEquals(MGError.ERRORCODE_Busy, map.getLastError().getCode());
	}
}
