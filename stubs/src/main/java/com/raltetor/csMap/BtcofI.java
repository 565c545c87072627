package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's coefficients of the series that turns an
 * authalic latitude back into a geodetic latitude; filled by CSBTCalc.Isu.
 */
class BtcofI
{
	double e_sq;
	double sin2_beta, sin4_beta, sin6_beta;
}
