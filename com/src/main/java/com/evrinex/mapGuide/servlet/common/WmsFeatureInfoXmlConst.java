/*
 * Element and attribute names for feature-info XML. GML geometry names such as Point, LineString,
 * Polygon, LinearRing, MultiPolygon, coordinates and their member and boundary elements sit
 * alongside FeatureInfo and Feature wrapper names. Unlike the capability names, these fields are
 * final and cannot be reassigned.
 */
package com.evrinex.mapGuide.servlet.common;

import com.evrinex.mapGuide.servlet.locale.SxRes;

public class WmsFeatureInfoXmlConst
{
  
  public static final String GeometricProperty = SxRes.noXlt("geometricProperty");
  public static final String TypeName = SxRes.noXlt("typeName");
  public static final String Geometry = SxRes.noXlt("geometry");
  public static final String SrsName = SxRes.noXlt("srsName");
  public static final String Point = SxRes.noXlt("Point");
  public static final String Coordinates = SxRes.noXlt("coordinates");
  public static final String MultiLineString = SxRes.noXlt("MultiLineString");
  public static final String LineStringMember = SxRes.noXlt("lineStringMember");
  public static final String FeatureCollection = SxRes.noXlt("FeatureCollection");
  
  public static final String FeatureInfo = SxRes.noXlt("FeatureInfo");
  public static final String FeatureInfoMember = SxRes.noXlt("FeatureInfoMember");
  public static final String Identifier = SxRes.noXlt("identifier");
  public static final String BoundedBy = SxRes.noXlt("boundedBy");
  public static final String Box = SxRes.noXlt("Box");
  public static final String FeatureMember = SxRes.noXlt("featureMember");
  public static final String Feature = SxRes.noXlt("Feature");
  /**
   * Name is lower-case "name", while WmsCapabilityXmlConst.Name is "Name"; XML names are
   * case-sensitive, so the two fields cannot stand in for each other.
   */
  public static final String Name = SxRes.noXlt("name");
  public static final String Property = SxRes.noXlt("property");
  public static final String Hyperlink = SxRes.noXlt("hyperlink");
  public static final String Type = SxRes.noXlt("type");
  /**
   * A field named String obscures the type in expressions within this class, so
   * String.valueOf(...) here binds to this field; declarations such as the lines below still read
   * String as the type.
   */
  public static final String String = SxRes.noXlt("string");
  public static final String LineString = SxRes.noXlt("LineString");
  public static final String Polygon = SxRes.noXlt("Polygon");
  public static final String OuterBoundaryIs = SxRes.noXlt("outerBoundaryIs");
  public static final String LinearRing = SxRes.noXlt("LinearRing");
  public static final String MultiPolygon = SxRes.noXlt("MultiPolygon");
  public static final String PolygonMember = SxRes.noXlt("polygonMember");
  /**
   * DtdType holds the same literal as FeatureCollection.
   */
  public static final String DtdType = SxRes.noXlt("FeatureCollection");

}
