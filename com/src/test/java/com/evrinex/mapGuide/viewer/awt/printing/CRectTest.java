package com.evrinex.mapGuide.viewer.awt.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import org.junit.Test;

public class CRectTest
{
	// FullSizeLayoutAlgorithm deflates the print area by the page margins; PrintComponent treats
	// only an all-zero bound as "not placed" and leaves it out of page/device conversion.
	@Test
	public void marginsDeflateThePrintAreaAndOnlyAllZeroIsUnplaced()
	{
		CRect area = new CRect(0, 0, 850, 1100);
		area.deflatRect(new CRect(50, 60, 70, 80));
		// CRect takes left, top, right and bottom, and toRectangle gives x, y, width and height:
		// 850 - 50 - 70 = 730 and 1100 - 60 - 80 = 960.
		assertEquals(new Rectangle(50, 60, 730, 960), area.toRectangle());

		assertTrue(new CRect(0, 0, 0, 0).isRectNull());
		assertFalse(new CRect(5, 5, 5, 5).isRectNull());
	}
}
