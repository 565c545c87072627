/*
 * Holds the projection flag bits, with the flag sets for each projection method built from them,
 * and three static helpers that work on a CoordinateSystemDefinition. createProjection reads the
 * projection key name and builds the matching Projection subclass, passing many of them the same
 * integer code that CScsrupTo07 stores in m_prj_code for that name. CScsrupTo07 copies an older
 * definition into a new object, rewrites the retired azimuthal and stereographic names, and maps
 * the resulting name to a code; it returns null for a name it cannot map. CScsrupTo08 copies a
 * definition field by field, resolves the generic STERO name into PSTERO or OSTEROUS, and renames
 * the CHAIN unit. createProjection has no branch for STERO, so a definition that the 07 upgrade
 * leaves as STERO only becomes constructible after the 08 upgrade has renamed it.
 */
package com.raltetor.csMap;

/**
 * Holds no instance state: every member is static, so callers use the flag constants and the three
 * helper methods directly on the class.
 */
public class CsMap
{
// External PRJFLG_? definitions. These are the user methods used in evaluating the flag bits

	static final long PRJFLG_SPHERE    =   1;
	/**
	 * Each PRJFLG value is a distinct power of two from 2^0 to 2^17, then 2^20 and 2^24 to 2^27,
	 * so any set of them can be summed or OR-ed into one mask and tested bit by bit; 2^18, 2^19
	 * and 2^21 to 2^23 have no name here.
	 */
	static final long PRJFLG_ELLIPS    =   2;
	static final long PRJFLG_SCALK     =   4;
	static final long PRJFLG_SCALH     =   8;
	static final long PRJFLG_CNVRG     =  16;
	static final long PRJFLG_CNFRM     =  32;		/* Conformal */
	static final long PRJFLG_EAREA     =  64;		/* Equal Area */
	static final long PRJFLG_EDIST     = 128;		/* Equidistant */
	static final long PRJFLG_AZMTH     = 256;		/* Azimuthal */
	static final long PRJFLG_GEOGR     = 512;
	static final long PRJFLG_OBLQ      = 1024;		/* Oblique Aspect */
	static final long PRJFLG_TRNSV     = 2048;		/* Transverse Aspect */
	static final long PRJFLG_PSEUDO    = 4096;
	static final long PRJFLG_INTR      = 8192;
	static final long PRJFLG_CYLND     = 16384;
	static final long PRJFLG_CONIC     = 32768;
	static final long PRJFLG_FLAT      = 65536;
	static final long PRJFLG_OTHER     = 131072;
	/**
	 * 1048576 is 2^20, so the two bits between PRJFLG_OTHER (2^17) and this one stay unnamed and
	 * free.
	 */
	static final long PRJFLG_AFFINE    = 1048576;
	/**
	 * The last four bits, 2^24 to 2^27, sit well above the others, so the method masks below need
	 * more than 16 bits and reach about 2.3e8, which still fits the int type they are declared
	 * with.
	 */
	static final long PRJFLG_ORGFLS    = 16777216;
	static final long PRJFLG_SCLRED    = 33554432;
	static final long PRJFLG_ORGLAT    = 67108864;
	static final long PRJFLG_ORGLNG    = 134217728;

// Flag bits for specific projection methods
	final static int PRJFLGS_UNITY   = 83886623;
	final static int PRJFLGS_LM2SP   = 32823;
	final static int PRJFLGS_LM1SP   = 33587255;
	final static int PRJFLGS_LMBLG   = 32823;
	final static int PRJFLGS_WCCSL   = 32823;
	final static int PRJFLGS_MNDOTL  = 32823;
	/**
	 * TRMER, 167790647, is 134217728 + 33554432 + 18487, so it sets ORGLNG and SCLRED on top of a
	 * low part of 16384 + 2048 + 32 + 16 + 4 + 2 + 1 (CYLND, TRNSV, CNFRM, CNVRG, SCALK, ELLIPS,
	 * SPHERE).
	 */
	final static int PRJFLGS_TRMER   = 167790647;
	final static int PRJFLGS_TRMRS   = 167790647;
	final static int PRJFLGS_SOTRM   = 167790647;
	/**
	 * UTM, 218122295, shares TRMER's low part 18487 and ORGLNG but has ORGLAT and ORGFLS set
	 * instead of SCLRED: 134217728 + 67108864 + 16777216 + 18487.
	 */
	final static int PRJFLGS_UTM     = 218122295;
	final static int PRJFLGS_WCCST   = 167790647;
	final static int PRJFLGS_MNDOTT  = 134236215;
	final static int PRJFLGS_ALBER   = 32847;
	final static int PRJFLGS_OBLQM   = 100680743;
	final static int PRJFLGS_HOM1UV  = 234898471;
	final static int PRJFLGS_HOM1XY  = 234898471;
	final static int PRJFLGS_HOM2UV  = 167789607;
	final static int PRJFLGS_HOM2XY  = 167789607;
	final static int PRJFLGS_RSKEW   = 234898471;
	final static int PRJFLGS_RSKEWC  = 234898471;
	final static int PRJFLGS_MRCAT   = 201343031;
	final static int PRJFLGS_MRCATK  = 234897463;
	final static int PRJFLGS_AZMED   = 65935;
	final static int PRJFLGS_LMTAN   = 33587234;
	final static int PRJFLGS_PLYCN   = 134250639;
	final static int PRJFLGS_MODPC   = 201359362;
	final static int PRJFLGS_AZMEA   = 65871;
	final static int PRJFLGS_EDCNC   = 32911;
	final static int PRJFLGS_MILLR   = 201343005;
	final static int PRJFLGS_SSTRO   = 33620263;
	final static int PRJFLGS_OSTRO   = 33620263;
	final static int PRJFLGS_PSTRO   = 33620263;
	final static int PRJFLGS_PSTROSL = 65831;
	final static int PRJFLGS_MSTRO   = 65575;
	final static int PRJFLGS_NZLND   = 65570;
	final static int PRJFLGS_SINUS   = 67137631;
	final static int PRJFLGS_ORTHO   = 65805;
	final static int PRJFLGS_GNOMC   = 65805;
	final static int PRJFLGS_EDCYL   = 16541;
	final static int PRJFLGS_VDGRN   = 67239937;
	final static int PRJFLGS_CSINI   = 134236175;
	final static int PRJFLGS_ROBIN   = 67129345;
	final static int PRJFLGS_BONNE   = 36931;
	final static int PRJFLGS_EKRT4   = 67129409;
	final static int PRJFLGS_EKRT6   = 67129409;
	final static int PRJFLGS_MOLWD   = 67137601;
	final static int PRJFLGS_HMLSN   = 67137601;
	final static int PRJFLGS_NACYL   = 67125315;
	final static int PRJFLGS_TACYL   = 33572931;
	final static int PRJFLGS_BPCNC   = 201359393;
	final static int PRJFLGS_SWISS   = 17443;
	final static int PRJFLGS_GAUSSK  = 134236215;
	final static int PRJFLGS_KROVAK  = 218137655;
	final static int PRJFLGS_KROVK1  = 218137655;
	final static int PRJFLGS_KRVK95  = 218137655;
	final static int PRJFLGS_KRVK951 = 218137655;
	final static int PRJFLGS_TRMERAF = 168839223;
	final static int PRJFLGS_NERTH   = 201457716;
	final static int PRJFLGS_OBQCYL  = 33571875;
	final static int PRJFLGS_SYS34   = 218122275;
	final static int PRJFLGS_OSTN97  = 218122295;
	final static int PRJFLGS_AZEDE   = 65935;
	final static int PRJFLGS_OSTN02  = 218122295;
	final static int PRJFLGS_SYS34_99 = 218122275;
	final static int PRJFLGS_RSKEWO  = 234898471;

// method for creating a Projection object from the given collection of cs and datum defs

	public static Projection createProjection (CoordinateSystemDefinition csDef, DatumDefinition datDef)
	{
		// Stays null unless one branch below matches m_prj_knm and its constructor returns
		// normally. The branches are tried in order and the first match wins, so adding a name
		// means adding another else-if link to this chain. Several constructors take the same
		// integer code that CScsrupTo07 assigns to that name, such as 3 for TM and 44 for UTM, so
		// one class can serve several projection variants.
		Projection projection  = null;

		//Constructor for the Transverse Mercator Projection
		try
		{
				// Most names are compared with equals, so case must match exactly: "tm" builds
				// nothing. Only the HOM and RSKEW names further down use equalsIgnoreCase. A null
				// m_prj_knm throws a NullPointerException here, which the catch below turns into a
				// null result.
				if (csDef.m_prj_knm.equals ("TMAF"))
						{
							// TMAF, TM, UTM, SOTM, TM-WCCS, TM-MNDOT, GAUSSK, OSTN97 and OSTN02
							// all build TransverseMercator, told apart only by the code: 54, 3,
							// 44, 43, 40, 42, 46, 58 and 60.
							projection = new TransverseMercator (csDef, datDef, 54);
						}
				else
				if (csDef.m_prj_knm.equals ("TM"))
						{
							projection = new TransverseMercator (csDef, datDef, 3);
						}
				else
		//Constructor for the UTM
				if (csDef.m_prj_knm.equals ("UTM"))
						{
							projection = new TransverseMercator (csDef, datDef, 44);
						}
				else
		//Constructor for the South-orientated TM
				if (csDef.m_prj_knm.equals ("SOTM"))
						{
								projection = new TransverseMercator (csDef, datDef, 43);
						}
				else
		//Constructor for the TM-WCCS Transverse Mercator Projection
				if (csDef.m_prj_knm.equals ("TM-WCCS"))
						{
								projection = new TransverseMercator (csDef, datDef, 40);
						}
				else
		//Constructor for the TM-MNDOT
				  if (csDef.m_prj_knm.equals ("TM-MNDOT"))
						{
								projection = new TransverseMercator (csDef, datDef, 42);
						}
				else
		//Constructor for the Gauss Kruger
				if (csDef.m_prj_knm.equals ("GAUSSK"))
						{
								projection = new TransverseMercator (csDef, datDef, 46);
						}
				else
		//Constructor for the OSTN97
				if (csDef.m_prj_knm.equals ("OSTN97"))
						{
								projection = new TransverseMercator (csDef, datDef, 58);
						}
				else
		//Constructor for the TM-SNYDER Transverse Mercator Snyder Projection
				if (csDef.m_prj_knm.equals ("TM-SNYDER"))
						{
							// TM-SNYDER builds its own class with no code argument, although
							// CScsrupTo07 still gives the name the code 45.
							projection = new TransverseMercatorSnyder (csDef, datDef);
						}
				else
					//Constructor for the OSTN02
				if (csDef.m_prj_knm.equals ("OSTN02"))
						{
								projection = new TransverseMercator (csDef, datDef, 60);
						}
				else
		//Constructor for the LambertConformalConic Projection
				if (csDef.m_prj_knm.equals ("LM"))
						{
								// The five Lambert conformal conic names share one class; LM,
								// LM1SP, LMBLGN, LM-WCCS and LM-MNDOT pass 37, 36, 38, 39 and 41.
								projection = new LambertConformalConic (csDef, datDef, 37);
						}
				else
		//Constructor for the LambertConformalConic Projection
				if (csDef.m_prj_knm.equals ("LM1SP"))
						{
								projection = new LambertConformalConic (csDef, datDef, 36);
						}
				else
		//Constructor for the LambertConformalConic Projection
				if (csDef.m_prj_knm.equals ("LMBLGN"))
						{
								projection = new LambertConformalConic (csDef, datDef, 38);
						}
				else
		//Constructor for the LambertConformalConic Projection
				if (csDef.m_prj_knm.equals ("LM-WCCS"))
						{
								projection = new LambertConformalConic (csDef, datDef, 39);
						}
				else
		//Constructor for the LambertConformalConic Projection
				if (csDef.m_prj_knm.equals ("LM-MNDOT"))
						{
								projection = new LambertConformalConic (csDef, datDef, 41);
						}
				else
		//Constructor for the AlbersEqualArea Projection
				if (csDef.m_prj_knm.equals ("AE"))
						{
								projection = new AlbersEqualArea (csDef, datDef);
						}
				else
		//Constructor for the HOM1UV Oblique Mercator
				if (csDef.m_prj_knm.equalsIgnoreCase ("HOM1UV"))
						{
							// The seven HOM and RSKEW names pass 1281 to 1287, the same values
							// that CScsrupTo07 assigns to them, and match regardless of case.
							projection = new ObliqueMercator (csDef, datDef, 1281);
						}
				else
		//Constructor for the HOM1XY Oblique Mercator
				if (csDef.m_prj_knm.equalsIgnoreCase ("HOM1XY"))
						{
								projection = new ObliqueMercator (csDef, datDef, 1282);
						}
				else
		//Constructor for the HOM2UV Oblique Mercator
				if (csDef.m_prj_knm.equalsIgnoreCase ("HOM2UV"))
						{
							projection = new ObliqueMercator (csDef, datDef, 1283);
						}
				else
		//Constructor for the HOM2XY Oblique Mercator
				if (csDef.m_prj_knm.equalsIgnoreCase ("HOM2XY"))
						{
							projection = new ObliqueMercator (csDef, datDef, 1284);
						}
				else
		//Constructor for the RSKEW Oblique Mercator
				if (csDef.m_prj_knm.equalsIgnoreCase ("RSKEW"))
						{
								projection = new ObliqueMercator (csDef, datDef, 1285);
						}
				else
		//Constructor for the RSKEWC Oblique Mercator
				if (csDef.m_prj_knm.equalsIgnoreCase ("RSKEWC"))
						{
								projection = new ObliqueMercator (csDef, datDef, 1286);
						}
				else
		//Constructor for the RSKEWO Oblique Mercator
				if (csDef.m_prj_knm.equalsIgnoreCase ("RSKEWO"))
						{
							projection = new ObliqueMercator (csDef, datDef, 1287);
						}
				else
		//Constructor for the LL Unity Projection
				if (csDef.m_prj_knm.equals ("LL"))
						{
								// LL builds the Unity projection; the code 1 that CScsrupTo07
								// gives this name is not passed here.
								projection = new Unity (csDef, datDef);
						}
				else
		//Constructor for the Gnomic Projection
				if (csDef.m_prj_knm.equals ("GNOMONIC"))
						{
								projection = new Gnomic (csDef, datDef);
						}
				else
		//Constructor for the Orthographic Projection
				if (csDef.m_prj_knm.equals ("ORTHO"))
						{
								projection = new Orthographic (csDef, datDef);
						}
				else
		//Constructor for the LambertTangental Projection
				if (csDef.m_prj_knm.equals ("LMTAN"))
						{
								projection = new LambertTangental (csDef, datDef);
						}
				else
		//Constructor for the MillerCylindrical Projection
				if (csDef.m_prj_knm.equals ("MILLER"))
						{
								projection = new MillerCylindrical (csDef, datDef);
						}
				else
		//Constructor for the LambertAzimuthalEqualArea Projection
				if (csDef.m_prj_knm.equals ("AZMEA"))
						{
								projection = new LambertAzimuthalEqualArea (csDef, datDef);
						}
				else
		//Constructor for the HasslerAmerican Projection
				if (csDef.m_prj_knm.equals ("PLYCN"))
						{
								projection = new HasslerAmerican (csDef, datDef);
						}
				else
		//Constructor for the LallemandModified Projection
				if (csDef.m_prj_knm.equals ("MODPC"))
						{
								projection = new LallemandModified (csDef, datDef);
						}
				else
		//Constructor for the EquidistantConic Projection
				if (csDef.m_prj_knm.equals ("EDCNC"))
						{
								projection = new EquidistantConic (csDef, datDef);
						}
				else
		//Constructor for the Sinusoidal Projection
				if (csDef.m_prj_knm.equals ("SINUS"))
						{
								projection = new Sinusoidal (csDef, datDef);
						}
				else
		//Constructor for the EquidistantCylindrical Projection
				if (csDef.m_prj_knm.equals ("EDCYL"))
						{
								projection = new EquidistantCylindrical (csDef, datDef);
						}
				else
		//Constructor for the VanDerGrinten Projection
				if (csDef.m_prj_knm.equals ("VDGRNTN"))
						{
								projection = new VanDerGrinten (csDef, datDef);
						}
				else
		//Constructor for the Cassini Projection
				if (csDef.m_prj_knm.equals ("CASSINI"))
						{
								projection = new Cassini (csDef, datDef);
						}
				else
		//Constructor for the ModifiedSterographic Projection
				if (csDef.m_prj_knm.equals ("MSTERO"))
						{
								projection = new ModifiedSterographic (csDef, datDef);
						}
				else
		//Constructor for the NewZealand Projection
				if (csDef.m_prj_knm.equals ("NZEALAND"))
						{
								projection = new NewZealand (csDef, datDef);
						}
				else
		//Constructor for the RobinsonCylindrical Projection
				if (csDef.m_prj_knm.equals ("ROBINSON"))
						{
								projection = new RobinsonCylindrical (csDef, datDef);
						}
				else
		//Constructor for the BonnePseudoconical Projection
				if (csDef.m_prj_knm.equals ("BONNE"))
						{
								projection = new BonnePseudoconical (csDef, datDef);
						}
				else
		//Constructor for the EkertPseudocylindrical_IV Projection
				if (csDef.m_prj_knm.equals ("ECKERT4"))
						{
								projection = new EkertPseudocylindrical_IV (csDef, datDef);
						}
				else
		//Constructor for the EkertPseudocylindrical_VI Projection
				if (csDef.m_prj_knm.equals ("ECKERT6"))
						{
								projection = new EkertPseudocylindrical_VI (csDef, datDef);
						}
				else
		//Constructor for the Mollweide Projection
				if (csDef.m_prj_knm.equals ("MOLLWEID"))
						{
								projection = new Mollweide (csDef, datDef);
						}
				else
		//Constructor for the GoodeHomolosine Projection
				if (csDef.m_prj_knm.equals ("GOODE"))
						{
								projection = new GoodeHomolosine (csDef, datDef);
						}
				else
		//Constructor for the NormalAspectEqualAreaCylindrical Projection
				if (csDef.m_prj_knm.equals ("NEACYL"))
						{
								projection = new NormalAspectEqualAreaCylindrical (csDef, datDef);
						}
				else
		//Constructor for the TransverseAspectEqualAreaCylindrical Projection
				if (csDef.m_prj_knm.equals ("TEACYL"))
						{
								projection = new TransverseAspectEqualAreaCylindrical (csDef, datDef);
				}
		else
			//Constructor for the BipolarObliqueConformalConic Projection
				if (csDef.m_prj_knm.equals ("BIPOLAR"))
						{
							projection = new BipolarObliqueConformalConic (csDef, datDef);
						}
				else
		//Constructor for ArbitraryXY
				if (csDef.m_prj_knm.equals ("*X-Y*"))
						{
							// ArbitraryXY is the only projection built without the two
							// definitions. CScsrupTo07 has no mapping for "*X-Y*", so a definition
							// with this name that goes through that upgrade comes back null.
							projection = new ArbitraryXY ();
						}
				else
				if (csDef.m_prj_knm.equals ("SWISS"))
						{
								// SWISS and OBQCYL share one class and differ by code, 32 against
								// 56.
								projection = new Swiss (csDef, datDef, 32);
						}
				else
				if (csDef.m_prj_knm.equals ("OBQCYL"))
						{
								projection = new Swiss (csDef, datDef, 56);
						}
				else
				if (csDef.m_prj_knm.equals ("PSTERO"))
						{
								// PSTERO and PSTEROSL share PolarStereographic with codes 33 and
								// 53; PSTERO is also one of the two names CScsrupTo08 can give a
								// STERO definition.
								projection = new PolarStereographic (csDef, datDef, 33);
						}
				else
				if (csDef.m_prj_knm.equals ("PSTEROSL"))
						{
								projection = new PolarStereographic (csDef, datDef, 53);
						}
				else
				if (csDef.m_prj_knm.equals ("OSTEROUS"))
						{
								// OSTEROUS builds a different class from OSTERO further down, so
								// these two similar names do not give the same projection.
								projection = new SyndersStereographic (csDef, datDef);
						}
				else
				if (csDef.m_prj_knm.equals ("KROVAK"))
						{
								// KROVAK and KROVAK95 share one class with codes 47 and 51.
								projection = new Czechoslovakia (csDef, datDef, 47);
						}
				else
				if (csDef.m_prj_knm.equals ("KROVAK95"))
						{
								projection = new Czechoslovakia (csDef, datDef, 51);
						}
				else
				if (csDef.m_prj_knm.equals ("NERTH"))
						{
								projection = new NonEarth (csDef, datDef);
						}
				else
				if (csDef.m_prj_knm.equals ("MRCATK"))
						{
								// MRCATK passes 49 and MRCAT, a few branches further down, passes
								// 6 to the same class.
								projection = new MercatorCylindrical (csDef, datDef, 49);
						}
				else
				if (csDef.m_prj_knm.equals ("SYSTM34"))
						{
								// SYSTM34 and SYSTM34-99 share one class with codes 57 and 61.
								projection = new Danish (csDef, datDef, 57);
						}
				else
					if (csDef.m_prj_knm.equals ("SYSTM34-99"))
						{
								projection = new Danish (csDef, datDef, 61);
						}
				else
				if (csDef.m_prj_knm.equals ("MRCAT"))
						{
								projection = new MercatorCylindrical (csDef, datDef, 6);
						}
				else
				if (csDef.m_prj_knm.equals ("AZMED"))
						{
								// AZMED is also the name that CScsrupTo07 gives the older AZEDA,
								// AZEDP and AZEDO definitions, so those build here with code 7
								// once upgraded; AZMED-ELEV uses the same class with code 59.
								projection = new LambertAzimuthalEquidistant (csDef, datDef, 7);
						}
				else
			if (csDef.m_prj_knm.equals ("AZMED-ELEV"))
						{
								projection = new LambertAzimuthalEquidistant (csDef, datDef, 59);
			}
		else
				if (csDef.m_prj_knm.equals ("OSTERO"))
						{
							// This is the last name tried; a name that reaches past it without a
							// match leaves projection null.
							projection = new ObliqueStereographic (csDef, datDef);
						}
		}
		catch (Throwable ignore)
		{
		 // do nothing
		}
		// Null means either that no branch matched or that a constructor threw; the catch above
		// discards the throwable, so callers cannot tell the two cases apart.
		return projection;
	}

// method for upgrading an older CS definition to the 07 layout

	public static CoordinateSystemDefinition CScsrupTo07 (CoordinateSystemDefinition csDef0)
	{
	/* Copy the fields the older layout already has */
		CoordinateSystemDefinition  csDef1 = new CoordinateSystemDefinition  ();

		// Zero means no name has matched yet; it is the value tested at the end to reject an
		// unknown projection.
		short prjCode = 0;

		// Key names, labels and the unit name are copied as references; Java strings are
		// immutable, so the two definitions cannot change each other through them.
		csDef1.m_key_nm   = csDef0.m_key_nm;
		csDef1.m_dat_knm  = csDef0.m_dat_knm;
		csDef1.m_elp_knm  = csDef0.m_elp_knm;
		csDef1.m_prj_knm  = csDef0.m_prj_knm;
		csDef1.m_group    = csDef0.m_group;
		csDef1.m_locatn   = csDef0.m_locatn;
		csDef1.m_cntry_st = csDef0.m_cntry_st;
		csDef1.m_unit     = csDef0.m_unit;

		// All 24 projection parameters are copied first; the azimuthal and stereographic branches
		// below then move some of them into m_quad and clear them.
		csDef1.m_prj_prm1  = csDef0.m_prj_prm1;
		csDef1.m_prj_prm2  = csDef0.m_prj_prm2;
		csDef1.m_prj_prm3  = csDef0.m_prj_prm3;
		csDef1.m_prj_prm4  = csDef0.m_prj_prm4;
		csDef1.m_prj_prm5  = csDef0.m_prj_prm5;
		csDef1.m_prj_prm6  = csDef0.m_prj_prm6;
		csDef1.m_prj_prm7  = csDef0.m_prj_prm7;
		csDef1.m_prj_prm8  = csDef0.m_prj_prm8;
		csDef1.m_prj_prm9  = csDef0.m_prj_prm9;
		csDef1.m_prj_prm10 = csDef0.m_prj_prm10;
		csDef1.m_prj_prm11 = csDef0.m_prj_prm11;
		csDef1.m_prj_prm12 = csDef0.m_prj_prm12;
		csDef1.m_prj_prm13 = csDef0.m_prj_prm13;
		csDef1.m_prj_prm14 = csDef0.m_prj_prm14;
		csDef1.m_prj_prm15 = csDef0.m_prj_prm15;
		csDef1.m_prj_prm16 = csDef0.m_prj_prm16;
		csDef1.m_prj_prm17 = csDef0.m_prj_prm17;
		csDef1.m_prj_prm18 = csDef0.m_prj_prm18;
		csDef1.m_prj_prm19 = csDef0.m_prj_prm19;
		csDef1.m_prj_prm20 = csDef0.m_prj_prm20;
		csDef1.m_prj_prm21 = csDef0.m_prj_prm21;
		csDef1.m_prj_prm22 = csDef0.m_prj_prm22;
		csDef1.m_prj_prm23 = csDef0.m_prj_prm23;
		csDef1.m_prj_prm24 = csDef0.m_prj_prm24;

		csDef1.m_org_lng  = csDef0.m_org_lng;
		csDef1.m_org_lat  = csDef0.m_org_lat;
		csDef1.m_x_off    = csDef0.m_x_off;
		csDef1.m_y_off    = csDef0.m_y_off;
		csDef1.m_scl_red  = csDef0.m_scl_red;
		csDef1.m_unit_scl = csDef0.m_unit_scl;
		csDef1.m_map_scl  = csDef0.m_map_scl;
		csDef1.m_scale    = csDef0.m_scale;
		// Writes into the m_zero, m_ll_min, m_ll_max, m_xy_min and m_xy_max arrays of the new
		// object without allocating them, so the no-argument constructor must already have created
		// them, or these lines throw.
		csDef1.m_zero[0]  = csDef0.m_zero[0];
		csDef1.m_zero[1]  = csDef0.m_zero[1];

		// Height, geoid separation and the lat/long and x/y limits are not copied: the new
		// definition starts with all of them at 0.0.
		csDef1.m_hgt_lng   = 0.0;
		csDef1.m_hgt_lat   = 0.0;
		csDef1.m_hgt_zz    = 0.0;
		csDef1.m_geoid_sep = 0.0;
		csDef1.m_ll_min[0] = 0.0;
		csDef1.m_ll_min[1] = 0.0;
		csDef1.m_ll_max[0] = 0.0;
		csDef1.m_ll_max[1] = 0.0;
		csDef1.m_xy_min[0] = 0.0;
		csDef1.m_xy_min[1] = 0.0;
		csDef1.m_xy_max[0] = 0.0;
		csDef1.m_xy_max[1] = 0.0;

		csDef1.m_desc_nm  = csDef0.m_desc_nm;
		csDef1.m_source   = csDef0.m_source;

		// Quadrant, order and zone count start at 1, and auto_geoid and elev_tech at 0; of this
		// group only m_protect comes from the old definition. The azimuthal branches below may
		// overwrite m_quad.
		csDef1.m_quad       = 1;
		csDef1.m_order      = 1;
		csDef1.m_zones      = 1;
		csDef1.m_protect    = csDef0.m_protect;
		csDef1.m_auto_geoid = 0;

		csDef1.m_elev_tech = 0;

	/*
	** Handle the modified azimuthal projections.
	*/
		if (csDef1.m_prj_knm.equalsIgnoreCase ("AZEDA"))
			{
			// AZEDA keeps its quadrant in prm2. The cast to short truncates toward zero, so 2.0
			// gives quadrant 2 and -3.7 gives -3; prm2 is then cleared so it does not carry over
			// as an AZMED parameter.
			csDef1.m_prj_knm = "AZMED";
			csDef1.m_quad    = (short) csDef1.m_prj_prm2;
			csDef1.m_prj_prm2  = 0.0;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("AZEDP"))
			{
			// AZEDP keeps its quadrant in prm3 and clears prm1 to prm3. m_quad is read from prm3
			// twice, both times before prm3 is cleared, so both writes give the same value.
			csDef1.m_prj_knm   = "AZMED";
			csDef1.m_quad      = (short) csDef1.m_prj_prm3;
			csDef1.m_prj_prm1  = 0.0;
			csDef1.m_quad      = (short) csDef1.m_prj_prm3;
			csDef1.m_prj_prm2  = 0.0;
			csDef1.m_prj_prm3  = 0.0;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("AZEDO"))
			{
			// AZEDO carries no quadrant, so it gets the fixed value 1 after prm1 and prm2 are
			// cleared.
			csDef1.m_prj_knm = "AZMED";
			csDef1.m_prj_prm1  = 0.0;
			csDef1.m_prj_prm2  = 0.0;
			csDef1.m_quad    = 1;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("AZEAA"))
			{
			// AZEAA and AZEAP follow the same pattern as AZEDA and AZEDP, but become AZMEA.
			csDef1.m_prj_knm   = "AZMEA";
			csDef1.m_quad      = (short) csDef1.m_prj_prm2;
			csDef1.m_prj_prm2  = 0.0;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("AZEAP"))
			{
			csDef1.m_prj_knm   = "AZMEA";
			csDef1.m_quad      = (short) csDef1.m_prj_prm3;
			csDef1.m_prj_prm1  = 0.0;
			csDef1.m_quad       = (short) csDef1.m_prj_prm3;
			csDef1.m_prj_prm2  = 0.0;
			csDef1.m_prj_prm3  = 0.0;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("STROA"))
			{
			// STROA and STROP follow the same pattern and become the generic STERO, which
			// CScsrupTo08 later resolves to a polar or oblique name.
			csDef1.m_prj_knm   = "STERO";
			csDef1.m_quad      = (short) csDef1.m_prj_prm2;
			csDef1.m_prj_prm2  = 0.0;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("STROP"))
			{
			csDef1.m_prj_knm   = "STERO";
			csDef1.m_quad      = (short) csDef1.m_prj_prm3;
			csDef1.m_prj_prm1  = 0.0;
			csDef1.m_quad      = (short) csDef1.m_prj_prm3;
			csDef1.m_prj_prm2  = 0.0;
			csDef1.m_prj_prm3  = 0.0;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("SINUS") 
			 &&  csDef1.m_org_lng == 0.0 
			 &&  csDef1.m_prj_prm1 != 0.0)
			{
			// A sinusoidal definition with its central meridian in prm1 and a zero origin
			// longitude has the value moved across; for example, prm1 = -100.0 and m_org_lng = 0.0
			// become m_org_lng = -100.0 and prm1 = 0.0. If m_org_lng is already nonzero, both
			// values stay as they are.
			csDef1.m_org_lng  = csDef1.m_prj_prm1;
			csDef1.m_prj_prm1 = 0.0;
			}
			
	/*
	** Map projection name to projection code.
	*/
		if (csDef1.m_prj_knm.equalsIgnoreCase ("LL"))
			{
			// This chain runs after the renaming above, so an old AZEDA definition reaches it as
			// AZMED and gets 7. Every comparison here ignores case, unlike most of those in
			// createProjection.
			prjCode = 1;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("LM"))
			{
			prjCode = 37;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("LM1SP"))
			{
			prjCode = 36;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("LMBLGN"))
			{
			prjCode = 38;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("LM-WCCS"))
			{
			prjCode = 39;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("LM-MNDOT"))
			{
			prjCode = 41;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("TM"))
			{
			prjCode = 3;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("UTM"))
			{
			prjCode = 44;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("SOTM"))
			{
			prjCode = 43;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("TM-WCCS"))
			{
			prjCode = 40;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("TM-MNDOT"))
			{
			prjCode = 42;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("TM-SNYDER"))
			{
			prjCode = 45;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("AE"))
			{
			prjCode = 4;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("HOM1UV"))
			{
			prjCode = 1281;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("HOM1XY"))
			{
			prjCode = 1282;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("HOM2UV"))
			{
			prjCode = 1283;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("HOM2XY"))
			{
			prjCode = 1284;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("RSKEW"))
			{
			prjCode = 1285;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("RSKEWC"))
			{
			prjCode = 1286;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("RSKEWO"))
			{
			prjCode = 1287;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("MRCAT"))
			{
			prjCode = 6;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("AZMED"))
			{
			// AZMED (7), AZMEA (11) and STERO (14) are the targets of the renames above, so an
			// older definition using any of the retired azimuthal or stereographic names always
			// ends up with one of these three codes.
			prjCode = 7;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("AZMEA"))
			{
			prjCode = 11;
			}
		else if (csDef1.m_prj_knm.equalsIgnoreCase ("AZMED-ELEV"))
			{
			prjCode = 59;
			}
		else if (csDef1.m_prj_knm.equalsIgnoreCase ("LMTAN"))
			{
			prjCode = 8;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("PLYCN"))
			{
			prjCode = 9;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("MODPC"))
			{
			prjCode = 10;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("EDCNC"))
			{
			prjCode = 12;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("MILLER"))
			{
			prjCode = 13;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("STERO"))
			{
			// STERO is stored with code 14 and keeps that code in CScsrupTo08 even after the
			// rename to PSTERO or OSTEROUS.
			prjCode = 14;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("OSTEROUS"))
			{
			prjCode = 35;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("OSTERO"))
			{
			prjCode = 34;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("PSTERO"))
			{
			prjCode = 33;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("PSTROSL"))
			{
			// The name tested here is PSTROSL, spelled without an E.
			prjCode = 53;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("SINUS"))
			{
			prjCode = 17;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("ORTHO"))
			{
			prjCode = 18;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("GNOMONIC"))
			{
			prjCode = 19;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("EDCYL"))
			{
			prjCode = 20;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("VDGRNTN"))
			{
			prjCode = 21;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("CASSINI"))
			{
			prjCode = 22;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("MSTERO"))
			{
			prjCode = 15;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("NZEALAND"))
			{
			prjCode = 16;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("ROBINSON"))
			{
			prjCode = 23;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("BONNE"))
			{
			prjCode = 24;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("ECKERT4"))
			{
			prjCode = 25;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("ECKERT6"))
			{
			prjCode = 26;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("MOLLWEID"))
			{
			prjCode = 27;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("GOODE"))
			{
			prjCode = 28;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("NEACYL"))
			{
			prjCode = 29;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("TEACYL"))
			{
			prjCode = 30;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("BIPOLAR"))
			{
			prjCode = 31;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("SWISS"))
			{
			prjCode = 32;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("OBQCYL"))
			{
			prjCode = 56;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("OSTN97"))
			{
			prjCode = 58;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("TMAF"))
			{
			prjCode = 54;
			}

			else if (csDef1.m_prj_knm.equalsIgnoreCase ("GAUSSK"))
			{
			prjCode = 46;
			}

			else if (csDef1.m_prj_knm.equalsIgnoreCase ("MRCATK"))
			{
			prjCode = 49;
			}
			else if (csDef1.m_prj_knm.equalsIgnoreCase ("KROVAK"))
			{
			prjCode = 47;
			}
		else if (csDef1.m_prj_knm.equalsIgnoreCase ("KROVAK95"))
			{
			prjCode = 51;
			}

		else if (csDef1.m_prj_knm.equalsIgnoreCase ("NERTH"))
			{
			prjCode = 55;
			}
		else if (csDef1.m_prj_knm.equalsIgnoreCase ("SYSTM34"))
			{
			prjCode = 57;
			}
			else if (csDef1.m_prj_knm.equalsIgnoreCase ("OSTN02"))
			{
				prjCode = 60;
			}
			else if (csDef1.m_prj_knm.equalsIgnoreCase ("SYSTM34-99"))
			{
				prjCode = 61;
			}			
		// A name not listed above leaves prjCode at 0. The whole upgrade then yields null instead
		// of a partial definition.
		if (prjCode == 0)
			{
			return null;
			}
		// The code is stored only after the name check succeeds, so any definition this method
		// returns has a nonzero m_prj_code.
		csDef1.m_prj_code = prjCode;

	/*
	** Finally return the result.
	*/
		return csDef1;
	}
// method for upgrading an older CS definition to the 08 layout

	public static CoordinateSystemDefinition CScsrupTo08 (CoordinateSystemDefinition csDef0)
	{
	/*
	** Copy everything unchanged
	*/
		CoordinateSystemDefinition csDef1 = new CoordinateSystemDefinition();

		// Unlike the 07 upgrade, every field is carried over, including quad, order, zones,
		// auto_geoid, elev_tech and the projection code.
		csDef1.m_key_nm   = csDef0.m_key_nm;
		csDef1.m_dat_knm  = csDef0.m_dat_knm;
		csDef1.m_elp_knm  = csDef0.m_elp_knm;
		csDef1.m_prj_knm  = csDef0.m_prj_knm;

		csDef1.m_group    = csDef0.m_group;
		csDef1.m_locatn   = csDef0.m_locatn;
		csDef1.m_cntry_st = csDef0.m_cntry_st;

		csDef1.m_unit     = csDef0.m_unit;

		csDef1.m_prj_prm1  = csDef0.m_prj_prm1;
		csDef1.m_prj_prm2  = csDef0.m_prj_prm2;
		csDef1.m_prj_prm3  = csDef0.m_prj_prm3;
		csDef1.m_prj_prm4  = csDef0.m_prj_prm4;
		csDef1.m_prj_prm5  = csDef0.m_prj_prm5;
		csDef1.m_prj_prm6  = csDef0.m_prj_prm6;
		csDef1.m_prj_prm7  = csDef0.m_prj_prm7;
		csDef1.m_prj_prm8  = csDef0.m_prj_prm8;
		csDef1.m_prj_prm9  = csDef0.m_prj_prm9;
		csDef1.m_prj_prm10 = csDef0.m_prj_prm10;
		csDef1.m_prj_prm11 = csDef0.m_prj_prm11;
		csDef1.m_prj_prm12 = csDef0.m_prj_prm12;
		csDef1.m_prj_prm13 = csDef0.m_prj_prm13;
		csDef1.m_prj_prm14 = csDef0.m_prj_prm14;
		csDef1.m_prj_prm15 = csDef0.m_prj_prm15;
		csDef1.m_prj_prm16 = csDef0.m_prj_prm16;
		csDef1.m_prj_prm17 = csDef0.m_prj_prm17;
		csDef1.m_prj_prm18 = csDef0.m_prj_prm18;
		csDef1.m_prj_prm19 = csDef0.m_prj_prm19;
		csDef1.m_prj_prm20 = csDef0.m_prj_prm20;
		csDef1.m_prj_prm21 = csDef0.m_prj_prm21;
		csDef1.m_prj_prm22 = csDef0.m_prj_prm22;
		csDef1.m_prj_prm23 = csDef0.m_prj_prm23;
		csDef1.m_prj_prm24 = csDef0.m_prj_prm24;

		csDef1.m_org_lng   = csDef0.m_org_lng;
		csDef1.m_org_lat   = csDef0.m_org_lat;
		csDef1.m_x_off     = csDef0.m_x_off;
		csDef1.m_y_off     = csDef0.m_y_off;
		csDef1.m_scl_red   = csDef0.m_scl_red;
		csDef1.m_unit_scl  = csDef0.m_unit_scl;
		csDef1.m_map_scl   = csDef0.m_map_scl;
		csDef1.m_scale     = csDef0.m_scale;
		// Each array is freshly allocated before it is filled, so later writes to the arrays of
		// csDef1 cannot change csDef0, and the 08 upgrade does not depend on what the constructor
		// allocates.
		csDef1.m_zero      = new double [2];
		csDef1.m_zero[0]   = csDef0.m_zero[0];
		csDef1.m_zero[1]   = csDef0.m_zero[1];

		csDef1.m_hgt_lng   = csDef0.m_hgt_lng;
		csDef1.m_hgt_lat   = csDef0.m_hgt_lat;
		csDef1.m_hgt_zz    = csDef0.m_hgt_zz;
		csDef1.m_geoid_sep = csDef0.m_geoid_sep;

		// Each limit array holds two values, and only indices 0 and 1 are copied; csDef0 must have
		// arrays with at least two elements, or the copy throws.
		csDef1.m_ll_min    = new double [2];
		csDef1.m_ll_min[0] = csDef0.m_ll_min[0];
		csDef1.m_ll_min[1] = csDef0.m_ll_min[1];

		csDef1.m_ll_max    = new double [2];
		csDef1.m_ll_max[0] = csDef0.m_ll_max[0];
		csDef1.m_ll_max[1] = csDef0.m_ll_max[1];

		csDef1.m_xy_min    = new double [2];
		csDef1.m_xy_min[0] = csDef0.m_xy_min[0];
		csDef1.m_xy_min[1] = csDef0.m_xy_min[1];

		csDef1.m_xy_max    = new double [2];
		csDef1.m_xy_max[0] = csDef0.m_xy_max[0];
		csDef1.m_xy_max[1] = csDef0.m_xy_max[1];

		csDef1.m_desc_nm   = csDef0.m_desc_nm;
		csDef1.m_source    = csDef0.m_source;

		csDef1.m_quad       = csDef0.m_quad;
		csDef1.m_order      = csDef0.m_order;
		csDef1.m_zones      = csDef0.m_zones;
		csDef1.m_protect    = csDef0.m_protect;
		csDef1.m_auto_geoid = csDef0.m_auto_geoid;
		csDef1.m_elev_tech  = csDef0.m_elev_tech;

		// The code is copied before the rename below and is not recomputed, so a STERO definition
		// with code 14 keeps 14 after it becomes PSTERO or OSTEROUS.
		csDef1.m_prj_code   = csDef0.m_prj_code;

	/*
	** Resolve the generic STERO name to the polar or oblique form
	** depending on the origin latitude.
	*/
		if ( csDef1.m_prj_knm.equals ("STERO"))
			{
			// The test uses the absolute value, so both poles count: an origin latitude of 89.9998
			// or -89.9998 selects PSTERO, while 89.9 or 45.0 selects OSTEROUS. The match on STERO
			// above is exact, so "stero" is left unchanged.
			if (Math.abs(csDef1.m_org_lat) > 89.9997222)
				{
				csDef1.m_prj_knm = "PSTERO";
				}
			else
				{
				csDef1.m_prj_knm = "OSTEROUS";
				}
			}

	/*
	** Convert the unit name "CHAIN" to "GunterChain".
	*/
		if (csDef1.m_unit.equals ("CHAIN"))
			{
			// The match is case-sensitive, so only the exact name CHAIN is renamed; "Chain" and
			// GunterChain pass through unchanged.
			csDef1.m_unit = "GunterChain";
			}
	/*
	** Finally return the result.
	*/
		return csDef1;
	}

}
