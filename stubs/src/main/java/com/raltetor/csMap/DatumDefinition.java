package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's datum definition: the datum shift, rotation and
 * ellipsoid fields that MwfCoordSysParameters, MapGuideMap and the projections read and write.
 */
public class DatumDefinition
{
	public String m_key_nm;
	public String m_dt_name;
	public String m_ell_knm;
	public String m_el_name;

	public double m_delta_X, m_delta_Y, m_delta_Z;	// shift to earth centred (m)
	public double m_rot_X, m_rot_Y, m_rot_Z;
	public double m_bwscale;						// scale (ppm)

	public double m_e_rad;		// equatorial radius (m)
	public double m_p_rad;		// polar radius (m)
	public double m_flat;		// flattening
	public double m_ecent;		// eccentricity

	public int m_to84_via;
}
