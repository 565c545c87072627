/*
 * Maps integer type codes to named DataType constants built on the Enum base class, and classifies
 * type names given as text. fromCode looks a code up by passing the all array to Enum.find and
 * falls back to UNKNOWN instead of failing. isNumericName compares a name, ignoring case, against
 * a fixed list of spellings. getTypeName returns the name given at construction.
 */
package unnamed;

import com.evrinex.util.Enum;

public class DataType extends Enum {
   private DataType(int code, String name) {
      super(code, name);
   }

   /**
    * Starts from UNKNOWN and keeps it when Enum.find throws EnumLookupException or
    * ArrayIndexOutOfBoundsException, so neither reaches the caller despite the throws clause.
    */
   public static DataType fromCode(int code) throws EnumLookupException {
      DataType type = UNKNOWN;
      try {
         type = (DataType)Enum.find(all, code);
      } catch (EnumLookupException ex) {
      } catch (ArrayIndexOutOfBoundsException ex) {}
      return type;
   }

   /**
    * True when name matches, ignoring case, any constant name from String through UnsignedByte, or
    * the names made from Real, Char, VarChar and LongVarChar, which have no constant here.
    * Unknown, Object, WKBGeometry and Unsupported do not match. A null name throws
    * NullPointerException.
    */
   public static boolean isNumericName(String name) {
      return name.equalsIgnoreCase(STRING_NAME) || 
             name.equalsIgnoreCase(NUMERIC_NAME) || 
             name.equalsIgnoreCase(DECIMAL_NAME) || 
             name.equalsIgnoreCase(INTEGER_NAME) || 
             name.equalsIgnoreCase(SMALL_INT_NAME) || 
             name.equalsIgnoreCase(FLOAT_NAME) || 
             name.equalsIgnoreCase(Messages.identity("Real")) || 
             name.equalsIgnoreCase(DOUBLE_NAME) || 
             name.equalsIgnoreCase(DATE_NAME) || 
             name.equalsIgnoreCase(TIME_NAME) || 
             name.equalsIgnoreCase(TIMESTAMP_NAME) || 
             name.equalsIgnoreCase(BOOLEAN_NAME) || 
             name.equalsIgnoreCase(UNSIGNED_SMALL_INT_NAME) || 
             name.equalsIgnoreCase(UNSIGNED_INTEGER_NAME) || 
             name.equalsIgnoreCase(BYTE_NAME) || 
             name.equalsIgnoreCase(UNSIGNED_BYTE_NAME) || 
             name.equalsIgnoreCase(Messages.identity("Char")) || 
             name.equalsIgnoreCase(Messages.identity("VarChar")) || 
             name.equalsIgnoreCase(Messages.identity("LongVarChar"));
   }

   public String getTypeName() {
      return getName();
   }

   /**
    * These name fields must stay above the constants below: static fields initialise in textual
    * order, so a constant declared first would be built with a null name.
    */
   public static final String UNKNOWN_NAME = Messages.identity("Unknown");
   public static final String STRING_NAME = Messages.identity("String");
   public static final String NUMERIC_NAME = Messages.identity("Numeric");
   public static final String DECIMAL_NAME = Messages.identity("Decimal");
   public static final String INTEGER_NAME = Messages.identity("Integer");
   public static final String SMALL_INT_NAME = Messages.identity("SmallInt");
   public static final String FLOAT_NAME = Messages.identity("Float");
   public static final String DOUBLE_NAME = Messages.identity("Double");
   public static final String DATE_NAME = Messages.identity("Date");
   public static final String TIME_NAME = Messages.identity("Time");
   public static final String TIMESTAMP_NAME = Messages.identity("TimeStamp");
   public static final String BOOLEAN_NAME = Messages.identity("Boolean");
   public static final String UNSIGNED_SMALL_INT_NAME = Messages.identity("UnsignedSmallInt");
   public static final String UNSIGNED_INTEGER_NAME = Messages.identity("UnsignedInteger");
   public static final String BYTE_NAME = Messages.identity("Byte");
   public static final String UNSIGNED_BYTE_NAME = Messages.identity("UnsignedByte");
   public static final String OBJECT_NAME = Messages.identity("Object");
   public static final String WKB_GEOMETRY_NAME = Messages.identity("WKBGeometry");
   public static final String UNSUPPORTED_NAME = Messages.identity("Unsupported");
   /**
    * Codes are fixed identifiers, not positions: they run 0–5, 7–11, 20–25, 50 and 99, leaving
    * gaps such as 6 and 12–19.
    */
   public static final DataType UNKNOWN = new DataType(0, UNKNOWN_NAME);
   public static final DataType STRING = new DataType(1, STRING_NAME);
   public static final DataType NUMERIC = new DataType(2, NUMERIC_NAME);
   public static final DataType DECIMAL = new DataType(3, DECIMAL_NAME);
   public static final DataType INTEGER = new DataType(4, INTEGER_NAME);
   public static final DataType SMALL_INT = new DataType(5, SMALL_INT_NAME);
   public static final DataType FLOAT = new DataType(7, FLOAT_NAME);
   public static final DataType DOUBLE = new DataType(8, DOUBLE_NAME);
   public static final DataType DATE = new DataType(9, DATE_NAME);
   public static final DataType TIME = new DataType(10, TIME_NAME);
   public static final DataType TIMESTAMP = new DataType(11, TIMESTAMP_NAME);
   public static final DataType BOOLEAN = new DataType(20, BOOLEAN_NAME);
   public static final DataType UNSIGNED_SMALL_INT = new DataType(21, UNSIGNED_SMALL_INT_NAME);
   public static final DataType UNSIGNED_INTEGER = new DataType(22, UNSIGNED_INTEGER_NAME);
   public static final DataType BYTE = new DataType(23, BYTE_NAME);
   public static final DataType UNSIGNED_BYTE = new DataType(24, UNSIGNED_BYTE_NAME);
   public static final DataType OBJECT = new DataType(25, OBJECT_NAME);
   public static final DataType WKB_GEOMETRY = new DataType(50, WKB_GEOMETRY_NAME);
   public static final DataType UNSUPPORTED = new DataType(99, UNSUPPORTED_NAME);
   /**
    * This array must come after the constants, since static initialisation in textual order would
    * otherwise fill it with nulls.
    */
   public static DataType[] all = {
      UNKNOWN, 
      STRING, 
      NUMERIC, 
      DECIMAL, 
      INTEGER, 
      SMALL_INT, 
      FLOAT, 
      DOUBLE, 
      DATE, 
      TIME, 
      TIMESTAMP, 
      BOOLEAN, 
      UNSIGNED_SMALL_INT, 
      UNSIGNED_INTEGER, 
      BYTE, 
      UNSIGNED_BYTE, 
      OBJECT, 
      WKB_GEOMETRY, 
      UNSUPPORTED
   };
}
