/*
 * Converts longitude/latitude in degrees to planar x/y on a Lambert-style conic construction
 * between two standard latitudes, and converts x/y back by iteration. The constructor turns the
 * parameters into radians and derives the cone radii and the linear maps from meridian arc length
 * to x and y. It then calls project on the latitude limits to set the y extents, so every derived
 * field must be filled before those calls. projectCore does the clamping and geometry; project and
 * projectDegrees wrap it with degree conversion and false offsets or CoordinateShift, and
 * unproject repeatedly calls projectCore to converge on an inverse.
 */
package unnamed;

public class LambertConformalConicProjection extends Projection2 {
	public double centralMeridian;
	public double latitudeOfOrigin;
	public double firstLatitude;
	public double secondLatitude;
	public double falseEasting;
	public double falseNorthing;
	public double eccentricity;
	public double eccentricitySquared;
	public double semiMajorAxis;
	/**
	 * Set in the constructor to secondLatitude plus the gap between the standard latitudes and
	 * capped just below pi/2; e.g. 30° and 60° give 90°, which is capped, while the lower limit
	 * becomes 0°.
	 */
	public double upperLatitudeLimit;
	public double lowerLatitudeLimit;
	public double tolerance;
	/**
	 * pi/4 times the larger cone radius, the x bound matching the ±45° longitude clamp in
	 * projectCore; unproject clamps |x| to it.
	 */
	public double maxAngularExtent;
	public double maxYExtent;
	public double minYExtent;
	
	public double scaleFactor;
	public double scaledSemiMajorAxis;
	public double firstConeRadius;
	public double secondConeRadius;
	public double rhoOffset;
	public double sinFirstLatitude;
	public double sinSecondLatitude;
	public double cosSecondLatitude;
	public double xOffset;
	public double xScale;
	public double yOffset;
	public double yScale;
	public ArcCoefficients arcCoefficients;
	/**
	 * Zero means false easting/northing are added directly; any other value routes the offsets
	 * through CoordinateShift.
	 */
	public short shiftMode;
	
	
	/**
	 * Takes radians in src without modifying it and writes unshifted x/y to dst; returns 1 if any
	 * input was clamped or a square root had a non-positive argument, else 0.
	 */
	public int projectCore(double[] src, double[] dst, double height) {
		double coneRadius = 0.0;
		double t0 = 0.0;
		double t1 = 0.0;
		double coneRadiusSquared = 0.0;
		double t2 = 0.0;
		
		int ret = 0;
		double lon = src[0];
		double lat = src[1];
		
		if (lat > upperLatitudeLimit) {
			ret = 1;
			lat = upperLatitudeLimit;
		}
		if (lat < lowerLatitudeLimit) {
			ret = 1;
			lat = lowerLatitudeLimit;
		}
		
		// Longitude becomes relative to the central meridian and is wrapped by 2pi only toward the
		// central meridian's side; e.g. central meridian -100° and longitude 170° give 270°, which
		// becomes -90°.
		lon -= centralMeridian;
		if (lon > 3.141592653589793 && centralMeridian < 0.0) {
			lon -= 6.283185307179586;
		} else if (lon < -3.141592653589793 && centralMeridian > 0.0) {
			lon += 6.283185307179586;
		}
		// Longitude offsets are clamped to ±pi/4 (45°), the same span used for the default
		// longitude range.
		if (Math.abs(lon) >= 0.7853981633974483) {
			ret = 1;
			if (lon >= 0.0) {
				lon = 0.7853981633974483;
			} else {
				lon = -0.7853981633974483;
			}
		}
		
		double sinLat = Math.sin(lat);
		double cosLat = Math.cos(lat);
		double meridianArc = MeridianMath.meridianArc(arcCoefficients, lat, sinLat, cosLat);
		// The linear maps are built so the arc at firstLatitude maps to (firstX, firstY) and the
		// arc at secondLatitude to (secondX, sqrtTerm) from the constructor.
		double scaledMeridianArc = xOffset + xScale * meridianArc;
		meridianArc = yOffset + yScale * meridianArc;
		
		double centerY;
		// Near the equator the cotangent blows up, so below this threshold the latitude is handled
		// as a straight line.
		if (Math.abs(lat) > 4.85e-08) {
			double cotLat = 1.0 / Math.tan(lat);
			double term = 1.0 - eccentricitySquared * sinLat * sinLat;
			// Cone radius is the scaled prime-vertical radius a·k/sqrt(1-e²sin²φ) times cot φ.
			coneRadius = scaledSemiMajorAxis * cotLat / Math.sqrt(term);
			coneRadiusSquared = coneRadius * coneRadius;
			// Pythagoras against the mapped x arc; a non-positive value is clamped to zero and
			// flagged.
			double root = coneRadiusSquared - scaledMeridianArc * scaledMeridianArc;
			if (root <= 0.0) {
				ret = 1;
				root = 0.0;
			} else {
				root = Math.sqrt(root);
			}
			double offset = meridianArc - coneRadius;
			if (lat > 0.0) {
				centerY = offset + root;
			} else {
				centerY = offset - root;
			}
		} else {
			centerY = 0.0;
		}
		
		double secondX;
		double secondY;
		// Each standard latitude gives a point on its own circle at angle lon·sin(latitude); a
		// zero standard latitude falls back to the straight line x = a·k·lon.
		if (secondLatitude != 0.0) {
			double term = lon * sinSecondLatitude;
			secondX = secondConeRadius * Math.sin(term);
			// rhoOffset lifts the second circle so that at the reference longitude its y equals
			// sqrtTerm.
			secondY = rhoOffset + secondConeRadius * (1.0 - Math.cos(term));
		} else {
			secondX = scaledSemiMajorAxis * lon;
			secondY = rhoOffset;
		}
		
		double firstX;
		double firstY;
		if (firstLatitude != 0.0) {
			double term = lon * sinFirstLatitude;
			firstX = firstConeRadius * Math.sin(term);
			firstY = firstConeRadius * (1.0 - Math.cos(term));
		} else {
			firstX = scaledSemiMajorAxis * lon;
			firstY = 0.0;
		}
		
		double t3 = firstY;
		if (Math.abs(lat) > 4.85e-08) {
			// Intersects the line through the first and second points, x = firstX + slope·(y -
			// firstY), with the circle of radius coneRadius centred at (0, centerY + coneRadius),
			// solving the resulting quadratic in x.
			double slope = (secondX - firstX) / (secondY - firstY);
			double slopeSquared = slope * slope;
			double intercept = firstX + slope * (centerY + coneRadius - firstY);
			double disc = coneRadiusSquared * (1.0 + slopeSquared) - intercept * intercept;
			double root;
			if (disc <= 0.0) {
				ret = 1;
				root = 0.0;
			} else {
				root = slope * Math.sqrt(disc);
			}
			double numerator;
			// The hemisphere picks which of the two intersections is kept.
			if (lat > 0.0) {
				numerator = intercept - root;
			} else {
				numerator = intercept + root;
			}
			dst[0] = numerator / (1.0 + slopeSquared);
			double rest = coneRadiusSquared - dst[0] * dst[0];
			double restRoot;
			if (rest <= 0.0) {
				ret = 1;
				restRoot = 0.0;
			} else {
				restRoot = Math.sqrt(rest);
			}
			if (lat >= 0.0) {
				dst[1] = centerY + coneRadius - restRoot;
			} else {
				dst[1] = centerY + coneRadius + restRoot;
			}
		} else {
			// On the equator x scales linearly with longitude and y stays at zero.
			dst[0] = scaledSemiMajorAxis * lon;
			dst[1] = centerY;
		}
		
		return ret;
	}
	
	/**
	 * src is in degrees and is converted to radians in place, so the caller's array is changed;
	 * the return value is projectCore's status.
	 */
	public int project(double[] dst, double[] src) {
		double height = 0.0;
		
		src[0] *= 0.017453292519943295;
		src[1] *= 0.017453292519943295;
		int ret = projectCore(src, dst, height);
		if (shiftMode == 0) {
			dst[0] += falseEasting;
			dst[1] += falseNorthing;
		} else {
			CoordinateShift.shiftCoordinates(
				dst, dst[0], dst[1], falseEasting, falseNorthing, shiftMode);
		}
		
		return ret;
	}
	
	/**
	 * Removes the false offsets, clamps x/y to the extents found in the constructor, then iterates
	 * from a guess of longitude x/(a·k·cos lat2) and latitude secondLatitude.
	 */
	public void unproject(double x, double y, double[] dst) {
		double t0 = 0.0;
		double t1 = 0.0;
		double height = 0.0;
		double[] lonLat = new double[2];
		double[] xy = new double[2];
		
		int ret = 0;
		
		if (shiftMode == 0) {
			x -= falseEasting;
			y -= falseNorthing;
		} else {
			double[] shifted = new double[2];
			shifted[0] = x;
			shifted[1] = y;
			double[] unshifted = new double[2];
			CoordinateShift.unshiftCoordinates(
				unshifted, shifted, falseEasting, falseNorthing, shiftMode);
			x = unshifted[0];
			y = unshifted[1];
		}
		
		if (Math.abs(x) > maxAngularExtent) {
			ret = 1;
			if (x >= 0.0) {
				x = maxAngularExtent;
			} else {
				x = -maxAngularExtent;
			}
		}
		if (y > maxYExtent) {
			ret = 1;
			y = maxYExtent;
		}
		if (y < minYExtent) {
			ret = 1;
			y = minYExtent;
		}
		
		lonLat[0] = x / (scaledSemiMajorAxis * cosSecondLatitude) + centralMeridian;
		lonLat[1] = secondLatitude;
		
		// Refine the position until its forward projection matches the input
		int count = -10;
		while (true) {
			if (projectCore(lonLat, xy, height) != 0) {
				ret = 1;
			}
			if (Math.abs(x - xy[0]) <= tolerance && Math.abs(y - xy[1]) <= tolerance) {
				break;
			}
			// count starts at -10, so up to 11 corrections are applied and the 12th failed check
			// gives up with the flag set.
			if (count++ > 0) {
				ret = 1;
				break;
			}
			if (Math.abs(xy[0]) > tolerance) {
				// Longitude offset is rescaled by the ratio of the target x to the current x;
				// skipped when x is near zero to avoid dividing by it.
				double delta = (lonLat[0] - centralMeridian) * x / xy[0];
				lonLat[0] = centralMeridian + delta;
			}
			if (Math.abs(xy[1] - height) > tolerance) {
				// Latitude is rescaled about firstLatitude by the ratio of target y to current y,
				// measured from height.
				double delta = (lonLat[1] - firstLatitude) * (y - height) / (xy[1] - height);
				lonLat[1] = firstLatitude + delta;
			}
		}
		
		// Flags 2 only when no earlier flag was set and the latitude ended just past the pi/2
		// bound.
		if (Math.abs(lonLat[1]) > 1.5707962782948965 && ret == 0) {
			ret = 2;
		}
		
		dst[0] = lonLat[0] * 57.29577951308232;
		dst[1] = lonLat[1] * 57.29577951308232;
	}
	
	/**
	 * Takes latitude before longitude and projects a local copy, so the caller's values are
	 * untouched; projectCore's status is not reported.
	 */
	public void projectDegrees(double latitude, double longitude, double[] dst) {
		double height = 0.0;
		
		longitude *= 0.017453292519943295;
		latitude *= 0.017453292519943295;
		
		double[] resid = new double[2];
		resid[1] = latitude;
		resid[0] = longitude;
		projectCore(resid, dst, height);
		latitude = resid[1];
		longitude = resid[0];
		if (shiftMode == 0) {
			dst[0] += falseEasting;
			dst[1] += falseNorthing;
		} else {
			CoordinateShift.shiftCoordinates(
				dst, dst[0], dst[1], falseEasting, falseNorthing, shiftMode);
		}
	}
	
	public LambertConformalConicProjection(ProjectionInfo pi, Ellipsoid ell) {
		super(pi, ell);
		pi.projectionCode = 201359362;
		
		double[] lonLat = new double[3];
		double[] xy = new double[3];
		
		arcCoefficients = new ArcCoefficients();
		
		centralMeridian = pi.centralMeridian * 0.017453292519943295;
		latitudeOfOrigin = pi.latitudeOfOrigin * 0.017453292519943295;
		secondLatitude = pi.secondLatitude * 0.017453292519943295;
		firstLatitude = pi.firstLatitude * 0.017453292519943295;
		falseEasting = pi.falseEasting;
		falseNorthing = pi.falseNorthing;
		scaleFactor = pi.scaleFactor;
		eccentricity = ell.eccentricity;
		eccentricitySquared = eccentricity * eccentricity;
		semiMajorAxis = ell.semiMajorAxis;
		scaledSemiMajorAxis = semiMajorAxis * scaleFactor;
		// The table index is pi.shiftMode plus 4, so pi.shiftMode must be at least -4 to stay in
		// bounds.
		shiftMode = RotationTable.NEXT_DIRECTION[pi.shiftMode - -4];
		
		// Near-zero standard latitudes are snapped to exactly zero so the != 0.0 tests below and
		// in projectCore choose the straight-line branch.
		if (Math.abs(firstLatitude) < 4.85e-08) {
			firstLatitude = 0.0;
		}
		if (Math.abs(secondLatitude) < 4.85e-08) {
			secondLatitude = 0.0;
		}
		
		upperLatitudeLimit = secondLatitude + (secondLatitude - firstLatitude);
		if (upperLatitudeLimit > 1.5707962782948965) {
			upperLatitudeLimit = 1.5707962782948965;
		}
		lowerLatitudeLimit = firstLatitude + (firstLatitude - secondLatitude);
		if (lowerLatitudeLimit < -1.5707962782948965) {
			lowerLatitudeLimit = -1.5707962782948965;
		}
		
		MeridianMath.computeArcCoefficients(arcCoefficients, scaledSemiMajorAxis, eccentricitySquared);
		
		sinFirstLatitude = Math.sin(firstLatitude);
		sinSecondLatitude = Math.sin(secondLatitude);
		cosSecondLatitude = Math.cos(secondLatitude);
		
		tolerance = 0.001 * scaleFactor;
		
		double meridianArc1 = MeridianMath.meridianArc(
			arcCoefficients, firstLatitude, sinFirstLatitude, Math.cos(firstLatitude));
		double meridianArc2 = MeridianMath.meridianArc(
			arcCoefficients, secondLatitude, sinSecondLatitude, cosSecondLatitude);
		
		double lonDifference = latitudeOfOrigin - centralMeridian;
		double firstLatitudeTerm = lonDifference * sinFirstLatitude;
		double secondLatitudeTerm = lonDifference * sinSecondLatitude;
		
		double firstX;
		double firstY;
		if (firstLatitude != 0.0) {
			double cotLat = 1.0 / Math.tan(firstLatitude);
			double temp = 1.0 - eccentricitySquared * sinFirstLatitude * sinFirstLatitude;
			firstConeRadius = scaledSemiMajorAxis * cotLat / Math.sqrt(temp);
			firstX = firstConeRadius * Math.sin(firstLatitudeTerm);
			firstY = firstConeRadius * (1.0 - Math.cos(firstLatitudeTerm));
		} else {
			firstX = scaledSemiMajorAxis * lonDifference;
			firstY = 0.0;
		}
		
		double secondX;
		double secondY;
		if (secondLatitude != 0.0) {
			double cotLat = 1.0 / Math.tan(secondLatitude);
			double temp = 1.0 - eccentricitySquared * sinSecondLatitude * sinSecondLatitude;
			secondConeRadius = scaledSemiMajorAxis * cotLat / Math.sqrt(temp);
			secondX = secondConeRadius * Math.sin(secondLatitudeTerm);
			secondY = secondConeRadius * (1.0 - Math.cos(secondLatitudeTerm));
		} else {
			secondX = scaledSemiMajorAxis * lonDifference;
			secondY = 0.0;
		}
		
		double arcDifference = meridianArc2 - meridianArc1;
		double xDifference = secondX - firstX;
		// Places the second point so its straight distance from the first equals the meridian arc
		// between them: sqrt(xDiff² + arcDiff² - xDiff²) = |arcDiff|; if |xDiff| exceeds |arcDiff|
		// the root is NaN.
		double sqrtTerm = Math.sqrt(arcDifference * arcDifference - xDifference * xDifference) + firstY;
		rhoOffset = sqrtTerm - secondY;
		// Equal standard latitudes give a zero arcDifference, which makes these divisors zero.
		yOffset = (meridianArc2 * firstY - meridianArc1 * sqrtTerm) / arcDifference;
		yScale = (sqrtTerm - firstY) / arcDifference;
		xOffset = (meridianArc2 * firstX - meridianArc1 * secondX) / arcDifference;
		xScale = (secondX - firstX) / arcDifference;
		
		maxAngularExtent = 0.7853981633974483 * (firstConeRadius > secondConeRadius ? firstConeRadius : secondConeRadius);
		
		// Projecting the latitude limits on the central meridian gives the y extents, which
		// include the false offsets that project adds.
		lonLat[0] = centralMeridian * 57.29577951308232;
		lonLat[1] = lowerLatitudeLimit * 57.29577951308232;
		project(xy, lonLat);
		minYExtent = xy[1];
		lonLat[0] = centralMeridian * 57.29577951308232;
		lonLat[1] = upperLatitudeLimit * 57.29577951308232;
		project(xy, lonLat);
		maxYExtent = xy[1];
		
		centralMeridianDeg = centralMeridian * 57.29577951308232;
		// When both stored longitude bounds are zero, defaults of ±45° and the latitude limits are
		// used; otherwise bounds are wrapped relative to the central meridian.
		if (pi.minLonLat[0] == 0.0 && pi.maxLonLat[0] == 0.0) {
			lonLatMin[0] = -45.0;
			lonLatMax[0] = 45.0;
			lonLatMin[1] = lowerLatitudeLimit *
				57.29577951308232;
			lonLatMax[1] = upperLatitudeLimit *
				57.29577951308232;
		} else {
			lonLatMin[0] = AngleUtil.wrapDegrees(pi.minLonLat[0] - centralMeridianDeg);
			lonLatMin[1] = pi.minLonLat[1];
			lonLatMax[0] = AngleUtil.wrapDegrees(pi.maxLonLat[0] - centralMeridianDeg);
			lonLatMax[1] = pi.maxLonLat[1];
		}
		
		// When both stored x bounds are zero, the box comes from maxAngularExtent and the y
		// extents and is then adjusted for the false offsets and shift mode.
		if (pi.minXy[0] == 0.0 && pi.maxXy[0] == 0.0) {
			xyMin[0] = -maxAngularExtent;
			xyMax[0] = maxAngularExtent;
			xyMin[1] = minYExtent;
			xyMax[1] = maxYExtent;
			CoordinateShift.adjustExtents(xyMin, xyMax, falseEasting, falseNorthing, shiftMode);
		} else {
			xyMin[0] = pi.minXy[0];
			xyMin[1] = pi.minXy[1];
			xyMax[0] = pi.maxXy[0];
			xyMax[1] = pi.maxXy[1];
		}
	}
}
