/*
 * Element names, attribute names and fixed values for capabilities and service-exception XML. The
 * strings follow the WMS 1.1.1 capabilities schema: Layer, Title, SRS, bounding boxes, ScaleHint,
 * keyword lists and the Capability and Request sections. Each value comes from SxRes.noXlt when
 * the class loads. The fields are public static but not final, so an assignment anywhere changes
 * what every later reader gets.
 */
package com.evrinex.mapGuide.servlet.common;

import com.evrinex.mapGuide.servlet.locale.SxRes;

public class WmsCapabilityXmlConst 
{
  public static String Title = SxRes.noXlt("Title");
  public static String SRS = SxRes.noXlt("SRS");
  public static String LatLonBoundingBox = SxRes.noXlt("LatLonBoundingBox");
  public static String BoundingBox = SxRes.noXlt("BoundingBox");
  public static String Layer = SxRes.noXlt("Layer");
  public static String Abstract = SxRes.noXlt("Abstract");
  /**
   * minx, miny, maxx and maxy are the attribute names of LatLonBoundingBox and BoundingBox; min
   * and max are the attributes of ScaleHint.
   */
  public static String minx = SxRes.noXlt("minx");
  public static String miny = SxRes.noXlt("miny");
  public static String maxx = SxRes.noXlt("maxx");
  public static String maxy = SxRes.noXlt("maxy");
  public static String min = SxRes.noXlt("min");
  public static String max = SxRes.noXlt("max");
  public static String ScaleHint = SxRes.noXlt("ScaleHint");
  public static String Name = SxRes.noXlt("Name");
  /**
   * DtdLoc and DtdType supply the system identifier and root element name of a capabilities
   * document's DOCTYPE; WMT_MS_Capabilities is the root element of WMS 1.1.1 capabilities.
   */
  public static String DtdLoc = SxRes.noXlt("http://www.digitalearth.gov/wmt/xml/capabilities_1_1_1.dtd");
  public static String DtdType = SxRes.noXlt("WMT_MS_Capabilities");
  public static String VendorSpecifics = SxRes.noXlt("[]");
  public static String updateSequence = SxRes.noXlt("updateSequence");
  public static String SrvExpDtdLoc = SxRes.noXlt("http://www.digitalearth.gov/wmt/xml/exception_1_1_0.dtd");
  /**
   * SrvExpType holds the same literal as ServiceExceptionReport below; it pairs with SrvExpDtdLoc
   * for an exception report's DOCTYPE.
   */
  public static String SrvExpType = SxRes.noXlt("ServiceExceptionReport");
  public static String fixedHeight = SxRes.noXlt("fixedHeight");
  public static String fixedWidth = SxRes.noXlt("fixedWidth");
  public static String noSubsets = SxRes.noXlt("noSubsets");
  public static String opaque = SxRes.noXlt("opaque");
  public static String cascaded = SxRes.noXlt("cascaded");
  public static String queryable = SxRes.noXlt("queryable");
  /**
   * NO and YES are "0" and "1", the values WMS uses for the layer attributes opaque, cascaded,
   * queryable and noSubsets.
   */
  public static String NO = SxRes.noXlt("0");
  public static String YES = SxRes.noXlt("1");
  public static String KeywordList = SxRes.noXlt("KeywordList");
  public static String Keyword = SxRes.noXlt("Keyword");
  public static String ServiceExceptionReport = SxRes.noXlt("ServiceExceptionReport");
  public static String ServiceException = SxRes.noXlt("ServiceException");
  public static String version = SxRes.noXlt("version");
  public static String VER1_1_0 = SxRes.noXlt("1.1.0");
  public static String code = SxRes.noXlt("code");
  /**
   * CurrentUpdateSequence through InvalidFormat are exception code values defined by WMS 1.1.1,
   * written in the code attribute of ServiceException.
   */
  public static String CurrentUpdateSequence = SxRes.noXlt("CurrentUpdateSequence");
  public static String InvalidUpdateSequence = SxRes.noXlt("InvalidUpdateSequence");
  public static String InvalidSRS = SxRes.noXlt("InvalidSRS");
  public static String StyleNotDefined = SxRes.noXlt("StyleNotDefined");
  public static String LayerNotDefined = SxRes.noXlt("LayerNotDefined");
  public static String LayerNotQueryable = SxRes.noXlt("LayerNotQueryable");
  public static String InvalidFormat = SxRes.noXlt("InvalidFormat");
  
  public static String Capability = SxRes.noXlt("Capability");
  public static String MetadataURL = SxRes.noXlt("MetadataURL");
  public static String Request = SxRes.noXlt("Request");
  public static String OnlineResource = SxRes.noXlt("OnlineResource");
  /**
   * The value carries the xlink prefix, so the written document must bind that prefix to the XLink
   * namespace before a namespace-aware parser will accept OnlineResource.
   */
  public static String xlink_href = SxRes.noXlt("xlink:href");
  public static String GetMap = SxRes.noXlt("GetMap");
  public static String GetFeatureInfo = SxRes.noXlt("GetFeatureInfo");
  public static String Format = SxRes.noXlt("Format");
  /**
   * ADSK_LL84 holds the same literal as WmsServletParam.ADSKLL84.
   */
  public static String ADSK_LL84 = SxRes.noXlt("ADSK:LL84");
  public static String Get = SxRes.noXlt("Get");

}
