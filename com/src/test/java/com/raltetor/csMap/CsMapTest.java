/*
 * Builds Projection objects from hand-filled CoordinateSystemDefinition and DatumDefinition fields
 * and checks them. It checks forward values, round trips, null results for definitions that cannot
 * be built, default limit checks, scale factors and sphere distance and azimuth. It also checks
 * the two definition upgrade steps. Most projection cases go through check, which projects one
 * point and then inverts it.
 */
package com.raltetor.csMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Projections built by CsMap.createProjection and used as the viewer uses them: ll2cs(lat, lng)
 * against the textbook value (Snyder, Map Projections - A Working Manual, 1987: worked examples
 * and formulas), then cs2ll back to the point.
 */
public class CsMapTest
{
	/**
	 * Sphere radius in metres, used by SPHERE and by the expected values of the sphere-based
	 * cases.
	 */
	private static final double R = 6370997.0;
	private static final DatumDefinition CLARKE66 = datum(6378206.4, 0.00676866);
	private static final DatumDefinition SPHERE = datum(R, 0.0);

	/**
	 * The polar radius is a·sqrt(1 − e²) and the eccentricity is sqrt(e²). For CLARKE66 these are
	 * about 6356584 m and 0.08227.
	 */
	private static DatumDefinition datum(double eRad, double eSq)
	{
		DatumDefinition dt = new DatumDefinition();
		dt.m_e_rad = eRad;
		dt.m_p_rad = eRad * Math.sqrt(1.0 - eSq);
		dt.m_ecent = Math.sqrt(eSq);
		return dt;
	}

	/**
	 * Scale, scale reduction and quadrant are set to 1, so a case changes only the fields it
	 * names.
	 */
	private static CoordinateSystemDefinition cs(String prj, double orgLng, double orgLat, double prm1, double prm2)
	{
		CoordinateSystemDefinition cs = new CoordinateSystemDefinition();
		cs.m_prj_knm = prj;
		cs.m_org_lng = orgLng;
		cs.m_org_lat = orgLat;
		cs.m_prj_prm1 = prm1;
		cs.m_prj_prm2 = prm2;
		cs.m_scale = 1.0;
		cs.m_scl_red = 1.0;
		cs.m_quad = 1;
		return cs;
	}

	/**
	 * ll2cs takes latitude first, while cs2ll returns longitude then latitude. A NaN x skips the
	 * forward comparison and leaves only the round trip, which must come back within 1e-7 degrees.
	 */
	private static void check(CoordinateSystemDefinition cs, DatumDefinition dt, double lng, double lat, double x, double y, double tol)
	{
		Projection prj = CsMap.createProjection(cs, dt);
		double[] xy = new double[2];
		prj.ll2cs(lat, lng, xy);
		if (!Double.isNaN(x))
		{
			assertEquals(cs.m_prj_knm + " x", x, xy[0], tol);
			assertEquals(cs.m_prj_knm + " y", y, xy[1], tol);
		}
		double[] ll = new double[2];
		prj.cs2ll(xy[0], xy[1], ll);
		assertEquals(cs.m_prj_knm + " lng", lng, ll[0], 1.0e-7);
		assertEquals(cs.m_prj_knm + " lat", lat, ll[1], 1.0e-7);
	}

	@Test
	public void projectsAndInvertsAsTheTextbook()
	{
		CoordinateSystemDefinition tm = cs("TM-SNYDER", 0.0, 0.0, -75.0, 0.0);
		tm.m_scl_red = 0.9996;
		check(tm, CLARKE66, -73.5, 40.5, 127106.5, 4484124.4, 0.1);
		check(cs("AE", -96.0, 23.0, 29.5, 45.5), CLARKE66, -75.0, 35.0, 1885472.7, 1535925.0, 0.1);
		check(cs("PLYCN", 0.0, 30.0, -96.0, 0.0), CLARKE66, -75.0, 40.0, 1776774.5, 1319657.8, 0.1);

		double e = Math.sqrt(0.00676866), phi = Math.toRadians(-35.0), s = Math.sin(phi);
		// On the ellipsoid x = a·Δλ; with the central meridian at 180, Δλ is 135 − 180 = −45
		// degrees.
		check(cs("MRCAT", 0.0, 0.0, 180.0, 0.0), CLARKE66, 135.0, -35.0, 6378206.4 * Math.toRadians(-45.0),
				6378206.4 * Math.log(Math.tan(Math.PI / 4 + phi / 2) * Math.pow((1 - e * s) / (1 + e * s), e / 2)), 0.01);

		phi = Math.toRadians(50.0);
		double dlng = Math.toRadians(15.0);
		// Δλ is −75 − (−90) = 15 degrees. Miller's y uses 1.25·ln tan(π/4 + 0.4φ).
		check(cs("MILLER", 0.0, 0.0, -90.0, 0.0), SPHERE, -75.0, 50.0, R * dlng, R * 1.25 * Math.log(Math.tan(Math.PI / 4 + 0.4 * phi)), 0.01);
		check(cs("SINUS", -90.0, 0.0, 0.0, 0.0), SPHERE, -75.0, 50.0, R * dlng * Math.cos(phi), R * phi, 0.01);
		// table values at 50 degrees: X 0.8679, Y 0.6176
		check(cs("ROBINSON", -90.0, 0.0, 0.0, 0.0), SPHERE, -75.0, 50.0, 0.8487 * R * 0.8679 * dlng, 1.3523 * R * 0.6176, 0.01);

		// Newton's method, started at φ and run 30 times, solves for the auxiliary angles that the
		// Eckert IV and VI formulas need.
		double t4 = phi, t6 = phi;
		for (int i = 0; i < 30; i++)
		{
			t4 -= (t4 + Math.sin(t4) * Math.cos(t4) + 2 * Math.sin(t4) - (2 + Math.PI / 2) * Math.sin(phi)) / (2 * Math.cos(t4) * (1 + Math.cos(t4)));
			t6 -= (t6 + Math.sin(t6) - (1 + Math.PI / 2) * Math.sin(phi)) / (1 + Math.cos(t6));
		}
		check(cs("ECKERT4", -90.0, 0.0, 0.0, 0.0), SPHERE, -75.0, 50.0, 2 / Math.sqrt(Math.PI * (4 + Math.PI)) * R * dlng * (1 + Math.cos(t4)),
				2 * Math.sqrt(Math.PI / (4 + Math.PI)) * R * Math.sin(t4), 0.01);
		check(cs("ECKERT6", -90.0, 0.0, 0.0, 0.0), SPHERE, -75.0, 50.0, R * dlng * (1 + Math.cos(t6)) / Math.sqrt(2 + Math.PI),
				2 * R * t6 / Math.sqrt(2 + Math.PI), 0.01);
		// LL leaves degrees as they are, hence the tight tolerance.
		check(cs("LL", 0.0, 0.0, 0.0, 0.0), SPHERE, -75.0, 50.0, -75.0, 50.0, 1.0e-9);

		CoordinateSystemDefinition imw = cs("MODPC", 0.0, 0.0, -75.0, -73.0);
		imw.m_prj_prm3 = 44.0;
		imw.m_prj_prm4 = 40.0;
		// MODPC is checked only by its round trip.
		check(imw, CLARKE66, -74.0, 42.5, Double.NaN, Double.NaN, 0.0);
	}

	@Test
	public void refusesWhatItCannotBuild()
	{
		// unknown name; names other than the oblique Mercator ones match case-sensitively
		assertNull(CsMap.createProjection(cs("NOSUCH", 0.0, 0.0, 0.0, 0.0), CLARKE66));
		// The lower-case form of a known name is also refused.
		assertNull(CsMap.createProjection(cs("tm-snyder", 0.0, 0.0, 0.0, 0.0), CLARKE66));
		// a quadrant outside -4..4 fails in the constructor, which createProjection swallows
		CoordinateSystemDefinition bad = cs("TM-SNYDER", 0.0, 0.0, 0.0, 0.0);
		bad.m_quad = 9;
		assertNull(CsMap.createProjection(bad, CLARKE66));
	}

	@Test
	public void defaultLimitsHoldPointsOfTheMap()
	{
		// no limits given; central meridian or origin away from zero
		Projection sinus = CsMap.createProjection(cs("SINUS", -90.0, 0.0, 0.0, 0.0), SPHERE);
		// llchk returns 0 when the given longitude and latitude pair is inside the limits.
		assertEquals(0, sinus.llchk(1, new double[][] { { -75.0, 50.0 } }));
		Projection plycn = CsMap.createProjection(cs("PLYCN", 0.0, -30.0, -60.0, 0.0), CLARKE66);
		assertEquals(0, plycn.llchk(1, new double[][] { { -60.0, -35.0 } }));
		double[] xy = new double[2];
		Projection mrcat = CsMap.createProjection(cs("MRCAT", 0.0, 0.0, -90.0, 0.0), CLARKE66);
		mrcat.ll2cs(50.0, -75.0, xy);
		assertEquals(0, mrcat.xychk(1, new double[][] { xy }));
		Projection eck6 = CsMap.createProjection(cs("ECKERT6", -90.0, 0.0, 0.0, 0.0), SPHERE);
		// The point projected here is latitude 0, longitude 80.
		eck6.ll2cs(0.0, 80.0, xy);
		assertEquals(0, eck6.xychk(1, new double[][] { xy }));
	}

	@Test
	public void invertsWithYToTheSouth()
	{
		// Quadrant 4 flips y to the south; quadrant −1 is tested on transverse Mercator. Only the
		// round trips are checked.
		CoordinateSystemDefinition mrcat = cs("MRCAT", 0.0, 0.0, 0.0, 0.0);
		mrcat.m_quad = 4;
		check(mrcat, CLARKE66, 10.0, 40.0, Double.NaN, Double.NaN, 0.0);
		CoordinateSystemDefinition imw = cs("MODPC", 0.0, 0.0, -75.0, -73.0);
		imw.m_prj_prm3 = 44.0;
		imw.m_prj_prm4 = 40.0;
		imw.m_quad = 4;
		check(imw, CLARKE66, -74.0, 42.5, Double.NaN, Double.NaN, 0.0);
		CoordinateSystemDefinition tm = cs("TM-SNYDER", 0.0, 0.0, -75.0, 0.0);
		tm.m_quad = -1;
		check(tm, CLARKE66, -73.5, 40.5, Double.NaN, Double.NaN, 0.0);
	}

	@Test
	public void modifiedPolyconicScaleIsNearOne()
	{
		CoordinateSystemDefinition imw = cs("MODPC", 0.0, 0.0, -75.0, -73.0);
		imw.m_prj_prm3 = 44.0;
		imw.m_prj_prm4 = 40.0;
		Projection prj = CsMap.createProjection(imw, CLARKE66);
		// At a point between the standard meridians −75 and −73, both scale factors should be
		// within 0.01 of 1.
		assertEquals(1.0, prj.cs_sclk(new double[] { -74.0, 42.5 }), 0.01);
		assertEquals(1.0, prj.cs_sclh(new double[] { -74.0, 42.5 }), 0.01);
	}

	@Test
	public void measuresDistanceAndBearingOnTheSphere()
	{
		// from the pole, and due south
		assertEquals(R * Math.PI / 4, Projection.llazdd(R, 0.0, new double[] { 0.0, 90.0 }, new double[] { 0.0, 45.0 }).dist, 0.01);
		assertEquals(180.0, Projection.llazdd(R, 0.0, new double[] { 0.0, 10.0 }, new double[] { 0.0, -10.0 }).az, 1.0e-9);
		// Going east along the equator gives an azimuth of 90 degrees.
		assertEquals(90.0, Azimuth.sphere(new double[] { 0.0, 0.0 }, new double[] { 120.0, 0.0 }), 1.0e-9);
	}

	@Test
	public void upgradeKeepsQuadrantAndMapScale()
	{
		CoordinateSystemDefinition old = cs("AZEDP", 0.0, 90.0, 0.0, 0.0);
		old.m_prj_prm3 = 2.0;
		old.m_map_scl = 1.0;
		old.m_unit = "METER";
		// prm3 set to 2 turns into quadrant 2 after the upgrade.
		assertEquals(2, CsMap.CScsrupTo07(old).m_quad);
		assertEquals(1.0, CsMap.CScsrupTo08(old).m_map_scl, 0.0);
	}

	@Test
	public void upgradesALegacyPolarStereographic()
	{
		// prm2 set to 2 becomes quadrant 2, and the next upgrade renames the projection PSTERO.
		CoordinateSystemDefinition old = cs("STROA", 0.0, 90.0, 0.0, 2.0);
		old.m_unit = "METER";
		CoordinateSystemDefinition cs07 = CsMap.CScsrupTo07(old);
		assertEquals(2, cs07.m_quad);
		assertEquals("PSTERO", CsMap.CScsrupTo08(cs07).m_prj_knm);
	}
}
