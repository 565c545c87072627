/*
 * Request parameter names, request type values, protocol versions, file names, MIME types and
 * coordinate system codes used by the WMS servlet. Each value comes from SxRes.noXlt when the
 * class loads. The fields are public static but not final, so reassigning one changes it for every
 * reader. Several values repeat strings from WmsCapabilityXmlConst, and the two sets must match if
 * both are compared against the same request.
 */
package com.evrinex.mapGuide.servlet.common;

import com.evrinex.mapGuide.servlet.locale.SxRes;

public class WmsServletParam {
  public static String REQUEST = SxRes.noXlt("REQUEST");
  /**
   * The request value "GetCapabilities" is mixed-case, while CAPABILITIY is lower-case
   * "capabilities"; whether a request matches depends on how the caller compares them.
   */
  public static String GETCAPABILITIY = SxRes.noXlt("GetCapabilities");
  public static String CAPABILITIY = SxRes.noXlt("capabilities");
  /**
   * GETMAP and GETFEATUREINFO hold the same literals as WmsCapabilityXmlConst.GetMap and
   * GetFeatureInfo.
   */
  public static String GETMAP = SxRes.noXlt("GetMap");
  public static String GETFEATUREINFO=SxRes.noXlt("GetFeatureInfo");
  public static String MAP = SxRes.noXlt("map");
  public static String SRS = SxRes.noXlt("SRS");
  public static String BBOX = SxRes.noXlt("BBOX");
  public static String WIDTH = SxRes.noXlt("WIDTH");
  public static String HEIGHT = SxRes.noXlt("HEIGHT");
  public static String FORMAT = SxRes.noXlt("FORMAT");
  public static String STYLES = SxRes.noXlt("STYLES");
  public static String TRANSPARENT = SxRes.noXlt("TRANSPARENT");
  public static String BGCOLOR = SxRes.noXlt("BGCOLOR");
  public static String INFO_FORMAT = SxRes.noXlt("INFO_FORMAT");
  public static String QUERY_LAYERS = SxRes.noXlt("QUERY_LAYERS");
  /**
   * In WMS 1.1.1 GetFeatureInfo, X and Y give the queried pixel column and row within the map of
   * WIDTH by HEIGHT.
   */
  public static String X = SxRes.noXlt("X");
  public static String Y = SxRes.noXlt("Y");
  /**
   * The value is "CREATECAPABILITY", spelled differently from the field name, and GETAUTH's value
   * is "GETLOGIN"; requests must match the values, not the names.
   */
  public static String CREATECAPABILTY = SxRes.noXlt("CREATECAPABILITY");
  public static String UPDATEAUTH = SxRes.noXlt("UPDATEAUTH");
  public static String GETAUTH = SxRes.noXlt("GETLOGIN");
  public static String GETCDT = SxRes.noXlt("GETCDT");
  public static String POSTCDT = SxRes.noXlt("POSTCDT");
  public static String DATA = SxRes.noXlt("DATA");
  public static String KEY = SxRes.noXlt("KEY");
  public static String GETMWFLIST = SxRes.noXlt("GETMWFLIST");
  public static String LOGIN = SxRes.noXlt("LOGIN");
  public static String SUBMIT = SxRes.noXlt("SUBMIT");
  /**
   * VERSION pairs with WMS1_1_1; WMTVER with WMS1_0_0 below is the version parameter name used by
   * WMS 1.0.0.
   */
  public static String VERSION=SxRes.noXlt("VERSION");
  public static String SERVICE=SxRes.noXlt("SERVICE");
  public static String UPDATESEQUENCE=SxRes.noXlt("UPDATESEQUENCE");
  public static String WMS1_1_1 = SxRes.noXlt("1.1.1");
  public static String OGC_WMS = SxRes.noXlt("WMS");
  public static String LAYERSXML = SxRes.noXlt("Layers.xml");
  public static String CLIENT_ID = SxRes.noXlt("CLIENTID");
  /**
   * CDT_BAK is CDT_DOC with ".bak" appended.
   */
  public static String CDT_DOC = SxRes.noXlt("CDT.xml");
  public static String GC_DOC = SxRes.noXlt("GetCapabilities.xml");
  public static String CDT_BAK = SxRes.noXlt("CDT.xml.bak");
  /**
   * MWFEXT is upper-case, so a case-sensitive suffix test accepts only ".MWF".
   */
  public static String MWFEXT = SxRes.noXlt(".MWF");
  public static String LAYERS = SxRes.noXlt("LAYERS");
  public static String EXCEPTIONS=SxRes.noXlt("EXCEPTIONS");
  public static String XML_MIME_TYPE = SxRes.noXlt("text/xml");
  public static String OGC_CAPABILITY_MIME_TYPE = SxRes.noXlt("application/vnd.ogc.wms_xml");
  public static String OGC_EXCEPTION_MIME_TYPE = SxRes.noXlt("application/vnd.ogc.se_xml");
  public static String OGC_FEATUREINFO_MIME_TYPE = SxRes.noXlt("application/vnd.ogc.gml.1");
  /**
   * OGC_FEATUREINFO_MIME_TYPE_XML and XML_MIME_TYPE are both "text/xml".
   */
  public static String OGC_FEATUREINFO_MIME_TYPE_XML = SxRes.noXlt("text/xml");
  public static String OGC_FEATUREINFO_MIME_TYPE_HTML = SxRes.noXlt("text/html");
  public static String OGC_FEATUREINFO_MIME_TYPE_HTM = SxRes.noXlt("text/htm");
  public static String PNG_MIME_TYPE = SxRes.noXlt("image/png");
  public static String JPEG_MIME_TYPE = SxRes.noXlt("image/jpeg");
  public static String WMTVER=SxRes.noXlt("WMTVER");
  public static String WMS1_0_0 = SxRes.noXlt("1.0.0");
  public static String FILE = SxRes.noXlt("FILE");
  /**
   * EPSG:4326 is the standard WGS 84 latitude and longitude code; ADSKLL84 holds the same literal
   * as WmsCapabilityXmlConst.ADSK_LL84.
   */
  public static String EPSG4326=SxRes.noXlt("EPSG:4326");
  public static String ADSKLL84=SxRes.noXlt("ADSK:LL84");
  public static String FEATURE_INFO=SxRes.noXlt("FEATURE_INFO");
}
