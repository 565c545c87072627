/*
 * Base class for map projections that holds the coordinate-system definition, the datum, the
 * central meridian, and the lon/lat and x/y bounds that llchk and xychk test points against.
 * Subclasses supply the forward and inverse conversions and the scale factors through the abstract
 * methods. Static geodesic routines solve both problems on a sphere or an ellipsoid. llazdd turns
 * two lon/lat points in degrees into a distance and an azimuth, and hands the general ellipsoid
 * case to _llazdd; azddll goes the other way. The instance helpers derive the squared eccentricity
 * from the datum's two radii before calling these routines, so m_datum must be set first.
 */
package com.raltetor.csMap;

public abstract class Projection {
   CoordinateSystemDefinition m_csdef;
   DatumDefinition m_datum;
   double m_cent_mer;
   /**
    * Index 0 of each bounds array is longitude or x and index 1 is latitude or y. The m_min_ll and
    * m_max_ll longitudes are offsets from m_cent_mer, because llchk subtracts it before comparing.
    */
   double[] m_min_ll = new double[2];
   double[] m_max_ll = new double[2];
   double[] m_min_xy = new double[2];
   double[] m_max_xy = new double[2];
   short m_prj_code;
   int m_prj_flags;
   /**
    * llnrml reads these two values together as the sine and cosine of its fixed offset step; their
    * squares sum to 1 within double precision.
    */
   static double sin_cc = 2.4240684055453E-6D;
   static double cos_cc = 0.9999999999970619D;

   /**
    * Index 0 of each array is longitude and index 1 is latitude, in degrees. The distance comes
    * back in the units of e_rad and the azimuth in degrees; an esq of exactly zero selects the
    * spherical formulas.
    */
   public static Projection.GeodeticAzDist llazdd(double e_rad, double esq, double[] latlon_1, double[] latlon_2) {
      Projection.GeodeticAzDist ret_val = new Projection.GeodeticAzDist();
      double[] in_rad_1 = new double[2];
      double[] in_rad_2 = new double[2];
      MmcofF mms = new MmcofF();
      in_rad_1[0] = Adj.twoPI(Defs.RAD_PER_DEG * latlon_1[0]);
      in_rad_1[1] = Adj.onePI(Defs.RAD_PER_DEG * latlon_1[1]);
      in_rad_2[0] = Adj.twoPI(Defs.RAD_PER_DEG * latlon_2[0]);
      in_rad_2[1] = Adj.onePI(Defs.RAD_PER_DEG * latlon_2[1]);
      double d_lon = Adj.twoPI(in_rad_2[0] - in_rad_1[0]);
      double d_lat = Adj.onePI(in_rad_2[1] - in_rad_1[1]);
      // If the longitude and latitude differences are both within 4.85E-8 radians, every branch is
      // skipped and the new GeodeticAzDist is returned with dist and az still 0.
      if(Math.abs(d_lon) > 4.85E-8D || Math.abs(d_lat) > 4.85E-8D) {
         // Points about half a turn apart in longitude whose latitudes cancel are treated as
         // antipodal. The distance is half a meridian circle, which is π·e_rad on a sphere or
         // twice the MMCalc equator-to-pole arc, and the azimuth is fixed at 0.
         if(Math.abs(d_lon) > 3.141592605089793D && Math.abs(Adj.onePI(in_rad_1[1]) + Adj.onePI(in_rad_2[1])) < 4.85E-8D) {
            if(esq == 0.0D) {
               ret_val.dist = Math.PI * e_rad;
            } else {
               MMCalc.mmFsu(mms, e_rad, esq);
               ret_val.dist = 2.0D * MMCalc.mmFcal(mms, Defs.HALF_PI, 1.0D, 0.0D);
            }

            ret_val.az = 0.0D;
         } else if(Math.abs(in_rad_1[1]) > 1.5707962782948965D || Math.abs(in_rad_2[1]) < -1.5707962782948965D) {
            double dist;
            if(esq == 0.0D) {
               dist = Defs.HALF_PI * e_rad;
            } else {
               MMCalc.mmFsu(mms, e_rad, esq);
               dist = MMCalc.mmFcal(mms, Defs.HALF_PI, 1.0D, 0.0D);
            }

            double az;
            // When the second point is the polar one, the azimuth points toward it (0 for north,
            // −π for south) and d_lat uses the first latitude. Otherwise the azimuth leads away
            // from the first point's pole.
            if(Math.abs(in_rad_2[1]) > 1.5707962782948965D) {
               if(in_rad_2[1] > 0.0D) {
                  az = 0.0D;
               } else {
                  az = -Math.PI;
               }

               if(esq == 0.0D) {
                  d_lat = e_rad * in_rad_1[1];
               } else {
                  d_lat = MMCalc.mmFcal(mms, in_rad_1[1], Math.sin(in_rad_1[1]), Math.cos(in_rad_1[1]));
               }
            } else {
               if(in_rad_1[1] > 0.0D) {
                  az = -Math.PI;
               } else {
                  az = 0.0D;
               }

               if(esq == 0.0D) {
                  d_lat = e_rad * in_rad_2[1];
               } else {
                  d_lat = MMCalc.mmFcal(mms, in_rad_2[1], Math.sin(in_rad_2[1]), Math.cos(in_rad_2[1]));
               }
            }

            if(in_rad_2[1] * in_rad_1[1] > 0.0D) {
               ret_val.dist = dist - Math.abs(d_lat);
            } else {
               ret_val.dist = dist + Math.abs(d_lat);
            }

            ret_val.az = az * Defs.DEG_PER_RAD;
         } else {
            double sindlon5 = Math.sin(0.5D * d_lon);
            double a = Math.cos(in_rad_1[1]) * Math.cos(in_rad_2[1]) * sindlon5 * sindlon5;
            double sindlat5 = Math.sin(0.5D * d_lat);
            // sqrta is the haversine term, and only the spherical path below reads it.
            double sqrta = Math.sqrt(a + sindlat5 * sindlat5);
            if(esq != 0.0D) {
               // _llazdd receives the normalized radian values, not the degree inputs.
               ret_val = _llazdd(e_rad, esq, in_rad_1, in_rad_2);
            } else {
               // Haversine central angle on a sphere; the azimuth comes from atan2, so it covers
               // the full circle.
               double c = 2.0D * Math.asin(sqrta);
               ret_val.dist = c * e_rad;
               ret_val.az = Math.atan2(Math.sin(d_lon) * Math.cos(in_rad_2[1]), Math.cos(in_rad_1[1]) * Math.sin(in_rad_2[1]) - Math.sin(in_rad_1[1]) * Math.cos(in_rad_2[1]) * Math.cos(d_lon));
               ret_val.az *= Defs.DEG_PER_RAD;
            }
         }
      }

      return ret_val;
   }

   // Direct geodetic problem on the ellipsoid (Vincenty style iteration)
   public static double[] azddll(double e_rad, double esq, double[] Lat_Lon, double dist, double az) {
      // Lat_Lon holds longitude then latitude in degrees, az is in degrees and dist is in e_rad
      // units. The returned array uses the same longitude-then-latitude order in degrees.
      double[] ret_Lat_Lon = new double[2];
      double[] orig_LatLon = new double[2];
      orig_LatLon[0] = Adj.twoPI(Defs.RAD_PER_DEG * Lat_Lon[0]);
      orig_LatLon[1] = Adj.onePI(Defs.RAD_PER_DEG * Lat_Lon[1]);
      az *= Defs.RAD_PER_DEG;
      // The flattening is f = 1 − √(1 − esq). With esq = 0 this gives f = 0 and mod_p_rad = 1, so
      // the reduced latitude equals the geodetic one.
      double e_flat_loc = 1.0D - Math.sqrt(1.0D - esq);
      double mod_p_rad = 1.0D - e_flat_loc;
      double const_sq = mod_p_rad * mod_p_rad;
      double tan_beta1 = mod_p_rad * Math.sin(orig_LatLon[1]) / Math.cos(orig_LatLon[1]);
      double sin_a21 = Math.sin(az);
      double cos_a21 = Math.cos(az);
      double sigma1 = 0.0D;
      // sigma1 is stored doubled, so cos(sigma1 + sigma) in the loop is the cosine of twice the
      // arc midpoint. It stays 0 when tan_beta1 and cos_a21 are both near zero, which avoids atan2
      // of two near-zero values.
      if(Math.abs(tan_beta1) >= 1.0E-13D || Math.abs(cos_a21) >= 1.0E-13D) {
         sigma1 = 2.0D * Math.atan2(tan_beta1, cos_a21);
      }

      double cos_beta1 = 1.0D / Math.sqrt(1.0D + tan_beta1 * tan_beta1);
      double sin_beta1 = cos_beta1 * tan_beta1;
      double sin_a1 = cos_beta1 * sin_a21;
      double cossq_alpha = 1.0D - sin_a1 * sin_a1;
      // ee is (√(1+u²) − 1)/(√(1+u²) + 1) with u² = cos²α(1/(1−f)² − 1), and rA and rB follow from
      // it. On a sphere u² = 0, so ee = 0, rA = 1 and rB = 0.
      double ee = Math.sqrt(1.0D + cossq_alpha * (1.0D / const_sq - 1.0D)) + 1.0D;
      ee = (ee - 2.0D) / ee;
      double rA = (0.25D * ee * ee + 1.0D) / (1.0D - ee);
      double rB = (0.375D * ee * ee - 1.0D) * ee;
      // The first arc guess divides dist by the polar radius e_rad·mod_p_rad and by rA.
      double delta_dist = dist / mod_p_rad;
      delta_dist /= e_rad;
      delta_dist /= rA;
      double sigma = delta_dist;
      int icount = 20;

      double sin_delta;
      double cos_delta;
      double cos_sigm;
      double cos_sig_2sigm;
      double sig;
      // iterate the arc length on the auxiliary sphere until it settles
      do {
         sin_delta = Math.sin(sigma);
         cos_delta = Math.cos(sigma);
         cos_sigm = Math.cos(sigma1 + sigma);
         cos_sig_2sigm = cos_sigm * cos_sigm * 2.0D - 1.0D;
         sig = sigma;
         sigma = (((4.0D * sin_delta * sin_delta - 3.0D) * ((cos_sig_2sigm + cos_sig_2sigm - 1.0D) * cos_sigm * rB * 0.16666666666666666D) + cos_sig_2sigm * cos_delta) * (rB * 0.25D) - cos_sigm) * (sin_delta * rB) + delta_dist;
      } while(Math.abs(sigma - sig) > 5.0E-14D && icount-- > 0);

      double num1 = cos_beta1 * cos_delta * cos_a21 - sin_beta1 * sin_delta;
      double sinphi = sin_beta1 * cos_delta + cos_beta1 * sin_delta * cos_a21;
      // atan2 with the mod_p_rad scaling turns the reduced latitude back into a geodetic one.
      double phi2 = Math.atan2(sinphi, mod_p_rad * Math.sqrt(sin_a1 * sin_a1 + num1 * num1));
      double tanp = sin_delta * sin_a21;
      double denom1 = cos_beta1 * cos_delta - sin_beta1 * sin_delta * cos_a21;
      double lambda = Math.atan2(tanp, denom1);
      // pp is the longitude correction coefficient, and lam2 removes the ellipsoidal difference
      // between the auxiliary-sphere longitude lambda and the true longitude.
      double pp = ((4.0D - 3.0D * cossq_alpha) * e_flat_loc + 4.0D) * cossq_alpha * e_flat_loc / 16.0D;
      double lam2 = orig_LatLon[0] + lambda - (1.0D - pp) * (((cos_sig_2sigm * cos_delta * pp + cos_sigm) * (sin_delta * pp) + sigma) * sin_a1) * e_flat_loc;
      double alpha_2 = Math.atan2(sin_a1, num1);
      double azep = alpha_2 + Math.PI;
      // Only the longitude passes through Adj. The latitude already lies within ±90 degrees,
      // because the second atan2 argument is never negative.
      ret_Lat_Lon[0] = Adj.twoPI(lam2) * Defs.DEG_PER_RAD;
      ret_Lat_Lon[1] = phi2 * Defs.DEG_PER_RAD;
      return ret_Lat_Lon;
   }

   // Inverse geodetic problem on the ellipsoid (Vincenty style iteration)
   private static Projection.GeodeticAzDist _llazdd(double e_rad, double esq, double[] in_rad_1, double[] in_rad_2) {
      // The inputs are radians with longitude at index 0. dist is in e_rad units and az, the
      // azimuth at the first point, is in degrees.
      Projection.GeodeticAzDist ret_val = new Projection.GeodeticAzDist();
      double sin_sigma = 0.0D;
      double cos_sigma = 0.0D;
      double cos_2sigm = 0.0D;
      double cos_sig_2sigm = 0.0D;
      double sigma = 0.0D;
      double cossq_alpha = 0.0D;
      double e_flat_loc = 1.0D - Math.sqrt(1.0D - esq);
      double mod_p_rad = 1.0D - e_flat_loc;
      double tan_beta1 = mod_p_rad * Math.sin(in_rad_1[1]) / Math.cos(in_rad_1[1]);
      double tan_beta2 = mod_p_rad * Math.sin(in_rad_2[1]) / Math.cos(in_rad_2[1]);
      double cos_beta1 = 1.0D / Math.sqrt(1.0D + tan_beta1 * tan_beta1);
      double sin_beta1 = cos_beta1 * tan_beta1;
      double cos_beta2 = 1.0D / Math.sqrt(1.0D + tan_beta2 * tan_beta2);
      // tmp is cosβ1·cosβ2, so sin_beta2 holds cosβ1·sinβ2 and sin_beta1_beta2 holds sinβ1·sinβ2,
      // which are the products the loop needs.
      double tmp = cos_beta1 * cos_beta2;
      double sin_beta2 = tmp * tan_beta2;
      double sin_beta1_beta2 = sin_beta2 * tan_beta1;
      double L = Adj.twoPI(in_rad_2[0] - in_rad_1[0]);
      double l = L;
      int icount = 16;

      double omega;
      double tanp;
      double del_L;
      do {
         double sin_l = Math.sin(l);
         double cos_l = Math.cos(l);
         omega = cos_beta2 * sin_l;
         tanp = sin_beta2 - sin_beta1 * cos_beta2 * cos_l;
         // icount is decremented before the update, so l is refined at most 15 times. On that
         // exit, omega and tanp reflect the newest l, while sigma and the other terms come from
         // the previous pass.
         if(--icount <= 0) {
            break;
         }

         sin_sigma = Math.sqrt(omega * omega + tanp * tanp);
         cos_sigma = tmp * cos_l + sin_beta1_beta2;
         sigma = Math.atan2(sin_sigma, cos_sigma);
         double sin_alpha = tmp * sin_l / sin_sigma;
         cossq_alpha = -sin_alpha * sin_alpha + 1.0D;
         cos_2sigm = sin_beta1_beta2 + sin_beta1_beta2;
         // When cos²α is 0 the division is skipped, and cos_2sigm keeps the value 2·sinβ1·sinβ2.
         if(cossq_alpha > 0.0D) {
            cos_2sigm = -cos_2sigm / cossq_alpha + cos_sigma;
         }

         cos_sig_2sigm = 2.0D * cos_2sigm * cos_2sigm - 1.0D;
         // cc is the longitude correction coefficient, recomputed each pass from the new cos²α.
         // The loop ends once l moves by less than 5E-14.
         double cc = cossq_alpha * e_flat_loc * ((-3.0D * cossq_alpha + 4.0D) * e_flat_loc + 4.0D) / 16.0D;
         del_L = l;
         l = (1.0D - cc) * (((cos_sig_2sigm * cos_sigma * cc + cos_2sigm) * sin_sigma * cc + sigma) * sin_alpha) * e_flat_loc + L;
      } while(Math.abs(del_L - l) > 5.0E-14D);

      double d_l = Math.atan2(omega, tanp);
      // This is the same rA/rB series as in azddll, taken from the final cos²α. With esq = 0 they
      // reduce to rA = 1 and rB = 0, which gives dist = sigma·e_rad.
      double ee = Math.sqrt((1.0D / mod_p_rad / mod_p_rad - 1.0D) * cossq_alpha + 1.0D) + 1.0D;
      ee = (ee - 2.0D) / ee;
      double rA = (ee * ee / 4.0D + 1.0D) / (1.0D - ee);
      double rB = (0.375D * ee * ee - 1.0D) * ee;
      ret_val.dist = ((((sin_sigma * sin_sigma * 4.0D - 3.0D) * (1.0D - cos_sig_2sigm - cos_sig_2sigm) * cos_2sigm * rB / 6.0D - cos_sig_2sigm * cos_sigma) * rB / 4.0D + cos_2sigm) * sin_sigma * rB + sigma) * rA * e_rad * mod_p_rad;
      ret_val.az = d_l * Defs.DEG_PER_RAD;
      return ret_val;
   }

   public Projection() {
   }

   public Projection(CoordinateSystemDefinition cs_def, DatumDefinition datum) {
      this.m_csdef = cs_def;
      this.m_datum = datum;
   }

   public abstract void cs2ll(double x, double y, double[] lon_lat);

   public abstract void ll2cs(double lon, double lat, double[] xy);

   public abstract double cs_sclk(double[] lon_lat);

   public abstract double cs_sclh(double[] lon_lat);

   /**
    * Returns 1 at the first of the first npnt points that lies outside the inclusive
    * m_min_xy..m_max_xy rectangle, and 0 otherwise, including when npnt is 0.
    */
   public int xychk(int npnt, double[][] in_xy) {
      int ret_status = 0;
      double x_loc = 0.0D;
      double y_loc = 0.0D;

      for(int ix = 0; ix < npnt; ++ix) {
         x_loc = in_xy[ix][0];
         y_loc = in_xy[ix][1];
         if(x_loc < this.m_min_xy[0] || y_loc < this.m_min_xy[1] || x_loc > this.m_max_xy[0] || y_loc > this.m_max_xy[1]) {
            ret_status = 1;
            break;
         }
      }

      return ret_status;
   }

   /**
    * Builds two points on either side of ref_lon_lat, offset by the sin_cc/cos_cc step along the
    * direction perpendicular to the bearing from orig_lon_lat. All arrays are longitude then
    * latitude in degrees, and both outputs pass through Adj.ll.
    */
   static void llnrml(double[] orig_lon_lat, double[] ref_lon_lat, double[] lon_lat_1, double[] lon_lat_2) {
      double ref_lon = ref_lon_lat[0] * Defs.RAD_PER_DEG;
      // ref_lat first holds the origin's latitude. At a pole the longitude difference is skipped,
      // which leaves sind at 0 and cosd at 1.
      double ref_lat = orig_lon_lat[1] * Defs.RAD_PER_DEG;
      double sinlat1 = Math.sin(ref_lat);
      double coslat1 = Math.cos(ref_lat);
      double sind = 0.0D;
      double cosd = 1.0D;
      double f_l = 0.0D;
      if(Math.abs(ref_lat) < 1.5707962782948965D) {
         f_l = (ref_lon_lat[0] - orig_lon_lat[0]) * Defs.RAD_PER_DEG;
         sind = Math.sin(f_l);
         cosd = Math.cos(f_l);
      }

      ref_lat = ref_lon_lat[1] * Defs.RAD_PER_DEG;
      double sinlat = Math.sin(ref_lat);
      double coslat = Math.cos(ref_lat);
      // p1 and p2 are the atan2 terms of the spherical bearing from the origin to the reference
      // point.
      double p1 = coslat * sind;
      double p2 = sinlat * coslat1 - coslat * sinlat1 * cosd;
      double alpha = 0.0D;
      // Near-zero p1 and p2 together force alpha to 0 instead of taking atan2.
      if(Math.abs(p2) < 1.0E-6D && Math.abs(p1) < 1.0E-6D) {
         alpha = 0.0D;
      } else {
         alpha = Math.atan2(p1, p2);
      }

      // Adding π/2 turns that bearing into the perpendicular direction.
      alpha = Adj.twoPI(alpha + Defs.HALF_PI);
      double cos_a = Math.cos(alpha);
      double sin_a = Math.sin(alpha);
      double tmp = sinlat * cos_cc;
      double tmp1 = coslat * cos_cc;
      double tmp2 = sin_cc * sin_a;
      double tmp_c = sin_cc * cos_a;
      double tmp3 = coslat * tmp_c;
      double tmp4 = sinlat * tmp_c;
      // lon_lat_1 is the spherical destination along alpha. lon_lat_2 uses the same terms with the
      // sine and cosine of alpha negated, which is the opposite direction.
      p2 = tmp1 - tmp4;
      double par = Math.atan2(tmp2, p2);
      par = ref_lon + par;
      lon_lat_1[0] = Adj.twoPI(par);
      p2 = tmp + tmp3;
      par = Math.asin(p2);
      lon_lat_1[1] = par;
      p2 = tmp1 + tmp4;
      par = Math.atan2(-tmp2, p2);
      par = ref_lon + par;
      lon_lat_2[0] = Adj.twoPI(par);
      p2 = tmp - tmp3;
      par = Math.asin(p2);
      lon_lat_2[1] = par;
      lon_lat_1[0] *= Defs.DEG_PER_RAD;
      lon_lat_1[1] *= Defs.DEG_PER_RAD;
      lon_lat_2[0] *= Defs.DEG_PER_RAD;
      lon_lat_2[1] *= Defs.DEG_PER_RAD;
      Adj.ll(lon_lat_1);
      Adj.ll(lon_lat_2);
   }

   /**
    * Longitude is taken relative to m_cent_mer before the inclusive bounds test; with m_cent_mer =
    * −90, a point at −100 is compared as −10. Returns 1 at the first point out of range, else 0.
    */
   public int llchk(int npnt, double[][] in_ll) {
      int ret_status = 0;
      double x_loc = 0.0D;
      double y_loc = 0.0D;

      for(int ix = 0; ix < npnt; ++ix) {
         y_loc = in_ll[ix][1];
         x_loc = in_ll[ix][0] - this.m_cent_mer;
         if(x_loc < this.m_min_ll[0] || x_loc > this.m_max_ll[0] || y_loc < this.m_min_ll[1] || y_loc > this.m_max_ll[1]) {
            ret_status = 1;
            break;
         }
      }

      return ret_status;
   }

   public double getGreatCircleDistMeters(double[] a, double[] b) {
      double[][] lonlat = new double[][]{new double[3], new double[3]};
      lonlat[0][1] = a[1];
      lonlat[0][0] = a[0];
      lonlat[1][1] = b[1];
      lonlat[1][0] = b[0];
      // esq = 1 − (p/e)², so equal radii give esq = 0 and the spherical haversine path in llazdd.
      // a and b are longitude and latitude in degrees, and the result is in the units of m_e_rad.
      double pr = this.m_datum.m_p_rad;
      double er = this.m_datum.m_e_rad;
      double esq = 1.0D - Math.pow(pr / er, 2.0D);
      Projection.GeodeticAzDist azd = llazdd(this.m_datum.m_e_rad, esq, lonlat[0], lonlat[1]);
      return azd.dist;
   }

   public double getEuclideanDistMeters(double[] a, double[] b) {
      // Straight planar distance between two x/y points, multiplied by m_csdef.m_unit_scl.
      return Math.sqrt(Math.pow(a[0] - b[0], 2.0D) + Math.pow(a[1] - b[1], 2.0D)) * this.m_csdef.m_unit_scl;
   }

   /**
    * Returns azddll's longitude and latitude in degrees, with the azimuth in degrees and esq
    * derived from the datum radii as in getGreatCircleDistMeters.
    */
   public double[] getGreatCirclePointFromDist(double[] ref_lon_lat, double distance, double azimuth) {
      double[] orig_ll = new double[]{0.0D, 0.0D, 0.0D};
      orig_ll[1] = ref_lon_lat[1];
      orig_ll[0] = ref_lon_lat[0];
      double pr = this.m_datum.m_p_rad;
      double er = this.m_datum.m_e_rad;
      double esq = 1.0D - Math.pow(pr / er, 2.0D);
      return azddll(this.m_datum.m_e_rad, esq, orig_ll, distance, azimuth);
   }

   public boolean cs_isgeo() {
      boolean bval = false;
      if(this.m_csdef != null) {
         // Tests bit 512 of the definition's flags, not this object's m_prj_flags, and returns
         // false when there is no definition.
         bval = (this.m_csdef.m_prj_flags & 512L) != 0L;
      }

      return bval;
   }

   public String toWkt() {
      String wkt = "";

      // Any exception from WKTUtil is caught and the empty string is returned.
      try {
         wkt = WKTUtil.CsmapToWktCoordSys(this);
      } catch (Exception e) {
         ;
      }

      return wkt;
   }

   /**
    * Result holder for llazdd: dist is in e_rad units and az in degrees, and both stay 0 for
    * coincident points.
    */
   public static class GeodeticAzDist {
      public double dist;
      public double az;
   }
}
