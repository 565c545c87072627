package com.raltetor.csMap;

/**
 * CsMap Class that implements the "sinusoidal" projection.
 */
public class Sinusoidal extends Projection
{
    double m_cent_lng;      /* center longitude, radians */
    double m_k;             /* scale factor, equivalently k_o */
    double m_ka;            /* k_o * e_rad = a */
    double m_x_off;         /* false easting, meters */
    double m_y_off;         /* false northing, meters */
    double m_e_rad;         /* equatorial radius */
    double m_ecent;         /* eccentricity */
    double m_e_sq;          /* eccentricity^2 */
    double m_max_xx;        /* max extension in east-west, meters */
    double m_max_yy;        /* max extension in north-south, meters */
    double m_one_mm;        /* scaled, true millimeter */

    MmcofF m_mmcofF;        /* precomputed constants for the mmF routines */
    MmcofI m_mmcofI;        /* precomputed constants for the mmI routines */

    ZoneData[] m_zones;     /* zones for this transformation. */
    short m_zone_cnt;       /* zone count */

    short m_quad;           /* quadrant flags */

    /**
     * CSsinusF returns one of these, and cs_sclh rejects any value other than CNVRT_NRML.
     */
    static public final int CNVRT_NRML = 0;     /* normal conversion */
    static public final int CNVRT_RNG  = 1;
    static public final int CNVRT_INDF = 2;

/*********************************************************************************
    CLASSES & PROCEDURES FOR "SINUSOIDAL" PROJECTION
*********************************************************************************/
/**
 * The constructor for the CS Map Sinusoidal projection.
 * @param csdef The coordinate system definition.
 * @param datdef The datum definition.
 */
    public Sinusoidal(CoordinateSystemDefinition csdef,
            DatumDefinition datdef)
    {
        super(csdef, datdef);

        /* projection capability flags */
        csdef.m_prj_flags = 67137631;

        // Eight zone slots are allocated up front for ZoneCalc.Zones to fill, so no more than
        // eight zones can be held.
        m_zones = new ZoneData[8];
        m_zones[0] = new ZoneData ();
        m_zones[1] = new ZoneData ();
        m_zones[2] = new ZoneData ();
        m_zones[3] = new ZoneData ();
        m_zones[4] = new ZoneData ();
        m_zones[5] = new ZoneData ();
        m_zones[6] = new ZoneData ();
        m_zones[7] = new ZoneData ();

        m_mmcofF = new MmcofF ();
        m_mmcofI = new MmcofI ();

        int iZone;
        double dZoneWstLng, dZoneEstLng, dMeasure, dOffset;
        ZoneData zoneData;

        /*
         * Process the constants from the coordinate system
         * definition structure.
         */
        m_cent_lng = csdef.m_org_lng * Defs.RAD_PER_DEG;
        m_k = csdef.m_scale;
        m_x_off = csdef.m_x_off;
        m_y_off = csdef.m_y_off;

        /*
         * Process the constants from the datum definition structure.
         */
        m_ecent = datdef.m_ecent;
        m_e_sq = m_ecent * m_ecent;
        m_e_rad = datdef.m_e_rad;
        m_ka = m_k * m_e_rad;

        // The quadrant value is offset by 4 into QUAD_MAP, so csdef.m_quad + 4 must lie within
        // that array.
        m_quad = Defs.QUAD_MAP [csdef.m_quad + 4];

/*
 * Calculate the millimeter backset.
 */
        m_one_mm = 0.001 * m_k;
/*
 * Calculate the maximum east-west extent.
 */
        m_max_xx = m_ka * Defs.PI_3_OVR_2;
/*
 * Calculate the extent north-south.  If Earth is treated as a sphere,
 * this is the length of the earth's quarter meridian.
 */
        m_max_yy = m_ka * Defs.HALF_PI;

/*
 * Earth is treated as an ellipsoid of revolution: set up the meridional
 * arc constants and compute the arc length from the equator to the pole.
 */
        if ( m_ecent != 0.0 )
        {
            // Both coefficient sets must be filled before mmFcal or mmIcal are called. m_max_yy is
            // overwritten only after this setup.
            MMCalc.mmFsu (m_mmcofF, m_ka, m_e_sq );

            MMCalc.mmIsu (m_mmcofI, m_ka, m_e_sq );

            // At the pole sin(lat) is 1 and cos(lat) is 0, so this gives the ellipsoidal
            // quarter-meridian length.
            m_max_yy = MMCalc.mmFcal (m_mmcofF, Defs.HALF_PI, 1.0, 0.0);
        }
/*
 * Now calculate the zones.
 */
        m_zone_cnt = (short)ZoneCalc.Zones (m_csdef, m_zones);

/*
 * Figure what the limits of the mappable area are without
 * explicitly calculating the map limits.  This is done
 * for use when zones are used.
 */
        dZoneWstLng = Defs.PI_3_OVR_2;
        // The extremes start inverted at plus and minus three quarters of a circle, so the first
        // zone replaces both.
        dZoneEstLng = -Defs.PI_3_OVR_2;

/*
 * Compute the easting of each zone's western edge, central meridian
 * and eastern edge, and track the overall longitude range.
 */
        dOffset = ((m_quad & 1) == 0) ? 1.0 : -1.0;

        for ( iZone = 0; iZone < m_zone_cnt; iZone++ )
        {
            zoneData = m_zones[iZone];

            dMeasure = zoneData.west_lng - m_cent_lng;
            // Zone edges are projected as on the equator, where cos(lat) is 1, so the easting is
            // simply ka times the longitude difference.
            zoneData.west_xx = m_ka * dMeasure * dOffset + m_x_off;

            dMeasure = zoneData.cent_lng - m_cent_lng;
            zoneData.x_off = m_ka * dMeasure * dOffset + m_x_off;

            dMeasure = zoneData.east_lng - m_cent_lng;
            zoneData.east_xx = m_ka * dMeasure * dOffset + m_x_off;

            if ( zoneData.west_lng < dZoneWstLng )
                dZoneWstLng = zoneData.west_lng;

            if ( zoneData.east_lng > dZoneEstLng )
                dZoneEstLng = zoneData.east_lng;
        }

/*
 * Use the above information to calculate the central meridian.
 */
        if ( m_zone_cnt > 0 )
            m_cent_mer = 0.5 * (dZoneEstLng + dZoneWstLng) * Defs.DEG_PER_RAD;
        else
        {
            m_cent_mer = m_cent_lng * Defs.DEG_PER_RAD;
            dZoneEstLng = m_cent_lng + Math.PI;
            dZoneWstLng = m_cent_lng - Math.PI;
        }

/*
 * Use the longitude/latitude limits of the definition when given,
 * otherwise fall back to the computed defaults.
 */
        if ( csdef.m_ll_min[0] == 0.0 && csdef.m_ll_max[0] == 0.0 )
        {
            m_min_ll[0] = dZoneWstLng * Defs.DEG_PER_RAD - m_cent_mer;
            m_max_ll[0] = dZoneEstLng * Defs.DEG_PER_RAD - m_cent_mer;

            m_min_ll[1] = -90.0;
            m_max_ll[1] = 90.0;
        }
        else
        {
            // Given limits are made relative to the central meridian and normalized by
            // Adj.oneEighty.
            m_min_ll[0] = Adj.oneEighty (csdef.m_ll_min[0] - m_cent_mer);
            m_min_ll[1] = csdef.m_ll_min[1];

            m_max_ll[0] = Adj.oneEighty (csdef.m_ll_max[0] - m_cent_mer);
            m_max_ll[1] = csdef.m_ll_max[1];
        }

        if ( csdef.m_xy_min[0] == 0.0 && csdef.m_xy_max[0] == 0.0 )
        {
            m_min_xy[0] = -m_max_xx;
            m_max_xy[0] = m_max_xx;

            m_min_xy[1] = -m_max_yy;
            m_max_xy[1] = m_max_yy;

            // The default symmetric extents are shifted by the false origin and oriented by the
            // quadrant flags.
            Quad.MM (m_min_xy, m_max_xy, m_x_off, m_y_off, m_quad);
        }
        else
        {
            m_min_xy[0] = csdef.m_xy_min[0];
            m_min_xy[1] = csdef.m_xy_min[1];

            m_max_xy[0] = csdef.m_xy_max[0];
            m_max_xy[1] = csdef.m_xy_max[1];
        }
    }

/**
 * Convert easting/northing to longitude/latitude.  The input easting/northing is
 * in standard coordinate system orientation.  This method will convert to
 * Normal orientation (Easting increasing East, northing increasing north).
 * @param easting Easting
 * @param northing Northing
 * @param lngLat [] Longitude and latitude, degrees
 */
    public void cs2ll(double easting, double northing, double lngLat[])
    {
        double x, y;        /* flip/rotated easting,northing components */
        double px, py;      /* easting,northing with offsets removed */
        double rlng = 0.0, rlat = 0.0;      /* result longitude, latitude */
        double deln = 0.0;  /* longitude relative to the local central meridian */
        double cos_lat;     /* cosine latitude */
        double slat;        /* sin of lat, used for some messy formulas */
        double onemesqsslat;        /* 1.0 - e^2 * ( slat * slat ) */
        double cent_lng;    /* local central meridian */
        double x_off;       /* local false easting */
        boolean lim_flag;   /* limit flag */
        ZoneData zndata;    /* zone data */

            lim_flag = false;

        /*
         * For multi-zone projection, locate the zone of the point.
         */
            if ( m_zone_cnt <= 0 )
            {
                cent_lng = m_cent_lng;
                x_off = m_x_off;
                zndata = null;
            }
            else
            {
                x = easting;
                y = northing;
                // Quadrant bit 4 means the axes are swapped, so easting and northing trade places
                // before the zone lookup.
                if ( (m_quad & 4) != 0 )
                {
                    x = northing;
                    y = easting;
                }

                // Only the northing has its false northing removed here; the zone eastings built
                // in the constructor already include m_x_off, so the raw x is compared against
                // them.
                py = y - m_y_off;
                zndata = ZoneCalc.znlocI (m_zones, m_zone_cnt, x, py);
                if ( zndata != null )
                {
                    cent_lng = zndata.cent_lng;
                    x_off = zndata.x_off;
                }
                else
                {
                    // A point outside every zone is still converted, using the global central
                    // meridian and false easting, but it is marked as limited.
                    lim_flag = true;
                    cent_lng = m_cent_lng;
                    x_off = m_x_off;
                }
            }

        /*
         * Remove offset, obvious renderings.
         */
            if ( m_quad == 0 )
            {
                px = easting - x_off;
                py = northing - m_y_off;
            }
            else
            {
                double xytmp[] = new double [2];
                double exy[] = new double [2];

                exy [0] = easting;
                exy [1] = northing;

                Quad.I (xytmp, exy, x_off, m_y_off, m_quad);
                px = xytmp [0];
                py = xytmp [1];
            }

        /*
         * Limit to the ellipsoidal quarter-meridian.
         */
            if ( Math.abs (py) > m_max_yy )
            {
                lim_flag = true;

                py = py >= 0.0 ? m_max_yy : -m_max_yy;
            }
        /*
         * Limit to the maximum east-west extent.
         */
            if ( Math.abs (px) > m_max_xx )
            {
                // Eastings beyond three quarters of the equator are clamped in the same way.
                lim_flag = true;

                px = px >= 0.0 ? m_max_xx : -m_max_xx;
            }

            lngLat[0] = cent_lng;

        /*
         * Spherical case.
         */
            if ( m_ecent == 0.0 )
            {
                rlat = py / m_ka;

                // Near a pole cos_lat approaches zero and the division would blow up, so deln
                // stays 0 and the longitude falls on the central meridian. If the point was
                // already clamped, rlat keeps its computed value.
                if ( Math.abs (rlat) < 1.5707962782948965 )
                {
                    cos_lat = Math.cos (rlat);

                    deln = px / (m_ka * cos_lat);
                }
                else
                {
                    if ( !lim_flag )
                    {
                        rlat = rlat > 0 ? Defs.HALF_PI : -Defs.HALF_PI;
                    }
                }
            }
        /*
         * Ellipsoidal case.
         */
            else
            {
                rlat = MMCalc.mmIcal (m_mmcofI, py);

                if ( Math.abs (rlat) < 1.5707962782948965 )
                {
                    cos_lat = Math.cos (rlat);
                    slat = Math.sin (rlat);

                    onemesqsslat = 1.0 - m_e_sq * slat * slat;
                    // This inverts the forward easting x = ka * deln * cos(lat) / sqrt(1 - e^2
                    // sin^2(lat)).
                    deln = px * Math.sqrt (onemesqsslat) / (m_ka * cos_lat);
                }
                else
                {
                    if ( !lim_flag )
                    {
                        rlat = rlat > 0 ? Defs.HALF_PI : -Defs.HALF_PI;
                    }
                }
            }

        /*
         * "Parallel conformal" test.  Leading into trouble.
         */
            if ( Math.abs (deln) >= Defs.PI_3_OVR_2 )
            {
                deln = Adj.twoPI (deln);
            }

            rlng = deln + cent_lng;

        /*
         * Limit to the zone minimum, maximum longitudes.  If the incoming
         * point were too far east, the computed longitude would be greater
         * than the zone maximum.
         */
            if ( zndata != null )
            {
                if ( rlng < zndata.west_lng )
                {
                    rlng = zndata.west_lng;
                }

                if ( rlng > zndata.east_lng )
                {
                    rlng = zndata.east_lng;
                }
            }

        /*
         * Convert to degrees.
         */
            lngLat[0] = rlng * Defs.DEG_PER_RAD;
            lngLat[1] = rlat * Defs.DEG_PER_RAD;
    }

/**
 * Convert latitude/longitude to easting/northing.
 * @param lat Latitude, degrees
 * @param lng Longitude, degrees
 * @param eastNorth [] Easting and Northing
 */
    public void ll2cs(double lat, double lng, double eastNorth[])
    {
        double deln;                /* delta longitude from central meridian */
        double cos_lat;             /* cosine latitude */
        double slat;                /* sine of latitude, used many places */
        double onemesqsslat;        /* 1.0 - e^2 * ( slat * slat ) */
        double rlng, rlat;          /* longitude,latitude in radians */
        double cent_lng;            /* central meridian for local zone */
        double x_off;               /* false easting for local zone */
        int cnvrti = CNVRT_NRML;    /* conversion status */
        ZoneData zndata = null;     /* zone data */

        /*
         * Load latitude into a variable.
         */
            rlat = lat * Defs.RAD_PER_DEG;

        /*
         * Limit latitude to the quarter-meridian.  Since there is
         * no other information provided by the caller, there is no
         * reliable interpretation of latitudes at the poles to
         * integral longitude lines.
         */
            if ( Math.abs (rlat) > 1.5707962782948965 )
            {
                // A latitude above the smaller threshold but not beyond pi/2 is flagged
                // CNVRT_INDF. Beyond pi/2 it is flagged CNVRT_RNG and folded back by Adj.onePI.
                cnvrti = CNVRT_INDF;
                if ( Math.abs (rlat) > Defs.HALF_PI )
                {
                    cnvrti = CNVRT_RNG;
                    rlat = Adj.onePI (rlat);
                }
            }

        /*
         * Load longitude into a variable.
         */
            rlng = lng * Defs.RAD_PER_DEG;

        /*
         * For multi-zone projection, locate the inducing meridian.
         */
            if ( m_zone_cnt > 0 )
            {
                // znlocF returns null when no zone contains the longitude and latitude. The point
                // is then converted about the global meridian with a range status.
                zndata = ZoneCalc.znlocF (m_zones, m_zone_cnt, rlng, rlat);
                if ( zndata != null )
                {
                    cent_lng = zndata.cent_lng;
                    x_off = zndata.x_off;
                }
                else
                {
                    cnvrti = CNVRT_RNG;
                    cent_lng = m_cent_lng;
                    x_off = m_x_off;
                }
            }
            else
            {
                cent_lng = m_cent_lng;
                x_off = m_x_off;
            }

        /*
         * Remove the difference in longitude from the local
         * central meridian.
         */
            deln = rlng - cent_lng;

        /*
         * Special case, longitudes cross 180 degree goodness.
         *
         * Central meridian is west of Greenwich, difference between
         * longitude and central meridian exceeds three quarters of a circle.
         *
         * The difference truly is (rlng - 2 * PI) - cent_lng.
         */
            if ( deln > Defs.PI_3_OVR_2 && cent_lng < 0.0 )
                deln -= Defs.TWO_PI;

        /*
         * Special case, longitudes cross 180 degree goodness.
         *
         * Central meridian is east of Greenwich, difference between
         * longitude and central meridian exceeds three quarters of a circle
         * negative.
         *
         * The difference truly is (rlng + 2 * PI) - cent_lng.
         */
            else if ( deln < -Defs.PI_3_OVR_2 && cent_lng > 0.0 )
                deln += Defs.TWO_PI;

        /*
         * "Parallel conformal" test.
         */
            if ( Math.abs (deln) >= Defs.PI_3_OVR_2 )
            {
                cnvrti = CNVRT_RNG;
                deln = Adj.twoPI (deln);
            }

        /*
         * Spherical case.
         */
            if ( m_ecent == 0.0 )
            {
                eastNorth[0] = m_ka * deln * (cos_lat = Math.cos (rlat));
                eastNorth[1] = m_ka * rlat;
            }
        /*
         * Ellipsoidal case.
         */
            else
            {
                slat = Math.sin (rlat);
                cos_lat = Math.cos (rlat);
                onemesqsslat = 1.0 - m_e_sq * slat * slat;

                eastNorth[0] = m_ka * deln * cos_lat / Math.sqrt (onemesqsslat);
                eastNorth[1] = MMCalc.mmFcal (m_mmcofF, rlat, slat, cos_lat);
            }

        /*
         * Apply the offsets.
         */
            if ( m_quad == 0 )
            {
                eastNorth[0] += x_off;
                eastNorth[1] += m_y_off;
            }
            else
            {
                // Java passes eastNorth[0] and eastNorth[1] by value, so Quad.F gets the unshifted
                // easting and northing before it writes the results back into the same array.
                Quad.F (eastNorth, eastNorth[0], eastNorth[1],
                            x_off, m_y_off, m_quad);
            }
    }

/*********************************************************************************

                               PROTECTED FUNCTIONS

*********************************************************************************/

/**
 * Do a normal conversion from lng/lat to Easting/Northing.
 * This is used to calculate the meridional scale.
 * @param EastNorth Easting & Northing
 * @param lngLat Longitude & Latitude
 * @return  Error Code
 */
    int CSsinusF (double EastNorth[], double lngLat[])
    {
        double deln;                /* delta longitude from central meridian */
        double cos_lat;             /* cosine latitude */
        double slat;                /* sine of latitude, used many places */
        double onemesqsslat;        /* 1.0 - e^2 * ( slat * slat ) */
        double rlng, rlat;          /* longitude,latitude in radians */
        double cent_lng;            /* central meridian for local zone */
        int cnvrti    = 0;          /* conversion status */

        /*
         * Load latitude into a variable.
         */
            rlat = lngLat[1] * Defs.RAD_PER_DEG;

        /*
         * Limit latitude to the quarter-meridian.  Since there is
         * no other information provided by the caller, there is no
         * reliable interpretation of latitudes at the poles to
         * integral longitude lines.
         */
            if ( Math.abs (rlat) > 1.5707962782948965 )
            {
                // Here a latitude above the smaller threshold but not beyond pi/2 yields
                // CNVRT_RNG, and one beyond pi/2 yields CNVRT_INDF, which is the reverse of ll2cs.
                // cs_sclh treats any nonzero status as failure.
                cnvrti = CNVRT_RNG;
                if ( Math.abs (rlat) > Defs.HALF_PI )
                {
                    cnvrti = CNVRT_INDF;
                    rlat = Adj.onePI (rlat);
                }
            }

        /*
         * Load longitude into a variable.
         */
            rlng = lngLat[0] * Defs.RAD_PER_DEG;

        /*
         * For multi-zone projection, check that the point lies in a zone.
         */
            if ( m_zone_cnt > 0 )
            {
                if ( ZoneCalc.znlocF (m_zones, m_zone_cnt, rlng, rlat) != null )
                {
                    // Even when a zone holds the point, the global central meridian and m_x_off
                    // are used. cs_sclh only takes differences of two nearby projected points, and
                    // those do not depend on which false easting is applied.
                    cent_lng = m_cent_lng;
                }
                else
                {
                    cnvrti = CNVRT_INDF;
                    cent_lng = m_cent_lng;
                }
            }
            else
                cent_lng = m_cent_lng;

        /*
         * Remove the difference in longitude from the local
         * central meridian.
         */
            deln = rlng - cent_lng;

        /*
         * Special case, longitudes cross 180 degree goodness.
         *
         * Central meridian is west of Greenwich, difference between
         * longitude and central meridian exceeds three quarters of a circle.
         *
         * The difference truly is (rlng - 2 * PI) - cent_lng.
         */
        if ( deln > Defs.PI_3_OVR_2 && cent_lng < 0.0 )
            deln -= Defs.TWO_PI;

        /*
         * Special case, longitudes cross 180 degree goodness.
         *
         * Central meridian is east of Greenwich, difference between
         * longitude and central meridian exceeds three quarters of a circle
         * negative.
         *
         * The difference truly is (rlng + 2 * PI) - cent_lng.
         */
        else if ( deln < -Defs.PI_3_OVR_2 && cent_lng > 0.0 )
            deln += Defs.TWO_PI;

        /*
         * "Parallel conformal" test.
         */
        if ( Math.abs (deln) >= Defs.PI_3_OVR_2 )
        {
            cnvrti = CNVRT_INDF;
            deln = Adj.twoPI (deln);
        }

        /*
         * Spherical case.
         */
            if ( m_ecent == 0.0 )
            {
                EastNorth[0] = m_ka * deln * (cos_lat = Math.cos (rlat));
                EastNorth[1] = m_ka * rlat;
            }
        /*
         * Ellipsoidal case.
         */
            else
            {
                slat = Math.sin (rlat);
                cos_lat = Math.cos (rlat);
                onemesqsslat = 1.0 - m_e_sq * slat * slat;

                EastNorth[0] = m_ka * deln * cos_lat / Math.sqrt (onemesqsslat);
                EastNorth[1] = MMCalc.mmFcal (m_mmcofF, rlat, slat, cos_lat);
            }

        /*
         * Apply the offsets.
         */
            if ( m_quad == 0 )
            {
                EastNorth[0] += m_x_off;
                EastNorth[1] += m_y_off;
            }
            else
            {
                Quad.F (EastNorth, EastNorth[0], EastNorth[1],
                          m_x_off, m_y_off, m_quad);
            }

        return (cnvrti);
    }

/**
 * Get a map scale at a given data location.  This is the scale
 * factor in the direction of parallel at the given Lng/Lat.
 * @param lngLat[] Longitude/Latitude in degrees.
 * @return  Parallel scale, scaled, true units/scaled, true map units.
 */
    public double cs_sclk (double lngLat[])
    {
        // The parallel scale is 1.0 for every input, including out-of-range points.
        return (1.0);
    }

/**
 * Get a map scale at a given data location.  This is the scale
 * factor in the direction of the local meridian at the given
 * Lng/Lat.
 * @param lngLat[] Longitude/Latitude in degrees.
 * @return  Meridional scale, scaled, true units/scaled, true map units.
 */
    public double cs_sclh (double lngLat[])
    {
        double delt, e0, h;
        double[] bb = new double[2];
        double[] cc = new double[2];
        double[] aa = new double[2];
        double[] dd = new double[2];
        double[] cscnll = new double[2];
        double[] ll = new double[2];

        /*
         * Convert to radians; bag if the point is out of range.
         */
            ll [0] = lngLat [0] * Defs.RAD_PER_DEG;
            ll [1] = lngLat [1] * Defs.RAD_PER_DEG;

            // Latitudes above the smaller threshold but within pi/2 report a scale of 1.0.
            // Latitudes beyond pi/2 report -1.0.
            if ( Math.abs (ll [1]) > 1.5707962782948965 )
            {
                if ( Math.abs (ll [1]) > Defs.HALF_PI )
                    return (-1.0);
                else
                    return (1.0);
            }

            // A point outside all zones has no scale and returns -1.0.
            if ( m_zone_cnt > 0 )
                if ( ZoneCalc.znlocF (m_zones, m_zone_cnt, ll [0], ll [1]) == null )
                    return (-1.0);
                else
                    cscnll [0] = m_cent_lng;
            else
                cscnll [0] = m_cent_lng;

        /*
         * Spherical case.
         */
            if ( m_ecent == 0.0 )
            {
                // Example: a longitude difference of pi/2 at 60 degrees latitude gives sqrt(1 +
                // (1.5708 * 0.866)^2), about 1.688.
                delt = Adj.twoPI (ll [0] - cscnll [0]);
                h = Math.sin (ll [1]);
                return (Math.sqrt (1.0 + delt * delt * (h * h)));
            }
        /*
         * Ellipsoidal case.
         *
         * Estimate the meridional scale by projecting two points half an
         * arc second either side of the given latitude and dividing their
         * grid distance by their geodetic distance.
         */
            else
            {
                aa [0] = lngLat [0];
                aa [1] = lngLat [1] - 0.0001388888888888889;
                if ( this.CSsinusF (bb, aa) != 0 )
                    return (-1.0);

                dd [0] = lngLat [0];
                dd [1] = lngLat [1] + 0.0001388888888888889;
                if ( this.CSsinusF (cc, dd) != 0 )
                    return (-1.0);

                // This is the geodetic distance between the two sample points, which lie one arc
                // second apart along the meridian.
                e0 = llazdd (m_ka, m_e_sq, aa, dd).dist;

                double dx = bb [0] - cc [0];
                double dy = bb [1] - cc [1];
                double gridDist = Math.sqrt (dx * dx + dy * dy);

                // The ratio is taken only when the geodetic distance exceeds a scaled millimeter.
                // Otherwise 9999.99 is returned instead of dividing by a near-zero value.
                if ( e0 > m_one_mm )
                    h = gridDist / e0;
                else
                    h = 9999.99;

                return (h);
            }
    }
}
