package com.raltetor.csMap;

import org.locationtech.proj4j.proj.MolleweideProjection;

/*
 * Stands in for the coordinate-system library's Mollweide projection (on the sphere of the
 * equatorial radius), central meridian m_org_lng. The math is proj4j's.
 */
public class Mollweide extends Proj4jProjection
{
	public Mollweide (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		super (csDef, datDef);
		csDef.m_prj_flags = CsMap.PRJFLGS_MOLWD;
		m_link = new Proj4jLink (this, new MolleweideProjection (), csDef.m_org_lng, 0.0);
	}
}
