package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's coefficients of the series that turns a
 * conformal latitude back into a geodetic latitude; filled by CHICalc.Isu.
 */
class ChicofI
{
	double sin2_chi, sin4_chi, sin6_chi, sin8_chi;
}
