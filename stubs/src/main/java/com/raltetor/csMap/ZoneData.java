package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's zone record of an interrupted projection.
 * ZoneCalc.Zones fills the longitudes (radians) and the hemisphere; the projection fills the
 * eastings.
 */
class ZoneData
{
	double west_lng;	// western edge
	double cent_lng;	// central meridian
	double east_lng;	// eastern edge
	int ns_flag;		// 1 northern, -1 southern, 0 both hemispheres
	double west_xx;		// easting of the western edge
	double x_off;		// easting of the central meridian
	double east_xx;		// easting of the eastern edge
}
