/*
 * Projects ellipsoidal latitude and longitude to a plane and back for the Lallemand Modified
 * projection. The constructor reads two standard parallels, a central and a second longitude,
 * scale and offsets. It precomputes the parallel circle radii, a linear map (P, Q) from meridional
 * value to a point on the longitude-1 line, and the latitude and x/y limits, which it finds by
 * running the forward path itself. CSmodpcB does the core work by intersecting a parallel's circle
 * with a line between the two standard parallels. ll2cs and CSmodpcF wrap it with degree
 * conversion and offsets, cs2ll inverts it by repeated forward projection, and cs_sclk and cs_sclh
 * measure scale from two nearby projected points.
 */
package com.raltetor.csMap;

/**
 * Lallemand Modified implementation
 */
public class LallemandModified extends Projection {

    /**
     * Angles in radians: m_lng0 is the central meridian, m_lng1 the second longitude that fixes
     * plane P, and m_lat1 and m_lat2 the standard parallels.
     */
    double m_lng0, m_lng1, m_lat1, m_lat2;
    double m_x_off, m_y_off;
    double m_ecent, m_e_sq, m_e_rad;
    /**
     * Latitude clamps for CSmodpcB, and the tolerance, scaled by m_k, used for convergence and
     * near-zero tests.
     */
    double m_n_limit, m_s_limit, m_small_xy;
    /**
     * Bounds on unoffset x and y, which cs2ll clamps its input to.
     */
    double m_max_xx, m_max_yy, m_min_yy;
    double m_k, m_ak;
    /**
     * Radii of the standard parallels' circles, left at zero for an equator parallel; m_C2 shifts
     * parallel 2 so it lies at the right distance from parallel 1.
     */
    double m_R1, m_R2, m_C2;
    double m_sin_lat2, m_sin_lat1, m_cos_lat2;
    /**
     * Coefficients that make z and dx in CSmodpcB linear functions of the meridional value m.
     */
    double m_P_x, m_Q_x, m_P_y, m_Q_y;
    MmcofF m_mmcofF;
    /**
     * Zero means offsets are simply added; any other value routes offsets through Quad.F and
     * Quad.I.
     */
    short m_quad;

    /**
     * Status codes cs2ll computes: normal, clamped or not converged, and latitude past the pole
     * limit.
     */
    public static final int CNVRT_NRML  = 0;
    public static final int CNVRT_RNG   = 1;
    public static final int CNVRT_INDF  = 2;

    /**
     * ll holds longitude then latitude in radians and is only read; xy receives the unoffset
     * result.
     */
    int CSmodpcB (double ll [], double xy [], double hgt)
/*
**************************************************************************
   Projects longitude and latitude (radians) to x and y without offsets;
   returns 1 when a limit had to be applied.
*/
{
    double x0, dx, x, y0, dy, y2, sav_lng;
    double m, delta_lng, lambda;
    double rho = 0.0, phi, phi0, sin_phi, cos_phi, q_sq;
    double tmp_double, slope, slope_sq, decr, z;
    int out_of_range = 0;

    sav_lng = ll[0];
    phi = ll[1];
/**
    Check if limits must be applied:
**/
    if (phi > m_n_limit)
    {
        out_of_range = 1;
        phi = m_n_limit;
    }
    if (phi < m_s_limit)
    {
        out_of_range = 1;
        phi = m_s_limit;
    }
    // The result is wrapped only toward the central meridian's side, e.g. m_lng0 = -3, lng = 3
    // gives 6, which exceeds pi, so it becomes 6 - 2pi, about -0.283.
    delta_lng = sav_lng - m_lng0;
    if (delta_lng > Math.PI && m_lng0 < 0.0)
    {
        delta_lng -= Defs.TWO_PI;
    }
    else if (delta_lng < -Math.PI && m_lng0 > 0.0)
    {
        delta_lng += Defs.TWO_PI;
    }
/**
    Apply bounds to delta longitude:
**/
    if (Math.abs (delta_lng) >= 0.7853981633974483)
    {
        // Longitude is pinned to the bound with its sign kept, and the result is flagged.
        out_of_range = 1;
        delta_lng = delta_lng >= 0.0 ? 0.7853981633974483 : -0.7853981633974483;
    }
    sin_phi = Math.sin (phi);
    cos_phi = Math.cos (phi);
    m = MMCalc.mmFcal (m_mmcofF, phi, sin_phi, cos_phi);
    // At m = F1 this gives z = x1 and dx = y1, and at m = F2 it gives z = x2 and dx = y2_p, so the
    // point slides along the projected longitude-1 line between the standard parallels.
    z = m_P_x + m_Q_x*m;
    dx = m_P_y + m_Q_y*m;
/**
    Find the zero meridian:
**/
    if (Math.abs (phi) > 4.85e-08)
    {
        lambda = 1.0/Math.tan (phi);
        q_sq = 1.0 - m_e_sq*sin_phi*sin_phi;
        // rho is the radius of the circle the parallel maps to, from the cotangent of phi divided
        // by the ellipsoid factor.
        rho = m_ak*lambda/Math.sqrt (q_sq);
        // phi0 is the vertical distance from the circle centre to the point at horizontal offset
        // z; a negative square is clamped to zero and flagged.
        phi0 = rho*rho - z*z;
        if (phi0 <= 0) 
        {
            out_of_range = 1;
            phi0 = 0.0;
        }
        else
        {
            phi0 = Math.sqrt (phi0);
        }
        y0 = dx - rho;
        if (phi > 0.0)
        {
            y0 += phi0;
        }
        else
        {
            y0 -= phi0;
        }
    }
    else
    {
        y0 = 0.0;
    }
/**
    Project point on parallel defined by latitude 2:
**/
    tmp_double = delta_lng*m_sin_lat2;
    // When parallel 2 is the equator it has no circle, so points on it are spaced linearly along
    // x.
    if (m_lat2 != 0.0)
    {
        x0 = m_R2*Math.sin (tmp_double);
        y2 = m_C2 + m_R2*(1.0 - Math.cos (tmp_double));
    }
    else
    {
        x0 = m_ak*delta_lng;
        y2 = m_C2;
    }
/**
    Project point onto parallel defined by latitude 1:
**/    
    tmp_double = delta_lng*m_sin_lat1;
    if (m_lat1 != 0.0)
    {
        x = m_R1 * Math.sin (tmp_double);
        dy = m_R1 * (1.0 - Math.cos (tmp_double));
    }
    else
    {
        x = m_ak*delta_lng;
        dy = 0.0;
    }
    if (Math.abs (phi) > 4.85e-08)
    {
/** 
        Intersection of ellipse and line:
**/
        slope = (x0 - x)/(y2 - dy);
        slope_sq = slope*slope;
        tmp_double = x + slope*((y0 + rho) - dy);
        // Discriminant of the quadratic for where that line meets the circle of radius rho centred
        // at height y0 + rho.
        decr = rho*rho*(1.0 + slope_sq) - tmp_double*tmp_double;
        if (decr <= 0.0)
        {
            decr = 0.0;
            out_of_range = 1;
        }
        else
        {
            decr = slope*Math.sqrt (decr);
        }
        // The root nearer the circle centre side is chosen by hemisphere, so northern and southern
        // parallels curve in opposite directions.
        if (phi > 0.0)
        {
            decr = tmp_double - decr;
        }
        else
        {
            decr = tmp_double + decr;
        }
        xy[0] = decr/(1.0 + slope_sq);
        // The y value comes back from the circle equation at the chosen x.
        z = rho*rho - xy[0]*xy[0];
        if (z <= 0.0)
        {
            z = 0.0;
            out_of_range = 1;
        }
        else
        {
            z = Math.sqrt (z);
        }
        if (phi >= 0.0)
        {
            xy[1] = (y0 + rho) - z;
        }
        else
        {
            xy[1] = (y0 + rho) + z;
        }
    }
    else
    {
/**
        Near the equator the parallel projects to a straight line:
**/
        xy[0] = m_ak * delta_lng;
        xy[1] = y0;
    }
    // 0 when nothing was clamped, 1 when any clamp or zero square root was applied.
    return (out_of_range);
}
/* end CSmodpcB()  */



    int CSmodpcF (double xy [], double ll [])
    /**************************************************************************
       Forward transformation from degrees, offsets applied:
    **/
    {
        double hgt = 0.0;
        int ret_stat;
        // ll is converted to radians in place, so callers that still need degrees pass a copy.
        ll[0] *= Defs.RAD_PER_DEG;
        ll[1] *= Defs.RAD_PER_DEG;
        ret_stat = CSmodpcB (ll, xy, hgt);
        if (m_quad == 0)
        {
            xy[0] += m_x_off;
            xy[1] += m_y_off;
        }
        else
        {
            Quad.F (xy, xy[0], xy[1], m_x_off, m_y_off, m_quad);
        }
     return (ret_stat);

    }


    public LallemandModified(CoordinateSystemDefinition csDef, DatumDefinition datumDef)
    /*
    **************************************************************************
     Precomputes the projection constants from the definitions.
    */
    {
        super (csDef, datumDef);
        double xy [] = new double [3];
        double ll [] = new double [3];

        m_mmcofF = new MmcofF();

        csDef.m_prj_flags = 201359362;

/**
    Get values from the definitions:
**/    
        m_lng0 = csDef.m_prj_prm1*Defs.RAD_PER_DEG;
        m_lng1 = csDef.m_prj_prm2*Defs.RAD_PER_DEG;
        m_lat2 = csDef.m_prj_prm3*Defs.RAD_PER_DEG;
        m_lat1 = csDef.m_prj_prm4*Defs.RAD_PER_DEG;
        m_x_off = csDef.m_x_off;
        m_y_off = csDef.m_y_off;
        m_k = csDef.m_scale;
        m_ecent = datumDef.m_ecent;
        m_e_sq = m_ecent * m_ecent;
        m_e_rad = datumDef.m_e_rad;
        m_ak = m_e_rad * m_k;
        // Near-zero parallels are set to exactly zero so the equator branches below and in
        // CSmodpcB are taken.
        if (Math.abs (m_lat1) < 4.85e-08)
        {
            m_lat1 = 0.0;
        }
        if (Math.abs (m_lat2) < 4.85e-08)
        {
            m_lat2 = 0.0;
        }
        // The limits extend past each standard parallel by their separation, e.g. lat1 = 40 and
        // lat2 = 50 degrees give limits of 30 and 60 degrees.
        m_n_limit = m_lat2 + (m_lat2 - m_lat1);
        if (m_n_limit > 1.5707962782948965)
        {
            m_n_limit = 1.5707962782948965;
        }
        m_s_limit = m_lat1 + (m_lat1 - m_lat2);
        if (m_s_limit < -1.5707962782948965)
        {
            m_s_limit = -1.5707962782948965;
        }
        // The coefficients must be set up here before any mmFcal call.
        MMCalc.mmFsu (m_mmcofF, m_ak, m_e_sq);
        m_sin_lat1 = Math.sin (m_lat1);
        m_sin_lat2 = Math.sin (m_lat2);
        m_cos_lat2 = Math.cos (m_lat2);
        m_small_xy = 0.001 * m_k;
        double F1, F2, L1, L2, L;
        double x1, y1, x2, y2, y2_p;
        F1 = MMCalc.mmFcal (m_mmcofF, m_lat1, m_sin_lat1, Math.cos (m_lat1));
        F2 = MMCalc.mmFcal (m_mmcofF, m_lat2, m_sin_lat2, m_cos_lat2);
        L = (m_lng1 - m_lng0);
        L1 = L*m_sin_lat1;
        L2 = L*m_sin_lat2;
/**
    Project longitude 1 onto both standard parallels:
**/
        if (m_lat1 != 0.0)
        {
            double G1, q_sq, lambda;
            lambda = 1.0/Math.tan (m_lat1);
            q_sq = 1.0 - m_e_sq*m_sin_lat1*m_sin_lat1;
            G1 = m_ak*lambda / Math.sqrt (q_sq);
            m_R1 = G1;
            x1 = m_R1 * Math.sin (L1);
            y1 = m_R1 * (1.0 - Math.cos (L1));
        }
        else
        {
            // For an equator parallel m_R1 stays zero and x grows linearly with the longitude
            // difference.
            x1 = m_ak * L;
            y1 = 0.0;
        }
        if (m_lat2 != 0.0)
        {
            double G2, q_sq, lambda;
            lambda = 1.0/Math.tan (m_lat2);
            q_sq = 1.0 - m_e_sq*m_sin_lat2*m_sin_lat2;
            G2 = m_ak*lambda / Math.sqrt (q_sq);
            m_R2 = G2;
            x2 = m_R2 * Math.sin (L2);
            y2 = m_R2 * (1.0 - Math.cos (L2));
        }
        else
        {
            x2 = m_ak * L;
            y2 = 0.0;
        }
/**
    Compute translation of plane P:
**/    
        L = F2 - F1;
        // y2_p places the parallel-2 point so its straight-line distance from (x1, y1) equals L.
        y2_p = Math.sqrt ((L*L) - (x2 - x1)*(x2 - x1)) + y1;
        m_C2 = y2_p - y2;
        m_P_y = (F2*y1 - F1*y2_p)/L;
        m_Q_y = (y2_p - y1)/L;
        m_P_x = (F2*x1 - F1*x2)/L;
        m_Q_x = (x2 - x1)/L;
/**
    Compute approximate x limit:
**/
        L = 0.7853981633974483;
        // The x bound is the longitude bound times the larger radius.
        m_max_xx = L * (m_R1 > m_R2 ? m_R1 : m_R2);
/**
    Compute max y and min y:
**/    
        ll[0] = m_lng0*Defs.DEG_PER_RAD;
        ll[1] = m_s_limit*Defs.DEG_PER_RAD;
        // m_quad is still zero at this point, so CSmodpcF adds plain offsets, which the next line
        // removes.
        CSmodpcF (xy, ll);
        m_min_yy = xy[1] - m_y_off;
        ll[0] = m_lng0*Defs.DEG_PER_RAD;
        ll[1] = m_n_limit*Defs.DEG_PER_RAD;
        CSmodpcF (xy, ll);
        m_max_yy = xy[1] - m_y_off;
        // The lookup index is csDef.m_quad + 4, so that value must be at least -4 to stay inside
        // the table.
        m_quad = Defs.QUAD_MAP[csDef.m_quad + 4];
/**
    Set the lat/lng and x/y limits:
**/    
        m_cent_mer = m_lng0*Defs.DEG_PER_RAD;
        // Zero longitude bounds select defaults; given bounds are made relative to the central
        // meridian.
        if (csDef.m_ll_min [0] == 0 && csDef.m_ll_max [0] == 0)
        {
            m_min_ll [0] = -45;
            m_max_ll [0] = 45;
            m_min_ll [1] = m_s_limit * Defs.DEG_PER_RAD;
            m_max_ll [1] = m_n_limit * Defs.DEG_PER_RAD;
        }
        else
        {
            m_min_ll [0] = 
                Adj.oneEighty (csDef.m_ll_min [0] - m_cent_mer);
            m_min_ll [1] = csDef.m_ll_min [1];
            m_max_ll [0] = Adj.oneEighty (csDef.m_ll_max [0] - m_cent_mer);
            m_max_ll [1] = csDef.m_ll_max [1];
        }
        // Zero x bounds select the computed limits, which Quad.MM then adjusts for offsets and
        // quadrant.
        if (csDef.m_xy_min [0] == 0.0 && csDef.m_xy_max [0] == 0.0)
        {
            m_min_xy [0] = -m_max_xx;
            m_max_xy [0] = m_max_xx;
            m_min_xy [1] = m_min_yy;
            m_max_xy [1] = m_max_yy;
            Quad.MM (m_min_xy, m_max_xy, 
                     m_x_off, m_y_off, m_quad);
        }
        else
        {
            m_min_xy [0] = csDef.m_xy_min [0];
            m_min_xy [1] = csDef.m_xy_min [1];
            m_max_xy [0] = csDef.m_xy_max [0];
            m_max_xy [1] = csDef.m_xy_max [1];
        }
        return;
    }
    
    
    public void cs2ll (double x, double y, double ll [])
/*
**************************************************************************
    Lallemand Modified inverse.
*/
{
    double dx, dy, cur_dir = 0.0;
    int ret_stat;
    double xy [] = new double [2];
    ret_stat = CNVRT_NRML;
    if (m_quad == 0)
    {
        dx = x - m_x_off;
        dy = y - m_y_off;
    }
    else
    {
        double tmpXy[] = new double[2], tmpDxy[] = new double[2];
        tmpXy[0] = x;
        tmpXy[1] = y;
        // Quad.I removes offsets and quadrant orientation in place of plain subtraction.
        Quad.I (tmpDxy, tmpXy, m_x_off, m_y_off, m_quad);
        dx = tmpDxy[0];
        dy = tmpDxy[1];
    }
/**
    Limit x and y:
**/
    if (Math.abs (dx) > m_max_xx)
    {
        // Out-of-range coordinates are clamped, not rejected.
        ret_stat = CNVRT_RNG;
        dx = dx >= 0.0 ? m_max_xx :  -m_max_xx;
    }
    if (dy > m_max_yy)
    {
        ret_stat = CNVRT_RNG;
        dy = m_max_yy;
    }
    if (dy < m_min_yy)
    {
        ret_stat = CNVRT_RNG;
        dy = m_min_yy;
    }
/*
    Estimate longitude first:
*/
    ll[0] = m_lng0 + dx/(m_ak * m_cos_lat2);
    ll[1] = m_lat2;
    // ii runs from -10 and the loop stops once ii exceeds 0, so there are at most 12 forward
    // projections.
    for (int ii = -10; ; ii++)
    {
/**
        Iterate until the projected point matches x and y:
**/
        ret_stat |= CSmodpcB (ll, xy, cur_dir);
        if (Math.abs (dx - xy[0]) <= m_small_xy &&
            Math.abs (dy - xy[1]) <= m_small_xy) 
        {
            break;
        }
        if (ii > 0)
        {
            ret_stat = CNVRT_RNG;
            break;
        }
        if (Math.abs (xy[0]) > m_small_xy)
        {
            // Longitude offset is rescaled by the ratio of target x to projected x, skipped when
            // projected x is near zero.
            ll[0] = m_lng0 + ((ll[0] - m_lng0)*dx/xy[0]);
        }
        if (Math.abs (xy[1] - cur_dir) > m_small_xy)
        {
            // cur_dir stays 0.0, so the latitude offset from m_lat1 is rescaled by dy over
            // projected y.
            ll[1] = m_lat1 + ((ll[1] - m_lat1)*(dy - cur_dir)/(xy[1] - cur_dir));
        }
    }
/**
    Values must be valid:
**/    
    if (Math.abs (ll [1]) > 1.5707962782948965 && ret_stat == CNVRT_NRML)
    {
        ret_stat = CNVRT_INDF;
    }
/*
**************************************************************************
   Convert from radians to degrees:
*/
    ll[0] *= Defs.DEG_PER_RAD;
    ll[1] *= Defs.DEG_PER_RAD;
    return;
}
/* end cs2ll()  */


    public void ll2cs (double lat, double lng, double xy[])
/*
**************************************************************************
    Lallemand Modified
*/
{
    double hgt = 0.0;
/**
    Convert degrees to radians:
**/
    lng *= Defs.RAD_PER_DEG;
    // Parameters arrive latitude first, but the array CSmodpcB reads holds longitude first.
    lat *= Defs.RAD_PER_DEG;
    double lng_lat [] = new double [2];
    lng_lat [1] = lat;
    lng_lat [0] = lng;
    CSmodpcB (lng_lat, xy, hgt);
    lat = lng_lat [1];
    lng = lng_lat [0];
    // Offsets are applied exactly as in CSmodpcF.
    if (m_quad == 0)
    {
        xy[0] += m_x_off;
        xy[1] += m_y_off;
    }
    else
    {
        Quad.F (xy, xy[0], xy[1], m_x_off, m_y_off, m_quad);
    }
        return;
}
/* end ll2cs()  */


/**
**************************************************************************
   Returns map scale at specified Lat. Lng.
*/
    public double cs_sclk (double ll []) 
/*
**************************************************************************
  Generates "scale" in the east-west direction.
*/
{
    double dist, scale, dx, dy, lla [], xya 
[], llb [], xyb [];
    xya = new double [2];
    llb = new double [2];
    xyb = new double [2];
    lla = new double [2];
    // The two points sit one small step either side of the given longitude, in degrees.
    lla [0] = ll [0] - 0.0001388888888888889;
    lla [1] = ll [1];
    // A clone is passed because CSmodpcF converts its argument to radians, while lla must stay in
    // degrees for llazdd.
    if (CSmodpcF (xya, lla.clone ()) != 0)
    {
       return (-1.0);
    }
    llb [0] = ll [0] + 0.0001388888888888889;
    llb [1] = ll [1];
    if (CSmodpcF (xyb, llb.clone ()) != 0)
    {
       return (-1.0);
    }
    // Ellipsoid distance between the two points; the scale is projected length over this distance.
    dist = llazdd (m_ak, m_e_sq, lla, llb).dist;
    dx = xya [0] - xyb [0];
    dy = xya [1] - xyb [1];
    scale = Math.sqrt (dx*dx + dy*dy);
    // A distance at or below the tolerance yields the sentinel 9999.99, and any clamped projection
    // yields -1.0.
    if (dist > m_small_xy)
    {
        scale /= dist;
    }
    else
    {
        scale = 9999.99;
    }
    return (scale);

}
/* end CS_sclk ()  */


    public double cs_sclh (double ll [])
/*
**************************************************************************
  Generates "scale" in the north-south direction.
*/
{
    double dist, scale, dx, dy, xya [], xyb [], 
            lla [], llb [], d_lat = 0.0001388888888888889;
    xya = new double [2];
    xyb = new double [2];
    lla = new double [2];
    llb = new double [2];
    lla [0] = ll [0];
    // The same two-point method as cs_sclk, stepping in latitude instead of longitude.
    lla [1] = ll [1] - d_lat;
    if (CSmodpcF (xya, lla.clone ()) != 0)
    {
        return (-1.0);
    }
    llb [0] = ll [0];
    llb [1] = ll [1] + d_lat;
    if (CSmodpcF (xyb, llb.clone ()) != 0)
    {
        return (-1.0);
    }
    dist = llazdd (m_ak, m_e_sq, lla, llb).dist;
    dx = xya [0] - xyb [0];
    dy = xya [1] - xyb [1];
    scale = Math.sqrt (dx*dx + dy*dy);
    if (Math.abs (dist) > m_small_xy)
    {
        scale /= dist;
    }
    else
    {
        scale = 9999.99;
    }
    return (scale);

}

/* end CS_sclh ()  */

}
