/*
 * Byte codes for server responses: tags for objects, map and layer definitions, map objects,
 * geometry and rasters, followed by separate value sets for object types, a geometry primitive
 * type and link types. The groups reuse the same small numbers, so a byte's meaning depends on
 * which group the reading code expects at that point.
 */
package com.evrinex.mapGuide.servlet.common;

public class ServerResponseEnums
{
  
  public static final byte OBJECT = 1;
  public static final byte OBJECT_TRAILER = 2;
  public static final byte OBJECT_HEADER = 3;
  public static final byte OBJECT_TYPE = 4;
  public static final byte OBJECT_LENGTH = 5;
  /**
   * BOOKMARK_NAME and MAPSET_NAME are both 7, as are MAP_NAME and MAP_KEY at 8, LAYER_ORDINAL and
   * POSITION_IN_MWF_LAYER_LIST at 12, and LAYER_OBJECT_TYPE and EXPIRATION_DATE at 20; a Java
   * switch rejects duplicate case labels, so it can name only one of each pair.
   */
  public static final byte BOOKMARK_NAME = 7;
  public static final byte MAPSET_NAME = 7;

  public static final byte MAP_NAME = 8;
  public static final byte MAP_KEY = 8;
  public static final byte LAYERDEF_COUNT = 9;
  public static final byte LAYERDEF = 10;
  public static final byte LAYERDEF_TRAILER = 11;
  public static final byte LAYER_ORDINAL = 12;
  public static final byte POSITION_IN_MWF_LAYER_LIST = 12;
  public static final byte LAYER_VISIBILITY = 13;
  public static final byte LAYER_VISIBILITY_TYPE = 14;
  public static final byte LAYER_SELECTABLE = 15;
  public static final byte LAYER_PRIORITY = 17;
  public static final byte LAYER_VISIBILITY_RANGE = 18;
  public static final byte LAYER_OBJECT_TYPE = 20;
  public static final byte EXPIRATION_DATE = 20;
  public static final byte MAP_OBJECT = 33;
  public static final byte MAP_OBJECT_TRAILER = 34;
  public static final byte MAP_OBJECT_KEY = 35;
  public static final byte MAP_OBJECT_NAME = 36;
  public static final byte MAP_OBJECT_LINK = 37;
  public static final byte MAP_OBJECT_EXTENT = 38;
  public static final byte MAP_OBJECT_GEOMETRY = 39;
  public static final byte MAP_OBJECT_PRIMITIVE_COUNT = 40;
  public static final byte GEOMETRY_PRIMITIVE = 41;
  public static final byte GEOMETRY_PRIMITIVE_TRAILER = 42;
  public static final byte GEOMETRY_PRIMITIVE_TYPE = 43;
  public static final byte POINT_COUNT = 44;
  public static final byte MAP_OBJECT_SIZE = 45;
  public static final byte MAP_OBJECT_GEOMETRY_SIZE = 46;
  public static final byte LAYER_NAME = 61;
  public static final byte MAP_OBJECT_GEOMETRY_TRAILER = 62;
  public static final byte MAP_OBJECT_COUNT = 63;
  public static final byte OBJECTS_END = 64;
  public static final byte RASTER_CELL_COUNT = 65;
  public static final byte RASTER_FORMAT = 66;
  public static final byte RASTER_EXTENT = 67;
  public static final byte RASTER_LENGTH = 68;
  public static final byte LAYER_VISIBILITIES = 69;
  public static final byte RASTER_CELL = 70;
  public static final byte RASTER_CELL_ID = 71;
  public static final byte BLOB = 72;
  public static final byte MAPLINK_DATA = 73;

  /**
   * MAPLINK_OBJECT_COUNT is 64, the same byte as OBJECTS_END.
   */
  public static final byte MAPLINK_OBJECT_COUNT = 64;

  /**
   * MAX_ENUM is 75, above the largest tag listed here, 73.
   */
  public static final byte MAX_ENUM = 75;

  /**
   * 127 is Byte.MAX_VALUE, the largest value a byte can hold.
   */
  public static final byte SERVER_REQUEST_ERROR = 127 ;
  
  //Object Type Enumeration
  public static final byte MAPGUIDE_POLYGON = 3 ;
  /**
   * Object types run from 1 to 4; RASTER_OBJECT shares 3 with MAPGUIDE_POLYGON.
   */
  public static final byte MWF_OBJECT = 1;
  public static final byte LAYER_OBJECT = 2;
  public static final byte RASTER_OBJECT = 3;
  public static final byte INDEX_OBJECT = 4;

  public static final byte GEOMETRY_PRIMITIVE_POLYLINE = 1;

  //Link Type Enumeration
  public static final byte NO_LINK = 0;
  /**
   * Together with NO_LINK at 0, the link types run from 0 to 3.
   */
  public static final byte WEB_LINK = 1;
  public static final byte MAP_LINK = 2;
  public static final byte UNLOADED_MAP_LINK = 3;
  
}
