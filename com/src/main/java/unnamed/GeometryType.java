/*
 * Named geometry kinds keyed by integer codes 0–5 and 10. fromCode resolves a code by passing the
 * all array to Enum.find and leaves any lookup exception to the caller.
 */
package unnamed;

import com.evrinex.util.Enum;

public class GeometryType extends Enum {
   private GeometryType(int code, String name) {
      super(code, name);
   }

   public static GeometryType fromCode(int code) throws EnumLookupException {
      return (GeometryType)Enum.find(all, code);
   }

   public static final GeometryType UNKNOWN = new GeometryType(0, Messages.identity("UNKNOWN"));
   public static final GeometryType POINT = new GeometryType(1, Messages.identity("POINT"));
   public static final GeometryType TEXT = new GeometryType(2, Messages.identity("TEXT"));
   public static final GeometryType POLYLINE = new GeometryType(3, Messages.identity("POLYLINE"));
   public static final GeometryType POLYGON = new GeometryType(4, Messages.identity("POLYGON"));
   public static final GeometryType RASTER = new GeometryType(5, Messages.identity("RASTER"));
   public static final GeometryType DRAWING_OBJECT = new GeometryType(10, Messages.identity("DRAWING_OBJECT"));
   /**
    * Declared after the constants because static fields initialise in textual order; placed
    * earlier, its entries would be null.
    */
   public static GeometryType[] all = {
      UNKNOWN, 
      POINT, 
      TEXT, 
      POLYLINE, 
      POLYGON, 
      RASTER, 
      DRAWING_OBJECT, 
      UNKNOWN
   };
}
