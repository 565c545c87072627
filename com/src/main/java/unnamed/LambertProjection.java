/*
 * Converts between geographic degrees and grid coordinates using transverse Mercator formulas:
 * closed forms when eccentricity is zero, power series otherwise. The constructor precomputes the
 * ellipsoid coefficients, the origin meridian distance and the largest accepted easting, and fills
 * the inherited default geographic and grid extents. forwardArray and forward map
 * longitude/latitude to easting/northing, and inverse maps back. The false origin is added
 * directly, or through CoordinateShift when rotation is non-zero.
 */
package unnamed;

public class LambertProjection extends Projection2
{

    public double lon0;
    public double lat0;
    /**
     * unitScale is unitFactor times scaleFactor (written k below) and scales every projected
     * distance, so grid units and central scale are applied together.
     */
    public double unitScale;
    public double k0;
    public double x0;
    public double y0;
    public double ecc;
    public double eccSquared;
    public double semiMajor;
    public double sphereScale;
    public double halfSphereScale;
    public double secondEccSquared;
    public double MCoefficientA;
    public double MCoefficientB;
    public double MCoefficientC;
    public double MCoefficientD;
    public double originMeridianDistance;
    public double eccentricityRatio;
    public double ICoefficientA;
    public double ICoefficientB;
    public double ICoefficientC;
    public double ICoefficientD;
    /**
     * maxX is the largest absolute easting offset that inverse accepts; larger inputs are clamped
     * to it.
     */
    public double maxX;
    /**
     * A rotation of 0 means plain false-origin offsets; any other value routes results through
     * CoordinateShift.
     */
    public short rotation;

    public LambertProjection(ProjectionInfo projectionInfo, Ellipsoid ellipsoidInfo)
    {
        super(projectionInfo, ellipsoidInfo);
        projectionInfo.typeCode = 167790647;
        double geo[] = new double[3];
        double projected[] = new double[3];
        lon0 = projectionInfo.centralMeridian * 0.017453292519943295D;
        lat0 = projectionInfo.originLatitude * 0.017453292519943295D;
        x0 = projectionInfo.falseEasting;
        y0 = projectionInfo.falseNorthing;
        k0 = projectionInfo.scaleFactor;
        unitScale = projectionInfo.unitFactor * projectionInfo.scaleFactor;
        ecc = ellipsoidInfo.eccentricity;
        eccSquared = ecc * ecc;
        semiMajor = ellipsoidInfo.semiMajorAxis;
        if(ecc == 0.0D)
        {
            sphereScale = semiMajor * unitScale;
            halfSphereScale = sphereScale * 0.5D;
        } else
        {
            // secondEccSquared is e'² = e²/(1 − e²), used by both series.
            secondEccSquared = eccSquared / (1.0D - eccSquared);
            double h = eccSquared * eccSquared;
            double hh = h * eccSquared;
            // meridional arc series coefficients
            MCoefficientA = 1.0D - eccSquared * 0.25D - h * 0.046875D - hh * 0.01953125D;
            MCoefficientB = eccSquared * 0.375D + h * 0.09375D + hh * 0.0439453125D;
            MCoefficientC = h * 0.05859375D + hh * 0.0439453125D;
            MCoefficientD = hh * 0.011393229166666666D;
            // originMeridianDistance is the meridian arc from the equator to lat0, so northings
            // are measured from the origin latitude; for lat0 = 0 every term vanishes and it is 0.
            double sumA = ((MCoefficientA * lat0 - MCoefficientB * Math.sin(2D * lat0)) + MCoefficientC * Math.sin(4D * lat0)) - MCoefficientD * Math.sin(6D * lat0);
            originMeridianDistance = semiMajor * sumA;
            double root = Math.sqrt(1.0D - eccSquared);
            // eccentricityRatio is e1 = (1 − √(1 − e²))/(1 + √(1 − e²)), the small parameter of
            // the footpoint latitude series that inverse uses.
            eccentricityRatio = (1.0D - root) / (1.0D + root);
            double aw2 = eccentricityRatio * eccentricityRatio;
            double aw3 = eccentricityRatio * aw2;
            double aw4 = aw2 * aw2;
            // footpoint latitude series coefficients
            ICoefficientA = eccentricityRatio * 1.5D - aw3 * 0.84375D;
            ICoefficientB = aw2 * 1.3125D - aw4 * 1.71875D;
            ICoefficientC = aw3 * 1.5729166666666667D;
            ICoefficientD = aw4 * 2.142578125D;
        }
        // Projects the equator point just under 90° east of the central meridian. rotation is
        // still 0 at this point, so subtracting x0 gives the unrotated half width maxX.
        // forwardArray reads geo before writing xy, so passing the same array for both works.
        geo[0] = AngleUtil.wrapRadians(lon0 + 1.5707962782948965D) * 57.29577951308232D;
        geo[1] = 0.0D;
        forwardArray(geo, geo);
        maxX = Math.abs(geo[0] - x0);
        // The index is quadrant + 4, so quadrant values are offset by four into NEXT_DIRECTION.
        rotation = RotationTable.NEXT_DIRECTION[projectionInfo.quadrant - -4];
        originLongitude = lon0 * 57.29577951308232D;
        // When both longitude corners are zero, default limits are used, stored as longitudes
        // relative to originLongitude. Example: k0 = 0.9996 gives acos ≈ 1.62°, so the half width
        // is 3 + 3.24 ≈ 6.24°; a k0 of 1 or more gives 3°.
        if(projectionInfo.geoLowerLeft[0] == 0.0D && projectionInfo.geoUpperRight[0] == 0.0D)
        {
            double limitedScale = k0;
            if(limitedScale > 1.0D)
                limitedScale = 1.0D;
            double halfWidth = 3D + 2D * Math.acos(limitedScale) * 57.29577951308232D;
            minGeo[0] = -halfWidth;
            maxGeo[0] = halfWidth;
            minGeo[1] = -84D;
            maxGeo[1] = 84D;
        } else
        {
            // Given corners are turned into wrapped offsets from the central meridian, matching
            // the relative form of the defaults.
            minGeo[0] = AngleUtil.wrapDegrees(projectionInfo.geoLowerLeft[0] - originLongitude);
            minGeo[1] = projectionInfo.geoLowerLeft[1];
            maxGeo[0] = AngleUtil.wrapDegrees(projectionInfo.geoUpperRight[0] - originLongitude);
            maxGeo[1] = projectionInfo.geoUpperRight[1];
        }
        // Without given grid corners, the easting extent is the projected offset at lat0 on the
        // east limit, mirrored to the west. The northing extent comes from ±84° on the central
        // meridian. Both are made relative to the false origin before rotateExtents.
        if(projectionInfo.xyLowerLeft[0] == 0.0D && projectionInfo.xyUpperRight[0] == 0.0D)
        {
            geo[0] = AngleUtil.wrapDegrees(originLongitude + maxGeo[0]);
            geo[1] = lat0 * 57.29577951308232D;
            forwardArray(projected, geo);
            maxXy[0] = projected[0] - x0;
            minXy[0] = -(projected[0] - x0);
            geo[0] = originLongitude;
            geo[1] = -84D;
            forwardArray(projected, geo);
            minXy[1] = projected[1] - y0;
            geo[1] = 84D;
            forwardArray(projected, geo);
            maxXy[1] = projected[1] - y0;
            CoordinateShift.rotateExtents(minXy, maxXy, x0, y0, rotation);
        } else
        {
            minXy[0] = projectionInfo.xyLowerLeft[0];
            minXy[1] = projectionInfo.xyLowerLeft[1];
            maxXy[0] = projectionInfo.xyUpperRight[0];
            maxXy[1] = projectionInfo.xyUpperRight[1];
        }
    }

    /**
     * Projects geo = {longitude, latitude} in degrees into xy = {easting, northing} and returns a
     * status. It is 0 normally and 1 when the latitude is within 4.85e-8 rad of a pole. It is 2
     * when the latitude lies beyond ±90° and is folded, or when the longitude is more than about
     * 90° from the central meridian.
     */
    public int forwardArray(double xy[], double geo[])
    {
        int state = 0;
        double lon = geo[0] * 0.017453292519943295D;
        double lat = geo[1] * 0.017453292519943295D;
        double sinLat;
        double cosLat;
        double tanLat;
        // 1.5707962782948965 is π/2 minus 4.85e-8. Latitudes past it are snapped to the pole with
        // cos = 0 and tan = ±1e32, so no division by zero occurs.
        if(Math.abs(lat) > 1.5707962782948965D)
        {
            state = 1;
            if(Math.abs(lat) > 1.5707963267948966D)
            {
                state = 2;
                lat = AngleUtil.foldLatitude(lat);
            }
            if(lat >= 1.5707962782948965D)
            {
                sinLat = 1.0D;
                cosLat = 0.0D;
                tanLat = 1E32D;
                lat = 1.5707963267948966D;
            } else
            if(lat <= -1.5707962782948965D)
            {
                sinLat = -1D;
                cosLat = 0.0D;
                tanLat = -1E32D;
                lat = -1.5707963267948966D;
            } else
            {
                sinLat = Math.sin(lat);
                cosLat = Math.cos(lat);
                tanLat = sinLat / cosLat;
            }
        } else
        {
            sinLat = Math.sin(lat);
            cosLat = Math.cos(lat);
            tanLat = sinLat / cosLat;
        }
        double dLon = lon - lon0;
        if(Math.abs(dLon) > 3.141592653589793D)
            dLon = AngleUtil.wrapRadians(dLon);
        if(dLon > 1.5707962782948965D || dLon < -1.5707962782948965D)
        {
            state = 2;
            // Near the equator, a point exactly 90° off the central meridian would make arc = 1 in
            // the sphere formula, and the log would divide by zero. dLon is therefore pulled back
            // to just under 90°.
            if(Math.abs(Math.abs(dLon) - 1.5707963267948966D) < 4.85e-08D && Math.abs(cosLat) > 0.9999999515D)
                if(dLon < 0.0D)
                    dLon = -1.5707962782948965D;
                else
                    dLon = 1.5707962782948965D;
        }
        if(ecc == 0.0D)
        {
            // Sphere case: x = (k·a/2)·ln((1 + B)/(1 − B)) with B = cosφ·sinΔλ, and y =
            // k·a·(atan(tanφ/cosΔλ) − φ0).
            double arc = cosLat * Math.sin(dLon);
            xy[0] = halfSphereScale * Math.log((1.0D + arc) / (1.0D - arc));
            double tan_af = tanLat / Math.cos(dLon);
            xy[1] = sphereScale * (Math.atan(tan_af) - lat0);
        } else
        {
            // Ellipsoid case: series in A = cosφ·Δλ, with T = tan²φ (tan2_af2), C = e'²cos²φ
            // (ee1_1), N the prime-vertical radius (es) and M the meridian arc (smg). The
            // constants are 1/6, 1/120, 1/24 and 1/720.
            double arc = cosLat * dLon;
            double arc2 = arc * arc;
            double arc3 = arc2 * arc;
            double arc4 = arc2 * arc2;
            double arc5 = arc3 * arc2;
            double arc6 = arc3 * arc3;
            double ee1_1 = secondEccSquared * cosLat * cosLat;
            double ee1_2 = ee1_1 * ee1_1;
            double ep = eccSquared * sinLat * sinLat;
            double es = semiMajor / Math.sqrt(1.0D - ep);
            double tan2_af2 = tanLat * tanLat;
            double tan2_af4 = tan2_af2 * tan2_af2;
            double smg = (MCoefficientA * lat - MCoefficientB * Math.sin(2D * lat) + MCoefficientC * Math.sin(4D * lat) - MCoefficientD * Math.sin(6D * lat)) * semiMajor;
            double x = arc + (1.0D - tan2_af2 + ee1_1) * arc3 * 0.16666666666666666D
                    + (5D - 18D * tan2_af2 + tan2_af4 + 72D * ee1_1 - 58D * secondEccSquared) * arc5 * 0.008333333333333333D;
            xy[0] = unitScale * es * x;
            double y = (arc2 * 0.5D + (5D - tan2_af2 + 9D * ee1_1 + 4D * ee1_2) * arc4 * 0.041666666666666664D
                    + (61D - 58D * tan2_af2 + tan2_af4 + 600D * ee1_1 - 330D * secondEccSquared) * arc6 * 0.001388888888888889D) * (es * tanLat);
            // Northing is the arc from the origin latitude plus the series term. A point on the
            // central meridian at lat0 therefore gives 0 before y0 is added.
            xy[1] = unitScale * (smg - originMeridianDistance + y);
        }
        // Without rotation the false origin is simply added; otherwise rotateForward receives the
        // raw values together with x0 and y0.
        if(rotation == 0)
        {
            xy[0] += x0;
            xy[1] += y0;
        } else
        {
            CoordinateShift.rotateForward(xy, xy[0], xy[1], x0, y0, rotation);
        }
        return state;
    }

    /**
     * Maps a grid point to out = {longitude, latitude} in degrees. The false origin is removed, or
     * undone through rotateInverse when rotation is set. The easting is then clamped to ±maxX, so
     * points beyond the projected 90° meridian still give a result.
     */
    public void inverse(double inX, double inY, double out[])
    {
        double bumpIn[] = new double[2];
        bumpIn[0] = inX;
        bumpIn[1] = inY;
        int state = 0;
        double xin;
        double yin;
        if(rotation == 0)
        {
            xin = inX - x0;
            yin = inY - y0;
        } else
        {
            double nxy[] = new double[2];
            CoordinateShift.rotateInverse(nxy, bumpIn, x0, y0, rotation);
            xin = nxy[0];
            yin = nxy[1];
        }
        if(Math.abs(xin) > maxX)
        {
            state = 2;
            if(xin >= 0.0D)
                xin = maxX;
            else
                xin = -maxX;
        }
        if(ecc == 0.0D)
        {
            // Sphere inverse: with D = y/(k·a) + φ0 and x' = x/(k·a), φ = asin(sin D / cosh x')
            // and λ = λ0 + atan(sinh x' / cos D).
            double td = yin / sphereScale + lat0;
            double rd = xin / sphereScale;
            double w = Math.asin(Math.sin(td) / Hyperbolic.cosh(rd));
            out[1] = w * 57.29577951308232D;
            double t = Math.atan(Hyperbolic.sinh(rd) / Math.cos(td));
            out[0] = (lon0 + t) * 57.29577951308232D;
        } else
        {
            // mu is the rectifying latitude for the arc M0 + y/k. The series in eccentricityRatio
            // then gives the footpoint latitude td, where the central meridian reaches that
            // northing.
            double mu = (originMeridianDistance + yin / unitScale) / (semiMajor * MCoefficientA);
            double td = mu + ICoefficientA * Math.sin(2D * mu) + ICoefficientB * Math.sin(4D * mu) + ICoefficientC * Math.sin(6D * mu)
                    + ICoefficientD * Math.sin(8D * mu);
            double sin_td = Math.sin(td);
            double cos_td = Math.cos(td);
            double tan_td = Math.tan(td);
            double ee1 = secondEccSquared * cos_td * cos_td;
            double ee1Squared = ee1 * ee1;
            double t2 = tan_td * tan_td;
            double t4 = t2 * t2;
            // v is the prime-vertical radius N and r the meridian radius at the footpoint. g_inX
            // is x/(N·k), the expansion variable for both outputs.
            double ep2 = 1.0D - eccSquared * sin_td * sin_td;
            double root = Math.sqrt(ep2);
            double v = semiMajor / root;
            double r = semiMajor * (1.0D - eccSquared) / (ep2 * root);
            double g_inX = xin / (v * unitScale);
            double g_inX2 = g_inX * g_inX;
            double g_inX3 = g_inX2 * g_inX;
            double g_inX4 = g_inX2 * g_inX2;
            double g_inX5 = g_inX3 * g_inX2;
            double g_inX6 = g_inX3 * g_inX3;
            double lonOffset = g_inX - (1.0D + 2D * t2 + ee1) * g_inX3 * 0.16666666666666666D
                    + (5D - 2D * ee1 + 28D * t2 - 3D * ee1Squared + (8D * secondEccSquared + 24D * t4)) * g_inX5 * 0.008333333333333333D;
            // On the central meridian (x = 0) every series term is zero, so out[0] is lon0 and
            // out[1] is td in degrees.
            out[0] = (lon0 + lonOffset / cos_td) * 57.29577951308232D;
            out[1] = (td - v * tan_td / r * (g_inX2 * 0.5D
                    - (5D + 3D * t2 + 10D * ee1 - 4D * ee1Squared - 9D * secondEccSquared) * g_inX4 * 0.041666666666666664D + (61D
                    + 90D * t2 + 298D * ee1 + 45D * t4 - (252D * secondEccSquared + 3D * ee1Squared)) * g_inX6 * 0.001388888888888889D))
                    * 57.29577951308232D;
        }
    }

    /**
     * Performs the same steps as forwardArray but takes latitude first, writes out = {easting,
     * northing} and returns no status.
     */
    public void forward(double inLat, double inLong, double out[])
    {
        int state = 0;
        double lon = inLong * 0.017453292519943295D;
        double lat = inLat * 0.017453292519943295D;
        double sinLat;
        double cosLat;
        double tanLat;
        if(Math.abs(lat) > 1.5707962782948965D)
        {
            state = 1;
            if(Math.abs(lat) > 1.5707963267948966D)
            {
                state = 2;
                lat = AngleUtil.foldLatitude(lat);
            }
            if(lat >= 1.5707962782948965D)
            {
                sinLat = 1.0D;
                cosLat = 0.0D;
                tanLat = 1E32D;
                lat = 1.5707963267948966D;
            } else
            if(lat <= -1.5707962782948965D)
            {
                sinLat = -1D;
                cosLat = 0.0D;
                tanLat = -1E32D;
                lat = -1.5707963267948966D;
            } else
            {
                sinLat = Math.sin(lat);
                cosLat = Math.cos(lat);
                tanLat = sinLat / cosLat;
            }
        } else
        {
            sinLat = Math.sin(lat);
            cosLat = Math.cos(lat);
            tanLat = sinLat / cosLat;
        }
        double dLon = lon - lon0;
        if(Math.abs(dLon) > 3.141592653589793D)
            dLon = AngleUtil.wrapRadians(dLon);
        if(dLon > 1.5707962782948965D || dLon < -1.5707962782948965D)
        {
            state = 2;
            if(Math.abs(Math.abs(dLon) - 1.5707963267948966D) < 4.85e-08D && Math.abs(cosLat) > 0.9999999515D)
                if(dLon < 0.0D)
                    dLon = -1.5707962782948965D;
                else
                    dLon = 1.5707962782948965D;
        }
        if(ecc == 0.0D)
        {
            double arc = cosLat * Math.sin(dLon);
            out[0] = halfSphereScale * Math.log((1.0D + arc) / (1.0D - arc));
            double tan_af = tanLat / Math.cos(dLon);
            out[1] = sphereScale * (Math.atan(tan_af) - lat0);
        } else
        {
            double arc = cosLat * dLon;
            double arc2 = arc * arc;
            double arc3 = arc2 * arc;
            double arc4 = arc2 * arc2;
            double arc5 = arc3 * arc2;
            double arc6 = arc3 * arc3;
            double ee1_1 = secondEccSquared * cosLat * cosLat;
            double ee1_2 = ee1_1 * ee1_1;
            double ep = eccSquared * sinLat * sinLat;
            double es = semiMajor / Math.sqrt(1.0D - ep);
            double tan2_af2 = tanLat * tanLat;
            double tan2_af4 = tan2_af2 * tan2_af2;
            double smg = (MCoefficientA * lat - MCoefficientB * Math.sin(2D * lat) + MCoefficientC * Math.sin(4D * lat) - MCoefficientD * Math.sin(6D * lat)) * semiMajor;
            double x = arc + (1.0D - tan2_af2 + ee1_1) * arc3 * 0.16666666666666666D
                    + (5D - 18D * tan2_af2 + tan2_af4 + 72D * ee1_1 - 58D * secondEccSquared) * arc5 * 0.008333333333333333D;
            out[0] = unitScale * es * x;
            double y = (arc2 * 0.5D + (5D - tan2_af2 + 9D * ee1_1 + 4D * ee1_2) * arc4 * 0.041666666666666664D
                    + (61D - 58D * tan2_af2 + tan2_af4 + 600D * ee1_1 - 330D * secondEccSquared) * arc6 * 0.001388888888888889D) * (es * tanLat);
            out[1] = unitScale * (smg - originMeridianDistance + y);
        }
        if(rotation == 0)
        {
            out[0] += x0;
            out[1] += y0;
        } else
        {
            CoordinateShift.rotateForward(out, out[0], out[1], x0, y0, rotation);
        }
    }

}
