package unnamed;

/**
 * Geographic bearing calculation.
 */
public class GeoBearing {

    private static final double RADIANS_PER_DEGREE = Math.PI / 180.0;
    private static final double DEGREES_PER_RADIAN = 180.0 / Math.PI;


    /**
     * Computes the "compass bearing" from one location to another on the
     * globe.
     * @param from The location to compute the bearing from, as longitude and latitude in degrees.
     * @param to The destination location to compute the bearing to.
     * @return Compass bearing in degrees.
     */
    public static double bearing(double[] from, double[] to) {
        double lon1 = from[0] * RADIANS_PER_DEGREE;
        double lat1 = from[1] * RADIANS_PER_DEGREE;
        double lon2 = to[0] * RADIANS_PER_DEGREE;
        double lat2 = to[1] * RADIANS_PER_DEGREE;
        double deltaLon = lon2 - lon1;
        // Wrapping the longitude difference takes the short way round when the two points lie on
        // either side of ±180°.
        deltaLon = AngleUtil.normalize(deltaLon);
        double sind = Math.sin(deltaLon);
        double cosd = Math.cos(deltaLon);
        double sinlt = Math.sin(lat2);
        double sinlt1 = Math.sin(lat1);
        double coslt1 = Math.cos(lat1);
        double coslt = Math.cos(lat2);
        double y = coslt * sind;
        // Standard initial great-circle bearing: atan2(cos lat2 sin Δλ, cos lat1 sin lat2 − sin
        // lat1 cos lat2 cos Δλ).
        double x = coslt1 * sinlt - sinlt1 * coslt * cosd;
        double bearing;

        // Only when x and y are both near zero does the result fall back to the longitude
        // difference itself; atan2 handles x alone being zero.
        if (Math.abs(x) > 1.0E-8 || Math.abs(y) > 1.0E-8) {
            bearing = Math.atan2(y, x);
        }
        else {
            bearing = deltaLon;
        }

        // atan2 gives −180 to 180, so west bearings come out negative, not 180 to 360.
        return bearing * DEGREES_PER_RADIAN;
    }
}
