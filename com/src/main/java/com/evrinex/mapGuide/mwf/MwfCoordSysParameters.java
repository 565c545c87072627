package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.util.dev.NotImplementedException;
import com.raltetor.csMap.ArbitraryXY;
import com.raltetor.csMap.CoordinateSystemDefinition;
import com.raltetor.csMap.CsMap;
import com.raltetor.csMap.DatumDefinition;
import com.raltetor.csMap.Projection;

public class    MwfCoordSysParameters
{
    final public int TRANSVERSE_MERCATOR         =  0;    
    final public int MERCATOR                    =  1;   
    final public int HOTINE_OBLIQUE_MERCATOR     =  2;    
    final public int HOM_WITH_AZIMUTH            =  3;
    final public int LAMBERT_CONFORMAL_CONIC     =  4;
    final public int LAMBERT_TANGENTIAL          =  5;
    final public int ALBERS_EQUAL_AREA           =  6;
    final public int AZIMUTHAL_EQUAL_AREA        =  7;
    final public int POLAR_AZIMUTHAL_EQUAL_AREA  =  8;
    final public int AZIMUTHAL_EQUIDISTANT       =  9;
    final public int POLAR_AZIMUTHAL_EQUIDISTANT = 10;
    final public int BONNE                       = 11;
    final public int CASSINI                     = 12;
    final public int EQUAL_AREA_CYLINDRICAL      = 13;
    final public int EQUIDISTANT_CONIC           = 14;
    final public int EQUIDISTANT_CYLINDRICAL     = 15;
    final public int IMW_POLYCONIC               = 16;
    final public int MILLER_CYLINDRICAL          = 17;
    final public int MOLLWEIDE                   = 18;
    final public int ORTHOGRAPHIC                = 19;
    final public int POLYCONIC                   = 20;
    final public int ROBINSON                    = 21;
    final public int SINUSOIDAL                  = 22;
    final public int SOM                         = 23;
    final public int STEREOGRAPHIC               = 24;
    final public int POLAR_STEREOGRAPHIC         = 25;
    final public int UNIVERSAL_TRANSVERSE_MERCATOR = 26;
    final public int GAUSS_KRUGER                = 27;

    final public int LATLON      = 101;    
    final public int USER_DEFINE = 201;   

    /**
     * Resets the numeric fields to neutral values: zero offsets, unit scale factors and 24 zeroed
     * projection parameters. The string fields stay null.
     */
    private void Init()
    {
        m_csOrgLng  = 0.0;               // Longitude of origin.
        m_csOrgLat  = 0.0;               // Latitude of origin.
        m_csXOff    = 0.0;               // X-coordinate of origin (false easting).
        m_csYOff    = 0.0;               // Y-coordinate of origin (false northing).
        m_csSclRed  = 1.0;               // Scale reduction factor.
        m_csUnitScal = 1.0;              // Meters / unit.
        m_csMapScl  = 1.0;               // Map scale factor.
        m_csScale   = 1.0;               // Scale units / meter.
       
        m_dtDeltaX = 0.0;                // X-coordinate shift to earth centered coordinates (m).
        m_dtDeltaY = 0.0;                // Y-coordinate shift to earth centered coordinates (m).
        m_dtDeltaZ = 0.0;                // Z-coordinate shift to earth centered coordinates (m).
        m_dtBwScale = 0.0;               // Scale factor due to basewise transformations (ppm).
        m_dtRotX = 0.0;                  // X-axis rotation to bring WGS84 data to local coordinate frame.
        m_dtRotY = 0.0;                  // Y-axis rotation to bring WGS84 data to local coordinate frame.
        m_dtRotZ = 0.0;                  // Z-axis rotation to bring WGS84 data to local coordinate frame.
       
        m_eRad = 0.0;                    // Equatorial radius (m).
        m_pRad = 0.0;                    // Polar radius (m).
       
        m_csPrjPrm = new double[24];    // Projection specific parameters.
        for ( int i = 0; i < 24; i++)
        m_csPrjPrm[i] = 0.0;            // Default all parameters to zero.        
    }

    public MwfCoordSysParameters()
    {
        Init();
    }

    /**
     * Repeats the Init defaults inline instead of calling Init. Any change to Init must be
     * mirrored here.
     */
    public MwfCoordSysParameters( Projection prj )
    {
        m_projection = prj;

        m_csOrgLng  = 0.0;              // Longitude of origin.
        m_csOrgLat  = 0.0;              // Latitude of origin.
        m_csXOff    = 0.0;              // X-coordinate of origin (false easting).
        m_csYOff    = 0.0;              // Y-coordinate of origin (false northing).
        m_csSclRed  = 1.0;              // Scale reduction factor.
        m_csUnitScal = 1.0;             // Meters / unit.
        m_csMapScl  = 1.0;              // Map scale factor.
        m_csScale   = 1.0;              // Scale units / meter.
      
        m_dtDeltaX = 0.0;               // X-coordinate shift to earth centered coordinates (m).
        m_dtDeltaY = 0.0;               // Y-coordinate shift to earth centered coordinates (m).
        m_dtDeltaZ = 0.0;               // Z-coordinate shift to earth centered coordinates (m).
        m_dtBwScale = 0.0;              // Scale factor due to basewise transformations (ppm).
        m_dtRotX = 0.0;                 // X-axis rotation to bring WGS84 data to local coordinate frame.
        m_dtRotY = 0.0;                 // Y-axis rotation to bring WGS84 data to local coordinate frame.
        m_dtRotZ = 0.0;                 // Z-axis rotation to bring WGS84 data to local coordinate frame.
      
        m_eRad = 0.0;                   // Equatorial radius (m).
        m_pRad = 0.0;                   // Polar radius (m).
      
        m_csPrjPrm = new double[24];    // Projection specific parameters.
        for (int i = 0; i < 24; i++)
        m_csPrjPrm[i] = 0.0;            // Default all parameters to zero.
    }

    /**
     * The definition and datum are copied first so the fields match what the projection is built
     * from. The projection is null if creation fails.
     */
    public MwfCoordSysParameters( CoordinateSystemDefinition cDef, DatumDefinition dDef )
    {
        Init();

        putCsDef(     cDef );
        putDatum(     dDef );
        m_projection = CsMap.createProjection( cDef, dDef );
    }

    public MwfCoordSysParameters( MwfCoordSysParameters rhs )
    {
        NotImplementedException.raise();
    }

    public void              assign(  Projection prj )
    {
        NotImplementedException.raise();
    }

    public void              assign(  MwfCoordSysParameters rhs )
    {
        NotImplementedException.raise();
    }

    public Projection        getProjection() { return m_projection; }
    
    /**
     * Builds a new definition from the current fields each time, so later edits to the returned
     * object do not flow back.
     */
    public CoordinateSystemDefinition getCsDef()
    {
        CoordinateSystemDefinition cDef = new CoordinateSystemDefinition();
        cDef.m_key_nm  = m_csCode;
        cDef.m_group   = m_csGroup;
        cDef.m_prj_knm = m_csPrj;
        cDef.m_desc_nm = m_csDesc;
        cDef.m_unit    = m_csUnit;
      
        cDef.m_org_lng  = m_csOrgLng;
        cDef.m_org_lat  = m_csOrgLat;
        cDef.m_x_off    = m_csXOff;
        cDef.m_y_off    = m_csYOff;
        cDef.m_scl_red  = m_csSclRed;
        cDef.m_unit_scl = m_csUnitScal;
        cDef.m_map_scl  = m_csMapScl;
        cDef.m_scale   = m_csScale ;
        cDef.m_dat_knm  = m_dtCode;
        cDef.m_prj_flags = m_prjFlag;
      
        setProjectionParms( cDef );

        return cDef;
    }

    /**
     * m_csPrjPrm must hold at least 24 entries. Index n maps to parameter n+1.
     */
    private void setProjectionParms( CoordinateSystemDefinition cDef )
    {
        cDef.m_prj_prm1  = m_csPrjPrm[0];
        cDef.m_prj_prm2  = m_csPrjPrm[1];
        cDef.m_prj_prm3  = m_csPrjPrm[2];
        cDef.m_prj_prm4  = m_csPrjPrm[3];
        cDef.m_prj_prm5  = m_csPrjPrm[4];
        cDef.m_prj_prm6  = m_csPrjPrm[5];
        cDef.m_prj_prm7  = m_csPrjPrm[6];
        cDef.m_prj_prm8  = m_csPrjPrm[7];
        cDef.m_prj_prm9  = m_csPrjPrm[8];
        cDef.m_prj_prm10 = m_csPrjPrm[9];
        cDef.m_prj_prm11 = m_csPrjPrm[10];
        cDef.m_prj_prm12 = m_csPrjPrm[11];
        cDef.m_prj_prm13 = m_csPrjPrm[12];
        cDef.m_prj_prm14 = m_csPrjPrm[13];
        cDef.m_prj_prm15 = m_csPrjPrm[14];
        cDef.m_prj_prm16 = m_csPrjPrm[15];
        cDef.m_prj_prm17 = m_csPrjPrm[16];
        cDef.m_prj_prm18 = m_csPrjPrm[17];
        cDef.m_prj_prm19 = m_csPrjPrm[18];
        cDef.m_prj_prm20 = m_csPrjPrm[19];
        cDef.m_prj_prm21 = m_csPrjPrm[20];
        cDef.m_prj_prm22 = m_csPrjPrm[21];
        cDef.m_prj_prm23 = m_csPrjPrm[22];
        cDef.m_prj_prm24 = m_csPrjPrm[23];
    }

    /**
     * Overwrites every coordinate system field and the 24 projection parameters. Datum fields are
     * not touched, and m_dtDesc is left as it was.
     */
    public void      putCsDef(  CoordinateSystemDefinition cDef )
    {
        m_csCode      = cDef.m_key_nm;
        m_csGroup     = cDef.m_group;
        m_csPrj      = cDef.m_prj_knm;
        m_csDesc     = cDef.m_desc_nm;
        m_csUnit      = cDef.m_unit;
      
        m_csOrgLng   = cDef.m_org_lng;
        m_csOrgLat   = cDef.m_org_lat;
        m_csXOff     = cDef.m_x_off;
        m_csYOff     = cDef.m_y_off;
        m_csSclRed   = cDef.m_scl_red;
        m_csUnitScal = cDef.m_unit_scl;
        m_csMapScl   = cDef.m_map_scl;
        m_csScale    = cDef.m_scale;
        m_dtCode     = cDef.m_dat_knm;
        m_prjFlag    = cDef.m_prj_flags;
      
        m_csPrjPrm[0] = cDef.m_prj_prm1;
        m_csPrjPrm[1] = cDef.m_prj_prm2;
        m_csPrjPrm[2] = cDef.m_prj_prm3;
        m_csPrjPrm[3] = cDef.m_prj_prm4;
        m_csPrjPrm[4] = cDef.m_prj_prm5;
        m_csPrjPrm[5] = cDef.m_prj_prm6;
        m_csPrjPrm[6] = cDef.m_prj_prm7;
        m_csPrjPrm[7] = cDef.m_prj_prm8;
        m_csPrjPrm[8] = cDef.m_prj_prm9;
        m_csPrjPrm[9] = cDef.m_prj_prm10;
        m_csPrjPrm[10] = cDef.m_prj_prm11;
        m_csPrjPrm[11] = cDef.m_prj_prm12;
        m_csPrjPrm[12] = cDef.m_prj_prm13;
        m_csPrjPrm[13] = cDef.m_prj_prm14;
        m_csPrjPrm[14] = cDef.m_prj_prm15;
        m_csPrjPrm[15] = cDef.m_prj_prm16;
        m_csPrjPrm[16] = cDef.m_prj_prm17;
        m_csPrjPrm[17] = cDef.m_prj_prm18;
        m_csPrjPrm[18] = cDef.m_prj_prm19;
        m_csPrjPrm[19] = cDef.m_prj_prm20;
        m_csPrjPrm[20] = cDef.m_prj_prm21;
        m_csPrjPrm[21] = cDef.m_prj_prm22;
        m_csPrjPrm[22] = cDef.m_prj_prm23;
        m_csPrjPrm[23] = cDef.m_prj_prm24;
    }
    
    public DatumDefinition getDatum()
    {
        DatumDefinition datumDef = new DatumDefinition();
        datumDef.m_delta_X = m_dtDeltaX;
        datumDef.m_delta_Y = m_dtDeltaY;
        datumDef.m_delta_Z = m_dtDeltaZ;
        datumDef.m_bwscale = m_dtBwScale;
      
        datumDef.m_rot_X = m_dtRotX;
        datumDef.m_rot_Y = m_dtRotY;
        datumDef.m_rot_Z = m_dtRotZ;
      
        datumDef.m_ell_knm = m_eCode;
      
        datumDef.m_e_rad = m_eRad;
        datumDef.m_p_rad = m_pRad;
      
        // The flattening is derived from the two radii rather than stored. For GRS 1980, 1 -
        // 6356752.314/6378137 is about 0.0033528, and sqrt(2f - f*f) gives an eccentricity of
        // about 0.0818. With both radii left at their Init value of 0, the division yields NaN.
        datumDef.m_flat  = 1.0 - ( datumDef.m_p_rad / datumDef.m_e_rad );
        datumDef.m_ecent = Math.sqrt( 2.0 * datumDef.m_flat - Math.pow(datumDef.m_flat, 2.0) );

        return datumDef;
    }

    /**
     * Flattening and eccentricity are not copied; getDatum recomputes them from the two radii.
     */
    public void    putDatum( DatumDefinition datumDef )
    {
        m_dtDeltaX  = datumDef.m_delta_X;
        m_dtDeltaY  = datumDef.m_delta_Y;
        m_dtDeltaZ  = datumDef.m_delta_Z;
        m_dtBwScale = datumDef.m_bwscale;
      
        m_dtRotX = datumDef.m_rot_X;
        m_dtRotY = datumDef.m_rot_Y;
        m_dtRotZ = datumDef.m_rot_Z;
      
        m_eCode = datumDef.m_ell_knm;
      
        m_eRad = datumDef.m_e_rad;
        m_pRad = datumDef.m_p_rad;
    }
    
    public boolean  ConvertFromBlueMarble(    BlueMarbleParams csParams )
                        throws MwfException
    {
        // The entries are indexed by the BlueMarble projection type and follow the constant order
        // above (0 to 27). This table and csProjectionKeyName must keep 28 entries in the same
        // order.
        boolean[] csParamsRequired = { true,        // Transverse Mercator.
                                       true,        // Mercator.
                                       false,       // Hotine Oblique Mercator.
                                       true,        // HOM with Azimuth.
                                       true,        // Lambert Conformal Conic.
                                       true,        // Lambert Tangential.
                                       true,        // Albers Equal Area.
                                       true,        // Azimuthal Equal Area.
                                       false,       // Polar Azimuthal Equal Area.
                                       true,        // Azimuthal Equidistant.
                                       false,       // Polar Azimuthal Equidistant.
                                       false,       // Bonne.
                                       true,        // Cassini.
                                       false,       // Equal Area Cylindrical.
                                       true,        // Equidistant Conic.
                                       true,        // Equidistant Cylindrical.
                                       false,       // IMW Polyconic.
                                       true,        // Miller Cylindrical.
                                       false,       // Mollweide.
                                       true,        // Orthographic.
                                       true,        // Polyconic.
                                       true,        // Robinson.
                                       true,        // Sinusoidal.
                                       false,       // SOM.
                                       true,        // Stereographic.
                                       false,       // Polar Stereographic.
                                       true,        // Universal Transverse Mercator.
                                       false } ;    // Gauss-Kruger.

        // Unsupported types map to the "MRCAT" key name so that m_csPrj is never left unset.
        // Whether they are usable is decided by csParamsRequired.
        String[] csProjectionKeyName  = {  Res.noXlt("TM"),        // Transverse Mercator.
                                           Res.noXlt("MRCAT"),     // Mercator.
                                           Res.noXlt("MRCAT"),     // Hotine Oblique Mercator.
                                           Res.noXlt("HOM1UV"),    // HOM with Azimuth.
                                           Res.noXlt("LM"),        // Lambert Conformal Conic.
                                           Res.noXlt("LMTAN"),     // Lambert Tangential.
                                           Res.noXlt("AE"),        // Albers Equal Area.
                                           Res.noXlt("AZEAA"),     // Azimuthal Equal Area.
                                           Res.noXlt("MRCAT"),     // Polar Azimuthal Equal Area.
                                           Res.noXlt("AZEDA"),     // Azimuthal Equidistant.
                                           Res.noXlt("MRCAT"),     // Polar Azimuthal Equidistant.
                                           Res.noXlt("MRCAT"),     // Bonne.
                                           Res.noXlt("CASSINI"),   // Cassini.
                                           Res.noXlt("MRCAT"),     // Equal Area Cylindrical.
                                           Res.noXlt("EDCNC"),     // Equidistant Conic.
                                           Res.noXlt("EDCYL"),     // Equidistant Cylindrical.
                                           Res.noXlt("MRCAT"),     // IMW Polyconic.
                                           Res.noXlt("MILLER"),    // Miller Cylindrical.
                                           Res.noXlt("MRCAT"),     // Mollweide.
                                           Res.noXlt("ORTHO"),     // Orthographic.
                                           Res.noXlt("PLYCN"),     // Polyconic.
                                           Res.noXlt("ROBINSON"),  // Robinson.
                                           Res.noXlt("SINUS"),     // Sinusoidal.
                                           Res.noXlt("MRCAT"),     // SOM.
                                           Res.noXlt("STEROA"),    // Stereographic.
                                           Res.noXlt("MRCAT"),     // Polar Stereographic.
                                           Res.noXlt("TM"),        // Universal Transverse Mercator.
                                           Res.noXlt("MRCAT") } ;  // Gauss-Kruger.

        // Converted systems get a fixed placeholder code and description, and their units are
        // always meters with unit scale 1.
        m_csCode    = Res.noXlt("N/A");
        m_csDesc    = Res.noXlt("Converted from MapGuide V2.0");

        m_csGroup   =  csParams.pcatn;
        m_csOrgLng  = csParams.lon0;
        m_csOrgLat  = csParams.lat0;
        m_csXOff    = csParams.feast;
        m_csYOff    = csParams.fnorth;
        m_csUnit    =  Res.noXlt("METER");
        m_csSclRed  = csParams.scf;
        m_csUnitScal = 1.0;
        m_csMapScl  = 1.0;
        m_csScale   = 1.0;

        // Only datum code 5 selects NAD27 with Clarke 1866. Every other value, including unknown
        // codes, falls through to NAD83 with GRS 1980.
        if (csParams.pdatum == 5)
        {
            m_dtCode  =  Res.noXlt("NAD27");
            m_dtDesc  =  Res.noXlt("North American Datum of 1927, Mean Values");

            m_dtDeltaX =  -8.0;
            m_dtDeltaY = 160.0;
            m_dtDeltaZ = 176.0;

            // Clarke 1866.
            m_eCode   = Res.noXlt("CLRK66");
            m_eDesc   = Res.noXlt("Clarke - 1866");
            m_eRad    = 6378206.4;
            m_pRad    = 6356583.8;
        }
        else     // default to NAD83.
        {
            m_dtCode  = Res.noXlt("NAD83");
            m_dtDesc  = Res.noXlt("North American Datum of 1983");

            // NAD83 is treated as coincident with the earth-centred frame, so all three shifts are
            // zero.
            m_dtDeltaX =  0.0;
            m_dtDeltaY =  0.0;
            m_dtDeltaZ =  0.0;

            // GRS 1980.
            m_eCode   = Res.noXlt("GRS1980");
            m_eDesc   = Res.noXlt("Geodetic Reference System of 1980");
            m_eRad    =   6378137.0;
            m_pRad    =   6356752.314140348;
        }

        // csParams.type indexes both tables directly, so a type outside 0 to 27 throws
        // ArrayIndexOutOfBoundsException before any projection parameter is set. Every field above
        // has already been overwritten by then.
        m_csPrj = csProjectionKeyName[csParams.type];

        // Types flagged false still get a projection key name, but only the first two parameters
        // are cleared and false is returned. The caller must treat false as "no usable
        // parameters".
        boolean hasParams = csParamsRequired[csParams.type];

        if (!hasParams)
        {
            m_csPrjPrm[0] = 0.0;
            m_csPrjPrm[1] = 0.0;

            return false;
        }

        // Every type flagged true in csParamsRequired has a case below, so the default branch is
        // reached only if the two tables and this switch fall out of step.
        switch (csParams.type)
        {
            case 0 :        // Transverse Mercator.
            case 26:        // Universal Transverse Mercator.
                m_csPrjPrm[0] = csParams.lon0;
                break;

            case 1 :        // Mercator.
                m_csPrjPrm[0] = csParams.lon0;
                m_csPrjPrm[1] = csParams.lat0;
                break;

            case 3 :        // HOM with Azimuth.
                m_csPrjPrm[0] = csParams.lon0;
                m_csPrjPrm[1] = csParams.lat0;
                m_csPrjPrm[2] = csParams.azimuth;
                break;

            case 4  :       // Lambert Conformal Conic.
                m_csPrjPrm[0] = csParams.lat1;
                m_csPrjPrm[1] = csParams.lat2;
            break;

            // These projections take no parameters beyond the origin and offsets already stored
            // above.
            case  5 :  // Lambert Tangential.
            case 19 :  // Orthographic
            case 21 :  // Robinson
                break;

            case 6 :        // Albers Equal Area.
                m_csPrjPrm[0] = csParams.lat1;
                m_csPrjPrm[1] = csParams.lat2;
                break;

            case 7  :     // Azimuthal Equal Area.
                m_csPrjPrm[0] = 0.0;
                m_csPrjPrm[1] = 0.0;
                break;

            case 9  :     // Azimuthal Equidistant.
                m_csPrjPrm[0] = 0.0;
                m_csPrjPrm[1] = 0.0;
                break;

            case 12 :     // Cassini.
                m_csPrjPrm[0] = csParams.lon0;
                break;

            case 14 :     // Equidistant Conic.
                m_csPrjPrm[0] =  csParams.lat1;
                m_csPrjPrm[1] =  csParams.lat2;
                break;

            case 15 :     // Equidistant Cylindrical.
                m_csPrjPrm[0] = csParams.lat0;
                break;

            case 17 :     // Miller Cylindrical.
                m_csPrjPrm[0] = csParams.lon0;
                break;

            case 20 :     // Polyconic.
                m_csPrjPrm[0] = csParams.lon0;
                break;

            case 22 :     // Sinusoidal.
                m_csPrjPrm[0] = csParams.lon0;
                break;

            case 24  :    // Stereographic.
                m_csPrjPrm[0] = 0.0;
                m_csPrjPrm[1] = 0.0;
                break;

            default  :
                throw new MwfException();          // Shouldn't get here
        }

        return true;
    }

    // Effect changes made to the projection parameters on the
    // coordinate definition and projection.
    public boolean  effectParameterChanges()
    {
        // The stored definition is tried as it is first. Only if no projection can be built is it
        // run through the CScsrupTo07 and then CScsrupTo08 conversions, with a retry after each.
        if ( initializeProjection() )
            return true;

        CoordinateSystemDefinition cDef = getCsDef();    // Get the coord sys definition from the inputs

        // A null result aborts with false. A non-null result replaces every field putCsDef copies,
        // so the upgraded values stay even if the later steps fail.
        cDef = CsMap.CScsrupTo07(cDef);
        if (cDef == null)
            return false;
        putCsDef(cDef);

        if ( initializeProjection() )
            return true;

        cDef = CsMap.CScsrupTo08(cDef);
        if (cDef == null)
            return false;
        putCsDef( cDef );

        return  initializeProjection();
    }

    // Create a projection based on the given parameters.
    private boolean  initializeProjection()
    {
        // m_projection is replaced on every call, and set to null when creation fails.
        m_projection = CsMap.createProjection( getCsDef(), getDatum() );

        return ( m_projection != null );
    }   

    // Converts a distance given in projection units to
    // a distance given in meters
    public double    convertDistToMeters( double dist )
    {
        // m_csUnitScal is meters per unit, so 10 units at 0.3048 gives 3.048 m.
        // convertMetersToDist divides by the same factor, so a zero scale gives Infinity or NaN.
        return (dist * m_csUnitScal);
    }

    // Converts a distance given in meters to a
    // distance given in projection units.
    public double    convertMetersToDist( double meters )
    {
        return (meters / m_csUnitScal);
    }

    // True if both points pass the projection's xy check
    // (always true for arbitrary xy projections).
    public boolean   xychk( DoublePoint xy1, DoublePoint xy2 )
    {
        boolean result = false;

        // Arbitrary XY systems have no bounds to check, so any pair of points is accepted.
        if ( m_projection instanceof ArbitraryXY)
            result = true;
        else {
            double[][] xyMap = new double [1][3];
            xyMap[0][0] = xy1.x;
            xyMap[0][1] = xy1.y;
            xyMap[0][2] = 0.0;

            int status = m_projection.xychk(1, xyMap);
            // Status 2 or 4096 counts as a failure. The second point is checked only if the first
            // one passes.
            if (status != 2 && status != 4096) {
                xyMap[0][0] = xy2.x;
                xyMap[0][1] = xy2.y;
                xyMap[0][2] = 0.0;
                status = m_projection.xychk(1, xyMap);
                result = status != 2 && status != 4096;
            }
        }

        return result;
    }

    // True if both points pass the projection's lat/lon check
    // (always false for arbitrary xy projections).
    public boolean   llchk(double[] ll1, double[] ll2 )
    {
        boolean result = false;
        
        // For arbitrary XY systems no geographic check is possible, so the result stays false.
        if ( !(m_projection instanceof ArbitraryXY) ) {
            double[][] llMap = new double [1][3];
            llMap[0][0] = ll1[0];
            llMap[0][1] = ll1[1];
            llMap[0][2] = 0.0;

            int status = m_projection.llchk(1, llMap);
            // Same rule as xychk: status 2 or 4096 fails, and the second point is checked only
            // after the first passes.
            if (status != 2 && status != 4096) {
                llMap[0][0] = ll2[0];
                llMap[0][1] = ll2[1];
                llMap[0][2] = 0.0;
                status = m_projection.llchk(1, llMap);
                result = status != 2 && status != 4096;
            }
        }

        return result;

    }

    public void      xyToLatLon( double[] xy, double[] latlon )
    {
        // Arbitrary XY systems pass coordinates straight through with no projection.
        if ( m_projection instanceof ArbitraryXY) {
            latlon[0] = xy[0];
            latlon[1] = xy[1];
        }
        else
            m_projection.cs2ll(xy[0], xy[1], latlon);
    }
    
    public void      latLonToXY( double[] xy, double[] latlon )
    {
        if ( m_projection instanceof ArbitraryXY) {
            xy[0] = latlon[0];
            xy[1] = latlon[1];
        }
        else
            m_projection.ll2cs(latlon[1], latlon[0], xy);
    }
    
    // Coordinate system mapping scale conversion function.
    public double     CS_cssck(double[] xy ) { return m_projection.cs_sclk( xy ); }
    
    // Coordinate system mapping scale conversion function.
    public double     CS_cssch(double[] xy ) { return m_projection.cs_sclh( xy ); }
    
    // average scale factor (map units / meter)
    public double     m_csScale;   
    
    // The following are the parameters that are used to define
    // a map projection.  By themselves, the m_csCode and
    // m_dtCode form a map definition, but the values of
    // the other members may also be used to define a projection.
    public String                 m_csCode,              // Coordinate system code.
                                      m_csDesc;           // Description of the coordinate system.
                  
    public String                 m_csGroup;             // Used to arrange coordinate systems into
                                                      // a hierarchy.  Group names are separated
                                                      // with a slash (/).
                                                      
    public String                 m_csPrj,               // Projection name.
                                      m_dtCode,           // Datum code.
                                      m_dtDesc;           // Datum description.
                  
    private Projection            m_projection;
    // m_prjFlag must contain appropriate bits for any custom
    // categories of map projections.
    public int                    m_prjFlag;             // Map projection category flag bits.
    public String                 m_csUnit;              // Unit name.
                  
    // m_csOrgLng, m_csOrgLat, m_csXOff and m_csYOff
    // are used to initialize cs-Map mapping parameters
    // starting from an arbitrary origin.
    public double                    m_csOrgLng,            // Longitude of origin.
                                      m_csOrgLat,            // Latitude of origin.
                                      m_csXOff,              // Offset to be added to X-coordinate of origin (false easting).
                                      m_csYOff,              // Offset to be added to Y-coordinate of origin (false northing).
                                      m_csSclRed,           // Scale reduction factor.
                                      m_csUnitScal,         // Meters / unit.
                                      m_csMapScl;           // Map scale factor.
    
    // projection-specific parameters used in building cs-Map
    // mapping functions.
    public double[]                  m_csPrjPrm;
    
    // Spheroid code.
    public String                 m_eCode,               // Ellipsoid code.
                                      m_eDesc;            // Ellipsoid description.
    
    public double                    m_eRad,                // Equatorial radius (major axis).
                                      m_pRad;                // Polar radius (minor axis).
    
    public double                    m_dtDeltaX,            // X-coordinate shift to earth centered coordinates (m).
                                      m_dtDeltaY,            // Y-coordinate shift to earth centered coordinates (m).
                                      m_dtDeltaZ,            // Z-coordinate shift to earth centered coordinates (m).
                                      m_dtBwScale,           // Scale factor due to basewise transformations (ppm).
                                      m_dtRotX,              // X-axis rotation to bring WGS84 data to local coordinate frame.
                                      m_dtRotY,              // Y-axis rotation to bring WGS84 data to local coordinate frame.
                                      m_dtRotZ;              // Z-axis rotation to bring WGS84 data to local coordinate frame.
    
    public int                    m_To84Via;
}
