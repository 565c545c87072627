package com.raltetor.csMap;

/*
 * Stands in for the coordinate-system library's coordinate system definition: the fields that
 * CsMap, the projections, MwfCoordSysParameters and MapGuideMap read and write. Angles are
 * degrees; m_prj_prm1 .. m_prj_prm24 are the projection's own parameters.
 */
public class CoordinateSystemDefinition
{
	public String m_key_nm;
	public String m_dat_knm;
	public String m_elp_knm;
	public String m_prj_knm;
	public String m_group;
	public String m_locatn;
	public String m_cntry_st;
	public String m_unit;
	public String m_desc_nm;
	public String m_source;

	public double m_prj_prm1, m_prj_prm2, m_prj_prm3, m_prj_prm4, m_prj_prm5, m_prj_prm6;
	public double m_prj_prm7, m_prj_prm8, m_prj_prm9, m_prj_prm10, m_prj_prm11, m_prj_prm12;
	public double m_prj_prm13, m_prj_prm14, m_prj_prm15, m_prj_prm16, m_prj_prm17, m_prj_prm18;
	public double m_prj_prm19, m_prj_prm20, m_prj_prm21, m_prj_prm22, m_prj_prm23, m_prj_prm24;

	public double m_org_lng;	// origin longitude
	public double m_org_lat;	// origin latitude
	public double m_x_off;		// false easting
	public double m_y_off;		// false northing
	public double m_scl_red;	// scale reduction factor
	public double m_unit_scl;	// meters per unit
	public double m_map_scl;	// map scale factor
	public double m_scale;		// units per meter
	public double[] m_zero = new double[2];

	public double m_hgt_lng;
	public double m_hgt_lat;
	public double m_hgt_zz;		// elevation of the system
	public double m_geoid_sep;

	public double[] m_ll_min = new double[2];
	public double[] m_ll_max = new double[2];
	public double[] m_xy_min = new double[2];
	public double[] m_xy_max = new double[2];

	public short m_quad;
	public short m_order;
	public short m_zones;
	public short m_protect;
	public short m_auto_geoid;
	public short m_elev_tech;
	public short m_prj_code;
	public int m_prj_flags;
}
