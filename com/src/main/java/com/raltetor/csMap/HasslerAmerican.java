/*
 * Converts longitude and latitude in degrees to planar x and y and back. When eccentricity is zero
 * it uses closed spherical formulas, and otherwise meridian-arc series evaluated by MMCalc. The
 * constructor fills every precomputed field and then calls project itself to derive default planar
 * extents from the geographic ones. project and ll2cs run the same forward math: project takes a
 * lon/lat array and returns a status, while ll2cs takes latitude first. cs2ll removes the false
 * origin, clamps the point into the disk bounded by poleArc and solves for latitude by Newton
 * iteration.
 */
package com.raltetor.csMap;

/**
 * American (Hassler) polyconic projection on a sphere or ellipsoid. Angles are held in radians
 * and projected coordinates in the ellipsoid's units, multiplied by scaleFactor.
 */
public class HasslerAmerican extends Projection {
	public double centralMeridian;
	public double originLatitude;
	public double falseEasting;
	public double falseNorthing;
	public double eccentricity;
	public double eccentricitySquared;
	public double semiMajorAxis;
	public double semiMajorAxisSquared;
	public double oneMinusEccentricitySquared;
	public double scaledEpsilon;
	public double scaleFactor;
	public double scaledSemiMajorAxis;
	public double halfScaledSemiMajorAxis;
	public double scaledSemiMajorAxisSquared;
	/**
	 * Planar y of the equator on the central meridian, before false northing: -a·φ0 on the sphere
	 * and -originArc on the ellipsoid.
	 */
	public double originY;
	/**
	 * Meridian arc from the equator to originLatitude; it is assigned only in the ellipsoid branch
	 * of the constructor and stays 0 on the sphere.
	 */
	public double originArc;
	public double poleArc;
	public double poleArcSquared;
	public MmcofF arcCoefficients;
	public MmcofD arcDerivativeCoefficients;
	/**
	 * Taken from Defs.QUAD_MAP; 0 means a plain false-origin offset, and any other value is passed
	 * to Quad.
	 */
	public short shiftMode;
	
	/**
	 * Returns 0 normally, 2 when the latitude lies in the narrow band just below a pole, and 1
	 * when the latitude passes a pole or the longitude lies 90° or more from the central meridian.
	 */
	public int project(double[] dst, double[] src) {
		int code = 0;
		double lon = src[0] * Defs.RAD_PER_DEG;
		double lat = src[1] * Defs.RAD_PER_DEG;
		
		// 1.5707962782948965 equals HALF_PI minus 4.85e-08, so code 2 marks points within that
		// tolerance of a pole; past HALF_PI the latitude is folded by Adj.onePI and the code
		// becomes 1.
		if (Math.abs(lat) > 1.5707962782948965) {
			code = 2;
			if (Math.abs(lat) > Defs.HALF_PI) {
				code = 1;
				lat = Adj.onePI(lat);
			}
		}
		
		// Brings the offset back across the antimeridian only on the side away from the central
		// meridian. For example, with a central meridian of -100° and an input of 100°, the offset
		// is 200°, which becomes -160°.
		lon -= centralMeridian;
		if (lon > Math.PI && centralMeridian < 0.0) {
			lon -= Defs.TWO_PI;
		} else if (lon < -Math.PI && centralMeridian > 0.0) {
			lon += Defs.TWO_PI;
		}
		// Points 90° or more from the central meridian get code 1 and pass through Adj.onePI, then
		// are clamped just inside ±HALF_PI.
		if (Math.abs(lon) >= Defs.HALF_PI) {
			code = 1;
			lon = Adj.onePI(lon);
			if (lon > 1.5707962782948965) {
				lon = 1.5707962782948965;
			}
			if (lon < -1.5707962782948965) {
				lon = -1.5707962782948965;
			}
		}
		
		double cot = 0.0;
		// Snapping near-zero latitudes to exactly 0 leaves cot at 0 instead of computing 1/tan(0);
		// the equator branches below then skip cot entirely.
		if (Math.abs(lat) <= 4.85e-08) {
			lat = 0.0;
		} else {
			cot = 1.0 / Math.tan(lat);
		}
		
		double sinLat = Math.sin(lat);
		double lonSinLat = lon * sinLat;
		double sinLonSinLat = Math.sin(lonSinLat);
		double oneMinusCosLonSinLat = 1.0 - Math.cos(lonSinLat);
		
		// On the sphere, x = R·cotφ·sin(λ·sinφ) and y = R·(φ − φ0 + cotφ·(1 − cos(λ·sinφ))), where
		// R is the scaled axis. On the equator these become x = R·λ and y = -R·φ0.
		if (eccentricity == 0.0) {
			if (Math.abs(lat) <= 4.85e-08) {
				dst[0] = scaledSemiMajorAxis * lon;
				dst[1] = -scaledSemiMajorAxis * originLatitude;
			} else {
				dst[0] = scaledSemiMajorAxis * cot * sinLonSinLat;
				dst[1] = scaledSemiMajorAxis * (lat - originLatitude + cot * oneMinusCosLonSinLat);
			}
		} else {
			if (lat == 0.0) {
				dst[0] = scaledSemiMajorAxis * lon;
				dst[1] = -originArc;
			} else {
				double cosLat = Math.cos(lat);
				double m = MMCalc.mmFcal(arcCoefficients, lat, sinLat, cosLat);
				// ρ = N·cotφ, where N = a/√(1 − e²sin²φ) is the prime-vertical radius; y then adds
				// the meridian arc measured from the origin latitude.
				double rho = scaledSemiMajorAxis / Math.sqrt(1.0 - eccentricitySquared * sinLat * sinLat) * cot;
				dst[0] = rho * sinLonSinLat;
				dst[1] = m - originArc + rho * oneMinusCosLonSinLat;
			}
		}
		
		// Mode 0 is a plain false-origin offset. Other modes delegate to Quad.
		if (shiftMode == 0) {
			dst[0] += falseEasting;
			dst[1] += falseNorthing;
		} else {
			// Quad.F writes its result back into dst, so dst holds the final coordinates after
			// this call.
			Quad.F(dst, dst[0], dst[1], falseEasting, falseNorthing, shiftMode);
		}
		
		return code;
	}
	
	/**
	 * Writes longitude and then latitude, in degrees, into dst; the status kept in code is not
	 * passed out of this method.
	 */
	public void cs2ll(double x, double y, double[] dst) {
		int code = 0;
		
		if (shiftMode == 0) {
			x -= falseEasting;
			y -= falseNorthing;
		} else {
			double[] shifted = new double[2];
			shifted[0] = x;
			shifted[1] = y;
			double[] unshifted = new double[2];
			Quad.I(unshifted, shifted, falseEasting, falseNorthing, shiftMode);
			x = unshifted[0];
			y = unshifted[1];
		}
		// dy is measured from the equator point on the central meridian, because originY is the
		// equator's y relative to the origin.
		double dy = y - originY;
		
		double rhoSquared = x * x + dy * dy;
		// Points farther than poleArc from that equator point are pulled back onto the circle. For
		// example, on a unit sphere with φ0 = 0, the point (0, 2) has rhoSquared 4 > (π/2)² ≈
		// 2.467, so it moves to (0, 1.571).
		if (rhoSquared > poleArcSquared) {
			code = 1;
			double rho = Math.sqrt(rhoSquared);
			x *= poleArc / rho;
			y = originY + dy * poleArc / rho;
		}
		
		double lon;
		double lat;
		// Within scaledEpsilon of the equator the inverse is linear: λ = x/R and φ = 0.
		if (Math.abs(y - originY) < scaledEpsilon) {
			lon = x / scaledSemiMajorAxis;
			lat = 0.0;
		} else if (eccentricity == 0.0) {
			// al is the latitude that y alone would give on the central meridian, and lc = x²/R² +
			// al². Both are the fixed terms of the Newton step below.
			double al = originLatitude + y / scaledSemiMajorAxis;
			double lc = x * x / scaledSemiMajorAxisSquared + al * al;
			
			lat = al;
			int iter = 10;
			double dphi;
			// Newton iteration for the latitude
			do {
				double previous = lat;
				double tan = Math.tan(lat);
				lat -= (al * (lat * tan + 1.0) - lat -
					0.5 * ((lat * lat + lc) * tan)) /
					((lat - al) / tan - 1.0);
				dphi = lat - previous;
			} while (Math.abs(dphi) > 4.85e-08 && --iter >= 0);
			if (Math.abs(dphi) > 4.85e-08) {
				code = 1;
				lat = al;
			}
			
			// At a pole every longitude maps to the same point, so longitude is set to 0.
			if (Math.abs(lat) >= 1.5707962782948965) {
				lon = 0.0;
				if (code == 0) {
					code = 2;
				}
			} else {
				// Clamping to ±1 keeps Math.asin defined when rounding pushes the ratio just past
				// 1.
				double aphi = x * Math.tan(lat) / scaledSemiMajorAxis;
				if (Math.abs(aphi) >= 1.0) {
					if (aphi > 1.0) {
						aphi = 1.0;
					} else {
						aphi = -1.0;
					}
				}
				lon = Math.asin(aphi) / Math.sin(lat);
			}
		} else {
			// On the ellipsoid, al converts y plus the origin's meridian arc back into an angle by
			// dividing by the scaled semi-major axis.
			double al = (originArc + y) / scaledSemiMajorAxis;
			double lc = x * x / scaledSemiMajorAxisSquared + al * al;
			
			lat = al;
			int iter = 10;
			double dphi;
			// Newton iteration for the latitude on the ellipsoid
			do {
				double previous = lat;
				double sinLat = Math.sin(lat);
				double cosLat = Math.cos(lat);
				double tanLat = sinLat / cosLat;
				double fcl = Math.sin(lat + lat);
				double hl = Math.sqrt(1.0 - eccentricitySquared * sinLat * sinLat) * tanLat;
				double m = MMCalc.mmFcal(
					arcCoefficients, lat, sinLat, cosLat);
				double mp = MMCalc.mmDcal(
					arcDerivativeCoefficients, lat);
				double ml = m / scaledSemiMajorAxis;
				double m2 = ml * ml;
				// The Newton step divides the residual of the polyconic relation by its
				// derivative; mp supplies the derivative of the meridian arc, so both coefficient
				// sets must have been filled by the constructor.
				lat -= (al * (hl * ml + 1.0) - ml -
					0.5 * hl * (m2 + lc)) /
					(eccentricitySquared * fcl * (m2 + lc - 2.0 * al * ml)
					/ (4.0 * hl) + (al - ml) *
					(hl * mp - 2.0 / fcl) - mp);
				dphi = lat - previous;
			} while (Math.abs(dphi) > 4.85e-08 && --iter >= 0);
			if (Math.abs(dphi) > 4.85e-08) {
				code = 1;
				lat = al;
			}
			
			if (Math.abs(lat) >= 1.5707962782948965) {
				if (code == 0) {
					code = 2;
				}
				lon = 0.0;
			} else {
				double tanLat = Math.tan(lat);
				double sinLat = Math.sin(lat);
				// Same asin step as on the sphere, with the factor √(1 − e²sin²φ)·tanφ in place of
				// tanφ.
				double aphi = x * (Math.sqrt(1.0 - eccentricitySquared * sinLat * sinLat) * tanLat) / scaledSemiMajorAxis;
				if (Math.abs(aphi) >= 1.0) {
					if (aphi > 1.0) {
						aphi = 1.0;
					} else {
						aphi = -1.0;
					}
				}
				lon = Math.asin(aphi) / sinLat;
			}
		}
		
		// A longitude offset of π or more is wrapped by Adj.twoPI before the central meridian is
		// added back.
		if (Math.abs(lon) >= Math.PI) {
			code = 1;
			lon = Adj.twoPI(lon);
		}
		
		dst[0] = (lon + centralMeridian) * Defs.DEG_PER_RAD;
		dst[1] = lat * Defs.DEG_PER_RAD;
	}
	
	/**
	 * Same forward math as project, but latitude comes first, there is no return value, and the
	 * equator test uses < where project uses <=.
	 */
	public void ll2cs(double latitude, double longitude, double[] dst) {
		int code = 0;
		double lon = longitude * Defs.RAD_PER_DEG;
		double lat = latitude * Defs.RAD_PER_DEG;
		
		if (Math.abs(lat) > 1.5707962782948965) {
			code = 2;
			if (Math.abs(lat) > Defs.HALF_PI) {
				code = 1;
				lat = Adj.onePI(lat);
			}
		}
		
		lon -= centralMeridian;
		if (lon > Math.PI && centralMeridian < 0.0) {
			lon -= Defs.TWO_PI;
		} else if (lon < -Math.PI && centralMeridian > 0.0) {
			lon += Defs.TWO_PI;
		}
		if (Math.abs(lon) >= Defs.HALF_PI) {
			code = 1;
			lon = Adj.onePI(lon);
			if (lon > 1.5707962782948965) {
				lon = 1.5707962782948965;
			}
			if (lon < -1.5707962782948965) {
				lon = -1.5707962782948965;
			}
		}
		
		double cot = 0.0;
		if (Math.abs(lat) < 4.85e-08) {
			lat = 0.0;
		} else {
			cot = 1.0 / Math.tan(lat);
		}
		
		double sinLat = Math.sin(lat);
		double lonSinLat = lon * sinLat;
		double sinLonSinLat = Math.sin(lonSinLat);
		double oneMinusCosLonSinLat = 1.0 - Math.cos(lonSinLat);
		
		if (eccentricity == 0.0) {
			if (lat == 0.0) {
				dst[0] = scaledSemiMajorAxis * lon;
				dst[1] = -scaledSemiMajorAxis * originLatitude;
			} else {
				dst[0] = scaledSemiMajorAxis * cot * sinLonSinLat;
				dst[1] = scaledSemiMajorAxis * (lat - originLatitude + cot * oneMinusCosLonSinLat);
			}
		} else {
			if (lat == 0.0) {
				dst[0] = scaledSemiMajorAxis * lon;
				dst[1] = -originArc;
			} else {
				double cosLat = Math.cos(lat);
				double m = MMCalc.mmFcal(arcCoefficients, lat, sinLat, cosLat);
				double rho = scaledSemiMajorAxis / Math.sqrt(1.0 - eccentricitySquared * sinLat * sinLat) * cot;
				dst[0] = rho * sinLonSinLat;
				dst[1] = m - originArc + rho * oneMinusCosLonSinLat;
			}
		}
		
		if (shiftMode == 0) {
			dst[0] += falseEasting;
			dst[1] += falseNorthing;
		} else {
			Quad.F(dst, dst[0], dst[1], falseEasting, falseNorthing, shiftMode);
		}
	}
	
	/**
	 * Converts the parameters to radians and precomputes the constants that project and cs2ll
	 * rely on. project is called before the extents are set, so every field it reads must already
	 * be assigned.
	 */
	public HasslerAmerican(CoordinateSystemDefinition pi, DatumDefinition ell) {
		super(pi, ell);
		pi.m_prj_flags = 134250639;
		
		double[] lonLat = new double[3];
		double[] xy = new double[3];
		
		arcCoefficients = new MmcofF();
		arcDerivativeCoefficients = new MmcofD();
		
		// The central meridian is read from m_prj_prm1, not from m_org_lng.
		centralMeridian = pi.m_prj_prm1 * Defs.RAD_PER_DEG;
		originLatitude = pi.m_org_lat * Defs.RAD_PER_DEG;
		falseEasting = pi.m_x_off;
		falseNorthing = pi.m_y_off;
		scaleFactor = pi.m_scale;
		eccentricity = ell.m_ecent;
		eccentricitySquared = eccentricity * eccentricity;
		semiMajorAxis = ell.m_e_rad;
		semiMajorAxisSquared = semiMajorAxis * semiMajorAxis;
		scaledSemiMajorAxis = semiMajorAxis * scaleFactor;
		halfScaledSemiMajorAxis = scaledSemiMajorAxis * 0.5;
		scaledSemiMajorAxisSquared = scaledSemiMajorAxis * scaledSemiMajorAxis;
		// The offset of 4 maps quadrant -4 to the table's first entry.
		shiftMode = Defs.QUAD_MAP[pi.m_quad + 4];
		// The angular tolerance expressed as a distance on the scaled axis; cs2ll compares y
		// offsets against it.
		scaledEpsilon = 4.85e-08 * scaledSemiMajorAxis;
		
		// On the sphere, poleArc is the quarter meridian R·π/2, and no arc coefficients are set
		// up.
		if (eccentricity == 0.0) {
			originY = -scaledSemiMajorAxis * originLatitude;
			poleArc = scaledSemiMajorAxis * Defs.HALF_PI;
		} else {
			MMCalc.mmFsu(arcCoefficients, scaledSemiMajorAxis, eccentricitySquared);
			MMCalc.mmDsu(
				arcDerivativeCoefficients, eccentricitySquared);
			double sinB = Math.sin(originLatitude);
			double cosB = Math.cos(originLatitude);
			originArc = MMCalc.mmFcal(arcCoefficients, originLatitude, sinB, cosB);
			originY = -originArc;
			oneMinusEccentricitySquared = 1.0 - eccentricitySquared;
			
			// Meridian length from equator to pole. cs2ll uses it as the radius of the valid
			// disk.
			poleArc = MMCalc.mmFcal(
				arcCoefficients, Defs.HALF_PI, 1.0, 0.0);
		}
		poleArcSquared = poleArc * poleArc;
		
		m_cent_mer = centralMeridian * Defs.DEG_PER_RAD;
		
		// With no longitude range given, the default is ±10° about the central meridian and 10° of
		// latitude from the origin toward the nearer pole. For example, an origin of 30° gives 30°
		// to 40°, and an origin of -20° gives -30° to -20°.
		if (pi.m_ll_min[0] == 0.0 && pi.m_ll_max[0] == 0.0) {
			m_min_ll[0] = -10.0;
			m_max_ll[0] = 10.0;
			if (originLatitude >= 0.0) {
				m_min_ll[1] = originLatitude * Defs.DEG_PER_RAD;
				m_max_ll[1] = m_min_ll[1] + 10.0;
			} else {
				m_max_ll[1] = originLatitude * Defs.DEG_PER_RAD;
				m_min_ll[1] = m_max_ll[1] - 10.0;
			}
		} else {
			// Stored longitudes are offsets from the central meridian, normalised by
			// Adj.oneEighty.
			m_min_ll[0] = Adj.oneEighty(pi.m_ll_min[0] - m_cent_mer);
			m_min_ll[1] = pi.m_ll_min[1];
			m_max_ll[0] = Adj.oneEighty(pi.m_ll_max[0] - m_cent_mer);
			m_max_ll[1] = pi.m_ll_max[1];
		}
		
		// The x limit comes from projecting the western longitude at whichever latitude limit is
		// nearer the equator, and it is mirrored to give the eastern limit. The y limits come from
		// the central meridian at both latitude limits.
		if (pi.m_xy_min[0] == 0.0 && pi.m_xy_max[0] == 0.0) {
			lonLat[0] = Adj.oneEighty(m_min_ll[0] + m_cent_mer);
			lonLat[1] = m_min_ll[1];
			if (Math.abs(m_max_ll[1]) <
				Math.abs(m_min_ll[1])) {
				lonLat[1] = m_max_ll[1];
			}
			
			project(xy, lonLat);
			
			// project added the false origin, so it is subtracted again; Quad.MM below applies the
			// origin and shiftMode to the finished limits.
			m_min_xy[0] = xy[0] - falseEasting;
			m_max_xy[0] = -m_min_xy[0];
			
			lonLat[0] = m_cent_mer;
			lonLat[1] = m_min_ll[1];
			project(xy, lonLat);
			m_min_xy[1] = xy[1] - falseNorthing;
			
			lonLat[1] = m_max_ll[1];
			project(xy, lonLat);
			m_max_xy[1] = xy[1] - falseNorthing;
			
			Quad.MM(
				m_min_xy, m_max_xy, falseEasting, falseNorthing, shiftMode);
		} else {
			m_min_xy[0] = pi.m_xy_min[0];
			m_min_xy[1] = pi.m_xy_min[1];
			m_max_xy[0] = pi.m_xy_max[0];
			m_max_xy[1] = pi.m_xy_max[1];
		}
	}

	public double cs_sclk(double[] lon_lat) {
		return SclCalc.k(this, lon_lat);
	}

	public double cs_sclh(double[] lon_lat) {
		return SclCalc.h(this, lon_lat);
	}
}
