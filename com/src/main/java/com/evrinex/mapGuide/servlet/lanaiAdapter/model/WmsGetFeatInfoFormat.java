/*
 * Integer codes for the feature info output format; UNKNOWN marks an unrecognised MIME type.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

public class WmsGetFeatInfoFormat {
  static final int GML1_0   = 1;
  static final int HTML     = 2;
  static final int XML      = 3;
  static final int UNKNOWN  = 99;

  public WmsGetFeatInfoFormat() {
  }
}
