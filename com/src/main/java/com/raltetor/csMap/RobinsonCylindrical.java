/*
 * Robinson projection, in which both coordinates come from two tables of coefficients sampled
 * every 5° of latitude. These are read by three-point (Stirling) quadratic interpolation around
 * the band holding the latitude. ll2cs interpolates both tables directly. cs2ll inverts the y
 * table, first with a closed-form guess and then with up to 36 linear corrections, and then
 * divides x by the interpolated x factor. The constructor sets the scales and tolerance and fills
 * default extents; the false origin is a plain offset when datumCode is 0 and otherwise goes
 * through Quad.
 */
package com.raltetor.csMap;

public class RobinsonCylindrical extends Projection
{
    /**
     * The y coefficient from seriesA times eastingScale gives y, and the x factor from seriesB
     * times northingScale and the longitude in radians gives x.
     */
    public static final double[] seriesA;
    public static final double[] seriesB;
    public double centralMeridian;
    public double scaleFactor;
    public double semiMajor;
    public double ellipsoidScale;
    /**
     * Despite the names, northingScale (0.8487·a·k) scales x, and eastingScale (1.3523·a·k) scales
     * y.
     */
    public double northingScale;
    public double eastingScale;
    /**
     * inverseScale divides x and inverseNorthingScale divides y in cs2ll.
     */
    public double inverseScale;
    public double inverseNorthingScale;
    public double falseEasting;
    public double falseNorthing;
    /**
     * The x limit, set to northingScale·3π/2 by the constructor; cs2ll clamps x to it.
     */
    public double maxEasting;
    public double maxNorthing;
    public double tolerance;
    /**
     * Taken from Defs.QUAD_MAP; 0 selects a plain false-origin offset.
     */
    public short datumCode;
    
    public RobinsonCylindrical(final CoordinateSystemDefinition projectionInfo, final DatumDefinition ellipsoid) {
        super(projectionInfo, ellipsoid);
        projectionInfo.m_prj_flags = 67129345;
        this.centralMeridian = projectionInfo.m_org_lng * Defs.RAD_PER_DEG;
        this.scaleFactor = projectionInfo.m_scale;
        this.semiMajor = ellipsoid.m_e_rad;
        this.ellipsoidScale = this.semiMajor * this.scaleFactor;
        this.northingScale = this.ellipsoidScale * 0.8487;
        this.eastingScale = this.ellipsoidScale * 1.3523;
        this.inverseScale = 1.0 / this.northingScale;
        this.inverseNorthingScale = 1.0 / this.eastingScale;
        this.falseEasting = projectionInfo.m_x_off;
        this.falseNorthing = projectionInfo.m_y_off;
        // Tolerance is one hundredth of a scaled millimetre. On a unit-size ellipsoid
        // (semi-major axis of 1 or less) it is fixed at 2e-9 instead.
        this.tolerance = 0.001 * this.scaleFactor * 0.01;
        this.datumCode = Defs.QUAD_MAP[projectionInfo.m_quad + 4];
        if (this.semiMajor <= 1.0) {
            this.tolerance = 2.0E-9;
        }
        // seriesA interpolates to exactly 1.0 at 90°, so the largest y is eastingScale itself.
        this.maxNorthing = this.eastingScale;
        this.maxEasting = this.northingScale * Defs.PI_3_OVR_2;
        this.m_cent_mer = this.centralMeridian * Defs.DEG_PER_RAD;
        if (projectionInfo.m_ll_min[0] == 0.0 && projectionInfo.m_ll_max[0] == 0.0) {
            this.m_min_ll[0] = -180.0;
            this.m_max_ll[0] = 180.0;
            this.m_min_ll[1] = -90.0;
            this.m_max_ll[1] = 90.0;
        }
        else {
            // Longitude limits are stored as offsets from the central meridian, without wrapping.
            this.m_min_ll[0] = projectionInfo.m_ll_min[0] - this.m_cent_mer;
            this.m_min_ll[1] = projectionInfo.m_ll_min[1];
            this.m_max_ll[0] = projectionInfo.m_ll_max[0] - this.m_cent_mer;
            this.m_max_ll[1] = projectionInfo.m_ll_max[1];
        }
        // Default xy limits are the full projected extent, shifted by the false origin and the
        // quadrant through Quad.MM.
        if (projectionInfo.m_xy_min[0] == 0.0 && projectionInfo.m_xy_max[1] == 0.0) {
            this.m_min_xy[0] = -this.maxEasting;
            this.m_min_xy[1] = -this.maxNorthing;
            this.m_max_xy[0] = this.maxEasting;
            this.m_max_xy[1] = this.maxNorthing;
            Quad.MM(this.m_min_xy, this.m_max_xy, this.falseEasting, this.falseNorthing, this.datumCode);
        }
        else {
            this.m_min_xy[0] = projectionInfo.m_xy_min[0];
            this.m_min_xy[1] = projectionInfo.m_xy_min[1];
            this.m_max_xy[0] = projectionInfo.m_xy_max[0];
            this.m_max_xy[1] = projectionInfo.m_xy_max[1];
        }
    }
    
    /**
     * Writes longitude and then latitude, in degrees, into array. Points outside the projected
     * extent are clamped first.
     */
    public void cs2ll(final double x, final double y, final double[] array) {
        int clamped = 0;
        double localX;
        double localY;
        if (this.datumCode == 0) {
            localX = x - this.falseEasting;
            localY = y - this.falseNorthing;
        }
        else {
            final double[] array2 = new double[2];
            array2[0] = x;
            array2[1] = y;
            final double[] array3 = new double[2];
            Quad.I(array3, array2, this.falseEasting, this.falseNorthing, this.datumCode);
            localX = array3[0];
            localY = array3[1];
        }
        // Clamping maps points beyond the extent onto its edge, so they yield boundary coordinates
        // instead of diverging.
        if (Math.abs(localX) > this.maxEasting) {
            clamped = 1;
            localX = ((localX >= 0.0) ? this.maxEasting : (-this.maxEasting));
        }
        if (Math.abs(localY) > this.maxNorthing) {
            clamped = 1;
            localY = ((localY >= 0.0) ? this.maxNorthing : (-this.maxNorthing));
        }
        // |y| as a fraction of the pole's y, from 0 to 1.
        final double normalizedY = Math.abs(localY) * this.inverseNorthingScale;
        // A first band guess that treats y as linear in latitude: normalizedY·18. For example, 0.5
        // gives row 9, meaning latitudes 45° to 50°. The row is kept between 1 and 17 so that
        // row+3 never passes index 20.
        int row = (int)(Math.abs(normalizedY * 90.0) * 0.2);
        if (row > 17) {
            row = 17;
        }
        if (row <= 0) {
            row = 1;
        }
        // Initial latitude estimate: invert the quadratic interpolation over the table row
        double step;
        while (true) {
            final int below = row + 1;
            final int center = below + 1;
            final int above = center + 1;
            final double base = RobinsonCylindrical.seriesA[center];
            final double span = RobinsonCylindrical.seriesA[above] - RobinsonCylindrical.seriesA[below];
            final double curvature = RobinsonCylindrical.seriesA[above] - 2.0 * RobinsonCylindrical.seriesA[center] + RobinsonCylindrical.seriesA[below];
            final double linear = 2.0 * (Math.abs(normalizedY) - base) / span;
            final double curveRatio = curvature / span;
            step = linear * (1.0 - curveRatio * linear * (1.0 - 2.0 * curveRatio * linear));
            // A step of 0 or less means y lies below the node at row·5°, so the guess moves down
            // one band; row 1 is the lowest band tried.
            if (step > 0.0 || row <= 1) {
                break;
            }
            --row;
        }
        // For example, normalizedY 0.5 gives step ≈ 0.068 at row 8, because row 9's node, 0.5571,
        // is above 0.5. The latitude is then ≈ (8 + 0.068)·5 ≈ 40.34°.
        double latitude = (step + row) * 5.0;
        if (localY < 0.0) {
            latitude = -latitude;
        }
        // Refine the latitude until the projected y matches
        int iteration = 0;
        double fraction;
        double fractionSq;
        int lower;
        int middle;
        int upper;
        while (true) {
            // The latitude is in degrees here; each 5° band maps to seriesA index band+2.
            final double scaledLat = Math.abs(latitude) * 0.2;
            int band = (int)scaledLat;
            if (band > 17) {
                band = 17;
            }
            fraction = scaledLat - band;
            fractionSq = fraction * fraction;
            lower = band + 1;
            middle = lower + 1;
            upper = middle + 1;
            final double base = RobinsonCylindrical.seriesA[middle];
            final double firstOrder = 0.5 * fraction * (RobinsonCylindrical.seriesA[upper] - RobinsonCylindrical.seriesA[lower]);
            final double secondOrder = 0.5 * fractionSq * (RobinsonCylindrical.seriesA[upper] - 2.0 * RobinsonCylindrical.seriesA[middle] + RobinsonCylindrical.seriesA[lower]);
            double estimatedY = this.eastingScale * (base + firstOrder + secondOrder);
            if (localY < 0.0) {
                estimatedY = -estimatedY;
            }
            // The loop stops on a y error within tolerance or after 36 corrections.
            if (Math.abs(estimatedY - localY) <= this.tolerance || iteration > 35) {
                break;
            }
            // Treats y as changing by eastingScale per 90° of latitude, a linear slope, and moves
            // the latitude by the matching amount.
            latitude -= 90.0 * (estimatedY - localY) * this.inverseNorthingScale;
            ++iteration;
        }
        // Latitudes beyond ±90° are folded back with IEEEremainder on 180°.
        if (Math.abs(latitude) > 89.9997222) {
            if (clamped == 0) {
                final int poleStatus = 2;
            }
            if (Math.abs(latitude) > 90.0) {
                latitude = Math.IEEEremainder(latitude, 180.0);
                if (latitude < -90.0) {
                    latitude += 180.0;
                }
                if (latitude > 90.0) {
                    latitude -= 180.0;
                }
            }
        }
        array[1] = latitude;
        // Reuses the band, fraction and indices of the last refinement pass, which are those of
        // the latitude that ended the loop, so the x factor matches it.
        final double baseFactor = RobinsonCylindrical.seriesB[middle];
        final double firstFactor = 0.5 * fraction * (RobinsonCylindrical.seriesB[upper] - RobinsonCylindrical.seriesB[lower]);
        final double secondFactor = 0.5 * fractionSq * (RobinsonCylindrical.seriesB[upper] - 2.0 * RobinsonCylindrical.seriesB[middle] + RobinsonCylindrical.seriesB[lower]);
        // Longitude in radians is x/(northingScale·factor). At the pole the factor is 0.5322, so x
        // there gives the largest longitude.
        double longitude = localX * this.inverseScale / (baseFactor + firstFactor + secondFactor);
        // Offsets of 3π/2 or more are wrapped by Adj.twoPI before the central meridian is added
        // back.
        if (Math.abs(longitude) >= Defs.PI_3_OVR_2) {
            longitude = Adj.twoPI(longitude);
        }
        array[0] = (this.centralMeridian + longitude) * Defs.DEG_PER_RAD;
    }
    
    /**
     * Takes latitude and longitude in degrees and writes x and y into array, including the false
     * origin.
     */
    public void ll2cs(final double latitude, final double longitude, final double[] array) {
        double lat = latitude;
        // Only latitudes beyond ±90° are changed; they are folded into range with IEEEremainder on
        // 180°.
        if (Math.abs(lat) > 89.9997222) {
            if (Math.abs(lat) > 90.0) {
                lat = Math.IEEEremainder(lat, 180.0);
                if (lat < -90.0) {
                    lat += 180.0;
                }
                if (lat > 90.0) {
                    lat -= 180.0;
                }
            }
        }
        // Crosses the antimeridian only on the side away from the central meridian, and only once
        // the offset passes 3π/2; any offset still at 3π/2 or more goes through Adj.twoPI.
        double lambda = longitude * Defs.RAD_PER_DEG - this.centralMeridian;
        if (lambda > Defs.PI_3_OVR_2 && this.centralMeridian < 0.0) {
            lambda -= Defs.TWO_PI;
        }
        else if (lambda < -Defs.PI_3_OVR_2 && this.centralMeridian > 0.0) {
            lambda += Defs.TWO_PI;
        }
        if (Math.abs(lambda) >= Defs.PI_3_OVR_2) {
            lambda = Adj.twoPI(lambda);
        }
        // The band is capped at 17 so that 90° uses fraction 1 of the last band. There seriesA
        // interpolates to 1.0 and seriesB to 0.5322.
        final double scaledLat = Math.abs(lat) * 0.2;
        int band = (int)scaledLat;
        if (band > 17) {
            band = 17;
        }
        final double fraction = scaledLat - band;
        final double fractionSq = fraction * fraction;
        final int lower = band + 1;
        final int middle = lower + 1;
        final int upper = middle + 1;
        final double baseFactor = RobinsonCylindrical.seriesB[middle];
        final double firstFactor = 0.5 * fraction * (RobinsonCylindrical.seriesB[upper] - RobinsonCylindrical.seriesB[lower]);
        final double secondFactor = 0.5 * fractionSq * (RobinsonCylindrical.seriesB[upper] - RobinsonCylindrical.seriesB[middle] * 2.0 + RobinsonCylindrical.seriesB[lower]);
        array[0] = this.northingScale * lambda * (baseFactor + firstFactor + secondFactor);
        final double base = RobinsonCylindrical.seriesA[middle];
        final double firstOrder = 0.5 * fraction * (RobinsonCylindrical.seriesA[upper] - RobinsonCylindrical.seriesA[lower]);
        final double secondOrder = 0.5 * fractionSq * (RobinsonCylindrical.seriesA[upper] - RobinsonCylindrical.seriesA[middle] * 2.0 + RobinsonCylindrical.seriesA[lower]);
        final double projectedY = this.eastingScale * (base + firstOrder + secondOrder);
        // Interpolation uses |lat|, so the sign is restored here, and exactly 0 gives y = 0.
        if (lat > 0.0) {
            array[1] = projectedY;
        }
        else if (lat < 0.0) {
            array[1] = -projectedY;
        }
        else {
            array[1] = 0.0;
        }
        // With datumCode 0 the false origin is added directly; otherwise Quad.F rewrites array.
        if (this.datumCode == 0) {
            array[0] += this.falseEasting;
            array[1] += this.falseNorthing;
        }
        else {
            Quad.F(array, array[0], array[1], this.falseEasting, this.falseNorthing, this.datumCode);
        }
    }
    
    static {
        // Index k+2 holds the value for latitude 5k°. Index 1 mirrors index 3 so that the band
        // around the equator interpolates through it, and no code here reads index 0.
        seriesA = new double[] { 0.0, -0.062, 0.0, 0.062, 0.124, 0.186, 0.248, 0.31, 0.372, 0.434, 0.4958, 0.5571, 0.6176, 0.6769, 0.7346, 0.7903, 0.8435, 0.8936, 0.9394, 0.9761, 1.0 };
        seriesB = new double[] { 0.0, 0.9986, 1.0, 0.9986, 0.9954, 0.99, 0.9822, 0.973, 0.96, 0.9427, 0.9216, 0.8962, 0.8679, 0.835, 0.7986, 0.7597, 0.7186, 0.6732, 0.6213, 0.5722, 0.5322 };
    }

    public double cs_sclk(final double[] lon_lat) {
        return SclCalc.k(this, lon_lat);
    }

    public double cs_sclh(final double[] lon_lat) {
        return SclCalc.h(this, lon_lat);
    }
}
