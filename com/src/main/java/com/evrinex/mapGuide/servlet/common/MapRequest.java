/*
 * Names the query parameters and a few fixed values of map requests as string constants. Each
 * literal goes through the private noXlt, which returns it unchanged, so each constant equals its
 * literal. HLS is the exception: it takes its value from MapSelection, so it follows that class
 * rather than a literal here.
 */
package com.evrinex.mapGuide.servlet.common;

import com.evrinex.mapGuide.core.model.MapSelection;

public class MapRequest
{
  
  public static final String PDAVER = noXlt("PDAVER");
  public static final String REQUEST = noXlt("REQUEST");
  public static final String WIDTH = noXlt("WIDTH");
  public static final String HEIGHT = noXlt("HEIGHT");
  public static final String LAYERS = noXlt("LAYERS");
  public static final String STYLES = noXlt("STYLES");
  public static final String FORMAT = noXlt("FORMAT");
  public static final String EXCEPTIONS = noXlt("EXCEPTIONS");
  public static final String LALOWU = noXlt("LALOWU");
  public static final String NLAYERS = noXlt("NLAYERS");
  /**
   * The request key for ZOOM_FACTOR is "MF", not its Java name, so code that reads parameters must
   * use the constant.
   */
  public static final String ZOOM_FACTOR = noXlt("MF");
  public static final String TIMEOUT = noXlt("TIMEOUT");
  public static final String USER_ID = noXlt("USERID");
  public static final String RESOLUTION_Y = noXlt("PPIY");
  
  public static final String BOOKMARK_NAME = noXlt("BN");
  public static final String MAPSET_NAME = noXlt("NAME");
  public static final String BOUNDING_BOX = noXlt("BBOX");
  public static final String PRIMARY = noXlt("PRIMARY");
  public static final String ZOOM = noXlt("ZOOM");
  /**
   * PAN_WIDTH and PAN_HEIGHT hold the same strings as WIDTH and HEIGHT, so both pairs read the
   * same request key and cannot carry separate values in one request.
   */
  public static final String PAN_WIDTH = noXlt("WIDTH");
  public static final String PAN_HEIGHT = noXlt("HEIGHT");
  public static final String PIXEL_WIDTH = noXlt("PDAWIDTH");
  public static final String PIXEL_HEIGHT = noXlt("PDAHEIGHT");
  public static final String ZOOM_LEVELS = noXlt("ZOOMLEVELS");
  public static final String LAT = noXlt("LAT");
  public static final String LON = noXlt("LON");
  public static final String SCALE = noXlt("SCALE");
  public static final String UNITS = noXlt("UNITS");
  
  public static final String SRS  = noXlt("SRS");
  
  public static final String DLAT = noXlt("DLAT");
  public static final String DLON = noXlt("DLON");
  public static final String CLIENT_ID = noXlt("CLIENTID");

  /**
   * XOFFSET and YOFFSET are the single letters "X" and "Y"; HLS_DEFAULT gives "0" for HLS.
   */
  public static final String XOFFSET = noXlt("X");
  public static final String YOFFSET = noXlt("Y");
  public static final String HLS = MapSelection.CONFIG_HIGHLIGHT_MARKER;
  public static final String HLS_DEFAULT = noXlt("0");
  
  public static final String OUTPUT_COLOR_MODEL = noXlt("OUTPUTCOLORMODEL");
  public static final String OUTPUT_COLOR_MODEL_ACI = noXlt("ACI");
  public static final String OUTPUT_COLOR_MODEL_RGB = noXlt("RGB");
  /**
   * The default colour model is the ACI constant itself, so switching the default means pointing
   * this at OUTPUT_COLOR_MODEL_RGB.
   */
  public static final String OUTPUT_COLOR_MODEL_DEFAULT = MapRequest.OUTPUT_COLOR_MODEL_ACI;
  
  public static final String LAYERNAME = noXlt("LAYERNAME");
  public static final String TRANSPARENT = noXlt("TRANSPARENT");

  public static final String RELOAD = noXlt("RELOAD");
  public static final String FULLMAP = noXlt("FULLMAP");
  
  public static final String GROUPNAME = noXlt("GROUPNAME");
  
  public static final String ENCODEIMAGE = noXlt("ENCODEIMAGE");

  /**
   * Returns its argument unchanged; it is static so the field initialisers above can call it
   * during class loading.
   */
  private static String noXlt(String s)
  {
    return s;
  }
  
}
